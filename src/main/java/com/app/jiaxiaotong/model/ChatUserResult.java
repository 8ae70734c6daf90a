/*
 * Response wrapping one UserModel in responseData, exposed through getDetail and setDetail.
 */
package com.app.jiaxiaotong.model;

public class ChatUserResult extends BaseModel {
	private UserModel responseData;

	public UserModel getDetail() {
		return responseData;
	}

	public void setDetail(UserModel detail) {
		this.responseData = detail;
	}
	
	
}
