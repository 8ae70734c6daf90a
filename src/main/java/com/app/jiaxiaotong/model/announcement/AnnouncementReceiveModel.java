/*
 * Announcement receiver entry that doubles as its own response: responseData lists top-level
 * entries, and each entry may hold child receivers, forming a tree of any depth.
 */
package com.app.jiaxiaotong.model.announcement;

import com.app.jiaxiaotong.model.BaseModel;

import java.util.List;

public class AnnouncementReceiveModel extends BaseModel {
	private List<AnnouncementReceiveModel> responseData;

	private String uid;
	private String cn;
	/**
	 * Exposed as getClassName and setClassName rather than under its field name.
	 */
	private String classDesc;
	/**
	 * Child entries of the same type, null until set.
	 */
	private List<AnnouncementReceiveModel> receivers;

	/**
	 * Stays false when never set.
	 */
	private boolean ifAllFamily;

	public List<AnnouncementReceiveModel> getData() {
		return responseData;
	}

	public void setData(List<AnnouncementReceiveModel> responseData) {
		this.responseData = responseData;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public List<AnnouncementReceiveModel> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<AnnouncementReceiveModel> receivers) {
		this.receivers = receivers;
	}

	public String getClassName() {
		return classDesc;
	}

	public void setClassName(String classDesc) {
		this.classDesc = classDesc;
	}

	public boolean isIfAllFamily() {
		return ifAllFamily;
	}

	public void setIfAllFamily(boolean ifAllFamily) {
		this.ifAllFamily = ifAllFamily;
	}
}
