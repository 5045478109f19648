/*
 * Declares face-recognition requests: listing a person's face info and face properties, and
 * unregistering a face, updating its details or replacing its picture. Each result arrives through
 * a CLCallback bounded by a result model, with the three change calls sharing EsdRequestResult.
 */
package com.v2.clhttpclient.api.protocol.fr;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import android.text.TextUtils;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetFaceInfoListResult;
import com.v2.clhttpclient.api.model.GetFacePropertyListResult;
import com.v2.clsdk.common.CLLog;
import org.json.JSONException;
import org.json.JSONObject;

public interface IFr extends IBaseConfig {
    <T extends GetFaceInfoListResult> void getFaceInfoList(String deviceUUID, String personId, CLCallback<T> callback);
    <T extends GetFacePropertyListResult> void getFacePropertyList(String personId, CLCallback<T> callback);
    /**
     * Two boolean key/value setters; no key names are fixed in this interface.
     */
    boolean setConfig(String name, String value);
    boolean setFrParams(String name, String value);
    <T extends EsdRequestResult> void unregisterFaceInfo(String personId, CLCallback<T> callback);
    <T extends EsdRequestResult> void updateFaceInfo(String deviceId, String personId, String faceName, String status, CLCallback<T> callback);
    <T extends EsdRequestResult> void updateFacePic(String personId, String picture, CLCallback<T> callback);
}
