/*
 * Maps server keys for announcement level and read state to Chinese display labels in one enum.
 */
package com.app.jiaxiaotong.data.announcement;

/**
 * 公告级别、已读状态枚举
 */
public enum AnnouncementEnum {
	GENERAL("general", "普通"),

	EMERGENCY("emergency", "紧急"),

	READ_Y("Y", "已读"),

	READ_N("N", "未读");

	private AnnouncementEnum(String key, String value) {
		this.key = key;
		this.value = value;
	}

	private String key;
	private String value;

	public static String getValue(String key) {
		for (AnnouncementEnum c : AnnouncementEnum.values()) {
			// Case is ignored, so "y" finds READ_Y. A null or unknown key matches nothing and
			// gives null.
			if (c.getKey().equalsIgnoreCase(key)) {
				return c.getValue();
			}
		}
		return null;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
