/*
 * Builds the normal-race result view. showFinish composes the ranking, elapsed time and prize
 * text. The shared static build inflates the layout and wires its two buttons, which send messages
 * to the main-thread handler.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.linkyun.car9.R;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 普通赛的结算界面：名次、用时、奖金，再来一次或返回选地图
 */
public class FinishNormal {

	private Activity mActivity;
	private int mRanking;
	private long mTime;

	public FinishNormal(Activity activity, int ranking, long time) {
		mActivity = activity;
		mRanking = ranking;
		mTime = time;
	}

	public View showFinish() {
		// The prize comes from Util.getMapReward for the current PlayerInfo.MAP_ID, so ranks
		// outside 1 to 3 show 0 and an unknown map id shows -1.
		return build(mActivity, "第 " + mRanking + " 名\n用时 " + NormalRaceLayout.timeText(mTime)
				+ "\n奖金 " + Util.getMapReward(PlayerInfo.MAP_ID, mRanking), true);
	}

	/** 结算界面，again 为 false 时没有"再来一次" */
	static View build(Activity activity, String text, boolean again) {
		// Inflated against view_2d only for its layout parameters; with attachToRoot false, the
		// returned view is not yet in the hierarchy.
		View view = activity.getLayoutInflater().inflate(R.layout.race_finish,
				activity.findViewById(R.id.view_2d), false);
		((TextView) view.findViewById(R.id.finish_text)).setText(text);
		View next = view.findViewById(R.id.race_again);
		if (again) {
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GameViewManager.getInstance().entryNext();
					WooUtils.mainThreadHandler.sendEmptyMessage(3402);
				}
			});
		} else {
			// GONE rather than INVISIBLE, so the hidden button takes no layout space in the result
			// view.
			next.setVisibility(View.GONE);
		}
		view.findViewById(R.id.race_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WooUtils.mainThreadHandler.sendEmptyMessage(3500);
			}
		});
		return view;
	}
}
