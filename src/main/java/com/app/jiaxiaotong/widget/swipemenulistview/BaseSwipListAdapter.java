/*
 * Base adapter for list rows with swipe menus; swiping is allowed at every position unless a
 * subclass overrides it.
 */
package com.app.jiaxiaotong.widget.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * @describe 抽象自定义含有侧滑菜单Item的Adapter
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }

}
