/*
 * Detail screen for a sent announcement that adds its receiver list below the inherited detail
 * view. init reads the announcement from the "model" extra, and initData adds a receiver request
 * to the inherited setup. Every outcome of that request ends in setView, which scrolls back to the
 * top and hides the list hint when there are no receivers.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.adapter.announcement.AnnouncementStudentAdapter;
import com.app.jiaxiaotong.controller.announcement.AnnouncementController;
import com.app.jiaxiaotong.model.announcement.AnnouncementModel;
import com.app.jiaxiaotong.model.announcement.AnnouncementReceiveModel;
import com.obraro.common.callback.DefaultCallBack;

import java.util.List;

public class AnnouncementSendDetailActivity extends AnnouncementDetailActivity {

    private ListView teacherStudentList;
    private AnnouncementStudentAdapter adapter;
    private List<AnnouncementReceiveModel> announcementReceives;
    private ScrollView detailScroll;
    private TextView receiveListHintText;

    @Override
    protected void init() {
        // The announcement is read before the layout is set, so the inherited setup can use it; a
        // missing extra leaves it null.
        mAnnouncement = (AnnouncementModel) getIntent().getSerializableExtra("model");
        setContentView(R.layout.activity_announcement_send_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        teacherStudentList = (ListView) findViewById(R.id.teacher_student_list);
        detailScroll = (ScrollView) findViewById(R.id.detail_scroll);
        receiveListHintText = (TextView) findViewById(R.id.receive_list_hint_text);
    }

    @Override
    protected void initData() {
        super.initData();
        getReceiveObject();
    }

    private void getReceiveObject() {
        // With no announcement no request is made, so the list and setView are never touched.
        if (mAnnouncement != null) {
            AnnouncementController.getReceiveName(this, mAnnouncement.getId(), new DefaultCallBack() {

                @Override
                public void onError(int code, String msg) {
                    // Errors, a null result and a non-success status all fall back to setView with
                    // the receivers already held, which are null on the first load.
                    setView();
                }

                @Override
                public void onSuccess(int code, Object result) {
                    if (result != null) {
                        AnnouncementReceiveModel resultModel = (AnnouncementReceiveModel) result;
                        if ("success".equalsIgnoreCase(resultModel.getStatus())) {
                            announcementReceives = resultModel.getData();
                            showAdapter();
                        } else {
                            setView();
                        }
                    } else {
                        setView();
                    }
                }
            });
        }
    }

    @Override
    protected void setData() {
        super.setData();
    }

    private void showAdapter() {
        if (adapter == null) {
            // The adapter is built on the first successful load and refreshed in place after that.
            adapter = new AnnouncementStudentAdapter(this, announcementReceives);
            teacherStudentList.setAdapter(adapter);
        } else {
            adapter.setObjects(announcementReceives);
            adapter.notifyDataSetChanged();
        }
        setView();
    }

    private void setView() {
        detailScroll.smoothScrollTo(0, 0);
        // The hint is only hidden here, for a null or empty list; nothing in this class shows it
        // again.
        if (announcementReceives == null || announcementReceives.size() == 0) {
            receiveListHintText.setVisibility(View.GONE);
        }
    }
}
