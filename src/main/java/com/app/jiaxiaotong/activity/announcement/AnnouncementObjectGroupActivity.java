/*
 * Chooses recipients by group in two steps: a plain list of groups, then a child screen for the
 * members of the tapped group. The child's selection comes back through onActivityResult, which
 * stores it and finishes, so the base finish logic returns it together with the group type
 * recorded at the tap.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.adapter.announcement.AnnouncementObjectGroupAdapter;
import com.app.jiaxiaotong.controller.announcement.AnnouncementController;
import com.app.jiaxiaotong.model.announcement.AnnouncementObjectModel;
import com.obraro.common.widget.BaseActionBar;

import java.io.Serializable;
import java.util.Map;

public class AnnouncementObjectGroupActivity extends AnnouncementObjectActivity
		implements AdapterView.OnItemClickListener {
	private static final int REQUEST_GROUP_CHILD = 1;

	/**
	 * These hide the base fields of the same name; code in this class uses them, while methods
	 * inherited from the base read the base fields.
	 */
	protected ListView mListView;
	protected AnnouncementObjectGroupAdapter adapter;

	@Override
	protected void init() {
		// super.init is not called, so only this layout is set.
		setContentView(R.layout.activity_announcement_object_group);
	}

	@Override
	protected void initData() {
		super.initData();
		
		AnnouncementController.getAnnouncementGroupObject(this,
				UserInfoKeeper.readUserInfo(this).getUid(), this);
	}

	@Override
	protected void initView() {
		// Binds the load-fail layout and its tap-to-retry here instead of through super.initView;
		// a tap hides the layout and reloads.
		dataLoadingFailLayout = (LinearLayout) findViewById(R.id.data_loading_fail_layout);
		dataLoadingFailText = (TextView) findViewById(R.id.data_loading_fail_hint);

		if (dataLoadingFailLayout != null) {
			dataLoadingFailLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dataLoadingFailLayout.setVisibility(View.GONE);
					onRefreshData();
				}
			});
		}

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
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void showAdapter() {
		if (adapter == null) {
			adapter = new AnnouncementObjectGroupAdapter(this,
					mAnnouncementObjects);
			mListView.setAdapter(adapter);
		}
		else {
			adapter.setObjects(mAnnouncementObjects);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows with id -1 are skipped.
		if (id != -1) {
			AnnouncementObjectModel model = mAnnouncementObjects.get(position);
			// Identity is recorded before leaving, so it is still set when the child's result
			// arrives.
			identity = model.getGroupType();
			Intent intent = new Intent(this, AnnouncementObjectGroupChildActivity.class);
			intent.putExtra("model_list", (Serializable) model.getData());
			this.startActivityForResult(intent, REQUEST_GROUP_CHILD);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_GROUP_CHILD) {
			if (data != null) {
				// The map from the child replaces checkUids; finish then returns it only if it is
				// non-empty.
				checkUids = (Map<String, String>) data.getSerializableExtra("model_list");
				isConfirm = true;
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void setResult(Intent intent) {}
}
