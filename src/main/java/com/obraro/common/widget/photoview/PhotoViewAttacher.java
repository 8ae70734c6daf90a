/*
 * Draws an ImageView's drawable through three matrices. mBaseMatrix fits it to the view,
 * mSuppMatrix holds the user's zoom and move, and their product from getDrawMatrix is what the
 * view shows. Pinches, double taps and drags change mSuppMatrix, and each change goes through
 * applyMatrix, which first corrects the picture's position. update rebuilds the fit and drops the
 * zoom; it runs on a size change and whenever the owner calls it. On each touch down and each
 * drag, the parent is told whether it may take the gesture.
 */
package com.obraro.common.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Fits the picture of an ImageView in its bounds and lets the user zoom it by pinch or double tap
 * and move it while zoomed; a single tap goes to the OnViewTapListener. While the picture stands
 * at its left or right edge, a swipe is left to the parent (a ViewPager).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener,
        ScaleGestureDetector.OnScaleGestureListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * The zoom range kept by pinch and used by double tap, as multiples of the fitted size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;
    private static final long ZOOM_DURATION = 200;

    private final ImageView mImageView;
    // fits the drawable in the view; mSuppMatrix holds the user's zoom and move
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch array reused by getScale, so reading a value allocates nothing.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While a pinch is running, the drag is left to the pinch.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the old position minus the new one, so negating them
                // moves the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                RectF rect = getDisplayRect();
                // Edges are checked after applyMatrix has pulled the picture back, with 1 px of
                // slack. Swiping left (distanceX > 0) with the right edge at the view's right, or
                // swiping right with the left edge at 0, counts as being at an edge and lets the
                // parent take the swipe.
                boolean atEdge = rect == null || (distanceX > 0 && rect.right <= mImageView.getWidth() + 1)
                        || (distanceX < 0 && rect.left >= -1);
                disallowParentIntercept(!atEdge);
                return true;
            }

            // For example, from 1 or a pinched 1.5 it animates to 2, and from 2 or 2.5 it animates
            // back to 1, always about the tapped point.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // below the middle zoom (allowing for rounding) it zooms in, else back to fit
                zoomTo(getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /**
     * Fits the current drawable anew, at no zoom.
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth();
        int viewHeight = mImageView.getHeight();
        // Without a drawable, a laid-out view or an intrinsic size, the base matrix stays
        // identity. Otherwise CENTER scales uniformly to fit: a 400 by 200 picture in a 1000 by
        // 1000 view becomes 1000 by 500, centred 250 px down.
        mBaseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        // Any zoom or move is dropped, so a new picture or size always starts at fit.
        mSuppMatrix.reset();
        applyMatrix();
    }

    /**
     * The zoom the user chose, 1 when the picture just fits.
     */
    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // mSuppMatrix only receives uniform scales and translations, so its x scale is the zoom
        // factor.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Where the picture stands in the view, or null without a picture.
     */
    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // The rectangle returned is one shared field overwritten by each call, so callers must use
        // it at once.
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // At fit the parent may intercept, so a pager can swipe between pictures. When zoomed,
            // the view keeps the gesture until onScroll finds an edge.
            disallowParentIntercept(getScale() > MIN_SCALE);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height refits; a view that only moves keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        // Clamps each step so the zoom stays between 1 and 3. At 2.8, a step of 1.2 is cut to
        // about 1.07 and lands on 3; at 1, a step of 0.8 is raised to 1.
        float factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        applyMatrix();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void zoomTo(final float target, final float focusX, final float focusY) {
        final float start = getScale();
        final long startTime = System.currentTimeMillis();
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
                // Each frame scales by the ratio of the wanted zoom to the current one, so the
                // absolute zoom moves in a straight line. From 1 to 2, the wanted zoom at 100 ms
                // is 1.5. The last frame has t at 1 and lands on the target.
                float factor = (start + (target - start) * t) / getScale();
                mSuppMatrix.postScale(factor, factor, focusX, focusY);
                applyMatrix();
                // Reposts itself until ZOOM_DURATION has passed: on API 16 and up through
                // SDK16.postOnAnimation, and below that after 16 ms.
                if (t < 1f) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        SDK16.postOnAnimation(mImageView, this);
                    } else {
                        mImageView.postDelayed(this, 16);
                    }
                }
            }
        });
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // Base first and supp after, so the user's scale and move act in view pixels, the same
        // space as gesture focus points.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Keeps the picture centred where it is smaller than the view and its edges at the view's
     * edges where it is larger, then shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            mSuppMatrix.postTranslate(offset(rect.left, rect.right, mImageView.getWidth()),
                    offset(rect.top, rect.bottom, mImageView.getHeight()));
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private static float offset(float start, float end, int viewSize) {
        // With a 1000 px view, a 600 px picture at 100 is shifted by 100 to sit at 200, centred. A
        // 1500 px picture starting at 50 is shifted by -50. One spanning -300 to 1200 stays put,
        // and one spanning -600 to 900 is shifted by 100 so its end meets the view's.
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < viewSize ? viewSize - end : 0;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = mImageView.getParent();
        // Before the view is attached there is no parent, and nothing is asked.
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
