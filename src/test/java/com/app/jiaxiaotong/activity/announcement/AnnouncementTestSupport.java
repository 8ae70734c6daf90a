/*
 * Helpers for the announcement tests: send posts announcements through AnnouncementController one
 * at a time, waiting for each success before starting the next, and layOut forces a fixed-size
 * measure and layout so list views create row views.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.app.jiaxiaotong.controller.announcement.AnnouncementController;
import com.obraro.common.callback.DefaultCallBack;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

/** What the announcement tests share. */
final class AnnouncementTestSupport {

    private AnnouncementTestSupport() {
    }

    /** Sends announcements through the app's controller as the user logged in. */
    static void send(int count, String userUids, String identity) {
        // Counts success callbacks. It is updated by the anonymous callback and read by the
        // idleUntil lambda.
        AtomicInteger done = new AtomicInteger();
        for (int i = 0; i < count; i++) {
            AnnouncementController.sendAnnouncement(RuntimeEnvironment.getApplication(), "通知" + i, "通知内容" + i,
                    "general", userUids, identity, "school1", new DefaultCallBack() {
                        @Override
                        public void onSuccess(int code, Object result) {
                            done.incrementAndGet();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // An error callback throws instead of counting, so a failed send fails
                            // the test.
                            throw new AssertionError("send failed: " + code);
                        }
                    });
            // This is an effectively final copy for the lambda. Waiting until done reaches i + 1
            // keeps sends strictly sequential; with count 3, the third send starts only after done
            // is 2.
            int sent = i + 1;
            idleUntil(() -> done.get() == sent);
        }
    }

    /** Measures and lays out the screen at 480x800 px, so that lists make their row views. */
    static void layOut(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
