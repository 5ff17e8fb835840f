/*
 * Wraps the private "config" preferences file for boolean flags; the setter writes through apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.pribevel.rootapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private final SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBooleanPreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
