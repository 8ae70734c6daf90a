/*
 * Response whose responseData is a list of AnnouncementObjectModel, read and replaced whole
 * through getData and setData.
 */
package com.app.jiaxiaotong.model.announcement;

import com.app.jiaxiaotong.model.BaseModel;

import java.util.List;

public class AnnouncementObjectResultModel extends BaseModel {

    private List<AnnouncementObjectModel> responseData;

    public List<AnnouncementObjectModel> getData() {
        return responseData;
    }

    public void setData(List<AnnouncementObjectModel> announcementObjectModels) {
        this.responseData = announcementObjectModels;
    }
}
