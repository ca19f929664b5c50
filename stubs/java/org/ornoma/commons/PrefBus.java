package org.ornoma.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for PrefBus of the org.ornoma.commons library, which no registry serves: a small
 * key-value store of strings kept in the app's SharedPreferences. Only the members that the app
 * calls.
 */
public class PrefBus {
    private static SharedPreferences preferences;

    public static void beginInstance(Context context) {
        preferences = context.getSharedPreferences("pref_bus", Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a key that was never stored.
     */
    public static String getValue(String key) {
        return preferences.getString(key, null);
    }

    public static void updateValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
