/*
 * Process-wide wrapper around the SharedPreferences file named "app". It stores booleans, strings
 * and Gson-serialized objects, and can store objects as hex text produced by DesCipher with an
 * 8-character key. Writes reuse one shared editor and call apply, so they land in memory at once
 * and reach disk asynchronously. Object reads that fail to decode remove the stored entry and
 * return null.
 */
package com.soldalin.party.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldalin.party.app.AppHolder;

import java.lang.reflect.Type;

public class PreferencesHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static PreferencesHelper instance;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * 这里是私有的，所以我们只能new 一次
     *
     * @param spName 表名
     */
    private PreferencesHelper(String spName) {
        // Takes the application context from AppHolder, so the singleton holds no activity.
        sp = AppHolder.getInstance().getAppContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        // The editor is kept for the object's lifetime and shared by every put method.
        editor = sp.edit();
        editor.apply();
    }

    /**
     * 获得单例
     */
    public static PreferencesHelper getInstance() {
        if (instance == null) {
            synchronized (PreferencesHelper.class) {
                if (instance == null) {
                    instance = new PreferencesHelper("app");
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * 获取保存的Boolean
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key, null);
        // A missing or empty entry returns null without parsing.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // Storing null removes the key, so a bad entry is not parsed again on the next read.
            putString(key, null);
            return null;
        }
    }

    public <T> T getObject(String key, Type type) {
        String json = getString(key, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            putString(key, null);
            return null;
        }
    }

    public <T> T getEncryptedObject(String key, Class<T> clazz, String secertKey) {
        String json = getString(key, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            //解密
            json = new String(DesCipher.decrypt(HexUtils.hexToBytes(json), secertKey.getBytes()));
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            putString(key, null);
            return null;
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * 获取保存的String
     */
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * 存入boolean值
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public <T> void putObject(String key, T object) {
        // A null object removes the key.
        String value = object == null ? null : new Gson().toJson(object);
        putString(key, value);
    }

    public <T> void putEncryptedObject(String key, T object, String secretKey) {
        // An empty key is silently ignored.
        if (TextUtils.isEmpty(key)) return;
        // The key must be exactly 8 characters; a 7-character key, for example, throws.
        if (TextUtils.isEmpty(secretKey) || secretKey.length() != 8) {
            throw new RuntimeException("加密的秘钥必须为8位数");
        }
        String value = new Gson().toJson(object);
        //加密
        value = DesCipher.encryptToHex(value.getBytes(), secretKey.getBytes());
        putString(key, value);
    }

    /**
     * 存入String值
     */
    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

}
