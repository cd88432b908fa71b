package adhan;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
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
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dordatro.prayTime.R;
import com.dordatro.prayTime.receiver.DismissNotifReceiver;
import com.dordatro.prayTime.ui.MainActivity;
import utils.AppUtils;
import com.dordatro.prayTime.popUp.DialogPopUp;
import com.dordatro.prayTime.prefs.PrefsElements;
import com.dordatro.prayTime.receiver.RestorePhoneState;

import model.Prayer;

/**
 * Send notification & when it is prayer time
 * and print it on screen
 */
public class AdhanPlayer {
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
	public static MediaPlayer player;
	/** Set once the rate prompt has been considered in this run of the prayer tab. */
	public static boolean rateSheetShown;
	private static final String CHANNEL_ID = "prayer_times";
	/** The adhans of sound_settings 1..8; 0 is the beep. */
	private static final int[] ADHANS = {R.raw.adhan, R.raw.adhan_al_madina, R.raw.adhan_makkah,
			R.raw.adhan_mohamed_sadik_menchawi, R.raw.adhan_omar_qzabri, R.raw.adhan_reyad_algerian,
			R.raw.adhan_abd_albaset_abd_samad, R.raw.adhan_afassy};

	/**
	 * The program's entry: a prayer's notification with its sound settings, or with friday the
	 * Friday reminder (a notification alone).
	 */
	public static void showNotification(Context ctx, Prayer prayer, boolean friday) {
		if (friday) {
			AppUtils.checkLanguagePrefs(ctx);
			fireNotification(ctx, ctx.getString(R.string.fridayReminder));
			return;
		}
		PrefsElements prefs = new PrefsElements(ctx.getSharedPreferences("PrayerTimer_Prefs", Context.MODE_PRIVATE));
		start(ctx, prayer.index, prefs.getSoundSettings(prayer.index), prefs.getCustomTone());
	}


	/**
	 * @param ctx context
	 * @param currentSalatID one of the 5 prayers (0=Fajr,1=Dhuhr...)
	 * @param notificationMethod the sound_settings position: 0 beep, 1 to 8 an adhan
	 * @param customToneURI Uri of the user-defined sound (not in the program's list, unused)
	 */
	public static void start(Context ctx, int currentSalatID, int notificationMethod, Uri customToneURI)
	{
		// Check language
		AppUtils.checkLanguagePrefs(ctx);

		// Get preferences
		AdhanPlayer.appPrefs = ctx.getSharedPreferences("PrayerTimer_Prefs", Context.MODE_PRIVATE);
		AdhanPlayer.prefs = new PrefsElements(AdhanPlayer.appPrefs);


		// Get the name of the prayer
		switch(currentSalatID){
		// IDs outside 0..4 leave currentSalat as set by the previous call, or null on the first
		// call.
		case 0:
			AdhanPlayer.currentSalat = ctx.getString(R.string.lblFajr);
			break;
		case 1:
			AdhanPlayer.currentSalat = ctx.getString(R.string.lblDhuhr);
			break;
		case 2:
			AdhanPlayer.currentSalat = ctx.getString(R.string.lblAsr);
			break;
		case 3:
			AdhanPlayer.currentSalat = ctx.getString(R.string.lblMaghrib);
			break;
		case 4:
			AdhanPlayer.currentSalat = ctx.getString(R.string.lblIsha);
			break;
		default:
			break;
		}

		// Fire notification
		fireNotification(ctx, ctx.getString(R.string.timeToPray) + " : " + AdhanPlayer.currentSalat);
		// Play adhan if needed
		if(AdhanPlayer.prefs.getSound(currentSalatID)){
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
		intent.putExtra("currentSalat", AdhanPlayer.currentSalat);
		ctx.startActivity(intent);
	}



	/**
	 * Show a notification on the status bar when it is time to pray
	 */
	private static void fireNotification(Context ctx, String texteNotif)
	{
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notifManager = (NotificationManager) ctx.getSystemService(ns);        
		
		int icon = R.drawable.ic_app;
		String tickerText = ctx.getString(R.string.timeToPray);
		
		long when = System.currentTimeMillis();		
		String titreNotif = ctx.getResources().getString(R.string.app_name);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			notifManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, titreNotif, NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(ctx, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(ctx);
		}
		// FLAG_IMMUTABLE exists from API 23
		int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;

		// La notif ouvre MainActivity de notre appli; dismissing it stops the adhan
		Intent notificationIntent = new Intent(ctx, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, flags);
		PendingIntent deleteIntent = PendingIntent.getBroadcast(ctx, 0, new Intent(ctx, DismissNotifReceiver.class), flags);

		builder.setSmallIcon(icon).setTicker(tickerText).setWhen(when)
				.setContentTitle(titreNotif).setContentText(texteNotif)
				.setContentIntent(contentIntent).setDeleteIntent(deleteIntent)
				// Waits 0 ms, then three 200 ms buzzes separated by 100 ms pauses.
				.setVibrate(new long[]{0, 200, 100, 200, 100, 200})
				// LED blinks 300 ms on, 1000 ms off.
				.setLights(Color.GREEN, 300, 1000);

		notifManager.notify(ID_NOTIFICATION, builder.build());
	}


	/**
	 * Play the notification sound
	 * If sound == 0 : Beep --> ToneGenerator
	 * If sound == 1 to 8 -> that adhan of sound_settings --> MediaPlayer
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
					// Released once the short tone is over.
					new Handler(Looper.getMainLooper()).postDelayed(toneGenerator::release, 1000);
				}
				else if(notificationMethod >= 1 && notificationMethod <= ADHANS.length){
					// Kept in the static field so the pop-up can stop it later.
					player = MediaPlayer.create(ctx, ADHANS[notificationMethod - 1]);
					player.start();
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
		int duration = AdhanPlayer.prefs.getVibrationDuration();
		if (AdhanPlayer.prefs.getSwitchRingMode() && duration > 0)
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
		// Null before any adhan has played and after release.
		return player;
	}

	/**
	 * Requires a non-null player, so check player first. Clearing the field keeps a
	 * released player from being reused.
	 */
	public static void release(){
		player.stop();
		player.release();
		player = null;
	}

	/** Stops the adhan, if one is playing (the notification was dismissed). */
	public static void dismiss(){
		if (player != null) {
			release();
		}
	}

}
