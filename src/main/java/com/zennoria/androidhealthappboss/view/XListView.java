/*
 * A ListView with a pull-down refresh header and a load-more footer, both driven from
 * onTouchEvent. While the finger moves, the header content's height grows if the list is at its
 * top, or the footer content's bottom margin grows if the last row shows. On release (any action
 * other than down or move), each size is compared with its threshold. Past the threshold, refresh
 * or load-more starts through the listener, and both sizes then animate back. mPullRefreshing and
 * mPullLoading block a second start until the caller calls stopRefresh or stopLoadMore.
 */
package com.zennoria.androidhealthappboss.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;

/**
 * ListView with pull-down-to-refresh (a header row, so adapter positions are shifted by 1) and
 * load-more (a footer row at the end: pull it up or tap it).
 */
public class XListView extends ListView {

    /**
     * onRefresh fires when a pull past the header content's own height is released; onLoadMore
     * fires when the footer is pulled past mLoadMoreDelta or tapped.
     */
    public static interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this, so a 90 px drag grows the header or footer by 50 px.
     */
    private static final float OFFSET_RATIO = 1.8f;
    /**
     * Shared by header and footer: READY means releasing now would start the action, LOADING means
     * it is running.
     */
    private static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_LOADING = 2;

    private IXListViewListener mListener;
    /**
     * -1 means no previous Y is known; it is set again at the next touch event and cleared on each
     * release.
     */
    private float mLastY = -1;

    private View mHeaderView, mHeaderContent, mHeaderArrow;
    private TextView mHeaderHint, mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * Fixed height of the header content from its layout, read before it is zeroed: the pull
     * needed to refresh, and the height the header rests at while refreshing.
     */
    private int mHeaderContentHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private ValueAnimator mHeaderAnimator;

    private View mFooterView, mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mFooterAdded;
    /**
     * 50 dp in pixels; at density 2 a pull must open the footer margin beyond 100 px to load more.
     */
    private int mLoadMoreDelta;
    private ValueAnimator mFooterAnimator;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        // Must be read before the next line overwrites the same layout params.
        mHeaderContentHeight = mHeaderContent.getLayoutParams().height;
        // The pull height is kept on the content: ListView measures a header of height 0 as wrap_content.
        mHeaderContent.getLayoutParams().height = 0;
        // Not selectable, and it always takes list position 0, so list positions are adapter
        // positions plus one.
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        // The footer row exists from setAdapter on but shows nothing until
        // setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
        mLoadMoreDelta = (int) (50 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, so it stays the last row whatever adapter comes later.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only hides the header's content; the pull itself is blocked by the mEnablePullRefresh
        // checks in onTouchEvent.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // A load left running is forgotten on either toggle, so a later stopLoadMore does nothing.
        mPullLoading = false;
        if (enable) {
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startLoadMore ignores taps while a load is running.
                    startLoadMore();
                }
            });
        } else {
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
            // setOnClickListener makes a view clickable even when given null, so clickable is
            // cleared after it.
            mFooterView.setClickable(false);
        }
    }

    public void stopRefresh() {
        // A call while not refreshing does nothing, so repeated calls are harmless.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // With mPullRefreshing now false, this animates the header from its resting height
            // down to 0.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // The footer margin needs no reset here, because the release already animated it to 0.
            setFooterState(STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新：" + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no previous Y exists, for example when a move arrives without a down, the current Y
        // is used, so that event's delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y, so a positive delta means the finger moved down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins at the top. Once the header is open, upward moves shrink
                // it (negative delta) until its height reaches 0.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (getFooterMargin() > 0 || deltaY < 0)) {
                    // getCount includes header and footer, so the last position is the footer row.
                    // Upward moves (negative delta) grow its margin.
                    updateFooterMargin(-deltaY / OFFSET_RATIO);
                }
                break;
            default:
                // Reached on up, cancel and pointer changes, which all end the pull.
                mLastY = -1;
                if (getHeaderHeight() > 0) {
                    // A pull that ends at 1.5× the resting height starts a refresh.
                    // resetHeaderHeight then settles to the resting height because mPullRefreshing
                    // is now true; without a refresh it settles to 0.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderContentHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getFooterMargin() > 0) {
                    // At density 2, a margin of 120 px exceeds the 100 px threshold and starts a
                    // load; 80 px only springs back.
                    if (mEnablePullLoad && !mPullLoading && getFooterMargin() > mLoadMoreDelta) {
                        startLoadMore();
                    }
                    // The margin springs back to 0 even while a load runs; only the footer's hint
                    // and spinner show the loading.
                    resetFooterMargin();
                }
                break;
        }
        // Every event still reaches ListView, so ordinary scrolling and flinging keep working.
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        // The flag is set before the callback, so a stopRefresh called from inside onRefresh takes
        // effect.
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Needed for the footer-tap path, which skips the checks in onTouchEvent.
        if (mPullLoading || !mEnablePullLoad) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Clamped at 0, because negative heights are the MATCH_PARENT and WRAP_CONTENT constants.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        if (mHeaderAnimator != null) {
            // Stops a spring-back animation so it doesn't overwrite the height the finger is
            // setting.
            mHeaderAnimator.cancel();
        }
        // The delta is truncated, so 27.7 px adds 27; finger moves shorter than 1.8 px add
        // nothing.
        setHeaderHeight((int) delta + getHeaderHeight());
        if (!mPullRefreshing) {
            // While refreshing, the header keeps its loading look however far it is pulled.
            setHeaderState(getHeaderHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at its first row, with the header on top, while the header grows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        // Nothing to animate when the header is closed, or when refreshing and not pulled beyond
        // the resting height.
        if (height == 0 || (mPullRefreshing && height <= mHeaderContentHeight)) {
            return;
        }
        int target = mPullRefreshing ? mHeaderContentHeight : 0;
        // Kept so that updateHeaderHeight can cancel it when the finger moves again.
        mHeaderAnimator = animate(height, target, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setHeaderHeight((Integer) a.getAnimatedValue());
            }
        });
    }

    private void setHeaderState(int state) {
        mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        // The arrow is flipped in READY to show that release will refresh.
        mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
        mHeaderHint.setText(state == STATE_READY ? "松开刷新数据" : state == STATE_LOADING ? "正在加载..." : "下拉刷新");
    }

    private int getFooterMargin() {
        // The cast requires the footer content to sit in a LinearLayout.
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateFooterMargin(float delta) {
        if (mFooterAnimator != null) {
            mFooterAnimator.cancel();
        }
        int margin = getFooterMargin() + (int) delta;
        // The state is chosen from the unclamped sum, before the margin is stored.
        setFooterState(margin > mLoadMoreDelta ? STATE_READY : STATE_NORMAL);
        setFooterMargin(margin);
    }

    private void resetFooterMargin() {
        // Kept so that updateFooterMargin can cancel it.
        mFooterAnimator = animate(getFooterMargin(), 0, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setFooterMargin((Integer) a.getAnimatedValue());
            }
        });
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
        // In LOADING the hint is invisible, so its text doesn't matter there.
        mFooterHint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
    }

    /**
     * A 250 ms integer animation, started at once; each frame's value goes to the given listener.
     */
    private ValueAnimator animate(int from, int to, ValueAnimator.AnimatorUpdateListener l) {
        ValueAnimator a = ValueAnimator.ofInt(from, to);
        a.setDuration(250);
        a.addUpdateListener(l);
        a.start();
        return a;
    }
}
