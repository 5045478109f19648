/*
 * Holds one shared device as a MAC, a type code and a name, keyed by an int in column "_id". An
 * instance can be built empty and filled through setters, or built from all three values at once.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * Row model for table norvoro_tb_device_share, keyed by column "_id" rather than "id".
 */
@Table(name = "norvoro_tb_device_share")
public class ShareDeviceModel {
	@Transient
	public Long serialVersionUID = 0l;
	@Id(column="_id")
	private int id;
	private String deviceMac;
	private int deviceType;
	private String deviceName;
	
	public ShareDeviceModel() {
		
	}
	
	/**
	 * Leaves id at 0; the key is set only through setId.
	 */
	public ShareDeviceModel(String deviceMac, int deviceType, String deviceName) {
		this.deviceMac = deviceMac;
		this.deviceType = deviceType;
		this.deviceName = deviceName;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	
	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}
	public String getDeviceMac() {
		return deviceMac;
	}
	
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	public int getDeviceType() {
		return deviceType;
	}
	
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getDeviceName() {
		return deviceName;
	}
}
