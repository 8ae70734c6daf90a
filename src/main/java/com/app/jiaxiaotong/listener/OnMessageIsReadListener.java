package com.app.jiaxiaotong.listener;

/**
 * Description 消息未读状态监听器
 */
public interface OnMessageIsReadListener {
    /**
     * 设置消息未读状态
     */
    void messageIsRead(boolean hasReadMesssage);
}
