/*
 * Draws a month-by-month energy bar chart onto a transparent SurfaceView placed above the window.
 * A caller passes the whole data string to mDraw, which locks the surface, clears it, hands the
 * string to drawBars and posts the frame. The surface callbacks draw nothing, so the chart appears
 * only when mDraw is called after the surface exists. drawBars parses the entries, finds the
 * largest value to scale bar heights, then draws the axes, bars, value labels and month labels. It
 * uses the paints built once in initContent.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brilavel.smartknorns.commonutil.DataUtil;
import com.valvato.smartplugcronus.R;

public class SuperPowerBarChart extends SurfaceView implements SurfaceHolder.Callback {
	private Paint pointPaint;
	private Paint textPaint;
	private Paint linePaint;
	private Paint xTextPaint;
	private Canvas mCanvas;
	private SurfaceHolder mHolder;
	/**
	 * These are defaults only; initContent replaces mX and bottomY with dimension resources, so
	 * every drawing position below is in pixels taken from those resources.
	 */
	private int mX = 60;// 0x坐标
	private int bottomY = 900;// 0y坐标
	private String[] deviceData;
	/**
	 * Maximum bar height in pixels: a bar whose value equals the largest value reaches from
	 * bottomY up by this much.
	 */
	private int maxHeight = getPxFromResource(R.dimen.powerlummaxheight);
	/**技能柱壮图表*/
	public SuperPowerBarChart(Context context) {
		super(context);
		initContent();
	}

	public SuperPowerBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContent();
	}

	public SuperPowerBarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContent();
	}

	private void initContent() {
		mX = getPxFromResource(R.dimen.powerbarchartmxval);
		bottomY = getPxFromResource(R.dimen.barchartpowerbottomy);
		setZOrderOnTop(true);
		mHolder = getHolder();
		mHolder.setFormat(PixelFormat.TRANSPARENT);
		mHolder.addCallback(this);

		pointPaint = new Paint();
		pointPaint.setColor(getResources().getColor(R.color.blue));
		pointPaint.setStrokeWidth(getPxFromResource(R.dimen.linechartpointpaintstrokewidth));

		textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.blue));
		textPaint.setStrokeWidth(getPxFromResource(R.dimen.linecharttextpaintstrokewidth));
		textPaint.setTextSize(getPxFromResource(R.dimen.linecharttextpaintsize));
		textPaint.setAntiAlias(true);

		xTextPaint = new Paint();
		xTextPaint.setColor(Color.GRAY);
		xTextPaint.setStrokeWidth(getPxFromResource(R.dimen.linecharttextpaintstrokewidth));
		xTextPaint.setTextSize(getPxFromResource(R.dimen.linecharttextpaintsize));
		xTextPaint.setAntiAlias(true);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(getPxFromResource(R.dimen.linechartlinepaintstrokewidth));
		linePaint.setColor(Color.GRAY);
		setFocusable(true);
	}

	private int getPxFromResource(int pXId) {
		return getResources().getDimensionPixelSize(pXId);
	}
	public void mDraw(String mdate) {
		mCanvas = mHolder.lockCanvas();
		// lockCanvas returns null while the surface is not ready, and then nothing is drawn and
		// nothing has to be unlocked.
		if (mCanvas == null)
			return;
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// A null or empty string still clears the surface, so calling mDraw with no data blanks
		// the chart.
		if (mdate != null && !"".equals(mdate)) {
			drawBars(mCanvas, mdate);
		}
		mHolder.unlockCanvasAndPost(mCanvas);
	}

	/**
	 * 绘制柱状图 mdate 月-总的能耗数据#月-总的能耗数据#... 月-总的能耗数据
	 * 
	 * @param canvas
	 */
	private void drawBars(Canvas canvas, String mdate) {
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (mdate == null || "".equals(mdate)) {
			return;
		}
		// Only the fourth '%'-separated field holds the entries; a string with fewer than four
		// fields throws ArrayIndexOutOfBoundsException here.
		String realData = mdate.split("%")[3];
		deviceData = realData.split("#");
		// The horizontal axis lies at bottomY and runs from mX out by one bar width per entry plus
		// a further mX of margin.
		canvas.drawLine(mX, bottomY, getResources().getDimensionPixelSize(R.dimen.powerbarxwidth)
				* deviceData.length + mX + mX, bottomY, linePaint);
		canvas.drawLine(mX, 100, mX, bottomY, linePaint);
		
		// Starting at 1 keeps the divisor non-zero, and when every value is at most 1 the bars are
		// scaled against 1 instead of being stretched to full height.
		float mosthost = 1.0f;
		// Entry 0 is skipped here and in the drawing loop; every other entry has the form
		// "x-MM&value", and the text after '&' is compared as a float.
		for(int i = 0; i < deviceData.length; i ++ ){
			if(i == 0){
				continue;
			} else {
				String pointData = deviceData[i].split("#")[0].split("&")[1];
				if(Float.parseFloat(pointData) > mosthost)
					mosthost = Float.parseFloat(pointData);
			}
		}
		
		for (int i = 0; i < deviceData.length; i++) {
			if (i == 0) {
				continue;
			} else {
				String pointDetail = deviceData[i].split("#")[0];
				String[] fullPointData = pointDetail.split("&");
				String pointData = fullPointData[1];
				String date = fullPointData[0].split("-")[1];
				// The label and the height both use the string returned by DataUtil.getData, while
				// the largest value above was taken from the unconverted text.
				pointData = DataUtil.getData(pointData, 1, "e");
				// This is the top y of the bar: with bottomY 900, maxHeight 300, value 50 and
				// largest 100, the bar runs from y 750 down to 900.
				int height = (int) (bottomY - Float.parseFloat(pointData)/mosthost* maxHeight );
				// Simplified, the left edge is (deviceData.length - i) * margin + mX, so entry 1
				// sits farthest right and each later entry steps left by one margin; with 4
				// entries, margin 50 and mX 60, entry 1 starts at x 210 and entry 3 at x 110.
				canvas.drawRect(deviceData.length * getPxFromResource(R.dimen.powerbarchartgrowthmargin) + mX - (i * getPxFromResource(R.dimen.powerbarchartgrowthmargin) + mX) + mX, 
								height,
								deviceData.length * getPxFromResource(R.dimen.powerbarchartgrowthmargin) + mX - (i * getPxFromResource(R.dimen.powerbarchartgrowthmargin) + getPxFromResource(R.dimen.powerbarchartbarspacing) + mX) + mX, 
								bottomY, 
								pointPaint);
				// The value label sits 13 px above the bar top, at x = (deviceData.length - i) *
				// margin + 10.
				canvas.drawText(pointData, 
								deviceData.length * getPxFromResource(R.dimen.powerbarchartgrowthmargin) + mX - (i * getPxFromResource(R.dimen.powerbarchartgrowthmargin) + mX + mX) + mX + 10, 
								height - 13, 
								textPaint);
				// The unit label is drawn at the same fixed place on every pass, so it shows once
				// however many entries there are.
				canvas.drawText(
						getResources().getString(R.string.fox_electric_unit),
						mX - 40+ getPxFromResource(R.dimen.power_xpy),  getPxFromResource(R.dimen.power_ypy) + 100, xTextPaint);
				// Parsing and reprinting the month drops leading zeros, so "03" is shown as "3";
				// only the first and rightmost bar gets the month unit appended.
				String monthPoint = ""+Integer.parseInt(date);
				if(i==1){
					monthPoint+=getResources().getString(R.string.fox_month_unit);
				}
				canvas.drawText(monthPoint,
						deviceData.length * getPxFromResource(R.dimen.powerbarchartgrowthmargin) + mX - (i * getPxFromResource(R.dimen.powerbarchartgrowthmargin) + mX + mX) + mX + 10, 
						bottomY + getPxFromResource(R.dimen.barchartbottomtxtdeviation),
						xTextPaint);
				
			}
		}
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
