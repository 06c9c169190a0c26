package utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, valid once init has run.
 */
public class ScreenMetrics {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
