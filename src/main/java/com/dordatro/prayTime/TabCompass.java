package com.dordatro.prayTime;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import utils.AppUtils;
import com.dordatro.prayTime.compass.CompassImageView;
import com.dordatro.prayTime.core.PrayTimeClass;
import com.dordatro.prayTime.prefs.PrefsElements;

import java.text.DecimalFormat;

/**
 * Compass tab. It turns an image toward the qibla bearing, worked out from the saved coordinates,
 * and shows the current heading in degrees.
 */
public class TabCompass extends Fragment implements SensorEventListener {

	private FragmentActivity fragActivity = null;

	private CompassImageView compassDirection;
	private TextView tvDegrees;
	private TextView tvQibla;

	private SensorManager sensorManager;

	private float currentDegree = 0f;
	private float qiblaDegree = 0f;

	private boolean isCompassSupported = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fragActivity = super.getActivity();
		AppUtils.checkLanguagePrefs(fragActivity);
		View v = inflater.inflate(R.layout.frag_tab_compass, container, false);

		int margin = AppUtils.getPadding(fragActivity);
		v.setPadding(margin, margin, margin, margin);

		// initialize your UI
		PackageManager pm = fragActivity.getPackageManager();
		// Without a compass, the sensor manager and compass image are never looked up, so every
		// later use of them is guarded by isCompassSupported.
		if (!pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
			isCompassSupported = false;

			v.findViewById(R.id.compassLayout).setVisibility(View.GONE);
			v.findViewById(R.id.noCompassLayout).setVisibility(View.VISIBLE);
		}
		tvDegrees = (TextView) v.findViewById(R.id.degrees);
		tvQibla = (TextView) v.findViewById(R.id.qibla);

		if (isCompassSupported) {
			// our compass image
			compassDirection = (CompassImageView) v
					.findViewById(R.id.ivDirection);

			// initialize your android device sensor capabilities
			sensorManager = (SensorManager) fragActivity
					.getSystemService(Context.SENSOR_SERVICE);

			qiblaDegree = computeQiblaOrientation();
		}
		// With no compass, qiblaDegree stays 0 and the label reads "0.0 °".
		tvQibla.setText(String.valueOf(qiblaDegree) + " °");

		return v;
	};

	@Override
	public void onPause() {
		super.onPause();

		if (isCompassSupported) {
			// to stop the listener and save battery
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (isCompassSupported) {
			// Registered on each resume and removed on each pause, so readings arrive only while
			// the tab is in front. values[0] is the heading in degrees.
			sensorManager.registerListener(this,
					sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setOrientation(Float degree) {

		// At most two decimals, e.g. 123.456 shows as "123.46" and 90.0 as "90".
		DecimalFormat df = new DecimalFormat("###.##");

		tvDegrees.setText(df.format(degree) + " °");
	}

	@SuppressWarnings("deprecation")
	private float computeQiblaOrientation() {

		// get the city coordinates (latitude and longitude) from saved prefs
		SharedPreferences appPrefs = fragActivity.getSharedPreferences(
				"PrayerTimer_Prefs", Context.MODE_PRIVATE);
		PrefsElements prefs = new PrefsElements(appPrefs);
		double latitude = prefs.getLatitude();
		double longitude = prefs.getLongitude();

		// get qibla orientation
		PrayTimeClass ptc = new PrayTimeClass();
		double res = ptc.qiblaOrientation(latitude, longitude);

		// Rounded down to a whole degree, e.g. 118.9 becomes 118.0 and -0.5 becomes -1.0.
		return (float) Math.floor(res);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		float degree = event.values[0];

		/*
		 * compute the new direction of the compass image
		 * currentDegree : true North 
		 * qiblaDegree	: deviation of Qibla from true North
		 * degree		: deviation of current orientation from true North
		 * 
		 * final deviation (degree) = currentDegree + qiblaDegree
		 */
		// update current degree
		currentDegree = -event.values[0];

		degree = currentDegree + qiblaDegree;
		
		// With a heading of 30 and a qibla of 118, the image is set to 88.
		compassDirection.setDegrees(degree);
		compassDirection.postInvalidate();

		setOrientation(event.values[0]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
