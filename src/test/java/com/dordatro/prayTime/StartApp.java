/*
 * Builds MainActivity, with setup marked done unless first.run is set, and follows one redirect
 * when MainActivity finishes after starting another activity. It then lets the main looper settle
 * and walks the decor view's tree to print every visible text. The screenshot is drawn from the
 * same decor view into an ARGB bitmap.
 */
package com.dordatro.prayTime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordatro.prayTime.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host (see README): prints the texts of the first screen
 * and, with native graphics, writes target/screenshot.png. -Dfirst.run=true starts as a first run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * A depth-first walk: a view that is not VISIBLE returns before its children are reached, so
     * everything inside a hidden or gone parent is skipped, and empty TextViews print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean is true only when the system property first.run equals "true",
        // ignoring case; otherwise SETUP = 1 makes MainActivity skip the wizard.
        if (!Boolean.getBoolean("first.run")) {
            app.getSharedPreferences("setupPrefs", 0).edit().putInt("SETUP", 1).commit();
        }
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // On a first run MainActivity finishes and starts the wizard; only that one hop is
        // followed, and asSubclass throws if the started class is not an Activity.
        if (screen.isFinishing() && next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Runs queued main-looper tasks so work posted during setup is done before the tree is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(root);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality
            // value 100 has no effect.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: target/screenshot.png");
        }
    }
}
