/*
 * Checks PhotoView's fitting, double-tap zoom and edge clamping in Robolectric by reading scale
 * and bounds off the view's image matrix. A 100×50 bitmap is shown in a 200×200 view. Touches are
 * built with MotionEvent.obtain and sent through dispatchTouchEvent, and after each double tap the
 * main looper is idled so the zoom animation runs to its end.
 */
package com.obraro.common.widget.photoview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    static float scale(PhotoView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // With no rotation in the matrix, MSCALE_X is the zoom factor applied to the bitmap.
        return values[Matrix.MSCALE_X];
    }

    static void touch(PhotoView view, long down, int action, float x, float y) {
        // down is the gesture's start time and the event time is now, so every event of one
        // gesture passes the same down.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static void doubleTap(PhotoView view, float x, float y) {
        long first = SystemClock.uptimeMillis();
        touch(view, first, MotionEvent.ACTION_DOWN, x, y);
        touch(view, first, MotionEvent.ACTION_UP, x, y);
        // Under Robolectric this advances the fake clock 100 ms, keeping the second tap inside the
        // platform's double-tap timeout.
        SystemClock.sleep(100);
        long second = SystemClock.uptimeMillis();
        touch(view, second, MotionEvent.ACTION_DOWN, x, y);
        touch(view, second, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void fitsThenDoubleTapZoomsAndMovingKeepsThePictureOnScreen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PhotoView view = new PhotoView(activity);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(root);
        // Idling lays out the 200×200 view; fitting takes min(200/100, 200/50) = 2, so the picture
        // fills 200×100.
        shadowOf(Looper.getMainLooper()).idle();
        // fitted: twice the picture's size, in the middle
        assertEquals(2f, scale(view), 0.01f);

        doubleTap(view, 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The double tap doubles the fitted scale from 2 to 4, making the picture 400×200, wider
        // than the view.
        assertEquals(4f, scale(view), 0.01f);

        // dragged far to the right, the picture's left edge stops at the view's
        long down = SystemClock.uptimeMillis();
        // The 180-pixel drag to the right would move the left edge past 0; the view stops it at 0,
        // so the right edge stays well beyond 200.
        touch(view, down, MotionEvent.ACTION_DOWN, 10, 100);
        touch(view, down, MotionEvent.ACTION_MOVE, 100, 100);
        touch(view, down, MotionEvent.ACTION_MOVE, 190, 100);
        touch(view, down, MotionEvent.ACTION_UP, 190, 100);
        // Mapping the bitmap's own bounds through the matrix gives where the picture lies in view
        // coordinates.
        RectF shown = new RectF(0, 0, 100, 50);
        view.getImageMatrix().mapRect(shown);
        assertEquals(0f, shown.left, 0.01f);
        assertTrue(shown.right > 200);

        // The one-second gap keeps these taps from pairing with the earlier ones; a double tap at
        // scale 4 goes back to the fitted 2.
        SystemClock.sleep(1000);
        doubleTap(view, 100, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2f, scale(view), 0.01f);
    }
}
