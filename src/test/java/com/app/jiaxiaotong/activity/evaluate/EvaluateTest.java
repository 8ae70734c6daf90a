/*
 * Robolectric tests of the evaluation screens. The first test runs for both the teacher and parent
 * list activities: a row's choice layout toggles three entries, and each entry starts
 * EvaluateDetailActivity. The second test drives the rating wheel dialog that
 * EvaluateDetailActivity shows on start, using synthetic touch events. It checks the wheel's
 * four-row height, how far drags move the selection, clamping at the ends, and that submit is
 * ignored while the wheel is being dragged.
 */
package com.app.jiaxiaotong.activity.evaluate;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.adapter.evaluate.EvaluateChoiceWheelAdapter;
import com.app.jiaxiaotong.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.app.jiaxiaotong.AppTestSupport.fromMain;
import static com.app.jiaxiaotong.AppTestSupport.loginAs;
import static com.app.jiaxiaotong.AppTestSupport.rowView;
import static com.app.jiaxiaotong.AppTestSupport.rows;
import static com.app.jiaxiaotong.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    @Test
    public void evaluationRowsOpenTheirChoiceAndEachChoiceOpensTheDetail() {
        server();
        for (Class<?> type : new Class[]{TeacherEvaluateListActivity.class, ParentEvaluateListActivity.class}) {
            // The list class picks the account, so each list is opened as the role it is for.
            loginAs(type == TeacherEvaluateListActivity.class ? "teacher1" : "family1");
            EvaluateListActivity activity = fromMain(type.asSubclass(EvaluateListActivity.class), "评价");
            ListView list = activity.findViewById(R.id.evaluate_list);
            // Asserted without idleUntil, so all 10 rows are expected as soon as fromMain returns.
            assertEquals(10, rows(list));
            View row = rowView(list, 0);
            View types = row.findViewById(R.id.evaluate_type_layout);
            assertEquals(View.GONE, types.getVisibility());
            row.findViewById(R.id.find_evaluate_choice_layout).performClick();
            assertEquals(View.VISIBLE, types.getVisibility());
            for (int id : new int[]{R.id.parent_evaluate_layout, R.id.child_evaluate_self_layout, R.id.student_evaluate_layout}) {
                row.findViewById(id).performClick();
                // getNextStartedActivity removes the intent it returns, so each loop round checks
                // only the intent its own click started.
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(EvaluateDetailActivity.class.getName(), intent.getComponent().getClassName());
            }
            row.findViewById(R.id.find_evaluate_choice_layout).performClick();
            assertEquals(View.GONE, types.getVisibility());
        }
    }

    private static void touch(WheelView wheel, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a one-pointer event at x 10 and the given y. It is recycled after dispatch, and
        // the looper is advanced 500 ms so scroll animations settle before the next event.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void ratingWheelMovesBetweenFiveAndOneAndSubmitClosesIt() {
        Robolectric.buildActivity(EvaluateDetailActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WheelView wheel = dialog.findViewById(R.id.evaluate_choice_wheel);
        // The dialog opens with item 1 current.
        assertEquals(1, wheel.getCurrentItem());
        // four rows show, drawn around the current one
        View item = LayoutInflater.from(wheel.getContext()).inflate(R.layout.item_evaluate_wheel, null);
        // measure(0, 0) is UNSPECIFIED in both directions. It yields the row's natural height,
        // which is the unit for the checks below.
        item.measure(0, 0);
        int row = item.getMeasuredHeight();
        wheel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With an unspecified height the wheel sizes itself to four rows; for example, a 40 px row
        // gives 160 px.
        assertEquals(4 * row, wheel.getMeasuredHeight());
        wheel.layout(0, 0, 480, 4 * row);
        // Drawing into an offscreen bitmap runs the wheel's drawing code at the laid-out size.
        wheel.draw(new Canvas(Bitmap.createBitmap(480, 4 * row, Bitmap.Config.ARGB_8888)));

        // a short drag springs back; a long one stops at the last choice, "1"
        touch(wheel, MotionEvent.ACTION_DOWN, 300);
        // A 5 px drag up does not change the item. The 1000 px drag that follows runs past the end
        // and stops at item 4, the last, which the adapter also reports as its center index.
        touch(wheel, MotionEvent.ACTION_MOVE, 295);
        touch(wheel, MotionEvent.ACTION_UP, 295);
        assertEquals(1, wheel.getCurrentItem());
        touch(wheel, MotionEvent.ACTION_DOWN, 1000);
        touch(wheel, MotionEvent.ACTION_MOVE, 0);
        touch(wheel, MotionEvent.ACTION_UP, 0);
        assertEquals(4, wheel.getCurrentItem());
        assertEquals(4, ((EvaluateChoiceWheelAdapter) ReflectionHelpers.getField(dialog, "adapter")).getCenterIndex());
        // An out-of-range index leaves the wheel at item 4.
        wheel.setCurrentItem(9);
        assertEquals(4, wheel.getCurrentItem());

        // while the wheel is dragged, submit waits
        View submit = dialog.findViewById(R.id.submit_text);
        // A 1000 px downward drag heads toward item 0. Submit is clicked before ACTION_UP and the
        // dialog stays open; after release at item 0, submit closes it.
        touch(wheel, MotionEvent.ACTION_DOWN, 0);
        touch(wheel, MotionEvent.ACTION_MOVE, 1000);
        submit.performClick();
        assertTrue(dialog.isShowing());
        touch(wheel, MotionEvent.ACTION_UP, 1000);
        assertEquals(0, wheel.getCurrentItem());
        submit.performClick();
        assertFalse(dialog.isShowing());
    }
}
