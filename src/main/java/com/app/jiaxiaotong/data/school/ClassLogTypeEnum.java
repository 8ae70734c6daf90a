package com.app.jiaxiaotong.data.school;

/**
 * 班级日志类型枚举
 */
public enum ClassLogTypeEnum {
	CLASS_ACTIVITY("classActivity","班级活动"),

	STUDY("study","学习园地"),

	NOTICE("notice","班级通知"),

	OTHER("other","其他");

	private ClassLogTypeEnum(String key, String value){
		this.key = key;
		this.value = value;
	}

	private String key;
	private String value;

	/**
	 * Finds the label for a key, ignoring case; a null or unknown key gives null.
	 */
	public static String getValue(String key){
		for(ClassLogTypeEnum c : ClassLogTypeEnum.values()){
			if(c.getKey().equalsIgnoreCase(key)){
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
