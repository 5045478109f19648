/*
 * Collects the int and String constants that identify device types and shortcut kinds. Device type
 * codes are compared with DeviceModel.version in its setDefaultName switch, which picks a default
 * name for each code. Shortcut codes are grouped by hundreds (100s, 200s, 300s, 400s and 1300s),
 * and plain strings name the shortcut categories. Nothing ties related constants together, so
 * their uniqueness and grouping are kept only by hand.
 */
package com.brilavel.smartknorns.database.model;

public class DeviceTypeModel {

	/**
	 * Device type codes are not in numeric order. Before adding one, check that no existing code
	 * already uses the value, since DeviceModel's switch cannot hold two equal case labels.
	 */
	public static final int DeviceType_MINI = 3;
	public static final int DeviceType_K1 = 1;
	public static final int DeviceType_MINI_PRO = 4;
	public static final int DeviceType_KIT = 9;
	public static final int DeviceType_HUB_RCL = 66;
	public static final int DeviceType_KBULB = 65;
	public static final int DeviceType_KIT_PRO = 19;
	public static final int DEVICE_TYPE_KIT_PRIME = 20;
	public static final int DeviceType_K1_PRO = 11;
	public static final int DeviceType_VDE_MINI = 12;
	public static final int DeviceType_HUB_RC = 13;
	public static final int DeviceType_BRAZIL_MINI = 14;
	public static final int DeviceType_MINI_CN = 18;//cn mini plug
	public static final int DEVICE_TYPE_KO_MINI = 17;//Korea mini plug
	public static final int DEVICE_TYPE_LIGHT_ZAPPER = 63;
	public static final int DeviceType_KLIGHT = 60;
	/**
	 * Both humidifier codes share one case group in DeviceModel.setDefaultName and so get the same
	 * default name.
	 */
	public static final int DeviceType_POVOS_HUMI = 50;
	public static final int DeviceType_POVOS_HUMI2 = 51;
    /**
     * These two codes also share one case group in DeviceModel.setDefaultName and get the same
     * default name.
     */
    public static final int DEVICE_TYPE_KCLOSELI = 500;
    public static final int DEVICE_TYPE_KCLOSELI_360 = 501;

    /**
     * Negative, so it cannot equal any of the positive type codes; DeviceModel's switch has no
     * case for it and falls back to its default name.
     */
    public static final int DeviceType_UNKNOWN = -1;

	
	
	/**
	 * The shortcut blocks in the 100s, 200s, 300s, 400s and 1300s share no value with the device
	 * type codes above; keeping new entries inside their own block preserves this.
	 */
	public static final int Shortcut_irModel = 100;
	public static final int Shortcut_rfModel = 101;
	public static final int Shortcut_rtModel = 102;
	public static final int Shortcut_tpModel = 103;
	public static final int Shortcut_ygModel = 104;
	public static final int Shortcut_vdModel = 105;
	public static final int Shortcut_nlKitLight = 106;

	/**
	 * Shortcut categories are Strings, unlike the int codes around them, so comparisons with them
	 * must use equals rather than ==.
	 */
	public static final String SHORTCUT_TYPE_ZIGBEE = "zigbee";
	public static final String SHORTCUT_TYPE_KCLOSELI = "kcloseli";
	public static final String SHORTCUT_TYPE_GROUP = "group";
	public static final String SHORTCUT_TYPE_DEVICE = "device";
    public static final String SHORTCUT_TYPE_REMOTE_CONTROL = "remoteControl";
    public static final String SHORTCUT_TYPE_REMOTE_CONTROL_V2 = "remoteControlV2";
	/**
	 * The 201 to 232 block is consecutive with no gaps, so a new entry would take 233.
	 */
	public static final int Shortcut_rtZigbee = 201;
	public static final int Shortcut_mcZigbee = 202;
	public static final int Shortcut_tpZigbee = 203;//灯
	public static final int Shortcut_wallswitch1Zigbee = 204;//开关面板
	public static final int Shortcut_wallswitch2Zigbee = 205;
	public static final int Shortcut_wallswitch3Zigbee = 206;
	public static final int Shortcut_smartlockZigbee = 207;//智能锁
	public static final int Shortcut_curtainZigbee = 208;//窗帘电机 and 推窗器
	public static final int Shortcut_miniZigbee = 209;//带电量统计
	public static final int Shortcut_singleFire1Zigbee = 210;//单火线面板
	public static final int Shortcut_singleFire2Zigbee = 211;
	public static final int Shortcut_singleFire3Zigbee = 212;
	public static final int Shortcut_sceneswitchZigbee = 213;//情景开关
	public static final int Shortcut_scenebuttonZigbee = 214;//情景按钮
	public static final int Shortcut_wallsocket10AZigbee = 215;//10A墙壁插座
	public static final int Shortcut_wallsocket16AZigbee = 216;//16A墙壁插座
	public static final int Shortcut_switchZigbee = 217;
	public static final int Shortcut_waterZigbee = 218;//水浸传感器
	public static final int Shortcut_smokeZigbee = 219;//烟雾传感器
	public static final int Shortcut_gasZigbee = 220;//煤气传感器
	public static final int SHORTCUT_ZIGBEE_INDOOR_SIREN = 221;//室内警报器
	public static final int SHORTCUT_ZIGBEE_PLUG_XB_10A = 222;//10A 智能插座
	public static final int SHORTCUT_ZIGBEE_PLUG_XB_16A = 223;//16A 智能插座
	public static final int SHORTCUT_ZIGBEE_CURTAIN_1G_PANEL = 224;//单路窗帘电机开关面板(02)
	public static final int SHORTCUT_ZIGBEE_CURTAIN_2G_PANEL = 225;//双路窗帘电机开关面板(03)
	public static final int SHORTCUT_ZIGBEE_WINDOW_PUSHER_PANEL = 226;//推窗器开关面板
	public static final int SHORTCUT_ZIGBEE_SOS_PANEL = 227;//SOS按钮
	public static final int SHORTCUT_ZIGBEE_DIMMER_PANEL = 228;//无极灯开关
	public static final int SHORTCUT_ZIGBEE_SHORTCUT_3G_PANEL = 229;//3路灯光控制器
	public static final int SHORTCUT_ZIGBEE_SCENE_3G_PANEL = 230;//3路情景开关
	public static final int SHORTCUT_ZIGBEE_SCENE_4G_PANEL = 231;//4路情景开关
    public static final int SHORTCUT_ZIGBEE_DOOR_LOCK = 232;//门锁

	/**
	 * This block is not consecutive: 312 is skipped, and Shortcut_radio takes 300, below the first
	 * entry.
	 */
	public static final int Shortcut_garage = 301;//车库门遥控
	public static final int Shortcut_mi = 302;
	public static final int Shortcut_air = 303;
	public static final int Shortcut_tv = 304;
	public static final int Shortcut_universal = 305;
	public static final int Shortcut_curtain = 306;
	public static final int Shortcut_apple = 307;
	public static final int Shortcut_tmall = 308;
	public static final int Shortcut_gehua = 309;
	public static final int Shortcut_mc = 310;
	public static final int Shortcut_magic = 311;
	public static final int Shortcut_dvd = 313;
	public static final int Shortcut_light= 314;
	public static final int Shortcut_radio= 300;

	/**
	 * Declared out of numeric order; this block uses values 400 to 406, with 405 left unassigned.
	 */
	public static final int Shortcut_klightGroup = 403;
	public static final int Shortcut_kbulbGroup = 406;
	public static final int Shortcut_subStrip = 400;
	public static final int Shortcut_subMstrip = 401;
	public static final int Shortcut_subUsb = 402;
	public static final int Shortcut_ikair = 404;

	//Remote control buttons
	public static final int Shortcut_remote_control_air = 1301;
	/**
	 * Together with the entry above, this block runs from 1301 to 1312 without gaps.
	 */
	public static final int Shortcut_remote_control_fan = 1302;//风扇
	public static final int Shortcut_remote_control_dvd = 1303;//DVD
	public static final int Shortcut_remote_control_light = 1304;//灯光
	public static final int Shortcut_remote_control_tv_box = 1305;//机顶盒
	public static final int Shortcut_remote_control_tv = 1306;//电视机
	public static final int Shortcut_remote_control_stb = 1307;
	public static final int Shortcut_remote_control_ir_universal = 1308;//红外遥控通用
	public static final int Shortcut_remote_control_rf_curtain_horizontal = 1309;//射频遥控窗帘
	public static final int Shortcut_remote_control_rf_garage = 1310;//射频遥控车库门
	public static final int Shortcut_remote_control_rf_universal = 1311;//射频遥控通用
	public static final int Shortcut_remote_control_rf_curtain_vertical = 1312;//射频遥控窗帘竖直

}
