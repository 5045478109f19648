/*
 * Lets the user pick a delay in days, hours and minutes with press-and-hold arrow buttons, then
 * sends a timer command for the device named by the "mac" extra. Each press starts a background
 * thread that posts step messages to the main-thread Handler, which is this activity itself;
 * handleMessage clamps the counters and refreshes the digits, arrow images and summary line. The
 * header's right button calls doSave, which builds the command with getCmd and sends it through
 * Smart1Thread (TCP) or Smart2Thread (XMPP). Replies from intents, Mina messages or XMPP events
 * all pass through doReceviMsg, whose success message 111 closes the dialog and the screen.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.mina.core.session.IoSession;

public class AddDelayTaskActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener, Handler.Callback, MinaListener, MinaResponseTimeOutListener {
	private DeviceModel model;
	private ImageButton dayNumLeftBtn;
	private ImageButton dayNumRightBtn;
	private ImageButton hourNumLeftBtn;
	private ImageButton hourNumRightBtn;
	private ImageButton minNumLeftBtn;
	private ImageButton minNumRightBtn;
	private TextView dayNumTv;
	private TextView hourNumTv;
	private TextView minNumTv;
	private TextView delaytime;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; volatile because the repeat
	 * thread polls it to know when to stop.
	 */
	private volatile boolean isTouchDown;
	/**
	 * Bumped on each new press; each repeat thread keeps its own copy and stops once they differ,
	 * so a fresh press ends the previous press's thread.
	 */
	private volatile int touchGen;
	/**
	 * These three hold the current counter values, not just the starting ones; handleMessage keeps
	 * them within 0-99 days, 0-23 hours and 0-59 minutes.
	 */
	private int startDayNum = 0;
	private int startHourNum = 0;
	private int startMinNum = 0;
	private String mac;
	private String pwd;
	/**
	 * Pause in milliseconds between repeated steps while an arrow is held; reset to 500 on each
	 * press and reduced by 100 per step.
	 */
	private int accelerationVal = 1000;
	private Handler handler;
	private SuperProgressDialog myDialog;
	/**
	 * Chooses the field order of the alarm string in getCmd.
	 */
	private Boolean isOpen = false;
	private String fastFlag = "";
	private String relayType;
	/**
	 * Preset delay in milliseconds from the extras; only initDate reads it.
	 */
	private long delayTime;
	private MinaHandler minaHandler;
	private boolean isDirect;

	/**
	 * Must run after setContentView, because findViewById needs the inflated layout. The right
	 * header button gets no image and acts as the save button through onClick.
	 */
	public void initView() {
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(R.string.device_timer_set));
		commonheaderrightbtn.setImageResource(0);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) commonheaderrightbtn.getLayoutParams();
		lp.rightMargin = ScreenUtil.dip2px(this, 16);

		commonheaderrightbtn.setLayoutParams(lp);
		commonheaderrightbtn.setOnClickListener(this);
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(this);

		dayNumLeftBtn = (ImageButton) findViewById(R.id.day_leftarrow);
		dayNumLeftBtn.setOnTouchListener(this);
		dayNumRightBtn = (ImageButton) findViewById(R.id.day_rightarrow);
		dayNumRightBtn.setOnTouchListener(this);
		hourNumLeftBtn = (ImageButton) findViewById(R.id.hour_leftarrow);
		hourNumLeftBtn.setOnTouchListener(this);
		hourNumRightBtn = (ImageButton) findViewById(R.id.hour_rightarrow);
		hourNumRightBtn.setOnTouchListener(this);
		minNumLeftBtn = (ImageButton) findViewById(R.id.min_leftarrow);
		minNumLeftBtn.setOnTouchListener(this);
		minNumRightBtn = (ImageButton) findViewById(R.id.min_rightarrow);
		minNumRightBtn.setOnTouchListener(this);
		dayNumTv = (TextView) findViewById(R.id.daynum);
		hourNumTv = (TextView) findViewById(R.id.hournum);
		minNumTv = (TextView) findViewById(R.id.minnum);
		delaytime = (TextView) findViewById(R.id.delaytime);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Refuses an all-zero delay, then shows a 12-second progress dialog and picks a route: if
	 * checkMac returns 1, a wan_phone command goes over Smart1Thread; otherwise XMPP is used when
	 * the phone has a network and isDirect is false, and a lan_phone command to the device's IP is
	 * used if not.
	 */
	final void doSave() {

		// Comparing against "00" works because initDate and handleMessage always pad the digits to
		// at least two characters.
		if ("00".equals("" + dayNumTv.getText()) && "00".equals("" + hourNumTv.getText()) && "00".equals("" + minNumTv.getText())) {
			Toast.makeText(AddDelayTaskActivity.this, getResources().getString(R.string.device_timer_cannot_save), Toast.LENGTH_LONG).show();
			return;
		}

		myDialog = ShowDialogUtil.showSuperProgressDiaglog(AddDelayTaskActivity.this, getResources().getString(R.string.common_waiting), getResources().getString(R.string.saving), 12000,
				new SuperProgressDialog.OnTimeOutListener() {

					@Override
					public void onTimeOut(SuperProgressDialog dialog) {

						Toast.makeText(AddDelayTaskActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();

					}
				});
		if (DataUtil.checkMac(this, mac)==1) {
			final String cmd ="wan_phone%" + mac + "%" + pwd + "%" + getCmd() + "set%timer";
			String endStr ="wan_phone%" + mac + "%" + pwd + "%confirm#";
			Smart1Thread tcpThread = new Smart1Thread(cmd, endStr, "%timer", handler, CommonMap.LANPORT, isDirect,this);
			tcpThread.start();

		} else {
			String macAddr = NetUtil.getMacAddress(this);

			// In this branch the phone's own MAC goes into the command, while the device's mac is
			// used to address the XMPP recipient.
			String cmd ="wan_phone%" + macAddr + "%" + pwd + "%" + getCmd() + "set#relay%timer";

			String toClient = mac + "@" +CommonMap.XMPPSERVERADDRESS;

			// XMPP user name from the phone MAC, e.g. "AA:BB:CC" becomes "aa-bb-cc".
			String userName = macAddr.replaceAll(":", "-").toLowerCase();

			// The "relay" token names the output being set; fox_light and fox_usb devices swap it
			// for "foxlight" or "usb", and any other relayType keeps "relay".
			if ("fox_light".equals(relayType)) {
				cmd = cmd.replace("relay", "foxlight");
			} else if ("fox_usb".equals(relayType)) {
				cmd = cmd.replace("relay", "usb");
			}

			if (NetUtil.isNetConnect(this)&&!isDirect) {
				Smart2Thread xmpp = new Smart2Thread(cmd, toClient, this, userName, handler,model,"",minaHandler);
				xmpp.start();
			} else {
				// 似乎没网络， 能不能直连？
				String lanCmd ="lan_phone%" + mac + "%" + pwd + "%" + getCmd() + "set#relay%timer";
				if ("fox_light".equals(relayType)) {
					lanCmd = lanCmd.replace("relay", "foxlight");
				} else if ("fox_usb".equals(relayType)) {
					lanCmd = lanCmd.replace("relay", "usb");
				}
				// Uses the device IP from the model that onCreate loaded from DeviceDao by mac.
				Smart1Thread tcpThread = new Smart1Thread(lanCmd, "", "", handler, CommonMap.LANPORT, isDirect,this,model.getIp());
				tcpThread.start();
			}

		}

	}

	/**
	 * Reads the three counters back from the TextViews and produces the end time (now plus the
	 * delay, via TimerUtil.addDate) and the delay in minutes. Example: 01 day, 02 hours, 30
	 * minutes gives 1*1440 + 2*60 + 30 = 1590. When isOpen is true the minutes come first, flagged
	 * "y", followed by the end time flagged "n"; otherwise the end time comes first, flagged "y",
	 * and the minutes second, flagged "n".
	 */
	private String getCmd() {
		// This pattern must match the one passed to addDate so the date string parses back.
		SimpleDateFormat indf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		String DateNow = indf.format(new Date(System.currentTimeMillis()));
		String addDt = TimerUtil.addDate(DateNow, "yyyy-MM-dd-HH:mm:ss",
				new int[] {  Integer.parseInt(dayNumTv.getText()+""), Integer.parseInt(hourNumTv.getText()+""),
								Integer.parseInt(minNumTv.getText()+"") });
		int d =  Integer.parseInt(dayNumTv.getText()+"");
		int h = Integer.parseInt(hourNumTv.getText()+"");
		int m = Integer.parseInt(minNumTv.getText()+"");
		int totalMinute = d * 24 * 60 + h * 60 + m;

		if (isOpen) {
			return "alarm#1023#y#" + totalMinute + "#n#" + addDt + "#y#" + 0 + "#";
		} else {
			return "alarm#1023#y#" + addDt + "#y#" + totalMinute + "#n#" + 0 + "#";
		}
	}

	/**
	 * Reads the extras before super.onCreate, and creates the Handler on the main thread so touch
	 * threads can post to it. initDate runs only for an update and only after initView, since it
	 * writes to the views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		fastFlag = bundle.getString("fastFlag");
		mac = bundle.getString("mac");
		pwd = bundle.getString("pwd");
		relayType = bundle.getString("relayType");
		delayTime = bundle.getLong("delayTime");
		isOpen = bundle.getBoolean("isOpen");
		isDirect = bundle.getBoolean("isDirect");

		handler = new Handler(this);

		// The model is later passed to Smart2Thread and supplies the IP for the direct LAN route.
		model = DeviceDao.getDeviceByMac(this, mac);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.delay_add_task);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);

		minaHandler=new MinaHandler(this, this);
		initView();

		boolean updateFlag = bundle.getBoolean("updateFlag");
		if (updateFlag) {
			initDate();
		}
	}

	/**
	 * Splits delayTime into whole days, hours and minutes; leftover seconds are dropped. Example:
	 * 93,780,000 ms gives 93,780,000 / 86,400,000 = 1 day; the remaining 7,380,000 / 3,600,000 = 2
	 * hours; 93,780,000 % 3,600,000 = 180,000, which / 60,000 = 3 minutes, shown as 01, 02, 03.
	 */
	private void initDate() {
				long dayNum=delayTime/(24*60*60*1000);
		long hourNum=delayTime%(24*60*60*1000)/(1000*60*60);
		long minNum=delayTime%(1000*60*60)/(1000*60);
		if (dayNum<10) {
			dayNumTv.setText("0"+dayNum);
		} else {
			dayNumTv.setText(dayNum+"");
		}
		if (hourNum<10) {
			hourNumTv.setText("0"+hourNum);
		} else {
			hourNumTv.setText(hourNum+"");
		}
		if (minNum<10) {
			minNumTv.setText("0"+minNum);
		} else {
			minNumTv.setText(minNum+"");
		}
		// Seeds the counters so arrow presses continue from the loaded values and not from zero.
		startDayNum = Integer.parseInt(""+dayNum);
		startHourNum = Integer.parseInt(""+hourNum);
		startMinNum = Integer.parseInt(""+minNum);
		// Gray arrows mark a counter at its limit; the same limits are used in handleMessage.
		if (startDayNum == 0) {
			dayNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_gray);
		} else {
			dayNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_dark);
		}
		if (startDayNum == 99) {
			dayNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_gray);
		} else {
			dayNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_dark);
		}

		if (startHourNum == 0) {
			hourNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_gray);
		} else {
			hourNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_dark);
		}
		if (startHourNum == 23) {
			hourNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_gray);
		} else {
			hourNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_dark);
		}

		if (startMinNum == 0) {
			minNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_gray);
		} else {
			minNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_dark);
		}
		if (startMinNum == 59) {
			minNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_gray);
		} else {
			minNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_dark);
		}

		// The summary lists only non-zero parts, e.g. "01" days and "03" minutes with hours left
		// out.
		String tip = getResources().getString(R.string.device_timer_title);
		if (!"00".equals("" + dayNumTv.getText())) {
			tip += dayNumTv.getText() + "" + getResources().getString(R.string.common_day);
		}
		if (!"00".equals("" + hourNumTv.getText())) {
			tip += hourNumTv.getText() + "" + getResources().getString(R.string.common_hours);
		}
		if (!"00".equals("" + minNumTv.getText())) {
			tip += minNumTv.getText() + "" + getResources().getString(R.string.common_minutes);
		}
		delaytime.setText(tip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonheaderleftbtn:
			finish();
			break;
		case R.id.commonheaderrightbtn:
			doSave();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int act = event.getAction();
		final int viewId = v.getId();
		if (act == MotionEvent.ACTION_DOWN) {
			isTouchDown = true;
			accelerationVal = 500;
			final int gen = ++touchGen;
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Limits one hold to 99 steps, enough to move the day counter across its whole
					// 0-99 range.
					for (int i = 0; i < 99; i++) {
						if (!isTouchDown || gen != touchGen) {
							break;
						}
						accelerationVal -= 100;
						if (accelerationVal < 0) {
							accelerationVal = 50;
						}
						// arg1 codes: 1 day minus, 2 day plus, 3 hour minus, 4 hour plus, 5 minute
						// minus, 6 minute plus; handleMessage maps them back.
						Message myMessage = new Message();
						switch (viewId) {
						case R.id.day_leftarrow:
							myMessage.arg1 = 1;
							handler.sendMessage(myMessage);
							break;
						case R.id.day_rightarrow:
							myMessage.arg1 = 2;
							handler.sendMessage(myMessage);
							break;
						case R.id.hour_leftarrow:
							myMessage.arg1 = 3;
							handler.sendMessage(myMessage);
							break;
						case R.id.hour_rightarrow:
							myMessage.arg1 = 4;
							handler.sendMessage(myMessage);
							break;
						case R.id.min_leftarrow:
							myMessage.arg1 = 5;
							handler.sendMessage(myMessage);
							break;
						case R.id.min_rightarrow:
							myMessage.arg1 = 6;
							handler.sendMessage(myMessage);
							break;
						default:
							break;
						}
						try {
							Thread.sleep(accelerationVal);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
			return true;
		} else if (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL) {
			isTouchDown = false;
		}
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1:
			if (startDayNum > 0) {// 天数-1
				startDayNum--;
			}
			// After a decrement the value is below its maximum, so the right arrow is always set
			// dark again; only the left arrow may turn gray.
			if (startDayNum ==0) {
				dayNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_gray);
			} 
			dayNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_dark);
			String daynum = "" + startDayNum;
			if (daynum.length() == 1) {
				daynum = "0" + daynum;
			}
			dayNumTv.setText(daynum);
			break;
		case 2:
			// 天数+1
			if (startDayNum < 99) {
				startDayNum++;
			}
			if (startDayNum == 99) {
				dayNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_gray);
			} 
			dayNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_dark);
			daynum = "" + startDayNum;
			if (daynum.length() == 1) {
				daynum = "0" + daynum;
			}
			dayNumTv.setText(daynum);
			break;
		case 3:
			// 小时数-1
			if (startHourNum > 0) {
				startHourNum--;
			}
			if (startHourNum ==0) {
				hourNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_gray);
			} 
			hourNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_dark);
			String hNum = "" + startHourNum;
			if (hNum.length() == 1) {
				hNum = "0" + hNum;
			}
			hourNumTv.setText(hNum);
			break;
		case 4:
			// 小时数+1
			if (startHourNum < 23) {
				startHourNum++;
			}
			if (startHourNum == 23) {
				hourNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_gray);
			} 
			hourNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_dark);
			hNum = "" + startHourNum;
			if (hNum.length() == 1) {
				hNum = "0" + hNum;
			}
			hourNumTv.setText(hNum);
			break;
		case 5:
			// 分钟数-1
			if (startMinNum > 0) {
				startMinNum--;
			}
			if (startMinNum ==0) {
				minNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_gray);
			} 
			minNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_dark);
			String mNum = "" + startMinNum;
			if (mNum.length() == 1) {
				mNum = "0" + mNum;
			}
			minNumTv.setText(mNum);
			break;
		case 6:
			// 分钟数+1
			if (startMinNum < 59) {
				startMinNum++;
			}
			if (startMinNum == 59) {
				minNumRightBtn.setBackgroundResource(R.drawable.delaytask_right_arrow_gray);
			} 
			minNumLeftBtn.setBackgroundResource(R.drawable.delaytask_left_arrow_dark);
			mNum = "" + startMinNum;
			if (mNum.length() == 1) {
				mNum = "0" + mNum;
			}
			minNumTv.setText(mNum);
			break;
		case 111:
			if (myDialog != null) {
				myDialog.dismiss();
			}
			finish();
			break;
		case 112:
			if (myDialog != null) {
				myDialog.dismiss();
			}
			Toast.makeText(AddDelayTaskActivity.this, getResources().getString(R.string.common_timeout) + "", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		String tip = getResources().getString(R.string.device_timer_title);
		if (!"00".equals("" + dayNumTv.getText())) {
			tip += dayNumTv.getText() + "" + getResources().getString(R.string.common_day);
		}
		if (!"00".equals("" + hourNumTv.getText())) {
			tip += hourNumTv.getText() + "" + getResources().getString(R.string.common_hours);
		}
		if (!"00".equals("" + minNumTv.getText())) {
			tip += minNumTv.getText() + "" + getResources().getString(R.string.common_minutes);
		}
		delaytime.setText(tip);
		return false;
	}

	@Override
	public void doReceive(Intent intent) {
		// The reply text arrives in the "msgBody" extra and follows the same path as Mina and XMPP
		// replies.
		String msg = intent.getStringExtra("msgBody");
		doReceviMsg(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		default:
			break;
		}
		// finish is called before passing the key on, so Back always closes the screen, even while
		// a save is in progress.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doWhenTimeOut(IoSession session) {
		if (myDialog != null) {
			myDialog.dismiss();
		}
		Toast.makeText(AddDelayTaskActivity.this, getResources().getString(R.string.common_timeout) + "", Toast.LENGTH_LONG).show();

	}

	@Override
	public void receiveMsg(Object msg) {
		// Concatenating with "" turns a null message into the text "null", which doReceviMsg then
		// ignores.
		doReceviMsg(msg + "");
	}

	/**
	 * Only replies that end with "tack" and contain "set" count as success and post message 111;
	 * all other replies are dropped without notice.
	 */
	private void doReceviMsg(String respMsg) {
		Message myMessage = null;
		myMessage = Message.obtain();
		if (!respMsg.endsWith("tack")) {
		} else if(respMsg.contains("set")){
			myMessage.arg1 = 111;
			myMessage.obj = respMsg;
			handler.sendMessage(myMessage);
		} 
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		doReceviMsg(event.msg);
	}
	@Override
	public void initHongMiHeader() {
		
	}

	

}
