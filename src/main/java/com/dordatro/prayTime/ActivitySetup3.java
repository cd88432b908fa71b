/*
 * Last setup step. Finish writes SETUP = 1 into a separate "setupPrefs" store and opens
 * MainActivity, and Previous returns to ActivitySetup2; both finish this screen.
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

import utils.AppUtils;

public class ActivitySetup3 extends Activity {

	private Button finish, previous;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.checkLanguagePrefs(this);
		setContentView(R.layout.activity_setup3);

		finish = (Button) findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("setupPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("SETUP", 1);
				// commit writes synchronously, so the flag is persisted before MainActivity starts
				// and anything reading "setupPrefs" then sees 1.
				editor.commit();

				Intent i = new Intent(ActivitySetup3.this, MainActivity.class);
				// Finishing here keeps the setup screen off the back stack behind MainActivity.
				finish();
				startActivity(i);
			}
		});

		previous = (Button) findViewById(R.id.previous);
		previous.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActivitySetup3.this, ActivitySetup2.class);
				finish();
				startActivity(i);				
			}
		});
	}
}
