/*
 * Receives transfer progress: bytes transferred so far, the total length, and whether the transfer
 * has finished.
 */
package com.obraro.common.http;

public interface ProgressListener {
    void onProgress(long readLength, long contentLength, boolean done);
}
