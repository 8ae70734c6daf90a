/*
 * Response wrapping a single SchoolModel in responseData, read and replaced through getData and
 * setData.
 */
package com.app.jiaxiaotong.model.announcement;

import com.app.jiaxiaotong.model.BaseModel;
import com.app.jiaxiaotong.model.school.SchoolModel;

public class SchoolResultModel extends BaseModel {
    private SchoolModel responseData;

    public SchoolModel getData() {
        return responseData;
    }

    public void setData(SchoolModel responseData) {
        this.responseData = responseData;
    }
}
