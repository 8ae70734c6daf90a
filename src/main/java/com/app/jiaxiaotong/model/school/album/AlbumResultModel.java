/*
 * Holds one page of albums from a paged response. responseData nests another instance of this
 * class that carries its own album list. getCurrentPage and getTotalPage only forward to the page
 * number and page count inherited from PageModel.
 */
package com.app.jiaxiaotong.model.school.album;

import com.app.jiaxiaotong.model.school.AlbumModel;
import com.app.jiaxiaotong.model.school.PageModel;

import java.util.List;

public class AlbumResultModel extends PageModel{
    private AlbumResultModel responseData;
    /**
     * The list is returned by getAlbums exactly as stored. It stays null until setAlbums is
     * called.
     */
    private List<AlbumModel> pageRecordList;

    public AlbumResultModel getData() {
        return responseData;
    }

    public void setData(AlbumResultModel responseData) {
        this.responseData = responseData;
    }

    public List<AlbumModel> getAlbums() {
        return pageRecordList;
    }

    public void setAlbums(List<AlbumModel> pageRecordList) {
        this.pageRecordList = pageRecordList;
    }

    @Override
    public int getCurrentPage() {
        return getPageNo();
    }

    /**
     * Forwards to the inherited getTotalPages(), so the two names always report the same count.
     */
    @Override
    public int getTotalPage() {
        return getTotalPages();
    }
}
