/*
 * Reads and writes strings and ints in one private SharedPreferences file. The file is looked up
 * again through the application instance on every call.
 */
package com.briviren.merchantsmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.briviren.merchantsmobile.MyApplication;

/**
 * SharedPreferences工具类
 */
public class SPUtils {

    private static final String SP_NAME = "merchants_mobile";

    private static SharedPreferences getSP() {
        return MyApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringFromSP(String key, String defValue) {
        return getSP().getString(key, defValue);
    }

    public static void setString2SP(String key, String value) {
        // commit() writes synchronously and blocks until the value is stored, so a read right
        // after sees it.
        getSP().edit().putString(key, value).commit();
    }

    public static int getIntFromSP(String key, int defValue) {
        return getSP().getInt(key, defValue);
    }

    public static void setInt2SP(String key, int value) {
        getSP().edit().putInt(key, value).commit();
    }
}
