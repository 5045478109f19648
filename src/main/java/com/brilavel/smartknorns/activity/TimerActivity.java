/*
 * Shows the timers of one device, which live in the shared static DeviceDetailActivity.timeList
 * and DeviceDetailActivity.timeLength, and lets the user add, edit, toggle or delete them.
 * onCreate reads the device MAC, password, direct flag and relay type from the intent extras, and
 * onResume rebuilds the rows from the shared array through loadData and a new TimerAdapt. Adding
 * and editing hand off to TimerSetActivity. Toggling and deleting send commands over UDP, a LAN
 * socket thread or an XMPP thread. Replies arrive through doReceive, XmppConnectionEvent or
 * receiveMsg, pass through doReceviMsg, and are applied in handleMessage, which updates the shared
 * array and refreshes the list.
 */
package com.brilavel.smartknorns.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.adapter.TimerAdapt;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.BitmapUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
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
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.RefreshTimerEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.mina.core.session.IoSession;

/**
 * Acts as its own Handler callback, so replies and refresh requests are processed on the thread
 * that created the handler in onCreate. It is also the Mina listener for socket replies and
 * response timeouts.
 */
public class TimerActivity extends RootActivity implements
        Handler.Callback, MinaListener, MinaResponseTimeOutListener {
    private ListView timerlistitem;
    /**
     * initView binds this to the same view id as timerlistitem, so both fields refer to one list;
     * this reference is the one handed to TimerAdapt.
     */
    private ListView timerlistitems;
    /**
     * Row maps rebuilt by loadData; only non-null slots of the shared array produce a row.
     */
    private ArrayList<HashMap<String, Object>> listItem_task = new ArrayList<HashMap<String, Object>>();
    private Handler handler;
    private TimerAdapt listItemAdapter_task;
    private TextView timer_notimer;
    private SuperProgressDialog myDialog;
    /**
     * On/off state per slot of the shared array, indexed by slot, so slots that are null stay
     * false.
     */
    private boolean []isOpen;
    /**
     * Id of the timer whose delete is pending; handleMessage compares it with the ids of the
     * entries it shifts.
     */
    private String timerid;
    /**
     * List position of the pending delete, recorded when the user confirms.
     */
    private int deleteIndex=0;
    private String fastFlag="";
    private String mac="";
    private MinaHandler minaHandler;
    private String pwd = "";
    /**
     * When true, deletes on the non-UDP path skip XMPP and go through Smart1Thread on the LAN
     * port.
     */
    private boolean isDirect=false;
    private DeviceModel model;
    /**
     * Set just before a delete command is sent; it lets a reply through even if it repeats the
     * last one, and makes the next 111 reply count as the delete result.
     */
    private boolean isDelete=false;
    private String relayType;

    /**
     * Static, so the last reply text survives across instances of this activity; handleMessage
     * uses it to drop repeated replies.
     */
    private static String same;
    /**
     * Command text of the last switch toggle; an acknowledged toggle stores it into timeList at
     * index.
     */
    private String cmd;
    private int index;
    /**
     * True between onResume and onPause; an acknowledged toggle only updates the shared array
     * while this is set.
     */
    private boolean isActivityOn;
    private String phoneMac;
    /**
     * Checks the timer limit before opening TimerSetActivity in add mode. Light and bulb groups
     * allow one timer. Versions 3, 4, 7, 8, 12 and 14 allow 32 and check both the device count and
     * Smart2GetInfoUtil.allTimerLength; for example, at 32 timers the test 32>31 refuses a new
     * one.
     */
    private void doAdd(){
    	LogUtil.logMsg(this, "==========Smart2GetInfoUtil.allTimerLength==========="+Smart2GetInfoUtil.allTimerLength);
    	if(DeviceDetailActivity.timeLength>0 && ("klightgroup".equals(relayType)||"kbulbgroup".equals(relayType))){
			Toast.makeText(this, this.getResources().getString(R.string.support_1_time_task_1413), Toast.LENGTH_LONG).show();
			return;
		}
    	if(model!=null&&(model.getVersion() == 3
                ||model.getVersion() == 4
                ||model.getVersion() == 7
                ||model.getVersion() == 8
                ||model.getVersion() == 12
                ||model.getVersion() == 14
                )){
    		if(DeviceDetailActivity.timeLength>31||Smart2GetInfoUtil.allTimerLength>31){
    			Toast.makeText(this, this.getResources().getString(R.string.support_32_time_task_1412), Toast.LENGTH_LONG).show();
    			return;
    		}
    	}else{
    		// Here model may be null, and then the version test is skipped. The version test
    		// repeats the outer condition, so it only matters when model is null; otherwise any device with
    		// more than 15 timers is refused, allowing 16.
    		if(DeviceDetailActivity.timeLength>15&&(model==null||!(model.getVersion() == 3
                    ||model.getVersion() == 7
                    ||model.getVersion() == 8
                    ||model.getVersion() == 4
                    ||model.getVersion() == 12
                    ||model.getVersion() == 14
                    ))){
    			Toast.makeText(this, this.getResources().getString(R.string.support_16_time_task_1413), Toast.LENGTH_LONG).show();
    			return;
    		}
    	}
    	// Empty fields and flag "add" mark a new timer; num carries the current count from the
    	// shared array.
    	Bundle bundle1 = new Bundle();
		bundle1.putString("timerid", "");
		bundle1.putString("openTime", "");
		bundle1.putString("closetime", "");
		bundle1.putString("repartDate", "");
		bundle1.putString("flag","add");
		bundle1.putString("type", "timer");
		bundle1.putString("relayType", relayType);
		bundle1.putInt("num",DeviceDetailActivity.timeLength);
		bundle1.putString("mac", mac);
        bundle1.putString("pwd", pwd);
        bundle1.putBoolean("isDirect",isDirect);
        bundle1.putString("fastFlag", fastFlag);
		
		Intent intent = new Intent();
		intent.setClass(this, TimerSetActivity.class);
		intent.putExtras(bundle1);
		
		startActivity(intent);
    }
    /**
     * Registered by name with EventBus in onCreate; it only posts 999, so the rebuild itself runs
     * in handleMessage on the handler's thread.
     */
    public void RefreshTimerEvent(RefreshTimerEvent event){
		handler.sendEmptyMessage(999);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        phoneMac = NetUtil.getMacAddress(this);
        // Normalises the phone MAC, e.g. AA:BB:CC:DD:EE:FF becomes aa-bb-cc-dd-ee-ff; this form is
        // the sender field of XMPP delete commands and is passed to Smart2Thread.
        phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
		setContentView(R.layout.timerlist);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		EventBus.getDefault().register(this,"RefreshTimerEvent",RefreshTimerEvent.class);
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(R.string.timer_name_title));
		
		commonheaderrightbtn.setImageResource(R.drawable.titlebar_add_drawable);
		commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doAdd();
			}
		});
		
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});
        // The handler and MinaHandler have to exist before onResume calls initData, because
        // toggles and replies go through them.
        handler= new Handler(this);
        minaHandler=new MinaHandler(this,this);
		initView();
        Bundle bundle=new Bundle();
        // The extras are required: each value is read without a null check, and mac must be
        // non-null for the contains test below.
        bundle=this.getIntent().getExtras();
        fastFlag=bundle.getString("fastFlag");
        mac=bundle.getString("mac");
        // a grouped entry holds several MACs separated by commas; the first one identifies the device
        if(mac.contains(",")){
			model= DeviceDao.getDeviceByMac(this, mac.split(",")[0]);
		}else{
			model= DeviceDao.getDeviceByMac(this, mac);
		}
        pwd =bundle.getString("pwd");
        isDirect=bundle.getBoolean("isDirect");
        relayType=bundle.getString("relayType");
        
		// A tap edits the timer in the row; a long press asks to delete it, and returning true
		// consumes the event so no tap follows.
		timerlistitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
		    public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				updateTimerlist(view,position);
			}
		});
		timerlistitem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				deleteTimerlist(view,position);
				return true;
			}
		});
		LogUtil.logMsg(null, "dimen== "+getResources().getDimensionPixelSize(R.dimen.timer_time_txt_size));
	}
	/**
	 * On API level 11 or lower, the half-size background bitmap is applied to timerset_mainbg
	 * through setBackgroundDrawable.
	 */
	private void initBg() {
		RelativeLayout timerset_mainbg = (RelativeLayout)findViewById(R.id.timerset_mainbg);
		 if (Build.VERSION.SDK_INT > 11) {
			 Bitmap makeBitMap = BitmapUtil.makeBitMap(getResources(), R.drawable.mainbg);
		 } else {
			 Bitmap makeBitMap = BitmapUtil.makeBitMap(getResources(), R.drawable.half_mainbg);
			 timerset_mainbg.setBackgroundDrawable(new BitmapDrawable(getResources(),makeBitMap));
		 }
	}
	private void initView(){
		timerlistitem = (ListView) findViewById(R.id.timerlistitem);
		timer_notimer=(TextView) findViewById(R.id.timer_notimer);
		timerlistitems = (ListView) findViewById(R.id.timerlistitem);
		initBg();
	}
	@Override
	protected void onResume() {
		// Rebuilding on every resume keeps the rows in line with the shared array whenever the
		// activity returns to the foreground.
		initData();
        isActivityOn=true;
		super.onResume();
	}
    @Override
    public void onPause(){
        super.onPause();

        isActivityOn=false;
    }
	/**
	 * Rebuilds listItem_task and isOpen from the shared array. Each non-null entry is split on
	 * '#': field 1 is the timer id, field 2 the y/n on state, fields 3 and 5 the on and off times,
	 * fields 4 and 6 their enable flags, and field 7 the repeat days, which go through
	 * TimerUtil.getMiniRepeat. A time whose flag is "n" shows as --:--, so an entry with field 4
	 * "n" and field 5 "18:00" shows --:-- and 18:00.
	 */
	private void loadData(){
        listItem_task.clear();
        isOpen =new boolean[DeviceDetailActivity.timeLength];
        // With zero or fewer timers the empty-state text replaces the list.
        if(DeviceDetailActivity.timeLength<=0){
            timer_notimer.setVisibility(View.VISIBLE);
            timerlistitem.setVisibility(View.GONE);
        }else{
            timer_notimer.setVisibility(View.GONE);
            timerlistitem.setVisibility(View.VISIBLE);
        }
        for( int i=0;i < DeviceDetailActivity.timeLength;i++) {
            HashMap<String, Object> map = new HashMap<>();
            if(DeviceDetailActivity.timeList[i] != null){
                LogUtil.logMsg(this,DeviceDetailActivity.timeList[i]+"~~~!!");
                String[] split=DeviceDetailActivity.timeList[i].split("#");
                String timeId=split[1];
                String isOpenStr=split[2];
                String openTime =split[3];
                String openEn =split[4];
                String closeTime =split[5];
                String closeEn =split[6];
                String repart =split[7];
                repart=TimerUtil.getMiniRepeat(repart);
                if("n".equals(openEn)){
                    map.put("OnTime", "--:--");
                }else{
                    map.put("OnTime", openTime);
                }
                if("n".equals(closeEn)){
                    map.put("offTime", "--:--");
                }else{
                    map.put("offTime", closeTime);
                }
                // "id" holds the slot index, which can differ from the row position when earlier
                // slots are null.
                map.put("id", i);
                map.put("timerid",timeId);
                map.put("close_realtime",closeTime);
                map.put("open_realtime",openTime);
                map.put("itemInfo_opentime_en",openEn);
                map.put("itemInfo_closetime_en",closeEn);
                isOpen[i] = "y".equals(isOpenStr) ? true : false;
                map.put("repart_data",repart);
                listItem_task.add(map);
            }

        }
    }
	/**
	 * Creates a new adapter on each call, passing the device IP, or an empty string when no device
	 * record was found for the MAC.
	 */
	private void initData() {
        loadData();
		listItemAdapter_task = new TimerAdapt(this, listItem_task,timerlistitems,isOpen,mac,pwd,isDirect,model==null?"":model.getIp(),relayType);
		timerlistitem.setAdapter(listItemAdapter_task);
        listItemAdapter_task.setOnSwitchChangedListener(new TimerAdapt.onSwitchChangedListener() {
            @Override
            public void onSwitchChanged(String cmdParams, final int index) {
                myDialog = ShowDialogUtil.showSuperProgressDiaglog(TimerActivity.this,"", TimerActivity.this.getResources().getString(R.string.common_loading), 5000, new SuperProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(SuperProgressDialog dialog) {
                        dialog.dismiss();
                    }
                });
                // Index and command are kept so that the 111 acknowledgement can write the command
                // into timeList at that index.
                TimerActivity.this.index=index;
                cmd =cmdParams;
                // For a grouped MAC, only the first address is looked up, while the XMPP target
                // keeps the whole MAC string.
                DeviceModel deviceByMac= DeviceDao.getDeviceByMac(TimerActivity.this,mac.split(",")[0]);
                String target= mac+ "@"+ CommonMap.XMPPSERVERADDRESS;
                new Smart2Thread(cmdParams, target, TimerActivity.this, phoneMac, handler, deviceByMac,"", null).start();
            }
        });
	}
	
	/**
	 * Reads the hidden fields from the tapped row's views and opens TimerSetActivity in update
	 * mode, and stops if the row's on-time text is empty. The whole shared array is also passed,
	 * each entry under its slot index as key "0", "1" and so on.
	 */
	private void updateTimerlist(View view,int index) {
		TextView timerid1 = (TextView) view.findViewById(R.id.timerid);
		TextView open_realtime1 = (TextView) view.findViewById(R.id.open_realtime);
		TextView close_realtime1 = (TextView) view.findViewById(R.id.close_realtime);
		TextView repeat_date1 = (TextView) view.findViewById(R.id.repeat_date);
		TextView repeat_date1_index = (TextView) view.findViewById(R.id.repeat_date_index);
		TextView itemInfo_opentime_en = (TextView)view.findViewById(R.id.openen);
		TextView itemInfo_closetime_en = (TextView)view.findViewById(R.id.closeen);
		
		String openTime=open_realtime1.getText().toString();
		if("".equals(openTime)){
			return;
		}
		String closetime=close_realtime1.getText().toString();
		String repartDate=repeat_date1_index.getText().toString();
		String timerid=timerid1.getText().toString();
		String openEn=itemInfo_opentime_en.getText().toString();
		String closeEn=itemInfo_closetime_en.getText().toString();
		
		Bundle bundle= new Bundle();
		bundle.putString("timerid", timerid);
		bundle.putString("openTime", SystemUtils.convert(openTime));
		bundle.putString("closetime", SystemUtils.convert(closetime));
		bundle.putString("repartDate", repartDate);
		bundle.putString("openEn", openEn);
		bundle.putString("closeEn", closeEn);
		bundle.putString("flag", "update");
		bundle.putString("fastFlag", fastFlag);
		bundle.putString("relayType", relayType);
		bundle.putString("mac", mac);
		bundle.putString("pwd", pwd);
		bundle.putString("type", "timer");
		bundle.putBoolean("direct",isDirect);
		bundle.putInt("num",DeviceDetailActivity.timeLength);
		for(int i=0;i<DeviceDetailActivity.timeLength;i++){
			bundle.putString(Integer.toString(i),DeviceDetailActivity.timeList[i]);
		}
		Intent intent = new Intent();
		intent.setClass(this, TimerSetActivity.class);
		intent.putExtras(bundle);
		
		startActivity(intent);
		
	}
	
	/**
	 * Asks for confirmation, then sends an unset command for the row's timer. Light and bulb
	 * groups use UdpUtil. A MAC for which DataUtil.checkMac returns 1 uses Smart1Thread with a
	 * confirm string. Otherwise XMPP through Smart2Thread is used when the network is up and the
	 * device is not direct, and Smart1Thread on the LAN port with the device IP is used in all
	 * other cases.
	 */
	private void deleteTimerlist(View view,int index) {
		AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign));
		alertbBuilder.setTitle(getResources().getString(R.string.common_tips));
		alertbBuilder.setMessage(getResources().getString(R.string.timer_isdelete));
		alertbBuilder.setPositiveButton(getResources().getString(R.string.common_yes),new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDialog=ShowDialogUtil.showSuperProgressDiaglog(TimerActivity.this, "",
						getResources().getString(R.string.common_loading), 5000, new SuperProgressDialog.OnTimeOutListener() {
					@Override
					public void onTimeOut(SuperProgressDialog dialog) {
						dialog.dismiss();
					}
				});
				// deleteIndex and timerid are stored before sending, because handleMessage needs
				// both when the acknowledgement arrives.
				deleteIndex=index;
				TextView timerid1 = (TextView) view.findViewById(R.id.timerid);
				
				timerid = timerid1.getText().toString();
				if ("klightgroup".equals(relayType) || "kbulbgroup".equals(relayType)) {
					// Fields are '%'-separated: source, MAC, password, then a '#'-separated alarm
					// body carrying the timer id and the unset keyword, with the other time fields
					// sent as literal names.
					String cmd="lan_phone%" + mac + "%" + pwd
	        				+"%alarm#"+timerid+"#en#opentime#openEn#closetime#closeEn#repart#unset#relay%timer";
					// Set before sending, so that the reply is handled as a delete result even if
					// its text repeats the last reply.
					isDelete=true;
					new UdpUtil(cmd, TimerActivity.this, "delete", handler,mac);
				} else {
					String cmd = "wan_phone%" + mac + "%" + pwd +"%alarm#"+timerid+"#en#opentime#openEn#closetime#closeEn#repart#unset%timer";
					String confir = "wan_phone%" + mac + "%" + pwd + "%confirm#";
					isDelete=true;
					if(DataUtil.checkMac(TimerActivity.this, mac)==1){
						new Smart1Thread(cmd, confir, "%timer", handler, CommonMap.LANPORT,isDirect, TimerActivity.this).start();
					}else {
						LogUtil.logMsg(TimerActivity.this, "time== isDirect = " + isDirect);
						if (NetUtil.isNetConnect(TimerActivity.this) && !isDirect) {
							String target = mac + "@" + CommonMap.
									XMPPSERVERADDRESS;
							// Over XMPP the sender field is the phone MAC rather than the device
							// MAC.
							String cmd2 = "wan_phone%" + phoneMac + "%" + pwd + "%alarm#"+timerid+"#en#opentime#openEn#closetime#closeEn#repart#unset#relay%timer";
							// The channel word is swapped for fox devices, e.g.
							// "...#unset#relay%timer" becomes "...#unset#usb%timer" for fox_usb.
							if("fox_light".equals(relayType)){
								cmd2=cmd2.replace("relay", "foxlight");
							}else if("fox_usb".equals(relayType)){
								cmd2=cmd2.replace("relay", "usb");
							}
							LogUtil.logMsg(TimerActivity.this, "time== relayType = "+relayType);
							new Smart2Thread(cmd2, target, TimerActivity.this, phoneMac, handler, model,"", minaHandler).start();
						} else {
							String cmd3 = "wan_phone%" + mac + "%" + pwd +"%alarm#"+timerid+"#en#opentime#openEn#closetime#closeEn#repart#unset#relay%timer";
							if("fox_light".equals(relayType)){
								cmd3=cmd3.replace("relay", "foxlight");
							}else if("fox_usb".equals(relayType)){
								cmd3=cmd3.replace("relay", "usb");
							}
							LogUtil.logMsg(TimerActivity.this, " time== yesSC = isDirect = "+isDirect);
							new Smart1Thread(cmd3, "", "", handler, CommonMap.LANPORT,
									isDirect, TimerActivity.this
											, model==null?"":model.getIp()).start();
						}
					}
				}
			}
		});
		alertbBuilder.setNegativeButton(getResources().getString(R.string.common_no),
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertbBuilder.show();
	}
	
	/**
	 * Applies refresh requests and command replies on the handler's thread; returning true only
	 * for 999 marks that message as handled here.
	 */
	@Override
	public boolean handleMessage(Message message) {
		// 999: refresh request posted by RefreshTimerEvent
		if(message.what==999){
            loadData();
            listItemAdapter_task.notifyDataSetChanged();
            if (listItem_task.size() == 0) {
                timer_notimer.setVisibility(View.VISIBLE);
                timerlistitem.setVisibility(View.GONE);
            } else {
                timer_notimer.setVisibility(View.GONE);
                timerlistitem.setVisibility(View.VISIBLE);
            }
            return true;
        }
        // ignore a repeated reply unless a delete is pending
        if(("" + message.obj).equals(same)&&!isDelete){
            return false;
        }else {
            // The reply is remembered so that an identical reply is dropped later unless a delete
            // is pending.
            same = "" + message.obj;
            LogUtil.logMsg(this, "time== same = " + same);
            // After a switch toggle, the reply's fourth '%' field is the alarm body and its second
            // '#' field is the timer id. The slot with the same id receives the whole reply text,
            // which still puts the id in '#' field 1 for loadData. This assumes every slot below
            // timeLength is non-null.
            if (TimerAdapt.isSwitchClick) {
                TimerAdapt.isSwitchClick = false;
                for (int i = 0; i < DeviceDetailActivity.timeLength; i++) {
                    String aTurn = same.split("%")[3].split("#")[1];
                    String bTurn = DeviceDetailActivity.timeList[i].split("#")[1];
                    if (aTurn.equals(bTurn)) {
                        String pos = same;
                        DeviceDetailActivity.timeList[i] = pos;
                    }
                }
            }
            // arg1 111 marks an acknowledgement from doReceviMsg; 112 reports a timeout and only
            // shows a toast.
            switch (message.arg1) {
                case 111:
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    if (isDelete) {
                        isDelete = false;
                        // Deleting the last slot nulls it and lowers both counts by one.
                        if (deleteIndex == DeviceDetailActivity.timeLength - 1) {
                            DeviceDetailActivity.timeList[deleteIndex] = null;
                            DeviceDetailActivity.timeLength--;
                            Smart2GetInfoUtil.allTimerLength--;
                        } else {
                            // Otherwise every entry from deleteIndex onward moves down one slot,
                            // and the counts drop only if the deleted id was seen among the
                            // shifted slots. For example, with 3 timers and deleteIndex 0 holding
                            // the id, slot 0 takes slot 1 and slot 1 takes slot 2, leaving a count
                            // of 2.
                            boolean isSctimer = false;
                            for (int i = deleteIndex; i < DeviceDetailActivity.timeLength - 1; i++) {
                                if (DeviceDetailActivity.timeList[i].split("#")[1].equals(timerid)) {
                                    isSctimer = true;
                                }
                                DeviceDetailActivity.timeList[i] = DeviceDetailActivity.timeList[i + 1];
                            }
                            if (isSctimer) {
                                DeviceDetailActivity.timeLength--;
                                Smart2GetInfoUtil.allTimerLength--;
                            }
                        }
                        // For light and bulb groups the rows are cleared rather than reloaded from
                        // the array.
                        if ("klightgroup".equals(relayType) || "kbulbgroup".equals(relayType)) {
                            listItem_task.clear();
                        } else {
                            loadData();
                        }
                        listItemAdapter_task.notifyDataSetChanged();
                        if (listItem_task.size() == 0) {
                            timer_notimer.setVisibility(View.VISIBLE);
                            timerlistitem.setVisibility(View.GONE);
                        } else {
                            timer_notimer.setVisibility(View.GONE);
                            timerlistitem.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An acknowledged toggle stores its command as the new entry for its slot,
                        // but only while the activity is in the foreground.
                        if (isActivityOn) {
                            DeviceDetailActivity.timeList[index] = cmd;
                        }
                    }
                    break;
                case 112:
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    Toast.makeText(TimerActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
                    break;
            }
        }
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
    /**
     * Broadcast replies carry their text in the msgBody extra.
     */
    @Override
    public void doReceive(Intent intent){
        doReceviMsg(intent.getStringExtra("msgBody"));
    }
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event){
        doReceviMsg(event.msg);
    }
	/**
	 * Clears the pending-delete flag, so the next reply is not taken as a delete result.
	 */
	public void deleteTimer(final String timerid, String opentime, String closetime, String repartData, boolean isChecked, String openEn, String closeEn, String relayType, final SuperProgressDialog myDialog) {
			isDelete=false;
		}
	@Override
	public void initHongMiHeader() {
		
	}
	/**
	 * Called by MinaHandler when a response does not arrive in time; it closes the progress dialog
	 * and shows the timeout text.
	 */
	@Override
	public void doWhenTimeOut(IoSession session) {
		if(myDialog!=null)myDialog.dismiss();
		Toast.makeText(this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
		
	}
	@Override
	public void receiveMsg(Object message) {
		doReceviMsg(""+message);
	}
	/**
	 * Forwards only replies whose text contains "tack", tagged 111 with the text as obj; all other
	 * replies are dropped. Sending through the handler means handleMessage runs on the handler's
	 * thread whichever thread delivered the reply.
	 */
	private void doReceviMsg(String serviceAck) {
		LogUtil.logMsg(this, "time== bsgMsg = "+serviceAck);
		Message message= Message.obtain();
        if(serviceAck.contains("tack")) {
			message.arg1 =111;
			message.obj=serviceAck;
			handler.sendMessage(message);
		}
	}
}
