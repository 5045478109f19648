/*
 * Draws a row of vertical bars, one per DataBean, each with its time printed along the bottom and
 * its value printed above the bar. setDataList stores the list, recomputes the largest value used
 * for scaling and requests a redraw. onMeasure sizes the width for 24 bar slots and records the
 * height. onDraw then draws the bars, followed by a grey baseline at the top of the time labels.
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

public class BarChartView extends View {

    private ArrayList<DataBean> dataList = new ArrayList<>();
    private Paint mPaint;
    private TextPaint mTextPaint;
    private int mViewHeight = 0;
    private int mViewWidth = 0;
    private int mBarViewWidth = 0;
    /**
     * The gap is in raw pixels, whereas the bar width comes from 15 dp.
     */
    private int mBarViewSpace = 50;
    /**
     * textHeight is set inside drawBarChart and read by drawBottomLine, so the draw order in
     * onDraw matters.
     */
    private float textHeight = 0;
    /**
     * maxData starts at 0, so if every value is 0 or negative the scale factor stays 0.
     */
    private int maxData = 0;



    public BarChartView(Context context) {
        super(context);
        init();
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint = new Paint();
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mBarViewWidth= ScreenUtil.dip2px(getContext(), 15);
    }

    /**
     * The passed list itself is kept, not copied; changes made to it later show up on the next
     * redraw.
     */
    public void setDataList(ArrayList<DataBean> dataList){
        this.dataList = dataList;
        maxData = 0;
        for (DataBean bean:
             dataList) {
            maxData = Math.max(maxData,bean.data);
        }
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a 45 px bar width gives (45+50)*24+50 = 2330 px, whatever the data size.
        mViewWidth= (mBarViewWidth+mBarViewSpace)*24+mBarViewSpace;
        int measureSpecWidth = MeasureSpec.makeMeasureSpec(mViewWidth, MeasureSpec.AT_MOST);
        // The height is taken from the parent's spec size regardless of its mode.
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(measureSpecWidth, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing the bars first sets textHeight; if the order were reversed, the first frame
        // would draw the baseline at the very bottom.
        drawBarChart(canvas);
        drawBottomLine(canvas);
    }

    //绘制Bar
    private void drawBarChart(Canvas canvas){
        mPaint.setStrokeWidth(mBarViewWidth);
        mPaint.setColor(getResources().getColor(R.color.bamboo_green));
        mTextPaint.setTextSize(ScreenUtil.sp2px(getContext(),12));
        for (int i = 0; i < dataList.size(); i++) {
            int value = dataList.get(i).getData();
            String time = dataList.get(i).getTime()+"";
            int startX = 0;
            // The bar centre is the bar width plus i full slots plus half a gap. For example, a 45
            // px bar with a 50 px gap puts bar 2 at 45+95*2+25 = 260.
            if (i==0){
                startX=mBarViewWidth+mBarViewSpace/2;
            }else if (i==23){
                startX=mBarViewWidth+(mBarViewWidth+mBarViewSpace)*i+mBarViewSpace/2;
            }else{
                startX=mBarViewWidth+(mBarViewWidth+mBarViewSpace)*i+mBarViewSpace/2;
            }
            float textWidth = mTextPaint.measureText(time);
            // With a null argument this returns the font's recommended line spacing, which
            // reserves the label row at the bottom.
            textHeight = mTextPaint.getFontMetrics(null);
            mTextPaint.setColor(Color.GRAY);
            //绘制时间
            canvas.drawText(time,startX-textWidth/2,mViewHeight,mTextPaint);
            mTextPaint.setColor(getResources().getColor(R.color.bamboo_green));
            // For example, with a height of 300, textHeight 40 and maxData 50, the factor is
            // (300-80-10)/50 = 4.2. A value of 50 then runs from y 260 up to y 50, with its label
            // at y 40.
            float dataWidth = mTextPaint.measureText(Integer.toString(value));
            // Scales the tallest value to fill the height left after two text lines and a 10 px
            // margin. When maxData is 0 the factor is 0, so every bar is drawn with zero height.
            float factor = maxData == 0 ? 0 : (mViewHeight-2*textHeight-10)/maxData;
            //绘制数据文字
            canvas.drawText(Integer.toString(value),startX-dataWidth/2,mViewHeight- textHeight -value*factor-10,mTextPaint);
            //绘制bar
            canvas.drawLine(startX,mViewHeight- textHeight,startX,mViewHeight- textHeight -value*factor,mPaint);
        }

    }


    private void drawBottomLine(Canvas canvas){
        // The baseline is 0.5 dp thick and spans the full measured width at the y where the bars
        // start.
        int height = ScreenUtil.dip2px(getContext(), 0.5f);
        mPaint.setStrokeWidth(height);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(0,mViewHeight-textHeight,mViewWidth,mViewHeight-textHeight,mPaint);
    }

    /**
     * Holds one bar: time is printed as the bottom label and data sets the bar height; both
     * default to 0.
     */
    public static class DataBean{
        private int time;
        private int data;

        public void setData(int data) {
            this.data = data;
        }
        public int getData() {
            return data;
        }
        public void setTime(int time) {
            this.time = time;
        }
        public int getTime() {
            return time;
        }
    }
}
