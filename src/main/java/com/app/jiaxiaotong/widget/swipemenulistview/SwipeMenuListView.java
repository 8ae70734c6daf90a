/*
 * Extends XListView so that each row can be dragged sideways to reveal a menu built by
 * SwipeMenuCreator. setAdapter wraps the adapter in MenuAdapter, which puts each item view into a
 * MenuRow that holds the content and its menu side by side. A touch picks its row on ACTION_DOWN
 * and takes over once the move passes the touch slop and is more horizontal than vertical. The
 * row's offset then follows the finger, and on release the row snaps open or shut. A single field
 * tracks the open row, which is closed when a touch starts anywhere else. setMenuCreator must be
 * called before setAdapter.
 */
package com.app.jiaxiaotong.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.obraro.common.widget.XListView;

/**
 * XListView whose rows slide sideways under the finger and show the menu that the
 * SwipeMenuCreator builds; a click on a menu item reports the row's position in the data.
 */
public class SwipeMenuListView extends XListView {
    /** swipe to the left, the menu is on the right */
    public static final int DIRECTION_LEFT = 1;
    /** swipe to the right, the menu is on the left */
    public static final int DIRECTION_RIGHT = -1;

    /**
     * The open offset has the sign of -mDirection: a left swipe opens to a negative offset, and a
     * right swipe to a positive one.
     */
    private int mDirection = DIRECTION_LEFT;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The adapter as given, without the wrapper; startTouch asks it whether a row may swipe.
     */
    private ListAdapter mAdapter;
    /**
     * Pixels a finger must travel sideways before a move counts as a swipe.
     */
    private int mTouchSlop;
    /**
     * Where the current touch went down; the swipe distance is measured from mDownX.
     */
    private float mDownX, mDownY;
    /**
     * True from the first sideways move until the finger lifts or the gesture is cancelled.
     */
    private boolean mSwiping;
    /**
     * mTouchRow is the swipeable row under the finger at ACTION_DOWN, or null; mOpenRow is the row
     * left open by the last swipe, or null.
     */
    private MenuRow mTouchRow, mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeDirection(int direction) {
        // Pass only DIRECTION_LEFT or DIRECTION_RIGHT, since settle multiplies the menu width by
        // this value.
        mDirection = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        // The creator is checked only in setAdapter, so setting it after the adapter leaves rows
        // unwrapped and unable to swipe.
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        // With no listener, a click on a menu item just closes the menu.
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /** Without a menu creator the rows are shown as the adapter makes them, and don't swipe. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // The list itself receives the wrapper, while mAdapter keeps the unwrapped adapter for the
        // BaseSwipListAdapter check.
        super.setAdapter(mMenuCreator == null || adapter == null ? adapter : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // ACTION_DOWN is recorded here as well, since a child that takes the touch would keep
            // it from onTouchEvent.
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            // Returning true takes the gesture from the row's child views; the following moves
            // reach onTouchEvent, where the swipe begins.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (action == MotionEvent.ACTION_MOVE && (mSwiping || isSideways(ev))) {
            if (!mSwiping) {
                mSwiping = true;
                // On the first swiping move a copy is sent as ACTION_CANCEL to the list's own
                // handling, so that it ends its own gesture, such as a pressed row or a pending
                // click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                // obtain made a copy, so the copy is recycled here; ev itself belongs to the
                // caller.
                cancel.recycle();
            }
            // The offset follows the finger from where the row stood at ACTION_DOWN: a row open at
            // -120 that is dragged by +50 goes to -70.
            mTouchRow.swipe(ev.getX() - mDownX);
            return true;
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSwiping) {
            mSwiping = false;
            mTouchRow.settle();
            // Only a row left open is remembered, so that the next touch elsewhere can close it.
            mOpenRow = mTouchRow.isOpen() ? mTouchRow : null;
            return true;
        }
        // Taps, vertical moves and moves that have not passed the slop go to XListView as usual.
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        mTouchRow = null;
        int position = pointToPosition((int) mDownX, (int) mDownY);
        // pointToPosition counts from the start of the list, so it is made relative to the first
        // visible child before getChildAt.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        // Only MenuRow children swipe, so header and footer views, and every row when the adapter
        // is unwrapped, are skipped.
        if (child instanceof MenuRow) {
            MenuRow row = (MenuRow) child;
            // A BaseSwipListAdapter can turn swiping off by position, while any other adapter lets
            // every row swipe; row.position is the position that MenuAdapter bound.
            if (!(mAdapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(row.position)) {
                mTouchRow = row;
                // Starting from the current offset lets a drag on an open row continue from open.
                row.baseOffset = row.offset;
            }
        }
        // A touch on another row, or on no swipeable row, shuts the open menu at once, without
        // animation.
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.setOffset(0);
            mOpenRow = null;
        }
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // For example, with a slop of 16, dx 20 and dy 10 counts as sideways, while dx 20 and dy
        // 25 does not.
        return mTouchRow != null && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    /**
     * position is the position that MenuAdapter bound; index is the item's place in
     * menu.getMenuItems().
     */
    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** A row: the adapter's view, and its menu beside it, out of sight until swiped. */
    private class MenuRow extends ViewGroup implements OnClickListener {
        private View content;
        private LinearLayout menuView;
        private SwipeMenu menu;
        /**
         * Set by MenuAdapter.getView to the position the row currently shows.
         */
        private int position;
        /**
         * Horizontal shift of content and menu in pixels: 0 when shut, minus the menu width when
         * open to the left, plus the menu width when open to the right.
         */
        private int offset;
        /**
         * The offset at ACTION_DOWN; swipe adds the finger's travel to it.
         */
        private int baseOffset;

        MenuRow(View content) {
            super(content.getContext());
            this.content = content;
            menu = new SwipeMenu();
            // Each row asks the creator for its own SwipeMenu once, when the row is made, and
            // keeps it while the row is reused.
            mMenuCreator.create(menu);
            menuView = new LinearLayout(getContext());
            for (SwipeMenuItem item : menu.getMenuItems()) {
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setText(item.getTitle());
                itemView.setTextSize(item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
                itemView.setBackground(item.getBackground());
                itemView.setOnClickListener(this);
                // The items' widths make up the menu's width, and each item fills the row's
                // height.
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(content);
            // Both children are added without positions of their own; onLayout places them from
            // offset.
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content gets the row's full width and any height it needs; the row takes that
            // height, and the menu is forced to it, so the menu measures as the sum of its items'
            // widths.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            int menuWidth = menuView.getMeasuredWidth();
            // A negative offset slides the content left, partly out of view.
            content.layout(offset, 0, offset + width, height);
            // The menu sits against the content's edge: for DIRECTION_LEFT with width 720, offset
            // -200 and a 200-wide menu, it spans 520 to 720.
            int menuLeft = mDirection == DIRECTION_LEFT ? width + offset : offset - menuWidth;
            menuView.layout(menuLeft, 0, menuLeft + menuWidth, height);
        }

        void swipe(float dx) {
            int max = menuView.getMeasuredWidth();
            int next = (int) (baseOffset + dx);
            // Clamped to [-max, 0] for DIRECTION_LEFT and [0, max] for DIRECTION_RIGHT, so a drag
            // can neither pass the menu's width nor go the wrong way: with max 200, baseOffset 0
            // and dx -260, the offset is -200.
            setOffset(mDirection == DIRECTION_LEFT ? Math.max(-max, Math.min(0, next)) : Math.min(max, Math.max(0, next)));
        }

        /** Opens the menu when more than half of it shows, else closes it. */
        void settle() {
            int max = menuView.getMeasuredWidth();
            // With a 200-wide menu, an offset of -110 gives 220 > 200, so the row opens to -200
            // for DIRECTION_LEFT, while -90 shuts it; for DIRECTION_RIGHT, -max * -1 opens it to
            // +200.
            setOffset(Math.abs(offset) * 2 > max ? -max * mDirection : 0);
        }

        boolean isOpen() {
            return offset != 0;
        }

        void setOffset(int offset) {
            this.offset = offset;
            // Only a new layout moves the children; no animation runs between offsets.
            requestLayout();
        }

        @Override
        public void onClick(View v) {
            // Children are added in menu item order, so the child index is the item index.
            int index = menuView.indexOfChild(v);
            if (mOnMenuItemClickListener == null
                    || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                // The menu shuts unless the listener returns true, and mOpenRow is cleared because
                // the open menu is now shut.
                setOffset(0);
                mOpenRow = null;
            }
        }
    }

    /** Puts each of the adapter's views into a MenuRow; everything else is the adapter's own. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled MenuRow is unwrapped, so that the adapter can reuse its own content view.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            // If the adapter returns a different content view, a new MenuRow wraps it and the old
            // row is dropped.
            if (row == null || content != row.content) {
                row = new MenuRow(content);
            }
            // a row that now shows another item closes its menu
            if (row.position != position) {
                row.position = position;
                row.offset = 0;
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            // Lets code that unwraps WrapperListAdapter chains reach the adapter given to
            // setAdapter.
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter, so its notifyDataSetChanged refreshes
            // this list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so a recycled MenuRow always comes from a row of
            // the same type and its content suits the adapter.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
