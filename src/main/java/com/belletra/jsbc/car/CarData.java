/*
 * Keeps one static enhanced car index, -1 for none at start; Race.drive adds 2 to that car's speed
 * stat.
 */
package com.belletra.jsbc.car;

/**
 * 比赛使用的车辆的强化状态
 */
public class CarData {
	private static int mEnchancedCar = -1;

	/** 下一场比赛使用的carIndex号车已强化 */
	public static void setEnchanced(int carIndex) {
		mEnchancedCar = carIndex;
	}

	public static boolean isEnchanced(int carIndex) {
		return mEnchancedCar == carIndex;
	}
}
