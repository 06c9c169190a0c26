package lockscreen.zipper;

/**
 * Receives what AdLoader loaded: the ad object, or null when none came.
 */
public interface AdCallback {
    void onAdLoaded(Object object);
}
