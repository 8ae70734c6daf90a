package com.obraro.common.http.okhttp;

/**
 * One progress report: bytes so far, total length and whether it is done.
 */
public class ProgressModel {

    private long current;
    private long contentLength;
    private boolean done;

    public ProgressModel(long current, long contentLength, boolean done) {
        this.current = current;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrent() {
        return current;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
