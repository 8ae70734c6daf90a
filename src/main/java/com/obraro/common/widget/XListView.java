/*
 * A ListView with a pull-to-refresh header and a load-more footer, both driven from onTouchEvent
 * and the scroll callbacks. The header's visible height is the layout height of its content view;
 * downward drags at the top of the list grow it, and a release past mHeaderHeight starts a
 * refresh, while a shorter release collapses it. An upward drag at the end marks the footer READY,
 * and a release, a tap on the footer or the scroll settling at the end then runs startLoadMore.
 * The listener's onRefresh and onLoadMore start the work, and the owner must call stopRefresh or
 * stopLoadMore when it ends, or that gesture cannot fire again.
 */
package com.obraro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obraro.common.R;

/**
 * A list that refreshes when pulled down at its top and loads more when its footer is tapped,
 * pulled up or scrolled to. Header and footer rows report the id -1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    /** A pull moves the header by a part of the finger's way. */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListViewListener;

    private View mHeaderContent;
    private ImageView mHeaderArrow;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Full height of the header content in pixels. A pull must reach it to count as ready, and the
     * header is held at it during a refresh.
     */
    private int mHeaderHeight;

    private View mFooter;
    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    private boolean mFooterAdded;

    private boolean mEnablePullRefresh = true;
    /**
     * True from the start of a refresh until stopRefresh. While it is set, touch no longer moves
     * the header.
     */
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true). While it is set, no
     * further onLoadMore is sent.
     */
    private boolean mPullLoading;
    private int mFooterState;

    /**
     * Raw screen Y of the last touch event, or -1 between gestures, so the next event seeds it
     * instead of producing a jump.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);

        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        // The header row stays in the list at all times. Only its content's height changes, and it
        // starts at 0 so the header is hidden.
        setHeaderHeight(0);
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer row itself is added in setAdapter. Its content stays gone until
        // setPullLoadEnable(true).
        mFooterContent.setVisibility(GONE);
        mFooter = footer;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so that it stays the last row.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses any partly pulled header. mPullRefreshing is left as it is.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Clears a load still marked as running, so the next gesture can send onLoadMore
            // again.
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
            mFooterContent.setVisibility(VISIBLE);
        } else {
            mFooterContent.setVisibility(GONE);
        }
    }

    /**
     * Shows the header in its refreshing state, without asking the listener to refresh.
     */
    public void showHeadRefresh() {
        if (!mEnablePullRefresh) {
            return;
        }
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        setHeaderHeight(mHeaderHeight);
        setSelection(0);
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is marked as running, so extra calls do no harm.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An event arriving while mLastY is -1 seeds the position. Its delta is then 0 rather than
        // the distance from the top of the screen.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls only while the first row is showing and either the header is already open
                // or the finger moves down. An upward move therefore shrinks an open header before
                // the list itself scrolls.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // The header grows by the finger's move divided by OFFSET_RADIO. With
                    // mHeaderHeight at 60 px, a move of 108 px from a closed header opens it to 60
                    // px and the state turns READY. Returning true keeps ListView from scrolling
                    // at the same time.
                    setHeaderHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
                    setHeaderState(getHeaderVisibleHeight() >= mHeaderHeight ? STATE_READY : STATE_NORMAL);
                    return true;
                }
                // An upward move while the footer row is the last visible row marks the footer
                // READY. The load itself waits for the release.
                if (mEnablePullLoad && !mPullLoading && deltaY < 0 && isAtEnd()) {
                    setFooterState(STATE_READY);
                }
                break;
            default:
                // Every action other than DOWN and MOVE, including UP and CANCEL, ends the gesture
                // here.
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > 0) {
                    // Released at or past full height, the header refreshes and settles at full
                    // height. Released short of it, the header snaps shut without a refresh.
                    if (getHeaderVisibleHeight() >= mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        setHeaderHeight(mHeaderHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // startLoadMore still checks that loading is enabled and not already running.
                if (mFooterState == STATE_READY) {
                    startLoadMore();
                }
                break;
        }
        // Every event the header pull does not consume still reaches ListView, so normal scrolling
        // and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // startLoadMore's guard keeps repeated idle states from sending a second onLoadMore.
        if (scrollState == SCROLL_STATE_IDLE && isAtEnd()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private boolean isAtEnd() {
        // The adapter seen here counts the header and footer rows. Once the footer is added, this
        // is true when the footer row is the last one visible.
        return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
    }

    private void startLoadMore() {
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            setFooterState(STATE_LOADING);
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    private int getHeaderVisibleHeight() {
        // Reads the height last set, not the measured one, so it reflects a pull at once, before
        // layout.
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContent.getLayoutParams();
        // Clamped at 0, so an upward drag can never make the height negative.
        params.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(params);
    }

    private void setHeaderState(int state) {
        mHeaderArrow.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        // The arrow turns half round while a release would refresh, and it is hidden while
        // loading.
        mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
        mHeaderProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mHeaderHint.setText(state == STATE_LOADING ? R.string.xlistview_header_hint_loading
                : state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
    }

    private void setFooterState(int state) {
        // Stored so that the touch release can tell whether an upward drag left the footer READY.
        mFooterState = state;
        mFooterProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mFooterHint.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
    }
}
