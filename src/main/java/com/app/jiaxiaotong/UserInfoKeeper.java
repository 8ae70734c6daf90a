/*
 * Stores the logged-in user's UserModel as one JSON string under the "user" key of the private
 * "user_info" preferences, and reads it back through JsonUtils. LoginActivity writes it after the
 * user-info request succeeds, and MainActivity reads it on start, so it must be written before
 * MainActivity opens.
 */
package com.app.jiaxiaotong;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.jiaxiaotong.model.UserModel;
import com.obraro.common.utils.JsonUtils;

/**
 * 保存登录用户的信息
 */
public class UserInfoKeeper {
    private static final String PREFERENCES_NAME = "user_info";
    private static final String USER = "user";

    public static void writeUserInfo(Context context, UserModel userInfo) {
        if (context == null || userInfo == null)
            return;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(USER, JsonUtils.toJsonString(userInfo)).commit();
    }

    /**
     * Null before login.
     */
    public static UserModel readUserInfo(Context context) {
        if (context == null)
            return null;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return JsonUtils.readJson2Entity(pref.getString(USER, ""), UserModel.class);
    }
}
