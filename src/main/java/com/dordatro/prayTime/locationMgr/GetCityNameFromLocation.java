package com.dordatro.prayTime.locationMgr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.dordatro.prayTime.R;
import utils.AppUtils;
import com.dordatro.prayTime.prefs.PrefsElements;

import java.util.List;
import java.util.Locale;

/**
 * Get the name of the city/country of a given coordinates
 * print it on the main GUI, save it to SharedPreferences
 *
 */
public class GetCityNameFromLocation extends AsyncTask<Double, Void, Void> {
	/**
	 * Cached city/country text from preferences, or the geocoder result; null hides the label.
	 */
	private String locName = null;
	private Context context = null;
	private Activity activity = null;
	private PrefsElements prefs = null;

	public GetCityNameFromLocation(Activity activity) {
		this.activity = activity;
		this.context = activity.getBaseContext();
	}

	/**
	 * Expects params[0] as latitude and params[1] as longitude. A stored city and country win, so
	 * the Geocoder runs only while either is missing, and its first match is saved for later runs.
	 */
	@Override
	protected Void doInBackground(Double... params) {

		SharedPreferences appPrefs = context.getSharedPreferences(
				"PrayerTimer_Prefs", 0);
		// Assigned here because onPostExecute reads prefs after this method returns, on the UI
		// thread.
		prefs = new PrefsElements(appPrefs);

		// If city/country already in SharedPreferences, then use it
		// else, retrieve it with the Geocoder
		if (prefs.getCurrentCity() != null && prefs.getCurrentCountry() != null) {
			this.locName = prefs.getCurrentCity() + ", "
					+ prefs.getCurrentCountry();

		} else if (AppUtils.isNetworkAvailable(this.context)) {
			Locale locale = AppUtils.getLocale(context);
			Geocoder geo = new Geocoder(this.context, locale);
			try {
				double latitude = params[0];
				double longitude = params[1];

				List<Address> list = geo.getFromLocation(latitude, longitude, 1);
				if (list != null && list.size() > 0) {
					Address adress = list.get(0);
					// Away from a town the region stands for the city.
					String city = adress.getLocality() != null ? adress.getLocality() : adress.getAdminArea();
					String country = adress.getCountryName();
					prefs.setCurrentCity(city);
					prefs.setCurrentCountry(country);
					this.locName = city + ", " + country;
				}
			} catch (Exception e) {
				// Any geocoder or network failure leaves no name, which hides the label below.
				this.locName = null;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			TextView lblCurrentCity = (TextView) activity
					.findViewById(R.id.currentCity);
			if (this.locName != null) {
				// Set the textView and make it visible
				lblCurrentCity.setVisibility(View.VISIBLE);
				lblCurrentCity.setText(context
						.getString(R.string.lblCurrentCity) + this.locName);
			} else {
				// Make the textView invisible if no result
				lblCurrentCity.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		// These fields are filled from stored preferences, so they show earlier values even when
		// this run found nothing; a view absent from the layout is ignored.
		try {
			TextView cityName = (TextView) activity
					.findViewById(R.id.cityName);
			cityName.setText(prefs.getCurrentCity());
			
			TextView countryName = (TextView) activity
			.findViewById(R.id.countryName);
			countryName.setText(prefs.getCurrentCountry());
		} catch (Exception e) {
		}
	}
}
