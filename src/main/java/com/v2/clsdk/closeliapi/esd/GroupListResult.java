/*
 * Describes a group by an integer id and a name, together with a list of GroupDetails entries.
 * Each entry pairs a device id with an integer orders value, and both levels render themselves
 * through toString for logging.
 */
package com.v2.clsdk.closeliapi.esd;

import java.util.List;
import java.util.Locale;

public class GroupListResult {
	
	int groupId;
	String name;
	List<GroupDetails> details;
	
	public int getGroupId() {
		return groupId;
	}
	
	public String getName() {
		return name;
	}
	
	public List<GroupDetails> getDetails() {
		return details;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setDetails(List<GroupDetails> details) {
		this.details = details;
	}

	
	@Override
	public String toString() {
		// Prints "null" for details when details has not been set.
		return String.format(Locale.CHINA, "[groupId=%d, name=%s, details=%s]", groupId, name, details);
	}
	
	/**
	 * An inner, non-static class, so each GroupDetails needs an enclosing GroupListResult instance
	 * to be created.
	 */
	public class GroupDetails {
		
		String deviceId;
		int orders;
		
		public String getDeviceId() {
			return deviceId;
		}
		
		public int getOrders() {
			return orders;
		}
		
		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId; 
		}
		
		public void setOrders(int orders) {
			this.orders = orders; 
		}
		
		@Override
		public String toString() {
			return String.format(Locale.CHINA, "[deviceId=%s, orders=%d]", deviceId, orders);
		}
	}

}
