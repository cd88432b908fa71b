/*
 * Popup screen announcing prayer time. It reads the prayer name from the "currentSalat" intent
 * extra, formats the current time according to the stored time format, and shows both through the
 * timeToPrayPopUp string. Close just dismisses the popup, while the stop-adhan button opens
 * MainActivity and then finishes.
 */
package com.dordatro.prayTime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dordatro.prayTime.ui.MainActivity;
import android.widget.TextView;

import utils.AppUtils;
import com.dordatro.prayTime.prefs.PrefsElements;

import java.util.Calendar;

public class DialogPopUp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.checkLanguagePrefs(this);
		setContentView(R.layout.dialog_popup);

		SharedPreferences appPrefs = getSharedPreferences("PrayerTimer_Prefs", Context.MODE_PRIVATE);
		PrefsElements prefs = new PrefsElements(appPrefs);

		// If the intent has no extras, getExtras() returns null and the resulting exception is
		// swallowed, leaving currentSalat null when it reaches the message.
		String currentSalat = null;
		try {
			currentSalat = getIntent().getExtras().getString("currentSalat");
		}
		catch(Exception e) {}

		// The current time is read once, when the popup is created.
		Calendar c = Calendar.getInstance(AppUtils.getLocale(this));
		int hour;
		// Time format 0 means 24-hour. Otherwise Calendar.HOUR is used, which runs 0 to 11, so
		// noon and midnight are shown as 12.
		if (prefs.getTimeFormat() == 0)
			hour = c.get(Calendar.HOUR_OF_DAY);
		else
			hour = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
		// Minutes are padded, so 9:05 renders as "9:05".
		int minute = c.get(Calendar.MINUTE);
		// Example in 12-hour mode at 00:07: HOUR is 0 so the hour becomes 12, and minute 7 gets a
		// leading zero, giving "12:07".
		String time = hour + ":" + (minute < 10 ? "0" : "") + minute;

		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setText(getString(R.string.timeToPrayPopUp, time, currentSalat));

		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btnStopAdhan = (Button) findViewById(R.id.btnStopAdhan);
		btnStopAdhan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// MainActivity is started before this popup finishes.
				startActivity(new Intent(DialogPopUp.this, MainActivity.class));
				finish();
			}
		});
	}
}
