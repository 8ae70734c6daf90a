package com.app.jiaxiaotong.data.school;

/**
 * 班级相册、班级日志谁可以看枚举
 */
public enum ClassSeeJournalEnum {
	OTHER_ALL("all","所有人可见"),

	OTHER_TEACHER("teacher","仅老师可见"),

	OTHER_FAMILY("family","仅老师和家长可见");

	private ClassSeeJournalEnum(String key, String value){
		this.key = key;
		this.value = value;
	}

	private String key;
	private String value;

	/**
	 * Finds the label for a key, ignoring case; a null or unknown key gives null.
	 */
	public static String getValue(String key){
		for(ClassSeeJournalEnum c : ClassSeeJournalEnum.values()){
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
