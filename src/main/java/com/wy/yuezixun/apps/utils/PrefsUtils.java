/*
 * Wraps one private SharedPreferences file for typed reads and writes. Each getInstance call
 * builds a new wrapper, but every wrapper and both static getters open the file through the
 * application context under the same name, so they share one store and see each other's writes.
 * Writes go through apply, so they land in memory at once and reach disk later.
 */
package com.wy.yuezixun.apps.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. getInstance, getPrefs and getPreferences all reach the same
 * store, on the application context.
 */
public class PrefsUtils {
    private static final String PREFS_NAME = "yuezixun_prefs";
    private final SharedPreferences prefs;

    private PrefsUtils(Context context) {
        prefs = getPrefs(context);
    }

    public static PrefsUtils getInstance(Context context) {
        return new PrefsUtils(context);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context) {
        return getPrefs(context);
    }

    /**
     * apply returns before the disk write, and a read made right after, through any wrapper,
     * already sees the new value.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBool(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * Removes every key in the file, including keys written through other wrappers or through
     * getPrefs.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }
}
