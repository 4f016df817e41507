// Stand-in for LRecyclerView (not served by any registry): a RecyclerView that asks for more data
// when it comes to rest at the last of its own items.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

public class LRecyclerView extends RecyclerView {
    private OnLoadMoreListener loadMoreListener;
    private boolean noMore;
    private boolean pullRefreshEnabled = true;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** There is no pull-to-refresh header here; the setting is only kept. */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** true: everything is loaded, so onLoadMore is no longer called. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || noMore) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm == null || lm.getItemCount() == 0) {
            return;
        }
        // The list's own items end before the footer, which is 0 px high while in state Normal.
        int items = getAdapter() instanceof LRecyclerViewAdapter
                ? ((LRecyclerViewAdapter) getAdapter()).getInnerAdapter().getItemCount() : lm.getItemCount();
        if (lastVisiblePosition(lm) >= items - 1) {
            loadMoreListener.onLoadMore();
        }
    }

    private int lastVisiblePosition(LayoutManager lm) {
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        View child = getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
        return child == null ? NO_POSITION : getChildAdapterPosition(child);
    }
}
