/*
 * Robolectric tests of the change from local birth time to UTC when the UTC day is one later than
 * the local one. Charts stored with AppRun's Save are opened from the name list, and the title and
 * Moon row are compared with ZodiaCompute run directly on the UTC day. A search then shows that
 * the rolled-over day is used when matching too.
 */
package com.pelnedor.AstroLab.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.pelnedor.AstroLab.base.Script.ZodiaCompute;
import com.pelnedor.AstroLab.base.UI.DisplayHelper;
import com.pelnedor.AstroLab.base.UI.NameList_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An evening birth west of Greenwich, 19:30 at UTC-5 on 16 June 1990, is 00:30 UTC on 17 June.
 */
@RunWith(RobolectricTestRunner.class)
public class RollOverTest extends AppRun {

	private static void SaveEve() {
		Save("Eve", false, 16, 6, 1990, 19, 30, -5, 40.7128, -74.006, "New York", "United States");
	}

	/**
	 * Builds the chart at 0.5 hours UT, which is 00:30, at the saved place's coordinates, for the
	 * given day of the saved month.
	 */
	private static ZodiaCompute Chart(int day) {
		ZodiaCompute ZC = new ZodiaCompute(day, 6, 1990, 0.5f, 40.7128, -74.006);
		ZC.GetPlanets();
		return ZC;
	}

	/**
	 * Starts Main_activity and picks the first saved chart from its name list.
	 */
	private Main_activity ShowFirstChart() {
		Main_activity main = Start(Main_activity.class, null);
		NameList_activity list = OpenNameList(main);
		// List item 1 is the first saved chart, since item 0 opens a blank chart as in PlaceTest.
		Tap(list, 1);
		ClickItem(0);
		Return(list, main);
		return main;
	}

	@Test
	public void TheChosenChartAndItsTitleAreOnTheNextUtcDay() {
		SaveEve();
		Main_activity main = ShowFirstChart();
		assertEquals("Eve, 17/6/1990 00:30 UT, New York, United States", Text(main, R.id.NameDesc));
		DisplayHelper DH = new DisplayHelper(main, Chart(17));
		// The Moon row must match a chart computed for day 17 at 00:30 UT, not for the local day
		// 16.
		assertEquals(DH.DisplayPlanetLongitude(1) + " " + DH.GetRetrograde(1), Text(main, R.id.MoonPosition));
	}

	@Test
	public void ADayPastTheEndOfTheYearIsCarriedIntoTheNext() {
		// 19:30 at -5 gives 24.5 hours, which moves the day past 31 and the month past 12, so the
		// carry reaches the year.
		Save("Noel", true, 31, 12, 1990, 19, 30, -5, 40.7128, -74.006, "New York", "United States");
		Main_activity main = ShowFirstChart();
		assertEquals("Noel, 1/1/1991 00:30 UT, New York, United States", Text(main, R.id.NameDesc));
	}

	@Test
	public void ASearchRollsTheDayOverAndSeesAChartSavedAfterStart() {
		Main_activity main = Start(Main_activity.class, null);
		// The chart is saved after the activity started, so the search must read saved charts when
		// it runs.
		SaveEve();
		int moonSign = (int) Math.floor(Chart(17).planets.get(1).getSign());
		// The Moon changes sign between the two days, so finding the chart by the day-17 sign
		// proves that the search used the UTC day.
		assertNotEquals(moonSign, (int) Math.floor(Chart(16).planets.get(1).getSign()));
		shadowOf(main).clickMenuItem(R.id.menu_search);
		ClickItem(1);
		ClickItem(0);
		ClickItem(moonSign);
		assertArrayEquals(new String[] {"Eve"}, shadowOf(main).getNextStartedActivity().getStringArrayExtra("List"));
	}
}
