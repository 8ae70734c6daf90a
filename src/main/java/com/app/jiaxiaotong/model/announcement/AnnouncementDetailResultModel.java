/*
 * Response wrapping one AnnouncementModel; the getter is named geteData while the setter is
 * setData.
 */
package com.app.jiaxiaotong.model.announcement;

import com.app.jiaxiaotong.model.BaseModel;

public class AnnouncementDetailResultModel extends BaseModel {
	private AnnouncementModel responseData;

	public AnnouncementModel geteData() {
		return responseData;
	}

	public void setData(AnnouncementModel responseData) {
		this.responseData = responseData;
	}

}
