/*
 * A RecyclerView that, when its height is not exact, measures with a very large AT_MOST bound, so
 * its layout manager can lay out every row at full height. Nested scrolling is switched off, so
 * the parent scroll view does all the scrolling.
 */
package com.zennoria.androidhealthappboss.view.gradationscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that shows all its items at full height and leaves scrolling to its scrolling
 * parent.
 */
public class NoScrollRecyclerView extends RecyclerView {

    public NoScrollRecyclerView(Context context) {
        this(context, null);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            // Shifting right by 2 keeps the size within the 30 bits a MeasureSpec holds; a larger
            // value would spill into the mode bits.
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
