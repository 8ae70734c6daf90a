/*
 * An address book contact, also used for a teacher's classes through classOu and cn; an answer
 * carries the list in responseData. headerTxt is the only field with a setter, so the grouping
 * letter can be filled in after parsing.
 */
package com.app.jiaxiaotong.model;

import java.util.List;

/**
 * 通讯录联系人（老师的班级列表也用此模型：classOu、cn）
 */
public class ContactModel extends BaseModel {

	private String uid;
	private String cn;
	/**
	 * 头像名，头像地址为 header/%s
	 */
	private String header;
	/**
	 * 分组字母
	 */
	private String headerTxt;
	private String classOu;

	private List<ContactModel> responseData;

	public String getUid() {
		return uid;
	}

	public String getCn() {
		return cn;
	}

	public String getHeader() {
		return header;
	}

	public String getHeaderTxt() {
		return headerTxt;
	}

	public void setHeaderTxt(String headerTxt) {
		this.headerTxt = headerTxt;
	}

	public String getClassOu() {
		return classOu;
	}

	public List<ContactModel> getData() {
		return responseData;
	}
}
