package com.app.jiaxiaotong.activity.school;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.journal.SeeJournalActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.app.jiaxiaotong.AppTestSupport.backTo;
import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.next;
import static com.app.jiaxiaotong.AppTestSupport.rows;
import static com.app.jiaxiaotong.AppTestSupport.tapRow;
import static com.app.jiaxiaotong.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the class circle's tests share: the feed, its class popup, who may see, the confirm
 * dialog and going offline.
 */
public final class SchoolTestSupport {

    private SchoolTestSupport() {
    }

    /** Opens the class feed and waits for its first page. */
    public static ClassNetWork openFeed() {
        ClassNetWork feed = Robolectric.buildActivity(ClassNetWork.class).setup().get();
        idleUntil(() -> rows(feed.findViewById(R.id.class_network_list)) > 0);
        return feed;
    }

    /** Chooses the class at index in the feed's class popup. */
    public static void choose(ClassNetWork feed, int index) {
        feed.findViewById(R.id.left_choice).performClick();
        PopupWindow popup = ReflectionHelpers.getField(feed, "popup");
        ListView choices = popup.getContentView().findViewById(R.id.string_choice_list);
        choices.performItemClick(null, index, index);
    }

    /** On an album or log edit screen, chooses that only teachers may see it. */
    public static void onlyTeachersMaySee(Activity edit) {
        edit.findViewById(R.id.setting_auth_layout).performClick();
        SeeJournalActivity see = next(edit, SeeJournalActivity.class);
        tapRow(see.findViewById(R.id.journal_list), 1);
        backTo(edit, see);
        assertEquals("仅老师可见", text(edit, R.id.auth_name));
    }

    /** Taps the confirm button of the dialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(com.obraro.common.R.id.confirm_right_button).performClick();
    }

    /** Takes the phone off the network; run what it returns to bring it back. */
    public static Runnable offline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        return () -> shadowOf(network).setActiveNetworkInfo(online);
    }
}
