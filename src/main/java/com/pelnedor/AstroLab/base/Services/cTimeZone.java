/*
 * Loads time zone entries (numeric id, country code, zone name) from the bundled timezone XML
 * resource into a list at construction, then maps a country code and longitude to a zone name. The
 * constructor runs inflateXML once, so GetTimeZoneName can search the filled list. "US" is
 * resolved from longitude bands instead of the list. Other countries take the first listed entry
 * with the same code, and anything unmatched falls back to "Europe/Paris".
 */
package com.pelnedor.AstroLab.base.Services;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.pelnedor.AstroLab.base.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class cTimeZone {

	/**
	 * Filled by inflateXML in document order; the lookup returns the first entry whose country
	 * code matches, so that order decides which zone wins for a country listed more than once.
	 */
	ArrayList<timezone> timeZones = new ArrayList<timezone>();
	private Context mContext;

	public cTimeZone(Context applicationContext) {
		mContext = applicationContext;
		inflateXML();
	}

    /**
     * Walks the pull parser event by event; next starts at -1 so the first pass only advances to
     * the first event. Each start tag named item appends one entry, and a missing tzId attribute
     * gives 0. Entries go into the shared list, which is also returned.
     */
    public List<timezone> inflateXML() 
    { 
           XmlResourceParser parser = mContext.getResources().getXml(R.xml.timezone);
	    int next= -1;
	        while (next != XmlResourceParser.END_DOCUMENT) 
	        { 
	            if (next == XmlResourceParser.START_TAG) 
	            { 
	                if(parser.getName().equals("item")) 
	                {
                        // Read the time zone id, country code and name of the item
	                    int TimeZoneId = parser.getAttributeIntValue(null,"tzId", 0);
	                     String CountryCode = parser.getAttributeValue(null, "Cc");
	                    String TimeZoneName = parser.getAttributeValue(null, "TzName");
	                    timezone tz = new timezone(CountryCode, TimeZoneId, TimeZoneName);
	                    timeZones.add(tz);
	                } 
	            } 
	            
	            try 
	            { 
	                next = parser.next(); 
	            } catch (XmlPullParserException e) 
	            { 
	                e.printStackTrace(); 
	            } catch (IOException e) 
	            { 
	                e.printStackTrace(); 
	            } 
	        } 
	    parser.close();
	    return timeZones;
	} 

	/**
	 * Codes are compared with compareTo, so matching is exact and case-sensitive. For "US" the
	 * bands together cover every int longitude, so that branch always returns: Lon -100 fails -115
	 * < Lon <= -105 and lands in -105 < Lon <= -85, giving America/Chicago.
	 */
	public String GetTimeZoneName(String country, int Lat, int Lon){
		boolean itemFound = false;
	    Iterator<timezone> iter = timeZones.iterator();
	    if (country.compareTo("US") == 0)
	    {
	    	// The US time zone is chosen from the longitude, truncated to whole degrees: -85 stands
	    	// for a place just west of -85, so each band takes its eastern edge.
	    	if (Lon <= -170)
	    		return "America/Adak";
	    	if (-170 < Lon && Lon <= -150)
	    		return "Pacific/Honolulu";
	    	if (-150 < Lon && Lon <= -125)
	    		return "America/Anchorage";
	    	if (-125 < Lon && Lon <= -115)
	    		return "America/Los_Angeles";
	    	if (-115 < Lon && Lon <= -105)
	    		return "America/Denver";
	    	if (-105 < Lon && Lon <= -85)
	    		return "America/Chicago";
	    	if (-85 < Lon)
	    		return "America/New_York";
	    }
	    else
	    {
	    	while(iter.hasNext() && !itemFound)
	    	{
	    		timezone currItem = iter.next();
	    		String currentCc = currItem.getCountryCode();
	    		if (currentCc.compareTo(country) == 0){
	    			itemFound = true;
	    			return currItem.getTimeZoneName();
	    		}
	    	}
	    }
	    // Reached only when no entry's country code equals the given one; the miss is logged and a
	    // fixed default zone is returned.
	    if (!itemFound)
	        Log.e("timezone", "no results containing criteria");
		return "Europe/Paris";
	}
	
	/**
	 * Holder for one parsed item; the lookup reads only its country code and zone name.
	 */
	public class timezone
	   {
			private String CountryCode;
			private int TimeZoneId;
			private String TimeZoneName;
	        
	        public timezone(String countryCode, int timeZoneId, String timeZoneName) {
	            super();
	            CountryCode = countryCode;
	            TimeZoneId = timeZoneId;
	            TimeZoneName = timeZoneName;
	            
	        }

	        public String getCountryCode() {
	            return CountryCode;
	        }

	        public void setCountryCode(String countryCode) {
	            CountryCode = countryCode;
	        }

	        public int getTimeZoneId() {
	            return TimeZoneId;
	        }

	        public void setTimeZoneId(int timeZoneId) {
	            TimeZoneId = timeZoneId;
	        }

	        public String getTimeZoneName() {
	            return TimeZoneName;
	        }

	        public void setTimeZoneName(String timeZoneName) {
	            TimeZoneName = timeZoneName;
	        }
	    }
	}
