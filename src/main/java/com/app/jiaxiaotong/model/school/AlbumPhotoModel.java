/*
 * One album photo with its id, upload time and description, all strings. submitDate must be parsed
 * to a long before it is formatted.
 */
package com.app.jiaxiaotong.model.school;

import java.io.Serializable;

/**
 * 相册照片
 */
public class AlbumPhotoModel implements Serializable {
    private String photoId;
    // 上传时间, epoch milliseconds
    private String submitDate;
    private String photoDescribe;

    public String getPhotoId() {
        return photoId;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public String getPhotoDescribe() {
        return photoDescribe;
    }
}
