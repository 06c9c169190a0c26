package lockscreen.zipper;

import android.app.Application;

/**
 * Gives AdLoader its Context before any screen asks for an ad.
 */
public class ZipperApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdLoader.init(this);
    }
}
