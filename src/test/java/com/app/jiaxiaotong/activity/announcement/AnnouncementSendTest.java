/*
 * Covers the teacher's sending flow: from the teacher list to the send screen, then the level
 * picker and the receiver pickers for class families, teachers and groups. It also covers the send
 * screen's field checks and the sent tab's detail view. Pickers return their selection as a map in
 * the "model_list" extra, keyed by user id, and some also add an "identity" extra. The tests read
 * these results and pass them back with backTo. setUp logs in as teacher1 for every test.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import static com.app.jiaxiaotong.AppTestSupport.backTo;
import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.loginAs;
import static com.app.jiaxiaotong.AppTestSupport.next;
import static com.app.jiaxiaotong.AppTestSupport.rowText;
import static com.app.jiaxiaotong.AppTestSupport.rowView;
import static com.app.jiaxiaotong.AppTestSupport.rows;
import static com.app.jiaxiaotong.AppTestSupport.server;
import static com.app.jiaxiaotong.AppTestSupport.tapRow;
import static com.app.jiaxiaotong.AppTestSupport.text;
import static com.app.jiaxiaotong.activity.announcement.AnnouncementTestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementSendTest {

    @Before
    public void setUp() {
        server();
        loginAs("teacher1");
    }

    private static void confirm(Activity activity) {
        // On these screens the title bar's right button acts as confirm.
        activity.findViewById(R.id.title_right_sure_tv).performClick();
    }

    /** Picks a level on the level screen and hands it back to the send screen. */
    private static AnnouncementLevelActivity chooseLevel(AnnouncementSendActivity send, int row) {
        send.findViewById(R.id.announcement_level_layout).performClick();
        AnnouncementLevelActivity level = next(send, AnnouncementLevelActivity.class);
        layOut(level);
        ((RecyclerView) level.findViewById(R.id.announcement_level_recycler)).getChildAt(row).performClick();
        backTo(send, level);
        return level;
    }

    /** Picks the kind of receivers (0 class families, 1 teachers) and waits for the picker's list. */
    private static <T extends AnnouncementObjectActivity> T receivers(AnnouncementSendActivity send, int kind, Class<T> type) {
        // Taps the receiver layout, then picks the given position in the dialog's choice list by
        // simulating an item click.
        send.findViewById(R.id.announcement_object_layout).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.choice_list);
        choices.performItemClick(null, kind, choices.getItemIdAtPosition(kind));
        T picker = next(send, type);
        ExpandableListView groups = picker.findViewById(R.id.announcement_object_list);
        // The picker's data counts as loaded once its expandable adapter is set.
        idleUntil(() -> groups.getExpandableListAdapter() != null);
        return picker;
    }

    private static Map<String, String> chosen(Activity picker) {
        // Asserts RESULT_OK first, then copies the "model_list" map into a TreeMap. If the extra
        // is missing, the constructor throws NullPointerException.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return new TreeMap<>((Map<String, String>) shadowOf(picker).getResultIntent().getSerializableExtra("model_list"));
    }

    private static Map<String, String> bothFamilies() {
        // Holds the expected receivers for the class tests, keyed by user id and mapped to display
        // names.
        Map<String, String> families = new TreeMap<>();
        families.put("family1", "李家长");
        families.put("family2", "赵家长");
        return families;
    }

    @Test
    public void teacherSendsToClassFamiliesAndItReachesTheirInboxesAndTheSentTab() {
        AnnouncementTeacherActivity teacher = Robolectric.buildActivity(AnnouncementTeacherActivity.class).setup().get();
        View sent = teacher.rightFragment.getView().findViewById(R.id.announcement_list);
        // The sent tab starts with one row, so the new announcement should make two.
        idleUntil(() -> rows(sent) == 1);
        teacher.findViewById(R.id.title_right_sure_tv).performClick();
        AnnouncementSendActivity send = next(teacher, AnnouncementSendActivity.class);
        ((EditText) send.findViewById(R.id.title_edit)).setText("家长会");
        ((EditText) send.findViewById(R.id.content_edit)).setText("周五下午召开家长会。");
        // Level row 1 is the one shown as urgent ("紧急") on the send screen.
        chooseLevel(send, 1);
        assertEquals("紧急", text(send, R.id.announcement_level_choice));

        AnnouncementObjectClassActivity classes = receivers(send, 0, AnnouncementObjectClassActivity.class);
        ExpandableListView groups = classes.findViewById(R.id.announcement_object_list);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("一年级1班", text(adapter.getGroupView(0, false, null, groups), R.id.group_name_text));
        // Child 0 of group 0 holds the select-all control, which ticks both families of that
        // class.
        adapter.getChildView(0, 0, false, null, groups).findViewById(R.id.announcement_all_check_text).performClick();
        confirm(classes);
        assertEquals(bothFamilies(), chosen(classes));
        backTo(send, classes);
        // Once the receivers are returned, the send screen shows its check_head_two_image.
        assertEquals(View.VISIBLE, send.findViewById(R.id.check_head_two_image).getVisibility());

        confirm(send);
        idleUntil(send::isFinishing);
        assertEquals(send.getString(R.string.success_send_announce), ShadowToast.getTextOfLatestToast());
        backTo(teacher, send);
        // The sent tab must list the new announcement first, tagged with its level.
        idleUntil(() -> rows(sent) == 2);
        assertEquals("家长会", rowText(sent, 0, R.id.announcement_title_text));
        assertEquals("[紧急]", rowText(sent, 0, R.id.announcement_title_hint_text));

        // Every chosen family's inbox must hold the new announcement on top, above the one it
        // already had.
        for (String family : bothFamilies().keySet()) {
            loginAs(family);
            AnnouncementListActivity inbox = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
            View list = inbox.findViewById(R.id.announcement_list);
            idleUntil(() -> rows(list) == 2);
            assertEquals("家长会", rowText(list, 0, R.id.announcement_title_text));
            assertEquals("王老师", rowText(list, 0, R.id.announcement_send_name_text));
        }
    }

    @Test
    public void sendScreenChecksEachFieldInTurnAndTheLevelScreenMarksTheChoice() {
        AnnouncementSendActivity send = Robolectric.buildActivity(AnnouncementSendActivity.class).setup().get();
        // Each case is paired with the message at the same index. The cases are: an empty title,
        // content that is a single space, a one-character title (announcement_max_title), a
        // two-character content (announcement_max_content), and valid text that stops at the
        // missing level.
        String[][] cases = {{"", "周五开会"}, {"家长会", " "}, {"家", "周五开会"}, {"家长会", "周五"}, {"家长会", "周五开会"}};
        int[] messages = {R.string.empty_announcement_title, R.string.empty_announcement_content,
                R.string.announcement_max_title, R.string.announcement_max_content, R.string.empty_choice_announcement_level};
        for (int i = 0; i < cases.length; i++) {
            ((EditText) send.findViewById(R.id.title_edit)).setText(cases[i][0]);
            ((EditText) send.findViewById(R.id.content_edit)).setText(cases[i][1]);
            confirm(send);
            assertEquals(send.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // With a level chosen, the only thing missing is the receivers, so the screen shows that
        // message and stays open.
        chooseLevel(send, 1);
        confirm(send);
        assertEquals(send.getString(R.string.empty_choice_announcement_object), ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());

        send.findViewById(R.id.announcement_level_layout).performClick();
        AnnouncementLevelActivity level = next(send, AnnouncementLevelActivity.class);
        layOut(level);
        RecyclerView levels = level.findViewById(R.id.announcement_level_recycler);
        // Reopening the level screen marks row 1, the earlier choice, as visible and leaves row 0
        // invisible.
        assertEquals(View.INVISIBLE, levels.getChildAt(0).findViewById(R.id.level_choice_icon_image).getVisibility());
        assertEquals(View.VISIBLE, levels.getChildAt(1).findViewById(R.id.level_choice_icon_image).getVisibility());
    }

    @Test
    public void teachersAreTickedOneByOne() {
        AnnouncementSendActivity send = Robolectric.buildActivity(AnnouncementSendActivity.class).setup().get();
        AnnouncementObjectTeacherActivity teachers = receivers(send, 1, AnnouncementObjectTeacherActivity.class);
        ExpandableListView groups = teachers.findViewById(R.id.announcement_object_list);
        // Child 1 of group 0 is a single teacher row, and clicking it ticks only that teacher.
        groups.getExpandableListAdapter().getChildView(0, 1, false, null, groups).performClick();
        confirm(teachers);
        assertEquals(Collections.singletonMap("teacher2", "张老师"), chosen(teachers));
        // The teacher picker also reports the identity "teacher".
        assertEquals("teacher", shadowOf(teachers).getResultIntent().getStringExtra("identity"));
    }

    @Test
    public void groupPickerReturnsTheCheckedMembersOfTheTappedGroupWithItsType() {
        AnnouncementObjectGroupActivity groups = Robolectric.buildActivity(AnnouncementObjectGroupActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.announcement_object_list);
        idleUntil(() -> rows(list) == 2);
        assertEquals("家委会", rowText(list, 0, R.id.group_name_text));
        // Confirming with nothing ticked shows the missing-receiver toast and keeps the picker
        // open.
        confirm(groups);
        assertEquals(groups.getString(R.string.empty_choice_announcement_object), ShadowToast.getTextOfLatestToast());
        assertFalse(groups.isFinishing());

        tapRow(list, 0);
        AnnouncementObjectGroupChildActivity members = next(groups, AnnouncementObjectGroupChildActivity.class);
        ListView memberList = members.findViewById(R.id.announcement_object_list);
        // The member screen likewise refuses to confirm while nothing is ticked.
        confirm(members);
        assertFalse(members.isFinishing());
        // The first member item holds the select-all control for the group.
        memberList.getAdapter().getView(0, null, memberList).findViewById(R.id.announcement_all_check_text).performClick();
        confirm(members);
        assertEquals(bothFamilies(), chosen(members));

        // After the members come back, the group screen finishes with the same map and the
        // identity "family".
        backTo(groups, members);
        assertTrue(groups.isFinishing());
        assertEquals(bothFamilies(), chosen(groups));
        assertEquals("family", shadowOf(groups).getResultIntent().getStringExtra("identity"));
    }

    @Test
    public void sentTabListsWhatTheTeacherSentAndItsReceiversByClass() {
        AnnouncementTeacherActivity teacher = Robolectric.buildActivity(AnnouncementTeacherActivity.class).setup().get();
        teacher.findViewById(R.id.right_title_radio).performClick();
        // Idling the main looper lets the tab switch finish before fragment visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(teacher.rightFragment.isVisible());
        assertTrue(teacher.leftFragment.isHidden());
        View sent = teacher.rightFragment.getView().findViewById(R.id.announcement_list);
        idleUntil(() -> rows(sent) == 1);
        assertEquals("开学通知", rowText(sent, 0, R.id.announcement_title_text));

        tapRow(sent, 0);
        AnnouncementSendDetailActivity detail = next(teacher, AnnouncementSendDetailActivity.class);
        ListView receivers = detail.findViewById(R.id.teacher_student_list);
        idleUntil(() -> rows(receivers) == 2);
        // Each entry is a class name followed by its receivers in order. The same family can
        // appear under two classes.
        String[][] expected = {{"一年级1班", "李家长", "赵家长"}, {"二年级2班", "李家长"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], rowText(receivers, i, R.id.class_name));
            GridView names = rowView(receivers, i).findViewById(R.id.student_name_grid);
            // The grid holds one name per receiver, which is the entry length minus the class
            // name.
            assertEquals(expected[i].length - 1, names.getAdapter().getCount());
            for (int j = 1; j < expected[i].length; j++) {
                assertEquals(expected[i][j], ((TextView) names.getAdapter().getView(j - 1, null, names)).getText().toString());
            }
        }
    }
}
