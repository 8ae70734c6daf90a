/*
 * Abstract callback with success and error hooks for subclasses to implement.
 */
package com.obraro.common.http.okhttp;

import android.os.Handler;

public abstract class UICallBack {
    private Handler handler;

    public abstract void onScuess();

    public abstract void onError();
}
