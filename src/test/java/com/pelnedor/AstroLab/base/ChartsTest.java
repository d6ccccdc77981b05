/*
 * Drives the saved-chart screens end to end and checks both what they show and what cFileManager
 * stored. Each test saves entries directly or through the editor, opens the name list from
 * Main_activity's menu, and moves on with AppRun's Tap, ClickItem, Follow and Return. In the list,
 * row 0 is the New chart entry and saved names follow alphabetically. Tapping a name opens a
 * dialog whose items 0, 1 and 2 select, modify and delete. Results come back through Return, so
 * the list or the main screen refreshes as it would after a real activity result.
 */
package com.pelnedor.AstroLab.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelnedor.AstroLab.base.Services.cFileManager;
import com.pelnedor.AstroLab.base.UI.EditName_activity;
import com.pelnedor.AstroLab.base.UI.NameList_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The saved charts, from Main_activity's menu as a user goes: the name list, the editor, and a
 * chart chosen back in Main_activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest extends AppRun {

	/**
	 * Set by OpenNameList so that tests can return a selection to it.
	 */
	private Main_activity mMain;

	private NameList_activity OpenNameList() {
		mMain = Start(Main_activity.class, null);
		return OpenNameList(mMain);
	}

	private static boolean LongPress(NameList_activity list, int position) {
		ListView view = list.getListView();
		// Calls the listener directly; the boolean tells whether the press was taken.
		return view.getOnItemLongClickListener().onItemLongClick(view, Row(list, position), position, position);
	}

	private static int IconColor(View row) {
		// Samples pixel (16, 16) of the row's icon bitmap as its colour.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable()).getBitmap().getPixel(16, 16);
	}

	private static void SetTime(int hour, int minute) {
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		Idle();
	}

	@Test
	public void NameListShowsNewChartThenTheNamesWithTheirIcons() {
		// Years are counted back from the current year, so the ages 30, 8, 0 and 80 hold whenever
		// the test runs.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		Save("Zoe", false, 1, 2, year - 30, 8, 0, 1, 48.85, 2.35, "Paris", "France");
		Save("Adam", true, 1, 2, year - 8, 8, 0, 1, 48.85, 2.35, "Paris", "France");
		Save("Mia", false, 1, 2, year, 8, 0, 1, 48.85, 2.35, "Paris", "France");
		Save("Joe", true, 1, 2, year - 80, 8, 0, 1, 48.85, 2.35, "Paris", "France");
		NameList_activity list = OpenNameList();
		// Four names plus the New chart row.
		assertEquals(5, list.getListView().getAdapter().getCount());
		assertEquals("New chart", Text(Row(list, 0), R.id.text));
		String[] names = new String[4];
		for (int i = 1; i < 5; i++) names[i - 1] = Text(Row(list, i), R.id.text);
		// Listed by name, not in the order they were saved.
		assertEquals(Arrays.asList("Adam", "Joe", "Mia", "Zoe"), Arrays.asList(names));
		// unknown grey, boy light blue, grandpa dark blue, baby yellow, woman pink
		int[] colors = {0xff969696, 0xff64aaff, 0xff142878, 0xfffad23c, 0xffe650a0};
		for (int i = 0; i < 5; i++) assertEquals("row " + i, colors[i], IconColor(Row(list, i)));
	}

	@Test
	public void NewChartIsSavedWithManualCoordinatesAndListed() {
		NameList_activity list = OpenNameList();
		// Row 0 opens the editor for a new chart.
		Tap(list, 0);
		EditName_activity edit = Follow(list, EditName_activity.class);
		((EditText) edit.findViewById(R.id.NameEntry)).setText("Ada");
		Click(edit, R.id.radio_man);
		Click(edit, R.id.pickDate);
		SetDate(1990, 6, 15);
		Click(edit, R.id.pickTime);
		SetTime(16, 30);
		// The date display ends with a space.
		assertEquals("15/6/1990 ", Text(edit, R.id.dateDisplay));
		assertEquals("16:30", Text(edit, R.id.timeDisplay));
		// a lone sign is refused and changes nothing
		TypeCoordinates(edit, "10.5", "-", "2", "30");
		assertEquals("Invalid number", ShadowToast.getTextOfLatestToast());
		// out at sea: no place is named, the coordinates and offset stay
		TypeCoordinates(edit, "10.5", "-30.25", "2", "30");
		assertEquals("No address found", ShadowToast.getTextOfLatestToast());
		// Typing 2 hours and 30 minutes shows +2:30, which is saved as 2.5.
		assertEquals("+2:30", Text(edit, R.id.UTCDisplay));
		Click(edit, R.id.Compute);
		// Compute saves the chart and finishes with RESULT_OK; Return then makes the list reload
		// and show the new name in row 1.
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Return(edit, list);
		assertEquals("Ada", Text(Row(list, 1), R.id.text));
		cFileManager.NameEntry saved = Files().GetNameEntry("Ada");
		assertTrue(saved.isGender());
		assertEquals(16, saved.getHour());
		assertEquals(30, saved.getMinute());
		assertEquals(2.5f, saved.getOffset(), 0);
		assertEquals(10.5, saved.getLat(), 0);
		assertEquals(-30.25, saved.getLon(), 0);
	}

	@Test
	public void AnEmptyNameIsRefusedAndNothingSaved() {
		NameList_activity list = OpenNameList();
		Tap(list, 0);
		EditName_activity edit = Follow(list, EditName_activity.class);
		Click(edit, R.id.Compute);
		assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
		// The editor stays open and no name reaches the file.
		assertFalse(edit.isFinishing());
		assertEquals(0, Files().GetNameList().length);
	}

	@Test
	public void TheUtcOffsetFollowsTheCountryTimeZoneAtTheBirthDate() {
		NameList_activity list = OpenNameList();
		Tap(list, 0);
		EditName_activity edit = Follow(list, EditName_activity.class);
		// no country known yet: the editor takes France's zone
		Click(edit, R.id.pickDate);
		SetDate(1990, 6, 15);
		// The same zone gives +2 in summer and +1 in winter, chosen by the date picked.
		assertEquals("+2:00", Text(edit, R.id.UTCDisplay));
		Click(edit, R.id.pickDate);
		SetDate(1990, 1, 15);
		assertEquals("+1:00", Text(edit, R.id.UTCDisplay));
	}

	@Test
	public void ModifyOpensTheEditorFilledAndReplacesTheEntry() {
		SaveAda();
		NameList_activity list = OpenNameList();
		Tap(list, 1);
		// Item 1 of the name dialog is modify.
		ClickItem(1);
		EditName_activity edit = Follow(list, EditName_activity.class);
		assertEquals("Ada", Text(edit, R.id.NameEntry));
		assertEquals("15/6/1990 ", Text(edit, R.id.dateDisplay));
		assertEquals("16:30", Text(edit, R.id.timeDisplay));
		assertEquals("+2:00", Text(edit, R.id.UTCDisplay));
		// Locality, the empty middle field and the country, joined with commas.
		assertEquals("Paris, , France", Text(edit, R.id.Address));
		assertEquals(edit.getString(R.string.compute_button_modification), Text(edit, R.id.Compute));
		Click(edit, R.id.pickTime);
		SetTime(9, 5);
		Click(edit, R.id.Compute);
		Return(edit, list);
		// Still one entry, because the edit replaced it under the same name.
		assertEquals(1, Files().GetNameList().length);
		cFileManager.NameEntry saved = Files().GetNameEntry("Ada");
		assertEquals(9, saved.getHour());
		assertEquals(5, saved.getMinute());
		assertEquals(2f, saved.getOffset(), 0);
		assertEquals("Paris", saved.getLocality());
	}

	@Test
	public void AMinuteAFloatDoesNotHoldStaysInTheTitleAndTheEditor() {
		Save("Lena", false, 21, 3, 1972, 5, 40, 1, 52.52, 13.405, "Berlin", "Germany");
		NameList_activity list = OpenNameList();
		Tap(list, 1);
		ClickItem(0);
		Return(list, mMain);
		// Saved at 05:40 with offset 1, so the title shows 04:40 UT.
		assertEquals("Lena, 21/3/1972 04:40 UT, Berlin, Germany", Text(mMain, R.id.NameDesc));
		list = OpenNameList(mMain);
		Tap(list, 1);
		ClickItem(1);
		EditName_activity edit = Follow(list, EditName_activity.class);
		// The editor shows the local time as saved, and saving again keeps minute 40.
		assertEquals("05:40", Text(edit, R.id.timeDisplay));
		Click(edit, R.id.Compute);
		assertEquals(40, Files().GetNameEntry("Lena").getMinute());
	}

	@Test
	public void AModifiedChartKeepsTheOffsetOfItsOwnPlace() {
		Save("Sam", true, 4, 7, 1980, 18, 20, -4, 40.7128, -74.006, "New York", "United States");
		NameList_activity list = OpenNameList();
		Tap(list, 1);
		ClickItem(1);
		EditName_activity edit = Follow(list, EditName_activity.class);
		// The stored -4 is shown when the editor opens.
		assertEquals("-4:00", Text(edit, R.id.UTCDisplay));
		Click(edit, R.id.Compute);
		Return(edit, list);
		// Saving without changes keeps -4.
		assertEquals(-4f, Files().GetNameEntry("Sam").getOffset(), 0);
		Tap(list, 1);
		ClickItem(1);
		edit = Follow(list, EditName_activity.class);
		Click(edit, R.id.pickDate);
		SetDate(1980, 1, 4);
		Click(edit, R.id.Compute);
		// Moving the date into winter makes the save work out the offset from the place again,
		// giving -5.
		assertEquals(-5f, Files().GetNameEntry("Sam").getOffset(), 0);
	}

	@Test
	public void TheCoordinatesDialogGivesBackAHalfHourOffset() throws Exception {
		Save("Ravi", true, 2, 10, 1985, 9, 15, 5.5f, 19.076, 72.8777, "Mumbai", "India");
		NameList_activity list = OpenNameList();
		Tap(list, 1);
		ClickItem(1);
		EditName_activity edit = Follow(list, EditName_activity.class);
		assertEquals("+5:30", Text(edit, R.id.UTCDisplay));
		shadowOf(edit).clickMenuItem(1);
		Dialog coordinates = ShadowDialog.getLatestDialog();
		// Android's showDialog fills the fields through onPrepareDialog(id, dialog, args), which
		// Robolectric's leaves out; 3 is the editor's coordinates dialog
		Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class, Bundle.class);
		prepare.setAccessible(true);
		prepare.invoke(edit, 3, coordinates, null);
		// An offset of 5.5 hours is split into 5 and 30.
		assertEquals("5", ((EditText) coordinates.findViewById(R.id.h_offset_edit)).getText().toString());
		assertEquals("30", ((EditText) coordinates.findViewById(R.id.m_offset_edit)).getText().toString());
		ClickOk();
		assertEquals("+5:30", Text(edit, R.id.UTCDisplay));
		Click(edit, R.id.Compute);
		assertEquals(5.5f, Files().GetNameEntry("Ravi").getOffset(), 0);
	}

	@Test
	public void DeleteRemovesTheEntryFromTheListAndTheFile() {
		SaveAda();
		Save("Bea", false, 15, 6, 1991, 16, 30, 2, 48.8567, 2.3508, "Paris", "France");
		NameList_activity list = OpenNameList();
		Tap(list, 1);
		// Item 2 deletes the entry.
		ClickItem(2);
		// The New chart row plus the one entry left.
		assertEquals(2, list.getListView().getAdapter().getCount());
		assertEquals("Bea", Text(Row(list, 1), R.id.text));
		assertEquals(Arrays.asList("Bea"), Arrays.asList(Files().GetNameList()));
	}

	@Test
	public void SelectShowsTheChosenChartInMain() {
		SaveAda();
		Save("Bob", true, 1, 1, 2000, 13, 0, 1, 10.5, 20.25, "", "");
		Save("Cy", true, 1, 1, 2000, 7, 0, -5, -33.5, -70.75, "", "");
		NameList_activity list = OpenNameList();
		Tap(list, 1);
		ClickItem(0);
		// Item 0 selects the entry and closes the list.
		assertTrue(list.isFinishing());
		Return(list, mMain);
		// Local 16:30 at UTC+2 is shown as 14:30 UT.
		assertEquals("Ada, 15/6/1990 14:30 UT, Paris, France", Text(mMain, R.id.NameDesc));
		assertEquals("Sun in Gemini\r\nAscendant in Libra", Text(mMain, R.id.NameDetailDesc));
		assertTrue(Text(mMain, R.id.SunPosition).startsWith("24\u00B013'"));
		assertEquals("IX", Text(mMain, R.id.SunHouse));
		String sun = Text(mMain, R.id.sun_text);
		// Accepts either of the two Gemini texts for the Sun.
		assertTrue(sun, sun.equals(mMain.getString(R.string.Sun_gem_m)) || sun.equals(mMain.getString(R.string.Sun_gem_w)));
		assertEquals(mMain.getString(R.string.Asc_lib), Text(mMain, R.id.asc_text));
		assertEquals(mMain.getString(R.string.moon_pis), Text(mMain, R.id.moon_text));

		// a long press picks at once, but not on the New chart row; without a place the title
		// gives the coordinates
		list = OpenNameList(mMain);
		// Row 0 does not take a long press, so the list stays open.
		assertFalse(LongPress(list, 0));
		assertFalse(list.isFinishing());
		LongPress(list, 2);
		Return(list, mMain);
		// 13:00 at UTC+1 is 12:00 UT; 20.25 east prints as 20E15 and 10.5 north as 10N30.
		assertEquals("Bob, 1/1/2000 12:00 UT, 20E15 10N30", Text(mMain, R.id.NameDesc));
		list = OpenNameList(mMain);
		LongPress(list, 3);
		Return(list, mMain);
		// 7:00 at UTC-5 is 12:00 UT; negative coordinates print with W and S, so -70.75 becomes
		// 70W45.
		assertEquals("Cy, 1/1/2000 12:00 UT, 70W45 33S30", Text(mMain, R.id.NameDesc));
	}
}
