/*
 * Builds signed JSON request bodies for the cloud's timeline, file, share and login endpoints and
 * sends them over HTTP. Most public methods follow the same order. They start from
 * getCommonParams, add endpoint fields, append a signature computed over the body serialized so
 * far, post it, and hand the wrapped response string to Ret_PrivarexAPI.parse. Synchronous posts
 * go either to a caller-supplied host or to the baseUrl field. A non-empty reply is wrapped as
 * sdkCode and sdkData. getTimelineEventSection instead batches an event query and a section query
 * through the native service and returns the raw results keyed by kind.
 */
package com.arcsoft.privarex.closeliapi;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.v2.clsdk.http.HttpRequest;
import com.v2.clsdk.http.HttpResponse;
import com.v2.clsdk.http.IRequestHandler;
import com.v2.clsdk.model.CameraInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds signed JSON bodies for cloud endpoints and returns each response wrapped as a string for
 * Ret_PrivarexAPI.parse.
 */
public class CloudRequestAPI extends BaseRequestWrapper {
    /**
     * Endpoint paths; each is appended to either a caller-supplied host or the baseUrl field to
     * form the request URL.
     */
    private final String clipStoragePath = "/lecam/v1/clip/storage";
    private final String eventListPath = "/lecam/v1/event/list";
    private final String eventListV2Path = "/lecam/v2/event/list";
    private final String eventListV4Path = "/lecam/v4/event/list";
    private final String eventListV5Path = "/lecam/v5/event/list";
    private final String makeClipPath = "/lecam/v1/clip/make";
    private final String sectionListPath = "/lecam/v1/section/list";
    private final String sectionListV2Path = "/lecam/v2/section/list";
    private final String sectionListV3Path = "/lecam/v3/section/list";
    private final String sectionDeletePath = "/lecam/v1/section/delete";
    private final String shareFilePath = "/lecam/v1/share/file";
    private final String recentlyEventListPath = "/lecam/v1/event/recently/list";
    private final String fileDeletePath = "/core/v1/file/delete";
    private final String loginPath = "/core/v1/auth/login";

    /**
     * Shared by all three loginWithToken variants, which differ only in the base URL and in sync
     * versus async sending.
     */
    private final String accessTokenPath = "/oauth/accessToken";
    /**
     * The value is appended to baseUrl to form the request URL.
     */
    private final String regionListPath = "/app/v1/region/list";
    /**
     * Used by getSharedCameraToken, which always sends to the baseUrl field rather than a
     * caller-supplied host.
     */
    private final String sharIdToTokenPath = "/oauth/sharIdToToken";
    private final String fileGetPath = "/core/v1/file/get";

    /**
     * Sent as page_size in both timeline event and section list requests; not sent by the batched
     * queries.
     */
    private int pageSize = 100;

    /**
     * Private, so instances come only from createCloudRequest; the stored configuration supplies
     * product_key, token, device_uuid and product_secret to the builders and to signature.
     */
    private CloudRequestAPI(BaseConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * The eventListPath and baseUrl parameters hide the fields of the same names, so the URL is
     * built only from the arguments. A JSONException while building returns parse(null) and sends
     * no request.
     */
    private Ret_PrivarexAPI requestTimelineEvents(LecamCloudDef.InTimeLineParam inTimeLineParam,
                                                 CameraInfo cloudCameraInfo,
                                                 String eventListPath,
                                                 String baseUrl) {
        JSONObject jsonObject = getCommonParams(this.configuration);

        Ret_PrivarexAPI ret_privarexAPI;
        try {
            jsonObject.put("channel_id", inTimeLineParam.ulChannelID);
            jsonObject.put("device_id", inTimeLineParam.szDeviveID);
            jsonObject.put("end_time", String.valueOf(inTimeLineParam.llEndTime));
            jsonObject.put("page_size", pageSize);
            jsonObject.put("use_https", true);
            jsonObject.put("start_time", String.valueOf(inTimeLineParam.llStartTime));
            jsonObject.put("filter_result", inTimeLineParam.filterResult ? 1 : 0);
            // Drops the timestamp that getCommonParams added, so the signed and posted body
            // carries none; this must happen before signing because the signature covers the
            // string as it stands at that moment.
            jsonObject.remove("timestamp");

            // The signature is taken over the body without the sig key, then sig is added; any
            // field put after this line would be sent but not covered by the signature.
            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = postCloudRequest(baseUrl,eventListPath,jsonObject.toString());
            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "getTimelineEventSectionList error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }

        return ret_privarexAPI;
    }

    /**
     * Builds a body for the batched call in getTimelineEventSection rather than sending one.
     * Unlike requestTimelineEvents it keeps the timestamp, sends no end_time or page_size, and
     * stores the signature under "sign". It returns null if building fails.
     */
    private String buildEventQuery(LecamCloudDef.InTimeLineParam inTimeLineParam, 
                                    CameraInfo cloudCameraInfo) {
        JSONObject jsonObject = getCommonParams(this.configuration);

        String
            eventQuery = null;
        try {
            jsonObject.put("channel_id", inTimeLineParam.ulChannelID);
            jsonObject.put("device_id", inTimeLineParam.szDeviveID);
            jsonObject.put("start_time", String.valueOf(inTimeLineParam.llStartTime));
            jsonObject.put("filter_result", inTimeLineParam.filterResult ? 1 : 0);
            jsonObject.put("sign", signature(jsonObject.toString()));

            eventQuery = jsonObject.toString();

        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "getTimelineEventSectionList error", ex);
        }
        return eventQuery;
    }

    /**
     * Reads the eventListPath field, so the batched event query always targets the v1 event list
     * path.
     */
    private String eventListUrl(String baseUrl) {
        return baseUrl + eventListPath;
    }

    // Posts the body and wraps a non-empty response as {"sdkCode":0,"sdkData":...}
    private String postCloudRequest(String baseUrl,String path,String body){
        String url = baseUrl + path;
        // The JSON text goes through the native convertToPostData, and that result, not the raw
        // JSON, becomes the request body.
        String data = PrivarexCoreServiceManager.getInstance().convertToPostData(body);
        HttpRequest httpParam = new HttpRequest(url, data);
        HttpResponse response = CLHttpClientManager.getInstance().execute(httpParam);

        JSONObject jsonObject = new JSONObject();
        // A null response or empty content leaves the object empty, so the caller gets "{}" with
        // no sdkCode and parse must treat that as a failure.
        if (response != null && !TextUtils.isEmpty(response.getContent())) {
            try {
                jsonObject.put("sdkCode", 0);
                jsonObject.put("sdkData", response.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Uses the baseUrl field instead of a host argument and passes the raw outcome to
     * responseHandler without the sdkCode/sdkData wrapping used by the synchronous paths.
     */
    private void postCloudRequestAsync(String path,String body, IRequestHandler responseHandler){
        String url = baseUrl + path;
        String data = PrivarexCoreServiceManager.getInstance().convertToPostData(body);
        HttpRequest httpParam = new HttpRequest(url, data);
        CLHttpClientManager.getInstance().executeAsync(httpParam, responseHandler);
    }

    /**
     * Builds the same fields as requestTimelineEvents: channel, device, start and end times as
     * strings, page_size, use_https and filter_result. It drops the timestamp and signs under sig,
     * then posts to the given path on the given host.
     */
    private Ret_PrivarexAPI requestTimelineSections(LecamCloudDef.InTimeLineParam inTimeLineParam,
                                                            CameraInfo cloudCameraInfo,
                                                            String sectionListPath,
                                                            String baseUrl) {
        JSONObject jsonObject = getCommonParams(this.configuration);

        Ret_PrivarexAPI ret_privarexAPI = null;
        try {
            jsonObject.put("channel_id", inTimeLineParam.ulChannelID);
            jsonObject.put("device_id", inTimeLineParam.szDeviveID);
            jsonObject.put("end_time", String.valueOf(inTimeLineParam.llEndTime));
            jsonObject.put("page_size", pageSize);
            jsonObject.put("use_https", true);
            jsonObject.put("start_time", String.valueOf(inTimeLineParam.llStartTime));
            jsonObject.put("filter_result", inTimeLineParam.filterResult ? 1 : 0);
            jsonObject.remove("timestamp");
            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = postCloudRequest(baseUrl,sectionListPath,jsonObject.toString());

            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "getTimelineEventSectionList error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }

        return ret_privarexAPI;
    }

    /**
     * Counterpart of buildEventQuery for the section query; it also omits filter_result, so only
     * channel, device, start time and the common params are signed under "sign".
     */
    private String buildSectionQuery(LecamCloudDef.InTimeLineParam inTimeLineParam, 
                                    CameraInfo cloudCameraInfo) {
        JSONObject jsonObject = getCommonParams(this.configuration);

        String
            sectionQuery = null;
        try {
            jsonObject.put("channel_id", inTimeLineParam.ulChannelID);
            jsonObject.put("device_id", inTimeLineParam.szDeviveID);
            jsonObject.put("start_time", String.valueOf(inTimeLineParam.llStartTime));
            jsonObject.put("sign", signature(jsonObject.toString()));

            sectionQuery = jsonObject.toString();

        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "getTimelineEventSectionList error", ex);
        }
        return sectionQuery;
    }

    private String sectionListUrl(String baseUrl) {
        return baseUrl + sectionListPath;
    }

    /**
     * The only way to obtain an instance; each call creates a new object bound to the given
     * configuration.
     */
    public static CloudRequestAPI createCloudRequest(BaseConfiguration baseConfiguration) {

        return new CloudRequestAPI(baseConfiguration);
    }
    /**
     * The version is sent as a JSON number while fileId goes in as given; the body is posted to
     * the caller's host, not baseUrl.
     */
    public Ret_PrivarexAPI deleteFile(String fileId, long version, String host) {
        JSONObject jsonObject = getCommonParams(this.configuration);

        Ret_PrivarexAPI ret_privarexAPI = null;
        try {
            jsonObject.put("fileId", fileId);
            jsonObject.put("version", version);
            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = postCloudRequest(host, this.fileDeletePath, jsonObject.toString());

            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "deleteFile error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration configuration) {
        JSONObject jsonObject = new JSONObject();
        if(configuration != null) {
            try {
                jsonObject.put("client_id", configuration.getValue("product_key"));
                jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
                jsonObject.put("token", configuration.getValue("token"));
            } catch (JSONException ex) {
                ex.printStackTrace();
                CLLog.i("CloudRequestAPI", "getCommonParams error", ex);
            }
        }
        return jsonObject;
    }

    /**
     * Channel and device ids are sent as strings exactly as passed; no time range or paging is
     * included.
     */
    public Ret_PrivarexAPI getRecentlyEventList(String deviceId, String channelId, String host) {
        JSONObject jsonObject = getCommonParams(this.configuration);

        Ret_PrivarexAPI ret_privarexAPI;
        try {
            jsonObject.put("channel_id", channelId);
            jsonObject.put("device_id", deviceId);
            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = postCloudRequest(host, this.recentlyEventListPath, jsonObject.toString());
            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "getRecentlyEventList error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }

    /**
     * Does not use getCommonParams. The body has no timestamp, carries the token under
     * access_token, and reads configuration directly, so a non-null configuration is required. It
     * is sent through request, so it goes to baseUrl.
     */
    public Ret_PrivarexAPI getSharedCameraToken(String share_id) {
        Ret_PrivarexAPI ret_privarexAPI = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("client_id", this.configuration.getValue("product_key"));
            jsonObject.put("share_id", share_id);
            jsonObject.put("access_token", this.configuration.getValue("token"));
            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = request(sharIdToTokenPath, jsonObject.toString());
            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "getTimelineEventSectionList error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }

    /**
     * Passes the eventListPath field, so this always queries the v1 event list under the given
     * host.
     */
    public Ret_PrivarexAPI getTimelineEventList(LecamCloudDef.InTimeLineParam inTimeLineParam, CameraInfo cloudCameraInfo, String host) {
        return requestTimelineEvents(inTimeLineParam,cloudCameraInfo,eventListPath,host);
    }

    /**
     * Sends up to two queries in one native batch call: the event query when isHasMoreEventList is
     * true and the section query when isHasMoreSection is true. It returns the raw sdkData strings
     * under "eventList" and "sectionList". It returns null when the reply is empty, unparsable, or
     * has a result count it does not handle.
     */
    public HashMap<String, String> getTimelineEventSection(LecamCloudDef.InTimeLineParam inEventTimeLineParam,
                                  LecamCloudDef.InTimeLineParam inSectionTimeLineParam,String host, 
                                   final CameraInfo cloudCameraInfo, boolean isHasMoreEventList, boolean isHasMoreSection) {

        // URLs and bodies are built for both queries even when a flag is false; only the flagged
        // ones are added to the batch.
        String eventTimelineParam = eventListUrl(host);
        String eventQuery = buildEventQuery(inEventTimeLineParam,cloudCameraInfo);

        String sectionTimelineParam = sectionListUrl(host);
        String sectionQuery = buildSectionQuery(inSectionTimeLineParam,cloudCameraInfo);

        try {
            JSONArray requestArray = new JSONArray();

            // Counts the entries added to requestArray and is passed to requestByBatch as the
            // batch size, so it always equals requestArray.length(), from 0 to 2.
            int hostNum = 0;
            if (isHasMoreEventList){
                JSONObject jsonQuery = new JSONObject();

                jsonQuery.put("url", eventTimelineParam);
                // Each batch entry holds the full URL and the body already converted by
                // convertToPostData, because the native batch call sends entries itself rather
                // than going through CLHttpClientManager.
                String data = PrivarexCoreServiceManager.getInstance().convertToPostData(eventQuery);

                jsonQuery.put("data", data);
                requestArray.put(jsonQuery);

                hostNum += 1;
            }

            if (isHasMoreSection){
                JSONObject jsonQuery = new JSONObject();

                jsonQuery.put("url", sectionTimelineParam);
                String data = PrivarexCoreServiceManager.getInstance().convertToPostData(sectionQuery);

                jsonQuery.put("data", data);
                requestArray.put(jsonQuery);

                hostNum += 1;
            }

            String userAgent = (String)configuration.getValue("user_agent");
            String flowInfo = (String)configuration.getValue("flow_info");
            String tls = (String)configuration.getValue("cert_path");
            // The user agent, flow info and certificate path come from configuration as strings,
            // and timeout is the field read here; the reply is expected to be a JSON array text.
            String webContent = PrivarexCoreServiceManager.getInstance().requestByBatch(requestArray.toString(), hostNum,userAgent,flowInfo,tls,timeout);

            HashMap<String, String> sdkDataMap = null;
            if(!TextUtils.isEmpty(webContent)) {
                sdkDataMap = new HashMap<String, String>();

                try {
                    JSONArray jsonResultArray = new JSONArray(webContent);
                    // With two results the routing relies on each item's index field rather than
                    // array position: index 0 is stored as eventList and any other value as
                    // sectionList.
                    if (jsonResultArray.length() == 2) {

                        CLLog.i("CloudRequestAPI", "jsonResultArray.length() == 2");
    
                        for (int i = 0; i < jsonResultArray.length(); i++) {
                            JSONObject jsonObject = jsonResultArray.getJSONObject(i);
                            int index = jsonObject.optInt("index");
                            String sdkData = jsonObject.optString("sdkData");
                            if (index == 0) {
                                sdkDataMap.put("eventList", sdkData);
                            } else {
                                sdkDataMap.put("sectionList", sdkData);
                            }
                        }
                    } else if(jsonResultArray.length() == 1 && isHasMoreEventList){

                        CLLog.i("CloudRequestAPI", "jsonResultArray.length() == 1 eventHasMore = true");

                        JSONObject jsonObject = jsonResultArray.getJSONObject(0);
                        String sdkData = jsonObject.optString("sdkData");
                        sdkDataMap.put("eventList", sdkData);
                    } else if(jsonResultArray.length() == 1 && isHasMoreSection){

                        CLLog.i("CloudRequestAPI", "jsonResultArray.length() == 1 sectionHasMore = true");

                        JSONObject jsonObject = jsonResultArray.getJSONObject(0);
                        String sdkData = jsonObject.optString("sdkData");
                        sdkDataMap.put("sectionList", sdkData);
                    } else {
                        sdkDataMap = null;
                    }
                } catch (JSONException e) {
                    CLLog.i("CloudRequestAPI", "JSONException : " + e.toString());
                    sdkDataMap = null;
                }
            }
            return sdkDataMap;
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "JSONException error", ex);
            return null;
        }

    }

    /**
     * Signs under "sign" and sends through request, so the URL uses baseUrl and no host argument;
     * cloudCameraInfo must be non-null because its source id becomes device_id.
     */
    public Ret_PrivarexAPI getTimelineRegionList(CameraInfo cloudCameraInfo) {
        JSONObject jsonObject = getCommonParams(this.configuration);
        Ret_PrivarexAPI ret_privarexAPI;
        try {
            jsonObject.put("device_id", cloudCameraInfo.getSrcId());
            // Overwrites the timestamp from getCommonParams with a fresh one read just before
            // signing.
            jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));

            jsonObject.put("sign", signature(jsonObject.toString()));

            String string = request(regionListPath, jsonObject.toString());
            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "getTimelineEventSectionList error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }

    public Ret_PrivarexAPI getTimelineSectionList(LecamCloudDef.InTimeLineParam inTimeLineParam, CameraInfo cloudCameraInfo, String host) {
        return requestTimelineSections(inTimeLineParam,cloudCameraInfo,sectionListPath,host);
    }

    /**
     * Does not use getCommonParams, so no token or timestamp is sent; device_uuid fills both
     * device_id and device_name. The body is posted through request to baseUrl.
     */
    public Ret_PrivarexAPI loginWithPassword(CoreCloudDef.CoreLoginParam coreLoginParam) {
        JSONObject jsonObject = new JSONObject();
        Ret_PrivarexAPI ret_privarexAPI;
        try {
            jsonObject.put("client_id", this.configuration.getValue("product_key"));
            jsonObject.put("device_id", this.configuration.getValue("device_uuid"));
            jsonObject.put("device_name", this.configuration.getValue("device_uuid"));
            jsonObject.put("email", coreLoginParam.szEmail);
            jsonObject.put("password", coreLoginParam.szPassword);

            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = request(loginPath, jsonObject.toString());
            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "login error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }

    /**
     * Sends through request, so it goes to baseUrl; the two-argument overload builds the same
     * signed body but posts to a given host.
     */
    public Ret_PrivarexAPI loginWithToken(String type) {
        JSONObject jsonObject = new JSONObject();
        Ret_PrivarexAPI ret_privarexAPI;
        try {
            jsonObject.put("client_id", this.configuration.getValue("product_key"));
            jsonObject.put("access_token", this.configuration.getValue("token"));
            jsonObject.put("device_id", this.configuration.getValue("device_uuid"));
            jsonObject.put("loc", type);

            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = request(accessTokenPath, jsonObject.toString());
            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "login error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }

    /**
     * Same body as the one-argument overload; the only difference is that postCloudRequest targets
     * the supplied host.
     */
    public Ret_PrivarexAPI loginWithToken(String type, String host) {
        JSONObject jsonObject = new JSONObject();
        Ret_PrivarexAPI ret_privarexAPI;
        try {
            jsonObject.put("client_id", this.configuration.getValue("product_key"));
            jsonObject.put("access_token", this.configuration.getValue("token"));
            jsonObject.put("device_id", this.configuration.getValue("device_uuid"));
            jsonObject.put("loc", type);
            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = postCloudRequest(host, this.accessTokenPath,jsonObject.toString());
            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "login error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }

    /**
     * If building the body throws JSONException, nothing is sent and iRequestHandler is never
     * called, so the caller receives no callback at all.
     */
    public void loginWithTokenAsync(String type, IRequestHandler iRequestHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", this.configuration.getValue("product_key"));
            jsonObject.put("access_token", this.configuration.getValue("token"));
            jsonObject.put("device_id", this.configuration.getValue("device_uuid"));
            jsonObject.put("loc", type);

            jsonObject.put("sig", signature(jsonObject.toString()));

            postCloudRequestAsync(accessTokenPath, jsonObject.toString(), iRequestHandler);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "login error", ex);
        }
    }

    @Override
    public String request(String path, String postBody) {
        String url = this.baseUrl + path;
        String data = PrivarexCoreServiceManager.getInstance().convertToPostData(postBody);
        HttpRequest httpParam = new HttpRequest(url, data);
        CLHttpClientManager httpClient = CLHttpClientManager.getInstance();   
        HttpResponse response = httpClient.execute(httpParam);

        JSONObject jsonObject = new JSONObject();
        if (response != null && !TextUtils.isEmpty(response.getContent())) {
            try {
                jsonObject.put("sdkCode", 0);
                jsonObject.put("sdkData", response.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    @Override
    public String request(String path) {
        return null;
    }

    @Override
    public String signature(String originalStr) {
        return PrivarexCoreServiceManager.getInstance().signatureWithMD5V1((String)this.configuration.getValue("product_secret"), originalStr);
    }

    /**
     * Sends only device_id with the common params; the reply is parsed like the other endpoint
     * calls.
     */
    public Ret_PrivarexAPI timelineClipStorage(String deviceId, String host) {
        JSONObject jsonObject = getCommonParams(this.configuration);

        Ret_PrivarexAPI ret_privarexAPI = null;
        try {
            jsonObject.put("device_id", deviceId);
            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = postCloudRequest(host, this.clipStoragePath, jsonObject.toString());
            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "timelineClipStorage error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }

    /**
     * The channel id and delete-clip flag go in as typed values from the parameter, while the
     * start and end times are turned into strings, matching the timeline requests.
     */
    public Ret_PrivarexAPI timelineDeleteSection(LecamCloudDef.SectionDeleteParam sectionDeleteParam, String host) {
        JSONObject jsonObject = getCommonParams(this.configuration);

        Ret_PrivarexAPI ret_privarexAPI = null;
        try {
            jsonObject.put("channel_id", sectionDeleteParam.nChannelID);
            jsonObject.put("device_id", sectionDeleteParam.szDeviceId);
            jsonObject.put("if_delete_clip", sectionDeleteParam.nDeleteClip);
            jsonObject.put("start_time", String.valueOf(sectionDeleteParam.llStartTime));
            jsonObject.put("end_time", String.valueOf(sectionDeleteParam.llEndTime));

            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = postCloudRequest(host, this.sectionDeletePath, jsonObject.toString());

            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "timelineDeleteSection error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }

    /**
     * extra is added only when fileAttr is non-empty, so a null or empty value leaves the key out
     * of both body and signature; use_https follows isStreaming.
     */
    public Ret_PrivarexAPI timelineGetFileInfo(String fileId, String fileAttr, boolean isStreaming, String host) {
        JSONObject jsonObject = getCommonParams(this.configuration);
        Ret_PrivarexAPI ret_privarexAPI;
        try {
            jsonObject.put("fileId", fileId);
            if (!TextUtils.isEmpty(fileAttr)) {
                jsonObject.put("extra", fileAttr);
            }
            jsonObject.put("use_https", isStreaming);

            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = postCloudRequest(host, this.fileGetPath, jsonObject.toString());
            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "timelineGetFileInfo error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }

    /**
     * Unlike the list requests it keeps the timestamp, and it adds is_sync and title.
     */
    public Ret_PrivarexAPI timelineMakeClip(LecamCloudDef.InTimeLineParam inTimeLineParam, String host) {
        JSONObject jsonObject = getCommonParams(this.configuration);

        Ret_PrivarexAPI ret_privarexAPI = null;
        try {
            jsonObject.put("channel_id", inTimeLineParam.ulChannelID);
            jsonObject.put("device_id", inTimeLineParam.szDeviveID);
            jsonObject.put("end_time", String.valueOf(inTimeLineParam.llEndTime));
            jsonObject.put("is_sync", inTimeLineParam.nSynchronized);
            jsonObject.put("start_time", String.valueOf(inTimeLineParam.llStartTime));
            jsonObject.put("title", inTimeLineParam.pszTitle);

            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = postCloudRequest(host, this.makeClipPath, jsonObject.toString());

            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "timelineMakeClip error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }

    /**
     * Uses the key file_id, unlike fileId in deleteFile and timelineGetFileInfo. passcode and
     * email are added only when non-empty, so their absence changes the signed string.
     */
    public Ret_PrivarexAPI timelineShareFile(LecamCloudDef.ShareFileInParam shareFileInParam, String host) {
        JSONObject jsonObject = getCommonParams(this.configuration);

        Ret_PrivarexAPI ret_privarexAPI = null;
        try {
            jsonObject.put("file_id", shareFileInParam.szFileId);
            if (!TextUtils.isEmpty(shareFileInParam.szPasscode)) {
                jsonObject.put("passcode", shareFileInParam.szPasscode);
            }
            if (!TextUtils.isEmpty(shareFileInParam.szEmail)) {
                jsonObject.put("email", shareFileInParam.szEmail);
            }

            jsonObject.put("sig", signature(jsonObject.toString()));

            String string = postCloudRequest(host, this.shareFilePath, jsonObject.toString());

            ret_privarexAPI = Ret_PrivarexAPI.parse(string);
        } catch (JSONException ex) {
            ex.printStackTrace();
            CLLog.i("CloudRequestAPI", "timelineShareFile error", ex);
            ret_privarexAPI = Ret_PrivarexAPI.parse(null);
        }
        return ret_privarexAPI;
    }
}
