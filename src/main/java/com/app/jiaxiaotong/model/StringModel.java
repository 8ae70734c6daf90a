/*
 * Response carrying a single string payload in responseData through getData and setData.
 */
package com.app.jiaxiaotong.model;

public class StringModel extends BaseModel {
	private String responseData;

	public String getData() {
		return responseData;
	}

	public void setData(String result) {
		this.responseData = result;
	}

}
