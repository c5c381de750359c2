/*
 * Static helpers over SharedPreferences: each call opens the named private preferences file and
 * reads or writes one key, or all entries. Getters return null, false or 0 when a key is absent,
 * so a stored 0 or false looks the same as no value. markOnce builds on them to keep a persisted
 * once-per-tag flag in the file named by TAG_STORE.
 */
package me.googleads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefStore {

    // Save and retrieve methods

    public static void saveString(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
        editor.commit();
    }

    public static void saveBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
        editor.commit();
    }

    public static void saveInt(Context context, String name, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
        editor.commit();
    }

    /**
     * The returned map reflects the file's current contents; callers should treat it as read-only.
     */
    public static Map<String, ?> getAll(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }

    public static void removePref(Context context, String name, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
        editor.commit();
    }


    public static void saveAll(Context context, String name, HashMap<String, String> hashMap) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();

        // All entries go into one editor, so they are written together; keys already in the file
        // are overwritten and others are kept.
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            editor.putString(key, value);
        }
        editor.apply();
        editor.commit();
    }

    public static String getString(Context context, String name, String key) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static boolean getBoolean(Context context, String name, String key) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static int getInt(Context context, String name, String key) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    private static final String TAG_STORE = "Tag";

    private static void markTagged(Context context, String tag) {
        saveInt(context, TAG_STORE, tag, 1);
    }

    public static boolean markOnce(Context context, String tag) {
        // Only a stored 1 counts as marked; absent keys read as 0.
        if (getInt(context, TAG_STORE, tag) == 1) {
            return false;
        } else {
            // Returns true for the first call per tag, in this or any later launch, and false
            // after that unless the key is removed.
            markTagged(context, tag);
            return true;
        }
    }

}
