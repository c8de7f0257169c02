/*
 * Lays its children side by side, each one page wide, and moves between them by scrolling its own
 * content. A drag moves the content with the finger; on release it snaps to the previous, same or
 * next page through a Scroller that computeScroll steps frame by frame. The current page index is
 * shared by layout, touch handling and snapToScreen, and the listener is told only when it
 * changes.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向翻页的选车控件：每个子View占满一页宽，手指滑过四分之一页宽就翻到上一页或下一页。
 */
public class CustomGroupViewCar extends ViewGroup {
	private Scroller mScroller;
	private int mCurScreen;
	private int mTouchSlop;
	private float mDownX, mLastX;
	private OnViewChangeListener mListener;

	public CustomGroupViewCar(Context context, AttributeSet attrs, int gravity, int startPage) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mCurScreen = startPage;
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is forced to the full width but keeps the parent's height spec; the
			// tallest child sets the height.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans x from i*width to (i+1)*width; with width 480, child 2 spans 960 to
			// 1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// 没在滚动时停在当前页上（第一次布局时就是startPage）
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	/**
	 * 滚到第whichScreen页，页变了就告诉监听者
	 */
	public void snapToScreen(int whichScreen) {
		// Clamped to the child range, so swiping past either end stays on the end page.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int dx = whichScreen * getWidth() - getScrollX();
		// The duration in ms equals the pixel distance, so a 480 px snap takes 480 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (mListener != null) {
				mListener.OnViewChange(whichScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
		}
		// 横向拖动超过触摸阈值时从子View（车图）手里接管
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mDownX = mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolling by the finger's change since the last event moves the content with it: a
			// move 20 px right scrolls 20 px left.
			scrollBy((int) (mLastX - x), 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int page = mCurScreen;
			// Quarter-width threshold: on a 480 px view, a release more than 120 px right of the
			// down point goes back one page.
			if (x - mDownX > getWidth() / 4) {
				page--;
			} else if (mDownX - x > getWidth() / 4) {
				page++;
			}
			snapToScreen(page);
			break;
		}
		return true;
	}
}
