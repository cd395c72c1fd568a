/*
 * Static wrapper over one SharedPreferences instance: init must run first, then get and put pick
 * the typed accessor from the runtime type of the value, and getObject and putObject store beans
 * as Gson JSON strings.
 */
package com.dorbedor.radio.models.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * The app's key/value settings in the default SharedPreferences. get/put choose the stored type by
 * the type of the default or value given: Boolean, Integer, Long, Float, else String.
 */
public class PreferenceUtils {

    /**
     * Null until init runs; any other method called before that throws NullPointerException.
     */
    private static SharedPreferences preferences;
    private static final Gson gson = new Gson();

    public static void init(Context context) {
        if (preferences == null) {
            // Takes the application context so the static field does not keep an activity; later
            // init calls change nothing.
            preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        }
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static Object get(String key, Object defaultValue) {
        // The default must have the type the key was written with; SharedPreferences throws
        // ClassCastException when, say, an int key is read with a Long default.
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // Any other type reads as a String: a Double default of 0.5 makes this return the stored
        // string or "0.5", never a Double.
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double 0.5 is stored as the string "0.5"; a null value removes the key, as
            // SharedPreferences does for a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the value.
        editor.apply();
    }

    public static Object getValue(String key, Object defaultValue) {
        return get(key, defaultValue);
    }

    public static void putValue(String key, Object value) {
        put(key, value);
    }

    public static Object getSaved(String key, Object defaultValue) {
        return get(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    /**
     * The object stored as JSON under key, or null.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = preferences.getString(key, null);
        try {
            // Gson's parse errors are RuntimeExceptions, so JSON that does not fit clazz yields
            // null, as a missing key does.
            return json == null ? null : gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void putObject(String key, Object value) {
        put(key, gson.toJson(value));
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
