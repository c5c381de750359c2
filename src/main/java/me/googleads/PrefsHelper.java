/*
 * Stores settings in one private SharedPreferences file, keyed by a SettingKey constant's name or
 * by a free-form string. Scalar getters and setters map directly onto SharedPreferences. The list
 * and map helpers serialize to a single comma-terminated string and parse it back on read. Every
 * write uses commit(), so it finishes synchronously before the method returns.
 */
package me.googleads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class PrefsHelper {

    public static final String HELPER_TAG = "SettingHelper";
    private static final String SEPARATOR = ",";
    /**
     * Every method opens this same file, so the String-keyed overloads and the SettingKey ones
     * share one namespace.
     */
    private static final String PREFS_FILE = "lzandroid.dat";

    /**
     * Stored keys are name(), so renaming a constant leaves its old value orphaned under the
     * previous name, while reordering constants has no effect.
     */
    public static enum SettingKey
    {
        PRICE,

        ISUPDATE,

        ISINSTALLGOOGLPLAY,

        STICKORDER,

        DIYSTICKERFIRST,

        STICKER_THANKS_CANUSER,

        STICKER_GOODMORNING_CANUSER,

        /** 在线早安贴纸，价格*/
        STICKER_GOODMORNING_PRICE,

        /** 是否购买去除广告*/
        ISBUY_AD,

        ISBUY_AD_PRICE,

        ISSHOWDIY,

        DIYSAVELOCATION,

        ISUPDATE_DIYSTIKCER,

        OUTSIZE,
        OUTSIZE_INT,

        /**
         * 贴纸阴影标记
         */
        ISSHOW_SHADOW
    }

    /**
     * Reads FLAG_DEBUGGABLE from the app's ApplicationInfo; unlike the other members, it is an
     * instance method.
     */
    public boolean isDebuggable(final Context c)
    {
        if(c.getApplicationInfo() != null)
        {
            if((c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            {
                return true;
            }
        }

        return false;
    }

    public static int getInt2(final Context c, SettingKey key, int defaultValue)
    {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return prefs.getInt(key.name(), defaultValue);
    }

    public static void setInt(final Context c, SettingKey key, int value)
    {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key.name(), value);
        // commit() writes to storage on the calling thread and returns only when the write is
        // done.
        editor.commit();
    }

    public static String getString(final Context c, SettingKey key, String defaultValue)
    {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return prefs.getString(key.name(), defaultValue);
    }

    public static void setString(final Context c, SettingKey key, String value)
    {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key.name(), value);
        editor.commit();
    }

    /**
     * String values under free-form keys, in the same file as the SettingKey values.
     */
    public static String getString(final Context c, String key, String defaultValue)
    {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // A free-form key equal to a SettingKey name reads the same entry as the enum overload.
        return prefs.getString(key, defaultValue);
    }

    public static void putString(final Context c, String key, String value)
    {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }

    public static long getLong2(final Context c, SettingKey key, long defaultValue)
    {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return prefs.getLong(key.name(), defaultValue);
    }

    public static void setLong(final Context c, SettingKey key, long value)
    {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key.name(), value);
        editor.commit();
    }

    public static boolean getBoolean(final Context c, SettingKey key, boolean defaultValue)
    {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return prefs.getBoolean(key.name(), defaultValue);
    }

    public static void setBoolean(final Context c, SettingKey key, boolean value)
    {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key.name(), value);
        editor.commit();
    }

    public static void setLongList(final Context c, SettingKey key, ArrayList<Long> valuesList)
    {
        // A null or empty list writes nothing, so any previously stored value stays in place.
        if (valuesList != null && valuesList.size() > 0)
        {
            int i = 0;
            int count = valuesList.size();
            String values = "";
            while (i < count)
            {
                // Each element is followed by the separator, e.g. [3, 7] is stored as "3,7," with
                // a trailing comma.
                values += valuesList.get(i).toString() + SEPARATOR;
                i++;
            }
            SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key.name(), values);
            editor.commit();
        }
    }

    public static void setIntList(final Context c, SettingKey key, ArrayList<Integer> valuesList)
    {
        // Uses the same encoding and empty-list rule as setLongList.
        if (valuesList != null && valuesList.size() > 0)
        {
            int i = 0;
            int count = valuesList.size();
            String values = "";
            while (i < count)
            {
                values += valuesList.get(i).toString() + SEPARATOR;
                i++;
            }
            SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key.name(), values);
            editor.commit();
        }
    }

    public static void remove(final Context c, SettingKey key)
    {
        SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Removing the key makes later reads fall back to the caller's default.
        editor.remove(key.name());
        editor.commit();
    }

    public static ArrayList<Long> getLongList(final Context  c, SettingKey key, String defaultValues)
    {
        ArrayList<Long> result = new ArrayList<Long>();


        SharedPreferences prefs =  c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String values = prefs.getString(key.name(), defaultValues);
        if (values != null && !values.equals(""))
        {
            // String.split drops trailing empty strings, so "3,7," yields ["3","7"]; an empty
            // element between commas or any non-numeric text makes parseLong throw
            // NumberFormatException.
            String[] tmpRes = values.split(SEPARATOR);
            for (int i = 0; i < tmpRes.length; i++)
                result.add(Long.parseLong(tmpRes[i]));
        }

        return result;
    }

    public static ArrayList<Integer> getIntList(final Context c, SettingKey key, String defaultValues)
    {
        ArrayList<Integer> result = new ArrayList<Integer>();

        SharedPreferences prefs =  c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String values = prefs.getString(key.name(), defaultValues);
        if(values == null || values.equals(""))
        {
            // A missing key with a null default, or an empty stored string, yields a new empty
            // list.
            return new ArrayList<>();
        }

        String[] tmpRes = values.split(SEPARATOR);
        for (int i = 0; i < tmpRes.length; i++) {
            result.add(Integer.parseInt(tmpRes[i]));
        }
        return result;
    }

    public static void setStringList(final Context c, SettingKey key, ArrayList<String> valuesList)
    {
        // valuesList must not be null; an empty list stores an empty string, which getStringList
        // reads back as an empty list.
        Integer count = 0;
        count = valuesList.size();
        String values = "";

        for (int i = 0; i < count; i++)
        {
            // Elements are not escaped, so a string containing a comma is split into several
            // entries on read.
            values += valuesList.get(i) + SEPARATOR;
        }

        SharedPreferences prefs =  c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key.name(), values);
        editor.commit();
    }

    public static void setMap(Context context, SettingKey key, HashMap<String, Integer> valuesList)
    {
        String values = "";

        if(valuesList != null) {
            // Only the keys are stored and the Integer values are discarded; keys are written in
            // HashMap iteration order, which is unspecified.
            Set<String> temp = valuesList.keySet();
            Iterator<String> it = temp.iterator();

            while(it.hasNext()){
                values += it.next() + SEPARATOR;
            }
        }

        // A null map still writes, storing an empty string over any previous value.
        SharedPreferences prefs =  context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key.name(), values);
        editor.commit();
    }

    public static HashMap<String, Integer> getMap(Context c, SettingKey key, String defaultValues){
        HashMap<String, Integer> result = new HashMap<String, Integer>();

        SharedPreferences prefs =  c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String values = prefs.getString(key.name(), defaultValues);
        if(values != null){
            String[] tmpRes = values.split(SEPARATOR);
            // Each key's value becomes its position in the stored string; scanning backwards lets
            // the first occurrence win, e.g. "a,b,a," gives {a=0, b=1}.
            for (int i = tmpRes.length-1; i>=0; i--) {
                // Empty entries are skipped but still take up a position, so "a,,b," gives b=2.
                if(!tmpRes[i].equals("")){
                    result.put(tmpRes[i], i);
                }
            }
        }
        return result;
    }

    public static ArrayList<String> getStringList(final Context c, SettingKey key, String defaultValues)
    {
        ArrayList<String> result = new ArrayList<String>();

        SharedPreferences prefs =  c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String values = prefs.getString(key.name(), defaultValues);
        if(values != null)
        {
            String[] tmpRes = values.split(SEPARATOR);
            for (int i = 0; i < tmpRes.length; i++) {
                // Empty entries from doubled or leading commas are dropped here, whereas
                // getIntList and getLongList would fail to parse them.
                if(!tmpRes[i].equals("")){
                    result.add(tmpRes[i]);
                }
            }
        }
        return result;
    }
}
