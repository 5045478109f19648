package com.v2.core;

import com.v2.clsdk.common.utils.CLXSoLoader;

/**
 * Native bindings for CoreServiceBaseAPI; the static block must load the libraries before any
 * native method is called.
 */
public class BaseAPIModuleJNI {
    static {
        // Loaded in this order so that coreservice, which is loaded last, follows the ssl and
        // crypto libraries.
        CLXSoLoader.loadLibrary("ssl.so");
        CLXSoLoader.loadLibrary("crypto.so");
        CLXSoLoader.loadLibrary("coreservice");
    }

    /**
     * Every instance method takes the raw native pointer plus the Java object that owns it.
     */
    public static final native String CoreServiceBaseAPI_EncryptWithDES(long paramLong, CoreServiceBaseAPI paramCoreServiceBaseAPI, String paramString1,
                                                                        String paramString2);

    public static final native int CoreServiceBaseAPI_GetLogLevel(long paramLong, CoreServiceBaseAPI paramCoreServiceBaseAPI);

    public static final native String CoreServiceBaseAPI_GetSdkVersion(long paramLong, CoreServiceBaseAPI paramCoreServiceBaseAPI);

    public static final native void CoreServiceBaseAPI_SetLogLevel(long paramLong, CoreServiceBaseAPI paramCoreServiceBaseAPI, int paramInt);

    public static final native String CoreServiceBaseAPI_SignatureWithMD5(long paramLong, CoreServiceBaseAPI paramCoreServiceBaseAPI, String paramString1,
                                                                          String paramString2);

    public static final native String CoreServiceBaseAPI_SignatureWithMD5V1(long paramLong, CoreServiceBaseAPI paramCoreServiceBaseAPI, String paramString1,
                                                                            String paramString2);

    public static final native String CoreServiceBaseAPI_SignatureWithRSA(long paramLong, CoreServiceBaseAPI paramCoreServiceBaseAPI, String paramString1,
                                                                          String paramString2);

    public static final native void delete_CoreServiceBaseAPI(long paramLong);

    public static final native long new_CoreServiceBaseAPI();
}
