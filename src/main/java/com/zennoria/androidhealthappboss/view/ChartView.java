/*
 * Draws a line chart from a list of numeric strings: each entry is parsed, placed in one of
 * divideX evenly spaced columns, joined to the previous plotted point and shaded beneath with a
 * gradient, over grid lines labelled up to a rounded maximum. setData and onSizeChanged both run
 * reCalculate, which caches axis geometry, the Y maximum, pixel points and the fill path; onDraw
 * only reads that cache. Touches snap to the nearest column holding a number and reach the
 * optional listeners. When value display is on, they also start a Scroller whose progress onDraw
 * turns into a growing value label over that point.
 */
package com.zennoria.androidhealthappboss.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {

    /** 文字画笔 */
    private Paint textPaint;
    /** 线条画笔 */
    private Paint linePaint;
    /** 强调用画笔 */
    private Paint dataPaint;
    /** 选择时背景画笔 */
    private Paint selectBkgPaint;
    /** 选择时文字画笔 */
    private Paint selectCirclePaint;
    /** 背景线画笔 */
    private Paint backLinePaint;
    /** 背景画笔 */
    private Paint backgroundPaint;
    /**
     * Fill for the rectangle drawn behind the selected value while its label animates.
     */
    private Paint textBackgroundPaint;

    /**
     * Closed outline of the area under the plotted line, rebuilt by drawBackPath and filled with
     * the gradient paint in onDraw.
     */
    private Path mPath = new Path();

    /**
     * Raw strings from setData; position i here matches column i and position i of dataValue.
     */
    private List<String> data = new ArrayList<String>();
    /** 坐标轴起始的顶点，X轴 */
    private int xPoint;
    /** 坐标轴起始的顶点，Y轴 */
    private int yPoint;
    /** X轴总长度 */
    private int xLength;
    /** Y轴总长度 */
    private int yLength;
    /** 间距 */
    private int displacement;
    /** Y轴比例 */
    private int YScale;
    /** 刻度线的长度 */
    private int eachYLabel;
    /** X轴比例 */
    private int xScale;
    /** Y轴半个标注左右居中 */
    private int halfXLabel;
    private int dataSize;
    private int xCount;
    private int yCount;

    /** 数据数值 */
    private List<Double> dataValue;
    private int max;

    /** 坐标原点X */
    private int anchorX;
    /** 坐标原点Y */
    private int anchorY;
    /** X轴长度 */
    private int lengthX;
    /** X轴左右偏移 */
    private int offsetX;
    /** Y轴上下偏移 */
    private int offsetY;

    /**
     * The first pair holds only plotted points, in order, for drawing. The "2" pair holds one
     * entry per column up to the data length, with null where the value did not parse, so it can
     * be indexed by data position.
     */
    private List<Integer> valueXPoint = new ArrayList<Integer>(), valueXPoint2 = new ArrayList<Integer>();
    private List<Float> valueYPoint = new ArrayList<Float>(), valueYPoint2 = new ArrayList<Float>();
    
    /** 数据小圈圈的大小 */
    private float circleSize = dp2px(3f);
    private float mTextSize;
    /**
     * These initializers call dp2px, which reaches getResources(); that works because field
     * initializers run after super(context) has set up the view.
     */
    private float lineStrokeWidth = dp2px(2f);
    private float backLineStrokeWidth = dp2px(1f);

    /** 组件宽 */
    private int mWidth;
    /** 组件高 */
    private int mHeight;

    /** Y轴分割 */
    private int divideY = 4;
    /** X轴分割 */
    private int divideX = 31;
    /** X轴标签间隔 */
    private int offsetDisX = 2;
    private String TAG = "===ChartView";
    private boolean showKiis = true;
    private boolean resetTextSize = true;
    /**
     * Unit suffix appended to every Y label, chosen in setDefaultLog together with the divisor
     * below.
     */
    private String kiis = "";
    /**
     * Divisor applied to Y label values: 1, or the power of 1000 that matches the suffix.
     */
    private int log10;
    /** 横轴的标签 */
    private List<String> categoryX = null;
    private ChartView.OnTouchListener mTouchListener;
    private OnActionDownListener mActionDownListener;

    private Scroller mScroller;
    private float minWidth;
    /**
     * Width used when the parent leaves the size open; minWidth only triggers a log line in
     * onMeasure.
     */
    private int desiredWidth;
    private String mShowText;
    /** 表示正在滚动，即状态没有变为Idle */
    private boolean mShowingText = false;
    /**
     * Top of the Y axis; every point's height is scaled against it.
     */
    private double maxY;
    private double minY;
    /**
     * Fixed maximum from setMaxY; 0 lets calculateMaxMin round one up from the data.
     */
    private double mMaxY;
    private boolean showCoordinateValue = false;
    /**
     * Column whose label was last animated; -1 means none, so the next touch always restarts the
     * label.
     */
    private int lastTouchedPosition = -1;

    public ChartView(Context context){
        super(context);

        initPaint();
        setPaint(mTextSize,lineStrokeWidth,backLineStrokeWidth);

        // The Scroller does not scroll the view; onDraw reads its current and final positions as
        // the label's growing half-size.
        mScroller = new Scroller(context,new DecelerateInterpolator());
    }

    /**
     * index is the text size for the text, data and selection paints, index2 the axis stroke
     * width, index3 the grid stroke width. The selection paint uses a fixed 40 px size and
     * centered alignment, so drawText at the point's x centers the label on it.
     */
    private void setPaint(float index,float index2,float index3){
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#1a92ed"));
        textPaint.setTextSize(index);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(index2);
        linePaint.setColor(Color.parseColor("#4D1a92ed"));

        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setAntiAlias(true);
        dataPaint.setColor(Color.parseColor("#ed821a"));
        dataPaint.setTextSize(index);

        selectBkgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectBkgPaint.setAntiAlias(true);
        selectBkgPaint.setColor(Color.parseColor("#f4f4f4"));
        selectBkgPaint.setTextSize(index);

        selectCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectCirclePaint.setAntiAlias(true);
        selectCirclePaint.setColor(0xffcd00cd);
        selectCirclePaint.setTextAlign(Paint.Align.CENTER);
        selectCirclePaint.setTextSize(40);

        backLinePaint.setStyle(Paint.Style.FILL);
        backLinePaint.setColor(Color.LTGRAY);
        backLinePaint.setStrokeWidth(index3);

        textBackgroundPaint.setStyle(Paint.Style.FILL);
        textBackgroundPaint.setColor(Color.parseColor("#BBBBBB"));
    }

    /**
     * Text height is descent minus ascent, rounded up; desiredWidth ends up as the screen width
     * unless one text line is taller than that.
     */
    private void calculateDesiredSize() {
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        final float textHeight = (float) Math.ceil(fontMetrics.descent
                - fontMetrics.ascent);

        final Resources resources = getResources();

        final DisplayMetrics metrics = resources.getDisplayMetrics();

        final int w = metrics.widthPixels;

        minWidth = textHeight * 20;
        desiredWidth = (int) Math.max(textHeight, w);
    }

    private void initPaint(){
        textPaint = new Paint();
        linePaint = new Paint();
        dataPaint = new Paint();
        selectBkgPaint = new Paint();
        selectCirclePaint = new Paint();
        backLinePaint = new Paint();
        backgroundPaint = new Paint();
        textBackgroundPaint = new Paint();

        // 绘制之前，先计算该组件的最短尺寸
        calculateDesiredSize();
    }





    /**
     * resetTextSize may shrink this size again if the flag is on and the text is too tall for the
     * current width.
     */
    public void setTextSize(int index){
        this.mTextSize = index;
        textPaint.setTextSize(mTextSize);

        resetTextSize();
    }

    public void setTextSizeDP(float index){
        setTextSize((int)dp2px(index));
    }




    /**
     * Converts dp to pixels by the screen density, e.g. 3 dp at density 2.0 gives 6 px.
     */
    private float dp2px(float dpValue)
    {
        return getResources().getDisplayMetrics().density * dpValue;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 完成自定义控件的大小测定
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 当布局参数指定具体大小值时则使用该值( match_parent,dp,pix,sp)
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        Log.i(TAG, "onMeasure: w:"+ MeasureSpec.toString(widthMeasureSpec)+",h:"+ MeasureSpec.toString(heightMeasureSpec));

        // 当布局参数指定具体大小值
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            // 如果宽度被设置为wrap_content，views有责任告诉系统他自己的大小，系统会显示layout适合的空间大小，但是有可能你的实际大小与系统显示的layout大小不一致
            if (widthSpecSize > desiredWidth) {
                // wrap_content takes the smaller of the offered size and desiredWidth, e.g. 800
                // offered with desiredWidth 1080 gives 800.
                mWidth = desiredWidth;
            }else {
                mWidth = widthSpecSize;
            }
        } else {
            mWidth = desiredWidth;
        }

        if (minWidth > mWidth) {
            Log.i(TAG, "onMeasure: size too short");
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else {
            // Any height that is not exact becomes half the width, e.g. 1080 wide gives 540 high.
            mHeight = mWidth/2;
        }

        setMeasuredDimension(mWidth,mHeight);

        // Runs after sizing because the shrink limit is derived from the width just measured.
        resetTextSize();
    }

    /**
     * Keeps one text line no taller than a twentieth of the width: with mWidth 1080 the integer
     * limit is 54, so a taller font drops to 54 / 1.1 - 1 ≈ 48.1 px.
     */
    private void resetTextSize() {
        Log.i(TAG, "resetTextSize: " + getFontHeight(textPaint));
        if(resetTextSize && getFontHeight(textPaint) > mWidth/20){
            mTextSize = (mWidth/20f)/1.1f-1;
            textPaint.setTextSize(mTextSize);

            getFontHeight(textPaint);
        }
    }

    private float getFontHeight(Paint textPaint)
    {
        Log.i(TAG, "getFontHeight: "+(textPaint.descent() - textPaint.ascent()));
        // ascent is negative, so the difference is the full line height.
        return textPaint.descent() - textPaint.ascent();
    }



    /*添加数据*/
    public void setData(List<String> data){
        if(this.data == null){
            this.data = new ArrayList<String>();
        }else{
            this.data.clear();
        }
        // Entries are copied into the view's own list, so later changes to the caller's list don't
        // alter the chart until setData is called again.
        this.data.addAll(data);
        reCalculate();
        // postInvalidate schedules a redraw and may be called from outside the UI thread.
        this.postInvalidate();
    }

    private void initData(){
        this.dataSize = data.size();

        this.yPoint = mHeight -100;
        this.xPoint = 100;
        this.yLength = mWidth-100-100;
        this.xLength = mHeight-100-100;
        this.displacement = 1;
        this.YScale = 1;
        this.eachYLabel = 5;

        this.xScale = 3;
        this.halfXLabel = 2;
    }

    /*将数据解析为数值，无法解析的记为null*/
    private void calculateSize(){
        // A fresh list on every pass, e.g. ["5","x","7"] gives [5.0, null, 7.0] with lastIndex 2;
        // the null keeps later values at their data positions.
        dataValue = new ArrayList<Double>();
        for(int i = 0; i< data.size(); i++){
            try{
                double val = Double.parseDouble(data.get(i));
                dataValue.add(val);
                lastIndex = i;
            }catch(Exception e){
                dataValue.add(null);
                continue;
            }
        }
    }

    private void calculateMaxMin(List<Double> values, int divideY) {
        double max = Double.MIN_VALUE;
        double min = Double.MAX_VALUE;

        for (int i = 0; i < values.size(); i++) {
            Double value = values.get(i);
            if(value == null) continue;
            if(max<value){
                max = value;
                maxY = max;
            }
            if(min>value){
                min = value;
            }

        }

        // 大于1的数字的整数位数
        log10 = 1;
        // mag is the number of integer digits minus one, and at least 1. Rounding below happens only
        // when no fixed maximum is set.
        int mag = Math.max((int)Math.log10(max), 1);

        // With mag floored at 1, small data rounds to tens: max 3.2 gives mag 1, digit (int)(0.32
        // + 1) = 1, so maxY = 10; max 73 gives digit 8 and maxY = 80.
        if(mMaxY==0 && mag>0) {
            // 取最高位数字并加一
            int mostSiginificant = (int) (max / Math.pow(10,mag) + 1);
            // 计算最大值
            // exp: max = 46374.7 -> mag = 4 -> mostSignificantDigits = 5 -> maxY = 50000
            maxY = mostSiginificant * Math.pow(10,mag);

            // 取数字的第一位，并判断是否是divide的整数倍（大于一的时候）
            boolean check = (int)(maxY/divideY/Math.pow(10,mag-1))==maxY/divideY/Math.pow(10,mag-1);
            // Raises maxY one leading unit at a time until each grid step is a whole multiple of
            // 10^(mag-1). With divideY 4, 50000 gives 12.5 thousand per step, so maxY becomes
            // 60000 (15 thousand per step).
            while (!check){
                maxY += Math.pow(10,mag);
                check = (int)(maxY/divideY/Math.pow(10,mag-1))==maxY/divideY/Math.pow(10,mag-1);
            }

            minY = 0;
        }else {
            // A fixed maximum is used as is, with no rounding and no grid-step check.
            maxY = mMaxY;
        }

        // log10 was reset to 1 above, so a range too small for a suffix also drops any divisor
        // left from earlier data.
        if(showKiis) {
            setDefaultLog(mag);
        }else {
            setDefaultLog(1);
        }

    }

    private void calculateCoordinate() {

        final int HEIGHT_Y = anchorY - offsetY;

        valueXPoint.clear();
        valueYPoint.clear();

        valueXPoint2.clear();
        valueYPoint2.clear();

        for (int i = 0; i<divideX; i++) {
            boolean showXo = i % offsetDisX == 0;

            // Column x is integer math over 80% of the width: for mWidth 1000 and divideX 31,
            // column 3 sits at 800 * 3 / 30 + 150 = 230.
            final int REL_X = mWidth*80/100*i/(divideX-1) + anchorX;

            Double value;
            try {
                value = dataValue.get(i);
            } catch (IndexOutOfBoundsException e) {
                // Stops at the first column past the data, so entries beyond divideX are never
                // plotted and shorter data leaves the trailing columns empty.
                return;
            }
            if (value != null) {
                // Maps maxY to offsetY and 0 to anchorY. For mHeight 400 (anchorY 340, offsetY 20,
                // HEIGHT_Y 320) and maxY 80, a value of 20 lands at 60 * 320 / 80 + 20 = 260.
                float REL_Y = (float) (((maxY - value)) * HEIGHT_Y / maxY) + offsetY;
                // Values above a fixed maxY would rise past the top line; they are held at half of
                // offsetY.
                if(REL_Y < offsetY / 2) {
                    REL_Y = offsetY / 2;
                }
                valueXPoint.add(REL_X);
                valueYPoint.add(REL_Y);

                valueXPoint2.add(REL_X);
                valueYPoint2.add(REL_Y);
            }else {
                valueXPoint2.add(null);
                valueYPoint2.add(null);
            }


        }
    }

    private void drawBackPath() {
        mPath.reset();
        // Needs two points to enclose an area. The path starts on the baseline under the first
        // point, runs through every plotted point, bridging null gaps, then drops to the baseline
        // under the last point and closes.
        if(valueXPoint.size() >=2)
        {

            boolean first = false;
            for(int i = 0;i<valueXPoint.size();i++){
                final int x = valueXPoint.get(i);
                final float y = valueYPoint.get(i);
                if (!first)
                {
                    first = true;

                    mPath.moveTo(x, anchorY);
                }

                //画折线
                mPath.lineTo(x, y);
            }
            mPath.lineTo(valueXPoint.get(valueXPoint.size()-1),anchorY);
            mPath.close();
        }

    }

    /*按K、M、B为单位换算*/
    private void setDefaultLog(int mag){
        // mag / 3 picks the suffix: mag 4 gives K with divisor 1000, mag 7 gives M, mag 10 gives
        // B; mag 12 or more exceeds the table and leaves no suffix.
        String[] kiis = new String[]{"K","M","B"};

        this.kiis = "";
        int mod = (mag/3);
        if(mod > 0 && mod<=kiis.length){
            this.kiis = kiis[mod-1];
            this.log10 = (int) Math.pow(10, 3 * mod);
        }

    }


    /**
     * Position of the last entry that parsed as a number, set by calculateSize.
     */
    private int lastIndex;
    private void calculatePoint() {
        // Axis geometry as fractions of the view: for 1000 x 500, anchorX 150, anchorY 425,
        // lengthX 800, offsetX 50, offsetY 25.
        anchorX = mWidth *15/100;
        anchorY = mHeight *85/100;

        lengthX = mWidth *80/100;
        offsetX = mWidth*5/100;
        offsetY = mHeight*5/100;

        // Vertical gradient from y 0 to the baseline; CLAMP repeats the edge colors outside that
        // span.
        Shader mShader = new LinearGradient(0, 0, 0, anchorY,new int[] {0x60ed821a,0x60ffffff},
                null, Shader.TileMode.CLAMP);

        backgroundPaint.setShader(mShader);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // All coordinates are proportional to the view size, so they are recomputed here; data set
        // before the first layout was laid out against a zero size.
        mWidth = w;
        mHeight = h;

        reCalculate();
    }

    /**
     * Order matters: parsing fills dataValue, geometry sets anchors and offsets, the maximum sets
     * maxY, and only then can points and the path be computed.
     */
    private void reCalculate() {
        calculateSize();
        calculatePoint();

        calculateMaxMin(dataValue, divideY);
        calculateCoordinate();

        drawBackPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        long ss = System.currentTimeMillis();

        final int HEIGHT_Y = anchorY - offsetY;

        NumberFormat numberFormat = NumberFormat.getInstance();
        // 设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
        String result;

        for (int i = 0; i < divideY; i++) {
            // Lines sit at offsetY + HEIGHT_Y * i / divideY for i below divideY; the zero line at
            // anchorY is the x axis drawn later.
            final int REL_Y = HEIGHT_Y*i/divideY;
            //横线
            canvas.drawLine(anchorX - offsetY, offsetY + REL_Y, mWidth - offsetX / 2, offsetY + REL_Y, backLinePaint);
           // Labels run from the top down, e.g. maxY 60000, divideY 4, divisor 1000 and suffix K
           // give 60K, 45K, 30K, 15K.
           float dd = textPaint.measureText(result = (numberFormat.format(maxY/divideY*(divideY-i)/ log10)+kiis));

            // Right-aligned so the label ends 1.5 offsetY left of the axis; the mTextSize / 3
            // shift lowers the baseline toward the line.
            canvas.drawText(result, anchorX - offsetY*3/2-dd, offsetY + REL_Y+mTextSize/3f, textPaint);
        }

        for (int i = 0; i < divideX; i++) {
            boolean showXo = i % offsetDisX == 0;

            // Same formula as calculateCoordinate, so grid columns line up with the plotted
            // points.
            final int REL_X = mWidth*80/100*i/(divideX-1) + anchorX;
            //竖线
            canvas.drawLine(REL_X, 0, REL_X, anchorY + (showXo ? offsetY : 0), backLinePaint);

            String s = "" + (i + 1);
            //横坐标
            if (showXo) {
                if(categoryX != null){
                    String info = categoryX.get(i);
                    canvas.drawText(info, REL_X - textPaint.measureText(info) / 2, anchorY + offsetY * 8 / 3, textPaint);
                }else {
                    canvas.drawText(s, REL_X - textPaint.measureText(s) / 2, anchorY + offsetY * 8 / 3, textPaint);
                }
            }
        }

        // The fill goes down before the axes and the data line so both stay on top of it.
        canvas.drawPath(mPath,backgroundPaint);

        canvas.drawLine(anchorX - offsetY, anchorY, mWidth - offsetX / 2, anchorY, linePaint);
        canvas.drawLine(anchorX, 0, anchorX, anchorY + offsetY, linePaint);
        // Consecutive plotted points are joined; since nulls are absent from these lists, a gap
        // column is bridged by one segment.
        for(int i = 0; i< valueXPoint.size(); i++){
            canvas.drawCircle(valueXPoint.get(i), valueYPoint.get(i), circleSize, dataPaint);
            if(i>0){
                canvas.drawLine(valueXPoint.get(i), valueYPoint.get(i),valueXPoint.get(i - 1), valueYPoint.get(i -1), dataPaint);
            }
        }

        if(mScroller.computeScrollOffset()||mShowingText){
            mShowingText = true;
            // 滚动已结束时，本次绘制后不再显示
            if(!mScroller.computeScrollOffset()){
                mShowingText = false;
            }
            int currX = mScroller.getCurrX();
            int currY = mScroller.getCurrY();

            int startX = mScroller.getStartX();
            int startY = mScroller.getStartY();

            // The rectangle is mirrored around the start point, so it grows outward from the label
            // center toward the Scroller's current corner.
            canvas.drawRect(startX *2 - currX, startY *2 - currY, currX, currY, textBackgroundPaint);

            // Text grows from 0 to about 40 px with vertical progress; the + 1 keeps the divisor
            // non-zero.
            selectCirclePaint.setTextSize((currY - startY) * 40 / (mScroller.getFinalY() - startY + 1.0f));

            // The baseline keeps descenders 5 px above the rectangle's bottom edge.
            int targetY = (int)(currY-5-selectCirclePaint.descent());
            canvas.drawText(mShowText,startX,targetY,selectCirclePaint);

            if(mShowingText){
                // Requests the next frame while the animation is still running.
                invalidate();
            }
        }

        ss = System.currentTimeMillis() - ss;
        Log.i(TAG, "onDraw: time:"+ss);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event reaches this listener first, whether or not there is data.
        if(mTouchListener != null){
            mTouchListener.onTouch(event);
        }

        int action = event.getActionMasked();

        if(data.size()>0) {
            int index;

            // Nearest column that holds a number, or a clamped position when none does.
            index = getTouchPosition(event);

            String value;
            try{
                value = data.get(index);
            }catch(IndexOutOfBoundsException e){
                // A position past the raw data falls back to its last entry.
                value = data.get(data.size()-1);
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if(mActionDownListener != null && data.size()>0){
                        mActionDownListener.onActionDown(index,value);
                    }

                    // Cleared so that pressing the same point again restarts its label.
                    lastTouchedPosition = -1;
                    performanceShowText(index);
                    // Returning true on DOWN keeps MOVE events coming; UP and other actions fall
                    // through to false.
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    performanceShowText(index);
                    return true;
                }
            }
        }

        Log.i(TAG,"onTouchEvent: move");
        return false;
    }

    private void performanceShowText(int index) {
        // The animation restarts only when the touched slot changes, holds a plotted point and value
        // display is enabled.
        if(data.size() > 0 && lastTouchedPosition != index && showCoordinateValue
                && index < valueXPoint2.size() && valueXPoint2.get(index) != null){

            // Stops any running label animation before a new one starts.
            mScroller.abortAnimation();

            // onDraw shrinks this paint's text size during the animation, so it is reset before
            // the final label size is measured.
            selectCirclePaint.setTextSize(40);

            lastTouchedPosition = index;
            mShowText = data.get(index);

            Point point = getShowPosition(selectCirclePaint,mShowText,index);

            int x = point.x;
            int y = point.y;

            // Scrolls from the label center to its bottom-right corner (half width + 5, half
            // height + 5) over 275 ms; onDraw mirrors that corner to get the full rectangle.
            mScroller.startScroll(x,y,(int)(selectCirclePaint.measureText(mShowText)/2f+5f), (int)((selectCirclePaint.descent()-selectCirclePaint.ascent())/2f+5f),275);

            Log.i(TAG,"onTouchEvent: "+x+",y:"+y+",fx:"+(int)(x+selectCirclePaint.measureText(mShowText)/2f+5f)
                    +",fy:"+(int)((y+selectCirclePaint.descent()-selectCirclePaint.ascent())/2f));

            invalidate();
        }
    }

    private Point getShowPosition(Paint selectCirclePaint, String text, int index) {

        float textWidth = selectCirclePaint.measureText(text);

        int x = valueXPoint2.get(index);
        float y = valueYPoint2.get(index);

        int px,py;

        float textHeight = selectCirclePaint.descent()-selectCirclePaint.ascent();

        // 圆上面部分不能显示
        if(y-circleSize*2f-textHeight-10f<0){
            py = (int)(y+circleSize*2f+10f+textHeight/2f);
        }else {
            py = (int) (y- circleSize *2f-10f-textHeight/2f);
        }

        // 背景不能在屏幕之外
        if(x- textWidth /2f-5f<0){
            px = (int)(textWidth /2f+6f);
        }else if(x+ textWidth /2f+5f>mWidth){
            px = (int)(mWidth - textWidth /2f-5f);
        }else {
            px = x;
        }

        return new Point(px,py);
    }

    /**
     * Y轴分割
     * @param divideY
     */
    public void setDivideY(int divideY){
        // Must be at least 1, since the grid divides by it; takes effect at the next recalculation
        // or draw.
        this.divideY = divideY;
    }

    /**
     * X轴分割
     * @param divideX
     */
    public void setDivideX(int divideX){
        // Must be at least 2, since column spacing divides by divideX - 1; points move only at the
        // next setData or resize.
        this.divideX = divideX;
    }

    /**
     * X轴标签
     * @param list
     */
    public void setCategoryX(List<String> list){
        this.categoryX = list;
    }

    /**
     * X轴标签偏移值
     * @param offset
     */
    public void setOffsetDisX(int offset) {
        // Must not be 0, since it is used as a modulus when choosing labelled columns.
        this.offsetDisX = offset;
    }



    public void setOnTouchListener(ChartView.OnTouchListener listener){
        this.mTouchListener = listener;
    }

    public void setOnActionDownListener(ChartView.OnActionDownListener listener){
        this.mActionDownListener = listener;
    }

    public interface OnTouchListener{
        void onTouch(MotionEvent event);
    }

    public interface OnActionDownListener{
        void onActionDown(int pos,String str);
    }

    private int getTouchPosition(MotionEvent event) {
        return getValeTouchPosition(event.getX(),event.getY());
    }

    private int getTouchPosition(float x,float y){
        int position;
        if(x-anchorX<0){
            position = 0;
        }else if(x>anchorX+lengthX){
            position = divideX - 1;
        }else {
            float step = (float) lengthX/(divideX-1);
            position = (int)((x-anchorX)/step);
            boolean left = x - (position*step+anchorX)<(position+1)*step+anchorX-x;
            if(!left){
                position++;
            }
        }
        return position;
    }



    private int getValeTouchPosition(float x,float y){
        int position;
        boolean left = false;
        if(x-anchorX<0){
            position = 0;
        }else if(x>anchorX+lengthX){
            position = divideX - 1;
        }else {
            // Rounds to the nearer column. With lengthX 800 and divideX 31 the step is 26.67; an x
            // 30 px right of the axis floors to 1, and 3.33 < 23.33 keeps it at 1.
            float step = (float) lengthX/(divideX-1);
            position = (int)((x-anchorX)/step);
            left = x - (position*step+anchorX)<(position+1)*step+anchorX-x;
            if(!left){
                position++;
            }
        }


        int offset_m = 0;
        int offset_p = 0;

        boolean stepLeft = false;
        boolean stepRight = false;

        // Columns past the parsed data are clamped to its last index before the null check.
        if(position >= dataValue.size()){
            position = dataValue.size() - 1;
        }
        try{
            if(dataValue.get(position)!= null){
                return position;
            }
        }catch (IndexOutOfBoundsException e){
            // 越界时向两侧查找有效数据
        }
        // Searches outward for a number. If the touch rounded down, the first pass probes only the
        // right side; every later pass probes left, then right, one step further each. A side that
        // runs off the list is marked done, and when both are done the clamped position is
        // returned unchanged.
        while (!stepLeft || !stepRight){
            if(!left){
                try {
                    if(!stepLeft && dataValue.get(position-offset_m) == null){
                        offset_m++;
                    }else if(dataValue.get(position-offset_m) != null){
                        position -= offset_m;
                        break;
                    }
                }catch (IndexOutOfBoundsException e){
                    stepLeft = true;
                }
            }
            try {
                if(!stepRight && dataValue.get(position+offset_p) == null){
                    offset_p++;
                }else if(dataValue.get(position+offset_p) != null){
                    position += offset_p;
                    break;
                }
            }catch (IndexOutOfBoundsException e){
                stepRight = true;
            }

            left = false;
        }
        return position;
    }

    /**
     * Y轴最大值，默认是自动计算
     * @param max
     */
    public void setMaxY(double max){
        // 0 restores automatic rounding. The value is read in calculateMaxMin, so it applies at
        // the next setData or resize.
        mMaxY = max;
    }

    /**
     * 设置是否显示K,M,B
     * @param show
     */
    public void setShowKiis(boolean show){
        // When off, the suffix is cleared and labels use divisor 1; applies at the next
        // recalculation.
        showKiis = show;
    }

    /**
     * 是否调整字体大小
     * @param resetTextSize
     */
    public void setResetTextSize(boolean resetTextSize){
        this.resetTextSize = resetTextSize;
    }

    /**
     * 数据点连线的线条宽度
     * @param lineStrokeWidth
     */
    public void setLineStrokeWidth(float lineStrokeWidth) {
        this.lineStrokeWidth = dp2px(lineStrokeWidth);
        linePaint.setStrokeWidth(this.lineStrokeWidth);
    }

    /**
     * 背景线条的线条宽度
     * @param backLineStrokeWidth
     */
    public void setBackLineStrokeWidth(float backLineStrokeWidth) {
        this.backLineStrokeWidth = dp2px(backLineStrokeWidth);
        backLinePaint.setStrokeWidth(this.backLineStrokeWidth);
    }

    /**
     * 坐标点的大小
     * @param circleSize
     */
    public void setCircleSize(float circleSize){
        // Sets both the dot radius and the gap used to place the value label above a point.
        this.circleSize = dp2px(circleSize);
    }

    /**
     * 设置点击时显示坐标
     * @param showCoordinateValue
     */
    public void setShowCoordinateValue(boolean showCoordinateValue) {
        // Only gates new labels in performanceShowText; an animation already running finishes.
        this.showCoordinateValue = showCoordinateValue;
    }
}
