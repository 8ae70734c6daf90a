/*
 * Keeps one shared instance that runs requests through a BaseProperty. getInstance creates the
 * instance once, then replaces its property on every call. execute hands the callback and result
 * class to that property and calls its execute.
 */
package com.obraro.common.http;

import com.obraro.common.callback.CallBack;
import com.obraro.common.http.property.BaseProperty;

public class HttpManager {

    private static HttpManager mInstance;

    private BaseProperty mProperty;

    public void setProperty(BaseProperty mProperty) {
        this.mProperty = mProperty;
    }

    private HttpManager() {
    }

    public static HttpManager getInstance(BaseProperty property) {
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager();
                }
            }
        }
        mInstance.setProperty(property);
        return mInstance;
    }

    public <T> void execute(Class<T> mclass, CallBack callBack) {
        // The property is only set through getInstance or setProperty, so a null property here
        // throws NullPointerException before anything is sent.
        if (mProperty == null) {
            throw new NullPointerException("HttpProperty is null , this can not be null");
        }
        mProperty.setCallBack(callBack);
        mProperty.setClass(mclass);
        mProperty.execute();
    }
}
