/*
 * Drives the class log screens as teacher1: the paged log list reached from the feed, a log's
 * detail and its settings, writing a new log, and editing and deleting one from its settings.
 * openLogs waits for the row count and openLog waits until the detail's body has text, so tests
 * can assert as soon as these helpers return. Several tests go offline with offline() and run the
 * returned Runnable to come back. They check that a failed load leaves the screens usable and that
 * work done afterwards still shows. The list and detail titles put the log's kind in 【】 before the
 * title, while the feed and edit form show the bare title.
 */
package com.app.jiaxiaotong.activity.school.competence;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassNetWork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolApi;

import static com.app.jiaxiaotong.AppTestSupport.backTo;
import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.loginAs;
import static com.app.jiaxiaotong.AppTestSupport.next;
import static com.app.jiaxiaotong.AppTestSupport.rowText;
import static com.app.jiaxiaotong.AppTestSupport.rows;
import static com.app.jiaxiaotong.AppTestSupport.server;
import static com.app.jiaxiaotong.AppTestSupport.tapRow;
import static com.app.jiaxiaotong.AppTestSupport.text;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.choose;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.confirm;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.offline;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.onlyTeachersMaySee;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.openFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    @Before
    public void setUp() {
        server();
        loginAs("teacher1");
    }

    /**
     * count may be 0, as it is for a failed load.
     */
    static LogActivity openLogs(ClassNetWork feed, int count) {
        feed.findViewById(R.id.log_layout).performClick();
        LogActivity logs = next(feed, LogActivity.class);
        idleUntil(() -> rows(logs.findViewById(R.id.log_list)) == count);
        return logs;
    }

    static String row(LogActivity logs, int index) {
        return rowText(logs.findViewById(R.id.log_list), index, R.id.log_title);
    }

    /**
     * Waits for a non-empty body, so the log has been fetched before callers read the detail.
     */
    static LogDetailActivity openLog(LogActivity logs, int index) {
        tapRow(logs.findViewById(R.id.log_list), index);
        LogDetailActivity detail = next(logs, LogDetailActivity.class);
        idleUntil(() -> text(detail, R.id.log_des).length() > 0);
        return detail;
    }

    @Test
    public void listPagesAndLeaderMayWrite() {
        // 20 added logs plus the 2 seeded ones make 22. The first page holds 20, and the seeded
        // logs come after the added ones.
        for (int i = 0; i < 20; i++) {
            SchoolApi.addLog("class1", "teacher1", "日志" + i);
        }
        LogActivity logs = openLogs(openFeed(), 20);
        assertEquals(View.VISIBLE, logs.findViewById(R.id.title_right_sure_tv).getVisibility());
        ListView list = logs.findViewById(R.id.log_list);
        // The footer is the adapter's last view, and its progress bar shows while a page loads.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        View progress = footer.findViewById(com.obraro.common.R.id.xlistview_footer_progressbar);

        // offline, the next page fails and its spinner stops
        Runnable online = offline();
        footer.findViewById(com.obraro.common.R.id.xlistview_footer_content).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        idleUntil(() -> progress.getVisibility() == View.GONE);

        online.run();
        // The same footer is tapped again once online. It is still usable after the failure and
        // loads the 2 remaining logs.
        footer.findViewById(com.obraro.common.R.id.xlistview_footer_content).performClick();
        idleUntil(() -> rows(list) == 22);
        assertEquals("【班级通知】春游通知", row(logs, 20));
    }

    @Test
    public void detailWithSettingsOnlyForThoseWhoMayUpdate() {
        LogDetailActivity detail = openLog(openLogs(openFeed(), 2), 0);
        assertEquals("【班级通知】春游通知", text(detail, R.id.log_title));
        assertEquals("周五春游，请带好水杯。", text(detail, R.id.log_des).trim());
        assertEquals("王老师", text(detail, R.id.log_user));
        // teacher1 may update this log in the first class, so the settings button shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.title_right_sure_tv).getVisibility());

        // in the second class the teacher may write logs but not manage them
        SchoolApi.addLog("class2", "teacher2", "运动会通知");
        ClassNetWork feed = openFeed();
        choose(feed, 1);
        LogActivity logs = openLogs(feed, 1);
        assertEquals(View.VISIBLE, logs.findViewById(R.id.title_right_sure_tv).getVisibility());
        // teacher1 sees the write button in the second class but no settings on teacher2's log.
        assertEquals(View.GONE, openLog(logs, 0).findViewById(R.id.title_right_sure_tv).getVisibility());
    }

    @Test
    public void writeLogAsksForEachFieldAndShowsItFirst() {
        LogActivity logs = openLogs(openFeed(), 2);
        logs.findViewById(R.id.title_right_sure_tv).performClick();
        WriteLogActivity write = next(logs, WriteLogActivity.class);
        View publish = write.findViewById(R.id.title_right_sure_tv);
        // Publishing checks the fields in order, kind, then title, then content, and shows a toast
        // until each is filled.
        publish.performClick();
        assertEquals(write.getString(R.string.empty_daily_type), ShadowToast.getTextOfLatestToast());
        write.findViewById(R.id.choice_classify_layout).performClick();
        ChoiceClassifyActivity classify = next(write, ChoiceClassifyActivity.class);
        tapRow(classify.findViewById(R.id.classify_list), 0);
        backTo(write, classify);
        assertEquals("班级活动", text(write, R.id.log_classify));
        publish.performClick();
        assertEquals(write.getString(R.string.empty_title), ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.log_title)).setText("郊游");
        publish.performClick();
        assertEquals(write.getString(R.string.empty_content), ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.log_content)).setText("明天去郊游");
        publish.performClick();
        backTo(logs, write);
        assertEquals(write.getString(R.string.success_write_log), ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(logs.findViewById(R.id.log_list)));
        // The new log comes first of the 3, with its kind in 【】.
        assertEquals("【班级活动】郊游", row(logs, 0));

        ListView feed = openFeed().findViewById(R.id.class_network_list);
        // The feed's newest row shows the title without the kind.
        assertEquals("郊游", rowText(feed, 0, R.id.item_title));
        assertEquals("明天去郊游", text(openLog(logs, 0), R.id.log_des).trim());
    }

    @Test
    public void logWrittenAfterAFailedLoadShows() {
        ClassNetWork feed = openFeed();
        Runnable online = offline();
        LogActivity logs = openLogs(feed, 0);
        ListView list = logs.findViewById(R.id.log_list);
        // No rows will arrive, so the test waits for the header's time text to be filled as the
        // sign that the failed load is done.
        View header = list.getAdapter().getView(0, null, list);
        idleUntil(() -> text(header, com.obraro.common.R.id.xlistview_header_time).length() > 0);
        online.run();
        logs.findViewById(R.id.title_right_sure_tv).performClick();
        WriteLogActivity write = next(logs, WriteLogActivity.class);
        write.findViewById(R.id.choice_classify_layout).performClick();
        ChoiceClassifyActivity classify = next(write, ChoiceClassifyActivity.class);
        tapRow(classify.findViewById(R.id.classify_list), 0);
        backTo(write, classify);
        ((EditText) write.findViewById(R.id.log_title)).setText("郊游");
        ((EditText) write.findViewById(R.id.log_content)).setText("明天去郊游");
        write.findViewById(R.id.title_right_sure_tv).performClick();
        backTo(logs, write);
        assertEquals("【班级活动】郊游", row(logs, 0));
    }

    @Test
    public void logFromTheFeedOpensSettingsOnceLoaded() {
        ClassNetWork feed = openFeed();
        Runnable online = offline();
        // Feed row 1 is a log. The detail opened from it loads the log itself, which fails while
        // offline.
        tapRow(feed.findViewById(R.id.class_network_list), 1);
        LogDetailActivity detail = next(feed, LogDetailActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        // nothing loaded: the settings, which need the log, stay shut
        detail.findViewById(R.id.title_right_sure_tv).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        online.run();
        tapRow(feed.findViewById(R.id.class_network_list), 1);
        LogDetailActivity loaded = next(feed, LogDetailActivity.class);
        idleUntil(() -> text(loaded, R.id.log_des).length() > 0);
        // Once the body has loaded, the same button opens LogSettingActivity.
        loaded.findViewById(R.id.title_right_sure_tv).performClick();
        next(loaded, LogSettingActivity.class);
    }

    @Test
    public void editThenDeleteFromSettings() {
        LogActivity logs = openLogs(openFeed(), 2);
        LogDetailActivity detail = openLog(logs, 0);
        detail.findViewById(R.id.title_right_sure_tv).performClick();
        LogSettingActivity settings = next(detail, LogSettingActivity.class);
        settings.findViewById(R.id.edit_log).performClick();
        EditLogActivity edit = next(settings, EditLogActivity.class);
        EditText title = edit.findViewById(R.id.log_title);
        // The edit form starts with the bare title, without its kind.
        assertEquals("春游通知", title.getText().toString());
        // what is typed first stays when who may see and the kind come back
        title.setText("春游改期");
        ((EditText) edit.findViewById(R.id.log_content)).setText("春游改到下周");
        onlyTeachersMaySee(edit);
        edit.findViewById(R.id.choice_classify_layout).performClick();
        ChoiceClassifyActivity classify = next(edit, ChoiceClassifyActivity.class);
        tapRow(classify.findViewById(R.id.classify_list), 0);
        backTo(edit, classify);
        edit.findViewById(R.id.title_right_sure_tv).performClick();
        backTo(settings, edit);
        assertEquals(edit.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        backTo(detail, settings);
        // The chosen kind replaces the old one in the detail's title.
        assertEquals("【班级活动】春游改期", text(detail, R.id.log_title));
        detail.finish();
        backTo(logs, detail);
        assertEquals("【班级活动】春游改期", row(logs, 0));

        // the server holds the new text
        detail = openLog(logs, 0);
        assertEquals("春游改到下周", text(detail, R.id.log_des).trim());
        detail.findViewById(R.id.title_right_sure_tv).performClick();
        settings = next(detail, LogSettingActivity.class);
        // After the confirmed delete, the settings screen and then the detail are left in turn.
        // The list drops to 1 row, the other seeded log.
        settings.findViewById(R.id.del_log).performClick();
        confirm();
        backTo(detail, settings);
        backTo(logs, detail);
        assertEquals(1, rows(logs.findViewById(R.id.log_list)));
        assertEquals("【其他】教师会议纪要", row(logs, 0));
    }
}
