// Stand-in for LRecyclerView (not served by any registry): clicks on the items of an LRecyclerViewAdapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    /** position: the position in the wrapped adapter. */
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
