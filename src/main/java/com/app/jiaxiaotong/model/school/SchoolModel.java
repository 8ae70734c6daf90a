/*
 * A school identified only by its ou string, read-only and Serializable.
 */
package com.app.jiaxiaotong.model.school;

import java.io.Serializable;

public class SchoolModel implements Serializable {
	private String ou;

	public String getOu() {
		return ou;
	}
}
