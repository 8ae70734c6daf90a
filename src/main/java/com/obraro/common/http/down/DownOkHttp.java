/*
 * Downloads a response body into a file. It reuses OkHttpUtils for building and enqueuing the
 * request but replaces onResponse. Instead of JSON parsing, it streams the body to
 * filePath/fileName and reports the resulting File as the success result. setFileName and
 * setFilePath must be called before execute.
 */
package com.obraro.common.http.down;

import com.obraro.common.http.OkHttpUtils;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownOkHttp extends OkHttpUtils {

    private String fileName;
    private String filePath;

    @Override
    public void onResponse(Response response) throws IOException {

        InputStream is = null;
        // The body is copied in chunks of DEFAULT_BYTE_LENGTH (2048) bytes, so the file is never
        // held whole in memory.
        byte[] buf = new byte[DEFAULT_BYTE_LENGTH];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // Like OkHttpUtils, any status other than 200 is an error, and nothing is written.
            if (response.code() != 200) {
                sendError(response.code(), response.message());
                return;
            }

            // With a null filePath, File resolves fileName against the current working directory.
            File file = new File(filePath, fileName);
            if (!file.exists())file.createNewFile();

            // Opening without append truncates an existing file, so a repeated download overwrites
            // it and does not extend it.
            fos = new FileOutputStream(file);
            // When download progress is on, each read here goes through the wrapped body and
            // drives the throttled onProgress updates.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // The File object itself is the result, so a CallBack<File> receives the saved file.
            sendSuccess(SUCCESS, file);
        } catch (IOException e) {
            // Only IOExceptions are caught. Write or read failures are reported as ERROR_EXCEPTION
            // with the message, and whatever was written stays on disk.
            sendError(ERROR_EXCEPTION, e.getMessage());
        } finally {
            // Both streams are closed even after an error or an early return. An IOException from
            // close is thrown out of onResponse and is not sent to the callback.
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    public static final int DEFAULT_BYTE_LENGTH = 2048;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
