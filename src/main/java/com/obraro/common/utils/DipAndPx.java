/*
 * Converts between dp, sp and pixels using the display's density and scaledDensity, rounding to
 * the nearest int by adding 0.5 before truncating. With a null context the input is only
 * truncated.
 */
package com.obraro.common.utils;

import android.content.Context;

/**
 * 屏幕单位转换
 */
public class DipAndPx {

    /**
     * dip转换成px
     */
    public static int dip2px(Context context, float dpValue) {
        if (context == null) {
            return (int) dpValue;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.625 is 26.25; adding 0.5 gives 26.75, which truncates to 26.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转换成 dip或dp
     */
    public static int px2dip(Context context, float pxValue) {
        if (context == null) {
            return (int) pxValue;
        }
        //获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * sp转换成px
     */
    public static int sp2px(Context context, float dpValue) {
        if (context == null) {
            return (int) dpValue;
        }
        // scaledDensity also includes the user's font-size setting, so sp results change with it.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转换成sp
     */
    public static int px2sp(Context context, float pxValue) {
        if (context == null) {
            return (int) pxValue;
        }
        //获取当前手机的字体缩放密度
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }
}
