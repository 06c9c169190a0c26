package utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Blurs a bitmap off the main thread as soon as it is made: the bitmap is scaled by scale, then
 * box blurred with radius (a row pass and a column pass, edges clamped). The callback gets the
 * result on the main thread, or null when it failed.
 */
public class BlurTask {

    public BlurTask(final Bitmap bitmap, final float scale, final int radius, final BlurCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result;
                try {
                    result = blur(bitmap, scale, radius);
                } catch (RuntimeException e) {
                    result = null;
                }
                final Bitmap blurred = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBlurred(blurred);
                    }
                });
            }
        }).start();
    }

    static Bitmap blur(Bitmap bitmap, float scale, int radius) {
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        int[] pixels = new int[w * h];
        int[] rowsBlurred = new int[w * h];
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        pass(pixels, rowsBlurred, h, w, w, 1, radius);
        pass(rowsBlurred, pixels, w, h, 1, w, radius);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages each pixel with radius neighbours along lines of length len, step apart. */
    static void pass(int[] in, int[] out, int lines, int len, int lineStep, int step, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            for (int k = -radius; k <= radius; k++) add(sum, in[start + clamp(k, len) * step], 1);
            for (int i = 0; i < len; i++) {
                int pixel = 0;
                for (int c = 0; c < 4; c++) pixel |= (sum[c] / (2 * radius + 1)) << (8 * c);
                out[start + i * step] = pixel;
                add(sum, in[start + clamp(i - radius, len) * step], -1);
                add(sum, in[start + clamp(i + radius + 1, len) * step], 1);
            }
        }
    }

    static int clamp(int i, int len) {
        return Math.max(0, Math.min(len - 1, i));
    }

    static void add(int[] sum, int pixel, int sign) {
        for (int c = 0; c < 4; c++) sum[c] += sign * ((pixel >>> (8 * c)) & 0xff);
    }
}
