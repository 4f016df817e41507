/*
 * Draws the image into an offscreen layer, then erases everything outside a circle inscribed in
 * the padded area, so the corners show whatever lies behind the view.
 */
package com.zennoria.androidhealthappboss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cut to a circle (head photos, bank icons). Unless the layout
 * names another scale type, the picture is centre-cropped.
 */
public class CustomImageView extends ImageView {

    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOutside = new Path();

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FIT_CENTER is ImageView's default, so a layout with no scale type, or one naming
        // fitCenter, gets centre crop.
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // With CLEAR and the inverse fill, drawing the path erases everything outside the circle.
        mOutside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // Erasing on this layer removes only the picture's pixels, not the parent's background.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        int left = getPaddingLeft(), top = getPaddingTop();
        float cw = w - left - getPaddingRight(), ch = h - top - getPaddingBottom();
        mOutside.reset();
        // The radius is half the smaller padded side; for example, 100 by 80 content gives a
        // circle of radius 40 at its centre.
        mOutside.addCircle(left + cw / 2, top + ch / 2, Math.min(cw, ch) / 2, Path.Direction.CW);
        canvas.drawPath(mOutside, mClearPaint);
        canvas.restoreToCount(layer);
    }
}
