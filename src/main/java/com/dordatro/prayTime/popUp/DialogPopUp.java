/*
 * Shows the prayer-time pop-up with the current time and the prayer name passed in the
 * "currentSalat" extra. It has three buttons that close it, two of which first open MainActivity.
 * The time follows the saved time format preference.
 */
package com.dordatro.prayTime.popUp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dordatro.prayTime.ui.MainActivity;
import com.dordatro.prayTime.R;
import utils.AppUtils;
import com.dordatro.prayTime.prefs.PrefsElements;

import java.util.Calendar;

public class DialogPopUp extends Activity {
	private Button btnOpen, btnClose,btnStopAdhan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Check language
		AppUtils.checkLanguagePrefs(this);

		setContentView(R.layout.dialog_popup);

		SharedPreferences appPrefs = getSharedPreferences(
				"PrayerTimer_Prefs", 0);
		PrefsElements prefs = new PrefsElements(appPrefs);

		String currentSalat = null;
		try {
			// A missing extras bundle throws here and is swallowed, which leaves currentSalat null
			// in the message.
			currentSalat = getIntent().getExtras().getString("currentSalat");
		} catch (Exception e) {
		}

		// Get the current time (time format 0 = 24h)
		int hour;
		Calendar c = Calendar.getInstance(AppUtils.getLocale(this));
		// Format 0 is 24h, HOUR_OF_DAY 0-23; any other value uses HOUR, 0-11, shown as 12 for 0
		// and followed by the " am"/" pm" of the prayer times.
		if (prefs.getTimeFormat() == 0) {
			hour = c.get(Calendar.HOUR_OF_DAY);
		} else {
			// At 00:07, HOUR is 0 and is shown as 12, giving "12:07 am"; at 13:05, HOUR is 1,
			// giving "1:05 pm".
			hour = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
		}
		int minute = c.get(Calendar.MINUTE);
		// Pads minutes under 10, so 9:05 stays "9:05" and not "9:5".
		String time = hour + ":" + (minute < 10 ? "0" : "") + minute;
		if (prefs.getTimeFormat() != 0) {
			time += c.get(Calendar.AM_PM) == Calendar.AM ? " am" : " pm";
		}

		TextView tv = (TextView) findViewById(R.id.textView1);
		// The string resource takes the time as its first argument and the prayer name as its
		// second.
		tv.setText(getString(R.string.timeToPrayPopUp, time, currentSalat));

		// Buttons
		
		btnOpen = (Button) findViewById(R.id.btnOpen);
		btnOpen.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(DialogPopUp.this, MainActivity.class));
				DialogPopUp.this.finish();
			}
		});
		
		btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DialogPopUp.this.finish();
			}
		});
		
		btnStopAdhan = (Button) findViewById(R.id.btnStopAdhan);
		btnStopAdhan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Like btnOpen, this opens MainActivity and finishes the pop-up.
				DialogPopUp.this.startActivity(new Intent(DialogPopUp.this, MainActivity.class));
				DialogPopUp.this.finish();
			}
		});

	}

}
