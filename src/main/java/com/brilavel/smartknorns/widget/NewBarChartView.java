/*
 * Draws a bar chart where each item becomes a vertical bar with its value printed above it and its
 * time printed below it, followed by a gray baseline. setDataList stores the list, caches its size
 * and its largest value, and schedules a redraw. onMeasure sizes the width from the item count,
 * and drawBarChart scales every bar against the cached maximum. drawBottomLine relies on
 * textHeight, which drawBarChart sets, so onDraw must call them in that order.
 */
package com.brilavel.smartknorns.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;

public class NewBarChartView extends View {

    public static class DataBean {
        public void setData(float data) {
            this.data = data;
        }

        public float getData() {
            return this.data;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getTime() {
            return this.time;
        }

        private float data;
        private int time;
    }

    private ArrayList<DataBean> dataList = new ArrayList<DataBean>();
    private Paint mPaint;
    private int mViewHeight = 0;
    private int mViewWidth = 0;

    private TextPaint mTextPaint;

    private int mBarViewWidth = 0;
    private int mBarViewSpace = 50;
    private float textHeight = 0;
    /**
     * Starts at 0, so when every value is negative the maximum stays 0 and the scale falls back to
     * 1.
     */
    private float maxData = 0;
    private int totalData = 0;

    public NewBarChartView(Context context) {
        super(context);
        init();
    }

    public NewBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mPaint = new Paint();
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);

        mBarViewWidth = ScreenUtil.dip2px(getContext(), 20);
    }

    public void setDataList(ArrayList<DataBean> datas) {
        // The caller's list is kept by reference, not copied.
        this.dataList = datas;

        totalData = dataList.size();
        maxData = 0;
        for (DataBean dataBean : dataList) {
            maxData = Math.max(maxData, dataBean.data);
        }
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One bar plus one gap per item, plus one extra gap; with bars 40 px wide and 3 items this
        // gives (40 + 50) * 3 + 50 = 320.
        mViewWidth = (mBarViewWidth + mBarViewSpace) * totalData + mBarViewSpace;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(mViewWidth,
                MeasureSpec.AT_MOST);
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBarChart(canvas);
        drawBottomLine(canvas);
    }

    private void drawBarChart(Canvas canvas) {
        // Each bar is drawn as a single line whose stroke width equals the bar width.
        mPaint.setStrokeWidth(mBarViewWidth);
        mPaint.setColor(getResources().getColor(R.color.bamboo_green));
        mTextPaint.setTextSize(ScreenUtil.sp2px(getContext(), 12));
        for (int i = 0; i < totalData; i++) {
            float data = dataList.get(i).getData();

            String time = dataList.get(i).getTime() + "";

            // 柱子中心的横坐标
            int j = 0;
            if (i == 0) {
                // All three branches use the same formula, (w + s) * i + w + s / 2; with w = 40
                // the centers are 65, 155, 245 and so on.
                j = mBarViewWidth + mBarViewSpace / 2;
            } else if (i == totalData - 1) {
                j = (mBarViewWidth + mBarViewSpace) * i + mBarViewWidth
                        + mBarViewSpace / 2;
            } else {
                j = (mBarViewWidth + mBarViewSpace) * i + mBarViewWidth
                        + mBarViewSpace / 2;
            }

            float isTest = mTextPaint.measureText(time);
            // textHeight is set here and read later by drawBottomLine; with an empty list it keeps
            // its old value.
            textHeight = mTextPaint.getFontMetrics(null);

            mTextPaint.setColor(Color.GRAY);
            canvas.drawText(time, j - isTest / 2, mViewHeight , mTextPaint);
            mTextPaint.setColor(getResources().getColor(R.color.bamboo_green));
            float space = mTextPaint.measureText(Float.toString(data));
            // Leaves room for a time label below and a value label above the tallest bar, so the
            // largest value reaches the top less two text heights and 10 px.
            float ratio = (mViewHeight - textHeight * 2 - 10) / maxData;
            // When maxData is 0 the float division above gives infinity or NaN instead of
            // throwing, and the ratio is replaced by 1 here.
            if (maxData == 0) {
                ratio = 1;
            }

            canvas.drawText(Float.toString(data), j - space / 2, mViewHeight
                    - textHeight - 10 - ratio * data, mTextPaint);

            // Bars start at the baseline one text height above the bottom and grow upward by ratio
            // * data pixels.
            canvas.drawLine(j, mViewHeight - textHeight, j, mViewHeight
                    - textHeight - ratio * data, mPaint);

        }
    }

    private void drawBottomLine(Canvas canvas) {

        int intv = ScreenUtil.dip2px(getContext(), (float) 0.5);
        mPaint.setStrokeWidth(intv);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(0, mViewHeight - textHeight, mViewWidth, mViewHeight
                - textHeight, mPaint);
    }

}
