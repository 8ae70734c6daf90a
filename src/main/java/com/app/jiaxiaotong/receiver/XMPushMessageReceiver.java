/*
 * Receives Xiaomi push messages and turns each pass-through message into a notification through
 * XMPushNotificationManager; other kinds of message keep the behaviour of PushMessageReceiver.
 */
package com.app.jiaxiaotong.receiver;

import android.content.Context;

import com.app.jiaxiaotong.utils.XMPushNotificationManager;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送消息接收：每条消息作为通知显示
 */
public class XMPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        XMPushNotificationManager.createNotifi(context, message);
    }
}
