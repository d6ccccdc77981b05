/*
 * Robolectric tests of Main_activity's first screen: a start with no saved position and no chart,
 * the first-launch welcome dialog and the page it leads to, and moving between the ViewFlipper's
 * children by menu, D-pad and horizontal flings. Each test starts the activity through AppRun's
 * Start and reads views by id, so the expected strings tie these tests to the layout ids and
 * string resources. Fling ends with Idle, so an activity started by a flip is already recorded
 * when a test calls getNextStartedActivity.
 */
package com.pelnedor.AstroLab.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnedor.AstroLab.base.Services.cPrefsManager;
import com.pelnedor.AstroLab.base.UI.NameList_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppRun {

	@Test
	public void StartShowsTheChartOfNowAtZeroZeroWithoutALastPosition() {
		Main_activity main = Start(Main_activity.class, null);
		// With no last location, a toast reports the error and the chart falls back to longitude
		// and latitude zero, which the title's suffix checks.
		assertEquals(main.getString(R.string.get_last_location_error), ShadowToast.getTextOfLatestToast());
		String title = ((TextView) main.findViewById(R.id.NameDesc)).getText().toString();
		assertTrue(title, title.endsWith("UT, 00E00 00N00"));
		String detail = ((TextView) main.findViewById(R.id.NameDetailDesc)).getText().toString();
		assertTrue(detail, detail.startsWith("Sun in ") && detail.contains("\r\nAscendant in "));
		int[] positions = {R.id.SunPosition, R.id.MoonPosition, R.id.PlutPosition, R.id.MCPosition, R.id.AscPosition};
		for (int id : positions) {
			String row = ((TextView) main.findViewById(id)).getText().toString();
			// Each row must be two-digit degrees, the degree sign, two-digit minutes, a space and
			// one of the four motion markers; any other format fails the match.
			assertTrue(row, row.matches("\\d\\d\u00B0\\d\\d' (R|sR|sD|D)"));
		}
		assertTrue(((TextView) main.findViewById(R.id.SunHouse)).getText().toString().matches("[IVX]+"));
		assertNotNull(main.findViewById(R.id.SunSign).getBackground());
	}

	@Test
	public void FirstLaunchWelcomesSwitchesTransparencyOnAndOpensTheNameList() {
		Main_activity main = Start(Main_activity.class, null);
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.WelcomeTitle), shadowOf(welcome).getTitle().toString());
		// The preference is already on while the welcome is still open, before its button is
		// clicked.
		assertTrue(cPrefsManager.GetBoolean("aspect_transparency"));
		welcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NameList_activity.class.getName(), next.getComponent().getClassName());
		assertEquals("full", next.getStringExtra("ListType"));

		// a second launch of the same version shows no welcome
		ShadowAlertDialog.reset();
		// The reset clears the recorded dialog, so a null here proves that the second start opened
		// none and is not a leftover of the first welcome.
		Start(Main_activity.class, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void MenuDpadAndFlingSwitchViewsAndTheTextViewAsksForAChart() {
		Main_activity main = Start(Main_activity.class, null);
		ViewFlipper flipper = main.findViewById(R.id.flipper);
		shadowOf(main).clickMenuItem(R.id.menu_planet_list);
		assertEquals(1, flipper.getDisplayedChild());
		shadowOf(main).clickMenuItem(R.id.menu_skymap);
		assertEquals(0, flipper.getDisplayedChild());

		// The key event and all the flings below are timed from this base, each fling 100 ms after
		// the one before, so their down times run in order.
		long now = SystemClock.uptimeMillis() + 1000;
		main.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0));
		assertEquals(1, flipper.getDisplayedChild());
		// This drains whatever reaching child 1 started, so the reads after the next fling see
		// only what that fling started.
		shadowOf(main).getNextStartedActivity();

		// a fling to the left shows the next view: the text, with no chart chosen yet
		Fling(main, now, 300, 40);
		assertEquals(2, flipper.getDisplayedChild());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NameList_activity.class.getName(), next.getComponent().getClassName());
		// A second read returns null, so the fling to the text view started exactly one activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		// the flings go on in a row, both ways
		Fling(main, now + 100, 40, 300);
		assertEquals(1, flipper.getDisplayedChild());
		Fling(main, now + 200, 40, 300);
		assertEquals(0, flipper.getDisplayedChild());
		Fling(main, now + 300, 300, 40);
		assertEquals(1, flipper.getDisplayedChild());
	}

	/**
	 * A down, a move halfway and an up on one line at y 200, 20 ms apart, all with the same down
	 * time so they form one gesture. For example, fromX 300 and toX 40 is a swipe of 260 pixels to
	 * the left over 40 ms.
	 */
	private static void Fling(Main_activity main, long at, float fromX, float toX) {
		main.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(at, at + 40, MotionEvent.ACTION_UP, toX, 200, 0));
		// Lets the work queued by the gesture run before the caller asserts.
		Idle();
	}
}
