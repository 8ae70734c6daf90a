/*
 * Hosts the announcement list. The layout gives a container, a new AnnouncementParentFragment is
 * added to it on create, and each onStart asks that fragment to show cached announcements or load
 * them.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.fragment.announcement.AnnouncementFragment;
import com.app.jiaxiaotong.fragment.announcement.AnnouncementParentFragment;
import com.obraro.common.widget.BaseActionBar;

public class AnnouncementListActivity extends BaseActivity {
	private AnnouncementFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is made and added anew below, so none is restored from saved state.
		super.onCreate(null);
		init();
		initView();
		initFragment();
	}

	protected void init() {
		setContentView(R.layout.activity_announcement_list);
	}

	protected void initView() {
		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);

		if (mTitleBar != null) {
			mTitleBar.setBackClick();
		}

		mTitleBar.setTitle(getString(R.string.announcement));
	}

	private void initFragment() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// The fragment is kept in the field so that onStart can reach it.
		if (fragment == null) {
			fragment = new AnnouncementParentFragment();
		}
		transaction.add(R.id.announcement_content, fragment);
		transaction.commit();
	}

	@Override
	protected void onStart() {
		// This runs before super.onStart on every start; if the fragment is not yet attached,
		// nothing is done here. Cached data is redrawn without a new request.
		if (fragment.isAdded()) {
			if (fragment.getAnnouncements() != null) {
				fragment.showAdapter();
			}
			else {
				fragment.initData();
			}
		}
		super.onStart();
	}
}
