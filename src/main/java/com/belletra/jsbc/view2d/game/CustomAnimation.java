/*
 * Each show method adds a TextView with a background image and text to the activity's view_2d
 * RelativeLayout and removes it 2000 ms later. Hits and the guide hand are centred, while notices
 * sit at the top centre.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linkyun.car9.R;

/**
 * 比赛中的提示动画：一块带字的占位图在2D界面上出现两秒
 */
public class CustomAnimation {

	private Activity mActivity;

	public CustomAnimation(Activity activity) {
		mActivity = activity;
	}

	public void showGuideHand() {
		show(R.drawable.race_hand, "点右下角的道具使用", RelativeLayout.CENTER_IN_PARENT);
	}

	public void showMineHit() {
		show(R.drawable.race_hit_mine, "踩到地雷！", RelativeLayout.CENTER_IN_PARENT);
	}

	public void showMissileHit() {
		show(R.drawable.race_hit_missile, "被导弹击中！", RelativeLayout.CENTER_IN_PARENT);
	}

	public void showLastNotice() {
		show(R.drawable.race_notice, "最后一圈", RelativeLayout.CENTER_HORIZONTAL);
	}

	public void showSuccessNotice() {
		show(R.drawable.race_notice, "跑进前三名赢奖金", RelativeLayout.CENTER_HORIZONTAL);
	}

	private void show(int image, String text, int rule) {
		// The activity must have a view_2d RelativeLayout; each call adds its own view, so calls
		// within two seconds stack.
		final RelativeLayout root = mActivity.findViewById(R.id.view_2d);
		final TextView v = new TextView(mActivity);
		v.setBackgroundResource(image);
		v.setText(text);
		v.setTextSize(24);
		v.setGravity(Gravity.CENTER);
		v.setPadding(20, 10, 20, 10);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(rule);
		lp.topMargin = 80;
		root.addView(v, lp);
		// The removal is posted on the new view, so each view removes only itself.
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				root.removeView(v);
			}
		}, 2000);
	}
}
