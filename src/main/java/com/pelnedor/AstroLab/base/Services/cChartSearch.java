/*
 * Searches the stored birth records for charts that match a query: a planet pair in a given kind
 * of aspect, a planet in a given sign, or a planet in a given Placidus house. Each query method
 * walks every record and turns its local birth time into UTC through cFileManager. It then builds
 * a ZodiaCompute chart from the date, time and coordinates, and appends each match to a static
 * result list. GetFoundNameList returns the matched names and empties that list, so results from
 * several queries, even from different instances, pile up until it is called.
 */
package com.pelnedor.AstroLab.base.Services;

import android.content.Context;

import com.pelnedor.AstroLab.base.Script.ZodiaCompute;

import java.util.ArrayList;

public class cChartSearch {

	/**
	 * This is the same list object as FM.nameEntries at construction time; the file is loaded by
	 * the cFileManager constructor.
	 */
	private ArrayList<cFileManager.NameEntry> NameList;
	private cFileManager FM;
	

	/**
	 * Static, so it is shared by every cChartSearch instance and emptied only by GetFoundNameList.
	 */
	private static ArrayList<cFileManager.NameEntry> foundName = new ArrayList<cFileManager.NameEntry>();
	
	public cChartSearch(Context mContext) {
		FM = new cFileManager(mContext);
		NameList = FM.nameEntries;

	}
	
	/*
	 * This function collects the names whose chart, computed from their birth time, has the given aspect
	 */
	public boolean Aspect(int planet1,int planet2, int AspectType){
		for(int i=0;i<NameList.size();i++){
			
			int iDay = NameList.get(i).getDay();
			int iMonth = NameList.get(i).getMonth();
			int iYear = NameList.get(i).getYear();
			// GetUTCTime reads the current entry of FM, so it must be set to this record first.
			FM.SetCurrentNameEntry(NameList.get(i));
			float time = FM.GetUTCTime();
			// Example: a UTC time of -1.5 gives iHour -2 and iMinute 30, then the hour check below
			// turns iHour into 22 and moves iDay back by one.
			int iHour = (int) Math.floor(time);
			int iMinute = (int) (Math.floor((time - Math.floor(time) ) * 60.0));	
			if ( iMinute < 0 ){
				iMinute = iMinute + 60;
				iHour = iHour - 1; 
			}
			if ( iMinute > 60 ){
				iMinute = iMinute - 60;
				iHour = iHour + 1; 
			}
			if ( iHour < 0 ){
				iHour = iHour + 24;
				iDay = iDay - 1; 
			}
			if ( iHour >= 24  ){
				iHour = iHour - 24;
				iDay = iDay + 1; 
			}	
			
			// The chart gets the day as shifted above, while its time argument is the fractional
			// UTC hour from GetUTCTime.
			ZodiaCompute ZC = new ZodiaCompute(iDay, iMonth, iYear, time, NameList.get(i).getLat(), NameList.get(i).getLon());
			ZC.GetPlanets();
			ZC.GetPlacidusHouse();
			ZC.GetAspects(10, 8, 5);
			/*
			 * specific parameter
			 */
			switch (AspectType)
			{
				// Type 7 ignores the aspect kind: any aspect whose two planets both lie in
				// {planet1, planet2}, in either order, matches. A record is added once per
				// matching aspect, so it can appear more than once in the results.
				case 7:
				{
					for (int z=0;z<ZC.aspects.size();z++){
						if((ZC.aspects.get(z).getFirstPlanet() == planet1 ||
							ZC.aspects.get(z).getFirstPlanet() == planet2 ) 
							&&
							(ZC.aspects.get(z).getSecondPlanet() == planet1 ||
							ZC.aspects.get(z).getSecondPlanet() == planet2 ))
								foundName.add(NameList.get(i));	
					}
					break;
				}	
				// Accepts aspect kinds 0, 2 and 4 between the two planets, in either order.
				case 5:
				{
					for (int z=0;z<ZC.aspects.size();z++){
						if((ZC.aspects.get(z).getAspectType() == 0 ||
							ZC.aspects.get(z).getAspectType() == 2 ||
							ZC.aspects.get(z).getAspectType() == 4 ) && 
							(ZC.aspects.get(z).getFirstPlanet() == planet1 ||
							ZC.aspects.get(z).getFirstPlanet() == planet2 ) 
							&&
							(ZC.aspects.get(z).getSecondPlanet() == planet1 ||
							ZC.aspects.get(z).getSecondPlanet() == planet2 ))
								foundName.add(NameList.get(i));	
					}
					break;
				}	
				// Accepts aspect kinds 1 and 3 between the two planets, in either order.
				case 6:
				{
					for (int z=0;z<ZC.aspects.size();z++){
						if((ZC.aspects.get(z).getAspectType() == 1 ||
							ZC.aspects.get(z).getAspectType() == 3 ) && 
							(ZC.aspects.get(z).getFirstPlanet() == planet1 ||
							ZC.aspects.get(z).getFirstPlanet() == planet2 ) 
							&&
							(ZC.aspects.get(z).getSecondPlanet() == planet1 ||
							ZC.aspects.get(z).getSecondPlanet() == planet2 ))
								foundName.add(NameList.get(i));	
					}
					break;
				}			
				/*
				 * general parameter
				 */
				default:{
					// Any other AspectType must equal the aspect's kind exactly.
					for (int z=0;z<ZC.aspects.size();z++){
						if (ZC.aspects.get(z).getAspectType() == AspectType && 
							(ZC.aspects.get(z).getFirstPlanet() == planet1 ||
							 ZC.aspects.get(z).getFirstPlanet() == planet2 ) 
							&&
							(ZC.aspects.get(z).getSecondPlanet() == planet1 ||
							 ZC.aspects.get(z).getSecondPlanet() == planet2 ))
								foundName.add(NameList.get(i));	
					}
					break;
				}
								
			}
		}
		// Returns true whatever was found; the matches are available only through
		// GetFoundNameList.
		return true;
	}
	
	public boolean Sign(int planet, int sign){
		int iDay;
		int iMonth;
		int iYear;
		float time;
		int iHour;
		int iMinute;
		
		for(int i=0;i<NameList.size();i++){
			
			iDay = NameList.get(i).getDay();
			iMonth = NameList.get(i).getMonth();
			iYear = NameList.get(i).getYear();
			FM.SetCurrentNameEntry(NameList.get(i));
			time = FM.GetUTCTime();
			iHour = (int) Math.floor(time);		
			iMinute = (int) (Math.floor((time - Math.floor(time) ) * 60.0));	
			if ( iMinute < 0 ){
				iMinute = iMinute + 60;
				iHour = iHour - 1; 
			}
			if ( iMinute > 60 ){
				iMinute = iMinute - 60;
				iHour = iHour + 1; 
			}
			if ( iHour < 0 ){
				iHour = iHour + 24;
				iDay = iDay - 1; 
			}
			if ( iHour >= 24  ){
				iHour = iHour - 24;
				iDay = iDay + 1; 
			}	
			
			ZodiaCompute ZC = new ZodiaCompute(iDay, iMonth, iYear, time, NameList.get(i).getLat(), NameList.get(i).getLon());
			ZC.GetPlanets();
			// planet is an index into ZC.planets; only the integer part of the sign value is
			// compared, so a value such as 3.7 matches sign 3.
			if (Math.floor(ZC.planets.get(planet).getSign()) == sign) 
				foundName.add(NameList.get(i));
		
		}
		return true;
	}
	
	public boolean House(int planet, int house){
		int iDay;
		int iMonth;
		int iYear;
		float time;
		int iHour;
		int iMinute;
		
		for(int i=0;i<NameList.size();i++){
			
			iDay = NameList.get(i).getDay();
			iMonth = NameList.get(i).getMonth();
			iYear = NameList.get(i).getYear();
			FM.SetCurrentNameEntry(NameList.get(i));
			time = FM.GetUTCTime();	
			iHour = (int) Math.floor(time);		
			iMinute = (int) (Math.floor((time - Math.floor(time) ) * 60.0));	
			if ( iMinute < 0 ){
				iMinute = iMinute + 60;
				iHour = iHour - 1; 
			}
			if ( iMinute > 60 ){
				iMinute = iMinute - 60;
				iHour = iHour + 1; 
			}
			if ( iHour < 0 ){
				iHour = iHour + 24;
				iDay = iDay - 1; 
			}
			if ( iHour >= 24  ){
				iHour = iHour - 24;
				iDay = iDay + 1; 
			}	
			
			ZodiaCompute ZC = new ZodiaCompute(iDay, iMonth, iYear, time, NameList.get(i).getLat(), NameList.get(i).getLon());
			ZC.GetPlanets();
			ZC.GetPlacidusHouse();
			// Relies on GetPlacidusHouse above, and compares the integer part of the planet's
			// house value with house.
			if (Math.floor(ZC.planets.get(planet).getPlacidusHouse()) == house) 
				foundName.add(NameList.get(i));
			}
			return true;
	}
	
	
	public String[] GetFoundNameList(){
		// This local array shadows the NameList field.
		String[] NameList = new String[foundName.size()];
		
		for( int i=0;i<foundName.size();i++){
			NameList[i] = foundName.get(i).getName();
		}
		// Removing the list from itself empties it, so the next query starts with no results.
		foundName.removeAll(foundName);
		return NameList;
	}
	

}
