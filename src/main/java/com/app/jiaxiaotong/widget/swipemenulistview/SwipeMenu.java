package com.app.jiaxiaotong.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu shown behind one row when it is swiped; SwipeMenuCreator fills it.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
