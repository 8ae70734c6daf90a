/*
 * Screens that can fail to load extend this class. initView binds an optional failure layout and
 * hint text. onError fills the hint with the description from initDataLoadingErrorDes, or a
 * default string when that is empty, and then shows the layout. Tapping the layout calls
 * onRefreshData.
 */
package com.app.jiaxiaotong.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.listener.DataLoadFail;
import com.obraro.common.callback.CallBack;

/**
 * DataLoadFailActivity
 *
 */
public abstract class DataLoadFailActivity extends BaseActivity implements
		CallBack, DataLoadFail {

	/** 加载错误布局 **/
	protected LinearLayout dataLoadingFailLayout;
	/** 加载错误提示语 **/
	protected TextView dataLoadingFailText;

	@Override
	protected void initView() {
		dataLoadingFailLayout = (LinearLayout) findViewById(R.id.data_loading_fail_layout);
		dataLoadingFailText = (TextView) findViewById(R.id.data_loading_fail_hint);
		// Both views are optional, and every use is null-checked, so layouts without them still
		// work.
		if (dataLoadingFailLayout != null)
			dataLoadingFailLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onRefreshData();
				}
			});
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		String errorDes = initDataLoadingErrorDes();
		if (TextUtils.isEmpty(errorDes))
			errorDes = getString(R.string.loading_error_data);
		setDataLoadingFailText(errorDes);
		showDataLoadingFailLayout();
	}

	@Override
	public void onRefreshData() {
		// Only hides the failure layout; an override that reloads data must call super, or the
		// layout stays visible.
		if (dataLoadingFailLayout != null)
			dataLoadingFailLayout.setVisibility(View.GONE);
	}

	@Override
	public void setDataLoadingFailText(String failText) {
		if (dataLoadingFailText != null)
			dataLoadingFailText.setText(failText);
	}
}
