/*
 * Drives the about screen under Robolectric: it checks the description and formatted version text,
 * then clicks each of four entries by its visible title and checks the intent the activity
 * started. find walks the view tree for a TextView with exactly the given text. open climbs from
 * that label to the nearest clickable ancestor, clicks it and pops the next started activity from
 * the activity's shadow.
 */
package com.dordatro.prayTime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordatro.prayTime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given string, so a partial match never counts; returns null when nothing matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent open(AboutActivity about, String title) {
        View item = find(about.getWindow().getDecorView(), title);
        // The label may not be clickable itself, so parents are tried until one is; a title that
        // isn't on screen makes find return null and this loop fails with a NullPointerException.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // from its own click.
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void showsTheDescriptionVersionAndFourItemsWithTheirIntents() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View page = about.getWindow().getDecorView();
        assertEquals(about.getString(R.string.aboutText), ((TextView) page.findViewById(R.id.description)).getText().toString());
        // The version string formatted with "5.4.0" only has to appear as some TextView's text
        // anywhere on the page.
        assertNotNull(find(page, about.getString(R.string.version, "5.4.0")));

        Intent mail = open(about, about.getString(R.string.about_contact_us));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the first address in the EXTRA_EMAIL array is checked.
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("http://m.facebook.com/ExampleAppPage", open(about, about.getString(R.string.about_facebook)).getData().toString());
        assertEquals("http://twitter.com/intent/user?screen_name=ExampleAppDev",
                open(about, about.getString(R.string.about_twitter)).getData().toString());
        assertEquals("https://play.google.com/store/apps/details?id=com.dordatro.prayTime",
                open(about, about.getString(R.string.about_play_store)).getData().toString());
    }
}
