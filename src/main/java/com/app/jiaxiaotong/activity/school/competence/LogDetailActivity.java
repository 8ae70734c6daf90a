/*
 * Shows one class log and lets permitted users open its settings. It draws any log passed in the
 * intent at once, then asks the server for the log by id and redraws when the reply's status is
 * "success". The settings screen's result either replaces the shown log or, when it reports a
 * deletion, closes this screen. On finish, if anything changed, the caller gets back the model,
 * the delete flag and the list position it passed in.
 */
package com.app.jiaxiaotong.activity.school.competence;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassBaseActivity;
import com.app.jiaxiaotong.controller.school.LogController;
import com.app.jiaxiaotong.data.school.ClassAlbumJournalEnum;
import com.app.jiaxiaotong.data.school.ClassLogTypeEnum;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.app.jiaxiaotong.model.school.log.LogDetailResultModel;
import com.app.jiaxiaotong.model.school.log.LogModel;
import com.app.jiaxiaotong.utils.DateUtils;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.utils.DateUtil;
import com.obraro.common.widget.BaseActionBar;

public class LogDetailActivity extends ClassBaseActivity implements View.OnClickListener {

	public static final String PARAMS_LOG_ID = "log_id";

	private TextView titleText, timeText, userText, desText;

	private LogModel mLog;

	private String logId;

	/**
	 * isUpdate is set by any OK result from the settings screen, and isDel by that result's "del"
	 * extra. Both decide what setResult reports.
	 */
	private boolean isUpdate, isDel;

	private final int REQUEST_LOG_SETTING = 1;

	/**
	 * Stays -1 when the caller passes no position, and is handed back unchanged.
	 */
	private int position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_detail);
		// The caller may send a full model or only an id. Without a model, nothing is drawn until
		// the request in initData returns.
		mLog = (LogModel) getIntent().getSerializableExtra("model");
		position = getIntent().getIntExtra("position", -1);
		mChoiceClass = (ClassModel) getIntent().getSerializableExtra("choice_class");
		if (mLog != null) {
			logId = mLog.getId();
		} else {
			logId = getIntent().getStringExtra(PARAMS_LOG_ID);
		}
		initView();
		// setData runs before initData so a passed-in model is visible while the fresh copy loads.
		setData();
		initData();
	}

	@Override
	protected void initView() {

		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
		titleText = (TextView) findViewById(R.id.log_title);
		timeText = (TextView) findViewById(R.id.log_time);
		userText = (TextView) findViewById(R.id.log_user);
		desText = (TextView) findViewById(R.id.log_des);

		mTitleBar.setBackClick();
		mTitleBar.setTitle(getString(R.string.log_detail));
		// mChoiceClass comes from the "choice_class" extra and is dereferenced without a check.
		// The settings button is made visible only for a class leader or for a user whose
		// authorities contain the UPDATE_DAILY key.
		if (mChoiceClass.isClassLeader()
				|| (mChoiceClass.getUserAuthoritys() != null && mChoiceClass.getUserAuthoritys().contains(
						ClassAlbumJournalEnum.UPDATE_DAILY.getKey()))) {
			mTitleBar.setRightShow();
		}

		// Lets long content scroll inside the TextView.
		desText.setMovementMethod(new ScrollingMovementMethod());

		mTitleBar.setRightClick(this);
		mTitleBar.setRightIcon(R.drawable.selector_log_setting);
	}

	private void initData() {

		showLoadDialog();

		LogController.logDetail(this, logId, new DefaultCallBack() {

			@Override
			public void onError(int code, String msg) {

				// On error only the dialog closes, and whatever was already drawn stays.
				dismissLoadDialog();
			}

			@Override
			public void onSuccess(int code, Object result) {

				if (result != null) {
					LogDetailResultModel resultModel = (LogDetailResultModel) result;
					// Any other status, or a null data field, leaves mLog as it was.
					if ("success".equalsIgnoreCase(resultModel.getStatus())) {
						LogModel resultLog = resultModel.getData();
						if (resultLog != null) {
							mLog = resultLog;
							setData();
						}
					}
				}
				dismissLoadDialog();
			}
		});
	}

	private void setData() {
		if (mLog != null) {
			// The type key is mapped to its label and put in brackets ahead of the title, so a
			// title "Sports day" shows as "【label】Sports day".
			titleText.setText("【" + ClassLogTypeEnum.getValue(mLog.getDailyType()) + "】" + mLog.getTitle());
			timeText.setText(DateUtils.formatStringForDate(DateUtil.getDate(mLog.getCreateDate())));
			userText.setText(mLog.getUploaderName());
			// Empty content leaves the previous text in place rather than clearing it.
			if (!TextUtils.isEmpty(mLog.getContent())) {
				desText.setText(Html.fromHtml(mLog.getContent()));
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// isUpdate is set even when data is null, so finish still returns the current model.
		if (requestCode == REQUEST_LOG_SETTING && resultCode == RESULT_OK) {
			isUpdate = true;
			if (data != null) {
				LogModel resultLog = (LogModel) data.getSerializableExtra("model");
				isDel = data.getBooleanExtra("del", false);
				if (isDel) {
					// finish() runs setResult with isDel true, so the caller gets the flag and
					// position it needs to remove the entry.
					finish();
					return;
				} else {
					if (resultLog != null) {
						mLog = resultLog;
						setData();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		setResult();
		super.finish();
	}

	private void setResult() {
		if (isUpdate) {
			Intent intent = new Intent();
			intent.putExtra("model", mLog);
			if (isDel) {
				intent.putExtra("del", isDel);
			}
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
		}
	}

	@Override
	public void onClick(View v) {
		// The mLog check stops the settings screen from opening before any model exists.
		if (v.getId() == R.id.title_right_sure_tv && mLog != null) {
			goLogSetting();
		}
	}

	private void goLogSetting() {
		Intent intent = new Intent(this, LogSettingActivity.class);
		intent.putExtra("model", mLog);
		startActivityForResult(intent, REQUEST_LOG_SETTING);
	}
}
