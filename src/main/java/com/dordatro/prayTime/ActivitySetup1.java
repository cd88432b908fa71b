/*
 * Second setup step: three spinners for calculation method, juristic method and time zone, each
 * filled from a string-array resource. A selected position is stored as an int through
 * PrefsElements. The first two spinners start at their stored positions, while the time zone
 * spinner starts at a position derived from the device's UTC offset, and a message asks the user
 * to check it. Next moves on to ActivitySetup2 and Previous goes back to ActivitySetup, each
 * finishing this screen.
 */
package com.dordatro.prayTime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import utils.AppUtils;
import com.dordatro.prayTime.prefs.PrefsElements;

public class ActivitySetup1 extends Activity {

	private SharedPreferences sharedPrefs;
	private PrefsElements prefs;

	private Button next, previous;
	private Spinner calcMethodSpinner;
	private Spinner juristicMethodSpinner;
	private Spinner timeZoneSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.checkLanguagePrefs(this);
		setContentView(R.layout.activity_setup1);

		sharedPrefs = getSharedPreferences("PrayerTimer_Prefs", Context.MODE_PRIVATE);
		prefs = new PrefsElements(sharedPrefs);

		next = (Button) findViewById(R.id.next);
		// Like the previous button, it finishes this screen before starting the other one, so the
		// wizard keeps a single setup screen on the back stack.
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActivitySetup1.this, ActivitySetup2.class);
				finish();
				startActivity(i);
			}
		});

		previous = (Button) findViewById(R.id.previous);
		previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActivitySetup1.this, ActivitySetup.class);
				finish();
				startActivity(i);
			}
		});

		// Each init method needs the prefs field set above, because it reads its starting position
		// from it.
		initializeCalcMethod();
		initializeJuristicMethod();
		initializeTimeZone();

		AppUtils.displayMessage(this, getString(R.string.checkTimezone));
	}

	private void initializeCalcMethod() {
		calcMethodSpinner = (Spinner) findViewById(R.id.calc_method_spinner);
		// The spinner position is stored as the method index, so the order of entries in
		// calc_method_list has to match the index meanings PrefsElements expects.
		ArrayAdapter<CharSequence> spinnerLiset = ArrayAdapter.createFromResource(this, R.array.calc_method_list, android.R.layout.simple_spinner_item);
		spinnerLiset.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		calcMethodSpinner.setAdapter(spinnerLiset);

		int pos = prefs.getCalcMethod();
		calcMethodSpinner.setSelection(pos);

		// The listener is attached after setSelection. A Spinner still reports its selection to
		// the listener once it is laid out, so the stored value is written back unchanged.
		calcMethodSpinner.setOnItemSelectedListener(calcMethodListener);
	}

	/**
	 * A field initializer runs when the activity is constructed, before onCreate, so the listener
	 * already exists when initializeCalcMethod attaches it.
	 */
	private final AdapterView.OnItemSelectedListener calcMethodListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			prefs.setCalcMethod(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private void initializeJuristicMethod() {
		juristicMethodSpinner = (Spinner) findViewById(R.id.juristic_method_spinner);
		ArrayAdapter<CharSequence> spinnerLiset = ArrayAdapter.createFromResource(this, R.array.juristic_method_list,
				android.R.layout.simple_spinner_item);
		spinnerLiset.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		juristicMethodSpinner.setAdapter(spinnerLiset);

		// Positions map straight onto juristic_method_list entries, as with the calculation
		// method.
		int pos = prefs.getJuristicMethod();
		juristicMethodSpinner.setSelection(pos);

		juristicMethodSpinner.setOnItemSelectedListener(juristicMethodListener);
	}

	private final AdapterView.OnItemSelectedListener juristicMethodListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			prefs.setJuristicMethod(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private void initializeTimeZone() {
		timeZoneSpinner = (Spinner) findViewById(R.id.time_zone_spinner);
		ArrayAdapter<CharSequence> spinnerLiset = ArrayAdapter.createFromResource(this, R.array.time_zone_list, android.R.layout.simple_spinner_item);
		spinnerLiset.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeZoneSpinner.setAdapter(spinnerLiset);

		// The starting point comes from the device offset, not from the saved time zone. When the
		// spinner reports this position and it differs from the saved one, the listener below
		// overwrites the saved value. For example, with a saved position of 3 and a returned
		// position of 5, opening the screen stores 5.
		int pos = AppUtils.getOffsetFromUTC(this);
		timeZoneSpinner.setSelection(pos);

		timeZoneSpinner.setOnItemSelectedListener(timeZoneListener);
	}

	private final AdapterView.OnItemSelectedListener timeZoneListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// The value is written only when it changes, so reporting the already saved position
			// causes no write.
			if (pos != prefs.getTimeZone())
				prefs.setTimeZone(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
}
