package com.obraro.common.db.dao;

/**
 * One row of the offline cache: the request key and the answer's JSON.
 */
public class CacheModel {

    private int id;
    private String url;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
