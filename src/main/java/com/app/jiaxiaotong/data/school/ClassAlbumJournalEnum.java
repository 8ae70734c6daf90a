/*
 * Pairs each class-album and class-journal action code with its Chinese display label, and offers
 * case-insensitive lookups from code to label and from label back to code.
 */
package com.app.jiaxiaotong.data.school;

/**
 * 佳校通-班级相册、班级日志枚举
 * 
 *
 */
public enum ClassAlbumJournalEnum {
	UPDATE_DAILY("updateDaily","日志管理"),
	
	ADD_DAILY("addDaily","发日志"),
	
	UPDATE_ALBUM("updateAlbum","相册管理"),
	
	ADD_ALBUM("addAlbum","发照片");
	
	private ClassAlbumJournalEnum(String key, String value){
		this.key = key;
		this.value = value;
	}
	
	private String key;
	private String value;
	
	/**
	 * Scans the constants in declaration order and compares codes ignoring case, so "ADDALBUM"
	 * returns 发照片; a null or unmatched key returns null.
	 */
	public static String getValue(String key){
		for(ClassAlbumJournalEnum c : ClassAlbumJournalEnum.values()){
			if(c.getKey().equalsIgnoreCase(key)){
				return c.getValue();
			}
		}
		return null;
	}
	
	/**
	 * Reverse of getValue: matches the label ignoring case and returns null when no label matches.
	 */
	public static String getKey(String value){
		for(ClassAlbumJournalEnum c : ClassAlbumJournalEnum.values()){
			if(c.getValue().equalsIgnoreCase(value)){
				return c.getKey();
			}
		}
		return null;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
