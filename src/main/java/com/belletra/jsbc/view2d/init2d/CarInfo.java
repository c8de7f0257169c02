/*
 * Holds one car's attributes, read once from an XML element's attribute set; any missing attribute
 * reads as 0.
 */
package com.belletra.jsbc.view2d.init2d;

import android.util.AttributeSet;

/**
 * 一辆车的数据(res/xml/game_data.xml的car元素)
 */
public class CarInfo {
	private int mId;
	private int mName;
	private int mImg;
	private int mMaxSpeed;
	private int mAcceleration;
	private int mControl;
	private int mPrice;

	CarInfo(AttributeSet attrs) {
		mId = attrs.getAttributeIntValue(null, "id", 0);
		// name and img are resource references rather than plain integers, so they are read with
		// getAttributeResourceValue.
		mName = attrs.getAttributeResourceValue(null, "name", 0);
		mImg = attrs.getAttributeResourceValue(null, "img", 0);
		mMaxSpeed = attrs.getAttributeIntValue(null, "max_speed", 0);
		mAcceleration = attrs.getAttributeIntValue(null, "acceleration", 0);
		mControl = attrs.getAttributeIntValue(null, "control", 0);
		// Stored in units of ten thousand; Util.hasEnoughGoldToBuy multiplies by 10000 before
		// comparing with money.
		mPrice = attrs.getAttributeIntValue(null, "price", 0);
	}

	public int getId() {
		return mId;
	}

	public int getName() {
		return mName;
	}

	public int getImg() {
		return mImg;
	}

	public int getMax_speed() {
		return mMaxSpeed;
	}

	public int getAcceleration() {
		return mAcceleration;
	}

	public int getControl() {
		return mControl;
	}

	/** 价格，单位为万金币 */
	public int getPrice() {
		return mPrice;
	}
}
