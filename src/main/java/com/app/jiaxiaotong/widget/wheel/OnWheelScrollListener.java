/*
 * Pair of callbacks marking when a WheelView starts and stops scrolling.
 */
package com.app.jiaxiaotong.widget.wheel;

/**
 * 底部滚轮滚动时的回调事件
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
