package com.app.jiaxiaotong.widget.wheel;

/**
 * 底部滚轮view状态改变后的事件回调
 */
public interface OnWheelChangedListener {
	/**
	 * 回掉函数
	 * @param wheel 滚轮view
	 * @param oldValue 上一个位置
	 * @param newValue 后一个位置
	 */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
