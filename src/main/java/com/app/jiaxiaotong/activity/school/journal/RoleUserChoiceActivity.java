/*
 * Reuses the authorization manager as a selection step: checkboxes are on, the lists come from the
 * intent instead of the server, and confirm moves on to AuthChoiceActivity only if some user is
 * checked. When that screen returns RESULT_OK, this one passes RESULT_OK back and closes.
 */
package com.app.jiaxiaotong.activity.school.journal;

import android.content.Intent;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.school.journal.AuthUserResultModel;

public class RoleUserChoiceActivity extends AuthManagerActivity {

	private final int REQUEST_AUTH_CHOICE = 0x002;

	@Override
	protected void init() {
		super.init();
		isShowCheckBox = true;
		mAuthUserResult = (AuthUserResultModel) getIntent()
				.getSerializableExtra("model_list");
	}

	@Override
	protected void initView() {
		super.initView();
		mTitleBar.setRightText(getString(R.string.confirm));
	}

	@Override
	protected void initData() {
		// The base onStart still calls this once; the lists are already present, so no request is
		// made.
		if (mAuthUserResult != null) {
			showData(R.id.student_radio);
		}
	}

	@Override
	protected void goRoleUserChoice() {
		if (!isCheckedUser()) {
			showToast(getString(R.string.empty_choice_users));
			return;
		}
		Intent intent = new Intent(this, AuthChoiceActivity.class);
		intent.putExtra("model_list", mAuthUserResult);
		intent.putExtra("model", mChoiceClass);
		startActivityForResult(intent, REQUEST_AUTH_CHOICE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The grant has already succeeded, so the result is passed on and the manager screen
		// reloads.
		if (requestCode == REQUEST_AUTH_CHOICE && resultCode == RESULT_OK) {
			// user update
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
