/*
 * Shared key names for request parameters and for extras passed between components. Sender and
 * reader use the same constant, so a key spelled differently on one side cannot slip in.
 */
package com.app.jiaxiaotong.data;

public interface DataConfig {
    /**
     * Request parameter names, with some fixed values kept beside their key, such as GRANT_TYPE
     * with GRANT_TYPE_VALUE and SYSTEM_NAME with SYSTEM_NAME_ANDROID.
     */
    interface ParamConfig {
        String GRANT_TYPE = "grant_type";
        String GRANT_TYPE_VALUE = "password";
        String PAGE_NO = "pageNo";
        String PAGE_SIZE = "pageSize";
        String SYSTEM_PASSWORD = "systemPassword";
        String SYSTEM_NAME = "systemName";
        String SYSTEM_NAME_ANDROID = "onecard-android";
        String SYSTEM_PASSWORD_VALUE = "SYSTEM_PASSWORD_PLACEHOLDER";
        String CODE = "code";
        String PHONE = "phone";
        String MOBILE = "mobile";
        String BASE_64 = "base64";
        String JPG = "jpg";
        String PNG = "png";
        String ANDROID = "android";
        String UID = "uid";
        String CLASS_OU = "classOu";
        String TOKEN = "token";
        String TYPE = "type";
    }

    String URL = "url";
    String MODEL = "model";
    String MODEL_LIST = "model_list";
    String POSITION = "position";
    String DEL = "del";
    /**
     * Type values for class dynamics. Note that DYNAMIC_TYPE_IMAGE carries "album".
     */
    String DYNAMIC_TYPE_DAILY = "daily";
    String DYNAMIC_TYPE_IMAGE = "album";


}
