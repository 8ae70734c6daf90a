/*
 * Reuses the album photo list to pick a cover. The upload entry and right title button are hidden,
 * and a tapped photo is stored and the screen finished. finish returns the photo under "model"
 * with RESULT_OK, and sets no result if nothing was picked.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.content.Intent;
import android.view.View;

import com.app.jiaxiaotong.model.school.AlbumPhotoModel;

/**
 * 相册封面
 */
public class ChoiceCoverActivity extends BaseAlbumDetail {

    private AlbumPhotoModel selectedCover; // 选中相册封面

    @Override
    protected void initView() {
        super.initView();
        mUploadImageText.setVisibility(View.GONE);
        mTitleBar.setRightHide();
    }

    @Override
    protected void onItemClickImageListener(int position) {
        // Taps before any photos have loaded do nothing.
        if(null != mAlbumPhoto && null != mAlbumPhoto.getAlbumPhotos()) {
            selectedCover = mAlbumPhoto.getAlbumPhotos().get(position);
            finish();
        }
    }

    @Override
    public void finish() {
        setResult();
        super.finish();
    }

    private void setResult() {
        if(null != selectedCover) {
            Intent intent = new Intent();
            intent.putExtra("model", selectedCover);
            setResult(RESULT_OK, intent);
        }
    }
}
