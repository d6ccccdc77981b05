/*
 * Keeps the app's birth records in memory as a list of NameEntry and mirrors that list to a
 * private file in the app's files directory. The constructor creates the file if needed and loads
 * it; SetName, DeleteName and DeleteAll edit the list and then rewrite the whole file. The file
 * holds an entry count followed by each entry's fields in a fixed order, written by writeNameEntry
 * and read back by readNameEntry. A current entry, chosen by GetNameEntry or SetCurrentNameEntry,
 * is the record that GetUTCTime and GetLocalTime work on.
 */
package com.pelnedor.AstroLab.base.Services;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class cFileManager {

	/**
	 * Null until GetNameEntry finds a match or SetCurrentNameEntry is called; the time methods
	 * read it without a check.
	 */
	private NameEntry mCurrentNameEntry;
	private String sFileName = "AstroLabData";
	private Context appcontext;
	private File AstroLabDatafile;
	/**
	 * Package-private so cChartSearch can read it; SetName replaces it with a new sorted list.
	 */
	ArrayList<NameEntry> nameEntries = new ArrayList<NameEntry>();
	
	
	/**
	 * An inner class, so every instance is tied to a cFileManager. It is stored through
	 * writeNameEntry and readNameEntry, called by serialize and deserialize, rather than through
	 * default Java serialization.
	 */
	public class NameEntry implements Serializable{

		private static final long serialVersionUID = -7649465356970537434L;
		
		private String mName;
		private boolean mGender;
		private int mDay;
		private int mMonth;
		private int mYear;
		private int mHour;
		private int mMinute;
		/**
		 * Offset from UTC in hours, possibly fractional; GetUTCTime subtracts it from the local
		 * time.
		 */
		private float mOffset;
		private double lat;
		private double lon;
		private String sLocality;
		private String sAdmin;
		private String sCountry;
		
	   /**
	    * Writes the fields in exactly the order readNameEntry reads them, so changing one without
	    * the other breaks files already saved. Strings go through the getters so that a null
	    * becomes "", since writeUTF rejects null.
	    */
	   private void writeNameEntry(ObjectOutputStream out) throws IOException {
		   out.writeUTF(getName());
		   out.writeBoolean(mGender);
	       out.writeInt(mDay);
	       out.writeInt(mMonth);
	       out.writeInt(mYear);
	       out.writeInt(mHour);
	       out.writeInt(mMinute);
	       out.writeFloat (mOffset);
	       out.writeDouble (lat);
	       out.writeDouble (lon);
	       out.writeUTF(getLocality());
	       out.writeUTF(getAdmin());
	       out.writeUTF(getCountry());
	   
	    }

	    /**
	     * Fills this instance's fields from the stream, then returns a fresh NameEntry built from
	     * them; deserialize calls it on a throwaway instance.
	     */
	    private NameEntry readNameEntry(ObjectInputStream in) throws IOException, ClassNotFoundException {
	       mName = in.readUTF(); 
	       mGender = in.readBoolean();
	       mDay = in.readInt();
	       mMonth = in.readInt();
	       mYear = in.readInt();
	       mHour = in.readInt();
	       mMinute = in.readInt();
	       mOffset = in.readFloat() ;
	       lat = in.readDouble();
	       lon = in.readDouble();
	       sLocality = in.readUTF();
	       sAdmin = in.readUTF();
	       sCountry = in.readUTF();
	       
	       return new NameEntry(mName,mGender,mDay,mMonth,mYear,mHour,mMinute,mOffset,lat,lon,sLocality,sAdmin,sCountry);
	    }

		public NameEntry() {
		}

		/**
		 * Field-by-field copy, used when getNameAlphabeticalSorted is asked to clone.
		 */
		public NameEntry(NameEntry mNameEntry) {
			mName =  mNameEntry.getName();
			mGender = mNameEntry.isGender();
			mDay = mNameEntry.getDay(); 
			mMonth = mNameEntry.getMonth();
			mYear = mNameEntry.getYear();
			mHour = mNameEntry.getHour();
			mMinute= mNameEntry.getMinute();
			mOffset = mNameEntry.getOffset();
			lat = mNameEntry.getLat();
			lon = mNameEntry.getLon();
			sLocality = mNameEntry.getLocality();
			sAdmin = mNameEntry.getAdmin();
			sCountry = mNameEntry.getCountry();  
		}

		public NameEntry(String Name, boolean Gender, int Day, int Month,
				int Year, int Hour, int Minute, float Offset, double latitude,
				double longitude, String Locality, String Admin, String Country) {
			
			
			// A null name is stored as ""; the location strings below follow the same rule.
			if (( Name == null )||( Name == "" ))
				mName = "";
			else
				mName = Name;
			mGender = Gender;
			mDay = Day; 
			mMonth = Month;
			mYear = Year;
			mHour = Hour;
			mMinute= Minute;
			mOffset = Offset;
			lat = latitude;
			lon = longitude;
			
			if (( Locality == null )||( Locality == "" ))
				sLocality = "";
			else
				sLocality = Locality ;
			
			if (( Admin == null )||( Admin == "" ))
				sAdmin = "";
			else
				sAdmin = Admin ;
			
			if (( Country == null )||( Country == "" ))
				sCountry = "";
			else
				sCountry = Country ;
		}
		
		/**
		 * Never returns null, so comparisons and writeUTF can use the result directly.
		 */
		public String getName(){
			return (( mName != null ) ? mName : "");
		}
		
		public boolean isGender(){
			return mGender;
		}
		
		   public int getDay() {
		        return mDay;
		    }

		    public int getMonth() {
		        return mMonth;
		    }

		    public int getYear() {
		        return mYear;
		    }

		    public int getHour() {
		        return mHour;
		    }

		    public int getMinute() {
		        return mMinute;
		    }

		    public float getOffset() {
		        return mOffset;
		    }

		    public double getLat() {
		        return lat;
		    }

		    public double getLon() {
		        return lon;
		    }
			   
			 public String getLocality() {
			        return (( sLocality != null ) ? sLocality : "");
			    }

			    public String getAdmin() {
			        return (( sAdmin != null ) ? sAdmin: "");
			    }

			    public String getCountry() {
			        return (( sCountry != null ) ? sCountry : "" );
			    }
			   
			    /**
			     * Compares case-sensitively by character code, so "Zoe" sorts before "adam".
			     */
			    private final Comparator<NameEntry> ALPHA_COMPARATOR = new Comparator<NameEntry>() {
			        public int compare(NameEntry sa1, NameEntry sa2) {
			            return sa1.getName().compareTo(sa2.getName());
			        }
			    };


				/**
				 * Builds a new list and leaves e unchanged; with clone true the result holds
				 * copies, otherwise it holds the same entries as e. The result is an ArrayList,
				 * which the cast in SetName relies on.
				 */
				public List<NameEntry> getNameAlphabeticalSorted(List<NameEntry> e, boolean clone) {
					int size = e.size();
					List<NameEntry> AlphabeticalSorted = new ArrayList<NameEntry>(size);
			        
			        if ( clone ){
				        for (Iterator<NameEntry> it = e.iterator(); it.hasNext();)
				        	AlphabeticalSorted.add(new NameEntry(it.next()));}
			        else{	
						for (Iterator<NameEntry> i = e.iterator(); i.hasNext();)
							AlphabeticalSorted.add(i.next());}
					
					Collections.sort(AlphabeticalSorted, ALPHA_COMPARATOR);
					
					return AlphabeticalSorted;
							   
				}
	}
	
	public cFileManager(Context applicationContext ) {
		appcontext = applicationContext;
		
		try {
	
			// Opening in append mode and closing at once creates the file if it is absent, without
			// truncating existing data.
			appcontext.openFileOutput(sFileName, Context.MODE_APPEND).close();
			AstroLabDatafile = new File(appcontext.getFilesDir(),sFileName);
			// For a newly created, empty file the ObjectInputStream constructor finds no stream
			// header and throws, so the list simply stays empty.
			deserialize(AstroLabDatafile);
			
		} catch (FileNotFoundException e) {
			// If the file cannot be opened, AstroLabDatafile stays null and the list stays empty.
			Log.w(this.getClass().getSimpleName(), "unable to create "+ sFileName, e);
		} catch (IOException e) {
			Log.w(this.getClass().getSimpleName(), "Error while clausing file "+ sFileName, e);
		}
	
	}
	
	/**
	 * Removes only the file; entries already loaded stay in nameEntries and are written again by
	 * the next save.
	 */
	public boolean DeleteFile(){
		File file = new File(appcontext.getFilesDir(),sFileName);
		Log.d(this.getClass().getSimpleName(),"file "+sFileName+ " located in " + appcontext.getFileStreamPath(sFileName));
		if (file.exists()) {
			Log.d(this.getClass().getSimpleName(),"file "+sFileName+ " located in " + appcontext.getFileStreamPath(sFileName));
		    return file.delete();
		}
			return false;
	}
	
	/**
	 * Empties the list and rewrites the file with a count of 0.
	 */
	public boolean DeleteAll(){
		nameEntries.removeAll(nameEntries);
		serialize(AstroLabDatafile);
		return true;
	}
	
	/**
	 * Returns false when no entry has exactly this name, otherwise the result of saving.
	 */
	public boolean DeleteName(String Name){
		if ( NameExist( Name ) != -1  ){
			nameEntries.remove(NameExist( Name ) );
			return serialize(AstroLabDatafile);
		}
		else
			return false;
	}

	/**
	 * Subtracts the current entry's offset from its local time, giving fractional UTC hours.
	 * Example: 10:00 with offset 5.5 gives hour 10-5=5 and minute 0-30=-30, so 4.5. With offset
	 * -3.5, floor is -4 and the 0.5 fraction gives 30 minutes, so 14 - 0.5 = 13.5. The result can
	 * fall below 0 or reach 24 when the date changes, and cChartSearch shifts the day for that.
	 */
	public float GetUTCTime(){
		
		double OffsetHourRemaining =  ( mCurrentNameEntry.mOffset - Math.floor(mCurrentNameEntry.mOffset))*60.0 ;
		int HourRemaining = mCurrentNameEntry.mHour - (int) (Math.floor(mCurrentNameEntry.mOffset) ); 
		int MinuteRemaining = mCurrentNameEntry.mMinute - (int) (Math.ceil(OffsetHourRemaining) );
		
		return HourRemaining + MinuteRemaining / 60.0F;
	}
	
	/**
	 * Local time as fractional hours, so 14:30 gives 14.5.
	 */
	public float GetLocalTime(){
		return mCurrentNameEntry.mHour + mCurrentNameEntry.mMinute / 60.0F;
	}

	
	//Get the NameEntry matching a given name and make it the current one
	public NameEntry GetNameEntry(String  Name){	
		// Exact, case-sensitive match; the first match becomes current, and a miss returns null
		// and leaves the current entry unchanged.
		for (int i = 0; i < nameEntries.size(); i++) {
			if ( nameEntries.get(i).getName().compareTo(Name) ==  0) {
				mCurrentNameEntry = nameEntries.get(i);
				return mCurrentNameEntry ;
			}
		}
		return null;
	}
	
	public void SetCurrentNameEntry( NameEntry mNameEntry){
		mCurrentNameEntry = mNameEntry;
	}
	
	//Get the name list
	public String[] GetNameList(){
		// Names come in list order, which is alphabetical after SetName.
		String[] NameList = new String[nameEntries.size()];
		for (int i = 0; i < nameEntries.size(); i++) {
			NameList[i] = nameEntries.get(i).getName();
		}
		return NameList;
	}

	/**
	 * Overwrites the whole file with the count and every entry; on an IOException the partly
	 * written file is deleted and false is returned.
	 */
	private boolean serialize(File file) {
		ObjectOutputStream oo = null;
		FileOutputStream fo = null;
		boolean error = false;
		try {
			fo = new FileOutputStream(file);
			oo = new ObjectOutputStream(fo);
			oo.writeInt(nameEntries.size());
			 for ( int i = 0; i < nameEntries.size();i++){
				 nameEntries.get(i).writeNameEntry(oo);
			 }
			oo.close();
		} catch (IOException e) {
			Log.w("serialize", "Error while writing file ", e);
			error = true;
		} finally {
			try {
				if (fo != null) {
					fo.close();
				}
				if (oo != null) {
					oo.close();
				}
			} catch (Exception e1) { /* failure cannot recover */}
			if (error) {
				file.delete();
				return false;
			}
		}

		return true;
	}

	
	 private boolean deserialize(File file) {
	  ObjectInputStream oi = null;
	  FileInputStream fi = null;
	  	// Clears the list first so that reloading does not duplicate entries; after a read error,
	  	// the entries read so far remain.
	  	nameEntries.removeAll(nameEntries);
		try {
			fi = new FileInputStream(file);
			oi = new ObjectInputStream(fi);

	    	int Count = oi.readInt();
	            
            // The count written by serialize tells how many entries follow.
            for ( int c = 0;c < Count ; c ++){
           	nameEntries.add(new NameEntry().readNameEntry(oi));
            }
            oi.close();

		} catch (ClassNotFoundException e) {
			Log.w("deserialize", "class not found", e);
			return false;
		} catch (IOException e) {
			Log.w("deserialize", "Error while reading file ", e);
			return false;
		} finally {
			try {
				if (fi != null) {
					fi.close();
				}
				if (oi != null) {
					oi.close();
				}
			} catch (Exception e) {
				return true;
			}
		}
		return false;
	}

	//check if name already exist
	private int NameExist(String Name){
		// Returns the index of the first exact match, or -1.
		for (int i = 0; i < nameEntries.size(); i++) {
			if ( nameEntries.get(i).getName().compareTo(Name) ==  0) {
				return i;
			}
		}
		return -1;
	}
	
	public boolean SetName( String Name, boolean Gender, int Day, int Month, int Year, 
			int Hour, int Minute, float Off, double lat, double lon, String LocalName, String AdminName, String CountryName){
		
		// Only the removal depends on this check; adding, sorting and saving always run, so an
		// existing name is replaced rather than duplicated.
		if ( NameExist( Name ) != -1  )
			nameEntries.remove(NameExist( Name ) );
			nameEntries.add(new NameEntry(Name,Gender, Day, Month, Year, Hour, Minute, Off, lat, lon, LocalName, AdminName, CountryName ));
			// Re-sorts the whole list into a new ArrayList; references taken earlier from
			// nameEntries keep the old list.
			nameEntries = (ArrayList<NameEntry>) new NameEntry().getNameAlphabeticalSorted(nameEntries,false);
			return serialize(AstroLabDatafile);
	}
	
}
