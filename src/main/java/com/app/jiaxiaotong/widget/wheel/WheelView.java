/*
 * Draws a vertical wheel of adapter items with the current item centred between two lines, and
 * moves it by drag, fling or setCurrentItem. Each move feeds doScroll, which keeps scrollingOffset
 * within about half an item of the current item by shifting currentItem whenever a whole item
 * passes the centre. On release, a Scroller fling or a justify scroll is stepped on the main
 * looper by animationStep every 16 ms. Each step calls doScroll with that frame's delta, and the
 * animation ends in justify and then finishScrolling. Scroll listeners hear a start at the first
 * scrolling move and a finish when the wheel settles or setCurrentItem runs. Changing listeners
 * hear each change of currentItem.
 */
package com.app.jiaxiaotong.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部滚轮view：显示若干条目，当前条目居中；拖动、快速滑动或setCurrentItem改变当前条目，
 * 松手后滚动到最近的条目
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	/**
	 * Duration in milliseconds of the settling scroll that justify starts.
	 */
	private static final int JUSTIFY_DURATION = 300;
	/**
	 * Delay in milliseconds between animation frames, about 60 frames per second.
	 */
	private static final int FRAME_DELAY = 16;

	private WheelViewAdapter viewAdapter;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int currentItem = 0;
	/**
	 * A value of 0 means not measured yet: getItemHeight fills it from item 0, and setViewAdapter
	 * resets it.
	 */
	private int itemHeight = 0;
	/** 内容相对当前条目居中位置的偏移，向下为正 */
	private int scrollingOffset = 0;
	/**
	 * Set by the first scrolling move and cleared by finishScrolling, so each start notification
	 * pairs with one finish notification.
	 */
	private boolean isScrollingPerformed;

	private float lastTouchY;
	private long lastTouchTime;
	/**
	 * Signed pixels per second of the latest move, with the sign of the finger's y movement; at
	 * release it decides between a fling and justify.
	 */
	private float touchVelocity;
	private final Scroller scroller;
	/**
	 * Scroller y at the previous frame. animationStep turns the scroller's absolute position into
	 * per-frame deltas, so this is zeroed before each fling or startScroll, both of which start at
	 * 0.
	 */
	private int lastScrollY;
	private final int minFlingVelocity;
	private final Handler animationHandler = new Handler(Looper.getMainLooper());

	/** 条目view的容器（不显示），和按显示位置缓存的条目view */
	private final LinearLayout itemsParent;
	private final List<View> itemViews = new ArrayList<View>();
	private final Paint linePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * A data change only redraws; the cached item height and item views are kept.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
		}
	};

	/**
	 * One frame: advance the scroller and scroll by the change since the last frame, then post
	 * again. When the scroller is done, an off-centre wheel is justified and a centred one
	 * finishes; for example, a fling ending at offset 12 leads to a justify scroll of -12.
	 */
	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset must run first so that getCurrY reflects the current time.
			scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				animationHandler.postDelayed(this, FRAME_DELAY);
			} else if (scrollingOffset != 0) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		itemsParent = new LinearLayout(context);
		linePaint.setColor(getResources().getColor(R.color.obraro_line));
		// Stroke width equals the display density, so the divider lines are one
		// density-independent pixel thick.
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The observer moves from the old adapter to the new one, so only the shown adapter
		// triggers redraws. Cached views and height are cleared because they came from the old
		// adapter.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		itemViews.clear();
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前条目（越界时取最近的条目），有变化时通知changing监听器
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no items, the call does nothing and currentItem keeps its value.
		if (count == 0) {
			return;
		}
		// Without this, a running fling or justify would keep moving the wheel away from the
		// chosen item.
		stopAnimation();
		scrollingOffset = 0;
		// Example with 10 items: index 12 becomes 9, and index -3 becomes 0.
		changeCurrentItem(Math.max(0, Math.min(count - 1, index)));
		finishScrolling();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// A copy is iterated so a listener may add listeners during its callback without a
			// ConcurrentModificationException.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
		// Redraws even when the item is unchanged, because the caller may have changed
		// scrollingOffset.
		invalidate();
	}

	private int getItemHeight() {
		// Measures item 0 unconstrained and caches the result. With no items, or a measured height
		// of 0, it returns 40 dp without caching, so a later call tries again; at density 2 that
		// is 80 px.
		if (itemHeight <= 0 && getItemsCount() > 0) {
			View view = viewAdapter.getItem(0, null, itemsParent);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
		}
		if (itemHeight <= 0) {
			return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems rows, for example 5 × 80 = 400 px; resolveSize lets the parent's
		// spec cap or fix this height.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		// Top of the centre slot; for example, a 400 px view with 80 px items gives 160.
		int centerTop = (getHeight() - height) / 2;
		// One extra item is drawn beyond each half so items sliding in are visible. With 5 visible
		// items, half is 3, so items currentItem-3 through currentItem+3 are drawn, clipped at
		// both ends of the data.
		int half = visibleItems / 2 + 1;
		int slot = 0;
		for (int i = Math.max(0, currentItem - half); i <= Math.min(count - 1, currentItem + half); i++) {
			// Slots count drawn positions from the top, so views are reused by screen position
			// rather than item index, and the adapter receives the cached view to refill.
			View cached = slot < itemViews.size() ? itemViews.get(slot) : null;
			View view = viewAdapter.getItem(i, cached, itemsParent);
			if (cached == null) {
				itemViews.add(view);
			} else {
				// The adapter may return a different view from the cached one, so the cache keeps
				// whichever view it returned.
				itemViews.set(slot, view);
			}
			slot++;
			// The view is drawn directly rather than through a parent's layout, so it is measured
			// and laid out here at full width and item height.
			view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			view.layout(0, 0, getWidth(), height);
			canvas.save();
			// Example: centerTop 160, height 80, the item after the current one and offset -20
			// give a translation of 160 + 80 - 20 = 220.
			canvas.translate(0, centerTop + (i - currentItem) * height + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch go elsewhere when the wheel is disabled or empty.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				stopAnimation();
				lastTouchY = event.getY();
				lastTouchTime = event.getEventTime();
				touchVelocity = 0;
				if (getParent() != null) {
					// Stops an enclosing container from taking over the drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Only whole pixels are consumed: lastTouchY advances by the int delta, so the
				// fractional remainder carries into the next move.
				int delta = (int) (event.getY() - lastTouchY);
				if (delta != 0) {
					long time = event.getEventTime();
					// Time is at least 1 ms to avoid dividing by zero; for example, 12 px over 8
					// ms gives 1500 px/s.
					touchVelocity = delta * 1000f / Math.max(1, time - lastTouchTime);
					lastTouchTime = time;
					lastTouchY += delta;
					startScrolling();
					doScroll(delta);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A tap without movement never started scrolling, so release does nothing and no
				// listener is told.
				if (isScrollingPerformed) {
					if (Math.abs(touchVelocity) > minFlingVelocity) {
						lastScrollY = 0;
						// The fling starts at 0 with very wide bounds, so only the end limits in
						// doScroll stop it.
						scroller.fling(0, 0, 0, (int) touchVelocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
						animationHandler.postDelayed(animationStep, FRAME_DELAY);
					} else {
						justify();
					}
				}
				break;
		}
		return true;
	}

	/**
	 * 内容移动delta像素：越过半个条目即换当前条目，两端最多移出半个条目
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int height = getItemHeight();
		// Example: height 80, current item 3, offset 0, delta +50. The offset becomes 50, passed =
		// round(0.625) = 1, item 2, and the offset becomes 50 - 80 = -30. Moving content down
		// brings earlier items to the centre.
		scrollingOffset += delta;
		int passed = Math.round((float) scrollingOffset / height);
		int item = Math.max(0, Math.min(count - 1, currentItem - passed));
		// The offset is reduced only by the items actually changed, so at a clamped end it keeps
		// growing until the limit below.
		scrollingOffset -= (currentItem - item) * height;
		changeCurrentItem(item);
		int limit = height / 2;
		// Past the first item, or past the last item, the offset is clamped to half an item and
		// any fling is stopped; with height 80, an offset of 70 at item 0 becomes 40.
		if ((currentItem == 0 && scrollingOffset > limit) || (currentItem == count - 1 && scrollingOffset < -limit)) {
			scrollingOffset = Math.max(-limit, Math.min(limit, scrollingOffset));
			// A finished scroller makes the next animationStep justify the clamped offset back to
			// 0.
			scroller.forceFinished(true);
		}
	}

	/**
	 * 滚动到最近的条目居中
	 */
	private void justify() {
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		// Scrolls by -scrollingOffset so the offset returns to 0; animationStep then finishes once
		// the offset is 0.
		scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		animationHandler.postDelayed(animationStep, FRAME_DELAY);
	}

	private void stopAnimation() {
		// Both steps are needed: removing the callback drops queued frames, and forceFinished
		// stops the scroller so the next fling starts fresh.
		animationHandler.removeCallbacks(animationStep);
		scroller.forceFinished(true);
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Queued frames would otherwise keep running after the view leaves the window.
		stopAnimation();
		super.onDetachedFromWindow();
	}
}
