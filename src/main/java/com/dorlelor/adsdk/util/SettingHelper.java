/*
 * Reads and writes string and int values in one private SharedPreferences file named adsdk, which
 * is fetched from the given context on each call.
 */
package com.dorlelor.adsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's settings, kept in one SharedPreferences file.
 */
public class SettingHelper {
    private static final String PREFERENCE_NAME = "adsdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void setPreferenceInt(Context context, String key, int value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setPreferenceString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getPreferenceString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }
}
