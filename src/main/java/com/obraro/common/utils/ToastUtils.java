/*
 * Static helpers that show a short toast from a plain string or a string resource id, and cancel a
 * toast the caller already holds.
 */
package com.obraro.common.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Toast 显示工具类
 */
public class ToastUtils {

	public static void show(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, @StringRes int stringID) {
		Toast.makeText(context, stringID, Toast.LENGTH_SHORT).show();
	}

	public static void hide(Toast toast) {
		toast.cancel();
	}

}
