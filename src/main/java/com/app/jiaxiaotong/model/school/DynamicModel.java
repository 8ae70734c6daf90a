package com.app.jiaxiaotong.model.school;

import java.util.List;

/**
 * 班级动态: a class log ("daily") or an album upload ("album").
 */
public class DynamicModel {
    // the log's id for a "daily", the album's id for an "album"
    private String id;
    private String sourceType;
    private String createTime;
    private String operator;
    private String operatorName;
    private String title;
    private String content;
    private List<AlbumPhotoModel> albumPhotos;

    public String getId() {
        return id;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<AlbumPhotoModel> getAlbumPhotos() {
        return albumPhotos;
    }
}
