/*
 * Wraps one SharedPreferences store as typed getters and setters for the app's settings: language,
 * time format, calculation and juristic methods, location, time zone, Hijri offset, per-prayer
 * sound, sound-setting and time-offset values, ring mode, vibration, custom tone, theme color and
 * a manual-location flag. Each setter writes through the single shared editor and commits at once.
 * The language, time format, calculation method, juristic method, latitude, longitude, time zone
 * and Hijri offset setters also raise the "changed" flag. The other setters leave that flag alone.
 * Two methods turn a stored list index into a number, using a Resources string array whose entries
 * they overwrite.
 */
package com.dordatro.prayTime.prefs;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

import com.dordatro.prayTime.R;

public class PrefsElements {
	
	/**
	 * Returned by getCalcMethod until a value has been stored.
	 */
	private static final int DEFAULT_CALC_METHOD = 3;
	/**
	 * The stored time zone is a list index, not minutes, so this is the index for which
	 * getTimeZone(Resources) skips the table and returns 0.
	 */
	private static final int DEFAULT_TIME_ZONE = 17; // GMT

	private static String LANGUAGE = "language";
	private static String HIJRIOFFSET = "hijriOffset";
	
	private static String TIME_FORMAT = "timeFormat";
	private static String CALC_METHOD = "calcMethod";
	private static String JURISTIC_METHOD = "juristicMethod";	
	private static String LATITUDE = "latitude";
	private static String LONGITUDE = "longitude";
	private static String TIME_ZONE = "TimeZone";
	private static String CHANGED = "changed";	
	private static String SWITCH_RING_MODE = "switchRingMode";
	private static String VIBRATION_DURATION = "vibrationDuration";
	private static String CURRENT_CITY = "currentCity";
	private static String CURRENT_COUNTRY = "currentCountry";
	private static String THEME_COLOR = "theme_color";
	private static String SEL_LOC_MANUALLY = "SLM";

	private static String FAJR_SOUND="FAJR_SOUND";
	private static String DHUHR_SOUND="DHUHR_SOUND";
	private static String ASR_SOUND="ASR_SOUND";
	private static String MAGHRIB_SOUND="MAGHRIB_SOUND";
	private static String ISHA_SOUND="ISHA_SOUND";
	
	private static String CUSTOM_TONE = "customTone";
	
	private static String FAJR_SETTINGS="FAJR_SETTINGS";
	private static String DHUHR_SETTINGS="DHUHR_SETTINGS";
	private static String ASR_SETTINGS="ASR_SETTINGS";
	private static String MAGHRIB_SETTINGS="MAGHRIB_SETTINGS";
	private static String ISHA_SETTINGS="ISHA_SETTINGS";
	
	private static String FAJR_OFFSET = "FAJR_OFFSET";
	private static String DHUHR_OFFSET = "DHUHR_OFFSET";
	private static String ASR_OFFSET = "ASR_OFFSET";
	private static String MAGHRIB_OFFSET = "MAGHRIB_OFFSET";
	private static String ISHA_OFFSET = "ISHA_OFFSET";
	
    /**
     * Public and non-final, so callers can read the store directly or replace it, bypassing the
     * typed accessors.
     */
    public SharedPreferences appPrefs = null;
    /**
     * One editor is created per instance and reused by every setter, so each put is followed by
     * its own commit.
     */
    public SharedPreferences.Editor editor = null;

	/**
	 * Calls edit() right away, so appPrefs must be non-null here.
	 */
	public PrefsElements(SharedPreferences appPrefs) {
		super();
		this.appPrefs = appPrefs;
		this.editor = appPrefs.edit();
	}

	public int getLanguage() {
		int lang = appPrefs.getInt(LANGUAGE, 0);
		return lang;
	}
	
	public void setLanguage(int lang) {
		editor.putInt(LANGUAGE, lang);
		editor.commit();
		
		// Runs after the value's own commit, so the flag and the value are written in two separate
		// commits.
		setChanged(true);
	}
	
	public int getTimeFormat() {
        int timeFormat = appPrefs.getInt(TIME_FORMAT, 0);
        
		return timeFormat;
	}
	public void setTimeFormat(int timeFormat) {
		editor.putInt(TIME_FORMAT, timeFormat);
		editor.commit();
		
		setChanged(true);
	}
	public int getCalcMethod() {
        int calcMethod = appPrefs.getInt(CALC_METHOD, DEFAULT_CALC_METHOD );

		return calcMethod;
	}
	public void setCalcMethod(int calcMethod) {
		editor.putInt(CALC_METHOD, calcMethod);
		editor.commit();
		
		setChanged(true);
	}

	public int getJuristicMethod() {
        int juristicMethod = appPrefs.getInt(JURISTIC_METHOD, 0);
		return juristicMethod;
	}
	public void setJuristicMethod(int juristicMethod) {
		editor.putInt(JURISTIC_METHOD, juristicMethod);
		editor.commit();
		
		setChanged(true);
	}
	public double getLatitude() {
        // Both coordinates are stored as floats, and the float read is widened back to double.
        double latitude = appPrefs.getFloat(LATITUDE, -0.0f);
		return latitude;
	}
	public void setLatitude(double latitude) {
		// The double is narrowed to float before storing, so a value read back can differ slightly
		// from the one set.
		editor.putFloat(LATITUDE, (float) latitude);
		editor.commit();
		
		setChanged(true);
	}
	public double getLongitude() {
        double longitude = appPrefs.getFloat(LONGITUDE, -0.0f);
		return longitude;
	}
	public void setLongitude(double longitude) {
		editor.putFloat(LONGITUDE, (float) longitude);
		editor.commit();
		
		setChanged(true);
	}
	public void setTimeZone(int timeZone) {
		editor.putInt(TIME_ZONE, timeZone);
		editor.commit();
		
		setChanged(true);
	}
	/**
	 * 
	 * @param res The main application resource
	 * @return Returns the time zone in minutes
	 */
	public int getTimeZone(Resources res) {
		int ret = 0;
        // The stored value is an index into the time zone list, with index 17 as the default.
        int timeZone = appPrefs.getInt(TIME_ZONE, DEFAULT_TIME_ZONE);
        
		// GMT stays at 0 minutes
		if (timeZone != DEFAULT_TIME_ZONE) {
			//calculation of time-zones by their minutes
			String [] arrvals = res.getStringArray(R.array.time_zone_list);
			// The table overwrites entries 0 to 28 except 17, so the resource array must hold at
			// least 29 items, and an index of 29 or more parses the resource's own text.
			arrvals[0] = "12";
			arrvals[1] = "11";
			arrvals[2] = "10";
			arrvals[3] = "9";
			arrvals[4] = "9";
			arrvals[5] = "8";
			arrvals[6] = "7";
			arrvals[7] = "6";
			arrvals[8] = "6";
			arrvals[9] = "5";
			arrvals[10] = "5";
			arrvals[11] = "4";
			arrvals[12] = "4";
			arrvals[13] = "3";
			arrvals[14] = "3";
			arrvals[15] = "2";
			arrvals[16] = "1";
			arrvals[18] = "-1";
			arrvals[19] = "-2";
			arrvals[20] = "-3";
			arrvals[21] = "-4";
			arrvals[22] = "-5";
			arrvals[23] = "-6";
			arrvals[24] = "-7";
			arrvals[25] = "-8";
			arrvals[26] = "-9";
			arrvals[27] = "-10";
			arrvals[28] = "-11";
			
			// Example: index 3 gives "9", so 9 * 60 = 540, and the half-hour check that follows
			// adds 30 for 570 minutes. Index 20 gives "-3", so the result is -180.
			ret = Integer.parseInt(arrvals[timeZone]) * 60;
			
			// To Support half-hour time zones
			if (timeZone == 3 || timeZone == 7 || timeZone == 9 || timeZone == 11 || timeZone == 13)
				ret += 30;
		}
		
		return ret;
	}
	/**
	 * 
	 * @return Returns the un-modified time zone
	 */
	public int getTimeZone() {
        int timeZone = appPrefs.getInt(TIME_ZONE, DEFAULT_TIME_ZONE);
        
		return timeZone;
	}
	public boolean isChanged() {
        boolean isChanged = appPrefs.getBoolean(CHANGED, false);
        
		return isChanged;
	}
	/**
	 * Setters raise this flag. This method is also the only way to clear it.
	 */
	public void setChanged(boolean isChanged) {
		editor.putBoolean(CHANGED, isChanged);
		editor.commit();
	}
	
	public boolean getSwitchRingMode() {
        boolean switchRingMode = appPrefs.getBoolean(SWITCH_RING_MODE, false);
        
		return switchRingMode;
	}
	public void setSwitchRingMode(boolean switchRingMode) {
		editor.putBoolean(SWITCH_RING_MODE, switchRingMode);
		editor.commit();
	}
	public void setVibrationDuration(int duration) {
		editor.putInt(VIBRATION_DURATION, duration);
		editor.commit();
	}
	public int getVibrationDuration() {
		// A duration of 20 is returned until one is stored.
		int duration = appPrefs.getInt(VIBRATION_DURATION, 20);
		return duration;
	}
	
	public int getHijriOffset(Resources res) {
		int offset = 0;
        // The stored value is a list index, and 2 is both the default and the no-offset case.
        int hOffset = getHijriOffset();
		// index 2 means no offset
		if (hOffset != 2) {
			// Only entries 0 and 1 are overwritten, giving 2 and 1 days. Any other index besides 2
			// parses the resource array's own string.
			String [] arrvals = res.getStringArray(R.array.hijri_offset_list);
			arrvals[0] = "2";
			arrvals[1] = "1";
			// A non-numeric resource entry would make parseInt throw NumberFormatException.
			offset = Integer.parseInt(arrvals[hOffset]);
		}
		return offset;
	}
	public int getHijriOffset() {
        int hOffset = appPrefs.getInt(HIJRIOFFSET, 2);
		return hOffset;
	}
	public void setHijriOffset(int hijriOffset) {
		editor.putInt(HIJRIOFFSET, hijriOffset);
		editor.commit();
		
		setChanged(true);
	}
	public void setCustomTone(Uri uri) {
		// The argument is dereferenced, so a null Uri is not accepted.
		editor.putString(CUSTOM_TONE, uri.toString());
		editor.commit();
	}
	public Uri getCustomTone() {
        // The fallback string is parsed as well, so this never returns null itself.
        Uri uri = Uri.parse(appPrefs.getString(CUSTOM_TONE, ""));
		return uri;
	}
	
	public void setCurrentCity(String currentCity){
		editor.putString(CURRENT_CITY, currentCity);
		editor.commit();
	}
	public String getCurrentCity(){
        // Returns null until a city has been stored. getCurrentCountry works the same way.
        String currentLoc = appPrefs.getString(CURRENT_CITY, null);
		return currentLoc;
	}
	public void setCurrentCountry(String currentCountry){
		editor.putString(CURRENT_COUNTRY, currentCountry);
		editor.commit();
	}
	public String getCurrentCountry(){
		String currentLoc = appPrefs.getString(CURRENT_COUNTRY, null);
		return currentLoc;
	}
	
	/**
	 * Indices 0 to 4 map to the five prayers. Any other index matches no case but still commits,
	 * writing nothing new.
	 */
	public void setSound(int salatID, boolean value)
	{
		switch (salatID) {
		case 0:
				editor.putBoolean(FAJR_SOUND, value);
			break;
		case 1:
				editor.putBoolean(DHUHR_SOUND, value);
			break;
		case 2:
				editor.putBoolean(ASR_SOUND, value);
			break;
		case 3:
				editor.putBoolean(MAGHRIB_SOUND, value);
			break;
		case 4:
			editor.putBoolean(ISHA_SOUND, value);
			break;
		}
		editor.commit();
	}
	
	/**
	 * A stored prayer defaults to true, but an index outside 0 to 4 returns false.
	 */
	public boolean getSound(int salatID) {
	    boolean ret = false; 
        switch (salatID) {
        case 0:
            ret = appPrefs.getBoolean(FAJR_SOUND, true);
            break;
        case 1:
            ret = appPrefs.getBoolean(DHUHR_SOUND, true);
            break;
        case 2:
            ret = appPrefs.getBoolean(ASR_SOUND, true);
            break;
        case 3:
            ret = appPrefs.getBoolean(MAGHRIB_SOUND, true);
            break;
        case 4:
            ret = appPrefs.getBoolean(ISHA_SOUND, true);
            break;
        }
	    return ret;
	}
	
	public void setSoundSettings(int salatID, int value) 
	{
		switch (salatID) {
		case 0:
				editor.putInt(FAJR_SETTINGS, value);
			break;
		case 1:
				editor.putInt(DHUHR_SETTINGS, value);
			break;
		case 2:
				editor.putInt(ASR_SETTINGS, value);
			break;
		case 3:
				editor.putInt(MAGHRIB_SETTINGS, value);
			break;
		case 4:
			editor.putInt(ISHA_SETTINGS, value);
			break;
		}
		editor.commit();
	}
	
	public int getSoundSettings(int salatID) {
	    // The value 1 is both the default for an unset prayer and the result for an index outside
	    // 0 to 4.
	    int ret = 1;
        switch (salatID) {
        case 0:
            ret = appPrefs.getInt(FAJR_SETTINGS, ret);
            break;
        case 1:
            ret = appPrefs.getInt(DHUHR_SETTINGS, ret);
            break;
        case 2:
            ret = appPrefs.getInt(ASR_SETTINGS, ret);
            break;
        case 3:
            ret = appPrefs.getInt(MAGHRIB_SETTINGS, ret);
            break;
        case 4:
            ret = appPrefs.getInt(ISHA_SETTINGS, ret);
            break;
        }
        return ret;
	}
	
	/**
	 * Offsets are kept as strings, and getOffsetValue later parses them. A value that is not an
	 * optional "+" followed by an integer will make that parse fail.
	 */
	public void setOffset(int salatID, String value)
	{
		switch (salatID) {
		case 0:
				editor.putString(FAJR_OFFSET, value);
			break;
		case 1:
				editor.putString(DHUHR_OFFSET, value);
			break;
		case 2:
				editor.putString(ASR_OFFSET, value);
			break;
		case 3:
				editor.putString(MAGHRIB_OFFSET, value);
			break;
		case 4:
				editor.putString(ISHA_OFFSET, value);
			break;
		}
		editor.commit();
	}

	public String getOffset(int salatID)
	{
		// A prayer with no stored offset, or an index outside 0 to 4, yields "0".
		String ret = "0";
		switch (salatID) {
		case 0:
				ret = appPrefs.getString(FAJR_OFFSET, ret);
			break;
		case 1:
				ret = appPrefs.getString(DHUHR_OFFSET, ret);
			break;
		case 2:
				ret = appPrefs.getString(ASR_OFFSET, ret);
			break;
		case 3:
				ret = appPrefs.getString(MAGHRIB_OFFSET, ret);
			break;
		case 4:
				ret = appPrefs.getString(ISHA_OFFSET, ret);
			break;
		}
		return ret;
	}
	
	/**
	 * Strips a leading + from the stored offset so it can be parsed by Integer.parseInt().
	 */
	public int getOffsetValue(int salatID)
	{
		String value = getOffset(salatID);
		if (value.startsWith("+"))
			value = value.substring(1);
		// Example: "+15" becomes "15" and returns 15. "-10" is parsed as it is and returns -10.
		return Integer.parseInt(value);
	}
	
	public void setThemeColor(int color)
	{
			editor.putInt(THEME_COLOR, color);
		editor.commit();
	}
	
	/**
	 * The default is an ARGB int with a fully opaque alpha byte.
	 */
	public int getThemeColor()
	{
	    // Default Theme Color is #96AA39

	    return appPrefs.getInt(THEME_COLOR, 0xFF96AA39);
	}
	
    public void setSLM(boolean isSLM)
    {
            editor.putBoolean(SEL_LOC_MANUALLY, isSLM);
        editor.commit();
    }
    
    public boolean isSLM()
    {
        // Manual location selection counts as on until it is explicitly set to false.
        return appPrefs.getBoolean(SEL_LOC_MANUALLY, true);
    }
}
