/*
 * Keeps one shared downloader. Every getInstance call builds a new DownOkHttp with download
 * progress turned on. down then gives it the callback, URL, file name and target directory, and
 * starts the request, so down must follow getInstance.
 */
package com.obraro.common.http;

import com.obraro.common.callback.CallBack;
import com.obraro.common.http.down.DownOkHttp;

import java.io.File;

public class DownManager {

    private static DownManager mInstance;

    private DownOkHttp downOkHttp;

    private DownManager() {
        if (downOkHttp == null) {

        }
    }

    public static DownManager getInstance() {

        if (mInstance == null) {

            synchronized (DownManager.class) {

                if (mInstance == null) {

                    mInstance = new DownManager();
                }
            }
        }
        // This runs on every call, not only the first. Each caller therefore gets a fresh
        // DownOkHttp, and any callback or paths set by an earlier caller are dropped.
        mInstance.init();
        return mInstance;
    }

    private void init() {
        downOkHttp = new DownOkHttp();
        downOkHttp.setDownProgress(true);
    }

    public void down(String url, String fileName, String filePath, CallBack<File> callBack) {
        downOkHttp.setCallback(callBack);
        downOkHttp.setUrl(url);
        downOkHttp.setFileName(fileName);
        downOkHttp.setFilePath(filePath);
        downOkHttp.execute();
    }
}
