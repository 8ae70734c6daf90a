package com.app.jiaxiaotong;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.activity.LoginActivity;
import com.app.jiaxiaotong.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server, laid anew from its seed, waiting for answers, the
 * login, and moving between screens and through lists as a user does.
 */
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
        idleUntil(() -> login.isFinishing() && LoginInfoKeeper.isLogin(context)
                && (!"family".equals(UserInfoKeeper.readUserInfo(context).getType())
                || ChildrenInfoKeeper.readChoiceChild(context) != null));
        // the main screen that the login starts is left to the caller to open
        shadowOf(login).getNextStartedActivity();
    }

    /** Opens the main screen and taps its entry of that text; returns the screen it starts. */
    public static <T extends Activity> T fromMain(Class<T> type, String entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup entries = main.findViewById(R.id.main_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (entry.equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        return next(main, type);
    }

    /** Starts the screen that the activity asked for last, with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of a screen that has finished to the screen that started it. */
    public static void backTo(Activity from, Activity finished) {
        idleUntil(finished::isFinishing);
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(from).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The rows of a list, its header and footer left out. */
    public static int rows(View list) {
        ListView listView = (ListView) list;
        return listView.getAdapter() == null ? 0 : listView.getAdapter().getCount()
                - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /** The view of the row at index (header left out) of a list. */
    public static View rowView(View list, int index) {
        ListView listView = (ListView) list;
        return listView.getAdapter().getView(index + listView.getHeaderViewsCount(), null, listView);
    }

    /** The text of a view in the row at index (header left out). */
    public static String rowText(View list, int index, int id) {
        return text(rowView(list, index), id);
    }

    /** Taps the row at index (header left out) of a list. */
    public static void tapRow(View list, int index) {
        ListView listView = (ListView) list;
        int position = index + listView.getHeaderViewsCount();
        listView.performItemClick(null, position, listView.getItemIdAtPosition(position));
    }

    /** The text of the TextView with that id under the view (an activity's: its window). */
    public static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens a screen, closes it as the system does, and checks that nothing keeps it then. */
    public static void assertLetGo(Supplier<ActivityController<?>> open) throws InterruptedException {
        WeakReference<Activity> closed = close(open.get());
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(closed.get());
    }

    private static WeakReference<Activity> close(ActivityController<?> screen) {
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return new WeakReference<>(screen.get());
    }
}
