package com.app.jiaxiaotong.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮view适配器
 *
 */
public interface WheelViewAdapter {
	/**
	 * 获取滚轮view长度
	 * @return
	 */
    public int getItemsCount();

    /**
     * 获取指定位置的item view
     * @param index
     * @param cachedView
     * @param parent
     * @return
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 获取空白的item view
     * @param cachedView
     * @return
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * 注册数据变更监听器
	 * @param dataSetObserver
	 */
    public void registerDataSetObserver(DataSetObserver dataSetObserver);

	/**
	 * 注销数据变更监听器
	 * @param dataSetObserver
	 */
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver);
}
