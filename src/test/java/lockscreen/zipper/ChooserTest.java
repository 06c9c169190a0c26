/*
 * Robolectric tests that open each chooser from the screen that launches it, tap an item, and
 * check the saved preference, the image shown or the store intent started. open replays the
 * started intent, so the new screen receives the same extras, such as "pref".
 */
package lockscreen.zipper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bestzippers.skull.lock.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import utils.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class ChooserTest {
    /** Clicks the button and opens the screen it started; returns that screen's list. */
    static ViewGroup open(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component, so the test builds exactly the chooser
        // subclass that the button chose.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.items);
    }

    @Test
    public void choosersShowTheirArtAndSaveTheTappedIndex() throws Exception {
        MainActivity home = HomeTest.home();
        // Tapping the second zipper should leave "zipper" at 1, which is checked at the end.
        open(home, R.id.zippers).getChildAt(1).performClick();
        ImageView row = (ImageView) open(home, R.id.Rows).getChildAt(1);
        // Glide loads off the main thread, so the looper runs until the image arrives.
        HomeTest.idleUntil(() -> row.getDrawable() != null);
        assertEquals(0xFF8D6E63, HomeTest.centre(row));
        row.performClick();
        assertEquals(1, PrefsHelper.getInt("zipper", home));
        assertEquals(1, PrefsHelper.getInt("row", home));
    }

    @Test
    public void aWallpaperChosenInSettingsShowsOnHomeOnResume() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        open(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.setWallpaper).getChildAt(1).performClick();
        // The settings wallpaper button does not write zipperWallpaper. The tapped index 1 goes to
        // the key that home reads.
        assertEquals(0, PrefsHelper.getInt("zipperWallpaper", home.get()));
        // After the resume, home shows wallpaper2.png, the second name in the sorted wallpapers
        // list, which matches the tapped index 1.
        home.pause().resume();
        assertEquals("wallpaper2.png", home.get().wallpaperName);
    }

    @Test
    public void aThemeOpensItsStorePageOrTheWebPage() throws Exception {
        ViewGroup themes = open(HomeTest.home(), R.id.moreThemes);
        Activity screen = (Activity) themes.getContext();
        themes.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.zipper.theme.gold", shadowOf(screen).getNextStartedActivity().getDataString());
        String web = "http://play.google.com/store/apps/details?id=com.example.zipper.theme.gold";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, starting an intent that nothing resolves fails. The market
        // intent is therefore refused, and the web page, which the added browser resolves, is
        // opened instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        themes.getChildAt(0).performClick();
        assertEquals(web, shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
