/*
 * A class album as parsed. The same class also wraps the answer to creating an album, whose
 * responseData holds the stored album and is read through getData. Setters cover the fields an
 * edit can change, while id and classOu stay as received.
 */
package com.app.jiaxiaotong.model.school;

import com.app.jiaxiaotong.model.BaseModel;

import java.io.Serializable;

/**
 * 班级相册; also the answer of creating an album, whose responseData is the stored album.
 */
public class AlbumModel extends BaseModel implements Serializable {
    /**
     * Set only in an answer that wraps an album; a plain album leaves it null.
     */
    private AlbumModel responseData;
    private String id;
    private String name;
    private String describe;
    // 谁可以看, a ClassSeeJournalEnum key
    private String role;
    // photoId of the cover
    private String cover;
    /**
     * Kept as a string as received; nothing here counts photos.
     */
    private String size;
    /**
     * Has no setter, so the class an album belongs to stays as parsed.
     */
    private String classOu;

    public AlbumModel getData() {
        return responseData;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getClassOu() {
        return classOu;
    }
}
