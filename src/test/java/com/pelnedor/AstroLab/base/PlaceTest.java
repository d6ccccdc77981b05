/*
 * Robolectric tests of the place lookup in EditName_activity. A name typed into the location
 * dialog, or typed coordinates, is resolved to an address, and the UTC offset shown depends on
 * both the place and the date. OpenNewChart goes from Main_activity through the name list to a new
 * chart with a name and a date, because the offset needs a date. LookUp then drives the location
 * dialog, and the last good lookup is what Compute saves.
 */
package com.pelnedor.AstroLab.base;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pelnedor.AstroLab.base.Services.cFileManager;
import com.pelnedor.AstroLab.base.UI.EditName_activity;
import com.pelnedor.AstroLab.base.UI.NameList_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The place of birth, looked up through the geocoder (the stand-in in stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceTest extends AppRun {

	/**
	 * List item 0 opens a blank chart editor. The date is set before any lookup so that the offset
	 * has a date to work from.
	 */
	private EditName_activity OpenNewChart() {
		NameList_activity list = OpenNameList(Start(Main_activity.class, null));
		Tap(list, 0);
		EditName_activity edit = Follow(list, EditName_activity.class);
		((EditText) edit.findViewById(R.id.NameEntry)).setText("Ada");
		Click(edit, R.id.pickDate);
		SetDate(1990, 6, 15);
		return edit;
	}

	private static void LookUp(EditName_activity edit, String place) {
		Click(edit, R.id.SetLocation);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.LocationEntry)).setText(place);
		ClickOk();
	}

	@Test
	public void APlaceFoundByNameGivesAddressCoordinatesAndTheOffsetOfItsCountry() {
		EditName_activity edit = OpenNewChart();
		LookUp(edit, "new york");
		assertEquals("New York found, UTC offset -4.00 h", ShadowToast.getTextOfLatestToast());
		assertEquals("New York, New York, United States", Text(edit, R.id.Address));
		assertEquals("-4:00", Text(edit, R.id.UTCDisplay));
		// two places of that name: the first is taken
		LookUp(edit, "Paris");
		assertEquals("Several places found, Paris taken, UTC offset 2.00 h", ShadowToast.getTextOfLatestToast());
		LookUp(edit, "Atlantis");
		assertEquals("No address found", ShadowToast.getTextOfLatestToast());
		// A failed lookup leaves the previous address in place, so the saved chart keeps Paris's
		// coordinates and offset.
		assertEquals("Paris, Ile-de-France, France", Text(edit, R.id.Address));
		Click(edit, R.id.Compute);
		// Compute saves the chart, and the stored entry holds the latitude, longitude, offset and
		// admin area from the last good lookup.
		cFileManager.NameEntry saved = Files().GetNameEntry("Ada");
		assertEquals(48.8567, saved.getLat(), 0);
		assertEquals(2.3508, saved.getLon(), 0);
		assertEquals(2f, saved.getOffset(), 0);
		assertEquals("Ile-de-France", saved.getAdmin());
	}

	@Test
	public void ACountryOfSeveralZonesGivesTheZoneOfItsMainCity() {
		EditName_activity edit = OpenNewChart();
		Click(edit, R.id.pickDate);
		// Each date is set before its lookup and falls outside the place's summer time, so each
		// offset shown is the standard offset of the main city's zone.
		SetDate(1985, 1, 15);
		LookUp(edit, "Montreal");
		assertEquals("-5:00", Text(edit, R.id.UTCDisplay));
		Click(edit, R.id.pickDate);
		SetDate(1985, 7, 15);
		LookUp(edit, "Sydney");
		assertEquals("+10:00", Text(edit, R.id.UTCDisplay));
	}

	@Test
	public void TypedCoordinatesAreNamedAfterTheNearestPlace() {
		EditName_activity edit = OpenNewChart();
		TypeCoordinates(edit, "45.9", "4.6", "2", "0");
		assertEquals("Lyon, Auvergne-Rhone-Alpes, France", Text(edit, R.id.Address));
		assertEquals("+2:00", Text(edit, R.id.UTCDisplay));
		// a US place on the edge of a longitude band gets that band's zone at the next date set
		TypeCoordinates(edit, "39.74", "-105", "0", "0");
		assertEquals("Denver, Colorado, United States", Text(edit, R.id.Address));
		Click(edit, R.id.pickDate);
		SetDate(1990, 1, 15);
		// Setting the date again recomputes the offset for the place already chosen.
		assertEquals("-7:00", Text(edit, R.id.UTCDisplay));
	}
}
