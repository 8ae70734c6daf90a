/*
 * ViewPager that advances one page on each tick of a MyTimer, every five seconds by default.
 * setAdapter records the page count and starts the timer, and start, stop and onDestroy control it
 * afterwards. A tick skips advancing while mCurrentState is nonzero. Scroll-state changes are
 * forwarded to an optional IOnPageSelected callback.
 */
package com.obraro.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CircleIndicatorViewPager extends IndicatorViewPager {


	/**
	 * Only setCurrentState changes this value; any nonzero value pauses auto-advance without
	 * stopping the timer.
	 */
	private int mCurrentState = 0 ;
	private MyTimer myTimer;

	public CircleIndicatorViewPager(Context context) {
		super(context);
		initCompent();
	}

	public CircleIndicatorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCompent();
	}

	/**
	 * A snapshot of the adapter's size, taken only in setAdapter, so setAdapter must be called
	 * again after the data size changes.
	 */
	private int count;

	/**
	 * Tick interval in milliseconds; a new value from setTime takes effect at the next start or
	 * setAdapter.
	 */
	private long time = 5000;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	private void initCompent() {

		myTimer = new MyTimer(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (getCurrentState()==0) {
					int currentIndex = getCurrentItem();
					currentIndex++;
					// Wraps around: with three pages, moving on from page 2 gives 3, which resets
					// to 0, and the jump is made without animation.
					if (currentIndex >= count) {
						currentIndex = 0;
					}
					setCurrentItem(currentIndex,false);
				}
			}
		});	
		// This single listener is kept apart from the ones added with addOnPageChangeListener, so
		// both receive events.
		setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageSelected != null) {
					// The callback receives the scroll state, not a page position.
					pageSelected.pageSelected(state);
				}
			}
		});
	}
	public void start() {
		myTimer.startTimer(time);
	}

	public void stop() {
		myTimer.stopTimer();
	}
	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		count = adapter.getCount();
		if (count > 0) {
			myTimer.startTimer(time);
		}
	}

	public void onDestroy() {
		myTimer.onDestory();
	}
	public interface IOnPageSelected{
		void pageSelected(int position);
	}
	
	private IOnPageSelected pageSelected;

	public void setPageSelected(IOnPageSelected pageSelected) {
		this.pageSelected = pageSelected;
	}

	public IOnPageSelected getPageSelected() {
		return pageSelected;
	}
	public int getCurrentState() {
		return mCurrentState;
	}

	public void setCurrentState(int mCurrentState) {
		this.mCurrentState = mCurrentState;
	}
	
}
