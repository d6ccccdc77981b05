/*
 * Base for the Robolectric tests that walk the app from screen to screen. Start builds an activity
 * through its full start-up and keeps its controller. Follow starts the intent the previous
 * activity launched, and Return hands back a finished activity's result, so tests chain Start,
 * Follow and Return as the platform would. The static helpers click, type and read views and
 * dialogs, each running the main looper afterwards so that posted work is done before the next
 * assertion.
 */
package com.pelnedor.AstroLab.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnedor.AstroLab.base.Services.cFileManager;
import com.pelnedor.AstroLab.base.UI.NameList_activity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's activities as Android would hand them on to each other, and destroys them after
 * each test so that no chart thread keeps drawing.
 */
public abstract class AppRun {

	/**
	 * Every activity started through Start, so the after-test step can end each one.
	 */
	private final List<ActivityController<? extends Activity>> mControllers = new ArrayList<ActivityController<? extends Activity>>();

	protected <T extends Activity> T Start(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
		mControllers.add(controller);
		return controller.get();
	}

	/**
	 * Starts the activity that from asked for last, which must be of the expected class.
	 */
	protected <T extends Activity> T Follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails the test if the launched component is not of the expected class; it also fails
		// here if nothing was started, since next is then null.
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Start(expected, next);
	}

	/**
	 * Hands the result that from finished with back to the activity that started it.
	 */
	protected void Return(Activity from, Activity to) {
		// from's starting intent tells the receiving shadow which request the result answers.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		Idle();
	}

	protected NameList_activity OpenNameList(Main_activity main) {
		shadowOf(main).clickMenuItem(R.id.menu_name_list);
		return Follow(main, NameList_activity.class);
	}

	protected static View Row(NameList_activity list, int position) {
		ListView view = list.getListView();
		// A null convertView makes the adapter build a fresh row, which is the view read here, not
		// the one on screen.
		return view.getAdapter().getView(position, null, view);
	}

	protected static void Tap(NameList_activity list, int position) {
		ListView view = list.getListView();
		// The row's position is also passed as its id.
		view.performItemClick(Row(list, position), position, position);
		Idle();
	}

	protected static void Idle() {
		// Runs every task queued on the main looper, so a click has taken effect before the test
		// reads anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void Click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Idle();
	}

	protected static String Text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String Text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void ClickItem(int position) {
		// Picks an item of the most recent alert dialog, such as the choice that appears when a
		// name is tapped.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
		Idle();
	}

	protected static void ClickOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Idle();
	}

	protected static void SetDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Callers pass months 1 to 12, and the picker counts from 0.
		picker.updateDate(year, month - 1, day);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		Idle();
	}

	/**
	 * Types coordinates and UTC offset in the editor's manual dialog, from its menu, and confirms.
	 */
	protected static void TypeCoordinates(Activity editor, String latitude, String longitude, String hours, String minutes) {
		// Menu item id 1 opens the coordinates dialog, which is then the latest dialog.
		shadowOf(editor).clickMenuItem(1);
		Dialog coordinates = ShadowDialog.getLatestDialog();
		((EditText) coordinates.findViewById(R.id.latitude_edit)).setText(latitude);
		((EditText) coordinates.findViewById(R.id.longitude_edit)).setText(longitude);
		((EditText) coordinates.findViewById(R.id.h_offset_edit)).setText(hours);
		((EditText) coordinates.findViewById(R.id.m_offset_edit)).setText(minutes);
		ClickOk();
	}

	protected static cFileManager Files() {
		return new cFileManager(RuntimeEnvironment.getApplication());
	}

	/**
	 * Saves a chart as the editor does: local time, UTC offset in hours, place.
	 */
	protected static void Save(String name, boolean man, int day, int month, int year, int hour, int minute, float offset,
			double lat, double lon, String locality, String country) {
		// Written straight through cFileManager, with an empty value for the field between
		// locality and country.
		Files().SetName(name, man, day, month, year, hour, minute, offset, lat, lon, locality, "", country);
	}

	/**
	 * Paris, 15 June 1990 16:30 at UTC+2: Sun in Gemini in house IX trine the Ascendant in Libra,
	 * Moon in Pisces.
	 */
	protected static void SaveAda() {
		// Local 16:30 at UTC+2, which the title assertions expect as 14:30 UT.
		Save("Ada", false, 15, 6, 1990, 16, 30, 2, 48.8567, 2.3508, "Paris", "France");
	}

	@After
	public void DestroyActivities() {
		for (ActivityController<? extends Activity> controller : mControllers) {
			// Skips activities a test already destroyed and ends the rest in lifecycle order.
			if (!controller.get().isDestroyed())
				controller.pause().stop().destroy();
		}
	}
}
