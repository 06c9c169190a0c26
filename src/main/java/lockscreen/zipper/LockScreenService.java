/*
 * Builds the full-screen lock window when started and removes it on unlock, reading each choice
 * from PrefsHelper: art by saved index, clock format, date and vibration. A drag moves the zipper
 * down. Released past a share of the screen height, it calls opened, which either reveals the
 * pattern view when a password is on or unlocks at once. The pattern listener unlocks only when
 * the drawn pattern matches the saved "password" string.
 */
package lockscreen.zipper;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.Toast;

import helpers.AppLinks;

import utils.PrefsHelper;
import utils.ScreenMetrics;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.bestzippers.skull.lock.screen.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The lock screen, a full-screen overlay window. Pulling the zipper down far enough opens it;
 * released earlier, it slides back. With the pattern password on, the saved pattern must then be
 * drawn. Unlocking removes the window and stops the service.
 */
public class LockScreenService extends Service {
    /**
     * This is null whenever no window is shown, and onStartCommand checks it to avoid adding a
     * second window.
     */
    View lockView;
    WindowManager windowManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (lockView == null)
            show();
        return START_NOT_STICKY;
    }

    void show() {
        // Refreshed on each show because the release threshold in the touch listener reads
        // screenHeight.
        ScreenMetrics.init(this);
        lockView = LayoutInflater.from(this).inflate(R.layout.lock_screen_layout, null);
        if (PrefsHelper.getInt("transparentBg", this) != 1)
            showArt(R.id.bg, "wallpapers", "zipperWallpaper");
        showArt(R.id.row, "rows", "row");
        showArt(R.id.zipper, "zippers", "zipper");
        // "0" is the 12-hour format and "1" the 24-hour format, whatever the system's setting.
        String format = PrefsHelper.getInt("timeFormat", this) == 1 ? "HH:mm" : "hh:mm a";
        TextClock clock = lockView.findViewById(R.id.time);
        clock.setFormat12Hour(format);
        clock.setFormat24Hour(format);
        if (PrefsHelper.getInt("showDate", this) != 1)
            lockView.findViewById(R.id.date).setVisibility(View.GONE);
        lockView.findViewById(R.id.zipper).setOnTouchListener(new View.OnTouchListener() {
            float downY;
            final boolean vibrate = PrefsHelper.getInt("vibration", LockScreenService.this) == 1;

            @Override
            public boolean onTouch(View zipper, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen Y is used so the moving view doesn't shift the reference
                        // point. The value is clamped at 0 so the zipper never rises above its
                        // resting place. For example, a down at 10 and a move to 1610 give a 1600
                        // px pull.
                        zipper.setTranslationY(Math.max(0, event.getRawY() - downY));
                        if (vibrate)
                            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
                        break;
                    case MotionEvent.ACTION_UP:
                        // Open at the screen's centre with scrollToCenter on, else three quarters down.
                        float openAt = ScreenMetrics.screenHeight * (PrefsHelper.getInt("scrollToCenter", LockScreenService.this) == 1 ? .5f : .75f);
                        // On that screen a 1600 px pull opens either way. A 1200 px pull opens
                        // only with scrollToCenter; otherwise the zipper eases back to 0 over 200
                        // ms.
                        if (zipper.getTranslationY() >= openAt)
                            opened();
                        else
                            zipper.animate().translationY(0).setDuration(200).start();
                }
                // Consuming the down event is what lets the move and up events reach this
                // listener.
                return true;
            }
        });
        final PatternLockView patternLockView = lockView.findViewById(R.id.pattern_lock_view);
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The drawn dots are turned into PatternLockUtils' string form and compared with
                // the saved text. For example, dots 0, 1, 2, 4 give "0124".
                if (PatternLockUtils.patternToString(patternLockView, pattern).equals(PrefsHelper.getString("password", LockScreenService.this)))
                    unlock();
                else {
                    Toast.makeText(LockScreenService.this, "Wrong pattern, try again", Toast.LENGTH_SHORT).show();
                    pattern.clear();
                }
            }

            @Override
            public void onCleared() {
            }
        });
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // An application overlay window needs the permission to draw over other apps. TRANSLUCENT
        // lets see-through areas show what lies underneath.
        windowManager.addView(lockView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                LayoutParams.TYPE_APPLICATION_OVERLAY, LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT));
    }

    /** Shows the art of folder at the index saved under pref. */
    void showArt(int id, String folder, String pref) {
        // The index counts into the same sorted list the choosers show. An unset pref reads as 0,
        // which shows the first file, and an index past the end throws.
        String name = AppLinks.listAssets(this, folder).get(PrefsHelper.getInt(pref, this));
        Glide.with(this).load("file:///android_asset/" + folder + "/" + name).into((ImageView) lockView.findViewById(id));
    }

    void opened() {
        if (PrefsHelper.getInt("passwordEnabled", this) == 1) {
            lockView.findViewById(R.id.zipper).setVisibility(View.GONE);
            lockView.findViewById(R.id.pattern_lock_view).setVisibility(View.VISIBLE);
        } else
            unlock();
    }

    void unlock() {
        windowManager.removeView(lockView);
        // Cleared so that a later start builds a new window instead of being skipped.
        lockView = null;
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
