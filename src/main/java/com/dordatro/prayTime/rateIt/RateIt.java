/*
 * Asks the user to rate the app in a store, keeping its state in the "rateItPrefs" preferences.
 * app_launched raises the launch count and records the first launch time once. It shows the dialog
 * after at least seven launches and three days since the first one, while rateThisApp shows it at
 * once. The dialog's buttons open the store page, just close, or save a flag that makes
 * app_launched return early from then on.
 */
package com.dordatro.prayTime.rateIt;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordatro.prayTime.R;

public class RateIt {

    public final static String FIRST_LAUNCH = "dateFirstLaunch" ;
    /**
     * A span in milliseconds, not a day count: 1000 * 60 * 60 * 24 * 3 = 259,200,000, three days,
     * which still fits in an int.
     */
    private final static int DAYS_UNTIL_PROMPT = 1000 * 60 * 60 * 24 * 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;
    private final static String DONT_SHOW_AGAIN = "dontShowAgain";
    private final static String LAUNCH_COUNT = "launchCount";

    public static void app_launched(Context mContext) {
		 
	    SharedPreferences prefs = mContext.getSharedPreferences("rateItPrefs", 0);
	    if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) { 
	    	return ; 
	    }
	 
	    SharedPreferences.Editor editor = prefs.edit();
	 
	    // The count is raised and saved before the checks below, so it keeps growing after the
	    // dialog has shown; the remind button only dismisses, so the dialog returns on every later
	    // launch until the don't-show flag is set.
	    long launch_count = prefs.getLong(LAUNCH_COUNT, 0) + 1;
	    editor.putLong(LAUNCH_COUNT, launch_count);
	    editor.commit();
	 
	    Long date_firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
	    // 0 is the default for a missing key, so the current time is stored only on the first
	    // launch and kept after that.
	    if (date_firstLaunch == 0)
	    {
	        date_firstLaunch = System.currentTimeMillis();
	        editor.putLong(FIRST_LAUNCH, date_firstLaunch);
	        editor.commit();
	    }
	 
	    if (launch_count >= LAUNCHES_UNTIL_PROMPT)
	    {
	        if (System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT) {
	            showRateDialog(mContext, editor);
	        }
	    }
	    
	}
    
    public static void rateThisApp(Context mContext)
    { 
    	// Shows the dialog regardless of launch count, date or the don't-show flag; the editor is
    	// passed so the third button can still set that flag.
    	SharedPreferences prefs = mContext.getSharedPreferences("rateItPrefs", 0);
        SharedPreferences.Editor editor = prefs.edit();
    	showRateDialog(mContext, editor);
    }
	 
	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor)
	{
		Resources res = mContext.getResources();  
		
		String title = res.getString(R.string.rateApp) ;  
		
	    final Dialog dialog = new Dialog(mContext);
	    dialog.setTitle( title );
	 
	    LinearLayout ll = new LinearLayout(mContext);
	    ll.setOrientation(LinearLayout.VERTICAL);
	    
	    DisplayMetrics dm = res.getDisplayMetrics() ;
	    // The text is given the full screen width in pixels.
	    int itemWidth = dm.widthPixels;
	 
	    TextView tv = new TextView(mContext);
	    tv.setText(res.getString(R.string.rateText));
	    tv.setWidth(itemWidth);
	    tv.setPadding(4, 10, 4, 10);
	    ll.addView(tv);
	 
	    Button b1 = new Button(mContext);
	    b1.setText( title );
	    b1.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	fireRateIntent(mContext);
	            dialog.dismiss();
	        }
	    });        
	    ll.addView(b1);
	 
	    Button b2 = new Button(mContext);
	    b2.setText( res.getString(R.string.btnRemind));
	    b2.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            dialog.dismiss();
	        }
	    });
	    ll.addView(b2);
	 
	    Button b3 = new Button(mContext);
	    b3.setText( res.getString(R.string.btnDontShow) );
	    b3.setOnClickListener(new View.OnClickListener() {            
	        public void onClick(View v) {
	        	// With a null editor the flag is not saved and the dialog only closes.
	        	if (editor != null) {
	                editor.putBoolean( DONT_SHOW_AGAIN, true );
	                editor.commit();
	            }
	            dialog.dismiss();
	        }
	    });
	    ll.addView(b3);
	 
	    dialog.setContentView(ll);        
	    dialog.show();
	}
	 
	public static void fireRateIntent(final Context mContext)
	{
		// The store app is tried first, with a market URI built from this app's package name.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+mContext.getPackageName()));
		try {
			mContext.startActivity(i);
		} catch (ActivityNotFoundException e) {
			// No store app: the store's web page
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+mContext.getPackageName())));
		}
	}
	
}
