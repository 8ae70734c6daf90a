/*
 * Shows a class's albums in a grid and opens the upload, create-album and album-detail screens
 * from it. onCreate reads mChoiceClass from the "model" extra, and initView sets up the title bar
 * and grid, binds the adapter and starts the load through initData. The getAlbums callback
 * replaces mAlbums and calls showAdapter again. onActivityResult then either fetches the list
 * again or puts a newly created album at the front. When the user has add permission, grid item
 * ids are shifted by one because id 0 opens album creation.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassBaseActivity;
import com.app.jiaxiaotong.adapter.school.AlbumAdapter;
import com.app.jiaxiaotong.controller.school.AlbumController;
import com.app.jiaxiaotong.data.school.ClassAlbumJournalEnum;
import com.app.jiaxiaotong.model.school.AlbumModel;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.app.jiaxiaotong.model.school.album.AlbumResultModel;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.widget.BaseActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册
 */
public class AlbumActivity extends ClassBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * onActivityResult uses these request codes to tell apart results from detail, upload and
     * create-album screens.
     */
    private final int REQUEST_ALBUM_DETAIL = 1;

    private final int REQUEST_UPLOAD_IMAGE = 2;

    private final int REQUEST_CREATE_NEW_ALBUM = 3;

    private GridView mImageGrid;

    private List<AlbumModel> mAlbums = new ArrayList<AlbumModel>(); // 相册列表

    private AlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Must be set before initView, because the permission check there reads it.
        mChoiceClass = (ClassModel) getIntent().getSerializableExtra(
                "model");
        initView();
    }

    @Override
    protected void initView() {
        mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
        mImageGrid = (GridView) findViewById(R.id.album_grid);
        mTitleBar.setBackClick();
        mTitleBar.setTitle(getString(R.string.album));
        mTitleBar.setRightText(getString(R.string.upload_image));
        // Only users with add permission see the upload button, but its click listener is
        // registered for everyone.
        if(isUserAddAuth()) {
            mTitleBar.setRightShow();
        }
        mTitleBar.setRightClick(this);
        mImageGrid.setOnItemClickListener(this);
        // This binds the grid before the request returns, while mAlbums is still empty. getAlbums()
        // rebinds it with the loaded list.
        showAdapter();
        initData();
    }

    /**
     * 添加权限
     * @return
     */
    private boolean isUserAddAuth() {
        // Permission is granted to a class leader or when the authority list contains the
        // ADD_ALBUM key. A null authority list means no permission unless the user is a leader.
        return mChoiceClass.isClassLeader() || (null != mChoiceClass.getUserAuthoritys()
                && mChoiceClass.getUserAuthoritys().contains(ClassAlbumJournalEnum.ADD_ALBUM.getKey()));
    }

    private void initData() {
        if (null != mChoiceClass) {
            showLoadDialog();
            getAlbums();
        }
    }

    /**
     * 获取相册列表
     */
    private void getAlbums() {
        // On error only the dialog is dismissed and the current list stays. The list is replaced
        // only when the status equals "success" (case ignored) and data is non-null. The dialog is
        // dismissed on every path.
        AlbumController.getAlbums(this, mUser.getUid(), mChoiceClass.getClassOu(), "1", new DefaultCallBack() {
            @Override
            public void onError(int code, String msg) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(int code, Object result) {
                if (null != result) {
                    AlbumResultModel resultModel = (AlbumResultModel) result;
                    if ("success".equalsIgnoreCase(resultModel.getStatus())) {
                        AlbumResultModel albumResultModel = resultModel.getData();
                        if (null != albumResultModel) {
                            // mAlbums now refers to the returned list itself, so a later add(0,
                            // ...) in onActivityResult changes this same list.
                            mAlbums = albumResultModel.getAlbums();
                            showAdapter();
                        }

                    }
                }
                dismissLoadDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_sure_tv:
                // 上传图片
                goUploadPic();
                break;
            default:
                break;
        }
    }

    /**
     * 显示adapter
     */
    private void showAdapter() {

        // The adapter is built once. Later calls pass in the current list and attach it to the
        // grid again.
        if (null == mAdapter) {
            mAdapter = new AlbumAdapter(this, mAlbums, mChoiceClass);
        }
        mAdapter.setObjects(mAlbums);
        mImageGrid.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // An id of -1 is ignored.
        if (id != -1) {
            // 用户非班级干部，没有创建新相册权限，则-1
            if(isUserAddAuth() && id == 0) { // 创建新相册
                goCreateNewAlbum();
            } else {
                // Example: with add permission, id 3 is mAlbums index 2; without it, id 3 is index
                // 3.
                int index = (int) id;
                if(isUserAddAuth()) {
                    index = (int) (id - 1);
                }
                goAlbumDetail(index);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Detail and upload results trigger a new fetch only when they return RESULT_OK. A
        // create-album result needs only non-null data, whatever its result code.
        if (requestCode == REQUEST_ALBUM_DETAIL && resultCode == RESULT_OK) {
            getAlbums();
        } else if (requestCode == REQUEST_UPLOAD_IMAGE && resultCode == RESULT_OK) {
            getAlbums();
        } else if(requestCode == REQUEST_CREATE_NEW_ALBUM && null != data) {
            AlbumModel resultAlbum = (AlbumModel) data.getSerializableExtra("model");
            if(null != resultAlbum) {
                // The new album is put first locally, with no new request to the server.
                mAlbums.add(0, resultAlbum);
                showAdapter();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片
     */
    private void goUploadPic() {
        Intent intent = new Intent(this, UploadImageActivity.class);
        intent.putExtra("classOu", mChoiceClass.getClassOu());
        intent.putExtra("choice_class", mChoiceClass);
        startActivityForResult(intent, REQUEST_UPLOAD_IMAGE);
    }

    /**
     * 创建新相册
     */
    private void goCreateNewAlbum() {
        Intent intent = new Intent(this, CreateNewAlbumActivity.class);
        intent.putExtra("classOu", mChoiceClass.getClassOu());
        intent.putExtra("choice_class", mChoiceClass);
        startActivityForResult(intent, REQUEST_CREATE_NEW_ALBUM);
    }

    /**
     * 相册详情(照片详情)
     *
     * @param position
     */
    private void goAlbumDetail(int position) {
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        // position is the mAlbums index, and it is sent along with the album itself.
        intent.putExtra("model", mAlbums.get(position));
        intent.putExtra("position", position);
        intent.putExtra("choice_class", mChoiceClass);
        startActivityForResult(intent, REQUEST_ALBUM_DETAIL);
    }

}
