/*
 * Remote-controls a light through two drag thumbs on one touch area. A vertical drag sets
 * brightness from the vertical thumb's top margin, and a horizontal drag picks a color by sampling
 * the color strip bitmap at the horizontal thumb's left margin. onTouch moves the thumbs and, on
 * release or at most once per 500 ms, calls changeColor to send a set command and changeBgColor to
 * repaint the gradient surface and the thumb colors. Both methods read the slider sizes measured
 * in onWindowFocusChanged, and changeColor sends nothing until those are known. The command goes
 * over UDP when the device MAC string holds a comma, and otherwise through Smart2Thread to an XMPP
 * address.
 */
package com.brilavel.smartknorns.activity.klight;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

public class KLightSliderControlActivity extends SuperBaseActivity implements View.OnTouchListener,Handler.Callback,SurfaceHolder.Callback{


	@InjectView(R.id.thumbbtn)
	ImageButton thumbbtn;
	@InjectView(R.id.verticalseekerrl)
	RelativeLayout verticalseekerrl;
	@InjectView(R.id.testshow)
	TextView testshow;
	@InjectView(R.id.control_area)
	RelativeLayout controlArea;
	@InjectView(R.id.horizontalthumbbtn)
	ImageButton horizontalthumbbtn;
	@InjectView(R.id.horizontalseekerrl)
	RelativeLayout horizontalseekerrl;
	@InjectView(R.id.bigvertical)
	RelativeLayout bigvertical;
	@InjectView(R.id.commonheaderleftbtn)
	Button commonheaderleftbtn;
	@InjectView(R.id.bighorizontal)
	RelativeLayout bighorizontal;
	@InjectView(R.id.verticalseekimg)
	ImageView verticalseekimg;
	@InjectView(R.id.seekcolorimg)
	ImageView seekcolorimg;
	@InjectView(R.id.sliderbg)
	SurfaceView sliderbg;
	/**
	 * Last touch point on each axis; reset on ACTION_DOWN and, once an axis is latched, on every
	 * move, so each move adds only its new delta.
	 */
	private float startX;
	private float startY;
	
	/**
	 * Slide ranges in pixels, set in onWindowFocusChanged; they clamp the thumb margins and divide
	 * them into brightness and alpha, and both stay 0 until the first focus change.
	 */
	private int bigverticalHeight;
	private int bighorizontalWidth;
	
	public String deviceMac;
	public String devicePwd;
	/**
	 * Time of the last throttled send in onTouch; starting at 0 lets the first touch event send at
	 * once.
	 */
	private long lastChangeTime;
	private float angle = 0;
	private String sliderType;
	
	private int currentLeftMargin;  //当前存在的X宽度
	private int currentTopMargin;   //当前存在的Y高度

	private Handler handler;

	private SurfaceHolder mHolder;
	private Paint paint;
	private int Kmodel;
	
	/**
	 * One RGB triple with each channel in 0 to 255; changeColor may zero channels in place.
	 */
	class ColorModel {
		public int r;
		public int g;
		public int b;
		public ColorModel(int r, int g, int b) {
			this.r = r;
			this.g = g;
			this.b = b;
		}
	}

	/**
	 * Axis lock: the first dominant direction in a gesture latches one of these. Only ACTION_UP
	 * or ACTION_CANCEL clears it, so a drag moves one thumb only.
	 */
	boolean isV = false;//垂直方向移动;
	boolean isH = false;//水平方向移动;


	/**
	 *【功能描述】：返回事件
	 *【适用平台】：Android
	 */
	@OnClick(R.id.commonheaderleftbtn)
	public void ClickLeft() {
		finish();
	}

	/**
	 *【功能描述】：获取色条(map)上面对应的颜色  RGB
	 *【适用平台】：Android
	 */
	public ColorModel getSeekColor(int leftMargin){
		// Samples row 0 of the strip bitmap at the thumb's left margin. A margin past the bitmap
		// width is read from the last column.
		BitmapDrawable bd = (BitmapDrawable) seekcolorimg.getDrawable();
		// The strip image must be a BitmapDrawable, otherwise the cast throws, which both callers
		// catch.
		Bitmap bm = bd.getBitmap();
		int colorInt = bm.getPixel(Math.min(leftMargin, bm.getWidth() - 1), 0);//色条里面真正的颜色
		int r = Color.red(colorInt);
		int b = Color.blue(colorInt);
		int g = Color.green(colorInt);
		return new ColorModel(r,g,b);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.white),77);
		sliderType = getIntent().getStringExtra("sliderType");
		// The Kmodel extra must be a decimal integer string; a missing or non-numeric value throws
		// here before any layout is set.
		Kmodel = Integer.valueOf(getIntent().getStringExtra("Kmodel"));
		// The color type uses a different layout, and each layout must contain every injected id.
		if(sliderType != null && sliderType.equals("color")) {
			setContentView(R.layout.klight_slider_control_pannel);
		} else {
			setContentView(R.layout.klight_slider_day_control_pannel);
		}
		ButterKnife.inject(this);
		paint = new Paint();
		handler = new Handler(this);
		controlArea.setOnTouchListener(this);
		deviceMac = getIntent().getStringExtra("deviceMac");
		devicePwd = getIntent().getStringExtra("devicePwd");
		angle = getIntent().getFloatExtra("angle", 0);
		
		//初始化最开始显示的值的位置
		RelativeLayout.LayoutParams horizontalParams = (RelativeLayout.LayoutParams) horizontalthumbbtn.getLayoutParams();
		// Measuring with zero specs (unspecified) gives the content size, so each thumb starts in
		// the middle of its slider before the window is laid out.
		bighorizontal.measure(0, 0);
		horizontalParams.leftMargin = bighorizontal.getMeasuredWidth()/2;
		horizontalthumbbtn.setLayoutParams(horizontalParams);
		
		RelativeLayout.LayoutParams verticalParams = (RelativeLayout.LayoutParams) thumbbtn.getLayoutParams();
		bigvertical.measure(0, 0);
		verticalParams.topMargin = bigvertical.getMeasuredHeight()/2;
		thumbbtn.setLayoutParams(verticalParams);

		//初始化最开始的颜色
		changeColor(0,0);
		//初始化底部的色彩背景
		changeBgColor(0,0);

		//初始化那么当前已经存在的宽度或高度
		currentLeftMargin = horizontalParams.leftMargin;
		currentTopMargin = verticalParams.topMargin;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured sizes are only valid after layout, so they are read here; the vertical range
		// comes from verticalseekerrl, not bigvertical.
		bigverticalHeight = verticalseekerrl.getMeasuredHeight();//XML中的垂直方向长度
		bighorizontalWidth = bighorizontal.getMeasuredWidth();//xml中水平方向长度
		changeBgColor(currentTopMargin,currentLeftMargin);
		//当有焦点时改变颜色
		if(hasFocus){
			// The background is redrawn on every focus change, but a command is sent only on
			// gaining focus.
			changeColor(currentTopMargin,currentLeftMargin);
		}
	}
	
	/**
	 * 【功能描述】：改变颜色
	 *【适用平台】：Android
	 */
	private void changeColor(int topMargin,int leftMargin){
		try {
			// Guards the division below; with no measured height nothing is sent, so the
			// changeColor call in onCreate returns here.
			if (bigverticalHeight == 0) {
				return;
			}
			// Brightness runs from 100 at the top to 0 at the bottom, e.g. height 400 and
			// topMargin 100 give 100 - 25 = 75.
			int brightVal = (int) (100 - topMargin/(float)bigverticalHeight*100);//垂直方向改变的是亮度  亮度 0-100
			ColorModel value = getSeekColor(leftMargin);
			String colorAndBright="";
			if (sliderType!=null && sliderType.equals("color")) {
				// A nearly pure primary is snapped: a channel at 254 or more with both others at
				// 15 or less keeps that channel and zeroes the rest, e.g. (255, 10, 3) becomes
				// (255, 0, 0).
				if ((value.r >=254 && value.g <=15 &&value.b<=15)) {//如果红色饱和，则修改绿色和蓝色为0
					value.g = 0;
					value.b = 0;
				}else if((value.r <=15 && value.g >=254 &&value.b<=15)){
					value.r = 0;
					value.b = 0;
				}else if((value.r <=15 && value.g <=15 &&value.b>=254)){
					value.r = 0;
					value.g = 0;
				} 
				// Example payload for red, brightness 75, Kmodel 2 and angle 0:
				// 255#0#0#75#2,0.0#1.
				colorAndBright = value.r+"#"+value.g+"#"+value.b+"#"+brightVal+"#"+Kmodel+","+angle+"#1";
			}else {
				colorAndBright = value.r+"#"+value.g+"#"+value.b+"#"+brightVal+"#"+Kmodel+","+angle+"#1";
			}
			
			// A comma in deviceMac selects the LAN path, where UdpUtil gets the query and the
			// handler for replies.
			if(deviceMac.contains(",")){
				String query = "lan_phone"+"%"+deviceMac+"%"+devicePwd+"%"+"set#"+colorAndBright+"%"+"klight";
				new UdpUtil(query, this, "null", handler, deviceMac);
			}else {
				// The WAN query carries this phone's MAC with colons turned into hyphens and
				// lowercased, e.g. AA:BB becomes aa-bb; the device is addressed as its MAC at the
				// XMPP server and looked up in the local database.
				phoneMac = NetUtil.getMacAddress(this);
				phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
				String query = "wan_phone"+"%"+phoneMac+"%"+devicePwd+"%"+"set#"+colorAndBright+"%"+"klight";
				String user = deviceMac+"@"+CommonMap.XMPPSERVERADDRESS;
				DeviceModel deviceModel = DeviceDao.getDeviceByMac(this, deviceMac);
				new Smart2Thread(query, user, this, phoneMac, handler, deviceModel, "", null).start();
			}
			
		} catch (Exception e) {
			// Any failure here, such as a null deviceMac, is printed and that command is dropped.
			e.printStackTrace();
		}
		
	}

	/**
	 * Set only on the WAN path of changeColor.
	 */
	private String phoneMac;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// These LayoutParams objects are edited in place and reapplied after the switch, so
		// margins carry over between events.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbbtn.getLayoutParams();
		RelativeLayout.LayoutParams paramsRt = (RelativeLayout.LayoutParams) horizontalthumbbtn.getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			// Both slider tracks show while a finger is down and hide again on release.
			bighorizontal.setVisibility(View.VISIBLE);
			bigvertical.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			float absoluteX = moveX - startX;
			float absoluteY = moveY - startY;
			// Until an axis is latched, startX and startY stay at the down point, so the deltas
			// grow until one dominates; equal deltas latch nothing.
			if (Math.abs(absoluteX)>Math.abs(absoluteY)){//得到主要操作的是哪个
				if (!isH&&!isV) {
					isH = true;
				}
			}
			
			if (Math.abs(absoluteY)>Math.abs(absoluteX)){//得到主要操作的是哪个
				if (!isH&&!isV) {
					isV = true;
				}
			}
			if(isV){
				 //让图片跟随手动滑动而滑动
				 //① 更新topMargin
				int movedY = (int) (params.topMargin +absoluteY);
				// Resetting startY makes the next delta relative to this move; the int cast drops
				// fractions of a pixel.
				startY = moveY;
				params.topMargin = movedY;
				
				//② 判断topMargin的值，进行必要的改动
				if(params.topMargin < 0){
					params.topMargin = 0;
				}
				// Clamped to 0..bigverticalHeight, e.g. 390 plus a 30 px delta gives 420, stored
				// as 400 when the height is 400.
				if(params.topMargin > bigverticalHeight){
					params.topMargin = bigverticalHeight;
				}
			}
			if (isH) {
				//让图片跟随手动滑动而滑动
				//① 更新Leftmargin
				int movedX = (int) (paramsRt.leftMargin + absoluteX);
				startX = moveX;
				paramsRt.leftMargin = movedX;
				//② 判断leftmargin的值，必要的改变;
				if(paramsRt.leftMargin <=0){
					paramsRt.leftMargin = 0;
				}
				// Same clamp for the horizontal thumb, to 0..bighorizontalWidth.
				if(paramsRt.leftMargin >bighorizontalWidth){
					paramsRt.leftMargin = bighorizontalWidth;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release clears the latched axis and stores the final margins, which
			// onWindowFocusChanged reuses.
			if(isV){
				isV = false;
				thumbbtn.setLayoutParams(params);
				currentTopMargin = params.topMargin;
			}
			if (isH) {
				isH = false;
				horizontalthumbbtn.setLayoutParams(paramsRt);
				currentLeftMargin = paramsRt.leftMargin;
			}
			//发送颜色并刷新背景，隐藏拖动条
			changeColor(params.topMargin,paramsRt.leftMargin);
			// Release always sends and repaints, even when no axis moved, and the throttle below
			// may send the same values again.
			changeBgColor(params.topMargin,paramsRt.leftMargin);
			bighorizontal.setVisibility(View.INVISIBLE);
			bigvertical.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		// Applied on every event so the thumbs follow the finger.
		thumbbtn.setLayoutParams(params);
		horizontalthumbbtn.setLayoutParams(paramsRt);
		long currentTime = System.currentTimeMillis();
		// Sends at most once per 500 ms, e.g. moves at 0, 300 and 600 ms after a send produce a
		// new send only at 600.
		if((currentTime -lastChangeTime) > 500){
			changeColor(params.topMargin,paramsRt.leftMargin);
			lastChangeTime = currentTime;
			changeBgColor(params.topMargin,paramsRt.leftMargin);
		}
		// Returning true keeps the control area receiving the rest of the gesture.
		return true;
	}

	/**
	 *【功能描述】：让开关和背景色条中有其alpha的透明
	 *【适用平台】：Android
	 */
	private void changeBgColor(int topMargin,int leftMargin){

		try {
			// Alpha grows downward from 0 at the top to 255 at the bottom, e.g. 100 of 400 gives
			// 63.75, cast to 63; with a height of 0 the result is NaN, which the cast turns into
			// 0.
			float brightVal = topMargin/(float)bigverticalHeight * 255;
			ColorModel value = getSeekColor(leftMargin);//取出色条上真正的颜色

			mHolder = sliderbg.getHolder();
			// lockCanvas returns null while the surface does not exist; the catch then skips this
			// repaint.
			Canvas canvas = mHolder.lockCanvas();//锁定画布
			mHolder.addCallback(this);           //添加回调
			canvas.drawColor(Color.WHITE);       //画布上设置背景颜色为白色
			paint.setStrokeWidth(20);            //画笔宽度
			paint.setColor(getResources().getColor(R.color.blue));//画笔颜色
			paint.setAntiAlias(true);
			int endColor2A = Color.argb((int) brightVal, value.r, value.g, value.b);//按位置设置alpha的颜色
			int endColor2 = Color.argb(255, value.r, value.g, value.b);//不透明的颜色
			//参数说明：x1,y1,x2,y2,参数2为渐变色起始点的颜色,参数3为渐变色终止点的颜色,颜色变化的模式
			LinearGradient lg = new LinearGradient(50, 10, 50,sliderbg.getHeight() , Color.WHITE, endColor2A,Shader.TileMode.CLAMP);
			paint.setShader(lg);
			//令整个画布有其一种渐变效果
			canvas.drawRect(sliderbg.getWidth(), sliderbg.getHeight(), 0,0, paint);
			mHolder.unlockCanvasAndPost(canvas);
			//改变开关水平按钮和垂直按钮的背景色
			GradientDrawable superRaDrawable = (GradientDrawable)horizontalthumbbtn.getBackground();
			superRaDrawable.setColor(endColor2);
			horizontalthumbbtn.setBackground(superRaDrawable);

			//改变垂直开关按钮的背景色
			GradientDrawable verticaldownThumbDrawable = (GradientDrawable)thumbbtn.getBackground();
			verticaldownThumbDrawable.setColor(endColor2);
			thumbbtn.setBackground(verticaldownThumbDrawable);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * changeColor reads deviceMac and devicePwd directly, so values set through these setters take
	 * effect on the next send.
	 */
	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getDevicePwd() {
		return devicePwd;
	}

	public void setDevicePwd(String devicePwd) {
		this.devicePwd = devicePwd;
	}

	/**
	 * This screen takes no action on XMPP connection events.
	 */
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
	}

	@Override
	public void initHongMiHeader() {
	}

	@Override
	public void doReceive(Intent intent) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies from the network helpers are not consumed; returning false lets the Handler fall
		// back to its own handleMessage.
		return false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
