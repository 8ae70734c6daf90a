/*
 * Shows a pull-to-refresh list of evaluations backed by ten default-constructed EvaluateModel
 * objects. onCreate calls initView, which binds the title bar and XListView, turns off load-more
 * and calls showAdapter; initDate then builds the list and calls showAdapter again. Refresh and
 * load-more callbacks do nothing.
 */
package com.app.jiaxiaotong.activity.evaluate;

import android.os.Bundle;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.XListViewActivity;
import com.app.jiaxiaotong.adapter.evaluate.EvaluateAdapter;
import com.app.jiaxiaotong.model.evaluate.EvaluateModel;
import com.obraro.common.widget.BaseActionBar;
import com.obraro.common.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateListActivity extends XListViewActivity {

	private EvaluateAdapter adapter;

	private List<EvaluateModel> mEvaluates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_list);
		initView();
		initDate();
	}

	/**
	 * Always adds exactly ten new EvaluateModel objects, then pushes them to the adapter.
	 */
	private void initDate() {
		mEvaluates = new ArrayList<EvaluateModel>();
		for (int i = 0; i < 10; i++){
			EvaluateModel evaluateModel = new EvaluateModel();
			mEvaluates.add(evaluateModel);
		}
		showAdapter();
	}

	@Override
	protected void initView() {
		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
		mListView = (XListView) findViewById(R.id.evaluate_list);
		mTitleBar.setBackClick();
		mTitleBar.setTitle(getString(R.string.evaluate_list));
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false);
		// At this point mEvaluates is still null, so the adapter is created over a null list; the
		// later call from initDate takes the update branch instead.
		showAdapter();
	}

	/**
	 * The first call creates and attaches the adapter; each later call swaps in the current list
	 * and notifies.
	 */
	private void showAdapter() {
		if (adapter == null) {
			adapter = new EvaluateAdapter(this, mEvaluates);
			mListView.setAdapter(adapter);
		} else {
			adapter.setObjects(mEvaluates);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

}
