/*
 * Teacher variant of the object picker: it tags the screen with identity "teacher" and, after the
 * inherited data setup, requests the teacher objects of the logged-in user, with this screen as
 * callback.
 */
package com.app.jiaxiaotong.activity.announcement;

import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.controller.announcement.AnnouncementController;

public class AnnouncementObjectTeacherActivity extends AnnouncementObjectActivity {

    @Override
    protected void initData() {
        super.initData();
        AnnouncementController.getAnnouncementTeacherObject(this, UserInfoKeeper.readUserInfo(this).getUid(), this);
    }

    @Override
    protected void init() {
        super.init();
        identity = "teacher";
    }
}
