/*
 * Stores typed values and serialized objects under shared keys in one private preferences file.
 * putValueWithKey and getValueWithKey choose the storage type with the same instanceof checks, so
 * a key should be read with a default of the type it was written with. setObject writes the object
 * through Java serialization and Base64 into a string entry, and getObject reverses both steps.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The bundle's business switches and small cached objects, in one preferences file. A value's
 * type is taken from the value put, or from the default when read.
 */
public class SharePreferenceHelper {
    private static final String PREF_NAME = "wangwang_business";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putValueWithKey(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // The checks run in the order Boolean, Long, Integer, Float. Any other type is stored as
        // its toString text; a Double of 3.5, for example, becomes the string "3.5".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value goes to putString as null, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but an immediate read already sees the new value
        // in memory.
        editor.apply();
    }

    public static Object getValueWithKey(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context);
        // A default whose type differs from the stored one makes SharedPreferences throw
        // ClassCastException. For example, 5 stored as an Integer and read with default 0L fails.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default reads the key as a string. A null default returns null when the key is
        // absent.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /** Stores a serialized copy of the object; null removes the key. */
    public static void setObject(Context context, String key, Serializable object) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (object == null) {
            editor.remove(key);
        } else {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(object);
                oos.close();
                // Preferences hold only primitive types and strings, so the serialized bytes are
                // kept as Base64 text.
                editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
                // On a serialization failure, such as a field that is not Serializable, it returns
                // before apply, so the old stored value stays.
                return;
            }
        }
        editor.apply();
    }

    /** The object stored by setObject, or null when there is none or it no longer reads. */
    public static Object getObject(Context context, String key) {
        String value = getPreferences(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // Data that no longer deserializes, for example after the stored class has changed,
            // throws here and ends up as null below.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            try {
                return ois.readObject();
            } finally {
                // The stream is closed even when readObject throws.
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
