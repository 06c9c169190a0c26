/*
 * Lists bundled asset art and starts the store, share and privacy screens. listAssets returns the
 * sorted name list that the choosers and the lock screen index into, so a saved position points to
 * the same file everywhere. The other methods only build intents and start them.
 */
package helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bestzippers.skull.lock.screen.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import lockscreen.zipper.MainActivity;
import lockscreen.zipper.ReviewTutorialActivity;

/**
 * Store, share and policy links, and the lists of art shipped under assets.
 */
public class AppLinks {

    /** The file names under assets/folder, sorted. */
    public static List<String> listAssets(Context context, String folder) {
        try {
            String[] names = context.getAssets().list(folder);
            // The list is sorted because saved choices are positions in it, so the order must not
            // depend on what the asset manager returns.
            Arrays.sort(names);
            return Arrays.asList(names);
        } catch (IOException e) {
            // A failed asset read becomes an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static List<String> getWallpapers(Context context) {
        return listAssets(context, "wallpapers");
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /** Opens this app's store page and shows the review hint over it. */
    public static void rateApp(Context context) {
        MainActivity.openMarket(context.getPackageName(), context);
        context.startActivity(new Intent(context, ReviewTutorialActivity.class));
    }

    public static void openPrivacyPolicy(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacyUrl))));
    }
}
