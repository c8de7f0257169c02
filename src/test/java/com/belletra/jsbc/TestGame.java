package com.belletra.jsbc;

import android.app.Application;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.config.ExtConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.jiangnane.paysdk.JNEPay;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test setup: a new player on an empty files dir, the game data read, billing refusing. */
public final class TestGame {
	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void reset() {
		Application app = app();
		app.deleteFile("playerData");
		Init.load(app);
		ExtConfig.init(app);
		Init.ReadCar(app);
		Init.ReadMap(app);
		Init.Voice = false;
		JNEPay.setTestPay(false);
		AudioPlayer.createSingleton(app);
		SoundPlayer.createSingleton(app);
		MainActivity.mProcessLive = true;
	}

	/** A new player's main menu, shown, so that pay offers reach MainActivity. */
	public static MainActivity menu() {
		reset();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
}
