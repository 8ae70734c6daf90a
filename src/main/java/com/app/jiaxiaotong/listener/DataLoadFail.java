/*
 * Callbacks a screen implements to show its failed-load layout, supply error and empty texts, and
 * refresh.
 */
package com.app.jiaxiaotong.listener;

public interface DataLoadFail {
	public void showDataLoadingFailLayout();
	public String initDataLoadingErrorDes();
	public String initDataLoadingEmptyDes();
	public void onRefreshData();
    public void setDataLoadingFailText(String text);
}
