/*
 * Static helpers each open the named SharedPreferences file in private mode and read or write one
 * typed value. Writes use commit, which finishes writing before returning. Objects go through Java
 * serialization and Base64 into a string entry, and getAll turns every stored value into its
 * string form.
 */
package com.obraro.common.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes values in the SharedPreferences file called name; objects are stored
 * serialized, as Base64.
 */
public class StoreShareValue {

    private static SharedPreferences preferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value, Context context, String name) {
        // commit writes synchronously; its success result is not checked.
        preferences(context, name).edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue, Context context, String name) {
        return preferences(context, name).getString(key, defValue);
    }

    public static void putInt(String key, int value, Context context, String name) {
        preferences(context, name).edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue, Context context, String name) {
        return preferences(context, name).getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context, String name) {
        preferences(context, name).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context, String name) {
        return preferences(context, name).getBoolean(key, defValue);
    }

    public static void putLong(String key, long value, Context context, String name) {
        preferences(context, name).edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue, Context context, String name) {
        return preferences(context, name).getLong(key, defValue);
    }

    /**
     * The object must be Serializable; otherwise the exception is printed and nothing is stored.
     */
    public static void putObject(String key, Object object, Context context, String name) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT), context, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method takes its arguments as key, name, context, unlike the other getters.
     */
    public static Object getObject(String key, String name, Context context) {
        String value = getString(key, null, context, name);
        // A missing key gives null. Any decoding or deserializing failure also gives null, so
        // callers cannot tell the two apart.
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void clearAll(Context context, String name) {
        // Removes every key in the named file only.
        preferences(context, name).edit().clear().commit();
    }

    public static Map<String, String> getAll(Context context, String name) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences(context, name).getAll().entrySet()) {
            // String.valueOf turns an int 5 into "5", a boolean into "true" or "false", and a null
            // into "null".
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return values;
    }
}
