// Stand-in for the game engine's (f3d) SoundPlayer: short sounds through Android's SoundPool.
package com.belletra.f3d.audio;

import java.util.HashMap;

import android.content.Context;
import android.media.SoundPool;

public class SoundPlayer {
	private static SoundPlayer sInstance;
	private Context mContext;
	private SoundPool mPool = new SoundPool.Builder().build();
	private HashMap<Integer, Integer> mSounds = new HashMap<Integer, Integer>();
	private boolean mEnabled = true;

	public static void createSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new SoundPlayer();
			sInstance.mContext = context;
		}
	}

	public static SoundPlayer getSingleton() {
		return sInstance;
	}

	public boolean hasSound(int resId) {
		return mSounds.containsKey(resId);
	}

	public void addSound(int resId) {
		mSounds.put(resId, mPool.load(mContext, resId, 1));
	}

	public void playSound(int resId) {
		Integer id = mSounds.get(resId);
		if (mEnabled && id != null) {
			mPool.play(id, 1, 1, 1, 0, 1);
		}
	}

	public void disableSound() {
		mEnabled = false;
	}

	// 设置里重新打开音效
	public void enableSound() {
		mEnabled = true;
	}
}
