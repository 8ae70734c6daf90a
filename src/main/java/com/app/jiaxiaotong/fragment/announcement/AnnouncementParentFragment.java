/*
 * Requests one page of parent announcements for the stored user's uid and the current pageNo, with
 * this fragment receiving the result, and shows the header spinner on each request.
 */
package com.app.jiaxiaotong.fragment.announcement;

import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.controller.announcement.AnnouncementController;

public class AnnouncementParentFragment extends AnnouncementFragment {

    @Override
    public void initData() {
        if (isAdded()) {
            mListView.showHeadRefresh();
            AnnouncementController.getParentAnnouncements(getActivity(),
                    UserInfoKeeper.readUserInfo(getActivity()).getUid(), String.valueOf(pageNo), this);
        }
    }
}
