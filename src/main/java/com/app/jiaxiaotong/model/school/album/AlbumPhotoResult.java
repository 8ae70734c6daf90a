/*
 * Holds one page of album photos from a paged response. The nested responseData field has this
 * same type, so the photo list and page fields can be read one level down through getData(). The
 * two page overrides forward to page getters inherited from PageModel.
 */
package com.app.jiaxiaotong.model.school.album;

import com.app.jiaxiaotong.model.school.AlbumPhotoModel;
import com.app.jiaxiaotong.model.school.PageModel;

import java.util.List;

public class AlbumPhotoResult extends PageModel{
    /**
     * The same class is nested, so an instance can hold both the wrapper and the payload. Its
     * fields are separate from this object's own fields.
     */
    private AlbumPhotoResult responseData;
    private List<AlbumPhotoModel> pageRecordList;

    public AlbumPhotoResult getData() {
        return responseData;
    }

    public void setData(AlbumPhotoResult responseData) {
        this.responseData = responseData;
    }

    public List<AlbumPhotoModel> getAlbumPhotos() {
        return pageRecordList;
    }

    public void setAlbumPhotos(List<AlbumPhotoModel> pageRecordList) {
        this.pageRecordList = pageRecordList;
    }

    /**
     * Adapts the PageModel page accessor to the inherited getPageNo(). Nothing is computed here.
     */
    @Override
    public int getCurrentPage() {
        return getPageNo();
    }

    @Override
    public int getTotalPage() {
        return getTotalPages();
    }
}
