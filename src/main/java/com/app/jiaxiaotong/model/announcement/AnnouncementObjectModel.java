/*
 * A group of possible announcement recipients with its name, its groupType and its users, which
 * getData returns. Each AnnouncementUser carries uid, cn and a check flag.
 */
package com.app.jiaxiaotong.model.announcement;

import java.io.Serializable;
import java.util.List;

/**
 * 公告可选对象分组：班级、教师或教师的群组
 */
public class AnnouncementObjectModel implements Serializable {
	private String name;
	private String groupType;
	private List<AnnouncementUser> users;

	public String getName() {
		return name;
	}

	public String getGroupType() {
		return groupType;
	}

	public List<AnnouncementUser> getData() {
		return users;
	}

	/**
	 * A recipient; check records whether it is chosen, and setCheck is its only mutator.
	 */
	public static class AnnouncementUser implements Serializable {
		private String uid;
		private String cn;
		private boolean check;

		public String getUid() {
			return uid;
		}

		public String getCn() {
			return cn;
		}

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}
	}
}
