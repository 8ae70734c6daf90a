/*
 * Turns a received MiPushMessage into a system notification. Tapping it opens SplashActivity with
 * an extra marking the launch. On API 16 and up, Notification.Builder fills in the title, content,
 * time, sound and icon. Older versions inflate a custom RemoteViews layout instead. Both paths end
 * by setting auto-cancel and posting under the message id as tag.
 */
package com.app.jiaxiaotong.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.SplashActivity;
import com.obraro.common.utils.DateUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class XMPushNotificationManager {
    public static void createNotifi(Context context, MiPushMessage message) {
        // A null message posts nothing.
        if (message != null) {
            NotificationManager manger = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();
            // 点击该消息后才启动应用程序
            Intent intent = new Intent(context, SplashActivity.class);
            // This extra lets the started activity tell a notification launch from a normal one.
            intent.putExtra("app_notification", "exist");
            // Request code 0 and FLAG_UPDATE_CURRENT make every notification share one
            // PendingIntent. Later calls replace its extras instead of creating a new intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // JELLY_BEAN is API 16, the level where Notification.Builder.build() exists. Below it,
            // the fields are set by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = new Notification.Builder(context)
                        .setContentTitle(message.getTitle())
                        .setContentText(message.getContent())
                        .setWhen(DateUtil.formatStringToDateLong(DateUtil.getDate()))
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .build();
            } else {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.layout_push_notification);
                remoteViews.setImageViewResource(R.id.icon_image, R.mipmap.ic_launcher);
                // The custom layout shows only the current time as HH:mm, not the message's own
                // time.
                remoteViews.setTextViewText(R.id.time_text, DateUtil.formatDateToString(DateUtil.getDate(), "HH:mm"));
                remoteViews.setTextViewText(R.id.title_text, message.getTitle());
                remoteViews.setTextViewText(R.id.content_text, message.getContent());
                notification.contentView = remoteViews;
                notification.contentIntent = pendingIntent;
                notification.defaults = Notification.DEFAULT_SOUND;
            }
            // This assigns the flags rather than OR-ing them in, so it replaces any flags the
            // builder set, leaving only auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The notification is keyed by the message id as tag with id 0. A repeat of the same
            // message id replaces the earlier notification, while different ids stay side by side.
            manger.notify(message.getMessageId(), 0, notification);
        }
    }
}
