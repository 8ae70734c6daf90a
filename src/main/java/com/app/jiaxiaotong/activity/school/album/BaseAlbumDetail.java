/*
 * Abstract base for screens that list one album's photos grouped by submit date. onCreate reads
 * the "model" album and "choice_class", and initData fetches photo pages into an XListView with
 * pull-to-refresh and load-more. Page 1 clears dateAlbumMap and replaces mAlbumPhoto; later pages
 * are added to both. A click on a row gives a group index and an in-group index. reckonPosition
 * turns these into a flat photo index, which is passed to the subclass's onItemClickImageListener.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassBaseActivity;
import com.app.jiaxiaotong.adapter.school.AlbumDetailAdapter;
import com.app.jiaxiaotong.controller.school.AlbumController;
import com.app.jiaxiaotong.data.school.ClassAlbumJournalEnum;
import com.app.jiaxiaotong.model.school.AlbumModel;
import com.app.jiaxiaotong.model.school.AlbumPhotoModel;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.app.jiaxiaotong.model.school.album.AlbumPhotoResult;
import com.app.jiaxiaotong.utils.DateUtils;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.utils.DateUtil;
import com.obraro.common.widget.BaseActionBar;
import com.obraro.common.widget.XListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册照片列表的基类
 */
public abstract class BaseAlbumDetail extends ClassBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    public static final String TITLE = "title";

    /**
     * Protected so subclasses can match this code in onActivityResult.
     */
    protected final int REQUEST_UPLOAD_IMAGE = 2;

    protected TextView mUploadImageText;

    protected XListView albumList;

    protected AlbumDetailAdapter adapter;

    protected AlbumModel mAlbum; // 相册

    protected AlbumPhotoResult mAlbumPhoto; // 相册照片

    /**
     * The page to request next. onRefresh and onLoadMore change it, and setPageNo syncs it back
     * after each response.
     */
    private int pageNo = 1;

    protected String mTitle;

    /**
     * Maps a yyyy-MM-dd date to that day's photos. The LinkedHashMap keeps groups in first-seen
     * order, and reckonPosition relies on that order.
     */
    protected LinkedHashMap<String, List<AlbumPhotoModel>> dateAlbumMap = new LinkedHashMap<String, List<AlbumPhotoModel>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_album_detail);
        Intent intent = getIntent();
        mAlbum = (AlbumModel) intent.getSerializableExtra("model");
        mChoiceClass = (ClassModel) intent
                .getSerializableExtra("choice_class");

        if (null != mAlbum) {
            mTitle = mAlbum.getName();
        }
        initView();
    }

    @Override
    protected void initView() {
        mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
        mUploadImageText = (TextView) findViewById(R.id.album_upload_image);
        albumList = (XListView) findViewById(R.id.album_list);

        mTitleBar.setBackClick();
        mTitleBar.setTitle(mTitle);
        mUploadImageText.setOnClickListener(this);
        // Load-more starts off and is turned on only by a response that shows more pages.
        albumList.setPullLoadEnable(false);
        albumList.setPullRefreshEnable(true);
        albumList.setXListViewListener(this);
        // The upload entry is hidden unless the user is a class leader or holds the ADD_ALBUM
        // authority.
        if(!mChoiceClass.isClassLeader() &&  (null == mChoiceClass.getUserAuthoritys() || !mChoiceClass.getUserAuthoritys().contains(ClassAlbumJournalEnum.ADD_ALBUM.getKey()))) {
            mUploadImageText.setVisibility(View.GONE);
        }
        initData();
    }

    protected void initData() {
        AlbumController.getAlbumPhotos(this, mAlbum.getId(),
                String.valueOf(pageNo), new DefaultCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        // After a failure, pageNo is reset from the accumulated result so a failed
                        // load-more is not counted as loaded.
                        setPageNo();
                        onLoad();
                    }

                    @Override
                    public void onSuccess(int code, Object result) {
                        if (null != result) {
                            AlbumPhotoResult baseResult = (AlbumPhotoResult) result;
                            if ("success".equalsIgnoreCase(baseResult
                                    .getStatus())) {
                                AlbumPhotoResult albumPhotoResult = baseResult
                                        .getData();
                                if (null != albumPhotoResult) {
                                    // Example: pageNo 1 with totalPage 3 turns load-more on;
                                    // pageNo 3 with totalPage 3 turns it off.
                                    if (pageNo < albumPhotoResult.getTotalPage()) {
                                        albumList.setPullLoadEnable(true);
                                    } else {
                                        albumList.setPullLoadEnable(false);
                                    }
                                    // mAlbumPhoto was set by an earlier first-page load. The new
                                    // photos go into both the date groups and the flat list,
                                    // because reckonPosition's flat index is used against that
                                    // list.
                                    if (pageNo != 1) {
                                        albumDateSort(albumPhotoResult.getAlbumPhotos());
                                        mAlbumPhoto.getAlbumPhotos().addAll(
                                                albumPhotoResult.getAlbumPhotos());
                                        mAlbumPhoto.setPageNo(albumPhotoResult.getPageNo());
                                    } else {
                                        // A first page is a full reload, so the old groups are
                                        // dropped before regrouping.
                                        dateAlbumMap.clear();
                                        albumDateSort(albumPhotoResult.getAlbumPhotos());
                                        mAlbumPhoto = albumPhotoResult;
                                    }
                                    showAdapter();
                                    setPageNo();
                                } else {
                                    setPageNo();
                                }
                            } else {
                                setPageNo();
                            }
                        } else {
                            setPageNo();
                        }
                        onLoad();
                    }
                });
    }

    /**
     * Before any successful load mAlbumPhoto is null, and pageNo keeps its current value.
     */
    private void setPageNo() {
        if (null != mAlbumPhoto) {
            pageNo = mAlbumPhoto.getCurrentPage();
        }
    }

    protected void showAdapter() {
        // The adapter is created once and given this activity as item-click listener. Later calls
        // pass in the same map and notify the adapter of the change.
        if (null == adapter) {
            adapter = new AlbumDetailAdapter(this, dateAlbumMap);
            adapter.setOnItemClickListener(this);
            albumList.setAdapter(adapter);
        } else {
            adapter.setObjects(dateAlbumMap);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.album_upload_image:
                // 上传图片
                goUploadPic();
                break;

            default:
                break;
        }
    }

    /**
     * 跳转至上传图片界面
     */
    private void goUploadPic() {
        Intent intent = new Intent(this, UploadImageActivity.class);
        intent.putExtra("model", mAlbum);
        intent.putExtra("choice_class", mChoiceClass);
        startActivityForResult(intent, REQUEST_UPLOAD_IMAGE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Here position is the date-group index and id is the index within that group. A value of
        // -1 is ignored.
        if (id != -1) {
            // 计算position值
            int selectPosition = reckonPosition(position, (int) id);
            onItemClickImageListener(selectPosition);
        }
    }

    /**
     * Receives the flat index into mAlbumPhoto's photo list.
     */
    protected abstract void onItemClickImageListener(int position);

    /**
     * 相册中的图片按提交日期分组
     *
     * @param albumPhotos 相册图片实体类
     */
    protected void albumDateSort(List<AlbumPhotoModel> albumPhotos) {
        // 按提交日期(yyyy-MM-dd)将图片放入对应分组
        if (null != albumPhotos) {
            for (AlbumPhotoModel albumPhoto : albumPhotos) {
                // 提交时间
                long longDate = Long.valueOf(albumPhoto.getSubmitDate());
                // Photos from the same day share a key, and a new day's group is added at the end
                // of the map.
                String dateKey = DateUtil.getDate(longDate, "yyyy-MM-dd");
                if (dateAlbumMap.containsKey(dateKey)) {
                    dateAlbumMap.get(dateKey).add(albumPhoto);
                } else {
                    List<AlbumPhotoModel> dateList = new ArrayList<AlbumPhotoModel>();
                    dateList.add(albumPhoto);
                    dateAlbumMap.put(dateKey, dateList);
                }
            }
        }
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Stops both indicators whatever started the load, then stamps the refresh time.
        albumList.stopRefresh();
        albumList.stopLoadMore();
        albumList.setRefreshTime(DateUtils.formatStringForDate(DateUtil
                .getDate()));
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response clear the groups and replace mAlbumPhoto.
        pageNo = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        initData();
    }

    /**
     * 在XListView中点击图片获取position
     * @param mapPosition map的position
     * @param listPosition
     * @return
     */
    protected int reckonPosition(int mapPosition, int listPosition) {
        // 相册图片
        String[] keys = new String[dateAlbumMap.keySet().size()];
        dateAlbumMap.keySet().toArray(keys);
        int position = 0;
        // Example: with group sizes 3, 2 and 4, mapPosition 2 and listPosition 1 give 3 + 2 + 1 =
        // 6.
        for (int i = 0; i < mapPosition; i ++) {
            position += dateAlbumMap.get(keys[i]).size();
        }

        return position + listPosition;
    }
}
