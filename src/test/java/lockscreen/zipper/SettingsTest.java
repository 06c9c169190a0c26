/*
 * Robolectric tests for the settings screen and the review hint activity: the switches, setting
 * and changing the pattern through a dialog, the time format dialog, and the share and privacy
 * intents. draw feeds a pattern to the newest dialog's pattern view and returns the dialog's title
 * afterwards, which shows the step the dialog has moved to.
 */
package lockscreen.zipper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.bestzippers.skull.lock.screen.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import utils.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Draws a pattern in the latest dialog and returns its title. */
    static String draw(int... dots) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        LockScreenTest.draw(dialog.findViewById(R.id.pattern_lock_view), dots);
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void switchesShowAndSaveTheirPrefs() {
        PrefsHelper.put("vibration", "1", RuntimeEnvironment.getApplication());
        SettingsActivity settings = settings();
        for (String key : new String[] {"showDate", "transparentBg", "vibration", "scrollToCenter"}) {
            // Each switch's view id has the same name as its preference key.
            Switch toggle = settings.findViewById(settings.getResources().getIdentifier(key, "id", settings.getPackageName()));
            // Only vibration was written beforehand, so only it starts checked. One click flips
            // each switch to the opposite value.
            assertEquals(key.equals("vibration"), toggle.isChecked());
            toggle.performClick();
            assertEquals(key.equals("vibration") ? "0" : "1", PrefsHelper.getString(key, settings));
        }
    }

    @Test
    public void aPatternIsSetByDrawingItTwice() {
        SettingsActivity settings = settings();
        Switch toggle = settings.findViewById(R.id.patternPasswordEnable);
        toggle.performClick();
        // Turning the pattern on doesn't tick the switch right away; it opens the setup dialog
        // first.
        assertFalse(toggle.isChecked());
        // A three-dot drawing is not taken, so the dialog still asks for a new pattern.
        assertEquals("Enter New Password", draw(0, 1, 2));
        assertEquals("Confirm Password", draw(0, 1, 2, 5));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        toggle.performClick();
        // Cancelling dropped the first step, so the new dialog starts over and takes 0125 as the
        // new pattern.
        assertEquals("Confirm Password", draw(0, 1, 2, 5));
        // A different confirmation (0124) sends the dialog back to the start and saves nothing.
        assertEquals("Enter New Password", draw(0, 1, 2, 4));
        assertEquals("", PrefsHelper.getString("password", settings));
        draw(0, 1, 2, 5);
        draw(0, 1, 2, 5);
        // Two matching drawings save the pattern, enable it and tick the switch.
        assertEquals("0125", PrefsHelper.getString("password", settings));
        assertEquals(1, PrefsHelper.getInt("passwordEnabled", settings));
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals(0, PrefsHelper.getInt("passwordEnabled", settings));
    }

    @Test
    public void changingThePatternAsksForTheOldOneFirst() {
        PrefsHelper.put("password", "0125", RuntimeEnvironment.getApplication());
        SettingsActivity settings = settings();
        settings.findViewById(R.id.setPassword).performClick();
        // A drawing other than the saved 0125 keeps the dialog on the old-pattern step.
        assertEquals("Enter Old Password", draw(6, 7, 8, 5));
        assertEquals("Enter New Password", draw(0, 1, 2, 5));
        draw(6, 7, 8, 5);
        draw(6, 7, 8, 5);
        assertEquals("6785", PrefsHelper.getString("password", settings));
    }

    @Test
    public void timeFormatButtonsSaveTheFormat() {
        SettingsActivity settings = settings();
        for (int hours : new int[] {R.id.hour24, R.id.hour12}) {
            settings.findViewById(R.id.timeFormat).performClick();
            ShadowDialog.getLatestDialog().findViewById(hours).performClick();
            // hour24 stores 1 and hour12 stores 0, the values the lock screen's clock reads.
            assertEquals(hours == R.id.hour24 ? 1 : 0, PrefsHelper.getInt("timeFormat", settings));
        }
    }

    @Test
    public void shareAndPrivacyStartTheirIntents() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the plain-text send intent, whose text is the address of the app's
        // store page.
        assertEquals("http://play.google.com/store/apps/details?id=" + settings.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.privacy).performClick();
        assertEquals(settings.getString(R.string.privacyUrl), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void theReviewHintPlaysTwiceThenCloses() {
        ReviewTutorialActivity tutorial = Robolectric.buildActivity(ReviewTutorialActivity.class).setup().get();
        assertEquals(0f, tutorial.slideView.getAlpha(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After four seconds of looper time, one animation run has been counted and the activity
        // is finishing.
        assertEquals(1, tutorial.animationCount);
        assertTrue(tutorial.isFinishing());
    }
}
