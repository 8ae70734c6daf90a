/*
 * A parent's child, with uid and cn; an answer holds the list of children in responseData.
 */
package com.app.jiaxiaotong.model;

import java.util.List;

/**
 * 家长的孩子
 */
public class ChildModel extends BaseModel {

	private String uid;
	private String cn;

	private List<ChildModel> responseData;

	public String getUid() {
		return uid;
	}

	public String getCn() {
		return cn;
	}

	public List<ChildModel> getData() {
		return responseData;
	}
}
