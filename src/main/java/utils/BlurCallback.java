package utils;

/**
 * Receives BlurTask's result on the main thread: the blurred Bitmap, or null when blurring failed.
 */
public interface BlurCallback {
    void onBlurred(Object object);
}
