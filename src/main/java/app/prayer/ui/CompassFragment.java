/*
 * Shows a qibla compass. onCreateView inflates the compass tab, checks that each needed view
 * exists, and computes a fixed qibla bearing from the latitude and longitude stored in AppPrefs.
 * When the device reports no compass feature, it swaps in the no-compass layout and clears
 * compassAvailable, and every sensor call is then skipped. Otherwise onResume registers the
 * fragment for orientation events and onPause unregisters it, so readings arrive only while the
 * tab is resumed. Each reading turns the CompassImageView needle by the qibla bearing minus the
 * heading, and prints the raw heading as text.
 */
package app.prayer.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordatro.prayTime.R;
import com.dordatro.prayTime.compass.CompassImageView;

import java.text.DecimalFormat;
import java.text.Format;

import mathutil.MathUtils;
import prefs.AppPrefs;
import support.SupportUtils;
import utils.AppUtils;

public class CompassFragment extends Fragment implements SensorEventListener {
    /**
     * Set in onCreateView and written by onSensorChanged; this works because listening starts in
     * onResume, which comes after the view is created.
     */
    public TextView degreesText;
    public CompassImageView compassView;
    /**
     * Negated heading from the latest sensor event, 0 until the first one arrives.
     */
    public float sensorOffset = 0f;
    /**
     * Whole-degree bearing in [0, 360), computed once in onCreateView; it stays 0 when no compass
     * is available, so the label then reads "0.0 °".
     */
    public float qiblaDegrees = 0f;
    /**
     * Assigned only when compassAvailable is true and null otherwise, which is why onPause and
     * onResume test that flag first.
     */
    public SensorManager sensorManager;
    /**
     * Starts true and is cleared once in onCreateView if the package manager lacks the compass
     * feature.
     */
    public boolean compassAvailable = true;
    public FragmentActivity activity = null;

    /**
     * Accuracy changes are ignored; every reading is used whatever its accuracy.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Kept for the padding, feature check, system service and prefs lookups below.
        activity = super.getActivity();
        View root = inflater.inflate(R.layout.frag_tab_compass, container, false);

        // every view of the layout must be present, otherwise the missing id is reported
        int i = R.id.compass_help;
        // i is set to the id of each lookup before it runs, so when a check fails, control drops
        // out of the nested ifs with i naming the missing view for the exception at the end.
        ImageView howToUseBtn = (ImageView) SupportUtils.findChildView(root, i);
        if (howToUseBtn != null) {
            i = R.id.compassLayout;
            if ((RelativeLayout) SupportUtils.findChildView(root, i) != null) {
                i = R.id.degrees;
                TextView degrees = (TextView) SupportUtils.findChildView(root, i);
                if (degrees != null) {
                    i = R.id.getItTableLayout;
                    if (SupportUtils.findChildView(root, i) != null) {
                        i = R.id.ivCompass;
                        if ((ImageView) SupportUtils.findChildView(root, i) != null) {
                            i = R.id.ivDirection;
                            CompassImageView direction = (CompassImageView) SupportUtils.findChildView(root, i);
                            if (direction != null) {
                                i = R.id.ivNoCompass;
                                if ((ImageView) SupportUtils.findChildView(root, i) != null) {
                                    i = R.id.lblDegrees;
                                    if ((TextView) SupportUtils.findChildView(root, i) != null) {
                                        i = R.id.lblQibla;
                                        if ((TextView) SupportUtils.findChildView(root, i) != null) {
                                            i = R.id.noCompassLayout;
                                            if ((RelativeLayout) SupportUtils.findChildView(root, i) != null) {
                                                i = R.id.qibla;
                                                TextView qiblaTextView = (TextView) SupportUtils.findChildView(root, i);
                                                if (qiblaTextView != null) {
                                                    // The root is the LinearLayout itself, so it is what
                                                    // gets padded and returned.
                                                    LinearLayout layout = (LinearLayout) root;
                                                    degreesText = degrees;
                                                    compassView = direction;
                                                    howToUseBtn.setOnClickListener(helpClickListener);

                                                    // The same padding value is applied to all four
                                                    // sides.
                                                    int padding = AppUtils.getPadding(activity);
                                                    layout.setPadding(padding, padding, padding, padding);

                                                    // Only the declared compass feature is checked, not
                                                    // the sensor itself; GONE removes the compass block
                                                    // from the layout, while INVISIBLE keeps the table's
                                                    // space.
                                                    if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
                                                        compassAvailable = false;
                                                        layout.findViewById(R.id.compassLayout).setVisibility(View.GONE);
                                                        layout.findViewById(R.id.getItTableLayout).setVisibility(View.INVISIBLE);
                                                        layout.findViewById(R.id.noCompassLayout).setVisibility(View.VISIBLE);
                                                    }

                                                    if (compassAvailable) {
                                                        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
                                                        AppPrefs prefs = AppPrefs.getInstance(activity);
                                                        double latitude = prefs.getLatitude();
                                                        double longitude = prefs.getLongitude();
                                                        // initial great-circle bearing from the location to the Kaaba
                                                        double deltaLongitude = (39.826111 - longitude) * Math.PI / 180.0;
                                                        double y = Math.sin(deltaLongitude);
                                                        double x = Math.tan(0.37389315900848524) * Math.cos(latitude * Math.PI / 180.0)
                                                                - Math.cos(deltaLongitude) * MathUtils.sinDeg(latitude);
                                                        // atan2 gives degrees in (-180, 180]; a negative
                                                        // value gets 360 added and floor then truncates it,
                                                        // so -45.7 becomes 314.3 and then 314.
                                                        double bearing = Math.atan2(y, x) * 180.0 / Math.PI;
                                                        qiblaDegrees = (float) Math.floor(bearing < 0.0 ? bearing + 360.0 : bearing);
                                                    }

                                                    // Concatenating the float keeps one decimal, so 314
                                                    // is shown as "314.0 °".
                                                    qiblaTextView.setText(qiblaDegrees + " °");
                                                    return layout;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id left in i into its resource name for the message.
        String resourceName = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Built when the fragment is constructed, so it already exists when onCreateView attaches it
     * to the help button; action 5 is passed to ShowDialogClickListener.
     */
    public final ShowDialogClickListener helpClickListener = new ShowDialogClickListener(this, 5);

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops orientation events while paused; the flag guard skips the call when sensorManager
        // was never set.
        if (compassAvailable)
            sensorManager.unregisterListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The default orientation sensor is requested on each resume, at SENSOR_DELAY_GAME for
        // frequent updates.
        if (compassAvailable)
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees.
        float heading = event.values[0];
        sensorOffset = -heading;
        // This event's heading turns the needle: with a qibla of 120 and a heading of 100, it is
        // set to 20.
        float degrees = sensorOffset + qiblaDegrees;
        // The sum is not wrapped, so a qibla of 10 and a heading of 350 gives -340. postInvalidate
        // then queues a redraw and may be called off the UI thread.
        compassView.setDegrees(degrees);
        compassView.postInvalidate();

        // The label shows the heading, not the needle angle, with one decimal: 100 becomes "100.0
        // °". The decimal separator follows the default locale.
        Format format = new DecimalFormat("##0.0 °");
        String s = format.format(heading);
        degreesText.setText(s);
    }
}
