/*
 * Starts the MyHXSDKHelper singleton with the application as context as soon as the process's
 * Application is created.
 */
package com.app.jiaxiaotong;

import android.app.Application;

import com.app.jiaxiaotong.im.MyHXSDKHelper;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyHXSDKHelper.getInstance().onInit(this);
    }
}
