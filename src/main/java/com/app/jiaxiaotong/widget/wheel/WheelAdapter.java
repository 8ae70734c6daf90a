package com.app.jiaxiaotong.widget.wheel;

/**
 * 时间轮的适配器
 * 
 */
public interface WheelAdapter {
    /**
     * 获取to数据条数
     * @return
     */
    public int getItemsCount();

    /**
     * 返回指定的数据
     * @param index
     * @return
     */
    public String getItem(int index);

    /**
     * 返回字符串的长度，只需要大约值
     * @return
     */
    public int getMaximumLength();
}
