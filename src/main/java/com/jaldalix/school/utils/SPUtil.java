/*
 * Wraps Android SharedPreferences so the app can store and read single values by key in a named
 * preferences file, using FILE_NAME when no file is given. The put methods pick the typed editor
 * setter from the runtime type of the value, and the get methods pick the typed getter from the
 * runtime type of the default value. A value must therefore be read back with a default of the
 * same type it was written with. Every write except putString goes through
 * SharedPreferencesCompat.apply, which uses the editor's apply method when it can be found and
 * commit otherwise.
 */
package com.jaldalix.school.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jaldalix.school.MyAppContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtil {
    /**
     * Built once, when the class is first loaded, so MyAppContext.instance() must already return a
     * context by then; for package name p the file is "share_data" followed directly by p, with no
     * separator.
     */
    public static final String FILE_NAME = "share_data" + MyAppContext.instance().getPackageName();

    /**
     * value存入
     *
     * @param context
     * @param key
     * @param value
     */
    public static void put(final Context context, final String key, final Object value) {
        put(context, FILE_NAME, key, value);
    }

    /**
     * Gson turns the object into a JSON string and stores that, so a caller reads it back with a
     * String default and parses the JSON itself.
     */
    public static void putObject(final Context context, final String key, final Object value) {
        put(context, FILE_NAME, key, new Gson().toJson(value));
    }

    /**
     * value存入
     *
     * @param context
     * @param fileName
     * @param key
     * @param value
     */
    public static void put(final Context context, final String fileName, final String key, final Object value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Branch order decides the stored type; anything not listed, such as a Double 1.5, falls
        // to the last branch and is stored as the string "1.5", so it has to be read back with a
        // String default.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // Goes through the compat helper, so the write is asynchronous whenever apply was found
        // and synchronous commit otherwise.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Unlike put, this calls commit directly, so the change is written to disk before the method
     * returns.
     */
    public static void putString(final Context context, final String fileName, final String key, String value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * value取出
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static Object get(final Context context, final String key, final Object defaultValue) {
        return get(context, FILE_NAME, key, defaultValue);
    }

    /**
     * value取出
     *
     * @param context
     * @param fileName
     * @param key
     * @param defaultValue
     * @return
     */
    public static Object get(final Context context, final String fileName, final String key, final Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            // A null default, or one of any type not listed above, returns null without reading
            // the file, even when the key exists.
            return null;
        }
    }

    public static String getString(final Context context, final String fileName, final String key, final String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 移除value
     *
     * @param context
     * @param fileName
     * @param key
     */
    public static void remove(final Context context, final String fileName, final String key) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        // The removal is written through the same apply-or-commit path as put.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有value
     *
     * @param context
     * @param fileName
     */
    public static void clear(final Context context, final String fileName) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Clears every key in the named file only, leaving other preference files alone.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询Key是否存在
     *
     * @param context
     * @param fileName
     * @param key
     * @return
     */
    public static boolean contains(final Context context, final String fileName, final String key) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return mSharedPreferences.contains(key);
    }

    /**
     * 返回所有key-vlaue值
     *
     * @param context
     * @param fileName
     * @return
     */
    public static Map<String, ?> getAll(final Context context, final String fileName) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return mSharedPreferences.getAll();
    }

    /**
     * 创建一个SharedPreferencesCompat.apply()方法来提供对旧版设备的向后兼容性。让父类SharedPreferencesCompat的成员变量sApplyMethod
     * 接收editor继承自SharedPreferences的Editor对象的apply()方法，
     * 首先进行判断当前是否支持apply()方法，如果支持则会进行提交，如果不支持会采用commit()方法提交。
     * 这样处理的好处是，如果当前版本支持异步提交的apply()方法则采用异步提交的方式，它会在提交修改提交到内存，
     * 异步将修改提交到硬盘。而commit()方法会同步提交修改到硬盘中。
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class initializes; it stays null if the lookup fails,
         * and every later call then commits.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 查找apply()方法
         *
         * @return
         */
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                // getMethod finds only a public method named apply that takes no arguments.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 支持apply方法的直接apply 如果不支持就直接commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            // Any reflection failure is caught and ignored, so control falls through to commit and
            // the edit is still written, just synchronously.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

}
