/*
 * Each method opens the PREFERENCES_NAME file afresh through getPreferences and reads or writes a
 * single key; nothing is cached in this class. Getters return fixed defaults for absent keys.
 * Setters commit one key per call, so writing several keys means several file writes, and a reader
 * may see some of them before the rest.
 */
package com.fenvavel.corona.Values;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over one private preferences file. Every write goes through commit(), so it is
 * stored before the call returns.
 */
public class PreferenceManager {

    /**
     * Public, so other code can open the same file directly and share every key these helpers use.
     */
    public static final String PREFERENCES_NAME = "com.fenvavel.corona";
    /**
     * A missing key reads back as one of these defaults and never throws for being absent.
     */
    private static final String DEFAULT_VALUE_STRING = "";
    /**
     * With false as the default, getBoolean cannot tell a stored false from a missing key.
     */
    private static final boolean DEFAULT_VALUE_BOOLEAN = false;
    /**
     * A stored -1 cannot be told apart from a missing key by the numeric getters.
     */
    private static final long DEFAULT_VALUE_LONG = -1;
    private static final int DEFAULT_VALUE_INT = -1;
    /**
     * The float default is also -1, read back as -1.0f for a missing key.
     */
    private static final float DEFAULT_VALUE_FLOAT = -1;

    /**
     * For a given name, Context.getSharedPreferences returns the same instance within a process,
     * so calling it in every method is a lookup, not a new file read.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void removeKey(Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        // commit() writes on the calling thread, so these calls block until the file is written.
        edit.commit();
    }

    public static void clear(Context context) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // This removes every key in the file, including ones written elsewhere under the same file
        // name.
        edit.clear();
        edit.commit();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // Under the SharedPreferences contract a null value removes the key, after which getString
        // returns DEFAULT_VALUE_STRING.
        edit.putString(key, value);
        edit.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        // A stored DEFAULT_VALUE_STRING and a missing key come back the same, so callers cannot
        // tell them apart.
        String value = prefs.getString(key, DEFAULT_VALUE_STRING);
        return value;
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        boolean value = prefs.getBoolean(key, DEFAULT_VALUE_BOOLEAN);
        return value;
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        int value = prefs.getInt(key, DEFAULT_VALUE_INT);
        return value;
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        // Reads only values written with setLong; a key written with setInt must be read with
        // getInt.
        long value = prefs.getLong(key, DEFAULT_VALUE_LONG);
        return value;
    }

    public static void setFloat(Context context, String key, float value) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    public static float getFloat(Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        // A missing key returns DEFAULT_VALUE_FLOAT; the key must have been written with setFloat.
        float value = prefs.getFloat(key, DEFAULT_VALUE_FLOAT);
        return value;
    }
}
