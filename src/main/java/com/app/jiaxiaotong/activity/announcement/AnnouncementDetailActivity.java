/*
 * Shows one announcement. The model passed in the intent under "model" is drawn at once, and then
 * the full record is fetched for the current user and redrawn when it arrives. Both setData and
 * the request callback read mAnnouncement. onCreate must run init (layout), then initView (finding
 * views), then setData, because setData writes to the views that initView finds.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.controller.announcement.AnnouncementController;
import com.app.jiaxiaotong.data.announcement.AnnouncementEnum;
import com.app.jiaxiaotong.model.announcement.AnnouncementDetailResultModel;
import com.app.jiaxiaotong.model.announcement.AnnouncementModel;
import com.app.jiaxiaotong.utils.DateUtils;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.widget.BaseActionBar;

public class AnnouncementDetailActivity extends BaseActivity {
	protected AnnouncementModel mAnnouncement;
	protected TextView titleText, timeText, teacherNameText, contentText, titleHintText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		initView();
		// Drawing before the request gives the screen content even if the fetch fails, since
		// onError only closes the dialog.
		setData();
		initData();
	}

	protected void init() {
		mAnnouncement = (AnnouncementModel) this.getIntent().getSerializableExtra("model");

		setContentView(R.layout.activity_announcement_detail);
	}

	protected void initView() {
		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);

		titleHintText = (TextView) findViewById(R.id.title_hint_text);
		titleText = (TextView) findViewById(R.id.title_text);
		timeText = (TextView) findViewById(R.id.time_text);
		teacherNameText = (TextView) findViewById(R.id.teacher_name_text);
		contentText = (TextView) findViewById(R.id.content_text);

		mTitleBar.setBackClick();
		mTitleBar.setTitle(getString(R.string.announcement_detail));
	}

	protected void initData() {
		// With no intent model, no request is sent, because its id is needed.
		if (mAnnouncement != null) {
			showLoadDialog();

			AnnouncementController.getAnnouncementDetail(this,
					UserInfoKeeper.readUserInfo(this).getUid(),
					mAnnouncement.getId(), new DefaultCallBack() {

						@Override
						public void onError(int errorCode, String errorMsg) {
							dismissLoadDialog();
						}

						@Override
						public void onSuccess(int successMark, Object object) {
							if (object != null) {
								AnnouncementDetailResultModel model = (AnnouncementDetailResultModel) object;

								AnnouncementModel data = model.geteData();
								// A reply without data keeps the intent model on screen.
								if (data != null) {
									mAnnouncement = data;
									setData();
								}
							}
							dismissLoadDialog();
						}

					});
		}
	}

	protected void setData() {
		if (mAnnouncement != null) {
			titleText.setText(mAnnouncement.getTitle());
			timeText.setText(DateUtils.formatStringForDate(mAnnouncement.getCreateTime()));
			teacherNameText.setText(mAnnouncement.getSender());
			contentText.setText(mAnnouncement.getContent());

			// Comparing from the enum key means a null type falls to the else branch rather than
			// throwing. A type equal to EMERGENCY's key, in any letter case, shows that enum's
			// value in brackets above the title.
			if (AnnouncementEnum.EMERGENCY.getKey().equalsIgnoreCase(mAnnouncement.getType())) {
				String chn = AnnouncementEnum.getValue(mAnnouncement.getType());

				titleHintText.setVisibility(View.VISIBLE);
				titleHintText.setText("[" + chn + "]");
			}
			else {
				// GONE also hides a label left from an earlier emergency-type draw, since setData
				// can run twice.
				titleHintText.setVisibility(View.GONE);
			}
		}
	}
}
