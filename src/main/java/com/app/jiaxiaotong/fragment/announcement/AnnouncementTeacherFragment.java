/*
 * Requests the current page of the teacher's announcements for the stored user's uid, reporting to
 * the shared success and error handlers; nothing is requested while detached.
 */
package com.app.jiaxiaotong.fragment.announcement;

import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.controller.announcement.AnnouncementController;

public class AnnouncementTeacherFragment extends AnnouncementFragment {

    @Override
    public void initData() {
        if (isAdded()) {
            AnnouncementController.getTeacherAnnouncements(getActivity(),
                    UserInfoKeeper.readUserInfo(getActivity()).getUid(), String.valueOf(pageNo), this);
        }
    }
}
