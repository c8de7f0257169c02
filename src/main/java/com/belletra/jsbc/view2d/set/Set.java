/*
 * A settings screen that toggles sound and music, applies the change to the audio players at once
 * and saves it. The static Init.Voice flag decides whether leaving the screen pauses the music:
 * back sets it so the music keeps playing, and regaining focus clears it so that leaving any other
 * way pauses it.
 */
package com.belletra.jsbc.view2d.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.linkyun.car9.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 设置界面: 音乐音效开关(PlayerInfo.isVoiceEnable), 立即生效并保存
 */
public class Set extends BaseActivity {

	private Button mVoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		mVoice = findViewById(R.id.setVoice);
		showVoice();
	}

	public void setVoice(View view) {
		PlayerInfo.isVoiceEnable = !PlayerInfo.isVoiceEnable;
		if (PlayerInfo.isVoiceEnable) {
			AudioPlayer.getSingleton().enable();
			SoundPlayer.getSingleton().enableSound();
			// Restarts the 2D background music in a loop when sound is turned back on.
			AudioPlayer.getSingleton().play(R.raw.game_2d, true);
		} else {
			AudioPlayer.getSingleton().disable();
			SoundPlayer.getSingleton().disableSound();
		}
		// Saved at once, so the setting survives even if the app closes before any other save.
		Init.save(getApplicationContext());
		showVoice();
	}

	private void showVoice() {
		mVoice.setText(PlayerInfo.isVoiceEnable ? "音乐音效：开" : "音乐音效：关");
	}

	@Override
	public void onBackPressed() {
		back(null);
	}

	@Override
	public void back(View view) {
		// 返回时不暂停音乐
		Init.Voice = true;
		finish();
	}

	@Override
	protected void onPause() {
		if (!Init.Voice) {
			AudioPlayer.getSingleton().pause();
		}
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().start();
			}
			// 之后从别处离开(Home)时暂停音乐
			Init.Voice = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void next(View view) {
	}

	@Override
	public void store(View view) {
	}
}
