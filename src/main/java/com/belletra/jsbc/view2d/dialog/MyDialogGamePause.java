/*
 * Builder that holds three click listeners. create puts them on the race_pause layout's buttons in
 * a dialog that the back key cannot close.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.linkyun.car9.R;

/**
 * 比赛暂停对话框：继续、重新开始(普通赛)、退出
 */
public class MyDialogGamePause {

	public static class Builder {
		private Activity mActivity;
		private View.OnClickListener mContinue, mAgain, mExit;

		public Builder(Activity activity) {
			mActivity = activity;
		}

		/**
		 * The setters return nothing and must be called before create, which reads the listeners.
		 */
		public void setContinueButton(View.OnClickListener listener) {
			mContinue = listener;
		}

		public void setAgainButton(View.OnClickListener listener) {
			mAgain = listener;
		}

		public void setExitButton(View.OnClickListener listener) {
			mExit = listener;
		}

		/** again 为 false 时(黄金赛)没有重新开始 */
		public Dialog create(boolean again) {
			Dialog dialog = new Dialog(mActivity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.race_pause);
			dialog.setCancelable(false);
			dialog.findViewById(R.id.pause_continue).setOnClickListener(mContinue);
			// When again is false, the listener from setAgainButton is not used.
			View again_button = dialog.findViewById(R.id.pause_again);
			if (again) {
				again_button.setOnClickListener(mAgain);
			} else {
				again_button.setVisibility(View.GONE);
			}
			dialog.findViewById(R.id.pause_exit).setOnClickListener(mExit);
			return dialog;
		}
	}
}
