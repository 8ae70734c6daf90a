/*
 * Drives the class album screens under Robolectric against the test server, logged in as teacher1:
 * it opens the album list from the class feed, creates albums, checks who gets the create cell and
 * the upload button, and deletes albums from their settings. openAlbums, name, openAlbum and
 * delete are static helpers that the detail and upload tests reuse, so those tests also start from
 * openFeed() and reach an album through openAlbums. Tests wait with idleUntil on adapter counts,
 * dialogs or toasts instead of assuming a request has finished, and call backTo before asserting
 * on the screen they return to.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassNetWork;
import com.app.jiaxiaotong.model.school.AlbumModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.app.jiaxiaotong.AppTestSupport.backTo;
import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.loginAs;
import static com.app.jiaxiaotong.AppTestSupport.next;
import static com.app.jiaxiaotong.AppTestSupport.server;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.choose;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.confirm;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.offline;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.openFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * Runs before every test. The tests rely on teacher1 leading the first class, which gives the
     * create cell and upload button, and lacking those rights in the second class.
     */
    @Before
    public void setUp() {
        server();
        loginAs("teacher1");
    }

    /** Opens the album list of the feed's class and waits for its albums. */
    public static AlbumActivity openAlbums(ClassNetWork feed, int cells) {
        // cells counts every grid cell, including the create cell that a leader sees. A leader
        // with one album has 2 cells. A leader whose load failed, or a teacher without rights who
        // has one album, has 1.
        feed.findViewById(R.id.album_layout).performClick();
        AlbumActivity albums = next(feed, AlbumActivity.class);
        GridView grid = albums.findViewById(R.id.album_grid);
        idleUntil(() -> grid.getAdapter().getCount() == cells);
        return albums;
    }

    /**
     * index counts albums, not cells. After the leader creates an album, name(albums, 0) is the
     * new album even though cell 0 still opens the create screen.
     */
    static String name(AlbumActivity albums, int index) {
        return ((AlbumModel) ((GridView) albums.findViewById(R.id.album_grid)).getAdapter().getItem(index)).getName();
    }

    @Test
    public void leaderCreatesAlbumAtTop() {
        AlbumActivity albums = openAlbums(openFeed(), 2);
        // This title button opens the upload screen from the list (see UploadImageActivityTest),
        // and it shows for the leader.
        assertEquals(View.VISIBLE, albums.findViewById(R.id.title_right_sure_tv).getVisibility());
        GridView grid = albums.findViewById(R.id.album_grid);
        // the create cell's view, recycled for an album, shows its name
        View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.item_name).getVisibility());
        // For a leader, cell 0 is the create cell. The create screen then hides its delete button,
        // since no album exists yet.
        grid.performItemClick(null, 0, 0);
        CreateNewAlbumActivity create = next(albums, CreateNewAlbumActivity.class);
        assertEquals(View.GONE, create.findViewById(R.id.album_del).getVisibility());

        // Saving with an empty name only shows a toast, so the name is set and saved a second
        // time.
        create.findViewById(R.id.title_right_sure_tv).performClick();
        assertEquals(create.getString(R.string.empty_album_name), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.album_name)).setText("毕业照");
        create.findViewById(R.id.title_right_sure_tv).performClick();
        backTo(albums, create);
        assertEquals(create.getString(R.string.success_add), ShadowToast.getTextOfLatestToast());
        // 3 cells: the create cell, the new album and the seeded one.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("毕业照", name(albums, 0));
        // who may see: everyone, unless chosen
        assertEquals("all", ((AlbumModel) grid.getAdapter().getItem(0)).getRole());
    }

    @Test
    public void albumCreatedAfterAFailedLoadShows() {
        ClassNetWork feed = openFeed();
        // offline() returns a Runnable that brings the network back. Until then the list loads
        // nothing, so only the create cell is counted.
        Runnable online = offline();
        AlbumActivity albums = openAlbums(feed, 1);
        // The latest dialog is taken as the loading one. Waiting for it to close makes sure the
        // failed load is over before the network returns.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        online.run();
        ((GridView) albums.findViewById(R.id.album_grid)).performItemClick(null, 0, 0);
        CreateNewAlbumActivity create = next(albums, CreateNewAlbumActivity.class);
        ((EditText) create.findViewById(R.id.album_name)).setText("毕业照");
        create.findViewById(R.id.title_right_sure_tv).performClick();
        backTo(albums, create);
        assertEquals("毕业照", name(albums, 0));
    }

    @Test
    public void withoutRightsNoCreateCellNorUpload() {
        ClassNetWork feed = openFeed();
        // choose(feed, 1) switches to the second class. teacher1 has no rights there, so the
        // single cell is the album itself, with no create cell.
        choose(feed, 1);
        AlbumActivity albums = openAlbums(feed, 1);
        assertEquals(View.GONE, albums.findViewById(R.id.title_right_sure_tv).getVisibility());
        assertEquals("运动会", name(albums, 0));
    }

    /** Opens the first album's photos from the list. */
    static AlbumDetailActivity openAlbum(AlbumActivity albums, int cell) {
        ((GridView) albums.findViewById(R.id.album_grid)).performItemClick(null, cell, cell);
        // cell is a grid position. For a leader, cell 1 is the first album because cell 0 is the
        // create cell.
        return next(albums, AlbumDetailActivity.class);
    }

    static void delete(EditAlbumActivity edit) {
        // Taps delete on the album's settings screen and confirms the dialog. Callers then wait,
        // or go back, to see the result.
        edit.findViewById(R.id.album_del).performClick();
        confirm();
    }

    @Test
    public void deleteAlbumFromItsSettings() {
        AlbumActivity albums = openAlbums(openFeed(), 2);
        AlbumDetailActivity detail = openAlbum(albums, 1);
        // The detail's title button opens the album's settings screen, EditAlbumActivity.
        detail.findViewById(R.id.title_right_sure_tv).performClick();
        EditAlbumActivity edit = next(detail, EditAlbumActivity.class);
        delete(edit);
        backTo(detail, edit);
        assertEquals(edit.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
        backTo(albums, detail);
        // With its only album gone, the reloaded grid keeps just the create cell, which is 1 cell.
        idleUntil(() -> ((GridView) albums.findViewById(R.id.album_grid)).getAdapter().getCount() == 1);
    }

    @Test
    public void refusedDeleteShowsMessageAndClosesLoading() {
        AlbumDetailActivity detail = openAlbum(openAlbums(openFeed(), 2), 1);
        detail.findViewById(R.id.title_right_sure_tv).performClick();
        // Two taps open two settings screens for the same album before either one deletes it.
        detail.findViewById(R.id.title_right_sure_tv).performClick();
        EditAlbumActivity first = next(detail, EditAlbumActivity.class);
        EditAlbumActivity second = next(detail, EditAlbumActivity.class);
        delete(first);
        idleUntil(first::isFinishing);
        // already deleted: the server refuses the second delete
        delete(second);
        // The newest dialog after the second delete is its loading dialog. It must be closed even
        // though the server refuses the delete.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> "相册不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        // Unlike the first screen, the refused one stays open.
        assertFalse(second.isFinishing());
    }
}
