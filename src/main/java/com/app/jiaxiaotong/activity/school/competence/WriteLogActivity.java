/*
 * Creates a new log for the class passed in as "model". mLog is never set on entry, so the base
 * form starts with the default role and no type. submit posts through addLog. When the reply's
 * status is "success" and it carries a log, that log becomes mLog, isUpdate is set and the screen
 * closes, returning the created log. Any other reply shows the failure toast and keeps the form
 * open.
 */
package com.app.jiaxiaotong.activity.school.competence;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.controller.school.LogController;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.app.jiaxiaotong.model.school.log.LogDetailResultModel;
import com.app.jiaxiaotong.model.school.log.LogModel;
import com.obraro.common.callback.DefaultCallBack;

public class WriteLogActivity extends UpdateLogActivity {

	@Override
	protected void init() {
		super.init();
		// Read in init so mChoiceClass is set before the base initView and setData run. submit
		// needs it for the class OU.
		mChoiceClass = (ClassModel) getIntent().getSerializableExtra("model");
	}

	@Override
	protected void initView() {
		super.initView();

		mTitleBar.setRightText(getString(R.string.publish));
		mTitleBar.setTitle(getString(R.string.write_log));
	}

	@Override
	protected void submit(String title, String content, String textContent) {
		LogController.addLog(this, mUser.getUid(), mChoiceClass.getClassOu(), title, content, textContent, dailyType,
				mRole, new DefaultCallBack() {

					@Override
					public void onError(int code, String msg) {
						showToast(getString(R.string.fail_write_log));
						dismissLoadDialog();

					}

					@Override
					public void onSuccess(int code, Object result) {
						if (result != null) {
							LogDetailResultModel resultModel = (LogDetailResultModel) result;
							if ("success".equalsIgnoreCase(resultModel.getStatus())) {
								LogModel log = resultModel.getData();
								if (log != null) {
									// Set before finish() so setResult attaches the new log.
									isUpdate = true;
									showToast(getString(R.string.success_write_log));
									mLog = log;
									finish();
								} else {
									showToast(getString(R.string.fail_write_log));
								}
							} else {
								showToast(getString(R.string.fail_write_log));
							}
						} else {
							showToast(getString(R.string.fail_write_log));
						}
						// Runs after finish() on success too, so the load dialog is closed on
						// every reply.
						dismissLoadDialog();
					}
				});
	}
}
