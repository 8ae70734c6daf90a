/*
 * Keeps login state in the private "login_info" preferences under separate keys: the whole
 * LoginModel as JSON, the user name shown on the login form, the value the silent login resends as
 * password, and a boolean login flag. LoginActivity writes the model, the name and that value once
 * the server accepts a login. It sets the flag only after the chat login also succeeds. Each write
 * commits synchronously.
 */
package com.app.jiaxiaotong;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.jiaxiaotong.model.LoginModel;
import com.obraro.common.utils.JsonUtils;

/**
 * 保存登录信息：用户名、再次登录所用的凭据、登录状态与服务器返回的令牌
 */
public class LoginInfoKeeper {
    private static final String PREFERENCES_NAME = "login_info";
    private static final String USER_NAME = "user_name";
    private static final String NOW_TOKEN = "now_token";
    private static final String IS_LOGIN = "is_login";
    private static final String LOGIN = "login";

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void writeUserInfo(Context context, LoginModel loginInfo) {
        if (context == null || loginInfo == null)
            return;
        pref(context).edit().putString(LOGIN, JsonUtils.toJsonString(loginInfo)).commit();
    }

    /**
     * The access token of the last accepted login, for the calls that send a token header.
     */
    public static String readToken(Context context) {
        // Parses the stored LoginModel on every call. When no model comes back or it has no token,
        // an empty string is returned rather than null, so header code needs no null check. Needs
        // a non-null context.
        LoginModel login = JsonUtils.readJson2Entity(pref(context).getString(LOGIN, ""), LoginModel.class);
        return login == null || login.getAccess_token() == null ? "" : login.getAccess_token();
    }

    public static void writeNowToken(Context context, String nowToken) {
        if (context == null)
            return;
        pref(context).edit().putString(NOW_TOKEN, nowToken).commit();
    }

    /**
     * What the silent login at start sends as the password.
     */
    public static String readNowToken(Context context) {
        return context == null ? "" : pref(context).getString(NOW_TOKEN, "");
    }

    public static void writeUserName(Context context, String userName) {
        if (context == null)
            return;
        pref(context).edit().putString(USER_NAME, userName).commit();
    }

    public static String readUserName(Context context) {
        return context == null ? "" : pref(context).getString(USER_NAME, "");
    }

    public static void writeLogin(Context context, boolean isLogin) {
        if (context == null)
            return;
        pref(context).edit().putBoolean(IS_LOGIN, isLogin).commit();
    }

    public static boolean isLogin(Context context) {
        // False until writeLogin(true) has run, and false for a null context.
        return context != null && pref(context).getBoolean(IS_LOGIN, false);
    }
}
