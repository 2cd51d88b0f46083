/*
 * Static helpers read and write typed values in the app's default SharedPreferences, fetching that
 * store from the given Context on each call. Every setter writes through an editor and calls
 * commit, so the value can be read by any later getter. When a key is absent, each getter returns
 * a fixed default: 0 for floats and ints, an empty string for strings, false for getbooleanItem
 * and getbooleanOn, and true for getbooleanCheck. The class holds no state of its own; everything
 * lives in the preferences store.
 */
package com.elrinix.speakingnotification.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesValue {
    /**
     * Keys callers pass to the methods below; a key must be read with the getter matching the type
     * it was stored with, because SharedPreferences throws ClassCastException on a type mismatch.
     */
    public static final String APP_LIST = "APP_LIST";
    public static final String AFTER_TEXT = "AFTER_TEXT";
    public static final String BEFORE_TEXT = "BEFORE_TEXT";
    public static final String SPEACH_SPEED = "SPEACH_SPEED";
    public static final String SPEACH_PITCH = "SPEACH_PITCH";
    public static final String INSTALLED_SELECTED = "INSTALLED_SELECTED";
    public static final String SYSTEM_SELECTED = "SYSTEM_SELECTED";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String IS_SERVICE = "IS_SERVICE";



    // store float in shared pref
    public static void setSelectItem(String key, Float value, Context ctx) {


        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();

        // The Float argument is unboxed here, so passing null throws NullPointerException before
        // anything is written.
        editor.putFloat(key, value);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is discarded.
        editor.commit();
    }

    // store integer in shared pref
    public static void setSelectInt(String key, int value, Context ctx) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setradioItem(String key, String value, Context ctx) {

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(key, value);
        editor.commit();
    }

    public static String getradioItem(String key, Context ctx) {

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);

        // A missing key comes back as an empty string, so callers cannot tell an unset key from a
        // stored "".
        return settings.getString(key, "");
    }

    public static void setbooleanItem(String key, boolean value, Context ctx) {


        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(key, value);
        editor.commit();
    }
    /**
     * Writes exactly as setbooleanItem does; the paired getters differ only in their default.
     */
    public static void setbooleanCheck(String key, boolean value, Context ctx) {


        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(key, value);
        editor.commit();
    }
    public static void setbooleanOn(String key, boolean value, Context ctx) {


        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getbooleanItem(String key, Context ctx) {


        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);

        // An absent key reads as false.
        return settings.getBoolean(key, false);
    }

    public static boolean getbooleanCheck(String key, Context ctx) {


        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);

        // Unlike the other boolean getters, an absent key reads as true, so a setting that
        // defaults to on needs no prior write.
        return settings.getBoolean(key, true);
    }
    public static boolean getbooleanOn(String key, Context ctx) {


        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);

        return settings.getBoolean(key, false);
    }

    // get Float value
    public static float getSelectItem(String key, Context ctx) {

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        // An absent key yields 0f; the int literal 0 is widened to float.
        return settings.getFloat(key, 0);
    }

    // get integer value from shared pref
    public static int getSelectInt(String key, Context ctx) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);

        // An absent key yields 0, which is indistinguishable from a stored 0.
        return settings.getInt(key,0);
    }

    public static void setSelectItemName(String key, String value, Context ctx) {

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(key, value);
        editor.commit();
    }

    // get string
    public static String getSelectItemName(String key, Context ctx) {

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(ctx);

        // Same read as getradioItem; both return an empty string when the key is absent.
        return settings.getString(key,"");
    }
}
