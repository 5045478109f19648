/*
 * Holds the product settings (OemInfo) as static state and passes calls through to the Privarex
 * SDK. init picks one of two JSON settings: the international one when no user is logged in or the
 * stored user id contains '@', otherwise the other one. It sets the server environment to ProInt
 * or Pro, then loads native libraries, starts Privarex with the product key, secret and
 * environment, and starts ConfigFileManager. The getters read mOemInfo, so init or setOemInfo must
 * run before any of them.
 */
package com.brilavel.smartknorns.commonutil.kcloseliutil;

import android.content.Context;

import com.arcsoft.privarex.Privarex;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.model.OemInfo;
import com.brilavel.smartknorns.util.Log;
import com.v2.clsdk.dns.CLDNS;
import com.v2.proxy.SDKProtocol;

/**
 * Static wrapper around the Privarex SDK. It also holds the product configuration chosen for the
 * current region.
 */
public class SDKInstance {

    private static final String TAG = "SDKInstance";

    /**
     * Null until init or setOemInfo runs. Every getter below dereferences it.
     */
    private static OemInfo mOemInfo;

    public static void init(Context context) {
        // The login flag defaults to false when it has never been saved.
        boolean isLogin = LocalInfoUtil.getBooleanValueFromSP(context, "userinfo", "is_user_login", false);
        String email = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
        if (isLogin) {
            // A stored id containing '@' selects the international settings and ProInt; any other
            // id selects the other settings and Pro.
            if (email.contains("@")) {
                String codeStr = "{\n" +
                        "  \"productKey\": \"YOUR_INT_PRODUCT_KEY\",\n" +
                        "  \"productSecret\": \"YOUR_INT_PRODUCT_SECRET\",\n" +
                        "  \"isDevEnv\": false,\n" +
                        "  \"userId\": \"\",\n" +
                        "  \"password\": \"\",\n" +
                        "  \"qrKey\": \"k1\",\n" +
                        "  \"token\": \"\",\n" +
                        "  \"isInternational\": true\n" +
                        "}";
                mOemInfo = new Gson().fromJson(codeStr, OemInfo.class);
                mOemInfo.setServerEnv(CLDNS.ServerEnv.ProInt);
            } else {
                String codeStr = "{\n" +
                        "  \"productKey\": \"YOUR_CN_PRODUCT_KEY\",\n" +
                        "  \"productSecret\": \"YOUR_CN_PRODUCT_SECRET\",\n" +
                        "  \"isDevEnv\": false,\n" +
                        "  \"userId\": \"\",\n" +
                        "  \"password\": \"\",\n" +
                        "  \"qrKey\": \"k1\",\n" +
                        "  \"token\": \"\",\n" +
                        "  \"isInternational\": false\n" +
                        "}";

                mOemInfo = new Gson().fromJson(codeStr, OemInfo.class);
                mOemInfo.setServerEnv(CLDNS.ServerEnv.Pro);
            }
        } else {
            String codeStr = "{\n" +
                    "  \"productKey\": \"YOUR_INT_PRODUCT_KEY\",\n" +
                    "  \"productSecret\": \"YOUR_INT_PRODUCT_SECRET\",\n" +
                    "  \"isDevEnv\": false,\n" +
                    "  \"userId\": \"\",\n" +
                    "  \"password\": \"\",\n" +
                    "  \"qrKey\": \"k1\",\n" +
                    "  \"token\": \"\",\n" +
                    "  \"isInternational\": true\n" +
                    "}";
            mOemInfo = new Gson().fromJson(codeStr, OemInfo.class);
            mOemInfo.setServerEnv(CLDNS.ServerEnv.ProInt);
        }

        Privarex.enableDebugLog(false);//app for release not log
        // SoLoader is turned on and started with the application context before Privarex.init is
        // called below.
        Privarex.enableSoLoader(true);
        SoLoader.init(context.getApplicationContext(), false);
        // Passes the environment set just above; it is not worked out through getEnv.
        init(context, mOemInfo.getProductKey(), mOemInfo.getProductSecret(), mOemInfo.getServerEnv());
        // Started only after Privarex.init has run.
        ConfigFileManager.init(context.getApplicationContext());
        Log.INSTANCE.d(TAG, "init - mOemInfo : " + mOemInfo.toString());
        Log.INSTANCE.d(TAG, "init - PrivaRexSDKVersion default : " + getInstance().getSDKVersion());
    }

    /**
     * Replaces the product configuration without setting a server environment and without
     * re-initializing the SDK. getServerEnv then returns whatever the parsed JSON gives, and
     * Privarex keeps its old keys until init runs again.
     */
    public static void setOemInfo(boolean isInt) {
        // false selects the settings with isInternational false; true selects the international
        // ones.
        if (!isInt) {
            String codeStr = "{\n" +
                    "  \"productKey\": \"YOUR_CN_PRODUCT_KEY\",\n" +
                    "  \"productSecret\": \"YOUR_CN_PRODUCT_SECRET\",\n" +
                    "  \"isDevEnv\": false,\n" +
                    "  \"userId\": \"\",\n" +
                    "  \"password\": \"\",\n" +
                    "  \"qrKey\": \"k1\",\n" +
                    "  \"token\": \"\",\n" +
                    "  \"isInternational\": false\n" +
                    "}";
            mOemInfo = new Gson().fromJson(codeStr, OemInfo.class);
        } else {
            String codeStr = "{\n" +
                    "  \"productKey\": \"YOUR_INT_PRODUCT_KEY\",\n" +
                    "  \"productSecret\": \"YOUR_INT_PRODUCT_SECRET\",\n" +
                    "  \"isDevEnv\": false,\n" +
                    "  \"userId\": \"\",\n" +
                    "  \"password\": \"\",\n" +
                    "  \"qrKey\": \"k1\",\n" +
                    "  \"token\": \"\",\n" +
                    "  \"isInternational\": true\n" +
                    "}";
            mOemInfo = new Gson().fromJson(codeStr, OemInfo.class);
        }
    }

    /**
     * Gives back the Privarex instance as an SDKProtocol.
     */
    public static SDKProtocol getInstance() {
        return Privarex.getInstance();
    }

    public static String getUserId() {
        return mOemInfo.getUserId();
    }

    public static String getPassword() {
        return mOemInfo.getPassword();
    }

    public static String getQrcodeKey() {
        return mOemInfo.getQrKey();
    }

    public static String getToken() {
        return mOemInfo.getToken();
    }

    public static String getProductKey() {
        return mOemInfo.getProductKey();
    }

    public static String getProductSecret() {
        return mOemInfo.getProductSecret();
    }

    public static boolean isInited() {
        return Privarex.isInited();
    }

    public static void uninit() {
        Privarex.uninit();
    }

    /**
     * Passes the values straight to Privarex.init. The one-argument init calls this with values
     * from mOemInfo.
     */
    public static void init(Context context, String productKey, String productSecret, CLDNS.ServerEnv env)
    {
        Privarex.init(context, productKey, productSecret, env);
    }

    public static boolean isGBStore()
    {
        return mOemInfo.isGBStore();
    }

    public static void setAPIConfig(String key, String value) {
        Privarex.setAPIConfig(key, value);
    }

    public static void setProductSecret(String secretKey) {
        Privarex.setProductSecret(secretKey);
    }

    /**
     * Reads the key that Privarex holds now. After setProductKey or setOemInfo this can differ
     * from getProductKey.
     */
    public static String getProductKeyNew(){
        return Privarex.getProductKey();
    }

    /**
     * Changes only the SDK's key; mOemInfo and getProductKey are not changed.
     */
    public static void setProductKey(String productKey){
        Privarex.setProductKey(productKey);
    }

    /**
     * Maps the two flags to a name: dev and international gives StgInt, dev only gives Stg,
     * international only gives ProInt, neither gives Pro. Each path overwrites the starting value.
     * Example: the settings used here have isDevEnv false, so isInternational true gives "ProInt".
     */
    public static String getEnv() {
        String env = "StgInt";
        if (mOemInfo.isDevEnv()) {
            if (mOemInfo.isInternational()) {
                env = "StgInt";
            } else {
                env = "Stg";
            }
        } else {
            if (mOemInfo.isInternational()) {
                env = "ProInt";
            } else {
                env = "Pro";
            }
        }
        return env;
    }

    /**
     * After init this is the value set there, ProInt or Pro.
     */
    public static CLDNS.ServerEnv getServerEnv() {
        return mOemInfo.getServerEnv();
    }
}
