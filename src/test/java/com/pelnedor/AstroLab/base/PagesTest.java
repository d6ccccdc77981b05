/*
 * Robolectric tests that reach the app's pages from Main_activity the way a user does. Menu items,
 * taps and flings lead to Planet_Info_activity, the search dialogs and NameList_activity,
 * Preferences_activity and FreeDisplay_activity. AppRun's Start, Follow and Return carry each step
 * from one activity to the next, so the calls in a test keep the order of a user's steps. Some
 * expected values are recomputed from the same intent extras and ZodiaCompute that the page used,
 * not copied as fixed figures.
 */
package com.pelnedor.AstroLab.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.text.Layout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnedor.AstroLab.base.Script.ZodiaCompute;
import com.pelnedor.AstroLab.base.Services.cPrefsManager;
import com.pelnedor.AstroLab.base.UI.NameList_activity;
import com.pelnedor.AstroLab.base.UI.Planet_Info_activity;
import com.pelnedor.AstroLab.base.UI.Preferences_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Planet pages, search, preferences and the free page, started from Main_activity as a user goes.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppRun {

	/**
	 * Unlike the Fling in MainActivityTest, this one reads the clock itself and does not idle, so
	 * the caller asserts right after the three touch events.
	 */
	private static void Fling(android.app.Activity activity, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void PlanetPagesShowEachPointAndWrapAround() {
		Main_activity main = Start(Main_activity.class, null);
		shadowOf(main).clickMenuItem(R.id.menu_planet_info);
		// The menu item started Planet_Info_activity. Its page 0 is the Sun, whose neighbour
		// labels show the wrap-around order.
		Planet_Info_activity info = Follow(main, Planet_Info_activity.class);
		ViewFlipper pages = info.findViewById(R.id.flipper_planet);
		assertEquals(0, pages.getDisplayedChild());
		assertEquals("Ascendant", Text(info, R.id.sun_previous));
		assertEquals("Sun", Text(info, R.id.sun_title));
		assertEquals("Moon", Text(info, R.id.sun_next));
		String sun = Text(info, R.id.sun_dynamic_text);
		assertTrue(sun, sun.startsWith("Speed: ") && sun.contains("\nSign: ") && sun.contains("\nHouse: ")
				&& (sun.contains(" aspects in the chart, ") || sun.contains("No aspect.")));

		// D-pad left from the Sun wraps to the Ascendant, the menu's next wraps back
		info.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		// There are twelve pages, 0 to 11, so left from page 0 wraps to page 11, whose next label
		// names the Sun.
		assertEquals(11, pages.getDisplayedChild());
		assertEquals("Sun", Text(info, R.id.asc_next));
		assertTrue(Text(info, R.id.asc_dynamic_text).contains("Latitude: 0\u00B000'0''"));
		shadowOf(info).clickMenuItem(MENU_NEXT);
		assertEquals(0, pages.getDisplayedChild());

		// a fling to the left shows the Moon, its date and its phase
		Fling(info, 300, 40);
		assertEquals(1, pages.getDisplayedChild());
		// The page's chart comes from the extras that Main_activity passed. The expected date and
		// Moon phase are therefore recomputed from the same day, month, year and time, at latitude
		// and longitude zero.
		Intent extras = info.getIntent();
		int day = extras.getIntExtra("day", 0), month = extras.getIntExtra("month", 0), year = extras.getIntExtra("year", 0);
		assertTrue(Text(info, R.id.moon_dynamic_text).startsWith("Date: " + day + "/" + month + "/" + year + "\n"));
		ZodiaCompute ZC = new ZodiaCompute(day, month, year, extras.getFloatExtra("time", 0), 0, 0);
		ZC.GetPlanets();
		// The phase image is the Moon's age divided by 1.23, floored, plus one, capped at 24. For
		// example, an age of 10 gives floor(8.13)+1 = 9. Ages from 28.29 on give 24, and ages from
		// 29.52 on would give 25 but are held at 24.
		int phase = Math.min(24, (int) Math.floor(ZC.GetMoonAge() / 1.23) + 1);
		// getIdentifier looks the drawable up by name in the app's package. A missing moon_ image
		// yields 0, and the assertion then fails.
		int expected = info.getResources().getIdentifier("moon_" + phase, "drawable", "com.pelnedor.AstroLab");
		assertEquals(expected, shadowOf(((ImageView) info.findViewById(R.id.moon_picture)).getDrawable()).getCreatedFromResId());

		shadowOf(info).clickMenuItem(MENU_EXIT);
		// The exit menu item finishes the page rather than flipping it.
		assertTrue(info.isFinishing());
	}

	@Test
	public void MercuryShowsARetrogradeSpeedAndItsDistanceFromTheSunAcrossAries() {
		// 24 March 1999 at noon UT: the Sun at 3 Aries, Mercury retrograde at 354 Pisces
		Intent chart = new Intent().putExtra("planet", 2).putExtra("day", 24).putExtra("month", 3).putExtra("year", 1999)
				.putExtra("time", 12f).putExtra("latitude", 48.85).putExtra("longitude", 2.35);
		// The page is started directly with its own intent, so no Main_activity is involved;
		// planet 2 is Mercury's index in ZodiaCompute's list.
		Planet_Info_activity info = Start(Planet_Info_activity.class, chart.setClass(RuntimeEnvironment.getApplication(), Planet_Info_activity.class));
		String mercury = Text(info, R.id.merc_dynamic_text);
		// A negative speed is printed with a leading minus, in degrees, minutes and seconds per
		// day.
		assertTrue(mercury, mercury.startsWith("Speed: -0\u00B047'31'' a day\n"));
		// Mercury near 354 and the Sun near 3 are about 9 degrees apart across 0, not 351, so the
		// distance must be measured the short way round.
		assertTrue(mercury, mercury.contains("\nDistance from the Sun: 8\u00B049'\n"));
	}

	// Planet_Info_activity's menu ids: Menu.FIRST + 1 and + 2
	private static final int MENU_NEXT = 2;
	private static final int MENU_EXIT = 3;

	@Test
	public void ATapOnAPlanetRowOpensThatPage() {
		Main_activity main = Start(Main_activity.class, null);
		shadowOf(main).clickMenuItem(R.id.menu_planet_list);
		Idle();
		int[] moonRow = new int[2];
		// The row's screen position is read after Idle, once the layout is done. The tap lands 3
		// pixels below the row's top edge at x 60.
		main.findViewById(R.id.MoonRow).getLocationOnScreen(moonRow);
		long now = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, moonRow[1] + 3, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 60, moonRow[1] + 3, 0));
		Planet_Info_activity info = Follow(main, Planet_Info_activity.class);
		// Tapping the Moon row opens the planet pages on child 1, the Moon.
		assertEquals(1, ((ViewFlipper) info.findViewById(R.id.flipper_planet)).getDisplayedChild());
		assertEquals("Moon", Text(info, R.id.moon_title));
	}

	@Test
	public void SearchBySignFindsTheChartAndShowsThePickedOne() {
		SaveAda();
		// A second saved chart makes the search filter rather than list everything; only one
		// result may come back.
		Save("Bob", true, 1, 1, 2000, 13, 0, 1, 10.5, 20.25, "", "");
		Main_activity main = Start(Main_activity.class, null);
		shadowOf(main).clickMenuItem(R.id.menu_search);
		// The three picks run planet, kind of search and value. Here that is planet 0, criterion 0
		// and value 2, the same indices that ZodiaComputeTest reads as the Sun in sign 2 for this
		// chart.
		ClickItem(0);
		ClickItem(0);
		ClickItem(2);
		NameList_activity list = Follow(main, NameList_activity.class);
		assertEquals("search", list.getIntent().getStringExtra("ListType"));
		assertEquals("Charts found", list.getTitle().toString());
		assertEquals(1, list.getListView().getAdapter().getCount());
		// Choosing the single result opens a list dialog, whose first item is clicked. The result
		// then goes back to Main_activity, whose title shows the chosen chart.
		list.getListView().performItemClick(null, 0, 0);
		Idle();
		ClickItem(0);
		Return(list, main);
		assertEquals("Ada, 15/6/1990 14:30 UT, Paris, France", Text(main, R.id.NameDesc));
	}

	@Test
	public void SearchByHouseAndByAspectWithASecondPlanet() {
		SaveAda();
		Main_activity main = Start(Main_activity.class, null);
		shadowOf(main).clickMenuItem(R.id.menu_search);
		ClickItem(0);
		ClickItem(1);
		ClickItem(8);
		// House index 8 counts from 0, so it is house IX, where ZodiaComputeTest places this
		// chart's Sun.
		assertArrayEquals(new String[] {"Ada"}, shadowOf(main).getNextStartedActivity().getStringArrayExtra("List"));

		String[][] found = {{"Ada"}, {}, {"Ada"}};
		// Aspect kinds 5 to 7 are tried with point 11 as the second planet. The found array is
		// indexed by type - 5, and only type 6 finds nothing.
		for (int type = 5; type <= 7; type++) {
			shadowOf(main).clickMenuItem(R.id.menu_search);
			ClickItem(0);
			ClickItem(2);
			ClickItem(type);
			ClickItem(11);
			Intent search = shadowOf(main).getNextStartedActivity();
			assertArrayEquals(found[type - 5], search.getStringArrayExtra("List"));
			// The list page is started with the search intent itself, so it sees the same extras
			// that Main_activity sent, including the empty list.
			if (type == 6) assertEquals("No chart found", Start(NameList_activity.class, search).getTitle().toString());
		}
	}

	@Test
	public void AspectTransparencyCheckboxIsStoredForTheChart() {
		Main_activity main = Start(Main_activity.class, null);
		shadowOf(main).clickMenuItem(R.id.menu_preferences);
		Preferences_activity preferences = Follow(main, Preferences_activity.class);
		CheckBoxPreference transparency = (CheckBoxPreference) preferences.findPreference("aspect_transparency");
		// The welcome on first launch has already switched this on, so the click below turns it
		// off.
		assertTrue(transparency.isChecked());
		// The checkbox is taken to sit at position 1 of the preference list. A click there toggles
		// it and writes the new value to the stored preferences.
		preferences.getListView().performItemClick(null, 1, 1);
		Idle();
		assertFalse(transparency.isChecked());
		assertFalse(cPrefsManager.GetBoolean("aspect_transparency"));
	}

	@Test
	public void FreePageShowsItsTextAndALinkThatRespondsToTaps() {
		FreeDisplay_activity free = Start(FreeDisplay_activity.class, null);
		TextView text = free.findViewById(R.id.free_search_text);
		assertTrue(text.getText().toString().startsWith("Search is part of the full version"));
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
		Spanned spanned = (Spanned) text.getText();
		URLSpan link = spanned.getSpans(0, spanned.length(), URLSpan.class)[0];
		// The tap point is on the link's third character. Its x comes from the layout plus the
		// left padding, and its y is midway down the line plus the top padding, so it lands inside
		// the span in the view's own coordinates.
		int offset = spanned.getSpanStart(link) + 2;
		Layout layout = text.getLayout();
		int line = layout.getLineForOffset(offset);
		float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
		float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
		long now = SystemClock.uptimeMillis();
		text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// LinkMovementMethod turns a down and up on the span into a VIEW intent for the span's
		// URL.
		Intent view = shadowOf(free).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("market://details?id=com.pelnedor.AstroLab"), view.getData());
	}
}
