/*
 * Lists the remote-control types an IR plug can drive and creates one on demand. For most types a
 * tap saves a RemoteControlModel and a linked ShortcutModel through FinalDb, then opens that
 * type's control screen with the new record's id. The air-conditioner type first runs a learning
 * exchange: sendMessageThread calls startLearn and checkLearn, which send XMPP commands and block
 * on two lock conditions. doReceive signals those conditions when a reply arrives through an
 * Intent, an XMPP event, a Mina message or the handler, and then lets the user pick a matched
 * brand. The handler does the UI work for the worker threads: the animated waiting text,
 * dismissing the popup, showing the dialog and storing firmware versions that MinaService requests
 * for version 9 devices.
 */
package com.brilavel.smartknorns.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.WifiAdminUtil;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.service.MessageService;
import com.valvato.smartplugcronus.R;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;

public class RemoteControlPanelIRActivity extends RootActivity implements MinaListener, MinaResponseTimeOutListener{

	/**
	 * Created in onCreate. It is passed as the last argument of every XMPPUtil.sendEncodeMessage
	 * call in quit, startLearn and checkLearn.
	 */
	private MinaHandler minaHandler;
	View mainLayout;
	private View popupWindowView;
	ImageButton cancelButton;
	
	private PopupWindow popupWindow;
	private FinalDb db;
	/**
	 * Stops doReceive from building a second brand dialog while one is open. The confirm button,
	 * the cancel button and the dialog's cancel listener each set it back to false.
	 */
	private boolean dialogShowing = false;
	/**
	 * Set to true when air learning starts. waitTextThread loops while it is true, and startLearn
	 * and checkLearn resend after a timeout only while it is true. The cancel button, a match
	 * reply and onDestroy set it to false.
	 */
	private boolean isWait = false;
	
	/**
	 * Built by doReceive. The handler creates and shows the dialog from it when it gets what 100,
	 * so the builder must be assigned before that message is sent.
	 */
	AlertDialog.Builder builder;

	private DeviceModel deviceModel;
	private DeviceNodeModel deviceNodeModel;
	/**
	 * Taken from the "node_type" extra. When onCreate has to create a default node record, this
	 * one value fills the node's type and both of its addresses.
	 */
	private String nodeType;
	private Handler handler;
	/**
	 * Filled by the handler from a version reply. Both are set to empty strings when the reply's
	 * version field has no comma.
	 */
	private String softV;
	private String hardV;

	/**
	 * Only the handler's version-reply case sets this. checkPlugVersion stops sending requests
	 * once it is true, and showDeviceInfo opens the detail screen only when it is true.
	 */
	private boolean isGetVersionOk;
	/**
	 * Created only for version 9 devices. For other devices it stays null, which makes
	 * checkPlugVersion do nothing.
	 */
	private MinaService minaService;
	
	View tvControl ;
	View airControl;
	View radioControl;
	View miControl;
	View universalControl;
	View appleTvControl;
	View ghControl;
	TextView waitTextView;
    /**
     * Replaced in onCreate by the "mac" extra. Database lookups, new records and the XMPP address
     * all use it.
     */
    String mac="";

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	

	/**
	 * onCreate calls this last, after deviceModel is loaded. If it ran earlier, deviceModel would
	 * still be null and the right button would stay hidden even for version 9 devices.
	 */
	@Override
	public void initCommonHeader(String title) {
		super.initCommonHeader(title);
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});
		commonheaderrightbtn.setVisibility(View.INVISIBLE);

		if (deviceModel != null && deviceModel.getVersion() == 9) {
			commonheaderrightbtn.setVisibility(View.VISIBLE);
			commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeviceInfo();
				}
			});

		}
	}
	/**
	 * Reads the node record again on every tap. If no version reply has arrived yet, it sends the
	 * request again and shows a wait alert, so the user has to tap again once the reply has set
	 * isGetVersionOk.
	 */
	private void showDeviceInfo() {

		deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeType);
		if (!isGetVersionOk) {

			checkPlugVersion();
			AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);

		} else {
			Bundle bundle = new Bundle();
			bundle.putString("mac", mac);
			bundle.putString("pwd", deviceModel.getPassword());
			bundle.putString("ddinfo_name", deviceNodeModel.getNodeName());
			bundle.putString("nodeLongAddress", deviceNodeModel.getNodeType());
			bundle.putString("nodeType", deviceNodeModel.getNodeType());
			bundle.putString("softV", softV);
			bundle.putString("hardV", hardV);
			bundle.putBoolean("hasBattery", false);
			bundle.putBoolean("isDirect", false);
			Intent intent = new Intent(this, DeviceDetailInfoFoxActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green) , 77);
	  // The Handler is built with no looper argument inside onCreate, so it runs on the main
	  // thread. arg1 and what are tested separately, so one message can match both an arg1 case
	  // and a what case.
	  handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// arg1 1 comes from waitTextThread and carries the next frame of the dots
				// animation under the "text" key.
				if (msg.arg1 == 1) {
					Bundle bundle = msg.getData();
					if (null != bundle) {
						String text = bundle.getString("text");
						waitTextView.setText(text);
					}
				}
				
				// arg1 111 carries a raw reply body in obj. It is parsed here on the main thread
				// by the same doReceive that other channels call.
				if (msg.arg1 == 111) {
					String backString = msg.obj.toString();
					doReceive(backString);
				}
				switch (msg.what) {
				case 100:

					// doReceive assigns builder just before it sends what 100.
					Dialog dialog = builder.create();
					dialog.show();
					break;
				// doReceive sends what 10 once learning has matched, so the waiting popup is
				// dismissed on the main thread.
				case 10:
					popupWindow.dismiss();
					break;
				// For example, a reply whose fourth field is "1.2,3.4" gives softV "1.2" and hardV
				// "3.4". A fourth field "1.2" splits into one element, so both versions become "".
				case MinaService.MSG_CHECK_PLUG_VERSION:
					// the fourth %-separated field holds "softVersion,hardVersion"
					String backString = (String) msg.obj;
					String command = backString.split("%")[3];
					String[] fwVersion = command.split(",");
					if (fwVersion.length > 1) {
						softV = fwVersion[0];
						hardV =fwVersion[1];
					}else {
						softV ="";
						hardV ="";
					}

					isGetVersionOk = true;
					
					break;

				default:
					break;
				}
			}
		};
		// The activity is passed as both constructor arguments. It implements MinaListener and
		// MinaResponseTimeOutListener.
		minaHandler= new MinaHandler(this, this);

		WifiAdminUtil wifiAdmin = new WifiAdminUtil(this);
		String ssid = wifiAdmin.getSSID();
		// && binds tighter than ||, so the condition reads as (non-empty SSID starting with one of
		// the two prefixes) OR (no network connection). Either case picks the direct layout.
		if ((ssid != null) && (!"".equals(ssid)) && (ssid.startsWith("0K_SP3_") || ssid.startsWith("mini_")) || !NetUtil.isNetConnect(RemoteControlPanelIRActivity.this)) {
			setContentView(R.layout.remotecontrol_panel_ir_direct);
		} else {
			setContentView(R.layout.remotecontrol_panel_ir);
		}

		db = FinalDb.create(this);
		mac = getIntent().getStringExtra("mac");
		deviceModel = DeviceDao.getDeviceByMac(this, mac);

		nodeType = getIntent().getStringExtra("node_type");
		// For version 9 devices this makes sure a node record exists, creating and saving a
		// default one if needed. It then builds MinaService and requests the firmware version.
		// MinaService has to exist before checkPlugVersion, or the request is skipped.
		if (deviceModel !=null&& deviceModel.getVersion() == 9) {
			deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeType);
			if (deviceNodeModel == null) {
				
				deviceNodeModel = new DeviceNodeModel();
				deviceNodeModel.setMac(mac);
				deviceNodeModel.setNodeType(nodeType);
				deviceNodeModel.setNodeLongAdress(nodeType);
				deviceNodeModel.setNodeShortAdress(nodeType);
				deviceNodeModel.setIsShowInShortcut(false);
				deviceNodeModel.setNodeName(getResources().getString(R.string.ir_plug_158));
				deviceNodeModel.setUrl(getResources().getString(R.string.url_firmware_upgrade_plug_ir));
				DeviceNodeDao.saveDeviceNode(this, deviceNodeModel);
			} 
			minaService = new MinaService(this, handler, deviceModel, deviceNodeModel);
			checkPlugVersion();
		}
		// The lock and both conditions must be created here, before any click can start
		// sendMessageThread. Keeping two conditions means an operate reply wakes only startLearn
		// and a match reply wakes only checkLearn.
		lock = new ReentrantLock();
	    operateCondition = lock.newCondition();
	    checkCondition = lock.newCondition();
	    
	    mainLayout = findViewById(R.id.mainLayout);
	    popupWindowView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wait_popwindow, null);
	    ImageView help = (ImageView) popupWindowView.findViewById(R.id.learn_help);
	    help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataUtil.openWeb(RemoteControlPanelIRActivity.this, RemoteControlPanelIRActivity.this.getResources().getString(R.string.config_help));
			}
		});
	    Drawable background = popupWindowView.getBackground();
		// Alpha 230 out of 255 leaves the popup background mostly opaque.
		background.setAlpha(230);
		popupWindowView.setBackgroundDrawable(background);
		cancelButton = (ImageButton) popupWindowView.findViewById(R.id.cancelImage);
		waitTextView = (TextView) popupWindowView.findViewById(R.id.waitText);
	    // With clipping turned off, the screen-sized popup may extend past the window's normal
	    // bounds.
	    popupWindow = new PopupWindow(popupWindowView,ScreenUtil.getAccurateScreenDpi(this)[0], ScreenUtil.getAccurateScreenDpi(this)[1]);
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.setClippingEnabled(false);

		// Each type-creating tap follows the same steps. It names the record with a prefix and the
		// epoch time in seconds, for example "tv_1700000000". It saves the record, takes the last
		// row from findAll as the new record, and links a shortcut to that row's id. The
		// shortcut's order number is the current shortcut count, so with three shortcuts the new
		// one gets 3. The record types are tv 2, air 1, radio 6, mi 7, apple 8 and gh 10. Every
		// record uses port 3031, the same port as the learn and quit commands.
		tvControl = findViewById(R.id.image1);
		tvControl.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View view) {
				int time = (int) (new Date().getTime() / 1000);
				RemoteControlModel controlModel = new RemoteControlModel();
				controlModel.setDname("tv_" + time);
				controlModel.setPhoto(R.drawable.addscene_type4);
				controlModel.setMac(mac);
				controlModel.setType(2);
				controlModel.setPort(3031);
				controlModel.setStatus("open");
				controlModel.setRcParentName(deviceModel.getName());
				controlModel.setDefaultName(RemoteControlPanelIRActivity.this);
				db.save(controlModel);
				List<RemoteControlModel> controlModels = db.findAll(RemoteControlModel.class);
				RemoteControlModel controlModel2 = controlModels.get(controlModels.size() - 1);
				ShortcutModel shortCutModel = new ShortcutModel();
				shortCutModel.setIcon(R.drawable.home_tvrc_icon);
				shortCutModel.setIsOn("on");
				shortCutModel.setIsOnline(1);
				int orderNo = ShortcutDao.getShortcutCount(RemoteControlPanelIRActivity.this);
				shortCutModel.setOrderNo(orderNo);
				shortCutModel.setRelatedid(controlModel2.getId());
				shortCutModel.setShortcutType("tvRemoteControl");
				shortCutModel.setTitle(controlModel2.getName());
				shortCutModel.setDeviceTitle(deviceModel.getName());
				shortCutModel.setPluginType("other");
				db.save(shortCutModel);
				
				LocalInfoUtil.saveValue(RemoteControlPanelIRActivity.this, "user_date_update", "user_date_update", false);
				Intent intent = new Intent(RemoteControlPanelIRActivity.this, TvControlActivity.class);
				intent.putExtra("controlId", controlModel2.getId() + "");
				startActivity(intent);
			}
		});

		airControl = findViewById(R.id.image2);
		// This is the only type that learns before it saves anything. isWait must be true before
		// the two threads start, because both loop on it.
		airControl.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View view) {
				popupWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
				isWait = true;
				new sendMessageThread().start();
				new waitTextThread().start();
			}
		});

		// Same steps as the tv tap, with type 6, the "radio_" prefix and RadioControlActivity.
		radioControl = findViewById(R.id.image3);
		radioControl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int time = (int) (new Date().getTime() / 1000);
				RemoteControlModel controlModel = new RemoteControlModel();
				controlModel.setDname("radio_" + time);
				controlModel.setPhoto(R.drawable.addscene_type7);
				controlModel.setMac(mac);
				controlModel.setType(6);
				controlModel.setPort(3031);
				controlModel.setStatus("open");
				controlModel.setRcParentName(deviceModel.getName());
				controlModel.setDefaultName(RemoteControlPanelIRActivity.this);
				db.save(controlModel);
				List<RemoteControlModel> controlModels = db.findAll(RemoteControlModel.class);
				RemoteControlModel controlModel2 = controlModels.get(controlModels.size() - 1);
				ShortcutModel shortCutModel = new ShortcutModel();
				shortCutModel.setIcon(R.drawable.home_stereo_icon);
				shortCutModel.setIsOn("on");
				shortCutModel.setIsOnline(1);
				int orderNo = ShortcutDao.getShortcutCount(RemoteControlPanelIRActivity.this);
				shortCutModel.setOrderNo(orderNo);
				shortCutModel.setRelatedid(controlModel2.getId());
				shortCutModel.setShortcutType("radioRemoteControl");
				shortCutModel.setTitle(controlModel2.getName());
				shortCutModel.setDeviceTitle(deviceModel.getName());
				shortCutModel.setPluginType("other");
				db.save(shortCutModel);
				
				LocalInfoUtil.saveValue(RemoteControlPanelIRActivity.this, "user_date_update", "user_date_update", false);
				Intent intent = new Intent(RemoteControlPanelIRActivity.this, RadioControlActivity.class);
				intent.putExtra("controlId", controlModel2.getId() + "");
				startActivity(intent);
			}
		});

		// Same steps as the tv tap, with type 7, the "mi_" prefix and MiControlActivity.
		miControl = findViewById(R.id.image4);
		miControl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int time = (int) (new Date().getTime() / 1000);
				RemoteControlModel controlModel = new RemoteControlModel();
				controlModel.setDname("mi_" + time);
				controlModel.setPhoto(R.drawable.addscene_type8);
				controlModel.setMac(mac);
				controlModel.setType(7);
				controlModel.setPort(3031);
				controlModel.setStatus("open");
				controlModel.setRcParentName(deviceModel.getName());
				controlModel.setDefaultName(RemoteControlPanelIRActivity.this);
				db.save(controlModel);
				List<RemoteControlModel> controlModels = db.findAll(RemoteControlModel.class);
				RemoteControlModel controlModel2 = controlModels.get(controlModels.size() - 1);
				ShortcutModel shortCutModel = new ShortcutModel();
				shortCutModel.setIcon(R.drawable.home_mirc_icon);
				shortCutModel.setIsOn("on");
				shortCutModel.setIsOnline(1);
				int orderNo = ShortcutDao.getShortcutCount(RemoteControlPanelIRActivity.this);
				shortCutModel.setOrderNo(orderNo);
				shortCutModel.setRelatedid(controlModel2.getId());
				shortCutModel.setShortcutType("miRemoteControl");
				shortCutModel.setDeviceTitle(deviceModel.getName());
				shortCutModel.setPluginType("other");
				shortCutModel.setTitle(controlModel2.getName());
				db.save(shortCutModel);
				
				LocalInfoUtil.saveValue(RemoteControlPanelIRActivity.this, "user_date_update", "user_date_update", false);
				Intent intent = new Intent(RemoteControlPanelIRActivity.this, MiControlActivity.class);
				intent.putExtra("controlId", controlModel2.getId() + "");
				startActivity(intent);
			}
		});

		universalControl = findViewById(R.id.image5);
		// Creates no record here. It only passes the plug's mac on to MasterControlActivity.
		universalControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RemoteControlPanelIRActivity.this, MasterControlActivity.class);
				intent.putExtra("mac", mac);
				startActivity(intent);
			}
		});

		// Same steps as the tv tap, with type 8, the "apple_" prefix and AppleTvControlActivity.
		appleTvControl = findViewById(R.id.image6);
		appleTvControl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				int time = (int) (new Date().getTime() / 1000);
				RemoteControlModel controlModel = new RemoteControlModel();
				controlModel.setDname("apple_" + time);
				controlModel.setPhoto(R.drawable.addscene_type9);
				controlModel.setMac(mac);
				controlModel.setType(8);
				controlModel.setPort(3031);
				controlModel.setStatus("open");
				controlModel.setRcParentName(deviceModel.getName());
				controlModel.setDefaultName(RemoteControlPanelIRActivity.this);
				db.save(controlModel);
				List<RemoteControlModel> controlModels = db.findAll(RemoteControlModel.class);
				RemoteControlModel controlModel2 = controlModels.get(controlModels.size() - 1);
				ShortcutModel shortCutModel = new ShortcutModel();
				shortCutModel.setIcon(R.drawable.home_appletvrc_icon);
				shortCutModel.setIsOn("on");
				shortCutModel.setIsOnline(1);
				int orderNo = ShortcutDao.getShortcutCount(RemoteControlPanelIRActivity.this);
				shortCutModel.setOrderNo(orderNo);
				shortCutModel.setRelatedid(controlModel2.getId());
				shortCutModel.setShortcutType("appleRemoteControl");
				shortCutModel.setDeviceTitle(deviceModel.getName());
				shortCutModel.setPluginType("other");
				shortCutModel.setTitle(controlModel2.getName());
				db.save(shortCutModel);
				
				LocalInfoUtil.saveValue(RemoteControlPanelIRActivity.this, "user_date_update", "user_date_update", false);
				Intent intent = new Intent(RemoteControlPanelIRActivity.this, AppleTvControlActivity.class);
				intent.putExtra("controlId", controlModel2.getId() + "");
				startActivity(intent);
			}
		});	// the gh remote control is only offered when not connected directly to the plug's hotspot and online
		if ((ssid == null) || ("".equals(ssid)) || (!ssid.startsWith("0K_SP3_") && !ssid.startsWith("mini_"))) {
			if (NetUtil.isNetConnect(RemoteControlPanelIRActivity.this)) {
				// When either check fails, image8 gets no listener, so tapping it does nothing.
				ghControl = findViewById(R.id.image8);
				ghControl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int time = (int) (new Date().getTime() / 1000);
						RemoteControlModel controlModel = new RemoteControlModel();
						controlModel.setDname("gehua_" + time);
						controlModel.setPhoto(R.drawable.addscene_type13);
						controlModel.setPort(3031);
						controlModel.setMac(mac);
						controlModel.setType(10);
						controlModel.setStatus("open");
						controlModel.setRcParentName(deviceModel.getName());
						controlModel.setDefaultName(RemoteControlPanelIRActivity.this);
						db.save(controlModel);
						List<RemoteControlModel> controlModels = db.findAll(RemoteControlModel.class);
						RemoteControlModel controlModel2 = controlModels.get(controlModels.size() - 1);
						ShortcutModel shortCutModel = new ShortcutModel();
						shortCutModel.setIcon(R.drawable.home_gh);
						shortCutModel.setIsOn("on");
						shortCutModel.setIsOnline(1);
						int orderNo = ShortcutDao.getShortcutCount(RemoteControlPanelIRActivity.this);
						shortCutModel.setOrderNo(orderNo);
						shortCutModel.setRelatedid(controlModel2.getId());
						shortCutModel.setShortcutType("ghRemoteControl");
						shortCutModel.setDeviceTitle(deviceModel.getName());
						shortCutModel.setPluginType("other");
						shortCutModel.setTitle(controlModel2.getName());
						db.save(shortCutModel);
						Intent intent = new Intent(RemoteControlPanelIRActivity.this, GhControlActivity.class);
						intent.putExtra("controlId", controlModel2.getId() + "");
						startActivity(intent);
					}
				});
			}
		}
		// Setting isWait to false ends the dots thread and the resend loops. quit then tells the
		// plug to leave learning mode.
		cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						popupWindow.dismiss();
						isWait = false;
						quit();
					}
				});
		// Runs last because initCommonHeader reads deviceModel, which is loaded above.
		initCommonHeader(getResources().getString(R.string.ir_plug_158));
	}

	/**
	 * Sends request MinaService.CMD_CHECK_PLUG_VERSION only for version 9 plugs, where minaService
	 * exists, and only until a version reply has set isGetVersionOk.
	 */
	private void checkPlugVersion() {
		if ((minaService != null) && (!isGetVersionOk)) {

			minaService.requestMina(MinaService.CMD_CHECK_PLUG_VERSION);
		}

	}

	private void isShow() {
	}
	/**
	 * Builds the wait text from i dots followed by 6 - i spaces, so its length never changes. For
	 * example, i = 2 gives two dots and four spaces. A new frame goes out every 300 ms, and i
	 * wraps from 6 back to 1, so one cycle takes 1.8 s. Views can only change on the main thread,
	 * so each frame goes through the handler as arg1 1.
	 */
	class waitTextThread extends Thread{
		private  int i=1;
		public void run() {
			while(isWait) {
				String text = getResources().getString(R.string.waiting_1180);
				for(int j=0;j < i;j++) {
					text += ".";
				}
				
				for(int k=0;k < 6-i;k++) {
					text += " ";
				}
				
				
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("text", text);
				message.setData(bundle);
				message.arg1 = 1;
				handler.sendMessage(message);
				
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				i++;
				
				if(i>6){
					i=1;
				}
			}
		}
	}
	
	 /**
	  * The phone MAC has its colons replaced by hyphens and is lowercased, so "AA:BB" becomes
	  * "aa-bb". The message fields are joined by % and sent to mac@server.
	  */
	 public void quit() {
			String phoneMac = NetUtil.getMacAddress(RemoteControlPanelIRActivity.this).replaceAll(":", "-").toLowerCase();
			final String PAHT= mac + "@" + CommonMap.XMPPSERVERADDRESS;
			final String MSG = "wan_phone%"+phoneMac+"%"+deviceModel.getPassword()+"%operate#3031#quit%"+"uart";
			XMPPUtil.getInstance(this).sendEncodeMessage(PAHT, MSG, this, new Handler(), phoneMac,deviceModel, "",minaHandler);
		}
	 
	 /**
	  * Runs on sendMessageThread. await releases the lock while it waits, which lets doReceive
	  * take the lock and signal. After a 3 s timeout it resends while isWait is true. A signal
	  * that fires before await starts is not remembered, so that case also ends in a timeout and a
	  * resend. Once signalled, it waits 3 s before moving on to checkLearn.
	  */
	 public void startLearn(String mac) {
			String phoneMac = NetUtil.getMacAddress(RemoteControlPanelIRActivity.this).replaceAll(":", "-").toLowerCase();
			final String PAHT = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			final String MSG = "wan_phone%" + phoneMac + "%"+deviceModel.getPassword()+"%operate#3031#learnyun%" + "uart";
			XMPPUtil.getInstance(this).sendEncodeMessage(PAHT, MSG, this, this.handler, phoneMac,deviceModel, "",minaHandler);
			try {
		        lock.lock();
		        boolean awaitResult = operateCondition.await(3, TimeUnit.SECONDS);
		        lock.unlock();
		        if (!awaitResult) {
		        	if (isWait) {
		        		startLearn(mac);
		        	}
		        	return;
		        }
		        try {
					Thread.sleep(3000);
				} catch (Exception e) {
					e.printStackTrace();
				}
		        checkLearn(mac);
		        
		      } catch (Exception e) {
		        e.printStackTrace();
		      }
		}
	 
	 /**
	  * Works like startLearn, but with the check command and checkCondition. Once signalled it
	  * simply returns, because doReceive handles the match reply itself.
	  */
	 public void checkLearn(String mac) {
			String phoneMac = NetUtil.getMacAddress(RemoteControlPanelIRActivity.this).replaceAll(":", "-").toLowerCase();
			final String PAHT = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			final String MSG = "wan_phone%" + phoneMac + "%"+deviceModel.getPassword()+"%check#3031#learnyun%" + "uart";
			XMPPUtil.getInstance(this).sendEncodeMessage(PAHT, MSG, this, this.handler, phoneMac,deviceModel, "",minaHandler);
			try {
		        lock.lock();
		        boolean awaitResult = checkCondition.await(3, TimeUnit.SECONDS);
		        lock.unlock();
		        if (!awaitResult) {
		        	if (isWait) {
		        		checkLearn(mac);
		        	}
		        	return;
		        }
		      } catch (Exception e) {
		        e.printStackTrace();
		      }
		}
	/**
	 * startLearn blocks in await and sleep, so it must run off the main thread.
	 */
	class sendMessageThread extends Thread {
		public void run() {
			startLearn(mac);
		}
	}
	
	
	@Override
	public void doReceive(Intent intent) {
		String body=intent.getStringExtra("msgBody");
		this.doReceive(body);
	}
	
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent connectionEvent){
		String body;
		body = connectionEvent.msg;
		this.doReceive(body);
	}

	/**
	 * Only bodies with at least four %-separated fields are handled, and the fourth field is the
	 * command. An exact "operate#3031#learnyun" wakes startLearn. A command starting with
	 * "check#3031#learnyun#match" wakes checkLearn and ends the wait. After that, the tokens from
	 * index 4 onward are "brand&type" pairs.
	 */
	public void doReceive(String body) {
		
		LogUtil.logMsg(this,"hwjt== doReceive= " + body);
		String[] bodys = body.split("%");
		if (bodys.length >= 4) {
			if (bodys[3].equals("operate#3031#learnyun")) {
				lock.lock();
		        operateCondition.signalAll();
		        lock.unlock();
			}
			if (bodys[3].startsWith("check#3031#learnyun#match")) {
				lock.lock();
				checkCondition.signalAll();
		        lock.unlock();
				isWait = false;
				handler.sendEmptyMessage(10);
				// For example, "check#3031#learnyun#match#12&3#40&1" splits into six tokens, which
				// gives two pairs and the dialog. Five tokens give a single pair. Four tokens give
				// empty arrays and the unrecognized toast.
				String[] codes = bodys[3].split("#");
				final CharSequence brands[] = new String[codes.length-4];
				final CharSequence brandTypes[] = new String[codes.length-4];
				if(codes.length > 5) {
					for (int i = 4; i < codes.length; i++){
						String[] codeIndexs = codes[i].split("&");
						brands[i-4] = codeIndexs[0];
						brandTypes[i-4] = codeIndexs[1];
						
					}
					
					if (!dialogShowing) {
						dialogShowing = true;
						CharSequence show_brands[] = new String[codes.length-4];
						for (int i = 0; i < codes.length-4; i++) {
							// Brand codes found in MessageService.airMap are shown by name, and
							// unknown ones show the raw code. The type is appended after a space.
							// show_brands keeps the same indexes as brands and brandTypes.
							String airName = MessageService.airMap.get(brands[i]);
							if (airName == null) {
								show_brands[i] = brands[i] +" "+ brandTypes[i];
							} else {
								show_brands[i] = airName +" "+ brandTypes[i];
							}
							
						}
						builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign));
						builder.setTitle(getResources().getString(R.string.pleaseSelectControl));
						final ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();
						// The chooser starts with index 0 selected. The confirm handler reads
						// chooseListener's index and looks it up in brands and brandTypes.
						builder.setSingleChoiceItems(show_brands, 0, chooseListener);
						final DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {					
							@Override
							public void onClick(DialogInterface dialog, int which){
								String brand = brands[chooseListener.getWhich()].toString();
								String brandType = brandTypes[chooseListener.getWhich()].toString();
								int controlId = saveAirControl(brand, brandType);
								dialog.dismiss();
								Intent intent = new Intent(RemoteControlPanelIRActivity.this, AirControlActivity.class);
								intent.putExtra("controlId", controlId+"");
								startActivity(intent);
								dialogShowing = false;
							}
					};
						builder.setPositiveButton(getResources().getString(R.string.common_confirm), btnListener);
						builder.setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								dialogShowing = false;
							}
						});
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								dialogShowing = false;
							}
						});
						
						// The builder is ready at this point, and the dialog itself is created and
						// shown on the handler's thread.
						handler.sendEmptyMessage(100);
						
					}
				} else if(codes.length == 5){
					// A single token without "&" shows the server-connection toast instead of
					// saving anything.
					String isNetwork = codes[4];
					if (isNetwork == "114" || (!isNetwork.contains("&"))) {
						Toast.makeText(this, getResources().getString(R.string.unable_connect_server_30), Toast.LENGTH_SHORT).show();
					} else {
						String[] brandIndexType = codes[codes.length-1].split("&");
						String brand = brandIndexType[0];
						String brandType = brandIndexType[1];
						int controlId = saveAirControl(brand, brandType);
						Intent intent = new Intent (this, AirControlActivity.class);
						intent.putExtra("controlId", controlId+"");
						startActivity(intent);
					}
					
				} else {
					Toast.makeText(this,getResources().getString(R.string.unrecognized_remote_control_1314),Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Saves an air record with type 1 plus the brand and brand type, and a shortcut whose order
	 * number is the current shortcut count. It returns the id of the last row from findAll, which
	 * is taken to be the record just saved. Both the dialog confirm and the single-match path call
	 * it.
	 */
	public int saveAirControl(String brand, String brandType){
		int time = (int) (new Date().getTime()/1000);
		RemoteControlModel remote = new RemoteControlModel();
		remote.setDname("air_" + time);
		remote.setBrand(brand);
		remote.setBrandType(brandType);
		remote.setPhoto(R.drawable.addscene_type6);
		remote.setMac(mac);
		remote.setStatus("open");
		remote.setType(1);
		remote.setPort(3031);
		remote.setDefaultName(this);
		remote.setRcParentName(deviceModel.getName());
		db.save(remote);
		List<RemoteControlModel> controls = db.findAll(RemoteControlModel.class);
		ShortcutModel cutModel = new ShortcutModel();
		cutModel.setIcon(R.drawable.home_aircondition_icon);
		cutModel.setIsOn("open");
	    cutModel.setIsOnline(1);
	    int orderNo =ShortcutDao.getShortcutCount(RemoteControlPanelIRActivity.this);
	    cutModel.setOrderNo(orderNo);
	    cutModel.setRelatedid(controls.get(controls.size()-1).getId());
	    cutModel.setShortcutType("airRemoteControl");
	    cutModel.setTitle(remote.getName());
	    cutModel.setDeviceTitle(deviceModel.getName());
	    cutModel.setPluginType("other");
	   
		db.save(cutModel);
		return controls.get(controls.size()-1).getId();
	}

	@Override
	protected void onDestroy() {
		// A popup that is still showing means learning is in progress, so the plug is told to quit
		// before the activity goes away. Setting isWait to false afterwards lets the waiting and
		// resend threads end.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			quit();
		}
		super.onDestroy();
		isWait=false;
	}

	 public boolean onOptionsItemSelected(MenuItem item)
	  {
	    // Finishes the activity when the item id equals this numeric constant. The item is still
	    // passed on to the superclass afterwards.
	    if (item.getItemId() == 16908332) {
	      finish();
	    }
	    return super.onOptionsItemSelected(item);
	  }

	/**
	 * The lock and both conditions are declared here but created in onCreate. doReceive signals
	 * them while holding the lock, and startLearn and checkLearn wait on them while holding it.
	 */
	private Lock lock;
	private Condition operateCondition;
	private Condition checkCondition;

	@Override
	public void doWhenTimeOut(IoSession session) {
		
	}

	@Override
	public void receiveMsg(Object message) {
		doReceive(message.toString());
	}
	@Override
	public void initHongMiHeader() {
	}
}
