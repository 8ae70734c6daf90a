/*
 * Paged announcement response that nests itself: responseData holds another instance whose
 * pageRecordList carries the announcements.
 */
package com.app.jiaxiaotong.model.announcement;

import com.app.jiaxiaotong.model.school.PageModel;

import java.util.List;

public class AnnouncementListResultModel extends PageModel {
    private AnnouncementListResultModel responseData;

    public AnnouncementListResultModel getData() {
        return responseData;
    }

    public void setData(AnnouncementListResultModel responseData) {
        this.responseData = responseData;
    }

    /**
     * pageRecordList : AnnouncementModel
     */

    private List<AnnouncementModel> pageRecordList;

    /**
     * Returns only the list of the instance it is called on, so on the outer wrapper go through
     * getData first.
     */
    public List<AnnouncementModel> getAnnouncements() {
        return pageRecordList;
    }

    public void setAnnouncements(List<AnnouncementModel> announcements) {
        this.pageRecordList = announcements;
    }

}
