/*
 * Gives one log's delete and edit actions. A delete is confirmed in a dialog and then sent to the
 * server. On success the screen closes with a delete flag. An edit opens EditLogActivity, and a
 * model it returns replaces mLog and closes this screen. Every finish, including a plain back
 * press, returns RESULT_OK with the current model, which is why the detail screen treats any OK
 * result as an update.
 */
package com.app.jiaxiaotong.activity.school.competence;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassBaseActivity;
import com.app.jiaxiaotong.controller.school.LogController;
import com.app.jiaxiaotong.model.BaseModel;
import com.app.jiaxiaotong.model.school.log.LogModel;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.dialog.ConfirmAlertDialog;
import com.obraro.common.widget.BaseActionBar;

public class LogSettingActivity extends ClassBaseActivity implements View.OnClickListener {

	private TextView delLogText, editLogText;

	private LogModel mLog;

	/**
	 * Built on first use and reused on later taps.
	 */
	private ConfirmAlertDialog delDialog;

	private final int REQUEST_EDIT_LOG = 1;

	private boolean isDel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_setting);
		mLog = (LogModel) getIntent().getSerializableExtra("model");
		initView();
	}

	@Override
	protected void initView() {

		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
		delLogText = (TextView) findViewById(R.id.del_log);
		editLogText = (TextView) findViewById(R.id.edit_log);

		mTitleBar.setBackClick();
		mTitleBar.setTitle(getString(R.string.log_setting));

		delLogText.setOnClickListener(this);
		editLogText.setOnClickListener(this);
	}

	private void del() {
		// mLog must have come in the "model" extra, since its id is read here without a check.
		LogController.delLog(this, mLog.getId(), mUser.getUid(), new DefaultCallBack() {

			@Override
			public void onError(int code, String msg) {

				showToast(getString(R.string.del_fail));
			}

			@Override
			public void onSuccess(int code, Object result) {

				if (result != null) {
					// Only a status of "success", in any letter case, counts; anything else shows
					// the failure toast.
					if ("success".equalsIgnoreCase(((BaseModel) result).getStatus())) {
						showToast(getString(R.string.del_success));
						// Set before finish() so setResult adds the "del" extra.
						isDel = true;
						finish();
					} else {
						showToast(getString(R.string.del_fail));
					}
				} else {
					showToast(getString(R.string.del_fail));
				}
			}
		});
	}

	private void showDelDialog() {
		if (delDialog == null) {
			delDialog = new ConfirmAlertDialog(this);
			delDialog.setNaviText(getString(R.string.cancel));
			delDialog.setPostText(getString(R.string.delete));
			delDialog.setTitle(getString(R.string.del_confirm));
			delDialog.setContent(getString(R.string.is_del_confirm_this_log));
			delDialog.setPostClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					del();
				}
			});
		}
		delDialog.show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_EDIT_LOG && resultCode == RESULT_OK) {
			if (data != null) {
				LogModel resultLog = (LogModel) data.getSerializableExtra("model");
				// A null model keeps this screen open, so the user can try again.
				if (resultLog != null) {
					mLog = resultLog;
					finish();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.del_log) {
			showDelDialog();
		} else if (id == R.id.edit_log) {
			goEditLog();
		}
	}
	
	@Override
	public void finish() {
		setResult();
		super.finish();
	}
	
	/**
	 * Unlike the other screens this sets RESULT_OK with no condition, so backing out without
	 * changes also reports OK with the unchanged model.
	 */
	private void setResult(){
		Intent intent = new Intent();
		intent.putExtra("model", mLog);
		if (isDel) {
			intent.putExtra("del", isDel);
		}
		setResult(RESULT_OK, intent);
	}

	private void goEditLog() {
		Intent intent = new Intent(this, EditLogActivity.class);
		intent.putExtra("model", mLog);
		startActivityForResult(intent, REQUEST_EDIT_LOG);
	}

}
