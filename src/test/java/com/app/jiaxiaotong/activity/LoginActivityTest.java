/*
 * Robolectric tests of LoginActivity against the test server. They cover a family login that
 * stores the user, its children and a chosen child and then moves to the main screen. They also
 * cover a wrong password that leaves everything unstored, and the register link. Each test opens a
 * fresh login screen after the server's data is laid anew.
 */
package com.app.jiaxiaotong.activity;

import android.content.Context;
import android.widget.EditText;

import com.app.jiaxiaotong.AppTestSupport;
import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.LoginInfoKeeper;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.login.RegisterActivity;
import com.app.jiaxiaotong.im.MyHXSDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void open() {
        AppTestSupport.server();
        // setup() runs create, start and resume, so the screen is ready for clicks.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String userName, String password) {
        ((EditText) login.findViewById(R.id.login_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void familyLogsInWithItsChildrenAndReachesTheMainScreen() {
        logIn("family1", "123456");
        // Also waits for the chosen child, because the checks below read it.
        AppTestSupport.idleUntil(() -> login.isFinishing() && ChildrenInfoKeeper.readChoiceChild(context) != null);

        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginInfoKeeper.isLogin(context));
        assertEquals("family", UserInfoKeeper.readUserInfo(context).getType());
        // The seed gives this family two children, one of whom is stored as the chosen child.
        assertEquals(2, ChildrenInfoKeeper.readChildrenInfo(context).size());
        assertEquals("李小明", ChildrenInfoKeeper.readChoiceChild(context).getName());
        // The MyHXSDKHelper singleton must also report a login.
        assertTrue(MyHXSDKHelper.getInstance().isLogined());
    }

    @Test
    public void wrongPasswordIsRefusedAndStays() {
        logIn("teacher1", "654321");
        // The refusal shows only as a toast, so the wait is on a toast appearing.
        AppTestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No screen is started and no login is stored, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(LoginInfoKeeper.isLogin(context));
    }

    @Test
    public void registerOpensFromTheLoginScreen() {
        // This needs no login and no server answer, because the click starts RegisterActivity at
        // once.
        login.findViewById(R.id.login_register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
