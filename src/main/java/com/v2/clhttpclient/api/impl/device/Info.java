/*
 * Sends two lookup requests, the missed event count and the relay IP list, as encrypted JSON to
 * the purchase server. Each method builds its body and then calls performWithEncryptText with the
 * callback.
 */
package com.v2.clhttpclient.api.impl.device;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetMissedEventCountResult;
import com.v2.clhttpclient.api.model.GetRelayIpInfoListResult;
import com.v2.clhttpclient.api.protocol.device.IInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Info extends BaseRequestWrapper implements IInfo{

	private static final String URL_GET_MISSED_EVENTCOUNT = "/lookup/v1/event/count";
    private static final String URL_GET_RELAYIPINFOLIST = "/lookup/getRelayIPList";


	public Info(IDns dns, BaseConfiguration conf) {
		mDns = dns; mConfig = conf;
	}

	@Override public boolean setConfig(String key, String value) {
		return setConfigParams(key, value);
	}

	@Override
	public JSONObject getCommonParams(BaseConfiguration config) {
		// Returns null; both requests build their own bodies.
		return null;
	}
	
	@Override
	public <T extends GetMissedEventCountResult> void getMissedEventCount(String deviceId,
																		  CLCallback<T> callback) {
		JSONObject payload = new JSONObject();
		try{
			payload.put("deviceId", deviceId);
		}catch(JSONException e){
			// A failed put only prints the trace, and the body is still sent as built so far.
			e.printStackTrace();
		}
		performWithEncryptText(mDns.getPurchaseServer(), URL_GET_MISSED_EVENTCOUNT, payload.toString(), callback);
	}

    @Override
    public <T extends GetRelayIpInfoListResult> void getRelayIpInfoList(String shareID, String deviceID, String channelName,
                                                                        int channelNo, CLCallback<T> callback) {
        JSONObject payload = new JSONObject();
        try{
            // The token is the global one from the shared configuration; no device token replaces
            // it here.
            payload.put("token",mConfig.getValue("token"));
            // shareid is sent only when non-empty.
            if(!TextUtils.isEmpty(shareID)){
                payload.put("shareid", shareID );
            }
            payload.put("deviceid", deviceID);
            if(!TextUtils.isEmpty(channelName)){
                payload.put("channelName", channelName);
            }
            // Zero counts as a channel: 0 is sent, while -1 leaves channelNo out.
            if(channelNo >= 0){
                payload.put("channelNo", channelNo);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_RELAYIPINFOLIST, payload.toString(), callback);
    }
	
}
