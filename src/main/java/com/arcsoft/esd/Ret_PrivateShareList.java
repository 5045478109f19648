/*
 * Holds one public array of ShareDeviceUserInfo entries, with no logic of its own.
 */
package com.arcsoft.esd;

public class Ret_PrivateShareList {
    public ShareDeviceUserInfo[] shareUserList;
}
