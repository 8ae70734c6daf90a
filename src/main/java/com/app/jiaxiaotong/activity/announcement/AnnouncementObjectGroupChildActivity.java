/*
 * Shows a list of users passed in by the opening screen and lets the user tick some before
 * confirming. onCreate runs init, initData, initView and showAdapter in that order. The layout
 * must be set before views are looked up, and the list must be read and the list view found before
 * the adapter is built. The title bar's confirm button keeps the screen open until at least one
 * uid is checked.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.adapter.announcement.AnnouncementGroupChildAdapter;
import com.app.jiaxiaotong.model.announcement.AnnouncementObjectModel;
import com.obraro.common.widget.BaseActionBar;

import java.util.List;

public class AnnouncementObjectGroupChildActivity extends AnnouncementObjectActivity {

    protected ListView mListView;
    protected List<AnnouncementObjectModel.AnnouncementUser> mAnnouncementUsers;
    private AnnouncementGroupChildAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initData();
        initView();
        showAdapter();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_announcement_object_group);
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.announcement_object_list);
        mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
        mTitleBar.setBackClick();
        mTitleBar.setTitle(getString(R.string.choice_announcement_object));
        mTitleBar.setRightShow();
        mTitleBar.setRightText(getString(R.string.confirm));
        mTitleBar.setRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        mListView = (ListView) findViewById(R.id.announcement_object_list);
        mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
        mTitleBar.setBackClick();
        mTitleBar.setTitle(getString(R.string.choice_announcement_object));
        mTitleBar.setRightShow();
        mTitleBar.setRightText(getString(R.string.confirm));
        mTitleBar.setRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // The cast is unchecked, so an extra holding a list of another element type would only
        // fail when its items are used.
        mAnnouncementUsers = (List<AnnouncementObjectModel.AnnouncementUser>) getIntent().getSerializableExtra("model_list");
    }

    @Override
    protected void showAdapter() {
        // The first call builds and attaches the adapter; later calls reuse it and push the
        // current list, so repeated calls never stack adapters.
        if (adapter == null) {
            adapter = new AnnouncementGroupChildAdapter(this, mAnnouncementUsers);
            mListView.setAdapter(adapter);
        } else {
            adapter.setObjects(mAnnouncementUsers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void confirm() {
        // With no adapter, or nothing checked, a toast asks for a choice and the screen stays
        // open. Otherwise the checked uids go into the inherited checkUids, and isConfirm is set
        // before finish so it is already true when the screen closes.
        if (adapter == null) {
            showToast(getString(R.string.empty_choice_announcement_object));
        } else {
            checkUids = adapter.getCheckUids();
            if (checkUids.size() == 0) {
                showToast(getString(R.string.empty_choice_announcement_object));
            } else {
                isConfirm = true;
                finish();
            }
        }
    }
}
