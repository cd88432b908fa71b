/*
 * Shows one day's prayer times for the stored latitude and longitude, tomorrow's Fajr, the Hijri
 * date and a countdown to the next prayer, and highlights that prayer's row. Per-prayer sound
 * toggles, notification-type choices and minute offsets are written to PrefsElements over the
 * "PrayerTimer_Prefs" SharedPreferences. onCreateView binds the views and then calls initUI, which
 * fills ptc first, since the next-prayer scan and the current salat lookup both read it. A saved
 * offset, or a changed flag seen in onResume, stops the notification service and re-runs initUI,
 * which starts it again only if it is not running.
 */
package com.dordatro.prayTime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import utils.AppUtils;
import com.dordatro.prayTime.core.GregorianToHijriDate;
import com.dordatro.prayTime.core.PrayTimeClass;
import com.dordatro.prayTime.locationMgr.GetCityNameFromLocation;
import adhan.AdhanPlayer;
import navigation.FragmentNavigator;
import prefs.AppPrefs;
import com.dordatro.prayTime.prefs.PrefsElements;
import com.dordatro.prayTime.rateIt.RateIt;
import com.dordatro.prayTime.service.NotificationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TabPrayer extends Fragment {
	/**
	 * Captured in onCreateView. Dialogs, toasts, service calls and the preferences lookup use it,
	 * so they need onCreateView to have run.
	 */
	private FragmentActivity fragActivity = null;

	/**
	 * Speaker icons whose drawable mirrors prefs.getSound for salat IDs 0 to 4, in the order Fajr,
	 * Dhuhr, Asr, Maghrib, Isha.
	 */
	private ImageView fajrSound, dhuhrSound, asrSound, maghribSound,
			ishaSound;
	/**
	 * Icons that open the notification-type dialog; adjustSettingsIcon hides each one whose prayer
	 * is muted.
	 */
	private ImageView fajrSetting, dhuhrSetting, asrSetting,
			maghribSetting, ishaSetting;
	/**
	 * Icons that open the minute-offset dialog for the same five salat IDs.
	 */
	private ImageView fajrEdit, dhuhrEdit, asrEdit,
			maghribEdit, ishaEdit;

	private TextView lblFajr, lblDhuhr, lblAsr, lblMaghrib, lblIsha, lblNextFajr;
	private TextView Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha, NextFajr, nextPrayTime;
	private TextView hijriDate;
	/**
	 * Rows whose background marks the next prayer; trNextFajr is the row for tomorrow's Fajr.
	 */
	private TableRow trFajr, trDhuhr, trAsr, trMaghrib, trIsha, trNextFajr;
	private Button stopAdhan;
	/**
	 * Wrapper over appPrefs; onResume rebuilds both if either is null.
	 */
	private PrefsElements prefs;
	/**
	 * Root layout kept after onCreateView so onResume and the offset dialog can re-run initUI on
	 * it.
	 */
	private View view;
	/**
	 * Set by every setPrayerTimesToGUI call. computeNextPrayerPosition and getCurrentSalatID read
	 * its computeTimes, so they work only after initUI has set it.
	 */
	private PrayTimeClass ptc;
	private SharedPreferences appPrefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fragActivity = super.getActivity();

		AppUtils.checkLanguagePrefs(fragActivity);

		View view = inflater.inflate(R.layout.frag_tab_prayer, container,
				false);

		// Uses the same AppUtils padding on all four sides.
		int margin = AppUtils.getPadding(fragActivity);
		view.setPadding(margin, margin, margin, margin);

		appPrefs = fragActivity.getSharedPreferences(
				"PrayerTimer_Prefs", Activity.MODE_PRIVATE);
		prefs = new PrefsElements(appPrefs);

		this.hijriDate = (TextView) view.findViewById(R.id.hijriDate);
		this.stopAdhan = (Button) view.findViewById(R.id.stopAdhan);

		// The text views and rows must be bound before initUI, which writes the times into them
		// and highlights a row.
		initUIVariables(view);

		initUI(view);

		this.view = view;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The rating prompt is considered only when a network is available.
		if (AppUtils.isNetworkAvailable(fragActivity))
			RateIt.app_launched(fragActivity);

		if (appPrefs == null || prefs == null) {
			appPrefs = fragActivity.getSharedPreferences(
					"PrayerTimer_Prefs", Activity.MODE_PRIVATE);
			prefs = new PrefsElements(appPrefs);
		}

		// The flag is cleared only after initUI has reapplied the preferences, so an exception
		// inside initUI leaves it set for the next resume.
		if (prefs.isChanged()) {
			// stop the service so that initUI starts it again
			fragActivity.stopService(new Intent(fragActivity,
					NotificationService.class));

			// restart service
			initUI(this.view);

			prefs.setChanged(false);
		}
	}

	private void initUI(View v) {
		// setPrayerTimesToGUI must come first, because it sets ptc, which
		// computeNextPrayerPosition below reads.
		double latitude = prefs.getLatitude(), longitude = prefs.getLongitude();
		setPrayerTimesToGUI(latitude, longitude);
		// The city-name lookup uses the same stored coordinates as the times.
		GetCityNameFromLocation currentLocName = new GetCityNameFromLocation(
				fragActivity);
		currentLocName.execute(latitude, longitude);

		// high light next prayer
		int nextPrayerPos = computeNextPrayerPosition();
		boldNextPrayerTextView(nextPrayerPos);

		// hijri date
		int offset = prefs.getHijriOffset(getResources());
		// The Hijri text uses the stored Hijri offset, and the arab flag is set only when the
		// stored language value is 2.
		boolean arab = (prefs.getLanguage() == 2);
		String hijriToday = GregorianToHijriDate.writeIslamicDate(offset,
				this.getResources(), arab);
		this.hijriDate.setText(hijriToday);

		// stop Adhan button
		MediaPlayer mPlayer = AdhanPlayer.getMediaPlayer();
		// The button is handled only when the current salat's type is 1 or 2 and a player exists:
		// playing shows it, not playing hides it. For any other type, or with no player, its
		// visibility stays as it was.
		int notifType = prefs.getSoundSettings(getCurrentSalatID());
		if (notifType == 1 || notifType == 2) {
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					this.stopAdhan.setVisibility(View.VISIBLE);
					this.stopAdhan.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Checks the player captured when initUI ran, not a fresh
							// AdhanPlayer.getMediaPlayer(). The button hides even if nothing was
							// released, and any exception from release is dropped.
							if (mPlayer != null && mPlayer.isPlaying()) {
								try {
									AdhanPlayer.release();
								} catch (Exception ex) {
								}
							}
							stopAdhan.setVisibility(View.GONE);
						}
					});

					// Hides the button when playback ends by itself, so it does not stay visible
					// afterwards.
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							stopAdhan.setVisibility(View.GONE);

						}
					});
				} else {
					this.stopAdhan.setVisibility(View.GONE);
				}
			}
		}

		// start NotificationService
		if (!AppUtils.isMyServiceRunning(fragActivity)) {
			Intent serviceNotifIntent = new Intent(fragActivity,
					NotificationService.class);
			fragActivity.startService(serviceNotifIntent);
		}

		// initSettings must run before initSound, because initSound ends in adjustSettingsIcon,
		// which uses the settings icons bound here. initOffset only binds the edit icons.
		initSettings(v);
		initSound(v);
		initOffset(v);
	}

	private void setPrayerTimesToGUI(double
	latitude,double longitude){
		// The timezone argument is 0 for both days.
		double timezone = 0;
		Date now = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		// Rebuilt on every call from AppPrefs and the current time format, then kept in ptc for
		// the next-prayer scan.
		ptc = getConfiguredPrayTimeClass(fragActivity, prefs);
		// get prayer times
		ArrayList<String> times = ptc.getPrayerTimes(calendar, latitude,
				longitude, timezone);
		displayPrayTimesOnScreen(times);
		// Moves the same calendar forward one day. Entry 0 of that list is shown as tomorrow's
		// Fajr, just as entry 0 of today's list is shown as Fajr.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		times = ptc.getPrayerTimes(calendar, latitude, longitude, timezone);
		NextFajr.setText(times.get(0));
	}

	private void initSound(View v) {
		this.fajrSound = (ImageView) v.findViewById(R.id.FajrSound);
		this.dhuhrSound = (ImageView) v.findViewById(R.id.DhuhrSound);
		this.asrSound = (ImageView) v.findViewById(R.id.AsrSound);
		this.maghribSound = (ImageView) v.findViewById(R.id.MaghribSound);
		this.ishaSound = (ImageView) v.findViewById(R.id.IshaSound);

		fajrSound.setOnClickListener(soundListener);
		dhuhrSound.setOnClickListener(soundListener);
		asrSound.setOnClickListener(soundListener);
		maghribSound.setOnClickListener(soundListener);
		ishaSound.setOnClickListener(soundListener);

		// Both drawables are loaded once and shared by the five icons; prefs.getSound(i) picks on
		// or muted for salat ID i.
		Drawable v_on = getResources().getDrawable(R.drawable.ic_volume_on);
		Drawable v_muted = getResources().getDrawable(
				R.drawable.ic_volume_muted);

		fajrSound.setImageDrawable(prefs.getSound(0) ? v_on : v_muted);

		dhuhrSound.setImageDrawable(prefs.getSound(1) ? v_on
				: v_muted);

		asrSound.setImageDrawable(prefs.getSound(2) ? v_on : v_muted);

		maghribSound
				.setImageDrawable(prefs.getSound(3) ? v_on : v_muted);

		ishaSound.setImageDrawable(prefs.getSound(4) ? v_on : v_muted);

		adjustSettingsIcon();
	}

	/**
	 * Shows all five icons first and then hides the muted ones, so a re-run after a toggle also
	 * brings back an icon whose sound was switched on again.
	 */
	private void adjustSettingsIcon() {
		fajrSetting.setVisibility(View.VISIBLE);
		dhuhrSetting.setVisibility(View.VISIBLE);
		asrSetting.setVisibility(View.VISIBLE);
		maghribSetting.setVisibility(View.VISIBLE);
		ishaSetting.setVisibility(View.VISIBLE);

		if (!prefs.getSound(0)) {
			fajrSetting.setVisibility(View.GONE);
		}

		if (!prefs.getSound(1)) {
			dhuhrSetting.setVisibility(View.GONE);
		}

		if (!prefs.getSound(2)) {
			asrSetting.setVisibility(View.GONE);
		}

		if (!prefs.getSound(3)) {
			maghribSetting.setVisibility(View.GONE);
		}

		if (!prefs.getSound(4)) {
			ishaSetting.setVisibility(View.GONE);
		}
	}

	private void initSettings(View v) {
		this.fajrSetting = (ImageView) v.findViewById(R.id.FajrSettings);
		this.dhuhrSetting = (ImageView) v.findViewById(R.id.DhuhrSettings);
		this.asrSetting = (ImageView) v.findViewById(R.id.AsrSettings);
		this.maghribSetting = (ImageView) v.findViewById(R.id.MaghribSettings);
		this.ishaSetting = (ImageView) v.findViewById(R.id.IshaSettings);

		// One listener serves all five icons and tells them apart by view ID.
		fajrSetting.setOnClickListener(settingsListener);
		dhuhrSetting.setOnClickListener(settingsListener);
		asrSetting.setOnClickListener(settingsListener);
		maghribSetting.setOnClickListener(settingsListener);
		ishaSetting.setOnClickListener(settingsListener);
	}

	/**
	 * Each tap in the list is saved at once, and OK only closes the dialog. Stored types 0 to 3
	 * serve directly as the checked list position, so the order of sound_settings must match them.
	 */
	public void showSoundSettingsDialog(final int salatID) {
		final String[] items = getResources().getStringArray(
				R.array.sound_settings);
		AlertDialog.Builder builder = new AlertDialog.Builder(fragActivity);

		builder.setTitle(getString(R.string.soundSettings));

		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		int selected = prefs.getSoundSettings(salatID);

		builder.setSingleChoiceItems(items, selected,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						switch (id) {
						case 0:
							prefs.setSoundSettings(salatID, 0);
							break;
						case 1:
							prefs.setSoundSettings(salatID, 1);
							break;
						case 2:
							prefs.setSoundSettings(salatID, 2);
							break;
						case 3:
							// Type 3 is stored only if opening the tone picker returned without
							// throwing; otherwise a toast appears and the type falls back to 0.
							try {
								AppUtils.ShowNotifSoundIntent(TabPrayer.this.fragActivity, TabPrayer.this.fragActivity);
								prefs.setSoundSettings(salatID, 3);
							} catch (Exception ex) {
								Toast.makeText(fragActivity,
										"Unexpected error occurs, please try again.",
										Toast.LENGTH_SHORT).show();
								prefs.setSoundSettings(salatID, 0);
							}
							break;

						}
					}
				});

		builder.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts only a successful result with request code 5. The picked URI is stored through
		// setCustomTone without a salat ID, and a null URI leaves the stored tone as it is.
		if (resultCode == Activity.RESULT_OK && requestCode == 5) {
			Uri uri = data
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

			if (uri != null) {
				prefs.setCustomTone(uri);
			}
		}
	}

	private void initOffset(View v) {
		this.fajrEdit = (ImageView) v.findViewById(R.id.FajrEdit);
		this.dhuhrEdit = (ImageView) v.findViewById(R.id.DhuhrEdit);
		this.asrEdit = (ImageView) v.findViewById(R.id.AsrEdit);
		this.maghribEdit = (ImageView) v.findViewById(R.id.MaghrebEdit);
		this.ishaEdit = (ImageView) v.findViewById(R.id.IshaEdit);

		fajrEdit.setOnClickListener(editListener);
		dhuhrEdit.setOnClickListener(editListener);
		asrEdit.setOnClickListener(editListener);
		maghribEdit.setOnClickListener(editListener);
		ishaEdit.setOnClickListener(editListener);
	}

	private int computeNextPrayerPosition() {
		// Compares computeTimes entries with AppUtils.minutesOfDay, so both are taken as minutes
		// since midnight. The first slot strictly later than now wins, so a slot equal to now
		// counts as passed.
		int[] pTimes = ptc.computeTimes();
		int nowMin = AppUtils.minutesOfDay();
		int nextPrayerPos = 0;
		// next prayer, skipping positions 1 and 4
		for (int i = 0; i < 7; i++) {
			if (i == 1 || i == 4)
				continue;
			if (pTimes[i] > nowMin) {
				nextPrayerPos = i;
				break;
			}
		}
		// compute the difference between time
		String time = "";
		// If no slot is later, the position stays 0 and diff is negative. For example, at 22:00
		// (1320) with slot 0 at 05:00 (300), diff is 300 - 1320 = -1020, which becomes 1440 - 1320
		// + 300 = 420.
		int diff = (pTimes[nextPrayerPos] - nowMin);

		if (diff < 0) {
			int miNuit = 24 * 60;
			diff = miNuit - nowMin + pTimes[nextPrayerPos];
		}

		// Formats the minutes as zero-padded HH:MM: 420 gives "07:00" and 75 gives "01:15".
		if (diff / 60 < 10)
			time += "0" + diff / 60 + ":";
		else
			time += diff / 60 + ":";

		if (diff % 60 < 10)
			time += "0" + diff % 60;
		else
			time += diff % 60;

		this.nextPrayTime.setText(getString(R.string.nextPrayTime, time));

		return nextPrayerPos;
	}

	/**
	 * Uses the same scan as computeNextPrayerPosition and then remaps the slot for
	 * getSoundSettings: slots 0, 2, 3, 5 and 6 become the salat IDs 0 to 4.
	 */
	private int getCurrentSalatID() {
		int[] pTimes = ptc.computeTimes();
		int nowMin = AppUtils.minutesOfDay();
		int currentSalatID = 0;

		for (int i = 0; i < 7; i++) {
			if (i == 1 || i == 4)
				continue;
			if (pTimes[i] > nowMin) {
				currentSalatID = i;
				break;
			}
		}

		// Slot 0 needs no remap. It is also the result once the day's last slot has passed, so the
		// Fajr setting is used then.
		if (currentSalatID == 2) {
			currentSalatID = 1;
		} else if (currentSalatID == 3) {
			currentSalatID = 2;
		} else if (currentSalatID == 5) {
			currentSalatID = 3;
		} else if (currentSalatID == 6) {
			currentSalatID = 4;
		}

		return currentSalatID;

	}

	/**
	 * Only the time format comes from the prefs argument; everything else is read through AppPrefs
	 * for ctx.
	 */
	public PrayTimeClass getConfiguredPrayTimeClass(Context ctx,
			PrefsElements prefs) {
		// The program's routine: method, juristic method, high latitudes, offsets plus the zone.
		return FragmentNavigator.createCalculator(AppPrefs.getInstance(ctx), prefs.getTimeFormat());
	}

	private void boldNextPrayerTextView(int nextPrayerId) {
		// Resets all rows first, so only one row stays highlighted when initUI runs again.
		reinitAllTextViews();

		switch (nextPrayerId) {
		case 0:
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
			// Slot 0 means either "tomorrow's Fajr" (it is now evening) or "today's Fajr" (it is
			// before dawn). The time-of-day marker decides which row is highlighted. The test
			// matches the literal "PM", so the marker is always the English one.
			if (sdf.format(new Date()).endsWith("PM")) {
				trNextFajr.setBackgroundResource(R.color.background_tab_pressed);
				lblNextFajr.setTextAppearance(fragActivity, R.style.boldText);
				NextFajr.setTextAppearance(fragActivity, R.style.boldText);
			} else {
				trFajr.setBackgroundResource(R.color.background_tab_pressed);
				lblFajr.setTextAppearance(fragActivity, R.style.boldText);
				Fajr.setTextAppearance(fragActivity, R.style.boldText);
			}
			break;
		// The scan skips slots 1 and 4, so they need no case.
		case 2:
			trDhuhr.setBackgroundResource(R.color.background_tab_pressed);
			lblDhuhr.setTextAppearance(fragActivity, R.style.boldText);
			Dhuhr.setTextAppearance(fragActivity, R.style.boldText);
			break;
		case 3:
			trAsr.setBackgroundResource(R.color.background_tab_pressed);
			lblAsr.setTextAppearance(fragActivity, R.style.boldText);
			Asr.setTextAppearance(fragActivity, R.style.boldText);
			break;
		case 5:
			trMaghrib.setBackgroundResource(R.color.background_tab_pressed);
			lblMaghrib.setTextAppearance(fragActivity, R.style.boldText);
			Maghrib.setTextAppearance(fragActivity, R.style.boldText);
			break;
		case 6:
			trIsha.setBackgroundResource(R.color.background_tab_pressed);
			lblIsha.setTextAppearance(fragActivity, R.style.boldText);
			Isha.setTextAppearance(fragActivity, R.style.boldText);
			break;
		}
	}

	/**
	 * Restores the white background and normal text on all six rows, including tomorrow's Fajr.
	 */
	private void reinitAllTextViews() {
		trFajr.setBackgroundResource(R.color.white);
		lblFajr.setTextAppearance(fragActivity, R.style.normalText);
		Fajr.setTextAppearance(fragActivity, R.style.normalText);

		trDhuhr.setBackgroundResource(R.color.white);
		lblDhuhr.setTextAppearance(fragActivity, R.style.normalText);
		Dhuhr.setTextAppearance(fragActivity, R.style.normalText);

		trAsr.setBackgroundResource(R.color.white);
		lblAsr.setTextAppearance(fragActivity, R.style.normalText);
		Asr.setTextAppearance(fragActivity, R.style.normalText);

		trMaghrib.setBackgroundResource(R.color.white);
		lblMaghrib.setTextAppearance(fragActivity, R.style.normalText);
		Maghrib.setTextAppearance(fragActivity, R.style.normalText);

		trIsha.setBackgroundResource(R.color.white);
		lblIsha.setTextAppearance(fragActivity, R.style.normalText);
		Isha.setTextAppearance(fragActivity, R.style.normalText);

		trNextFajr.setBackgroundResource(R.color.white);
		lblNextFajr.setTextAppearance(fragActivity, R.style.normalText);
		NextFajr.setTextAppearance(fragActivity, R.style.normalText);
	}

	/**
	 * Labels, time views and rows are bound per prayer from frag_tab_prayer. Sunrise and the
	 * countdown have only a text view.
	 */
	private void initUIVariables(View v) {
		lblFajr = (TextView) v.findViewById(R.id.lblFajr);
		lblDhuhr = (TextView) v.findViewById(R.id.lblDhuhr);
		lblAsr = (TextView) v.findViewById(R.id.lblAsr);
		lblMaghrib = (TextView) v.findViewById(R.id.lblMaghrib);
		lblIsha = (TextView) v.findViewById(R.id.lblIsha);
		lblNextFajr = (TextView) v.findViewById(R.id.lblNextFajr);

		Fajr = (TextView) v.findViewById(R.id.Fajr);
		Sunrise = (TextView) v.findViewById(R.id.Sunrise);
		Dhuhr = (TextView) v.findViewById(R.id.Dhuhr);
		Asr = (TextView) v.findViewById(R.id.Asr);
		Maghrib = (TextView) v.findViewById(R.id.Maghrib);
		Isha = (TextView) v.findViewById(R.id.Isha);
		NextFajr = (TextView) v.findViewById(R.id.NextFajr);
		nextPrayTime = (TextView) v.findViewById(R.id.nextPrayTime);

		trFajr = (TableRow) v.findViewById(R.id.rowFajr);
		trDhuhr = (TableRow) v.findViewById(R.id.rowDhuhr);
		trAsr = (TableRow) v.findViewById(R.id.rowAsr);
		trMaghrib = (TableRow) v.findViewById(R.id.rowMaghrib);
		trIsha = (TableRow) v.findViewById(R.id.rowIsha);
		trNextFajr = (TableRow) v.findViewById(R.id.rowNextFajr);
	}

	private void displayPrayTimesOnScreen(ArrayList<String> prayerTimes) {
		// Entries 0, 1, 2, 3, 5 and 6 fill Fajr, Sunrise, Dhuhr, Asr, Maghrib and Isha; entry 4 is
		// not shown. Every pass writes the same six values, so the loop acts like one pass, and an
		// empty list writes nothing.
		int i = 0;
		for (; i < prayerTimes.size(); i++) {
			Fajr.setText(prayerTimes.get(0));// Fajr
			Sunrise.setText(prayerTimes.get(1));// Sunrise
			Dhuhr.setText(prayerTimes.get(2));// Dhuhr
			Asr.setText(prayerTimes.get(3));// Asr
			Maghrib.setText(prayerTimes.get(5));// Maghrib
			Isha.setText(prayerTimes.get(6));// Isha
		}
	}

	/**
	 * Field initializers run when the fragment is constructed, but the icon fields are read only
	 * on click, after initSound has bound them.
	 */
	private View.OnClickListener soundListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.FajrSound:
				changeImage(fajrSound, 0);
				break;
			case R.id.DhuhrSound:
				changeImage(dhuhrSound, 1);
				break;
			case R.id.AsrSound:
				changeImage(asrSound, 2);
				break;
			case R.id.MaghribSound:
				changeImage(maghribSound, 3);
				break;
			case R.id.IshaSound:
				changeImage(ishaSound, 4);
				break;
			}
		}

		// The on/muted state is read from prefs, which initSound showed. The tag is flipped
		// together with the stored value.
		private void changeImage(ImageView iv, int salatID) {
			// Flips the stored flag and the icon together: a sounding prayer becomes muted and a
			// muted one sounds.
			if (prefs.getSound(salatID)) {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_volume_muted));
				iv.setTag("volume_muted");
				prefs.setSound(salatID, false);
			} else {
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_volume_on));
				iv.setTag("volume_on");
				prefs.setSound(salatID, true);
			}

			// Re-run so the settings icon appears or disappears with the new state.
			adjustSettingsIcon();
		}
	};

	private View.OnClickListener settingsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Salat IDs 0 to 4 follow the same order here, in soundListener and in editListener.
			switch (v.getId()) {
			case R.id.FajrSettings:
				showSoundSettingsDialog(0);
				break;
			case R.id.DhuhrSettings:
				showSoundSettingsDialog(1);
				break;
			case R.id.AsrSettings:
				showSoundSettingsDialog(2);
				break;
			case R.id.MaghribSettings:
				showSoundSettingsDialog(3);
				break;
			case R.id.IshaSettings:
				showSoundSettingsDialog(4);
				break;
			}

		}
	};

	private View.OnClickListener editListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.FajrEdit:
				editOffSet(0);
				break;
			case R.id.DhuhrEdit:
				editOffSet(1);
				break;
			case R.id.AsrEdit:
				editOffSet(2);
				break;
			case R.id.MaghrebEdit:
				editOffSet(3);
				break;
			case R.id.IshaEdit:
				editOffSet(4);
				break;
			}
		}

		private void editOffSet(final int salatID) {

			final AlertDialog.Builder alert = new AlertDialog.Builder(
					fragActivity);

			alert.setTitle(getString(R.string.app_name));
			alert.setMessage(getString(R.string.changeOffsetMessage));

			// This picker layout v shadows nothing used later; initUI below still takes the
			// fragment's root field view.
			View v = View.inflate(fragActivity, R.layout.minute_picker, null);
			alert.setView(v);
			final EditText etOffset = (EditText) v.findViewById(R.id.etOffset);
			Button btnMinus = (Button) v.findViewById(R.id.btnMinus);
			Button btnPlus = (Button) v.findViewById(R.id.btnPlus);

			btnPlus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each press moves the value by one minute. A field that holds no integer
					// is left as it is and reported, as the OK button does.
					try {
						int value = Integer.parseInt(etOffset.getText().toString());
						value = value + 1;
						etOffset.setText(String.valueOf(value));
					} catch (NumberFormatException e) {
						Toast.makeText(fragActivity, getString(R.string.invalidValue, etOffset.getText()), Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Works like the plus button but one minute down. Neither button checks a range; only
			// isOffsetValid does, on OK.
			btnMinus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						int value = Integer.parseInt(etOffset.getText().toString());
						value = value - 1;
						etOffset.setText(String.valueOf(value));
					} catch (NumberFormatException e) {
						Toast.makeText(fragActivity, getString(R.string.invalidValue, etOffset.getText()), Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Prefills the field with the stored offset for this salat.
			etOffset.setText(prefs.getOffset(salatID));

			alert.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

							String value = etOffset.getText().toString();

							// A valid value is stored, the times are redrawn, and a running
							// service is stopped so that initUI restarts it with the new offset.
							// An invalid value shows a toast and saves nothing.
							if (AppUtils.isOffsetValid(value)) {
								prefs.setOffset(salatID, value);
								setPrayerTimesToGUI(prefs.getLatitude(),prefs.getLongitude());

								if (AppUtils.isMyServiceRunning(fragActivity)) {
									fragActivity.stopService(new Intent(
											fragActivity,
											NotificationService.class));
								}

								initUI(view);

							} else {

								Toast.makeText(fragActivity,
										getString(R.string.invalidValue, value),
										Toast.LENGTH_SHORT).show();
							}
						}
					});

			alert.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Canceled.
							// do nothing
						}
					});
			alert.show();
		}
	};
}
