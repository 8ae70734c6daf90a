/*
 * Contract for request results: onSuccess gets an id and the parsed value, onError gets a code and
 * a message, and progress updates are inherited.
 */
package com.obraro.common.callback;

import com.obraro.common.http.ProgressListener;

public interface CallBack<T> extends ProgressListener {

    /**
     * 成功获取数据
     */
    void onSuccess(int id, T t);

    /**
     * 失败获取数据
     *
     * @param errCode
     * @param errMsg
     */
    void onError(int errCode, String errMsg);

}
