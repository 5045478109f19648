/*
 * Process-wide singleton around one CoreServiceBaseAPI, created in the private constructor and
 * reused by every call. Each method forwards its arguments unchanged to the matching core-service
 * method; BaseRequestWrapper reaches encryption and signing through it.
 */
package com.v2.clhttpclient.api;

import com.v2.core.CoreServiceBaseAPI;

public class CoreServiceManager {
    private static volatile CoreServiceManager mInstance = null;
    private CoreServiceBaseAPI mCoreService;

    private CoreServiceManager() {
        mCoreService = new CoreServiceBaseAPI();
    }

    public static CoreServiceManager getInstance() {
        if (mInstance == null) {
            synchronized (CoreServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new CoreServiceManager();
                }
            }
        }
        return mInstance;
    }

    public String encryptWithDES(String privateKey, String encryptText) {
        return mCoreService.EncryptWithDES(privateKey, encryptText);
    }

    public String getVersion() {
        return mCoreService.GetSdkVersion();
    }

    /**
     * Only two levels ever reach the core service. An input of 6 or more sends 0, and anything
     * lower, negatives included, sends 7; for example, 6 gives 0 and 5 gives 7.
     */
    public void setLogLevel(int logLevel) {
        if (logLevel >= 6) {
            mCoreService.SetLogLevel(0);
        } else {
            mCoreService.SetLogLevel(7);
        }
    }

    public String signatureWithMD5(String secret, String encryptText) {
        return mCoreService.SignatureWithMD5(secret, encryptText);
    }

    public String signatureWithMD5V1(String secret, String encryptText) {
        return mCoreService.SignatureWithMD5V1(secret, encryptText);
    }

    public String signatureWithRSA(String secret, String md5Text) {
        return mCoreService.SignatureWithRSA(secret, md5Text);
    }
}
