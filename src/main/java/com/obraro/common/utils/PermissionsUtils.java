/*
 * Checks the storage, camera and call-phone permissions. When one is missing and the context is an
 * Activity, it asks for it with a fixed request code. Each check returns whether the permission is
 * granted now. On false, a request may be pending, and its answer arrives in the Activity's
 * onRequestPermissionsResult with the matching code. Storage is judged by WRITE_EXTERNAL_STORAGE
 * alone, though the request asks for read and write together.
 */
package com.obraro.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 配置权限文件,true有权限,false没权限
 */
public class PermissionsUtils {

    // 较大读写权限
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    //摄像头
    public static final int REQUEST_EXTERNAL_CAMERA = 2;
    //打电话权限
    public static final int REQUEST_EXTERNAL_CALL_PHONE = 3;

    /**
     * Both permissions are requested together under REQUEST_EXTERNAL_STORAGE, and the result
     * arrays list them in this order.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };

    private static String[] PERMISSIONS_CALL_PHONE = {
            Manifest.permission.CALL_PHONE
    };


    /**
     * 检查文件保存权限
     *
     * @param context
     */
    public static boolean isVerifyStoragePermissions(Context context) {
        boolean fag = true;
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            fag = false;
            // A non-Activity context cannot show the request dialog, so the method only returns
            // false and the caller has to request another way.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions(
                        (Activity) context,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        }
        return fag;
    }

    /**
     * 检查摄像头权限
     *
     * @param context
     * @return
     */
    public static boolean verifyCameraPermissions(Context context) {
        boolean fag = true;
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            fag = false;
            if (context instanceof Activity) {
                // Same steps as the storage check, using the camera array and request code 2.
                ActivityCompat.requestPermissions(
                        (Activity) context,
                        PERMISSIONS_CAMERA,
                        REQUEST_EXTERNAL_CAMERA
                );
            }
        }
        return fag;
    }

    /**
     * 检查打电话权限
     *
     * @param context
     * @return
     */
    public static boolean verifyPhonePermissions(Context context) {
        boolean fag = true;
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            fag = false;
            if (context instanceof Activity) {
                // Request code 3 lets the result handler tell this call-phone request apart from
                // the other two.
                ActivityCompat.requestPermissions(
                        (Activity) context,
                        PERMISSIONS_CALL_PHONE,
                        REQUEST_EXTERNAL_CALL_PHONE
                );
            }
        }
        return fag;
    }

}
