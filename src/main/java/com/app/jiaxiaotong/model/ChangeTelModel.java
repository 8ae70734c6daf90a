/*
 * Response whose boolean responseData is read and written through isData and setData.
 */
package com.app.jiaxiaotong.model;

public class ChangeTelModel extends BaseModel {
	private boolean responseData;

	public boolean isData() {
		return responseData;
	}

	public void setData(boolean result) {
		this.responseData = result;
	}

}
