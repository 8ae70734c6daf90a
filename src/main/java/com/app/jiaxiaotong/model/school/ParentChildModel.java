package com.app.jiaxiaotong.model.school;

import java.io.Serializable;

/**
 * 学生登录信息
 */
public class ParentChildModel implements Serializable {
	private String uid;
	private String cn;

	public String getUid() {
		return uid;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}
}
