/*
 * Moves progress reports onto the main thread. onProgress may be called on any thread; it packs
 * the three values into a ProgressModel and posts it to a handler bound to the main looper. That
 * handler unpacks the model and calls the subclass's onUIProgress there.
 */
package com.obraro.common.http.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obraro.common.http.ProgressListener;

import java.lang.ref.WeakReference;

public abstract class UIProgressListener implements ProgressListener {

    /**
     * 跟新进度
     */
    private static final int UPDATE = 0x02;

    /**
     * Bound to the main looper, so onUIProgress runs on the UI thread whichever thread reported
     * progress.
     */
    private final Handler mHandler = new UIHandle(Looper.getMainLooper(), this);

    @Override
    public void onProgress(long current, long contentLength, boolean done) {
        // Message.obtain reuses a pooled message instead of allocating one per update.
        Message message = Message.obtain();
        message.obj = new ProgressModel(current, contentLength, done);
        message.what = UPDATE;
        mHandler.sendMessage(message);
    }

    public abstract void onUIProgress(long current, long contentLength,
                                      boolean done);

    private static class UIHandle extends Handler {

        /**
         * The weak reference lets the listener be collected while messages are still queued;
         * updates that arrive after that are dropped.
         */
        private final WeakReference<UIProgressListener> mUiProgressListenerWeakReference;

        public UIHandle(Looper looper, UIProgressListener uiProgressListener) {
            super(looper);
            this.mUiProgressListenerWeakReference = new WeakReference<>(uiProgressListener);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    UIProgressListener uiProgressListener = mUiProgressListenerWeakReference.get();
                    if (uiProgressListener != null) {
                        ProgressModel progressModel = (ProgressModel) msg.obj;
                        uiProgressListener.onUIProgress(progressModel.getCurrent(),
                                progressModel.getContentLength(),
                                progressModel.isDone());
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
