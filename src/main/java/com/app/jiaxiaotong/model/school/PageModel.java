package com.app.jiaxiaotong.model.school;

import com.app.jiaxiaotong.model.BaseModel;

/**
 * The paging fields of a page answer; the page's records are on the subclasses.
 */
public class PageModel extends BaseModel {
    private int pageNo;
    private int totalPages;
    private int currentPage;
    private int totalPage;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
