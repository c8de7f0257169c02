// Stand-in for the TalkingData game analytics SDK's missions: logs what it is told.
package com.tendcloud.tenddata;

public class TDGAMission {
	public static void onBegin(String id) {
		TalkingDataGA.log("mission onBegin " + id);
	}

	public static void onCompleted(String id) {
		TalkingDataGA.log("mission onCompleted " + id);
	}

	public static void onFailed(String id, String reason) {
		TalkingDataGA.log("mission onFailed " + id + " " + reason);
	}
}
