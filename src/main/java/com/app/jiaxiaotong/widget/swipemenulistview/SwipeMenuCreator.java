/*
 * Callback that fills in a SwipeMenu passed in by its caller.
 */
package com.app.jiaxiaotong.widget.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
