// Stand-in for the TalkingData game analytics SDK's account: logs what it is told.
package com.tendcloud.tenddata;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS
	}

	public static TDGAAccount setAccount(String id) {
		TalkingDataGA.log("setAccount " + id);
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
		TalkingDataGA.log("setAccountType " + type);
	}

	public static void setLevel(int level) {
		TalkingDataGA.log("setLevel " + level);
	}
}
