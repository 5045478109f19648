/*
 * Builds JSON request bodies for face records: listing faces and face properties, unregistering a
 * person, changing a face's name or status, and replacing its picture. Every request starts from
 * getCommonParams, which takes the token from the main configuration unless a non-empty token was
 * stored through setFrParams. Each method then adds its own fields and hands the body text to
 * performWithEncryptText, with the purchase server from mDns and a fixed path. setFrParams creates
 * the separate FR configuration on first use, so a token set there before a request replaces the
 * main one for that request.
 */
package com.v2.clhttpclient.api.impl.fr;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetFaceInfoListResult;
import com.v2.clhttpclient.api.model.GetFacePropertyListResult;
import com.v2.clhttpclient.api.protocol.fr.IFr;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Fr extends BaseRequestWrapper implements IFr {

    private static final String TAG = "Fr";

    private static final String URL_UNREGISTER_FACE = "/lecam/service/face/faceUnregister";
    private static final String URL_UPDATE_FACEINFO = "/lecam/service/face/faceModify";
    private static final String URL_UPDATE_FACEPIC = "/lecam/service/face/faceUpdatePic";
    private static final String URL_GET_FACEPROPERTY_LIST = "/lecam/service/face/getFacePropertyList";
    private static final String URL_GET_FACELIST = "/lecam/service/face/getFaceList";

    public static Fr createRequest(IDns iDns, BaseConfiguration config) {
        return new Fr(iDns, config);
    }

    public Fr(IDns iDns, BaseConfiguration config) {
        mDns = iDns;
        mConfig = config;
    }

    /**
     * The main token goes in first and is then overwritten by a non-empty FR token: main "a" with
     * FR "b" gives {"token":"b"}, while FR "" keeps "a". With a null config the object stays empty
     * and the FR token is never read.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject json = new JSONObject();
        if (config != null) {
            try {
                json.put("token", config.getValue("token"));
                // second config
                if (mFrConfig != null) {
                    String token = (String) mFrConfig.getValue("token");
                    if(!TextUtils.isEmpty(token)) {
                        json.put("token", token); // use different token
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error", e);
            }
        }
        return json;
    }

    @Override
    public <T extends GetFaceInfoListResult> void getFaceInfoList(String deviceUUID, String personId, CLCallback<T> callback) {
        // deviceid and personid are each added only when non-empty, so with both empty the body
        // carries only the common token.
        JSONObject json = getCommonParams(mConfig);
        try {
            if (!TextUtils.isEmpty(personId)) {
                json.put("personid", personId);
            }
            if(!TextUtils.isEmpty(deviceUUID)) {
                json.put("deviceid", deviceUUID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the exception is only printed and the request is still sent with the
        // fields added so far.
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_FACELIST, json.toString(), callback);
    }

    @Override
    public <T extends GetFacePropertyListResult> void getFacePropertyList(String personId, CLCallback<T> callback) {
        JSONObject json = getCommonParams(mConfig);
        try {
            // Added without an emptiness check; org.json removes the key when the value is null,
            // so a null personId sends no personid.
            json.put("personid", personId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_FACEPROPERTY_LIST, json.toString(), callback);
    }

    @Override
    public boolean setConfig(String name, String value) {
        return setConfigParams(name, value);
    }

    @Override
    public boolean setFrParams(String name, String value) {
        synchronized (this) {
            // Created on the first call, under this instance's lock, so concurrent first calls
            // share one configuration instead of each creating its own.
            if (null == mFrConfig) {
                mFrConfig = new BaseConfiguration();
            }
            mFrConfig.setString(name, value);
        }
        // The result is true whatever name or value is given.
        return true;
    }

    @Override
    public <T extends EsdRequestResult> void unregisterFaceInfo(String personId, CLCallback<T> callback) {
        JSONObject json = getCommonParams(mConfig);
        try {
            json.put("personid", personId); // String 必填 人员ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_UNREGISTER_FACE, json.toString(), callback);
    }

    @Override
    public <T extends EsdRequestResult> void updateFaceInfo(String deviceId, String personId, String faceName,
                                                            String status, CLCallback<T> callback) {
        JSONObject json = getCommonParams(mConfig);
        try {
            json.put("personid", personId); // String 必填 人员ID
            json.put("deviceid", deviceId); // String 必填 设备ID
            // A blank name such as "  " counts as absent; a name that is kept is sent untrimmed.
            if(!TextUtils.isEmpty(faceName) && !TextUtils.isEmpty(faceName.trim())) {
                json.put("facename", faceName);// String 可选 人员名
            }
            if(!TextUtils.isEmpty(status)) {
                json.put("status", status);// String 可选state的设置
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_UPDATE_FACEINFO, json.toString(), callback);
    }

    @Override
    public <T extends EsdRequestResult> void updateFacePic(String personId, String picture, CLCallback<T> callback) {
        JSONObject json = getCommonParams(mConfig);
        try {
            json.put("personid", personId); // String 必填 人员ID
            // The picture string is sent as given under picturehex; no conversion happens here.
            json.put("picturehex", picture); // String 必填 人脸照片
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_UPDATE_FACEPIC, json.toString(), callback);
    }
}
