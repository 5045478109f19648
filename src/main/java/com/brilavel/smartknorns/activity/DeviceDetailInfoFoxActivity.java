/*
 * Shows the details of a gateway or of one of its ZigBee nodes, and drives restart, factory reset,
 * delete-all-nodes and firmware-upgrade flows for it. Commands are "%"-delimited strings sent by
 * Smart2Thread or by the Mina and Openfire services. Replies arrive through receiveMsg or
 * XmppConnectionEvent; doBack sorts them by suffix and posts Message codes to handleMessage on the
 * Handler built in onCreate. An upgrade runs as version reply, then a confirm dialog, then a start
 * command; its ack schedules a polling TimerTask on checkStatusTimer, and each progress reply
 * updates the shared progress dialog until "ok", "fail" or too many zero readings. Timer tasks
 * post only while isOpen is set, which lasts from onStart to onStop, and onDestroy cancels both
 * timers.
 */
package com.brilavel.smartknorns.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeVersionInfo;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.biz.bean.DeviceVersionBean;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.UpdateFirmwareUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

/**
 * Serves as its own Handler.Callback, so timer tasks, services and doBack all route work into
 * handleMessage. The MinaListener and MinaResponseTimeOutListener callbacks come from the
 * MinaHandler created in onCreate.
 */
@Deprecated
public class DeviceDetailInfoFoxActivity extends RootActivity implements Handler.Callback, MinaListener,
		MinaResponseTimeOutListener, View.OnClickListener {
	/**
	 * Gateway MAC from the extras. It is the DeviceDao lookup key and the local part of every
	 * "mac@XMPPSERVERADDRESS" target id.
	 */
	private String mac;
	/**
	 * Password from the extras, placed third in restart, delete and check commands; the upgrade
	 * start commands use dm.getPassword() instead.
	 */
	private String pwd;
	/**
	 * Null means this screen shows the gateway itself. Otherwise it selects the icon, which rows
	 * are hidden, and which upgrade path doBack and the dialogs take.
	 */
	private String nodeType;
	/**
	 * Non-null marks a sub-device; initData then loads its DeviceNodeModel and builds minaService
	 * and openFireService.
	 */
	private String nodeLongAddress;
	private String nodeShortAddress;
	private String ddinfo_name;
	/**
	 * Only the part before the first '-' is kept, so version comparisons see e.g. "1.2.3" rather
	 * than "1.2.3-beta".
	 */
	private String softV;
	private String hardV;
	private String mDeviceSoftInfo;
	private boolean isUpdate;
	private boolean isShow;
	/**
	 * Starts from the extras; the gateway branch of the firmware_ack reply overwrites it with the
	 * server's ZCB version.
	 */
	private String zgbNewVersion;
	/**
	 * Set only from a gateway firmware_ack reply, so it stays null until a version check has been
	 * answered.
	 */
	private String wifiNewVersion;
	private String newSoftV;
	/**
	 * Current ZCB version of the gateway, compared with zgbNewVersion and used to build the
	 * displayed version after an upgrade returns.
	 */
	private String zcbSoftV;
	private String newHardV;
	private String mDeviceSoftVersionNew;
	/**
	 * True between onStart and onStop; every TimerTask checks it and skips posting while the
	 * screen is not started.
	 */
	private boolean isOpen;
	/**
	 * Phone MAC, lower-cased with '-' separators, placed second in every command string.
	 */
	private String phoneMac;
	private AlertDialog deleteDialog;
	private DeviceNodeModel deviceNodeModel;
	/**
	 * Created in onCreate on the main thread before initData, so services built in initData get a
	 * non-null handler.
	 */
	private Handler handler;
	private MinaHandler minaHandler;
	private OpenfireService openFireService;
	private DeviceModel dm;
	private MinaService minaService;
	private TextView ddinfo_img;
	private TextView ddinfo_mac;
	private TextView ddinfo_hardV;
	private TextView ddinfo_softV;
	private TextView ddinfo_restart;
	private RelativeLayout ddinfo_restart_layout;
	private RelativeLayout ddinfo_restore_layout;
	private RelativeLayout ddinfo_update_text;
	private RelativeLayout ddinfo_delete_layout;
	private View ddinfo_set_line;
	private View ddinfo_reset_line;
	private View ddinfo_macline;
	private TextView ddinfo_delete_btn_txt;
	private TextView ddinfo_restore_txt;
	private TextView ddinfo_restart_txt;
	private RelativeLayout ddinfo_set_layout;
	private LinearLayout update_yc;
	private ImageView soft_image;
	private TextView soft_version;
	/**
	 * Drives repeated progress checks. A cancelled java.util.Timer rejects new tasks, so
	 * resetCheckStatusTimer and the WiFi chaining create a fresh one.
	 */
	private Timer checkStatusTimer;
	/**
	 * Fires once, 30 seconds after an "ok" progress, to post 555 and close the dialog.
	 */
	private Timer finishDelayTimer;
	/**
	 * Single progress dialog shared by every flow; many handlers replace, reuse, re-message or
	 * dismiss it, so a new flow may take over an older one's dialog.
	 */
	private SuperProgressDialog dialgo;
	/**
	 * Counts zero-progress replies; one counter is shared by GET_ZGB_NUM, GET_WIFI_NUM,
	 * GET_PLUG_NUM and GET_ZGB_NODE_NUM. It resets to 0 on timeout and before the chained WiFi
	 * stage.
	 */
	private int index_0;
	/**
	 * When true, ack handlers do not schedule new polling; it is set on finish or timeout and
	 * cleared when an upgrade starts.
	 */
	private boolean isCheckStop;
	/**
	 * Stops a repeated "ok" progress reply from re-running the ZCB completion step;
	 * isWIFIUpdateBackOK does the same for the WiFi stage.
	 */
	private boolean isZGBUpdateBackOK;
	private boolean isWIFIUpdateBackOK;
	/**
	 * These codes are handleMessage "what" values. The cases written as literals 1, 2 and 9 match
	 * NEED_UPDATE_ZGB, NEED_UPDATE_WIFI and DEVICE_RESTARTBACK.
	 */
	private final int NEED_UPDATE_ZGB = 1;
	private final int NEED_UPDATE_WIFI = 2;
	private final int NEED_CHECK_ZGB = 3;
	private final int NEED_CHECK_WIFI = 4;
	private final int GET_ZGB_NUM = 5;
	private final int GET_WIFI_NUM = 6;
	private final int SEND_WIFI_UPDATE = 7;
	private static final int NO_NEED_UPGRADE = 111;
	private final int DEVICE_RESTARTBACK = 9;
	private final static int NEED_UPDATE_ZGB_MINI_K = 10;
	private final static int NEED_CHECK_ZGB_NODE = 11;
	private final static int GET_ZGB_NODE_NUM = 12;
	private final static int NEED_UPDATE_IR = 13;
	private final static int NEED_UPDATE_RF = 14;
	private final static int NEED_CHECK_IR = 15;
	private final static int NEED_CHECK_RF = 16;
	private final static int GET_PLUG_NUM = 17;
	/**
	 * Set by getImage as each download finishes; both must be true before message 122 starts the
	 * LAN flash step.
	 */
	private boolean isOneDown1 = false;
	private boolean isOneDown2 = false;

	/**
	 * Binds views and listeners; it must run before initData, which changes the visibility and
	 * text of these views.
	 */
	private void initView() {
		this.initCommonHeader();
		this.commonheadertitle.setText(getResources().getString(R.string.ddinfo_name_title));
		this.commonheaderrightbtn.setVisibility(View.INVISIBLE);
		this.commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		this.commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceDetailInfoFoxActivity.this.finish();
			}
		});
		ddinfo_img = (TextView) findViewById(R.id.ddinfo_img);
		ddinfo_hardV = (TextView) findViewById(R.id.ddinfo_hardV);
		ddinfo_softV = (TextView) findViewById(R.id.ddinfo_softV);
		ddinfo_mac = (TextView) findViewById(R.id.ddinfo_mac);
		update_yc = (LinearLayout) findViewById(R.id.update_yc);
		soft_image = (ImageView) findViewById(R.id.soft_image);
		soft_version = (TextView) findViewById(R.id.soft_version);

		ddinfo_restart = (TextView) findViewById(R.id.ddinfo_restart);
		ddinfo_update_text = (RelativeLayout) findViewById(R.id.ddinfo_update_text);
		ddinfo_macline = findViewById(R.id.ddinfo_macline);
		ddinfo_set_line = findViewById(R.id.ddinfo_set_line);
		ddinfo_reset_line = findViewById(R.id.ddinfo_reset_line);

		// Tapping the firmware row opens the upgrade detail screen, but only when onClick finds an
		// update flagged.
		update_yc.setOnClickListener(this);

		ddinfo_set_layout = (RelativeLayout) findViewById(R.id.ddinfo_set_layout);
		// The settings row is always hidden, while restart, restore and delete start visible;
		// initData may hide them again for nodes.
		ddinfo_set_layout.setVisibility(View.GONE);
		ddinfo_restart_layout = (RelativeLayout) findViewById(R.id.ddinfo_restart_layout);
		ddinfo_restart_layout.setVisibility(View.VISIBLE);
		ddinfo_restore_layout = (RelativeLayout) findViewById(R.id.ddinfo_restore_layout);
		ddinfo_restore_layout.setVisibility(View.VISIBLE);
		ddinfo_restore_layout.setOnClickListener(this);
		ddinfo_restore_txt = (TextView) findViewById(R.id.ddinfo_restore_txt);
		ddinfo_restore_txt.setOnClickListener(this);
		ddinfo_restart_txt = (TextView) findViewById(R.id.ddinfo_restart_txt);
		ddinfo_restart_txt.setOnClickListener(this);
		ddinfo_delete_layout = (RelativeLayout) findViewById(R.id.ddinfo_delete_layout);
		ddinfo_delete_layout.setVisibility(View.VISIBLE);
		ddinfo_delete_btn_txt = (TextView) findViewById(R.id.ddinfo_delete_btn_txt);
		ddinfo_delete_btn_txt.setOnClickListener(this);
	}

	/**
	 * Reads the launch extras and fills the header. The extras must be present, and softV for
	 * every device plus new_softV for the gateway must be non-null, or a NullPointerException is
	 * thrown here.
	 */
	private void initData() {
		this.phoneMac = NetUtil.getMacAddress(this);
		// E.g. "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff".
		this.phoneMac = this.phoneMac.replaceAll(":", "-").toLowerCase();
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		this.mac = bundle.getString("mac");
		this.pwd = bundle.getString("pwd");
		this.nodeType = bundle.getString("nodeType");
		this.nodeLongAddress = bundle.getString("nodeLongAddress");
		this.nodeShortAddress = bundle.getString("nodeShortAddress");
		this.ddinfo_name = bundle.getString("ddinfo_name");
		isUpdate = bundle.getBoolean("isUpdate");
		isShow = bundle.getBoolean("isShow");
		softV = bundle.getString("softV");
		softV = softV.split("-")[0];
		hardV = bundle.getString("hardV");
		mDeviceSoftVersionNew = bundle.getString("softNew");
		mDeviceSoftInfo = bundle.getString("mDeviceSoftInfo");
		zgbNewVersion = bundle.getString("zgbNewVersion");
		this.dm = DeviceDao.getDeviceByMac(this, mac);
		// 二级设备
		if (nodeLongAddress != null) {
			this.ddinfo_delete_layout.setVisibility(View.GONE);
			this.ddinfo_reset_line.setVisibility(View.GONE);
			this.ddinfo_set_line.setVisibility(View.GONE);
			ddinfo_hardV.setText(hardV);
			ddinfo_softV.setText(softV);
			findViewById(R.id.ddinfo_daylighttime_line).setVisibility(View.GONE);
			findViewById(R.id.ddinfo_restore_line).setVisibility(View.GONE);
			findViewById(R.id.ddinfo_restart_line).setVisibility(View.GONE);
			this.deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(
					this, mac, nodeLongAddress);
			// Both services get the handler made in onCreate, so their replies land in
			// handleMessage.
			minaService = new MinaService(this, handler, dm, deviceNodeModel);
			openFireService = new OpenfireService(this, phoneMac, dm,
					deviceNodeModel, handler);
		} else {
			findViewById(R.id.ddinfo_restore_line).setVisibility(View.VISIBLE);
			findViewById(R.id.ddinfo_restart_line).setVisibility(View.VISIBLE);
			this.ddinfo_reset_line.setVisibility(View.VISIBLE);
			newHardV = bundle.getString("new_hardV");
			newSoftV = bundle.getString("new_softV");
			zcbSoftV = bundle.getString("zcb_softV");
			ddinfo_hardV.setText(newHardV);
			ddinfo_softV.setText(newSoftV.split("-")[0]);
		}
		Drawable top = null;
		// Null nodeType shows the gateway icon and MAC. Every other type shows the node's long
		// address, except ir_module and rf_module, which switch back to the MAC.
		if (nodeType == null) {
			ddinfo_mac.setText(mac);
			top = getResources().getDrawable(R.drawable.home_fox);
		} else {
			ddinfo_mac.setText(nodeLongAddress);
			ddinfo_restore_layout.setVisibility(View.INVISIBLE);
			// Battery nodes reuse the restart row as an info row with placeholder text "__/__" and
			// no click; without a battery the restart row is just hidden.
			if (bundle.getBoolean("hasBattery")) {
				ddinfo_restart.setText(getResources().getString(R.string.ddinfo_other));
				ddinfo_restart_txt.setText("__/__");
				ddinfo_restart_txt.setClickable(false);
				ddinfo_macline.setVisibility(View.GONE);
				ddinfo_set_line.setVisibility(View.GONE);
				ddinfo_reset_line.setVisibility(View.GONE);
				ddinfo_restart_layout.setVisibility(View.INVISIBLE);
			} else {
				ddinfo_restart_layout.setVisibility(View.INVISIBLE);
			}
			// Single-fire switches hide the update row but still take the wall-switch icons below.
			if ("singlefire1_zigbee".equals(nodeType) || "singlefire2_zigbee".equals(nodeType) || "singlefire3_zigbee".equals(nodeType)) {
				ddinfo_update_text.setVisibility(View.GONE);
			}
			// The type chain picks the header icon; unmatched types fall back to the same icon as
			// minik_zigbee.
			if ("minik_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(
						R.drawable.home_plug_generation3_icon);
			} else if ("rt_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(R.drawable.home_human_icon);
				ddinfo_update_text.setVisibility(View.GONE);
			} else if ("mc_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(R.drawable.home_menci);
				ddinfo_update_text.setVisibility(View.GONE);
			} else if ("wallswitch1_zigbee".equals(nodeType)
					|| "singlefire1_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(
						R.drawable.home_wallswitch1_zigbee);
			} else if ("wallswitch2_zigbee".equals(nodeType)
					|| "singlefire2_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(
						R.drawable.home_wallswitch2_zigbee);
			} else if ("wallswitch3_zigbee".equals(nodeType)
					|| "singlefire3_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(
						R.drawable.home_wallswitch3_zigbee);
			} else if ("curtain_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(R.drawable.home_curtain_zigbee);
			} else if ("sceneswitch_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(R.drawable.home_scene_switch);
			} else if ("socket10a_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(R.drawable.home_socket10a_zigbee);
			} else if ("socket16a_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(R.drawable.home_socket16a_zigbee);
			} else if ("smartlock_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(R.drawable.home_smart_lock);
			} else if ("ir_module".equals(nodeType)) {
				top = getResources().getDrawable(R.drawable.home_remotecontrol_icon);
				ddinfo_mac.setText(mac);
			} else if ("rf_module".equals(nodeType)) {
				top = getResources().getDrawable(R.drawable.home_rfid_icon);
				ddinfo_mac.setText(mac);
			} else if ("tp_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(R.drawable.home_env_icon);
				ddinfo_update_text.setVisibility(View.GONE);
			} else if ("switch_zigbee".equals(nodeType)) {
				top = getResources().getDrawable(
						R.drawable.home_zigbee_switch_icon);
				ddinfo_update_text.setVisibility(View.GONE);
			} else
				top = getResources().getDrawable(
						R.drawable.home_plug_generation3_icon);
		}

		ddinfo_img.setText(this.ddinfo_name);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so its minimum size
		// is applied first.
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		ddinfo_img.setCompoundDrawables(null, top, null, null);
	}

	/**
	 * Asks minaService for the GET_ZGB_NUM value; minaService exists only when initData took the
	 * sub-device branch.
	 */
	private void checkBatteryInfo() {
		minaService.requestMina(GET_ZGB_NUM);
	}

	/**
	 * 页面创建时
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_detail_info);
		StatusBarUtil.setColor(this,getResources().getColor(R.color.bamboo_green),77);
		// minaHandler and handler must exist before initView and initData, since initData passes
		// handler into the services.
		minaHandler=new MinaHandler(this,this);
		handler = new android.os.Handler(this);
		initView();
		initData();
	}

	/**
	 * 页面恢复时刷新固件版本提示
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the shared version singleton each time the screen resumes, so a flag changed on
		// another screen shows up here.
		DeviceVersionBean deviceVersionBean = ZigBeeVersionInfo.getInstance().getDeviceVersionBean();
		// An update flag of "0" means up to date; any other value shows the new-firmware text and
		// badge.
		if (deviceVersionBean != null && !deviceVersionBean.getUpdateFlag().equals("0")) {
			soft_version.setText(R.string.have_new_fireware_text);
			soft_image.setVisibility(View.VISIBLE);
		} else {
			soft_image.setVisibility(View.GONE);
			soft_version.setText(R.string.version_newest);
		}
	}

	/**
	 * 页面具体点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ddinfo_delete_btn_txt:
				// Deleting all nodes needs confirmation; only the positive button calls
				// deleteAllNodes.
				this.deleteDialog = new AlertDialog.Builder(new ContextThemeWrapper(DeviceDetailInfoFoxActivity.this, R.style.MaterialDesign))
						.setTitle(getResources().getString(R.string.kit_delete_all_nodes))
						.setMessage(getResources().getString(R.string.kit_delete_notice))
						.setPositiveButton(getResources().getString(R.string.common_delete), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								deleteAllNodes();
							}
						})
						.setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
				break;
			case R.id.ddinfo_restore_layout:
			case R.id.ddinfo_restore_txt:
				// Both the restore row and its label open the restore screen.
				Intent intent = new Intent(this, KitRestoreActivity.class);
				startActivity(intent);
				break;
			case R.id.ddinfo_restart_txt:
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Shows a 12-second progress dialog, then sends the reboot; the timeout
						// listener adds no behaviour.
						dialgo = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailInfoFoxActivity.this,
								getResources().getString(R.string.common_tips),
								getResources().getString(R.string.common_waiting),
								12000, new SuperProgressDialog.OnTimeOutListener() {

									@Override
									public void onTimeOut(SuperProgressDialog superProgressDialog) {

									}
								});

						// Restart command, e.g. "wan_phone%aa-bb-..%pwd%operation%reboot"; doBack
						// matches the gateway's reply by its "%operation%reack" ending.
						String data = "wan_phone%" + phoneMac + "%" + pwd + "%operation%reboot";
						String smartGateWayId = mac + "@" + CommonMap.XMPPSERVERADDRESS;
						new Smart2Thread(data, smartGateWayId, DeviceDetailInfoFoxActivity.this, phoneMac, handler, dm, null,minaHandler).start();
						ToastUtils.showLong(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.kit_restart));
					}
				};
				AlertUtil.showDialog(this, getResources().getString(R.string.common_tips),
						getResources().getString(R.string.sure_to_restart_factory_settings_1221), listener);
				break;
			case R.id.update_yc:
				// Nothing happens unless the singleton reports an update flag other than "0".
				DeviceVersionBean deviceVersionBean = ZigBeeVersionInfo.getInstance().getDeviceVersionBean();
				if (deviceVersionBean != null && !deviceVersionBean.getUpdateFlag().equals("0")) {
					Bundle bundle = new Bundle();
					// Node upgrades pass address and type; the gateway passes its WiFi and ZCB
					// versions so the detail screen can compare both.
					if (nodeType != null) {
						bundle.putString("nodeLongAddress", nodeLongAddress);
						bundle.putString("nodeType", nodeType);
					} else {
						bundle.putString("new_softV", newSoftV);
						bundle.putString("zcb_softV", zcbSoftV);
						bundle.putString("zgbNewVersion", zgbNewVersion);
					}
					bundle.putString("softV", softV);
					bundle.putString("softNew", ZigBeeVersionInfo.getInstance().getDeviceVersionBean().getNewSoftVer());
					bundle.putString("softInfo", ZigBeeVersionInfo.getInstance().getDeviceVersionBean().getUpdateContent());
					bundle.putString("mac", mac);
					bundle.putString("pwd", pwd);
					bundle.putString("ddinfo_name", ddinfo_name);
					// Reading dm here requires a device row for mac; dm comes from DeviceDao in
					// initData.
					bundle.putBoolean("isDirect",dm.getIsDirect()==1);
					bundle.putBoolean("isShowIgnore",true);
					Intent intent_up = new Intent();
					intent_up.setClass(this, UpdateKitFirewareDetailActivity.class);
					intent_up.putExtras(bundle);
					// Request code 2020 is the one onActivityResult handles.
					startActivityForResult(intent_up, 2020);
				}
				break;
		}
	}

	private void deleteAllNodes() {
		// Without a network connection nothing is sent and no message is shown.
		if (NetUtil.isNetConnect(this)) {
			// The 5-second timeout closes the confirm and progress dialogs and shows a timeout
			// toast; no other handler here dismisses this dialog.
			dialgo = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailInfoFoxActivity.this,
					getResources().getString(R.string.common_tips),
					getResources().getString(R.string.common_waiting),
					5000, new SuperProgressDialog.OnTimeOutListener() {

						@Override
						public void onTimeOut(SuperProgressDialog superProgressDialog) {
							if (deleteDialog != null && deleteDialog.isShowing()) {
								deleteDialog.dismiss();
							}
							if (dialgo != null && dialgo.isShowing()) {
								dialgo.dismiss();
							}
							ToastUtils.showShort(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.common_timeout));
						}
					});
			// Factory-reset command for the ZigBee side, e.g.
			// "wan_phone%aa-bb-..%pwd%operate#factoryNew%zigbee".
			String data ="wan_phone%" + phoneMac + "%" + pwd + "%operate#factoryNew%zigbee";
			String smartGateWayId = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			// Sent with a null handler and a null MinaHandler, unlike the restart command.
			Smart2Thread smart2Thread = new Smart2Thread(data,
					smartGateWayId, this, phoneMac, null, dm, null, null);
			smart2Thread.start();
		}
	}

	/**
	 * 消息处理
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Central dispatcher for timer ticks, service replies and doBack's parsed progress. It
		// runs on the thread of the Handler made in onCreate, and every path returns false.
		String smartGateWayId = mac + "@"
				+ CommonMap.XMPPSERVERADDRESS;
		// Concatenation turns a null msg.obj into "null" instead of throwing.
		String receive = "" + msg.obj;
		switch (msg.what) {
			case MinaService.MSG_CHECK_NODE_BATTERY: {
				// The battery text is the third '%'-delimited field of the reply.
				String info = ((String) msg.obj).split("%")[2];
				ddinfo_restart_txt.setText(info);
				break;
			}
			// Asks to confirm a minik_zigbee upgrade; onStart posts this case each time the screen
			// starts for that node type.
			case NEED_UPDATE_ZGB_MINI_K:
				if (dialgo != null) {
					dialgo.dismiss();
				}
				if (CommonMap.ISTEST) {
					 AlertUtil.showDialog(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.common_tips),
					 getResources().getString(R.string.update_ts)+getResources().getString(R.string.beta_version_1218)+ getResources().getString(R.string.update_ts_isok), doZGBNodeUpdate);
				} else {
					AlertUtil.showDialog(DeviceDetailInfoFoxActivity.this,
					getResources().getString(R.string.common_tips),
					getResources().getString(R.string.detect_new_firmware_1222) + getResources().getString(R.string.update_ts_isok),
					doZGBNodeUpdate);
				}
				break;
			// In test mode doPlugUpdate runs. Otherwise doZGBNodeUpdate runs, and for ir_module or
			// rf_module it also calls startUpgradePlug.
			case NEED_UPDATE_IR:
				if (dialgo != null) {
					dialgo.dismiss();
				}
				if (CommonMap.ISTEST) {
					AlertUtil.showDialog(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.common_tips),
						getResources().getString(R.string.update_ts) + getResources().getString(R.string.beta_version_1218) + getResources().getString(R.string.update_ts_isok), doPlugUpdate);
				} else {
					AlertUtil.showDialog(DeviceDetailInfoFoxActivity.this,
					getResources().getString(R.string.common_tips),
					getResources().getString(R.string.detect_new_firmware_1222) + getResources().getString(R.string.update_ts_isok),
					doZGBNodeUpdate);
				}
				break;
			case NEED_UPDATE_RF:
				if (dialgo != null) {
					dialgo.dismiss();
				}
				if (CommonMap.ISTEST) {
					AlertUtil.showDialog(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.common_tips),
						getResources().getString(R.string.update_ts) + getResources().getString(R.string.beta_version_1218)+ getResources().getString(R.string.update_ts_isok), doPlugUpdate);
				} else {
					AlertUtil.showDialog(DeviceDetailInfoFoxActivity.this,
					getResources().getString(R.string.common_tips),
					getResources().getString(R.string.detect_new_firmware_1222) + getResources().getString(R.string.update_ts_isok),
					doZGBNodeUpdate);
				}
				break;
			// Polling ticks: each one sends a single progress query, and its reply comes back
			// through doBack.
			case NEED_CHECK_ZGB_NODE:
				checkNodeUpgrade();
				break;
			case NEED_CHECK_IR:
				checkPlugUpgrade();
				break;
			case NEED_CHECK_RF:
				checkPlugUpgrade();
				break;
			// For a reply such as
			// "wan_phone%m%p%operate#check_progress#minik_zigbee#1A2B#45%zigbeeack", field 3 split
			// on '#' gives index 4 = "45".
			case GET_ZGB_NODE_NUM:
				// Replies with too few fields are ignored rather than indexed.
				if(receive.split("%").length>3 && receive.split("%")[3].split("#").length>4) {
					String value = receive.split("%")[3].split("#")[4];
					// "none" ends handling quietly; "fail" closes the dialog with a failure toast.
					if ("none".equals(value)) {
						return false;
					}
					if ("fail".equals(value)) {
						if (dialgo != null && dialgo.isShowing()) {
							dialgo.dismiss();
						}
						ToastUtils.showShort(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.updating_fail_307));
						return false;
					}
					// "0.0" means no progress yet: it opens a waiting dialog if none is showing
					// and counts toward the timeout.
					if (value.equals("0.0")) {
						if (dialgo == null || !dialgo.isShowing()) {
							dialgo = ShowDialogUtil.showSuperProgressDiaglog(
									DeviceDetailInfoFoxActivity.this,
									getResources().getString(R.string.common_tips),
									getResources().getString(R.string.common_waiting),
									2000000, superProgressDialog -> {

									});
						}
						index_0++;
					}
					// More than 20 zero readings, roughly 40 seconds at the 2-second poll, stops
					// polling and reports a timeout.
					if (index_0 > 20) {
						if (dialgo != null) {
							dialgo.dismiss();
						}
						isCheckStop=true;
						if (checkStatusTimer != null) {
							checkStatusTimer.cancel();
						}
						index_0 = 0;
						Toast.makeText(
								DeviceDetailInfoFoxActivity.this,
								getResources().getString(R.string.request_timed_out_1166),
								Toast.LENGTH_LONG).show();
					} else {
						// Any other value is shown as a percentage, e.g. "45" appears as the
						// completed text followed by "45%".
						if (!"ok".equals(value)) {
							String mess = getResources().getString(R.string.kit_node_upgrade)+getResources().getString(R.string.completed_1214) + value
									+ "%";
							if (dialgo == null) {
								dialgo = ShowDialogUtil.showSuperProgressDiaglog(
										DeviceDetailInfoFoxActivity.this, null,
										mess, 2000000, superProgressDialog -> ToastUtils.showShort(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.request_timed_out_1166)));
							}
							dialgo.setMessage(mess);
						}
						// On "ok" the node restarts: polling stops, and the dialog closes 30
						// seconds later through message 555, provided the screen is still started.
						if ("ok".equals(value)) {
							isCheckStop=true;
							dialgo.setMessage(getResources().getString(R.string.device_is_on_restarting_342));
							if (checkStatusTimer != null) {
								checkStatusTimer.cancel();
							}
							finishDelayTimer = new Timer();
							TimerTask finishDelayTimeTaskFinish = new TimerTask() {
								@Override
								public void run() {
									if (isOpen) {
										Message message = new Message();
										message.what = 555;
										handler.sendMessage(message);
									}
								}
							};
							finishDelayTimer.schedule(finishDelayTimeTaskFinish, 30000);
						}
					}
				}
				break;
			// Plug progress is the fourth '#' part of field 3, and a reading of "0" counts toward
			// the same shared 20-reading limit.
			case GET_PLUG_NUM:
				if(receive.split("%")[3].split("#").length>3) {
					String value = receive.split("%")[3].split("#")[3];
					if ("none".equals(value)) {
						return false;
					}
					if ("fail".equals(value)) {
						if (dialgo != null && dialgo.isShowing()) {
							dialgo.dismiss();
						}
						ToastUtils.showShort(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.updating_fail_307));
						return false;
					}
					if (value.equals("0")) {
						if (dialgo == null || !dialgo.isShowing()) {
							dialgo = ShowDialogUtil.showSuperProgressDiaglog(
									DeviceDetailInfoFoxActivity.this,
									getResources().getString(R.string.common_tips),
									getResources().getString(R.string.common_waiting),
									2000000, superProgressDialog -> {

									});
						}
						index_0++;
					}
					if (index_0 > 20) {
						if (dialgo != null) {
							dialgo.dismiss();
						}
						isCheckStop=true;
						if (checkStatusTimer != null) {
							checkStatusTimer.cancel();
						}
						index_0 = 0;
						Toast.makeText(
								DeviceDetailInfoFoxActivity.this,
								getResources().getString(R.string.request_timed_out_1166),
								Toast.LENGTH_LONG).show();
					} else {
						if (!"ok".equals(value)) {
							String mess = getResources().getString(R.string.completed_1214) + value
									+ "%";
							if (dialgo != null) {
								dialgo.setMessage(mess);
							}
						}
						// Unlike the node and gateway flows, plug success closes the dialog at
						// once without waiting for a restart.
						if ("ok".equals(value)) {
							isCheckStop=true;
							dialgo.setMessage(getResources().getString(R.string.firmware_update_success));
							if (checkStatusTimer != null) {
								checkStatusTimer.cancel();
							}
							dialgo.dismiss();
							Toast.makeText(DeviceDetailInfoFoxActivity.this,getResources().getString(R.string.firmware_update_success), Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			// Gateway ZCB stage: closes any open dialog and asks for confirmation before
			// doZGBUpdate sends the start command.
			case 1:// 开始自己更新 zgb
				if (dialgo != null) {
					dialgo.dismiss();
				}
				if (CommonMap.ISTEST) {
					AlertUtil.showDialog(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.common_tips),
						getResources().getString(R.string.update_ts) + getResources().getString(R.string.beta_version_1218) + getResources().getString(R.string.update_ts_isok), doZGBUpdate);
				} else {
					AlertUtil.showDialog(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.common_tips),
						getResources().getString(R.string.detect_new_firmware_1222) + getResources().getString(R.string.update_ts_isok), doZGBUpdate);
				}
				break;
			// The dialog is not dismissed here; doWIFIUpdate reuses it if it is still showing.
			case 2:// 开始自己更新 wifi
				if (CommonMap.ISTEST) {
					AlertUtil.showDialog(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.common_tips),
						getResources().getString(R.string.update_ts) + getResources().getString(R.string.beta_version_1218) + getResources().getString(R.string.update_ts_isok), doWIFIUpdate);
				} else {
					AlertUtil.showDialog(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.common_tips),
						getResources().getString(R.string.detect_new_firmware_1222) + getResources().getString(R.string.update_ts_isok), doWIFIUpdate);
				}
				break;
			// Toast duration 1 equals Toast.LENGTH_LONG.
			case NO_NEED_UPGRADE://无需更新
				Toast.makeText(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.update_nonew_version), 1).show();

				break;
			// Polling tick for the gateway ZCB stage; the "%check#" reply comes back as
			// GET_ZGB_NUM.
			case NEED_CHECK_ZGB:

				String checkZgbCmd = "wan_phone%" + phoneMac + "%" + pwd + "%check%ZCB_firmware";
				new Smart2Thread(checkZgbCmd, smartGateWayId, this, "", null, null, "", minaHandler).start();
				break;
			case NEED_CHECK_WIFI:

				String checkWifiCmd = "wan_phone%" + phoneMac + "%" + pwd + "%check%firmware";
				new Smart2Thread(checkWifiCmd, smartGateWayId, this, "", null, null, "", minaHandler).start();
				break;
			// For a reply such as "..%check#45%ZCB_firmwareack", field 3 is "check#45" and its '#'
			// index 1 gives "45".
			case GET_ZGB_NUM:
				String value = receive.split("%")[3].split("#")[1];
				if(value.equals("0")){
					index_0++;
				}
				// More than 20 zero readings at the 2-second poll ends the ZCB stage with a
				// timeout.
				if(index_0>20){
					if (dialgo != null) {
						dialgo.dismiss();
					}
					isCheckStop=true;
					if (checkStatusTimer != null) {
						checkStatusTimer.cancel();
					}
					index_0=0;

					Toast.makeText(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.request_timed_out_1166), 1).show();
					break;
				}
					// Progress replies that arrive with no dialog are ignored.
					if(dialgo==null){
						return false;
					}
					LogUtil.logMsg(this,"sssssssssssssss=== " + value+" ====" + dialgo);
					if (!"ok".equals(value)) {
						// "1/2" is shown when a WiFi stage will follow, in test mode or when the
						// WiFi version is newer than softV.
						if(CommonMap.ISTEST || DataUtil.hasNewVersion(softV, wifiNewVersion, false)) {
							dialgo.setMessage(getResources().getString(R.string.completed_1214) +"1/2  "+ value + "%");
						}else{
							dialgo.setMessage(getResources().getString(R.string.completed_1214) + value + "%");
						}

					}
					if (value.equals("ok")) {
						// Runs once per flow; later "ok" replies fall through because
						// isZGBUpdateBackOK stays set.
						if (dialgo != null && !isZGBUpdateBackOK) {
							isZGBUpdateBackOK = true;
							isCheckStop=true;
							if (checkStatusTimer != null) {
								checkStatusTimer.cancel();
							}
							// Chaining: index_0 resets and a fresh timer replaces the cancelled
							// one, because SEND_WIFI_UPDATE's ack schedules polling on
							// checkStatusTimer.
							if(CommonMap.ISTEST){
								index_0 = 0;
								checkStatusTimer = new Timer();
								Message message = Message.obtain();
								message.what = SEND_WIFI_UPDATE;
								handler.sendMessage(message);
							}else if (DataUtil.hasNewVersion(softV, wifiNewVersion, false)) {
								isCheckStop=true;
								index_0 = 0;
								checkStatusTimer = new Timer();
								Message message = Message.obtain();
								message.what = SEND_WIFI_UPDATE;
								handler.sendMessage(message);
							} else {
								isCheckStop=true;
								dialgo.setMessage(getResources().getString(R.string.device_is_on_restarting_342));
								if (checkStatusTimer != null) {
									checkStatusTimer.cancel();
								}
								finishDelayTimer = new Timer();
								TimerTask finishDelayTimeTaskFinish = new TimerTask() {
									@Override
									public void run() {
										if (isOpen) {
											Message message = new Message();
											message.what = 555;
											handler.sendMessage(message);
										}
									}
								};
								finishDelayTimer.schedule(finishDelayTimeTaskFinish, 1000 * 30);
							}
						}
					}
				break;
			// WiFi progress uses the same '#' index 1 as the ZCB stage, but times out after only 4
			// zero readings at its 1-second poll.
			case GET_WIFI_NUM:
				String value1 = receive.split("%")[3].split("#")[1];
				if(value1.equals("0")){
					index_0++;
				}
				if(index_0>4){
					if (dialgo != null) {
						dialgo.dismiss();
					}
					isCheckStop=true;
					if (checkStatusTimer != null) {
						checkStatusTimer.cancel();
					}
					index_0=0;
					Toast.makeText(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.request_timed_out_1166), 1).show();
					break;
				}
					if(dialgo==null){
						return false;
					}
					LogUtil.logMsg(this,"wwwwwwwwwwwwwww=== " + value1+" ====" +  dialgo);
					if (!"ok".equals(value1)) {
						// "2/2" marks the second stage when a ZCB update exists or in test mode.
						if(CommonMap.ISTEST || DataUtil.hasNewVersion(softV, zgbNewVersion, false)) {
							dialgo.setMessage(getResources().getString(R.string.completed_1214) +"2/2  "+ value1 + "%");
						}else{
							dialgo.setMessage(getResources().getString(R.string.completed_1214) + value1 + "%");
						}
					}
					if (value1.equals("ok")) {
						// Guarded by isWIFIUpdateBackOK so repeated "ok" replies schedule only one
						// finish timer.
						if (dialgo != null && !isWIFIUpdateBackOK) {
							isWIFIUpdateBackOK = true;
							isCheckStop=true;
							dialgo.setMessage(getResources().getString(R.string.device_is_on_restarting_342));
							if (checkStatusTimer != null) {
								checkStatusTimer.cancel();
							}
							finishDelayTimer = new Timer();
							TimerTask finishDelayTimeTaskFinish = new TimerTask() {
								@Override
								public void run() {
									if (isOpen) {
										Message message = new Message();
										message.what = 555;
										handler.sendMessage(message);
									}
								}
							};
							finishDelayTimer.schedule(finishDelayTimeTaskFinish, 1000 * 30);
						}
					}
				break;
			// Final step of a successful upgrade; the success toast shows only if a dialog was
			// still held.
			case 555:// 升级完成
				if (finishDelayTimer != null) {
					finishDelayTimer.cancel();
				}
				if (dialgo != null) {
					dialgo.dismiss();
					Toast.makeText(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.firmware_update_success), Toast.LENGTH_LONG).show();
				}
				break;
			// Clears isCheckStop so the coming "fack" ack can start polling on the timer created
			// by the chaining step.
			case SEND_WIFI_UPDATE:// 开始自己更新 wifi
				isCheckStop=false;
				if (dialgo != null && !dialgo.isShowing()) {
					dialgo = ShowDialogUtil.showSuperProgressDiaglog(
							DeviceDetailInfoFoxActivity.this,
							getResources().getString(R.string.common_tips),
							getResources().getString(R.string.common_waiting),
							2000000, superProgressDialog -> {

							});
				}
				String bin="";
				// When both server hosts equal the development host value, the firmware path gets
				// an extra leading directory.
				if(CommonMap.XMPPSERVERADDRESS.equals("devserver.example")&&CommonMap.MINAHOST.equals("devserver.example"))
					bin="/smallk2";
				if (CommonMap.ISTEST) {
					bin += "/kit/kit.bin%firmware";
				} else {
					bin += "/kit/kit.bin%firmware";
				}

				// E.g. "wan_phone%aa-bb-..%<device password>%/kit/kit.bin%firmware"; the device
				// password comes from dm, not from pwd.
				String data = "wan_phone%" + phoneMac + "%" + dm.getPassword() + "%" + bin;
				new Smart2Thread(data, smartGateWayId, this, "", null, null, "", minaHandler).start();
				break;
			// Restart acknowledged; doBack posts this when the reply ends with "%operation%reack".
			case 9:
				if (dialgo != null) {
					dialgo.dismiss();
				}
				break;
			// Posted by getImage once both files are downloaded; it hands the gateway a LAN
			// address to fetch the firmware from.
			case 122:// 固件下载完成，发送本地刷机地址
				try {
					// Blocks the handler's thread for two seconds before sending the LAN address.
					Thread.sleep(2000);
					String[] bins = UpdateFirmwareUtil.getFirmwareBinURL(this, dm, softV, hardV, true).split("/");
					String binName = bins[bins.length - 1];
					String lanBinUrl="http://" + DataUtil.getIp(this) + "/"+binName+"#"+51383+"%firmware";
					String lanData = "wan_phone%" + phoneMac + "%" + dm.getPassword() + "%" + lanBinUrl;
					String smartGPRSId = mac + "@" + CommonMap.XMPPSERVERADDRESS;
					new Smart2Thread(lanData, smartGPRSId, this, "", null, null, "", minaHandler).start();
					TimerTask checkStatusTimeTask = new TimerTask() {
						@Override
						public void run() {
							if (isOpen) {
								Message message = new Message();
								message.what = NEED_CHECK_WIFI;
								handler.sendMessage(message);
							}
						}
					};
					// Polling of WiFi progress every second after 3 seconds starts only if a timer
					// exists and no flow has stopped checking.
					if (checkStatusTimer != null && !isCheckStop) {
						checkStatusTimer.schedule(checkStatusTimeTask, 3000, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
		return false;
	}

	/**
	 * Requests plug upgrade progress through Openfire using the operate id of the node type.
	 */
	private void checkPlugUpgrade() {
		openFireService.requestOpenfire(OpenfireService.CMD_CHECK_PLUG_UPGRADE, getPlugOperateId());
	}

	/**
	 * Node progress query, e.g.
	 * "wan_phone%aa-bb-..%pwd%operate#check_progress#minik_zigbee#1A2B%zigbee"; doBack turns its
	 * reply into GET_ZGB_NODE_NUM.
	 */
	private void checkNodeUpgrade() {
		String data = "wan_phone%" + phoneMac + "%" + pwd + "%" + "operate#check_progress" + "#" + nodeType + "#" + nodeShortAddress+"%zigbee";
		String smartGPRSId = mac + "@" + CommonMap.XMPPSERVERADDRESS;
		new Smart2Thread(data, smartGPRSId, this, "", null, null, "", null).start();
	}

	/**
	 * A cancelled Timer cannot take new tasks, so each new flow gets a fresh instance; cancelling
	 * the old one also drops its pending polls.
	 */
	private void resetCheckStatusTimer() {
		if (checkStatusTimer != null) {
			checkStatusTimer.cancel();
		}
		checkStatusTimer = new Timer();
	}

	/**
	 * Gateway screens never build openFireService in initData, so it is created here when missing.
	 */
	private void startUpgradePlug() {
		isCheckStop=false;
		resetCheckStatusTimer();
		if (openFireService == null) {
			openFireService = new OpenfireService(this, phoneMac, dm, deviceNodeModel, handler);
		}
		openFireService.requestOpenfire(OpenfireService.CMD_UPDATE_KIT_PLUG, getPlugOperateId());
	}

	/**
	 * rf_module maps to "3035" and ir_module to "3031"; any other type or a missing node model
	 * gives "".
	 */
	private String getPlugOperateId() {
		if (deviceNodeModel != null) {
			if ("rf_module".equals(deviceNodeModel.getNodeType())) {
				return "3035";
			} else if ("ir_module".equals(deviceNodeModel.getNodeType())) {
				return "3031";
			}
		}
		return "";
	}

	/**
	 * Sends the minik_zigbee OTA start command with the node's type, short address and a fixed
	 * image URL; the "%zigbeeack" reply starts 2-second polling.
	 */
	private void startUpgrade() {
		isCheckStop=false;
		resetCheckStatusTimer();
		String binurl = "http://firmware.example/kit/zigbee/router/minik_zigbee/minik.ota";
		String data = "wan_phone%" + phoneMac + "%" + dm.getPassword() + "%" + "operate#" + "firmware#" + nodeType + "#" + nodeShortAddress +"#"+ binurl+ "%zigbee";
		String smartGPRSId = mac + "@" + CommonMap.XMPPSERVERADDRESS;
		new Smart2Thread(data, smartGPRSId, this, "", null, null, "", null).start();

	}

	/**
	 * Sorts every incoming reply by its ending and contents and posts the matching code; the first
	 * matching branch wins.
	 */
	private void doBack(String receive) {
		LogUtil.logMsg(this, "=========DeviceInfoBackMsg====" + receive);
		if (receive.endsWith("%operation%reack")) {
			Message k = Message.obtain();
			k.what = DEVICE_RESTARTBACK;
			handler.sendMessage(k);
		} else if (receive.endsWith("firmware_ack")) {

			// A version reply ends the waiting dialog before the decision is posted.
			if(dialgo!=null){
				dialgo.dismiss();
			}
			// Field 3 is a comma list of server versions; its layout differs for nodes and for the
			// gateway.
			String json = receive.split("%")[3];
			if(nodeType!=null){
				// Node replies need at least five entries: index 2 is IR, 3 is RF and 4 is minik;
				// shorter lists post nothing.
				if(json.split(",").length>4){
					String irVersion = receive.split("%")[3].split(",")[2];
					String rfVersion = receive.split("%")[3].split(",")[3];
					String zgbMiniVersion = receive.split("%")[3].split(",")[4];
					if("minik_zigbee".equals(nodeType)){
						if(DataUtil.hasNewVersion(softV, zgbMiniVersion, false)){
							Message msg = Message.obtain();
							msg.what = NEED_UPDATE_ZGB_MINI_K;
							handler.sendMessage(msg);
						}else{
							Message msg = Message.obtain();
							msg.what = NO_NEED_UPGRADE;
							handler.sendMessage(msg);
						}
					}else if("ir_module".equals(nodeType)){
						if(DataUtil.hasNewVersion(softV, irVersion, false)||CommonMap.ISTEST){
							Message msg = Message.obtain();
							msg.what = NEED_UPDATE_IR;
							handler.sendMessage(msg);
						}else{
							Message msg = Message.obtain();
							msg.what = NO_NEED_UPGRADE;
							handler.sendMessage(msg);
						}
					}else if("rf_module".equals(nodeType)){
						if(DataUtil.hasNewVersion(softV, rfVersion, false)||CommonMap.ISTEST){
							Message msg = Message.obtain();
							msg.what = NEED_UPDATE_RF;
							handler.sendMessage(msg);
						}else{
							Message msg = Message.obtain();
							msg.what = NO_NEED_UPGRADE;
							handler.sendMessage(msg);
						}
					}
				}
			}else{
				// Gateway replies give the WiFi version at index 0 and the ZCB version at index 1,
				// stored for the later stage labels.
				if (json.split(",").length>1) {
					wifiNewVersion = receive.split("%")[3].split(",")[0];
					zgbNewVersion = receive.split("%")[3].split(",")[1];
					// Order of choice: test mode forces the ZCB stage, then a newer WiFi version,
					// then a newer ZCB version compared with zcbSoftV, else no update.
					if (CommonMap.ISTEST) {
						Message msg = Message.obtain();
						msg.what = NEED_UPDATE_ZGB;
						handler.sendMessage(msg);
					} else if (DataUtil.hasNewVersion(softV, wifiNewVersion, false)) {
						Message msg = Message.obtain();
						msg.what = NEED_UPDATE_WIFI;
						handler.sendMessage(msg);
					} else if (DataUtil.hasNewVersion(zcbSoftV, zgbNewVersion, false)) {
						Message msg = Message.obtain();
						msg.what = NEED_UPDATE_ZGB;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = NO_NEED_UPGRADE;
						handler.sendMessage(msg);
					}
				}

			}

		} else if (receive.endsWith("ZCB_firmwareack")) {
			// A "%check#" reply carries progress; any other ZCB ack confirms the start, and
			// polling begins.
			if(receive.contains("%check#")){
				Message m = new Message();
				m.what = GET_ZGB_NUM;
				m.obj = receive;
				handler.sendMessage(m);
			}else {
				TimerTask checkStatusTimeTask = new TimerTask() {
					@Override
					public void run() {
						if (isOpen) {
							LogUtil.logMsg(DeviceDetailInfoFoxActivity.this, "============checked==");
							Message message = new Message();
							message.what = NEED_CHECK_ZGB;
							handler.sendMessage(message);
						}
					}
				};
				// Polling starts 3 seconds after the ack and repeats every 2 seconds, and only
				// when a timer exists and checking has not stopped.
				if (checkStatusTimer != null && !isCheckStop) {
					checkStatusTimer.schedule(checkStatusTimeTask, 3000, 2000);
				}
			}
		} else if (receive.endsWith("fack")) {
			// Same pattern for the WiFi stage, polling every second instead.
			if(receive.contains("%check#")){
				Message m = new Message();
				m.what = GET_WIFI_NUM;
				m.obj = receive;
				handler.sendMessage(m);
			}else {
				// 之后每秒查询一次进度
				TimerTask checkStatusTimeTask = new TimerTask() {
					@Override
					public void run() {
						if (isOpen) {
							LogUtil.logMsg(DeviceDetailInfoFoxActivity.this, "============checked==");
							Message message = new Message();
							message.what = NEED_CHECK_WIFI;
							handler.sendMessage(message);
						}
					}
				};
				if (checkStatusTimer != null && !isCheckStop) {
					checkStatusTimer.schedule(checkStatusTimeTask, 3000, 1000);
				}
			}
		}else if (nodeType!=null && receive.endsWith("%zigbeeack") && receive.contains("%operate#firmware")) {
			// 之后每2秒查询一次进度
			TimerTask checkBackStatusTimeTask = new TimerTask() {

				@Override
				public void run() {
					if (isOpen) {
						handler.sendEmptyMessage(NEED_CHECK_ZGB_NODE);
					}
				}
			};
			// A node firmware ack starts 2-second progress polling through NEED_CHECK_ZGB_NODE.
			if (checkStatusTimer != null && !isCheckStop) {
				checkStatusTimer.schedule(checkBackStatusTimeTask, 3000, 2000);
			}
		}else if (nodeType!=null && receive.endsWith("%zigbeeack") && receive.contains("%operate#check_progress")) {
			// A node progress reply is passed on whole; handleMessage parses it.
			Message k = Message.obtain();
			k.what = GET_ZGB_NODE_NUM;
			k.obj = receive;
			handler.sendMessage(k);
		} else if (nodeType!=null && receive.endsWith("%uack") && receive.contains("#update#")) {
			// An "%operate#" ack starts polling; its '#' index 1 is the operate id that
			// getPlugOperateId sent.
			if(receive.contains("%operate#")){
				String nodeOperateId = receive.split("%")[3].split("#")[1];
				if("3031".equals(nodeOperateId)){
					TimerTask checkBackStatusTimeTask = new TimerTask() {
						@Override
						public void run() {
							if (isOpen) {
								LogUtil.logMsg(DeviceDetailInfoFoxActivity.this, "============checked==");
								Message message = new Message();
								message.what = NEED_CHECK_IR;
								handler.sendMessage(message);
							}
						}
					};
					if (checkStatusTimer != null && !isCheckStop) {
						checkStatusTimer.schedule(checkBackStatusTimeTask, 3000, 2000);
					}
				}else if("3035".equals(nodeOperateId)){
					TimerTask checkBackStatusTimeTask = new TimerTask() {
						@Override
						public void run() {
							if (isOpen) {
								LogUtil.logMsg(DeviceDetailInfoFoxActivity.this, "============checked==");
								Message message = new Message();
								message.what = NEED_CHECK_RF;
								handler.sendMessage(message);
							}
						}
					};
					if (checkStatusTimer != null && !isCheckStop) {
						checkStatusTimer.schedule(checkBackStatusTimeTask, 3000, 2000);
					}
				}

			}else if(receive.contains("%check#")){
				// Progress replies for plug upgrades go to GET_PLUG_NUM.
				Message m = new Message();
				m.what = GET_PLUG_NUM;
				m.obj = receive;
				handler.sendMessage(m);
			}



		}
	}

	@Override
	public void receiveMsg(Object msg) {
		// Mina replies share the same parser as XMPP replies.
		String receive = msg + "";
		doBack(receive);
	}
	/**
	 * 根据接收XMPP消息
	 *
	 * @param xmppConnectionEvent
	 */
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {
		String receive = null;
		// Events without a message body are ignored.
		if (xmppConnectionEvent.msg != null) {
			receive = xmppConnectionEvent.msg + "";
			doBack(receive);
		}
	}
	@Override
	public void doReceive(Intent intent) {
	}

	@Override
	protected void onStart() {
		// isOpen must be set before the post so that timer tasks scheduled later are allowed to
		// fire.
		isOpen = true;
		if (this.nodeType != null) {
			if ("minik_zigbee".equals(nodeType)) {
				// For minik_zigbee the upgrade prompt appears on every start, even after returning
				// from another screen.
				handler.sendEmptyMessage(NEED_UPDATE_ZGB_MINI_K);
			}
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Timers keep running after stop but post nothing until onStart sets isOpen again.
		isOpen = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancels pending polls and the finish delay so no task posts after destruction.
		if (checkStatusTimer != null) {
			checkStatusTimer.cancel();
		}
		if (finishDelayTimer != null) {
			finishDelayTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Downloads a firmware file to a fixed folder on external storage on a background thread, and
	 * posts 122 once both of its file slots are filled.
	 */
	private void getImage(final String uri, final String name) {
		LogUtil.logMsg(this, "!!!!!!!!!!!!start");
		File imgFile = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/norvoro/bin/" + name);
		// An existing file is deleted and the call repeats, so a fresh download always follows.
		if (imgFile.exists()) {
			try {
				LogUtil.logMsg(this, "!!!!!!!!!!!!exists");
				Toast.makeText(DeviceDetailInfoFoxActivity.this, getResources().getString(R.string.common_downloading), 1).show();
				imgFile.delete();
				// 删除旧文件后重新下载
				getImage(uri, name);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(DeviceDetailInfoFoxActivity.this,
						getResources().getString(R.string.file_is_not_found_1220),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			LogUtil.logMsg(this, "!!!!!!!!!!!! not exists");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The shared lock makes concurrent downloads run one at a time.
					synchronized (lock) {
						URL mImageUrl = null;
						try {
							mImageUrl = new URL(uri);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
						try {
							HttpURLConnection conn = (HttpURLConnection) mImageUrl
									.openConnection();
							conn.connect();
							InputStream is = conn.getInputStream();
							File nfile = new File(Environment
									.getExternalStorageDirectory().getPath()
									+ "/norvoro/bin/" + name);
							// Creates the target folder on first use.
							if (!nfile.getParentFile().exists()) {
								nfile.getParentFile().mkdirs();
							}
							if (!nfile.exists()) {
								try {
									nfile.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							FileOutputStream fos;
							try {
								fos = new FileOutputStream(nfile);
								InputStream is1 = conn.getInputStream();
								byte[] buff = new byte[1024];
								int data = -1;
								// Copies the stream in 1 KB chunks until read returns zero or
								// less.
								while ((data = is1.read(buff)) > 0) {
									// 将数据流写到文件中去
									fos.write(buff, 0, data);
								}
								LogUtil.logMsg(DeviceDetailInfoFoxActivity.this, "!!!!!!!!!!!! finish");
								// user1.bin, zcb.bin and kit.bin fill the first slot; user2.bin
								// and any other name fill the second.
								if(name.equals("user1.bin")){
									isOneDown1=true;
								}else if(name.equals("user2.bin")){
									isOneDown2=true;
								}else if(name.equals("zcb.bin")){
									isOneDown1=true;
								}else if(name.equals("kit.bin")){
									isOneDown1=true;
								}else{
									isOneDown2=true;
								}


								// E.g. downloading zcb.bin then kit.bin fills only the first slot,
								// so 122 is posted only once some file fills the second.
								if(isOneDown1 && isOneDown2){
								    Message msg = Message.obtain();
									msg.what = 122;
									handler.sendMessage(msg);
								}
								fos.flush();
								fos.close();
								is1.close();
								conn.disconnect();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
								if (nfile.exists()) {
									nfile.delete();
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Confirm action for node upgrades: minik_zigbee uses the OTA command, and all other node
	 * types use the plug upgrade.
	 */
	private DialogInterface.OnClickListener doZGBNodeUpdate = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
				dialgo = ShowDialogUtil.showSuperProgressDiaglog(
						DeviceDetailInfoFoxActivity.this,
						getResources().getString(R.string.common_tips),
						getResources().getString(R.string.common_waiting),
						2000000, superProgressDialog -> {

						});
				// The waiting dialog stays cancelable for node upgrades, unlike the gateway ZCB
				// flow.
				dialgo.setCancelable(true);
				if ("minik_zigbee".equals(nodeType)) {
					startUpgrade();
				} else {
					startUpgradePlug();
				}
		}
	};

	/**
	 * Confirm action that always starts the plug upgrade for IR or RF modules.
	 */
	private DialogInterface.OnClickListener doPlugUpdate = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
				dialgo = ShowDialogUtil.showSuperProgressDiaglog(
						DeviceDetailInfoFoxActivity.this,
						getResources().getString(R.string.common_tips),
						getResources().getString(R.string.common_waiting),
						2000000, superProgressDialog -> {

						});
				dialgo.setCancelable(true);
				startUpgradePlug();
		}
	};

	/**
	 * Gateway ZCB stage: a non-cancelable dialog and a fresh timer, then the start command, whose
	 * ack starts 2-second polling.
	 */
	private DialogInterface.OnClickListener doZGBUpdate = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
				LogUtil.logMsg(DeviceDetailInfoFoxActivity.this,"=======dialgo374");
				dialgo = ShowDialogUtil.showSuperProgressDiaglog(
						DeviceDetailInfoFoxActivity.this,
						getResources().getString(R.string.common_tips),
						getResources().getString(R.string.common_waiting),
						2000000, superProgressDialog -> {

						});
				dialgo.setCancelable(false);
				resetCheckStatusTimer();
				String data = "";
					String bin="";
					if(CommonMap.XMPPSERVERADDRESS.equals("devserver.example")&&CommonMap.MINAHOST.equals("devserver.example"))
						bin="/smallk2";
					if (CommonMap.ISTEST) {
						bin += "/kit/zigbee/zcb.bin%ZCB_firmware";
					} else {
						bin += "/kit/zigbee/zcb.bin%ZCB_firmware";
					}
				// E.g. "wan_phone%aa-bb-..%<device password>%/kit/zigbee/zcb.bin%ZCB_firmware".
				data = "wan_phone%" + phoneMac + "%" + dm.getPassword() + "%" + bin;
				String smartGPRSId = mac + "@" + CommonMap.XMPPSERVERADDRESS;
				new Smart2Thread(data, smartGPRSId, DeviceDetailInfoFoxActivity.this, "", null, null, "", minaHandler).start();
		}
	};
	/**
	 * Gateway WiFi stage: reuses a showing dialog, resets the timer, and sends the kit.bin start
	 * command, whose "fack" reply starts 1-second polling.
	 */
	private DialogInterface.OnClickListener doWIFIUpdate = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
				if (dialgo == null || !dialgo.isShowing()) {
					LogUtil.logMsg(DeviceDetailInfoFoxActivity.this,"=======dialgo395");
					dialgo = ShowDialogUtil.showSuperProgressDiaglog(
							DeviceDetailInfoFoxActivity.this,
							getResources().getString(R.string.common_tips),
							getResources().getString(R.string.common_waiting),
							2000000, superProgressDialog -> {

							});
					// Only the gateway flow blocks dismissal with the back key.
					if (nodeType == null) {
						dialgo.setCancelable(false);
					}
				}
				resetCheckStatusTimer();
				// 开始自己更新
				String bin="";
				if(CommonMap.XMPPSERVERADDRESS.equals("devserver.example")&&CommonMap.MINAHOST.equals("devserver.example"))
					bin="/smallk2";
				if (CommonMap.ISTEST) {
					bin += "/kit/kit.bin%firmware";
				} else {
					bin += "/kit/kit.bin%firmware";
				}
				String data = "wan_phone%" + phoneMac + "%" + dm.getPassword() + "%" + bin;
				String smartGPRSId = mac + "@" + CommonMap.XMPPSERVERADDRESS;
				new Smart2Thread(data, smartGPRSId, DeviceDetailInfoFoxActivity.this, "", null, null, "", minaHandler).start();
		}
	};
	/**
	 * Monitor that serializes getImage download threads.
	 */
	private Object lock = new Object();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 返回消息处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the result of the upgrade detail screen launched with request code 2020.
		switch (requestCode) {
			case 2020:
				// Result code 10 carries "back" = "ok", "ignore" or "no"; other result codes
				// change nothing here.
				if (resultCode == 10) {
					String dataInfo1 = data.getStringExtra("back");
					if ("ok".equals(dataInfo1)) {
						this.isUpdate = false;
						this.isShow = false;
						if (nodeType != null) {
							// Nodes show the prefix of softNew before its first '-'.
							ddinfo_softV.setText(mDeviceSoftVersionNew.split("-")[0]);
						} else {
							ddinfo_softV.setText(mDeviceSoftVersionNew.split("-")[0]
									+ "." + zcbSoftV.split("ZCB_SW")[1].replace(".", ""));
						}
					} else if ("ignore".equals(dataInfo1)) {
						// "ignore" and "no" both keep the update flags raised.
						this.isUpdate = true;
						this.isShow = true;
					} else if ("no".equals(dataInfo1)) {
						this.isUpdate = true;
						this.isShow = true;
					}
					// The firmware row is refreshed from the singleton whatever "back" held.
					DeviceVersionBean deviceVersionBean = ZigBeeVersionInfo.getInstance().getDeviceVersionBean();
					if (deviceVersionBean != null && !deviceVersionBean.getUpdateFlag().equals("0")) {
						soft_version.setText(R.string.have_new_fireware_text);
						soft_image.setVisibility(View.VISIBLE);
					} else {
						soft_version.setText(R.string.version_newest);
						soft_image.setVisibility(View.GONE);
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void doWhenTimeOut(IoSession ioSession) {

	}

	@Override
	public void initHongMiHeader() {

	}
}
