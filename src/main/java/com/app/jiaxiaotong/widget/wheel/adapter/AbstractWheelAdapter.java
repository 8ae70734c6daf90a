/*
 * Keeps the data observers that wheel views register, and lets subclasses tell all of them about
 * data changes; getEmptyItem gives null unless overridden.
 */
package com.app.jiaxiaotong.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮view适配器基类，管理数据变更监听器
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

	private List<DataSetObserver> dataSetObservers = new ArrayList<DataSetObserver>();

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver dataSetObserver) {
		dataSetObservers.add(dataSetObserver);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
		dataSetObservers.remove(dataSetObserver);
	}

	/**
	 * 通知数据已变更
	 */
	protected void notifyDataChangedEvent() {
		// A copy is iterated so an observer can unregister itself inside onChanged.
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(dataSetObservers)) {
			observer.onChanged();
		}
	}
}
