/*
 * Creates a new album for the class whose id arrives as classOu, reusing the edit screen. It
 * retitles the screen, hides the delete and cover controls, and replaces updateAlbum so that the
 * inherited save sends an add request. On success the server's album becomes the result model, so
 * finish hands it back through the inherited result logic.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.view.View;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.controller.school.AlbumController;
import com.app.jiaxiaotong.model.school.AlbumModel;
import com.obraro.common.callback.DefaultCallBack;

public class CreateNewAlbumActivity extends EditAlbumActivity {
	private String classOu;
	
	protected void init() {
		super.init();
		// Runs after super.init, which leaves album null when no "model" extra is given, so
		// setData shows the new-album defaults.
		classOu = getIntent().getStringExtra("classOu");
	}
	
	protected void initView() {
		super.initView();
		mTitleBar.setTitle(getString(R.string.create_new_album));
		albumDelText.setVisibility(View.GONE);
		settingCoverLayout.setVisibility(View.GONE);
	}
	
	protected void updateAlbum(final String albumName, final String albumDes, String albumSeeRole) {
		AlbumController.addAlbum(this, albumName, classOu, albumDes, mUser.getUid(), albumSeeRole, 
				new DefaultCallBack() {
			@Override
			public void onSuccess(int reqeustCode, Object result) {
				if(result != null) {
					AlbumModel baseModel = (AlbumModel) result;
					if("success".equalsIgnoreCase(baseModel.getStatus())) {
						AlbumModel albumModel = baseModel.getData();
						showToast(getString(R.string.success_add));
						isUpdate = true;
						if(albumModel != null) {
							album = albumModel;
							// A freshly created album holds no photos.
							album.setSize("0");
						}
						finish();
					} else {
						showToast(getString(R.string.error_add_fail));
					}
				} else {
					showToast(getString(R.string.error_add_fail));
				}
				dismissLoadDialog();
			}
			
			@Override
			public void onError(int requestCode, String errorInfo) {
				showToast(getString(R.string.error_add_fail));
				dismissLoadDialog();
			}
		});
	}

}
