/*
 * Edits one door-sensor condition of a scene linkage and returns it to the calling screen as an
 * activity result. onCreate builds the header, then initView sets up the time picker and weekday
 * buttons, and initData reloads the sensor trigger number, gateway MAC and any schedule stored
 * under the scene id. Taps on the body pick a sensor from remote-control history and an open or
 * close state, which rewrites the shared fields linkageMac, checkMac, magnetometerMac, trigNum and
 * isMagnetometerOpen. For most gateways doSave calls save directly. For a gateway whose record
 * reports version 9, doSave first asks the gateway for its link list through Smart2Thread;
 * receiveMsg hands the ack to handleMessage, which picks a trigger number and then calls save.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.BitmapUtil;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LinkAgeTrigNumUtil;
import com.brilavel.smartknorns.commonutil.LinkageUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.LinkageDetailDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.LinkageDetailModel;
import com.brilavel.smartknorns.database.model.LinkageTempModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.mina.core.session.IoSession;

/**
 * The activity is its own listener for clicks, picker time changes, the timer switch, handler
 * messages and Mina replies, so all of these callbacks share the fields below.
 */
public class SceneLinkageMagnetometerSetActivity extends RootActivity implements View.OnClickListener ,TimePicker.OnTimeChangedListener,SwitchButton.OnChangedListener,Handler.Callback,MinaResponseTimeOutListener,MinaListener{
	private RelativeLayout linkage_body_layout;
	private Button timer_repeat_date_7,timer_repeat_date_6,timer_repeat_date_5,timer_repeat_date_4;
	private Button timer_repeat_date_3,timer_repeat_date_2,timer_repeat_date_1;
	private LinearLayout timer_bg_layout;
	private LinearLayout timerset_mainbg;
	private RelativeLayout timepicker_main;
	private TimePicker timePicker;
	private TextView linkage_condition,linkage_timer_opentime,linkage_timer_closetime,linkage_title;
	private TextView timerset_set_ok, timerset_set_cancel,timerset_set_title;
	/**
	 * One flag per repeat button. Index 0 belongs to timer_repeat_date_7 and indexes 1 to 6 belong
	 * to timer_repeat_date_1 to timer_repeat_date_6, as onClick and initRepeat toggle them; save
	 * turns the set flags into repeatCmd.
	 */
	private boolean[] dayFlag = new boolean[7];
	private SwitchButton timer_sbt;
	private RelativeLayout open_layout,close_layout;
	/**
	 * magnetometerMac is the sensor address sent as the condition value. It comes from the loaded
	 * scene, from the history long address, or, for version 9 gateways, from the node short
	 * address when a node matches. phoneMac is read once in onCreate and only passed to
	 * Smart2Thread.
	 */
	private String magnetometerMac ,phoneMac; 
	/**
	 * Gateway MAC that the condition belongs to. Empty means no gateway, and doSave then refuses
	 * to save on the non-version-9 path.
	 */
	private String linkageMac = "";
	private String linkagePwd = "";
	/**
	 * Gateway MAC that doSave and handleMessage work with. initData makes it equal linkageMac, but
	 * the version 9 picking path sets only checkMac, so a difference tells handleMessage that the
	 * gateway changed.
	 */
	private String checkMac;
	private String sceneId;
	/**
	 * Trigger number of the door condition: loaded in initData, taken from LinkageUtil.getTrigNum
	 * when picking, or chosen from the gateway link list in handleMessage.
	 */
	private String trigNum;
	/**
	 * Set by every tap that onClick handles; back and the header return button ask to save only
	 * when it is true.
	 */
	private boolean isChanged;
	/**
	 * Selects which label the shared picker edits; onTimeChanged and the cancel button both read
	 * it.
	 */
	private boolean isOpentime = true;
	/**
	 * Label text captured when the picker opens, restored by cancel because onTimeChanged rewrites
	 * the label on every change.
	 */
	private String pickerOldTime;
	/**
	 * Trigger number for the schedule entry. When the scene already has one it is kept, so save
	 * reuses it instead of asking for a new one.
	 */
	private String timerTrigNum;
	private boolean isMagnetometerOpen;
	/**
	 * "open" or "close" only when the loaded trigNum is in one of the kit lists, otherwise null.
	 * handleMessage compares it with the state chosen now.
	 */
	private String localState;
	private SuperProgressDialog myDialog;
	
	/**
	 * Given to Smart2Thread; it was created with this activity as listener, so gateway replies
	 * reach receiveMsg.
	 */
	private MinaHandler minaHandler;
	/**
	 * Created in onCreate, so handleMessage runs on the UI thread even when receiveMsg is called
	 * elsewhere.
	 */
	private Handler handler;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_linkage_set);
		
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(R.string.scene_condition_setting_door_sensor));
		// Clears the right button background so only the save text set on rightTextView shows.
		commonheaderrightbtn.setBackgroundResource(0);
		((android.widget.TextView) findViewById(R.id.rightTextView)).setText(getResources().getString(R.string.common_save));
		((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(getResources().getColor(R.color.white));
		commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSave();
			}
		});
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unchanged screens close at once. Otherwise the dialog offers save, which runs
				// doSave, or no, which finishes without saving.
				if(isChanged){
					android.content.DialogInterface.OnClickListener save = new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doSave();
						}
					} ;
					android.content.DialogInterface.OnClickListener notSave = new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					};
	
					AlertUtil.showDialog(SceneLinkageMagnetometerSetActivity.this, getResources().getString(R.string.common_tips), getResources().getString(R.string.scene_toast_save_or_not),getResources().getString(R.string.common_save), getResources().getString(R.string.common_no), save, notSave);
				}else{
					finish();
				}
			}
		});
		
		
		
		
		// Handler bound to this thread's looper, with this activity as its callback.
		handler = new Handler(this);
		minaHandler = new MinaHandler(this,this);
		
		phoneMac = NetUtil.getMacAddress(this);
		isChanged = false;
		
		// initView must run before initData, because initData writes into the views and the timer
		// switch that initView looks up.
		initView();
		initData();
		
	}
	
	
	/**
	 * Sets the main background from a bitmap on SDK 11 and below; newer versions only build the
	 * bitmap and set nothing on the layout.
	 */
	protected void initBg(){
		LinearLayout timerset_mainbg = (LinearLayout)findViewById(R.id.timerset_mainbg);
		if(Build.VERSION.SDK_INT>11){
			BitmapUtil.makeBitMap(getResources(), R.drawable.mainbg);
		}else{
			Bitmap bitmap = BitmapUtil.makeBitMap(getResources(),R.drawable.half_mainbg);
			BitmapDrawable bd= new BitmapDrawable(getResources(), bitmap);
			timerset_mainbg.setBackgroundDrawable(bd);
		}
	}
	
	
	
	
	/**
	 * Finds the views, wires every clickable one to onClick, and fills both time labels with
	 * default times relative to now. initData may overwrite these when the scene has a stored
	 * schedule.
	 */
	protected void initView() {
		initBg();
		timePicker = (TimePicker)findViewById(R.id.tpPicker);
		// The picker shows 12-hour mode, but the labels are built from 24-hour values and passed
		// through SystemUtils.convert.
		timePicker.setIs24HourView(false);  
	 
		timer_bg_layout = (LinearLayout)findViewById(R.id.timer_bg_layout);
		timerset_mainbg = (LinearLayout)findViewById(R.id.timerset_mainbg);
		timer_sbt = (SwitchButton)findViewById(R.id.timer_sbt);
		linkage_body_layout = (RelativeLayout)findViewById(R.id.linkage_body_layout);
		open_layout = (RelativeLayout)findViewById(R.id.open_layout);
		close_layout = (RelativeLayout)findViewById(R.id.close_layout);
		timepicker_main = (RelativeLayout)findViewById(R.id.timepicker_main);
		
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
		linkage_timer_opentime = (TextView) findViewById(R.id.linkage_timer_opentime);
		linkage_timer_closetime = (TextView) findViewById(R.id.linkage_timer_closetime);
		linkage_title = (TextView) findViewById(R.id.linkage_title);
		linkage_title.setText(getResources().getString(R.string.scene_condition_setting_door_sensor));
		Drawable br_icon = getResources().getDrawable(R.drawable.linkage_detail_mc);
		br_icon.setBounds(0, 0, br_icon.getMinimumWidth(), br_icon.getMinimumHeight());
		 
		linkage_title.setCompoundDrawables(br_icon, null, null, null);
		linkage_condition = (TextView) findViewById(R.id.linkage_condition);
		
		timePicker.setOnTimeChangedListener(this);
		timerset_set_ok.setOnClickListener(this);
		timerset_set_cancel.setOnClickListener(this);
		timePicker.setOnTimeChangedListener(this);
		linkage_timer_opentime.setOnClickListener(this);
		linkage_timer_closetime.setOnClickListener(this);
		timer_repeat_date_7.setOnClickListener(this);
		timer_repeat_date_6.setOnClickListener(this);
		timer_repeat_date_5.setOnClickListener(this);
		timer_repeat_date_4.setOnClickListener(this);
		timer_repeat_date_3.setOnClickListener(this);
		timer_repeat_date_2.setOnClickListener(this);
		timer_repeat_date_1.setOnClickListener(this);
		linkage_body_layout.setOnClickListener(this);
		open_layout.setOnClickListener(this);
		close_layout.setOnClickListener(this);
		timer_sbt.setOnChangedListener(this);
		// The loaded condition text is kept hidden; initData still writes it.
		linkage_condition.setVisibility(View.GONE);
		
		
		// Default open time is now plus 2 minutes, zero padded to HH:mm, e.g. at 09:55 the label
		// is built from "09:57".
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.add(Calendar.MINUTE, 2);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		linkage_timer_opentime.setText(SystemUtils.convert((hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute)));
		
		// Default close time is 10 minutes after the open time. Calendar carries across hour and
		// day, e.g. 23:57 becomes 00:07.
		calendar.add(Calendar.MINUTE, 10);
		int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
		int minute2 = calendar.get(Calendar.MINUTE);
		linkage_timer_closetime.setText(SystemUtils.convert((hour2 < 10 ? ("0" + hour2) : hour2) + ":" + (minute2 < 10 ? ("0" + minute2) : minute2)));
		
		// The picker starts on the default open time, matching isOpentime's initial true.
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		
	}
	/**
	 * Loads an existing condition for the scene id in the intent. With no id it returns early,
	 * which leaves the defaults from initView and a new, empty condition.
	 */
	protected void initData() {
		Bundle bundle = new Bundle();
		// getExtras must not be null here; an empty or missing sceneId means nothing to load.
		sceneId = getIntent().getExtras().getString("sceneId");
		if(sceneId==null||"".equals(sceneId)){
			return;
		}
		
		// The id is put into the where clause inside single quotes, with each quote doubled so it
		// stays part of the literal.
		List<LinkageDetailModel> linkageDetailModels = LinkageDetailDao.getLinkageBySearch(this, "linkageId='"+sceneId.replace("'", "''")+"'");
		LinkageTempModel linkageTempModel = LinkageUtil.getMagnetometer1Info(linkageDetailModels);
		trigNum = linkageTempModel.getTrignum();
		// Without a trigger number magnetometerMac stays unset, which doSave treats as having no
		// condition on version 9 gateways.
		if(trigNum==null||"".equals(trigNum)){
		}else{
			magnetometerMac = linkageTempModel.getResult();
			// 24, 26, 28, 30 and 32 count as open and 25, 27, 29, 31 and 33 as close; these leave
			// localState null, so handleMessage looks only at the gateway for them.
			if ("24".equals(trigNum)) {
				isMagnetometerOpen = true;
				linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
			}else if("26".equals(trigNum)){
				isMagnetometerOpen = true;
				linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
			}else if("28".equals(trigNum)){
				isMagnetometerOpen = true;
				linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
			}else if("30".equals(trigNum)){
				isMagnetometerOpen = true;
				linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
			}else if("32".equals(trigNum)){
				isMagnetometerOpen = true;
				linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
			}else if("25".equals(trigNum)){
				isMagnetometerOpen = false;
				linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
			}else if("27".equals(trigNum)){
				isMagnetometerOpen = false;
				linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
			}else if("29".equals(trigNum)){
				isMagnetometerOpen = false;
				linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
			}else if("31".equals(trigNum)){
				isMagnetometerOpen = false;
				linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
			}else if("33".equals(trigNum)){
				isMagnetometerOpen = false;
				linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
			}else if(LinkageUtil.isKitMCTrigNum(trigNum)){
				int i = 0;
				for(i = 0; i < LinkAgeTrigNumUtil.KIT_MC_OPEN.length; i++){
					if(trigNum.equals(LinkAgeTrigNumUtil.KIT_MC_OPEN[i])){
						isMagnetometerOpen = true;
						localState = "open";
						linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
						break;
					}
				}
				for(i = 0; i < LinkAgeTrigNumUtil.KIT_MC_CLOSE.length; i++){
					if(trigNum.equals(LinkAgeTrigNumUtil.KIT_MC_CLOSE[i])){
						isMagnetometerOpen = false;
						localState = "close";
						linkage_condition.setText(LinkageUtil.getMagnetometerStr(trigNum));
						break;
					}
				}
			}
		}
		
		// Gateway data comes from the first detail row only; LinkageUtil.getMac is given the ":mc"
		// marker with its MAC.
		if(linkageDetailModels==null||linkageDetailModels.size()<=0){
		}else{
			LinkageDetailModel linkageDetailModel = linkageDetailModels.get(0);
			linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(), ":mc");
			checkMac = linkageMac;
			// The password is looked up per gateway MAC and goes into every linkage change string
			// save builds.
			linkagePwd = DataUtil.getDevicePWD(SceneLinkageMagnetometerSetActivity.this, linkageMac);
			
			DeviceModel device = DeviceDao.getDeviceByMac(this, linkageMac);
			// The title and schedule load only when the gateway has a device record. Otherwise
			// both MACs are cleared, so a save needs a new device pick.
			if(device!=null){
				String linkage_titletxt = getResources().getString(R.string.scene_condition_setting_door_sensor)+"("+device.getName()+")"; 
				linkage_title.setText(linkage_titletxt);
				
				linkageTempModel = LinkageUtil.getLinkageTimer(linkageDetailModels);
				if(linkageTempModel==null){
				}else{
					timerTrigNum = linkageTempModel.getTrignum();
					String time = linkageTempModel.getResult();
					// The timer result holds the open and close times split at the first comma;
					// index 1 needs that comma to be present.
					if (time == null || "".equals(time)) {
					}else{
						timer_sbt.setChecked(true);
						String opentime=LinkageUtil.getTimer(time.split(",")[0]);
						String closetime=LinkageUtil.getTimer(time.split(",")[1]);
						
						String repeat = linkageTempModel.getRepart();
						timer_bg_layout.setVisibility(View.VISIBLE);
						linkage_timer_opentime.setText(SystemUtils.convert(opentime));
						linkage_timer_closetime.setText(SystemUtils.convert(closetime));
						// TimerUtil.getRepart turns the stored repeat into a digit string, and
						// initRepeat maps that string to the day flags and button backgrounds.
						initRepeat(TimerUtil.getRepart(repeat).getIndexStr());
					}
				}
			}else{
				linkageMac = "";
				checkMac = "";
			}
		}
	}
	
	/**
	 * Chooses the save path by the gateway record for checkMac. Version 9 needs a gateway round
	 * trip before save; any other record, or none, saves at once with linkageMac.
	 */
	private void doSave() {
		DeviceModel dm = DeviceDao.getDeviceByMac(this, checkMac);
		// Only a record reporting version 9 takes the asynchronous path.
		if(dm!= null && dm.getVersion() == 9) {
			// The dialog stays up until handleMessage dismisses it or its 12000 timeout shows the
			// timeout toast.
			myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips), getResources().getString(R.string.common_loading), 12000,new SuperProgressDialog.OnTimeOutListener() {
				@Override
				public void onTimeOut(SuperProgressDialog dialog) {
					Toast.makeText(SceneLinkageMagnetometerSetActivity.this, ""+SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
				}
			});
			// With no sensor address there is nothing to ask the gateway about, so the dialog is
			// closed and the no-condition toast shown.
			if(magnetometerMac != null && !"".equals(magnetometerMac)) {
				// The command carries the gateway password, which the log line below masks as ***.
				String userJID = checkMac + "@getPlcLinklist." + CommonMap.XMPPSERVERADDRESS;
				String usbCMD="wan_phone%"+checkMac+"%"+DataUtil.getDevicePWD(this,checkMac)+"%check%getPlcLinklist";
				LogUtil.logMsg(SceneLinkageMagnetometerSetActivity.this, "addcj== doSave usbCMD = wan_phone%" + checkMac + "%***%check%getPlcLinklist");
				// The thread sends getPlcLinklist; the ack comes back through receiveMsg and
				// handleMessage, which calls save(checkMac).
				Smart2Thread s = new Smart2Thread(usbCMD, userJID, this,phoneMac, handler, dm, "getPlcLinklist",minaHandler);
				s.start();
				// Returning here leaves the progress dialog open for the reply.
				return;
			}else {
				if(myDialog!= null){
					myDialog.dismiss();
				}
				Toast.makeText(this, getResources().getString(R.string.scene_toast_no_condition), Toast.LENGTH_LONG).show();
			}
		}else {
			// An empty linkageMac means no sensor was picked on a non-version-9 gateway, or the
			// loaded gateway had no record.
			if(linkageMac == null|| "".equals(linkageMac)) {
				Toast.makeText(this, getResources().getString(R.string.scene_toast_no_condition), Toast.LENGTH_LONG).show();
				return;
			}else {
				save(linkageMac);
			}
		}
	
		
		
		
	}
	
	/**
	 * Empty overrides; this screen takes no action on these events.
	 */
	@Override
	public void doReceive(Intent intent) {
	}
	
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
	}
	@Override
	public void initHongMiHeader() {
	}
	
	/**
	 * Builds the linkage command from the optional schedule entry and the door entry and stores it
	 * in SceneDetailNewActivity.linakgeCMD. It then returns title, detail text and MAC as the
	 * activity result and finishes both this screen and the list screen. It does not send anything
	 * itself.
	 */
	private void save(String deviceMac){
		LogUtil.logMsg(SceneLinkageMagnetometerSetActivity.this, "mc== linkageMac "+deviceMac);
		myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips), getResources().getString(R.string.common_loading), 800,new SuperProgressDialog.OnTimeOutListener() {
			@Override
			public void onTimeOut(SuperProgressDialog dialog) {
			
				Toast.makeText(SceneLinkageMagnetometerSetActivity.this, ""+SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
			}
		});
		// n comes from the first selected day, with index 0 mapped to 8 and index i to i+1.
		// repeatCmd lists i+1 for every set flag. For example, flags 0 and 3 give n = 8 and
		// repeatCmd "1,4"; no flags give n = 0 and "0".
		int n = 0;
		boolean isRepart = false;
		String repeatCmd = "";
		for (int i = 0; i < 7; i++) {
			if(dayFlag[i] && !isRepart){
				isRepart = true;
				if(i == 0){
					n = 8;
				}else{
					n = i + 1;
				}
			}
			if(dayFlag[i]){
				repeatCmd = repeatCmd +","+(i+1);
			}
		}
		if (!isRepart) {
			repeatCmd = "0";
		}else {
			// Drops the leading comma that the loop puts before every day.
			repeatCmd = repeatCmd.substring(1);
		}
		// The pattern has three dashes, so piece 3 of the split is the HH:mm:ss time of day.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		String nowDate =fmt.format(new Date());
		String nowTime =nowDate.split("-")[3];
		
		// Both label texts go back through SystemUtils.convert before the TimerUtil calls and the
		// string comparisons.
		String ontime =SystemUtils.convert(""+ linkage_timer_opentime.getText());
		String offtime =SystemUtils.convert(""+linkage_timer_closetime.getText());
		// The off time is computed relative to onTimeStr, so it is always built after the on time.
		String onTimeStr =TimerUtil.getDateForLinkage(n, ontime, isRepart);
		String offTimeStr =TimerUtil.getDateForLinkageAfter(n, offtime,isRepart,onTimeStr);
		// The comparison is on text, which orders zero-padded times correctly. For example, on
		// "07:00", off "08:00" and now "09:15:00" makes all three tests true, so the getDate pair
		// replaces the getDateForLinkage pair.
		if(ontime.compareTo(nowTime)<0&&offtime.compareTo(nowTime)<0&&ontime.compareTo(offtime)<0){
			onTimeStr=TimerUtil.getDate(n, ontime, isRepart);
			offTimeStr=TimerUtil.getDate(n, offtime,isRepart,onTimeStr);
		}
		
		LinkageTempModel ltm = new LinkageTempModel();
		
		LinkageUtil lu =  new LinkageUtil();
		String linkageChange = "";
		
		Bundle bundle = new Bundle();
		String linkageDetail = "";
		
		// The timer trigger number is fetched only when none was loaded. A result of "none" means
		// no timer slot is free, so save stops and the progress dialog shown above is closed.
		if(timer_sbt.getChecked()) {
			if(timerTrigNum == null || "".equals(timerTrigNum)) {
				timerTrigNum =  LinkageUtil.getTrigNum(this, 0, false, true, deviceMac);
			}
			if("none".equals(timerTrigNum)){	
				Toast.makeText(SceneLinkageMagnetometerSetActivity.this, getResources().getString(R.string.scene_toast_limit_condition_time), Toast.LENGTH_LONG).show();
				if(myDialog!= null){
					myDialog.dismiss();
				}
				return;
			} else {
				// The schedule entry comes first in linkageChange; each entry is prefixed with %
				// and the leading one is cut off below.
				ltm = LinkageUtil.setLinkageTemp(ltm,timerTrigNum, onTimeStr, offTimeStr, repeatCmd, "set");
				linkageChange = linkageChange +"%"+ lu.getLinkageChange(ltm, deviceMac,linkagePwd);
				linkageDetail = getResources().getString(R.string.scene_detail_condition_schedule)+SystemUtils.convert(ontime)+"-"+SystemUtils.convert(offtime)+"\u3000";
				LogUtil.logMsg(SceneLinkageMagnetometerSetActivity.this, "mc== repeatCmd " + repeatCmd);
				bundle.putString("linkageRepeat", repeatCmd);
			}
		}
		LinkageTempModel ltm1 = new LinkageTempModel();
		// The door entry always follows, with the sensor address as value and "none" in the two
		// timing slots.
		ltm1 = LinkageUtil.setLinkageTemp(ltm1,trigNum,magnetometerMac,"none","none","set");
		linkageChange = linkageChange +"%"+ lu.getLinkageChange(ltm1,deviceMac,linkagePwd);
		
		if(!"".equals(linkageChange)){
			// Example: schedule entry A and door entry B give
			// "wan_phone%%%linkageNumForSave%%%A%B%%%linkageSendMSGForSave%%%linkage".
			SceneDetailNewActivity.linakgeCMD="wan_phone%%%linkageNumForSave%%%"+linkageChange.substring(1)+"%%%linkageSendMSGForSave%%%linkage";
			LogUtil.logMsg(SceneLinkageMagnetometerSetActivity.this, "addcj== save==========="+SceneDetailNewActivity.linakgeCMD);
			if(myDialog!= null){
				myDialog.dismiss();
			}
			DeviceModel device = DeviceDao.getDeviceByMac(this, deviceMac);
			// Without a device record for deviceMac the title carries no name.
			String linkageTitle = getResources().getString(R.string.scene_condition_setting_door_sensor)+(device != null ? "("+device.getName()+")" : ""); 
			// The detail text ends with the door state after any schedule text, e.g. schedule
			// label, times, an ideographic space, then the open or close string.
			if(isMagnetometerOpen) {
				linkageDetail = linkageDetail + getResources().getString(R.string.scene_condition_door_open);
			}else {
				linkageDetail = linkageDetail + getResources().getString(R.string.scene_condition_door_close);
			}
			
			LogUtil.logMsg(SceneLinkageMagnetometerSetActivity.this, "mc== linkageDetail " + linkageDetail);
			LogUtil.logMsg(SceneLinkageMagnetometerSetActivity.this, "mc== linkageTitle " + linkageTitle);
			LogUtil.logMsg(SceneLinkageMagnetometerSetActivity.this, "mc== linkageMac " + deviceMac);
			// The caller receives linkageDetail, linkageTitle, deviceMac and dotype
			// "magnetometer", plus linkageRepeat only when the schedule was included.
			bundle.putString("linkageDetail",linkageDetail);
			bundle.putString("linkageTitle", linkageTitle);
			bundle.putString("deviceMac", deviceMac);
			bundle.putString("dotype", "magnetometer");
			Intent intent = new Intent();
			intent.putExtras(bundle);
			SceneLinkageMagnetometerSetActivity.this.setResult(RESULT_OK, intent);
			
			// Finishes the list screen through its static reference before closing this one.
			SceneLinkageListActivity.sceneLinkageListActivity.finish();
			SceneLinkageMagnetometerSetActivity.this.finish();
		}
		
	}
	
	/**
	 * Picks the door trigger number from the gateway's link list, then calls save(checkMac). It
	 * always returns false.
	 */
	@Override
	public boolean handleMessage(Message message) {
		// The obj field holds the full ack text posted by receiveMsg.
		String backMsg = "" + message.obj;
		
		LogUtil.logMsg(SceneLinkageMagnetometerSetActivity.this, "addcj== handleMessage ================="+backMsg);
		// 123 is the only code receiveMsg posts.
		if (message.what == 123) {
			if(myDialog!= null){
				myDialog.dismiss();
			}
			// The fourth %-field holds &-separated entries, and each entry's trigger number is the
			// text before '#'. For example, "a#1&b#2" yields numbers "a" and "b".
			String[] backDetails = backMsg.split("%")[3].split("&");
			boolean notUseTrigNum = true;
			
			
			// A reply containing "%%" skips the list scan and takes the fixed number 54 for open
			// or 59 for close.
			if(backMsg.contains("%%")) {
				if(isMagnetometerOpen) {
					trigNum = "54";
				}else {
					trigNum = "59";
				}
			}else {
				
				// A new number is needed only when the gateway differs from the loaded one or the
				// chosen state differs from the loaded localState. Otherwise the loaded trigNum is
				// kept.
				if(!checkMac.equals(linkageMac) || ("open".equals(localState) && !isMagnetometerOpen) || ("close".equals(localState) && isMagnetometerOpen)) {
					if(isMagnetometerOpen) {
						// Takes the first KIT_MC_OPEN number not found in the reply. For example,
						// with list {A, B, C} and A and B in use, C is chosen.
						for(int i = 0; i < LinkAgeTrigNumUtil.KIT_MC_OPEN.length; i++){
							notUseTrigNum = true;
							for(int j = 0; j < backDetails.length; j++) {
								String backTrigNum = backDetails[j].split("#")[0];
								if(LinkAgeTrigNumUtil.KIT_MC_OPEN[i].equals(backTrigNum)){
									notUseTrigNum = false;
									break;
								}
							}
							if(notUseTrigNum){
								trigNum = LinkAgeTrigNumUtil.KIT_MC_OPEN[i];
								break;
							}
						}
						// If every open number is in use, the loop ends with notUseTrigNum false,
						// so the limit toast is shown and nothing is saved.
						if(!notUseTrigNum) {
							if(myDialog!= null){
								myDialog.dismiss();
							}
							Toast.makeText(this, getResources().getString(R.string.scene_toast_limit_condition_door_open), Toast.LENGTH_LONG).show();
							return false;
						}
					}else {
						notUseTrigNum = true;
						// Same search over KIT_MC_CLOSE for the close state.
						for(int i = 0; i < LinkAgeTrigNumUtil.KIT_MC_CLOSE.length; i++){
							notUseTrigNum = true;
							for(int j = 0; j < backDetails.length; j++) {
								String backTrigNum = backDetails[j].split("#")[0];
								if(LinkAgeTrigNumUtil.KIT_MC_CLOSE[i].equals(backTrigNum)){
									notUseTrigNum = false;
									break;
								}
							}
							if(notUseTrigNum){
								trigNum = LinkAgeTrigNumUtil.KIT_MC_CLOSE[i];
								break;
							}
						}
						// If every close number is in use, the close limit toast is shown and save
						// is skipped.
						if(!notUseTrigNum) {
							Toast.makeText(this, getResources().getString(R.string.scene_toast_limit_condition_door_close), Toast.LENGTH_LONG).show();
							return false;
						}
					}
				}
			}
			if(myDialog!= null){
				myDialog.dismiss();
			}
			
			// checkMac is the gateway picked or loaded for this version 9 flow.
			save(checkMac);

		
		} 
		return false;
	}
	
	/**
	 * Only toggles the schedule block's visibility; save reads the switch itself to decide whether
	 * to add the schedule entry.
	 */
	@Override
	public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {
		if(checkState){
			timer_bg_layout.setVisibility(View.VISIBLE);
		}else{
			timer_bg_layout.setVisibility(View.GONE);
		}
	}
	

	//点击事件
		@Override
		public void onClick(View v) {
			// Any handled tap counts as a change, including opening the picker and cancelling it.
			isChanged = true;
			switch(v.getId()){
			// Opens the picker on the open label. The label is converted back and split at ':', so
			// it must hold hour and minute text that Integer.parseInt accepts.
			case R.id.open_layout:
			case R.id.linkage_timer_opentime:
				isOpentime = true;
				timePicker.setVisibility(View.VISIBLE);
				timepicker_main.setVisibility(View.VISIBLE);
				timerset_set_title.setText(getResources().getString(R.string.common_start_time));
				pickerOldTime = "" + linkage_timer_opentime.getText();
				String opentime = SystemUtils.convert(""+linkage_timer_opentime.getText());
				int hour = Integer.parseInt(opentime.split(":")[0]);
				int minute = Integer.parseInt(opentime.split(":")[1]);
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
				break;
			// Same as the open case, but for the close label, with isOpentime false.
			case R.id.close_layout:
			case R.id.linkage_timer_closetime:
				isOpentime = false;
				timePicker.setVisibility(View.VISIBLE);
				timepicker_main.setVisibility(View.VISIBLE);
				timerset_set_title.setText(getResources().getString(R.string.common_end_time));
				pickerOldTime = "" + linkage_timer_closetime.getText();
				String clsoetime = SystemUtils.convert(""+linkage_timer_closetime.getText());
				hour = Integer.parseInt(clsoetime.split(":")[0]);
				minute = Integer.parseInt(clsoetime.split(":")[1]);
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
				break;
			// Each weekday button flips its flag and swaps its background; the date_7 button owns
			// dayFlag[0].
			case R.id.timer_repeat_date_7:
				if (dayFlag[0]) {
					timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg);
					dayFlag[0] = false;
				} else {
					timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
					dayFlag[0] = true;
				}
				break;
			case R.id.timer_repeat_date_1:
				if (dayFlag[1]) {
					timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);
					dayFlag[1] = false;
				} else {
					timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
					dayFlag[1] = true;
				}
				break;
			case R.id.timer_repeat_date_2:
				if (dayFlag[2]) {
					timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg);
					dayFlag[2] = false;
				} else {
					timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
					dayFlag[2] = true;
				}
				break;
			case R.id.timer_repeat_date_3:
				if (dayFlag[3]) {
					timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg);
					dayFlag[3] = false;
				} else {
					timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
					dayFlag[3] = true;
				}
				break;
			case R.id.timer_repeat_date_4:
				if (dayFlag[4]) {
					timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg);
					dayFlag[4] = false;
				} else {
					timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
					dayFlag[4] = true;
				}
				break;
			case R.id.timer_repeat_date_5:
				if (dayFlag[5]) {
					timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg);
					dayFlag[5] = false;
				} else {
					timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
					dayFlag[5] = true;
				}
				break;
			case R.id.timer_repeat_date_6:
				if (dayFlag[6]) {
					timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg);
					dayFlag[6] = false;
				} else {
					timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
					dayFlag[6] = true;
				}
				break;
			// Cancel is what undoes the live edits made by onTimeChanged, restoring the text saved
			// when the picker opened.
			case R.id.timerset_set_cancel:
				if(isOpentime){
					linkage_timer_opentime.setText(pickerOldTime);
				}else{
					linkage_timer_closetime.setText(pickerOldTime);
				}
				timepicker_main.setVisibility(View.GONE);
				timePicker.setVisibility(View.GONE);
				break;
			
			// OK only hides the picker, because the label already holds the chosen time.
			case R.id.timerset_set_ok:
				timepicker_main.setVisibility(View.GONE);
				timePicker.setVisibility(View.GONE);

				break;
			case R.id.linkage_body_layout:
				// Remote-control history entries of type 11 are the sensors offered here; none
				// leads to a dialog with OK and a buy link.
				final List<RemoteControlModel> historys = RemoteControlDao.getAllHistoryByType(this, 11);
				if(historys == null || historys.size() <= 0)	
				{
					DialogInterface.OnClickListener doOK = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}

					};
					
				
					DialogInterface.OnClickListener doBuy = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataUtil.openWeb(SceneLinkageMagnetometerSetActivity.this, SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.purchase_url));
						}

					};
					AlertUtil.showDialog(SceneLinkageMagnetometerSetActivity.this, SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.common_tips), SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.scene_toast_no_device), SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.common_ok),SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.buy_it_now_785), doOK, doBuy);
				}
				else {
					// One slot per history entry. Empty names are dropped below.
					String[] deviceName = new String[historys.size()];
					if(historys != null && historys.size() > 0){
            			for(int i = 0; i < historys.size(); i++){
            				deviceName[i] = historys.get(i).getName();
            			}
            		}
					List<String> strs = new ArrayList<String>();
					final List<RemoteControlModel> shownHistorys = new ArrayList<RemoteControlModel>();
        			// Entries without a name are skipped; shownHistorys keeps the matching entries
        			// in the same order as the names.
        			for(int i = 0; i < deviceName.length; i++) {
        				if(deviceName[i] != null && !"".equals(deviceName[i])) {
        					strs.add(deviceName[i]);
        					shownHistorys.add(historys.get(i));
        				}
        			}
					String[] deviceName1 = strs.toArray(new String[strs.size()]);
					// If every entry was skipped for an empty name, the same no-device dialog is
					// shown.
					if(deviceName1 != null && deviceName1.length >= 1) {
						ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();
            			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								
								// getWhich indexes the filtered list shown to the user, which
								// shownHistorys follows entry for entry.
								final RemoteControlModel history = shownHistorys.get(chooseListener.getWhich());
								final String linkageMac = history.getMac();
								DeviceModel dm = DeviceDao.getDeviceByMac(SceneLinkageMagnetometerSetActivity.this, linkageMac);
								// For version 9 gateways only checkMac, state and address are set
								// here. The trigger number is left for handleMessage, which picks
								// it after the gateway query in doSave.
								if(dm!= null && dm.getVersion() == 9){
									ChoiceOnClickListener chooseStatusListener = new ChoiceOnClickListener();
		                			DialogInterface.OnClickListener btnStatusListener = new DialogInterface.OnClickListener() {
		        						@Override
		        						public void onClick(DialogInterface dialogInterface, int i) {
		        							if(chooseStatusListener.getWhich() == 0){
		        								linkage_title.setText(getResources().getString(R.string.scene_condition_door_open)+"("+history.getName()+")");
		        								isMagnetometerOpen = true;
		        							}else{
		        								linkage_title.setText(getResources().getString(R.string.scene_condition_door_close)+"("+history.getName()+")");
		        								isMagnetometerOpen = false;
		        							}
		        							checkMac = linkageMac;
		        							linkagePwd = DataUtil.getDevicePWD(SceneLinkageMagnetometerSetActivity.this, linkageMac);
		        							// The history value is the long address; when
		        							// DeviceNodeDao finds the node on this gateway, its
		        							// short address replaces it.
		        							String longAddress = history.getHistory();
		        							magnetometerMac = longAddress;
		        							DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(SceneLinkageMagnetometerSetActivity.this, checkMac, longAddress);
		        							if(dnm != null) {
		        								magnetometerMac = dnm.getNodeShortAdress();
		        							}
			        						
		        						}
		        					};
		        					String[]statusName = new String[]{getResources().getString(R.string.scene_condition_door_open),getResources().getString(R.string.scene_condition_door_close)};
		        					LinkageUtil.getBuilder(SceneLinkageMagnetometerSetActivity.this, getResources().getString(R.string.scene_condition_setting_select_condition), statusName, btnStatusListener, chooseStatusListener);
								}else {
									// For other gateways checkMac is cleared until a state is
									// chosen, and the trigger number is chosen locally through
									// LinkageUtil.getTrigNum.
									checkMac = "";
									ChoiceOnClickListener chooseStatusListener = new ChoiceOnClickListener();
		                			DialogInterface.OnClickListener btnStatusListener = new DialogInterface.OnClickListener() {
		        						@Override
		        						public void onClick(DialogInterface dialogInterface, int i) {
		        							if(chooseStatusListener.getWhich() == 0){
		        								String tempTrigNum = trigNum;
		        								// The current trigNum is reused only for the same
		        								// gateway already holding the open state; otherwise
		        								// a new open number is requested.
		        								if(!linkageMac.equals(SceneLinkageMagnetometerSetActivity.this.linkageMac) || !isMagnetometerOpen){
		    				    					tempTrigNum = LinkageUtil.getTrigNum(SceneLinkageMagnetometerSetActivity.this, 5, true, true, linkageMac);
		    				    				}
		    				    				// "none" means no open number is free; the previous
		    				    				// gateway fields stay as they were.
		    				    				if("none".equals(tempTrigNum)){
		    				    					Toast.makeText(SceneLinkageMagnetometerSetActivity.this, getResources().getString(R.string.scene_toast_limit_condition_door_open), Toast.LENGTH_LONG).show();
		    				    					return;
		    				    				}else{
		    				    					trigNum = tempTrigNum;
		    				    					linkage_title.setText(getResources().getString(R.string.scene_condition_door_open)+"("+history.getName()+")");
		    				    					isMagnetometerOpen = true;
		    				    				}
		        							}else{
		        								String tempTrigNum = trigNum;
		        								// The close case reuses trigNum only for the same
		        								// gateway already holding the close state.
		        								if(!linkageMac.equals(SceneLinkageMagnetometerSetActivity.this.linkageMac) || isMagnetometerOpen){
		     				    					tempTrigNum = LinkageUtil.getTrigNum(SceneLinkageMagnetometerSetActivity.this, 5, true, false, linkageMac);
		     				    				}
		        								if("none".equals(tempTrigNum)){
		        									Toast.makeText(SceneLinkageMagnetometerSetActivity.this, getResources().getString(R.string.scene_toast_limit_condition_door_close), Toast.LENGTH_LONG).show();
		        									return;
				    				    		}else{
				    				    			trigNum = tempTrigNum;
				    				    			linkage_title.setText(getResources().getString(R.string.scene_condition_door_close)+"("+history.getName()+")");
	        										isMagnetometerOpen = false;
				    				    		}
		        								
		        							}
		        							// Gateway fields are committed only after a trigger
		        							// number was found, so linkageMac and checkMac match
		        							// again.
		        							SceneLinkageMagnetometerSetActivity.this.linkageMac = linkageMac;
		        							checkMac = linkageMac;
		        							linkagePwd = DataUtil.getDevicePWD(SceneLinkageMagnetometerSetActivity.this, linkageMac);
		        							magnetometerMac = history.getHistory();
		        							
		        							
		        						}
		        					};
		        					String[]statusName = new String[]{getResources().getString(R.string.scene_condition_door_open),getResources().getString(R.string.scene_condition_door_close)};
		        					LinkageUtil.getBuilder(SceneLinkageMagnetometerSetActivity.this, getResources().getString(R.string.scene_condition_setting_select_condition), statusName, btnStatusListener, chooseStatusListener);
								}
								
							}
						};
						
            			// The device list shows the filtered names, and its selection index feeds
            			// shownHistorys above.
            			LinkageUtil.getBuilder(this, getResources().getString(R.string.scene_condition_setting_select_device), deviceName1, btnListener, chooseListener);
					}else {
						DialogInterface.OnClickListener doOK = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}

						};
                		DialogInterface.OnClickListener doBuy = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DataUtil.openWeb(SceneLinkageMagnetometerSetActivity.this, SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.purchase_url));
								
							}

						};
						AlertUtil.showDialog(SceneLinkageMagnetometerSetActivity.this, SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.common_tips), SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.scene_toast_no_device), SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.common_ok),SceneLinkageMagnetometerSetActivity.this.getResources().getString(R.string.buy_it_now_785), doOK, doBuy);
					}
				}

				
				break;
			}
		}

		
		/**
		 * Writes each picker change into the label being edited at once, using the same
		 * zero-padded HH:mm text as initView.
		 */
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			if(isOpentime){
				linkage_timer_opentime.setText(SystemUtils.convert((hourOfDay < 10 ? ("0" + hourOfDay) : hourOfDay) + ":" + (minute < 10 ? ("0" + minute) : minute)));
			}else{
				linkage_timer_closetime.setText(SystemUtils.convert((hourOfDay < 10 ? ("0" + hourOfDay) : hourOfDay) + ":" + (minute < 10 ? ("0" + minute) : minute)));
			}
			
		}
		/**
		 * Sets each day flag from the digits in repartDate: '0' marks the date_7 button and '1' to
		 * '6' mark date_1 to date_6. "9" marks all seven and "8" clears all of them; for example,
		 * "135" sets flags 1, 3 and 5.
		 */
		private void initRepeat(String repartDate){
			if(repartDate.equals("8")){
				timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[1] = false;
			}else if(repartDate.contains("1") || "9".equals(repartDate)){
				timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[1] = true;
			}else{
				timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[1] = false;
			}
			
			if(repartDate.contains("2") || "9".equals(repartDate)){
				timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[2] = true;
			}else{
				timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[2] = false;
			}
			
			if(repartDate.contains("3") || "9".equals(repartDate)){
				timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[3] = true;
			}else{
				timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[3] = false;
			}
			
			if(repartDate.contains("4") || "9".equals(repartDate)){
				timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[4] = true;
			}else{
				timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[4] = false;
			}
			
			if(repartDate.contains("5") || "9".equals(repartDate)){
				timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[5] = true;
			}else{
				timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[5] = false;
			}
			
			
			if(repartDate.contains("6") || "9".equals(repartDate)){
				timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[6] = true;
			}else{
				timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[6] = false;
			}
			
			
			if(repartDate.contains("0") || "9".equals(repartDate)){
				timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[0] = true;
			}else{
				timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[0] = false;
			}
		}
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// This repeats the header back button: ask to save only when something changed. The
			// back key is consumed here.
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
				if(isChanged){
					android.content.DialogInterface.OnClickListener save = new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doSave();
						}
					} ;
					android.content.DialogInterface.OnClickListener notSave = new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					};
	
					AlertUtil.showDialog(SceneLinkageMagnetometerSetActivity.this, getResources().getString(R.string.common_tips), getResources().getString(R.string.scene_toast_save_or_not),getResources().getString(R.string.common_save), getResources().getString(R.string.common_no), save, notSave);
				}else{
					finish();
				}
				return true;
			}
			// Other keys and key actions keep the default handling.
			return super.onKeyDown(keyCode, event);
		}
		@Override
		public void receiveMsg(Object message) {
			String bsgMsg = "" + message;
			if(bsgMsg.endsWith("getPlcLinklist_ack")) {
				Message msg = Message.obtain();
				msg.what = 123;
				msg.obj = "" + bsgMsg;
				handler.sendMessage(msg);
			}
			
			
		}
		/**
		 * Empty; on the version 9 path the progress dialog's own timeout shows the timeout toast.
		 */
		@Override
		public void doWhenTimeOut(IoSession session) {
		}
}
