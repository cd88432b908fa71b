/*
 * Holds the views of the prayer tab's layout as final fields, handed in all at once by whoever
 * inflates and finds them. Each of the five prayers has a time text, a label, a row whose
 * background marks the next prayer, and three icons: offset editor, adhan choice and mute. Sunrise
 * has only a time text, and tomorrow's Fajr has a time, a label and a row but no icons. The
 * constructor copies its forty arguments in declaration order.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** The views of frag_tab_prayer; contentView is the root. */
public final class PrayerTimeViews {
    public final ScrollView contentView;
    /**
     * Shows Asr's time as the calculator formats it; the other four prayer TextViews work the same
     * way.
     */
    public final TextView Asr;
    /**
     * Tapping it opens the offset dialog for its prayer, as FajrEdit does in the tab's tests.
     */
    public final ImageView AsrEdit;
    /**
     * Opens the adhan list for its prayer; the tests expect it VISIBLE only while that prayer's
     * sound is enabled.
     */
    public final ImageView AsrSettings;
    /**
     * Shows ic_volume_on or ic_volume_muted, and each tap flips the stored sound flag of its
     * prayer.
     */
    public final ImageView AsrSound;
    public final TextView Dhuhr;
    public final ImageView DhuhrEdit;
    public final ImageView DhuhrSettings;
    public final ImageView DhuhrSound;
    public final TextView Fajr;
    public final ImageView FajrEdit;
    public final ImageView FajrSettings;
    public final ImageView FajrSound;
    public final TextView Isha;
    public final ImageView IshaEdit;
    public final ImageView IshaSettings;
    public final ImageView IshaSound;
    public final TextView Maghrib;
    public final ImageView MaghribEdit;
    public final ImageView MaghribSettings;
    public final ImageView MaghribSound;
    public final TextView NextFajr;
    public final TextView Sunrise;
    /**
     * Shows "city, country", or the saved coordinates when no city is stored; tapping it asks for
     * the device location.
     */
    public final TextView currentCity;
    /**
     * The countdown to the next of the five prayers, as hh:mm inside the nextPrayTime string.
     */
    public final TextView delayToNextPrayTime;
    /**
     * Tapping it opens the Hijri offset dialog; its text follows AppUtils.formatHijriDate.
     */
    public final TextView hijriDate;
    public final TextView lblAsr;
    public final TextView lblDhuhr;
    public final TextView lblFajr;
    public final TextView lblIsha;
    public final TextView lblMaghrib;
    public final TextView lblNextFajr;
    /**
     * Exactly one row, the next prayer's, takes the selected_salat color; rowNextFajr takes it
     * instead of rowFajr when Fajr is next after noon.
     */
    public final LinearLayout rowAsr;
    public final LinearLayout rowDhuhr;
    public final LinearLayout rowFajr;
    public final LinearLayout rowIsha;
    public final LinearLayout rowMaghrib;
    public final LinearLayout rowNextFajr;
    /**
     * Shown while an adhan plays; clicking it stops the adhan and hides the button.
     */
    public final Button stopAdhan;
    public final LinearLayout tab1Prayer;

    /**
     * Forty positional arguments, many of one type: a caller must pass them in field order,
     * because a swap between two TextViews or two ImageViews compiles and only shows up as wrong
     * text or wrong clicks.
     */
    public PrayerTimeViews(
            ScrollView contentView, TextView Asr, ImageView AsrEdit, ImageView AsrSettings,
            ImageView AsrSound, TextView Dhuhr, ImageView DhuhrEdit, ImageView DhuhrSettings,
            ImageView DhuhrSound, TextView Fajr, ImageView FajrEdit, ImageView FajrSettings,
            ImageView FajrSound, TextView Isha, ImageView IshaEdit, ImageView IshaSettings,
            ImageView IshaSound, TextView Maghrib, ImageView MaghribEdit, ImageView MaghribSettings,
            ImageView MaghribSound, TextView NextFajr, TextView Sunrise, TextView currentCity,
            TextView delayToNextPrayTime, TextView hijriDate, TextView lblAsr, TextView lblDhuhr,
            TextView lblFajr, TextView lblIsha, TextView lblMaghrib, TextView lblNextFajr,
            LinearLayout rowAsr, LinearLayout rowDhuhr, LinearLayout rowFajr, LinearLayout rowIsha,
            LinearLayout rowMaghrib, LinearLayout rowNextFajr, Button stopAdhan, LinearLayout tab1Prayer) {
        this.contentView = contentView;
        this.Asr = Asr;
        this.AsrEdit = AsrEdit;
        this.AsrSettings = AsrSettings;
        this.AsrSound = AsrSound;
        this.Dhuhr = Dhuhr;
        this.DhuhrEdit = DhuhrEdit;
        this.DhuhrSettings = DhuhrSettings;
        this.DhuhrSound = DhuhrSound;
        this.Fajr = Fajr;
        this.FajrEdit = FajrEdit;
        this.FajrSettings = FajrSettings;
        this.FajrSound = FajrSound;
        this.Isha = Isha;
        this.IshaEdit = IshaEdit;
        this.IshaSettings = IshaSettings;
        this.IshaSound = IshaSound;
        this.Maghrib = Maghrib;
        this.MaghribEdit = MaghribEdit;
        this.MaghribSettings = MaghribSettings;
        this.MaghribSound = MaghribSound;
        this.NextFajr = NextFajr;
        this.Sunrise = Sunrise;
        this.currentCity = currentCity;
        this.delayToNextPrayTime = delayToNextPrayTime;
        this.hijriDate = hijriDate;
        this.lblAsr = lblAsr;
        this.lblDhuhr = lblDhuhr;
        this.lblFajr = lblFajr;
        this.lblIsha = lblIsha;
        this.lblMaghrib = lblMaghrib;
        this.lblNextFajr = lblNextFajr;
        this.rowAsr = rowAsr;
        this.rowDhuhr = rowDhuhr;
        this.rowFajr = rowFajr;
        this.rowIsha = rowIsha;
        this.rowMaghrib = rowMaghrib;
        this.rowNextFajr = rowNextFajr;
        this.stopAdhan = stopAdhan;
        this.tab1Prayer = tab1Prayer;
    }
}
