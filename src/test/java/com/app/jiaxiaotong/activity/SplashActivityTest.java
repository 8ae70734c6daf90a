/*
 * Launches the splash screen under different stored states and checks which screen it forwards to.
 * It goes to the guide on a first run. It goes to login when nobody is logged in, when the stored
 * token is refused, when the IM sign-in info is gone, or when a family has no stored children.
 * Otherwise it goes to the main screen. Every test grants storage permissions and reports storage
 * as mounted first. start is also used by PushNotificationTest.
 */
package com.app.jiaxiaotong.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.app.jiaxiaotong.AppTestSupport;
import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.LoginInfoKeeper;
import com.app.jiaxiaotong.R;
import com.obraro.common.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        AppTestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Launches the splash as a later start (or the first) and returns the screen it goes to. */
    static Intent start(boolean firstTime, String notification) {
        Context context = RuntimeEnvironment.getApplication();
        // Storing 1 under appusertime marks a later launch; a first launch leaves that preference
        // as it is.
        if (!firstTime) {
            context.getSharedPreferences("appusertime", 0).edit().putInt("appusertime", 1).commit();
        }
        Intent launch = new Intent(context, SplashActivity.class).putExtra("app_notification", notification);
        // The notification extra is passed through as given, and may be null.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Each wait round moves the main looper clock forward by 500 ms, so delayed posts can run.
        // The wait ends when the splash screen finishes.
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return splash.isFinishing();
        });
        // Returns the intent the splash screen started, or null if it started none.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchGoesThroughTheGuideToLogin() {
        assertEquals(GuideActivity.class.getName(), start(true, null).getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The start button on the guide opens login and closes the guide.
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // storage granted: the app's folders are made at once
        assertTrue(new File(FileManager.getOtherAppLocalPath()).isDirectory());
    }

    @Test
    public void laterLaunchWithoutLoginGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), start(false, null).getComponent().getClassName());
    }

    @Test
    public void refusedOrIncompleteLoginGoesBackToLogin() {
        AppTestSupport.loginAs("teacher1");
        // A stored token that the server refuses sends the user back to login.
        LoginInfoKeeper.writeNowToken(context, "wrong");
        assertEquals(LoginActivity.class.getName(), start(false, null).getComponent().getClassName());

        // accepted, but the IM sign-in is gone
        LoginInfoKeeper.writeNowToken(context, "123456");
        // With an accepted token but the hx_info preferences cleared, the splash screen still goes
        // to login.
        context.getSharedPreferences("hx_info", 0).edit().clear().commit();
        assertEquals(LoginActivity.class.getName(), start(false, null).getComponent().getClassName());
    }

    @Test
    public void familyNeedsStoredChildrenAndGetsTheFirstAsChosen() {
        AppTestSupport.loginAs("family1");
        // A logged-in family with no stored children is sent to login.
        ChildrenInfoKeeper.clear(context);
        assertEquals(LoginActivity.class.getName(), start(false, null).getComponent().getClassName());

        AppTestSupport.loginAs("family1");
        // Removing only the chosen child leads to the main screen, and the first child becomes the
        // choice.
        context.getSharedPreferences("children_info", 0).edit().remove("choice_child").commit();
        assertNull(ChildrenInfoKeeper.readChoiceChild(context));
        assertEquals(MainActivity.class.getName(), start(false, null).getComponent().getClassName());
        assertEquals("child1", ChildrenInfoKeeper.readChoiceChild(context).getChildUid());
    }
}
