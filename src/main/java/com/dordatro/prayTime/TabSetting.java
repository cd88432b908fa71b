/*
 * Builds the settings screen and writes each change straight into the PrayerTimer_Prefs store
 * through a PrefsElements wrapper, so spinners, checkboxes and the vibration field need no save
 * step. onCreateView opens the prefs first because every initializer reads its starting value from
 * them, then fills six spinners, and finally initializeView binds the location widgets. A location
 * can come from typed coordinates, from the GPS, or from a city and country lookup. The first two
 * clear the stored city and country and pass the coordinates to GetCityNameFromLocation; the
 * lookup passes the names to GetLocationFromCityName. Picking a new language restarts
 * MainActivity.
 */
package com.dordatro.prayTime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dordatro.prayTime.gps.GPSLocation;
import com.dordatro.prayTime.locationMgr.GetCityNameFromLocation;
import com.dordatro.prayTime.locationMgr.GetLocationFromCityName;
import com.dordatro.prayTime.prefs.PrefsElements;
import com.dordatro.prayTime.ui.MainActivity;

import adapters.LanguageSpinnerAdapter;

public class TabSetting extends Fragment implements View.OnClickListener {

	private FragmentActivity fragActivity = null;

	private Spinner calcMethodSpinner;

	private Spinner juristicMethodSpinner;

	private Spinner timeFormatSpinner;

	private Spinner timeZoneSpinner;

	private Spinner hijriOffsetSpinner;

	private Spinner langSpinner;

	private Button btnSave;
	private Button btnReset;
	private Button btnGetLatLng;
	private Button btnGetIt;

	private TextView etLatitude;
	private TextView etLongitude;
	private EditText etCityName;
	private EditText etCountryName;

	private CheckBox cbSwitchRingMode;
	private EditText viberDurationET;

	private CheckBox cbSLM;

	private SharedPreferences sharedPrefs;
	private PrefsElements prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fragActivity = super.getActivity();
		AppUtils.checkLanguagePrefs(fragActivity);
		View v = inflater.inflate(R.layout.frag_tab_setting, container, false);

		int margin = AppUtils.getPadding(fragActivity);
		v.setPadding(margin, margin, margin, margin);

		// These are the same store name and mode that the compass tab reads its coordinates from,
		// so what is saved here is what that tab uses.
		sharedPrefs = fragActivity.getSharedPreferences(
				"PrayerTimer_Prefs", Context.MODE_PRIVATE);
		prefs = new PrefsElements(sharedPrefs);
		
		// initialize your UI
		initializeCalcMethod(v);
		initializeJuristicMethod(v);
		initializetimeFormat(v);
		initializeTimeZone(v);
		initializeLanguage(v);
		initializeHijriOffset(v);
		// Runs last and must come before any call to adjustUIforSLM, because that method works on
		// the fields and buttons bound in here.
		initializeView(v);

		return v;
	}

	private void initializeView(final View v) {

		etLatitude = (EditText) v.findViewById(R.id.latitude);
		etLongitude = (EditText) v.findViewById(R.id.longitude);
		etCityName = (EditText) v.findViewById(R.id.cityName);
		etCountryName = (EditText) v.findViewById(R.id.countryName);

		// Both names are needed for either to show. If only one is stored, both fields are left
		// blank.
		if (prefs.getCurrentCity() != null && prefs.getCurrentCountry() != null) {
			etCityName.setText(prefs.getCurrentCity());
			etCountryName.setText(prefs.getCurrentCountry());
		} else {
			etCityName.setText("");
			etCountryName.setText("");
		}

		// The stored doubles are shown as String.valueOf renders them, for example 36.75 becomes
		// "36.75". Save later parses these same fields back.
		etLatitude.setText(String.valueOf(prefs.getLatitude()));
		etLongitude.setText(String.valueOf(prefs.getLongitude()));

		btnSave = (Button) v.findViewById(R.id.save);
		btnSave.setOnClickListener(this);
		btnReset = (Button) v.findViewById(R.id.reset);
		btnReset.setOnClickListener(this);
		btnGetLatLng = (Button) v.findViewById(R.id.getLatLng);
		btnGetLatLng.setOnClickListener(this);
		btnGetIt = (Button) v.findViewById(R.id.getIt);
		btnGetIt.setOnClickListener(this);

		cbSLM = (CheckBox) v.findViewById(R.id.cbSLM);
		// The stored state is applied before the listener is attached, so this call does not write
		// back to prefs.
		cbSLM.setChecked(prefs.isSLM());
		cbSLM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						prefs.setSLM(isChecked);
						adjustUIforSLM(v, isChecked);
					}
				});
		// Called once by hand so the first layout matches the stored mode; after this, the
		// listener keeps the layout in step.
		adjustUIforSLM(v, cbSLM.isChecked());

		// set the vibration duration
		viberDurationET = (EditText) v.findViewById(R.id.viberDuration);
		viberDurationET.setText(String
				.valueOf(prefs.getVibrationDuration()));
		// The watcher is added after the initial setText, so loading the stored value does not
		// store it again.
		viberDurationET.addTextChangedListener(viberDurationTextWatcher);

		cbSwitchRingMode = (CheckBox) v.findViewById(R.id.cbSwitchRingMode);
		// The stored state is set before the listener is attached, so loading it triggers no
		// write. The same rule then shows or hides the vibration row below.
		cbSwitchRingMode.setChecked(prefs.getSwitchRingMode());
		cbSwitchRingMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						prefs.setSwitchRingMode(isChecked);

						if (isChecked) {
							v.findViewById(R.id.tableRowViberDuration)
									.setVisibility(View.VISIBLE);
						} else {
							v.findViewById(R.id.tableRowViberDuration)
									.setVisibility(View.GONE);
						}
					}
				});
		if (cbSwitchRingMode.isChecked()) {
			v.findViewById(R.id.tableRowViberDuration).setVisibility(
					View.VISIBLE);
		} else {
			v.findViewById(R.id.tableRowViberDuration).setVisibility(View.GONE);
		}
	}

	/**
	 * Switches between two mirrored layouts. When checked, the city and country fields and the
	 * lookup button show, and the coordinate labels, coordinate fields, Save, Reset and GPS
	 * buttons hide. When unchecked, each of those flips.
	 */
	private void adjustUIforSLM(View v, boolean checked) {
		if (checked) {
			etCityName.setVisibility(View.VISIBLE);
			etCountryName.setVisibility(View.VISIBLE);
			btnGetLatLng.setVisibility(View.VISIBLE);

			v.findViewById(R.id.tvlatitude).setVisibility(View.GONE);
			v.findViewById(R.id.tvlongitude).setVisibility(View.GONE);

			etLatitude.setVisibility(View.GONE);
			etLongitude.setVisibility(View.GONE);

			btnSave.setVisibility(View.GONE);
			btnReset.setVisibility(View.GONE);
			btnGetIt.setVisibility(View.GONE);
		} else {
			etCityName.setVisibility(View.GONE);
			etCountryName.setVisibility(View.GONE);
			btnGetLatLng.setVisibility(View.GONE);

			v.findViewById(R.id.tvlatitude).setVisibility(View.VISIBLE);
			v.findViewById(R.id.tvlongitude).setVisibility(View.VISIBLE);

			etLatitude.setVisibility(View.VISIBLE);
			etLongitude.setVisibility(View.VISIBLE);

			btnSave.setVisibility(View.VISIBLE);
			btnReset.setVisibility(View.VISIBLE);
			btnGetIt.setVisibility(View.VISIBLE);
		}

		// scroll down to the end of the page
		ScrollView sv = (ScrollView) v.findViewById(R.id.tab2Scroll);
		// Scrolling to the bottom keeps the area whose widgets just changed in view.
		sv.fullScroll(View.FOCUS_DOWN);
	}

	/**
	 * Both fields are parsed before anything is written. An entry such as "" or "abc" throws, the
	 * catch puts the stored values back into the fields, and prefs keep their old coordinates.
	 */
	private void saveLatitudeAndLongitude() {
		try {
			double lat = Double.parseDouble(etLatitude.getText().toString());
			double lng = Double.parseDouble(etLongitude.getText().toString());

			prefs.setLatitude(lat);
			prefs.setLongitude(lng);
			// The old names no longer belong to the new coordinates, so they are cleared before
			// the name lookup is started.
			prefs.setCurrentCity(null);
			prefs.setCurrentCountry(null);

			GetCityNameFromLocation locName = new GetCityNameFromLocation(
					fragActivity);
			locName.execute(new Double[] { lat, lng });
		} catch (Exception e) {
			restoreLatitudeAndLongitude();
		}
	}

	/**
	 * Puts the stored coordinates back into the fields. The Reset button uses this, and so does a
	 * failed parse in saveLatitudeAndLongitude.
	 */
	private void restoreLatitudeAndLongitude() {
		etLatitude.setText(String.valueOf(prefs.getLatitude()));
		etLongitude.setText(String.valueOf(prefs.getLongitude()));
	}

	/**
	 * A GPS fix only fills the two fields and clears the names before the coordinates go to
	 * GetCityNameFromLocation. This method itself writes no latitude or longitude to prefs.
	 */
	private void setLatitudeAndLongitude() {
		GPSLocation gps = new GPSLocation(fragActivity);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();

			etLatitude.setText(String.valueOf(latitude));
			etLongitude.setText(String.valueOf(longitude));
			prefs.setCurrentCity(null);
			prefs.setCurrentCountry(null);

			GetCityNameFromLocation location = new GetCityNameFromLocation(
					fragActivity);
			location.execute(new Double[] { latitude, longitude });

		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
		}
	}

	/**
	 * The typed names are passed on as they are, empty ones included. Any exception while starting
	 * the lookup is only printed.
	 */
	private void setLatitudeAndLongitudeFromCityName() {
		try {
			GetLocationFromCityName location = new GetLocationFromCityName(
					fragActivity);

			String cName = etCityName.getText().toString();
			String coName = etCountryName.getText().toString();

			location.execute(new String[] { cName, coName });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The spinner shows the language_list strings through LanguageSpinnerAdapter with a custom
	 * row. The stored language is an index into that array, so the array order fixes what each
	 * stored value means.
	 */
	private void initializeLanguage(View v) {
		// Spinner element
		langSpinner = (Spinner) v.findViewById(R.id.language_spinner);

		// Spinner Adapter
		ArrayAdapter.createFromResource(fragActivity, R.array.language_list,
				android.R.layout.simple_spinner_item).setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);

		String[] langs = fragActivity.getResources().getStringArray(
				R.array.language_list);
		LanguageSpinnerAdapter cusAdapter = new LanguageSpinnerAdapter(
				fragActivity, R.layout.lang_spinner_row, langs);

		// Apply the adapter to the spinner
		langSpinner.setAdapter(cusAdapter);

		// Set spinner to previous choice
		int pos = prefs.getLanguage();
		// The stored position is applied before the listener is set.
		langSpinner.setSelection(pos);
		// Set listener on the spinner
		langSpinner.setOnItemSelectedListener(langListener);

	}

	/**
	 * Stores the list position, not an offset value read from the item text. Reordering
	 * hijri_offset_list changes what existing stored values mean.
	 */
	private void initializeHijriOffset(View v) {
		// Spinner element
		hijriOffsetSpinner = (Spinner) v.findViewById(R.id.hijri_offset_spinner);

		// Spinner Adapter
		ArrayAdapter<CharSequence> spinnerLiset = ArrayAdapter
				.createFromResource(fragActivity, R.array.hijri_offset_list,
						android.R.layout.simple_spinner_item);

		spinnerLiset
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Apply the adapter to the spinner
		hijriOffsetSpinner.setAdapter(spinnerLiset);

		// Set spinner to previous choice
		int pos = prefs.getHijriOffset();
		hijriOffsetSpinner.setSelection(pos);
		// Set listener on the spinner
		hijriOffsetSpinner.setOnItemSelectedListener(hijriOffsetListener);
	}

	/**
	 * As with the other spinners, the preference holds the index into time_format_list.
	 */
	private void initializetimeFormat(View v) {
		// Spinner element
		timeFormatSpinner = (Spinner) v.findViewById(R.id.time_format_spinner);

		// Spinner Adapter
		ArrayAdapter<CharSequence> spinnerLiset = ArrayAdapter
				.createFromResource(fragActivity, R.array.time_format_list,
						android.R.layout.simple_spinner_item);
		spinnerLiset
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Apply the adapter to the spinner
		timeFormatSpinner.setAdapter(spinnerLiset);

		// Set spinner to previous choice
		int pos = prefs.getTimeFormat();
		timeFormatSpinner.setSelection(pos);
		// Set listener on the spinner
		timeFormatSpinner.setOnItemSelectedListener(timeFormatListener);
	}

	/**
	 * The preference holds the index into time_zone_list, not a zone value. The list order is
	 * therefore part of the stored format.
	 */
	private void initializeTimeZone(View v) {
		// Spinner element
		timeZoneSpinner = (Spinner) v.findViewById(R.id.time_zone_spinner);

		// Spinner Adapter
		ArrayAdapter<CharSequence> spinnerLiset = ArrayAdapter
				.createFromResource(fragActivity, R.array.time_zone_list,
						android.R.layout.simple_spinner_item);
		spinnerLiset
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Apply the adapter to the spinner
		timeZoneSpinner.setAdapter(spinnerLiset);

		// Set spinner to previous choice
		int pos = prefs.getTimeZone();
		timeZoneSpinner.setSelection(pos);
		// Set listener on the spinner
		timeZoneSpinner.setOnItemSelectedListener(timeZoneListener);
	}

	/**
	 * Stores the index chosen in juristic_method_list.
	 */
	private void initializeJuristicMethod(View v) {
		// Spinner element
		juristicMethodSpinner = (Spinner) v
				.findViewById(R.id.juristic_method_spinner);

		// Spinner Adapter
		ArrayAdapter<CharSequence> spinnerLiset = ArrayAdapter
				.createFromResource(fragActivity,
						R.array.juristic_method_list,
						android.R.layout.simple_spinner_item);

		spinnerLiset
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Apply the adapter to the spinner
		juristicMethodSpinner.setAdapter(spinnerLiset);

		// Set spinner to previous choice
		int pos = prefs.getJuristicMethod();
		juristicMethodSpinner.setSelection(pos);
		// Set listener on the spinner
		juristicMethodSpinner.setOnItemSelectedListener(juristicMethodListener);
	}

	/**
	 * Stores the index chosen in calc_method_list. This is the first initializer onCreateView
	 * runs.
	 */
	private void initializeCalcMethod(View v) {
		// Spinner element
		calcMethodSpinner = (Spinner) v.findViewById(R.id.calc_method_spinner);

		// Spinner Adapter
		ArrayAdapter<CharSequence> spinnerLiset = ArrayAdapter
				.createFromResource(fragActivity, R.array.calc_method_list,
						android.R.layout.simple_spinner_item);
		spinnerLiset
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Apply the adapter to the spinner
		calcMethodSpinner.setAdapter(spinnerLiset);

		// Set spinner to previous choice
		int pos = prefs.getCalcMethod();
		calcMethodSpinner.setSelection(pos);
		// Set listener on the spinner
		calcMethodSpinner.setOnItemSelectedListener(calcMethodListener);
	}

	/**
	 * Writes on every selection report. This includes the one a Spinner can send for its restored
	 * position, which just rewrites the same value.
	 */
	private final AdapterView.OnItemSelectedListener calcMethodListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int pos,
				long id) {
			prefs.setCalcMethod(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private final AdapterView.OnItemSelectedListener juristicMethodListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int pos,
				long id) {
			prefs.setJuristicMethod(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Writes only when the position differs from the stored one. A report for the restored
	 * selection therefore changes nothing.
	 */
	private final AdapterView.OnItemSelectedListener timeZoneListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int pos,
				long id) {
			if (pos != prefs.getTimeZone()) {
				prefs.setTimeZone(pos);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private final AdapterView.OnItemSelectedListener timeFormatListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int pos,
				long id) {
			prefs.setTimeFormat(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Uses the same compare-then-write pattern as the time zone listener.
	 */
	private final AdapterView.OnItemSelectedListener hijriOffsetListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int pos,
				long id) {
			if (pos != prefs.getHijriOffset()) {
				prefs.setHijriOffset(pos);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private final AdapterView.OnItemSelectedListener langListener = new AdapterView.OnItemSelectedListener() {
		@SuppressLint("InlinedApi")
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int pos,
				long id) {
			// The comparison matters here. A report of the restored position must not restart the
			// activity, or every restart would trigger another.
			if (pos != prefs.getLanguage()) {
				prefs.setLanguage(pos);
				// With both names cleared, initializeView fills the city and country fields with
				// empty text after the restart.
				prefs.setCurrentCity(null);
				prefs.setCurrentCountry(null);

				// restart the main activity in a fresh task to apply the new language
				Intent i = new Intent(fragActivity, MainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK,
				// which is added next. Together they replace the whole task with a fresh
				// MainActivity built under the new language.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				fragActivity.finish();
				fragActivity.startActivity(i);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private final TextWatcher viberDurationTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = viberDurationET.getText().toString();

			// An empty field stores nothing, so the last number stays in effect. Each keystroke
			// stores a value: typing "250" stores 2, 25, then 250. Nor does a lone sign or a
			// number past an int.
			if (str.length() > 0) {
				try {
					// parseInt accepts a leading sign, so "-5" stores -5. No range is checked
					// here.
					int duration = Integer.parseInt(str);
					prefs.setVibrationDuration(duration);
				} catch (NumberFormatException e) {
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked button's id.
		switch (v.getId()) {
		case R.id.getLatLng:
			// The name lookup runs only when a network is available. Otherwise a long toast
			// reports the missing connection and nothing is looked up. The GPS button below has no
			// such check.
			if (AppUtils.isNetworkAvailable(fragActivity)) {
				setLatitudeAndLongitudeFromCityName();
			} else {
				Toast toast = Toast
						.makeText(fragActivity,
								getString(R.string.noInternetConnection),
								Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		case R.id.getIt:
			setLatitudeAndLongitude();
			break;
		case R.id.save:
			saveLatitudeAndLongitude();
			break;
		case R.id.reset:
			restoreLatitudeAndLongitude();
			break;
		}
	}
}
