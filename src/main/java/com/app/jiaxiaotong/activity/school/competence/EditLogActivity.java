/*
 * Reuses the log form from UpdateLogActivity to edit an existing log. It loads the log from the
 * intent, relabels the title and button, and sends changes through LogController.updateLog. A
 * change counts as saved only when the response has a success status and carries the updated log.
 * In that case isUpdate and mLog are set before the screen finishes.
 */
package com.app.jiaxiaotong.activity.school.competence;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.controller.school.LogController;
import com.app.jiaxiaotong.model.school.log.LogDetailResultModel;
import com.app.jiaxiaotong.model.school.log.LogModel;
import com.obraro.common.callback.DefaultCallBack;

public class EditLogActivity extends UpdateLogActivity {

    @Override
    protected void init() {
        super.init();
        // The log being edited comes from the "model" extra, and its id names the record that
        // submit updates.
        mLog = (LogModel) getIntent().getSerializableExtra("model");
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleBar.setRightText(getString(R.string.save));
        mTitleBar.setTitle(getString(R.string.edit_log));
    }

    @Override
    protected void submit(String title, String content, String textContent) {
        LogController.updateLog(this, mUser.getUid(), mLog.getId(), title, content, textContent, dailyType, mRole,
                new DefaultCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        showToast(getString(R.string.edit_fail));
                        dismissLoadDialog();
                    }

                    @Override
                    public void onSuccess(int code, Object result) {

                        if (result != null) {
                            LogDetailResultModel resultModel = (LogDetailResultModel) result;
                            if ("success".equalsIgnoreCase(resultModel.getStatus())) {
                                LogModel log = resultModel.getData();
                                if (log != null) {
                                    // isUpdate and the server's copy of the log are set before
                                    // finish, so finishing can report the edit. Every failure path
                                    // only shows a toast, and all paths close the loading dialog.
                                    isUpdate = true;
                                    showToast(getString(R.string.edit_success));
                                    mLog = log;
                                    finish();
                                } else {
                                    showToast(getString(R.string.edit_fail));
                                }
                            } else {
                                showToast(getString(R.string.edit_fail));
                            }
                        } else {
                            showToast(getString(R.string.edit_fail));
                        }

                        dismissLoadDialog();
                    }
                });
    }

}
