/*
 * Compares the running Android API level with fixed thresholds: JELLY_BEAN is level 16 and M is
 * level 23, as the method names say.
 */
package com.obraro.common.utils;

import android.os.Build;

/**
 * APP和SDK通用的工具
 */
public class SDKUtils {

    /**
     * 当前版本是否是4.1以上版本。
     *
     * @return
     */
    public static boolean isSDK16() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 当前版本是否是6.0以上版本。
     *
     * @return
     */
    public static boolean isSDK23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
