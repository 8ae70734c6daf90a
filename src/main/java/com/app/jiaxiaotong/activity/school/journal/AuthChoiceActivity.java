/*
 * Lets the user pick which album and journal permissions to grant to the users already checked on
 * the previous screen, then sends that grant to the server. onCreate reads the class and the user
 * lists from the intent, builds one selectable row per ClassAlbumJournalEnum constant, and binds
 * the rows to the list. The title bar's confirm button runs addAuth, which joins the checked uids
 * and checked permission names into comma-separated strings and calls JournalController.addAuth. A
 * "success" status sets isUpdate and finishes, and the overridden finish turns that flag into
 * RESULT_OK for the caller.
 */
package com.app.jiaxiaotong.activity.school.journal;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassBaseActivity;
import com.app.jiaxiaotong.adapter.school.journal.AuthAdapter;
import com.app.jiaxiaotong.controller.school.JournalController;
import com.app.jiaxiaotong.data.school.ClassAlbumJournalEnum;
import com.app.jiaxiaotong.model.BaseModel;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.app.jiaxiaotong.model.school.journal.AlbumJournalModel;
import com.app.jiaxiaotong.model.school.journal.AuthUserModel;
import com.app.jiaxiaotong.model.school.journal.AuthUserResultModel;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.widget.BaseActionBar;

import java.util.ArrayList;
import java.util.List;

public class AuthChoiceActivity extends ClassBaseActivity implements
		View.OnClickListener {

	private ListView mListView;

	private AuthAdapter adapter;

	/**
	 * One model per enum constant, in declaration order; addAuth reads their checked flags back.
	 */
	private List<AlbumJournalModel> albumJournals;

	/**
	 * Set only after the server accepts the grant; setResult reads it when the screen closes.
	 */
	private boolean isUpdate;

	/**
	 * Comes from the "model_list" extra; the checked flags on its student, teacher and family
	 * users decide who receives the grant.
	 */
	protected AuthUserResultModel mAuthUserResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
		showAdapter();
	}

	private void init() {
		setContentView(R.layout.activity_choice_auth);
		// Kept in the inherited field so addAuth can send this class's getClassOu value.
		mChoiceClass = (ClassModel) getIntent().getSerializableExtra("model");
		mAuthUserResult = (AuthUserResultModel) getIntent()
				.getSerializableExtra("model_list");
		if (albumJournals == null) {
			albumJournals = new ArrayList<AlbumJournalModel>();
		}
		ClassAlbumJournalEnum[] classAlbumJournalEnums = ClassAlbumJournalEnum
				.values();
		for (ClassAlbumJournalEnum classAlbumJournalEnum : classAlbumJournalEnums) {
			AlbumJournalModel albumJournalModel = new AlbumJournalModel();
			// The name holds the enum key, and addAuth sends that key, not the value, to the
			// server.
			albumJournalModel.setName(classAlbumJournalEnum.getKey());
			albumJournalModel.setValue(classAlbumJournalEnum.getValue());
			albumJournals.add(albumJournalModel);
		}
	}

	protected void initView() {
		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
		mListView = (ListView) findViewById(R.id.auth_list);
		mTitleBar.setTitle(getString(R.string.authorize));
		mTitleBar.setRightShow();
		mTitleBar.setRightText(getString(R.string.confirm));
		mTitleBar.setRightClick(this);
		mTitleBar.setBackClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_sure_tv:
			addAuth();
			break;
		default:
			break;
		}
	}

	/**
	 * onCreate calls this once, so it builds the adapter; a later call would swap in the list and
	 * refresh it instead.
	 */
	private void showAdapter() {
		if (adapter == null) {
			adapter = new AuthAdapter(this, albumJournals);
			mListView.setAdapter(adapter);
		} else {
			adapter.setObjects(albumJournals);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The loading dialog opened here is closed in every callback branch. Users are scanned as
	 * students, then teachers, then families. For example, checked uids 11 and 12 with one checked
	 * permission key A send "11,12" and "A".
	 */
	private void addAuth() {
		showLoadDialog(getString(R.string.authing));
		StringBuilder authUserBuilders = new StringBuilder();
		List<AuthUserModel> authUsers = new ArrayList<AuthUserModel>();
		authUsers.addAll(mAuthUserResult.getStudents());
		authUsers.addAll(mAuthUserResult.getTeachers());
		authUsers.addAll(mAuthUserResult.getFamilys());
		for (AuthUserModel authUser : authUsers) {
			if (authUser.isChecked()) {
				// A comma goes only before the second and later entries, so there is none at
				// either end; with nothing checked the string stays empty.
				if (authUserBuilders.length() > 0) {
					authUserBuilders.append(",");
				}
				authUserBuilders.append(authUser.getUid());
			}
		}
		StringBuilder authBuilders = new StringBuilder();
		for (AlbumJournalModel albumJournal : albumJournals) {
			if (albumJournal.isChecked()) {
				if (authBuilders.length() > 0) {
					authBuilders.append(",");
				}
				authBuilders.append(albumJournal.getName());
			}
		}
		JournalController.addAuth(this, mChoiceClass.getClassOu(),
				authUserBuilders.toString(), authBuilders.toString(),
				new DefaultCallBack() {
					@Override
					public void onError(int code, String msg) {
						showToast(getString(R.string.fail_auth));
						dismissLoadDialog();
					}

					@Override
					public void onSuccess(int code, Object result) {
						// The result is read as a BaseModel, and only a status equal to "success"
						// in any letter case counts as done; null or any other status shows the
						// failure toast.
						if (result != null) {
							if ("success"
									.equalsIgnoreCase(((BaseModel) result)
											.getStatus())) {
								showToast(getString(R.string.success_auth));
								isUpdate = true;
								// finish runs the override below, which reports RESULT_OK because
								// isUpdate is now true.
								finish();
							} else {
								showToast(getString(R.string.fail_auth));
							}
						} else {
							showToast(getString(R.string.fail_auth));
						}
						dismissLoadDialog();
					}
				});
	}

	/**
	 * The result is set before super.finish so that it reaches the caller; without a successful
	 * grant nothing is set and the caller receives the default cancelled result.
	 */
	@Override
	public void finish() {
		setResult();
		super.finish();
	}

	private void setResult() {
		if (isUpdate) {
			setResult(RESULT_OK);
		}
	}

}
