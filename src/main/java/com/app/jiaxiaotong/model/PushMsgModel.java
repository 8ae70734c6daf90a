/*
 * Offline-message model holding three read flags that all start true, plus clockin, announcement
 * and selective-course strings and a uid. Its responseData nests another PushMsgModel.
 */
package com.app.jiaxiaotong.model;

/**
 * 离线消息
 */
public class PushMsgModel extends BaseModel {
	/**
	 * 班级圈消息是否已读，默认为true
	 */
	private boolean isReadClockin = true;
	/**
	 * 公告消息中是否已读，默认为true
	 */
	private boolean isReadAnnouncement = true;
    /**
     * 选课消息是否已读，默认为true（已读）
     */
    private boolean isReadElective = true;

	public boolean isReadClockin() {
		return isReadClockin;
	}

	public void setReadClockin(boolean readClockin) {
		isReadClockin = readClockin;
	}

	public boolean isReadAnnouncement() {
		return isReadAnnouncement;
	}

	public void setReadAnnouncement(boolean readAnnouncement) {
		isReadAnnouncement = readAnnouncement;
	}

	/**
	 * Nothing here derives the read flags from these strings, so each flag stays true until its
	 * own setter changes it.
	 */
	private String clockin;
	private String announcement;
	private String uid;
    private String selectiveCourse;
	/**
	 * Nested payload of the same type, exposed as getDetails and setDetails; its own flags also
	 * start true.
	 */
	private PushMsgModel responseData;

	public String getClockin() {
		return clockin;
	}

	public void setClockin(String clockin) {
		this.clockin = clockin;
	}

	public String getAnnouncement() {
		return announcement;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public PushMsgModel getDetails() {
		return responseData;
	}

	public void setDetails(PushMsgModel details) {
		this.responseData = details;
	}

    public String getSelectiveCourse() {
        return selectiveCourse;
    }

    public void setSelectiveCourse(String selectiveCourse) {
        this.selectiveCourse = selectiveCourse;
    }

    public boolean isReadElective() {
        return isReadElective;
    }

    public void setReadElective(boolean readElective) {
        isReadElective = readElective;
    }
}
