/*
 * Base for screens with an XListView; subclasses set mListView and call onLoad to end refresh and
 * load-more and stamp the time.
 */
package com.app.jiaxiaotong.activity;

import com.app.jiaxiaotong.utils.DateUtils;
import com.obraro.common.utils.DateUtil;
import com.obraro.common.widget.XListView;

public abstract class XListViewActivity extends BaseActivity implements XListView.IXListViewListener {
	protected XListView mListView;
	
	protected void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateUtils.formatStringForDate(DateUtil
				.getDate()));
	}
}
