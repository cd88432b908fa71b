/*
 * Looks up the coordinates of a city and country typed by the user, off the main thread, and
 * stores them with the place names in the shared preferences. The constructor prepares the
 * progress dialog and preferences, onPreExecute shows the dialog, doInBackground runs the geocoder
 * lookup and sets locationFound, and onPostExecute reads the stored values back into the form
 * fields and a toast, then closes the dialog. The task must be started from an activity that holds
 * the cityName, countryName, latitude and longitude fields.
 */
package com.dordatro.prayTime.locationMgr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import com.dordatro.prayTime.R;
import utils.AppUtils;
import com.dordatro.prayTime.prefs.PrefsElements;

import java.util.List;
import java.util.Locale;

public class GetLocationFromCityName extends AsyncTask<String, Void, Void> {
	
	private Context context = null;
	private Activity activity = null;
	private ProgressDialog progress = null;
	/**
	 * Only written by doInBackground; onPostExecute shows the values read back from prefs instead.
	 */
	private double latitude, longitude;
	/**
	 * Set only after all four preferences are written; it stays false when there is no result or
	 * any exception, which selects the error toast.
	 */
	boolean locationFound = false;
	PrefsElements prefs;
	
	public GetLocationFromCityName(Activity activity){
		this.activity = activity;
		this.context = activity.getBaseContext();
		progress = new ProgressDialog(activity);
		
		SharedPreferences appPrefs = context.getSharedPreferences(
				"PrayerTimer_Prefs", 0);
		this.prefs = new PrefsElements(appPrefs);
		
	}
	@Override
		protected void onPreExecute()
	{
			progress.setMessage(context.getString(R.string.gettingLatLng));
			progress.show();
	}
	

	@Override
	protected Void doInBackground(String... params) {
		Locale locale = AppUtils.getLocale(this.context);
		Geocoder geo = new Geocoder(this.context, locale);
		try {
			
			// Expects two arguments, city then country; with fewer, the index error is caught
			// below and counts as not found.
			String cityName = params[0];
			String countryName = params[1];
			String location = cityName + ", " + countryName;
			List<Address> list = geo.getFromLocationName(location, 1);
			if (list != null && list.size() > 0) {
				Address adress = list.get(0);
				this.latitude  = adress.getLatitude();
				this.longitude  = adress.getLongitude();
				this.prefs.setLatitude(this.latitude);
				this.prefs.setLongitude(this.longitude);
				this.prefs.setCurrentCity(adress.getLocality());
				this.prefs.setCurrentCountry(adress.getCountryName());
				this.locationFound = true;
			}
		} catch (Exception e) {
			this.latitude = 0;
			this.longitude = 0;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		
		if(this.locationFound)
		{
			try{
				EditText cityName = (EditText) activity.findViewById(R.id.cityName);
				cityName.setText(this.prefs.getCurrentCity());
				
				EditText countryName = (EditText) activity.findViewById(R.id.countryName);
				countryName.setText(prefs.getCurrentCountry());
				
				EditText latitude = (EditText) activity.findViewById(R.id.latitude);
				// Appending "" turns the double into text, so 33.5 becomes "33.5".
				latitude.setText(this.prefs.getLatitude()+"");
				
				EditText longitude = (EditText) activity.findViewById(R.id.longitude);
				longitude.setText(this.prefs.getLongitude()+"");

				
				String locName = this.prefs.getCurrentCity()+", "+
					this.prefs.getCurrentCountry()+" : "+this.prefs.getLatitude()+", "+
					this.prefs.getLongitude();
				Toast.makeText(this.context, locName, Toast.LENGTH_LONG).show();
				
			}catch(Exception e){
			}
		}
		else{
			Toast.makeText(this.context, this.context.getString(R.string.ERR_ZERO_RESULTS), Toast.LENGTH_LONG).show();	
		}
		
		// Reached on both branches, so the dialog closes whether or not a place was found.
		if (progress.isShowing()) {
			progress.dismiss();
		}
	}


}
