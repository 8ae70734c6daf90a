/*
 * Abstract log form holding a title, rich content, a visibility role and a log type. onCreate
 * calls init, then initView, then setData. Subclasses override init to read extras before the
 * views are set up. Role and type are picked on separate screens and come back through
 * onActivityResult. commit validates the form, converts the content and hands it to the subclass's
 * submit, which does the network call and must dismiss the load dialog. Leaving always goes
 * through a confirm dialog, and finish returns mLog only when a subclass has set isUpdate.
 */
package com.app.jiaxiaotong.activity.school.competence;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassBaseActivity;
import com.app.jiaxiaotong.activity.school.journal.SeeJournalActivity;
import com.app.jiaxiaotong.data.school.ClassLogTypeEnum;
import com.app.jiaxiaotong.data.school.ClassSeeJournalEnum;
import com.app.jiaxiaotong.model.school.log.LogModel;
import com.obraro.common.dialog.ChoiceDialog;
import com.obraro.common.widget.BaseActionBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang.StringEscapeUtils;

public abstract class UpdateLogActivity extends ClassBaseActivity implements View.OnClickListener {

	/**
	 * Tell the two picker results apart in onActivityResult.
	 */
	private final int REQUEST_JOURNAL = 1, REQUEST_CLASSIFY = 2;

	protected EditText logTitleEdit, logContentEdit;

	private RelativeLayout choiceClassifyLayout, settingAuthLayout;

	protected TextView authNameText, logClassifyText;

	protected ChoiceDialog mChoiceDialog;

	/**
	 * An empty dailyType means no type has been chosen, and commit rejects it.
	 */
	protected String mRole, dailyType = "";

	protected LogModel mLog;

	protected boolean isUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must set the layout before initView looks up views, and setData needs those views.
		init();
		initView();
		setData();
	}

	protected void init() {
		setContentView(R.layout.activity_update_log);
	}

	@Override
	protected void initView() {
		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
		logTitleEdit = (EditText) findViewById(R.id.log_title);
		logContentEdit = (EditText) findViewById(R.id.log_content);
		authNameText = (TextView) findViewById(R.id.auth_name);
		logClassifyText = (TextView) findViewById(R.id.log_classify);
		settingAuthLayout = (RelativeLayout) findViewById(R.id.setting_auth_layout);
		choiceClassifyLayout = (RelativeLayout) findViewById(R.id.choice_classify_layout);

		settingAuthLayout.setOnClickListener(this);
		choiceClassifyLayout.setOnClickListener(this);

		mTitleBar.setBackClick(this);

		mTitleBar.setRightShow();
		mTitleBar.setRightClick(this);
	}

	private void setData() {
		// Runs once, from onCreate. When a model exists, its authority and type set mRole and
		// dailyType. A pick in onActivityResult redraws only its own text, so what is typed stays.
		if (mLog != null) {
			logTitleEdit.setText(mLog.getTitle());
			if (!TextUtils.isEmpty(mLog.getContent())) {
				// The content is placed into the html string resource before parsing, so stored
				// markup shows as styled text.
				logContentEdit.setText(Html.fromHtml(String.format(getString(R.string.html), mLog.getContent())));
			}
			authNameText.setText(ClassSeeJournalEnum.getValue(mLog.getAuthority()));
			logClassifyText.setText(ClassLogTypeEnum.getValue(mLog.getDailyType()));
			mRole = mLog.getAuthority();
			dailyType = mLog.getDailyType();
		} else {
			// Only filled when empty, so a role set by a subclass in init is kept. Otherwise it
			// falls back to the OTHER_ALL key.
			if (TextUtils.isEmpty(mRole)) {
				mRole = ClassSeeJournalEnum.OTHER_ALL.getKey();
			}
			if (!TextUtils.isEmpty(dailyType)) {
				logClassifyText.setText(ClassLogTypeEnum.getValue(dailyType));
			}
			authNameText.setText(ClassSeeJournalEnum.getValue(mRole));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.setting_auth_layout) {
			goSettingAuth();
		} else if (id == R.id.choice_classify_layout) {
			goChoiceClassify();
		} else if (id == R.id.title_right_sure_tv) {
			commit();
		} else if (id == R.id.title_left_back_iv) {
			showCancelChoiceDialog();
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_JOURNAL && resultCode == RESULT_OK) {
			if (data != null) {
				String role = data.getStringExtra("model");
				if (!TextUtils.isEmpty(role)) {
					mRole = role;
					// mLog is kept in step so the model returned by finish carries the new role.
					if (mLog != null) {
						mLog.setAuthority(role);
					}
					authNameText.setText(ClassSeeJournalEnum.getValue(role));
				}
			}
		} else if (requestCode == REQUEST_CLASSIFY && resultCode == RESULT_OK) {
			if (data != null) {
				String type = data.getStringExtra("model");
				if (!TextUtils.isEmpty(type)) {
					dailyType = type;
					if (mLog != null) {
						// As with the role, mLog is kept in step so the returned model has the new
						// type.
						mLog.setDailyType(type);
					}
					logClassifyText.setText(ClassLogTypeEnum.getValue(type));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press opens the confirm dialog instead of passing the key on, so the
			// form is not closed by it. While the dialog shows, the key gets the default handling.
			if (null == mChoiceDialog || !mChoiceDialog.isShowing()) {
				showCancelChoiceDialog();
				result = false;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void showCancelChoiceDialog() {

		if (mChoiceDialog == null) {
			mChoiceDialog = new ChoiceDialog(this, getResources().getStringArray(R.array.cancel_edit));
			mChoiceDialog.setChoiceTextColor(R.color.cancel_upload_choice_text_color);
			mChoiceDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Every item in the list does the same thing and closes the form. Edits are
					// discarded unless a subclass set isUpdate earlier.
					finish();
				}
			});
		}
		if (!mChoiceDialog.isShowing()) {
			mChoiceDialog.show();
		}
	}

	private void goSettingAuth() {
		Intent intent = new Intent(this, SeeJournalActivity.class);
		// No current role is passed, so the picker does not know the present choice.
		startActivityForResult(intent, REQUEST_JOURNAL);
	}

	private void goChoiceClassify() {
		Intent intent = new Intent(this, ChoiceClassifyActivity.class);
		startActivityForResult(intent, REQUEST_CLASSIFY);
	}

	private void commit() {
		String title = logTitleEdit.getText().toString();
		String content = logContentEdit.getText().toString();
		// Checked in the order type, title, content, and only the first missing field's toast
		// shows.
		if (TextUtils.isEmpty(dailyType)) {
			showToast(getString(R.string.empty_daily_type));
		} else if (TextUtils.isEmpty(title)) {
			showToast(getString(R.string.empty_title));
		} else if (TextUtils.isEmpty(content)) {
			showToast(getString(R.string.empty_content));
		} else {
			// textContent keeps the plain text. The content sent is the spans turned into HTML,
			// entities unescaped, then URL-encoded, so "Tom & Jerry" inside the tags becomes
			// "Tom+%26+Jerry".
			String textContent = content;
			content = StringEscapeUtils.unescapeHtml(Html.toHtml(logContentEdit.getText()));
			try {
				content = URLEncoder.encode(content, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Shown here but dismissed only by the subclass callbacks.
			showLoadDialog();
			submit(title,content,textContent);
		}
	}
	
	/**
	 * Gets the raw title, the URL-encoded HTML and the plain text, in that order.
	 */
	protected abstract void submit(String title, String content, String textContent);

	protected void setResult(){
		// When isUpdate is false no result is set, and the caller sees a cancelled result.
		if (isUpdate) {
			Intent intent = new Intent();
			intent.putExtra("model", mLog);
			setResult(RESULT_OK, intent);
		}
	}
	
	@Override
	public void finish() {
		setResult();
		super.finish();
	}
}
