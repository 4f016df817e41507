package com.zennoria.androidhealthappboss.view.gradationscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots for a ViewPager; the selected dot slides along with the pages. setViewPager
 * takes the dot count from the pager's adapter.
 */
public class MaterialIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius, mGap;
    private int mCount;
    private float mPosition;

    public MaterialIndicator(Context context) {
        this(context, null);
    }

    public MaterialIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setViewPager(ViewPager pager) {
        pager.addOnPageChangeListener(this);
        mCount = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        mPosition = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount == 0) {
            return;
        }
        float step = 2 * mRadius + mGap;
        float start = (getWidth() - (mCount * step - mGap)) / 2 + mRadius;
        float cy = getHeight() / 2f;
        mPaint.setColor(Color.parseColor("#80FFFFFF"));
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(start + i * step, cy, mRadius, mPaint);
        }
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(start + mPosition * step, cy, mRadius, mPaint);
    }
}
