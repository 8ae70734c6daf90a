/*
 * Template for paged class lists. onCreate loads the stored user, then calls init, initView,
 * setListView and initData in that order. setListView needs mListView from initView; if it is
 * null, listeners and the adapter are skipped. Refresh sets pageNo to 1 and load-more adds one,
 * and both reload through initData.
 */
package com.app.jiaxiaotong.activity.school;

import android.os.Bundle;
import android.widget.AdapterView;

import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.XListViewActivity;
import com.app.jiaxiaotong.model.UserModel;
import com.app.jiaxiaotong.model.school.ClassModel;

public abstract class ClassXListViewActivity extends XListViewActivity implements AdapterView.OnItemClickListener {

	protected UserModel mUser;

	protected ClassModel mChoiceClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUser = UserInfoKeeper.readUserInfo(this);
		init();
		initView();
		// Runs after initView so mListView is bound; load-more starts off and showAdapter builds
		// the adapter before any data arrives.
		setListView();
		initData();
	}

	protected void setListView() {
		if (mListView != null) {
			mListView.setXListViewListener(this);
			mListView.setPullLoadEnable(false);
			mListView.setOnItemClickListener(this);
			showAdapter();
		}
	}

	protected abstract void init();

	protected abstract void initData();

	protected abstract void showAdapter();

	/**
	 * One-based page of the list to fetch next; subclasses read and reset it around their
	 * requests.
	 */
	protected int pageNo = 1;

	@Override
	public void onRefresh() {
		pageNo = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		pageNo = pageNo + 1;
		// Example: on page 2, load-more sets pageNo to 3 before initData runs, and initData must
		// roll it back itself if the load fails.
		initData();
	}
}
