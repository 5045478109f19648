/*
 * Builds text command messages for a device, either owned (DeviceModel) or shared (Share), and
 * sends each one on a Smart2Thread to an XMPP address made of the device MAC, "@" and
 * CommonMap.XMPPSERVERADDRESS. The constructor sets mIsShare, which decides where the password,
 * target MAC and model come from, and builds a prefix "wan_phone%<phone mac>%<password>%" that
 * most builders put in front. requestOpenfire maps a CMD_ code to one private builder; each
 * builder adds a command body and a "%<category>" suffix. controlPlugXBDeviceStatus also writes
 * switch state to local storage before it returns its message.
 */
package com.brilavel.smartknorns.biz;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.UpdateFirmwareUtil;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.io.Serializable;

public class OpenfireService implements Serializable {
	/**
	 * Owned device; the Share constructors leave it null, so code that reads it has to check
	 * mIsShare first.
	 */
	private DeviceModel mModel;
	private Share mShareModel;
	/**
	 * Set to true by every constructor that takes a Share; it picks the password source, the
	 * target MAC and which Smart2Thread constructor is used.
	 */
	private boolean mIsShare;
	/**
	 * Target Zigbee node, set only by the constructors that take a DeviceNodeModel; the node
	 * commands read it directly.
	 */
	private DeviceNodeModel mNode;

    /**
     * Set only by the RemoteControlModel constructor; deleteRemoteControl reads it.
     */
    private RemoteControlModel mControl;
	/**
	 * Phone identifier inside every message, taken from NetUtil or passed in by the caller.
	 */
	private String mPhoneMac;
	private Context mContext;
	/**
	 * Built once at construction, so later password changes on the model do not reach it; for
	 * example, phone MAC "aa" and password "p" give "wan_phone%aa%p%".
	 */
	private String prefix;
	/**
	 * Passed on to Smart2Thread; the constructors without a Handler parameter leave it null.
	 */
	private Handler handler;

	/**
	 * Codes run from 1 to 49, but requestOpenfire has no case for 37 or 39, so those codes send
	 * nothing.
	 */
	public static final int CMD_DELETE_REMOTE_CONTROL = 41;//删除遥控器


	public static final int CMD_CONTROL_NODE_STATUS = 1;
	public static final int CMD_DELETE_NODE = 2;
	public static final int CMD_CHECK_NODE_VERSION = 3;
	public static final int CMD_UPDATE_KIT_PLUG = 4;

	public static final int CMD_CHECK_PLUG_UPGRADE = 5;
	public static final int CMD_SET_AUTO_CUT_VOLTAGE = 6;
	public static final int CMD_SET_AUTO_SWITCH = 7;
	public static final int CMD_CHECK_POWER_VOLTAGE = 8;
	public static final int CMD_CONTROL_DEVICE_STATUS = 9;
	public static final int CMD_CONTROL_DEVICE_USB_STATUS = 10;
	public static final int CMD_CONTROL_DEVICE_WIFI_BRIDGE = 11;
	public static final int CMD_SET_CAL_VOLTAGE = 12;

	public static final int CMD_CHECK_OVERLOAD_POWER = 13;
	public static final int CMD_SET_OVERLOAD_POWER = 14;
	public static final int CMD_CHECK_AUTO_CUT_VOLTAGE = 15;
	public static final int CMD_CONTROL_DEVICE_REBOOT = 16;
	public static final int CMD_CHECK_NODE_POWER = 17;
	public static final int CMD_CONTROL_BULB_STATUS = 18;
	public static final int CMD_SET_BULB_CTP = 19;
	public static final int CMD_SET_BULB_LUM = 20;
	public static final int CMD_SET_BULB_MODE = 21;
	public static final int CMD_SAVE_BULB_CUSTOM = 22;
	public static final int CMD_SYNC_DST = 23;
	public static final int CMD_CHECK_BLUE = 24;
	public static final int CMD_UPDATE_DEVICE_FIRMWARE = 25;
	public static final int CMD_CHECK_DEVICE_FIRMWARE = 26;
	public static final int CMD_START_JOIN_ON_ZIGBEE_NODE = 27;
	public static final int CMD_STOP_JOIN_ON_ZIGBEE_NODE = 28;
	public static final int CMD_CHECK_NODE_STATUS = 29;
	public static final int CMD_SET_FACTORY_NEW = 30;
	public static final int CMD_UPDATE_DEVICE_ZCB_FIRMWARE = 31;
	public static final int CMD_CHECK_DEVICE_ZCB_FIRMWARE = 32;
	public static final int CMD_SWITCH_PREMIER_ALARM_ENABLE = 33;
	public static final int CMD_STOP_DEVICE_ALARM = 34;
	public static final int CMD_SET_DEVICE_PROMPT_VOLUME = 35;
	public static final int CMD_UPDATE_FIRMWARE_ZIGBEE = 36;
	public static final int CMD_CHECK_FIRMWARE_ZIGBEE_UPGRADE = 37;
	public static final int CMD_SWITCH_DEVICE_INDICATOR = 38;
	public static final int CMD_REMOVE_ZIGBEE_NODE = 39;
	public static final int CMD_CONTROL_LIGHT_STATUS = 40;

	public static final int CMD_CONTROL_CURTAIN_BY_PROGRESS = 42;
	public static final int CMD_RESET_LIMITED_POINT = 43;
	public static final int CMD_SET_MOTION_REVERSE = 44;
	public static final int CMD_STOP_MOTION = 45;

	public static final int CMD_SET_PLUG_XB_STATUS = 46;

	public static final int CMD_SET_DEVICE_ALARM_VOLUME = 47;
	public static final int CMD_SET_DEVICE_DOORBELL_VOLUME = 48;
	public static final int CMD_SET_DEVICE_DOORBELL_TYPE = 49;

	/**
	 * Chains to the DeviceModel constructor, which builds the prefix, and then attaches the target
	 * node.
	 */
	public OpenfireService(Context context , DeviceModel model , DeviceNodeModel node){
		this(context,model);
		this.mNode = node;
	}

	/**
	 * Chains to the Share constructor, which already builds the prefix from the share's device
	 * password.
	 */
	public OpenfireService(Context context , Share model , DeviceNodeModel node){
		this(context,model);
		this.mNode = node;
		this.mShareModel = model;
		this.mIsShare = true;
	}

	public OpenfireService(Context context , DeviceModel model , RemoteControlModel control){
		this(context,model);
		this.mControl = control;
	}

	/**
	 * Looks up the phone MAC through NetUtil; the password is read once here to build the prefix.
	 */
	public OpenfireService(Context context ,DeviceModel model){
		mContext = context;
		mPhoneMac = NetUtil.getMacAddress(mContext);
		this.mModel = model;
		this.prefix = "wan_phone%"+mPhoneMac+"%"+mModel.getPassword()+"%";
	}

	public OpenfireService(Context context ,Share model){
		mContext = context;
		mPhoneMac = NetUtil.getMacAddress(mContext);
		this.mShareModel = model;
		this.mIsShare = true;
		this.prefix = "wan_phone%"+mPhoneMac+"%"+ mShareModel.getDevicePassword()+"%";
	}

	/**
	 * Uses the phone MAC supplied by the caller instead of asking NetUtil, and stores a Handler
	 * for Smart2Thread.
	 */
	public OpenfireService(Context context , String phoneMac , DeviceModel model , Handler handler){
		mContext = context;
		mPhoneMac = phoneMac;
		this.mModel = model;
		this.prefix = "wan_phone%"+mPhoneMac+"%"+ mModel.getPassword()+"%";
		this.handler = handler;
	}

	public OpenfireService(Context context , String phoneMac ,  Share model , Handler handler){
		mContext = context;
		mPhoneMac = phoneMac;
		this.mShareModel = model;
		this.prefix = "wan_phone%"+mPhoneMac+"%"+ this.mShareModel.getDevicePassword()+"%";
		this.handler = handler;
		this.mIsShare = true;
	}

	/**
	 * Chains to the Handler-based Share constructor and then attaches the node.
	 */
	public OpenfireService(Context context , String phoneMac , Share model , DeviceNodeModel node , Handler handler){
		this(context,phoneMac,model,handler);
		this.mNode = node;
		this.mIsShare = true;
	}

	public OpenfireService(Context context , String phoneMac , DeviceModel model , DeviceNodeModel node , Handler handler){
		this(context,phoneMac,model,handler);
		this.mNode = node;
	}

	/**
	 * Builds the message for the given command and sends it to the device over openfire.
	 *
	 * @param cmd one of the CMD_ constants
	 */
	public void requestOpenfire(int cmd,String devicemac,String... param){
		// Target JID: the shared device's MAC in share mode, otherwise the owned device's MAC,
		// followed by "@" and the server address.
		String openfireNodeAdress = "";
		if(mIsShare){
			openfireNodeAdress = mShareModel.getDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS;
		}else{
			openfireNodeAdress = mModel.getMac() + "@" + CommonMap.XMPPSERVERADDRESS;
		}
		String cmd_msg = "";
		switch (cmd) {
		case CMD_CONTROL_NODE_STATUS://1
			// mModel is null in share mode; controlZigbeeNodeStatus then reads only the share
			// fields.
			cmd_msg = controlZigbeeNodeStatus(mModel,mNode,devicemac);
			break;

		case CMD_DELETE_NODE:// 2
			// Deleting a node is refused for shared devices: the method returns before any message
			// is built or sent.
			if (mIsShare) {
				return;
			}
			cmd_msg = deleteZigbeeNode(mModel,mNode);
			break;
		case CMD_CHECK_NODE_VERSION:// 3
			cmd_msg = checkZigbeeVersion(mModel,mNode);
			break;
		case CMD_UPDATE_KIT_PLUG:// 4
			cmd_msg = updateKitPlug(mModel,mNode,devicemac);
			break;
		case CMD_CHECK_PLUG_UPGRADE://5
			cmd_msg = checkKitPlugUpgrade(mModel,devicemac);
			break;
		case CMD_SET_AUTO_CUT_VOLTAGE://6
			cmd_msg = setAutoCutoffVoltageValue(devicemac);
			break;
		case CMD_SET_AUTO_SWITCH://7
			cmd_msg = setAutoSwitch(devicemac);
			break;
		case CMD_CHECK_POWER_VOLTAGE://8
			cmd_msg = checkPowerAndVoltage();
			break;
		case CMD_CONTROL_DEVICE_STATUS://9
			cmd_msg = controlDeviceStatus(devicemac);
			break;
		case CMD_CONTROL_DEVICE_USB_STATUS://10
			cmd_msg = controlDeviceUSBStatus(devicemac);
			break;
		case CMD_CONTROL_DEVICE_WIFI_BRIDGE://11
			cmd_msg = controlDeviceWifiBridge(devicemac);
			break;
		case CMD_SET_CAL_VOLTAGE://12
			cmd_msg = setCalibrationVoltage(devicemac);
			break;
		case CMD_CHECK_OVERLOAD_POWER://13
			cmd_msg = checkOverloadPower();
			break;
		case CMD_SET_OVERLOAD_POWER://14
			cmd_msg = setOverloadPower(devicemac);
			break;
		case CMD_CHECK_AUTO_CUT_VOLTAGE://15
			cmd_msg = checkAutoCutoffVoltageValue();
			break;
		case CMD_CONTROL_DEVICE_REBOOT://16
			cmd_msg = controlDeviceReboot();
			break;
		case CMD_CHECK_NODE_POWER://17
			cmd_msg = checkNodePower(mModel,mNode);
			break;
		case CMD_CONTROL_BULB_STATUS://18
		    cmd_msg = controlBulbStatus(devicemac);
		    break;
		case CMD_SET_BULB_CTP://19
			cmd_msg = setBulbCtp(devicemac);
			break;
		case CMD_SET_BULB_LUM://20
			cmd_msg = setBulbLum(devicemac);
			break;
		case CMD_SET_BULB_MODE://21
			cmd_msg = setBulbMode(devicemac);
			break;
		case CMD_SAVE_BULB_CUSTOM://22
			cmd_msg = saveBulbCustomSetting(devicemac);
			break;
		case CMD_SYNC_DST://23
			cmd_msg = syncDaylightSavingTime(devicemac);
			break;
		case CMD_CHECK_BLUE://24
			cmd_msg = checkBlue();
			break;
		case CMD_UPDATE_DEVICE_FIRMWARE://25
			cmd_msg = updateDeviceFirmware( devicemac);
			break;
		case CMD_CHECK_DEVICE_FIRMWARE://26
			cmd_msg = checkDeviceFirmwareUpdate();
			break;
		case CMD_START_JOIN_ON_ZIGBEE_NODE://27
			cmd_msg = startJoinOnZigbeeNode(  );
			break;
		case CMD_STOP_JOIN_ON_ZIGBEE_NODE://28
			cmd_msg = stopJoinOnZigbeeNode(  );
			break;
		case CMD_CHECK_NODE_STATUS://29
			cmd_msg = checkDeviceNodeStatus(mNode);
			break;
		case CMD_SET_FACTORY_NEW://30
			cmd_msg = setFactoryNew();
			break;
		case CMD_UPDATE_DEVICE_ZCB_FIRMWARE://31
			cmd_msg = updateDeviceZCBFirmware(devicemac);
			break;
		case CMD_CHECK_DEVICE_ZCB_FIRMWARE://32
			cmd_msg = checkDeviceZCBFirmwareUpdate();
			break;
		case CMD_SWITCH_PREMIER_ALARM_ENABLE://33
			cmd_msg = switchPremierAlarmEnable(devicemac);
			break;
		case CMD_STOP_DEVICE_ALARM://34
			cmd_msg = stopDeviceAlarm();
			break;
		case CMD_SET_DEVICE_PROMPT_VOLUME://35
			cmd_msg = setDevicePromptVolume(devicemac);
			break;
		case CMD_UPDATE_FIRMWARE_ZIGBEE://36
			// The varargs are forwarded as they are; updateZigbeeFirmware reads the first element
			// as the firmware version.
			cmd_msg = updateZigbeeFirmware(mNode,param);
			break;
		case CMD_SWITCH_DEVICE_INDICATOR://38
			cmd_msg = switchIndicator(devicemac);;
			break;
		case CMD_CONTROL_LIGHT_STATUS:// 40
			cmd_msg = controlLightStatus(devicemac);
			break;
		case CMD_DELETE_REMOTE_CONTROL:// 41
			cmd_msg = deleteRemoteControl();
			break;
		case CMD_CONTROL_CURTAIN_BY_PROGRESS:// 42
			cmd_msg = controlCurtainByProgress(mNode,devicemac);
			break;
		case CMD_RESET_LIMITED_POINT:// 43
			cmd_msg = resetLimitedPoint(mNode);
			break;
		case CMD_SET_MOTION_REVERSE://44
			cmd_msg = setMotionReverse(mNode);
			break;
		case CMD_STOP_MOTION://45
			cmd_msg = stopMotion(mNode);
			break;
		case CMD_SET_PLUG_XB_STATUS:// 46
			cmd_msg = controlPlugXBDeviceStatus(devicemac);
			break;
		case CMD_SET_DEVICE_ALARM_VOLUME:// 47
			cmd_msg = setDeviceAlarmVolume(devicemac);
			break;
		case CMD_SET_DEVICE_DOORBELL_VOLUME:// 48
			cmd_msg = setDeviceDoorbellVolume(devicemac);
			break;
		case CMD_SET_DEVICE_DOORBELL_TYPE:// 49
			cmd_msg = setDeviceDoorbellType(devicemac);
			break;
		// Codes with no case, such as 37 or 39, return without starting a thread.
		default:
			return;

		}
		// Share mode uses the Smart2Thread overload that takes the Share model and a trailing true
		// flag; owned mode passes the DeviceModel.
		if(mIsShare){
			new Smart2Thread(cmd_msg, openfireNodeAdress, mContext,mPhoneMac,handler, mShareModel,"",null,true).start();
		}else{
			new Smart2Thread(cmd_msg, openfireNodeAdress, mContext,mPhoneMac,handler, mModel,"",null).start();
		}
	}

	/*15*/
	private String checkAutoCutoffVoltageValue() {
		// For example, this yields prefix + "voltageGet%power".
		return prefix+"voltageGet%power";
	}

	private String controlDeviceReboot() {
		return prefix+"operation%reboot";
	}

	/**
	 * The caller's value goes after "#"; "2000" gives prefix + "powerSet#2000%power".
	 */
	private String setOverloadPower(String param) {
		return prefix+"powerSet#"+param+"%power";
	}

	private String checkOverloadPower() {
		return prefix+"powerGet%power";
	}

	private String setCalibrationVoltage(String param) {
		return prefix+"voltageCal#"+param+"%power";
	}

	/**
	 * The caller supplies the whole body; only the "%brmode" suffix is added.
	 */
	private String controlDeviceWifiBridge(String param) {
		return prefix+param+"%brmode";
	}

	/**
	 * The argument is used as the message body, not as an address; "on" gives prefix + "on%usb".
	 */
	private String controlDeviceUSBStatus(String devicemac) {
		return prefix+devicemac+"%usb";
	}

	private String controlDeviceStatus( String param) {
		return prefix+param+"%relay";
	}

	/**
	 * Updates locally stored switch state first: "on" is stored as "open" and any other value as
	 * "close". The message skips the prefix and reads the password itself, in the layout
	 * "operate#<node type>#<node long address>#<param>%zigbee".
	 */
	private String controlPlugXBDeviceStatus( String param){
		String cmd_msg = "";
		if (mIsShare) {
			if (mShareModel != null) {
				// The share record is written with Room's addOrUpdate, so a missing row is
				// inserted.
				mShareModel.setSwitchStatus("on".equals(param) ? "open" : "close");
				RoomDatabaseOperation.INSTANCE.getInstance(mContext).shareDao().addOrUpdate(mShareModel);
			}
			cmd_msg = "wan_phone%"+ mPhoneMac+"%"+ mShareModel.getDevicePassword()+"%operate#"+mNode.getNodeType()+"#"
					+ mNode.getNodeLongAdress() + "#" + param + "%zigbee";

		}else{
			// Shortcuts are keyed by "<node mac>#<node long address>"; if no shortcut matches, the
			// stored state is left alone and the message is still built.
			ShortcutModel model = ShortcutDao.getShortCutModelByDeviceId(mContext, mNode.getMac()+"#"+ mNode.getNodeLongAdress());
			if(model != null){
				model.setIsOn("on".equals(param) ? "open" : "close");
				ShortcutDao.updateShortcut(mContext, model);
			}
			cmd_msg = "wan_phone%"+ mPhoneMac+"%"+ mModel.getPassword()+"%operate#"+mNode.getNodeType()+"#"
					+ mNode.getNodeLongAdress() + "#" + param  + "%zigbee";
		}
		return cmd_msg;
	}


	private String setAutoCutoffVoltageValue(String devicemac) {
		// For example, "220" gives prefix + "voltageSet#220%power".
		return prefix+"voltageSet#"+devicemac+"%power";
	}

	private String setAutoSwitch(String devicemac) {
		return prefix+devicemac+"%power";
	}

	private String checkPowerAndVoltage() {
		return prefix+"check%power";
	}

	private String updateKitPlug(DeviceModel model ,DeviceNodeModel node
			,String devicemac) {
		// Picks the password through mIsShare and sends the node's URL, e.g.
		// "operate#<devicemac>#update#<url>%uart".
		return "wan_phone%" + mPhoneMac + "%" + (mIsShare ? mShareModel.getDevicePassword() : model.getPassword())
				+ "%"+"operate#" + devicemac +"#update#" + node.getUrl()
				+ "%uart";
	}

	/**
	 * Both branches build the same "check#<devicemac>#update%uart" body and differ only in where
	 * the password comes from.
	 */
	private String checkKitPlugUpgrade(DeviceModel model , String devicemac) {
		if (mIsShare) {
			return "wan_phone%" + mPhoneMac + "%" + mShareModel.getDevicePassword() + "%check#"+devicemac+"#update%uart";
		}
		return "wan_phone%" + mPhoneMac + "%" + model.getPassword()
				+ "%check#"+devicemac+"#update%uart";
	}

	/**
	 * Carries only the node type and no node address: "check#<type>#power%zigbee".
	 */
	private String checkNodePower(DeviceModel model ,DeviceNodeModel node) {
		return "wan_phone%" + mPhoneMac + "%" + (mIsShare ? mShareModel.getDevicePassword() : model.getPassword())
				+ "%check#"+node.getNodeType()+"#power%zigbee";
	}

	private String setBulbCtp(String param) {
		// The bulb setters share the layout "set#<field>#<value>%kbulb"; "4000" gives
		// "set#ctp#4000%kbulb".
		return prefix+"set#ctp#"+param+"%kbulb";
	}

	private String setBulbLum(String param) {
		return prefix+"set#lum#"+param+"%kbulb";
	}

	private String setBulbMode(String param) {
		return prefix+"set#mode#"+param+"%kbulb";
	}

	private String saveBulbCustomSetting(String param) {
		// Writes "save#<value>%kbulb" with the caller's value as it stands.
		return prefix+"save#"+param+"%kbulb";
	}

	private String syncDaylightSavingTime(String param) {
		return prefix+param+"%tzone";
	}

	private String checkBlue() {
		return prefix+"check%blue";
	}

	private String updateDeviceFirmware( String param) {
		return prefix+param+"%firmware";
	}

	private String checkDeviceFirmwareUpdate() {
		return prefix+"check%firmware";
	}

	private String startJoinOnZigbeeNode() {
		return prefix+"operate#joinOn%zigbee";
	}

	private String stopJoinOnZigbeeNode() {
		return prefix+"operate#joinOff%zigbee";
	}

	private String checkDeviceNodeStatus(DeviceNodeModel node) {
		// Addresses one node: node type "x" and address "A1" give prefix + "check#x#A1%zigbee".
		return prefix+"check#"+node.getNodeType()+"#"+node.getNodeLongAdress()+"%zigbee";
	}

	private String switchPremierAlarmEnable(  String alarm) {
		// The caller's value follows "alarmId#"; the suffix sends it to the alarm_req category.
		return prefix+"alarmId#"+alarm+"%alarm_req";
	}

	private String updateDeviceZCBFirmware(  String param) {
		// Same layout as updateDeviceFirmware but sent to the ZCB_firmware category.
		return prefix+param+"%ZCB_firmware";
	}

	private String checkDeviceZCBFirmwareUpdate() {
		return prefix+"check%ZCB_firmware";
	}

	private String setFactoryNew() {
		return prefix+"operate#factoryNew%zigbee";
	}

	private String stopDeviceAlarm() {
		return prefix+"alarmSound#close%alarm_req";
	}

	private String setDevicePromptVolume( String param) {
		// The volume setters share the layout "<target>#volume#<value>%<category>"; "5" gives
		// "prompt#volume#5%volume_req".
		return prefix+"prompt#volume#"+param+"%volume_req";
	}

	private String setDeviceAlarmVolume( String param) {
		return prefix+"alarmId#volume#"+param+"%alarm_req";
	}

	private String setDeviceDoorbellVolume( String param) {
		return prefix+"doorbellId#volume#"+param+"%doorbell_req";
	}

	private String setDeviceDoorbellType( String param) {
		// The ringtone value is followed by a fixed "#set" field.
		return prefix+"doorbellId#ringtone#"+param+"#set%doorbell_req";
	}

	/*删除遥控器*/
	private String deleteRemoteControl(){
		// Needs mControl, which only the RemoteControlModel constructor sets; the body names the
		// control's port and its dname.
		return prefix+"operate#"+mControl.getPort()+"#delete#"+mControl.getDname()+"%uart";
	}

	/**
	 * For the node types listed, when a version string is given, its prefix adds a vendor suffix
	 * to the type used for the URL lookup. The "xc" tests run first, then "bj", then "xb"; an
	 * unmatched version leaves the type as it is. For example, "plugxb10_zigbee" with version
	 * "plugbj..." looks up "plugxb10_zigbee_bj". The message itself always carries the unsuffixed
	 * node type.
	 */
	private String updateZigbeeFirmware(DeviceNodeModel node , String... type) {
		String nodeType = node.getNodeType();
		if (("wall-switch1g_zigbee".equals(nodeType)
						|| "wall-switch2g_zigbee".equals(nodeType)
						|| "wall-switch3g_zigbee".equals(nodeType)
						|| "plugxb10_zigbee".equals(nodeType)
						|| "plugxb16_zigbee".equals(nodeType)
						|| "curtain1g_zigbee".equals(nodeType)
						|| "curtain2g_zigbee".equals(nodeType)
						|| "pushercurtain_zigbee".equals(nodeType)
						|| "scenepanel3g_zigbee".equals(nodeType)
						|| "scenepanel4g_zigbee".equals(nodeType)
						|| "dimmerswitch_zigbee".equals(nodeType))
				&& type != null && type.length > 0) {
			// the firmware version prefix selects the vendor variant of the update url
			String version = type[0];
			if (version.startsWith("xc")
					|| version.startsWith("curtain1g_xc")
					|| version.startsWith("curtain2g_xc")
					|| version.startsWith("scenepanel4g_xc")) {
				nodeType = nodeType + "_xc";
			} else if (version.startsWith("pushercurtain_bj")
					|| version.startsWith("curtain1g_bj")
					|| version.startsWith("curtain2g_bj")
					|| version.startsWith("dimmerswitch_bj")
					|| version.startsWith("plugbj")
					|| version.startsWith("scenepanel3g_bj")) {
				nodeType = nodeType + "_bj";
			} else if (version.startsWith("xb")
					|| version.startsWith("curtain1g_xb")
					|| version.startsWith("curtain2g_xb")
					|| version.startsWith("scenepanel3g_xb")
					|| version.startsWith("scenepanel4g_xb")) {
				nodeType = nodeType + "_xb";
			}
		}
		// The suffixed type affects only which URL this helper returns.
		String firmware_url = UpdateFirmwareUtil.getZigbeeFirmwareUpdateUrl(
				mContext, nodeType);
		// Keeps the text before the first "$": "ABC$2" becomes "ABC", and an address without "$"
		// is kept whole. The "$" is escaped because split takes a regex.
		String nodeAdress = node.getNodeLongAdress().split("\\$")[0];
		return prefix +"operate#firmware"+ "#"+ node.getNodeType() +"#"
				+ nodeAdress + "#" + firmware_url + "%zigbee";
	}



	private String switchIndicator( String param) {
		return prefix+param+"%blue";
	}

	private String controlLightStatus(String param){
		return prefix+param+"%klight";
	}

	private String controlBulbStatus(String param){
		return prefix+param+"%kbulb";
	}

	/**
	 * Takes the address and type from the share's plug fields in share mode, otherwise from the
	 * node, and then removes a "$1", "$2" or "$3" channel marker.
	 */
	private String controlZigbeeNodeStatus(DeviceModel model ,DeviceNodeModel node
			,String param){
		String cmd_msg = "";
		String address = "";
		if(mIsShare){
			address = mShareModel.getPlugMac();
		}else{
			address = node.getNodeLongAdress();
		}
		// Only the first ending that matches is tested, but replace removes every copy of that
		// marker: "00158D$2" becomes "00158D", and "A$1B$1" becomes "AB".
		if (address.endsWith("$1"))
			address = address.replace("$1", "");
		else if (address.endsWith("$2"))
			address = address.replace("$2", "");
		else if (address.endsWith("$3"))
			address = address.replace("$3", "");
		if (mIsShare) {
			cmd_msg = "wan_phone%"+ mPhoneMac+"%"+ mShareModel.getDevicePassword()+"%operate#"+mShareModel.getPlugType()+"#"
					+ address + "#" + param + "%zigbee";
		} else {
			cmd_msg = "wan_phone%"+ mPhoneMac+"%"+model.getPassword()+"%operate#"+node.getNodeType()+"#"
					+ address + "#" + param + "%zigbee";
		}
		return cmd_msg;
	}

	/**
	 * delete Zigbee node msg
	 */
	private String deleteZigbeeNode(DeviceModel model ,DeviceNodeModel node) {
		// Reads the owned password only; requestOpenfire has already returned for shared devices.
		return "wan_phone%" + mPhoneMac + "%" + model.getPassword()+ "%operate#removeNode#"
				+ node.getNodeLongAdress() + "%zigbee";
	}


	/*
     * check zigbee version
	 */
	private String checkZigbeeVersion(DeviceModel model ,DeviceNodeModel node) {
		// The trailing "#" leaves an empty field: type "t" gives
		// "operate#check_version#t#%zigbee".
		return "wan_phone%" + mPhoneMac + "%" + (mIsShare ? mShareModel.getDevicePassword() : model.getPassword())+ "%operate#check_version#"
				+node.getNodeType()+"#" + "%zigbee";
	}

    /*按进度控制窗帘*/
	private String controlCurtainByProgress(DeviceNodeModel node,String devicemac){
		// The fourth field comes from the devicemac argument, which carries the requested value
		// for the node.
		return prefix+"operate#"+node.getNodeType()+"#"+node.getNodeLongAdress()+"#"+devicemac+"%zigbee";
	}

	/*窗帘方向设置反向*/
	private String setMotionReverse(DeviceNodeModel node){
		// The curtain commands share the layout "operate#<type>#<address>#<action>%zigbee"; this
		// one uses the action "Reverse".
		return prefix+"operate#"+node.getNodeType()+"#"+node.getNodeLongAdress()+"#Reverse%zigbee";
	}

	/*窗帘复位设置*/
	private String resetLimitedPoint(DeviceNodeModel node){
		// Same layout, with the action "ResetLimitedPoint".
		return prefix+"operate#"+node.getNodeType()+"#"+node.getNodeLongAdress()+"#ResetLimitedPoint%zigbee";
	}

	private String stopMotion(DeviceNodeModel node){
		// Same layout, with the action "pause".
		return prefix+"operate#"+node.getNodeType()+"#"+node.getNodeLongAdress()+"#pause%zigbee";
	}

}
