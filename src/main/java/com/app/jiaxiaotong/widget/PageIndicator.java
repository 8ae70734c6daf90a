package com.app.jiaxiaotong.widget;

import android.support.v4.view.ViewPager;

/**
 * 指定Viewpager的滚动
 * 
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	/**
	 * 绑定ViewPager
	 * @param view
	 */
    public void setViewPager(ViewPager view);

    /**
     * 指定ViewPager从第几个开始滑动
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * 指定从第几个在进行滚动
     * @param item
     */
    public void setCurrentItem(int item);

    /**
     * 设定位置改变的监听器
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
