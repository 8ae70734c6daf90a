/*
 * Abstract CallBack that ignores progress updates and leaves success and error to subclasses.
 */
package com.obraro.common.callback;

public abstract class DefaultCallBack<T> implements CallBack<T> {
    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean done) {

    }
}
