/*
 * Callback receiving the WheelView and the index of the item clicked on it.
 */
package com.app.jiaxiaotong.widget.wheel;

/**
 * 点击滚轮View后的回调事件
 */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
