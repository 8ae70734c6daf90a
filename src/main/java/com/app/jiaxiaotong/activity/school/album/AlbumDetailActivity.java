/*
 * Adds editing, a large-image viewer and result reporting to the BaseAlbumDetail photo list.
 * Returns from the viewer, upload and edit screens set isUpdate. On every finish, RESULT_OK is
 * sent to the caller if isUpdate is true. After the viewer returns, photos are regrouped by date
 * on a worker thread, and the handler refreshes the adapter on the main thread.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.data.school.ClassAlbumJournalEnum;
import com.app.jiaxiaotong.model.school.AlbumModel;
import com.app.jiaxiaotong.model.school.AlbumPhotoModel;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailActivity extends BaseAlbumDetail {
    /** 显示大图 */
    private final int REQUEST_SHOW_BIG_IMAGE = 1;

    /**
     * Value 2 is taken by the inherited REQUEST_UPLOAD_IMAGE, so these codes stay different from
     * it.
     */
    private final int REQUEST_EDIT_ALBUM = 3;

    private final int HANDLER_SORT_WHAT = 1;

    /**
     * True once any sub-screen may have changed the album or its photos. finish reads it.
     */
    private boolean isUpdate;

    @Override
    protected void initView() {
        super.initView();
        // Only users with update permission see the edit button, but its text and listener are set
        // in every case.
        if(isUserUpdateAuth()) {
            mTitleBar.setRightShow();
        }
        mTitleBar.setRightText(getString(R.string.edit));
        mTitleBar.setRightClick(this);
    }

    /**
     * 修改权限
     * @return
     */
    private boolean isUserUpdateAuth() {
        return mChoiceClass.isClassLeader() || (null != mChoiceClass.getUserAuthoritys()
                && mChoiceClass.getUserAuthoritys().contains(ClassAlbumJournalEnum.UPDATE_ALBUM.getKey()));
    }

    @Override
    public void onClick(View v) {
        // The parent handles the upload-text click. This override adds only the edit button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right_sure_tv:
                // 编辑
                goEditAlbum();
                break;
            default:
                break;
        }
    }

    /**
     * 编辑相册
     */
    private void goEditAlbum() {
        Intent intent = new Intent(this, EditAlbumActivity.class);
        intent.putExtra("model", mAlbum);
        intent.putExtra("choice_class", mChoiceClass);
        startActivityForResult(intent, REQUEST_EDIT_ALBUM);
    }

    @Override
    protected void onItemClickImageListener(int position) {
        Intent intent = new Intent(this, ShowBigAlbumActivity.class);
        intent.putExtra("position", position);
        // The cast lets the list travel as a Serializable extra. It requires the stored list to be
        // an ArrayList.
        intent.putExtra("model_list", (ArrayList<AlbumPhotoModel>)mAlbumPhoto.getAlbumPhotos());
        // "del" is set to false only for users without update permission. Otherwise the extra is
        // left out.
        if(!isUserUpdateAuth()) {
            intent.putExtra("del", false);
        }
        startActivityForResult(intent, REQUEST_SHOW_BIG_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null data from the viewer counts as a change, whatever the result code. The
        // returned list replaces the photos and is regrouped.
        if(requestCode == REQUEST_SHOW_BIG_IMAGE) {  // 查看大图
            if(null != data) {
                isUpdate = true;
                List<AlbumPhotoModel> resultAlbumPhotos = (ArrayList)data.getSerializableExtra("model_list");
                mAlbumPhoto.setAlbumPhotos(resultAlbumPhotos);
                updateAlbumDateSort(resultAlbumPhotos);
            }
        } else if(requestCode == REQUEST_UPLOAD_IMAGE && resultCode == RESULT_OK) { // 返回上传图片
            isUpdate = true;
            onRefresh();
        } else if(requestCode == REQUEST_EDIT_ALBUM && resultCode == RESULT_OK) {
            isUpdate = true;
            if(null != data) {
                AlbumModel album = (AlbumModel) data.getSerializableExtra("model");
                boolean isDel = data.getBooleanExtra("del", false);
                // A deleted album closes this screen at once, and because isUpdate is already set,
                // finish reports RESULT_OK.
                if(isDel) {
                    finish();
                    return;
                }
                if(null != album) {
                    mAlbum = album;
                    mTitle = mAlbum.getName();
                    mTitleBar.setTitle(mTitle);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Runs first so the result is in place on every exit path.
        setResult();
        super.finish();
    }

    private void setResult() {
        if(isUpdate) {
            setResult(RESULT_OK);
        }
    }

    /**
     * The message is handled on the thread that created this handler, so showAdapter touches views
     * from there and not from the sorting thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_SORT_WHAT) {
                showAdapter();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Clears and refills the date groups away from the main thread, then posts HANDLER_SORT_WHAT
     * to refresh the list.
     */
    private void updateAlbumDateSort(final List<AlbumPhotoModel> resultAlbumPhotos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(null != resultAlbumPhotos) {
                    dateAlbumMap.clear();
                    albumDateSort(resultAlbumPhotos);
                    handler.sendEmptyMessage(HANDLER_SORT_WHAT);
                }
            }
        }).start();
    }
}
