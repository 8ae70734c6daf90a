/*
 * Lets the user choose an album of the class given by the "classOu" extra, and can create a new
 * album first when permitted. Picking a row returns that album under "model" with RESULT_OK,
 * together with RESULT_IS_UPDATE. Leaving without a pick still returns RESULT_OK with the flag if
 * an album was created here. If no album was created, no result is set.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassBaseActivity;
import com.app.jiaxiaotong.adapter.school.ChoiceAlbumAdapter;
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
 * 选择相册界面
 */
public class ChoiceAlbumActivity extends ClassBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private final int REQUEST_CREATE_NEW_ALBUM = 1;

    /**
     * True in the result only after a new album has been created here.
     */
    public static final String RESULT_IS_UPDATE = "is_update";

    /**
     * Set once a newly created album has been added to the list.
     */
    private boolean isUpdate;

    /**
     * Taken straight from the intent. An empty or null value skips loading, and the list stays
     * empty.
     */
    private String classOu;

    private List<AlbumModel> albums = new ArrayList<AlbumModel>(); // 相册列表

    private ChoiceAlbumAdapter adapter;

    private ListView choiceAlbumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_album);
        mChoiceClass = (ClassModel) getIntent().getSerializableExtra(
                "choice_class");
        classOu = getIntent().getStringExtra("classOu");
        initView();
    }

    @Override
    protected void initView() {
        mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
        choiceAlbumList = (ListView) findViewById(R.id.album_choice_list);

        mTitleBar.setBackClick();
        mTitleBar.setTitle(getString(R.string.upload_to));
        mTitleBar.setRightText(getString(R.string.create_new));
        // The create button is shown only to class leaders or holders of the ADD_ALBUM authority.
        // The listener is set for all users.
        if(mChoiceClass.isClassLeader() || (null != mChoiceClass.getUserAuthoritys()
                && mChoiceClass.getUserAuthoritys().contains(ClassAlbumJournalEnum.ADD_ALBUM.getKey()))) { // 班干部或有添加权限
            mTitleBar.setRightShow();
        }
        mTitleBar.setRightClick(this);
        choiceAlbumList.setOnItemClickListener(this);
        initData();

    }

    /**
     * 显示adapter
     */
    private void showAdapter() {
        if (null == adapter) {
            // The adapter is created and attached once. Later calls pass in the current list and
            // notify the adapter.
            adapter = new ChoiceAlbumAdapter(this, albums);
            choiceAlbumList.setAdapter(adapter);
        } else {
            adapter.setObjects(albums);
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        if (!TextUtils.isEmpty(classOu)) {
            showLoadDialog();
            // On error only the dialog is dismissed. The list is replaced only when the status
            // equals "success" (case ignored) and data is non-null.
            AlbumController.getAlbums(this, mUser.getUid(), classOu, "1", new DefaultCallBack() {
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
                                // albums now refers to the returned list, so the prepend in
                                // onActivityResult changes that list.
                                albums = albumResultModel.getAlbums();
                                showAdapter();
                            }
                        }
                    }
                    dismissLoadDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()) {
           case R.id.title_right_sure_tv:
               // 创建新相册
               goCreateAlbum();
               break;
           default:
               break;
       }
    }

    /**
     * 创建新相册
     */
    private void goCreateAlbum() {
        Intent intent = new Intent(this, CreateNewAlbumActivity.class);
        // Only classOu is passed to the create screen.
        intent.putExtra("classOu", classOu);
        startActivityForResult(intent, REQUEST_CREATE_NEW_ALBUM);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(id != -1) {
            // The row id is used directly as the albums index, with no offset for a create cell.
            AlbumModel album = albums.get((int)id);
            Intent intent = new Intent();
            intent.putExtra("model", album);
            intent.putExtra(RESULT_IS_UPDATE, isUpdate);
            setResult(RESULT_OK, intent);
            // super.finish skips this class's finish override, whose setResult would otherwise
            // replace the intent holding the chosen album with one that has only the flag.
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-null data extra is enough, whatever the result code. The created album is put
        // first.
        if(requestCode == REQUEST_CREATE_NEW_ALBUM && null != data) {
            AlbumModel album = (AlbumModel) data.getSerializableExtra("model");
            if(null != album) {
                albums.add(0, album);
                isUpdate = true;
                showAdapter();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Runs for back and other exits, so the caller still learns that an album was created.
        setResult();
        super.finish();
    }

    private void setResult() {
        if(isUpdate) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_IS_UPDATE, isUpdate);
            setResult(RESULT_OK, intent);
        }
    }
}
