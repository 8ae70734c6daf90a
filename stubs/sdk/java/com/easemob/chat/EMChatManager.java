/*
 * Stand-in for the IM SDK's chat manager (the IM service, a sign-in service, can't be had here).
 * The sign-in is accepted without a chat server, and logout has nothing to end; files are fetched
 * over plain HTTP.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        // userName and password are ignored and onSuccess runs at once on the calling thread, so a
        // wrong password never gives onError as it does with the SDK's real sign-in.
        callBack.onSuccess();
    }

    public void logout() {
    }

    public void loadAllConversations() {
    }

    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
                             final EMCallBack callBack) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (connection.getResponseCode() != 200) {
                        callBack.onError(connection.getResponseCode(), connection.getResponseMessage());
                        return;
                    }
                    int total = connection.getContentLength();
                    File file = new File(localPath);
                    file.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            callBack.onProgress((int) (done * 100 / total), null);
                        }
                    }
                    out.close();
                    in.close();
                    callBack.onSuccess();
                } catch (Exception e) {
                    callBack.onError(-1, e.getMessage());
                }
            }
        }).start();
    }
}
