/*
 * A Gallery that reports touch down and touch up to a listener, then lets the Gallery handle the
 * event as usual.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/** 地图画廊, 手指按下时告诉监听者2, 抬起时告诉1 */
public class CoverFlow extends Gallery {
	private OnListener mListener;

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchStateListener(OnListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// setOnTouchStateListener must be called before any touch, because the listener is
			// used here without a check.
			mListener.setOnMonitor(2);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			mListener.setOnMonitor(1);
		}
		return super.onTouchEvent(event);
	}
}
