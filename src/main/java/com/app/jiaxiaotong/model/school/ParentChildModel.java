/*
 * Login information of a student, holding only the name cn, read-only.
 */
package com.app.jiaxiaotong.model.school;

import java.io.Serializable;

/**
 * 学生登录信息
 */
public class ParentChildModel implements Serializable {
	private String cn;

	public String getCn() {
		return cn;
	}
}
