// Stand-in for the TalkingData game analytics SDK's virtual currency: logs what it is told.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String item, double price, String currency, double amount, String payType) {
		TalkingDataGA.log("onChargeRequest " + orderId + " " + item + " " + price + " " + currency + " " + amount + " " + payType);
	}

	public static void onChargeSuccess(String orderId) {
		TalkingDataGA.log("onChargeSuccess " + orderId);
	}

	public static void onReward(double amount, String reason) {
		TalkingDataGA.log("onReward " + amount + " " + reason);
	}
}
