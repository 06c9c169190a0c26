/*
 * Loads a native ad or a banner and reports each one through an AdCallback. The native path
 * reports null on error, which lets the caller fall back to a banner. Every load needs the static
 * context that init sets. The last ads made are kept in static fields so destroy can release them.
 */
package lockscreen.zipper;

import android.content.Context;

import com.bestzippers.skull.lock.screen.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the home screen's ads and hands each to its callback: a native ad (null when none came),
 * or a banner once loaded. The Context comes from ZipperApp at start.
 */
public class AdLoader {
    static Context context;
    static NativeAd nativeAd;
    static AdView adView;

    static void init(Context appContext) {
        context = appContext;
    }

    public static void loadNative(final AdCallback callback) {
        // Each call replaces the native ad held for destroy.
        nativeAd = new NativeAd(context, context.getString(R.string.nativeAdId));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                callback.onAdLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The callback gets null instead of nothing, so the caller knows to try something
                // else.
                callback.onAdLoaded(null);
            }
        });
        nativeAd.loadAd();
    }

    public static void loadBanner(final AdCallback callback) {
        final AdView banner = new AdView(context);
        adView = banner;
        banner.setAdUnitId(context.getString(R.string.bannerAdId));
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The callback fires only after a successful load.
                callback.onAdLoaded(banner);
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

    public static void destroy() {
        if (nativeAd != null) nativeAd.destroy();
        if (adView != null) adView.destroy();
        // Both fields are cleared so a repeated destroy does nothing.
        nativeAd = null;
        adView = null;
    }
}
