/*
 * Robolectric tests of the elective-course screens, each starting from the shared server setup.
 * They cover a parent's two-tab screen (candidate courses on the left fragment, the child's
 * courses on the right): status ordering, search, refresh and paging, sign-up and its refusal
 * hints, and recreation. They also cover a teacher's current and history lists with enrolled
 * students grouped by class. Each test logs in, opens a screen, and waits with idleUntil for
 * asynchronous loads before asserting. ElectiveApi adds courses between steps to exercise refresh
 * and load-more.
 */
package com.app.jiaxiaotong.activity.elective;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.fragment.elective.ElectiveFragment;
import com.app.jiaxiaotong.model.elective.ElectiveModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.ElectiveApi;

import static com.app.jiaxiaotong.AppTestSupport.backTo;
import static com.app.jiaxiaotong.AppTestSupport.fromMain;
import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.loginAs;
import static com.app.jiaxiaotong.AppTestSupport.next;
import static com.app.jiaxiaotong.AppTestSupport.rowText;
import static com.app.jiaxiaotong.AppTestSupport.rowView;
import static com.app.jiaxiaotong.AppTestSupport.rows;
import static com.app.jiaxiaotong.AppTestSupport.server;
import static com.app.jiaxiaotong.AppTestSupport.tapRow;
import static com.app.jiaxiaotong.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElectiveTest {

    @Before
    public void setUp() {
        server();
    }

    private static ListView list(ElectiveFragment fragment) {
        // The same id is looked up inside one fragment's view tree, so the fragment passed decides
        // whether the left or the right list is returned.
        return fragment.getView().findViewById(R.id.elective_list);
    }

    /** Taps the row and opens the course detail that it starts. */
    private static <T extends ElectiveDetailActivity> T openDetail(Class<T> type, Activity host, ListView list, int row) {
        tapRow(list, row);
        T detail = next(host, type);
        // The detail holds a loading dialog in its private loadDialog field. Waiting until it is
        // hidden means the detail's views hold loaded data before the caller asserts on them.
        idleUntil(() -> !((Dialog) ReflectionHelpers.getField(detail, "loadDialog")).isShowing());
        return detail;
    }

    /**
     * Every parent test starts from this seeded state: 5 candidate courses on the left tab and 1
     * chosen course on the right. Both counts are waited for, so neither tab is still loading.
     */
    private static ParentChildElectiveActivity openParent() {
        loginAs("family1");
        ParentChildElectiveActivity activity = fromMain(ParentChildElectiveActivity.class, "选修课");
        idleUntil(() -> rows(list(activity.leftFragment)) == 5 && rows(list(activity.rightFragment)) == 1);
        return activity;
    }

    @Test
    public void parentBrowsesCandidatesSortedRefreshesAndLoadsMore() {
        ParentChildElectiveActivity activity = openParent();
        ListView list = list(activity.leftFragment);
        // Rows are expected grouped by status: open first, then not started, then ended.
        String[] statuses = {"报名中", "报名中", "未开始", "已结束", "已结束"};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(statuses[i], rowText(list, i, R.id.course_status));
        }
        assertEquals("书法入门", rowText(list, 0, R.id.course_name));
        assertEquals("授课年级：小学2031届、小学2030届", rowText(list, 0, R.id.course_grade));
        assertEquals("授课老师：王老师", rowText(list, 0, R.id.course_teacher));

        // With 100 more courses on the server, a refresh stops at 100 of the 105 rows, and loading
        // more brings the remaining 5 (100 + 5 = 105).
        ElectiveApi.addCourses("c2", 100);
        activity.leftFragment.onRefresh();
        idleUntil(() -> rows(list) == 100);
        activity.leftFragment.onLoadMore();
        idleUntil(() -> rows(list) == 105);
    }

    @Test
    public void parentSearchesByNameAndPinyinAndOpensTheFoundCourse() {
        ParentChildElectiveActivity activity = openParent();
        ListView list = list(activity.leftFragment);
        EditText query = activity.leftFragment.getView().findViewById(R.id.query);
        View clear = activity.leftFragment.getView().findViewById(R.id.search_clear);

        query.setText("书法");
        idleUntil(() -> rows(list) == 1);
        assertEquals("书法入门", rowText(list, 0, R.id.course_name));
        // The clear button becomes visible once the query has text. After clearing it goes back to
        // INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, clear.getVisibility());

        query.setText("weiqi");
        // The name is checked as well as the count, because the previous query already left
        // exactly 1 row. The pinyin query must replace that row with the matching Chinese name.
        idleUntil(() -> rows(list) == 1 && "围棋".equals(rowText(list, 0, R.id.course_name)));
        tapRow(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The tapped filtered row passes its course as the "model" extra, so id c2 shows the row
        // maps to the found course.
        assertEquals("c2", ((ElectiveModel) intent.getSerializableExtra("model")).getId());

        query.setText("xyz");
        idleUntil(() -> rows(list) == 0);
        clear.performClick();
        // Clearing restores all 5 rows, not the empty result of the last query.
        idleUntil(() -> rows(list) == 5);
        assertEquals(View.INVISIBLE, clear.getVisibility());

        // a course that came with a refresh is searched too
        ElectiveApi.addCourses("c1", 1);
        activity.leftFragment.onRefresh();
        idleUntil(() -> rows(list) == 6);
        query.setText("书法");
        // The same query now finds 2 rows instead of 1, so the filter runs over the refreshed
        // data.
        idleUntil(() -> rows(list) == 2);
    }

    @Test
    public void parentSignsChildUpAndTheCourseJoinsTheChildsElectives() {
        ParentChildElectiveActivity activity = openParent();
        // Row 0 is an open course, so the button starts enabled and no hint shows.
        ElectiveSignUpDetailActivity detail = openDetail(ElectiveSignUpDetailActivity.class, activity, list(activity.leftFragment), 0);
        assertEquals("书法入门", text(detail, R.id.course_name));
        TextView button = detail.findViewById(R.id.sign_up_course);
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.sign_up_course_hint).getVisibility());

        button.performClick();
        // After returning to the list, the toast and the child's tab growing from 1 to 2 rows show
        // that the sign-up both succeeded and reloaded the right fragment.
        backTo(activity, detail);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        ListView mine = list(activity.rightFragment);
        idleUntil(() -> rows(mine) == 2);

        ElectiveSignUpDetailActivity again = openDetail(ElectiveSignUpDetailActivity.class, activity, list(activity.leftFragment), 0);
        // Reopening a course the child already has hides the button and shows the already-chosen
        // hint instead. The wait allows for that state to arrive after the detail opens.
        idleUntil(() -> again.findViewById(R.id.sign_up_course).getVisibility() == View.GONE);
        TextView hint = again.findViewById(R.id.sign_up_course_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("已选过课程，不能再报名", hint.getText().toString());
    }

    @Test
    public void signUpFollowsTheStatusAndARefusalSaysWhy() {
        ParentChildElectiveActivity activity = openParent();
        ListView list = list(activity.leftFragment);

        // Row 2 has not started: the button is disabled and a hint is shown. Row 3 has ended: the
        // button is disabled but the hint stays GONE.
        ElectiveSignUpDetailActivity preparing = openDetail(ElectiveSignUpDetailActivity.class, activity, list, 2);
        assertFalse(preparing.findViewById(R.id.sign_up_course).isEnabled());
        TextView hint = preparing.findViewById(R.id.sign_up_course_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("报名尚未开始，请耐心等待", hint.getText().toString());

        ElectiveSignUpDetailActivity finished = openDetail(ElectiveSignUpDetailActivity.class, activity, list, 3);
        assertFalse(finished.findViewById(R.id.sign_up_course).isEnabled());
        assertEquals(View.GONE, finished.findViewById(R.id.sign_up_course_hint).getVisibility());

        // Row 1 is open but full. The refusal arrives as a toast, the button is re-enabled for
        // another try, and the detail stays open instead of finishing.
        ElectiveSignUpDetailActivity full = openDetail(ElectiveSignUpDetailActivity.class, activity, list, 1);
        assertEquals("合唱", text(full, R.id.course_name));
        TextView button = full.findViewById(R.id.sign_up_course);
        button.performClick();
        idleUntil(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(button::isEnabled);
        assertFalse(full.isFinishing());

        // a status code that the app does not know still opens the detail
        tapRow(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ElectiveModel model = (ElectiveModel) intent.getSerializableExtra("model");
        // Only the status code on the model from the real started intent is changed. The detail is
        // then built directly from that intent, so it differs from a normal open only in the
        // unknown status.
        ReflectionHelpers.setField(model, "statusCode", "closed");
        intent.putExtra("model", model);
        assertEquals("书法入门", text(Robolectric.buildActivity(ElectiveSignUpDetailActivity.class, intent).setup().get(), R.id.course_name));
    }

    @Test
    public void recreatedListKeepsItsTwoTabs() {
        loginAs("family1");
        // The activity is built directly rather than from the main screen, so this controller can
        // recreate it.
        ActivityController<ParentChildElectiveActivity> controller = Robolectric.buildActivity(ParentChildElectiveActivity.class).setup();
        idleUntil(() -> rows(list(controller.get().leftFragment)) == 5 && rows(list(controller.get().rightFragment)) == 1);
        controller.recreate();
        ParentChildElectiveActivity activity = controller.get();
        idleUntil(() -> rows(list(activity.leftFragment)) == 5);
        // After recreation the container holds exactly the two tabs' views, and the right tab is
        // hidden again.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.content_fragment)).getChildCount());
        assertTrue(activity.rightFragment.isHidden());
    }

    @Test
    public void parentSeesChildsElectivesAndOpensOne() {
        ParentChildElectiveActivity activity = openParent();
        // The radio swaps which fragment is hidden. Both states are awaited before the row is
        // opened from the now visible right tab.
        activity.rightTitleRadio.performClick();
        idleUntil(() -> activity.leftFragment.isHidden() && !activity.rightFragment.isHidden());
        ListView mine = list(activity.rightFragment);
        assertEquals("剪纸", rowText(mine, 0, R.id.course_name));
        ChildElectiveActivity detail = openDetail(ChildElectiveActivity.class, activity, mine, 0);
        assertEquals("王老师", text(detail, R.id.teach_teacher_name));
        assertEquals("美术教室", text(detail, R.id.elective_class_address));
    }

    @Test
    public void withNoChosenChildStoredTheFirstChildsElectivesOpen() {
        loginAs("family1");
        // Removing choice_child from the children_info preferences leaves no chosen child. The
        // right tab still loads one course, the first child's.
        RuntimeEnvironment.getApplication().getSharedPreferences("children_info", Context.MODE_PRIVATE).edit().remove("choice_child").commit();
        ParentChildElectiveActivity activity = fromMain(ParentChildElectiveActivity.class, "选修课");
        ListView mine = list(activity.rightFragment);
        idleUntil(() -> rows(mine) == 1);
        ChildElectiveActivity detail = openDetail(ChildElectiveActivity.class, activity, mine, 0);
        assertEquals("剪纸", text(detail, R.id.course_name));
    }

    @Test
    public void teacherSeesCurrentAndHistoryCoursesAndTheEnrolledStudents() {
        loginAs("teacher1");
        // A teacher gets a different list activity: the left fragment holds current courses (2
        // rows) and the right holds history (1 row).
        TeacherElectiveListActivity activity = fromMain(TeacherElectiveListActivity.class, "选修课");
        ListView current = list(activity.leftFragment);
        ListView history = list(activity.rightFragment);
        idleUntil(() -> rows(current) == 2 && rows(history) == 1);
        assertEquals("书法入门", rowText(current, 0, R.id.course_name));
        assertEquals("剪纸", rowText(history, 0, R.id.course_name));

        TeacherElectiveDetailActivity detail = openDetail(TeacherElectiveDetailActivity.class, activity, current, 0);
        ListView students = detail.findViewById(R.id.teacher_student_list);
        // Students come grouped by class, one group row per class, with names in that row's
        // GridView. The teacher-name layout stays hidden here.
        idleUntil(() -> students.getAdapter().getCount() == 1);
        assertEquals(View.GONE, detail.findViewById(R.id.empty_student_list_hint).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.teacher_name_layout).getVisibility());
        View group = rowView(students, 0);
        assertEquals("二年级2班", text(group, R.id.class_name));
        GridView grid = group.findViewById(R.id.student_name_grid);
        // The first name is read by asking the grid's adapter for its view, rather than relying on
        // the grid having laid out children.
        assertEquals("李小红", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());

        // Row 1 has no enrolled students, so the empty hint is shown.
        TeacherElectiveDetailActivity empty = openDetail(TeacherElectiveDetailActivity.class, activity, current, 1);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_student_list_hint).getVisibility());
    }
}
