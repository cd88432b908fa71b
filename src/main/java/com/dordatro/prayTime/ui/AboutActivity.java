/*
 * Builds the About screen with the AboutPage library: a description, the app icon, a version line
 * and four links for email, Facebook, Twitter and the Play Store. Each link is an Element holding
 * an Intent. The page is mirrored for right-to-left languages, based on the stored language
 * preference. For Facebook and Twitter the intent targets the installed app through its own URI
 * scheme, and falls back to a mobile web URL when the app is absent. After create(), the
 * description and image views are set again directly, and then the view becomes the content.
 */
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

import utils.AppUtils;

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
        String description = getString(R.string.aboutText);
        Element versionElement = new Element();
        // The version text comes from this literal, formatted through R.string.version.
        versionElement.setTitle(getString(R.string.version, "5.4.0"));
        AboutPage aboutPage = new AboutPage(this);
        aboutPage.isRTL(rtl);
        aboutPage.setImage(R.drawable.ic_launcher_big);
        aboutPage.setDescription(description);
        aboutPage.addItem(versionElement);
        Element emailElement = new Element();
        emailElement.setTitle(getString(R.string.about_contact_us));
        emailElement.setIconDrawable(R.drawable.about_icon_email);
        // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps. The address travels
        // in EXTRA_EMAIL instead of in the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        emailElement.setIntent(emailIntent);
        aboutPage.addItem(emailElement);
        Element facebookElement = new Element();
        facebookElement.setTitle(getString(R.string.about_facebook));
        facebookElement.setIconDrawable(R.drawable.about_icon_facebook);
        facebookElement.setIconTint(R.color.about_facebook_color);
        facebookElement.setValue("ExampleAppPage");
        Intent facebookIntent = new Intent();
        facebookIntent.setAction(Intent.ACTION_VIEW);
        facebookIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (AppUtils.isAppInstalled(this, "com.facebook.katana")) {
            facebookIntent.setPackage("com.facebook.katana");
            // Newer Facebook apps open the page through the faceweb modal
            boolean supportsFaceweb = false;
            try {
                supportsFaceweb = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (supportsFaceweb) {
                facebookIntent.setData(Uri.parse("fb://facewebmodal/f?href=http://m.facebook.com/ExampleAppPage"));
            } else {
                facebookIntent.setData(Uri.parse("fb://page/ExampleAppPage"));
            }
        } else {
            // Without the app, the plain web URL opens in whichever handler takes a browsable VIEW
            // intent.
            facebookIntent.setData(Uri.parse("http://m.facebook.com/ExampleAppPage"));
        }
        facebookElement.setIntent(facebookIntent);
        aboutPage.addItem(facebookElement);
        Element twitterElement = new Element();
        twitterElement.setTitle(getString(R.string.about_twitter));
        twitterElement.setIconDrawable(R.drawable.about_icon_twitter);
        twitterElement.setIconTint(R.color.about_twitter_color);
        twitterElement.setValue("ExampleAppDev");
        Intent twitterIntent = new Intent();
        twitterIntent.setAction(Intent.ACTION_VIEW);
        twitterIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (AppUtils.isAppInstalled(this, "com.twitter.android")) {
            twitterIntent.setPackage("com.twitter.android");
            twitterIntent.setData(Uri.parse(String.format("twitter://user?screen_name=%s", "ExampleAppDev")));
        } else {
            twitterIntent.setData(Uri.parse(String.format("http://twitter.com/intent/user?screen_name=%s", "ExampleAppDev")));
        }
        twitterElement.setIntent(twitterIntent);
        aboutPage.addItem(twitterElement);
        Element playStoreElement = new Element();
        playStoreElement.setTitle(getString(R.string.about_play_store));
        playStoreElement.setIconDrawable(R.drawable.about_icon_google_play);
        playStoreElement.setIconTint(R.color.about_play_store_color);
        playStoreElement.setValue("com.dordatro.prayTime");
        // The Play Store link is always a web URL, with no check for an installed app.
        Uri parse = Uri.parse("https://play.google.com/store/apps/details?id=com.dordatro.prayTime");
        playStoreElement.setIntent(new Intent(Intent.ACTION_VIEW, parse));
        aboutPage.addItem(playStoreElement);
        // create() builds the final view. The lookups below rely on that view holding children
        // with the ids description and image.
        View view = aboutPage.create();
        TextView textView = (TextView) view.findViewById(R.id.description);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        int image = R.drawable.ic_launcher_big;
        // Generated drawable ids are positive, so this check passes and the image is set again on
        // the view.
        if (image > 0) {
            imageView.setImageResource(image);
        }
        // The description is only applied again when aboutText is non-empty. An empty string
        // leaves the text view as AboutPage built it.
        if (!TextUtils.isEmpty(description)) {
            textView.setText(description);
        }
        setContentView(view);
    }
}
