/*
 * Base screen for choosing who receives an announcement. initData shows a loading dialog, and
 * subclasses send the request with this activity as callback. onSuccess stores the list, rebinds
 * the adapter and shows the empty or fail layout when nothing came back. confirm gathers the
 * checked entries from the adapter, and finish turns them into the result together with identity,
 * which subclasses fill in.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.DataLoadFailActivity;
import com.app.jiaxiaotong.adapter.announcement.AnnouncementObjectAdapter;
import com.app.jiaxiaotong.model.announcement.AnnouncementObjectModel;
import com.app.jiaxiaotong.model.announcement.AnnouncementObjectResultModel;
import com.obraro.common.widget.BaseActionBar;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AnnouncementObjectActivity extends DataLoadFailActivity {
	protected AnnouncementObjectAdapter adapter;
	protected ExpandableListView mListView;
	protected List<AnnouncementObjectModel> mAnnouncementObjects;
	/**
	 * Set only by a successful confirm; finish returns data only when it is true.
	 */
	protected boolean isConfirm;
	protected Map<String, String> checkUids;
	protected String identity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
		initData();
	}

	protected void init() {
		setContentView(R.layout.activity_announcement_object);
	}

	protected void initView() {
		super.initView();

		mListView = (ExpandableListView) findViewById(R.id.announcement_object_list);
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

	protected void initData() {
		// Only the dialog is shown here; subclasses call this first and then send their request,
		// whose callbacks close it.
		showLoadDialog();
	}

	protected void showAdapter() {
		if (adapter == null) {
			adapter = new AnnouncementObjectAdapter(this, mAnnouncementObjects);
			mListView.setAdapter(adapter);
		}
		else {
			adapter.setAnnouncementObjects(mAnnouncementObjects);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finish() {
		setResult();
		super.finish();
	}

	protected void setResult() {
		// Pressing back without confirming leaves isConfirm false, so no result is set and the
		// caller sees RESULT_CANCELED.
		if (checkUids != null && checkUids.size() != 0) {
			if (isConfirm) {
				if (checkUids.size() != 0) {
					Intent intent = new Intent();
					// The cast needs the adapter's map to be Serializable at runtime.
					intent.putExtra("model_list", (Serializable) checkUids);
					intent.putExtra("identity", identity);
					// Hook for subclasses to add extras before the result is set; it is empty
					// here.
					setResult(intent);
					setResult(RESULT_OK, intent);
				}
			}
		}
	}

	protected void setResult(Intent intent) {}

	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		dismissLoadDialog();
	}

	@Override
	public String initDataLoadingErrorDes() {
		return this.getString(R.string.loading_error_data);
	}

	@Override
	public String initDataLoadingEmptyDes() {
		return getString(R.string.empty_announcement_send_object);
	}

	@Override
	public void showDataLoadingFailLayout() {
		if (mAnnouncementObjects == null || mAnnouncementObjects.size() == 0) {
			dataLoadingFailLayout.setVisibility(View.VISIBLE);
		}
		else {
			dataLoadingFailLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(int method, Object object) {
		if (object != null) {
			AnnouncementObjectResultModel model = (AnnouncementObjectResultModel) object;

			// A status other than "success", or a null list, keeps the previous list.
			if ("success".equalsIgnoreCase(model.getStatus())) {
				List<AnnouncementObjectModel> lsit = model.getData();

				if (lsit != null) {
					mAnnouncementObjects = lsit;
					showAdapter();
				}
			}
		}

		// This runs whether or not the reply was usable, so an empty or missing list shows the
		// layout with the empty text.
		String emptyText = initDataLoadingEmptyDes();
		if (TextUtils.isEmpty(emptyText)) {
			emptyText = getString(R.string.empty_announcement_send_object);
		}
		setDataLoadingFailText(emptyText);
		showDataLoadingFailLayout();

		dismissLoadDialog();
	}

	@Override
	public void onProgress(long currentSize, long totalSize, boolean done) {

	}

	@Override
	public void onRefreshData() {
		initData();
	}

	protected void confirm() {
		// No adapter means nothing has loaded yet, so there is nothing to pick.
		if (adapter == null) {
			showToast(getString(R.string.empty_choice_announcement_object));
		}
		else {
			checkUids = adapter.getCheckUids();
			// An empty selection shows a toast and keeps the screen open.
			if (checkUids.size() == 0) {
				showToast(getString(R.string.empty_choice_announcement_object));
			}
			else {
				isConfirm = true;
				finish();
			}
		}
	}
}
