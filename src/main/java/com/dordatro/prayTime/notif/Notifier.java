package com.dordatro.prayTime.notif;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.dordatro.prayTime.MainActivity;
import com.dordatro.prayTime.R;
import utils.AppUtils;
import com.dordatro.prayTime.popUp.DialogPopUp;
import com.dordatro.prayTime.prefs.PrefsElements;
import com.dordatro.prayTime.receiver.RestorePhoneState;

/**
 * Send notification & when it is prayer time
 * and print it on screen
 */
public class Notifier {
	/**
	 * Fixed id: each prayer's notification replaces the previous one instead of stacking.
	 */
	public static final int ID_NOTIFICATION = 99999;
	/**
	 * Static state shared by all calls; every start() overwrites it.
	 */
	private static SharedPreferences appPrefs = null;
	private static PrefsElements prefs = null;
	private static String currentSalat = null;
	private static MediaPlayer mediaPlayer;


	/**
	 * @param ctx context
	 * @param currentSalatID one of the 5 prayers (0=Fajr,1=Dhuhr...)
	 * @param notificationMethod default, Adhan (short), Adhan (long) or customTone
	 * @param customToneURI Uri of the user-defined sound 
	 */
	public static void start(Context ctx, int currentSalatID, int notificationMethod, Uri customToneURI)
	{
		// Check language
		AppUtils.checkLanguagePrefs(ctx);

		// Get preferences
		Notifier.appPrefs = ctx.getSharedPreferences("PrayerTimer_Prefs", 0);
		Notifier.prefs = new PrefsElements(Notifier.appPrefs);


		// Get the name of the prayer
		switch(currentSalatID){
		// IDs outside 0..4 leave currentSalat as set by the previous call, or null on the first
		// call.
		case 0:
			Notifier.currentSalat = ctx.getString(R.string.lblFajr);
			break;
		case 1:
			Notifier.currentSalat = ctx.getString(R.string.lblDhuhr);
			break;
		case 2:
			Notifier.currentSalat = ctx.getString(R.string.lblAsr);
			break;
		case 3:
			Notifier.currentSalat = ctx.getString(R.string.lblMaghrib);
			break;
		case 4:
			Notifier.currentSalat = ctx.getString(R.string.lblIsha);
			break;
		default:
			break;
		}

		// Fire notification
		fireNotification(ctx);
		// Play adhan if needed
		if(Notifier.prefs.getSound(currentSalatID)){
			// Must run before switchRingMode: once the ringer is set to vibrate, playSound stays
			// silent.
			playSound(ctx,notificationMethod,customToneURI);
		}

		// Switch ring mode if needed
		switchRingMode(ctx);
		// Show the pop-up
		Intent intent = new Intent(ctx,DialogPopUp.class);
		// Needed to start an Activity from a context that is not an Activity, such as a receiver.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("currentSalat", Notifier.currentSalat);
		ctx.startActivity(intent);
	}



	/**
	 * Show a notification on the status bar when it is time to pray
	 */
	private static void fireNotification(Context ctx)
	{
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notifManager = (NotificationManager) ctx.getSystemService(ns);        
		
		int icon = R.drawable.ic_app;
		String tickerText = ctx.getString(R.string.timeToPray);
		
		long when = System.currentTimeMillis();		
		Notification notif = new Notification(icon, tickerText, when);

		// La notif ouvre MainActivity de notre appli
		Intent notificationIntent = new Intent(ctx, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);

		String titreNotif = ctx.getResources().getString(R.string.app_name);
		String texteNotif = tickerText+" : "+currentSalat;
		notif.setLatestEventInfo(ctx, titreNotif, texteNotif, contentIntent);

		// Waits 0 ms, then three 200 ms buzzes separated by 100 ms pauses.
		notif.vibrate = new long[]{0, 200, 100, 200, 100, 200};
		notif.ledARGB = Color.GREEN;
		// LED blinks 300 ms on, 1000 ms off.
		notif.ledOnMS = 300;
		notif.ledOffMS = 1000;
		notif.flags  |= Notification.FLAG_SHOW_LIGHTS;

		notifManager.notify(ID_NOTIFICATION, notif);
	}


	/**
	 * Play the notification sound
	 * If sound == 0 : Beep --> ToneGenerator
	 * If sound == 1 or 2 -> Adhan sound --> MediaPlayer
	 * If sound == 3 -> configured ringtone
	 */
	private static void playSound (Context ctx, int notificationMethod,Uri customToneURI)
	{
		// Check whether a call is in progress
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);           
		// Sound plays only when no call is ringing or active and the ringer is neither silent nor
		// vibrate.
		int phoneState = tm.getCallState();

		if(phoneState == TelephonyManager.CALL_STATE_IDLE){
			// Check whether the phone is muted
			AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			int currentRingMode = audioManager.getRingerMode();
			if(currentRingMode != AudioManager.RINGER_MODE_SILENT && currentRingMode != AudioManager.RINGER_MODE_VIBRATE ){

				if(notificationMethod == 0){
					// 100 is the top of ToneGenerator's 0-100 volume range.
					ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
					toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK);
				}
				else if(notificationMethod == 1){
					// Kept in the static field so the pop-up can stop it later.
					mediaPlayer = MediaPlayer.create(ctx, R.raw.adhan);
					mediaPlayer.start();
				}
				else if(notificationMethod == 2){
					mediaPlayer = MediaPlayer.create(ctx, R.raw.adhan_full);
					mediaPlayer.start();
				}
				else if(notificationMethod == 3 && customToneURI!=null && !customToneURI.equals("") ){
					mediaPlayer = MediaPlayer.create(ctx, customToneURI);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.start();
				}
			}
		}
	}



	/**
	 * Switch the phone ring mode to vibration for the configured duration,
	 * then let RestorePhoneState restore it
	 */
	private static void switchRingMode(Context ctx)
	{
		int duration = Notifier.prefs.getVibrationDuration();
		if (Notifier.prefs.getSwitchRingMode() && duration > 0)
		{
			// Switch the phone ring mode
			AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			// Only a normal ringer is switched; otherwise nothing is scheduled, so
			// RestorePhoneState is never asked to restore a mode this code did not change.
			if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){                
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} else{
				return;
			}

			/*
			 * Use a pending intent to send an intent that goes to the
			 * the broadcast reciever, then send that pending intent with the
			 * AlarmManager, that way it will occur when we want it to.
			 */
			Intent mAlarmSender= new Intent(ctx, RestorePhoneState.class);
			mAlarmSender.putExtra("callerClass", "Notifier");  
			
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			// FLAG_CANCEL_CURRENT replaces any pending restore, so the latest prayer sets the
			// restore time.
			PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, mAlarmSender, PendingIntent.FLAG_CANCEL_CURRENT);
			// Duration is in minutes: 15 gives 900000 ms from now.
			long timeToFire = System.currentTimeMillis()+ (duration*60*1000);

			// RTC_WAKEUP fires even while the device sleeps.
			am.set(AlarmManager.RTC_WAKEUP, timeToFire,pi);
		}
	}


	// Method used in PopUpDialog (to stop Adhan)
	public static MediaPlayer getMediaPlayer(){
		// Null before any adhan or custom tone has played and after stopPlaying.
		return mediaPlayer;
	}

	/**
	 * Requires a non-null player, so check getMediaPlayer first. Clearing the field keeps a
	 * released player from being reused.
	 */
	public static void stopPlaying(){
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
	}

}
