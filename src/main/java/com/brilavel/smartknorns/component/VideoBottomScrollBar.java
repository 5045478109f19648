/*
 * Draws a horizontally scrolling hour scale on a SurfaceView: 51 evenly spaced ticks across the
 * screen width, with every tenth tick drawn longer and labelled with an hour. Touches go to a
 * GestureDetector, and each onScroll call sets the direction from distanceX and calls mDraw. mDraw
 * draws one frame and then shifts the scale by exactly one pixel, whatever the scroll distance.
 * The state kept between frames is testi, the pixel offset within one tick gap; leni, how many
 * gaps the tick pattern has shifted; movei, the total pixels moved; and timei, an hour counter.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.valvato.smartplugcronus.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * surface封装的可滑动时间刻度条控件
 * 
 */
public class VideoBottomScrollBar extends SurfaceView implements SurfaceHolder.Callback ,GestureDetector.OnGestureListener,View.OnTouchListener{
	private Paint pointPaint;
	private Paint textPaint;
	private Paint linePaint;
	private Paint xTextpaint;
	private Canvas mCanvas;
	private Context context;
	private SurfaceHolder mHolder;
	private int testi=0;//判断走动
	private int movei=0;//判断移动
	private int leni=0;//长短判断
	private int timei=0;
	private GestureDetector detector;
	private boolean scrollDirection = true;
	public VideoBottomScrollBar(Context context) {
		super(context);
		init(context);
	}

	public VideoBottomScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoBottomScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setZOrderOnTop(true);
		mHolder = getHolder();
		mHolder.setFormat(PixelFormat.TRANSPARENT);
		mHolder.addCallback(this);

		pointPaint = new Paint();
		pointPaint.setColor(Color.BLUE);
		pointPaint.setStrokeWidth(getPxFromResource(R.dimen.linechartpointpaintstrokewidth));

		textPaint = new Paint();
		textPaint.setColor(Color.GREEN);//文字垂直分隔线的颜色
		textPaint.setStrokeWidth(getPxFromResource(R.dimen.linecharttextpaintstrokewidth));
		textPaint.setTextSize(getPxFromResource(R.dimen.linecharttextpaintsize));
		textPaint.setAntiAlias(true);

		xTextpaint = new Paint();
		xTextpaint.setColor(Color.GRAY);//文字颜色
		xTextpaint.setStrokeWidth(getPxFromResource(R.dimen.linecharttextpaintstrokewidth));
		xTextpaint.setTextSize(getPxFromResource(R.dimen.linecharttextpaintsize));
		xTextpaint.setAntiAlias(true);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(getPxFromResource(R.dimen.linechartlinepaintstrokewidth));
		linePaint.setColor(Color.GRAY);//线颜色
		setFocusable(true);
		
		
		//手势监听
		detector = new GestureDetector(context, this);
		this.setOnTouchListener(this);
		
		Date date = new Date();
		// "HH" gives the 24-hour hour of day, so timei starts between 0 and 23.
		timei = Integer.parseInt(new SimpleDateFormat("HH").format(date));
	}

	private int getPxFromResource(int pXId) {
		return getResources().getDimensionPixelSize(pXId);
	}
	public boolean mDraw(String mdate, String iorb) {
		// With no canvas the method returns false before drawBars, so the offsets only advance on
		// frames that are actually drawn.
		mCanvas = mHolder.lockCanvas();
		if (mCanvas == null)
			return false;
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		drawBars(mCanvas, mdate, iorb);
		mHolder.unlockCanvasAndPost(mCanvas);
		return true;
	}

	/**
	 * 绘制时间刻度 
	 * @param canvas
	 */
	private void drawBars(Canvas canvas, String mdate, String iorb) {
		int lineW;//间隔距离
		// The spacing is based on the full display width, not on this view's width.
		int width = ((WindowManager) context.getSystemService("window"))
                .getDefaultDisplay().getWidth();
		canvas.drawColor(Color.BLACK);//背景色
		int fM=30;//起始间隔
	
		// The filled band spans x 130 to 600 shifted by movei, so it slides one pixel with each
		// frame.
		canvas.drawRect(fM+100+movei, 0, 600+movei, 230, pointPaint);//横轴显示区域
		canvas.drawLine( fM+100+movei, 0, 600+movei, 0, textPaint);//背景刻度 高度
		
		// For example, a display width of 1080 gives lineW 21, and the 51 ticks then span x 0 to
		// 1050 plus the current offset.
		lineW=width/50;//每行间隔的距离 getwidth/50
		int texti=0; //每10行显示一次 刻度
		for(float i=0;i<51;i++){//50格刻度
			// testi only changes after the loop, so these checks can only fire on the first pass.
			// With lineW 20, after 20 rightward frames testi reaches 20, resets to 0 and leni
			// becomes -1. The long tick that was drawn at x 19 on tick 0 now falls on tick 1 at x
			// 20, so the scale moves on smoothly.
			if(testi>=lineW){
				testi=0;
				leni--;
			}
			if(testi<=-lineW){
				testi=0;
				leni++;
			}
			float x=lineW*i+testi;
			// Long, labelled ticks fall where leni + i is a multiple of 10, and ticks at negative
			// x are never labelled.
			if((leni+i)%10==0 && x>=0){
				// This is the number of whole ten-gap intervals scrolled, truncated toward zero:
				// with lineW 20, movei 450 gives 2 and movei -250 gives -1.
				int passedMovei = movei/(lineW*10);
				Log.v("~~~movei", ""+movei);
				canvas.drawLine( x, 10, x, 140, linePaint);//文字刻度上轴 高度
				Log.v("~~~passedMovei:",""+passedMovei);
				Log.v("~~~texti",""+texti);
				Log.v("~~~i",""+i);
				// Each label's hour is texti minus passedMovei, wrapped by getTime. The branches
				// below shift it by one in some cases, depending on the sign of movei and on
				// whether movei is a multiple of five or ten gaps. With movei 0 the labels read
				// 0:00, 1:00, 2:00 from the left.
				if(movei <= 0){
					if(Math.abs(passedMovei)>0){
						if(movei%(lineW*5) == 0 ){
							if( movei % lineW==0 &&  movei % (lineW*10) == 0){
								Log.v("~~~optionsimple","1");
								canvas.drawText(""+getTime(texti-passedMovei)+":00", x,140, textPaint);//文字刻度 显示值 高度
							}else{
								Log.v("~~~optionsimple","3");
								canvas.drawText(""+getTime(texti-passedMovei+1)+":00", x,140, textPaint);//文字刻度 显示值 高度
							}
						}else if(movei%(lineW*5) ==0){ 
							continue;
						}else{
							Log.v("~~~optionsimple","2");
							canvas.drawText(""+getTime(texti-passedMovei+1)+":00", x,140, textPaint);//文字刻度 显示值 高度
						}
					}else{
						if(movei == 0){
							canvas.drawText(""+getTime(texti-passedMovei)+":00", x,140, textPaint);//文字刻度 显示值 高度
						}else if(movei%(lineW*5) == 0){
							Log.v("~~~optionsimple","3");
							canvas.drawText(""+getTime(texti-passedMovei+1)+":00", x,140, textPaint);//文字刻度 显示值 高度
						}else if(movei%(lineW*5) ==0){ 
							continue;
						}else{
							Log.v("~~~optionsimple","4");
							canvas.drawText(""+getTime(texti-passedMovei+1)+":00", x,140, textPaint);//文字刻度 显示值 高度
						}
					}
					
				
				}else{
					if(Math.abs(passedMovei)>0){
						if(movei%(lineW*5) == 0){
							if( movei % lineW==0 &&  movei % (lineW*10) == 0){
								Log.v("~~~option","1");
								canvas.drawText(""+getTime((texti-passedMovei))+":00", x,140, textPaint);//文字刻度 显示值 高度
							}else if( movei % (lineW*5) == 0){
								Log.v("~~~option","2");
								canvas.drawText(getTime((texti-passedMovei))+":00", x,140, textPaint);//文字刻度 显示值 高度
							}else{
								Log.v("~~~option","3");
								canvas.drawText(getTime((texti-passedMovei-1))+":00", x,140, textPaint);//文字刻度 显示值 高度
							}
						}else if(movei % (lineW*5) ==0){
							continue;
						}else{
							Log.v("~~~option","4");
							canvas.drawText(getTime((texti-passedMovei))+":00", x,140, textPaint);//文字刻度 显示值 高度
						}
					}else{
						if(movei == 0){
							canvas.drawText(getTime((texti-passedMovei))+":00", x,140, textPaint);//文字刻度 显示值 高度
						}else{
							if(movei%(lineW*5) == 0){
								Log.v("~~~option","5");
								canvas.drawText( getTime((texti-passedMovei))+":00", x,140, textPaint);//文字刻度 显示值 高度
							}else if(movei%(lineW*5) == 0){
								continue;
							}else{
								Log.v("~~~option","6");
								canvas.drawText(getTime((texti-passedMovei))+":00", x,140, textPaint);//文字刻度 显示值 高度
							}
						}
						
					}
				}
		
				// texti counts the labelled ticks, so neighbouring labels differ by one hour.
				texti++;
			}else{
				// All other ticks are short lines from y 50 to 100.
				canvas.drawLine( x, 50, x, 100, linePaint);//背景竖轴分隔线  高度
			}
		
		}
		// Each frame moves the scale by one pixel, to the right when scrollDirection is true and
		// to the left otherwise.
		if(scrollDirection){
			testi++;
			movei++;
			// Every 4800 px of movei, timei steps one hour in the scroll direction; going up it
			// runs 23, 24, 0.
			if(movei%4800==0){
				Log.v("movei", ""+movei);
				if(timei<24){
					timei++;
				}else{
					timei=0;
				}
			}
		}else{
			testi--;
			movei--;
			if(movei%4800==0){
				Log.v("movei", ""+movei);
				// Going down, the same step runs 0, -1, 24.
				if(timei>=0){
					timei--;
				}else{
					timei=24;
				}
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
	
	/**
	 * Wraps any hour into the range 0 to 23: -1 becomes 23 and
	 * 24 becomes 0.
	 */
	private int getTime(int m){
		int use = m % 24;
		if(use<0){
			use += 24;
		}else if(use>23){
			use=0;
		}
		return use;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.v("onDown","-");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.v("onShowPress","-");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.v("onSingleTapUp","-");
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.v("onScroll",distanceX+"-"+distanceY);
		// distanceX is the previous x minus the current x, so a finger moving left gives a
		// positive value and moves the scale left; a finger moving right moves it right.
		scrollDirection = distanceX > 0 ? false:true;
		// There is one redraw per scroll event, so the scale's speed follows how often events
		// arrive, not how far the finger travels.
		mDraw(null,null);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.v("onFling",velocityX+"-"+velocityY);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch goes to the detector and is consumed, so the move events that drive onScroll
		// keep arriving.
		detector.onTouchEvent(event);
		return true;
	}
}
