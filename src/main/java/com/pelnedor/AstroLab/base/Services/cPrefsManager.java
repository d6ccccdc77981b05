/*
 * Static wrapper around the app's default SharedPreferences and package info. SetContext must run
 * before any other call, since every method reads the static fields it sets. isFirstLaunched also
 * writes its flag and the current version name, so it reports a first launch once per install or
 * version change.
 */
package com.pelnedor.AstroLab.base.Services;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

public class cPrefsManager  {

	private static  SharedPreferences mPrefs;
	private static PackageInfo pi;
	
    public static boolean isFirstLaunched() {
        boolean welcomeScreenShown = mPrefs.getBoolean("welcomeScreenShownPref",false);
        String CurrentVersionName = pi.versionName;
        String StoredVersionName  = mPrefs.getString("welcomeScreenShownVers","");
	        // On a first run the stored version is "", which differs from a non-empty version
	        // name, so this branch records both values and returns true.
	        if  ( !(welcomeScreenShown) || CurrentVersionName.compareTo(StoredVersionName) != 0 ){
	            SetPreference("welcomeScreenShownPref",true); 
	            SetPreference("welcomeScreenShownVers",CurrentVersionName); 
	            return true;
            }
            else{
            	return false;
            }
        }
      
    public static String GetCurrentVersion() {
    	return pi.versionName;
       }
    
	public static void SetContext(Context applicationContext){
		mPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		try {
			pi = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("prefefence manager", "unable to get Package informations", e);
		}
	}
	
	
    /**
     * commit writes synchronously before returning.
     */
    public static void SetPreference(String string,String sPref) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(string,sPref);
        editor.commit();
   }
    
    public static void SetPreference(String string,boolean bPref) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(string,bPref);
        editor.commit();
   }
    
    /**
     * A missing key gives "" here, and GetBoolean gives false.
     */
    public String GetString(String string){
    	return mPrefs.getString(string, "");
    }
    
    public static boolean GetBoolean(String string){
    	return mPrefs.getBoolean(string, false);
    }
}
