/*
 * Keeps a head-image signature in its own shared-preferences file. Writing sets it to the current
 * time in milliseconds, and ImageLoadHead passes the value to Glide, so each rewrite makes head
 * images cached earlier miss.
 */
package com.obraro.common.image;

import android.content.Context;

import com.obraro.common.utils.sharedpreferences.StoreShareValue;

public class ImageInfoKeeper {
    /**
     * 加载头像的签名Key
     */
    private static final String SIGNATURE = "signature";
    /**
     * SP文件名称
     */
    private static final String PREFERENCES_NAME = "image_info_keeper";

    /**
     * 记录头像更新的标识【出于缓存考虑,用来清除上一次缓存】
     *
     * @param context
     */
    public static void writeHeadSignature(Context context) {
        String signature = System.currentTimeMillis() + "";
        StoreShareValue.putString(SIGNATURE, signature, context, PREFERENCES_NAME);
    }

    /**
     * 读取头像更新的标识【出于缓存考虑,用来清除上一次缓存】
     *
     * @param context
     */
    public static String readHeadSignature(Context context) {
        // Returns an empty string until writeHeadSignature has run once.
        return StoreShareValue.getString(SIGNATURE, "", context, PREFERENCES_NAME);
    }

}
