/*
 * Saves and reads one boolean flag in the "common_info" shared preferences: writeChildChangeHint
 * sets it to true, and readChildChangeHint returns it, giving false until the first write.
 */
package com.app.jiaxiaotong;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 该类用于保存App运行期间动态改变的数据
 */
public class CommonKeeper {
    private static final String PREFERENCES_NAME = "common_info";
    
    public static void writeChildChangeHint(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
                    Context.MODE_APPEND);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_has_hint", true);
            // commit writes synchronously; nothing here resets the flag to false once it is set.
            editor.commit();
        }
    }
    
    public static boolean readChildChangeHint(Context context) {
        // This default is returned only when context is null, so a missing context reads as true.
        boolean isShow = true;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
                    Context.MODE_APPEND);
            isShow = preferences.getBoolean("is_has_hint", false);
        }
        return isShow;
    }
    
}
