/*
 * Shows an astrological chart on a three-page ViewFlipper: a sky map (page 0), a table of twelve
 * rows for the ten bodies from Sun to Pluto plus MC and Ascendant (page 1), and interpretation
 * texts (page 2). onCreate builds the first chart from the phone's current time, converted to UTC,
 * and its last known location. onActivityResult rebuilds the chart from a saved name entry picked
 * in NameList_activity. Each build fills a new ZodiaCompute, hands it to the ChartView's canvas
 * thread, and wraps it in a DisplayHelper that supplies every shown string and sign icon. Menu
 * items, D-pad keys and horizontal flings change pages, taps on table rows open
 * Planet_Info_activity through one shared intent, and a chain of dialogs drives a cChartSearch
 * whose matches reopen the name list.
 */
package com.pelnedor.AstroLab.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.pelnedor.AstroLab.base.Script.ZodiaCompute;
import com.pelnedor.AstroLab.base.Services.cChartSearch;
import com.pelnedor.AstroLab.base.Services.cFileManager;
import com.pelnedor.AstroLab.base.Services.cPrefsManager;
import com.pelnedor.AstroLab.base.UI.ChartView;
import com.pelnedor.AstroLab.base.UI.DisplayHelper;
import com.pelnedor.AstroLab.base.UI.NameList_activity;
import com.pelnedor.AstroLab.base.UI.Planet_Info_activity;
import com.pelnedor.AstroLab.base.UI.Preferences_activity;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class Main_activity extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Used by the search dialogs; it stays null until a search is started from the menu or the
	 * search key.
	 */
	private cChartSearch CS;
	/**
	 * The on-screen positions of these rows decide which row a touch falls in; see GetRawY.
	 */
	private TableRow SunRow, MoonRow,MercRow, VenuRow, MarsRow, JupiRow, SatuRow,UranRow, NeptRow, PlutRow,McRow, AscRow;

	private TextView SunHouse,MoonHouse,MercHouse,VenuHouse,MarsHouse,JupiHouse,SatuHouse,UranHouse,NeptHouse,PlutHouse;
	private TextView SunPos,MoonPos,MercPos,VenuPos,MarsPos,JupiPos,SatuPos,UranPos,NeptPos,PlutPos,MCPos,AscPos;
	private ImageView SunSign,MoonSign,MercSign,VenuSign,MarsSign,JupiSign,SatuSign,UranSign,NeptSign,PlutSign,MCSign,AscSign;
	private ZodiaCompute ZC;
	private	cFileManager FM;
	/**
	 * The month is 1-based here (Calendar's 0-based month plus one), and the date is moved by the
	 * hour corrections and CarryDay before it is used.
	 */
	private int iDay,iMonth, iYear;
	/**
	 * Hours as a fraction in UTC, so 12.5 means 12:30; after onCreate's conversion it can be
	 * negative or 24 and over.
	 */
	private float time;
	/**
	 * Stays empty until a pick arrives in onActivityResult; while it is empty, moving to the text
	 * page opens the name list.
	 */
	private String sName = "";
	private String sCountry = "";
	private String sLocality = "";
	private DisplayHelper DH;
	private ChartView.CanvasThread mCanvasThread;
	/**
	 * Carries the current chart's date, time and place to Planet_Info_activity; callers add the
	 * "planet" extra just before starting it, replacing the previous value.
	 */
	private	Intent intent;
	private TextView mNameDesc;
	private TextView mDetailNativeDesc, mSunInterp,mAscInterp,mMoonInterp;
	private GestureDetector gestureScanner;
	/**
	 * Pixel and pixel-per-second limits used by onFling, and the speed limit also used by the tap
	 * test in onTouchEvent.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;
	private static final int SWIPE_MAX_OFF_PATH = 400;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private ViewFlipper flipper;
	private ViewFlipper textFlipper;
	/**
	 * Fed only by onTouchEvent on the table page, and cleared after a tap opens a planet or after
	 * a fling.
	 */
	private VelocityTracker velocityTacker;
	private ChartView mChartView;
	private Menu mMenu;

	/**
	 * -1 means not chosen yet. planet1 is also the state of the PLANET_LIST dialog: at -1 a pick
	 * starts a new search, otherwise the pick becomes the second planet of an aspect search.
	 */
	private int planet1 = -1;
	private int planet2 = -1;
	private int AspectType = -1;	
	/**
	 * Request code for every NameList_activity launch, full list or search results, so each pick
	 * lands in the same onActivityResult branch.
	 */
	private static final int GET_CODE = 0;
	private static final int SEARCH_TYPE = 1;
	private Intent searchIntent;
	/**
	 * These are not dialog ids: the SEARCH_TYPE handler adds SIGN to the picked item index, so
	 * items 0, 1 and 2 map to 10, 11 and 12.
	 */
	private static final int SIGN = 10;
	private static final int HOUSE= 11;
	private static final int ASPECT = 12;
	

	/**
	 * Dialog ids passed to showDialog; SEARCH_TYPE fills the gap at 1.
	 */
	private static final int PLANET_LIST = 0;
	private static final int SIGN_LIST = 2;
	private static final int HOUSE_LIST = 3;
	private static final int ASPECT_LIST = 4;
	
	String[] houses= {"I","II","III","IV","V","VI","VII","VIII","IX","X","XI","XII"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// findAllViewsById needs the layout set on the line above, and every later step reads the
		// fields it fills.
		findAllViewsById();
		TextView free = (TextView)findViewById(R.id.free_text);
		// Lets the links inside the free text respond to taps.
		free.setMovementMethod(LinkMovementMethod.getInstance());

		//sets preference controller class
		cPrefsManager.SetContext(getApplicationContext());
		// cPrefsManager gets its context on the line above, before any of its reads.
		if (cPrefsManager.isFirstLaunched()){
			//enable aspect transparency when running version 1.5
			String CurVersion = cPrefsManager.GetCurrentVersion();
			// An exact string match, so only a version string equal to "1.5" turns the preference
			// on.
			if (CurVersion.compareTo("1.5")==0) cPrefsManager.SetPreference("aspect_transparency",true);

			String WelcomeTitle = getResources().getString(R.string.WelcomeTitle);
			CharSequence WelcomeText = getResources().getText(R.string.WelcomeText);
			// show() does not wait, so onCreate goes on computing the chart while the welcome
			// dialog is open.
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(WelcomeTitle)
			.setMessage(WelcomeText)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					//on version 1.5 open the name list right after the welcome dialog
					if (cPrefsManager.GetCurrentVersion().compareTo("1.5")==0) startActivityForResult(new Intent(Main_activity.this,NameList_activity.class).putExtra("ListType", "full"), GET_CODE);
				}

			})
			.show();


		}

		// The text flipper cycles on its own; the push-up animations apply to each change after
		// this.
		textFlipper.startFlipping();
		textFlipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_up_in));
		textFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_up_out));
		//gets chart canvas thread
		mCanvasThread = mChartView.getThread();

		// The activity is passed as the listener, so flings found by this detector call onFling
		// below.
		gestureScanner = new GestureDetector(this);
		velocityTacker = VelocityTracker.obtain();
		FM = new cFileManager(getApplicationContext());
		//start with the phone's current date/time and last known location
		Calendar c = Calendar.getInstance(); 
		iYear = c.get(Calendar.YEAR);
		// The +1 makes the month 1-based for ZodiaCompute and the title, while the getOffset call
		// below still takes Calendar's own 0-based month.
		iMonth = c.get(Calendar.MONTH)+1;
		iDay =  c.get(Calendar.DAY_OF_MONTH);

		// Seconds are dropped: only hour and minute feed the offset and the UTC time.
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int currentMin = c.get(Calendar.MINUTE);
		
		//timezone offset (including DST) for the current local time
		int iOffsetInMsec =  c.getTimeZone().getOffset(c.get(Calendar.ERA), iYear, c.get(Calendar.MONTH), iDay, c.get(Calendar.DAY_OF_WEEK), currentHour * 60 * 60 * 1000 + currentMin * 60 * 1000);
		// Zero stays when there is no provider or no last location, and the title then shows these
		// coordinates.
		double longitude =0.0;
		double latitude = 0.0;
		// Null when no network is active; geocoding is then skipped and the locality stays empty.
		NetworkInfo info = getActiveNetwork();
		Geocoder gc = new Geocoder(getApplicationContext());

		LocationManager locationManager =(LocationManager) getSystemService(LOCATION_SERVICE);
		// The provider list is only logged; the choice is made by getBestProvider.
		List<String> providers = locationManager.getAllProviders();
		int i = 0;
		for(String sProvider : providers){
			i++;
			Log.d("last known position", "provider "+i+" : "+ sProvider);
		}			
		Criteria criteria = new Criteria();
		// Passing false lets a disabled provider be chosen; its last known location is still read
		// and may be null.
		String bestProvider =  locationManager.getBestProvider(criteria, false);
		Log.d("last known position", "bestProvider :"+ (bestProvider ));
		
		if (bestProvider !=null ){
			Location loc =  locationManager.getLastKnownLocation(bestProvider);
			if (loc!=null){
				longitude = loc.getLongitude();
				latitude = loc.getLatitude();
				if(info !=null){
					try {
						List<Address> foundAdresses;
						// At most one address is asked for; an empty list shows the error toast
						// and leaves country and locality empty.
						foundAdresses = gc.getFromLocation(latitude, longitude, 1);
						if (foundAdresses.size() == 1 ){
							Address x = foundAdresses.get(0);
							sCountry = x.getCountryName();
							sLocality = x.getLocality();
						}else{
							Toast.makeText(getBaseContext(), getResources().getString(R.string.get_location_error), Toast.LENGTH_SHORT).show();
						}
					} catch (IOException e) {

						Toast.makeText(getBaseContext(), getResources().getString(R.string.get_location_error), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}


			}else{
				Toast.makeText(getBaseContext(), getResources().getString(R.string.get_last_location_error), Toast.LENGTH_SHORT).show();
			}
		}		
		
		// Local time minus the zone offset gives UTC in milliseconds: local 14:30 at +2h gives
		// 52,200,000 − 7,200,000 = 45,000,000.
		int msSinceMidnight = ((currentHour)*60*60*1000)+(currentMin*60*1000)-iOffsetInMsec;
		// 45,000,000 ms becomes 12.5 hours; local 01:00 at +2h gives −1.0.
		float UTC = msSinceMidnight / 60.0f / 60.0f/1000.0f;

		// Ceil leaves a negative remainder: for 12.5, hour is 13 and min is (12.5 − 13) × 60 =
		// −30, so time is 13 − 0.5 = 12.5 and the min<0 step shows 12:30. Whole hours give min 0.
		int hour = (int)Math.ceil(UTC);
		int min = (int)((UTC -  (int)Math.ceil(UTC))*60.0f);
		// time is set before the corrections below, so they change the displayed hour and min but
		// not time. iDay moves with them, and the chart takes time modulo 24 on that day.
		time = hour + min/60.0f;
		//correct time if off
		if (min<0)
		{			
			min += 60.0f;
			hour--;
		}
		if (min>60)
		{			
			min -= 60.0f;
			hour++;
		}
		// A UTC hour before midnight moves to the day before: UTC −1.0 gives hour −1, min 0, then
		// hour 23 and iDay one less.
		if (hour<0)
		{			
			hour += 24;
			iDay-- ;
		}
		if (hour>=24){
			hour -= 24;
			iDay++;
		}
		// iDay can now be 0 or one past the month's end, and CarryDay makes it a real date before
		// it goes into the intent and ZodiaCompute.
		CarryDay();

		// SINGLE_TOP keeps a Planet_Info_activity already on top from being stacked again.
		intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, Planet_Info_activity.class);
		intent.putExtra("day",iDay);
		intent.putExtra("month",iMonth);
		intent.putExtra("year",iYear);
		intent.putExtra("time",time);
		intent.putExtra("latitude",latitude);
		intent.putExtra("longitude",longitude);
		// Reused for every search; its "List" extra is replaced each time a search matches.
		searchIntent =new Intent(this,NameList_activity.class).putExtra("ListType", "search");

		// The chart is built from the UTC date and time and the location found above, or 0.0 and
		// 0.0 when none was found.
		ZC = new ZodiaCompute(iDay,iMonth,iYear,time,latitude,longitude);

		ZC.GetPlanets();
		ZC.GetPlacidusHouse();
		ZC.GetAspects(10, 8, 5);
		mCanvasThread.SetZCobj(ZC);
		// Both the canvas thread and DisplayHelper receive ZC only after the three compute calls
		// have run on it.
		DH = new DisplayHelper(getApplicationContext(),ZC);
		// getLocality can return null, and mapping it to empty makes the coordinate title below
		// the fallback.
		if (sLocality==null) 
			sLocality ="";
		if(sLocality.compareTo("")!=0){
			mNameDesc.setText(getResources().getString(R.string.chart_title_noname,iDay+"/"+iMonth+"/"+iYear,pad(hour)+":"+pad(min),sLocality+", "+sCountry));
		}
		else{
			mNameDesc.setText(getResources().getString(R.string.chart_title_noname_noaddress,iDay+"/"+iMonth+"/"+iYear,pad(hour)+":"+pad(min),DH.DisplayShortLongitude(longitude),DH.DisplayShortLatitude(latitude)));
		}
		mDetailNativeDesc.setText((DH.DisplaySolar())+ "\r\n"+DH.DisplayASC());
		// Index i fills row i: 0 to 9 are Sun to Pluto in table order, 10 the MC row and 11 the
		// Asc row, the same order GetRawY and the "planet" extra use.
		SunPos.setText(DH.DisplayPlanetLongitude(0)+ " " + DH.GetRetrograde(0));
		MoonPos.setText(DH.DisplayPlanetLongitude(1)+ " "+ DH.GetRetrograde(1));
		MercPos.setText(DH.DisplayPlanetLongitude(2)+ " "+ DH.GetRetrograde(2));
		VenuPos.setText(DH.DisplayPlanetLongitude(3)+ " "+ DH.GetRetrograde(3));
		MarsPos.setText(DH.DisplayPlanetLongitude(4)+ " "+ DH.GetRetrograde(4));
		JupiPos.setText(DH.DisplayPlanetLongitude(5)+ " "+ DH.GetRetrograde(5));
		SatuPos.setText(DH.DisplayPlanetLongitude(6)+ " "+ DH.GetRetrograde(6));
		UranPos.setText(DH.DisplayPlanetLongitude(7)+ " "+ DH.GetRetrograde(7));
		NeptPos.setText(DH.DisplayPlanetLongitude(8)+ " "+ DH.GetRetrograde(8));
		PlutPos.setText(DH.DisplayPlanetLongitude(9)+ " "+ DH.GetRetrograde(9));
		MCPos.setText(DH.DisplayPlanetLongitude(10)+ " "+ DH.GetRetrograde(10));
		AscPos.setText(DH.DisplayPlanetLongitude(11)+ " "+ DH.GetRetrograde(11)); 
		SunSign.setBackgroundResource(DH.GetSignId(0));
		MoonSign.setBackgroundResource(DH.GetSignId(1));
		MercSign.setBackgroundResource(DH.GetSignId(2));
		VenuSign.setBackgroundResource(DH.GetSignId(3));
		MarsSign.setBackgroundResource(DH.GetSignId(4));
		JupiSign.setBackgroundResource(DH.GetSignId(5));
		SatuSign.setBackgroundResource(DH.GetSignId(6));
		UranSign.setBackgroundResource(DH.GetSignId(7));
		NeptSign.setBackgroundResource(DH.GetSignId(8));
		PlutSign.setBackgroundResource(DH.GetSignId(9));
		MCSign.setBackgroundResource(DH.GetSignId(10));
		AscSign.setBackgroundResource(DH.GetSignId(11));
		// House text is set only for indices 0 to 9; the MC and Asc rows have no house field.
		SunHouse.setText(DH.GetHouse(0));
		MoonHouse.setText(DH.GetHouse(1));
		MercHouse.setText(DH.GetHouse(2));
		VenuHouse.setText(DH.GetHouse(3));
		MarsHouse.setText(DH.GetHouse(4));
		JupiHouse.setText(DH.GetHouse(5));
		SatuHouse.setText(DH.GetHouse(6));
		UranHouse.setText(DH.GetHouse(7));
		NeptHouse.setText(DH.GetHouse(8));
		PlutHouse.setText(DH.GetHouse(9));
		// No name is loaded at start, so the interpretation texts stay empty until UpdateViews
		// fills them.
		mSunInterp.setText("");
		mAscInterp.setText("");
		mMoonInterp.setText("");
		// Drops the canvas thread to the lowest Java thread priority.
		mCanvasThread.setPriority(Thread.MIN_PRIORITY);
	}




	/**
	 * Returns null when no network is active, which onCreate checks before geocoding.
	 */
	private NetworkInfo getActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}




	/**
	 * A day moved to 0, or past the end of its month, is carried into the month and the year, so
	 * that the title and the planet pages show a real date.
	 */
	private void CarryDay() {
		// GregorianCalendar is lenient by default, so days out of range roll over: day 0 of month
		// 3 becomes the last day of month 2, and day 32 of month 12 becomes day 1 of month 1 in
		// the next year.
		Calendar date = new GregorianCalendar(iYear, iMonth - 1, iDay);
		iYear = date.get(Calendar.YEAR);
		iMonth = date.get(Calendar.MONTH) + 1;
		iDay = date.get(Calendar.DAY_OF_MONTH);
	}

	// pads single-digit numbers with a leading zero
	private static String pad(int c) {
		// pad(7) gives "07" and pad(45) gives "45".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any result other than RESULT_CANCELED is taken as a pick. The chosen name arrives as the
		// returned intent's action.
		if ((requestCode == GET_CODE) && (resultCode != RESULT_CANCELED)){
			sName = data.getAction();
			// FM is replaced here, and UpdateViews later reads the time from this same instance.
			FM = new cFileManager(getApplicationContext());
			cFileManager.NameEntry NE = FM.GetNameEntry(sName); 
			// A name with no entry leaves the current chart, intent and views unchanged.
			if (NE!=null){
				iDay = NE.getDay();
				iMonth = NE.getMonth();
				iYear = NE.getYear();
				time = FM.GetUTCTime();
				// Floor splits the hours: 13.75 gives 13 and 45, and −0.5 gives hour −1 and min
				// 30, which the hour<0 step turns into 23 on the day before.
				int hour = ((int) Math.floor(time));
				int min = ((int) Math.floor((time-Math.floor(time))*60.0));
				//correct time if off
				if (min<0)
				{			
					min += 60.0f;
					hour--;
				}
				if (min>60)
				{			
					min -= 60.0f;
					hour++;
				}
				if (hour<0)
				{			
					hour += 24;
					iDay-- ;
				}
				if (hour>=24){
					hour -= 24;
					iDay++;
				}
				// As in onCreate, the day is carried into month and year before the intent and
				// ZodiaCompute take it.
				CarryDay();
				// Rebuilt so that planet pages show the loaded entry's date and place instead of
				// those of the start chart.
				intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(this, Planet_Info_activity.class);
				intent.putExtra("day",iDay);
				intent.putExtra("month",iMonth);
				intent.putExtra("year",iYear);
				intent.putExtra("time",time);
				intent.putExtra("latitude",NE.getLat());
				intent.putExtra("longitude",NE.getLon());

				// The same build steps as onCreate, but with the entry's saved latitude and
				// longitude.
				ZC = new ZodiaCompute(iDay,iMonth,iYear,time,NE.getLat(),NE.getLon());
				ZC.GetPlanets();
				ZC.GetPlacidusHouse();
				ZC.GetAspects(10, 8, 5);
				mCanvasThread.SetZCobj(ZC);
				DH = new DisplayHelper(getApplicationContext(),ZC); 
				
				// Must come after DH is replaced, since UpdateViews reads every value through DH.
				UpdateViews(NE);

			}
		}
	}

	/**
	 * Refreshes the title, the table and the interpretation texts from the current DH and the
	 * given entry, and needs DH to already wrap the new chart.
	 */
	private void UpdateViews(cFileManager.NameEntry NE) {
		String Data = NE.getLocality();
		String Country = NE.getCountry();
		// This rereads the UTC time from FM and repeats the hour and minute normalization, so the
		// title uses the time of the entry just loaded. onActivityResult has already moved iDay.
		time = FM.GetUTCTime();
		int hour = ((int) Math.floor(time));
		// Minutes are rounded here: time 13.75 gives hour 13 and min 45.
		int min = ((int) Math.round((time-Math.floor(time))*60.0));
		//correct time if off
		if (min<0)
		{			
			min += 60.0f;
			hour--;
		}
		if (min>60)
		{			
			min -= 60.0f;
			hour++;
		}
		if (hour<0)
		{			
			hour += 24;
		}
		if (hour>=24){
			hour -= 24;
		}
		// A null locality is taken as empty, which switches the title to the coordinate form.
		if (Data == null) Data ="";
		if(Data.compareTo("")!=0){
			// The title with a name adds the entry's locality and country to the date and time.
			mNameDesc.setText(getResources().getString(R.string.chart_title,sName,iDay+"/"+iMonth+"/"+iYear,pad(hour)+":"+pad(min),Data+", "+Country));
		}
		else{
			mNameDesc.setText(getResources().getString(R.string.chart_title_noaddress,sName,iDay+"/"+iMonth+"/"+iYear,pad(hour)+":"+pad(min),DH.DisplayShortLongitude(NE.getLon()),DH.DisplayShortLatitude(NE.getLat())));
		}
		mDetailNativeDesc.setText((DH.DisplaySolar()) +"\r\n"+DH.DisplayASC());
		SunPos.setText(DH.DisplayPlanetLongitude(0)+ " " + DH.GetRetrograde(0));
		MoonPos.setText(DH.DisplayPlanetLongitude(1)+ " "+ DH.GetRetrograde(1));
		MercPos.setText(DH.DisplayPlanetLongitude(2)+ " "+ DH.GetRetrograde(2));
		VenuPos.setText(DH.DisplayPlanetLongitude(3)+ " "+ DH.GetRetrograde(3));
		MarsPos.setText(DH.DisplayPlanetLongitude(4)+ " "+ DH.GetRetrograde(4));
		JupiPos.setText(DH.DisplayPlanetLongitude(5)+ " "+ DH.GetRetrograde(5));
		SatuPos.setText(DH.DisplayPlanetLongitude(6)+ " "+ DH.GetRetrograde(6));
		UranPos.setText(DH.DisplayPlanetLongitude(7)+ " "+ DH.GetRetrograde(7));
		NeptPos.setText(DH.DisplayPlanetLongitude(8)+ " "+ DH.GetRetrograde(8));
		PlutPos.setText(DH.DisplayPlanetLongitude(9)+ " "+ DH.GetRetrograde(9));
		MCPos.setText(DH.DisplayPlanetLongitude(10)+ " "+ DH.GetRetrograde(10));
		AscPos.setText(DH.DisplayPlanetLongitude(11)+ " "+ DH.GetRetrograde(11)); 
		SunSign.setBackgroundResource(DH.GetSignId(0));
		MoonSign.setBackgroundResource(DH.GetSignId(1));
		MercSign.setBackgroundResource(DH.GetSignId(2));
		VenuSign.setBackgroundResource(DH.GetSignId(3));
		MarsSign.setBackgroundResource(DH.GetSignId(4));
		JupiSign.setBackgroundResource(DH.GetSignId(5));
		SatuSign.setBackgroundResource(DH.GetSignId(6));
		UranSign.setBackgroundResource(DH.GetSignId(7));
		NeptSign.setBackgroundResource(DH.GetSignId(8));
		PlutSign.setBackgroundResource(DH.GetSignId(9));
		MCSign.setBackgroundResource(DH.GetSignId(10));
		AscSign.setBackgroundResource(DH.GetSignId(11));
		SunHouse.setText(DH.GetHouse(0));
		MoonHouse.setText(DH.GetHouse(1));
		MercHouse.setText(DH.GetHouse(2));
		VenuHouse.setText(DH.GetHouse(3));
		MarsHouse.setText(DH.GetHouse(4));
		JupiHouse.setText(DH.GetHouse(5));
		SatuHouse.setText(DH.GetHouse(6));
		UranHouse.setText(DH.GetHouse(7));
		NeptHouse.setText(DH.GetHouse(8));
		PlutHouse.setText(DH.GetHouse(9));
		// Interpretation texts are filled only here, once a named entry is loaded.
		mSunInterp.setText(DH.GetSunInterpretation());
		mAscInterp.setText(DH.GetAscInterpretation());
		mMoonInterp.setText(DH.GetMoonInterpretation());
	}
	/**
	 * Each id must exist in R.layout.main; a missing one leaves its field null, and the first use
	 * of that field throws.
	 */
	private void findAllViewsById() {
		mNameDesc = (TextView)findViewById(R.id.NameDesc);
		textFlipper = (ViewFlipper)findViewById(R.id.text_flipper);
		mDetailNativeDesc = (TextView)findViewById(R.id.NameDetailDesc);
		flipper = (ViewFlipper)findViewById(R.id.flipper);
		mChartView = (ChartView)findViewById(R.id.SurfaceView01);
		SunPos = (TextView)findViewById(R.id.SunPosition);
		MoonPos = (TextView)findViewById(R.id.MoonPosition);
		MercPos = (TextView)findViewById(R.id.MercPosition);
		VenuPos = (TextView)findViewById(R.id.VenuPosition);
		MarsPos = (TextView)findViewById(R.id.MarsPosition);
		JupiPos = (TextView)findViewById(R.id.JupiPosition);
		SatuPos = (TextView)findViewById(R.id.SatuPosition);
		UranPos = (TextView)findViewById(R.id.UranPosition);
		NeptPos = (TextView)findViewById(R.id.NeptPosition);
		PlutPos = (TextView)findViewById(R.id.PlutPosition);
		MCPos = (TextView)findViewById(R.id.MCPosition);
		AscPos = (TextView)findViewById(R.id.AscPosition);
		SunSign = (ImageView)findViewById(R.id.SunSign);
		MoonSign = (ImageView)findViewById(R.id.MoonSign);
		MercSign = (ImageView)findViewById(R.id.MercSign);
		VenuSign = (ImageView)findViewById(R.id.VenuSign);
		MarsSign = (ImageView)findViewById(R.id.MarsSign);
		JupiSign = (ImageView)findViewById(R.id.JupiSign);
		SatuSign = (ImageView)findViewById(R.id.SatuSign);
		UranSign = (ImageView)findViewById(R.id.UranSign);
		NeptSign = (ImageView)findViewById(R.id.NeptSign);
		PlutSign = (ImageView)findViewById(R.id.PlutSign);
		MCSign = (ImageView)findViewById(R.id.MCSign);
		AscSign = (ImageView)findViewById(R.id.AscSign);
		SunHouse = (TextView)findViewById(R.id.SunHouse);
		MoonHouse = (TextView)findViewById(R.id.MoonHouse);
		MercHouse = (TextView)findViewById(R.id.MercHouse);
		VenuHouse = (TextView)findViewById(R.id.VenuHouse);
		MarsHouse = (TextView)findViewById(R.id.MarsHouse);
		JupiHouse = (TextView)findViewById(R.id.JupiHouse);
		SatuHouse = (TextView)findViewById(R.id.SatuHouse);
		UranHouse = (TextView)findViewById(R.id.UranHouse);
		NeptHouse = (TextView)findViewById(R.id.NeptHouse);
		PlutHouse = (TextView)findViewById(R.id.PlutHouse);
		SunRow = (TableRow)findViewById(R.id.SunRow);
		MoonRow = (TableRow)findViewById(R.id.MoonRow);
		MercRow = (TableRow)findViewById(R.id.MercRow);
		VenuRow = (TableRow)findViewById(R.id.VenuRow);
		MarsRow = (TableRow)findViewById(R.id.MarsRow);
		JupiRow = (TableRow)findViewById(R.id.JupiRow);
		SatuRow = (TableRow)findViewById(R.id.SatuRow);
		UranRow = (TableRow)findViewById(R.id.UranRow);
		NeptRow = (TableRow)findViewById(R.id.NeptRow);
		PlutRow = (TableRow)findViewById(R.id.PlutRow);
		McRow = (TableRow)findViewById(R.id.MCRow);
		AscRow = (TableRow)findViewById(R.id.AscRow);	
		mSunInterp = (TextView)findViewById(R.id.sun_text);
		mAscInterp = (TextView)findViewById(R.id.asc_text);
		mMoonInterp = (TextView)findViewById(R.id.moon_text);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		//remember the menus for if we have to turn off stuff later
		mMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false for menu_feature and any unknown item, which leaves those to the default
		// menu handling.
		boolean returnstate = false;
		// Handle all of the possible menu actions.

		int CurrentView = flipper.getDisplayedChild();
		switch (item.getItemId()) {
		case R.id.menu_feature:
			//hides the menu group of the currently visible view
			if (CurrentView == 0) mMenu.setGroupVisible(R.id.menu_skymap, false);
			if (CurrentView == 1) mMenu.setGroupVisible(R.id.menu_planet_list, false);
			if(CurrentView == 2) mMenu.setGroupVisible(R.id.menu_text,false);
			break;
		case R.id.menu_skymap:
			//if the "text" view is displayed
			if (CurrentView == 2){
				flipper.setInAnimation( inFromRightAnimation());
				flipper.setOutAnimation( outToLeftAnimation());
				flipper.showNext();
			}
			if(CurrentView == 1) { //if the planet list is displayed
				flipper.setInAnimation( inFromLeftAnimation());
				flipper.setOutAnimation( outToRightAnimation());
				flipper.showPrevious();
			}
			returnstate = true;
			break;
		case R.id.menu_planet_list:
			// Already on page 1, nothing moves.
			if (CurrentView == 0){
				flipper.setInAnimation( inFromRightAnimation());
				flipper.setOutAnimation( outToLeftAnimation());
				flipper.showNext();
			}
			if (CurrentView == 2){
				flipper.setInAnimation( inFromLeftAnimation());
				flipper.setOutAnimation( outToRightAnimation());
				flipper.showPrevious();
			}
			returnstate = true;
			break;
		case R.id.menu_text:
			if (CurrentView == 1){
				flipper.setInAnimation( inFromRightAnimation());
				flipper.setOutAnimation( outToLeftAnimation());
				flipper.showNext();
				// Moving to the text page with no name loaded asks for one, since the texts stay
				// empty until a pick.
				if (sName == ""){
					startActivityForResult(new Intent(Main_activity.this,NameList_activity.class).putExtra("ListType", "full"), GET_CODE);
				}
			}
			if (CurrentView == 0){
				flipper.setInAnimation( inFromLeftAnimation());
				flipper.setOutAnimation( outToRightAnimation());
				flipper.showPrevious();
				if (sName == ""){
					startActivityForResult(new Intent(Main_activity.this,NameList_activity.class).putExtra("ListType", "full"), GET_CODE);
				}
			}
			returnstate = true;
			break;
		case R.id.menu_name_list:
			// The full list opens whatever the page, and its pick loads through onActivityResult.
			startActivityForResult(new Intent(this,NameList_activity.class).putExtra("ListType", "full"), GET_CODE);
			returnstate = true;
			break;
		case R.id.menu_search:
			// reset the search selection; the search reads the names saved by now
			CS = new cChartSearch(getApplicationContext());
			planet1 = -1;
			planet2 = -1;
			AspectType = -1;
			// PLANET_LIST with planet1 at -1 starts the dialog chain: planet, then search type,
			// then sign, house or aspect.
			showDialog(PLANET_LIST);
			returnstate = true;
			break;
		case R.id.menu_planet_info:
			// Planet 0 is the Sun row's index, so this item opens the first planet page.
			intent.putExtra("planet", 0);
			startActivity(intent);
			returnstate = true;
			break;
		case R.id.menu_preferences:
			startActivity(new Intent(this,Preferences_activity.class));
			returnstate = true;
			break;
		}
		return returnstate;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// getEventTime counts uptime milliseconds, so only keys stamped in the first second after
		// boot skip the handling below.
		if(event.getEventTime() < 1000){
			return super.onKeyDown(keyCode, event);
		}	
		else
		{
			switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				flipper.setInAnimation( inFromLeftAnimation());
				flipper.setOutAnimation( outToRightAnimation());
				flipper.showPrevious();
				// The same rule as the menu: landing on the text page with no name loaded opens
				// the name list.
				if (flipper.getDisplayedChild()==2 && sName == ""){
					startActivityForResult(new Intent(Main_activity.this,NameList_activity.class).putExtra("ListType", "full"), GET_CODE);
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				flipper.setInAnimation( inFromRightAnimation());
				flipper.setOutAnimation( outToLeftAnimation());
				flipper.showNext();
				if (flipper.getDisplayedChild()==2 && sName == ""){
					startActivityForResult(new Intent(Main_activity.this,NameList_activity.class).putExtra("ListType", "full"), GET_CODE);
				}
				return true;
			// Center, up and down are consumed and only logged.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				Log.v("hey","pressed 23");
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:
				Log.v("hey","pressed 19");
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				Log.v("hey","pressed 20");
				return true;
			// The search key starts the same reset-and-ask chain as menu_search.
			case KeyEvent.KEYCODE_SEARCH:
				CS = new cChartSearch(getApplicationContext());
				planet1 = -1;
				planet2 = -1;
				AspectType = -1;
				showDialog(PLANET_LIST);
				return true;
			}
		}
		// Any other key goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}



	@Override
	public boolean onTouchEvent(MotionEvent me) {
		//only handle touches while the planet list is displayed
		if(flipper.getDisplayedChild()==1){
			switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every sample goes into the tracker so that the release can measure the finger's
				// speed.
				velocityTacker.addMovement(me);
				return true;
			case MotionEvent.ACTION_MOVE:
				velocityTacker.addMovement(me);

				if(flipper.getDisplayedChild()==1){
					// All rows are cleared first, so only the row under the finger stays
					// highlighted.
					SunRow.setBackgroundResource(0);
					MoonRow.setBackgroundResource(0);
					MercRow.setBackgroundResource(0);
					VenuRow.setBackgroundResource(0);
					MarsRow.setBackgroundResource(0);
					JupiRow.setBackgroundResource(0);
					SatuRow.setBackgroundResource(0);
					UranRow.setBackgroundResource(0);
					NeptRow.setBackgroundResource(0);
					PlutRow.setBackgroundResource(0);
					McRow.setBackgroundResource(0);
					AscRow.setBackgroundResource(0);

					// Row i spans from its own top to the next row's top with strict bounds, so a
					// finger exactly on a boundary highlights nothing.
					if ((GetRawY(0)<(me.getRawY())) && ((me.getRawY())<GetRawY(1)))
					{	SunRow.setBackgroundResource(R.drawable.translucent_background);}
					if ((GetRawY(1)< me.getRawY() && me.getRawY()<GetRawY(2))) 
					{MoonRow.setBackgroundResource(R.drawable.translucent_background);}
					if ((GetRawY(2)< me.getRawY() && me.getRawY()<GetRawY(3)))
					{MercRow.setBackgroundResource(R.drawable.translucent_background);}
					if ((GetRawY(3)< me.getRawY() && me.getRawY()<GetRawY(4)))
					{VenuRow.setBackgroundResource(R.drawable.translucent_background);}
					if ((GetRawY(4)< me.getRawY() && me.getRawY()<GetRawY(5))) 
					{MarsRow.setBackgroundResource(R.drawable.translucent_background);}
					if ((GetRawY(5)< me.getRawY() && me.getRawY()<GetRawY(6))) 
					{JupiRow.setBackgroundResource(R.drawable.translucent_background);}
					if ((GetRawY(6)< me.getRawY() && me.getRawY()<GetRawY(7))) 
					{SatuRow.setBackgroundResource(R.drawable.translucent_background);}
					if ((GetRawY(7)< me.getRawY() && me.getRawY()<GetRawY(8)))
					{UranRow.setBackgroundResource(R.drawable.translucent_background);}
					if ((GetRawY(8)< me.getRawY() && me.getRawY()<GetRawY(9)))
					{NeptRow.setBackgroundResource(R.drawable.translucent_background);}
					if ((GetRawY(9)< me.getRawY() && me.getRawY()<GetRawY(10)))
					{PlutRow.setBackgroundResource(R.drawable.translucent_background);}

					if ((GetRawY(10)< me.getRawY() && me.getRawY()<GetRawY(11))) 
					{McRow.setBackgroundResource(R.drawable.translucent_background);}
					// The Asc row's lower bound is GetRawY(12), the bottom of that row, because no
					// row follows it.
					if ((GetRawY(11)< me.getRawY() && me.getRawY()<GetRawY(12))) 
					{AscRow.setBackgroundResource(R.drawable.translucent_background);}
				} 	
				return true;
			case MotionEvent.ACTION_UP:
				velocityTacker.addMovement(me);
				// Units of 1000 give pixels per second. A release with x speed under the swipe
				// threshold counts as a tap on the row and opens that planet's info; faster
				// releases open nothing here.
				velocityTacker.computeCurrentVelocity(1000);

				// The twelve rows are tried in table order, and i is passed as the "planet" extra.
				// A release between the Mars and Jupiter row tops at 40 px/s across opens planet
				// 4.
				for (int i=0;i<12;i++){
					if ((GetRawY(i)< me.getRawY() && me.getRawY()<GetRawY(i+1)) && Math.abs(velocityTacker.getXVelocity())<SWIPE_THRESHOLD_VELOCITY){
						intent.putExtra("planet", i);
						startActivity(intent);
						velocityTacker.clear();


						return true;
					}
				}
				// No row hit, or a release too fast for a tap, ends at return false.
				break;
			}
		}
		return false;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Views and onTouchEvent get each event first; the value returned is the gesture
		// detector's, and that detector drives onFling.
		super.dispatchTouchEvent(ev);
		return gestureScanner.onTouchEvent(ev);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on the down event lets the detector follow the gesture through to a
		// fling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			// A fling that drifts more than 400 px vertically, for example from y 100 to y 600, is
			// not taken as a page swipe.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) return false;
			//fling left
			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				// A left fling, such as x 300 to x 200 (100 px over the 50 px minimum) faster than
				// 100 px/s, moves to the next page.
				flipper.setInAnimation( inFromRightAnimation());
				flipper.setOutAnimation( outToLeftAnimation());
				flipper.showNext();

				if (flipper.getDisplayedChild()==2 && sName == ""){
					startActivityForResult(new Intent(this,NameList_activity.class).putExtra("ListType", "full"), GET_CODE);
				}
				// A fling ends any row tap, so tracker samples and row highlights are reset.
				velocityTacker.clear();
				SunRow.setBackgroundResource(0);
				MoonRow.setBackgroundResource(0);
				MercRow.setBackgroundResource(0);
				VenuRow.setBackgroundResource(0);
				MarsRow.setBackgroundResource(0);
				JupiRow.setBackgroundResource(0);
				SatuRow.setBackgroundResource(0);
				UranRow.setBackgroundResource(0);
				NeptRow.setBackgroundResource(0);
				PlutRow.setBackgroundResource(0);
				McRow.setBackgroundResource(0);
				AscRow.setBackgroundResource(0);
			}else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
				// A right fling of the same size moves to the previous page.
				flipper.setInAnimation( inFromLeftAnimation());
				flipper.setOutAnimation( outToRightAnimation());
				flipper.showPrevious();

				if (flipper.getDisplayedChild()==2 && sName == ""){
					startActivityForResult(new Intent(this,NameList_activity.class).putExtra("ListType", "full"), GET_CODE);
				}
				velocityTacker.clear();
				SunRow.setBackgroundResource(0);
				MoonRow.setBackgroundResource(0);
				MercRow.setBackgroundResource(0);
				VenuRow.setBackgroundResource(0);
				MarsRow.setBackgroundResource(0);
				JupiRow.setBackgroundResource(0);
				SatuRow.setBackgroundResource(0);
				UranRow.setBackgroundResource(0);
				NeptRow.setBackgroundResource(0);
				PlutRow.setBackgroundResource(0);
				McRow.setBackgroundResource(0);
				AscRow.setBackgroundResource(0);
			}
			//vertical flings are not handled
			else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
			}else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
			}


		} catch (Exception e) {
			// Any exception is logged and the fling is reported as not handled.
			Log.w("fling", e);
			return false;
		}
		return true;
	}
	private Animation inFromRightAnimation() {

		// Starts one full parent width to the right (+1.0) and slides to 0 over 500 ms, speeding
		// up; paired with outToLeftAnimation for showNext.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	private Animation outToLeftAnimation() {
		// Slides the old page from 0 to one full width to the left while the next page comes in
		// from the right.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	private Animation inFromLeftAnimation() {
		// Starts one full width to the left and slides in; paired with outToRightAnimation for
		// showPrevious.
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT,   0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
		);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	private Animation outToRightAnimation() {
		// Slides the old page out to the right while the previous page comes in from the left.
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	/**
	 * Rows are indexed in table order, Sun to Pluto then MC and Asc, matching DH's indices and the
	 * "planet" extra; an index outside 0 to 12 returns −1.
	 */
	private float GetRawY(int planet)
	{	//screen Y of the given planet row; 12 is the bottom of the last row
		// getLocationOnScreen fills x into index 0 and y into index 1, and only y is returned.
		int[] location = new int[2];
		switch (planet)
		{	
		case 0:
			SunRow.getLocationOnScreen(location);
			return location[1] ;
		case 1:	
			MoonRow.getLocationOnScreen(location);
			return location[1];
		case 2:
			MercRow.getLocationOnScreen(location);
			return location[1];		
		case 3:
			VenuRow.getLocationOnScreen(location);
			return location[1];
		case 4:
			MarsRow.getLocationOnScreen(location);
			return location[1];
		case 5:
			JupiRow.getLocationOnScreen(location);
			return location[1];
		case 6:
			SatuRow.getLocationOnScreen(location);
			return location[1];
		case 7:
			UranRow.getLocationOnScreen(location);
			return location[1];
		case 8:
			NeptRow.getLocationOnScreen(location);
			return location[1];
		case 9:
			PlutRow.getLocationOnScreen(location);
			return location[1];
		case 10:
			McRow.getLocationOnScreen(location);
			return location[1];
		case 11:
			AscRow.getLocationOnScreen(location);
			return location[1];
		case 12:
			
			AscRow.getLocationOnScreen(location);
			return location[1]+AscRow.getHeight();
		default:
			return -1;
		}

	}	
	/**
	 * onPrepareDialog runs on every showDialog while onCreateDialog runs once per id, so titles
	 * that name the chosen planet are set here and replace the fixed builder titles.
	 */
	@Override
	protected void onPrepareDialog(int id,Dialog dialog,Bundle args){
		//sets the dialog titles here using the selected planet
		switch (id){
		case PLANET_LIST:
			// planet1 at -1 means a new search; otherwise the dialog is reused to pick the
			// aspected planet, and its title names planet1 and the chosen aspect.
			if (planet1 ==-1)
			{
				dialog.setTitle(R.string.search_main_title);
			}else
			{
				dialog.setTitle(getResources().getString(R.string.search_aspectedplanet_title,getResources().getStringArray(R.array.planets)[planet1],getResources().getStringArray(R.array.aspects)[AspectType]));
			}
			break;
		case SEARCH_TYPE:
			dialog.setTitle(getResources().getString(R.string.search_type_title, getResources().getStringArray(R.array.planets)[planet1]));
			break;
		case SIGN_LIST:
			dialog.setTitle(getResources().getString(R.string.search_sign_title, getResources().getStringArray(R.array.planets)[planet1]));
			break;
		case HOUSE_LIST:
			dialog.setTitle(getResources().getString(R.string.search_house_title, getResources().getStringArray(R.array.planets)[planet1]));
			break;
		case ASPECT_LIST:
			dialog.setTitle(getResources().getString(R.string.search_aspecttype_title, getResources().getStringArray(R.array.planets)[planet1]));
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id){
		// Each case builds one list dialog whose click handler moves the search on; an unknown id
		// returns null.
		AlertDialog dialog = null;

		switch(id){
		case PLANET_LIST:
			dialog = new AlertDialog.Builder(this)
			.setTitle("which planet")
			.setItems(R.array.planets, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The first pick records planet1 and asks what to search for; a pick made
					// after an aspect was chosen is the second planet.
					if (planet1 == -1){
						planet1 = which;
						showDialog(SEARCH_TYPE);
					}
					else{
						planet2 = which;
						// CS.Aspect tells whether anything matched; with no match nothing opens.
						if (CS.Aspect(planet1,planet2,AspectType)){
							// A package name containing "free" opens FreeDisplay_activity instead
							// of the list of matches.
							if (getApplicationContext().getPackageName().contains("free")){
								startActivity(new Intent(Main_activity.this,FreeDisplay_activity.class));
							}else{	
								// The matches open under GET_CODE, so picking one loads that chart
								// through onActivityResult.
								startActivityForResult(searchIntent.putExtra("List", CS.GetFoundNameList()),GET_CODE);
							}
						}
					}
				}
			}).create();
			break;
		case SEARCH_TYPE:	
			dialog = new AlertDialog.Builder(this)
			.setTitle("Search for what")
			.setItems(R.array.search, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Item 1 gives 1 + 10 = 11, HOUSE, which opens the house list.
					switch (which+SIGN){
					case SIGN:
						showDialog(SIGN_LIST);
						break;
					case HOUSE:
						showDialog(HOUSE_LIST);
						break;
					case ASPECT:
						showDialog(ASPECT_LIST);
						break;
					}
				}
			}).create();
			break;			
		case SIGN_LIST:
			dialog = new AlertDialog.Builder(this)
			.setTitle("which sign")
			.setItems(R.array.signs, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The picked sign index goes straight to CS.Sign together with planet1, and a
					// match follows the same free-or-list choice as the aspect search.
					if (CS.Sign(planet1,which)){
						if (getApplicationContext().getPackageName().contains("free")){
							startActivity(new Intent(Main_activity.this,FreeDisplay_activity.class));
						}else{
							startActivityForResult(searchIntent.putExtra("List", CS.GetFoundNameList()),GET_CODE);
						}
					}
				}
			}).create();
			break;
		case HOUSE_LIST:
			dialog = new AlertDialog.Builder(this)
			.setTitle("which house")
			.setItems(houses, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (CS.House(planet1,which)){
						if (getApplicationContext().getPackageName().contains("free")){
							startActivity(new Intent(Main_activity.this,FreeDisplay_activity.class));
						}else{

							startActivityForResult(searchIntent.putExtra("List", CS.GetFoundNameList()),GET_CODE);
						}
					}
				}
			}).create();
			break;
		case ASPECT_LIST:
			dialog = new AlertDialog.Builder(this)
			.setTitle("which aspect")
			.setItems(R.array.aspects, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The aspect is stored, then PLANET_LIST opens again with planet1 already set,
					// so its next pick becomes planet2.
					AspectType = which;
					showDialog(PLANET_LIST);
				}
			}).create();
			break;
		}

		return dialog;
	}

}
