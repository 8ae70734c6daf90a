/*
 * Opens a chat file message in ShowNormalFileActivity and waits until the screen finishes itself.
 * A file the server has is saved at the local path and handed to a viewer through an ACTION_VIEW
 * intent. A file the server lacks deletes the stale local copy, shows a failure toast and starts
 * nothing.
 */
package com.app.jiaxiaotong.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.app.jiaxiaotong.AppTestSupport;
import com.easemob.chat.FileMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Opening a chat file: downloaded from its remote address, then opened; a failure is shown. */
@RunWith(RobolectricTestRunner.class)
public class ShowNormalFileActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both tests use this local path: the first reads the downloaded text from it, the second
     * expects it to be gone.
     */
    private final File local = new File(app.getCacheDir(), "chat/作业.txt");

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    @Test
    public void fileIsDownloadedAndOpened() throws Exception {
        ShowNormalFileActivity screen = open("http://chatfiles.example/chatfiles/f1", "s3cret");
        assertEquals("第一周作业：朗读课文三遍。", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(local), view.getData());
    }

    @Test
    public void missingFileShowsTheFailureAndLeavesNoPartialFile() throws Exception {
        // Creates a two-byte stale file first, so the test can show that a failed download removes
        // it.
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), new byte[]{1, 2});
        ShowNormalFileActivity screen = open("http://chatfiles.example/chatfiles/f9", "s3cret");
        assertFalse(local.exists());
        // Only the first seven characters, the failure prefix, are compared; whatever follows is
        // not checked.
        assertEquals("下载文件失败：", ShadowToast.getTextOfLatestToast().substring(0, 7));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private ShowNormalFileActivity open(String remoteUrl, String secret) {
        // The message body carries the remote address, the local target path and the secret, in
        // that order.
        Intent intent = new Intent(app, ShowNormalFileActivity.class)
                .putExtra("msgbody", new FileMessageBody(remoteUrl, local.getPath(), secret));
        ShowNormalFileActivity screen = Robolectric.buildActivity(ShowNormalFileActivity.class, intent).setup().get();
        // Waits until the activity finishes, which both tests rely on before inspecting the file
        // and the started intents.
        idleUntil(screen::isFinishing);
        return screen;
    }
}
