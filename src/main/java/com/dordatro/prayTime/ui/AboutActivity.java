package com.dordatro.prayTime.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import enums.Language;

import com.dordatro.prayTime.R;

import prefs.AppPrefs;

import compat.CompatActivity;

import click.PrayerClickListener;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutActivity extends CompatActivity {
    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The stored index goes through Language.fromPosition before the right-to-left check.
        int language = Language.fromPosition(AppPrefs.getInstance(this).preferences.getInt("language", 0));
        // Languages 3 and 11 get a right-to-left page
        boolean rtl = 3 == language || 11 == language;
        String string = getString(R.string.aboutText);
        Element placeResultTask = new Element();
        // The version text is fixed here, not read from the installed package.
        placeResultTask.setTitle(getString(R.string.version, "5.4.0"));
        AboutPage aboutPage = new AboutPage(this);
        aboutPage.isRTL(rtl);
        aboutPage.setImage(R.drawable.ic_launcher_big);
        aboutPage.setDescription(string);
        aboutPage.addItem(placeResultTask);
        AboutActivity activity = this;
        String string2 = activity.getString(R.string.about_contact_us);
        Element placeResultTask2 = new Element();
        placeResultTask2.setTitle(string2);
        placeResultTask2.setIconDrawable(R.drawable.about_icon_email);
        Intent intent2 = new Intent("android.intent.action.SENDTO");
        // SENDTO with a bare mailto: limits the chooser to email apps; the recipient goes in
        // EXTRA_EMAIL.
        intent2.setData(Uri.parse("mailto:"));
        intent2.putExtra("android.intent.extra.EMAIL", new String[]{"contact@mail.example"});
        placeResultTask2.setIntent(intent2);
        aboutPage.addItem(placeResultTask2);
        String string3 = activity.getString(R.string.about_facebook);
        Element placeResultTask3 = new Element();
        placeResultTask3.setTitle(string3);
        placeResultTask3.setIconDrawable(R.drawable.about_icon_facebook);
        placeResultTask3.setIconTint(R.color.about_facebook_color);
        placeResultTask3.setValue("ExampleAppPage");
        Intent intent3 = new Intent();
        intent3.setAction("android.intent.action.VIEW");
        intent3.addCategory("android.intent.category.BROWSABLE");
        // The page opens in the Facebook app when it is installed, otherwise in the mobile site.
        if (PrayerClickListener.isAppInstalled(activity, "com.facebook.katana")) {
            intent3.setPackage("com.facebook.katana");
            // Newer Facebook apps open the page through the faceweb modal
            boolean supportsFaceweb = false;
            try {
                supportsFaceweb = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (supportsFaceweb) {
                intent3.setData(Uri.parse("fb://facewebmodal/f?href=http://m.facebook.com/ExampleAppPage"));
            } else {
                intent3.setData(Uri.parse("fb://page/ExampleAppPage"));
            }
        } else {
            intent3.setData(Uri.parse("http://m.facebook.com/ExampleAppPage"));
        }
        placeResultTask3.setIntent(intent3);
        aboutPage.addItem(placeResultTask3);
        String string4 = activity.getString(R.string.about_twitter);
        Element placeResultTask4 = new Element();
        placeResultTask4.setTitle(string4);
        placeResultTask4.setIconDrawable(R.drawable.about_icon_twitter);
        placeResultTask4.setIconTint(R.color.about_twitter_color);
        placeResultTask4.setValue("ExampleAppDev");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        // The profile opens in the Twitter app when it is installed, otherwise in a browser.
        if (PrayerClickListener.isAppInstalled(activity, "com.twitter.android")) {
            intent.setPackage("com.twitter.android");
            // %s is the same handle stored in value above.
            intent.setData(Uri.parse(String.format("twitter://user?screen_name=%s", "ExampleAppDev")));
        } else {
            intent.setData(Uri.parse(String.format("http://twitter.com/intent/user?screen_name=%s", "ExampleAppDev")));
        }
        placeResultTask4.setIntent(intent);
        aboutPage.addItem(placeResultTask4);
        String string5 = activity.getString(R.string.about_play_store);
        Element placeResultTask5 = new Element();
        placeResultTask5.setTitle(string5);
        placeResultTask5.setIconDrawable(R.drawable.about_icon_google_play);
        placeResultTask5.setIconTint(R.color.about_play_store_color);
        placeResultTask5.setValue("com.dordatro.prayTime");
        // The store link uses the app's own package name, matching value.
        Uri parse = Uri.parse("https://play.google.com/store/apps/details?id=com.dordatro.prayTime");
        placeResultTask5.setIntent(new Intent("android.intent.action.VIEW", parse));
        aboutPage.addItem(placeResultTask5);
        View view = aboutPage.create();
        TextView textView = (TextView) view.findViewById(R.id.description);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        int image = R.drawable.ic_launcher_big;
        // An image id of 0 or less keeps the layout's default image.
        if (image > 0) {
            imageView.setImageResource(image);
        }
        // A null or empty description keeps the layout's own text.
        if (!TextUtils.isEmpty(string)) {
            textView.setText(string);
        }
        setContentView(view);
    }
}
