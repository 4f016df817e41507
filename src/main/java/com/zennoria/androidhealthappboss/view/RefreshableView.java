/*
 * Adds a fixed-height header as child 0 and hides it with a negative top margin equal to its
 * height, so revealing the header means raising that margin. A downward drag past the touch slop,
 * while the next child cannot scroll further up, is taken over in onInterceptTouchEvent or in
 * onTouchEvent, and each move adds half the finger distance to the margin. On release, a margin of
 * zero or more starts a refresh: the header animates to fully shown, the listener is called, and
 * new pulls are ignored until finishRefresh animates it back to hidden. A shorter pull animates
 * straight back to hidden.
 */
package com.zennoria.androidhealthappboss.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical container that puts a hidden header above its content. Dragging down while the content
 * is at its top reveals the header; releasing past the header's height calls the RefreshListener,
 * and the header stays until finishRefresh().
 */
public class RefreshableView extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(RefreshableView view);
    }

    private RefreshListener mListener;
    private final LinearLayout mHeader;
    private final TextView mHint;
    private final ProgressBar mProgress;
    /**
     * 60 dp in pixels; the header is hidden at margin -mHeaderHeight and fully shown at margin 0.
     */
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private float mDownY, mLastY;
    private boolean mDragging;
    /**
     * Set while a refresh runs; new pulls are refused until finishRefresh clears it.
     */
    private boolean mRefreshing;
    /**
     * The running margin animation, kept so a new one can cancel it rather than both writing the
     * margin.
     */
    private ValueAnimator mAnimator;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        mHeader.addView(mProgress);
        mHint = new TextView(context);
        mHint.setTextColor(Color.parseColor("#666666"));
        mHint.setTextSize(14);
        mHint.setPadding(mHeaderHeight / 6, 0, 0, 0);
        mHint.setText("下拉刷新");
        mHeader.addView(mHint);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // The negative margin lifts the header by its own height, out of view above the content.
        lp.topMargin = -mHeaderHeight;
        addView(mHeader, 0, lp);
    }

    public void setRefreshListener(RefreshListener listener) {
        mListener = listener;
    }

    /**
     * The hint and spinner reset at once, and the header slides from wherever it is back to
     * hidden.
     */
    public void finishRefresh() {
        mRefreshing = false;
        mProgress.setVisibility(View.GONE);
        mHint.setText("下拉刷新");
        animateTo(-mHeaderHeight);
    }

    private boolean contentAtTop() {
        // Only the child after the header is checked; with no such child the view counts as at its
        // top.
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the slop, with no refresh running and the content
                // unable to scroll further up, becomes a pull.
                if (!mRefreshing && ev.getY() - mDownY > mTouchSlop && contentAtTop()) {
                    mDragging = true;
                    // mLastY restarts here so the header moves only by the distance after the
                    // slop, not by the slop itself.
                    mLastY = ev.getY();
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps MOVE events coming when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The same start test as in onInterceptTouchEvent, for gestures that reach here
                // without being intercepted.
                if (!mDragging && !mRefreshing && ev.getY() - mDownY > mTouchSlop && contentAtTop()) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    // Halving the movement makes the header trail the finger; a 40 pixel move
                    // changes the margin by 20.
                    float dy = (ev.getY() - mLastY) / 2;
                    mLastY = ev.getY();
                    setHeaderMargin(getHeaderMargin() + (int) dy);
                    // Margin 0 means the header is fully shown, which is also the threshold for
                    // starting a refresh on release.
                    mHint.setText(getHeaderMargin() >= 0 ? "释放立即刷新" : "下拉刷新");
                }
                return true;
            default:
                // UP, CANCEL and any other action besides DOWN and MOVE end the pull.
                if (mDragging) {
                    mDragging = false;
                    if (getHeaderMargin() >= 0) {
                        mRefreshing = true;
                        mHint.setText("正在刷新...");
                        mProgress.setVisibility(View.VISIBLE);
                        animateTo(0);
                        if (mListener != null) {
                            mListener.onRefresh(this);
                        }
                    } else {
                        animateTo(-mHeaderHeight);
                    }
                }
                return true;
        }
    }

    private int getHeaderMargin() {
        return ((LayoutParams) mHeader.getLayoutParams()).topMargin;
    }

    private void setHeaderMargin(int margin) {
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        // The margin stays between -mHeaderHeight, hidden, and twice the header height, so
        // over-pulling is bounded.
        lp.topMargin = Math.max(-mHeaderHeight, Math.min(margin, mHeaderHeight * 2));
        mHeader.setLayoutParams(lp);
    }

    private void animateTo(int margin) {
        // Cancelling first lets the new animation start from whatever margin the old one had
        // reached.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getHeaderMargin(), margin);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setHeaderMargin((Integer) a.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
