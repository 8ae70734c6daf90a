/*
 * Wraps a single LogModel as responseData, exposed through getData and setData, on top of the
 * common BaseModel fields.
 */
package com.app.jiaxiaotong.model.school.log;

import com.app.jiaxiaotong.model.BaseModel;

public class LogDetailResultModel extends BaseModel {
    private LogModel responseData;

    public LogModel getData() {
        return responseData;
    }

    public void setData(LogModel responseData) {
        this.responseData = responseData;
    }
}
