package com.app.jiaxiaotong;

import android.os.Looper;
import android.widget.EditText;

import com.app.jiaxiaotong.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in server, laid anew from its seed, and waiting for answers. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in server (once per JVM) and lays its data anew. */
    public static StandInServer server() {
        return StandInServer.start();
    }

    /** Runs the main looper until the condition holds; answers arrive from OkHttp's threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs in as this seed user through the login screen, as a user does, and waits until the
     * app has stored the login (for a family also its children and the chosen child). Call
     * server() first.
     */
    public static void loginAs(String uid) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name)).setText(uid);
        ((EditText) login.findViewById(R.id.login_password)).setText(
                StandInServer.get().seed().user(uid).get("password").getAsString());
        login.findViewById(R.id.login_button).performClick();
        final android.content.Context context = RuntimeEnvironment.getApplication();
        idleUntil(() -> LoginInfoKeeper.isLogin(context)
                && (!"family".equals(UserInfoKeeper.readUserInfo(context).getType())
                || ChildrenInfoKeeper.readChoiceChild(context) != null));
    }
}
