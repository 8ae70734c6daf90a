package com.app.jiaxiaotong.activity.elective;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.Manager.ChildrenInfoManager;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.MainActivity;
import com.app.jiaxiaotong.fragment.elective.ElectiveFragment;
import com.app.jiaxiaotong.model.UserModel;
import com.app.jiaxiaotong.model.elective.ElectiveModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.ElectiveApi;

import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.server;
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

    private static void loginAs(String uid, String type) {
        UserModel user = new UserModel();
        user.setUid(uid);
        user.setType(type);
        UserInfoKeeper.writeUserInfo(RuntimeEnvironment.getApplication(), user);
        if ("family".equals(type)) {
            ChildrenInfoManager.getChildInfo(RuntimeEnvironment.getApplication());
            idleUntil(() -> ChildrenInfoKeeper.readChoiceChild(RuntimeEnvironment.getApplication()) != null);
        }
    }

    private static ListView list(ElectiveFragment fragment) {
        return fragment.getView().findViewById(R.id.elective_list);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String rowText(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row and returns the course that the detail screen is started with. */
    private static Intent tapRow(Activity host, ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens the screen from the main screen's entry of that text. */
    private static <T extends Activity> T fromMain(Class<T> type, String entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup entries = main.findViewById(R.id.main_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (entry.equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ParentChildElectiveActivity openParent() {
        loginAs("family1", "family");
        ParentChildElectiveActivity activity = fromMain(ParentChildElectiveActivity.class, "选修课");
        idleUntil(() -> rows(list(activity.leftFragment)) == 5 && rows(list(activity.rightFragment)) == 1);
        return activity;
    }

    private static <T extends ElectiveDetailActivity> T openDetail(Class<T> type, Intent intent) {
        T detail = Robolectric.buildActivity(type, intent).setup().get();
        idleUntil(() -> !((Dialog) ReflectionHelpers.getField(detail, "loadDialog")).isShowing());
        return detail;
    }

    @Test
    public void parentBrowsesCandidatesSortedRefreshesAndLoadsMore() {
        ParentChildElectiveActivity activity = openParent();
        ListView list = list(activity.leftFragment);
        String[] statuses = {"报名中", "报名中", "未开始", "已结束", "已结束"};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(statuses[i], rowText(list, i, R.id.course_status));
        }
        assertEquals("书法入门", rowText(list, 0, R.id.course_name));
        assertEquals("授课年级：小学2031届、小学2030届", rowText(list, 0, R.id.course_grade));
        assertEquals("授课老师：王老师", rowText(list, 0, R.id.course_teacher));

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
        assertEquals(View.VISIBLE, clear.getVisibility());

        query.setText("weiqi");
        idleUntil(() -> rows(list) == 1 && "围棋".equals(rowText(list, 0, R.id.course_name)));
        Intent intent = tapRow(activity, list, 0);
        assertEquals("c2", ((ElectiveModel) intent.getSerializableExtra("model")).getId());

        query.setText("xyz");
        idleUntil(() -> rows(list) == 0);
        clear.performClick();
        idleUntil(() -> rows(list) == 5);
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void parentSignsChildUpAndTheCourseJoinsTheChildsElectives() {
        ParentChildElectiveActivity activity = openParent();
        ElectiveSignUpDetailActivity detail = openDetail(ElectiveSignUpDetailActivity.class,
                tapRow(activity, list(activity.leftFragment), 0));
        assertEquals("书法入门", ((TextView) detail.findViewById(R.id.course_name)).getText().toString());
        TextView button = detail.findViewById(R.id.sign_up_course);
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.sign_up_course_hint).getVisibility());

        button.performClick();
        idleUntil(detail::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        ListView mine = list(activity.rightFragment);
        idleUntil(() -> rows(mine) == 2);

        ElectiveSignUpDetailActivity again = openDetail(ElectiveSignUpDetailActivity.class,
                tapRow(activity, list(activity.leftFragment), 0));
        idleUntil(() -> again.findViewById(R.id.sign_up_course).getVisibility() == View.GONE);
        TextView hint = again.findViewById(R.id.sign_up_course_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("已选过课程，不能再报名", hint.getText().toString());
    }

    @Test
    public void signUpFollowsTheStatusAndARefusalSaysWhy() {
        ParentChildElectiveActivity activity = openParent();
        ListView list = list(activity.leftFragment);

        ElectiveSignUpDetailActivity preparing = openDetail(ElectiveSignUpDetailActivity.class, tapRow(activity, list, 2));
        assertFalse(preparing.findViewById(R.id.sign_up_course).isEnabled());
        TextView hint = preparing.findViewById(R.id.sign_up_course_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("报名尚未开始，请耐心等待", hint.getText().toString());

        ElectiveSignUpDetailActivity finished = openDetail(ElectiveSignUpDetailActivity.class, tapRow(activity, list, 3));
        assertFalse(finished.findViewById(R.id.sign_up_course).isEnabled());
        assertEquals(View.GONE, finished.findViewById(R.id.sign_up_course_hint).getVisibility());

        ElectiveSignUpDetailActivity full = openDetail(ElectiveSignUpDetailActivity.class, tapRow(activity, list, 1));
        assertEquals("合唱", ((TextView) full.findViewById(R.id.course_name)).getText().toString());
        TextView button = full.findViewById(R.id.sign_up_course);
        button.performClick();
        idleUntil(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(button::isEnabled);
        assertFalse(full.isFinishing());
    }

    @Test
    public void parentSeesChildsElectivesAndOpensOne() {
        ParentChildElectiveActivity activity = openParent();
        activity.rightTitleRadio.performClick();
        idleUntil(() -> activity.leftFragment.isHidden() && !activity.rightFragment.isHidden());
        ListView mine = list(activity.rightFragment);
        assertEquals("剪纸", rowText(mine, 0, R.id.course_name));
        ChildElectiveActivity detail = openDetail(ChildElectiveActivity.class, tapRow(activity, mine, 0));
        assertEquals("王老师", ((TextView) detail.findViewById(R.id.teach_teacher_name)).getText().toString());
        assertEquals("美术教室", ((TextView) detail.findViewById(R.id.elective_class_address)).getText().toString());
    }

    @Test
    public void teacherSeesCurrentAndHistoryCoursesAndTheEnrolledStudents() {
        loginAs("teacher1", "teacher");
        TeacherElectiveListActivity activity = fromMain(TeacherElectiveListActivity.class, "选修课");
        ListView current = list(activity.leftFragment);
        ListView history = list(activity.rightFragment);
        idleUntil(() -> rows(current) == 2 && rows(history) == 1);
        assertEquals("书法入门", rowText(current, 0, R.id.course_name));
        assertEquals("剪纸", rowText(history, 0, R.id.course_name));

        TeacherElectiveDetailActivity detail = openDetail(TeacherElectiveDetailActivity.class, tapRow(activity, current, 0));
        ListView students = detail.findViewById(R.id.teacher_student_list);
        idleUntil(() -> students.getAdapter().getCount() == 1);
        assertEquals(View.GONE, detail.findViewById(R.id.empty_student_list_hint).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.teacher_name_layout).getVisibility());
        View group = students.getAdapter().getView(0, null, students);
        assertEquals("二年级2班", ((TextView) group.findViewById(R.id.class_name)).getText().toString());
        GridView grid = group.findViewById(R.id.student_name_grid);
        assertEquals("李小红", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());

        TeacherElectiveDetailActivity empty = openDetail(TeacherElectiveDetailActivity.class, tapRow(activity, current, 1));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_student_list_hint).getVisibility());
    }
}
