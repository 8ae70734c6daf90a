/*
 * Drives the authority screens under Robolectric as a class leader. The manager lists students and
 * teachers with their authority labels. The leader picks a teacher in a choice screen, ticks
 * authority codes in a further screen and confirms. The grant is then checked twice: in the
 * manager's refreshed teacher row, and by logging in as the granted teacher and finding the album
 * screen's right title button visible. A second test recreates the manager and checks its tab
 * layout and data come back. Screen hops use next() and backTo(), and idleUntil waits for
 * asynchronous loads.
 */
package com.app.jiaxiaotong.activity.school.journal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassNetWork;
import com.app.jiaxiaotong.activity.school.album.AlbumActivity;
import com.app.jiaxiaotong.fragment.school.journal.AuthFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.app.jiaxiaotong.AppTestSupport.backTo;
import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.loginAs;
import static com.app.jiaxiaotong.AppTestSupport.next;
import static com.app.jiaxiaotong.AppTestSupport.server;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.choose;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.openFeed;
import static com.app.jiaxiaotong.activity.school.album.AlbumActivityTest.openAlbums;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerActivityTest {

    @Before
    public void setUp() {
        // Runs the shared server() helper before each test, ahead of any loginAs call.
        server();
    }

    static ListView users(AuthFragment fragment) {
        // getView() is null until the fragment has created its view, so callers must only pass a
        // fragment that is already shown.
        return fragment.getView().findViewById(R.id.role_user_list);
    }

    /** The row of the user: his name and the labels of his authorities. */
    static String user(AuthFragment fragment, int index) {
        ListView list = users(fragment);
        // A fresh row is built with no convert view, so it shows the adapter's current data rather
        // than whatever is on screen.
        View row = list.getAdapter().getView(index, null, list);
        StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.user_name)).getText());
        ViewGroup tags = row.findViewById(R.id.auth_layout);
        // The labels are appended straight after the name with no separator, so a name with two
        // labels comes back as one unbroken string, which is what the assertions compare against.
        for (int i = 0; i < tags.getChildCount(); i++) {
            text.append(((TextView) tags.getChildAt(i)).getText());
        }
        return text.toString();
    }

    @Test
    public void leaderGrantsAuthoritiesThatUnlockAlbumCreation() {
        // teacher2 leads the second class, which teacher1 also teaches
        loginAs("teacher2");
        ClassNetWork feed = openFeed();
        // The feed's right button starts the authority manager, which next() then picks up.
        feed.findViewById(R.id.right_button).performClick();
        AuthManagerActivity manager = next(feed, AuthManagerActivity.class);
        // mAuthUserResult is set once the role users have loaded; the fragment lists are empty
        // before that.
        idleUntil(() -> manager.mAuthUserResult != null);
        assertEquals("李小红", user(manager.studentAuthFragment, 0));
        ((RadioGroup) manager.findViewById(R.id.role_radio)).check(R.id.teacher_radio);
        // Checking the teacher radio swaps in the teacher fragment, and its rows can only be read
        // once it is visible.
        idleUntil(manager.teacherAuthFragment::isVisible);
        assertEquals("王老师发日志", user(manager.teacherAuthFragment, 0));

        // The manager's title sure button opens the user-choice screen.
        manager.findViewById(R.id.title_right_sure_tv).performClick();
        RoleUserChoiceActivity choice = next(manager, RoleUserChoiceActivity.class);
        // Confirming with nobody picked only shows the empty-choice toast and stays on this
        // screen.
        choice.findViewById(R.id.title_right_sure_tv).performClick();
        assertEquals(choice.getString(R.string.empty_choice_users), ShadowToast.getTextOfLatestToast());
        ((RadioGroup) choice.findViewById(R.id.role_radio)).check(R.id.teacher_radio);
        ListView teachers = users(choice.teacherAuthFragment);
        // Clicking the adapter-built row selects the first teacher before confirming.
        teachers.getAdapter().getView(0, null, teachers).performClick();
        choice.findViewById(R.id.title_right_sure_tv).performClick();

        AuthChoiceActivity auths = next(choice, AuthChoiceActivity.class);
        ListView codes = auths.findViewById(R.id.auth_list);
        // Four authority codes are offered; rows 1 and 3 are ticked below.
        assertEquals(4, codes.getAdapter().getCount());
        // The row built for index 1 is kept so it can be passed back as the convert view for index
        // 0.
        View ticked = codes.getAdapter().getView(1, null, codes);
        ticked.performClick();
        codes.getAdapter().getView(3, null, codes).performClick();
        // a row shows its entry's tick, new or recycled
        assertTrue(((CheckBox) codes.getAdapter().getView(3, null, codes).findViewById(R.id.check_auth)).isChecked());
        assertFalse(((CheckBox) codes.getAdapter().getView(0, ticked, codes).findViewById(R.id.check_auth)).isChecked());
        auths.findViewById(R.id.title_right_sure_tv).performClick();
        // The success toast is read only after returning from the codes screen to the choice
        // screen.
        backTo(choice, auths);
        assertEquals(auths.getString(R.string.success_auth), ShadowToast.getTextOfLatestToast());
        backTo(manager, choice);
        // The teacher row is polled until the newly granted label appears after the one it already
        // had.
        idleUntil(() -> user(manager.teacherAuthFragment, 0).equals("王老师发日志发照片"));
        idleUntil(manager.teacherAuthFragment::isVisible);

        // teacher1 now sees the create cell in the second class's albums
        loginAs("teacher1");
        ClassNetWork teacherFeed = openFeed();
        choose(teacherFeed, 1);
        AlbumActivity albums = openAlbums(teacherFeed, 2);
        assertEquals(View.VISIBLE, albums.findViewById(R.id.title_right_sure_tv).getVisibility());
    }

    @Test
    public void recreatedManagerKeepsItsThreeTabs() {
        loginAs("teacher2");
        ClassNetWork feed = openFeed();
        feed.findViewById(R.id.right_button).performClick();
        // The manager is built from the intent the feed actually started, so recreate() replays
        // the same extras.
        ActivityController<AuthManagerActivity> controller = Robolectric.buildActivity(AuthManagerActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup();
        idleUntil(() -> controller.get().mAuthUserResult != null);
        // recreate() tears down and rebuilds the activity; controller.get() then returns the new
        // instance, which has to load its users again.
        controller.recreate();
        AuthManagerActivity manager = controller.get();
        idleUntil(() -> manager.mAuthUserResult != null);
        // After recreation the content layout must still hold exactly three children.
        assertEquals(3, ((ViewGroup) manager.findViewById(R.id.content_layout)).getChildCount());
        assertEquals("李小红", user(manager.studentAuthFragment, 0));
    }
}
