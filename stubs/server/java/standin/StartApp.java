/*
 * The start command (test code, not part of the app): runs the app under Robolectric, its host
 * here, against the stand-in server. It grants the storage permission and mounts storage as a
 * phone's user would, launches SplashActivity, lets the splash pass, goes through the guide,
 * logs in with a seed account (-Daccount=uid, default family1) and prints each screen reached
 * with the texts it shows.
 *   mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Daccount=teacher1]
 */
package standin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.AppTestSupport;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.GuideActivity;
import com.app.jiaxiaotong.activity.LoginActivity;
import com.app.jiaxiaotong.activity.MainActivity;
import com.app.jiaxiaotong.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen
public class StartApp {

    @Test
    public void start() {
        StandInServer server = AppTestSupport.server();
        String account = System.getProperty("account", "family1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(screen instanceof MainActivity)) {
            print(screen);
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.guide_start).performClick();
            } else if (screen instanceof LoginActivity) {
                ((EditText) screen.findViewById(R.id.login_user_name)).setText(account);
                ((EditText) screen.findViewById(R.id.login_password)).setText(
                        Seed.str(server.seed().user(account), "password"));
                screen.findViewById(R.id.login_button).performClick();
            }
            final Activity current = screen;
            AppTestSupport.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return current.isFinishing();
            });
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        final ListView contacts = (ListView) screen.findViewById(R.id.main_contact_list);
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return contacts.getChildCount() > 0;
        });
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== " + dialog.getClass().getSimpleName());
            texts(dialog.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        texts(screen.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("   " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
