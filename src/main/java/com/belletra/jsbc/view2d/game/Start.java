/*
 * A countdown label that shows 3 as soon as it is attached to a window, then hands itself to
 * Race.countDown, which drives the rest of the count.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.belletra.jsbc.play.Race;

/**
 * 比赛开始前的倒计时。放到界面上后由 Race 走秒，走完隐藏自己、允许点击并开始比赛。
 */
public class Start extends TextView {

	public Start(Activity activity) {
		super(activity);
		setGravity(Gravity.CENTER);
		setTextSize(96);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setText("3");
		Race.getInstance().countDown(this);
	}
}
