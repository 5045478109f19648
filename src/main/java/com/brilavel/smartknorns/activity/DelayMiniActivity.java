/*
 * Shows and toggles a device's delay timer, which is held as a "#"-separated string beginning with
 * "alarm". onCreate reads that string, the mac, pwd and relayType from the intent extras, binds
 * the views, and calls initView, which parses the string through MiniUtil.getDelayInfo to fill the
 * two delay rows, their status texts and the repeat label. Flipping the switch inverts the overall
 * enable flag, rebuilds the string and sends it by UDP, XMPP or LAN while a 12-second progress
 * dialog waits. Replies from receiveMsg, doReceive or XmppConnectionEvent pass through doReceviMsg
 * to handleMessage, which closes the dialog and redraws, and a Mina timeout restores the last
 * confirmed flag. Tapping the white background opens AddDelayMiniActivity, whose result replaces
 * the timer string.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.CountDownTimerUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.MiniUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DelayModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.R;

import org.apache.mina.core.session.IoSession;

/**
 * 延时
 */
public class DelayMiniActivity extends RootActivity implements View.OnClickListener,Handler.Callback,MinaListener,  MinaResponseTimeOutListener{

	/**
	 * Device MAC. When it contains a comma, a UDP copy of each command is sent as well.
	 */
	private String mac;
	/**
	 * Timer string read by index: [2] is the overall enable flag, [3] and [5] are the open and
	 * close delay values, [4] and [6] are their on/off flags, and [1] and [7] are passed through
	 * unchanged. The code that rebuilds it needs at least eight fields.
	 */
	private String miniDelayStr;
	private SuperProgressDialog myDialog;
	private Handler handler;
	/**
	 * Repeat flags for the editor screen. Index 0 means never, index 1 means unlimited, and any
	 * other set index is the repeat count itself.
	 */
	private boolean[] isCheck;
	/**
	 * Last enable flag read from the DelayModel in initView. newAllEn holds the inverted value
	 * while a save is pending.
	 */
	private String oldAllEn;
	private String newAllEn;
	private MinaHandler minaHandler;
	private String pwd;
	/**
	 * When true, commands go through Smart1Thread on the LAN even if the phone has a network
	 * connection.
	 */
	private boolean isDirect;
	private ImageView delay_mini_do1img;
	private ImageView delay_mini_do2img;
	private RelativeLayout delay_time_open_layout;
	private TextView delay_mini_do1txt;
	private TextView delay_mini_do2txt;
	private TextView delay_mini_open_timetxt;
	private TextView delay_mini_close_timetxt;
	private TextView delay_mini_open_time;
	private TextView delay_mini_close_time;
	private RelativeLayout delay_time_close_layout;
	private TextView delay_mini_repeat;
	private SwitchButton delay_switch;
	private DelayCount dc;
	private DelayModel dm;
	/**
	 * True when the open delay is shorter than the close delay, so the open action fires first and
	 * takes the top row.
	 */
	private boolean isOpenUp;
	private RelativeLayout delay_white_bg;
	private String relayType;
	private boolean closeState;
	private boolean openState;

	@Override
	public void initHongMiHeader() {

	}



	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
    public void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delay_mini);
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.bamboo_green), 77);
		minaHandler=new MinaHandler(this, this);
		handler = new Handler(this);
		Bundle bundle=new Bundle();
		bundle=this.getIntent().getExtras();
		miniDelayStr = bundle.getString("miniDelayStr");
		mac = bundle.getString("mac");
		isDirect = DataUtil.isDirect(this, mac);
		pwd=bundle.getString("pwd");
		relayType=bundle.getString("relayType");
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(R.string.device_timer_title));
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(this);
		isCheck = new boolean[25];
		delay_time_open_layout = (RelativeLayout) findViewById(R.id.delay_time_open_layout);
		delay_time_close_layout = (RelativeLayout) findViewById(R.id.delay_time_close_layout);
		delay_white_bg = (RelativeLayout) findViewById(R.id.delay_white_bg);
		delay_white_bg.setOnClickListener(this);
		delay_mini_do1txt = (TextView) findViewById(R.id.delay_mini_do1txt);
		delay_mini_open_timetxt = (TextView) findViewById(R.id.delay_mini_open_timetxt);
		delay_mini_do2txt = (TextView) findViewById(R.id.delay_mini_do2txt);
		delay_mini_close_timetxt = (TextView) findViewById(R.id.delay_mini_close_timetxt);


		delay_mini_do1img = (ImageView) findViewById(R.id.delay_mini_do1img);
		delay_mini_do2img = (ImageView) findViewById(R.id.delay_mini_do2img);

		delay_mini_open_time = (TextView) findViewById(R.id.delay_mini_open_time);
		delay_mini_close_time = (TextView) findViewById(R.id.delay_mini_close_time);
		delay_mini_repeat = (TextView) findViewById(R.id.delay_mini_repeat);
		delay_switch = (SwitchButton) findViewById(R.id.delay_switch);
		
		// Must run after every findViewById above, because initView writes into all of these
		// views.
		initView();
		delay_switch.setOnChangedListener(new SwitchButton.OnChangedListener() {
			
			@Override
			public void OnChanged(SwitchButton switchButton, boolean checkState) {
				
				// newAllEn becomes "y" only when oldAllEn is "n", and "n" for any other value.
				// oldAllEn itself changes only when initView re-reads the string after a reply.
				newAllEn="y";
				if ("n".equals(oldAllEn)) {
					newAllEn="y";
				}else {
					newAllEn="n";
				}
				// field 2 of the "#"-separated timer string is the overall enable flag
				String[] split = miniDelayStr.split("#");
				// Only field 2 changes. For example, "alarm#a#y#10#y#20#n#0#" becomes
				// "alarm#a#n#10#y#20#n#0#".
				miniDelayStr = "alarm"+"#"+split[1]+"#"+newAllEn+"#"+split[3]+"#"+split[4]+"#"+split[5]+"#"+split[6]+"#"+split[7]+"#";
				// The dialog is kept in myDialog so that handleMessage or doWhenTimeOut can
				// dismiss it once a reply or a timeout arrives.
				myDialog = ShowDialogUtil
						.showSuperProgressDiaglog(DelayMiniActivity.this,
								getResources().getString(R.string.common_waiting),
								getResources().getString(R.string.saving), 12000,
								new SuperProgressDialog.OnTimeOutListener() {

									@Override
									public void onTimeOut(SuperProgressDialog dialog) {
										// On timeout the switch and miniDelayStr are put back to
										// the last confirmed state.
										delay_switch.setChecked("y".equals(oldAllEn));
										String[] split = miniDelayStr.split("#");
										miniDelayStr = "alarm"+"#"+split[1]+"#"+oldAllEn+"#"+split[3]+"#"+split[4]+"#"+split[5]+"#"+split[6]+"#"+split[7]+"#";
										Toast.makeText(DelayMiniActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
									}
								});
				//UDP
				if(mac.contains(",")){
					String msg = "lan_phone"+"%"+mac+"%"+pwd+"%"+miniDelayStr+"set#relay%timer";
					new UdpUtil(msg, DelayMiniActivity.this, "delay", handler,mac);
				}

				// An unknown device falls back to the broadcast address, so the LAN path still has
				// a target IP.
				DeviceModel device = DeviceDao.getDeviceByMac(DelayMiniActivity.this, mac);
				if(device==null){
					device=new DeviceModel();
					device.setIp("255.255.255.255");
				}
				// The XMPP id is the mac at CommonMap.XMPPSERVERADDRESS. The sender id is the
				// phone's own MAC in lowercase with dashes, so "AA:BB" becomes "aa-bb".
				if(NetUtil.isNetConnect(DelayMiniActivity.this)&&!isDirect){
					String toxmppid=mac+"@"+CommonMap.XMPPSERVERADDRESS;
					String gmac = NetUtil.getMacAddress(DelayMiniActivity.this).replaceAll(":", "-").toLowerCase();
					String  textChatStr = "wan_phone"+"%"+gmac+"%"+pwd+"%"+miniDelayStr+"set#relay%timer";
					new Smart2Thread(textChatStr, toxmppid, DelayMiniActivity.this, gmac, handler, device, "", minaHandler).start();
				}else{
					String lan = "lan_phone"+"%"+mac+"%"+pwd+"%"+miniDelayStr+"set#relay%timer";
					try {
						new Smart1Thread(lan,"","", handler, CommonMap.LANPORT, isDirect, DelayMiniActivity.this, device.getIp()).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the startActivityForResult call in onClick. isCheck is reset so
		// that repeat flags from the old string do not carry over.
		if (requestCode==1&&resultCode==RESULT_OK) {
			Bundle bundle = data.getExtras();
			isCheck = new boolean[25];
			miniDelayStr = bundle.getString("miniDelayStr");
			
			initView();
		}
	}
	
	/**
	 * Compares fields 3 and 5 as integers, so "30" and "60" give true, and equal values give
	 * false. A null or empty string gives false.
	 */
	private boolean getIsOpenUp() {
		boolean isOpenUp = false;
		if (miniDelayStr!=null&&!"".equals(miniDelayStr)) {
			if (Integer.parseInt(miniDelayStr.split("#")[3])<Integer.parseInt(miniDelayStr.split("#")[5])) {
				isOpenUp=true;
			}
		}
		return isOpenUp;
	}
	
	/**
	 * The two branches below mirror each other. The action that fires first always goes in the top
	 * row, which uses the delay_mini_open_* views. openState and closeState end up tracking
	 * whether the top and bottom rows are enabled.
	 */
	private void initView() {
		isOpenUp = getIsOpenUp();
		dm = MiniUtil.getDelayInfo(DelayMiniActivity.this, miniDelayStr, false);
		oldAllEn = dm.getDelayState();
		if (isOpenUp) {
			delay_mini_open_time.setText(TimeUtil.INSTANCE.replaceDHMS(this,MiniUtil.getTimeStrWithUnitLetters(dm.getDelayOpenLongTime(), true)));
			delay_mini_open_timetxt.setText(getResources().getString(R.string.open_later_740));
			
			delay_mini_close_time.setText(TimeUtil.INSTANCE.replaceDHMS(this,MiniUtil.getTimeStrWithUnitLetters(dm.getDelayCloseLongTime(), true)));
			delay_mini_close_timetxt.setText(getResources().getString(R.string.close_later_742));
			
			// When the whole timer is disabled, both rows show dashes and no status, and the
			// per-action flags are only recorded.
			if ("n".equals(oldAllEn)) {
				delay_mini_do1txt.setText("");
				delay_mini_do2txt.setText("");
				delay_mini_open_time.setText("--:--");
				delay_mini_close_time.setText("--:--");
				openState = "n".equals(dm.getDelayOpenState())?false:true;
				closeState = "n".equals(dm.getDelayCloseState())?false:true;
			}else {
				if ("nowDo".equals(dm.getDelayHasOpenTimeState())) {
					delay_mini_do1txt.setText(getResources().getString(R.string.executing_1195));
				}
				if ("finishDo".equals(dm.getDelayHasOpenTimeState())) {
					delay_mini_do1txt.setText(getResources().getString(R.string.exec_success_1028));
				}
				if ("waitDo".equals(dm.getDelayHasCloseTimeState())) {
					delay_mini_do2txt.setText(getResources().getString(R.string.waiting_for_execution_1196));
				}
				// With the open action off, the top row is blanked and the close action in the
				// bottom row is shown as executing.
				if ("n".equals(dm.getDelayOpenState())) {
					delay_mini_open_time.setText("--:--");
					openState = false;
					delay_mini_do1txt.setText("");
					delay_mini_do2txt.setText(getResources().getString(R.string.executing_1195));
				}else {
					openState = true;
				}
				if ("n".equals(dm.getDelayCloseState())) {
					delay_mini_close_time.setText("--:--");
					closeState = false;
					delay_mini_do2txt.setText("");
				}else {
					closeState = true;
				}
				// If only the bottom action is enabled, it moves into the top row with the close
				// delay, and the bottom row is dashed.
				if ((!openState) && (closeState)) {
					delay_mini_open_time.setText(TimeUtil.INSTANCE.replaceDHMS(this,MiniUtil.getTimeStrWithUnitLetters(dm.getDelayCloseLongTime(), true)));
					delay_mini_open_timetxt.setText(getResources().getString(R.string.close_later_742));
					delay_mini_close_time.setText("--:--");
					delay_mini_close_timetxt.setText(getResources().getString(R.string.open_later_740));
					openState = false;
					delay_mini_do1txt.setText(getResources().getString(R.string.executing_1195));
					delay_mini_do2txt.setText("");
				}
			}
		} else {
			// The rows are swapped here: the close delay fills the top row and the open delay
			// fills the bottom row.
			delay_mini_close_time.setText(TimeUtil.INSTANCE.replaceDHMS(this,MiniUtil.getTimeStrWithUnitLetters(dm.getDelayOpenLongTime(), true)));
			delay_mini_open_timetxt.setText(getResources().getString(R.string.close_later_742));

			delay_mini_open_time.setText(TimeUtil.INSTANCE.replaceDHMS(this,MiniUtil.getTimeStrWithUnitLetters(dm.getDelayCloseLongTime(), true)));
			delay_mini_close_timetxt.setText(getResources().getString(R.string.open_later_740));
			
			if ("n".equals(oldAllEn)) {
				delay_mini_open_time.setText("--:--");
				delay_mini_close_time.setText("--:--");
				openState = "n".equals(dm.getDelayOpenState())?false:true;
				closeState = "n".equals(dm.getDelayCloseState())?false:true;
				delay_mini_do1txt.setText("");
				delay_mini_do2txt.setText("");
			}else {
				if ("nowDo".equals(dm.getDelayHasCloseTimeState())) {
					delay_mini_do1txt.setText(getResources().getString(R.string.executing_1195));
				}
				if ("finishDo".equals(dm.getDelayHasCloseTimeState())) {
					delay_mini_do1txt.setText(getResources().getString(R.string.exec_success_1028));
				}
				if ("waitDo".equals(dm.getDelayHasOpenTimeState())) {
					delay_mini_do2txt.setText(getResources().getString(R.string.waiting_for_execution_1196));
				}
				// In this layout the open action is the bottom row, so its flag sets closeState.
				if ("n".equals(dm.getDelayOpenState())) {
					delay_mini_close_time.setText("--:--");
					closeState = false;
					delay_mini_do2txt.setText("");
				}else {
					closeState = true;
				}
				if ("n".equals(dm.getDelayCloseState())) {
					delay_mini_open_time.setText("--:--");
					openState = false;
					delay_mini_do1txt.setText("");
					delay_mini_do2txt.setText(getResources().getString(R.string.executing_1195));
				}else {
					openState = true;
				}
				// The lone enabled open action is moved up into the top row, using the same
				// pattern as the branch above.
				if ((!openState) && (closeState)) {
					delay_mini_open_time.setText(TimeUtil.INSTANCE.replaceDHMS(this,MiniUtil.getTimeStrWithUnitLetters(dm.getDelayOpenLongTime(), true)));
					delay_mini_open_timetxt.setText(getResources().getString(R.string.open_later_740));
					delay_mini_close_time.setText("--:--");
					delay_mini_close_timetxt.setText(getResources().getString(R.string.close_later_742));
					openState = false;
					delay_mini_do1txt.setText(getResources().getString(R.string.executing_1195));
					delay_mini_do2txt.setText("");
				}
			}
		}
		// Any running countdown is stopped so it cannot overwrite the texts just set.
		if (dc!=null) {
			dc.cancel();
		}
		delay_switch.setChecked("y".equals(oldAllEn));
		
		// An unparsable repeat value returns early and leaves the repeat label as it was.
		int parseInt = 0;
		try {
			parseInt = Integer.parseInt(dm.getDelayRepeat());
		} catch (Exception e) {
			return;
		}
		if ("n".equals(oldAllEn)) {
			delay_mini_repeat.setText("--");
		}else {
		// For example, 0 or 1 shows "never", 9999 shows "unlimited", and 5 sets isCheck[5] and
		// lets MiniUtil build the label. Other counts must fall within 2 to 24 to index the
		// 25-slot array.
		if (parseInt==0||parseInt==1) {
			delay_mini_repeat.setText(getResources().getString(R.string.humidifier_never));
			isCheck[0] = true;
		}else {
			if (parseInt==9999) {
				delay_mini_repeat.setText(getResources().getString(R.string.common_unlimited));
				isCheck[1] = true;
			}
			else {
				isCheck[parseInt] = true;
				delay_mini_repeat.setText(MiniUtil.getMiniRepeat(isCheck));
			}
		}	
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonheaderleftbtn:
			finish();
			break;
		default:
			// Reached from delay_white_bg, the only other view given this listener. Delay values
			// pass through Integer.parseInt, so "0030" is sent as "30".
			Bundle bundle = new Bundle();
			String[] split = miniDelayStr.split("#");
			String open_time=split[3];
			String open_onoff=split[4];
			String close_time=split[5];
			String close_onoff=split[6];
			bundle.putString("mac", mac);
			bundle.putString("pwd", pwd);
			bundle.putString("relayType", relayType);
			bundle.putString("delay_open_time_value", ""+Integer.parseInt(open_time));
			bundle.putString("delay_close_time_value", ""+Integer.parseInt(close_time));
			bundle.putBoolean("openState", "y".equals(open_onoff)?true:false);
			bundle.putBoolean("closeState", "y".equals(close_onoff)?true:false);
			bundle.putBoolean("isOpenUp", getIsOpenUp());
			bundle.putBoolean("update", true);
			
			bundle.putBooleanArray("delay_repeat_value", isCheck);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(DelayMiniActivity.this, AddDelayMiniActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * Mirrors the dialog's own timeout. It also calls initView, so the rows are redrawn from the
	 * restored string.
	 */
	@Override
	public void doWhenTimeOut(IoSession iosession) {
		if (myDialog!=null) {
			myDialog.dismiss();
		}
		delay_switch.setChecked("y".equals(oldAllEn));
		String[] split = miniDelayStr.split("#");
		miniDelayStr = "alarm"+"#"+split[1]+"#"+oldAllEn+"#"+split[3]+"#"+split[4]+"#"+split[5]+"#"+split[6]+"#"+split[7]+"#";
		initView();
		Toast.makeText(this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
	
	}

	@Override
	public void receiveMsg(Object obj) {
		// String concatenation turns a null object into the text "null", so doReceviMsg never
		// receives null from this path.
		doReceviMsg(obj+"");
	}
	
	/**
	 * Counts down one row: a delayState of "open" updates the top time, and any other value
	 * updates the bottom time. When it finishes, initView redraws from the stored string.
	 */
	private class DelayCount extends CountDownTimerUtil{

		private String delayState;
		public DelayCount(long millisInFuture, long countDownInterval,
				String delayState) {
			super(millisInFuture, countDownInterval);
			this.delayState=delayState;
		}
		@Override
		public void onFinish() {
			initView();
		}
		@Override
		public void onTick(long millisUntilFinished) {
			if ("open".equals(delayState)) {
				delay_mini_open_time.setText(TimeUtil.INSTANCE.replaceDHMS(DelayMiniActivity.this,MiniUtil.getTimeStrWithUnitLetters(millisUntilFinished, true)));
			}else {
				delay_mini_close_time.setText(TimeUtil.INSTANCE.replaceDHMS(DelayMiniActivity.this,MiniUtil.getTimeStrWithUnitLetters(millisUntilFinished, true)));
			}
		}
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 111 is set only by doReceviMsg. Returning false lets the Handler's own
		// handleMessage run as well.
		if (msg.arg1==111) {
			if (myDialog!=null) {
				myDialog.dismiss();
			}
			initView();
		}
		return false;
	}
	
	@Override
	public void doReceive(Intent intent) {
		String msg = intent.getStringExtra("msgBody");
		 doReceviMsg(msg);
	}
	
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		 doReceviMsg(event.msg);
	}
	
	private void doReceviMsg(String msg){
		Message lmsg = Message.obtain();
		// Only replies containing both "tack" and "set" count as save confirmations. Everything
		// else is ignored, and the obtained Message goes unsent.
		if(msg.contains("tack")&&msg.contains("set")){
			lmsg.arg1=111;
			lmsg.obj=msg;
			handler.sendMessage(lmsg);
		}
	}
	
}
