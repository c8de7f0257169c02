// Stand-in for the game engine's (f3d) AudioPlayer: background music through Android's MediaPlayer.
package com.belletra.f3d.audio;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {
	private static AudioPlayer sInstance;
	private Context mContext;
	private MediaPlayer mPlayer;
	private boolean mPlaying;
	private boolean mEnabled = true;

	/** Keeps the existing player, so music that plays goes on when the menu is made again. */
	public static void createSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new AudioPlayer();
			sInstance.mContext = context;
		}
	}

	public static AudioPlayer getSingleton() {
		return sInstance;
	}

	public void play(int resId, boolean loop) {
		destory();
		// null where the media can't be opened (Robolectric): the playing state is still kept here
		mPlayer = MediaPlayer.create(mContext, resId);
		if (mPlayer != null) {
			mPlayer.setLooping(loop);
		}
		start();
	}

	public void start() {
		if (!mEnabled) {
			return;
		}
		if (mPlayer != null) {
			mPlayer.start();
		}
		mPlaying = true;
	}

	public void pause() {
		if (mPlayer != null && mPlaying) {
			mPlayer.pause();
		}
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void disable() {
		pause();
		mEnabled = false;
	}

	// 设置里重新打开音乐（之后 play 或 start）
	public void enable() {
		mEnabled = true;
	}

	public void destory() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPlaying = false;
	}
}
