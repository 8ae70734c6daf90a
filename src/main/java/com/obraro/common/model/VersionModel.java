/*
 * One type serves both the update-check answer and its payload. The outer object carries the
 * shared answer fields plus responseData, and the nested object carries appid, version, platform,
 * url and desc.
 */
package com.obraro.common.model;

/**
 * The newest release of an app: the answer of the update check carries it in responseData.
 */
public class VersionModel extends ObraroModel {

    private VersionModel responseData;
    private String appid;
    private String version;
    private String platform;
    private String url;
    private String desc;

    /**
     * Returns the nested responseData object, which stays null until it is filled.
     */
    public VersionModel getData() {
        return responseData;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
