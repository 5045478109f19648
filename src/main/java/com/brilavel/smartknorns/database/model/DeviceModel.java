/*
 * Holds one device's row in the local database: connection details (mac, ip, port), reported
 * state, the type code in version, and user settings such as name and password. Most accessors
 * store and return fields unchanged. getIp and setStatus normalise their values, and
 * setDefaultName derives a name from the type code and the DeviceDao tables. setDefaultName reads
 * version and mac, so both must be set before it is called. The name it writes is unique only
 * against the rows as they stood at lookup time.
 */
package com.brilavel.smartknorns.database.model;

import android.content.Context;

import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.valvato.smartplugcronus.R;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * Row model for table norvoro_tb_device, also Serializable so it can be passed whole between
 * components.
 */
@Table(name = "norvoro_tb_device")
public class DeviceModel implements Serializable{
	@Transient
	public Long serialVersionUID = 0l;
	/**
	 * Primary key column "id"; stays 0 until set.
	 */
	@Id(column="id")
	private int id;
	private String mac;
	private String ip;
	/**
	 * Defaults to an empty string, so getPort returns "" rather than null for a device whose port
	 * was never set.
	 */
	private String port = ("");
	private String status;  
	private long time;
	private int version;
	/**
	 * isOnline and isDirect are ints rather than booleans; no code here limits them to particular
	 * values.
	 */
	private int isOnline;
	private int isDirect;
	private String flag;
	private String name;
	private String groupMac;
	private String password;
	private String wifi;
	/**
	 * Filled by setStatus when an incoming status carries the "#1001" marker, as well as by direct
	 * calls to setEncryptFlag.
	 */
	private String encryptFlag;
	
	private String lightStatus;
	
	private String usbState;
	
	
	/**
	 * New devices start with isFriend 0 and shareFlag "n" until these are set otherwise.
	 */
	private int isFriend = 0;
	private String shareFlag ="n";
	private String shortCutExists;
	private String isAuth;
	private String usbName1;
	private String usbName2;
	
	public String getEncryptFlag() {
	    return encryptFlag;
	}

	public void setEncryptFlag(String encryptFlag) {
	    this.encryptFlag = encryptFlag;
	}

	public String getUsbState() {
		return usbState;
	}

	public void setUsbState(String usbState) {
		this.usbState = usbState;
	}

	public String getLightStatus() {
		return lightStatus;
	}

	public void setLightStatus(String lightStatus) {
		this.lightStatus = lightStatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIp() {
		// Null becomes "", so callers can build strings from the ip without a null check.
		return ip == null ? "" : ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		// A null status is ignored, leaving the previous status and encrypt flag in place.
		if (status == null) {
			return;
		}

		String s = status;
		// An encrypted status carries its encrypt flag after a '#'
		if (s.contains("#1001")) {
			// Example: "on#1001" splits into ["on", "1001"], so status becomes "on" and
			// encryptFlag becomes "1001"; only the first two pieces are used.
			String[] array = status.split("#");
			s = array[0];
			setEncryptFlag(array[1]);
		}

		// Without the marker the status is stored whole, and encryptFlag keeps whatever value it
		// already had.
		this.status = s;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortCutExists() {
		return shortCutExists;
	}

	public void setShortCutExists(String shortcutExists) {
		this.shortCutExists = shortcutExists;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public int getIsDirect() {
		return isDirect;
	}

	public void setIsDirect(int isDirect) {
		this.isDirect = isDirect;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public String getShareFlag() {
		return shareFlag;
	}

	public void setShareFlag(String shareFlag) {
		this.shareFlag = shareFlag;
	}
	public void setGroupMac(String string){
		this.groupMac = string;
	}
	public String getGroupMac(){
		return groupMac;
	}

	/**
	 * Picks a localized base name for the type code in version, then makes it unique among stored
	 * devices of that type by appending a number. A null context leaves the name unchanged.
	 */
	public void setDefaultName(Context applicationContext) {
		if (applicationContext == null) {
			return;
		}

		String deviceDefaultName;
		// Each case maps one DeviceTypeModel code to a string; the case labels must stay distinct
		// constants, or the switch will not compile.
		switch (version) {
		case DeviceTypeModel.DeviceType_MINI:
			deviceDefaultName = applicationContext.getResources().getString(R.string.smart_plug_173);
			break;
		case DeviceTypeModel.DeviceType_MINI_PRO:
			deviceDefaultName = applicationContext.getResources().getString(R.string.device_default_name_mini_pro);
			break;
		case DeviceTypeModel.DeviceType_HUB_RCL:
			deviceDefaultName = "Hub-RCL";
			break;
		case DeviceTypeModel.DeviceType_KBULB:
			deviceDefaultName = applicationContext.getString(R.string.k2_light);
			break;
		case DeviceTypeModel.DeviceType_KIT:
			deviceDefaultName = applicationContext.getResources().getString(R.string.kit_name);
			break;
		case DeviceTypeModel.DeviceType_KIT_PRO:
			deviceDefaultName = applicationContext.getResources().getString(R.string.kit_pro_simple_name);
			break;
		case DeviceTypeModel.DEVICE_TYPE_KIT_PRIME:
			deviceDefaultName = applicationContext.getResources().getString(R.string.device_default_name_kit_prime);
			break;
		case DeviceTypeModel.DeviceType_K1_PRO:
			deviceDefaultName = applicationContext.getResources().getString(R.string.k1pro_device_name1);
			break;
		case DeviceTypeModel.DeviceType_VDE_MINI:
			deviceDefaultName = applicationContext.getResources().getString(R.string.vde_add_node_mini);
			break;
		case DeviceTypeModel.DeviceType_HUB_RC:
			deviceDefaultName = applicationContext.getResources().getString(R.string.rc_plug_simple_name);
			break;
		case DeviceTypeModel.DeviceType_BRAZIL_MINI:
			deviceDefaultName = applicationContext.getResources().getString(R.string.minibr_name);
			break;
		case DeviceTypeModel.DeviceType_MINI_CN:
			deviceDefaultName = applicationContext.getResources().getString(R.string.device_default_name_mini_cn);
			break;
		case DeviceTypeModel.DEVICE_TYPE_KO_MINI:
			deviceDefaultName = applicationContext.getString(R.string.device_default_name_mini_kr);
			break;
		case DeviceTypeModel.DEVICE_TYPE_LIGHT_ZAPPER:
			deviceDefaultName = applicationContext.getResources().getString(R.string.init_config_product_name_zapper);
			break;
		case DeviceTypeModel.DeviceType_KLIGHT:
			deviceDefaultName = applicationContext.getResources().getString(R.string.init_config_product_name_klight);
			break;
		case DeviceTypeModel.DeviceType_POVOS_HUMI:
		case DeviceTypeModel.DeviceType_POVOS_HUMI2:
			deviceDefaultName = applicationContext.getResources().getString(R.string.humidifier_186);
			break;
		case DeviceTypeModel.DEVICE_TYPE_KCLOSELI:
		case DeviceTypeModel.DEVICE_TYPE_KCLOSELI_360:
			deviceDefaultName = applicationContext.getResources().getString(R.string.kcamera_new);
			break;
		// Any code without its own case, DeviceType_K1 among them, gets the same name as
		// DeviceType_MINI.
		default:
			deviceDefaultName = applicationContext.getResources().getString(R.string.smart_plug_173);
			break;
		}

		// The count comes from DeviceDao, queried with both version and this device's mac; a count
		// of zero skips the lookup loop.
		int deviceCountByVersion = DeviceDao.getDeviceCountByVersion(applicationContext, version, mac);

		// Append a number until the name is unique among devices of this type
		if (deviceCountByVersion > 0) {
            String tempName = deviceDefaultName;
            // The first candidate is the bare base name, and after a clash i goes to 2, so the
            // candidates run base, base2, base3 and no "1" suffix is ever tried.
            int i = 1;
            while (true) {
                // Example: with "Plug" and "Plug2" already stored for this version, the loop tries
                // "Plug", then "Plug2", and settles on "Plug3"; the loop ends only when the lookup
                // returns null.
                DeviceModel deviceModel = DeviceDao.getDeviceByName(applicationContext, mac, version, tempName);
                if (deviceModel != null) {
                    i++;
                    tempName = deviceDefaultName + (i);
                } else {
                    setName(tempName);
                    break;
                }
            }
		} else {
			setName(deviceDefaultName);
		}
	}

	public String getWifi() {
		return wifi;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

	public String getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(String isAuth) {
		this.isAuth = isAuth;
	}

	public String getUsbName1() {
		return usbName1;
	}

	public void setUsbName1(String usbName1) {
		this.usbName1 = usbName1;
	}

	public String getUsbName2() {
		return usbName2;
	}

	public void setUsbName2(String usbName2) {
		this.usbName2 = usbName2;
	}
}
