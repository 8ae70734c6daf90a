/*
 * Lets a user edit an album's name, remark, visibility role and cover, or delete the album.
 * onCreate runs init, initView and setData in that order, and subclasses override the first two
 * and updateAlbum. The role and cover are picked in other screens and come back through
 * onActivityResult, while save checks the name and calls updateAlbum. The isUpdate and isDel flags
 * are set only by successful server replies, and finish reads them to decide whether the caller
 * gets the album model, a delete flag, or no result.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassBaseActivity;
import com.app.jiaxiaotong.activity.school.journal.SeeJournalActivity;
import com.app.jiaxiaotong.controller.school.AlbumController;
import com.app.jiaxiaotong.data.school.ClassSeeJournalEnum;
import com.app.jiaxiaotong.model.BaseModel;
import com.app.jiaxiaotong.model.school.AlbumModel;
import com.app.jiaxiaotong.model.school.AlbumPhotoModel;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.dialog.ConfirmAlertDialog;
import com.obraro.common.image.ImageLoad;
import com.obraro.common.widget.BaseActionBar;

public class EditAlbumActivity extends ClassBaseActivity implements View.OnClickListener {
	/**
	 * Album being edited, read from the "model" extra. It is null when creating, until
	 * CreateNewAlbumActivity stores the server's copy after a successful add.
	 */
	protected AlbumModel album;
	private EditText albumNameEdit;
	private EditText albumRemarkEdit;
	private TextView authNameText;
	private ImageView albumCoverImage;
	protected TextView albumDelText;
	/**
	 * Request codes let onActivityResult tell the role picker's answer from the cover picker's.
	 */
	private final int REQUEST_JOURNAL = 1;
	private final int REQUEST_COVER = 2;
	private ConfirmAlertDialog delDialog; // 相册删除确认提示框
	/**
	 * Set only after a successful delete or save, and read by setResult when the screen finishes.
	 */
	private boolean isDel;
	protected boolean isUpdate;
	protected RelativeLayout settingCoverLayout;
	/**
	 * Role key sent on save; it holds the picker's latest choice even when there is no album model
	 * to store it in.
	 */
	protected String mRole;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_album);
		// setData reads the album from init and the views from initView, so it must run last.
		init();
		initView();
		setData();
	}
	
	protected void init() {
		album = (AlbumModel) this.getIntent().getSerializableExtra("model");
		mChoiceClass = (ClassModel) this.getIntent().getSerializableExtra("choice_class");
	}

	protected void initView() {
		mTitleBar = (BaseActionBar) this.findViewById(R.id.title_bar);
		albumNameEdit = (EditText) this.findViewById(R.id.album_name);
		albumRemarkEdit = (EditText) this.findViewById(R.id.album_remark);
		authNameText = (TextView) this.findViewById(R.id.auth_name);
		albumCoverImage = (ImageView) this.findViewById(R.id.album_cover);
		albumDelText = (TextView) this.findViewById(R.id.album_del);
		this.findViewById(R.id.setting_auth_layout).setOnClickListener(this);
		settingCoverLayout = (RelativeLayout) this.findViewById(R.id.setting_cover_layout);
		settingCoverLayout.setOnClickListener(this);
		mTitleBar.setBackClick();
		mTitleBar.setTitle(getString(R.string.edit_album));
		mTitleBar.setRightShow();
		mTitleBar.setRightText(getString(R.string.save));
		// onClick recognises this right-hand title button by the id title_right_sure_tv and runs
		// save.
		mTitleBar.setRightClick(this);
		albumDelText.setOnClickListener(this);
	}
	
	/**
	 * Runs once, from onCreate. A picked cover or role redraws only its own view, so a typed name
	 * and remark stay.
	 */
	private void setData() {
		if(album != null) {
			albumNameEdit.setText(album.getName());
			albumRemarkEdit.setText(album.getDescribe());
			authNameText.setText(ClassSeeJournalEnum.getValue(album.getRole()));
			mRole = album.getRole();
			loadCover();
		} else {
			// A new album defaults to visibility OTHER_ALL.
			if(TextUtils.isEmpty(mRole)) {
				mRole = ClassSeeJournalEnum.OTHER_ALL.getKey();
			}
			authNameText.setText(ClassSeeJournalEnum.getValue(mRole));
		}
	}

	/**
	 * Joins the album's cover id to the fixed image address and shows default_fail_image if
	 * loading fails; album must be non-null here.
	 */
	private void loadCover() {
		ImageLoad.getInstance(this).loadForFail(String.format("http://album-images.example/%s", 
				album.getCover()), albumCoverImage, R.drawable.default_fail_image);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cover result: the picker returns an AlbumPhotoModel under "model", and its photo id
		// becomes the cover id sent with the next save.
		if(requestCode == REQUEST_COVER && resultCode == RESULT_OK) {
			if(data != null) {
				AlbumPhotoModel albumPhotoModel = (AlbumPhotoModel) data.getSerializableExtra("model");
				if(albumPhotoModel != null) {
					album.setCover(albumPhotoModel.getPhotoId());
					loadCover();
				}
			}
		} else if(requestCode == REQUEST_JOURNAL && resultCode == RESULT_OK ) {
			if(data != null) {
				// Role result: the picker returns the role key as a string under the same "model"
				// key; an empty answer is ignored, so the previous role stays.
				String role = data.getStringExtra("model");
				if(!TextUtils.isEmpty(role)) { // 设置权限
					mRole = role;
					// A new album has no model yet, so only mRole carries the choice into save.
					if(album != null) {
						album.setRole(role);
					}
					authNameText.setText(ClassSeeJournalEnum.getValue(role));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.setting_auth_layout) {
			goJournal();
		} else if(id == R.id.setting_cover_layout) { // 设置封面
			goCover();
		} else if(id == R.id.title_right_sure_tv) { // 保存
			save();
		} else if(id == R.id.album_del) { // 删除相册
			showDelDialog();
		}
	}
	
	protected void save() {
		final String albumName = albumNameEdit.getText().toString();
		final String albumDes = albumRemarkEdit.getText().toString();
		// An empty name stops here with a toast, but the remark may be empty. The load dialog
		// shown next is closed by the callbacks in updateAlbum.
		if(TextUtils.isEmpty(albumName)) {
			showToast(getString(R.string.empty_album_name));
		} else {
			showLoadDialog();
			updateAlbum(albumName, albumDes, mRole);
		}
	}

	protected void updateAlbum(final String albumName, final String albumDes, String albumSeeRole) {
		// Sends the album id, edited text, user id, role and current cover id. Only a reply whose
		// status equals "success" in any case sets isUpdate and copies name and remark into album
		// before finish, so the caller gets the edited model; any other reply or an error keeps
		// the screen open.
		AlbumController.updateAlbum(this, album.getId(), albumName, albumDes, mUser.getUid(), albumSeeRole, album.getCover(),
				new DefaultCallBack() {
			@Override
			public void onSuccess(int reqeustCode, Object result) {
				if(result != null) {
					BaseModel baseModel = (BaseModel) result;
					if("success".equalsIgnoreCase(baseModel.getStatus())) {
						showToast(getString(R.string.success_edit));
						isUpdate = true;
						if(album != null) {
							album.setName(albumName);
							album.setDescribe(albumDes);
						}
						finish();
					} else {
						showToast(getString(R.string.error_edit_fail));
					}
				} else {
					showToast(getString(R.string.error_edit_fail));
				}
				// Also reached after finish on success, so the dialog is closed in every onSuccess
				// outcome.
				dismissLoadDialog();
			}
			
			@Override
			public void onError(int requestCode, String errorInfo) {
				showToast(getString(R.string.error_edit_fail));
				dismissLoadDialog();
			}
		});
	}
	
	private void del() {
		showLoadDialog();
		// A "success" reply sets isDel so finish returns the "del" flag; other replies show the
		// server's own message.
		AlbumController.delAlbum(this, album.getId(), mUser.getUid(), new DefaultCallBack() {
			
			@Override
			public void onSuccess(int reqeustCode, Object result) {
				if(result != null) {
					BaseModel baseModel = (BaseModel) result;
					if("success".equalsIgnoreCase(baseModel.getStatus())) {
						showToast(getString(R.string.del_success));
						isDel = true;
						finish();
					} else {
						showToast(baseModel.getMessage());
					}
				} else {
					showToast(getString(R.string.del_fail));
				}
				dismissLoadDialog();
			}
			
			@Override
			public void onError(int requestCode, String errorInfo) {
				showToast(getString(R.string.del_fail));
				dismissLoadDialog();
			}
		});
	}
	
	private void showDelDialog() {
		// Built on the first tap and reused afterwards; its confirm button runs del.
		if(delDialog == null) {
			delDialog = new ConfirmAlertDialog(this);
			delDialog.setPostClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					del();
				}
			});
			delDialog.setTitle(getString(R.string.del_confirm));
			delDialog.setContent(getString(R.string.is_del_confirm_this_album));
			delDialog.setNaviText(getString(R.string.cancel));
			delDialog.setPostText(getString(R.string.delete));
		}
		delDialog.show();
	}
	
	@Override
	public void finish() {
		// Every finish, including those from the callbacks, sets the result first.
		setResult();
		super.finish();
	}
	
	private void setResult() {
		// With neither flag set no result is set, so the caller sees the default cancel. After a
		// delete alone the intent carries "del" as true and no model.
		if(isDel || isUpdate) {
			Intent intent = new Intent();
			if(isDel) {
				intent.putExtra("del", isDel);
			}
			if(isUpdate) {
				intent.putExtra("model", album);
			}
			setResult(RESULT_OK, intent);
		}
	}
	
	private void goJournal() {
		Intent intent = new Intent(this, SeeJournalActivity.class);
		startActivityForResult(intent, REQUEST_JOURNAL);
	}
	
	private void goCover() {
		Intent intent = new Intent(this, ChoiceCoverActivity.class);
		// Passes the current album and chosen class; the pick returns under REQUEST_COVER.
		intent.putExtra("model", album);
		intent.putExtra("choice_class", mChoiceClass);
		startActivityForResult(intent, REQUEST_COVER);
	}
	
	@Override
	protected void onDestroy() {
		// Closes a still-open confirm dialog so it is not left attached to a finishing activity.
		if(delDialog != null && delDialog.isShowing()) {
			delDialog.dismiss();
		}
		
		super.onDestroy();
	}

}
