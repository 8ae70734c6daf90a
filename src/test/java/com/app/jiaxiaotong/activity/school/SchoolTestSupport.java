package com.app.jiaxiaotong.activity.school;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.model.UserModel;
import com.obraro.common.widget.XListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the class circle's tests share: a stored login, the feed, and moving between screens. */
public final class SchoolTestSupport {

    private SchoolTestSupport() {
    }

    /** Stores the user as the login does. */
    public static void loginAs(String uid, String type) {
        UserModel user = new UserModel();
        user.setUid(uid);
        user.setType(type);
        UserInfoKeeper.writeUserInfo(RuntimeEnvironment.getApplication(), user);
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

    /** The rows of a list, its header and footer left out. */
    public static int rows(View list) {
        ListView listView = (ListView) list;
        return listView.getAdapter() == null ? 0 : listView.getAdapter().getCount()
                - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /** Taps the row at index (header left out) of a list. */
    public static void tapRow(View list, int index) {
        ListView listView = (ListView) list;
        int position = index + (listView instanceof XListView ? listView.getHeaderViewsCount() : 0);
        listView.performItemClick(null, position, listView.getItemIdAtPosition(position));
    }

    /** Starts the screen that the activity asked for last, with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the TextView with that id under the view (an activity's: its window). */
    public static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the confirm button of the dialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(com.obraro.common.R.id.confirm_right_button).performClick();
    }

    /** Hands the result of a screen that has finished to the screen that started it. */
    public static void backTo(Activity from, Activity finished) {
        idleUntil(finished::isFinishing);
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(from).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }
}
