/*
 * Shows the help layout and returns to the previous screen on back or the back key, keeping
 * background music running across that return. It shares the Init.Voice flag with the other
 * screens' onPause to decide whether the AudioPlayer singleton is paused.
 */
package com.belletra.jsbc.view2d.help;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.linkyun.car9.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.store.Store;

public class Help extends BaseActivity {

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);

		
	}

	@Override
	public void back(View view) {
		back();
	}

	@Override
	public void next(View view) {


	}

	@Override
	public void store(View view) {

		Intent intent = new Intent(getApplicationContext(), Store.class);
		startActivity(intent);
	}


	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {


		// Setting the flag before finish makes onPause skip pausing, so the music keeps playing on
		// the screen underneath.
		Init.Voice = true;
		finish();
	}

	@Override
	protected void onPause() {
		WLog.d("main activity on pause");
		Log.i("msg", "onPause()");
		if (!Init.Voice) {
			AudioPlayer.getSingleton().pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		WLog.d("main activity on resume");
		Log.i("msg", "onResume()");
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().start();
			}
			// Regaining focus restarts stopped music and clears the flag, so a later pause, such
			// as opening the store, does pause it.
			Init.Voice = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
