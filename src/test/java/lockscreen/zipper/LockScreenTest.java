/*
 * Robolectric tests for the screen-off trigger, the lock window's settings, the zipper release
 * threshold and pattern unlocking. lock saves key and value pairs as preferences, then creates and
 * starts a LockScreenService. pull and draw feed synthetic touch events to the zipper and to the
 * pattern view.
 */
package lockscreen.zipper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.MotionEvent.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestzippers.skull.lock.screen.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import utils.PrefsHelper;
import utils.ScreenMetrics;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    LockScreenService lock(String... prefs) {
        // Arguments come in key, value pairs. Preferences written by earlier calls in the same
        // test stay set.
        for (int i = 0; i < prefs.length; i += 2) PrefsHelper.put(prefs[i], prefs[i + 1], app);
        return Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1).get();
    }

    /** Pulls the zipper down by a share of the screen's height and lets go. */
    static void pull(LockScreenService lock, float share) {
        View zipper = lock.lockView.findViewById(R.id.zipper);
        // The down is at y 10, so the zipper's translation equals share times the screen height.
        float y = 10 + share * ScreenMetrics.screenHeight;
        zipper.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 10, 10, 0));
        zipper.dispatchTouchEvent(obtain(0, 0, ACTION_MOVE, 10, y, 0));
        zipper.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 10, y, 0));
        // One second covers the 200 ms slide back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Draws a pattern through the dots (0 to 8, row by row) of a 300 px square pattern view. */
    static void draw(View patternView, int... dots) {
        patternView.layout(0, 0, 300, 300);
        for (int i = 0; i < dots.length; i++)
            patternView.dispatchTouchEvent(obtain(0, 0, i == 0 ? ACTION_DOWN : ACTION_MOVE, 50 + 100 * (dots[i] % 3), 50 + 100 * (dots[i] / 3), 0));
        patternView.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffShowsTheLockScreenWhileLiveServiceRuns() {
        ServiceController<LiveService> live = Robolectric.buildService(LiveService.class).create();
        assertNotNull(LiveService.instance);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        live.destroy();
        assertNull(LiveService.instance);
    }

    @Test
    public void lockScreenShowsTheChoicesAndOpensOnAFullPull() throws Exception {
        LockScreenService lock = lock("zipperWallpaper", "1", "timeFormat", "1", "vibration", "1");
        View window = lock.lockView;
        ImageView bg = window.findViewById(R.id.bg);
        HomeTest.idleUntil(() -> bg.getDrawable() != null);
        assertEquals(HomeTest.WALLPAPER2, HomeTest.centre(bg));
        // timeFormat 1 gives HH:mm: two digits on each side and no AM/PM.
        assertTrue(((TextView) window.findViewById(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d"));
        // showDate was never set, so it reads 0 and the date is hidden.
        assertEquals(View.GONE, window.findViewById(R.id.date).getVisibility());
        // 0.6 is below the 0.75 threshold, so the zipper slides back and the window stays.
        pull(lock, .6f);
        assertEquals(0f, window.findViewById(R.id.zipper).getTranslationY(), 0);
        assertTrue(window.isAttachedToWindow());
        // A 0.8 pull passes the threshold: the window is removed and the service stops itself.
        // Each move event buzzed for 20 ms.
        pull(lock, .8f);
        assertEquals(20, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertFalse(window.isAttachedToWindow());
        assertTrue(shadowOf(lock).isStoppedBySelf());
        lock = lock("scrollToCenter", "1");
        window = lock.lockView;
        // With scrollToCenter the threshold is 0.5, so the same 0.6 pull now opens.
        pull(lock, .6f);
        assertFalse(window.isAttachedToWindow());
    }

    @Test
    public void onlyTheSavedPatternUnlocks() {
        LockScreenService lock = lock("passwordEnabled", "1", "password", "0124", "transparentBg", "1");
        View window = lock.lockView;
        pull(lock, .8f);
        View patternView = window.findViewById(R.id.pattern_lock_view);
        assertEquals(View.VISIBLE, patternView.getVisibility());
        // Dots 0, 1, 2, 5 give "0125", which is not the saved "0124".
        draw(patternView, 0, 1, 2, 5);
        assertEquals("Wrong pattern, try again", ShadowToast.getTextOfLatestToast());
        assertTrue(window.isAttachedToWindow());
        // Because transparentBg is 1, no wallpaper was loaded into bg.
        assertNull(((ImageView) window.findViewById(R.id.bg)).getDrawable());
        draw(patternView, 0, 1, 2, 4);
        assertFalse(window.isAttachedToWindow());
    }
}
