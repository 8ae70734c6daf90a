/*
 * Shows a paged, pull-to-refresh list of announcements whose rows can be swiped left to delete.
 * Each subclass supplies initData, which fetches the page in pageNo and passes this fragment as
 * the callback. onRefresh resets pageNo to 1 and onLoadMore increments it before calling initData.
 * onSuccess then takes the page number the server reports, replaces the list on page 1 or appends
 * to it otherwise, and enables load-more only while pages remain. On failure or an unusable
 * response, setPageNo rolls pageNo back to the last loaded page, and onLoad ends the spinners in
 * both cases.
 */
package com.app.jiaxiaotong.fragment.announcement;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.announcement.AnnouncementDetailActivity;
import com.app.jiaxiaotong.adapter.announcement.AnnouncementAdapter;
import com.app.jiaxiaotong.controller.announcement.AnnouncementController;
import com.app.jiaxiaotong.data.announcement.AnnouncementEnum;
import com.app.jiaxiaotong.fragment.DataLoadFailFragment;
import com.app.jiaxiaotong.model.StringModel;
import com.app.jiaxiaotong.model.announcement.AnnouncementListResultModel;
import com.app.jiaxiaotong.model.announcement.AnnouncementModel;
import com.app.jiaxiaotong.model.school.PageModel;
import com.app.jiaxiaotong.utils.DateUtils;
import com.app.jiaxiaotong.widget.swipemenulistview.SwipeMenu;
import com.app.jiaxiaotong.widget.swipemenulistview.SwipeMenuCreator;
import com.app.jiaxiaotong.widget.swipemenulistview.SwipeMenuItem;
import com.app.jiaxiaotong.widget.swipemenulistview.SwipeMenuListView;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.utils.DateUtil;
import com.obraro.common.utils.DipAndPx;
import com.obraro.common.utils.ToastUtils;
import com.obraro.common.widget.XListView;

import java.util.List;

public abstract class AnnouncementFragment extends DataLoadFailFragment implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Page asked for by the next initData call. onRefresh and onLoadMore move it before a request,
     * a success overwrites it with the server's page number, and setPageNo rolls it back on
     * failure.
     */
    protected int pageNo = 1;

    protected SwipeMenuListView mListView;

    /**
     * Last page result that loaded, kept so a failed request can restore pageNo from it; null
     * until the first success.
     */
    protected PageModel mPageModel;

    /**
     * Rows the adapter shows. Null until the first successful load, then the server's page-1 list
     * object with any later pages appended to it; the click and delete paths index into it too.
     */
    protected List<AnnouncementModel> mAnnouncements;

    /**
     * Created once by showAdapter; after that it is only handed the current list, because a page-1
     * load assigns a new list object.
     */
    protected AnnouncementAdapter adapter;

    @Override
    protected void init() {
        setContentView(R.layout.fragment_announcement_list);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mListView = (SwipeMenuListView) view.findViewById(R.id.announcement_list);
        // Load-more stays off until a response shows there is a page after the current one.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        // Starts the header spinner at once; onLoad stops it when the first response or error
        // arrives.
        mListView.showHeadRefresh();
        setSwipeMenu();
    }

    /**
     * Gives every row one red Delete button, revealed by a left swipe, that deletes the row at
     * that position. A subclass that must not offer deletion overrides this with an empty body.
     */
    protected void setSwipeMenu() {
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                delAnnouncement(position);
                return false;
            }
        });

        // create creator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // set item width
                deleteItem.setWidth(DipAndPx.dip2px(getActivity(), 90));
                // set item title
                deleteItem.setTitle(getString(R.string.delete));
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
    }

    /**
     * Removes the row from the list and the adapter before the server answers. A failed delete
     * says so and reloads page 1, which brings the row back.
     */
    protected void delAnnouncement(int position) {

        // The swipe position indexes mAnnouncements directly; removing the row below shifts every
        // later row up by one.
        AnnouncementModel announcementModel = mAnnouncements.get(position);
        if (announcementModel != null) {

            // Removed before the request so the row disappears at once rather than after the round
            // trip.
            mAnnouncements.remove(announcementModel);
            adapter.notifyDataSetChanged();

            AnnouncementController.delAnnouncement(getActivity(),
                    UserInfoKeeper.readUserInfo(getActivity()).getUid(), announcementModel.getId(), new DefaultCallBack() {
                        @Override
                        public void onError(int code, String msg) {
                            // The reply can arrive after the fragment is detached, when
                            // getActivity gives no activity; only an attached fragment shows the
                            // toast and reloads.
                            if (isAdded()) {
                                ToastUtils.show(getActivity(), R.string.del_fail);
                                onRefresh();
                            }
                        }

                        @Override
                        public void onSuccess(int code, Object result) {
                            // A null reply, or one whose status is not "success" (case ignored),
                            // takes the same toast-and-reload path as an error.
                            if (result == null || !"success".equalsIgnoreCase(((StringModel) result).getStatus())) {
                                onError(code, null);
                            }
                        }
                    });
        }
    }

    @Override
    public String initDataLoadingErrorDes() {
        return null;
    }

    /**
     * Returning null makes onSuccess fall back to the announcement empty-list string.
     */
    @Override
    public String initDataLoadingEmptyDes() {
        return null;
    }

    /**
     * The first call builds the adapter over the current list and attaches it. Later calls give
     * the existing adapter the current list, which matters because page 1 assigns a new list
     * object, and then redraw.
     */
    public void showAdapter() {
        if (adapter == null) {
            adapter = new AnnouncementAdapter(getActivity(), mAnnouncements);
            mListView.setAdapter(adapter);
        } else {
            adapter.setObjects(mAnnouncements);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Retry entry point: the base class's handling runs first, then the header spinner shows and
     * page 1 is requested again.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        mListView.showHeadRefresh();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Pull-down always restarts from page 1, so onSuccess replaces the list rather than
        // appending.
        pageNo = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Moves ahead before the request is known to work. Example: with page 2 loaded, pageNo
        // becomes 3; if the request fails, setPageNo puts it back to 2.
        pageNo++;
        initData();
    }

    /**
     * Ends the header and footer spinners, whichever was running, and stamps the header with the
     * current time; every success and error ends here.
     */
    protected void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(DateUtils.formatStringForDate(DateUtil.getDate()));
    }

    @Override
    public void onError(int code, String msg) {
        // The base class handles the error first, then pageNo is rolled back and the spinners
        // stop.
        super.onError(code, msg);
        setPageNo();
        onLoad();
    }

    @Override
    public void onSuccess(int code, Object result) {
        // The subclass text wins. An empty one falls back to the announcement empty string, read
        // only while attached because getString needs a context.
        String defaultLoadingError = initDataLoadingEmptyDes();
        if (TextUtils.isEmpty(defaultLoadingError) && isAdded()) {
            defaultLoadingError = getString(R.string.loading_empty_announcement_data);
        }
        setDataLoadingFailText(defaultLoadingError);

        // A null result, a non-success status and missing data are all treated as a failed load:
        // setPageNo rolls pageNo back and re-checks the empty panel.
        if (result != null) {
            AnnouncementListResultModel resultModel = (AnnouncementListResultModel) result;
            if ("success".equalsIgnoreCase(resultModel.getStatus())) {
                AnnouncementListResultModel data = resultModel.getData();
                if (data != null) {
                    List<AnnouncementModel> announcements = data.getAnnouncements();
                    mPageModel = data;
                    // The page number the server reports is used over the one requested, so the
                    // append-or-replace choice follows the response.
                    pageNo = data.getPageNo();

                    // Page 1 adopts the server's list as mAnnouncements; later pages append to it.
                    // Example: page 1 with 10 rows, then page 2 with 10 rows, leaves 20 rows.
                    if (pageNo != 1) {
                        mAnnouncements.addAll(announcements);
                    } else {
                        mAnnouncements = announcements;
                    }
                    // Load-more is offered only while a later page exists. With totalPage 3, pages
                    // 1 and 2 enable it and page 3 disables it.
                    if (pageNo < data.getTotalPage()) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                    showAdapter();
                    showDataLoadingFailLayout();
                } else {
                    setPageNo();
                }
            } else {
                setPageNo();
            }
        } else {
            setPageNo();
        }
        // 停止刷新
        onLoad();
    }

    @Override
    public void onProgress(long readLength, long contentLength, boolean done) {

    }

    @Override
    public void onItemClick(AdapterView<?> view, View v, int position, long id) {
        // The id, not the position, indexes mAnnouncements. An id of -1 marks a row with no
        // announcement behind it and is ignored.
        if (id != -1) {
            AnnouncementModel announcement = mAnnouncements.get((int) id);
            // Marked read locally before the detail screen opens; showAdapter redraws so the row
            // shows as read without a reload.
            announcement.setIsCurrUserRead(AnnouncementEnum.READ_Y.getKey());
            Intent intent = new Intent(getActivity(), AnnouncementDetailActivity.class);
            intent.putExtra("model", announcement);
            startActivity(intent);

            showAdapter();
        }
    }

    /**
     * After a failed or unusable load, puts pageNo back to the last page that loaded, or to 1 if
     * none has, and re-checks the empty panel.
     */
    protected void setPageNo() {
        showDataLoadingFailLayout();
        if (mPageModel != null) {
            pageNo = mPageModel.getPageNo();
        } else {
            pageNo = 1;
        }
    }

    @Override
    public void showDataLoadingFailLayout() {
        // Null covers the time before any load succeeds; a null or empty list shows the panel.
        if (mAnnouncements == null || mAnnouncements.size() == 0) {
            dataLoadingFailLayout.setVisibility(View.VISIBLE);
        } else {
            dataLoadingFailLayout.setVisibility(View.GONE);
        }
    }

    public List<AnnouncementModel> getAnnouncements() {
        return mAnnouncements;
    }

    public void setAnnouncements(List<AnnouncementModel> announcements) {
        this.mAnnouncements = announcements;
    }
}
