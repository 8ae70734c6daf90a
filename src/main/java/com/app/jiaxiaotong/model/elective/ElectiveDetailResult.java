/*
 * Response wrapping one ElectiveModel as responseData, read and replaced through getData and
 * setData.
 */
package com.app.jiaxiaotong.model.elective;

import com.app.jiaxiaotong.model.BaseModel;

public class ElectiveDetailResult extends BaseModel {
    private ElectiveModel responseData;

    public ElectiveModel getData() {
        return responseData;
    }

    public void setData(ElectiveModel responseData) {
        this.responseData = responseData;
    }
}
