/*
 * Fixed groups of trigger-number strings, where each array lists the codes that belong to one
 * event kind.
 */
package com.brilavel.smartknorns.commonutil;

public class LinkAgeTrigNumUtil {

	/**
	 * Up and down codes interleave: up takes the even values 64 to 74 and down the odd values 65
	 * to 75, so index i pairs one up code with one down code.
	 */
	public static final String[] PLC_UP_TRIGNUM = {"64","66","68","70","72","74"};
	public static final String[] PLC_DOWM_TRIGNUM = {"65","67","69","71","73","75"};
	/**
	 * The five KIT arrays run consecutively from 39 to 63 with five codes each, so no code belongs
	 * to two of them.
	 */
	public static final String[] KIT_TEMP = {"39","40","41","42","43"};
	public static final String[] KIT_HUM = {"44","45","46","47","48"};
	public static final String[] KIT_BODY = {"49","50","51","52","53"};
	public static final String[] KIT_MC_OPEN = {"54","55","56","57","58"};
	public static final String[] KIT_MC_CLOSE = {"59","60","61","62","63"};
	
	//PC插排设备触发数据
	public static final String[] PC_DEVICE_TRIGNUM = {"76","77","78","79","80","81"};
	/**
	 * The six single-code arrays split PC_DEVICE_TRIGNUM: open takes the even codes 76, 78, 80 and
	 * close the odd 77, 79, 81, paired by the digit ending each name.
	 */
	public static final String[] PC_DEVICE_OPEN1 = {"76"};
	public static final String[] PC_DEVICE_OPEN2 = {"78"};
	public static final String[] PC_DEVICE_OPEN3 = {"80"};
	public static final String[] PC_DEVICE_CLOSE1 = {"77"};
	public static final String[] PC_DEVICE_CLOSE2 = {"79"};
	public static final String[] PC_DEVICE_CLOSE3 = {"81"};
	
	//智能门铃
	public static final String[] DOORBELL_NODE_CLICK = {"82","83","84","85","86","87","88","89"};
}
