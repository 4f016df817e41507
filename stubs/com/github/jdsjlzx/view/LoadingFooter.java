// Stand-in for LRecyclerView (not served by any registry): the footer that shows "loading", "the end"
// or "network error" under a list.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingFooter extends FrameLayout {
    public enum State {
        /** Nothing to show. */
        Normal,
        /** Everything is loaded. */
        TheEnd,
        Loading,
        NetWorkError
    }

    private State state = State.Normal;
    private final View loadingView;
    private final View endView;
    private final View errorView;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout loading = new LinearLayout(context);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.addView(progress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        TextView loadingText = text(context, "正在加载...");
        loadingText.setPadding(dp(8), 0, 0, 0);
        loading.addView(loadingText);
        loadingView = add(loading);
        endView = add(text(context, "没有更多了"));
        errorView = add(text(context, "网络不给力，点击重试"));
        setState(State.Normal, false);
    }

    private TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private View add(View v) {
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48), Gravity.CENTER));
        return v;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public State getState() {
        return state;
    }

    /** showView: whether the view of the new state is shown; Normal shows nothing. */
    public void setState(State state, boolean showView) {
        this.state = state;
        loadingView.setVisibility(showView && state == State.Loading ? VISIBLE : GONE);
        endView.setVisibility(showView && state == State.TheEnd ? VISIBLE : GONE);
        errorView.setVisibility(showView && state == State.NetWorkError ? VISIBLE : GONE);
    }
}
