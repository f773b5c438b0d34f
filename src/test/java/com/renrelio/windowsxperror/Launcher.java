/*
 * Runs one JUnit test that keeps a live activity controller and replaces it when a step leaves the
 * activity finishing after starting another, so later steps act on the new activity. Each step
 * acts, then prints any new toast, then checks for a restart, in that order. Drawing waits until
 * the last step is done.
 */
package com.renrelio.windowsxperror;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on a landscape phone as the launcher would, replays the steps given in the
 * system property "steps" and draws the screen into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	/**
	 * The intent must carry a component naming an Activity subclass, since asSubclass throws
	 * ClassCastException otherwise. setup takes the new activity through create, start and resume
	 * before it is returned.
	 */
	private ActivityController<? extends Activity> start(Intent intent) throws Exception {
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
	}

	@Test
	public void run() throws Exception {
		ActivityController<? extends Activity> controller = start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		Activity activity = controller.get();
		int toasts = 0;
		// Steps are split on runs of spaces. With the property unset, the single empty step
		// matches no verb but still runs the toast and restart checks.
		for (String step : System.getProperty("steps", "").split(" +")) {
			String[] kv = step.split(":", 2);
			// The dialog is looked up again on every step, because a restart may show a new one.
			// The type and click steps expect a dialog to exist.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (kv[0].equals("type")) {
				((EditText) dialog.findViewById(R.id.nmbrError)).setText(kv[1]);
			} else if (kv[0].equals("click")) {
				dialog.findViewById(activity.getResources().getIdentifier(kv[1], "id", activity.getPackageName())).performClick();
			} else if (kv[0].equals("down") || kv[0].equals("move")) {
				// For example, "down:500,400" sends a single-pointer ACTION_DOWN at x 500, y 400,
				// with both times and metaState set to 0.
				String[] xy = kv[1].split(",");
				activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, kv[0].equals("down") ? MotionEvent.ACTION_DOWN
						: MotionEvent.ACTION_MOVE, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
			}
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (activity.isFinishing() && next != null) {
				System.out.println("Restarted: " + next);
				controller.pause().stop().destroy();
				controller = start(next);
				activity = controller.get();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View box = dialog.getWindow().getDecorView();
			// The dialog has its own window outside the activity's decor view, so it is drawn
			// centred on top. A 400-wide box on a 1280-wide screen starts 440 in.
			canvas.translate((screen.getWidth() - box.getWidth()) / 2, (screen.getHeight() - box.getHeight()) / 2);
			box.draw(canvas);
		}
		// The relative path needs an existing target directory, or FileNotFoundException is
		// thrown.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
