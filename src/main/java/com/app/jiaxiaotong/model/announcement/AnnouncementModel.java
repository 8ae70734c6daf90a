/*
 * An announcement as parsed, with every field a string, including createTime and the read flag
 * isCurrUserRead. Only isCurrUserRead has a setter, so the read state can be changed locally while
 * the other fields stay as received.
 */
package com.app.jiaxiaotong.model.announcement;

import java.io.Serializable;

/**
 * 公告
 */
public class AnnouncementModel implements Serializable {
	private String id;
	private String title;
	private String content;
	private String createTime;
	private String sender;
	private String type;
	private String isCurrUserRead;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSender() {
		return sender;
	}

	public String getType() {
		return type;
	}

	public String getIsCurrUserRead() {
		return isCurrUserRead;
	}

	public void setIsCurrUserRead(String isCurrUserRead) {
		this.isCurrUserRead = isCurrUserRead;
	}
}
