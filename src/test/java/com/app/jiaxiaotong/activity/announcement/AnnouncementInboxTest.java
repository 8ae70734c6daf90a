/*
 * Exercises the announcement lists for parents and teachers: paging and load more, retry after a
 * failed load, the teacher's received and sent tabs across recreation, marking as read on opening,
 * and swipe-to-delete for one user. Tests log in through AppTestSupport and wait on row counts.
 * Several tests send as a teacher and then log in as a family in the same test, so data written
 * under one login is read under another.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.fragment.announcement.AnnouncementFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import static com.app.jiaxiaotong.AppTestSupport.fromMain;
import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.loginAs;
import static com.app.jiaxiaotong.AppTestSupport.next;
import static com.app.jiaxiaotong.AppTestSupport.rowText;
import static com.app.jiaxiaotong.AppTestSupport.rows;
import static com.app.jiaxiaotong.AppTestSupport.server;
import static com.app.jiaxiaotong.AppTestSupport.tapRow;
import static com.app.jiaxiaotong.AppTestSupport.text;
import static com.app.jiaxiaotong.activity.announcement.AnnouncementTestSupport.layOut;
import static com.app.jiaxiaotong.activity.announcement.AnnouncementTestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementInboxTest {

    @Before
    public void setUp() {
        server();
    }

    /**
     * Builds the parent list screen and waits until it shows exactly the given number of rows.
     */
    private static AnnouncementListActivity openInbox(int rows) {
        AnnouncementListActivity inbox = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        idleUntil(() -> rows(list(inbox)) == rows);
        return inbox;
    }

    private static View list(AnnouncementListActivity inbox) {
        return inbox.findViewById(R.id.announcement_list);
    }

    private static AnnouncementFragment fragment(AnnouncementListActivity inbox) {
        return (AnnouncementFragment) inbox.getSupportFragmentManager().findFragmentById(R.id.announcement_content);
    }

    /**
     * Asserts that the failure layout is visible before returning its hint, so a hint is never
     * read from a hidden layout.
     */
    private static String failText(View root) {
        assertEquals(View.VISIBLE, root.findViewById(R.id.data_loading_fail_layout).getVisibility());
        return text(root, R.id.data_loading_fail_hint);
    }

    /** Pulls the list down until the server's answer shows what is wanted. */
    private static void refreshUntil(AnnouncementFragment fragment, BooleanSupplier shown) {
        int tries = 0;
        do {
            List<?> before = fragment.getAnnouncements();
            fragment.onRefresh();
            idleUntil(() -> fragment.getAnnouncements() != before);
        } while (!shown.getAsBoolean() && ++tries < 20);
        assertTrue(shown.getAsBoolean());
    }

    @Test
    public void parentInboxPagesNewestFirstAndLoadsMoreWhilePagesRemain() {
        loginAs("teacher1");
        // Sends 21 announcements to family1. Together with the one the family already has, the
        // inbox holds 22: a first page of 20 plus 2 more.
        send(21, "family1,李家长", "family");
        loginAs("family1");
        AnnouncementListActivity inbox = fromMain(AnnouncementListActivity.class, "公告");
        View list = list(inbox);
        idleUntil(() -> rows(list) == 20);
        assertEquals("通知20", rowText(list, 0, R.id.announcement_title_text));
        assertEquals("王老师", rowText(list, 0, R.id.announcement_send_name_text));
        assertEquals("未读", rowText(list, 0, R.id.announcement_status_text));
        // The footer is the adapter's last item, so it is built with getView to reach its content
        // view.
        ListAdapter rowsAndFooter = ((ListView) list).getAdapter();
        View footer = rowsAndFooter.getView(rowsAndFooter.getCount() - 1, null, (ListView) list).findViewById(R.id.xlistview_footer_content);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // Loading more adds the last two rows, 20 + 2 = 22. With no pages left, the footer hides.
        fragment(inbox).onLoadMore();
        idleUntil(() -> rows(list) == 22);
        assertEquals("开学通知", rowText(list, 21, R.id.announcement_title_text));
        assertEquals(View.GONE, footer.getVisibility());

        // A refresh returns to the first page of 20 rows, and the footer shows again.
        fragment(inbox).onRefresh();
        idleUntil(() -> rows(list) == 20);
        assertEquals(View.VISIBLE, footer.getVisibility());
    }

    @Test
    public void failedLoadRetriesOnTap() {
        loginAs("family2");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored later; setting null makes the
        // device look offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AnnouncementListActivity inbox = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        View content = inbox.findViewById(R.id.announcement_content);
        idleUntil(() -> content.findViewById(R.id.data_loading_fail_layout).getVisibility() == View.VISIBLE);
        assertEquals(inbox.getString(R.string.loading_error_data), failText(content));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Tapping the failure layout retries the load. With the network back, the single
        // announcement loads and the layout hides.
        content.findViewById(R.id.data_loading_fail_layout).performClick();
        idleUntil(() -> rows(list(inbox)) == 1);
        assertEquals(View.GONE, content.findViewById(R.id.data_loading_fail_layout).getVisibility());
    }

    @Test
    public void teacherReceivedTabListsWhatTeachersSent() {
        loginAs("teacher1");
        AnnouncementTeacherActivity teacher = fromMain(AnnouncementTeacherActivity.class, "公告");
        // leftFragment is the received tab and is shown by default; rightFragment, the sent tab,
        // starts hidden.
        View received = teacher.leftFragment.getView().findViewById(R.id.announcement_list);
        idleUntil(() -> rows(received) == 1);
        assertTrue(teacher.leftFragment.isVisible());
        assertTrue(teacher.rightFragment.isHidden());
        assertEquals("运动会", rowText(received, 0, R.id.announcement_title_text));
        assertEquals("[紧急]", rowText(received, 0, R.id.announcement_title_hint_text));
        assertEquals("张老师", rowText(received, 0, R.id.announcement_send_name_text));
    }

    @Test
    public void recreatedScreensKeepOneFragmentEach() {
        loginAs("family1");
        ActivityController<AnnouncementListActivity> parent = Robolectric.buildActivity(AnnouncementListActivity.class).setup();
        idleUntil(() -> rows(list(parent.get())) == 1);
        // recreate destroys and rebuilds the activity. The content container must still hold one
        // child, not a second copy of the fragment.
        parent.recreate();
        idleUntil(() -> rows(list(parent.get())) == 1);
        assertEquals(1, ((ViewGroup) parent.get().findViewById(R.id.announcement_content)).getChildCount());

        loginAs("teacher1");
        ActivityController<AnnouncementTeacherActivity> teacher = Robolectric.buildActivity(AnnouncementTeacherActivity.class).setup();
        idleUntil(() -> rows(teacher.get().leftFragment.getView().findViewById(R.id.announcement_list)) == 1
                && rows(teacher.get().rightFragment.getView().findViewById(R.id.announcement_list)) == 1);
        teacher.recreate();
        idleUntil(() -> rows(teacher.get().leftFragment.getView().findViewById(R.id.announcement_list)) == 1);
        // After recreation the teacher container holds exactly the two tab fragments, and the sent
        // tab is still hidden.
        assertEquals(2, ((ViewGroup) teacher.get().findViewById(R.id.content_layout_fragment)).getChildCount());
        assertTrue(teacher.get().rightFragment.isHidden());
    }

    @Test
    public void openingAnnouncementShowsItAndMarksItReadOnTheServer() {
        loginAs("family1");
        AnnouncementListActivity inbox = openInbox(1);
        tapRow(list(inbox), 0);
        AnnouncementDetailActivity detail = next(inbox, AnnouncementDetailActivity.class);
        // Waits until the latest dialog is dismissed before reading the detail texts.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("开学通知", text(detail, R.id.title_text));
        assertEquals("王老师", text(detail, R.id.teacher_name_text));
        assertEquals("九月一日开学，请按时到校。", text(detail, R.id.content_text));

        // Reopening as the same family shows the announcement as read, while the other family
        // still sees it unread.
        assertEquals("已读", rowText(list(openInbox(1)), 0, R.id.announcement_status_text));
        loginAs("family2");
        assertEquals("未读", rowText(list(openInbox(1)), 0, R.id.announcement_status_text));
    }

    @Test
    public void swipeLeftShowsDeleteAndDeletesForThatUserOnly() {
        loginAs("family1");
        AnnouncementListActivity inbox = openInbox(1);
        ListView list = (ListView) list(inbox);
        layOut(inbox);
        // Subtracting the first visible position from the header count gives the child index of
        // the first data row.
        ViewGroup row = (ViewGroup) list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // The row's second child is the delete menu, which sits past the right edge until the row
        // is swiped.
        View menu = row.getChildAt(1);
        assertTrue(menu.getLeft() >= row.getWidth());

        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The swipe presses 10 px inside the right edge and moves left in 40 px steps. For a 480
        // px row that is 470, then 440, 400, down to 40, and it lifts at 10.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        for (int x = row.getWidth() - 40; x > 0; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 10, y, 0));
        layOut(inbox);
        // After the swipe, the menu's left edge is at the row width minus the menu width, so the
        // whole menu is in view.
        assertEquals(row.getWidth() - menu.getWidth(), menu.getLeft());
        TextView delete = (TextView) ((ViewGroup) menu).getChildAt(0);
        assertEquals(inbox.getString(R.string.delete), delete.getText().toString());

        delete.performClick();
        // The row disappears locally at once. Refreshing until the server also returns nothing
        // brings up the empty-list hint.
        assertEquals(0, rows(list));
        refreshUntil(fragment(inbox), () -> rows(list) == 0);
        assertEquals(inbox.getString(R.string.loading_empty_announcement_data),
                failText(inbox.findViewById(R.id.announcement_content)));
        loginAs("family2");
        // The other family still receives the announcement, so the deletion applied to one user
        // only.
        assertEquals("开学通知", rowText(list(openInbox(1)), 0, R.id.announcement_title_text));
    }
}
