/*
 * Shows one device's installed and offered firmware and runs its upgrade. Without a nodeType extra
 * it upgrades the gateway itself, in a zigbee stage that may be followed by a wifi stage; with
 * one, it upgrades a single zigbee node or an ir/rf module. A button click posts a what-code to
 * handleMessage, which asks for confirmation, opens a progress dialog and sends the start command.
 * Replies from receiveMsg, doReceive and XmppConnectionEvent all go to doBack, which either
 * schedules polling on checkStatusTimer or hands progress text back to handleMessage. The shared
 * fields dialgo, index_0 and isCheckStop carry state between these steps until an "ok" or a
 * timeout ends the run.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.UpdateFirmwareUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SuperProgressDialog.OnTimeOutListener;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

/**
 * Acts as the callback of its own Handler, as the MINA listener whose receiveMsg and doWhenTimeOut
 * are given to MinaHandler, and as click listener for the update and ignore buttons. Device
 * replies from all three delivery paths meet in doBack.
 */
public class UpdateKitFirewareDetailActivity extends RootActivity implements
		Handler.Callback, MinaListener, MinaResponseTimeOutListener,View.OnClickListener {
    /**
     * What-codes for handleMessage. One switch dispatches these, the private codes below and the
     * literal 555 used for the delayed finish, so every value must stay distinct. Codes 10 to 17
     * drive node and module upgrades, and 111 reports that nothing newer is on offer.
     */
    private static final int GET_PLUG_NUM = 17;
    private static final int GET_ZGB_NODE_NUM = 12;
    private static final int NEED_CHECK_IR = 15;
    private static final int NEED_CHECK_RF = 16;
    private static final int NEED_CHECK_ZGB_NODE = 11;
    private static final int NEED_UPDATE_IR = 13;
    private static final int NEED_UPDATE_RF = 14;
    private static final int NEED_UPDATE_ZGB_MINI_K = 10;
    private static final int NO_NEED_UPGRADE = 111;

    /**
     * zigbee 需要更新
     */
    private final int NEED_UPDATE_ZGB = 1;
    /**
     * wifi 需要更新
     */
    private final int NEED_UPDATE_WIFI = 2;

    /**
     * 获取zigbee 升级需要的参数
     */
    private final int GET_ZGB_NUM = 5;
    /**
     * 开始wifi模块升级
     */
    private final int SEND_WIFI_UPDATE = 7;
    /**
     * 获取wifi 升级需要的参数
     */
    private final int GET_WIFI_NUM = 6;
    /**
     * 检查zigbee升级进度
     */
    private final int NEED_CHECK_ZGB = 3;
    /**
     * 检查wifi 升级进度
     */
    private final int NEED_CHECK_WIFI = 4;



    /**
     * The installed and offered versions from the extras. For the gateway they decide only the
     * wifi stage. For a node they are the versions shown and compared. firewarenew is also part of
     * the ignore key.
     */
    private String firewareold;
	private String firewarenew;
	private TextView fireware_title;
	private TextView fire_new_version;
	private TextView fire_now_version;
	private TextView fire_sm;
	private TextView fireware_update_btn;
	private TextView fireware_ignore_btn;
	/**
	 * For the gateway, only the part before the first "-" is shown as the current version. It must
	 * therefore be non-null whenever nodeType is absent, or split throws.
	 */
	private String newSoftV;
	/**
	 * Device record found by mac in onCreate. Its password and firmware URL go into the gateway
	 * start commands, and its mac goes into the ignore key.
	 */
	private DeviceModel dm;
	private String mac;
	/**
	 * Password from the extras, used in the polling commands check and check_progress, while the
	 * start commands use dm.getPassword() instead.
	 */
	private String pwd;
	/**
	 * Installed and offered zigbee versions of the gateway. Comparing them decides whether a run
	 * begins with the zigbee stage. zcbNewVersion must contain "ZCB_SW" for the label built in
	 * onCreate.
	 */
	private String zcbSoftV;
	private String zcbNewVersion;
	/**
	 * The one progress dialog shared by all stages. Stages create a new one only when none is
	 * showing and otherwise just change its message, so the wifi stage can keep the dialog opened
	 * for the zigbee stage.
	 */
	private SuperProgressDialog dialgo;

	/**
	 * Built on the main thread in onCreate with this activity as callback. Timer tasks and doBack
	 * therefore hand all UI work to handleMessage on that thread.
	 */
	private Handler handler;
	/**
	 * Runs the repeating status polls. A java.util.Timer cannot be scheduled again after cancel(),
	 * so a click and the zigbee-to-wifi handover each install a new Timer before polling can
	 * resume.
	 */
	private Timer checkStatusTimer;
	/**
	 * True between onStart and onStop. Timer tasks test it, so while the screen is hidden they
	 * keep firing but post no poll or finish message.
	 */
	private boolean isOpen;
	/**
	 * Set whenever a result or timeout cancels checkStatusTimer. doBack tests it before
	 * scheduling, so no task is put on a cancelled timer. The start paths clear it again.
	 */
	private boolean isCheckStop;
	/**
	 * Guards against repeat handling. Only the first "ok" progress reply of each gateway stage
	 * triggers the next step, since further replies may still arrive after polling is cancelled.
	 */
	private boolean isZGBUpdateBackOK;
	private boolean isWIFIUpdateBackOK;
	private TextView device_mac;
    /**
     * Extra that decides whether the ignore button is shown.
     */
    private boolean isShowIgnore;
    /**
     * Counts progress replies whose value is zero. Passing the limit stops polling with a timeout
     * toast: more than 20 for zigbee, nodes and modules, more than 4 for wifi. It is reset on each
     * click, before the wifi stage and after a timeout.
     */
    private int index_0;

    /**
     * Built in onCreate with this activity for both arguments. It is handed to the gateway
     * Smart2Thread sends.
     */
    private MinaHandler minaHandler ;
    /**
     * One-shot timer started after a gateway or node "ok". After 30000 ms it posts 555, which
     * closes the screen. Kept apart from checkStatusTimer so that cancelling polling does not drop
     * the pending finish.
     */
    private Timer finishDelayTimer;
    /**
     * Sends the node and module start and progress requests. onCreate creates it only when
     * nodeType is present, and startUpgradePlug creates it if it is still null.
     */
    private OpenfireService openFireService;

	@Override
	protected void onStart() {
		// Lets pending timer tasks post their messages again once the screen is visible.
		isOpen = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Timer tasks still run while the activity is stopped but post nothing, so polling pauses
		// until onStart.
		isOpen = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling both timers keeps their tasks from posting to handler once the activity is
		// destroyed.
		if (checkStatusTimer != null) {
			checkStatusTimer.cancel();
		}
		if (finishDelayTimer != null) {
			finishDelayTimer.cancel();
		}
		super.onDestroy();
	}

    /**
     * 固件消息类型
     */
    private String nodeType;
    private DeviceNodeModel deviceNodeModel;
    private String nodeLongAddress;
    private String nodeShortAddress;




	/**
	 * Reads the upgrade context from the intent extras and fills the version and MAC labels. It
	 * picks an icon by nodeType and, for nodes, loads deviceNodeModel and creates openFireService.
	 * getExtras() is used without a null check, so the launching intent must carry extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fireware_detail);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		initCommonHeader();

		commonheadertitle.setText(this.getResources().getString(
				R.string.updatefireware_tite));
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
		commonheaderleftbtn
				.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
        minaHandler = new MinaHandler(this,this);
		// Created before any send can start, because every reply and timer task posts to it.
		handler = new Handler(this);
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		firewareold = bundle.getString("softV");
		firewarenew = bundle.getString("softNew");
		String sm = bundle.getString("softInfo");
		newSoftV = bundle.getString("new_softV");
		String firewaretitle = bundle.getString("ddinfo_name");
		
		mac = bundle.getString("mac");
		// Later steps call dm.getPassword() and dm.getMac(), so a stored device with this mac is
		// expected.
		dm = DeviceDao.getDeviceByMac(this, mac);
		
		pwd = bundle.getString("pwd");

        nodeType = bundle.getString("nodeType");
        nodeLongAddress = bundle.getString("nodeLongAddress");
        nodeShortAddress = bundle.getString("nodeShortAddress");
        isShowIgnore = bundle.getBoolean("isShowIgnore");
        bundle.getBoolean("isDirect");


		fireware_title = (TextView) findViewById(R.id.fireware_title);
		fire_new_version = (TextView) findViewById(R.id.fire_new_version);
        fire_now_version = (TextView) findViewById(R.id.fire_now_version);
		device_mac = (TextView) findViewById(R.id.device_mac);
        device_mac.setText(getResources().getString(R.string.device) + "mac：" + mac);
		fire_sm = (TextView) findViewById(R.id.fire_sm);

		fireware_update_btn = (TextView) findViewById(R.id.fireware_update_btn);
		fireware_update_btn.setOnClickListener(this);

        fireware_ignore_btn = (TextView) findViewById(R.id.fireware_ignore_btn);
        fireware_ignore_btn.setOnClickListener(this);
        if(isShowIgnore) {
            fireware_ignore_btn.setVisibility(View.VISIBLE);
        } else {
            fireware_ignore_btn.setVisibility(View.GONE);
        }
		Drawable br_icon;
        // A missing nodeType means the gateway itself. For example, newSoftV "2.1-x" shows "2.1".
        // firewarenew "1.5" with zcbNewVersion "ZCB_SW1.0.3" splits to "1.0.3", drops the dots and
        // shows "1.5.103".
        if(nodeType == null) {
            br_icon = getResources().getDrawable(R.drawable.home_fox);
            zcbSoftV = bundle.getString("zcb_softV");
            zcbNewVersion = bundle.getString("zgbNewVersion");
            fire_now_version.setText(newSoftV.split("-")[0]);
            fire_new_version.setText(firewarenew + "." + zcbNewVersion.split("ZCB_SW")[1].replace(".",""));
        } else {
            fire_new_version.setText(firewarenew);
            fire_now_version.setText(firewareold);
            // Finds the node by the gateway mac plus the node's long address. If no node is found,
            // getPlugOperateId later returns an empty id.
            deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(this,mac,nodeLongAddress);
            openFireService = new OpenfireService(this,phoneMac,dm,deviceNodeModel,handler);
            // Picks the icon by node type. Matching wallswitch and singlefire types share an icon,
            // and any unlisted type falls back to the plug icon.
            if("minik_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_plug_generation3_icon);
            } else if("rt_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_human_icon);
            } else if("mc_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_menci);
            } else if("wallswitch1_zigbee".equals(nodeType) || "singlefire1_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_wallswitch1_zigbee);
            } else if("wallswitch2_zigbee".equals(nodeType) || "singlefire2_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_wallswitch2_zigbee);
            } else if("wallswitch3_zigbee".equals(nodeType) || "singlefire3_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_wallswitch3_zigbee);
            } else if("curtain_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_curtain_zigbee);
            } else if("sceneswitch_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_scene_switch);
            } else if("socket10a_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_socket10a_zigbee);
            } else if("socket16a_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_socket16a_zigbee);
            } else if("smartlock_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_smart_lock);
            } else if("ir_module".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_remotecontrol_icon);
            } else if("rf_module".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_rfid_icon);
            } else if("tp_zigbee".equals(nodeType)) {
                br_icon = getResources().getDrawable(R.drawable.home_env_icon);
            } else {
                br_icon = getResources().getDrawable(R.drawable.home_plug_generation3_icon);
            }
        }

		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; with empty bounds the icon would not appear.
		br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),br_icon.getMinimumHeight());
		fireware_title.setCompoundDrawables(null, br_icon, null, null);
		fireware_title.setText(firewaretitle);
		// The literal "nothing" in softInfo means there are no release notes, and it is shown as
		// empty text.
		if ("nothing".equals(sm)) {
			sm = "";
		}
		fire_sm.setText(sm);
	}

	/**
	 * The update button resets the per-run state and posts the first step. The ignore button
	 * stores a skip flag and closes the screen with result code 10 and back=ignore.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fireware_update_btn:
			isCheckStop = false;
			isZGBUpdateBackOK = false;
			isWIFIUpdateBackOK = false;
			// Each run starts with a zero counter and a new timer, because the previous timer may
			// already be cancelled.
			index_0 = 0;
			if (checkStatusTimer != null) {
				checkStatusTimer.cancel();
			}
			checkStatusTimer = new Timer();

            // Only minik_zigbee, ir_module and rf_module are handled here; any other nodeType
            // posts nothing. CommonMap.ISTEST forces the ir and rf upgrades without a newer
            // version, but it does not force minik_zigbee.
            if(nodeType != null) {
                if("minik_zigbee".equals(nodeType)) {
                    if(DataUtil.hasNewVersion(firewareold,firewarenew,false)) {
                        Message msg = Message.obtain();
                        msg.what = NEED_UPDATE_ZGB_MINI_K;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = NO_NEED_UPGRADE;
                        handler.sendMessage(msg);
                    }
                } else if("ir_module".equals(nodeType)) {
                    if(DataUtil.hasNewVersion(firewareold,firewarenew,false) || CommonMap.ISTEST) {
                        Message msg = Message.obtain();
                        msg.what = NEED_UPDATE_IR;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = NO_NEED_UPGRADE;
                        handler.sendMessage(msg);
                    }
                } else if("rf_module".equals(nodeType)) {
                    if(DataUtil.hasNewVersion(firewareold,firewarenew,false) || CommonMap.ISTEST) {
                        Message msg = Message.obtain();
                        msg.what = NEED_UPDATE_RF;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = NO_NEED_UPGRADE;
                        handler.sendMessage(msg);
                    }
                }
            } else {
                // Gateway order: zigbee is checked against zcbSoftV/zcbNewVersion first and then
                // continues to wifi on success. The firewareold/firewarenew comparison sends only
                // the wifi stage.
                if (CommonMap.ISTEST) {
                    // 测试 直接由zigbee 升级
                    Message msg = Message.obtain();
                    msg.what = NEED_UPDATE_ZGB;
                    handler.sendMessage(msg);
                } else if (DataUtil.hasNewVersion(zcbSoftV, zcbNewVersion, false)){
                    // 先检测zigbee 升级
                    Message msg = Message.obtain();
                    msg.what = NEED_UPDATE_ZGB;
                    handler.sendMessage(msg);
                } else if(DataUtil.hasNewVersion(firewareold,firewarenew, false)) {
                    // 直接检测wifi 升级
                    Message msg = Message.obtain();
                    msg.what = NEED_UPDATE_WIFI;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = NO_NEED_UPGRADE;
                    handler.sendMessage(msg);
                }
            }
			break;
        case R.id.fireware_ignore_btn:
            // The key joins the gateway mac and firewarenew, plus nodeType for nodes, so a skip is
            // stored per device, version and node type. The same string is passed twice, with
            // false.
            if(nodeType == null) {
                LocalInfoUtil.saveValue(this,"update_device_" + dm.getMac() + firewarenew,"update_device_" + dm.getMac() + firewarenew,false);
            } else {
                LocalInfoUtil.saveValue(this,"update_device_" + dm.getMac() + firewarenew + nodeType,"update_device_" + dm.getMac() + firewarenew + nodeType,false);
            }
            Intent intent = new Intent();
            intent.putExtra("back","ignore");
            // Result code 10 is also used on success, so the caller tells the two apart by the
            // back extra, "ignore" or "ok".
            setResult(10,intent);
            finish();
            break;

		}

	}

	/**
	 * Called on a MINA response timeout. It closes the progress dialog if one exists and shows the
	 * generic timeout toast.
	 */
	@Override
	public void doWhenTimeOut(IoSession session) {
		if (dialgo != null) {
			dialgo.dismiss();
		}
		Toast.makeText(this,
				getResources().getString(R.string.common_timeout),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void receiveMsg(Object message) {
		// Concatenating with "" turns any message object into a string, and null into "null",
		// before parsing.
		String backStr = message + "";
		doBack(backStr);
	}

	@Override
	public void initHongMiHeader() {

	}

	@Override
	public void doReceive(Intent intent) {
		String bsgMsg = intent.getStringExtra("msgBody");
		doBack(bsgMsg);
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		// XMPP path: the event's msg body is parsed the same way as the other replies.
		String body= event.msg;
		doBack(body);
	}

	/**
	 * Sorts each device reply by suffix and content. Start acknowledgements schedule a polling
	 * task, and progress replies are posted with their text in msg.obj. Branches are tried top to
	 * bottom, and node and module branches also require a nodeType. Only scheduling and posting
	 * happen here, so the UI work stays in handleMessage on the handler's thread.
	 */
	private void doBack(String backStr) {
		LogUtil.logMsg(null, "Smart2Thread==2 backStr = " + backStr);
		// Appending "" turns a null backStr into the text "null", so the endsWith and contains
		// calls below cannot throw.
		String backMsg = backStr + "";
		// Gateway zigbee upgrade replies. A "%check#" reply goes to GET_ZGB_NUM for parsing. Otherwise
		// polling starts after 3000 ms and repeats every 2000 ms, sending NEED_CHECK_ZGB, which issues the
		// ZCB_firmware check command.
		if (backMsg.endsWith("ZCB_firmwareack")) {
			if (backMsg.contains("%check#")) {
				Message message = new Message();
				message.what = GET_ZGB_NUM;
				message.obj = backMsg;
				handler.sendMessage(message);
			} else {
				TimerTask checkStatusTask = new TimerTask() {
					@Override
					public void run() {
						if (isOpen) {
							LogUtil.logMsg(UpdateKitFirewareDetailActivity.this,
									"============checked==");
							Message message = new Message();
							message.what = NEED_CHECK_ZGB;
							handler.sendMessage(message);
						}
					}
				};
				// Skipped once isCheckStop is set, because the timer was cancelled then and
				// schedule would throw IllegalStateException.
				if (checkStatusTimer != null && !isCheckStop)
					checkStatusTimer.schedule(checkStatusTask, 3000, 2000);
			}

		} else if (backMsg.endsWith("fack")) {

			// Wifi stage: a "%check#" progress reply goes to GET_WIFI_NUM. Any other fack reply
			// starts NEED_CHECK_WIFI polls after 3000 ms and then every 1000 ms, twice as often as
			// the zigbee stage.
			if (backMsg.contains("%check#")) {
				Message message = new Message();
				message.what = GET_WIFI_NUM;
				message.obj = backMsg;
				handler.sendMessage(message);
			} else {
				TimerTask checkStatusTask = new TimerTask() {
					@Override
					public void run() {
						if (isOpen) {
							LogUtil.logMsg(UpdateKitFirewareDetailActivity.this,
									"============checked==");
							Message message = new Message();
							message.what = NEED_CHECK_WIFI;
							handler.sendMessage(message);
						}
					}
				};
				if (checkStatusTimer != null && !isCheckStop)
					checkStatusTimer.schedule(checkStatusTask, 3000, 1000);
			}

		} else if (nodeType != null && backMsg.endsWith("%zigbeeack") && backMsg.contains("%operate#firmware")) {
            // Node start acknowledgement, %operate#firmware ending in %zigbeeack. It schedules
            // NEED_CHECK_ZGB_NODE, which calls checkNodeUpgrade, after 3000 ms and then every 2000
            // ms.
            TimerTask checkStatusTask = new TimerTask() {
                @Override
                public void run() {
                    if (isOpen) {
                        handler.sendEmptyMessage(NEED_CHECK_ZGB_NODE);
                    }
                }
            };
            if (checkStatusTimer != null && !isCheckStop)
                checkStatusTimer.schedule(checkStatusTask, 3000, 2000);
        } else if (nodeType != null && backMsg.endsWith("%zigbeeack") && backMsg.contains("%operate#check_progress")) {
            // Node progress reply with %operate#check_progress. It is parsed in the
            // GET_ZGB_NODE_NUM case.
            Message message = new Message();
            message.what = GET_ZGB_NODE_NUM;
            message.obj = backMsg;
            handler.sendMessage(message);
        } else if(nodeType != null && backMsg.endsWith("%uack") && backMsg.contains("#update#")) {
            // Module replies ending in %uack and containing #update#. An %operate# reply
            // acknowledges the start, and a %check# reply carries progress.
            if(backMsg.contains("%operate#")) {
                //红外模块 消息类型
                String id = backMsg.split("%")[3].split("#")[1];
                if("3031".equals(id)) {
                    TimerTask checkStatusTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (isOpen) {
                                LogUtil.logMsg(UpdateKitFirewareDetailActivity.this,
                                        "============checked==");
                                Message message = new Message();
                                message.what = NEED_CHECK_IR;
                                handler.sendMessage(message);
                            }
                        }
                    };
                    if (checkStatusTimer != null && !isCheckStop)
                        checkStatusTimer.schedule(checkStatusTask, 3000, 2000);
                } else if("3035".equals(id)) {
                    TimerTask checkStatusTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (isOpen) {
                                LogUtil.logMsg(UpdateKitFirewareDetailActivity.this,
                                        "============checked==");
                                Message message = new Message();
                                message.what = NEED_CHECK_RF;
                                handler.sendMessage(message);
                            }
                        }
                    };
                    if (checkStatusTimer != null && !isCheckStop)
                        checkStatusTimer.schedule(checkStatusTask, 3000, 2000);
                }
            } else if(backMsg.contains("%check#")) {
                //检测模块升级进度
                Message message = new Message();
                message.what = GET_PLUG_NUM;
                message.obj = backMsg;
                handler.sendMessage(message);
            }
        }

	}

    /**
     * Single state machine for the whole upgrade, run on the main thread. Returning false lets the
     * Handler still call handleMessage on itself, which does nothing here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Every command goes to the device's XMPP address, the gateway mac at
        // CommonMap.XMPPSERVERADDRESS.
        String userJID = mac + "@" + CommonMap.XMPPSERVERADDRESS;
        // Messages without obj produce "null" here. Only the parsing cases read backStr.
        String backStr = msg.obj +"";
        switch (msg.what) {
            // Closes any open progress dialog before asking. Confirming runs doZGBUpdate. Under
            // CommonMap.ISTEST the prompt names a beta version instead of a detected one.
            case NEED_UPDATE_ZGB:
                if(dialgo != null) {
                    dialgo.dismiss();
                }
                if (CommonMap.ISTEST) {
                    AlertUtil
                            .showDialog(
                                    this,
                                    getResources().getString(
                                            R.string.common_tips),
                                    getResources().getString(
                                            R.string.update_ts)
                                            + getResources()
                                            .getString(
                                                    R.string.beta_version_1218)
                                            + getResources()
                                            .getString(
                                                    R.string.update_ts_isok),
                                    doZGBUpdate);
                } else {
                    AlertUtil
                            .showDialog(
                                    this,
                                    getResources().getString(
                                            R.string.common_tips),
                                    getResources()
                                            .getString(
                                                    R.string.detect_new_firmware_1222)
                                            + getResources()
                                            .getString(
                                                    R.string.update_ts_isok),
                                    doZGBUpdate);
                }
                break;
            // Wifi-only confirmation; confirming runs doWIFIUpdate. Unlike NEED_UPDATE_ZGB it
            // leaves an open dialog in place, and doWIFIUpdate keeps that dialog if it is still
            // showing.
            case NEED_UPDATE_WIFI:
                if (CommonMap.ISTEST) {
                    AlertUtil
                            .showDialog(
                                    this,
                                    getResources().getString(
                                            R.string.common_tips),
                                    getResources().getString(
                                            R.string.update_ts)
                                            + getResources()
                                            .getString(
                                                    R.string.beta_version_1218)
                                            + getResources()
                                            .getString(
                                                    R.string.update_ts_isok),
                                    doWIFIUpdate);
                } else {
                    AlertUtil
                            .showDialog(
                                    this,
                                    getResources().getString(
                                            R.string.common_tips),
                                    getResources()
                                            .getString(
                                                    R.string.detect_new_firmware_1222)
                                            + getResources()
                                            .getString(
                                                    R.string.update_ts_isok),
                                    doWIFIUpdate);
                }
                break;
            // Zigbee poll built from phoneMac and pwd. Progress replies ending in ZCB_firmwareack
            // and containing %check# reach GET_ZGB_NUM through doBack.
            case NEED_CHECK_ZGB:// zigbee 查询升级状态
                String cmd = "wan_phone%" + phoneMac + "%" + pwd
                        + "%check%ZCB_firmware";
                Smart2Thread sm = new Smart2Thread(cmd, userJID,
                        this, "", null, dm,
                        "", minaHandler);
                sm.start();
                break;
            // Wifi poll. Progress replies ending in fack and containing %check# reach GET_WIFI_NUM
            // through doBack.
            case NEED_CHECK_WIFI:// wifi 查询升级状态
                String wifiCmd = "wan_phone%" + phoneMac + "%" + pwd
                        + "%check%firmware";
                Smart2Thread wifiSm = new Smart2Thread(wifiCmd, userJID,
                        this, "", null, dm,
                        "", minaHandler);
                wifiSm.start();
                break;
            case GET_ZGB_NUM:// 接收zigbee 升级返回
                // The progress value is the second #-field of the fourth %-field. For example,
                // "x%y%z%check#45%ZCB_firmwareack" splits to "check#45" and then "45". "none",
                // "fail" and "ok" are handled specially and anything else is shown as a
                // percentage. A reply with fewer fields throws here.
                String num = backStr.split("%")[3].split("#")[1];
                // "none" changes nothing, and polling continues.
                if ("none".equals(num)) {// 未升级

                } else if ("fail".equals(num)) {
                    if (dialgo != null && dialgo.isShowing()) {
                        dialgo.dismiss();
                    }
                    ToastUtils.showShort(
                            UpdateKitFirewareDetailActivity.this,
                            getResources().getString(
                                    R.string.updating_fail_307));

                } else {
                    // Each zero value counts toward the limit, and nonzero values do not reset it.
                    // If every 2000 ms poll returns 0, the 21st zero reply comes about 40 s after
                    // the first and triggers the timeout toast.
                    if (num.equals("0")) {
                        index_0++;
                    }
                    if (index_0 > 20) {
                        if (dialgo != null) {
                            dialgo.dismiss();
                        }
                        // isCheckStop is set together with the cancel so that doBack schedules
                        // nothing on the dead timer.
                        isCheckStop = true;
                        if (checkStatusTimer != null) {
                            checkStatusTimer.cancel();
                        }
                        index_0 = 0;
                        Toast.makeText(
                                UpdateKitFirewareDetailActivity.this,
                                getResources().getString(
                                        R.string.request_timed_out_1166),
                                Toast.LENGTH_LONG).show();
                    } else if (dialgo != null) {
                        // While running, the label shows "1/2" if a wifi stage will follow; for
                        // example, 45 becomes the completed text plus "1/2  45%". Otherwise only
                        // the percentage is shown.
                        if (!"ok".equals(num)) {
                            if (CommonMap.ISTEST
                                    || DataUtil.hasNewVersion(firewareold,
                                    firewarenew, false)) {
                                dialgo.setMessage(getResources()
                                        .getString(R.string.completed_1214)
                                        + "1/2" + "  "
                                        + num
                                        + "%");
                            } else {
                                dialgo.setMessage(getResources()
                                        .getString(R.string.completed_1214)
                                        + num + "%");
                            }
                        }
                        // First "ok": polling stops. If a wifi stage follows, it starts on a new
                        // timer with a reset counter. If not, the restarting text is shown and the
                        // screen closes 30000 ms later through 555.
                        if (num.equals("ok") && dialgo != null
                                && !isZGBUpdateBackOK) {
                            isZGBUpdateBackOK = true;
                            isCheckStop = true;
                            if (checkStatusTimer != null) {
                                checkStatusTimer.cancel();
                            }
                            if (CommonMap.ISTEST) {
                                index_0 = 0;
                                checkStatusTimer = new Timer();
                                Message message = Message
                                        .obtain();
                                message.what = SEND_WIFI_UPDATE;
                                handler.sendMessage(message);
                            } else if (DataUtil.hasNewVersion(firewareold,
                                    firewarenew, false)) {
                                index_0 = 0;
                                checkStatusTimer = new Timer();
                                Message message = Message
                                        .obtain();
                                message.what = SEND_WIFI_UPDATE;
                                handler.sendMessage(message);
                            } else {
                                isCheckStop = true;
                                dialgo.setMessage(getResources()
                                        .getString(
                                                R.string.device_is_on_restarting_342));
                                if (checkStatusTimer != null) {
                                    checkStatusTimer.cancel();
                                }
                                finishDelayTimer = new Timer();
                                TimerTask checkStatusTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (isOpen) {
                                            Message message = new Message();
                                            message.what = 555;
                                            handler.sendMessage(message);
                                        }
                                    }
                                };
                                finishDelayTimer.schedule(checkStatusTask, 30000);
                            }
                        }
                    }

                }
                break;
            case GET_WIFI_NUM:// wifi 更新状态返回
                // Same field layout as GET_ZGB_NUM, taken from the "fack" reply.
                String num2 = backStr.split("%")[3].split("#")[1];
                if ("none".equals(num2)) {

                } else if ("fail".equals(num2)) {
                    if (dialgo != null && dialgo.isShowing()) {
                        dialgo.dismiss();
                    }
                    ToastUtils.showShort(
                            UpdateKitFirewareDetailActivity.this,
                            getResources().getString(
                                    R.string.updating_fail_307));

                } else {
                    if (num2.equals("0")) {
                        index_0++;
                    }
                    // The wifi stage gives up sooner, after more than 4 zero replies. That is
                    // about 4 s after the first if every 1000 ms poll returns 0.
                    if (index_0 > 4) {
                        if (dialgo != null) {
                            dialgo.dismiss();
                        }
                        isCheckStop = true;
                        if (checkStatusTimer != null) {
                            checkStatusTimer.cancel();
                        }
                        index_0 = 0;
                        Toast.makeText(
                                UpdateKitFirewareDetailActivity.this,
                                getResources().getString(
                                        R.string.request_timed_out_1166),
                                Toast.LENGTH_LONG).show();
                    } else if (dialgo != null) {
                        LogUtil.logMsg(UpdateKitFirewareDetailActivity.this,
                                "wwwwwwwwwwwwwww===" + " " + num2 + " " + "===="
                                        + dialgo);
                        // "2/2" marks the wifi stage following zigbee. The condition compares
                        // firewareold with zcbNewVersion, not with firewarenew as GET_ZGB_NUM does.
                        if (!"ok".equals(num2)) {
                            if (CommonMap.ISTEST
                                    || DataUtil.hasNewVersion(firewareold,
                                    zcbNewVersion, false)) {
                                dialgo.setMessage(getResources()
                                        .getString(R.string.completed_1214)
                                        + "2/2" + "  "
                                        + num2
                                        + "%");
                            } else {
                                dialgo.setMessage(getResources()
                                        .getString(R.string.completed_1214)
                                        + num2 + "%");
                            }
                        }
                        // First wifi "ok": shows the restarting text, cancels polling and ends the
                        // screen 30000 ms later through 555, as the zigbee-only path does.
                        if (num2.equals("ok") && dialgo != null
                                && !isWIFIUpdateBackOK) {
                            isWIFIUpdateBackOK = true;
                            isCheckStop = true;
                            dialgo.setMessage(getResources().getString(
                                    R.string.device_is_on_restarting_342));
                            if (checkStatusTimer != null) {
                                checkStatusTimer.cancel();
                            }
                            finishDelayTimer = new Timer();
                            TimerTask checkStatusTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (isOpen) {
                                        Message message = new Message();
                                        message.what = 555;
                                        handler.sendMessage(message);
                                    }
                                }
                            };
                            finishDelayTimer.schedule(checkStatusTask, 30000);
                        }
                    }

                }
                break;
            case SEND_WIFI_UPDATE:// 开始升级wifi
                // 开始升级
                isCheckStop = false;
                // A new waiting dialog is built only when dialgo exists but is no longer showing;
                // a dialog still open from the zigbee stage is kept. isCheckStop was cleared just
                // before, so the coming fack acknowledgement may schedule polling on the new
                // timer.
                if (dialgo != null && !dialgo.isShowing()) {
                    dialgo = ShowDialogUtil
                            .showSuperProgressDiaglog(
                                    UpdateKitFirewareDetailActivity.this,
                                    getResources().getString(R.string.common_tips),
                                    getResources().getString(
                                            R.string.common_waiting), 2000000,
                                    new OnTimeOutListener() {
                                        @Override
                                        public void onTimeOut(
                                                SuperProgressDialog dialog) {

                                        }
                                    });
                }
                // Builds the same command that doWIFIUpdate sends, with dm.getPassword() and not
                // pwd, and sends it through minaHandler.
                String url = UpdateFirmwareUtil.getFirmwareBinURL(
                        UpdateKitFirewareDetailActivity.this, dm, "", "");
                String wifiUpdateCmd = "wan_phone%" + phoneMac + "%"
                        + dm.getPassword() + "%" + url
                        + "%firmware";
                Smart2Thread s = new Smart2Thread(wifiUpdateCmd,
                        userJID, this, "", null, dm, "",
                        minaHandler);
                s.start();
                break;
            // Reached when the relevant hasNewVersion check is false and, except for minik_zigbee,
            // CommonMap.ISTEST does not force the upgrade.
            case NO_NEED_UPGRADE:
                Toast.makeText(this, getResources().getString(R.string.update_nonew_version),Toast.LENGTH_LONG).show();
                break;
            // Node confirmation. Confirming runs doZGBNodeUpdate, which for minik_zigbee sends
            // CMD_UPDATE_FIRMWARE_ZIGBEE.
            case NEED_UPDATE_ZGB_MINI_K:
                if(dialgo != null) {
                    dialgo.dismiss();
                }
                if (CommonMap.ISTEST) {
                    AlertUtil
                            .showDialog(
                                    this,
                                    getResources().getString(
                                            R.string.common_tips),
                                    getResources().getString(
                                            R.string.update_ts)
                                            + getResources()
                                            .getString(
                                                    R.string.beta_version_1218)
                                            + getResources()
                                            .getString(
                                                    R.string.update_ts_isok),
                                    doZGBNodeUpdate);
                } else {
                    AlertUtil
                            .showDialog(
                                    this,
                                    getResources().getString(
                                            R.string.common_tips),
                                    getResources()
                                            .getString(
                                                    R.string.detect_new_firmware_1222)
                                            + getResources()
                                            .getString(
                                                    R.string.update_ts_isok),
                                    doZGBNodeUpdate);
                }
                break;
            // Each poll tick sends a new check_progress query for this node.
            case NEED_CHECK_ZGB_NODE:
                checkNodeUpgrade();
                break;
            case GET_ZGB_NODE_NUM:
                // The progress is the fifth #-field of the fourth %-field, read only after both
                // lengths are checked. For example, a fourth field
                // "operate#check_progress#minik_zigbee#1A2B#37.5" gives "37.5". Shorter replies
                // are ignored.
                String num_node = "";
                if(backStr.split("%").length > 3 && backStr.split("%")[3].split("#").length > 4) {
                    num_node = backStr.split("%")[3].split("#")[4];
                    if ("none".equals(num_node)) {//未升级

                    } else if ("fail".equals(num_node)) {
                        if (dialgo != null && dialgo.isShowing()) {
                            dialgo.dismiss();
                        }
                        ToastUtils.showShort(
                                UpdateKitFirewareDetailActivity.this,
                                getResources().getString(
                                        R.string.updating_fail_307));
                    } else {
                        // For nodes, zero is "0.0". A zero reply opens the waiting dialog if none
                        // is showing, and each zero reply counts toward the limit of 20.
                        if (num_node.equals("0.0")) {
                            if(dialgo == null || !dialgo.isShowing()) {
                                dialgo = ShowDialogUtil
                                        .showSuperProgressDiaglog(
                                                UpdateKitFirewareDetailActivity.this,
                                                getResources().getString(R.string.common_tips),
                                                getResources().getString(
                                                        R.string.common_waiting), 2000000,
                                                new OnTimeOutListener() {
                                                    @Override
                                                    public void onTimeOut(
                                                            SuperProgressDialog dialog) {

                                                    }
                                                });
                            }
                            index_0++;
                        }
                        if (index_0 > 20) {
                            if (dialgo != null) {
                                dialgo.dismiss();
                            }
                            isCheckStop = true;
                            if (checkStatusTimer != null) {
                                checkStatusTimer.cancel();
                            }
                            index_0 = 0;
                            Toast.makeText(
                                    UpdateKitFirewareDetailActivity.this,
                                    getResources().getString(
                                            R.string.request_timed_out_1166),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // The running label starts with the node-upgrade text. If no dialog
                            // exists yet, one is created with this message, and then its text is
                            // set.
                            if (!"ok".equals(num_node)) {
                                String message = getResources()
                                        .getString(R.string.kit_node_upgrade)
                                        + getResources()
                                        .getString(R.string.completed_1214)
                                        + num_node
                                        + "%";
                                if (dialgo == null) {
                                    dialgo = ShowDialogUtil
                                            .showSuperProgressDiaglog(
                                                    UpdateKitFirewareDetailActivity.this,
                                                    null, message,
                                                    2000000, new OnTimeOutListener() {
                                                        @Override
                                                        public void onTimeOut(
                                                                SuperProgressDialog dialog) {
                                                            ToastUtils
                                                                    .showShort(
                                                                            UpdateKitFirewareDetailActivity.this,
                                                                            getResources()
                                                                                    .getString(
                                                                                            R.string.request_timed_out_1166));
                                                        }
                                                    });
                                }
                                dialgo.setMessage(message);
                            }
                            // On "ok" it shows the restarting text, stops polling and closes the
                            // screen 30000 ms later through 555, as the gateway does.
                            if ("ok".equals(num_node)) {
                                isCheckStop = true;
                                dialgo.setMessage(getResources().getString(
                                        R.string.device_is_on_restarting_342));
                                if (checkStatusTimer != null) {
                                    checkStatusTimer.cancel();
                                }
                                finishDelayTimer = new Timer();
                                TimerTask checkStatusTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (isOpen) {
                                            Message message = new Message();
                                            message.what = 555;
                                            handler.sendMessage(message);
                                        }
                                    }
                                };
                                finishDelayTimer.schedule(checkStatusTask, 30000);
                            }
                        }
                    }
                }
                break;
            // IR module confirmation. Under CommonMap.ISTEST confirming runs doPlugUpdate,
            // otherwise doZGBNodeUpdate; for an ir_module node both lead to startUpgradePlug.
            case NEED_UPDATE_IR:
                if(dialgo != null) {
                    dialgo.dismiss();
                }
                if (CommonMap.ISTEST) {
                    AlertUtil
                            .showDialog(
                                    this,
                                    getResources().getString(
                                            R.string.common_tips),
                                    getResources().getString(
                                            R.string.update_ts)
                                            + getResources()
                                            .getString(
                                                    R.string.beta_version_1218)
                                            + getResources()
                                            .getString(
                                                    R.string.update_ts_isok),
                                    doPlugUpdate);
                } else {
                    AlertUtil
                            .showDialog(
                                    this,
                                    getResources().getString(
                                            R.string.common_tips),
                                    getResources()
                                            .getString(
                                                    R.string.detect_new_firmware_1222)
                                            + getResources()
                                            .getString(
                                                    R.string.update_ts_isok),
                                    doZGBNodeUpdate);
                }
                break;
            // RF counterpart of NEED_UPDATE_IR, using the same two confirm actions.
            case NEED_UPDATE_RF:
                if(dialgo != null) {
                    dialgo.dismiss();
                }
                if (CommonMap.ISTEST) {
                    AlertUtil
                            .showDialog(
                                    this,
                                    getResources().getString(
                                            R.string.common_tips),
                                    getResources().getString(
                                            R.string.update_ts)
                                            + getResources()
                                            .getString(
                                                    R.string.beta_version_1218)
                                            + getResources()
                                            .getString(
                                                    R.string.update_ts_isok),
                                    doPlugUpdate);
                } else {
                    AlertUtil
                            .showDialog(
                                    this,
                                    getResources().getString(
                                            R.string.common_tips),
                                    getResources()
                                            .getString(
                                                    R.string.detect_new_firmware_1222)
                                            + getResources()
                                            .getString(
                                                    R.string.update_ts_isok),
                                    doZGBNodeUpdate);
                }
                break;
            // Both module polls share checkPlugUpgrade, which takes the IR or RF id from
            // deviceNodeModel.
            case NEED_CHECK_IR:
            case NEED_CHECK_RF:
                checkPlugUpgrade();
                break;
            case GET_PLUG_NUM:
                // The module progress is the fourth #-field of the fourth %-field. For example,
                // "check#update#3031#60" gives "60". Shorter fields are ignored.
                if(backStr.split("%")[3].split("#").length > 3) {
                    String num_plug = backStr.split("%")[3].split("#")[3];
                    if ("none".equals(num_plug)) {//未升级

                    } else if ("fail".equals(num_plug)) {
                        if (dialgo != null && dialgo.isShowing()) {
                            dialgo.dismiss();
                        }
                        ToastUtils.showShort(
                                UpdateKitFirewareDetailActivity.this,
                                getResources().getString(
                                        R.string.updating_fail_307));
                    } else {
                        // Here zero is "0", not the "0.0" that nodes use. The first zero reply
                        // opens the waiting dialog so later percentages have a dialog to update.
                        if (num_plug.equals("0")) {
                            if(dialgo == null || !dialgo.isShowing()) {
                                dialgo = ShowDialogUtil
                                        .showSuperProgressDiaglog(
                                                UpdateKitFirewareDetailActivity.this,
                                                getResources().getString(R.string.common_tips),
                                                getResources().getString(
                                                        R.string.common_waiting), 2000000,
                                                new OnTimeOutListener() {
                                                    @Override
                                                    public void onTimeOut(
                                                            SuperProgressDialog dialog) {

                                                    }
                                                });
                            }
                            index_0++;
                        }
                        if (index_0 > 20) {
                            if (dialgo != null) {
                                dialgo.dismiss();
                            }
                            isCheckStop = true;
                            if (checkStatusTimer != null) {
                                checkStatusTimer.cancel();
                            }
                            index_0 = 0;
                            Toast.makeText(
                                    UpdateKitFirewareDetailActivity.this,
                                    getResources().getString(
                                            R.string.request_timed_out_1166),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            if (!"ok".equals(num_plug)) {
                                String message = getResources()
                                        .getString(R.string.completed_1214)
                                        + num_plug
                                        + "%";
                                // The progress text is set only when a dialog exists; unlike the
                                // node case, none is created here.
                                if (dialgo != null) {
                                    dialgo.setMessage(message);
                                }

                            }
                            // On "ok" a module closes the screen at once with back=ok and result
                            // code 10, with none of the 30000 ms restart wait used for the gateway
                            // and nodes.
                            if ("ok".equals(num_plug)) {
                                isCheckStop = true;
                                dialgo.setMessage(getResources().getString(
                                        R.string.upgrade_completed_1217));
                                if (checkStatusTimer != null) {
                                    checkStatusTimer.cancel();
                                }
                                dialgo.dismiss();
                                Toast.makeText(UpdateKitFirewareDetailActivity.this, getResources().getString(R.string.upgrade_completed_1217),Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                intent.putExtra("back","ok");
                                setResult(10,intent);
                                finish();
                            }
                        }
                    }
                }

                break;
            // Delayed finish, posted 30000 ms after a gateway or node "ok". It closes the dialog
            // and returns back=ok with result code 10, but only while dialgo is set.
            case 555:
                if (finishDelayTimer != null) {
                    finishDelayTimer.cancel();
                }
                if (dialgo != null) {
                    dialgo.dismiss();
                    Toast.makeText(UpdateKitFirewareDetailActivity.this, getResources().getString(R.string.upgrade_completed_1217),Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("back","ok");
                    setResult(10,intent);
                    finish();
                }
                break;

        }
        return false;
    }

    /**
     * Node and module upgrades send request OpenfireService.CMD_UPDATE_KIT_PLUG with the operate
     * id through OpenfireService, created here if onCreate did not.
     */
    private void startUpgradePlug() {
        // Clears isCheckStop so the module's start acknowledgement may schedule polling in doBack.
        isCheckStop = false;
        if(openFireService == null) {
            openFireService = new OpenfireService(UpdateKitFirewareDetailActivity.this,phoneMac,dm,deviceNodeModel,handler);
        }
        openFireService.requestOpenfire(OpenfireService.CMD_UPDATE_KIT_PLUG,getPlugOperateId());
    }

    /**
     * Maps the node's stored type to its operate id: rf_module gives "3035" and ir_module gives
     * "3031". Any other type, or a missing deviceNodeModel, gives an empty string. doBack uses the
     * same ids to choose the polling message.
     */
    private String getPlugOperateId() {
        String operateId = "";
        if(deviceNodeModel != null) {
            if("rf_module".equals(deviceNodeModel.getNodeType())) {
                operateId = "3035";
            } else if("ir_module".equals(deviceNodeModel.getNodeType())) {
                operateId = "3031";
            }
        }
        return operateId;
    }

    /**
     * Request OpenfireService.CMD_CHECK_PLUG_UPGRADE asks the module for its upgrade progress.
     * openFireService was set when the upgrade started.
     */
    private void checkPlugUpgrade() {
        openFireService.requestOpenfire(OpenfireService.CMD_CHECK_PLUG_UPGRADE,getPlugOperateId());
    }

    /**
     * Builds the node progress query from pwd, nodeType and nodeShortAddress, for example
     * operate#check_progress#minik_zigbee#<short address>. It passes null as the last Smart2Thread
     * argument where the gateway sends pass minaHandler.
     */
    private void checkNodeUpgrade() {
        String cmd = "wan_phone%" + phoneMac + "%" + pwd
                + "%operate#check_progress#" + nodeType + "#" + nodeShortAddress + "%zigbee";
        String userJID = mac + "@" + CommonMap.XMPPSERVERADDRESS;
        Smart2Thread wifiSm = new Smart2Thread(cmd, userJID,
                this, "", null, dm,
                "", null);
        wifiSm.start();
    }

	/**
	 * Confirm action for the gateway zigbee stage. It opens the waiting dialog and sends the
	 * firmware URL with the ZCB_firmware command. A reply ending in ZCB_firmwareack without
	 * %check# then starts polling in doBack.
	 */
	private DialogInterface.OnClickListener doZGBUpdate = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog,
				int which) {
				dialgo = ShowDialogUtil
						.showSuperProgressDiaglog(
								UpdateKitFirewareDetailActivity.this,
								getResources().getString(
										R.string.common_tips),
								getResources().getString(
										R.string.common_waiting),
								2000000,
								new OnTimeOutListener() {
									@Override
									public void onTimeOut(
											SuperProgressDialog dialog) {

									}
								});
				// Not cancelable, so the back key cannot close it and only code dismisses it. Its
				// 2000000 ms timeout listener does nothing.
				dialgo.setCancelable(false);
			String url = UpdateFirmwareUtil.getFirmwareBinURL(
					UpdateKitFirewareDetailActivity.this,
					dm, "", "");
			String cmd = "wan_phone%" + phoneMac + "%"
					+ dm.getPassword() + "%" + url
					+ "%ZCB_firmware";
			String userJID = mac + "@"
					+ CommonMap.XMPPSERVERADDRESS;

			Smart2Thread sm = new Smart2Thread(cmd,
					userJID,
					UpdateKitFirewareDetailActivity.this,
					"", null, dm, "", minaHandler);
			sm.start();
		}
	};

    /**
     * Confirm action for nodes and modules; its dialog stays cancelable. minik_zigbee starts
     * through CMD_UPDATE_FIRMWARE_ZIGBEE with firewareold, and other types start through
     * startUpgradePlug. openFireService is used directly, which relies on onCreate having created
     * it whenever nodeType is present.
     */
    private DialogInterface.OnClickListener doZGBNodeUpdate = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog,int which) {
            dialgo = ShowDialogUtil
                    .showSuperProgressDiaglog(
                            UpdateKitFirewareDetailActivity.this,
                            getResources().getString(
                                    R.string.common_tips),
                            getResources().getString(
                                    R.string.common_waiting),
                            2000000,
                            new OnTimeOutListener() {
                                @Override
                                public void onTimeOut(
                                        SuperProgressDialog dialog) {

                                }
                            });
            dialgo.setCancelable(true);
            if ("minik_zigbee".equals(nodeType)) {
                openFireService.requestOpenfire(OpenfireService.CMD_UPDATE_FIRMWARE_ZIGBEE, "", firewareold);
            } else {
                startUpgradePlug();
            }
        }
    };

    /**
     * Module confirm action used under CommonMap.ISTEST. It opens the same cancelable dialog as
     * doZGBNodeUpdate and always goes straight to startUpgradePlug.
     */
    private DialogInterface.OnClickListener doPlugUpdate = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog,int which) {
            dialgo = ShowDialogUtil
                    .showSuperProgressDiaglog(
                            UpdateKitFirewareDetailActivity.this,
                            getResources().getString(
                                    R.string.common_tips),
                            getResources().getString(
                                    R.string.common_waiting),
                            2000000,
                            new OnTimeOutListener() {
                                @Override
                                public void onTimeOut(
                                        SuperProgressDialog dialog) {

                                }
                            });
            dialgo.setCancelable(true);
            startUpgradePlug();
        }
    };


	/**
	 * Wifi-only gateway upgrade. A new dialog is only built when none is showing.
	 * It is made non-cancelable only for the gateway.
	 */
	private DialogInterface.OnClickListener doWIFIUpdate = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog,
				int which) {
			// 开始升级
			if (dialgo == null || !dialgo.isShowing()) {
				LogUtil.logMsg(UpdateKitFirewareDetailActivity.this,
						"=======dialgo395");
				dialgo = ShowDialogUtil
						.showSuperProgressDiaglog(
								UpdateKitFirewareDetailActivity.this,
								getResources().getString(
										R.string.common_tips),
								getResources().getString(
										R.string.common_waiting),
								2000000,
								new OnTimeOutListener() {
									@Override
									public void onTimeOut(
											SuperProgressDialog dialog) {

									}
								});
                if(nodeType == null ) {
                    dialgo.setCancelable(false);
                }
			}
			String url = UpdateFirmwareUtil.getFirmwareBinURL(
					UpdateKitFirewareDetailActivity.this,
					dm, "", "");
			// The command matches the one in SEND_WIFI_UPDATE. The device acknowledges with a reply ending
			// in "fack".
			String cmd = "wan_phone%" + phoneMac + "%"
					+ dm.getPassword() + "%" + url + "%firmware";
			String userJID = mac + "@"
					+ CommonMap.XMPPSERVERADDRESS;

			Smart2Thread sm = new Smart2Thread(cmd,
					userJID,
					UpdateKitFirewareDetailActivity.this,
					"", null, dm, "", minaHandler);
			sm.start();
		}
	};

}
