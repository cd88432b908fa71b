/*
 * Third setup step, covering the Hijri date offset and the location. The offset spinner stores its
 * position and redraws a preview of today's Hijri date. The location comes either from GPS into
 * editable latitude/longitude fields, saved through PrefsElements, or, when cbSLM is checked, from
 * city and country names resolved by GetLocationFromCityName if a network is available. The
 * checkbox switches which of the two sets of controls is visible. Next and Previous move to
 * ActivitySetup3 and ActivitySetup1, finishing this screen.
 */
package com.dordatro.prayTime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import utils.AppUtils;
import com.dordatro.prayTime.core.GregorianToHijriDate;
import com.dordatro.prayTime.gps.GPSLocation;
import com.dordatro.prayTime.locationMgr.GetCityNameFromLocation;
import com.dordatro.prayTime.locationMgr.GetLocationFromCityName;
import com.dordatro.prayTime.prefs.PrefsElements;

public class ActivitySetup2 extends Activity implements View.OnClickListener {

	private SharedPreferences sharedPrefs;
	private PrefsElements prefs;

	private Button next, previous, btnGetLatLng, btnGetIt;
	private CheckBox cbSLM;
	private Spinner hijriOffsetSpinner;
	private EditText etLatitude, etLongitude, etCityName, etCountryName;

	private TextView hijriToday;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.checkLanguagePrefs(this);
		setContentView(R.layout.activity_setup2);

		sharedPrefs = getSharedPreferences("PrayerTimer_Prefs", Context.MODE_PRIVATE);
		prefs = new PrefsElements(sharedPrefs);

		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);

		previous = (Button) findViewById(R.id.previous);
		previous.setOnClickListener(this);

		initializeHijriOffset();

		Resources res = getResources();
		// The Resources overload of getHijriOffset feeds writeIslamicDate, while the no-argument
		// one gives the spinner position used elsewhere in this class.
		String hijriDate = GregorianToHijriDate.writeIslamicDate(prefs.getHijriOffset(res), res, true);

		hijriToday = (TextView) findViewById(R.id.hijriToday);
		hijriToday.setText(hijriDate);

		// The order matters. initializeView finds the EditTexts and fills them from prefs.
		// setLatitudeAndLongitude then replaces that text with a GPS fix if one is available, and
		// saveLatitudeAndLongitude parses whatever the fields hold. Without a fix, the stored
		// values are parsed and saved again.
		initializeView();
		setLatitudeAndLongitude();
		saveLatitudeAndLongitude();
	}

	private void initializeHijriOffset() {
		hijriOffsetSpinner = (Spinner) findViewById(R.id.hijri_offset_spinner);
		ArrayAdapter<CharSequence> spinnerLiset = ArrayAdapter.createFromResource(this, R.array.hijri_offset_list, android.R.layout.simple_spinner_item);
		spinnerLiset.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		hijriOffsetSpinner.setAdapter(spinnerLiset);

		int pos = prefs.getHijriOffset();
		hijriOffsetSpinner.setSelection(pos);

		hijriOffsetSpinner.setOnItemSelectedListener(hijriOffsetListener);
	}

	private final AdapterView.OnItemSelectedListener hijriOffsetListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// The spinner's first report carries the stored position, so this guard skips a
			// redundant write and redraw.
			if (pos != prefs.getHijriOffset()) {
				prefs.setHijriOffset(pos);

				Resources res = getResources();
				String hijriDate = GregorianToHijriDate.writeIslamicDate(prefs.getHijriOffset(res), res, true);

				hijriToday.setText(hijriDate);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private void initializeView() {
		etLatitude = (EditText) findViewById(R.id.latitude);
		etLongitude = (EditText) findViewById(R.id.longitude);
		etCityName = (EditText) findViewById(R.id.cityName);
		etCountryName = (EditText) findViewById(R.id.countryName);

		// These pre-filled values let saveLatitudeAndLongitude still parse valid numbers when no
		// GPS fix overwrites them.
		etLatitude.setText(String.valueOf(prefs.getLatitude()));
		etLongitude.setText(String.valueOf(prefs.getLongitude()));

		btnGetLatLng = (Button) findViewById(R.id.getLatLng);
		btnGetLatLng.setOnClickListener(this);
		
		btnGetIt = (Button) findViewById(R.id.getIt);
		btnGetIt.setOnClickListener(this);

		cbSLM = (CheckBox) findViewById(R.id.cbSLM);
		// The state is set before the listener is attached, so restoring it writes nothing. The
		// visibility for the restored state is therefore applied explicitly below.
		cbSLM.setChecked(prefs.isSLM());
		cbSLM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefs.setSLM(isChecked);
				adjustUIforSLM(isChecked);
			}
		});

		adjustUIforSLM(cbSLM.isChecked());
	}

	/**
	 * Parses both fields and stores them only if both parse. Text such as "48.85" is stored, while
	 * an empty field or "abc" throws and both fields are reset to the stored coordinates without
	 * changing prefs.
	 */
	private void saveLatitudeAndLongitude() {
		try{
			double lat = Double.parseDouble(etLatitude.getText().toString());
			double lng = Double.parseDouble(etLongitude.getText().toString());

			prefs.setLatitude(lat);
			prefs.setLongitude(lng);
		}
		catch (Exception e) {
			etLatitude.setText(String.valueOf(prefs.getLatitude()));
			etLongitude.setText(String.valueOf(prefs.getLongitude()));
		}
	}

	private void setLatitudeAndLongitude() {
		GPSLocation gps = new GPSLocation(this);
		// Without a fix, the settings alert is shown and the fields keep their current text.
		if (gps.canGetLocation()) { // gps enabled
			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();

			etLatitude.setText(String.valueOf(latitude));
			etLongitude.setText(String.valueOf(longitude));

			// The stored city and country are cleared before the lookup for the new coordinates
			// starts, so names from an earlier location do not stay attached to these coordinates.
			prefs.setCurrentCity(null); // delete city
			prefs.setCurrentCountry(null);

			new GetCityNameFromLocation(this).execute(latitude, longitude);
		}
		else
			gps.showSettingsAlert();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.previous:
			// The Intent variable declared in this case is reused by the next case, because a
			// switch shares one scope.
			Intent i = new Intent(ActivitySetup2.this, ActivitySetup1.class);
			finish();
			startActivity(i);
			break;
		case R.id.next:
			i = new Intent(ActivitySetup2.this, ActivitySetup3.class);
			finish();
			startActivity(i);
			break;
		case R.id.getLatLng:
			// The city-name lookup needs a network, so without one only a toast is shown and
			// nothing changes.
			if (AppUtils.isNetworkAvailable(ActivitySetup2.this))
				setLatitudeAndLongitudeFromCityName();
			else
				Toast.makeText(ActivitySetup2.this, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
			break;
		case R.id.getIt:
			// This repeats onCreate's order: fetch a GPS fix into the fields, then parse and store
			// them.
			setLatitudeAndLongitude();
			saveLatitudeAndLongitude();
			break;
		default:
			break;
		}
	}

	private void setLatitudeAndLongitudeFromCityName() {
		try {
			GetLocationFromCityName location = new GetLocationFromCityName(this);
			// The task runs asynchronously, so this returns before any coordinates arrive. Only an
			// exception thrown while creating or starting the task reaches the catch.
			location.execute(etCityName.getText().toString(), etCountryName.getText().toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checked shows the city/country inputs and their lookup button and hides the coordinate
	 * inputs; unchecked does the reverse. The view then scrolls to the bottom so the controls that
	 * just appeared are in view.
	 */
	private void adjustUIforSLM(boolean isChecked) {
		if (isChecked) {
			etCityName.setVisibility(View.VISIBLE);
			etCountryName.setVisibility(View.VISIBLE);
			btnGetLatLng.setVisibility(View.VISIBLE);

			findViewById(R.id.tvlatitude).setVisibility(View.GONE);
			findViewById(R.id.tvlongitude).setVisibility(View.GONE);
			etLatitude.setVisibility(View.GONE);
			etLongitude.setVisibility(View.GONE);
			btnGetIt.setVisibility(View.GONE);
		}
		else {
			etCityName.setVisibility(View.GONE);
			etCountryName.setVisibility(View.GONE);
			btnGetLatLng.setVisibility(View.GONE);
			
			findViewById(R.id.tvlatitude).setVisibility(View.VISIBLE);
			findViewById(R.id.tvlongitude).setVisibility(View.VISIBLE);
			etLatitude.setVisibility(View.VISIBLE);
			etLongitude.setVisibility(View.VISIBLE);
			btnGetIt.setVisibility(View.VISIBLE);
		}
		
		ScrollView sv = (ScrollView) findViewById(R.id.setup2Scroll);
		sv.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
