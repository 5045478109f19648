/*
 * Holds a public int jniDataID and a public array of StoreInfo, with no logic.
 */
package com.arcsoft.esd;

public class Ret_GetStoreList {
    public int jniDataID;
    public StoreInfo[] storeList;
}
