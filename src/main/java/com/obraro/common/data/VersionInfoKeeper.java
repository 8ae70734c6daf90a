/*
 * Stores the app id, version, platform, URL and description of one VersionModel as strings in the
 * version_info SharedPreferences file, reads them back into a new VersionModel, and clears them.
 * VersionController writes here after a successful update check, and readers get empty strings for
 * any key never written.
 */
package com.obraro.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obraro.common.model.VersionModel;

public class VersionInfoKeeper {
    private String id;
    private String desc;
    private long create_date;
    private String platform;
    private String version;
    private String appid;
    private String url;
    private static final String PREFERENCES_NAME = "version_info";
    private static final String APP_ID = "app_id";
    private static final String DES = "desc";
    private static final String URL = "url";
    private static final String VERSION = "version";
    private static final String PLAT_FORM = "platform";


    /**
     * A null context or model writes nothing; commit saves synchronously on the calling thread.
     */
    public static void writeVersionInfo(Context context, VersionModel versionInfo){
        if(context == null || versionInfo == null)
            return;
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(APP_ID, versionInfo.getAppid());
        editor.putString(VERSION, versionInfo.getVersion());
        editor.putString(PLAT_FORM, versionInfo.getPlatform());
        editor.putString(URL, versionInfo.getUrl());
        editor.putString(DES, versionInfo.getDesc());
        editor.commit();
    }

    public static VersionModel readVersionInfo( Context context) {
        if(context == null)
            return null;
        // A new model is returned even when nothing is stored, with each of the five fields
        // defaulting to an empty string.
        VersionModel info = new VersionModel();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
        info.setAppid(pref.getString(APP_ID,""));
        info.setDesc(pref.getString(DES,""));
        info.setUrl(pref.getString(URL,""));
        info.setVersion(pref.getString(VERSION,""));
        info.setPlatform(pref.getString(PLAT_FORM,""));
        return info;
    }

    public static void clearInfo(Context context) {
        if(context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Removes every key in this file, so a later read returns empty strings.
            editor.clear();
            editor.commit();
        }
    }
}
