/*
 * Static helpers over one SharedPreferences file named after the package and opened privately on
 * each call, so every getter and setter shares it; writes use apply, so they are queued, not
 * awaited.
 */
package ir.sollevia.barana;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: the wait for a device's reply and the per-device toggles.
 */
public class SharedPreferencesManager {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a key never set; keyExist tells that apart from a stored value.
     */
    public static String getStringValue(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void setStringValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * An unset key reads as false.
     */
    public static boolean getBooleanValue(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean keyExist(Context context, String key) {
        return preferences(context).contains(key);
    }
}
