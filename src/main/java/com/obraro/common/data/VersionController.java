/*
 * Asks the update service whether a newer build exists and caches the answer. getVersion reads the
 * installed package name and versionCode, formats them into URL_VERSION_INFO, and hands the
 * request to HttpManager, which parses the reply into a VersionModel. The nested data of a
 * successful reply is saved through VersionInfoKeeper; request errors are ignored.
 */
package com.obraro.common.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.http.HttpManager;
import com.obraro.common.http.property.DefaultHttpProperty;
import com.obraro.common.model.VersionModel;
import com.obraro.common.utils.VersionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VersionController {
    public static final String VERSION = "http://rs.vendor.example";
    public static final String URL_VERSION_INFO = VERSION+"/api/updates/check?appid=%s&version=%s&platform=android";


    public static void getVersion(final Context context){
        PackageInfo packageInfo = VersionUtils.getPackageInfo(context);
        // Without package info, no request is sent.
        if(packageInfo == null)return;
        int versionCode = packageInfo.versionCode;
        
            String packageName;
            try {
                // URL encoding leaves letters, digits, dots and underscores unchanged, so a
                // typical package name passes through as is.
                packageName = URLEncoder.encode(packageInfo.packageName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                packageName = packageInfo.packageName;
                e.printStackTrace();
            }
            Log.e("param",packageName);
            Log.i("param",packageName);
            // Both placeholders are %s; the int versionCode prints as its decimal text, so a
            // versionCode of 12 gives version=12.
            String url = String.format(URL_VERSION_INFO, packageName, versionCode);

            DefaultHttpProperty httpProperty = new DefaultHttpProperty(context, url);
            // The raw DefaultCallBack hands onSuccess an Object, hence the cast below; progress
            // updates go to its empty handler.
            HttpManager.getInstance(httpProperty).execute(VersionModel.class, new DefaultCallBack() {

                @Override
                public void onSuccess(int id, Object o) {
                    if (o != null) {
                        VersionModel resultVersion = (VersionModel) o;
                        // Only a status of "success" (any case) is stored. writeVersionInfo ignores
                        // null data.
                        if ("success".equalsIgnoreCase(resultVersion.getStatus())) {
                            VersionModel version = resultVersion.getData();
                            if (version != null) {
                                VersionInfoKeeper.writeVersionInfo(context, version);
                            }
                            VersionInfoKeeper.writeVersionInfo(context, version);
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            });

    }
}
