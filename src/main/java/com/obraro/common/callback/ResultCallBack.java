/*
 * Raw-typed CallBack whose error and progress handlers do nothing, so subclasses implement only
 * onSuccess.
 */
package com.obraro.common.callback;

/**
 * 网络请求回馈回掉
 *
 */
public abstract class ResultCallBack implements CallBack {

    @Override
    public void onError(int errCode, String errMsg) {

    }

    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean done) {

    }

}
