/*
 * Runs one action of the More tab for each button; the integer given at construction picks it:
 * rating, the about screen, sharing, store links or a social page. It reads the host activity from
 * MoreFragment.activity, so clicks rely on that fragment's onCreateView having set it. The store
 * and page links are started inside try blocks, so a failure to start them shows a toast or a
 * fallback link instead of escaping the click.
 */
package app.prayer.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dordatro.prayTime.R;
import com.dordatro.prayTime.ui.AboutActivity;

import compat.CompatActivity;
import rating.RateFlags;
import support.SupportUtils;
import utils.AppUtils;

public final class MoreButtonListener implements View.OnClickListener {
    public final int action;
    public final MoreFragment fragment;

    public MoreButtonListener(MoreFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:  // rate button
                // Rating needs a network, and without one the click only logs. RateFlags.requested
                // is set before the sheet is shown, and the host must be a CompatActivity for the
                // cast to succeed.
                if (AppUtils.isNetworkAvailable(fragment.activity)) {
                    Context context = fragment.activity;
                    context.getSharedPreferences("rate_bottom_sheet_pref", Context.MODE_PRIVATE);
                    RateFlags.requested = true;
                    CompatActivity compatActivity = (CompatActivity) fragment.activity;
                    Context applicationContext = compatActivity.getApplicationContext();
                    FragmentManager fragmentManager = compatActivity.getSupportFragmentManager();
                    // The sheet gets the application context and the host's support fragment
                    // manager.
                    SupportUtils.showRateSheet(applicationContext, fragmentManager);
                } else {
                    Log.i("app.prayer.ui.MoreFragment", "No Internet Connection to Rate the app");
                }
                break;

            case 1: { // about button
                Intent intent = new Intent(fragment.getActivity(), AboutActivity.class);
                fragment.startActivity(intent);
                break;
            }

            case 2: { // share app button
                Context context = fragment.activity;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The link is built from the running package name, so it follows whatever id the
                // app is installed under.
                String text = "Get the app from your phone: https://play.google.com/store/apps/details?id="
                        + context.getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser lets the user pick the target app, with the share string as its
                // title.
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
                break;
            }

            case 3: { // more button
                Context context = fragment.activity;
                try {
                    // If no app handles the market: scheme, startActivity throws, and the catch
                    // shows the error message in a toast.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:ExampleDev")));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                    Toast.makeText(context, "error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 4: { // open the Facebook page, in the app when installed
                Context context = fragment.activity;
                try {
                    // getPackageInfo throws when the page app's package is not installed, which
                    // sends control to the catch and the web link; a failure to start the in-app
                    // link lands there too.
                    context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://page/000000000000000")));
                } catch (Exception e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/examplepage")));
                    FirebaseCrashlytics.getInstance().log(e.getLocalizedMessage());
                    Log.e("app.prayer.ui.MoreButtonListener", e.getLocalizedMessage());
                }
                break;
            }

            // Action 5, and any other value not matched above, opens the pro version's store page.
            default: { // pro version button
                Context context = fragment.activity;
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.prayerpro")));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                    Toast.makeText(context, "Error opening Play Store", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
