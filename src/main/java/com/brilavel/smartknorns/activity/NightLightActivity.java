/*
 * Shows and controls one device's night light and the light timer with id 1024. Tapping the bulb
 * sends an open or close command, through Smart2Thread when NetUtil reports a connection or
 * Smart1Thread to the device's LAN address otherwise, and a 12-second watchdog re-enables the
 * button if no reply comes. Each onResume calls initData, which asks the device for its timers.
 * Replies arrive as intents, XMPP events, Mina messages or handler messages. Most of them reach
 * doReceviMsg, which splits them on '%'. Replies ending in "lack" update the light state and
 * replies ending in "tack" load the timer and set isGetInfoOk, which enables timer editing.
 */
package com.brilavel.smartknorns.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1GetInfoThread;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2GetInfoUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

public class NightLightActivity extends RootActivity implements    MinaListener, Handler.Callback, MinaResponseTimeOutListener {
	private SwitchButton night_light_en;
	private TextView night_light_state_info;
	private TextView night_open_loading;
	private Handler handler;
	private RelativeLayout night_light_layout;
	private ImageButton night_light_btn;
	/**
	 * Last known light state: it starts from the launching extra and is updated by "lack" replies
	 * (what 213, arg1 111) and by FinishTimerThread's 411; the bulb icon and the toggle direction
	 * follow it.
	 */
	private boolean light_state_isOpen = false;
	private String mac;
	private String pwd;
	/**
	 * '#'-separated timer record in the form shown in the comment below, with fields in this
	 * order: id, enable, open time, open enable, close time, close enable, repeat.
	 */
	private String lightTimerInfo;
	private String fastFlag;
	private boolean isDirect;
	/**
	 * Target moment of the next timer event, taken from TimerUtil.getMinTime; FinishTimerThread
	 * compares it as a string against the current time.
	 */
	private String timerData;
	private DeviceModel model;
	private String phoneMac;
	private TimerModel tm;
	// 保存数据
	private String openTime, openEn, closeEn, closeTime;
	/**
	 * Field 7 of the timer record turned into an index string by TimerUtil.getRepart, while
	 * repartNum keeps the raw field; both stay "0" until a timer is parsed.
	 */
	private String repart = "0";
	private String repartNum = "0";
	/**
	 * Set once a 1024 record has been parsed; it is passed to TimerSetActivity and decides whether
	 * switching off sends a disable command directly.
	 */
	private boolean hasTimer = false;
	/**
	 * True between onStart and onStop; FinishTimerThread stops polling as soon as it turns false.
	 */
	private boolean isActivityOpen;
	/**
	 * Stays false until a "tack" reply is fully parsed; until then the timer row and the switch
	 * only show a toast.
	 */
	private boolean isGetInfoOk = false;
	private String openCloseEn;
	private String allOpenTime;
	private String allCloseTime;
	private int music;
	private boolean hasMusic = true;
	private ProgressDialog myDialog;
	private MinaHandler minaHandler;
	/**
	 * Watchdog for the most recent light command; it is cancelled and cleared by a "lack" reply or
	 * when its own what-12 message arrives.
	 */
	private Timer timeroutTimer;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			 this.finish();
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.night_light);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(R.string.device_slight));
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
		//设置左上角back的背景
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The Handler is built on the thread running onCreate, so every handler.sendMessage from
		// the worker threads is delivered to handleMessage on that thread.
		handler = new Handler(this);
		minaHandler = new MinaHandler(this, this);
		Bundle bundle = new Bundle();
		// The launching intent must carry extras; without them the getString calls below throw.
		bundle = this.getIntent().getExtras();
		mac = bundle.getString("mac");
		pwd = bundle.getString("pwd");
		lightTimerInfo = bundle.getString("lightTimerInfo");
		fastFlag = bundle.getString("fastFlag");
		isDirect = bundle.getBoolean("isDirect");
		light_state_isOpen = bundle.getBoolean("light_state_isOpen");
		// lightTimerInfo : #1023#n#10:40:00#y#10:40:00#n#100
		model = DeviceDao.getDeviceByMac(this, mac);
		phoneMac = NetUtil.getMacAddress(this);
		// Normalises the phone's MAC into the form used in commands, e.g. "0A:1B:2C" becomes
		// "0a-1b-2c".
		phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
		night_light_state_info = (TextView) findViewById(R.id.night_light_state_info);
		
		night_open_loading = (TextView) findViewById(R.id.night_open_loading);
		night_light_en = (SwitchButton) findViewById(R.id.night_light_en);
		night_light_layout = (RelativeLayout) findViewById(R.id.night_light_layout);

		night_light_btn = (ImageButton) findViewById(R.id.night_light_btn);
		SharedPreferences sp = this.getSharedPreferences("user_info",
				MODE_PRIVATE);

		hasMusic = sp.getBoolean("hasMusic", true);
		if(light_state_isOpen){
			night_light_btn.setBackgroundResource(R.drawable.night_light_on);
		}else{
			night_light_btn.setBackgroundResource(R.drawable.night_light_off);
		}
		night_light_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (hasMusic) {

				}
				night_open_loading.setText(getResources().getString(R.string.common_loading));
				// 防止用户连续点击
				night_light_btn.setClickable(false);
				// The command always asks for the opposite of the current state: "close" while the
				// light is on, "open" while it is off.
				String openOrClose = "";
				if (light_state_isOpen) {
					openOrClose = "close";
				} else {
					openOrClose = "open";
				}
				// With a network connection the command carries phoneMac and goes to the
				// "mac@server" address. Otherwise it carries the device mac and goes to
				// model.getIp() on the LAN port, e.g. "wan_phone%<mac>%<pwd>%open%light".
				if (NetUtil.isNetConnect(NightLightActivity.this)) {
					String smart2OpenMsg = "wan_phone%" + phoneMac + "%"
							+ pwd + "%" + openOrClose + "%light";
					String doMac = mac + "@" + CommonMap.XMPPSERVERADDRESS;
					new Smart2Thread(smart2OpenMsg, doMac,
							NightLightActivity.this, phoneMac, handler, model,
							"", minaHandler).start();
				} else {
					String smart1OpenMsg = "wan_phone%" + mac + "%" + pwd
							+ "%" + openOrClose + "%" + "light";
					new Smart1Thread(smart1OpenMsg, "", "", handler, CommonMap.LANPORT,
							isDirect, NightLightActivity.this, model.getIp())
							.start();

				}
				// After 12000 ms this posts what 12, which re-enables the button and shows a
				// timeout. A "lack" reply that arrives first cancels the timer. Each click creates
				// a new Timer.
				timeroutTimer = new Timer();

				TimerTask timerTask = new TimerTask() {

					@Override
					public void run() {
						Message msg = handler.obtainMessage();
						msg.what = 12;
						handler.sendMessage(msg);

					}
				};
				timeroutTimer.schedule(timerTask, 12000);

			}
		});
		night_light_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the timer row before the timer info has loaded only shows a toast.
				if (!isGetInfoOk) {
					Toast.makeText(NightLightActivity.this, getResources().getString(R.string.ddinfo_get), Toast.LENGTH_LONG).show();
					return;
				}
				addLightTimer();
			}
		});
		night_light_en.setOnChangedListener(new SwitchButton.OnChangedListener(){
			@Override
			public void OnChanged(SwitchButton view, boolean checkState) {
				if (!isGetInfoOk) {
					Toast.makeText(NightLightActivity.this, getResources().getString(R.string.ddinfo_get), Toast.LENGTH_LONG).show();
					// Puts the switch back to the light's on/off state, not to the timer's,
					// because the change was refused.
					night_light_en.setChecked(light_state_isOpen);
					return;
				}
				// Only switching off an existing timer is handled here, by resending the stored
				// times with enable flag "n". Turning the switch on, or changing it while no timer
				// exists, opens TimerSetActivity instead.
				if (hasTimer && night_light_en.getChecked() == false) {
					if (NetUtil.isNetConnect(NightLightActivity.this)) {
						// The dialog times out after 20 seconds with a toast; doReceviMsg and the
						// arg1 111/112 cases dismiss it sooner.
						myDialog = ShowDialogUtil.showSuperProgressDiaglog(NightLightActivity.this, 
								getResources().getString(R.string.common_tips),
								getResources().getString(R.string.saving),
								20000, new SuperProgressDialog.OnTimeOutListener() {
									@Override
									public void onTimeOut(SuperProgressDialog pd) {
										Toast.makeText(NightLightActivity.this, getResources().getString(R.string.common_timeout),
												Toast.LENGTH_LONG).show();
									}
								});
						String timerInfoMsg;
						if (night_light_en.getChecked() == false) {
							// Produces
							// "wan_phone%<phoneMac>%<pwd>%alarm#1024#n#<open>#<openEn>#<close>#<closeEn>#<repeat>#set#light%timer".
							// The raw allOpenTime and allCloseTime are sent, not the formatted
							// openTime and closeTime.
							timerInfoMsg = "wan_phone%" + "" + phoneMac + "%" + pwd + "%alarm" + "#"
									+ "1024" + "#n#"
									+ allOpenTime + "#" + openEn + "#"+ allCloseTime + "#" + closeEn
									+ "#" + repartNum + "#set#light%timer";
						} else {
							timerInfoMsg = "wan_phone%" + phoneMac + "%" + pwd + "%alarm" + "#"
									+ "1024" + "#y#"
									+ allOpenTime + "#" + openEn + "#" + allCloseTime + "#" + closeEn
									+ "#" + repartNum + "#set#light%timer";
						}
						String doMac = mac + "@" + CommonMap.XMPPSERVERADDRESS;
						new Smart2Thread(timerInfoMsg, doMac,
								NightLightActivity.this, phoneMac, handler, model,
								"", minaHandler).start();
					} else {
						myDialog = ShowDialogUtil.showSuperProgressDiaglog(NightLightActivity.this, 
										getResources().getString(R.string.common_tips),
										getResources().getString(R.string.saving),
										20000, new SuperProgressDialog.OnTimeOutListener() {
											@Override
											public void onTimeOut(SuperProgressDialog pd) {
												Toast.makeText(NightLightActivity.this, getResources().getString(R.string.common_timeout),
														Toast.LENGTH_LONG).show();
											}
										});
						String timerInfoMsg;
						if (night_light_en.getChecked() == false) {
							// The LAN form of the same command puts the device mac where the
							// network form puts phoneMac.
							timerInfoMsg = "wan_phone%" + "" + mac + "%" + pwd + "%alarm" + "#"
									+ "1024" + "#n#"
									+ allOpenTime + "#" + openEn + "#"+ allCloseTime + "#" + closeEn
									+ "#" + repartNum + "#set#light%timer";
						} else {
							timerInfoMsg = "wan_phone%" + mac + "%" + pwd + "%alarm" + "#"
									+ "1024" + "#y#"
									+ allOpenTime + "#" + openEn + "#" +  allCloseTime + "#" + closeEn
									+ "#" + repartNum + "#set#light%timer";
						}
						new Smart1Thread(timerInfoMsg, "", "", handler, CommonMap.LANPORT,
								isDirect, NightLightActivity.this, model.getIp())
								.start();
					}
				} else {
					addLightTimer();
				}
			}
		});
	}

	@Override
	public void doReceive(Intent intent) {
		// Intent, XMPP and Mina replies all go to the same parser, so any path can update the
		// light state and the timer.
		String msgBody = intent.getStringExtra("msgBody");
		doReceviMsg(msgBody);
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		doReceviMsg(event.msg);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The timer is re-queried on every resume, so returning from TimerSetActivity shows the
		// saved timer.
		night_light_state_info.setText(getResources().getString(R.string.timing_information_obtained_1289));
		initData();
	}

	public void onPause() {
		super.onPause();
	}


	/**
	 * Hands the current timer fields to TimerSetActivity with the fixed id "1024" and flag
	 * "light". Without a parsed timer, openTime and closeTime hold the current HH:mm that initData
	 * set.
	 */
	private void addLightTimer() {
		 Bundle data = new Bundle();
		 data.putBoolean("hasTimer", hasTimer);
		 data.putString("pwd", pwd);
		 data.putString("flag", "light");
		 data.putString("mac", mac);
		 data.putString("fastFlag", fastFlag);
		 data.putString("timerid", "1024");
		 data.putString("openTime", openTime);
		 data.putString("openEn", openEn);
		 data.putString("closeEn", closeEn);
		 data.putString("closetime", closeTime);
		 data.putString("repartDate", repart);
		 data.putBoolean("isDirect", isDirect);
		 data.putInt("num", 0);
		 
		 Intent intent = new Intent();
		 intent.setClass(NightLightActivity.this, TimerSetActivity.class);
		 intent.putExtras(data);
		 startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
		
	/**
	 * Dispatches on two keys. msg.what carries UI codes (212, 213, 11, 22, 12) posted inside this
	 * class, and each of these returns early except 12. msg.arg1 carries results posted by the
	 * worker threads or FinishTimerThread (111, 112, 113, 411).
	 */
	public boolean handleMessage(Message msg) {
		if (msg.what == 212) {
			night_open_loading.setText("" + msg.obj);
			night_light_btn.setClickable(true);
			return false;
		}
		if (msg.what == 213) {
			String desMsg = msg.obj + "";
			String[] splitStr = desMsg.split("%");
			// The fourth '%' field is the reported state: "close" means off and any other value
			// means on.
			String status = splitStr[3];
			if ("close".equals(status)) {
				light_state_isOpen = false;
			} else {
				light_state_isOpen = true;
			}
			if(light_state_isOpen){
				night_light_btn.setBackgroundResource(R.drawable.night_light_on);
			}else{
				night_light_btn.setBackgroundResource(R.drawable.night_light_off);
			}
			return false;
		}
		if (msg.what == 11) {
			night_light_state_info.setVisibility(View.VISIBLE);
			night_light_state_info.setText(msg.obj+"");
			return false;
		}
		if (msg.what == 22) {
			night_light_state_info.setVisibility(View.GONE);
			return false;
		}
		// What 12 does not return, so it continues into the arg1 switch. Its arg1 is 0, which
		// matches no case.
		if (msg.what == 12) {
			// 防止用户连续点击
			night_light_btn.setClickable(true);
			night_open_loading.setText("");
			if (timeroutTimer != null) {
				timeroutTimer.cancel();
				timeroutTimer = null;
			}
			Toast.makeText(NightLightActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
		}
		String msgBody = msg.obj+"";
		String[] newMsgBody = msgBody.split("%");
		switch (msg.arg1) {
		// Text reply from a worker: it is ignored unless its second '%' field equals this device's
		// mac.
		case 111:
			if (myDialog != null)
				myDialog.dismiss();
			if (newMsgBody.length < 2) {
				return false;
			}
			if (!mac.equals(newMsgBody[1])) {
				return false;
			}
			// A "lack" reply on this path also stores the new light status in DeviceDao, which the
			// doReceviMsg path does not.
			if (msgBody.endsWith("lack") && msgBody.contains(mac)) {
				if (timeroutTimer != null) {
					timeroutTimer.cancel();
					timeroutTimer = null;
				}
				// 防止用户连续点击
				night_light_btn.setClickable(true);
				Message msgNew = Message.obtain();
				msgNew.what = 212;
				msgNew.obj = "";
				handler.sendMessage(msgNew);
				
				String desMsg = msgBody;
				String[] splitStr = desMsg.split("%");
				String status = splitStr[3];
				if ("close".equals(status)) {
					light_state_isOpen = false;
				} else {
					light_state_isOpen = true;
				}
				DeviceModel ddd = DeviceDao.getDeviceByMac(
						NightLightActivity.this, mac);
				if (light_state_isOpen) {
					ddd.setLightStatus("open");
					DeviceDao.updateDevice(NightLightActivity.this, ddd);
					night_light_btn.setBackgroundResource(R.drawable.night_light_on);
				} else {
					ddd.setLightStatus("close");
					DeviceDao.updateDevice(NightLightActivity.this, ddd);
					night_light_btn.setBackgroundResource(R.drawable.night_light_off);
				}
			}
			if (msgBody.endsWith("tack") && msgBody.contains(mac)) {
				doReceviMsg(msgBody);
			}
			break;
		// The worker reported a timeout: the dialog is dismissed, the button is re-enabled via 212
		// and a toast is shown.
		case 112 :
			if (myDialog != null)
				myDialog.dismiss();
			Message msgNew = Message.obtain();
			msgNew.what = 212;
			msgNew.obj = "";
			handler.sendMessage(msgNew);
			Toast.makeText(NightLightActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
			break;
		// Here obj is a DeviceInfoModel. The first timer entry containing "#1024#" becomes
		// lightTimerInfo.
		case 113 :
			doReceviMsg(msg+"");
			DeviceInfoModel mInfo = (DeviceInfoModel) msg.obj;
			String[] timerL = mInfo.getTimerList();
			for(int i = 0; i < timerL.length; i++) {
				if (timerL[i] != null && timerL[i].contains("#" + "1024" + "#")) {
					lightTimerInfo = timerL[i];
					break;
				}
			}
			// A synthetic "wan_server%<mac>%check%tack" reply makes doReceviMsg run its
			// timer-parsing branch. Because it contains "check", the stored 1024 record is parsed.
			// If getSmart2Info returns null for it, the record found above is kept.
			doReceviMsg("wan_server%" + mac + "%check%tack");
			break;
			// Posted by FinishTimerThread when the timer's moment arrives. A "y" in timerData
			// marks the light on, and initData then re-queries the device.
			case 411:
				if (timerData.contains("y")) {
					light_state_isOpen = true;
					night_light_btn.setBackgroundResource(R.drawable.night_light_on);
				}else{
					light_state_isOpen = false;
					night_light_btn.setBackgroundResource(R.drawable.night_light_off);
				}
				initData();
				break;
		}
		return false;
	}

	/**
	 * For a current time of 14:05:09 the pattern gives "...=14:05=09", and index 1, "14:05",
	 * becomes the default open and close time.
	 */
	private void initData() {
		SimpleDateFormat formatterX = new SimpleDateFormat("yyyy-MM-dd=HH:mm=ss");
		Date curDateX = new Date(System.currentTimeMillis());
		String date = formatterX.format(curDateX);
		String[] newDate = date.split("=");
		openTime = newDate[1];
		closeTime = newDate[1];
		// The network path asks the "timetask" address for the light timer only. The LAN path
		// sends a total-timer check plus a brmode check to the device's IP.
		if (NetUtil.isNetConnect(NightLightActivity.this)) {
			String SMART2_CHECK_MSG = "wan_phone%" + mac + "%" + pwd + "%check#light%timer";
			String doMac = mac + "@timetask." + CommonMap.XMPPSERVERADDRESS;
			new Smart2Thread(SMART2_CHECK_MSG, doMac,
					NightLightActivity.this, phoneMac, handler, model,
					"timetask", minaHandler).start();
		} else {
			String SMART2_CHECK_MSG = "wan_phone%" + mac + "%" + pwd + "%check#total%timer";
			String brModel = "wan_phone%" + mac + "%" + pwd + "%check%brmode";
			String checkMsg = "wan_phone%" + mac + "%" + pwd + "%";
			new Smart1GetInfoThread(SMART2_CHECK_MSG, handler,
					CommonMap.LANPORT, checkMsg, brModel, isDirect,
					NightLightActivity.this, model.getIp(), model).start();
		}
	}
	@Override
	public void doWhenTimeOut(IoSession iosss) {
		Toast.makeText(NightLightActivity.this, 
				getResources().getString(R.string.common_timeout),
				Toast.LENGTH_LONG).show();
	}
	@Override
	public void receiveMsg(Object msg) {
		String msgBody = msg+"";
		doReceviMsg(msgBody);
	}
	
	/**
	 * Any input first dismisses the saving dialog. Messages with fewer than two '%' fields, or
	 * with another device's mac in field 1, are then ignored.
	 */
	private void doReceviMsg(String msgBody) {
		String[] newMsgBody = msgBody.split("%");
		if (myDialog != null) {
			myDialog.dismiss();
		}
		if (newMsgBody.length < 2) {
			return ;
		}
		String doMac = newMsgBody[1];
		if (mac.equals(doMac)) {
			if (msgBody.endsWith("lack") && msgBody.contains(mac)) {

				if (timeroutTimer != null) {
					timeroutTimer.cancel();
					timeroutTimer = null;
				}

				// 防止用户连续点击
				night_light_btn.setClickable(true);
				// The light state is not set here: 213 makes handleMessage read field 3 and update
				// the icon, and 212 clears the loading text.
				Message msgNew = Message.obtain();
				msgNew.what = 212;
				msgNew.obj = "";
				handler.sendMessage(msgNew);
				Message msgNew2 = Message.obtain();
				msgNew2.what = 213;
				msgNew2.obj = msgBody;
				handler.sendMessage(msgNew2);
			}
			if (msgBody.endsWith("tack") && msgBody.contains(mac)) {
				// Takes the first timer entry containing "#1024#" from the parsed reply. If
				// parsing yields null, the lightTimerInfo already held is used.
				DeviceInfoModel mInfo = Smart2GetInfoUtil.getSmart2Info(this, msgBody, mac, pwd, "", isDirect, model.getVersion());
				if (mInfo != null) {
					String[] timerList = mInfo.getTimerList();
					for(int i = 0; i < timerList.length; i++) {
						if (timerList[i] != null && timerList[i].contains("#" + "1024" + "#")) {
							lightTimerInfo = timerList[i];
							break;
						}
					}
				}
				// If the record gives a next event, its time is stored and a new FinishTimerThread
				// is started to wait for it. Each "tack" reply starts another one.
				tm = TimerUtil.getMinTime(this, new String[]{lightTimerInfo});
				if (tm != null) {
					timerData = tm.getDataTime();
					new FinishTimerThread().start();
				}
				
				// With a weekday the status line shows "<night_timer>:<week><time> <state>" via
				// what 11; otherwise what 22 hides it.
				if (tm != null && tm.getWeek() != null && !"".equals(tm.getWeek())) {
					if (tm != null) {
						String message = getResources().getString(R.string.night_timer)+":"+tm.getWeek()+tm.getTime()+" "+tm.getState();
						Message msgx = Message.obtain();
						msgx.what = 11;
						msgx.obj = message;
						handler.sendMessage(msgx);
					}
					
				} else {
					Message msgx = Message.obtain();
					msgx.what = 22;
					handler.sendMessage(msgx);
				}
				
				
				SimpleDateFormat formatterX = new SimpleDateFormat("yyyy-MM-dd=HH:mm=ss");
				Date curDateX = new Date(System.currentTimeMillis());
				String date = formatterX.format(curDateX);
				String[] newDate = date.split("=");
				openTime = newDate[1];
				closeTime = newDate[1];
				// Example: "#1023#n#10:40:00#y#10:40:00#n#100" split on '#' gives "" at index 0,
				// then the id "1023", enable "n", open "10:40:00", open enable "y", close
				// "10:40:00", close enable "n" and repeat "100" at index 7.
				if (msgBody.contains("check") 
						&& lightTimerInfo != null 
						&& lightTimerInfo.contains("#" + "1024" + "#")) {
					hasTimer = true;
					//lightTimerInfo : #1023#n#10:40:00#y#10:40:00#n#100
					allOpenTime = lightTimerInfo.split("#")[3];
					allCloseTime = lightTimerInfo.split("#")[5];
					openCloseEn = lightTimerInfo.split("#")[2];
					openTime = TimerUtil.getTime(lightTimerInfo.split("#")[3]);
					openEn = lightTimerInfo.split("#")[4];
					closeTime = TimerUtil.getTime(lightTimerInfo.split("#")[5]);
					closeEn = lightTimerInfo.split("#")[6];
					repart = TimerUtil.getRepart(lightTimerInfo.split("#")[7]).getIndexStr();
					repartNum = lightTimerInfo.split("#")[7];
				} else {
					//alarm#1024#y#09:30:00#y#11:00:00#y#111&alarm#1023#n#10:40:00#y#10:40:00#n#100
					if (lightTimerInfo != null 
							&& lightTimerInfo.contains("alarm")
							&& lightTimerInfo.contains("#set#light")) {
						// For a set reply the timer list is the fourth '%' field, split on '|';
						// only the first entry is read, with the same '#' layout.
						String[] timerListInfo = newMsgBody[3].split("\\|");
						hasTimer = true;
						allOpenTime = timerListInfo[0].split("#")[3];
						openCloseEn = timerListInfo[0].split("#")[2];
						openTime = TimerUtil.getTime(timerListInfo[0].split("#")[3]);
						openEn = timerListInfo[0].split("#")[4];
						closeTime = TimerUtil.getTime(timerListInfo[0].split("#")[5]);
						closeEn = timerListInfo[0].split("#")[6];
						repart = TimerUtil.getRepart(timerListInfo[0].split("#")[7]).getIndexStr();
						repartNum = timerListInfo[0].split("#")[7];
					}
				}
				// The switch shows on only when the record's enable flag is "y" and a next event
				// was found.
				if ("y".equals(openCloseEn) && tm != null) {
					night_light_en = (SwitchButton) findViewById(R.id.night_light_en);
					night_light_en.setChecked(true);
				} else {
					night_light_en = (SwitchButton) findViewById(R.id.night_light_en);
					night_light_en.setChecked(false);
				}
				isGetInfoOk = true;
			}
		}
	}
	@Override
	protected void onStart() {
		isActivityOpen = true;
		super.onStart();
	}
	@Override
	protected void onStop() {
		isActivityOpen = false;
		super.onStop();
	}
	/**
	 * The loop keeps running while timerData compares greater than or equal to the current
	 * "yyyy-MM-dd-HH:mm:ss" string. A string comparison orders the times correctly only if
	 * timerData uses the same fixed-width layout. When timerData contains the current second, arg1
	 * 411 is posted and the thread stops. It also stops once timerData is in the past or onStop
	 * has run.
	 */
	class FinishTimerThread extends Thread {
		private SimpleDateFormat formatter;
		private Date curDate;
		private String datetime;
		public void run() {
			formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
			curDate = new Date(System.currentTimeMillis());//获取当前时间
			datetime = formatter.format(curDate);
			// Poll until the timer's moment is reached, then report it to the handler
			while (isActivityOpen && timerData != null && timerData.compareTo(datetime) > -1) {
				curDate = new Date(System.currentTimeMillis());
				datetime = formatter.format(curDate);
				if (timerData != null && timerData.contains(datetime)) {
					Message msg = Message.obtain();
					msg.arg1 = 411;
					handler.sendMessage(msg);
					break;
				}
			}
		}
	}
	@Override
	public void initHongMiHeader() {
	}
}
