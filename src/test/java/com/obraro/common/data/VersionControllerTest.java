package com.obraro.common.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.app.jiaxiaotong.AppTestSupport;
import com.obraro.common.FileManager;
import com.obraro.common.R;
import com.obraro.common.service.DownLoadNewVersionService;
import com.obraro.common.utils.VersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void updateCheckKeepsTheNewestRelease() {
        AppTestSupport.server();
        VersionController.getVersion(context);
        AppTestSupport.idleUntil(() -> "2".equals(VersionInfoKeeper.readUserInfo(context).getVersion()));

        assertEquals("http://rs.vendor.example/api/updates/download/2", VersionInfoKeeper.readUserInfo(context).getUrl());
        assertTrue(VersionUtils.isUpdateVersion(context));
    }

    @Test
    public void updatePromptDownloadsTheReleaseAndOpensTheInstaller() {
        AppTestSupport.server();
        VersionController.getVersion(context);
        AppTestSupport.idleUntil(() -> VersionUtils.isUpdateVersion(context));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileManager.init(context);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VersionUtils.updateVersion(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_right_button).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadNewVersionService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(DownLoadNewVersionService.class, service).create().startCommand(0, 1);
        AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(20480, new File(install.getData().getPath()).length());
    }
}
