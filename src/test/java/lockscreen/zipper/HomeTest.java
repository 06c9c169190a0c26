/*
 * Robolectric tests for the home screen and the code behind it: the blurred wallpaper, the blur
 * math, the ad slot, the lock switch and the rating dialog. The static helpers idleUntil, centre,
 * home and WALLPAPER2 are shared with the chooser and lock screen tests.
 */
package lockscreen.zipper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bestzippers.skull.lock.screen.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.BlurTask;
import utils.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The centre pixel of the second wallpaper file, which the lock screen test also expects.
     */
    static final int WALLPAPER2 = 0xFF2E7D32;

    /** Runs the main looper until done holds, a few seconds at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // The sleep gives background threads such as BlurTask's time to run, and the idle then
            // delivers what they posted. At most 300 rounds make about 3 s of real time and 15 s
            // of looper time.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    static int centre(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // This only works when the view holds a BitmapDrawable.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted while it was starting.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void homeShowsTheChosenWallpaperBlurred() throws Exception {
        PrefsHelper.put("wallpaper", "1", RuntimeEnvironment.getApplication());
        ImageView bg = home().findViewById(R.id.bg);
        // Waits until bg is fully opaque.
        idleUntil(() -> bg.getAlpha() == 1f);
        assertEquals(255, bg.getImageAlpha());
        // The blurred centre still equals the plain pixel, because a box blur leaves an even
        // colour unchanged.
        assertEquals(WALLPAPER2, centre(bg));
    }

    @Test
    public void blurKeepsAPlainColourAndSmoothsAnEdge() throws Exception {
        Bitmap edge = Bitmap.createBitmap(20, 1, Bitmap.Config.ARGB_8888);
        edge.eraseColor(0xFF000000);
        for (int x = 10; x < 20; x++) edge.setPixel(x, 0, 0xFFFFFFFF);
        Bitmap[] out = new Bitmap[1];
        new BlurTask(edge, 1f, 3, blurred -> out[0] = (Bitmap) blurred);
        idleUntil(() -> out[0] != null);
        // Edges are clamped, so the window at x = 0 holds only black pixels and the one at x = 19
        // only white ones.
        assertEquals(0xFF000000, out[0].getPixel(0, 0));
        assertEquals(0xFFFFFFFF, out[0].getPixel(19, 0));
        // For x = 9 with radius 3, the row window covers x 6 to 12: four black pixels and three
        // white ones. Each colour channel is then 3 × 255 / 7 = 109 = 0x6D, and alpha stays 255.
        // The one-row column pass leaves the pixel as it is.
        assertEquals(0xFF6D6D6D, out[0].getPixel(9, 0));
    }

    @Test
    public void adSlotShowsTheNativeAdElseABanner() {
        assertEquals("Test ad", ((TextView) home().findViewById(R.id.native_ad_title)).getText().toString());
        // With noFill set, no native ad arrives and the slot holds a banner instead. The flag is
        // reset right away so that later homes get the native ad again.
        NativeAd.noFill = true;
        MainActivity home = home();
        NativeAd.noFill = false;
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.adContainer)).getChildAt(0) instanceof AdView);
        assertNull(home.findViewById(R.id.native_ad_title));
    }

    @Test
    public void lockSwitchStartsAndStopsTheService() {
        MainActivity home = home();
        home.findViewById(R.id.enable).performClick();
        assertEquals("1", PrefsHelper.getString("enable", home));
        assertEquals(LiveService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        home.findViewById(R.id.enable).performClick();
        assertEquals("0", PrefsHelper.getString("enable", home));
        assertEquals(LiveService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backAsksForARatingUntilNever() {
        MainActivity home = home();
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.never).performClick();
        assertEquals(1, PrefsHelper.getInt("rateUsNever", home));
        assertTrue(home.isFinishing());
        // A fresh home still reads rateUsNever, so the dialog is not offered again.
        assertFalse(home().showRateDialog(true, false));
    }

    @Test
    public void aHighRatingOpensTheStoreALowOneThanks() {
        MainActivity home = home();
        home.onBackPressed();
        RatingBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar);
        // The test calls the rating listener directly as if the user changed the rating, first
        // with 5 stars and later with 3.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 5, true);
        assertEquals(ReviewTutorialActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(1, PrefsHelper.getInt("rated", home));
        home.showRateDialog(false, true);
        bar = ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 3, true);
        assertEquals(home.getString(R.string.thanksForRating), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
