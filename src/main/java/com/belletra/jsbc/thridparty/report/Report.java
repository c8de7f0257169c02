/*
 * Groups TalkingData calls into five static objects by kind: session pause, mission begin,
 * complete and fail, custom events, account level and currency rewards. Each method passes its
 * arguments on to the matching TalkingData call.
 */
package com.belletra.jsbc.thridparty.report;

import java.util.Map;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

/**
 * 数据上报：各类上报都交给 TalkingData
 */
public class Report {
	public static final Base base = new Base();
	public static final Mission mission = new Mission();
	public static final Events event = new Events();
	public static final Account account = new Account();
	public static final Pay pay = new Pay();

	public static class Base {
		public void onPause(Context context) {
			TalkingDataGA.onPause(context);
		}
	}

	public static class Mission {
		public void onBegin(String id) {
			TDGAMission.onBegin(id);
		}

		/**
		 * Race and GoldRace send map names built by Race.getCurrentRaceName here.
		 */
		public void onCompleted(String id) {
			TDGAMission.onCompleted(id);
		}

		public void onFailed(String id, String reason) {
			TDGAMission.onFailed(id, reason);
		}
	}

	public static class Events {
		public void onEvent(Context context, String id, Map<String, Object> params) {
			TalkingDataGA.onEvent(id, params);
		}
	}

	public static class Account {
		public void setLv(int lv) {
			TDGAAccount.setLevel(lv);
		}
	}

	public static class Pay {
		public void onReward(int amount, String reason) {
			TDGAVirtualCurrency.onReward(amount, reason);
		}
	}
}
