/*
 * Keeps a screen-off receiver registered for as long as this service lives and answers each
 * broadcast by starting LockScreenService. start and stop are the switches the app uses. instance
 * is non-null only between onCreate and onDestroy.
 */
package lockscreen.zipper;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the lock screen is enabled and shows it each time the screen turns off.
 * instance is set while it runs.
 */
public class LiveService extends Service {
    public static LiveService instance;

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starting it again while the lock screen is up is harmless, because LockScreenService
            // builds its window only when none is shown.
            context.startService(new Intent(context, LockScreenService.class));
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, LiveService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LiveService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // This undoes the registration made in onCreate.
        unregisterReceiver(screenOffReceiver);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
