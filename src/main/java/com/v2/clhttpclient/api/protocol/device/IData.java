/*
 * Declares requests on a camera's stored files: renaming and deleting an image, and sharing a file
 * by email with passcode and validation strings. Each request names the server to use and answers
 * through CLCallback, and the group offers two key/value setters.
 */
package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import android.text.TextUtils;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.HighlightsGenerateResult;
import com.v2.clhttpclient.api.model.TimelineShareFileResult;
import com.v2.clsdk.common.CLLog;
import org.json.JSONException;
import org.json.JSONObject;

public interface IData extends IBaseConfig {
    boolean setConfig(String key, String value);
    /**
     * A separate setter for device parameters next to the inherited setConfig; the keys it accepts
     * are up to the implementation.
     */
    boolean setDeviceParams(String key, String value);
    <T extends CloudRequestResult> void renameImage(String fileId, String deviceId, String name, String server, CLCallback<T> callback);
    <T extends CloudRequestResult> void deleteImage(String fileId, String deviceId, String server, CLCallback<T> callback);
    <T extends TimelineShareFileResult> void shareFile(String email, String fileId, String passcode, String server, String validation, CLCallback<T> callback);
}
