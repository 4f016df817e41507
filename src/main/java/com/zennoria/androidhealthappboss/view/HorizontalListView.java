/*
 * Lays every adapter row out as a child in one horizontal strip and scrolls it by shifting the
 * children, not the view's own scroll position. A data change, from setAdapter or the registered
 * DataSetObserver, sets mDataChanged so the next measure or layout pass rebuilds all children,
 * reusing the old child at each index as the convert view. onLayout sums the measured widths into
 * mMaxScroll and places the children left to right, shifted by mScrollOffset. Drags, Scroller
 * flings stepped in computeScroll, and setSelection all go through scrollByPixels, which clamps
 * the offset to 0..mMaxScroll. A release that never became a drag is mapped back to a child and
 * reported through performItemClick.
 */
package com.zennoria.androidhealthappboss.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter view that lays its rows out side by side in one horizontal line, scrolled by dragging
 * or flinging. Tapping a row calls the OnItemClickListener with the row's adapter position.
 * Meant for short lists: every row is kept as a child.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private boolean mDataChanged;
    /**
     * How far the strip is scrolled left, in pixels; onLayout and scrollByPixels keep it within
     * 0..mMaxScroll.
     */
    private int mScrollOffset;
    /**
     * Total child width minus the inner width, never below zero; it is recomputed on each layout,
     * so scrolling is bounded by the last layout.
     */
    private int mMaxScroll;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling, mMaxFling;
    private VelocityTracker mVelocityTracker;
    /**
     * mDownX and mDownY mark where the gesture started, for the slop test; mLastX is the x already
     * turned into scrolling.
     */
    private float mDownX, mDownY, mLastX;
    /**
     * True once the gesture counts as a horizontal drag; it decides both interception and whether
     * a release is a drag or a tap.
     */
    private boolean mDragging;

    /**
     * Both callbacks only flag a rebuild and ask for a new pass; the children are rebuilt lazily
     * in onMeasure or onLayout.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the previous adapter first stops its later changes from rebuilding
        // this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to its first row.
        mScrollOffset = 0;
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // position is used as a child index, which matches the adapter position because
        // rebuildChildren adds one child per item in order. The delta is the child's left edge
        // relative to the left padding, so the child lands flush with the padding unless the
        // scroll end clamps it.
        if (position >= 0 && position < getChildCount()) {
            scrollByPixels(getChildAt(position).getLeft() - getPaddingLeft());
        }
    }

    private void rebuildChildren() {
        mDataChanged = false;
        // Existing children are collected before removal so the child at index i can be handed
        // back to getView as the convert view for position i.
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        // The InLayout variants change the children without requesting another layout while
        // already inside measure or layout.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View convert = i < old.size() ? old.get(i) : null;
            View child = mAdapter.getView(i, convert, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // Rows without layout params default to their natural width and the full height.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            rebuildChildren();
        }
        int vPadding = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed lp.width is imposed exactly; wrap or match widths are measured
            // unconstrained, since the strip scrolls and sets no width limit per row.
            int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(ws, getChildMeasureSpec(heightMeasureSpec, vPadding, lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height is the tallest row plus vertical padding, unless the parent's spec fixes or
        // limits it.
        int height = resolveSize(Math.max(maxHeight + vPadding, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDataChanged) {
            rebuildChildren();
            // A rebuild here means the data changed after this pass's measure, so the new children
            // must be measured before they can be placed.
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Example: rows of 120, 80 and 150 pixels in a 300 pixel view with 10 pixels of padding
        // each side give 350 - 280 = 70 pixels of scroll.
        mMaxScroll = Math.max(0, total - (r - l - getPaddingLeft() - getPaddingRight()));
        // The offset is clamped again because fewer rows or a wider view can lower mMaxScroll
        // below the current offset.
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, mMaxScroll));
        int left = getPaddingLeft() - mScrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(left, getPaddingTop(), left + w, getPaddingTop() + child.getMeasuredHeight());
            left += w;
        }
    }

    private void scrollByPixels(int dx) {
        // The target is clamped first and children move only by the amount actually applied; at
        // either end d is zero and nothing is redrawn.
        int target = Math.max(0, Math.min(mScrollOffset + dx, mMaxScroll));
        int d = target - mScrollOffset;
        if (d != 0) {
            mScrollOffset = target;
            for (int i = 0; i < getChildCount(); i++) {
                // Children move opposite to the scroll: a positive dx shifts the content left.
                getChildAt(i).offsetLeftAndRight(-d);
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // The Scroller tracks the absolute offset, because a fling starts at mScrollOffset, so
            // each step is its position minus the current offset.
            scrollByPixels(mScroller.getCurrX() - mScrollOffset);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // A touch that lands while a fling is running stops it and counts as a drag at
                // once, so the children do not get it as a tap.
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
            default:
                // UP, CANCEL and any other action end the drag; returning false leaves the event
                // to the children.
                mDragging = false;
                break;
        }
        return mDragging;
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
        // A drag starts only once horizontal movement passes the touch slop and exceeds vertical
        // movement, so mostly vertical gestures stay with the parent.
        if (!mDragging && dx > mTouchSlop && dx > dy) {
            mDragging = true;
            mLastX = ev.getX();
            if (getParent() != null) {
                // Stops a scrolling parent from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                if (mDragging) {
                    // Only the whole-pixel part of the movement is scrolled and subtracted from
                    // mLastX, so the fraction carries over to the next event instead of being
                    // lost.
                    int moveX = (int) (mLastX - ev.getX());
                    scrollByPixels(moveX);
                    mLastX -= moveX;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Velocity in pixels per second, capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    int vx = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(vx) > mMinFling) {
                        // Velocity is negated because moving the finger right scrolls toward
                        // smaller offsets; the fling is bounded to 0..mMaxScroll.
                        mScroller.fling(mScrollOffset, 0, -vx, 0, 0, mMaxScroll, 0, 0);
                        postInvalidateOnAnimation();
                    }
                } else {
                    // No drag happened, so the release counts as a tap on the child under the
                    // finger.
                    clickChildAt((int) ev.getX(), (int) ev.getY());
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        // Consuming every event keeps MOVE and UP coming for a gesture that began where no child
        // took it.
        return true;
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            // The tracker goes back to its pool on each UP or CANCEL; the next onTouchEvent
            // obtains a fresh one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void clickChildAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                performItemClick(child, i, mAdapter == null ? i : mAdapter.getItemId(i));
                return;
            }
        }
    }
}
