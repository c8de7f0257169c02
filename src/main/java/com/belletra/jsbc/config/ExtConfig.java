/*
 * Fills a static map from the payitem entries that Init.readData hands to the reader, keyed by
 * each entry's name attribute; PaymentManager.getPayItem looks items up here.
 */
package com.belletra.jsbc.config;

import android.content.Context;
import android.util.AttributeSet;

import com.belletra.jsbc.payitem.PayItem;
import com.belletra.jsbc.view2d.init2d.Init;

import java.util.HashMap;

/**
 * 读取计费点数据
 */
public class ExtConfig {
	public static final HashMap<String, PayItem> PAY_ITEMS = new HashMap<String, PayItem>();

	public static void init(Context context) {
		// Clearing first lets init run again without keeping items from an earlier load.
		PAY_ITEMS.clear();
		Init.readData(context, "payitem", new Init.DataReader() {
			@Override
			public void read(AttributeSet attrs) {
				// A repeated name replaces the earlier item.
				PAY_ITEMS.put(attrs.getAttributeValue(null, "name"), new PayItem(attrs));
			}
		});
	}
}
