/*
 * Returns the display name and the state of one outlet of a multi-outlet device, chosen by a
 * usb_type such as relay1 or usb2. For version 7 or 8, name and status are comma-separated lists
 * that are split and indexed. Other versions return the whole name or status string. A null device
 * gives the empty string.
 */
package com.brilavel.smartknorns.commonutil;

import com.brilavel.smartknorns.database.model.DeviceModel;

public class MulDeviceUtil {
	
	public static String getMulDeviceTitle(DeviceModel aim,String usb_type){
		if(aim==null){
			return "";
		}
		if(aim.getVersion()==7||aim.getVersion()==8){
			// A name with fewer than four parts is used as a single title. Otherwise part 0 is the
			// device title and parts 1 to 4 name relay1 to relay4, e.g. "Strip,A,B,C,D" with
			// relay3 gives C.
			if(aim.getName().split(",").length<4){
				return aim.getName().split(",")[0];
			}else{
				if("relay1".equals(usb_type)){
					return  aim.getName().split(",")[1];
				}else if("relay2".equals(usb_type)){
					return  aim.getName().split(",")[2];
				}else if("relay3".equals(usb_type)){
					return  aim.getName().split(",")[3];
				}else if("relay4".equals(usb_type)){
					return  aim.getName().split(",")[4];
				}else if("usb1".equals(usb_type)){
					// USB outlets fall back to the fixed labels USB1 and USB2 when no custom name
					// is stored.
					if(aim.getUsbName1()!=null&&!"".equals(aim.getUsbName1())){
						return  aim.getUsbName1();
					}else{
						return "USB1";
					}
					
				}else if("usb2".equals(usb_type)){
					if(aim.getUsbName2()!=null&&!"".equals(aim.getUsbName2())){
						return  aim.getUsbName2();
					}else{
						return "USB2";
					}
					
				}
			}
			// Any other usb_type falls through to the device title in part 0.
			return aim.getName().split(",")[0];
		}else {
			return aim.getName();
		}
	}
	
	public static String getMulDeviceState(DeviceModel aim,String usb_type){
		if(aim==null){
			return "";
		}
		
		if(aim.getVersion()==7||aim.getVersion()==8){
			String[] oriState = aim.getStatus().split(",");
			// Six status parts mean three relays plus USB ports whose states come from
			// getUsbState. Eight parts mean four relays, and USB types then get the empty string.
			if(oriState.length==6){
				String usb2State = aim.getUsbState();
				if("relay1".equals(usb_type)){
					return  oriState[0];
				}else if("relay2".equals(usb_type)){
					return  oriState[1];
				}else if("relay3".equals(usb_type)){
					return  oriState[2];
				}else if("usb1".equals(usb_type)){
					// The USB state string must split into exactly two parts, the first for usb1
					// and the second for usb2; otherwise the default close1 or close2 is returned.
					if(usb2State!=null){
						String[] usb2States = usb2State.split(",");
						if(usb2States.length==2)
						return usb2States[0];
					}
					return "close1";
				}else if("usb2".equals(usb_type)){
					if(usb2State!=null){
						String[] usb2States = usb2State.split(",");
						if(usb2States.length==2)
						return usb2States[1];
					}
					return "close2";
				}
			}else if(oriState.length==8){
				if("relay1".equals(usb_type)){
					return  oriState[0];
				}else if("relay2".equals(usb_type)){
					return  oriState[1];
				}else if("relay3".equals(usb_type)){
					return  oriState[2];
				}else if("relay4".equals(usb_type)){
					return  oriState[3];
				}else{
					return  "";
				}
			}
		}else {
			return aim.getStatus();
		}
		// Version 7 or 8 with any other part count, or an unmatched usb_type in the six-part case,
		// ends here with the empty string.
		return  "";
	}
}
