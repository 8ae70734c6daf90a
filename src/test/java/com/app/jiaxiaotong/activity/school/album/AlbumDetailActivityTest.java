/*
 * Checks one album's photos, grouped by day, as the leader of the first class. It covers paging
 * with load more and refresh, editing the album's name, remark, audience and cover, and the
 * full-size viewer with its delete. photos() works on any BaseAlbumDetail, including
 * AlbumDetailActivity and ChoiceCoverActivity, and fails if a photo id shows up twice. Every wait
 * on a count therefore also checks that no page repeated a photo. tapPhoto and dayHeight reach a
 * day's row through the list, so they need the list to be loaded first.
 */
package com.app.jiaxiaotong.activity.school.album;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.school.AlbumModel;
import com.app.jiaxiaotong.model.school.AlbumPhotoModel;
import com.obraro.common.widget.CircleIndicatorViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.SchoolApi;

import static com.app.jiaxiaotong.AppTestSupport.backTo;
import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.loginAs;
import static com.app.jiaxiaotong.AppTestSupport.next;
import static com.app.jiaxiaotong.AppTestSupport.rowView;
import static com.app.jiaxiaotong.AppTestSupport.server;
import static com.app.jiaxiaotong.AppTestSupport.text;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.confirm;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.onlyTeachersMaySee;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.openFeed;
import static com.app.jiaxiaotong.activity.school.album.AlbumActivityTest.openAlbum;
import static com.app.jiaxiaotong.activity.school.album.AlbumActivityTest.openAlbums;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {

    @Before
    public void setUp() {
        server();
        loginAs("teacher1");
    }

    /**
     * Walks every day list in dateAlbumMap, counting the photos and collecting their ids. If any
     * photo were repeated, the set would be smaller than the count and the assertion would fail.
     */
    static int photos(BaseAlbumDetail detail) {
        Set<String> ids = new HashSet<>();
        int count = 0;
        for (List<AlbumPhotoModel> day : detail.dateAlbumMap.values()) {
            for (AlbumPhotoModel photo : day) {
                ids.add(photo.getPhotoId());
                count++;
            }
        }
        assertEquals("no photo twice", count, ids.size());
        return count;
    }

    /** Taps the photo at index of the day at row. */
    static void tapPhoto(BaseAlbumDetail detail, int row, int index) {
        // row counts days in the list, and index counts photos inside that day's grid.
        ListView list = detail.findViewById(R.id.album_list);
        GridView day = rowView(list, row).findViewById(R.id.item_album_grid);
        day.performItemClick(null, index, index);
    }

    /**
     * Measures the row at the list's exact width and with an unbounded height. The grid's measured
     * height then follows how many rows of photos the day needs.
     */
    static int dayHeight(BaseAlbumDetail detail, int row) {
        ListView list = detail.findViewById(R.id.album_list);
        View day = rowView(list, row);
        day.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return day.findViewById(R.id.item_album_grid).getMeasuredHeight();
    }

    @Test
    public void photosByDayWithRefreshAndLoadMore() {
        List<byte[]> files = new ArrayList<>();
        // 85 photos for today plus the 2 seeded ones make 87. Pages of 40 reach 40, then 80, then
        // 87. The first page falls entirely on today, so it forms one day.
        for (int i = 0; i < 85; i++) {
            files.add(new byte[]{1});
        }
        SchoolApi.addPhotos("album1", "今天", files);
        AlbumDetailActivity detail = openAlbum(openAlbums(openFeed(), 2), 1);
        idleUntil(() -> photos(detail) == 40);
        assertEquals(1, detail.dateAlbumMap.size());
        detail.onLoadMore();
        idleUntil(() -> photos(detail) == 80);
        detail.onLoadMore();
        idleUntil(() -> photos(detail) == 87);
        // today, then the two seeded days; a day shows all its rows of photos
        assertEquals(3, detail.dateAlbumMap.size());
        // Today's 85 photos need many grid rows, while a seeded day needs one, so today's grid is
        // more than ten times as tall.
        assertTrue(dayHeight(detail, 0) > 10 * dayHeight(detail, 1));
        // A refresh drops the loaded pages and starts again from the first 40.
        detail.onRefresh();
        idleUntil(() -> photos(detail) == 40);
    }

    @Test
    public void editNameWhoMaySeeAndCover() {
        AlbumActivity albums = openAlbums(openFeed(), 2);
        AlbumDetailActivity detail = openAlbum(albums, 1);
        detail.findViewById(R.id.title_right_sure_tv).performClick();
        EditAlbumActivity edit = next(detail, EditAlbumActivity.class);
        assertEquals("春游相册", text(edit, R.id.album_name));
        // what is typed first stays when a choice comes back
        ((EditText) edit.findViewById(R.id.album_name)).setText("秋游");
        ((EditText) edit.findViewById(R.id.album_remark)).setText("去郊外");
        // Sets the audience to teachers, which the list later reads back as role "teacher".
        onlyTeachersMaySee(edit);

        edit.findViewById(R.id.setting_cover_layout).performClick();
        ChoiceCoverActivity cover = next(edit, ChoiceCoverActivity.class);
        // The cover picker shows the album's 2 photos. tapPhoto(cover, 1, 0) takes the first photo
        // of the second day, which comes back as cover "p2".
        idleUntil(() -> photos(cover) == 2);
        tapPhoto(cover, 1, 0);
        backTo(edit, cover);
        edit.findViewById(R.id.title_right_sure_tv).performClick();
        backTo(detail, edit);
        assertEquals(edit.getString(R.string.success_edit), ShadowToast.getTextOfLatestToast());
        assertEquals("秋游", text(detail, R.id.title_title_tv));
        // The detail is finished directly to get back to the list. The list reloads in the
        // background, so the test waits for the first album's new name before reading its remark,
        // role and cover.
        detail.finish();
        backTo(albums, detail);
        GridView grid = albums.findViewById(R.id.album_grid);
        idleUntil(() -> "秋游".equals(((AlbumModel) grid.getAdapter().getItem(0)).getName()));
        AlbumModel album = (AlbumModel) grid.getAdapter().getItem(0);
        assertEquals("去郊外", album.getDescribe());
        assertEquals("teacher", album.getRole());
        assertEquals("p2", album.getCover());
    }

    @Test
    public void bigPhotosSwipeDeleteAndTapTheRightOne() {
        AlbumDetailActivity detail = openAlbum(openAlbums(openFeed(), 2), 1);
        idleUntil(() -> photos(detail) == 2);
        tapPhoto(detail, 0, 0);
        ShowBigAlbumActivity big = next(detail, ShowBigAlbumActivity.class);
        TextView title = big.findViewById(R.id.title_title_tv);
        // The viewer's title reads position/count, counting from 1.
        assertEquals("1/2", title.getText().toString());
        ((CircleIndicatorViewPager) big.findViewById(R.id.big_image_pager)).setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());
        assertEquals("放风筝", text(big, R.id.image_remark));
        ((CircleIndicatorViewPager) big.findViewById(R.id.big_image_pager)).setCurrentItem(0);

        // Deletes the photo at position 0. The one left is the kite photo, so its remark still
        // shows.
        big.findViewById(R.id.title_right_sure_tv).performClick();
        confirm();
        idleUntil(() -> big.getString(R.string.del_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("放风筝", text(big, R.id.image_remark));
        big.finish();
        backTo(detail, big);
        // The deleted photo was the only one on its day, so one day is left.
        idleUntil(() -> detail.dateAlbumMap.size() == 1);

        tapPhoto(detail, 0, 0);
        // The started intent is read instead of opening the viewer. Its list and position must
        // point at p2, which is now the first photo.
        Intent again = shadowOf(detail).getNextStartedActivity();
        List<AlbumPhotoModel> shown = (List<AlbumPhotoModel>) again.getSerializableExtra("model_list");
        assertEquals("p2", shown.get(again.getIntExtra("position", -1)).getPhotoId());
        // Opening the album again from the feed shows that the server kept one photo.
        AlbumDetailActivity reopened = openAlbum(openAlbums(openFeed(), 2), 1);
        idleUntil(() -> photos(reopened) == 1);
    }
}
