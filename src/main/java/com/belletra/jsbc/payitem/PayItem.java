/*
 * Holds the yuan price, gold price and bonus gold read from one payitem element's integer
 * attributes.
 */
package com.belletra.jsbc.payitem;

import android.util.AttributeSet;

/**
 * 计费点(res/xml/game_data.xml的payitem元素)
 */
public class PayItem {
	private int mPriceRmb;
	private int mPriceGold;
	private int mGiveGold;

	public PayItem(AttributeSet attrs) {
		// A missing attribute becomes 0.
		mPriceRmb = attrs.getAttributeIntValue(null, "priceRmb", 0);
		mPriceGold = attrs.getAttributeIntValue(null, "priceGold", 0);
		mGiveGold = attrs.getAttributeIntValue(null, "giveGold", 0);
	}

	/** 价格(元) */
	public int getPriceRmb() {
		return mPriceRmb;
	}

	public int getPriceGold() {
		return mPriceGold;
	}

	/** 购买后赠送的金币 */
	public int getGiveGold() {
		return mGiveGold;
	}
}
