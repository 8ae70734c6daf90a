/*
 * Base fragment that manages a shared load-failure view. initView finds the failure layout and its
 * hint text, and makes a tap on the layout call onRefreshData. onError chooses a message, sets it
 * and shows the layout. onRefreshData hides the layout again, so an override that skips the super
 * call leaves the layout visible.
 */
package com.app.jiaxiaotong.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.listener.DataLoadFail;
import com.obraro.common.callback.CallBack;
import com.obraro.common.fragment.BaseFragment;

/**
 * DataLoadFailFragment
 *
 */
public abstract class DataLoadFailFragment extends BaseFragment implements
		CallBack, DataLoadFail {

	/** 加载错误布局 **/
	protected LinearLayout dataLoadingFailLayout;
	/** 加载错误提示语 **/
	protected TextView dataLoadingFailText;

	/**
	 * Either view may be missing from the given layout; it then stays null and the later methods
	 * skip it.
	 */
	@Override
	protected void initView(View viewLayout) {
		dataLoadingFailLayout = (LinearLayout) viewLayout
				.findViewById(R.id.data_loading_fail_layout);
		dataLoadingFailText = (TextView) viewLayout
				.findViewById(R.id.data_loading_fail_hint);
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
		// A subclass's own description takes priority; an empty one falls back to the default
		// string only while the fragment is attached, because getString needs a context.
		String errorDes = initDataLoadingErrorDes();
		if (TextUtils.isEmpty(errorDes) && isAdded())
			errorDes = getString(R.string.loading_error_data);
		setDataLoadingFailText(errorDes);
		showDataLoadingFailLayout();
	}

	@Override
	public void onRefreshData() {
		// Only hides the failure layout; any actual reloading belongs in overrides.
		if (dataLoadingFailLayout != null)
			dataLoadingFailLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void setDataLoadingFailText(String failText){
		if(dataLoadingFailText!=null)
			dataLoadingFailText.setText(failText);
	}
}
