/*
 * Draws the 27 index labels in equal-height slots down the padded height and maps a touch's y to
 * one slot. mChoose holds the touched slot or -1; onDraw highlights it, and onTouchEvent calls the
 * listener only when the slot changes. Lifting the finger or cancelling the gesture clears the
 * choice and the pressed background.
 */
package com.zennoria.androidhealthappboss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z (and "#") index strip. Touching or sliding over a letter reports it to the
 * OnTouchingLetterChangedListener, once per letter change.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means no letter is touched.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float single = height / (float) LETTERS.length;
        // Text fills 80% of a slot but never exceeds 14 sp.
        mPaint.setTextSize(Math.min(single * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mChoose);
            float cy = getPaddingTop() + single * i + single / 2;
            // Subtracting the mean of ascent and descent centres the glyphs on cy instead of
            // putting their baseline there.
            canvas.drawText(LETTERS[i], x, cy - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: with 540 pixels of inner height, y 100 pixels below the top padding gives 100 /
        // 540 * 27 = 5, the sixth label. A zero height gives -1, which the clamp below turns into
        // 0.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Touches above or below the strip still pick the first or last label.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                mChoose = -1;
                invalidate();
                break;
            // DOWN and MOVE both land here, so a new touch reports its letter at once.
            default:
                setBackgroundColor(Color.parseColor("#22000000"));
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }
}
