package cn.selraren.qm.framework.widget.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.selraren.qm.framework.widget.spinnerwheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of items from a WheelViewAdapter, one of them current. The user drags or flings it;
 * when it comes to rest it settles on the nearest item, and the scrolling listeners hear when a
 * drag starts and when the wheel has settled. The concrete wheel decides the direction, the item
 * size and the drawing.
 */
public abstract class AbstractWheel extends View {

    private static final int JUSTIFY_DURATION = 300;

    protected WheelViewAdapter mViewAdapter;
    protected int mCurrentItem = 0;
    /**
     * How far, in pixels, the items are moved from their rest positions; positive towards the
     * items before the current one.
     */
    protected int mScrollingOffset = 0;
    /**
     * Parent for the item views the adapter builds; it is never attached to the window.
     */
    protected LinearLayout mItemsLayout;

    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    private int mLastScrollPosition;
    private boolean mIsScrollingPerformed = false;
    private boolean mIsJustifying = false;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onItemsChanged();
        }

        @Override
        public void onInvalidated() {
            onItemsChanged();
        }
    };

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int position = mScroller.getCurrY();
            int delta = position - mLastScrollPosition;
            mLastScrollPosition = position;
            if (delta != 0) {
                doScroll(delta);
            }
            if (more && !mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (mIsJustifying) {
                mIsJustifying = false;
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                stopScrolling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll(getMotionDelta(-distanceX, -distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                mLastScrollPosition = 0;
                mScroller.fling(0, 0, 0, getMotionDelta(velocityX, velocityY),
                        0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(mScrollRunnable);
                return true;
            }
        });
        mGestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * The part of a movement (or velocity) along the wheel, positive towards the earlier items.
     */
    protected abstract int getMotionDelta(float x, float y);

    /**
     * The size of one item along the wheel, in pixels; never 0.
     */
    protected abstract int getItemDimension();

    /**
     * Called when the adapter's items change; the item views must be built again.
     */
    protected void onItemsChanged() {
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        mScrollingOffset = 0;
        onItemsChanged();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves straight to the item, held to the adapter's range; listeners are not told.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        stopScrolling();
        mScrollingOffset = 0;
        mCurrentItem = index;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            // Let go without a fling: settle on the nearest item.
            justify();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    /**
     * Moves the items by delta pixels. The current item follows whichever item comes nearest
     * the middle; the items cannot be pulled past the first or the last one.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemDimension = getItemDimension();
        mScrollingOffset += delta;
        int passed = Math.round((float) mScrollingOffset / itemDimension);
        int position = Math.max(0, Math.min(count - 1, mCurrentItem - passed));
        mScrollingOffset -= (mCurrentItem - position) * itemDimension;
        mCurrentItem = position;
        if ((position == 0 && mScrollingOffset > 0) || (position == count - 1 && mScrollingOffset < 0)) {
            mScrollingOffset = 0;
            mScroller.forceFinished(true);
        }
        invalidate();
    }

    private void startScrolling() {
        if (!mIsScrollingPerformed) {
            mIsScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void justify() {
        removeCallbacks(mScrollRunnable);
        if (mScrollingOffset != 0) {
            mIsJustifying = true;
            mLastScrollPosition = 0;
            mScroller.startScroll(0, 0, 0, -mScrollingOffset, JUSTIFY_DURATION);
            postOnAnimation(mScrollRunnable);
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        if (mIsScrollingPerformed) {
            mIsScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private void stopScrolling() {
        removeCallbacks(mScrollRunnable);
        mScroller.forceFinished(true);
        mIsJustifying = false;
    }
}
