package utils;

import android.content.Context;

/**
 * App settings, all stored as strings in one preferences file. getString gives "" and getInt 0
 * for a key that was never written.
 */
public class PrefsHelper {

    static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static int getInt(String key, Context context) {
        String value = getString(key, context);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
