/*
 * Stores app settings in one private SharedPreferences file through static methods that all read
 * the field set by init. put picks the typed editor call from the value's runtime class and
 * deletes the key when the value is null; the getters fall back to false, 0 or "". Record lists
 * are kept as a JSON array of Gson strings under one key. Each save removes an identical string
 * and appends the new one last; companion saves stop changing the list once it holds 9 entries,
 * and band saves have no limit. Loads parse the array and turn each string back into a record with
 * Gson, oldest first.
 */
package com.fenvavel.corona.kotlin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.network.kotlin.ResponseData;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide holder for one SharedPreferences file. init must run first, because
 * every accessor reaches Intrinsics.throwUninitializedPropertyAccessException("preferences") and throws while the field is still unset.
 */
public final class AppPreferences {
    /**
     * All members are static, so INSTANCE holds no state of its own, and calls made through it
     * reach the same preferences field.
     */
    public static final AppPreferences INSTANCE = new AppPreferences();
    private AppPreferences() {
    }

    private static final String NAME = "com.fenvavel.corona";
    private static final int MODE = Context.MODE_PRIVATE;
    /**
     * Assigned only in init and null until then; each later init replaces it for every caller at
     * once.
     */
    private static SharedPreferences preferences;

    /**
     * Binds the file named NAME with MODE, which is Context.MODE_PRIVATE. Calling this again
     * rebinds the file, and the last call wins.
     */
    public static void init(Context context) {
        if (context == null) {
            // checkNotNullParameter throws for the null argument, so the throw null after it is
            // never reached; the same pattern guards every parameter in this class.
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, MODE);
        // Throws if the platform call returned null, so init never stores null into preferences.
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPreferences(NAME, MODE)");
        preferences = sharedPreferences;
    }

    /**
     * Example: put(k, 5) stores an int, put(k, 5L) a long and put(k, true) a boolean. A value of
     * any other class, such as Float or Double, matches no branch, so nothing is stored although
     * commit still runs.
     */
    public static void put(String key, Object value) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        if (value == null) {
            // A null value means delete. This return comes before put checks preferences, but
            // removePref performs the same check itself.
            removePref(key);
            return;
        }
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "preferences.edit()");
        if (value instanceof Integer) {
            // An Integer and a Long go to differently typed entries, so the reader must match the
            // type that was written; SharedPreferences throws ClassCastException when an int entry
            // is read with getLong.
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, ((Number) value).longValue());
        }
        // commit writes synchronously on the calling thread, and its boolean result is discarded.
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // A missing key yields false, which cannot be told apart from a stored false.
            return sharedPreferences.getBoolean(key, false);
        }
        Intrinsics.throwUninitializedPropertyAccessException("preferences");
        throw null;
    }

    public static int getInt(String key) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // A missing key yields 0, the same as a stored 0.
            return sharedPreferences.getInt(key, 0);
        }
        Intrinsics.throwUninitializedPropertyAccessException("preferences");
        throw null;
    }

    public static String getString(String key) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        String string = sharedPreferences.getString(key, "");
        // The fallback keeps the result non-null, so callers never receive null from this getter.
        return string != null ? string : "";
    }

    public static void removePref(String key) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Removing a key that is absent leaves the file unchanged.
            sharedPreferences.edit().remove(key).commit();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
    }

    public static Object getValue(String key) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        // The hash switch only narrows the match, and the equals check confirms it, so another
        // string with the same hash still gets -1. Only a key equal to Constant.PASSPORT_NUMBER
        // returns its stored String. Every other key returns the boxed Integer -1, so callers can
        // receive either type.
        switch (key.hashCode()) {
            case -279511079:
                if (key.equals(com.fenvavel.corona.kotlin.utils.Constant.PASSPORT_NUMBER)) {
                    return getString(key);
                }
                return -1;
            default:
                return -1;
        }
    }

    /**
     * Keeps the stored list free of duplicates and moves the newest value to the end. For example,
     * stored [A,B,C] plus B gives [A,C,B]. The dedupe-and-append step runs only while fewer than 9
     * entries are stored; at 9 the stored list stays as it is.
     */
    private static void setStringArrayPref(String key, String value) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // getStringArrayPref always returns a list and never null, so the pref != null test below
        // always passes. For a missing key the list is empty, and the value is stored as a
        // one-element array.
        ArrayList<String> pref = getStringArrayPref(key);
        JSONArray jsonArray = new JSONArray();
        if (pref != null) {
            // Example: with 9 entries stored, nothing is put on the editor even when the value is
            // already in the list, so the stored order does not change.
            if (pref.size() < 9) {
                int length = pref.size();
                int i = 0;
                while (i < length) {
                    String item = pref.get(i);
                    // Matching uses the exact JSON text, so two records count as the same only
                    // when Gson produced identical strings for them.
                    if (!Intrinsics.areEqual(item, value)) {
                        jsonArray.put(pref.get(i));
                    }
                    i++;
                }
                jsonArray.put(value);
                editor.putString(key, jsonArray.toString());
            }
        }
        // When the size limit blocked the update the editor holds no changes, so these calls leave
        // the file unchanged.
        editor.apply();
        editor.commit();
    }

    public static void clearPreference() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in the file, including the record lists and everything written by put.
        editor.clear();
        editor.commit();
    }

    private static ArrayList<String> getStringArrayPref(String key) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        // A missing key gives an empty list. If the stored text is not a JSON array, the
        // constructor throws, the stack trace is printed and the empty list is returned.
        String json = sharedPreferences.getString(key, null);
        ArrayList<String> entries = new ArrayList<>();
        if (json != null) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // optString does not throw; an element that is not a string comes back in its
                    // string form.
                    String entry = jsonArray.optString(i);
                    entries.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entries;
    }

    public static void convertPutData(ResponseData.CompanionList data, String key) {
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        // Uses a new Gson instance per call. Its output is the exact text that is stored and later
        // compared for duplicates.
        String json = new Gson().toJson(data);
        Intrinsics.checkExpressionValueIsNotNull(json, "json");
        setStringArrayPref(key, json);
    }

    public static ArrayList<ResponseData.CompanionList> convertGetData(String key) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        ArrayList<ResponseData.CompanionList> result = new ArrayList<>();
        Iterable stringArrayPref = getStringArrayPref(key);
        if (stringArrayPref != null) {
            Iterator it = stringArrayPref.iterator();
            while (it.hasNext()) {
                // Entries come back in stored order, oldest first and most recently saved last. A
                // string that Gson cannot parse throws out of this method, because there is no
                // catch here.
                ResponseData.CompanionList value = new Gson().fromJson((String) it.next(), ResponseData.CompanionList.class);
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Uses the same dedupe-and-append as setStringArrayPref but with no size limit, and the key is
     * always rewritten. Example: stored [A,B] plus A gives [B,A]; a missing key plus C gives [C].
     */
    private static void setBandStringArrayPref(String key, String value) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        ArrayList<String> pref = getStringArrayPref(key);
        JSONArray jsonArray = new JSONArray();
        if (pref != null) {
            int length = pref.size();
            for (int i = 0; i < length; i++) {
                String item = pref.get(i);
                if (!Intrinsics.areEqual(item, value)) {
                    jsonArray.put(pref.get(i));
                }
            }
            jsonArray.put(value);
        }
        editor.putString(key, jsonArray.toString());
        editor.apply();
        editor.commit();
    }

    public static void convertPutDataBand(ResponseData.BandList data, String key) {
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        String json = new Gson().toJson(data);
        Intrinsics.checkExpressionValueIsNotNull(json, "json");
        setBandStringArrayPref(key, json);
    }

    public static ArrayList<ResponseData.BandList> convertGetDataBand(String key) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        ArrayList<ResponseData.BandList> result = new ArrayList<>();
        Iterable stringArrayPref = getStringArrayPref(key);
        if (stringArrayPref != null) {
            Iterator it = stringArrayPref.iterator();
            while (it.hasNext()) {
                // Every element is parsed as ResponseData.BandList no matter which method saved
                // the key, so the key has to be one written with this type.
                ResponseData.BandList value = new Gson().fromJson((String) it.next(), ResponseData.BandList.class);
                result.add(value);
            }
        }
        return result;
    }

    public static void renewalConvertPutDataBand(RenewalResponseData.BandList data, String key) {
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        String json = new Gson().toJson(data);
        Intrinsics.checkExpressionValueIsNotNull(json, "json");
        // Shares the unbounded band routine with convertPutDataBand; only the key keeps the two
        // record types in separate lists.
        setBandStringArrayPref(key, json);
    }

    public static ArrayList<RenewalResponseData.BandList> renewalConvertGetDataBand(String key) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        ArrayList<RenewalResponseData.BandList> result = new ArrayList<>();
        Iterable stringArrayPref = getStringArrayPref(key);
        if (stringArrayPref != null) {
            Iterator it = stringArrayPref.iterator();
            while (it.hasNext()) {
                // Parsed as RenewalResponseData.BandList; the stored order is kept, as in
                // convertGetDataBand.
                RenewalResponseData.BandList value = new Gson().fromJson((String) it.next(), RenewalResponseData.BandList.class);
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Uses the bounded list logic, like convertPutData.
     */
    public static void convertPutDataRenewal(RenewalResponseData.CompanionList data, String key) {
        if (data == null) {
            Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        String json = new Gson().toJson(data);
        Intrinsics.checkExpressionValueIsNotNull(json, "json");
        setStringArrayPref(key, json);
    }

    public static ArrayList<RenewalResponseData.CompanionList> convertGetDataRenewal(String key) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
        ArrayList<RenewalResponseData.CompanionList> result = new ArrayList<>();
        Iterable stringArrayPref = getStringArrayPref(key);
        if (stringArrayPref != null) {
            Iterator it = stringArrayPref.iterator();
            while (it.hasNext()) {
                // Parsed as RenewalResponseData.CompanionList, so this list holds at most the 9
                // entries that setStringArrayPref allows.
                RenewalResponseData.CompanionList value = new Gson().fromJson((String) it.next(), RenewalResponseData.CompanionList.class);
                result.add(value);
            }
        }
        return result;
    }
}
