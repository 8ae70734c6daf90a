/*
 * Stand-in for the push SDK's receiver type (the push service can't be had here): the service
 * delivers a message as a broadcast with its id, title and content, and the app's subclass,
 * registered in its manifest, gets it as a MiPushMessage.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.xiaomi.mipush.sdk.MESSAGE";
    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceivePassThroughMessage(context, new MiPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID),
                intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT)));
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
