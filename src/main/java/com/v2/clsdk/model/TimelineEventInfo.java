/*
 * Adapts a cloud client event record to the SDK's EventInfo type, so the getters read through to
 * the wrapped record. Records from the older cloud interface are first copied into a client record
 * by toEvent, and that constructor also fills downloadServer. Thumbnail URLs are built from
 * downloadServer: getThumbnailNewPath signs a JSON copy of its query parameters with the product
 * secret, while getThumbnailPath builds an unsigned URL. An empty token falls back to the shared
 * cloud token in both.
 */
package com.v2.clsdk.model;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.CoreServiceManager;
import com.v2.clsdk.CLSDK;

import org.json.JSONObject;

public class TimelineEventInfo extends EventInfo {

    private com.v2.clhttpclient.api.model.EventInfo eventInfo;

    /** An event read through the older cloud interface, with its channel and download server. */
    public TimelineEventInfo(com.arcsoft.coreapi.sdk.LecamCloudDef.EventInfo info, long channelId, String server) {
        // Chains to the other constructor with the converted record and szCKey, then sets
        // downloadServer, which that constructor leaves as it was.
        this(toEvent(info, server), info.szCKey);
        this.downloadServer = server;
    }

    /**
     * Copies the older record field by field, turning lStatus into its decimal string and also
     * storing the server in the record itself.
     */
    private static com.v2.clhttpclient.api.model.EventInfo toEvent(com.arcsoft.coreapi.sdk.LecamCloudDef.EventInfo info, String server) {
        com.v2.clhttpclient.api.model.EventInfo event = new com.v2.clhttpclient.api.model.EventInfo();
        event.setEventId(info.szEventId);
        event.setStartTime(info.llStartTime);
        event.setEndTime(info.llEndTime);
        event.setName(info.szName);
        event.setTag(info.szTag);
        event.setPersonIds(info.szPersonId);
        event.setStatus(String.valueOf(info.lStatus));
        event.setC_key(info.szCKey);
        event.setDownloadServer(server);
        try {
            event.setEventType(Integer.parseInt(info.szType));
        } catch (NumberFormatException e) {
            // a type that is not a number stays 0
        }
        return event;
    }

    public TimelineEventInfo(com.v2.clhttpclient.api.model.EventInfo eventInfo, String cKey) {
        // The event type goes to the base class as text, and 2L is the same value the signed
        // thumbnail URL sends as channel_id.
        super(String.valueOf(eventInfo.getEventType()), cKey, 2L);
        this.eventInfo = eventInfo;
    }

    @Override
    public String getC_Key() {
        // Read from the wrapped record, not from the key passed to the base constructor; with the
        // older-interface constructor both come from szCKey.
        return eventInfo.getC_key();
    }

    @Override
    public long getEndTime() {
        return eventInfo.getEndTime();
    }

    @Override
    public String getEventId() {
        return String.valueOf(eventInfo.getEventId());
    }

    @Override
    public String getName() {
        return eventInfo.getName();
    }

    @Override
    public String getPersonIds() {
        return eventInfo.getPersonIds();
    }

    @Override
    public long getStartTime() {
        return eventInfo.getStartTime();
    }

    public String getStatus() {
        return eventInfo.getStatus();
    }

    @Override
    public String getTag() {
        return eventInfo.getTag();
    }

    @Override
    public int getThumbnailCount() {
        return 0;
    }

    public String getThumbnailNewPath(String device_id,String token) {
        int width = 640;
        int height = 360;
        JSONObject jsonObject = new JSONObject();
        {
            // Taken once so the signed JSON and the query string carry the same timestamp.
            long timestamp = System.currentTimeMillis();

            // JSONObject.put declares a checked JSONException; if one is thrown, the keys after it
            // are absent from the signed text.
            try {
                jsonObject.put("token",TextUtils.isEmpty(token)?CloudManager.getInstance().getToken():token);
                jsonObject.put("client_id",CLSDK.getProductKey());
                jsonObject.put("channel_id",2L);
                jsonObject.put("device_id",device_id);
                jsonObject.put("timestamp",String.valueOf(timestamp));
                jsonObject.put("event_id",eventInfo.getEventId());
                jsonObject.put("size",width+"x"+height);
            } catch (Exception e) {

            }
            // Values follow the placeholder order of PARAMS_FORMATTER_EVENT_URL, so with an empty
            // token the query holds channel_id=2, then event_id, client_id, device_id,
            // size=640x360, timestamp and the cloud token.
            String params = String.format(PARAMS_FORMATTER_EVENT_URL,
                    2L,
                    eventInfo.getEventId(),
                    CLSDK.getProductKey(),
                    device_id,
                    width+"x"+height,
                    String.valueOf(timestamp),
                    TextUtils.isEmpty(token)?CloudManager.getInstance().getToken():token
            );
            return downloadServer + "/v1/event/thumbnail?"+params+"&sign="+signature(jsonObject.toString());
        }

    }

    private static final String PARAMS_FORMATTER_EVENT_URL = "channel_id=%s&" +
            "event_id=%s&client_id=%s&device_id=%s&size=%s&timestamp=%s&token=%s";

    public String getThumbnailPath(String device_id,String token) {
        // With no token, the cloud token is sent and device_id is left out; with a token,
        // device_id is appended after event_id.
        if(TextUtils.isEmpty(token)){
            return String.format("%s/lecam/v1/event/thumbnail"
                            + "?client_id=%s"
                            + "&token=%s"
                            + "&event_id=%s"

                    , downloadServer
                    , CLSDK.getProductKey()
                    , CloudManager.getInstance().getToken()
                    , eventInfo.getEventId()
            );
        }else {
            return String.format("%s/lecam/v1/event/thumbnail"
                            + "?client_id=%s"
                            + "&token=%s"
                            + "&event_id=%s"
                            + "&device_id=%s"

                    , downloadServer
                    , CLSDK.getProductKey()
                    , token
                    , eventInfo.getEventId()
                    ,device_id
            );
        }

    }

    public int getTimelineEventInfoEventType(){
        return eventInfo.getEventType();
    }

    /**
     * Despite the parameter name, the argument is the text to sign; the key is the product secret.
     */
    private String signature(String secretKey) {
        return CoreServiceManager.getInstance().signatureWithMD5V1(CLSDK.getProductSecret(), secretKey);
    }

}
