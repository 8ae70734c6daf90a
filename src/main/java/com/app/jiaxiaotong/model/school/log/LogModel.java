/*
 * A class log as parsed: title, HTML content, digest, type and visibility keys, uploader and
 * creation time. dailyType and authority have setters, so they can be changed after parsing; every
 * other field is read-only.
 */
package com.app.jiaxiaotong.model.school.log;

import java.io.Serializable;

/**
 * 班级日志
 */
public class LogModel implements Serializable {
    private String id;
    private String title;
    // HTML
    private String content;
    /**
     * Kept apart from content; nothing here derives it from the HTML.
     */
    private String digest;
    // a ClassLogTypeEnum key
    private String dailyType;
    // who may see, a ClassSeeJournalEnum key
    private String authority;
    private String uploaderName;
    // epoch milliseconds
    private long createDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDigest() {
        return digest;
    }

    public String getDailyType() {
        return dailyType;
    }

    public void setDailyType(String dailyType) {
        this.dailyType = dailyType;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public long getCreateDate() {
        return createDate;
    }
}
