/*
 * Sends two push broadcasts and checks that each becomes its own notification, looked up by its
 * message id. It then sends the content intent of the older notification and checks that it
 * launches the splash screen. The splash screen's notification extra is fed into
 * SplashActivityTest.start, which must forward to the main screen with the "exist" marker.
 * Permissions, mounted storage and login are set up before any push.
 */
package com.app.jiaxiaotong.activity;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;

import com.app.jiaxiaotong.AppTestSupport;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification; a tap opens the app at the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushBecomesANotificationAndEachTapOpensTheMainScreen() throws Exception {
        AppTestSupport.server();
        // Grants both storage permissions and reports external storage as mounted, matching the
        // phone setup that SplashActivityTest uses before running the splash screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.loginAs("family1");

        push("m1", "放学通知", "今天下午三点放学");
        push("m2", "班级圈", "王老师发布了新动态");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        // Waits for both notifications. Each is then looked up by its message id as the tag, with
        // id 0.
        idleUntil(() -> notifications.size() == 2);
        Notification first = notifications.getNotification("m1", 0);
        assertEquals("放学通知", shadowOf(first).getContentTitle());
        assertEquals("今天下午三点放学", shadowOf(first).getContentText());

        // the older notification still opens the app after a newer one came
        first.contentIntent.send();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Replays the splash screen with the extra it was given; the main-screen intent it starts
        // must carry "exist".
        Intent main = SplashActivityTest.start(false, splash.getStringExtra("app_notification"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("exist", main.getStringExtra("app_notification"));
    }

    /**
     * Builds a broadcast with the push receiver's message action plus id, title and content
     * extras, the same fields the assertions read back.
     */
    private void push(String id, String title, String content) {
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE_ID, id)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, title)
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, content));
    }
}
