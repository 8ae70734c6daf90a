/*
 * Calls library helpers directly on a plain Robolectric activity. The tests cover a choice
 * dialog's item count and window width, DateUtil's comparisons and formatting, and JSON list
 * parsing into beans. They also cover CameraUtils album picks from a test media store, and cache
 * clearing by both image loaders.
 */
package com.obraro.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.obraro.common.callback.ResultCallBack;
import com.obraro.common.dialog.ChoiceDialog;
import com.obraro.common.http.HttpHead;
import com.obraro.common.image.ImageLoad;
import com.obraro.common.image.ImageLoadHead;
import com.obraro.common.utils.DateUtil;
import com.obraro.common.utils.JsonUtils;
import com.obraro.common.utils.camera.CameraUtils;
import com.obraro.common.utils.camera.ImageInfo;
import com.obraro.common.utils.camera.TestMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The library's calls that no screen of the app makes yet. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void choiceDialogOfAGivenWidth() {
        ChoiceDialog dialog = new ChoiceDialog(activity, new String[]{"拍照", "从相册选择"}, 300, 0);
        dialog.show();
        assertEquals(2, ((ListView) dialog.findViewById(R.id.choice_list)).getAdapter().getCount());
        // The width argument must become the dialog window's layout width.
        assertEquals(300, dialog.getWindow().getAttributes().width);
    }

    @Test
    public void datesCompare() {
        // The two values count as the same year and month even though their days and times differ.
        assertTrue(DateUtil.isNowYearMonth("2016-05-01 08:30:00", "2016-05-31 20:00:00"));
        // month index 1 and day 12 against month index 11 and day 2
        assertFalse(DateUtil.isNowYearMonthDay("2016-02-12 08:30:00", "2016-12-02 08:30:00", null));
        // A value with a T separator is reformatted into the pattern shown, and the seconds are
        // dropped.
        assertEquals("2016年05月01日 08:30", DateUtil.formatStringForDate("2016-05-01T08:30:00"));
    }

    @Test
    public void jsonListHoldsTheGivenBeans() {
        // Each JSON object is bound to an HttpHead through its name and value fields.
        List<?> heads = JsonUtils.readJson2List("[{\"name\":\"uid\",\"value\":\"family1\"}]", HttpHead.class);
        assertEquals("family1", ((HttpHead) heads.get(0)).getValue());
    }

    @Test
    public void albumPickWithoutARowGivesNoEarlierPhoto() throws Exception {
        // Adds one photo to the media store and keeps its file, whose path the album pick must
        // return.
        File photo = TestMediaStore.install().add("Camera", "a.jpg", 40, 40, 0xff0000);
        final List<ImageInfo> picked = new ArrayList<>();
        ResultCallBack callBack = new ResultCallBack() {
            @Override
            public void onSuccess(int code, Object result) {
                picked.add((ImageInfo) result);
            }
        };
        CameraUtils camera = new CameraUtils(activity);
        // A content URI for row 1 of the images table resolves to the added photo.
        camera.resultCamera(CameraUtils.ALBUM, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")), callBack);
        // The same id under the thumbnails table still reaches the callback, but with a null path.
        camera.resultCamera(CameraUtils.ALBUM, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "1")), callBack);
        assertEquals(photo.getPath(), picked.get(0).getPath());
        assertNull(picked.get(1).getPath());
    }

    @Test
    public void clearingTheImageCachesEmptiesThem() throws Exception {
        // Both loaders clear the same Glide photo cache directory; a file is planted before each
        // clear to show that it is removed.
        File cache = Glide.getPhotoCacheDir(activity);
        new File(cache, "photo.0").createNewFile();
        ImageLoad.getInstance(activity).clearCacheAll();
        assertEquals(0, cache.listFiles().length);
        new File(cache, "avatar.0").createNewFile();
        ImageLoadHead.getInstance(activity).clearCacheAll();
        assertEquals(0, cache.listFiles().length);
    }
}
