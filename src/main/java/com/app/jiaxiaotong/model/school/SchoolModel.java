package com.app.jiaxiaotong.model.school;

import java.io.Serializable;

public class SchoolModel implements Serializable {
	private String ou;
	private String cn;

	public String getOu() {
		return ou;
	}

	public void setOu(String ou) {
		this.ou = ou;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}
}
