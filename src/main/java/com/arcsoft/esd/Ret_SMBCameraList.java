/*
 * Holds a public int jniDataID and a public array of SMBCameraInfo, with no logic.
 */
package com.arcsoft.esd;

public class Ret_SMBCameraList {
    public int jniDataID;
    public SMBCameraInfo[] cameraInfoList;
}
