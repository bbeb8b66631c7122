/*
 * Singleton wrapper around one SharedPreferences file that stores typed values under string keys
 * and reads them back. Every call looks the file up again from the application context, and writes
 * use commit(), so each put or remove is written synchronously before the call returns.
 */
package com.go2.amm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

/**
 * 轻量级键值对存储工具
 */
public class PreferenceStore {
    private static volatile PreferenceStore instance;
    /**
     * All keys share this one file, including the login flag, the stored user id and the cached
     * chat token used elsewhere.
     */
    private static String prefsName = "user_info";

    private int prefsMode;
    private Context context;

    private PreferenceStore(Context context) {
        // Keeping the application context rather than the caller's stops the singleton from
        // holding an activity alive.
        this.context = context.getApplicationContext();
        // sdk level 11以上，才可使用Context.MODE_MULTI_PROCESS
        prefsMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
    }

    public static PreferenceStore getInstance(Context context) {
        if (null == instance) {
            synchronized (PreferenceStore.class) {
                if (null == instance) {
                    // Double-checked locking on the volatile field creates the store once even
                    // when first called from several threads.
                    instance = new PreferenceStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 将一个key-value值对放入SharedPreferences中
     *
     * @param key   SharedPreferences中名称
     * @param value SharedPreferences对应的值
     */
    public void putValue(String key, Object value) {
        // Empty keys and null values are ignored, so putValue cannot clear an entry; removeValue
        // does that.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        // Only String, Integer, Boolean, Long and Float are written; any other type, such as a
        // Double, falls through every branch and nothing is stored.
        if (value instanceof String) {
            editor.putString(key, (String) value).commit();
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value).commit();
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value).commit();
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value).commit();
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value).commit();
        }
    }

    /**
     * 根据一个key获取对应的value值，如果没有则返回defValue
     *
     * @param key      SharedPreferences中名称
     * @param defValue SharedPreferences中没有key时，默认给的填充值
     * @return key对应的string值
     */
    public String getString(String key, String defValue) {
        return context.getSharedPreferences(prefsName, prefsMode).getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return context.getSharedPreferences(prefsName, prefsMode).getBoolean(key, defValue);
    }

    /**
     * 删除key-value对
     *
     * @param key SharedPreferences中名称
     */
    public void removeValue(String key) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, prefsMode);
        sp.edit().remove(key).commit();
    }
}
