/*
 * Tests the custom album picker against a test media store. The first test adds three photos,
 * opens the picker with a limit of two, and checks that a third tick is refused with a toast. It
 * also checks that completing returns exactly two ImageInfo items. The second test checks through
 * assertLetGo that a picker which has been opened and used is released.
 */
package com.obraro.common.utils.camera;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.app.jiaxiaotong.AppTestSupport;
import com.obraro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumCustomActivityTest {

    @Test
    public void limitsTheTicks() throws Exception {
        TestMediaStore store = TestMediaStore.install();
        for (int i = 0; i < 3; i++) {
            store.add("Camera", "c" + i + ".jpg", 40, 40, 0xff0000);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumCustomActivity.class)
                .putExtra("max_checked_count", 2);
        AlbumCustomActivity activity = Robolectric.buildActivity(AlbumCustomActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.album_custom);
        // Three photos give four grid cells, so the photos sit at positions 1 to 3 and position 0
        // is an extra cell.
        AppTestSupport.idleUntil(() -> grid.getAdapter().getCount() == 4);
        for (int i = 1; i <= 3; i++) {
            // The third click goes over the limit of two, which brings the toast while the counter
            // stays at 2/2.
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        assertEquals("你最多只能选择2张照片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", AppTestSupport.text(activity, R.id.submit_complete));
        activity.findViewById(R.id.submit_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the chosen list as a Serializable under data.
        List<ImageInfo> chosen = (List<ImageInfo>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(2, chosen.size());
    }

    @Test
    public void aClosedPickerIsLetGo() throws Exception {
        TestMediaStore.install().add("Camera", "c.jpg", 40, 40, 0xff0000);
        AppTestSupport.assertLetGo(() -> {
            // Built without the limit extra, the picker shows one photo in a grid of two cells.
            ActivityController<AlbumCustomActivity> picker = Robolectric.buildActivity(AlbumCustomActivity.class).setup();
            GridView grid = picker.get().findViewById(R.id.album_custom);
            AppTestSupport.idleUntil(() -> grid.getAdapter().getCount() == 2);
            // the tile of the photo loads it
            grid.getAdapter().getView(1, null, grid);
            return picker;
        });
    }
}
