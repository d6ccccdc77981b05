/*
 * Shows a full-screen page of details for one of twelve chart points (Sun through Pluto, then Mc
 * and Asc) and lets the user move between the pages. onCreate reads the birth date, time and place
 * from the launching intent, builds and runs a ZodiaCompute chart from them, then wraps it in a
 * DisplayHelper that supplies each page's text. A ViewFlipper holds one child per point, and menu
 * items, left/right D-pad keys and horizontal flings all flip it with paired slide animations.
 * After every flip, UpdateView fills only the page that is now visible, so the flip must always
 * happen before UpdateView is called.
 */
package com.pelnedor.AstroLab.base.UI;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnedor.AstroLab.base.R;
import com.pelnedor.AstroLab.base.Script.ZodiaCompute;

public class Planet_Info_activity extends Activity implements GestureDetector.OnGestureListener {
    
	/**
	 * Minimum horizontal travel, in pixels, between the start and end of a fling for it to count
	 * as a swipe.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;
    /**
     * A fling whose vertical drift exceeds this many pixels is rejected outright, even if its
     * horizontal travel would qualify.
     */
    private static final int SWIPE_MAX_OFF_PATH = 400;
    /**
     * Minimum fling speed, in pixels per second as reported by GestureDetector, along the axis of
     * the swipe.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	
	/**
	 * Created in onCreate with this activity as its listener; it must exist before any touch
	 * arrives, because onTouchEvent and dispatchTouchEvent use it without a null check.
	 */
	private GestureDetector gestureScanner; 
	
	/**
	 * Its children are expected in the same order as the R.array.planets entries and the
	 * UpdateView cases 0 to 11; adding or reordering a page means changing all three together.
	 */
	private ViewFlipper flipper_info; 
	
	/**
	 * Menu.FIRST is 1, so the three item ids are 1, 2 and 3; onOptionsItemSelected matches on
	 * them.
	 */
	private static final int MENU_PREVIOUS = Menu.FIRST;
	private static final int MENU_NEXT = Menu.FIRST + 1;
	private static final int MENU_EXIT = Menu.FIRST + 2;
	
	private TextView mSunPrevious;
	private TextView mSunTitle;
	private TextView mSunNext;
	private TextView mSunDynText;
	
	private TextView mMoonPrevious;
	private TextView mMoonTitle;
	private TextView mMoonNext;
	private ImageView mMoonPict;
	private TextView mMoonDynText;
	
	private TextView mMercPrevious;
	private TextView mMercTitle;
	private TextView mMercNext;
	private TextView mMercDynText;
	
	private TextView mVenuPrevious;
	private TextView mVenuTitle;
	private TextView mVenuNext;
	private TextView mVenuDynText;
	
	private TextView mMarsPrevious;
	private TextView mMarsTitle;
	private TextView mMarsNext;
	private TextView mMarsDynText;
	
	private TextView mJupiPrevious;
	private TextView mJupiTitle;
	private TextView mJupiNext;
	private TextView mJupiDynText;
	
	private TextView mSatuPrevious;
	private TextView mSatuTitle;
	private TextView mSatuNext;
	private TextView mSatuDynText;
	
	private TextView mUranPrevious;
	private TextView mUranTitle;
	private TextView mUranNext;
	private TextView mUranDynText;
	
	private TextView mNeptPrevious;
	private TextView mNeptTitle;
	private TextView mNeptNext;
	private TextView mNeptDynText;
	
	private TextView mPlutPrevious;
	private TextView mPlutTitle;
	private TextView mPlutNext;
	private TextView mPlutDynText;
	
	private TextView mMcPrevious;
	private TextView mMcTitle;
	private TextView mMcNext;
	private TextView mMcDynText;
	
	private TextView mAscPrevious;
	private TextView mAscTitle;
	private TextView mAscNext;
	private TextView mAscDynText;
	
	// Datas from Calling activity 
	
	private ZodiaCompute ZC;
	/**
	 * Set only after ZC has run its computations, because the Display...Text calls in UpdateView
	 * rely on those results.
	 */
	private DisplayHelper DH;
	
	/**
	 * The date is kept in fields, unlike time and position, because the moon page passes it again
	 * to DisplayMoonText each time it is shown.
	 */
	private int day;
	private int month;
	private int year;
	
	@Override
    protected void onCreate(Bundle icicle) {
        // Intent extras that are missing fall back to 0, so a bare launch opens the first page
        // (the Sun) with a chart computed for day, month and year 0.
        super.onCreate(icicle);  
        setContentView(R.layout.information_main);
        
        // Datas from calling activity :
        int planet = getIntent().getIntExtra("planet",0);
        day = getIntent().getIntExtra("day",0);
        month = getIntent().getIntExtra("month",0);
        year = getIntent().getIntExtra("year",0);
        float time= getIntent().getFloatExtra("time",0);
        double latitude = getIntent().getDoubleExtra("latitude",0);
		double longitude = getIntent().getDoubleExtra("longitude",0);
		
		
        // The views must be looked up before the flipper is used on the next line, or flipper_info
        // would still be null.
        findAllViewsById();
        // ViewAnimator wraps an out-of-range index (too large becomes 0, negative becomes the last
        // child), so a bad "planet" extra still selects some page.
        flipper_info.setDisplayedChild(planet);
        // The activity itself is the OnGestureListener, which is how flings reach onFling below.
        gestureScanner = new GestureDetector(this);
        
		// blur what lies behind the window
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
		WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		// Initializing object
		ZC = new ZodiaCompute(day, month, year, time, latitude, longitude);
		// The three calls run before DisplayHelper is built and before the first UpdateView, which
		// reads their results; the arguments to GetAspects are passed as they stand.
		ZC.GetPlanets();
		ZC.GetPlacidusHouse();
		ZC.GetAspects(10, 8, 5);

		DH = new DisplayHelper(getApplicationContext(), ZC);
		
		// Fills the page chosen by the "planet" extra; the other pages stay blank until the user
		// flips to them.
		UpdateView();
    }
	
	/**
	 * Caches every page's views once, so UpdateView can write to them without searching the layout
	 * again; the moon page is the only one with an ImageView.
	 */
	private void findAllViewsById() {
		flipper_info = (ViewFlipper)findViewById(R.id.flipper_planet);
	
        mSunPrevious = (TextView) findViewById(R.id.sun_previous);
        mSunTitle = (TextView) findViewById(R.id.sun_title);
        mSunNext = (TextView) findViewById(R.id.sun_next);
        mSunDynText = (TextView) findViewById(R.id.sun_dynamic_text);
        
        mMoonPrevious = (TextView) findViewById(R.id.moon_previous);
        mMoonTitle = (TextView) findViewById(R.id.moon_title);
        mMoonNext = (TextView) findViewById(R.id.moon_next);
        mMoonPict = (ImageView) findViewById(R.id.moon_picture);
        mMoonDynText = (TextView) findViewById(R.id.moon_dynamic_text);
  
        mMercPrevious = (TextView) findViewById(R.id.merc_previous);
        mMercTitle = (TextView) findViewById(R.id.merc_title);
        mMercNext = (TextView) findViewById(R.id.merc_next);
        mMercDynText = (TextView) findViewById(R.id.merc_dynamic_text);

        mVenuPrevious = (TextView) findViewById(R.id.venu_previous);
        mVenuTitle = (TextView) findViewById(R.id.venu_title);
        mVenuNext = (TextView) findViewById(R.id.venu_next);
        mVenuDynText = (TextView) findViewById(R.id.venu_dynamic_text);

        mMarsPrevious = (TextView) findViewById(R.id.mars_previous);
        mMarsTitle = (TextView) findViewById(R.id.mars_title);
        mMarsNext = (TextView) findViewById(R.id.mars_next);
        mMarsDynText = (TextView) findViewById(R.id.mars_dynamic_text);    
        
        mJupiPrevious = (TextView) findViewById(R.id.jupi_previous);
        mJupiTitle = (TextView) findViewById(R.id.jupi_title);
        mJupiNext = (TextView) findViewById(R.id.jupi_next);
        mJupiDynText = (TextView) findViewById(R.id.jupi_dynamic_text);   
        
        mSatuPrevious = (TextView) findViewById(R.id.satu_previous);
        mSatuTitle = (TextView) findViewById(R.id.satu_title);
        mSatuNext = (TextView) findViewById(R.id.satu_next);
        mSatuDynText = (TextView) findViewById(R.id.satu_dynamic_text);    
        
        mUranPrevious = (TextView) findViewById(R.id.uran_previous);
        mUranTitle = (TextView) findViewById(R.id.uran_title);
        mUranNext = (TextView) findViewById(R.id.uran_next);
        mUranDynText = (TextView) findViewById(R.id.uran_dynamic_text); 
        
        mNeptPrevious = (TextView) findViewById(R.id.nept_previous);
        mNeptTitle = (TextView) findViewById(R.id.nept_title);
        mNeptNext = (TextView) findViewById(R.id.nept_next);
        mNeptDynText = (TextView) findViewById(R.id.nept_dynamic_text);  
        
        mPlutPrevious = (TextView) findViewById(R.id.plut_previous);
        mPlutTitle = (TextView) findViewById(R.id.plut_title);
        mPlutNext = (TextView) findViewById(R.id.plut_next);
        mPlutDynText = (TextView) findViewById(R.id.plut_dynamic_text);  
        
        
        mMcPrevious = (TextView) findViewById(R.id.mc_previous);
        mMcTitle = (TextView) findViewById(R.id.mc_title);
        mMcNext = (TextView) findViewById(R.id.mc_next);
        mMcDynText = (TextView) findViewById(R.id.mc_dynamic_text);  
        
        mAscPrevious = (TextView) findViewById(R.id.asc_previous);
        mAscTitle = (TextView) findViewById(R.id.asc_title);
        mAscNext = (TextView) findViewById(R.id.asc_next);
        mAscDynText = (TextView) findViewById(R.id.asc_dynamic_text);  
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The back item has group 0 and order 0, so it sorts before previous (order 1) and next
		// (order 2), which share group Menu.FIRST.
		super.onCreateOptionsMenu(menu);
		
		// Add menu options
		menu.add(0, MENU_EXIT, 0,
				getResources().getString(R.string.back))
				.setIcon(android.R.drawable.ic_menu_revert);
		menu.add(Menu.FIRST, MENU_PREVIOUS, Menu.FIRST,
				getResources().getString(R.string.previous_planet))
				.setIcon(R.drawable.menu_arrow_left);
		menu.add(Menu.FIRST, MENU_NEXT,	Menu.FIRST + 1,
				getResources().getString(R.string.next_planet))
				.setIcon(R.drawable.menu_arrow_right);
		
		return true;
	}
	
	/**
	 * Previous and next act exactly like a left or right swipe. Any item this activity did not add
	 * returns false, so the system can still handle it.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
		
		case MENU_PREVIOUS:
			flipper_info.setInAnimation(inFromLeftAnimation());
            flipper_info.setOutAnimation(outToRightAnimation());
            // Uses the slide-in-from-left / slide-out-to-right pair, so the content moves the way
            // a finger dragging rightward would move it.
            flipper_info.showPrevious();
            
            // Must follow showPrevious, because UpdateView reads getDisplayedChild to decide which
            // page to fill.
            UpdateView();
            result = true;
			break;
			
		case MENU_NEXT:
			flipper_info.setInAnimation(inFromRightAnimation());
            flipper_info.setOutAnimation(outToLeftAnimation());
            flipper_info.showNext();
            
            UpdateView();
            result = true;
			break;

		case MENU_EXIT:
			finish();
			result = true;
			break;
		default:
			result = false;
			break;
		}
		
		return result;
	}
	
	/**
	 * Left and right on the D-pad flip pages just as the menu does. Centre, up and down are
	 * swallowed (they return true without calling super), and every other key, such as back, goes
	 * to the default Activity handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
    	switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            	flipper_info.setInAnimation(inFromLeftAnimation());
	            flipper_info.setOutAnimation(outToRightAnimation());
	            flipper_info.showPrevious();
	            
	            UpdateView();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            	flipper_info.setInAnimation(inFromRightAnimation());
	            flipper_info.setOutAnimation(outToLeftAnimation());
	            flipper_info.showNext();
	            
	            UpdateView();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            	Log.v("hey", "pressed 23");
            	result = true;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            	Log.v("hey", "pressed 19");
            	result = true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            	Log.v("hey", "pressed 20");
            	result = true;
                break;
            default:
	        	result = super.onKeyDown(keyCode, event);
                break;
                
    	}
    	
    	return result;
    }
    
    /**
     * Fills the visible page's header with the names of its neighbours and itself, then its body
     * text from DisplayHelper. The header wraps around the twelve-entry name array: for example,
     * page 0 shows entry 11 as previous and entry 1 as next, and page 11 shows entry 10 and entry
     * 0. This mirrors the flipper's own wrap from the last child back to the first. Any child
     * index outside 0 to 11 matches no case and leaves the views untouched.
     */
    private void UpdateView() {
        switch (flipper_info.getDisplayedChild()) {
    		case 0:
		
		    	// getStringArray is called again for each label; each index must stay in step with
		    	// the order of R.array.planets.
		    	mSunPrevious.setText(getResources().getStringArray(R.array.planets)[11]);
		    	mSunTitle.setText(getResources().getStringArray(R.array.planets)[0]);
		    	mSunNext.setText(getResources().getStringArray(R.array.planets)[1]);
		    	
		    	mSunDynText.setText(DH.DiplaySunText());
		    	
		    	break;
		    	
    		case 1:
		    	mMoonPrevious.setText(getResources().getStringArray(R.array.planets)[0]);
		    	mMoonTitle.setText(getResources().getStringArray(R.array.planets)[1]);
		    	mMoonNext.setText(getResources().getStringArray(R.array.planets)[2]);
		    	
				// The moon picture is chosen from 24 images by age, in steps of 1.23. For example,
				// an age of 5.0 falls in 4.92 to 6.15 and selects moon_5.
				double ag = ZC.GetMoonAge();
				// Each range has an inclusive lower bound and an exclusive upper bound, so at most
				// one branch matches. Any age of 28.29 or more uses the last image, and an age
				// below 0 matches no range, leaving the previous picture in place.
				if (0.00 <= ag && ag < 1.23) {
					mMoonPict.setImageResource(R.drawable.moon_1);
				}
				if (1.23 <= ag && ag < 2.46) {
					mMoonPict.setImageResource(R.drawable.moon_2);
				}
				if (2.46 <= ag && ag < 3.69) {
					mMoonPict.setImageResource(R.drawable.moon_3);
				}
				if (3.69 <= ag && ag < 4.92) {
					mMoonPict.setImageResource(R.drawable.moon_4);
				}
				if (4.92 <= ag && ag < 6.15) {
					mMoonPict.setImageResource(R.drawable.moon_5);
				}
				if (6.15 <= ag && ag < 7.38) {
					mMoonPict.setImageResource(R.drawable.moon_6);
				}
				if (7.38 <= ag && ag < 8.61) {
					mMoonPict.setImageResource(R.drawable.moon_7);
				}
				if (8.61 <= ag && ag < 9.84) {
					mMoonPict.setImageResource(R.drawable.moon_8);
				}
				if (9.84 <= ag && ag < 11.07) {
					mMoonPict.setImageResource(R.drawable.moon_9);
				}
				if (11.07 <= ag && ag < 12.30) {
					mMoonPict.setImageResource(R.drawable.moon_10);
				}
				if (12.30 <= ag && ag < 13.53) {
					mMoonPict.setImageResource(R.drawable.moon_11);
				}
				if (13.53 <= ag && ag < 14.76) {
					mMoonPict.setImageResource(R.drawable.moon_12);
				}
				if (14.76 <= ag && ag < 15.99) {
					mMoonPict.setImageResource(R.drawable.moon_13);
				}
				if (15.99 <= ag && ag < 17.22) {
					mMoonPict.setImageResource(R.drawable.moon_14);
				}
				if (17.22 <= ag && ag < 18.45) {
					mMoonPict.setImageResource(R.drawable.moon_15);
				}
				if (18.45 <= ag && ag < 19.68) {
					mMoonPict.setImageResource(R.drawable.moon_16);
				}
				if (19.68 <= ag && ag < 20.91) {
					mMoonPict.setImageResource(R.drawable.moon_17);
				}
				if (20.91 <= ag && ag < 22.14) {
					mMoonPict.setImageResource(R.drawable.moon_18);
				}
				if (22.14 <= ag && ag < 23.37) {
					mMoonPict.setImageResource(R.drawable.moon_19);
				}
				if (23.37 <= ag && ag < 24.60) {
					mMoonPict.setImageResource(R.drawable.moon_20);
				}
				if (24.60 <= ag && ag < 25.83) {
					mMoonPict.setImageResource(R.drawable.moon_21);
				}
				if (25.83 <= ag && ag < 27.06) {
					mMoonPict.setImageResource(R.drawable.moon_22);
				}
				if (27.06 <= ag && ag < 28.29) {
					mMoonPict.setImageResource(R.drawable.moon_23);
				}
				// No upper bound here, so every age past the last step shares this one image.
				if (28.29 <= ag) {
					mMoonPict.setImageResource(R.drawable.moon_24);
				}
		    	
		    	// Unlike the other pages, the moon text takes the date fields kept from the
		    	// intent.
		    	mMoonDynText.setText(DH.DisplayMoonText(day, month, year));
		    	
		    	break;
		    	
    		case 2:
		    	mMercPrevious.setText(getResources().getStringArray(R.array.planets)[1]);
		    	mMercTitle.setText(getResources().getStringArray(R.array.planets)[2]);
		    	mMercNext.setText(getResources().getStringArray(R.array.planets)[3]);
		    	
		    	mMercDynText.setText(DH.DisplayMercText());
		    	
		    	break;
		    	
    		case 3:
		    	mVenuPrevious.setText(getResources().getStringArray(R.array.planets)[2]);
		    	mVenuTitle.setText(getResources().getStringArray(R.array.planets)[3]);
		    	mVenuNext.setText(getResources().getStringArray(R.array.planets)[4]);
		    	
		    	mVenuDynText.setText(DH.DisplayVenuText());
		    	
		    	break;
		    	
    		case 4:
		    	mMarsPrevious.setText(getResources().getStringArray(R.array.planets)[3]);
		    	mMarsTitle.setText(getResources().getStringArray(R.array.planets)[4]);
		    	mMarsNext.setText(getResources().getStringArray(R.array.planets)[5]);
		    	
		    	mMarsDynText.setText(DH.DisplayMarsText());
		    	
		    	break;
		    	
    		case 5:
		    	mJupiPrevious.setText(getResources().getStringArray(R.array.planets)[4]);
		    	mJupiTitle.setText(getResources().getStringArray(R.array.planets)[5]);
		    	mJupiNext.setText(getResources().getStringArray(R.array.planets)[6]);
		    	
		    	mJupiDynText.setText(DH.DisplayJupiText());
		    	
		    	break;
		    	
    		case 6:
		    	mSatuPrevious.setText(getResources().getStringArray(R.array.planets)[5]);
		    	mSatuTitle.setText(getResources().getStringArray(R.array.planets)[6]);
		    	mSatuNext.setText(getResources().getStringArray(R.array.planets)[7]);
		    	
		    	mSatuDynText.setText(DH.DisplaySatuText());
		    	
		    	break;
		    	
    		case 7:
		    	mUranPrevious.setText(getResources().getStringArray(R.array.planets)[6]);
		    	mUranTitle.setText(getResources().getStringArray(R.array.planets)[7]);
		    	mUranNext.setText(getResources().getStringArray(R.array.planets)[8]);
		    	
		    	mUranDynText.setText(DH.DisplayUranText());
		    	
		    	break;
		    	
    		case 8:
		    	mNeptPrevious.setText(getResources().getStringArray(R.array.planets)[7]);
		    	mNeptTitle.setText(getResources().getStringArray(R.array.planets)[8]);
		    	mNeptNext.setText(getResources().getStringArray(R.array.planets)[9]);
		    	
		    	mNeptDynText.setText(DH.DisplayNeptText());
		    	
		    	break;
		    	
    		case 9:
		    	mPlutPrevious.setText(getResources().getStringArray(R.array.planets)[8]);
		    	mPlutTitle.setText(getResources().getStringArray(R.array.planets)[9]);
		    	mPlutNext.setText(getResources().getStringArray(R.array.planets)[10]);
		    	
		    	mPlutDynText.setText(DH.DisplayPlutText());
		    	
		    	break;
		    	
    		// Pages 10 and 11 use the same previous/title/next pattern as the planets.
    		case 10:
		    	mMcPrevious.setText(getResources().getStringArray(R.array.planets)[9]);
		    	mMcTitle.setText(getResources().getStringArray(R.array.planets)[10]);
		    	mMcNext.setText(getResources().getStringArray(R.array.planets)[11]);
		    	
		    	mMcDynText.setText(DH.DisplayMcText());
		    	
		    	break;
		    	
    		case 11:
		    	mAscPrevious.setText(getResources().getStringArray(R.array.planets)[10]);
		    	mAscTitle.setText(getResources().getStringArray(R.array.planets)[11]);
		    	// Wraps back to entry 0 so that the last page's "next" label names the first page,
		    	// which is where showNext goes from here.
		    	mAscNext.setText(getResources().getStringArray(R.array.planets)[0]);
		    	
		    	mAscDynText.setText(DH.DisplayAscText());
		    	
		    	break;
    	}
    }
    
    /**
     * Touches that no child view consumed go straight to the gesture detector.
     */
    public boolean onTouchEvent(MotionEvent me) {
    	return gestureScanner.onTouchEvent(me);
    }
    
    public boolean dispatchTouchEvent(MotionEvent ev){
    	// The normal dispatch runs first so the child views still get the touch. The detector is
    	// then also fed every event, so a fling that starts over a child view still flips the
    	// page. The return value is the detector's result, not super's.
    	super.dispatchTouchEvent(ev);
    	return gestureScanner.onTouchEvent(ev);
    }
    
	/**
	 * e1 is the down event and e2 the final move. With a start at x=300 and an end at x=200, the
	 * travel of 100 is above 50, so with a speed above 100 this counts as a right-to-left swipe
	 * and shows the next page. If the vertical drift is over 400 pixels the method returns false
	 * before any direction test. Vertical swipes are detected but do nothing.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    try {
	        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	            return false;
	        // right to left swipe
	        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	        	// Next uses in-from-right / out-to-left, the reverse of the previous pair, so the
	        	// content follows the finger.
	        	flipper_info.setInAnimation(inFromRightAnimation());
	            flipper_info.setOutAnimation(outToLeftAnimation());
	            flipper_info.showNext();
	            
	            UpdateView();
	            
	        }else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	        	// left to right swipe
	        	flipper_info.setInAnimation(inFromLeftAnimation());
	            flipper_info.setOutAnimation(outToRightAnimation());
	            flipper_info.showPrevious();
	            
	            UpdateView();
	            
	            
	        } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
	            // Bottom to Top
	        } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
	            // Top to bottom
	        }
	    } catch (Exception e) {
	        // Any exception is only printed, and the fling is still reported as handled.
	        e.printStackTrace();
	    }
	    // True is returned for every fling that passes the off-path check, whether or not it
	    // flipped a page.
	    return true;
	}

	/**
	 * The remaining listener callbacks are required by OnGestureListener but do nothing, so flings
	 * are the only gesture this activity acts on.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
    
    /**
     * RELATIVE_TO_PARENT values are fractions of the parent's size, so +1.0 starts the incoming
     * page one full parent width to the right, and it slides to its resting place. Y is 0 at both
     * ends, so the motion is purely horizontal.
     */
    private Animation inFromRightAnimation() {
		 
		Animation inFromRight = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		// All four slides last 500 ms and speed up as they go, so the paired in and out animations
		// stay in step.
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
		}
	
	/**
	 * Moves the outgoing page from its resting place to one parent width left, fully off screen,
	 * as the incoming page enters from the right.
	 */
	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
		}

	/**
	 * The mirror of inFromRightAnimation: starts one parent width to the left and slides in;
	 * paired with outToRightAnimation for previous.
	 */
	private Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
		}

	/**
	 * Moves the outgoing page one parent width to the right as the previous page slides in from
	 * the left.
	 */
	private Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  1.0f,
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
		}

}
