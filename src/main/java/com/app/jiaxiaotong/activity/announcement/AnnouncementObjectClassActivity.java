/*
 * Chooses recipients by class: it loads the class list for the current user and tags the result
 * with identity "family".
 */
package com.app.jiaxiaotong.activity.announcement;

import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.controller.announcement.AnnouncementController;

public class AnnouncementObjectClassActivity extends AnnouncementObjectActivity {
	@Override
	protected void initData() {
		super.initData();
		AnnouncementController.getAnnouncementClassObject(this,
				UserInfoKeeper.readUserInfo(this).getUid(), this);
	}

	@Override
	protected void init() {
		super.init();
		identity = "family";
	}
}
