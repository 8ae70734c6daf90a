/*
 * Gives every controller one helper that runs a request through HttpManager and relays progress,
 * error and success to the caller's callback. Each relay happens only when that callback is
 * non-null.
 */
package com.app.jiaxiaotong.controller;

import android.text.TextUtils;

import com.app.jiaxiaotong.model.BaseModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.http.HttpManager;
import com.obraro.common.http.property.BaseProperty;

public class Controller {

    /**
     * property carries the URL, headers and method, and mClass is the model type that the raw
     * result is parsed into.
     */
    protected static <T> void execute(final BaseProperty property, final Class<T> mClass,final CallBack callBack) {

        HttpManager.getInstance(property).execute(mClass, new CallBack<Object>() {

            @Override
            public void onProgress(long progress, long total, boolean done) {
                if (callBack != null) {
                    callBack.onProgress(progress, total, done);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }

            @Override
            public void onSuccess(int responseCode, Object obj) {
                BaseModel model = (BaseModel) obj;
                // the payload arrives as a raw string and is parsed into the requested model
                if (model != null&&!TextUtils.isEmpty(model.getResult())) {
                    // When the model is null or its result is empty, this step is skipped, and the
                    // unparsed model (or null) is passed on unchanged. So a callback can receive a
                    // BaseModel that is not an instance of mClass.
                    model = (BaseModel) model.parseResult(mClass);
                }
                if (callBack != null) {
                    callBack.onSuccess(responseCode, model);
                }
            }
        });
    }
}
