/*
 * Exercises photo upload into a class album as the first class's leader. Before each test, storage
 * is marked mounted and a TestMediaStore is installed, so the image picker lists the images that
 * the test adds. The upload screen's grid ends with an add cell. add() taps that cell and chooses
 * camera or album in the dialog, picker() continues to the picker and waits for its images plus
 * the camera tile, and tick() and folder() make choices inside the picker. The tests cover picking
 * across folders, previewing and dropping a picked image, choosing or creating the target album, a
 * camera photo that survives a saved state, and a refused upload that keeps the screen and asks
 * before leaving.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassNetWork;
import com.app.jiaxiaotong.adapter.school.UploadAddImageAdapter;
import com.app.jiaxiaotong.model.school.AlbumModel;
import com.obraro.common.FileManager;
import com.obraro.common.utils.camera.AlbumCustomActivity;
import com.obraro.common.utils.camera.BucketDisplay;
import com.obraro.common.utils.camera.CameraUtils;
import com.obraro.common.utils.camera.ImageInfo;
import com.obraro.common.utils.camera.ImageShowActivity;
import com.obraro.common.utils.camera.TestMediaStore;
import com.obraro.common.widget.CircleIndicatorViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static com.app.jiaxiaotong.AppTestSupport.backTo;
import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.loginAs;
import static com.app.jiaxiaotong.AppTestSupport.next;
import static com.app.jiaxiaotong.AppTestSupport.rowView;
import static com.app.jiaxiaotong.AppTestSupport.rows;
import static com.app.jiaxiaotong.AppTestSupport.server;
import static com.app.jiaxiaotong.AppTestSupport.tapRow;
import static com.app.jiaxiaotong.AppTestSupport.text;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.offline;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.openFeed;
import static com.app.jiaxiaotong.activity.school.album.AlbumActivityTest.openAlbum;
import static com.app.jiaxiaotong.activity.school.album.AlbumActivityTest.openAlbums;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadImageActivityTest {
    /**
     * The media store the picker reads. Each test adds its images here before it opens the picker.
     */
    private TestMediaStore store;

    @Before
    public void setUp() {
        server();
        loginAs("teacher1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        store = TestMediaStore.install();
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.image_grid);
    }

    /** Taps the add cell and the item of the camera dialog (0 camera, 1 album). */
    private static void add(UploadImageActivity upload, int item) {
        // The add cell sits last. With 3 images picked there are 4 cells, and cell 3 adds.
        int cell = grid(upload).getAdapter().getCount() - 1;
        grid(upload).performItemClick(null, cell, cell);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(com.obraro.common.R.id.choice_list);
        choices.performItemClick(null, item, item);
    }

    /**
     * images + 1, because the picker's grid starts with the camera tile at cell 0.
     */
    private static AlbumCustomActivity picker(UploadImageActivity upload, int images) {
        add(upload, 1);
        AlbumCustomActivity picker = next(upload, AlbumCustomActivity.class);
        idleUntil(() -> ((GridView) picker.findViewById(com.obraro.common.R.id.album_custom)).getAdapter().getCount() == images + 1);
        return picker;
    }

    /** Ticks the picker's image cells (the camera tile is cell 0). */
    private static void tick(AlbumCustomActivity picker, int... cells) {
        // Each image cell's view is built from the adapter and clicked directly, rather than going
        // through the grid's item click.
        GridView grid = picker.findViewById(com.obraro.common.R.id.album_custom);
        for (int cell : cells) {
            grid.getAdapter().getView(cell, null, grid).performClick();
        }
    }

    /** Opens the folder of this name ("" for all images) and waits for its images. */
    private static void folder(AlbumCustomActivity picker, String name, int images) {
        // Opens the folder list from the name button and taps each entry whose name matches. ""
        // matches the entry for all images.
        picker.findViewById(com.obraro.common.R.id.folder_name_select).performClick();
        ListView folders = picker.findViewById(com.obraro.common.R.id.folder_list);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (name.equals(((BucketDisplay) folders.getAdapter().getItem(i)).name)) {
                folders.performItemClick(null, i, i);
            }
        }
        idleUntil(() -> ((GridView) picker.findViewById(com.obraro.common.R.id.album_custom)).getAdapter().getCount() == images + 1);
    }

    private static void tapUpload(UploadImageActivity upload) {
        upload.findViewById(R.id.title_right_sure_tv).performClick();
    }

    @Test
    public void uploadFromAnAlbumWithPickerPreviewAndRemark() throws Exception {
        // a.jpg is 1200 x 1600, the one image big enough to be scaled down later. b.jpg and c.jpg
        // are 300 x 300.
        store.add("Camera", "a.jpg", 1200, 1600, 0xE53935);
        store.add("Camera", "b.jpg", 300, 300, 0x43A047);
        store.add("Screenshots", "c.jpg", 300, 300, 0x1E88E5);
        AlbumDetailActivity detail = openAlbum(openAlbums(openFeed(), 2), 1);
        idleUntil(() -> AlbumDetailActivityTest.photos(detail) == 2);
        detail.findViewById(R.id.album_upload_image).performClick();
        UploadImageActivity upload = next(detail, UploadImageActivity.class);
        assertEquals("春游相册", text(upload, R.id.album_name));

        AlbumCustomActivity picker = picker(upload, 3);
        ListView folders = picker.findViewById(com.obraro.common.R.id.folder_list);
        // 3 folder entries for 2 folders: Camera, Screenshots and the all-images entry.
        idleUntil(() -> folders.getAdapter().getCount() == 3);
        folder(picker, "Camera", 2);
        tick(picker, 1, 2);
        folder(picker, "", 3);
        // The two ticks made in Camera stay when switching to all images. Ticking cell 1 there
        // adds the third, so the button reads 3 out of a maximum of 9.
        tick(picker, 1);
        assertEquals("完成(3/9)", text(picker, com.obraro.common.R.id.submit_complete));
        picker.findViewById(com.obraro.common.R.id.submit_complete).performClick();
        backTo(upload, picker);
        // Three picked images plus the add cell.
        assertEquals(4, grid(upload).getAdapter().getCount());

        // the big view of the first photo (b.jpg), dropped there
        grid(upload).performItemClick(null, 0, 0);
        ImageShowActivity big = next(upload, ImageShowActivity.class);
        CircleIndicatorViewPager pager = big.findViewById(com.obraro.common.R.id.image_pager);
        TextView title = big.findViewById(com.obraro.common.R.id.title_title_tv);
        assertEquals("1/3", title.getText().toString());
        // The viewer's title button opens a choice dialog. Item 0 drops the shown image, which
        // leaves 2 pages.
        big.findViewById(com.obraro.common.R.id.title_right_sure_tv).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.obraro.common.R.id.choice_list)).performItemClick(null, 0, 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", title.getText().toString());
        big.finish();
        backTo(upload, big);
        // The upload grid loses the dropped image too: 2 images plus the add cell, with a.jpg now
        // first.
        assertEquals(3, grid(upload).getAdapter().getCount());
        assertTrue(((ImageInfo) grid(upload).getAdapter().getItem(0)).getPath().endsWith("a.jpg"));

        ((EditText) upload.findViewById(R.id.image_remark)).setText("春游照片");
        tapUpload(upload);
        backTo(detail, upload);
        assertEquals(upload.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        // 2 seeded photos plus the 2 uploaded ones make 4.
        idleUntil(() -> AlbumDetailActivityTest.photos(detail) == 4);

        // the feed's newest entry holds both, and a.jpg went up at most 600 x 800
        ClassNetWork feed = openFeed();
        ListView list = feed.findViewById(R.id.class_network_list);
        View row = rowView(list, 0);
        assertEquals("春游相册", text(row, R.id.item_title));
        assertEquals(2, ((GridView) row.findViewById(R.id.item_images)).getAdapter().getCount());
        // The photo at index 1 is taken as a.jpg's upload and read back from the image host. 1200
        // x 1600 halved is 600 x 800, which keeps the 3:4 shape.
        String photoId = detail.mAlbumPhoto.getAlbumPhotos().get(1).getPhotoId();
        assertEquals("春游照片", detail.mAlbumPhoto.getAlbumPhotos().get(1).getPhotoDescribe());
        BufferedImage sent = ImageIO.read(new URL("http://images.example/" + photoId));
        assertEquals(600, sent.getWidth());
        assertEquals(800, sent.getHeight());
    }

    @Test
    public void uploadFromTheAlbumListIntoAnAlbumCreatedThere() throws Exception {
        store.add("Camera", "a.jpg", 300, 300, 0xE53935);
        AlbumActivity albums = openAlbums(openFeed(), 2);
        // Opened from the list, the upload screen has no album chosen yet, so uploading only shows
        // a toast for the missing album.
        albums.findViewById(R.id.title_right_sure_tv).performClick();
        UploadImageActivity upload = next(albums, UploadImageActivity.class);
        tapUpload(upload);
        assertEquals(upload.getString(R.string.empty_choice_album_name), ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.album_choice_layout).performClick();
        ChoiceAlbumActivity choice = next(upload, ChoiceAlbumActivity.class);
        ListView list = choice.findViewById(R.id.album_choice_list);
        // The choice list shows the one existing album.
        idleUntil(() -> rows(list) == 1);
        choice.findViewById(R.id.title_right_sure_tv).performClick();
        CreateNewAlbumActivity create = next(choice, CreateNewAlbumActivity.class);
        ((EditText) create.findViewById(R.id.album_name)).setText("毕业照");
        create.findViewById(R.id.title_right_sure_tv).performClick();
        backTo(choice, create);
        // Creating an album from the choice screen adds it to that list at once: 2 rows, with the
        // new album first.
        assertEquals(2, rows(list));
        // the new album, chosen after it was created, reaches the upload screen
        tapRow(list, 0);
        backTo(upload, choice);
        assertEquals("毕业照", text(upload, R.id.album_name));
        tapUpload(upload);
        // With an album chosen but no image picked, uploading shows the empty-image toast.
        assertEquals(upload.getString(R.string.empty_image), ShadowToast.getTextOfLatestToast());

        AlbumCustomActivity picker = picker(upload, 1);
        tick(picker, 1);
        picker.findViewById(com.obraro.common.R.id.submit_complete).performClick();
        backTo(upload, picker);
        tapUpload(upload);
        // the album list reloads: the new album holds the photo
        backTo(albums, upload);
        // The list reloads on return. The wait is for the new album's size to reach "1", its
        // single uploaded photo.
        idleUntil(() -> "1".equals(((AlbumModel) ((GridView) albums.findViewById(R.id.album_grid)).getAdapter().getItem(0)).getSize()));
        assertEquals("毕业照", AlbumActivityTest.name(albums, 0));
    }

    @Test
    public void albumCreatedWhereTheChoiceFailedToLoadShows() {
        ClassNetWork feed = openFeed();
        Runnable online = offline();
        AlbumActivity albums = openAlbums(feed, 1);
        albums.findViewById(R.id.title_right_sure_tv).performClick();
        UploadImageActivity upload = next(albums, UploadImageActivity.class);
        upload.findViewById(R.id.album_choice_layout).performClick();
        ChoiceAlbumActivity choice = next(upload, ChoiceAlbumActivity.class);
        // Wait for the choice screen's loading dialog to close so that the failed load is over
        // before the network comes back.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        online.run();
        choice.findViewById(R.id.title_right_sure_tv).performClick();
        CreateNewAlbumActivity create = next(choice, CreateNewAlbumActivity.class);
        ((EditText) create.findViewById(R.id.album_name)).setText("毕业照");
        create.findViewById(R.id.title_right_sure_tv).performClick();
        backTo(choice, create);
        // The choice list never loaded, so it holds just the created album, which is 1 row.
        assertEquals(1, rows(choice.findViewById(R.id.album_choice_list)));
    }

    @Test
    public void cameraPhotoJoinsTheChosen() throws Exception {
        // the start lays out the app's folders once storage may be used
        FileManager.init(RuntimeEnvironment.getApplication());
        AlbumActivity albums = openAlbums(openFeed(), 2);
        albums.findViewById(R.id.title_right_sure_tv).performClick();
        UploadImageActivity upload = next(albums, UploadImageActivity.class);
        // Item 0 of the add dialog is the camera. It starts an image-capture intent, not one of
        // the app's own screens.
        add(upload, 0);
        Intent camera = shadowOf(upload).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the photo where it was asked to
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the screen's state may be saved while the camera runs
        Bundle state = new Bundle();
        state.putSerializable(CameraUtils.BUNDLE_CAMERA, upload.cameraUtils);
        // The bundle goes through a parcel and back, as a saved instance state would. The
        // CameraUtils read back must still point at the file the camera was told to write.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle saved = parcel.readBundle(CameraUtils.class.getClassLoader());
        assertEquals(output.getPath(), ((CameraUtils) saved.getSerializable(CameraUtils.BUNDLE_CAMERA)).file.getPath());
        // The test writes the JPEG itself in place of the camera app and then delivers RESULT_OK
        // with null data. The photo can therefore only be found through the saved output path.
        TestMediaStore.writeJpeg(new File(output.getPath()), 200, 200, 0x1E88E5);
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        // One camera photo plus the add cell.
        assertEquals(2, grid(upload).getAdapter().getCount());
        assertEquals(output.getPath(), ((ImageInfo) grid(upload).getAdapter().getItem(0)).getBigPath());
        // the photo's cell (its photo set here: the host decodes none), recycled as the add cell,
        // drops the photo
        GridView cells = grid(upload);
        ImageView photo = (ImageView) cells.getAdapter().getView(0, null, cells);
        photo.setImageDrawable(new ColorDrawable(0xFF1E88E5));
        assertNull(((ImageView) cells.getAdapter().getView(1, photo, cells)).getDrawable());
        // the add cell shows for no list yet, or with no maximum given
        for (UploadAddImageAdapter empty : new UploadAddImageAdapter[]{new UploadAddImageAdapter(upload, null, 0, 9),
                new UploadAddImageAdapter(upload, new ArrayList<ImageInfo>())}) {
            // One adapter gets a null list with 9 as its last argument, the other an empty list.
            // Position 0 of each must have a background.
            assertNotNull(empty.getView(0, null, cells).getBackground());
        }

        // the picker's camera tile starts the camera too
        AlbumCustomActivity picker = picker(upload, 0);
        ((GridView) picker.findViewById(com.obraro.common.R.id.album_custom)).getAdapter().getView(0, null, null).performClick();
        // The tile leaves the picker, and the capture intent is read from the upload screen, not
        // from the picker.
        backTo(upload, picker);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(upload).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedUploadKeepsTheScreenAndLeavingAsksFirst() throws Exception {
        store.add("Camera", "a.jpg", 300, 300, 0xE53935);
        AlbumDetailActivity detail = openAlbum(openAlbums(openFeed(), 2), 1);
        detail.findViewById(R.id.album_upload_image).performClick();
        UploadImageActivity upload = next(detail, UploadImageActivity.class);
        AlbumCustomActivity picker = picker(upload, 1);
        tick(picker, 1);
        picker.findViewById(com.obraro.common.R.id.submit_complete).performClick();
        backTo(upload, picker);
        // the album is deleted meanwhile
        HttpURLConnection delete = (HttpURLConnection) new URL("http://class.campus.example/api/album").openConnection();
        delete.setRequestMethod("DELETE");
        delete.setRequestProperty("Id", "album1");
        assertEquals(200, delete.getResponseCode());
        tapUpload(upload);
        idleUntil(() -> upload.getString(R.string.upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(upload.isFinishing());
        // After the refusal the picked image stays: 1 image plus the add cell.
        assertEquals(2, grid(upload).getAdapter().getCount());
        // leaving asks first
        upload.findViewById(com.obraro.common.R.id.title_left_back_iv).performClick();
        assertFalse(upload.isFinishing());
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.obraro.common.R.id.choice_list)).performItemClick(null, 0, 0);
        assertTrue(upload.isFinishing());
    }
}
