/*
 * Shows the activity feed for one school class, with a header naming the chosen class and buttons
 * leading to album, log and permission screens. After the base onCreate runs init, initView and
 * setListView, initData branches on user type: teachers fetch their classes from the server
 * asynchronously, families read stored children. Either path picks mChoiceClass, refreshes the
 * header with updateHead and fetches a feed page with dynamicInfo. The shared pageNo drives
 * paging: page 1 replaces mDynamics, later pages append to it. Refresh and load-more here call
 * dynamicInfo directly, so only the feed reloads, never the class list.
 */
package com.app.jiaxiaotong.activity.school;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.album.AlbumActivity;
import com.app.jiaxiaotong.activity.school.album.ShowBigAlbumActivity;
import com.app.jiaxiaotong.activity.school.competence.LogActivity;
import com.app.jiaxiaotong.activity.school.competence.LogDetailActivity;
import com.app.jiaxiaotong.activity.school.journal.AuthManagerActivity;
import com.app.jiaxiaotong.adapter.school.ClassNetworkAdapter;
import com.app.jiaxiaotong.controller.school.ClassController;
import com.app.jiaxiaotong.model.school.AlbumPhotoModel;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.app.jiaxiaotong.model.school.ClassNetWorkModel;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.app.jiaxiaotong.model.school.DynamicModel;
import com.app.jiaxiaotong.model.school.TeacherClassResultModel;
import com.app.jiaxiaotong.popup.ClassChoicePopup;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.utils.ViewTool;
import com.obraro.common.widget.BaseActionBar;
import com.obraro.common.widget.XListView;

import java.io.Serializable;
import java.util.List;

public class ClassNetWork extends ClassXListViewActivity implements View.OnClickListener {

	private ClassNetworkAdapter mAdapter;

	/**
	 * Request code used when goLog starts LogActivity for a result.
	 */
	private final int REQUEST_LOG_LIST = 1;

	private TextView mHeadLeftView;

	private TextView mHeadRightView;

	/**
	 * Accumulated feed; its pager also tells setPageNo which page was last loaded successfully.
	 */
	private ClassNetWorkModel mDynamics;

	/**
	 * Holds either the stored children (family) or the teacher's classes from the server, hence
	 * the wildcard type.
	 */
	private List<? extends ClassModel> mClassModels;

	private ClassChoicePopup popup;

	@Override
	protected void init() {
		setContentView(R.layout.class_network);
	}

	@Override
	protected void initView() {
		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
		mTitleBar.setTitle(getString(R.string.class_network));
		mTitleBar.setBackClick();
		mHeadLeftView = (TextView) findViewById(R.id.left_choice);
		mHeadRightView = (TextView) findViewById(R.id.right_button);
		LinearLayout albumLayout = (LinearLayout) findViewById(R.id.album_layout);
		// Album and log rows are null-checked, so a layout without them is tolerated; the two head
		// views are dereferenced directly and must exist.
		if(albumLayout != null){
			albumLayout.setOnClickListener(this);
		}
		LinearLayout logLayout = (LinearLayout) findViewById(R.id.log_layout);
		if(logLayout != null){
			logLayout.setOnClickListener(this);
		}
		mHeadLeftView.setOnClickListener(this);
		mHeadRightView.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.class_network_list);
	}

	@Override
	protected void initData() {
		// The load dialog is dismissed at the end of childInfo or inside classInfo's callbacks.
		showLoadDialog();
		if ("teacher".equalsIgnoreCase(mUser.getType())) {
			classInfo();
		} else if ("family".equalsIgnoreCase(mUser.getType())) {
			childInfo();
		}

	}

	private void childInfo() {
		List<ClassParentChildModel> childModels = ChildrenInfoKeeper.readChildrenInfo(this);
		ClassParentChildModel choiceChild = ChildrenInfoKeeper.readChoiceChild(this);
		// Prefers the child stored as chosen, else the first child; with no children the screen
		// shows a message and closes.
		if (childModels != null && childModels.size() > 0) {
			this.mClassModels = childModels;
			if (choiceChild == null) {
				mChoiceClass = mClassModels.get(0);
			} else {
				mChoiceClass = choiceChild;
			}
			updateHead();
			dynamicInfo();
		} else {
			showToast(getString(R.string.empty_child));
			finish();
		}
		dismissLoadDialog();

	}

	private void classInfo() {
		// Asynchronous; any failure, a non-success status or an empty class list shows empty_class
		// and finishes, because the screen cannot work without a class. A teacher always starts on
		// the first class returned.
		ClassController.getTeacherClass(this, mUser.getUid(), new DefaultCallBack() {
			@Override
			public void onError(int code, String msg) {
				dismissLoadDialog();
				showToast(getString(R.string.empty_class));
				finish();
			}

			@Override
			public void onSuccess(int code, Object result) {
				if (result != null) {
					TeacherClassResultModel baseModel = (TeacherClassResultModel) result;
					if ("success".equalsIgnoreCase(baseModel.getStatus())) {
						List<TeacherClassResultModel> classModels = baseModel.getData();
						if (classModels != null && classModels.size() > 0) {
							mClassModels = classModels;
							mChoiceClass = mClassModels.get(0);
							updateHead();
							dynamicInfo();
						} else {
							showToast(getString(R.string.empty_class));
							finish();
						}
					} else {
						showToast(getString(R.string.empty_class));
						finish();
					}
				} else {
					showToast(getString(R.string.empty_class));
					finish();
				}
				dismissLoadDialog();
			}
		});
	}

	private void dynamicInfo() {
		// No request is made until a class is chosen; pageNo is sent as a string.
		if (mChoiceClass != null) {
			ClassController.getDynamics(this, mUser.getUid(), mChoiceClass.getClassOu(), String.valueOf(pageNo),
					new DefaultCallBack() {
						@Override
						public void onError(int code, String msg) {
							// Rolls pageNo back after a failed request, so a failed load-more does
							// not skip a page: loaded page 2, load-more sets 3, failure restores
							// 2.
							setPageNo();
							onLoad();
						}

						@Override
						public void onSuccess(int code, Object result) {
							if (result != null) {
								ClassNetWorkModel classNetWorkModel = (ClassNetWorkModel) result;
								if ("success".equalsIgnoreCase(classNetWorkModel.getStatus())) {
									ClassNetWorkModel baseResult = classNetWorkModel.getData();
									if (baseResult != null) {
										// The page number comes from the server's pager. Example:
										// currentPage 2 of totalPage 3 appends and keeps load-more
										// on; page 3 of 3 appends and turns it off.
										pageNo = baseResult.getPager().getCurrentPage();
										if (pageNo != 1) {
											// Appending relies on mDynamics already holding page 1
											// from an earlier response.
											mDynamics.getDynamics().addAll(baseResult.getDynamics());
										} else {
											mDynamics = baseResult;
										}
										if (pageNo < baseResult.getPager().getTotalPage()) {
											mListView.setPullLoadEnable(true);

										} else {
											mListView.setPullLoadEnable(false);
										}
										showAdapter();
									} else {
										setPageNo();
									}
								} else {
									setPageNo();
								}
							} else {
								setPageNo();
							}
							// onLoad runs on every outcome, success or failure.
							onLoad();
						}
					});
		}
	}

	private void setPageNo() {
		// Before any page has loaded mDynamics is null, so pageNo keeps whatever value the caller
		// set.
		if (this.mDynamics != null) {
			pageNo = mDynamics.getPager().getCurrentPage();
		}
	}

	/**
	 * 选择班级
	 */
	private void showPopup() {
		if (popup == null) {
			int padding = (int) getResources().getDimension(R.dimen.dp_10);
			// Width is half of what ViewTool.reckonItemWidth returns for one item with dp_10
			// padding on both sides.
			int width = (int) (ViewTool.reckonItemWidth(this, 1, 1, padding, padding) * 0.5);
			// Built once with the class list as it is at first use; later calls only toggle it
			// open or closed.
			popup = new ClassChoicePopup(LayoutInflater.from(this).inflate(R.layout.popup_string_choice, null), width,
					LayoutParams.WRAP_CONTENT, mClassModels);
			popup.setOnItemClickListener(new PopupItemClickListener());
		}
		if (!popup.isShowing()) {
			popup.showAsDropDown(mHeadLeftView);
		} else {
			popup.dismiss();
		}
	}

	@Override
	public void onRefresh() {
		// Overrides the base class so a refresh re-fetches only the feed for the current class,
		// without initData's class reload or load dialog.
		pageNo = 1;
		dynamicInfo();
	}

	@Override
	public void onLoadMore() {
		pageNo = pageNo + 1;
		dynamicInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not the position, indexes the feed, since ListView positions count header
		// rows and header or footer rows report id -1. Only entries whose source type is "daily"
		// open a detail screen.
		if (id != -1 && mDynamics != null && mDynamics.getDynamics() != null) {
			DynamicModel dynamicModel = mDynamics.getDynamics().get((int) id);
			if ("daily".equalsIgnoreCase(dynamicModel.getSourceType())) {
				goLogDetail(dynamicModel.getId());
			}
		}
	}

	/**
	 * 图片的Item监听
	 * 
	 * @title ClassNetWork.java
	 */
	private class ImageOnItemClickListener implements AdapterView.OnItemClickListener {

		public ImageOnItemClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (id != -1) {
				// Here position picks the feed entry and id is the photo index within it, passed
				// on as the starting photo.
				List<AlbumPhotoModel> albumPhotos = mDynamics.getDynamics().get(position).getAlbumPhotos();
				showBigImage(albumPhotos, (int) id);
			}
		}

	}

	private class PopupItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (id != -1) {
				ClassModel classModel = mClassModels.get((int) id);
				mHeadLeftView.setText(classModel.getName());
				// Picking the class already shown, compared by classOu ignoring case, only resets
				// the text; a different class resets to page 1 and fetches its feed.
				if (!mChoiceClass.getClassOu().equalsIgnoreCase(classModel.getClassOu())) {
					mChoiceClass = classModel;
					updateHead();
					pageNo = 1;
					dynamicInfo();
				}
			}
		}

	}

	@Override
	protected void showAdapter() {
		if (mAdapter == null) {
			// The first call comes from setListView before any data exists, so the adapter may
			// start with a null list.
			mAdapter = new ClassNetworkAdapter(this, mDynamics == null ? null : mDynamics.getDynamics());
			mAdapter.setOnItemClickListener(new ImageOnItemClickListener());
			mListView.setAdapter(mAdapter);
		} else {
			// Reached only after the first call, from dynamicInfo once mDynamics has been set.
			mAdapter.setObjects(mDynamics.getDynamics());
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击图片
	 * 
	 * @param albumPhotos
	 * @param which
	 */
	private void showBigImage(List<AlbumPhotoModel> albumPhotos, int which) {
		Intent intent = new Intent(this, ShowBigAlbumActivity.class);
		intent.putExtra("model_list", (Serializable) albumPhotos);
		intent.putExtra("position", which);
		// ShowBigAlbumActivity receives the photo list, the start index and del set to false.
		intent.putExtra("del", false);
		startActivity(intent);
	}

	private void updateHead() {
		if (mClassModels != null) {
			// The arrow only appears for a teacher with more than one class, matching the
			// condition under which onClick opens the popup.
			if (mClassModels.size() > 1) {
				if ("teacher".equalsIgnoreCase(mUser.getType())) {
					ViewTool.setTextColorRightDrawable(mHeadLeftView, 0, R.drawable.class_choice_arrow);
				}
			}
			mHeadLeftView.setText(mChoiceClass.getName());
			if ("family".equalsIgnoreCase(mUser.getType())) {
				// Families see the class count in the right header; teachers see auth_manager only
				// for classes they lead, otherwise it is hidden.
				mHeadRightView.setText(String.format(getString(R.string.class_num), mChoiceClass.getNum()));
			} else if ("teacher".equalsIgnoreCase(mUser.getType())) {
				if (mChoiceClass.isClassLeader()) {
					mHeadRightView.setText(getString(R.string.auth_manager));
					mHeadRightView.setVisibility(View.VISIBLE);
				} else {
					mHeadRightView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_layout:// 相册
			goAlbum();
			break;
		case R.id.log_layout:// Log
			goLog();
			break;
		case R.id.left_choice:// 班级
			// mClassModels is read directly, so this branch expects the class list to have loaded
			// before the header is tapped.
			if (mClassModels.size() > 1) {
				if ("teacher".equalsIgnoreCase(mUser.getType())) {
					showPopup();
				}
			}
			break;
		case R.id.right_button:// 班级权限
			goAuth();
			break;
		}
	}

	/**
	 * 去相册
	 */
	private void goAlbum() {
		Intent intent = new Intent(this, AlbumActivity.class);
		intent.putExtra("model", mChoiceClass);
		startActivity(intent);
	}

	/**
	 * 去Log列表
	 */
	private void goLog() {
		Intent intent = new Intent(this, LogActivity.class);
		intent.putExtra("model", mChoiceClass);
		// Started for a result with REQUEST_LOG_LIST.
		startActivityForResult(intent, REQUEST_LOG_LIST);
	}

	/**
	 * 去Log详情
	 */
	private void goLogDetail(String logId) {
		Intent intent = new Intent(this, LogDetailActivity.class);
		// The detail screen takes the class under PARAM_CHOICE_CLASS, while album, log and
		// permission screens take it under "model".
		intent.putExtra(ClassBaseActivity.PARAM_CHOICE_CLASS, mChoiceClass);
		intent.putExtra("log_id", logId);
		startActivity(intent);
	}

	/**
	 * 去权限管理
	 */
	private void goAuth() {
		// Rechecks teacher type and leadership; for a family the right header shows a count, and
		// tapping it does nothing.
		if ("teacher".equalsIgnoreCase(mUser.getType())) {
			if (mChoiceClass.isClassLeader()) {
				Intent intent = new Intent(this, AuthManagerActivity.class);
				intent.putExtra("model", mChoiceClass);
				startActivity(intent);
			}
		}
	}
}
