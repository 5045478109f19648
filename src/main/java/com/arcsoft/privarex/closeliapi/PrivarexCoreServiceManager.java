/*
 * Wraps one shared native service object whose methods handle body conversion, signing, DES
 * encryption, single and batched requests, and log level; each method passes its arguments
 * straight to that object.
 */
package com.arcsoft.privarex.closeliapi;

import com.v2.core.PrivarexCoreServiceBaseAPI;

public class PrivarexCoreServiceManager {
    static {
        System.loadLibrary("closelicoreservice");
    }

    private static PrivarexCoreServiceManager instance;
    private PrivarexCoreServiceBaseAPI baseApi;

    private PrivarexCoreServiceManager() {
        baseApi = new PrivarexCoreServiceBaseAPI();
        // Starts at log level 7; setLogLevel may later switch it to 0.
        baseApi.SetLogLevel(7);
    }

    /**
     * Created lazily on first call and reused afterwards.
     */
    public static PrivarexCoreServiceManager getInstance() {
        if (instance == null) {
            instance = new PrivarexCoreServiceManager();
        }
        return instance;
    }

    public String convertToPostData(String originalStr) {
        return baseApi.ConvertToPostData(originalStr);
    }

    public String encryptWithDES(String originalStr, String productSecret) {
        return baseApi.EncryptWithDES(originalStr, productSecret);
    }

    public String getVersion() {
        return baseApi.GetSdkVersion();
    }

    public String request(String host, String postContent, String userAgent, String flow, String tls, long timeout) {
        return baseApi.Request(host, postContent, userAgent, flow, tls, timeout);
    }

    public String requestByBatch(String hosts, int size, String userAgent, String flow, String tls, long timeout) {
        return baseApi.RequestByBatch(hosts, size, userAgent, flow, tls, timeout);
    }

    /**
     * Maps the caller's level to two native settings. For example, 6 or 9 gives 0, while 3 gives
     * 7.
     */
    public void setLogLevel(int level) {
        if (level >= 6) {
            baseApi.SetLogLevel(0);
        } else {
            baseApi.SetLogLevel(7);
        }
    }

    public String signatureWithMD5(String productSecret, String postContent) {
        return baseApi.SignatureWithMD5(productSecret, postContent);
    }

    public String signatureWithMD5V1(String productSecret, String postContent) {
        return baseApi.SignatureWithMD5V1(productSecret, postContent);
    }

    public String signatureWithRSA(String productSecret, String postContent) {
        return baseApi.SignatureWithRSA(productSecret, postContent);
    }
}
