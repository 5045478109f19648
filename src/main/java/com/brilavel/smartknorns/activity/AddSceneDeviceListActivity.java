/*
 * Lists scene-task targets from the local database (devices with shortcuts, light groups, remote
 * controls) and returns the user's pick to the caller as a result Intent carrying the caller's
 * operationType, then finishes. A click stores the row in map, which handleMessage, intToString
 * and saveBulbTask read later. By type code, a click opens an interval picker, starts an auth
 * check whose reply reaches handleMessage and shows an action dialog, shows a group action dialog,
 * or launches a record screen answered in onActivityResult. A popup with press-and-hold buttons
 * sets custom ctp and lum values, stepped by a background thread posting to the same handler.
 */
package com.brilavel.smartknorns.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.AddSceneBehindListAdapter;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.MulDeviceUtil;
import com.brilavel.smartknorns.commonutil.MyTimePickerDialog;
import com.brilavel.smartknorns.commonutil.TimePicker;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * Acts as its own Handler callback, and as the touch listener for the popup's step buttons.
 */
public class AddSceneDeviceListActivity extends SuperBaseActivity implements Handler.Callback, View.OnTouchListener{

	/**
	 * Rows shown by the list, filled by getList; row maps use keys such as type, mac, title,
	 * status, isNew and controlId, and clicks look rows up here by list position.
	 */
	private List<Map<String, Object>> behindList = new ArrayList<Map<String, Object>>(); 
	private FinalDb db = null;
	private AddSceneBehindListAdapter behindAdapter;
	/**
	 * Row picked by the most recent list click; the dialogs, handleMessage, intToString and
	 * saveBulbTask read it, so a click must set it before any of them run.
	 */
	private Map<String,Object> map;
	/**
	 * Built over this activity as callback, so MinaService replies and the repeat thread's step
	 * messages are all handled in handleMessage on the main thread.
	 */
	private Handler mHandler;
	
	private TextView linkage_val1_text,linkage_val2_text;
	private TextView linkage_pop_title,linkage_val1_title,linkage_val2_title,linkage_delete_title,linkage_cancel,linkage_ok;
	private RelativeLayout linkage_cancel_layout,linkage_ok_layout;
	private CheckBox val1_cbo,val2_cbo,delete_cbo;
	private ImageButton val1_subbtn,val1_addbtn,val2_subbtn;
	private PopupWindow linkagePop;
	/**
	 * Sleep in milliseconds between repeated steps while a step button is held; reset to 500 on
	 * each press.
	 */
	private int accelerationVal;
	/**
	 * Set on press and cleared on release or cancel; the repeat thread polls it from another
	 * thread, hence volatile.
	 */
	private volatile boolean isTouchDown;
	/**
	 * Press counter; each repeat thread keeps the value from its own press and stops at its next
	 * check once a newer press has raised it.
	 */
	private volatile int touchGen;
	/**
	 * Indexes into ctpStr and lumStr, kept within 0..length-1 by handleMessage; both start at the
	 * last entry.
	 */
	private int ctpIndex;
	private int lumIndex;
	private String [] ctpStr;
	private String [] lumStr;
	private LinearLayout main;
	/**
	 * True between onPause and onResume; an auth reply arriving in that window does not show its
	 * dialog.
	 */
	private boolean isPause;

	@Override
    public void initCommonHeader(String title) {
        super.initCommonHeader(title);
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_scene_devicelist);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		initCommonHeader(getResources().getString(R.string.scene_detail_add_task));
		// The handler must exist before any click, since auth checks and the step buttons post to
		// it.
		mHandler = new Handler(this);
		db = FinalDb.create(this);
		ListView listView = (ListView) findViewById(R.id.devicelist);
		main = (LinearLayout) findViewById(R.id.main);
		// Both arrays and their starting indexes must be ready before initPop, which shows
		// ctpStr[ctpIndex] and lumStr[lumIndex] right away.
		ctpStr = getResources().getStringArray(R.array.k2_light_ctp);
	    lumStr = getResources().getStringArray(R.array.k2_light_lum);
	    // Start on the last entry of each array; a 5-entry array starts at index 4.
	    ctpIndex = ctpStr.length - 1;
	    lumIndex = lumStr.length - 1;
	    initPop();
	    // getList reads through db, so the database must be opened above first.
	    behindAdapter = new AddSceneBehindListAdapter(this, getList());  
	    listView.setAdapter(behindAdapter);  
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position,
					long id) {
				// Keep the clicked row for the dialogs and callbacks that run after this method
				// returns.
				map = behindList.get(position);
				if (map.get("type").equals(1)) {
					// On SDK 11 and later a picker with a seconds field is used; older versions
					// fall back to the platform hour and minute picker.
					if (AddSceneActivity.getAndroidSDKVersion() >= 11){
					MyTimePickerDialog mTimePicker;
					mTimePicker = new MyTimePickerDialog(new ContextThemeWrapper(AddSceneDeviceListActivity.this, R.style.MaterialDesign), new MyTimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute, int seconds) {
							// Only non-zero parts go into the title: the picker's default of 0 h 5
							// min 0 s gives "5" plus the minutes label.
							String time = "";
						  if(hourOfDay != 0){
							  time += hourOfDay + getResources().getString(R.string.common_hours);
						  }
						  if(minute != 0){
							  time += minute + getResources().getString(R.string.common_minutes);
						  }
						  if(seconds != 0){
							  time +=  seconds + getResources().getString(R.string.common_seconds);
						  }
							Intent i = new Intent();
							String type = getIntent().getStringExtra("operationType");
							i.putExtra("operationType", type);
							i.putExtra("title", getResources().getString(R.string.scene_detail_condition_interval) + time);
							// Type "1" marks an interval task; hour, minute and second go back as
							// decimal strings.
							i.putExtra("type", "1");
							i.putExtra("hour", hourOfDay + "");
							i.putExtra("minute", minute + "");
							i.putExtra("second", seconds + "");
							setResult(RESULT_OK, i);
							finish();
						}
					}, 0, 5, 0, true);
					mTimePicker.show();
					}else{
		             TimePickerDialog time = new TimePickerDialog(new ContextThemeWrapper(AddSceneDeviceListActivity.this, R.style.MaterialDesign), new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
							String time = "";
						  if(hourOfDay != 0){
							  time += hourOfDay + getResources().getString(R.string.common_hours);
						  }
						  if(minute != 0){
							  time += minute + getResources().getString(R.string.common_minutes);
						  }
						 
							Intent i = new Intent();
							String type = getIntent().getStringExtra("operationType");
							i.putExtra("operationType", type);
							i.putExtra("title", getResources().getString(R.string.scene_detail_condition_interval) + time);
							i.putExtra("type", "1");
							i.putExtra("hour", hourOfDay + "");
							i.putExtra("minute", minute + "");
							// This picker has no seconds field, so the second is always "0".
							i.putExtra("second", "0");
							setResult(RESULT_OK, i);
							finish();
						}
						
		             	}, 0, 5, true);
		             time.setTitle(getResources().getString(R.string.device_timer_set));
		             time.show();
					}
				}
				// These device types need the device to confirm authorisation first; MinaService
				// is given mHandler, and handleMessage's MSG_AUTH_STATE branch builds the action
				// dialog from the reply.
				if (map.get("type").equals(2) || map.get("type").equals(3)|| map.get("type").equals(14)|| map.get("type").equals(15) || map.get("type").equals(17) || map.get("type").equals(16) || map.get("type").equals(18) || map.get("type").equals(19) || map.get("type").equals(20) || map.get("type").equals(21) || map.get("type").equals(60) || map.get("type").equals(65) || map.get("type").equals(26)|| map.get("type").equals(27)) {
					DeviceModel dtmp = DeviceDao.getDeviceByMac(AddSceneDeviceListActivity.this,
							map.get("mac") + "");
					MinaService mSerivce = new MinaService(
							AddSceneDeviceListActivity.this, mHandler, dtmp, userid, phoneMac);
					mSerivce.requestMina(MinaService.CMD_CHECK_AUTH);

				}
				//昆克摄像头: post a locally built auth reply so the action dialog opens
				if (map.get("type").equals(500)) {
					// Type 500 is absent from the auth check above, so this message takes the
					// place of a device reply without any request being sent.
					Message msg = Message.obtain();
					msg.obj = "wan_server%00-00-5e-00-53-01%open%relay_auth_rsp";
					msg.what = 101;
					mHandler.sendMessage(msg);
				}
				//K系列wifi灯组
				if (map.get("type").equals(406)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(AddSceneDeviceListActivity.this, R.style.MaterialDesign));
					String title = getResources().getString(R.string.scene_task_select_title);
					builder.setTitle(title);
					final ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();
					
					// Selection starts at index 0; choosing index 6 opens the popup instead of
					// returning.
					builder.setSingleChoiceItems(R.array.kbulbopenOrClose, 0, chooseListener);
					DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
						  public void onClick(DialogInterface dialog, int which) {
							  if(chooseListener.getWhich() == 6){
								  // Index 6 leaves this screen open; the result is built later by
								  // saveBulbTask from the popup's values.
								  linkagePop.showAtLocation(main, Gravity.CENTER, 0, 0);
							  }else{
								  Intent i = new Intent();
								  String type = getIntent().getStringExtra("operationType");
								  i.putExtra("operationType", type);
								  // action is the chosen index as text, such as "2", and the title
								  // adds that index's label from intToString.
								  i.putExtra("action", chooseListener.getWhich() + "");
								  i.putExtra("title", map.get("title") + " " + intToString(chooseListener.getWhich()));
								  i.putExtra("type", map.get("type").toString());
								  i.putExtra("mac", map.get("mac").toString());
								  i.putExtra("isNew", map.get("isNew").toString());
								  i.putExtra("status", map.get("status").toString());
								  i.putExtra("deviceName", map.get("title").toString());
								  setResult(RESULT_OK, i);
								  dialog.dismiss();
								  finish();
							  }
							  
						  }
					   };

					builder.setPositiveButton(getResources().getString(R.string.common_confirm), btnListener);
					builder.setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create();
					builder.show();
				}
				// Each record screen is started with the row's type code as request code, so
				// onActivityResult can tell which screen answered.
				if (map.get("type").equals(6)) {
					Intent i = new Intent(AddSceneDeviceListActivity.this,AirControlRecordActivity.class);
					i.putExtra("controlId", map.get("controlId").toString());
					startActivityForResult(i, 6);
				}
				if(map.get("type").equals(4)){
					Intent i = new Intent(AddSceneDeviceListActivity.this,TvControlRecordActivity.class);
					i.putExtra("controlId", map.get("controlId").toString());
					startActivityForResult(i, 4);
				}
				if(map.get("type").equals(11)){
					Intent i = new Intent(AddSceneDeviceListActivity.this,CurtainControlRecordActivity.class);
					i.putExtra("controlId", map.get("controlId").toString());
					startActivityForResult(i, 11);
				}
				if(map.get("type").equals(10)){
					Intent i = new Intent(AddSceneDeviceListActivity.this,ShowMasterRCRecordActivity.class);
					i.putExtra("controlId", map.get("controlId").toString());
					startActivityForResult(i, 10);
				}else if(map.get("type").equals(5)){
					Intent i = new Intent(AddSceneDeviceListActivity.this,TmallControlRecordActivity.class);
					i.putExtra("controlId", map.get("controlId").toString());
					startActivityForResult(i, 5);
				}else if(map.get("type").equals(7)){
					Intent i = new Intent(AddSceneDeviceListActivity.this,RadioControlRecordActivity.class);
					i.putExtra("controlId", map.get("controlId").toString());
					startActivityForResult(i, 7);
				}else if(map.get("type").equals(8)){
					Intent i = new Intent(AddSceneDeviceListActivity.this,MiControlRecordActivity.class);
					i.putExtra("controlId", map.get("controlId").toString());
					startActivityForResult(i, 8);
				}else if(map.get("type").equals(9)){
					Intent i = new Intent(AddSceneDeviceListActivity.this,AppleTvControlRecordActivity.class);
					i.putExtra("controlId", map.get("controlId").toString());
					startActivityForResult(i, 9);
				}else if(map.get("type").equals(12)){
					Intent i = new Intent(AddSceneDeviceListActivity.this,GarageControlRecordActivity.class);
					i.putExtra("controlId", map.get("controlId").toString());
					startActivityForResult(i, 12);
				}else if(map.get("type").equals(13)){
					Intent i = new Intent(AddSceneDeviceListActivity.this,GhControlRecordActivity.class);
					i.putExtra("controlId", map.get("controlId").toString());
					startActivityForResult(i, 13);
				}
			}
		});
	}
	/**
	 * Builds the rows from the database according to the lType extra: "remotecontrol" skips
	 * devices, "device" skips remote controls, any other value keeps both. It appends to
	 * behindList and returns that same list, so it is meant to run once; a second call would add
	 * every row again.
	 */
	public List<Map<String, Object>> getList() {
		String ltype = getIntent().getStringExtra("lType");
		if(!ltype.equals("remotecontrol")){
		// Devices are gathered per version, so rows appear grouped in this order of versions: 1,
		// 3, 9, 50 and 51, 65, 500, 12, 14.
		List<DeviceModel> devicelist = db.findAllByWhere(DeviceModel.class, "version=1");
		List<DeviceModel> devicelist1 = db.findAllByWhere(DeviceModel.class, "version=3");
		List<DeviceModel> devicelist3 = db.findAllByWhere(DeviceModel.class, "version=9");
		List<DeviceModel> devicelist4 = db.findAllByWhere(DeviceModel.class, "version=50 or version=51");
		List<DeviceModel> devicelist5 = db.findAllByWhere(DeviceModel.class, "version=65");
		List<DeviceModel> devicelist6 = db.findAllByWhere(DeviceModel.class, "version=500");
		List<DeviceModel> devicelist7 = db.findAllByWhere(DeviceModel.class, "version=12");
		List<DeviceModel> devicelist8 = db.findAllByWhere(DeviceModel.class, "version=14");
		List<ShortcutModel> shortCutList = ShortcutDao.getDeviceAll(AddSceneDeviceListActivity.this);
		devicelist.addAll(devicelist1);
		devicelist.addAll(devicelist3);
		devicelist.addAll(devicelist4);
		devicelist.addAll(devicelist5);
		devicelist.addAll(devicelist6);
		devicelist.addAll(devicelist7);
		devicelist.addAll(devicelist8);
		for (DeviceModel model : devicelist) {
			boolean b = false;
			// A device is listed only if some shortcut carries its mac and the device's isAuth is
			// "y"; every other device is skipped.
			if(shortCutList != null && shortCutList.size() > 0){
				for (ShortcutModel cutModel : shortCutList) {
					if(cutModel.getDeviceMac() != null && cutModel.getDeviceMac().equals(model.getMac())){
						if("y".equals(model.getIsAuth())) {
							b = true;
							break;
						}
					}
				}
			}
			if(!b) {
				continue;
			}
			HashMap<String, Object> m = new HashMap<String, Object>();
			// flag "new" and status "closed" become the "isNew" and "status" strings that the
			// result Intents pass on.
			if (model.getFlag().equals("new")) {
				m.put("isNew", "true");
			} else {
				m.put("isNew", "false");
			}
			if (model.getStatus().equals("closed")) {
				m.put("status", "offline");
			} else {
				m.put("status", "online");
			}
			m.put("mac", model.getMac());
			m.put("title", MulDeviceUtil.getMulDeviceTitle(model, ""));
			// Map the device version to the type code the click handler tests, e.g. version 1
			// gives type 2 and version 51 gives type 21.
			if (model.getVersion() == 1) {
				m.put("type", 2);
			} else if (model.getVersion() == 3) {
				m.put("type", 14);
			} else if (model.getVersion() == 9) {
				m.put("type", 18);// -------------------------------------------智能昆克--------尼纳7色灯
			} else if (model.getVersion() == 50 || model.getVersion() == 51) {
				m.put("type", 21);// -------------------------------------------智能昆克--------加湿器
			} else if(model.getVersion() == 65){
				m.put("type", 65);//-------------------------------------------智能昆克--------K系列wifi灯
			} else if(model.getVersion() == 500){
				m.put("type", 500);//-------------------------------------------昆克摄像头
			} else if(model.getVersion() == 12){
				m.put("type", 26);
			} else if(model.getVersion() == 14){
				m.put("type", 27);
			}
			behindList.add(m);
		}
		// Only light groups of version 406 that have a group shortcut are listed; their online
		// state comes from that shortcut, with 1 meaning online.
		List<DeviceGroupModel> groupModelList= KLightGroupDao.getAllGroups(this);
		for(DeviceGroupModel model : groupModelList){
			if(model.getVersion() == 406){
				HashMap<String, Object> m = new HashMap<String, Object>();
				ShortcutModel shortModel = ShortcutDao.getKBulbGroupShortcutByGroupid(this,model.getId());
				if(shortModel != null){
					m.put("isNew", "false");
					//判断是否在线
					if(shortModel.getIsOnline() == 1){
						m.put("status", "online");
					}else{
						m.put("status", "offline");
					}
					// For a group the mac key holds the group's light macs, which the result
					// Intent passes on as "mac".
					m.put("mac", model.getLightmacs());
					m.put("title", model.getGroupTitle());
					m.put("type", 406);
					behindList.add(m);
				}
			}
		}
		}
		if(!ltype.equals("device")){
			List<RemoteControlModel> remotelist = db.findAll(RemoteControlModel.class);
			List<ShortcutModel> shortList = ShortcutDao.getShortRemoteControlList(this);
			for (RemoteControlModel model : remotelist) {
				// Remote controls of types 11 and 12 are never listed.
				if(model.getType() == 11 || model.getType() == 12){
					continue;
				}
				ShortcutModel smodel = null;
				// A remote control is listed only if a shortcut's relatedid equals its id; the
				// first match is used.
				for(ShortcutModel scModel : shortList){
					if(scModel.getRelatedid() == model.getId()){
						smodel = scModel;
						break;
					}
				}
				if(smodel != null){
					HashMap<String, Object> m = new HashMap<String, Object>();
					m.put("title", model.getName());
					m.put("controlId", model.getId());
					m.put("mac", model.getMac());
					m.put("devicename", model.getRcParentName());
					// Online state comes from the parent device found by the control's mac;
					// isOnline 0 means offline.
					DeviceModel dm = DeviceDao.getDeviceByMac(this,
							model.getMac());
					if (dm.getIsOnline() == 0) {
						m.put("status", "offline");
					} else {
						m.put("status", "online");
					}
					// Control types 1 to 10 map to codes 6, 4, 11, 10, 5, 7, 8, 9, 12 and 13; each
					// code is also the request code of the record screen opened for it.
					if(model.getType() == 1){
						 m.put("type",6);
					}else if(model.getType() == 2){
						 m.put("type",4);
					}else if(model.getType() == 3){
						m.put("type",11);
					}else if(model.getType() == 4){
						m.put("type",10);
					}else if(model.getType() == 5){
						m.put("type",5);
					}else if(model.getType() == 6){
						m.put("type",7);
					}else if(model.getType() == 7){
						m.put("type",8);
					}else if(model.getType() == 8){
						m.put("type",9);
					}else if(model.getType() == 9){
						m.put("type",12);
					}else if(model.getType() == 10){
						m.put("type",13);
					}
					behindList.add(m);
				}
			}
		}
		return behindList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode,resultCode, data);
		switch (requestCode) {
		// Air control results carry groupString, while each other case carries recordIdx.
		case 6:
			if(data != null){
				String title = data.getStringExtra("title");
				String controlId = data.getStringExtra("controlId");
				String groupString = data.getStringExtra("groupString");
				Intent i = new Intent();
				String type = getIntent().getStringExtra("operationType");
				i.putExtra("operationType", type);
				i.putExtra("title", title);
				i.putExtra("type", 6 + "");
				i.putExtra("controlId", controlId + "");
				i.putExtra("groupString", groupString);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		// Cases 4, 11, 10, 5, 7, 8, 9, 12 and 13 differ only in the type code they write.
		case 4:
			if(data != null){
				String title = data.getStringExtra("title");
				String controlId = data.getStringExtra("controlId");
				String recordIdx = data.getStringExtra("recordIdx");
				Intent i = new Intent();
				String type = getIntent().getStringExtra("operationType");
				i.putExtra("operationType", type);
				i.putExtra("title", title);
				i.putExtra("type", 4 + "");
				i.putExtra("controlId", controlId + "");
				i.putExtra("recordIdx", recordIdx);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case 11:
			if(data != null){
				String title = data.getStringExtra("title");
				String controlId = data.getStringExtra("controlId");
				String recordIdx = data.getStringExtra("recordIdx");
				Intent i = new Intent();
				String type = getIntent().getStringExtra("operationType");
				i.putExtra("operationType", type);
				i.putExtra("title", title);
				i.putExtra("type", 11 + "");
				i.putExtra("controlId", controlId + "");
				i.putExtra("recordIdx", recordIdx);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case 10:
			if(data != null){
				String title = data.getStringExtra("title");
				String controlId = data.getStringExtra("controlId");
				String recordIdx = data.getStringExtra("recordIdx");
				Intent i = new Intent();
				String type = getIntent().getStringExtra("operationType");
				i.putExtra("operationType", type);
				i.putExtra("title", title);
				i.putExtra("type", 10 + "");
				i.putExtra("controlId", controlId + "");
				i.putExtra("recordIdx", recordIdx);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case 5:
			if(data != null){
				String title = data.getStringExtra("title");
				String controlId = data.getStringExtra("controlId");
				String recordIdx = data.getStringExtra("recordIdx");
				Intent i = new Intent();
				String type = getIntent().getStringExtra("operationType");
				i.putExtra("operationType", type);
				i.putExtra("title", title);
				i.putExtra("type", 5 + "");
				i.putExtra("controlId", controlId + "");
				i.putExtra("recordIdx", recordIdx);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case 7:
			if(data != null){
				String title = data.getStringExtra("title");
				String controlId = data.getStringExtra("controlId");
				String recordIdx = data.getStringExtra("recordIdx");
				Intent i = new Intent();
				String type = getIntent().getStringExtra("operationType");
				i.putExtra("operationType", type);
				i.putExtra("title", title);
				i.putExtra("type", 7 + "");
				i.putExtra("controlId", controlId + "");
				i.putExtra("recordIdx", recordIdx);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case 8:
			if(data != null){
				String title = data.getStringExtra("title");
				String controlId = data.getStringExtra("controlId");
				String recordIdx = data.getStringExtra("recordIdx");
				Intent i = new Intent();
				String type = getIntent().getStringExtra("operationType");
				i.putExtra("operationType", type);
				i.putExtra("title", title);
				i.putExtra("type", 8 + "");
				i.putExtra("controlId", controlId + "");
				i.putExtra("recordIdx", recordIdx);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case 9:
			if(data != null){
				String title = data.getStringExtra("title");
				String controlId = data.getStringExtra("controlId");
				String recordIdx = data.getStringExtra("recordIdx");
				Intent i = new Intent();
				String type = getIntent().getStringExtra("operationType");
				i.putExtra("operationType", type);
				i.putExtra("title", title);
				i.putExtra("type", 9 + "");
				i.putExtra("controlId", controlId + "");
				i.putExtra("recordIdx", recordIdx);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case 12:
			if(data != null){
				String title = data.getStringExtra("title");
				String controlId = data.getStringExtra("controlId");
				String recordIdx = data.getStringExtra("recordIdx");
				Intent i = new Intent();
				String type = getIntent().getStringExtra("operationType");
				i.putExtra("operationType", type);
				i.putExtra("title", title);
				i.putExtra("type", 12 + "");
				i.putExtra("controlId", controlId + "");
				i.putExtra("recordIdx", recordIdx);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		case 13:
			if(data != null){
				String title = data.getStringExtra("title");
				String controlId = data.getStringExtra("controlId");
				String recordIdx = data.getStringExtra("recordIdx");
				Intent i = new Intent();
				String type = getIntent().getStringExtra("operationType");
				i.putExtra("operationType", type);
				i.putExtra("title", title);
				i.putExtra("type", 13 + "");
				i.putExtra("controlId", controlId + "");
				i.putExtra("recordIdx", recordIdx);
				setResult(RESULT_OK, i);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void doReceive(Intent intent) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		  switch(msg.what){
		case MinaService.MSG_AUTH_STATE:// device reply; the third "%"-separated field is the auth state
			String backMsg = (String) msg.obj;
			if (backMsg != null) {
				// Example: a reply "x%y%ok%z" gives state "ok" and builds the dialog, while a
				// third field of "noauth" shows a toast instead.
				String deviceState = backMsg.split("%")[2];
				if (deviceState != null && !("noauth".equals(deviceState))) {
					boolean isFlag = false;

					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(AddSceneDeviceListActivity.this, R.style.MaterialDesign));
					String title = getResources().getString(R.string.scene_task_select_title);
					builder.setTitle(title);
					final ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();
					// The choice list depends on the row type: 21, 18, 65 and 500 have their own
					// arrays and each other type uses the openOrClose array.
					if (map.get("type").equals(21)) {
						builder.setSingleChoiceItems(R.array.humiopenOrClose, 0, chooseListener);
					} else if (map.get("type").equals(18)) {
						builder.setSingleChoiceItems(R.array.openOrClose4, 0, chooseListener);
					}else if(map.get("type").equals(65)){
						builder.setSingleChoiceItems(R.array.kbulbopenOrClose, 0, chooseListener);
					}else if(map.get("type").equals(500)){
						builder.setSingleChoiceItems(R.array.kcloseliSleepOrRouse, 0, chooseListener);
					}
					else {
						builder.setSingleChoiceItems(R.array.openOrClose, 0, chooseListener);
					}
					DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int which) {
							Intent i = new Intent();
							String type = getIntent().getStringExtra("operationType");
							i.putExtra("operationType", type);
							if (map.get("type").equals(63)) {
								i.putExtra("title", intToString(chooseListener.getWhich()));
							}else if(map.get("type").equals(65)){
								// For type 65, index 6 opens the custom-value popup and returns
								// before setResult, so the screen stays open.
								if(chooseListener.getWhich() == 6){
									linkagePop.showAtLocation(main, Gravity.CENTER, 0, 0);	
									return;
								}else{
									i.putExtra("title", map.get("title") + " " + intToString(chooseListener.getWhich()));
								}
							}else {
								i.putExtra("title", map.get("title") + " " + intToString(chooseListener.getWhich()));
							}

							i.putExtra("action", chooseListener.getWhich() + "");
							i.putExtra("type", map.get("type").toString());
							i.putExtra("mac", map.get("mac").toString());
							i.putExtra("isNew", map.get("isNew").toString());
							i.putExtra("status", map.get("status").toString());
							i.putExtra("deviceName", map.get("title")
									.toString());
							setResult(RESULT_OK, i);
							finish();

							dialogInterface.dismiss();
						}
					};
					builder.setPositiveButton(getResources().getString(R.string.common_confirm), btnListener);
					builder.setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					Dialog dialog = builder.create();
					// The dialog is skipped while the activity is paused, so a late reply does not
					// pop up over another screen.
					if (!isFlag) {
						if(!isPause){
							dialog.show();
						}
					}
				} else {
					ToastUtils.showShort(this, getResources().getString(
							R.string.no_auto_921));
				}
			}

			break;
		// Steps from the popup buttons: 11 and 22 move ctpIndex down or up, 33 and 44 move
		// lumIndex, each held within the array ends; at index 0 a 11 leaves it at 0 and only
		// rewrites the text.
		case  11:
			if(ctpIndex != 0){
	    	   	ctpIndex --;
			}
			linkage_val1_text.setText(ctpStr[ctpIndex]);
	   		break;
	     case  22:
	    	if(ctpIndex != ctpStr.length - 1){
	    		ctpIndex ++;
			}
			linkage_val1_text.setText(ctpStr[ctpIndex]);
	   		break;
	     case  33:
	    	 if(lumIndex != 0){
			     lumIndex --;
	    	  }
			 linkage_val2_text.setText(lumStr[lumIndex]);
	    	 break;
	     case  44:
	    	 if(lumIndex != lumStr.length - 1){
			     lumIndex ++;
	    	  }
			  linkage_val2_text.setText(lumStr[lumIndex]);
	    	 break;
		}
		return false;
	}
	/**
	 * Turns a chosen dialog index into its label for the current row type. Indexes 0 and 1 have
	 * own labels for types 16, 18 and 500 and common_on or common_off otherwise; 2 to 5 have
	 * light-mode labels for types 65 and 406. For other types 2 and 3 get lamp labels, while 4 and
	 * 5 fall through to the empty default, as does any index above 5.
	 */
	private String intToString(int swich){
		  switch(swich){
		     case 0:
		    	 if (map.get("type").equals(16)) {
						return getResources().getString(R.string.alarm_is_on_1161);
					} else if (map.get("type").equals(18)) {
						return getResources().getString(R.string.colorful_light_is_on_1163);
					}else if(map.get("type").equals(500)){
						return getResources().getString(R.string.scene_task_select_dh_camera_sleep);
					}
					else {
						return getResources().getString(R.string.common_on);
					}
		    	  
		     case 1:
		    	   if (map.get("type").equals(16)) {
						return getResources().getString(R.string.alarm_is_off_1162);
					} else if (map.get("type").equals(18)) {
						return getResources().getString(R.string.colorful_light_is_off_1164);
					}
		    	   else if(map.get("type").equals(500)){
						return getResources().getString(R.string.scene_task_select_dh_camera_wake);
					}
					else {
						return getResources().getString(R.string.common_off);
					}
		     case 2:
		    	 if(map.get("type").equals(65) || map.get("type").equals(406)) {
		    		 return getResources().getString(R.string.k2_light_bottom_mode11);
		    	 }else{
		             return getResources().getString(R.string.lampOpen);
		    	 }
		     case 3:
		    	 if(map.get("type").equals(65)|| map.get("type").equals(406)) {
		    		 return getResources().getString(R.string.k2_light_bottom_mode22);
		    	 }else{
		             return getResources().getString(R.string.lampClose);
		    	 }
		     case 4:
		    	 if( map.get("type").equals(65) || map.get("type").equals(406)) {
		    		 return getResources().getString(R.string.k2_light_bottom_mode33);
		    	 }
		     case 5:
		     	if( map.get("type").equals(65) || map.get("type").equals(406)) {
		    		 return getResources().getString(R.string.k2_light_bottom_mode44);
		     	}
		     default:
		      return "";
		      }
		 }
	/**
	 * Builds the custom-value popup once in onCreate; its OK buttons call saveBulbTask, which
	 * reads map, so the popup is shown only from the dialogs after a click.
	 */
	private void initPop(){
        View view = LayoutInflater.from(this).inflate(R.layout.linkage_pop, null);
        linkagePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A background drawable is set so touches outside the popup can dismiss it.
        linkagePop.setBackgroundDrawable(new BitmapDrawable());
        linkagePop.setOutsideTouchable(true);
        linkagePop.setFocusable(true);
        linkage_pop_title = (TextView) view.findViewById(com.v2.clsdk.R.id.title);
        linkage_val1_title = (TextView) view.findViewById(R.id.val1_title);
        linkage_val2_title = (TextView) view.findViewById(R.id.val2_title);
        linkage_delete_title = (TextView) view.findViewById(R.id.delete_title);
        linkage_val1_text = (TextView) view.findViewById(R.id.val1_text);
        linkage_val2_text = (TextView) view.findViewById(R.id.val2_text);
        
       
        linkage_pop_title.setText(getResources().getString(R.string.k2_light_linkage_custom_title));
        linkage_val1_title.setText(getResources().getString(R.string.k2_light_color_value1));
        linkage_val2_title.setText(getResources().getString(R.string.k2_light_color_value2));
        // Shows the starting entries; handleMessage rewrites these texts as the indexes change.
        linkage_val1_text.setText(ctpStr[ctpIndex]);
        linkage_val2_text.setText(lumStr[lumIndex]);
      
        // Both the text and its surrounding layout act as cancel, and likewise for OK, so a tap
        // anywhere on either area works.
        linkage_cancel = (TextView) view.findViewById(R.id.cancel);
        linkage_cancel.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (linkagePop != null && linkagePop.isShowing()) {
					linkagePop.dismiss();
				}
			}
        });
        linkage_ok = (TextView) view.findViewById(R.id.ok);
        linkage_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (linkagePop != null && linkagePop.isShowing()) {
					linkagePop.dismiss();
				}
				saveBulbTask();
			}
        });
        linkage_cancel_layout = (RelativeLayout) view.findViewById(R.id.cancel_layout);
        linkage_cancel_layout.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v) {
				if (linkagePop != null && linkagePop.isShowing()) {
					linkagePop.dismiss();
				}
			}
        });
        linkage_ok_layout = (RelativeLayout) view.findViewById(R.id.ok_layout);
        linkage_ok_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (linkagePop != null && linkagePop.isShowing()) {
					linkagePop.dismiss();
				}
				saveBulbTask();
			}
        });
        
        // The checkboxes are hidden; this screen only uses the value steppers.
        val1_cbo = (CheckBox) view.findViewById(R.id.val1_cbo);
        val1_cbo.setVisibility(View.GONE);
        val2_cbo = (CheckBox) view.findViewById(R.id.val2_cbo);
        val2_cbo.setVisibility(View.GONE);
        delete_cbo = (CheckBox) view.findViewById(R.id.delete_cbo);
        delete_cbo.setVisibility(View.GONE);
        // The step buttons share onTouch, which tells them apart by view id.
        val1_subbtn = (ImageButton) view.findViewById(R.id.val1_subbtn);
        val1_subbtn.setOnTouchListener(this);
        val1_addbtn = (ImageButton) view.findViewById(R.id.val1_addbtn);
        val1_addbtn.setOnTouchListener(this);
        val2_subbtn = (ImageButton) view.findViewById(R.id.val2_subbtn);
        val2_subbtn.setOnTouchListener(this);
        val2_subbtn = (ImageButton) view.findViewById(R.id.val2_addbtn);
        val2_subbtn.setOnTouchListener(this);
	}
	
	/**
	 * Returns the popup's values as the task for the row in map. The title puts a line break
	 * before the first label and value pair and "\b" between the two pairs.
	 */
	private void saveBulbTask(){
		Intent i = new Intent();
		String title = "\n" + linkage_val1_title.getText().toString() +linkage_val1_text.getText().toString() + "\b" + linkage_val2_title.getText().toString() + linkage_val2_text.getText().toString();
		String type = getIntent().getStringExtra("operationType");
		i.putExtra("operationType", type);
		i.putExtra("title", map.get("title") + " " + title);
		i.putExtra("type", map.get("type").toString());
		i.putExtra("mac", map.get("mac").toString());
		i.putExtra("isNew", map.get("isNew").toString());
		i.putExtra("status", map.get("status").toString());
		i.putExtra("deviceName", map.get("title")
				.toString());
		// action joins the ctp text up to its first "K" with the lum text up to its first "%":
		// texts "3000K" and "50%" would give "300050".
		i.putExtra("action", linkage_val1_text.getText().toString().split("K")[0] + linkage_val2_text.getText().toString().split("%")[0]);
		setResult(RESULT_OK, i);
		finish();
	}
	@Override
	public boolean onTouch(View v, MotionEvent me) {
		boolean ret = false;
		final int action = me.getAction();
		final int viewId = v.getId();
		if(action == MotionEvent.ACTION_DOWN){
			isTouchDown = true;
			accelerationVal = 500;
			final int gen = ++touchGen;
			// repeat the step while the button is held, speeding up over time
            Thread repeatThread = new Thread(){ 
            	 @Override 
            	 public void run(){ 
            		 for(int i = 0;i<99;i++){
            			 if(isTouchDown && gen == touchGen){
		            		 // Delay runs 400, 300, 200, 100 and 0 ms, then would go negative and
		            		 // is held at 50 ms for the remaining steps.
		            		 accelerationVal -= 100;
		            		 if(accelerationVal < 0){
		            			 accelerationVal = 50;
		            		 }
		            		 Message msg = Message.obtain();
		              	     // The view id picks the message code handled in handleMessage: 11 and
		              	     // 22 for the first value, 33 and 44 for the second.
		              	     switch(viewId){
		              	     case R.id.val1_subbtn:
		              	    	msg.what = 11;
		                 		mHandler.sendMessage(msg);
		           	    	   	break;
		                   	 case R.id.val1_addbtn:
		                   	  msg.what = 22;
	                 		  mHandler.sendMessage(msg);
		              	    	break;
		                   	 case R.id.val2_subbtn:
		                   	    msg.what = 33;
	                 		    mHandler.sendMessage(msg);
			              	    break;
		                   	 case R.id.val2_addbtn:
		                   	  msg.what = 44;
	                 		  mHandler.sendMessage(msg);
			              	    break;
		                 }
		              	try {
							Thread.sleep(accelerationVal);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} 
            			 }else{
            				 break;
            			 }
            		 }
            	 }
            	  }; 
            	  repeatThread.start();
              ret = true;
		}else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
			// This flag is read by the repeat thread. A later ACTION_DOWN also stops it, through
			// touchGen.
			isTouchDown = false;
		}
		return ret;
	}
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // The home button closes without a result; the item is still passed on to super.
	        if(item.getItemId() == android.R.id.home){
	            finish();
	        }
	        return super.onOptionsItemSelected(item);
	    }

    @Override
    public void initHongMiHeader() {

    }

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {

	}

    @Override
    public void onResume() {
        super.onResume();
        // Cleared here and set in onPause, so handleMessage only shows the auth dialog while this
        // screen is in front.
        isPause = false;
    }
    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }
}
