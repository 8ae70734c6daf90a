package com.app.jiaxiaotong.activity.announcement;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.MainActivity;
import com.app.jiaxiaotong.controller.announcement.AnnouncementController;
import com.app.jiaxiaotong.model.UserModel;
import com.obraro.common.callback.DefaultCallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicInteger;

import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the announcement tests share. */
final class AnnouncementTestSupport {

    private AnnouncementTestSupport() {
    }

    static void loginAs(String uid, String type) {
        UserModel user = new UserModel();
        user.setUid(uid);
        user.setType(type);
        UserInfoKeeper.writeUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** Sends announcements through the app's controller as the user logged in. */
    static void send(int count, String userUids, String identity) {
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
                            throw new AssertionError("send failed: " + code);
                        }
                    });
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

    /** The rows of a list, its header and footer left out. */
    static int rows(View list) {
        ListView listView = (ListView) list;
        return listView.getAdapter() == null ? 0 : listView.getAdapter().getCount()
                - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /** The text of a view in the row at index (header left out). */
    static String rowText(View list, int index, int id) {
        ListView listView = (ListView) list;
        View row = listView.getAdapter().getView(index + listView.getHeaderViewsCount(), null, listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tapRow(View list, int index) {
        ListView listView = (ListView) list;
        int position = index + listView.getHeaderViewsCount();
        listView.performItemClick(null, position, listView.getItemIdAtPosition(position));
    }

    /** Starts the screen that the activity asked for last, with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the announcements from the main screen's entry. */
    static <T extends Activity> T openFromMain(Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup entries = main.findViewById(R.id.main_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (main.getString(R.string.announcement).equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        return next(main, type);
    }

    /** Hands what a finished screen set as its result back to the screen that started it. */
    static void returnResult(Activity finished, Activity to) {
        ShadowActivity shadow = shadowOf(finished);
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }
}
