// Stand-in for LRecyclerView (not served by any registry): puts a LoadingFooter under the items of a
// list whose adapter is an LRecyclerViewAdapter, and sets its state.
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;

public final class RecyclerViewStateUtils {
    private RecyclerViewStateUtils() {
    }

    /**
     * minItemCount: below this many items the footer is left as it is. errorListener: called when the
     * footer is tapped (may be null).
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int minItemCount,
            LoadingFooter.State state, View.OnClickListener errorListener) {
        if (activity == null || activity.isFinishing() || recyclerView == null
                || !(recyclerView.getAdapter() instanceof LRecyclerViewAdapter)) {
            return;
        }
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < minItemCount) {
            return;
        }
        LoadingFooter footer;
        if (adapter.getFooterView() instanceof LoadingFooter) {
            footer = (LoadingFooter) adapter.getFooterView();
        } else {
            footer = new LoadingFooter(activity);
            adapter.setFooterView(footer);
        }
        footer.setState(state, true);
        footer.setOnClickListener(errorListener);
        if (errorListener == null) {
            footer.setClickable(false);
        }
    }
}
