/*
 * Lists announcements the teacher has sent. It fetches pages with a separate request, draws them
 * with a send-list adapter and opens a send detail screen on tap. Rows have no delete menu, and a
 * tap marks nothing as read.
 */
package com.app.jiaxiaotong.fragment.announcement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.announcement.AnnouncementSendDetailActivity;
import com.app.jiaxiaotong.adapter.announcement.AnnouncementSendAdapter;
import com.app.jiaxiaotong.controller.announcement.AnnouncementController;
import com.app.jiaxiaotong.model.announcement.AnnouncementModel;

public class AnnouncementTeacherSendFragment extends AnnouncementFragment {

    @Override
    public void initData() {
        if (isAdded()) {
            AnnouncementController.getTeacherSendAnnouncements(getActivity(),
                    UserInfoKeeper.readUserInfo(getActivity()).getUid(), String.valueOf(pageNo), this);
        }
    }

    /**
     * Left empty so rows get no swipe menu and a swipe never reaches delAnnouncement.
     */
    @Override
    protected void setSwipeMenu() {

    }

    @Override
    public void showAdapter() {
        if (adapter == null) {
            adapter = new AnnouncementSendAdapter(getActivity(), mAnnouncements);
            mListView.setAdapter(adapter);
        } else {
            adapter.setObjects(mAnnouncements);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike the inherited handler, this does not mark the model read or redraw the list.
     */
    @Override
    public void onItemClick(AdapterView<?> view, View v, int position, long id) {
        if (id != -1) {
            AnnouncementModel announcement = mAnnouncements.get((int) id);
            Intent intent = new Intent(getActivity(), AnnouncementSendDetailActivity.class);
            intent.putExtra("model", announcement);
            startActivity(intent);
        }
    }
}
