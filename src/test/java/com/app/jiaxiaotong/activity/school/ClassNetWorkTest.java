/*
 * Robolectric tests of the class circle feed, each run after the shared server setup and a teacher
 * login. They cover paging the teacher's feed and the intents started from a log row and from an
 * album photo. They also cover switching classes through the header popup, with the authority
 * button following the chosen class, and the feed a parent sees for the child chosen in the stored
 * children info.
 */
package com.app.jiaxiaotong.activity.school;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.album.ShowBigAlbumActivity;
import com.app.jiaxiaotong.activity.school.competence.LogDetailActivity;
import com.app.jiaxiaotong.model.school.AlbumPhotoModel;
import com.obraro.common.widget.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.SchoolApi;

import static com.app.jiaxiaotong.AppTestSupport.fromMain;
import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.loginAs;
import static com.app.jiaxiaotong.AppTestSupport.rowText;
import static com.app.jiaxiaotong.AppTestSupport.rowView;
import static com.app.jiaxiaotong.AppTestSupport.rows;
import static com.app.jiaxiaotong.AppTestSupport.server;
import static com.app.jiaxiaotong.AppTestSupport.tapRow;
import static com.app.jiaxiaotong.AppTestSupport.text;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.choose;
import static com.app.jiaxiaotong.activity.school.SchoolTestSupport.openFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassNetWorkTest {

    @Before
    public void setUp() {
        server();
        // A test needing another account logs in again over this one.
        loginAs("teacher1");
    }

    @Test
    public void teacherFeedPagesAndOpensLogsAndPhotos() {
        // With 20 added logs the first load shows 20 rows, and the seeded album and logs appear
        // only after load more brings the count to 23.
        for (int i = 0; i < 20; i++) {
            SchoolApi.addLog("class1", "teacher1", "日志" + i);
        }
        ClassNetWork feed = fromMain(ClassNetWork.class, "班级圈");
        XListView list = feed.findViewById(R.id.class_network_list);
        idleUntil(() -> rows(list) == 20);
        assertEquals("一年级1班", text(feed, R.id.left_choice));
        feed.onLoadMore();
        idleUntil(() -> rows(list) == 23);

        // rows 20..22: the album, then the two seeded logs (the teacher sees the teachers' one)
        tapRow(list, 21);
        Intent detail = shadowOf(feed).getNextStartedActivity();
        assertEquals(LogDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("log1", detail.getStringExtra("log_id"));

        GridView images = rowView(list, 20).findViewById(R.id.item_images);
        assertEquals(2, images.getAdapter().getCount());
        // Taps the second image, position 1. The big-album intent carries that position, the whole
        // photo list with p2 at index 1, and del set to false.
        images.performItemClick(null, 1, 1);
        Intent big = shadowOf(feed).getNextStartedActivity();
        assertEquals(ShowBigAlbumActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("position", -1));
        assertFalse(big.getBooleanExtra("del", true));
        assertEquals("p2", ((List<AlbumPhotoModel>) big.getSerializableExtra("model_list")).get(1).getPhotoId());
        feed.onRefresh();
        // A refresh drops the extra page and returns to 20 rows.
        idleUntil(() -> rows(list) == 20);
    }

    @Test
    public void choosingAnotherClassReloadsFeedAndHeader() {
        ClassNetWork feed = openFeed();
        TextView left = feed.findViewById(R.id.left_choice);
        TextView right = feed.findViewById(R.id.right_button);
        // The right button shows for the first class, which the teacher leads.
        assertEquals(View.VISIBLE, right.getVisibility());

        choose(feed, 1);
        // The header text changes at once after choosing, while the feed reloads to the second
        // class's single row only later, hence the wait below.
        assertEquals("二年级2班", left.getText().toString());
        // not the leader of the second class: no authority entry
        assertEquals(View.GONE, right.getVisibility());
        XListView list = feed.findViewById(R.id.class_network_list);
        idleUntil(() -> rows(list) == 1);
        assertEquals("运动会", rowText(list, 0, R.id.item_title));

        choose(feed, 0);
        assertEquals(View.VISIBLE, right.getVisibility());
        // Back on the first class, the authority entry returns with its auth_manager label, and
        // the feed reloads to 3 rows.
        assertEquals(feed.getString(R.string.auth_manager), right.getText().toString());
        idleUntil(() -> rows(list) == 3);
    }

    @Test
    public void familySeesTheChosenChildsClass() {
        loginAs("family1");
        Context app = RuntimeEnvironment.getApplication();
        // the second child chosen, as the child switch does
        ChildrenInfoKeeper.writeChoiceChild(app, ChildrenInfoKeeper.readChildrenInfo(app).get(1));
        ClassNetWork feed = openFeed();
        // For a parent, the header shows the chosen child and the right button shows the class
        // size. openFeed already waited for a non-empty list, so the row count is asserted
        // directly.
        assertEquals("李小红", text(feed, R.id.left_choice));
        assertEquals("班级人数：1", text(feed, R.id.right_button));
        XListView list = feed.findViewById(R.id.class_network_list);
        assertEquals(1, rows(list));
        assertEquals("运动会", rowText(list, 0, R.id.item_title));
    }
}
