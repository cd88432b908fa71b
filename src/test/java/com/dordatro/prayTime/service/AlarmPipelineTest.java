/*
 * Follows prayer-alarm scheduling through the entry points Android would use: receivers and
 * MainActivity enqueue SalatNotificationJob, the test checks for a pending job with id 8452, then
 * runs its work directly. The job's alarm-clock alarm is compared with PrayerCalculator's next
 * time for the saved coordinates. The fired-alarm test sends that alarm's PendingIntent, passes
 * the resulting broadcast's extras to the job, and checks the notification, adhan playback,
 * vibrate mode, the restore alarm and the pop-up. Static state (JobIntentService's enqueuer map,
 * AdhanPlayer.player, the default time zone) is reset around each test.
 */
package com.dordatro.prayTime.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.viewpager.widget.ViewPager;

import com.dordatro.prayTime.R;
import com.dordatro.prayTime.popUp.DialogPopUp;
import com.dordatro.prayTime.receiver.EverydaySalatReceiver;
import com.dordatro.prayTime.receiver.FridaySalatReceiver;
import com.dordatro.prayTime.receiver.NotificationReceiver;
import com.dordatro.prayTime.receiver.NotificationSalatReceiver;
import com.dordatro.prayTime.receiver.RestorePhoneState;
import com.dordatro.prayTime.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import adhan.AdhanPlayer;
import calculator.PrayerCalculator;
import navigation.FragmentNavigator;
import prefs.AppPrefs;
import utils.AppUtils;

/** The alarm pipeline, each job started where Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPipelineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = AppPrefs.getInstance(app);
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    /**
     * Captured at construction so restore can put the default zone back after tests that change
     * it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void cairo() throws Exception {
        // JobIntentService keeps its enqueuer, with the JobScheduler of the first test's
        // application, in a static map: each test starts with it empty, as a new process would.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // get(null) reads the map as a static field; setAccessible lets reflection reach it.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // Cairo's coordinates become the saved place for every prayer-time calculation in these
        // tests.
        prefs.setLatitude(30.0444);
        prefs.setLongitude(31.2357);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Every media source reports a 60-second duration and no preparation delay, so the adhan
        // player can prepare and report isPlaying.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void restore() {
        // The player is static, so clearing it keeps one test's player from affecting another
        // test's null checks.
        AdhanPlayer.player = null;
        TimeZone.setDefault(zone);
    }

    /** The job's work, as JobIntentService runs it for an enqueued intent. */
    private void runJob(Intent work) {
        // onHandleWork runs on the test thread, so the work is done before the next assert;
        // JobScheduler is bypassed and any pending job stays queued.
        SalatNotificationJob job = Robolectric.buildService(SalatNotificationJob.class).create().get();
        job.onHandleWork(work);
    }

    private boolean jobPending() {
        // getPendingJob returns null when nothing with id 8452 is queued.
        return app.getSystemService(JobScheduler.class).getPendingJob(8452) != null;
    }

    private ShadowAlarmManager.ScheduledAlarm prayerAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Only an alarm carrying AlarmClockInfo counts as the prayer alarm; the method returns
            // null if none was set that way.
            if (alarm.getAlarmClockInfo() != null) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm is set for the next prayer time of the saved place (within the minute). */
    private void assertAlarmForTheNextPrayer() {
        // Recomputes today's times with the calculator the app builds, for the saved coordinates.
        PrayerCalculator calculator = FragmentNavigator.createCalculator(prefs, 0);
        calculator.getPrayerTimes(Calendar.getInstance(), prefs.getLatitude(), prefs.getLongitude());
        int[] times = calculator.getTimesInMinutes();
        int now = AppUtils.minutesOfDay();
        int next = 0;
        // The first of these five slots later than the current minute is the next one; if none is
        // later, next stays 0 and the alarm falls on slot 0 tomorrow.
        for (int slot : new int[] {0, 2, 3, 5, 6}) {
            if (times[slot] > now) {
                next = slot;
                break;
            }
        }
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 0);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        // Example: a slot at 750 with now at 600 gives midnight plus 45,000,000 ms; a slot 0 at
        // 300 with now at 1300 gives midnight plus 18,000,000 plus one day of 86,400,000 ms.
        long expected = at.getTimeInMillis() + times[next] * 60000L + (times[next] <= now ? 86400000L : 0);
        ShadowAlarmManager.ScheduledAlarm alarm = prayerAlarm();
        assertNotNull(alarm);
        // The set alarm and the recomputed time may be up to 61,000 ms apart, a minute and a
        // second.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - expected) < 61000);
    }

    @Test
    public void aChangedSettingReschedulesFromThePrayerTabsResume() {
        // SETUP = 1 keeps MainActivity on its tabs, and the changed flag makes its resume enqueue
        // the job.
        app.getSharedPreferences("setupPrefs", 0).edit().putInt("SETUP", 1).commit();
        prefs.setChanged(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(jobPending());
        runJob(new Intent(app, SalatNotificationJob.class));
        assertAlarmForTheNextPrayer();
    }

    @Test
    public void theFiredAlarmNotifiesItsPrayerPlaysTheAdhanSilencesThePhoneAndSetsTheNextAlarm() throws Exception {
        // The device's clock reads 08:xx or 09:xx in Cairo's zone: the next prayer is Dhuhr.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // floorMod makes UTC hour plus offset land on 8: UTC 20 gives 12 (GMT+12); UTC 9 gives 23,
        // which becomes -1, since offsets above 14 are folded into the GMT-12 to GMT+14 range.
        int offset = Math.floorMod(8 - hour, 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
        prefs.setTimeZone(15); // UTC +2
        // With ring-mode switching on, the fired alarm is expected to put the ringer in vibrate.
        prefs.setSwitchRingMode(true);
        // schedule enqueues the job; running its work with an empty intent sets the first alarm.
        NotificationSalatReceiver.schedule(app);
        runJob(new Intent());
        assertAlarmForTheNextPrayer();

        // Android sends the PendingIntent that the AlarmManager holds; the receiver enqueues the job.
        app.getSystemService(JobScheduler.class).cancelAll();
        // The scheduler was emptied just above, so a pending job after this send and idle can only
        // come from the receiver the broadcast reached.
        prayerAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(jobPending());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the one the alarm sent; its extras are copied into the work
        // intent, as JobIntentService would deliver them.
        runJob(new Intent().putExtras(broadcasts.get(broadcasts.size() - 1)));

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The text joins the timeToPray string and the Dhuhr label with " : ".
        assertEquals(app.getString(R.string.timeToPray) + " : " + app.getString(R.string.lblDhuhr),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(AdhanPlayer.player.isPlaying());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, app.getSystemService(AudioManager.class).getRingerMode());
        // Among all scheduled alarms, one must be a RestorePhoneState broadcast with callerClass
        // Notifier, the tag that makes that receiver put the ringer back.
        boolean restore = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent sent = shadowOf(alarm.operation).getSavedIntent();
            restore |= RestorePhoneState.class.getName().equals(sent.getComponent().getClassName())
                    && "Notifier".equals(sent.getStringExtra("callerClass"));
        }
        assertTrue(restore);
        Intent popUp = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogPopUp.class.getName(), popUp.getComponent().getClassName());
        assertEquals(app.getString(R.string.lblDhuhr), popUp.getStringExtra("currentSalat"));
        TextView shown = Robolectric.buildActivity(DialogPopUp.class, popUp).setup().get().findViewById(R.id.textView1);
        // The pop-up text must hold a time such as 12:05, with a space before it and a comma after
        // it.
        assertTrue(shown.getText().toString().matches(".* \\d{1,2}:\\d{2}, .*"));
        assertAlarmForTheNextPrayer();
    }

    @Test
    public void theOlderServiceRestartedWithoutItsIntentStillSetsTheNextAlarm() throws Exception {
        // The deprecated onStart gets a null intent, as a restarted sticky service receives.
        Robolectric.buildService(NotificationService.class).create().get().onStart(null, 1);
        // Polls every 50 ms, for up to 100 rounds (about 5 s), until an alarm appears.
        for (int i = 0; i < 100 && shadowOf(alarmManager).getScheduledAlarms().isEmpty(); i++) {
            Thread.sleep(50);
        }
        Intent sent = shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), sent.getComponent().getClassName());
    }

    @Test
    public void aMutedPrayerIsNotifiedWithoutItsAdhan() {
        // Sound setting 2 is expected to govern prayer id 3; with it off, one notification is
        // posted and no player is created.
        prefs.setSound(2, false);
        runJob(new Intent().putExtra("nextSalatID", (short) 3));
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
        assertNull(AdhanPlayer.player);
    }

    @Test
    public void theFridayAlarmPostsTheReminderAndSwitchingItOffCancelsIt() {
        FridaySalatReceiver.scheduleFridayAlarm(app);
        // 604,800,000 ms is 7 × 86,400,000, a weekly repeat.
        assertEquals(604800000L, shadowOf(alarmManager).peekNextScheduledAlarm().getIntervalMs());
        new FridaySalatReceiver().onReceive(app, new Intent());
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.fridayReminder), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        app.getSharedPreferences("setupPrefs", 0).edit().putInt("SETUP", 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Idling lets the pager build page 2, which holds the Friday checkbox, before the click
        // switches the reminder off.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) activity.findViewById(R.id.cbFridayAlarm)).performClick();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // No alarm with the weekly interval may remain.
            assertTrue(alarm.getIntervalMs() != 604800000L);
        }
        // The prayer receiver, which gets every prayer alarm, stays enabled.
        assertTrue(PackageManager.COMPONENT_ENABLED_STATE_DISABLED != app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, NotificationSalatReceiver.class)));
    }

    @Test
    public void dismissingTheNotificationStopsTheAdhan() throws Exception {
        // Prayer id 5 is expected to start the adhan with the default sound settings.
        runJob(new Intent().putExtra("nextSalatID", (short) 5));
        assertNotNull(AdhanPlayer.player);
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // Sending the deleteIntent stands in for swiping the notification away; idle delivers the
        // broadcast.
        posted.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AdhanPlayer.player);
    }

    @Test
    public void theRestoreAlarmPutsTheRingerBackAndABareBroadcastIsOnlyLogged() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // Without callerClass, the receiver leaves the ringer as it is.
        new RestorePhoneState().onReceive(app, new Intent());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        new RestorePhoneState().onReceive(app, new Intent().putExtra("callerClass", "Notifier"));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void aClockChangeInAutoModeStoresTheDevicesZoneAndReschedules() {
        // In auto mode a clock change stores the device's offset as zone index 10 and enqueues the
        // job.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
        new NotificationSalatReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals(10, prefs.getTimeZone()); // UTC +5
        assertTrue(jobPending());
        runJob(new Intent());
        assertAlarmForTheNextPrayer();
    }

    @Test
    public void aBootReschedulesUnlessNotificationsAreOff() {
        // With notifications disabled a boot enqueues nothing; after they are enabled, the same
        // broadcast enqueues the job.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        new EverydaySalatReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(!jobPending());

        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        new EverydaySalatReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(jobPending());
        runJob(new Intent());
        assertAlarmForTheNextPrayer();
    }
}
