/*
 * setProgress clamps the value and asks for a redraw from any thread. onDraw paints a grey
 * pill-shaped track, an orange fill for the share done, and the percentage centred on top.
 */
package com.zennoria.androidhealthappboss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal download bar from 0 to 100 with the percentage written in the middle.
 * setProgress may be called from any thread.
 */
public class DownloadProgress extends View {

    /**
     * volatile because setProgress may run off the UI thread while onDraw reads the value.
     */
    private volatile int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    public DownloadProgress(Context context) {
        this(context, null);
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped; for example, 150 shows 100 and -5 shows 0.
        mProgress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for a 20dp height unless the parent fixes or caps it smaller; the width takes what
        // the parent offers.
        int h = resolveSize((int) (20 * mDensity), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        // Using half the height as the corner radius gives the bar round ends.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (mProgress > 0) {
            // The fill width is proportional; for example, a 200px track at 40% ends 80px from the
            // left.
            mRect.right = left + (right - left) * mProgress / 100f;
            mPaint.setColor(Color.parseColor("#FF7043"));
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
        // From 50% the fill reaches the centred text, so the text turns white.
        mPaint.setColor(mProgress >= 50 ? Color.WHITE : Color.parseColor("#333333"));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically.
        canvas.drawText(mProgress + "%", (left + right) / 2, (top + bottom) / 2 - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
