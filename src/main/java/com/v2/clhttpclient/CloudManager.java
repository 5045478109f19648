/*
 * Holds the signed-in account and the region lists in one process-wide instance, created lazily
 * with double-checked locking. Getters read through the current AccountInfo, so they show whatever
 * object logoutCloud last put in place. getRegionList returns null until setRegionMap has run or
 * when the type is absent. uninit drops the instance, so the next getInstance builds an empty
 * manager.
 */
package com.v2.clhttpclient;

import android.text.TextUtils;

import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.RegionInfo;

import java.util.List;
import java.util.Map;

public final class CloudManager {
    private final static String TAG = "CloudManager";
    /**
     * volatile so that a thread seeing a non-null instance in the unlocked check also sees it
     * fully constructed.
     */
    private static volatile CloudManager instance = null;

    public static CloudManager getInstance() {
        if (instance == null) {
            synchronized (CloudManager.class) {
                if (instance == null) {
                    instance = new CloudManager();
                }
            }
        }
        return instance;
    }

    // 帐号信息
    private AccountInfo accountInfo = new AccountInfo();
    // 区域信息
    private Map<String, List<RegionInfo>> regionMap;

    /**
     * 注册登录结果
     */
    public CloudLoginResult mLoginAndPassportResult = new CloudLoginResult();

    public String getAccount() {
        return accountInfo.getAccount();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getClientId() {
        return accountInfo.getClientId();
    }

    public String getEmail() {
        return accountInfo.getEmail();
    }

    public String getPassword() {
        return accountInfo.getPassword();
    }

    public String getPhoneNumber() {
        return accountInfo.getPhoneNumber();
    }

    public List<RegionInfo> getRegionList(String regionType) {
        if (regionMap != null) {
            return regionMap.get(regionType);
        }
        return null;
    }

    public String getShortToken() {
        return accountInfo.getShortToken();
    }

    public String getToken() {
        return accountInfo.getToken();
    }

    public long getUid() {
        return accountInfo.getUid();
    }

    public String getUnifiedId() {
        return accountInfo.getUnifiedId();
    }

    /**
     * Logged in means an account plus either a password or a token. For example, account "a",
     * password "" and token "t" gives true, while account "" gives false whatever else is set.
     */
    public boolean isLoggedIn() {
        return !(TextUtils.isEmpty(accountInfo.getAccount())
                || (TextUtils.isEmpty(accountInfo.getPassword())
                && TextUtils.isEmpty(accountInfo.getToken())));
    }

    /**
     * Replaces the AccountInfo rather than clearing it, so an object got earlier from
     * getAccountInfo keeps the old values; the region map is emptied in place.
     */
    public void logoutCloud() {
        accountInfo = new AccountInfo();
        if (regionMap != null) {
            regionMap.clear();
        }
    }

    public void setClientId(String clientId) {
        accountInfo.setClientId(clientId);
    }

    /**
     * Stores the caller's map itself, so the clear in logoutCloud and uninit empties that same
     * map.
     */
    public void setRegionMap(Map<String, List<RegionInfo>> regionMap) {
        this.regionMap = regionMap;
    }

    public void uninit() {
        if (regionMap != null) {
            regionMap.clear();
        }
        instance = null;
    }

}
