/*
 * Lets the user create or edit a device on/off timer by picking an open and a close time, enabling
 * either side and choosing repeat days, then sends the result as a '#'-separated alarm command.
 * Launch extras decide the device, its relay or usb port and whether an existing timer is being
 * edited. The day buttons and the picker keep their state in dayFlag and the hour and minute
 * fields. On save, doSave asks getCmd for the command and sends it over UDP, a direct LAN thread
 * or a server relay, depending on device type and connectivity. Replies arrive through broadcasts,
 * event-bus events or the MINA listener and are filtered in doReceviMsg; a success message on the
 * handler updates the static timer list in DeviceDetailActivity before the screen closes.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.BitmapUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2GetInfoUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.RefreshTimerEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.mina.core.session.IoSession;

/**
 * Implements every callback interface itself, so clicks, switch changes, picker moves, handler
 * messages and MINA replies all read and write the same fields below; the screen creates a new
 * timer unless the 'flag' extra is update, light or plc.
 */
public class TimerSetActivity extends RootActivity implements Handler.Callback, View.OnClickListener,
        SwitchButton.OnChangedListener, TimePicker.OnTimeChangedListener, MinaListener, MinaResponseTimeOutListener {

    /**
     * Created in onCreate with this activity as its Callback; worker threads and doReceviMsg post
     * to it, and handleMessage reacts to arg1 111 (success) and 112 (dismiss only).
     */
    private Handler handler;
    /**
     * Looked up from the local device table by the first MAC in the extras; doSave falls back to
     * an empty IP when it is null, and getTimerId reads its version for relay ports.
     */
    private DeviceModel model;
    /**
     * Id of the timer being edited; getCmd parses it as an int in update, light and plc modes, and
     * handleMessage matches it against list entries.
     */
    private String timerid;
    /**
     * From the extras; with a non-update flag and no existing timer, iniUpdataData replaces the
     * passed times with fresh defaults.
     */
    private boolean hasTimer;
    
    private SwitchButton open_switchButton, close_switchButton;
    private RelativeLayout open_layout, close_layout, timepicker_main;
    private TextView timerset_open_time, timerset_close_time, timerset_set_cancel,
            timerset_set_ok, timerset_set_title;
    private Button timer_repeat_date_7, timer_repeat_date_6,
            timer_repeat_date_5, timer_repeat_date_4, timer_repeat_date_3,
            timer_repeat_date_2, timer_repeat_date_1;
    private TimePicker timePicker;
    /**
     * Snapshot of the time shown when the picker was opened from a row, so the cancel button can
     * put it back after live edits from onTimeChanged.
     */
    private int open_hour, open_minute, close_hour, close_minute;
    /**
     * Chooses which text view onTimeChanged writes to and which snapshot cancel restores: true for
     * the open time, false for the close time.
     */
    private boolean isOpenClick;
    /**
     * Repeat-day selection: index 0 belongs to button 7, indexes 1 to 6 to buttons 1 to 6; getCmd
     * turns index i into day number i + 1.
     */
    private boolean[] dayFlag = new boolean[7];
    /**
     * mac and pwd come from the extras and are embedded in every outgoing command; mac may hold
     * several comma-separated addresses for a group.
     */
    private String fastFlag = "", mac = "", pwd = "";
    /**
     * Screen mode from the extras: update, light and plc mean editing an existing timer, any other
     * value creates a new one.
     */
    private String flag;
    /**
     * True when the phone talks to the device directly; it keeps doSave off the server path and is
     * handed to Smart1Thread.
     */
    private boolean isDirect = false;
    /**
     * Last command built by getCmd; handleMessage stores it in the shared timer list.
     */
    private String finishCmd = "";
    /**
     * Progress dialog shown by doSave; dismissed on success, on arg1 112, on a MINA timeout and in
     * onDestroy.
     */
    private SuperProgressDialog myDialog;
    
    /**
     * Port or device kind from the extras, such as relay1 to relay4, usb1, usb2, the group types,
     * fox_light, fox_usb or plc; it picks the id range and the command keyword.
     */
    private String relayType;

    /**
     * Receives MINA replies and timeouts for this activity and is passed to Smart2Thread on the
     * server path.
     */
    private MinaHandler minaHandler;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    //保存
    private void doSave(){
    	// Shows the waiting dialog first so the send paths below share the same timeout toast.
    	// Each branch calls getCmd, which draws a new id and overwrites finishCmd, so
    	// handleMessage records whatever command was built last.
    	myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources()
                .getString(R.string.common_waiting),
        		getResources().getString(R.string.saving), 11500, new SuperProgressDialog.OnTimeOutListener(){

			@Override
			public void onTimeOut(SuperProgressDialog dialog) {
				Toast.makeText(TimerSetActivity.this, getResources().getString(R.string.common_timeout),
	                       Toast.LENGTH_LONG).show();
			}
        	
        });
    	//如果是设备组
        if ("klightgroup".equals(relayType) || "kbulbgroup".equals(relayType)) {
        	//局域网，直连，udp模块
        	String cmd = "lan_phone%" + mac + "%" + pwd + "%" + getCmd()
        			+ "set#relay%timer";	
        	// Group entries go out over UDP on the LAN with the 'set#relay%timer' suffix; this
        	// check stands apart from the if/else chain below, so a group can also reach one of
        	// those branches.
        	new UdpUtil(cmd, this, "timer", handler, mac);
         }
    	//如果是一代产品
        if ( DataUtil.checkMac(TimerSetActivity.this,mac)== 1) {
			String cmd1 = "wan_phone%" + mac + "%" + pwd + "%" + getCmd()
					+ "set%timer";
			// USB ports use the 'set%usb' suffix instead of 'set%timer'.
			if ("usb1".equals(relayType)
					|| "usb2".equals(relayType)) {
				cmd1 = "wan_phone%" + mac + "%" + pwd + "%" + getCmd()
						+ "set%usb";
			}
			String noticCmd = "wan_phone%" + mac + "%" + pwd + "%" + "confirm#";
			LogUtil.logMsg(TimerSetActivity.this, "ds== doSave = isDirect = "+isDirect);
			new Smart1Thread(cmd1, noticCmd, "%timer", handler,
					CommonMap.LANPORT,isDirect,this).start();
		} else if (NetUtil.isNetConnect(this)&&!isDirect) {  // 如果不是一代产品
        	// Address of the device on the XMPP server in the form mac@server.
        	String centerServer = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			String adminMac = NetUtil.getMacAddress(this);
			// The phone's own MAC identifies the sender; for example 'AA:BB:CC:DD:EE:FF' becomes
			// 'aa-bb-cc-dd-ee-ff'.
			adminMac = adminMac.replaceAll(":", "-").toLowerCase();
			String mas_cmd = "wan_phone%"+ adminMac + "%"+ pwd + "%" +getCmd() + "set#relay%timer";
			// String.replace swaps every 'relay' in the command for the keyword of the light, fox
			// light, fox usb or plc target; the light flag is checked before relayType.
			if ("light".equals(flag)) {
				mas_cmd = mas_cmd.replace("relay", "light");
			} else if ("fox_light".equals(relayType)) {
				mas_cmd = mas_cmd.replace("relay", "foxlight");
			} else if ("fox_usb".equals(relayType)) {
				mas_cmd = mas_cmd.replace("relay", "usb");
			} else if (("plc").equals(relayType)) {
				mas_cmd = mas_cmd.replace("relay", "plc");
			}
			new Smart2Thread(mas_cmd, centerServer, this,adminMac, handler, model,"",minaHandler).start();
		} else {
			// Fallback when there is no network or the connection is direct: the command goes to
			// the LAN port, addressed to the stored device IP, or to an empty string when no model
			// was found.
			String typeCmd = "wan_phone%" + mac + "%" + pwd + "%"+ getCmd() + "set#relay%timer";
			if ("light".equals(flag)) {
				typeCmd = typeCmd.replace("relay", "light");
			} else if ("fox_light".equals(relayType)) {
				typeCmd = typeCmd.replace("relay", "foxlight");
			} else if ("fox_usb".equals(relayType)) {
				typeCmd = typeCmd.replace("relay", "usb");
			}
			// Exceptions from building or starting the thread are only printed, so the dialog then
			// waits for its timeout.
			try {
				new Smart1Thread(typeCmd, "", "", handler,
						CommonMap.LANPORT,isDirect,this,model==null?"":model.getIp()).start();
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
    }

    @Override
    public void initCommonHeader(String msg) {
        super.initCommonHeader(msg);
        //初始化左边返回键，右边确定键
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        // The left header button leaves through doBack without sending anything.
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	doBack();
            }
        });
        // The right button gets a transparent background and a 16 dp right margin, and triggers
        // doSave.
        commonheaderrightbtn.setBackgroundColor(getResources().getColor(R.color.none_color));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonheaderrightbtn.getLayoutParams();
        // dip2px turns 16 dp into pixels for this screen's density.
        layoutParams.rightMargin= ScreenUtil.dip2px(this, 16.0F);
        commonheaderrightbtn.setLayoutParams(layoutParams);
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               doSave();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timersetting);
        initCommonHeader(getResources().getString(R.string.timer_title_back_2));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);

        // Both handlers must exist before any save, because every send path and reply callback
        // uses them.
        handler = new Handler(this);
        minaHandler = new MinaHandler(TimerSetActivity.this, this);
        
        // The launching intent must carry extras with at least mac, since they are read without
        // checks and mac is split right away.
        Bundle mBundle = new Bundle();
        Intent mIntent = getIntent();
        mBundle = mIntent.getExtras();
        mac = mBundle.getString("mac");
        pwd = mBundle.getString("pwd");
        isDirect = mBundle.getBoolean("isDirect");
        hasTimer = mBundle.getBoolean("hasTimer");
        timerid = mBundle.getString("timerid");
        fastFlag = mBundle.getString("fastFlag");
        relayType = mBundle.getString("relayType");
        // a grouped entry holds several MACs separated by commas; the first one identifies the device
        model = DeviceDao.getDeviceByMac(this, mac.split(",")[0]);
        
        // initView must run before the listeners are attached and before updateTimer, because both
        // use the view fields it fills.
        initView();
        open_switchButton.setOnChangedListener(TimerSetActivity.this);
        close_switchButton.setOnChangedListener(TimerSetActivity.this);
        timerset_open_time.setOnClickListener(TimerSetActivity.this);
        timerset_close_time.setOnClickListener(TimerSetActivity.this);
        timerset_set_ok.setOnClickListener(TimerSetActivity.this);
        timerset_set_cancel.setOnClickListener(TimerSetActivity.this);
        open_layout.setOnClickListener(TimerSetActivity.this);
        close_layout.setOnClickListener(TimerSetActivity.this);
        timePicker.setOnTimeChangedListener(TimerSetActivity.this);
        timer_repeat_date_7.setOnClickListener(TimerSetActivity.this);
        timer_repeat_date_6.setOnClickListener(TimerSetActivity.this);
        timer_repeat_date_5.setOnClickListener(TimerSetActivity.this);
        timer_repeat_date_4.setOnClickListener(TimerSetActivity.this);
        timer_repeat_date_3.setOnClickListener(TimerSetActivity.this);
        timer_repeat_date_2.setOnClickListener(TimerSetActivity.this);
        timer_repeat_date_1.setOnClickListener(TimerSetActivity.this);
        String mOpenTime = mBundle.getString("openTime");
        String mCloseTime = mBundle.getString("closetime");
        String mRepartDate = mBundle.getString("repartDate");
        String mOpenEn = mBundle.getString("openEn");
        String mCloseEn = mBundle.getString("closeEn");
        flag = mBundle.getString("flag");
        // Edit modes switch the title to the modify text and show the passed open time, close
        // time, repeat days and enable flags; otherwise initView's defaults stay.
        if ("update".equals(flag) || "light".equals(flag) || "plc".equals(flag)) {
            commonheadertitle.setText(getResources().getString(R.string.modify_timer_57));
            updateTimer(mOpenTime, mCloseTime, mRepartDate, mOpenEn, mCloseEn);
        }
    }

    @Override
    protected void onDestroy() {
    	// Posted sticky so a subscriber that registers after this screen closes still gets the
    	// refresh request; it is posted whether or not anything was saved.
    	EventBus.getDefault().postSticky(new RefreshTimerEvent());
    	if (myDialog != null) {
    		myDialog.dismiss();
    	}
        super.onDestroy();
    }

    protected void initBg() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.timerset_mainbg);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            BitmapUtil.makeBitMap(getResources(), R.drawable.mainbg);
        } else {
            // On Honeycomb and older, the half-size background is decoded and set on the main
            // layout.
            Bitmap bitmap = BitmapUtil.makeBitMap(getResources(), R.drawable.half_mainbg);
            layout.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /**
     * Finds the views, turns both switches on and puts the picker in 12-hour mode.
     */
    protected void initView() {
        open_layout = (RelativeLayout) findViewById(R.id.open_layout);
        close_layout = (RelativeLayout) findViewById(R.id.close_layout);
        timepicker_main = (RelativeLayout) findViewById(R.id.timepicker_main);
        open_switchButton = (SwitchButton) findViewById(R.id.open_timer_switch);
        open_switchButton.setChecked(true);
        close_switchButton = (SwitchButton) findViewById(R.id.close_timer_switch);
        close_switchButton.setChecked(true);
        timePicker = (TimePicker) findViewById(R.id.tpPicker);
        timePicker.setIs24HourView(false);
		timer_repeat_date_7 = (Button) findViewById(R.id.timer_repeat_date_7);
		timer_repeat_date_6 = (Button) findViewById(R.id.timer_repeat_date_6);
		timer_repeat_date_5 = (Button) findViewById(R.id.timer_repeat_date_5);
		timer_repeat_date_4 = (Button) findViewById(R.id.timer_repeat_date_4);
		timer_repeat_date_3 = (Button) findViewById(R.id.timer_repeat_date_3);
		timer_repeat_date_2 = (Button) findViewById(R.id.timer_repeat_date_2);
		timer_repeat_date_1 = (Button) findViewById(R.id.timer_repeat_date_1);
        
        
        timerset_set_cancel = (TextView) findViewById(R.id.timerset_set_cancel);
        timerset_set_title = (TextView) findViewById(R.id.timerset_set_title);
        timerset_set_ok = (TextView) findViewById(R.id.timerset_set_ok);
        timerset_open_time = (TextView) findViewById(R.id.timerset_open_time);
        timerset_close_time = (TextView) findViewById(R.id.timerset_close_time);
        // Default times: open at now plus 2 minutes, close 10 minutes after that; Calendar rolls
        // past midnight, so at 23:55 open shows 23:57 and close 00:07.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
		c.add(Calendar.MINUTE, 2);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// Hours and minutes are zero-padded to HH:mm before SystemUtils.convert and the AM/PM
		// formatting; for example 9 and 5 give '09:05'.
		timerset_open_time.setText(TimeUtil.INSTANCE.editAMOrPM(this, SystemUtils
						.convert((hour < 10 ? "0" + hour : hour) + ":"
								+ (minute < 10 ? "0" + minute : minute))));
		
		c.add(Calendar.MINUTE, 10);
		int chour = c.get(Calendar.HOUR_OF_DAY);
		int cminute = c.get(Calendar.MINUTE);
		timerset_close_time.setText(TimeUtil.INSTANCE.editAMOrPM(this, SystemUtils
				.convert((chour < 10 ? "0" + chour : chour) + ":"
						+ (cminute < 10 ? "0" + cminute : cminute))));
		
		// The picker starts on the default close time.
		timePicker.setCurrentHour(chour);
		timePicker.setCurrentMinute(cminute);
    }

    /**
     * Only forwards to iniUpdataData.
     */
    private void updateTimer(String openTime, String closeTime, String repartDate,
                             String openEn, String closeEn) {
        iniUpdataData(openTime, closeTime, repartDate, openEn, closeEn);

    }

    /**
     * Fills the screen from an existing timer: times, enable flags and repeat days; repartDate
     * must not be null.
     */
    private void iniUpdataData(String openTime, String closeTime, String repartDate,
                               String openEn, String closeEn) {
    	timerset_open_time.setText(TimeUtil.INSTANCE.editAMOrPM(this, SystemUtils.convert(openTime)));
        timerset_close_time.setText(TimeUtil.INSTANCE.editAMOrPM(this, SystemUtils.convert(closeTime)));
        // With no existing timer outside update mode, that is light or plc, the passed times are
        // replaced by the same now+2 and now+12 minute defaults initView uses.
        if (!hasTimer&&!"update".equals(flag)) {
        	Calendar c = Calendar.getInstance(TimeZone.getDefault());
    		c.add(Calendar.MINUTE, 2);
    		int hour = c.get(Calendar.HOUR_OF_DAY);
    		int minute = c.get(Calendar.MINUTE);
    		timerset_open_time.setText(TimeUtil.INSTANCE.editAMOrPM(this, SystemUtils
    				.convert((hour < 10 ? "0" + hour : hour) + ":"
    						+ (minute < 10 ? "0" + minute : minute))));
    		
    		c.add(Calendar.MINUTE, 10);
    		int chour = c.get(Calendar.HOUR_OF_DAY);
    		int cminute = c.get(Calendar.MINUTE);
    		timerset_close_time.setText(TimeUtil.INSTANCE.editAMOrPM(this, SystemUtils
    				.convert((chour < 10 ? "0" + chour : chour) + ":"
    						+ (cminute < 10 ? "0" + cminute : cminute))));
    		
    		timePicker.setCurrentHour(chour);
    		timePicker.setCurrentMinute(cminute);
		}
        // Only 'n' disables a side; any other value, null included, leaves it enabled.
        if ("n".equals(openEn)) {
            open_switchButton.setChecked(false);
        } else {
            open_switchButton.setChecked(true);
        }
        if ("n".equals(closeEn)) {
            close_switchButton.setChecked(false);
        } else {
            close_switchButton.setChecked(true);
        }
		// repartDate is read digit by digit with contains: '0' selects button 7 and '1' to '6'
		// select buttons 1 to 6, so '135' selects buttons 1, 3 and 5. '9' selects every day, and
		// '8' contains none of the digits, so it selects none.
		if (repartDate.equals("8")) {
			timer_repeat_date_1
					.setBackgroundResource(R.drawable.bg_timer_weekly);
			timer_repeat_date_1.setTextColor(getResources().getColor(
					R.color.bamboo_green));
			dayFlag[1] = false;
		} else if (repartDate.contains("1") || repartDate.equals("9")) {
			timer_repeat_date_1
					.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
			timer_repeat_date_1.setTextColor(getResources()
					.getColor(R.color.white));
			dayFlag[1] = true;
		} else {
			timer_repeat_date_1
					.setBackgroundResource(R.drawable.bg_timer_weekly);
			timer_repeat_date_1.setTextColor(getResources().getColor(
					R.color.bamboo_green));
			dayFlag[1] = false;
		}
		if (repartDate.contains("2") || "9".equals(repartDate)) {
			timer_repeat_date_2
					.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
			timer_repeat_date_2.setTextColor(getResources()
					.getColor(R.color.white));
			dayFlag[2] = true;
		} else {
			timer_repeat_date_2
					.setBackgroundResource(R.drawable.bg_timer_weekly);
			timer_repeat_date_2.setTextColor(getResources().getColor(
					R.color.bamboo_green));
			dayFlag[2] = false;
		}
		if (repartDate.contains("3") || "9".equals(repartDate)) {
			timer_repeat_date_3
					.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
			timer_repeat_date_3.setTextColor(getResources()
					.getColor(R.color.white));
			dayFlag[3] = true;
		} else {
			timer_repeat_date_3
					.setBackgroundResource(R.drawable.bg_timer_weekly);
			timer_repeat_date_3.setTextColor(getResources().getColor(
					R.color.bamboo_green));
			dayFlag[3] = false;
		}
		if (repartDate.contains("4") || "9".equals(repartDate)) {
			timer_repeat_date_4
					.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
			timer_repeat_date_4.setTextColor(getResources()
					.getColor(R.color.white));
			dayFlag[4] = true;
		} else {
			timer_repeat_date_4
					.setBackgroundResource(R.drawable.bg_timer_weekly);
			timer_repeat_date_4.setTextColor(getResources().getColor(
					R.color.bamboo_green));
			dayFlag[4] = false;
		}
		if (repartDate.contains("5") || "9".equals(repartDate)) {
			timer_repeat_date_5
					.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
			timer_repeat_date_5.setTextColor(getResources()
					.getColor(R.color.white));
			dayFlag[5] = true;
		} else {
			timer_repeat_date_5
					.setBackgroundResource(R.drawable.bg_timer_weekly);
			timer_repeat_date_5.setTextColor(getResources().getColor(
					R.color.bamboo_green));
			dayFlag[5] = false;
		}
		if (repartDate.contains("6") || "9".equals(repartDate)) {
			timer_repeat_date_6
					.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
			timer_repeat_date_6.setTextColor(getResources()
					.getColor(R.color.white));
			dayFlag[6] = true;
		} else {
			timer_repeat_date_6
					.setBackgroundResource(R.drawable.bg_timer_weekly);
			timer_repeat_date_6.setTextColor(getResources().getColor(
					R.color.bamboo_green));
			dayFlag[6] = false;
		}
		// Digit 0 maps to button 7 and dayFlag[0].
		if (repartDate.contains("0") || "9".equals(repartDate)) {
			timer_repeat_date_7
					.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
			timer_repeat_date_7.setTextColor(getResources()
					.getColor(R.color.white));
			dayFlag[0] = true;
		} else {
			timer_repeat_date_7
					.setBackgroundResource(R.drawable.bg_timer_weekly);
			timer_repeat_date_7.setTextColor(getResources().getColor(
					R.color.bamboo_green));
			dayFlag[0] = false;
		}
	}

    // random timer id, kept inside the id range of the chosen relay or usb port
    private int getTimerId() {
        // Math.round(Math.random() * n) yields 0 to n, so the default range is 0 to 1022. Version
        // 7 splits relays into 333-wide blocks (relay1 1..333, relay2 334..666, relay3 667..999)
        // and version 8 into 233-wide blocks (relay1 1..233 up to relay4 700..932). usb1 gets
        // 1334..1666, usb2 1667..1999 and groups always 2000; other versions or types keep the
        // default range.
        int temp = (int) Math.round(Math.random() * 1022);
        if (relayType != null) {
        	if ("relay1".equals(relayType)) {
        		if (model.getVersion() == 7) {
        			temp = (int) Math.round(Math.random() * 332) + 1;
				} else if (model.getVersion() == 8) {
					temp = (int) Math.round(Math.random() * 232) + 1;
				}
			} else if ("relay2".equals(relayType)) {
				if (model.getVersion() == 7) {
					temp = (int) Math.round(Math.random() * 332) + 1 + 333;
				} else if (model.getVersion() == 8) {
					temp = (int) Math.round(Math.random() * 232) + 1 + 233;
				}
			} else if ("relay3".equals(relayType)) {
				if (model.getVersion() == 7) {
					temp = (int) Math.round(Math.random() * 332) + 1 + 666;
				} else if (model.getVersion() == 8) {
					temp = (int) Math.round(Math.random() * 232) + 1 + 466;
				}
			} else if ("relay4".equals(relayType)) {
				if (model.getVersion() == 8) {
					temp = (int) Math.round(Math.random() * 232) + 1 + 699;
				}
			} else if ("usb1".equals(relayType)) {
				temp = (int) Math.round(Math.random() * 332) + 1 + 1333;
			} else if ("usb2".equals(relayType)) {
				temp = (int) Math.round(Math.random() * 332) + 1 + 1666;
			} else if ("klightgroup".equals(relayType) ||"kbulbgroup".equals(relayType)) {
				temp = 2000;
			}
		}
        return temp;
    }

	/**
	 * Builds the command 'alarm#id#y#open#y|n#close#y|n#days#' from the screen's times, switches
	 * and dayFlag, checks the id against the shared timer list in DeviceDetailActivity, and stores
	 * the result in finishCmd.
	 */
	public String getCmd() {
		// these timer ids are reserved and never handed out
		int timeId = getTimerId();
		while (timeId == 1025 || timeId == 1125 || timeId == 1225
				|| timeId == 1325 || timeId == 1029 || timeId == 1129
				|| timeId == 1023 || timeId == 1123 || timeId == 1223
				|| timeId == 1323 || timeId == 1027 || timeId == 1127) {
			timeId = getTimerId();
		}
		// With existing timers, the id is redrawn until no entry's second '#' field equals it;
		// each clash restarts the scan from entry 0, so the loop ends only after a full pass with
		// no match. Groups leave at once because their id is fixed at 2000.
		if (DeviceDetailActivity.timeLength != 0) {
			int i = 0;
			while (true) {
				// Each entry must hold at least two '#'-separated fields, and timeList must have
				// at least timeLength entries.
				String[] temp = DeviceDetailActivity.timeList[i].split("#");
				if ("klightgroup".equals(relayType) || "kbulbgroup".equals(relayType)) {
					break;
				}
				if (Integer.toString(timeId).equals(temp[1])) {
					timeId = getTimerId();
					while (timeId == 1025 || timeId == 1125 || timeId == 1225
							|| timeId == 1325 || timeId == 1029
							|| timeId == 1129 || timeId == 1023
							|| timeId == 1123 || timeId == 1223
							|| timeId == 1323 || timeId == 1027
							|| timeId == 1127) {
						timeId = getTimerId();
					}
					i = 0;
					continue;
				} else {
					i++;
				}
				if (i == DeviceDetailActivity.timeLength) {
					break;
				}
			}
		} else {
			// With no existing timers a fresh id is drawn, still skipping the listed ids.
			timeId = getTimerId();

			while (timeId == 1025 || timeId == 1125 || timeId == 1225
					|| timeId == 1325 || timeId == 1029 || timeId == 1129
					|| timeId == 1023 || timeId == 1123 || timeId == 1223
					|| timeId == 1323 || timeId == 1027 || timeId == 1127) {
				timeId = getTimerId();
			}
		}
		// Edit modes keep the existing id and discard the drawn one; timerid must parse as an int.
		if ("update".equals(flag) || "light".equals(flag) || "plc".equals(flag)) {
			timeId = Integer.parseInt(timerid);
		}

		// Day numbers are index plus 1, and weekday comes from the first selected index, with
		// index 0 mapped to 8. Example: dayFlag[1] and dayFlag[3] set give days ',2,4', weekday 2
		// and isWeek true.
		String days = "";
		int weekday = 0;
		boolean isWeek = false;
		for (int i = 0; i < 7; i++) {
			if (dayFlag[i] && !isWeek) {
				if (i == 0) {
					weekday = 8;
				} else {
					weekday = i + 1;
				}
				isWeek = true;
			}
			if (dayFlag[i]) {
				days = days + "," + (i + 1);
			}
		}

		// The shown AM/PM text is turned back into 24-hour form, then passed to TimerUtil.getDate
		// with weekday and isWeek.
		String opentime = TimerUtil.getDate(weekday, SystemUtils.convert(TimeUtil.INSTANCE.replaceToAMOrPM(TimerSetActivity.this, timerset_open_time.getText()+"")), isWeek);
		String closetime = TimerUtil.getDate(weekday, SystemUtils.convert(TimeUtil.INSTANCE.replaceToAMOrPM(TimerSetActivity.this, timerset_close_time.getText()+"")), isWeek);

		// Example with id 345, both sides on and days 2 and 4:
		// 'alarm#345#y#<open>#y#<close>#y#2,4#'. Field 1 is the id that handleMessage and the
		// duplicate scan read.
		String ID = "alarm#" + Integer.toString(timeId) + "#y" + "#";
		if (open_switchButton.getChecked()) {
			ID = ID + opentime + "#y" + "#";
		} else {
			ID = ID + opentime + "#n" + "#";
		}
		if (close_switchButton.getChecked()) {
			ID = ID + closetime + "#y" + "#";
		} else {
			ID = ID + closetime + "#n" + "#";
		}
		// No selected day is encoded as '0'; otherwise the leading comma of days is dropped.
		if (!isWeek) {
			ID += "0" + "#";
		} else {
			ID += days.substring(1) + "#";
		}
		finishCmd = ID;

		return finishCmd;

	}


	/**
	 * Runs on the thread that created the handler in onCreate. arg1 111 is a successful reply:
	 * light and plc modes just close, other modes update the shared timer list first. arg1 112
	 * only dismisses the dialog, other values are ignored, and false is always returned.
	 */
	@Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case 111:
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                //如果成功，再刷新列表
                LogUtil.logMsg(TimerSetActivity.this, "ds== handleMessage===== msg = "+ msg.obj);
                if ("light".equals(flag) || "plc".equals(flag)) {
                	finish();
                	return false;
				}
                List<String> timerlist = new ArrayList<String>();
                // New timer: existing entries are copied until one carries the new id, finishCmd
                // is appended, and the array and timeLength are replaced. allTimerLength grows by
                // one, or stays the same when the id was already present.
                if (!"update".equals(flag)) {
                    for (int i = 0; i < DeviceDetailActivity.timeLength; i++) {
                        int str_time;
                        try {
                            str_time = Integer.parseInt(DeviceDetailActivity.timeList[i].split("#")[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                        if (str_time == Integer.parseInt(finishCmd.split("#")[1])) {
                            Smart2GetInfoUtil.allTimerLength -= 1;
                            break;
                        }
                        timerlist.add(DeviceDetailActivity.timeList[i]);
                    }
                    Smart2GetInfoUtil.allTimerLength += 1;
                    timerlist.add(finishCmd);
                    // toArray reuses the one-slot array when the list has exactly one entry and
                    // allocates a larger one otherwise.
                    String[] temp = new String[1];
                    temp = timerlist.toArray(temp);
                    DeviceDetailActivity.timeList = temp;
                    DeviceDetailActivity.timeLength = DeviceDetailActivity.timeList.length;

                } else {
                    // Update mode: the entry carrying the edited timer's id is replaced in place,
                    // so the list length is unchanged.
                    for (int i = 0; i < DeviceDetailActivity.timeLength; i++) {
                        if (timerid.equals(DeviceDetailActivity.timeList[i].split("#")[1])) {
                            DeviceDetailActivity.timeList[i] = finishCmd;
                        }
                    }
                }
                finish();
                break;
            case 112:
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping a time row opens the picker for that side, records the shown time for cancel and
        // loads it into the picker; picker moves then rewrite the row live.
        case R.id.close_layout:
        case R.id.timerset_close_time:
            isOpenClick = false;
            timePicker.setVisibility(View.VISIBLE);
            timepicker_main.setVisibility(View.VISIBLE);
            timerset_set_title.setText(getResources().getString(R.string.common_end_time));
            String s3 = SystemUtils.convert(TimeUtil.INSTANCE.replaceToAMOrPM(TimerSetActivity.this, timerset_close_time.getText() + ""));
            close_hour = Integer.parseInt(s3.split(":")[0]);
            close_minute = Integer.parseInt(s3.split(":")[1]);
            timePicker.setCurrentHour(close_hour);
            timePicker.setCurrentMinute(close_minute);
            break;
        case R.id.open_layout:
        case R.id.timerset_open_time:
            isOpenClick = true;
            timePicker.setVisibility(View.VISIBLE);
            timepicker_main.setVisibility(View.VISIBLE);
            timerset_set_title.setText(getResources().getString(R.string.common_start_time));
            String s2 = SystemUtils.convert(TimeUtil.INSTANCE.replaceToAMOrPM(TimerSetActivity.this, timerset_open_time.getText()+""));
            open_hour = Integer.parseInt(s2.split(":")[0]);
            open_minute = Integer.parseInt(s2.split(":")[1]);
            timePicker.setCurrentHour(open_hour);
            timePicker.setCurrentMinute(open_minute);
            break;
        // OK only hides the picker, because the text already holds the picked time.
        case R.id.timerset_set_ok:
            timepicker_main.setVisibility(View.GONE);
            timePicker.setVisibility(View.GONE);
            break;
        // Cancel writes back the snapshot taken when the picker opened, undoing the live edits.
        case R.id.timerset_set_cancel:
            if (isOpenClick) {
            	timerset_open_time.setText(TimeUtil.INSTANCE.editAMOrPM(TimerSetActivity.this, SystemUtils
                        .convert((open_hour < 10 ? "0" + open_hour : open_hour) + ":"
                                + (open_minute < 10 ? "0" + open_minute : open_minute))));
            } else {
            	timerset_close_time.setText(TimeUtil.INSTANCE.editAMOrPM(TimerSetActivity.this, SystemUtils
                        .convert((close_hour < 10 ? "0" + close_hour : close_hour) + ":"
                                + (close_minute < 10 ? "0" + close_minute : close_minute))));

            }
            timepicker_main.setVisibility(View.GONE);
            timePicker.setVisibility(View.GONE);
            break;
        // Each day button toggles its dayFlag entry and swaps between the selected and plain
        // styles.
        case R.id.timer_repeat_date_1:
            if (dayFlag[1]) {
                timer_repeat_date_1.setBackgroundResource(R.drawable.bg_timer_weekly);
                timer_repeat_date_1.setTextColor(getResources().getColor(R.color.bamboo_green));
                dayFlag[1] = false;
            } else {
            	timer_repeat_date_1.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
                timer_repeat_date_1.setTextColor(getResources().getColor(R.color.white));
                dayFlag[1] = true;
            }
            break;
        case R.id.timer_repeat_date_2:
            if (dayFlag[2]) {
            	timer_repeat_date_2.setBackgroundResource(R.drawable.bg_timer_weekly);
                timer_repeat_date_2.setTextColor(getResources().getColor(R.color.bamboo_green));
                dayFlag[2] = false;
            } else {
            	timer_repeat_date_2.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
                timer_repeat_date_2.setTextColor(getResources().getColor(R.color.white));
                dayFlag[2] = true;
            }
            break;
        case R.id.timer_repeat_date_3:
            if (dayFlag[3]) {
            	timer_repeat_date_3.setBackgroundResource(R.drawable.bg_timer_weekly);
                timer_repeat_date_3.setTextColor(getResources().getColor(R.color.bamboo_green));
                dayFlag[3] = false;
            } else {
            	timer_repeat_date_3.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
                timer_repeat_date_3.setTextColor(getResources().getColor(R.color.white));
                dayFlag[3] = true;
            }
            break;
        case R.id.timer_repeat_date_4:
            if (dayFlag[4]) {
            	timer_repeat_date_4.setBackgroundResource(R.drawable.bg_timer_weekly);
                timer_repeat_date_4.setTextColor(getResources().getColor(R.color.bamboo_green));
                dayFlag[4] = false;
            } else {
            	timer_repeat_date_4.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
                timer_repeat_date_4.setTextColor(getResources().getColor(R.color.white));
                dayFlag[4] = true;
            }
            break;
        case R.id.timer_repeat_date_5:
            if (dayFlag[5]) {
            	timer_repeat_date_5.setBackgroundResource(R.drawable.bg_timer_weekly);
                timer_repeat_date_5.setTextColor(getResources().getColor(R.color.bamboo_green));
                dayFlag[5] = false;
            } else {
            	timer_repeat_date_5.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
                timer_repeat_date_5.setTextColor(getResources().getColor(R.color.white));
                dayFlag[5] = true;
            }
            break;
        case R.id.timer_repeat_date_6:
            if (dayFlag[6]) {
            	timer_repeat_date_6.setBackgroundResource(R.drawable.bg_timer_weekly);
                timer_repeat_date_6.setTextColor(getResources().getColor(R.color.bamboo_green));
                dayFlag[6] = false;
            } else {
            	timer_repeat_date_6.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
                timer_repeat_date_6.setTextColor(getResources().getColor(R.color.white));
                dayFlag[6] = true;
            }
            break;
        // Button 7 is stored in dayFlag[0], which getCmd sends as day 1.
        case R.id.timer_repeat_date_7:
            if (dayFlag[0]) {
            	timer_repeat_date_7.setBackgroundResource(R.drawable.bg_timer_weekly);
                timer_repeat_date_7.setTextColor(getResources().getColor(R.color.bamboo_green));
                dayFlag[0] = false;
            } else {
            	timer_repeat_date_7.setBackgroundResource(R.drawable.bg_timer_weekly_selected);
                timer_repeat_date_7.setTextColor(getResources().getColor(R.color.white));
                dayFlag[0] = true;
            }
            break;
        }
    }

    private void doBack() {
    	// Closes the screen in every mode without sending anything.
    	if ("light".equals(flag) || "plc".equals(flag)) {
    		finish();
    		return;
		}
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves through doBack, and the default key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void OnChanged(SwitchButton v, boolean checkState) {
        // Turning a side's switch on opens the picker for that side and points picker edits at it;
        // turning it off hides the picker. getCmd reads the switch state itself at save time.
        switch (v.getId()) {
        case R.id.open_timer_switch:
            isOpenClick = true;
            if (checkState) {
                timePicker.setVisibility(View.VISIBLE);
                timepicker_main.setVisibility(View.VISIBLE);
                timerset_set_title.setText(getResources().getString(R.string.common_start_time));
            } else {
            	timepicker_main.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
            }

            break;
        case R.id.close_timer_switch:
            isOpenClick = false;
            if (checkState) {
            	timePicker.setVisibility(View.VISIBLE);
            	timepicker_main.setVisibility(View.VISIBLE);
                timerset_set_title.setText(getResources().getString(R.string.common_end_time));
            } else {
            	timepicker_main.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
            }

            break;

        default:
            break;
        }

    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minuter) {
        // Writes each picker move straight into the text of the side chosen by isOpenClick,
        // zero-padded before formatting.
        if (isOpenClick) {
        	timerset_open_time.setText(TimeUtil.INSTANCE.editAMOrPM(TimerSetActivity.this, SystemUtils
                    .convert((hour < 10 ? "0" + hour : hour) + ":"
                            + (minuter < 10 ? "0" + minuter : minuter))));
        } else {
        	timerset_close_time.setText(TimeUtil.INSTANCE.editAMOrPM(TimerSetActivity.this, SystemUtils
                    .convert((hour < 10 ? "0" + hour : hour) + ":"
                            + (minuter < 10 ? "0" + minuter : minuter))));
        }

    }
    
    //广播接收的消息
    @Override
    public void doReceive(Intent intent) {
       // Broadcast, event-bus and MINA messages all end in doReceviMsg.
       String msgBody = intent.getStringExtra("msgBody");
       doReceviMsg(msgBody);
    }
    
    //event 接收的消息
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    	 // Server messages delivered over the event bus take the same path as broadcasts.
    	 doReceviMsg(event.msg);
    }
    
    @Override
   	public void doWhenTimeOut(IoSession session) {
    	// A MINA response timeout ends the wait like the dialog's own timeout: the dialog is
    	// dismissed and the timeout toast shown.
    	if (myDialog != null) {
            myDialog.dismiss();
		}
       Toast.makeText(TimerSetActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG)
               .show();
    }
    
    @Override
	public void receiveMsg(Object msgBody) {
		// The payload is turned into text by string concatenation, so a null becomes 'null'.
		doReceviMsg(msgBody + "");
	}
    
    //处理接收的消息
    private void doReceviMsg(String msgBody){
    	// A reply counts as success only if it contains both 'tack' and 'set'; it is then posted
    	// to the handler with arg1 111. Any other reply is only logged and the dialog stays until
    	// a timeout. Message.obtain takes the message from the shared pool.
    	LogUtil.logMsg(this, "ds== doReceviMsg = bsgMsg = "+msgBody);
    	Message msg;
        msg = Message.obtain();
    	boolean isSucess = false;
    	if (msgBody.contains("tack")&&msgBody.contains("set")) {
			isSucess = true;
		}
    	if (isSucess) {
            msg.arg1 = 111;
            msg.obj = msgBody;
            handler.sendMessage(msg);
		} 
    }

    @Override
    public void initHongMiHeader() {
    }
}
