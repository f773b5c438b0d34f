/*
 * Each test builds a fresh MainActivity and takes the count dialog it shows and the layout rl. It
 * then drives the dialog through begin and the screen through touch. Assertions count rl's
 * children, which hold one child before any error is added. They also read toasts from the shadow,
 * read sound plays through private fields, and check finishing and restart intents.
 */
package com.renrelio.windowsxperror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MainActivityTest {

	private MainActivity activity;
	private Dialog dialog;
	private RelativeLayout rl;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		dialog = ShadowDialog.getLatestDialog();
		rl = activity.findViewById(R.id.rl);
	}

	/**
	 * Types the count and presses start. A rejected value leaves the dialog open, so begin can run
	 * again.
	 */
	private void begin(String count) {
		((EditText) dialog.findViewById(R.id.nmbrError)).setText(count);
		dialog.findViewById(R.id.btnStart).performClick();
	}

	private void touch(int action, float x, float y) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Reaches the private field mp and its SoundPool mShortPlayer by reflection, so renaming
	 * either field fails at run time rather than at compile time. It counts the plays of
	 * error_sound that the shadow recorded.
	 */
	private int errorSounds() {
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mp"), "mShortPlayer");
		return shadowOf(pool).getResourcePlaybacks(R.raw.error_sound).size();
	}

	@Test
	public void opensFullScreenWithCountDialog() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(dialog.isShowing());
		assertEquals("10", ((EditText) dialog.findViewById(R.id.nmbrError)).getText().toString());
		// All three options start checked, so a single click in a later test turns one off.
		for (int id : new int[] {R.id.chkBsod, R.id.chkSound, R.id.chkClick}) {
			assertTrue(((CheckBox) dialog.findViewById(id)).isChecked());
		}
	}

	@Test
	public void countDialogRejectsEmptyZeroAndTooLarge() {
		// 99999999999 is beyond the int maximum of 2147483647. Resetting the toasts makes each
		// check see only the toast from this attempt.
		for (String wrong : new String[] {"", "0", "99999999999"}) {
			ShadowToast.reset();
			begin(wrong);
			assertEquals("Wrong value, enter number greater then 0", ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
		}
		begin("4");
		assertFalse(dialog.isShowing());
		assertEquals(4, (int) ReflectionHelpers.getField(activity, "maxError"));
	}

	@Test
	public void tapsAddErrorsAtOffsetWithSoundAndMovesAddNone() {
		begin("10");
		touch(MotionEvent.ACTION_DOWN, 500, 400);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getChildAt(1).getLayoutParams();
		// An error is placed 210 left of and 150 above the touch point: 500 - 210 = 290 and 400 -
		// 150 = 250.
		assertEquals(290, params.leftMargin);
		assertEquals(250, params.topMargin);
		assertEquals(1, errorSounds());
		touch(MotionEvent.ACTION_MOVE, 520, 420);
		assertEquals(2, rl.getChildCount());
		MotionEvent.PointerCoords first = new MotionEvent.PointerCoords(), second = new MotionEvent.PointerCoords();
		first.x = 520;
		first.y = 420;
		second.x = 800;
		second.y = 300;
		// The second pointer goes down at index 1, so its coordinates, not the first pointer's,
		// place the error: 800 - 210 = 590 and 300 - 150 = 150.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, new int[] {0, 1}, new MotionEvent.PointerCoords[] {first, second}, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(3, rl.getChildCount());
		params = (RelativeLayout.LayoutParams) rl.getChildAt(2).getLayoutParams();
		assertEquals(590, params.leftMargin);
		assertEquals(150, params.topMargin);
		assertEquals(2, errorSounds());
	}

	@Test
	public void dragWithClickOnlyOffAddsErrorsUpToCount() {
		dialog.findViewById(R.id.chkClick).performClick();
		begin("3");
		for (int i = 0; i < 5; i++) {
			touch(MotionEvent.ACTION_MOVE, 400 + i, 300);
		}
		// Five drag moves with a count of 3 stop at three errors.
		assertEquals(1 + 3, rl.getChildCount());
	}

	@Test
	public void blueScreenAfterCountRestartsOnSeventhCountedTap() {
		begin("1");
		touch(MotionEvent.ACTION_DOWN, 500, 400);
		touch(MotionEvent.ACTION_DOWN, 1000, 600);
		// The second tap, past the count of 1, brings the blue screen and hides the banner.
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		assertEquals(3, rl.getChildCount());
		// Six more taps leave the activity running. The seventh finishes it and starts its own
		// intent again.
		touch(MotionEvent.ACTION_DOWN, 1000, 100);
		for (int i = 0; i < 5; i++) {
			touch(MotionEvent.ACTION_DOWN, 1000, 600);
		}
		assertFalse(activity.isFinishing());
		touch(MotionEvent.ACTION_DOWN, 1000, 600);
		assertTrue(activity.isFinishing());
		assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withoutBlueScreenOrSoundTapsPastCountKeepAddingSilentErrors() {
		dialog.findViewById(R.id.chkBsod).performClick();
		dialog.findViewById(R.id.chkSound).performClick();
		begin("1");
		for (int i = 0; i < 3; i++) {
			touch(MotionEvent.ACTION_DOWN, 1000, 600);
		}
		// With a count of 1, three taps still give three errors, none of them with sound.
		assertEquals(1 + 3, rl.getChildCount());
		assertEquals(0, errorSounds());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void regainingFocusHidesSystemUiAgain() {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(0);
		activity.onWindowFocusChanged(false);
		assertEquals(0, decor.getSystemUiVisibility());
		activity.onWindowFocusChanged(true);
		int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
		// The mask lets other flags be set as well.
		assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
	}

	@Test
	public void soundPlayerThrowsAfterRelease() {
		SoundPoolPlayer player = new SoundPoolPlayer(activity);
		player.release();
		// After release, a later play throws NullPointerException.
		assertThrows(NullPointerException.class, () -> player.playShortResource(R.raw.error_sound));
	}
}
