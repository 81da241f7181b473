/*
 * Wraps the app's default preferences file; writes go through apply(), which returns before the
 * disk write finishes.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences.
 */
public class PrefsUtils {

    private SharedPreferences prefs;

    public PrefsUtils(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveToPrefs(String key, Boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getFromPrefsWithDefault(String key, String defaultValue) {
        // A key written by saveToPrefs holds a boolean, so reading it here throws
        // ClassCastException.
        return prefs.getString(key, defaultValue);
    }
}
