/*
 * Keeps the selected index in mCurrentItem and the partial movement in mScrollingOffset, which
 * stays within one item height either way. Finger drags from the GestureDetector and animated
 * Scroller steps in computeScroll both go through doScroll, which turns whole item heights of
 * offset into index changes, wraps or stops at the ends, and tells the change listeners. A fling
 * runs in MODE_FLING, after which justify starts a short MODE_JUSTIFY scroll onto the nearest
 * item; when no further movement is needed, finishScrolling reports the end of the turn. onDraw
 * paints the items around the current one, shifted by the offset and faded with distance from the
 * centre.
 */
package com.zennoria.androidhealthappboss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel showing the items of a WheelAdapter, the current one in the middle band.
 * Drag or fling to turn it; it always comes to rest on an item. A cyclic wheel wraps around from
 * the last item to the first. An optional label is drawn to the right of the current item.
 * OnWheelScrollListener hears when a turn starts and when it has settled; OnWheelChangedListener
 * hears each change of the current item.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    /**
     * Which animation computeScroll is stepping: none, a fling, or the settle onto the nearest
     * item.
     */
    private static final int MODE_NONE = 0, MODE_FLING = 1, MODE_JUSTIFY = 2;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private String mLabel;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Row height is 2.4 times the 18 sp text size.
     */
    private final int mItemHeight;

    /**
     * Pixel shift of the drawn items from rest; positive moves them down.
     */
    private int mScrollingOffset;
    /**
     * True from the first scroll step of a turn until finishScrolling, so the start and the finish
     * are each reported once per turn.
     */
    private boolean mScrollingPerformed;
    private int mMode = MODE_NONE;
    /**
     * Last Scroller y, used to turn its absolute positions into per-frame steps; reset to 0
     * whenever a Scroller run starts at 0.
     */
    private int mLastScrollY;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        mItemHeight = (int) (mPaint.getTextSize() * 2.4f);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during an animation stops it where it is; the UP that follows settles
                // the wheel.
                if (mMode != MODE_NONE) {
                    mScroller.forceFinished(true);
                    mMode = MODE_NONE;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old y minus the new one, so negating it gives the downward
                // finger movement.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                mLastScrollY = 0;
                // The fling starts at 0 with effectively unbounded limits; doScroll is what stops
                // it at the ends of a non-cyclic wheel.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                mMode = MODE_FLING;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mScrollingOffset = 0;
        int n = getItemsCount();
        // An index the new data no longer reaches is clamped to the last item, without notifying
        // change listeners.
        if (n > 0 && mCurrentItem >= n) {
            mCurrentItem = n - 1;
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int n = getItemsCount();
        if (n == 0) {
            // With no items the index is only stored, for use once items exist.
            mCurrentItem = Math.max(0, index);
            return;
        }
        if (mCyclic) {
            // The double modulo keeps negative indexes in range: -1 with 5 items gives ((-1 % 5) +
            // 5) % 5 = 4.
            index = ((index % n) + n) % n;
        } else {
            index = Math.max(0, Math.min(n - 1, index));
        }
        mScrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        // Listeners are called over a copy, so one may add listeners during its callback without
        // breaking the loop.
        for (OnWheelChangedListener l : new ArrayList<>(mChangingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    private void startScrolling() {
        if (!mScrollingPerformed) {
            mScrollingPerformed = true;
            for (OnWheelScrollListener l : new ArrayList<>(mScrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        mMode = MODE_NONE;
        if (mScrollingPerformed) {
            mScrollingPerformed = false;
            for (OnWheelScrollListener l : new ArrayList<>(mScrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Moves the wheel by delta pixels (positive: downwards, towards lower items). Returns false
     * when a non-cyclic wheel hit its end.
     */
    private boolean doScroll(int delta) {
        int n = getItemsCount();
        if (n == 0) {
            mScrollingOffset = 0;
            return false;
        }
        mScrollingOffset += delta;
        // Integer division truncates toward zero, so only whole item heights move the index and
        // the remainder stays in the offset.
        int count = mScrollingOffset / mItemHeight;
        // A positive offset brings earlier items to the middle, hence the subtraction. Example:
        // item height 60, current item 3 and offset 130 give count 2, new item 1 and offset 130 -
        // 120 = 10.
        int pos = mCurrentItem - count;
        if (mCyclic) {
            pos = ((pos % n) + n) % n;
        } else if (pos < 0) {
            // At the top only mCurrentItem steps remain, so count shrinks to that and the rest of
            // the movement stays in the offset.
            count = mCurrentItem;
            pos = 0;
        } else if (pos >= n) {
            count = mCurrentItem - (n - 1);
            pos = n - 1;
        }
        // The offset is read before changeCurrentItem calls the listeners and written back after,
        // so any change a listener makes to mScrollingOffset is overwritten.
        int offset = mScrollingOffset;
        changeCurrentItem(pos);
        mScrollingOffset = offset - count * mItemHeight;
        boolean free = true;
        if (!mCyclic) {
            // A non-cyclic wheel may overshoot its end by one item height at most; hitting that
            // limit returns false, which stops a running fling.
            if (mCurrentItem == 0 && mScrollingOffset > mItemHeight) {
                mScrollingOffset = mItemHeight;
                free = false;
            } else if (mCurrentItem == n - 1 && mScrollingOffset < -mItemHeight) {
                mScrollingOffset = -mItemHeight;
                free = false;
            }
        }
        invalidate();
        return free;
    }

    /**
     * Settles on the nearest item.
     */
    private void justify() {
        int n = getItemsCount();
        int offset = mScrollingOffset;
        int target;
        // Past half an item the wheel moves on to the neighbour unless that passes an end of a
        // non-cyclic wheel. Example: item height 60 and offset 40 give target 20, so the wheel
        // scrolls 20 more pixels and doScroll then steps the index.
        if (offset > mItemHeight / 2 && (mCyclic || mCurrentItem > 0)) {
            target = mItemHeight - offset;
        } else if (offset < -mItemHeight / 2 && (mCyclic || mCurrentItem < n - 1)) {
            target = -mItemHeight - offset;
        } else {
            // Otherwise the wheel returns to offset 0 on the current item.
            target = -offset;
        }
        if (n == 0 || target == 0) {
            finishScrolling();
            return;
        }
        mLastScrollY = 0;
        mMode = MODE_JUSTIFY;
        // A 300 ms settle scroll whose y starts at 0, matching mLastScrollY.
        mScroller.startScroll(0, 0, 0, target, 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mMode == MODE_NONE) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            // A zero step skips doScroll and counts as free.
            boolean free = delta == 0 || doScroll(delta);
            if (!free) {
                mScroller.forceFinished(true);
            } else if (!mScroller.isFinished()) {
                postInvalidateOnAnimation();
                return;
            }
        }
        // Reached when the Scroller has ended or was stopped: a fling still needs settling onto an
        // item, while a finished justify ends the turn.
        if (mMode == MODE_FLING) {
            justify();
        } else {
            finishScrolling();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // The wheel keeps every gesture from DOWN onwards, so a scrolling parent does not take
            // its vertical drags.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling started by this UP keeps turning and settles by itself.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mMode == MODE_NONE) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        int n = getItemsCount();
        // Width comes from the widest of at most the first 100 items.
        for (int i = 0; i < n && i < 100; i++) {
            String s = mAdapter.getItem(i);
            if (s != null) {
                width = Math.max(width, mPaint.measureText(s));
            }
        }
        if (mLabel != null) {
            // Room for the label is twice its text width plus 8 dp.
            width += mPaint.measureText(mLabel) * 2 + 8 * mDensity;
        }
        int w = (int) (width + 20 * mDensity) + getPaddingLeft() + getPaddingRight();
        // The natural height shows five rows.
        int h = VISIBLE_ITEMS * mItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        float centerX = (getPaddingLeft() + w - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + h - getPaddingBottom()) / 2f;

        mPaint.setColor(Color.parseColor("#DDDDDD"));
        mPaint.setStrokeWidth(Math.max(1, mDensity));
        // Two lines bound the middle band, one item height tall around the centre.
        canvas.drawLine(0, centerY - mItemHeight / 2f, w, centerY - mItemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, w, centerY + mItemHeight / 2f, mPaint);

        int n = getItemsCount();
        if (n == 0) {
            return;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseShift = -(fm.ascent + fm.descent) / 2;
        // Rows needed to cover half the height, plus two more, so partly visible rows and rows
        // shifted by the offset are drawn too.
        int half = h / mItemHeight / 2 + 2;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Each row sits i item heights from the centre, moved by the current scroll offset.
            float y = centerY + i * mItemHeight + mScrollingOffset;
            float distance = Math.abs(y - centerY);
            boolean center = distance < mItemHeight / 2f;
            mPaint.setColor(center ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Alpha falls linearly with distance from the centre down to a 20% floor; a row a
            // quarter of the height away gets half alpha, 127.
            mPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (h / 2f))));
            canvas.drawText(text, centerX, y + baseShift, mPaint);
        }
        if (mLabel != null) {
            String current = mAdapter.getItem(mCurrentItem);
            float valueWidth = current == null ? 0 : mPaint.measureText(current);
            mPaint.setColor(Color.parseColor("#333333"));
            mPaint.setTextAlign(Paint.Align.LEFT);
            // The current item's text is centred, so the label starts half that text's width plus
            // 4 dp to the right of the centre.
            canvas.drawText(mLabel, centerX + valueWidth / 2 + 4 * mDensity, centerY + baseShift, mPaint);
        }
    }
}
