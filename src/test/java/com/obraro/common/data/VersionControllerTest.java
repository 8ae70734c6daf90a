/*
 * Runs the version check against the test server and waits until the stored version info reads
 * version 2. It then checks the saved download address for that release and that VersionUtils
 * reports an update.
 */
package com.obraro.common.data;

import android.content.Context;

import com.app.jiaxiaotong.AppTestSupport;
import com.obraro.common.utils.VersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VersionControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void updateCheckKeepsTheNewestRelease() {
        AppTestSupport.server();
        VersionController.getVersion(context);
        AppTestSupport.idleUntil(() -> "2".equals(VersionInfoKeeper.readVersionInfo(context).getVersion()));

        assertEquals("http://rs.vendor.example/api/updates/download/2", VersionInfoKeeper.readVersionInfo(context).getUrl());
        assertTrue(VersionUtils.isUpdateVersion(context));
    }
}
