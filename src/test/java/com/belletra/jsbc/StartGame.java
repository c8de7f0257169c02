/*
 * Runs the app as a user would, from the command line. It starts the launcher activity, taps views
 * by resource name and saves a PNG of each screen. mStack plays the part of Android's back stack.
 * open pauses the screen below, sets up the new one, then stops the one below. settle then runs
 * posted work, opens every activity that a tap started and removes finished screens. After each
 * step, shot draws the top screen plus any dialog that belongs to it, and prints the screen's
 * class, the music state, the dialog text and any new toast. The name "home" stops the top screen,
 * lets ten seconds of clock pass and brings it back.
 */
package com.belletra.jsbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belletra.f3d.audio.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The start (left out of the test run): starts the launcher activity as Android would, then taps the
 * views named in -Dtaps=id1,id2 one by one, saving each screen as target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
	/**
	 * The last element is the screen on top, and index 0 is the launcher, which settle never
	 * removes.
	 */
	private final ArrayList<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Holds the last toast text printed, so a toast that is still the latest is not printed again
	 * on later screens.
	 */
	private String mToast;

	@Test
	public void start() throws Exception {
		Intent launch = TestGame.app().getPackageManager().getLaunchIntentForPackage(TestGame.app().getPackageName());
		open(launch);
		shot(0);
		String taps = System.getProperty("taps", "");
		int step = 0;
		// Splitting on commas with surrounding spaces turns " a , b " into ["a", "b"]. An empty
		// property gives one empty name, which is skipped.
		for (String name : taps.trim().split("\\s*,\\s*")) {
			if (name.isEmpty()) {
				continue;
			}
			if (name.equals("home")) { // Home, ten seconds away, then back to the game
				ActivityController<? extends Activity> screen = mStack.get(mStack.size() - 1);
				screen.pause().stop();
				// Advancing the main looper by ten seconds runs every task posted to fall due in
				// that time, as if the app had waited in the background.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
				System.out.println("home: music " + (AudioPlayer.getSingleton().isPlaying() ? "playing" : "paused") + " while away");
				screen.restart().resume().windowFocusChanged(true);
				settle();
				shot(++step);
				continue;
			}
			// "android:button1" names a framework id (an AlertDialog's buttons)
			int id = name.contains(":") ? TestGame.app().getResources().getIdentifier(name.replace(":", ":id/"), null, null)
					: TestGame.app().getResources().getIdentifier(name, "id", "com.linkyun.car9");
			// A showing dialog covers the screen, so the view is looked for there first and in the
			// top activity only when the dialog lacks it.
			Dialog dialog = dialog();
			View view = dialog != null ? dialog.findViewById(id) : null;
			if (view == null) {
				view = top().findViewById(id);
			}
			System.out.println("tap " + name + (view == null ? ": no such view on the screen" : ""));
			if (view != null) {
				view.performClick();
			}
			// The screen still settles and a shot is still taken when no view was found, so the
			// screen numbers keep in step with the names in the list.
			settle();
			shot(++step);
		}
	}

	private Activity top() {
		return mStack.get(mStack.size() - 1).get();
	}

	/** The dialog showing over the screen on top, if any. */
	private Dialog dialog() {
		// Only the latest dialog is considered, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		Context owner = dialog.getContext();
		// Walks down the chain of wrapped contexts to the Activity that owns the dialog, so that a
		// dialog left on a screen below is neither tapped nor drawn.
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return owner == top() ? dialog : null;
	}

	/** Opens a screen over the one on top, with the lifecycle calls Android makes. */
	private void open(Intent intent) throws Exception {
		// The intent must name an explicit component, as the launch intent and the intents the app
		// starts here do.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> below = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
		if (below != null) { // paused before the new screen resumes, finishing or not
			below.pause();
		}
		// setup runs create, start and resume, and the window then gets focus, which some screens
		// wait for before they start music or animation.
		mStack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
		if (below != null) {
			below.stop();
			// A screen that finished itself when it started the next one is destroyed and removed.
			// destroy returns the same controller, so remove(Object) finds it.
			if (below.get().isFinishing()) {
				mStack.remove(below.destroy());
			}
		}
		// Settling can call open again when the new screen starts another one at once, so a whole
		// chain of screens opens before control comes back here.
		settle();
	}

	/** Runs what was posted, starts what a tap opened, drops finished screens. */
	private void settle() throws Exception {
		// Half a second of clock lets short delayed posts, such as dialog animations or delayed
		// starts, run before the next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next;
		// Each call takes one started intent off the queue, so the loop opens them in the order
		// they were started.
		while ((next = shadowOf(TestGame.app()).getNextStartedActivity()) != null) {
			open(next);
		}
		// Going from the top down means a removal never shifts an index still to be visited, and
		// stopping at 1 keeps the launcher.
		for (int i = mStack.size() - 1; i > 0; i--) {
			if (mStack.get(i).get().isFinishing()) {
				ActivityController<? extends Activity> gone = mStack.remove(i);
				gone.pause().stop().destroy();
				// Example: with [A, B, C] and C finishing, C is removed at i = 2 and the size
				// becomes 2, so B becomes the top and is restarted and resumed. A screen below the
				// top that finishes is only dropped.
				if (i == mStack.size() && !top().isFinishing()) {
					mStack.get(i - 1).restart().resume().windowFocusChanged(true);
				}
			}
		}
	}

	private void shot(int step) throws Exception {
		Activity activity = top();
		View root = activity.getWindow().getDecorView();
		// A view that has not been laid out has width or height 0, and createBitmap refuses a zero
		// size, so each side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		System.out.println("screen " + step + ": " + activity.getClass().getSimpleName()
				+ (activity.isFinishing() ? " (finishing)" : "") + ", music " + (AudioPlayer.getSingleton().isPlaying() ? "playing" : "paused"));
		Dialog dialog = dialog();
		if (dialog != null) {
			View d = dialog.getWindow().getDecorView();
			// Centres the dialog's window over the screen's bitmap, which is roughly where Android
			// shows a dialog.
			canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
			System.out.println("  dialog: " + texts(d));
		}
		String toast = ShadowToast.getTextOfLatestToast();
		// Only a toast whose text differs from the one printed before is reported.
		if (toast != null && !toast.equals(mToast)) {
			System.out.println("  toast: " + toast);
			mToast = toast;
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		// Steps are zero-padded to two digits, so step 3 becomes "03.png" and the files sort in
		// order.
		File file = new File(dir, String.format("%02d.png", step));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file);
	}

	/**
	 * Collects the text of visible views depth first. A TextView, button included, returns its own
	 * text with a trailing space, and a child that is not VISIBLE is skipped together with
	 * everything under it.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
					sb.append(texts(group.getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}
}
