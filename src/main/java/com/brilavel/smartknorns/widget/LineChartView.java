/*
 * Draws a line chart straight onto the Canvas: a gray baseline, then one slot per item with a date
 * label, and, for items that have data, a value label, a vertical guide line, a ring marker and a
 * thick segment to the next item when that one also has data. addDatas replaces the list, reverses
 * it and schedules a redraw, and onDraw maps each value to pixels. Every draw helper shares mPaint
 * and mTextPaint, so each one sets its own color and stroke width before drawing.
 */
package com.brilavel.smartknorns.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 折线图，直接用 Canvas 绘制底线、折线、数据点以及文字
 */

public class LineChartView extends View {
    private int mViewWidth = 0;          // View宽度
    private int mViewHeight = 0;        // View高度
    private int mPaddingBottom = 60;
    private int mSpace = 100;           //每条数据间的距离
    private int mMinData = 0;
    private int mPaddingLeftAndRight = 40;
    /**
     * Pixels per data unit, recomputed for each item in onDraw, so this starting value is
     * overwritten before it is used.
     */
    private float mRatio = (float) 2.8;

    private List<DataBean> mDatas = new ArrayList<>();

    private Paint mPaint;
    private TextPaint mTextPaint;

    public LineChartView(Context context) {
        super(context);
        init();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 画笔初始化
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
    }

    /**
     * The list is copied into mDatas rather than kept, so later changes to the caller's list do
     * not show until this is called again.
     */
    public void addDatas(List<DataBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        Collections.reverse(mDatas);  //反转数据顺序后再从左往右绘制
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is fixed at 24 slots of mSpace (2400 px) no matter how many items are set; only
        // the height follows the parent's measure spec.
        mViewWidth = mSpace * 24;
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(mViewWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(mViewHeight, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With an empty list nothing at all is drawn, not even the baseline.
        if (mDatas.size() > 0) {
            drawBottomLine(canvas);
        }
        for (int i = 0; i < mDatas.size(); i++) {
            DataBean dataBean = mDatas.get(i);
            if (dataBean.isTemp) {
                // Temperatures fill a 75-unit range starting at -20; for example, with a height of
                // 400 the ratio is (400 - 60 - 65) / 75 ≈ 3.67, so 10 degrees gives y = 30, about
                // 110 px above the baseline.
                mRatio = (mViewHeight - mPaddingBottom - 65) / 75f;
                mMinData = -20;
            } else {
                mRatio = (mViewHeight - mPaddingBottom - 65) / 100f;
            }
            // Point x values are 60, 160, 260 and so on, one mSpace apart.
            int x = mSpace * (i + 1) - mPaddingLeftAndRight;
            int y = (int) (dataBean.data - mMinData);
            drawText(canvas, dataBean.date, x);
            if (dataBean.hasData) {
                if (i != mDatas.size() - 1) {
                    // drawLine subtracts mPaddingLeftAndRight from the end x, so the segment ends
                    // at the next point's x; for i = 0 it runs from 60 to 200 - 40 = 160.
                    int x2 = mSpace * (i + 2);
                    int y2 = (int) (mDatas.get(i + 1).data - mMinData);
                    if (mDatas.get(i + 1).hasData)
                        drawLine(canvas, x, (int) (y * mRatio), x2, (int) (y2 * mRatio));
                }
                if (dataBean.isTemp) {
                    // The value is passed through DataUtil.shiftTemperature as a string and parsed
                    // back to a float before it is shown.
                    drawDataText(canvas, "" + Float.parseFloat(DataUtil.shiftTemperature(getContext(), dataBean.data + "")), x, (int) (y * mRatio));
                } else {
                    drawDataText(canvas, dataBean.data + "", x, (int) (y * mRatio));
                }
                drawAxisY(canvas, x, (int) (y * mRatio));
                drawCirclePoint(canvas, x, (int) (y * mRatio));
            }

        }
    }

    private void drawCirclePoint(Canvas canvas, int x, int y) {
        mPaint.setStrokeWidth(1);
        mPaint.setColor(getContext().getResources().getColor(R.color.green_3fb9b7));
        // The green disc of radius 10 is drawn first and the white disc of radius 6 on top of it,
        // leaving a ring; swapping the order would hide the white center.
        canvas.drawCircle(x, mViewHeight - mPaddingBottom - y, 10, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, mViewHeight - mPaddingBottom - y, 6, mPaint);
    }

    private void drawAxisY(Canvas canvas, int x, int y) {
        mPaint.setStrokeWidth(1);

        mPaint.setColor(Color.GRAY);
        canvas.drawLine(x, mViewHeight - mPaddingBottom - y, x, mViewHeight - mPaddingBottom, mPaint);
    }

    private float getMaxDataInDataBeans(List<DataBean> datas) {
        // The search starts at -20, so the result is never below -20, even for an empty list.
        float max = -20;
        for (DataBean dataItem : datas) {
            if (dataItem.data >= max)
                max = dataItem.data;
        }
        return max;
    }

    private void drawLine(Canvas canvas, int startX, int startY, int endX, int endY) {
        mPaint.setColor(getContext().getResources().getColor(R.color.green_3fb9b7));
        mPaint.setStrokeWidth(10);
        // The y values arrive as heights above the baseline and are flipped here into canvas
        // coordinates, where y grows downward.
        canvas.drawLine(startX, mViewHeight - mPaddingBottom - startY, endX - mPaddingLeftAndRight, mViewHeight - mPaddingBottom - endY, mPaint);
    }

    private void drawText(Canvas canvas, String text, int x) {
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(ScreenUtil.sp2px(getContext(), 12));
        float textWidth = mTextPaint.measureText(text);
        // The date is centered on x, with its baseline 10 px above the bottom of the view.
        canvas.drawText(text, x - textWidth / 2, mViewHeight - 10, mTextPaint);
    }

    private void drawDataText(Canvas canvas, String text, int x, int y) {
        mTextPaint.setColor(getContext().getResources().getColor(R.color.green_3fb9b7));
        mTextPaint.setTextSize(ScreenUtil.sp2px(getContext(), 12));
        float textWidth = mTextPaint.measureText(text);
        float textHeight = mTextPaint.getFontMetrics(null);
        // The value label is lifted above the point by one line of text height plus 15 dp.
        canvas.drawText(text, x - textWidth / 2, mViewHeight - textHeight - y - ScreenUtil.dip2px(getContext(), 15), mTextPaint);
    }

    private void drawBottomLine(Canvas canvas) {
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(0, mViewHeight - mPaddingBottom, mViewWidth, mViewHeight - mPaddingBottom, mPaint);
    }

    public static class DataBean {

        float data;
        String date;
        /**
         * When this is false, only the date label is drawn for the slot, and no segment from the
         * previous point reaches it.
         */
        boolean hasData;
        boolean isTemp;

        public DataBean(float data, boolean hasData, String date, boolean isTemp) {
            this.hasData = hasData;
            this.data = data;
            this.date = date;
            this.isTemp = isTemp;
        }
    }
}
