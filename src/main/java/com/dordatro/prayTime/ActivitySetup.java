/*
 * First step of the setup wizard: a row of language flag images, each storing a language index
 * through PrefsElements and then moving on to ActivitySetup1. While the user chooses, onCreate
 * also starts GetLatLngFromGPSTask, which reads a GPS fix in the background, writes the
 * coordinates into the same "PrayerTimer_Prefs" store the later setup screens read, and starts a
 * city-name lookup for those coordinates. Both the click handler and the task share the prefs
 * field.
 */
package com.dordatro.prayTime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import utils.AppUtils;
import com.dordatro.prayTime.gps.GPSLocation;
import com.dordatro.prayTime.locationMgr.GetCityNameFromLocation;
import com.dordatro.prayTime.prefs.PrefsElements;

public class ActivitySetup extends Activity implements View.OnClickListener {

	private SharedPreferences sharedPrefs;
	private PrefsElements prefs;

	private ImageView ivEnglish, ivFrench, ivArabic, ivSpanish, ivItalien;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, so whatever it applies is already in effect when the
		// layout is inflated.
		AppUtils.checkLanguagePrefs(this);
		setContentView(R.layout.activity_setup);
		
		sharedPrefs = getSharedPreferences("PrayerTimer_Prefs", Context.MODE_PRIVATE);
		prefs = new PrefsElements(sharedPrefs);

		// Started once prefs is set: the task stores the fix through it.
		new GetLatLngFromGPSTask().execute(); // Get Latitude and Longitude

		ivEnglish = (ImageView) findViewById(R.id.ivEnglish);
		ivFrench = (ImageView) findViewById(R.id.ivFrench);
		ivArabic = (ImageView) findViewById(R.id.ivArabic);
		ivSpanish = (ImageView) findViewById(R.id.ivSpanish);
		ivItalien = (ImageView) findViewById(R.id.ivItalien);

		ivEnglish.setOnClickListener(this);
		ivFrench.setOnClickListener(this);
		ivArabic.setOnClickListener(this);
		ivSpanish.setOnClickListener(this);
		ivItalien.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The stored index follows the flag: English 0, French 1, Arabic 2, Spanish 3, Italien 4.
		// Any other id falls back to 0.
		switch (v.getId()) {
		case R.id.ivEnglish:
			prefs.setLanguage(0);
			break;
		case R.id.ivFrench:
			prefs.setLanguage(1);
			break;
		case R.id.ivArabic:
			prefs.setLanguage(2);
			break;
		case R.id.ivSpanish:
			prefs.setLanguage(3);
			break;
		case R.id.ivItalien:
			prefs.setLanguage(4);
			break;
		default:
			prefs.setLanguage(0);
			break;
		}

		Intent i = new Intent(this, ActivitySetup1.class);
		// Finishing removes this screen from the back stack, so Back on the next screen does not
		// return here; that screen's previous button recreates it instead.
		finish();
		startActivity(i);
	}
	
	/**
	 * Runs its work in doInBackground and writes the fix through the outer activity's prefs.
	 */
	class GetLatLngFromGPSTask extends AsyncTask <Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// 0.0 marks "no fix"; the check below relies on both staying 0.0 when no location is
			// available.
			double latitude = 0.0;
			double longitude = 0.0;
			
			GPSLocation gps = new GPSLocation(ActivitySetup.this);
			if (gps.canGetLocation()) {
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
				
				prefs.setLatitude(latitude);
				prefs.setLongitude(longitude);
			}
			// The lookup runs only when both coordinates are nonzero, so a fix lying exactly on
			// the equator or the prime meridian starts no lookup.
			if (latitude != 0.0 && longitude != 0.0)
				new GetCityNameFromLocation(ActivitySetup.this).execute(latitude, longitude);
			
			return null;
		}
		
		
	}
}
