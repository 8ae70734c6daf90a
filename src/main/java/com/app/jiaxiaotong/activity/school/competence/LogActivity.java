/*
 * Shows a paginated list of a class's logs and lets the user open or write one. initData fetches
 * the page in pageNo. Page 1 replaces the list and later pages append to it, and the server's page
 * count turns pull-to-load on or off. Results from the write and detail screens change the
 * in-memory list directly without a reload. The write button is shown only to class leaders or to
 * users whose authorities include ADD_DAILY.
 */
package com.app.jiaxiaotong.activity.school.competence;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassXListViewActivity;
import com.app.jiaxiaotong.adapter.school.competence.ClassLogAdapter;
import com.app.jiaxiaotong.controller.school.LogController;
import com.app.jiaxiaotong.data.school.ClassAlbumJournalEnum;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.app.jiaxiaotong.model.school.log.LogModel;
import com.app.jiaxiaotong.model.school.log.LogResultModel;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.widget.BaseActionBar;
import com.obraro.common.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class LogActivity extends ClassXListViewActivity implements View.OnClickListener {
    private final int REQUEST_WRITE_LOG = 1;
    private final int REQUEST_LOG_DETAIL = 2;
    private ClassLogAdapter adapter;
    private List<LogModel> logs = new ArrayList<LogModel>();
    /**
     * The last successful page response. setPageNo restores pageNo from it after any failed load.
     */
    private LogResultModel mLog;

    @Override
    protected void init() {
        setContentView(R.layout.activity_log);
        // The class whose logs are listed, taken from the "model" extra.
        mChoiceClass = (ClassModel) getIntent().getSerializableExtra("model");
    }

    @Override
    protected void initView() {
        mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
        mListView = (XListView) findViewById(R.id.log_list);

        mTitleBar.setBackClick();
        mTitleBar.setTitle(getString(R.string.log));

        // 日志管理权限
        if (mChoiceClass.isClassLeader()
                || (mChoiceClass.getUserAuthoritys() != null && mChoiceClass.getUserAuthoritys().contains(
                        ClassAlbumJournalEnum.ADD_DAILY.getKey()))) {
            mTitleBar.setRightShow();
        }

        // The listener and text are always set, but the button is visible only when the permission
        // check above passes.
        mTitleBar.setRightClick(this);
        mTitleBar.setRightText(getString(R.string.write_log));
    }

    protected void initData() {
        if (mChoiceClass != null) {
            LogController.getLogs(this, mUser.getUid(), mChoiceClass.getClassOu(), String.valueOf(pageNo),
                    new DefaultCallBack() {
                        @Override
                        public void onError(int code, String msg) {
                            setPageNo();
                            onLoad();
                            dismissLoadDialog();
                        }

                        @Override
                        public void onSuccess(int code, Object result) {

                            if (result != null) {
                                LogResultModel resultModel = (LogResultModel) result;
                                if ("success".equalsIgnoreCase(resultModel.getStatus())) {
                                    LogResultModel log = resultModel.getData();
                                    if (log != null) {
                                        // The server's current page replaces pageNo. Page 1
                                        // replaces the list reference, which is why showAdapter
                                        // passes the list again.
                                        pageNo = log.getCurrentPage();
                                        mLog = log;
                                        if (pageNo == 1) {
                                            logs = log.getLogs();
                                        } else {
                                            logs.addAll(log.getLogs());
                                        }

                                        // For example, on page 2 of 5 pull-to-load stays enabled,
                                        // and on page 5 of 5 it is disabled.
                                        if (pageNo < log.getTotalPage()) {
                                            mListView.setPullLoadEnable(true);
                                        } else {
                                            mListView.setPullLoadEnable(false);
                                        }

                                        showAdapter();
                                    } else {
                                        // A missing payload rolls pageNo back to the last page
                                        // that loaded. If nothing has loaded yet, pageNo is left
                                        // unchanged.
                                        setPageNo();
                                    }
                                } else {
                                    setPageNo();
                                }
                            } else {
                                setPageNo();
                            }

                            // Every completed response ends the refresh or load animation and
                            // closes the dialog.
                            onLoad();
                            dismissLoadDialog();
                        }
                    });
        }
    }

    private void setPageNo() {
        if (mLog != null) {
            pageNo = mLog.getCurrentPage();
        }
    }

    @Override
    protected void showAdapter() {
        // The adapter is built once. After that it is handed the current list, because a page-1
        // load points logs at a new list.
        if (adapter == null) {
            adapter = new ClassLogAdapter(this, logs);
            mListView.setAdapter(adapter);
        } else {
            adapter.setObjects(logs);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_sure_tv) {
            goWriteLog();
        }
    }

    private void goWriteLog() {
        Intent intent = new Intent(this, WriteLogActivity.class);
        intent.putExtra("model", mChoiceClass);
        startActivityForResult(intent, REQUEST_WRITE_LOG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id != AdapterView.INVALID_POSITION) {
            goLogDetail((int) id);
        }
    }

    private void goLogDetail(int position) {
        Intent intent = new Intent(this, LogDetailActivity.class);
        // The index travels to the detail screen and comes back in its result, so the edited or
        // deleted entry can be found again.
        intent.putExtra("model", logs.get(position));
        intent.putExtra("position", position);
        intent.putExtra("choice_class", mChoiceClass);
        startActivityForResult(intent, REQUEST_LOG_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_WRITE_LOG) {
            if (data != null) {
                LogModel resultLog = (LogModel) data.getSerializableExtra("model");

                if (resultLog != null) {
                    // A newly written log is placed at the top of the list.
                    logs.add(0, resultLog);
                    showAdapter();
                }
            }
        } else if (requestCode == REQUEST_LOG_DETAIL) {
            if (data != null) {
                LogModel resultLog = (LogModel) data.getSerializableExtra("model");
                int position = data.getIntExtra("position", -1);
                boolean isDel = data.getBooleanExtra("del", false);

                // The entry at the returned position is removed first. A deleted log stays
                // removed, and an edited one is reinserted at the same index.
                logs.remove(position);

                if (isDel) {
                    showAdapter();
                    return;
                } else {
                    if (resultLog != null) {
                        logs.add(position, resultLog);
                        showAdapter();
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
