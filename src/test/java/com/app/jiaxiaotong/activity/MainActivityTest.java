/*
 * Drives the main screen under Robolectric for a family account and a teacher account, covering
 * the child switcher, an offline start and the version update flow. Each test logs in through
 * AppTestSupport and builds activities with Robolectric. It then follows the intents those
 * activities start into the next screen or service, so later assertions depend on the intent
 * captured earlier. The update tests first store version info through VersionController and wait
 * until VersionUtils reports an update, before building anything that reads it.
 */
package com.app.jiaxiaotong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.AppTestSupport;
import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.R;
import com.obraro.common.FileManager;
import com.obraro.common.data.VersionController;
import com.obraro.common.data.VersionInfoKeeper;
import com.obraro.common.model.VersionModel;
import com.obraro.common.service.DownLoadNewVersionService;
import com.obraro.common.utils.VersionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the application context, so the preferences written and read here are the same ones
     * the activities under test use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs the shared server setup before every test, so each test starts from the same server
     * state.
     */
    @Before
    public void server() {
        AppTestSupport.server();
    }

    /**
     * Returns the label of every child of the main_entries layout, in screen order. Each child is
     * cast to TextView, so any other kind of child would throw ClassCastException.
     */
    static List<String> entries(MainActivity main) {
        LinearLayout layout = (LinearLayout) main.findViewById(R.id.main_entries);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Clicks the entry whose label equals entry, taking its position from entries so the two stay
     * in step.
     */
    static void open(MainActivity main, String entry) {
        LinearLayout layout = (LinearLayout) main.findViewById(R.id.main_entries);
        // If no label matches, indexOf gives -1, getChildAt(-1) returns null and performClick
        // throws NullPointerException.
        layout.getChildAt(entries(main).indexOf(entry)).performClick();
    }

    @Test
    public void familySwitchesTheChildFromTheMainScreen() {
        AppTestSupport.loginAs("family1");
        // setup() takes the activity through create, start, resume and visible, so the header
        // views are filled in before they are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView child = (TextView) main.findViewById(R.id.main_child_name);
        assertEquals("李家长", AppTestSupport.text(main, R.id.main_user_name));
        assertEquals("当前孩子：李小明", child.getText().toString());

        open(main, "切换孩子");
        // The captured intent is used twice: to build the picker, and later as the request intent
        // passed to receiveResult.
        Intent started = shadowOf(main).getNextStartedActivity();
        ChangeChildInfoActivity change = Robolectric.buildActivity(ChangeChildInfoActivity.class, started).setup().get();
        ListView list = (ListView) change.findViewById(R.id.change_child_list);
        // populateItems lays out the rows so that getChildAt returns real row views; without it
        // the list would report no children.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        // Only the row of the currently stored child shows the choice marker, and here that child
        // is in the first row.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.child_choice_text).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.child_choice_text).getVisibility());

        // tapping the chosen child keeps the screen; another one becomes the chosen child
        shadowOf(list).performItemClick(0);
        assertFalse(change.isFinishing());
        // Choosing a different child stores it through ChildrenInfoKeeper and finishes the picker
        // with RESULT_OK.
        shadowOf(list).performItemClick(1);
        assertTrue(change.isFinishing());
        assertEquals("child2", ChildrenInfoKeeper.readChoiceChild(context).getChildUid());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // Hands the picker's OK result back to the main screen by hand; the child label must then
        // show the newly chosen child.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("当前孩子：李小红", child.getText().toString());
    }

    @Test
    public void familyWithNoChosenChildStoredChoosesOne() {
        AppTestSupport.loginAs("family1");
        // Removes only the stored choice. No row should then show the marker, and tapping the
        // first row makes child1 the choice.
        context.getSharedPreferences("children_info", Context.MODE_PRIVATE).edit().remove("choice_child").commit();
        ChangeChildInfoActivity change = Robolectric.buildActivity(ChangeChildInfoActivity.class).setup().get();
        ListView list = (ListView) change.findViewById(R.id.change_child_list);
        shadowOf(list).populateItems();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.child_choice_text).getVisibility());
        shadowOf(list).performItemClick(0);
        assertTrue(change.isFinishing());
        assertEquals("child1", ChildrenInfoKeeper.readChoiceChild(context).getChildUid());
    }

    @Test
    public void teacherSeesNoChildEntry() {
        AppTestSupport.loginAs("teacher1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A teacher gets neither the child switch entry nor a visible child label.
        assertFalse(entries(main).contains("切换孩子"));
        assertEquals(View.GONE, main.findViewById(R.id.main_child_name).getVisibility());
    }

    @Test
    public void opensOfflineWithNothingCachedAndSaysTheContactsFailed() {
        AppTestSupport.loginAs("family1");
        // Setting the active network info to null makes the device look offline to any code that
        // checks connectivity.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String failed = main.getString(R.string.contacts_load_fail);
        // Waits for the contacts failure toast instead of asserting at once, because the toast may
        // only appear on a later pass of the looper.
        AppTestSupport.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) main.findViewById(R.id.main_contact_list)).getAdapter().getCount());
    }

    @Test
    public void newerVersionOffersTheUpdateThatIsDownloadedAndOpensTheInstaller() {
        AppTestSupport.loginAs("teacher1");
        // Fetches version info and waits until it marks an update, so that MainActivity finds it
        // on creation and shows the update dialog.
        VersionController.getVersion(context);
        AppTestSupport.idleUntil(() -> VersionUtils.isUpdateVersion(context));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm button belongs to the common library's dialog layout, hence
        // com.obraro.common.R.
        dialog.findViewById(com.obraro.common.R.id.confirm_right_button).performClick();
        // Confirming starts DownLoadNewVersionService; the test captures that intent and runs the
        // service with it below.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(DownLoadNewVersionService.class.getName(), service.getComponent().getClassName());

        // Storage is reported as mounted and FileManager is initialised before the service runs,
        // so there is a folder to download into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileManager.init(context);
        // startCommand(0, 1) passes flags 0 and startId 1.
        Robolectric.buildService(DownLoadNewVersionService.class, service).create().startCommand(0, 1);
        // The installer is started on the application context rather than on the activity, so the
        // wait looks there.
        AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent's data path must point at the downloaded file, and that file must
        // be 20480 bytes long.
        assertEquals(20480, new File(install.getData().getPath()).length());
    }

    @Test
    public void updateThatTheServerLacksIsShownAsFailedAndLeavesNoFile() {
        // No login is done here. The stored version info is fetched as above, and then only its
        // download URL is replaced with one the server does not have.
        VersionController.getVersion(context);
        AppTestSupport.idleUntil(() -> VersionUtils.isUpdateVersion(context));
        VersionModel release = VersionInfoKeeper.readVersionInfo(context);
        release.setUrl("http://rs.vendor.example/api/updates/download/9");
        VersionInfoKeeper.writeVersionInfo(context, release);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileManager.init(context);

        // An empty intent is used; the only change from the earlier flow is the stored version
        // info written just above.
        Robolectric.buildService(DownLoadNewVersionService.class, new Intent()).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the text of the progress TextView in notification id 1 by inflating its
        // RemoteViews into a throwaway FrameLayout. It returns null while no notification with
        // that id exists.
        Supplier<String> shown = () -> {
            Notification notification = shadowOf(notifications).getNotification(1);
            return notification == null ? null : ((TextView) notification.contentView.apply(context, new FrameLayout(context))
                    .findViewById(com.obraro.common.R.id.progressTextView)).getText().toString();
        };
        // The wait stops on the failure text or on an installer start. A download that wrongly
        // succeeds therefore ends the wait and fails the assertion below, rather than leaving the
        // wait running.
        AppTestSupport.idleUntil(() -> "下载失败!".equals(shown.get())
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("下载失败!", shown.get());
        // No APK named by the apk_name resource may remain in the other-app folder after a failed
        // download.
        assertFalse(new File(FileManager.getOtherAppLocalPath(), context.getString(com.obraro.common.R.string.apk_name)).exists());
    }
}
