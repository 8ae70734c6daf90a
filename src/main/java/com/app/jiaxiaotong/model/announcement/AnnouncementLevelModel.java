/*
 * One choice of announcement level: an AnnouncementEnum that is fixed at construction, and a
 * checked flag that setChecked can change later. It is Serializable along with the enum it holds.
 */
package com.app.jiaxiaotong.model.announcement;

import com.app.jiaxiaotong.data.announcement.AnnouncementEnum;

import java.io.Serializable;

/**
 * 公告级别选项
 */
public class AnnouncementLevelModel implements Serializable {
	private AnnouncementEnum levelEnum;
	private boolean checked;

	public AnnouncementLevelModel(AnnouncementEnum levelEnum, boolean checked) {
		this.levelEnum = levelEnum;
		this.checked = checked;
	}

	public AnnouncementEnum getLevelEnum() {
		return levelEnum;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
