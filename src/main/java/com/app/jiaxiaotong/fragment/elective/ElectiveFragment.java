/*
 * Shows a paged, pull-to-refresh list of electives and opens a detail screen for the tapped one.
 * Subclasses fetch pages in initData and supply the detail activity and the error and empty texts.
 * Refresh resets pageNo to 1 and load-more increments it; onSuccess replaces or appends rows and
 * enables load-more while pages remain; failures roll pageNo back. A tappable panel shows the
 * empty or error text and retries. Details open through the host activity for a result, so the
 * activity gets the answer.
 */
package com.app.jiaxiaotong.fragment.elective;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.adapter.elective.ElectiveAdapter;
import com.app.jiaxiaotong.model.elective.ElectiveListResult;
import com.app.jiaxiaotong.model.elective.ElectiveModel;
import com.app.jiaxiaotong.model.school.PageModel;
import com.app.jiaxiaotong.utils.DateUtils;
import com.obraro.common.callback.CallBack;
import com.obraro.common.fragment.BaseFragment;
import com.obraro.common.utils.DateUtil;
import com.obraro.common.widget.XListView;

import java.util.List;

public abstract class ElectiveFragment extends BaseFragment implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, CallBack {

    /**
     * Request code the host activity sees when a detail screen started from a row returns.
     */
    public static final int REQUEST_ELECTIVE_DETAIL = 0x01;

    protected XListView mElectiveList;

    protected int pageNo = 1;

    protected List<ElectiveModel> mElectives;

    protected PageModel mPageModel;

    protected ElectiveAdapter adapter;

    protected LinearLayout dataLoadingFailLayout;

    protected TextView dataLoadingFailText;

    @Override
    protected void init() {
        setContentView(R.layout.fragment_elective);
    }

    @Override
    protected void initView(View view) {
        mElectiveList = (XListView) view.findViewById(R.id.elective_list);

        dataLoadingFailLayout = (LinearLayout) view.findViewById(R.id.data_loading_fail_layout);
        dataLoadingFailText = (TextView) view.findViewById(R.id.data_loading_fail_hint);

        // Tapping the empty or error panel hides it and reloads page 1.
        dataLoadingFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshData();
            }
        });

        // Wires the listeners and creates the adapter over the still-null list before any data
        // arrives.
        setListView();

        mElectiveList.showHeadRefresh();
    }

    private void onRefreshData() {
        dataLoadingFailLayout.setVisibility(View.GONE);
        mElectiveList.showHeadRefresh();
        onRefresh();
    }

    protected void setListView() {
        if (mElectiveList != null) {
            mElectiveList.setXListViewListener(this);
            mElectiveList.setPullLoadEnable(false);
            mElectiveList.setOnItemClickListener(this);
            showAdapter();
        }
    }

    protected void showAdapter() {
        if (adapter == null) {
            adapter = new ElectiveAdapter(getActivity(), mElectives);
            mElectiveList.setAdapter(adapter);
        } else {
            // A page-1 load assigns a new list object, so the adapter is given the current list
            // before each redraw.
            adapter.setObjects(mElectives);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; if it fails, setPageNo restores the last loaded page.
        pageNo++;
        initData();
    }

    protected void onLoad() {
        mElectiveList.stopRefresh();
        mElectiveList.stopLoadMore();
        mElectiveList.setRefreshTime(DateUtils.formatStringForDate(DateUtil.getDate()));
    }

    protected void setPageNo() {
        showDataLoadingFailLayout();
        if (mPageModel != null) {
            pageNo = mPageModel.getPageNo();
        } else {
            pageNo = 1;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        Class intentClass = getIntentClass();
        if (id != -1) {
            // The row id serves as the adapter index and is passed on as "position" so the
            // returning result can name the row; rows with id -1 are ignored.
            ElectiveModel elective = adapter.getItem((int) id);

            Intent intent = new Intent(getActivity(), intentClass);
            intent.putExtra("model", elective);
            intent.putExtra("position", (int) id);
            // Hook for subclasses to add extras before the screen starts; empty by default.
            setIntent(intent, elective);
            // Started from the activity, so the request code arrives in the activity's
            // onActivityResult, not in this fragment's.
            getActivity().startActivityForResult(intent, REQUEST_ELECTIVE_DETAIL);
        }
    }

    protected void setIntent(Intent intent, ElectiveModel elective) {

    }

    @Override
    public void onSuccess(int code, Object result) {
        // The subclass text is used unless empty; otherwise the generic elective empty string is
        // read, only while attached.
        String defaultLoadingError = initDataLoadingEmptyDes();
        if (TextUtils.isEmpty(defaultLoadingError) && isAdded()) {
            defaultLoadingError = getString(R.string.loading_empty_elective_data);
        }
        setDataLoadingFailText(defaultLoadingError);

        // A null result or a non-success status rolls pageNo back and leaves the list untouched.
        if (result != null) {
            ElectiveListResult resultModel = (ElectiveListResult) result;
            if ("success".equalsIgnoreCase(resultModel.getStatus())) {
                ElectiveListResult electiveListData = resultModel.getData();
                List<ElectiveModel> electives = electiveListData.getElectives();
                mPageModel = electiveListData;
                pageNo = electiveListData.getPageNo();

                // Page 1 replaces the list with the server's and later pages append. Load-more
                // stays on while pageNo is below totalPage, for example on page 2 of 3.
                if (pageNo != 1) {
                    mElectives.addAll(electives);
                } else {
                    mElectives = electives;
                }

                if (pageNo < electiveListData.getTotalPage()) {
                    mElectiveList.setPullLoadEnable(true);
                } else {
                    mElectiveList.setPullLoadEnable(false);
                }
                showAdapter();
                showDataLoadingFailLayout();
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
    public void onError(int code, String msg) {
        // Same fallback as onSuccess, but with the load-error text.
        String defaultLoadingFail = initDataLoadingErrorDes();
        if (TextUtils.isEmpty(defaultLoadingFail) && isAdded()) {
            defaultLoadingFail = getString(R.string.loading_error_elective_data);
        }
        setDataLoadingFailText(defaultLoadingFail);

        setPageNo();
        onLoad();
    }

    @Override
    public void onProgress(long readLength, long contentLength, boolean done) {

    }

    /**
     * One panel serves as both the empty-list and the error display, and it shows whenever there
     * are no rows.
     */
    private void showDataLoadingFailLayout() {
        if (mElectives == null || mElectives.size() == 0) {
            dataLoadingFailLayout.setVisibility(View.VISIBLE);
        } else {
            dataLoadingFailLayout.setVisibility(View.GONE);
        }
    }

    private void setDataLoadingFailText(String defaultLoadingError) {
        dataLoadingFailText.setText(defaultLoadingError);
    }

    protected abstract Class getIntentClass();

    protected abstract String initDataLoadingErrorDes();

    protected abstract String initDataLoadingEmptyDes();

}
