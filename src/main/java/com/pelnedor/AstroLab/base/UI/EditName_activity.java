/*
 * Activity screen that enters or edits a named record of gender, date, local time, place and UTC
 * offset, then writes it through cFileManager. onCreate picks the mode from the "name" extra. An
 * empty name starts from the current clock and the device's last known location, reverse-geocoded
 * when a network is up. Any other name loads the stored entry. The date, time and place dialogs
 * write into shared fields (the date and time parts, lat, lon, the address strings and
 * timeoffset), and each change calls updateDisplay and updateUTCtime to refresh the views. The
 * compute button saves those fields and returns the name to the caller as the action of the result
 * intent.
 */
package com.pelnedor.AstroLab.base.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pelnedor.AstroLab.base.R;
import com.pelnedor.AstroLab.base.Services.cFileManager;
import com.pelnedor.AstroLab.base.Services.cTimeZone;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EditName_activity extends Activity {
	/**
	 * Ids for the managed dialogs opened with showDialog; onCreateDialog and onPrepareDialog
	 * switch on them, so they must stay distinct.
	 */
	private static final int DATE_DIALOG_ID = 0;
	private static final int TIME_DIALOG_ID = 1;
	private static final int MENU_LOCATION = Menu.FIRST;
	private static final int DIALOG_LOC_ENTRY = 2;
	private static final int DIALOG_COOR_ENTRY = 3;

	private AutoCompleteTextView mName;
	private RadioButton mMan;
	private RadioButton mWoman;
	private TextView mDateDisplay;
	private Button mPickDate;
	private TextView mTimeDisplay;
	private TextView mUTCDisplay;
	private Button mPickTime;
	private Button mPickLocation;
	private TextView mAddress;
	private Button mCompute;
	/**
	 * Assigned only in onCreateDialog for DIALOG_LOC_ENTRY, so it stays null until that dialog has
	 * been built once.
	 */
	private EditText LocationString;

	/**
	 * These four are assigned only when the coordinates dialog is first built.
	 */
	private EditText latitude_edit;
	private EditText longitude_edit;
	private EditText moffset_edit_h;
	private EditText moffset_edit_m;
	/**
	 * Hour and minute parts of the offset as shown in and read back from the coordinates dialog;
	 * on OK, timeoffset is rebuilt from them.
	 */
	private int h_offset;
	private int m_offset;

	private cFileManager FM;
	/**
	 * mMonth is kept 1 based (January is 1), unlike Calendar and DatePicker, so every handoff to
	 * or from them subtracts or adds one.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private boolean mGender;
	private int mHour;
	private int mMinute;
	/**
	 * UTC offset of the entered local time in hours, fractional for half or quarter hours; it is
	 * saved with the entry.
	 */
	private float timeoffset;
	/**
	 * Both are 0 until a last known location, a stored entry or a dialog sets them.
	 */
	private double lat = 0;
	private double lon = 0;
	private String sCountryName;
	private String sCountryCode;
	private String sLocality;
	private String sAdminArea;
	private Geocoder gc;
	/**
	 * Starts as US and is replaced by an English locale for the found country; in this code it is
	 * only written into a debug log.
	 */
	private Locale lFoundLocale = Locale.US;
	private cTimeZone tz;

	/**
	 * Left-pads to two digits for display: 7 gives "07", 12 stays "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			mYear = year;
			// The picker's month is 0 based, so one is added to keep mMonth 1 based.
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			updateDisplay();
			// true recomputes the offset from the place's zone for the new date, so a date on the
			// other side of a daylight saving change gets the other offset.
			updateUTCtime(true);
		}
	};

	// the callback received when the user "sets" the time in the dialog
	private TimePickerDialog.OnTimeSetListener mTimeSetListener =
			new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay();
			// false keeps the current offset; only the shown hour and minute change.
			updateUTCtime(false);
		}
	};

	private View.OnClickListener radio_listener = new View.OnClickListener() {
		public void onClick(View v) {
			// Perform action on clicks, depending on whether it's now checked

			RadioButton gender = (RadioButton) v;

			// Any other button, here radio_woman, clears the flag.
			if (gender.getId() == R.id.radio_man) {

				mGender = true;
			} else {
				mGender = false;
			}
		}
	};

	/**
	 * True when the activity was opened on an existing name; it changes the button label and the
	 * result code sent back.
	 */
	private boolean Modification = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.input_view);
		// Must follow setContentView, since the views are looked up in the input_view layout.
		findAllViewsById();

		tz = new cTimeZone(getApplicationContext());
		gc = new Geocoder(this);
		FM = new cFileManager(getApplicationContext());

		String Name = getIntent().getStringExtra("name");
		// An empty name means a new entry; any other value is taken as the name of a stored entry
		// to edit.
		if (Name.compareTo("") == 0) {
			// get the current date
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			// Calendar months are 0 based while mMonth is kept 1 based.
			mMonth = c.get(Calendar.MONTH)+1;
			mDay = c.get(Calendar.DAY_OF_MONTH);
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);

			// check connectivity or search for the current location
			NetworkInfo activenetwork = getActiveNetwork();
			// Acquire a reference to the system Location Manager
			LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			// The provider list is only logged for debugging.
			List<String> providers = locationManager.getAllProviders();

			int i =0;
			for(String provider : providers) {
				i++;
				Log.d("last known position","provider "+i+" : "+provider);
			}

			Criteria criteria = new Criteria();
			// With an empty Criteria and enabledOnly false, the provider is chosen among all
			// providers, enabled or not. A null result skips the lookup, and lat and lon stay 0.
			String bestProvider = locationManager.getBestProvider(criteria, false);
			Log.d("last known position","bestProvider :"+bestProvider);


			if(bestProvider!= null){
				// Only the cached position is read and no location update is requested, so a null
				// here leaves the place empty.
				Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);

				if (lastKnownLocation!=null) {
					lat = lastKnownLocation.getLatitude();
					lon = lastKnownLocation.getLongitude();


					if (activenetwork != null) {
						List<Address> foundAdresses;
						try {
							// Reverse geocoding needs the network, so it is tried only when an
							// active network was found, asking for a single result.
							foundAdresses = gc.getFromLocation(lat, lon, 1);

							if (foundAdresses.size() == 1) {
								Address x = foundAdresses.get(0);

								sCountryName = x.getCountryName();
								sCountryCode = x.getCountryCode();
								sLocality = x.getLocality();
								sAdminArea = x.getAdminArea();
								// Built from the found country code; it is only used later in a
								// log line.
								lFoundLocale = new Locale("en", sCountryCode);


							} else {
								Toast.makeText(getBaseContext(),
										getResources().getString(
												R.string.get_location_error),
												Toast.LENGTH_SHORT).show();
							}
						} catch (IOException e) {

							Toast.makeText(getBaseContext(),
									getResources().getString(
											R.string.get_location_error),
											Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					} else {

						// no data connection
						String ConnectivityTitle = getResources().getString(R.string.warning);
						String ConnectivityText = getResources().getString(R.string.no_connectivity);
						new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(ConnectivityTitle)
						.setMessage(ConnectivityText)
						.setPositiveButton(
								"OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
					}
				} else {
					Toast.makeText(getBaseContext(),
							getResources().getString(
									R.string.get_last_location_error),
									Toast.LENGTH_SHORT).show();

				}
			} 
		} else {
			// In edit mode the name is put into the view before UpdateFromFile, which reads it
			// back from there to look up the entry.
			Modification = true;
			mCompute.setText(R.string.compute_button_modification);
			mName.setText(Name);
			UpdateFromFile();
		}

		mWoman.setChecked(true);

		mMan.setOnClickListener(radio_listener);
		mWoman.setOnClickListener(radio_listener);

		// add a click listener to the button
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		// add a click listener to the button
		mPickTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
			}
		});

		// display the current date 
		updateDisplay();
		// Runs in both modes. With a network, the offset is recomputed from the zone of lat and
		// lon at the shown date. Without one, timeoffset keeps its value: 0 for a new entry, or
		// the stored offset when editing.
		updateUTCtime(true);

		// activate the setLLocation Button      
		mPickLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a network a place cannot be searched by name, so the manual coordinates
				// dialog opens instead.
				if (getActiveNetwork() != null) {
					showDialog(DIALOG_LOC_ENTRY);
				} else {
					Toast.makeText(
							getBaseContext(),
							getResources().getString(
									R.string.no_network_available),
									Toast.LENGTH_LONG).show();
					showDialog(DIALOG_COOR_ENTRY);
				}
			}
		});


		// add a click listener to the button
		mCompute.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				String sName = mName.getText().toString();

				if (sName.compareTo("") != 0) {
					// The saved offset is the one already held (false), not a fresh lookup. When
					// SetName returns false the activity stays open with a toast.
					if (FM.SetName(sName, mGender, mDay, mMonth, mYear, mHour,
							mMinute, ComputeTimeOffset(false), lat,
							lon, sLocality, sAdminArea, sCountryName)) {

						Log.d(this.getClass().getSimpleName(),
								"send result to launcher activity :" + sName);
						// go back to the main activity and start the new name
						if (!Modification) {
							// A new name is returned with RESULT_OK and an edited one with
							// RESULT_CANCELED, both carrying the name as the intent action; the
							// result code marks the two cases.
							setResult(RESULT_OK,
									new Intent().setAction(sName));
						} else {
							setResult(RESULT_CANCELED,
									new Intent().setAction(sName));
						}
						finish();
					} else {
						Toast.makeText(getBaseContext(),
								"unable to write file", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(getBaseContext(), "Enter a name",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private NetworkInfo getActiveNetwork() {
		// test the connectivity
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when no network is active; the callers here treat null as offline.
		return connectivityManager.getActiveNetworkInfo();
	}

	/**
	 * Returns the UTC offset in hours. With fromTZ true and a network, it asks tz for a zone name,
	 * sets a Calendar in that zone to the shown date and time, and stores that zone's offset at
	 * that instant, daylight saving included, in timeoffset. In every other case it returns the
	 * held timeoffset unchanged.
	 */
	private float ComputeTimeOffset(boolean fromTZ) {
		float LocaleTimeOffset;
		
		if(fromTZ){
			if (getActiveNetwork() != null) {

				if (this.sCountryCode == null) {
					// A missing country code falls back to "FR" so GetTimeZoneName gets a non-null
					// code; the value is also kept in the field.
					this.sCountryCode = "FR";
				}

				// The int casts drop the fraction of the coordinates: 48.85 becomes 48 and -3.9
				// becomes -3.
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(tz.GetTimeZoneName(sCountryCode,(int) this.lat,(int) this.lon)));    

				// mMonth is 1 based, Calendar months are 0 based
				cal.set(mYear, mMonth - 1, mDay, mHour, mMinute);

				// debug
				Log.d("Compute time offset", "date: " + cal.get(Calendar.DATE)
						+ cal.get(Calendar.MONTH) + cal.get(Calendar.YEAR));
				Log.d("Compute time offset", " Time : " + cal.get(Calendar.HOUR_OF_DAY)
						+ ":" + cal.get(Calendar.MINUTE));

				// read the time offset
				long time = cal.getTimeInMillis();
				TimeZone zone = cal.getTimeZone();
				// add the daylight saving time offset
				LocaleTimeOffset = (float) (zone.getOffset(time)/60.0/60.0/1000.0);

				Log.d("Compute time offset", "offset en heures: " + LocaleTimeOffset);



				// Stored so that later calls with false, and the save, reuse this offset.
				this.timeoffset = LocaleTimeOffset;

			} else {

				LocaleTimeOffset = timeoffset;

			}
		} else {
			LocaleTimeOffset = timeoffset;
		}
		return LocaleTimeOffset;
	}


	private void findAllViewsById() {
		mName = (AutoCompleteTextView) findViewById(R.id.NameEntry);
		mMan = (RadioButton) findViewById(R.id.radio_man);
		mWoman = (RadioButton) findViewById(R.id.radio_woman);
		mDateDisplay = (TextView) findViewById(R.id.dateDisplay);
		mPickDate = (Button) findViewById(R.id.pickDate);
		mTimeDisplay = (TextView) findViewById(R.id.timeDisplay);
		mUTCDisplay = (TextView) findViewById(R.id.UTCDisplay);
		mPickTime = (Button) findViewById(R.id.pickTime);
		mPickLocation = (Button) findViewById(R.id.SetLocation);	
		mAddress = (TextView) findViewById(R.id.Address);
		mCompute = (Button) findViewById(R.id.Compute);
	}

	/**
	 * Loads the stored entry for the name in the name view. If FM has none, the fields keep their
	 * values and nothing is redrawn.
	 */
	private void UpdateFromFile() {
		String sName = mName.getText().toString();
		if (FM.GetNameEntry(sName) != null) {

			cFileManager.NameEntry entry = FM.GetNameEntry(sName);

			mGender = entry.isGender();

			mDay = entry.getDay();
			mMonth = entry.getMonth();
			mYear = entry.getYear();
			// The time is read from FM as hours with a fraction, not from the entry: 14.25 gives
			// 14 h and 15 min.
			float time = FM.GetLocalTime();
			mHour = (int) Math.floor(time);
			mMinute = (int) Math.round((time - Math.floor(time)) * 60.0);


			timeoffset = entry.getOffset();
			lat = entry.getLat();
			lon = entry.getLon();
			sLocality = entry.getLocality();
			sAdminArea = entry.getAdmin();
			sCountryName = entry.getCountry();	
			// The entry holds no country code: with a network it is found again at the stored
			// coordinates, so that the offset is taken from the zone of the chart's own place.
			if (getActiveNetwork() != null) {
				try {
					List<Address> foundAdresses = gc.getFromLocation(lat, lon, 1);
					if (foundAdresses.size() == 1) {
						sCountryCode = foundAdresses.get(0).getCountryCode();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}


			// false shows the stored offset here; the later updateUTCtime(true) in onCreate may
			// replace it when a network is up.
			updateDisplay();
			updateUTCtime(false);

		}
	}

	/**
	 * Copies the shared fields into the views. The date is day/month/year without padding, such as
	 * 3/7/1980, while the time is padded, such as 09:05.
	 */
	private void updateDisplay() {

		if (mGender) {
			mMan.setChecked(true);
		} else {
			mWoman.setChecked(true);
		}

		mDateDisplay.setText(
				new StringBuilder()
				.append(mDay).append("/")
				.append(mMonth).append("/")
				.append(mYear).append(" "));

		mTimeDisplay.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));

		// Only sLocality is tested; admin area and country are appended as they are.
		if (this.sLocality == null) {
			mAddress.setText("No address defined");
		} else {
			mAddress.setText(new StringBuilder().append(sLocality)
					.append(", ").append(sAdminArea)
					.append(", ").append(sCountryName));
		}
	}

	/**
	 * Formats the offset as sign, hours, colon and two-digit minutes: 2.0 gives "+2:00" and 5.75
	 * gives "+5:45". A negative hour carries its own minus sign, so only a non-negative one gets a
	 * plus.
	 */
	private void updateUTCtime(boolean fromTZ) {
		float LocaleTimeOffset = ComputeTimeOffset(fromTZ);

		double offset_minutes = (LocaleTimeOffset - Math
				.floor(LocaleTimeOffset)) * 60.0;
		int offset_h = (int) Math.floor(LocaleTimeOffset);
		int offset_m = (int) Math.floor(offset_minutes);

		if (offset_h < 0) {
			mUTCDisplay.setText(new StringBuilder().append(offset_h)
					.append(":").append(pad(offset_m)));
		} else {
			mUTCDisplay.setText(new StringBuilder().append("+" + offset_h)
					.append(":").append(pad(offset_m)));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single entry that opens the manual coordinates dialog.
		super.onCreateOptionsMenu(menu);

		// ajout du menu
		menu.add(0, MENU_LOCATION, 0,
				getResources().getString(R.string.coor_item)).setIcon(
						android.R.drawable.ic_menu_edit);

		return true;

	}

	// lorsque le menu est activé
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items other than MENU_LOCATION return false so the default handling runs.
		switch (item.getItemId()) {
		case MENU_LOCATION:
			showDialog(DIALOG_COOR_ENTRY);
			return true;
		}
		return false;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Runs before every showing of a managed dialog, after onCreateDialog has built it once.
		// The edit fields therefore exist already and are refilled with the current place and
		// offset each time.
		switch (id) {

		case DIALOG_LOC_ENTRY:
			// A null locality leaves whatever text the field last held.
			if (this.sLocality != null) {
				LocationString.setText(this.sLocality);
			}
			break;

		case DIALOG_COOR_ENTRY:
			latitude_edit.setText(new StringBuilder().append(this.lat));
			longitude_edit.setText(new StringBuilder().append(this.lon));

			double offset_minutes = (this.timeoffset - Math
					.floor(this.timeoffset)) * 60.0;
			// The hour field is the floor and the minutes come from the fractional part, as in the
			// UTC display, so that OK gives the same offset back: 5.5 is 5 and 30, -3.5 is -4 and 30.
			h_offset = (int) Math.floor(this.timeoffset);
			m_offset = (int) Math.round(offset_minutes);

			moffset_edit_h.setText(new StringBuilder().append(this.h_offset));
			moffset_edit_m.setText(new StringBuilder().append(pad(this.m_offset)));
			break;
		} // switch (id)
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds each managed dialog the first time its id is shown, after which the instance is
		// reused. State that must change per showing is therefore set in onPrepareDialog.
		switch (id) {
		case DATE_DIALOG_ID:
			// The picker wants a 0-based month, hence mMonth minus one.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth-1, mDay);
		case TIME_DIALOG_ID:
			// true selects a 24-hour clock, matching the HH:MM display.
			return new TimePickerDialog(this,mTimeSetListener, mHour, mMinute, true);

		case DIALOG_LOC_ENTRY:
			LayoutInflater factory = LayoutInflater.from(this);

			final View locEntryView = factory.inflate(
					R.layout.dialog_google_localization, null);
			// Kept in a field so onPrepareDialog and the OK listener reach the same view.
			LocationString = (EditText) locEntryView
					.findViewById(R.id.LocationEntry);

			if (this.sLocality != null) {
				LocationString.setText(this.sLocality);
			}

			return new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_menu_compass)
			.setTitle(R.string.localization_title).setView(locEntryView)
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {

					// get the string
					String sLocation = LocationString.getText()
							.toString();
							try {
								// Up to two matches are asked for only to tell a unique name from
								// an ambiguous one; the first match is used either way.
								List<Address> foundAdresses = gc
										.getFromLocationName(
												sLocation,
												2);

								if (foundAdresses.size() == 0) {
									Toast.makeText(
											getBaseContext(),
											"No address found",
											Toast.LENGTH_SHORT)
											.show();
								} else {
									Address x = foundAdresses
											.get(0);

									lat = x.getLatitude();
									lon = x.getLongitude();
									sCountryName = x
											.getCountryName();
									sLocality = x.getLocality();
									sAdminArea = x.getAdminArea();
									sCountryCode = x
											.getCountryCode();

									Log.d("first address found",
											"address: " + lat
											+ " " + lon + " "
											+ sCountryName + " "
											+ sLocality + " "
											+ String.valueOf(lFoundLocale));

									if (foundAdresses.size() > 1) {
										// The toast formats the locality and the value of
										// ComputeTimeOffset(true), which also stores that offset
										// in timeoffset before updateUTCtime(true) recomputes it
										// below.
										Toast.makeText(
												getBaseContext(),
												getResources()
												.getString(
														R.string.got_multiple_location,
														sLocality,
														ComputeTimeOffset(true)),
														Toast.LENGTH_LONG)
														.show();
									} else {
										Toast.makeText(
												getBaseContext(),
												new StringBuilder()
												.append(getResources()
														.getString(
																R.string.got_location,
																sLocality,
																ComputeTimeOffset(true))),
																Toast.LENGTH_LONG)
																.show();
									}

									updateDisplay();
									updateUTCtime(true);
								}

							} catch (IOException e) {

								// Geocoder network or service failures arrive as IOException. The
								// message is shown and the place is left as it was.
								Toast.makeText(
										getBaseContext(),
										e.getMessage(),
										Toast.LENGTH_LONG)
										.show();
							}
				}
			})
			.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
				}
			}).create();

		case DIALOG_COOR_ENTRY:
			LayoutInflater factory2 = LayoutInflater.from(this);

			final View coorEntryView = factory2.inflate(
					R.layout.dialog_manual_localization, null);
			// The four edit views are held in fields because onPrepareDialog fills them before
			// each showing and the OK listener reads them.
			latitude_edit = (EditText) coorEntryView
					.findViewById(R.id.latitude_edit);
			longitude_edit = (EditText) coorEntryView
					.findViewById(R.id.longitude_edit);
			moffset_edit_h = (EditText) coorEntryView
					.findViewById(R.id.h_offset_edit);
			moffset_edit_m = (EditText) coorEntryView
					.findViewById(R.id.m_offset_edit);

			return new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_menu_compass)
			.setTitle(R.string.localization_title).setView(coorEntryView)
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {

					// An empty field counts as zero. A number that does not parse, such as a lone sign
					// or dot, is refused with a message and the place stays as it was.
					double previousLat = lat, previousLon = lon;
					try {
						if (latitude_edit.getText().toString()
								.compareTo("") == 0) {
							lat = 0;
						} else {
							lat = Double.parseDouble(latitude_edit.getText()
									.toString());
						}

						if (longitude_edit.getText().toString()
								.compareTo("") == 0) {
							lon = 0;
						} else {
							lon = Double.parseDouble(longitude_edit
									.getText().toString());
						}

						if (moffset_edit_h.getText().toString()
								.compareTo("") == 0) {
							h_offset = 0;
						} else {
							h_offset = Integer.parseInt(moffset_edit_h
									.getText().toString());
						}

						if (moffset_edit_m.getText().toString()
								.compareTo("") == 0) {
							m_offset = 0;
						} else {
							m_offset = Integer.parseInt(moffset_edit_m
									.getText().toString());
						}
					} catch (NumberFormatException e) {
						lat = previousLat;
						lon = previousLon;
						Toast.makeText(getBaseContext(), "Invalid number",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// Rebuilds hours from the two fields: 9 and 45 give 9.75, and -10 and 30 give
					// -9.5.
					timeoffset = h_offset + ((float) m_offset) / 60;

					if (getActiveNetwork() != null) {
						List<Address> foundAdresses;
						try {
							// With a network, the typed coordinates are reverse-geocoded to
							// refresh the address strings. Offline, lat and lon change but the old
							// address text stays.
							foundAdresses = gc.getFromLocation(lat,lon, 2);
							if (foundAdresses.size() == 0) {
								Toast.makeText(getBaseContext(),
										"No address found",
										Toast.LENGTH_SHORT).show();
							} else {
								Address x = foundAdresses.get(0);

								sCountryCode = x
										.getCountryCode();
								sCountryName = x.getCountryName();
								sLocality = x.getLocality();
								sAdminArea = x.getAdminArea();

								Log.d("first address found",
										"address: " + lat + " "
												+ lon + " "
												+ sCountryName + " "
												+ sLocality);

								updateDisplay();	
							}
						} catch (IOException e) {
							Toast.makeText(
									getBaseContext(),
									e.getMessage(),
									Toast.LENGTH_LONG)
									.show();
						}

					}

					// false shows the typed offset as entered instead of replacing it with the
					// zone's offset.
					updateUTCtime(false);

				}
			})
			.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
				}
			}).create();
		}
		// Ids not handled above give no dialog.
		return null;
	}

}
