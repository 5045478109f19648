package com.norvoro.smartconf;

/**
 * Values shared by the device configuration code. TIME_ZONES lists the UTC offsets in the form
 * "GMT+0800" from west to east; a device is told its zone by the index in this list.
 */
public class CommonMap {

	public static final String[] TIME_ZONES = {
			"GMT-1200", "GMT-1100", "GMT-1000", "GMT-0930", "GMT-0900", "GMT-0800", "GMT-0700", "GMT-0600",
			"GMT-0500", "GMT-0400", "GMT-0330", "GMT-0300", "GMT-0200", "GMT-0100", "GMT+0000", "GMT+0100",
			"GMT+0200", "GMT+0300", "GMT+0330", "GMT+0400", "GMT+0430", "GMT+0500", "GMT+0530", "GMT+0545",
			"GMT+0600", "GMT+0630", "GMT+0700", "GMT+0800", "GMT+0845", "GMT+0900", "GMT+0930", "GMT+1000",
			"GMT+1030", "GMT+1100", "GMT+1200", "GMT+1245", "GMT+1300", "GMT+1400"};
}
