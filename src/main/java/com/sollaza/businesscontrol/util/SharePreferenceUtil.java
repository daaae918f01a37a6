/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each call looks the
 * file up through the given context. Each setter commits with apply(), which updates memory at
 * once and writes to disk in the background. Missing keys read as "", 0, false or 0L unless a
 * default is passed.
 */
package com.sollaza.businesscontrol.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储：所有键值都放在同一个 SharedPreferences 文件里
 */
public class SharePreferenceUtil {

    private static final String FILE_NAME = "businesscontrol_config";

    private static SharedPreferences getSp(Context context) {
        // Android caches SharedPreferences by name, so repeated lookups return the same instance.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未保存时返回 ""（调用方直接对结果调用 equals）
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        // Reading a key that was stored with a different type throws ClassCastException.
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // Because apply() updates memory at once, a read right after it in this process already
        // sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, 0L);
    }

    public static void setLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }
}
