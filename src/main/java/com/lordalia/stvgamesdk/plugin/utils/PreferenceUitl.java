/*
 * Reads and writes strings in the private preferences file named by NAME. getInstance builds a new
 * wrapper on every call. Android returns the same SharedPreferences object for one name within a
 * process, so all wrappers see the same data.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own SharedPreferences.
 */
public class PreferenceUitl {

    private static final String NAME = "stv_game_sdk";

    private final SharedPreferences preferences;

    private PreferenceUitl(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUitl getInstance(Context context) {
        return new PreferenceUitl(context);
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
