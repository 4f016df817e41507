/*
 * Builds each page on demand from list and uses the page's root view as its own key, removing it
 * again in destroyItem. Every page shares the one handler given to the constructor, and touches
 * clear and re-arm it.
 */
package com.zennoria.androidhealthappboss.fragment.commadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager whose pages are data-bound layouts: each page inflates layoutId and gets its item in the
 * layout variable brVarId. While a page is touched the carousel handler is paused; it gets a
 * new tick 3 s after the touch ends.
 */
public class ViewPagerAdapter<T> extends PagerAdapter {
    private final LayoutInflater inflater;
    private final int layoutId;
    private final int brVarId;
    private final Handler handler;
    private List<T> list;

    public ViewPagerAdapter(LayoutInflater inflater, int layoutId, int brVarId, Handler handler) {
        this.inflater = inflater;
        this.layoutId = layoutId;
        this.brVarId = brVarId;
        this.handler = handler;
    }

    /**
     * Only swaps the reference and does not tell the pager, so a caller must call
     * notifyDataSetChanged after a change.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so instantiateItem is not reached before setList.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        binding.setVariable(brVarId, list.get(position));
        // Applies the binding at once, so the page shows its item when added rather than on a
        // later frame.
        binding.executePendingBindings();
        View root = binding.getRoot();
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (handler != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Drops every pending message and callback of the handler, not only
                            // carousel ticks.
                            handler.removeCallbacksAndMessages(null);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Clearing first keeps at most one tick queued; the empty message
                            // (what 0) arrives 3000 ms later.
                            handler.removeCallbacksAndMessages(null);
                            handler.sendMessageDelayed(Message.obtain(), 3000);
                            break;
                    }
                }
                // Returning false leaves the event to the page's own handling and to the pager, so
                // swipes and clicks still work.
                return false;
            }
        });
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
