/*
 * Logs in to the Easemob chat service and records the logged-in id in private shared preferences
 * named hx_info, so a later start can tell whether a login has succeeded. onInit must run before
 * login or isLogined, since pref() reads appContext. login passes every callback on to the caller,
 * and stores hxId before onSuccess is passed on.
 */
package com.app.jiaxiaotong.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 即时通讯登录：登录成功后记住账号，下次启动据此判断是否已登录
 */
public class MyHXSDKHelper {
    private static final String PREFERENCES_NAME = "hx_info";
    private static final String HX_ID = "hx_id";
    private static MyHXSDKHelper instance = new MyHXSDKHelper();
    private Context appContext;

    public static MyHXSDKHelper getInstance() {
        return instance;
    }

    public void onInit(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        appContext = context.getApplicationContext();
    }

    private SharedPreferences pref() {
        return appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void login(final String hxId, String password, final EMCallBack callBack) {
        EMChatManager.getInstance().login(hxId, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // commit writes synchronously, so isLogined already sees the id when the caller's
                // onSuccess runs.
                pref().edit().putString(HX_ID, hxId).commit();
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }

            @Override
            public void onProgress(int progress, String status) {
                callBack.onProgress(progress, status);
            }
        });
    }

    public boolean isLogined() {
        // True once any non-empty id has been stored; no code here removes it.
        return !TextUtils.isEmpty(pref().getString(HX_ID, null));
    }
}
