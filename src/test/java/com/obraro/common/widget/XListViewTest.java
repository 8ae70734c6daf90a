/*
 * Robolectric tests of XListView's pull-to-refresh header, load-more footer and adapter wrapping.
 * setUp builds an activity and a listener that counts onRefresh and onLoadMore calls. It then
 * gives the list a three-item adapter, lets layout run by idling the main looper, and takes the
 * header and footer from the list's adapter, where they are the first and last rows. Each test
 * drives the list through touch events or its public methods, then checks the counters, the
 * header's texts and height, or the footer's visibility.
 */
package com.obraro.common.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obraro.common.R;
import com.obraro.common.adapter.BaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.app.jiaxiaotong.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private XListView list;
    private View header;
    private View footer;
    /**
     * Bumped by the listener; JUnit makes a new test instance for each test, so both start at 0.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new BaseAdapter<String>(activity, Arrays.asList("一", "二", "三")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(mContext);
                row.setText(getItem(position));
                return row;
            }
        });
        activity.setContentView(list);
        // Runs queued main-thread work such as layout before the header and footer are read.
        shadowOf(getMainLooper()).idle();
        ListAdapter adapter = list.getAdapter();
        // The wrapping adapter puts one header row before the three items and one footer row after
        // them, so getCount() - 1 is the footer.
        header = adapter.getView(0, null, list);
        footer = adapter.getView(adapter.getCount() - 1, null, list);
    }

    @Test
    public void pullingDownTheHeaderRefreshes() {
        // Only y changes: the move from 10 to 60 starts the drag and the jump of 340 more to 400
        // pulls the header far enough that releasing starts a refresh.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 60);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);

        assertEquals(1, refreshes);
        assertEquals("正在加载…", text(header, R.id.xlistview_header_hint_textview));
        // The collapsed height of 0 is expected at once, without idling the looper.
        list.stopRefresh();
        assertEquals(0, header.findViewById(R.id.xlistview_header_content).getLayoutParams().height);
    }

    @Test
    public void showHeadRefreshOnlyShowsTheHeaderAndTheTimeIsShown() {
        list.showHeadRefresh();
        // showHeadRefresh opens the header to its full dimension without calling onRefresh, which
        // the zero count below checks.
        list.setRefreshTime("今天 08:30");

        assertEquals(0, refreshes);
        assertEquals(list.getResources().getDimensionPixelSize(R.dimen.xlistview_header_height),
                header.findViewById(R.id.xlistview_header_content).getLayoutParams().height);
        assertEquals("今天 08:30", text(header, R.id.xlistview_header_time));
    }

    @Test
    public void footerAndScrollToTheEndLoadMoreOnlyWhileEnabled() {
        View content = footer.findViewById(R.id.xlistview_footer_content);
        list.setPullLoadEnable(false);
        // With loading disabled the footer content is GONE, so neither this click nor the idle
        // scroll state reaches onLoadMore.
        content.performClick();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads);
        assertEquals(View.GONE, content.getVisibility());

        list.setPullLoadEnable(true);
        content.performClick();
        // A second click while a load is still running starts no new one, so loads stays at 1
        // until stopLoadMore.
        content.performClick();
        assertEquals(1, loads);
        list.stopLoadMore();
        // Once loading has stopped and is still enabled, an idle scroll state starts the next
        // load, making 2.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
    }

    @Test
    public void headerAndFooterRowsReportIdMinusOne() {
        ListAdapter adapter = list.getAdapter();
        // 3 items plus the header and footer rows make 5; position 1 is the first item with id 0,
        // while both wrapper rows report -1.
        assertEquals(5, adapter.getCount());
        assertEquals(-1, adapter.getItemId(0));
        assertEquals(0, adapter.getItemId(1));
        assertEquals(-1, adapter.getItemId(4));
    }

    private void touch(int action, float y) {
        // Down time, event time and x are fixed at 0, 0 and 10, so a gesture is told apart only by
        // action and y.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }
}
