/*
 * Builds and sends the camera cloud's HTTP requests for timeline events and sections, clips, cloud
 * files, images, highlight albums and shared-camera tokens, and formats signed download and
 * playback URLs. Nearly every method follows one pattern: start a JSON body, either from
 * getCommonParams (which picks the device token over the account token) or from a fresh object
 * carrying the account token, add client_id and the call's own fields, then add a "sig" or "sign"
 * value computed from the body's JSON text. The finished string goes to the inherited request or
 * requestAsync together with a base host and one of the path constants below. setDeviceDataParams
 * fills mDeviceDataConfig, and every later getCommonParams call and URL builder reads its token
 * from there. The string-returning URL builders send nothing; they use product_secret to compute
 * an MD5 sig that is placed in the query string.
 */
package com.v2.clhttpclient.api.impl.device;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CheckNewAlbumResult;
import com.v2.clhttpclient.api.model.ClipStorageResult;
import com.v2.clhttpclient.api.model.ClipStorageUsedTime;
import com.v2.clhttpclient.api.model.ClipSumResult;
import com.v2.clhttpclient.api.model.CloudFileInfo;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CollectAlbumResult;
import com.v2.clhttpclient.api.model.GetAlbumListResult;
import com.v2.clhttpclient.api.model.GetAlbumPicListResult;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.model.GetEventSummaryResult;
import com.v2.clhttpclient.api.model.GetFileListParam;
import com.v2.clhttpclient.api.model.GetFrSummaryResult;
import com.v2.clhttpclient.api.model.GetImageListResult;
import com.v2.clhttpclient.api.model.GetRecentEventListResult;
import com.v2.clhttpclient.api.model.GetSectionSummaryResult;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.GetTimelineEventListV5Result;
import com.v2.clhttpclient.api.model.GetTimelineSectionListV3Result;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clhttpclient.api.model.TimelineRegionResult;
import com.v2.clhttpclient.api.protocol.device.ICdn;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.MD5Utils;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves every endpoint: it holds no per-request state, and the only state that
 * changes after construction is mDeviceDataConfig, which is filled in through setDeviceDataParams.
 */
public class Cdn extends BaseRequestWrapper implements ICdn {

    private static final String TAG = "Cdn";

    /**
     * The only way to get an instance, since the constructor is private; callers receive it
     * through the ICdn interface.
     */
    public static ICdn createRequest(IDns dns, BaseConfiguration configuration) {
        return new Cdn(dns, configuration);
    }

    /**
     * Paths are appended to a base host that the caller passes in or that mDns supplies. The
     * /lecam, /core and /app paths go to the cloud hosts, while the bare /v1 paths and /cd/v1 are
     * sent to gateway hosts.
     */
    private final String URL_CLOUD_EVENT_V1 = "/lecam/v1/event/list";
    private final String URL_CLOUD_EVENT_V4 = "/lecam/v4/event/list";
    private final String URL_CLOUD_EVENT_V5 = "/lecam/v5/event/list";
    private final String URL_CLOUD_SECTION_V1 = "/lecam/v1/section/list";
    private final String URL_CLOUD_SECTION_V2 = "/lecam/v2/section/list";
    private final String URL_CLOUD_SECTION_V3 = "/lecam/v3/section/list";
    private final String URL_CLOUD_MAKE_CLIP = "/lecam/v1/clip/make";
    private final String URL_CLOUD_MAKE_CLIP_NEW = "/lecam/v2/clip/make";
    private final String URL_CLOUD_CLIP_STORAGE = "/lecam/v1/clip/storage";
    private final String URL_CLOUD_CLIP_STORAGE_NEW = "/app/v1/clip/usedtime";
    private final String URL_CLOUD_CLIP_SUM = "/app/v1/clip/sum";
    private final String URL_CLOUD_DELETE_FILE = "/core/v1/file/delete";
    private final String URL_CLOUD_DELETE_FILE_NEW = "/core/v2/file/delete";
    private final String URL_CLOUD_RENAME_FILE = "/core/v1/file/rename";
    private final String URL_CLOUD_RENAME_FILE_NEW = "/core/v2/file/rename";
    private final String URL_CLOUD_GET_REGION_LIST = "/app/v2/region/list";
    private final String URL_CLOUD_GET_FILE_INFO = "/core/v1/file/get";
    private final String URL_CLOUD_GET_FILE_INFO_NEW = "/core/v2/file/get";
    private final String URL_CLOUD_GET_FILE_LIST = "/core/v1/file/list";
    private final String URL_CLOUD_GET_FILE_LIST_NEW = "/app/v1/clip/idx/list";
    private final String URL_CLOUD_DELETE_EVENT_BATCH = "/lecam/v1/event/deleteEventBatch";
    private final String URL_CLOUD_DELETE_SECTION = "/lecam/v1/section/delete";
    private final String URL_CLOUD_DELETE_EVENT = "/lecam/v1/event/delete";
    private final String URL_GATEWAY_DELETE_EVENT = "/v1/event/del";
    private final String URL_GATEWAY_REGION_LIST = "/cd/v1/region/list";
    private final String URL_GATEWAY_DELETE_SECTION = "/v1/section/del";
    private final String URL_GATEWAY_SECTION_LIST = "/v1/section/list";
    private final String URL_GATEWAY_EVENT_LIST = "/v1/event/list";

    /**
     * The /core/v1/hl paths serve the highlight albums. Their request bodies are built from a
     * fresh JSONObject, not from getCommonParams, so they always carry the account token.
     */
    private final String URL_CDS_ALBUM_LIST = "/core/v1/hl/album/list";
    private final String URL_CDS_ALBUM_PIC_LIST = "/core/v1/hl/album/pic";
    private final String URL_CDS_ALBUM_NEW = "/core/v1/hl/album/new";
    private final String URL_CDS_PICTURE_DELETE = "/core/v1/hl/pic/delete";
    private final String URL_CDS_PICTURE_RENAME = "/core/v1/hl/pic/rename";
    private final String URL_CDS_ALBUM_DELETE = "/core/v1/hl/album/delete";
    private final String URL_CDS_ALBUM_COLLECT = "/core/v1/hl/album/collect";
    private final String URL_CLOUD_SHAREID_TO_TOKEN = "/oauth/sharIdToToken";
    private final String URL_CLOUD_EVENT_SUMMARY = "/lecam/v1/event/summary";
    private final String URL_CLOUD_RECENTLY_EVENTS = "/lecam/v1/event/recently/list";
    private final String URL_CLOUD_SECTION_SUMMARY = "/lecam/v1/section/summary";
    private final String URL_CLOUD_FR_SUMMARY = "/lecam/v1/fr/summary";
    private final String URL_CLOUD_GET_IMAGE_LIST = "/core/v1/image/list";

    /**
     * The DNS helper and the configuration are stored in inherited fields. Every request builder
     * reads product_key and token from mConfig, and the base hosts come from mDns.
     */
    private Cdn(IDns dns, BaseConfiguration configuration) {
        mDns = dns;
        mConfig = configuration;
    }

    /**
     * Asks the cloud server that mDns resolves whether a new album exists. The body contains
     * client_id, timestamp, the account token and a sign over those three fields. The method
     * returns nothing to its caller; the result type is fixed only by the callback's generic
     * bound.
     */
    @Override
    public <T extends CheckNewAlbumResult> void checkNewAlbum(CLCallback<T> callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("client_id", mConfig.getValue("product_key"));
            // Timestamps are the epoch milliseconds sent as a decimal string. Because the value is
            // put before sign, it becomes part of the string that signature receives.
            param.put("timestamp", String.valueOf(System.currentTimeMillis()));
            param.put("token", mConfig.getValue("token"));
            // The body is serialized here, before "sign" is added, so the signature input holds
            // every other field. Any field put after this line would travel unsigned.
            param.put("sign", signature(param.toString()));
        } catch(JSONException e) {
            CLLog.i(TAG, "checkNewAlbum error", e);
        }

        // The host is looked up on each call, not cached, so a host that mDns changes is used on
        // the next request.
        String url = mDns.getCloudServer();
        requestAsync(url, URL_CDS_ALBUM_NEW, param.toString(), callback);
    }

    /**
     * Builds the same fields as checkNewAlbum, plus device_id and the start and end of a time
     * range, and posts them to the album-collect path on the CDS host the caller supplies. Both
     * times are sent as decimal strings.
     */
    @Override
    public <T extends CollectAlbumResult> void collectAlbum(String cdsUrl, String deviceId,
                                                            long startTime,long endTime,
                                                            CLCallback<T> callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("client_id", mConfig.getValue("product_key"));
            param.put("timestamp", String.valueOf(System.currentTimeMillis()));
            param.put("token", mConfig.getValue("token"));
            param.put("device_id", deviceId);
            param.put("start_time", String.valueOf(startTime));
            param.put("end_time", String.valueOf(endTime));
            param.put("sign", signature(param.toString()));
        } catch(JSONException e) {
            CLLog.i(TAG, "collectAlbum error", e);
        }

        // If a JSONException occurred above, the body sent here still holds whatever fields were
        // added before the failure; only a log line records it.
        requestAsync(cdsUrl, URL_CDS_ALBUM_COLLECT, param.toString(), callback);
    }

    /**
     * Builds exactly the same body as collectAlbum and posts it to the album-delete path instead,
     * so one time range selects what both calls act on.
     */
    @Override
    public <T extends CloudRequestResult> void deleteAlbum(String cdsUrl, String deviceId,
                            long startTime, long endTime, CLCallback<T> callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("client_id", mConfig.getValue("product_key"));
            param.put("timestamp", String.valueOf(System.currentTimeMillis()));
            param.put("token", mConfig.getValue("token"));
            param.put("device_id", deviceId);
            param.put("start_time", String.valueOf(startTime));
            param.put("end_time", String.valueOf(endTime));
            param.put("sign", signature(param.toString()));
        } catch(JSONException e) {
            CLLog.i(TAG, "deleteAlbum error", e);
        }

        requestAsync(cdsUrl, URL_CDS_ALBUM_DELETE, param.toString(), callback);
    }

    /**
     * Deletes pictures from an album, picked by id, by time range, or by both. Each selector is
     * added only when it carries a value, so a call with null picIds and empty times sends only
     * client_id, timestamp, token, device_id and sign.
     */
    @Override
    public <T extends CloudRequestResult> void deleteAlbumPicList(String cdsUrl,
                                                                  String deviceId,
                                                                  List<String> picIds,
                                                                  String startTime,
                                                                  String endTime,
                                                                  CLCallback<T> callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("client_id", mConfig.getValue("product_key"));
            param.put("timestamp", String.valueOf(System.currentTimeMillis()));
            param.put("token", mConfig.getValue("token"));
            param.put("device_id", deviceId);
            // pic_ids is sent as the text of a JSON array rather than as a nested array. For
            // example, ids p1 and p2 become the string ["p1","p2"].
            if (picIds != null) {
                JSONArray jsonArray = new JSONArray();
                for (String id : picIds) {
                    jsonArray.put(id);
                }
                // An empty list leaves pic_ids out entirely rather than sending "[]".
                if (jsonArray.length() > 0) {
                    param.put("pic_ids", jsonArray.toString());
                }
            }

            // Unlike collectAlbum, this method takes its times as strings, and an empty or null
            // string omits the field.
            if (!TextUtils.isEmpty(startTime)) {
                param.put("start_time", startTime);
            }
            if (!TextUtils.isEmpty(endTime)) {
                param.put("end_time", endTime);
            }

            // The sign is computed after all the optional fields, so it covers whichever of them
            // were actually added.
            param.put("sign", signature(param.toString()));
        } catch(JSONException e) {
            CLLog.i(TAG, "deleteAlbumPicList error", e);
        }

        requestAsync(cdsUrl, URL_CDS_PICTURE_DELETE, param.toString(), callback);
    }

    /**
     * Deletes a cloud file version through the v1 core path. The body comes from getCommonParams,
     * so it carries the device token when one is set. Unlike the album calls, there is no
     * timestamp, and the signature goes under "sig".
     */
    @Override
    public <T extends CloudRequestResult> void deleteFile(String fileId, long version,
                                                          String url, CLCallback<T> callback) {
        // getCommonParams returns a new object on each call, so adding fields here cannot leak
        // into another request.
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("fileId", fileId);
            // version is put as a JSON number here, whereas getFileInfo sends it as a string.
            data.put("version", version);
            data.put("sig", signature(data.toString()));
            // An empty or null url falls back to the inherited REQUEST_DOMAIN. The fallback is set
            // after the sig, which only covers the body, so the choice of host does not affect the
            // signature.
            if (TextUtils.isEmpty(url)) {
                url = REQUEST_DOMAIN;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "deleteFile error", e);
        }
        requestAsync(url, URL_CLOUD_DELETE_FILE, data.toString(), callback);
    }

    /**
     * Same body and host fallback as deleteFile, sent to the v2 core delete path.
     */
    @Override
    public <T extends CloudRequestResult> void deleteFileNew(String fileId, long version,
                                                             String url, CLCallback<T> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("fileId", fileId);
            data.put("version", version);
            data.put("sig", signature(data.toString()));
            if (TextUtils.isEmpty(url)) {
                url = REQUEST_DOMAIN;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "deleteFile error", e);
        }
        requestAsync(url, URL_CLOUD_DELETE_FILE_NEW, data.toString(), callback);
    }

    /**
     * Deletes a single timeline event through the lecam cloud path. It returns whatever request
     * yields for CloudRequestResult and also passes the callback along. The body identifies the
     * event by channel, device, event id, event type and its create time.
     */
    @Override
    public CloudRequestResult deleteTimelineEvent(String channelId, String deviceId,
                                                  String eventId, String eventType, long createTime,
                                                  String url, CLCallback<CloudRequestResult> callback) {
        JSONObject param = getCommonParams(mConfig);
        try {
            param.put("client_id", mConfig.getValue("product_key"));
            param.put("channel_id", channelId);
            param.put("device_id", deviceId);
            param.put("event_id", eventId);
            param.put("event_type", eventType);
            // The event's createTime is sent under the name start_time, as a decimal string.
            param.put("start_time", String.valueOf(createTime));
            param.put("sig", signature(param.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here the caller always supplies the host; there is no REQUEST_DOMAIN fallback as there
        // is in deleteFile.
        return request(url, URL_CLOUD_DELETE_EVENT, param.toString(), CloudRequestResult.class, callback);
    }

    /**
     * The gateway form of deleteTimelineEvent. It sends a single id under event_ids, the same
     * field deleteTimelineEventsV2 fills with a comma-joined list, and it swaps event_type and
     * start_time for a timestamp, signing under "sign".
     */
    @Override
    public CloudRequestResult deleteTimelineEventV2(String channelId, String deviceId,
                                                String eventId, String eventType, long createTime,
                                                String url, CLCallback<CloudRequestResult> callback) {
        JSONObject param = getCommonParams(mConfig);
        try {
            param.put("client_id", mConfig.getValue("product_key"));
            param.put("channel_id", channelId);
            param.put("device_id", deviceId);
            // A single id is a valid one-element list in the comma-separated format used by the
            // batch variants.
            param.put("event_ids", eventId);
            param.put("timestamp", String.valueOf(System.currentTimeMillis()));
            param.put("sign", signature(param.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(url, URL_GATEWAY_DELETE_EVENT, param.toString(), CloudRequestResult.class, callback);
    }

    /**
     * Batch-deletes events through the lecam path. The ids are joined into one comma-separated
     * string, and the request is still sent when the list is null or empty, in which case
     * event_ids is an empty string.
     */
    @Override
    public CloudRequestResult deleteTimelineEvents(String cloudURL, String deviceId, List<String> eventIds,
                                                   CLCallback<CloudRequestResult> callback) {
        JSONObject param = getCommonParams(mConfig);
        try {
            String strEventIds = "";
            // A null list is logged and replaced by an empty one, so the loop below needs no null
            // check.
            if (eventIds == null) {
                CLLog.e(TAG, "error: eventIds is null!");
                eventIds = Collections.emptyList();
            }
            // An empty list is only logged and does not stop the call.
            if (eventIds.size() == 0) {
                CLLog.e(TAG, "error: eventIds is empty!");
            }
            // The running string's emptiness decides whether a comma is needed. For example,
            // ["a","b","c"] becomes "a,b,c"; an empty-string id at the start leaves no leading
            // comma, so ["", "b"] becomes "b".
            for (String eventId : eventIds) {
                // The string is rebuilt with += on each step, which is quadratic in the number of
                // ids but fine for small batches.
                strEventIds += (!TextUtils.isEmpty(strEventIds)) ? ("," + eventId) : eventId;
            }
            param.put("client_id", mConfig.getValue("product_key"));
            param.put("device_id", deviceId);
            param.put("event_ids", strEventIds);
            param.put("sig", signature(param.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(cloudURL, URL_CLOUD_DELETE_EVENT_BATCH, param.toString(), CloudRequestResult.class, callback);
    }

    /**
     * The same comma join as deleteTimelineEvents, but the body is sent to the gateway
     * delete-event path with a timestamp and a "sign" field.
     */
    @Override
    public CloudRequestResult deleteTimelineEventsV2(String cloudURL, String deviceId, List<String> eventIds,
                                                   CLCallback<CloudRequestResult> callback) {
        JSONObject param = getCommonParams(mConfig);
        try {
            String strEventIds = "";
            if (eventIds == null) {
                CLLog.e(TAG, "error: eventIds is null!");
                eventIds = Collections.emptyList();
            }
            if (eventIds.size() == 0) {
                CLLog.e(TAG, "error: eventIds is empty!");
            }
            for (String eventId : eventIds) {
                strEventIds += (!TextUtils.isEmpty(strEventIds)) ? ("," + eventId) : eventId;
            }
            param.put("client_id", mConfig.getValue("product_key"));
            param.put("device_id", deviceId);
            param.put("event_ids", strEventIds);
            // The timestamp is added before sign, so it is part of the signed text.
            param.put("timestamp", String.valueOf(System.currentTimeMillis()));
            param.put("sign", signature(param.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(cloudURL, URL_GATEWAY_DELETE_EVENT, param.toString(), CloudRequestResult.class, callback);
    }

    /**
     * Deletes the timeline sections of a channel up to endTime through the lecam path, and tells
     * the server whether to delete the matching clips too.
     */
    @Override
    public CloudRequestResult deleteTimelineSection(String channelId, String deviceId,
                                                    boolean bDeleteClip,
                                                    long startTime, long endTime,
                                                    String url, CLCallback<CloudRequestResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            // The boolean is sent as the number 1 or 0.
            data.put("if_delete_clip", bDeleteClip ? 1 : 0);
            // A start time of 0 or less omits start_time, so the request names only the end of the
            // range; end_time is always sent, even when it is 0.
            if (startTime > 0) {
                data.put("start_time", String.valueOf(startTime));
            }
            data.put("end_time", String.valueOf(endTime));
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "deleteTimelineSections error", e);
        }
        return request(url, URL_CLOUD_DELETE_SECTION, data.toString(), CloudRequestResult.class, callback);
    }

    /**
     * The gateway form of deleteTimelineSection, with the same rule for start_time, plus a
     * timestamp and a "sign" field. It sends no if_delete_clip field.
     */
    @Override
    public CloudRequestResult deleteTimelineSectionV2(String channelId, String deviceId,
                                                    boolean bDeleteClip,
                                                    long startTime, long endTime,
                                                    String url, CLCallback<CloudRequestResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            if (startTime > 0) {
                data.put("start_time", String.valueOf(startTime));
            }
            data.put("end_time", String.valueOf(endTime));
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("sign", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "deleteTimelineSections error", e);
        }
        return request(url, URL_GATEWAY_DELETE_SECTION, data.toString(), CloudRequestResult.class, callback);
    }

    /**
     * Lists a device's highlight albums from the host the caller gives. It returns what request
     * produces for GetAlbumListResult, using the account token and "sign".
     */
    @Override
    public GetAlbumListResult getAlbumList(String url, String deviceId,
                                           CLCallback<GetAlbumListResult> callback) {
        // A fresh object is used here rather than getCommonParams, so a device token set through
        // setDeviceDataParams does not apply to this call.
        JSONObject param = new JSONObject();
        try {
            param.put("client_id", mConfig.getValue("product_key"));
            param.put("timestamp", String.valueOf(System.currentTimeMillis()));
            param.put("token", mConfig.getValue("token"));
            param.put("device_id", deviceId);
            param.put("sign", signature(param.toString()));
        } catch(JSONException e) {
            CLLog.i(TAG, "requestAlbumList error", e);
        }

        return request(url, URL_CDS_ALBUM_LIST, param.toString(), GetAlbumListResult.class, callback);
    }

    /**
     * Lists the pictures inside an album time range. It has the same body as collectAlbum and
     * posts it to the album-picture path.
     */
    @Override
    public <T extends GetAlbumPicListResult> void getAlbumPicList(String cdsUrl, String deviceId,
                                                 long startTime, long endTime,
                                                 CLCallback<T> callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("client_id", mConfig.getValue("product_key"));
            param.put("timestamp", String.valueOf(System.currentTimeMillis()));
            param.put("token", mConfig.getValue("token"));
            param.put("device_id", deviceId);
            param.put("start_time", String.valueOf(startTime));
            param.put("end_time", String.valueOf(endTime));
            param.put("sign", signature(param.toString()));
        } catch(JSONException e) {
            CLLog.i(TAG, "requestAlbumPicList error", e);
        }

        requestAsync(cdsUrl, URL_CDS_ALBUM_PIC_LIST, param.toString(), callback);
    }

    /**
     * Asks the cloud server from mDns for a device's clip storage. This is the older form: it has
     * no timestamp and signs under "sig".
     */
    @Override
    public <T extends ClipStorageResult> void getClipStorage(String deviceId,
                                                 CLCallback<T> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("device_id", deviceId);
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getClipStorage error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_CLIP_STORAGE, data.toString(), callback);
    }

    /**
     * The newer storage query, sent to the /app usedtime path. It adds a timestamp and signs under
     * "sign", with the token chosen by getCommonParams.
     */
    @Override
    public <T extends ClipStorageUsedTime> void getClipStorageNew(String deviceId,
                                                                 CLCallback<T> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("device_id", deviceId);
            data.put("sign", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "timelineClipStorage error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_CLIP_STORAGE_NEW,
                data.toString(), callback);
    }

    /**
     * Fetches a device's clip total from the /app sum path. The body is built exactly as in
     * getClipStorageNew.
     */
    @Override
    public <T extends ClipSumResult> void getClipSum(String deviceId,
                                                     CLCallback<T> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("device_id", deviceId);
            data.put("sign", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "get Clip sum error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_CLIP_SUM,
                data.toString(), callback);
    }

    /**
     * Gives every request that uses it a JSON object holding only "token". The value is the
     * account token, or the device token when one is set and non-empty; a null config yields an
     * empty object. A new object is returned on each call.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject data = new JSONObject();
        try {
            // With a null config, no token field is added, and the device-token override is
            // skipped as well.
            if (config != null) {
                data.put("token", config.getValue("token"));
                // a device-specific token, when set, replaces the account token
                if (mDeviceDataConfig != null) {
                    String token = (String) mDeviceDataConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        data.put("token", token);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getCommonParams error", e);
        }
        // On a JSONException the object may be empty or hold only the account token, and it is
        // still returned.
        return data;
    }

    /**
     * Fetches an event summary for one device channel. channelId is sent as a JSON number, and the
     * body has no timestamp and signs under "sig".
     */
    @Override
    public GetEventSummaryResult getEventSummary(String url,String deviceId, int channelId,
                                                 CLCallback<GetEventSummaryResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("device_id", deviceId);
            data.put("channel_id", channelId);
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(url, URL_CLOUD_EVENT_SUMMARY, data.toString(), GetEventSummaryResult.class, callback);
    }

    /**
     * Formats a thumbnail URL and sends no request. Unlike getPhotoUrl, it always uses the account
     * token, ignores any device token, and adds no sig to the query.
     */
    @Override
    public String getEventThumbnailUrl(String url, String fileId) {
        return String.format("%s/lecam/v1/event/thumbnail?client_id=%s&token=%s&event_id=%s",
                url, mConfig.getValue("product_key"), mConfig.getValue("token"), fileId);
    }

    /**
     * Requests a cloud file's details through the v1 core path. Optional fields are added only
     * when they carry a value, and the sig covers only what was added.
     */
    @Override
    public <T extends CloudFileInfo> void getFileInfo(String fileId,
                      String extra, long version, boolean useHttps,
                      String url, CLCallback<T> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("fileId", fileId);
            if (!TextUtils.isEmpty(extra)) {
                data.put("extra", extra);
            }
            // A negative version leaves the field out, so the call can ask without naming a
            // version; 0 and above are sent as decimal strings.
            if (version >= 0) {
                data.put("version", String.valueOf(version));
            }
            // use_https goes in as a JSON boolean here, while getFileList sends it as the string
            // "true" or "false".
            data.put("use_https", useHttps);
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getFileInfo error", e);
        }
        requestAsync(url, URL_CLOUD_GET_FILE_INFO, data.toString(), callback);
    }

    /**
     * The same body as getFileInfo, sent to the v2 core get path.
     */
    @Override
    public <T extends CloudFileInfo> void getFileInfoNew(String fileId,
                                                      String extra, long version, boolean useHttps,
                                                      String url, CLCallback<T> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("fileId", fileId);
            if (!TextUtils.isEmpty(extra)) {
                data.put("extra", extra);
            }
            if (version >= 0) {
                data.put("version", String.valueOf(version));
            }
            data.put("use_https", useHttps);
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getFileInfo error", e);
        }
        requestAsync(url, URL_CLOUD_GET_FILE_INFO_NEW, data.toString(), callback);
    }

    /**
     * Lists a device's cloud files through the v1 core path. Paging uses page and page_size, with
     * last_id sent alongside, and the server-side filters are file_type, order, recursion and
     * status_all.
     */
    @Override
    public <T extends GetFileListParam.OutParam> void getFileList(
            String deviceId, String extra, int fileType,
            String lastId, int order, String orderBy,
            int page, int pageSize, int recursion,
            String statusAll, boolean useHttps,
            String url, CLCallback<T> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("device_id", deviceId);
            data.put("extra", extra);
            data.put("file_type", fileType);
            data.put("last_id", lastId);
            data.put("order", order);
            // parent is fixed at 0 for every call.
            data.put("parent", 0);

            if (!TextUtils.isEmpty(orderBy)) {
                data.put("order_by", orderBy);
            }
            // A page of 0 or less leaves the field out. page_size and recursion are always sent.
            if (page > 0) {
                data.put("page", page);
            }
            data.put("page_size", pageSize);
            data.put("recursion", recursion);
            if (!TextUtils.isEmpty(statusAll)) {
                data.put("status_all", statusAll);
            }
            // The flag is sent as the string "true" or "false".
            data.put("use_https", String.valueOf(useHttps));
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getFileList error", e);
        }
        requestAsync(url, URL_CLOUD_GET_FILE_LIST, data.toString(), callback);
    }

    /**
     * The newer clip index list, always sent to mDns's cloud server. Paging starts from
     * lastClipTime, which is sent as a decimal string, with a numeric page_size.
     */
    @Override
    public GetClipFileListResult getFileListNew(String deviceId, long lastClipTime, int pageSize,
                                                CLCallback<GetClipFileListResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("device_id", deviceId);
            // lastClipTime is sent even when it is 0.
            data.put("last_clip_time", String.valueOf(lastClipTime));
            data.put("page_size", pageSize);
            data.put("sign", signature(data.toString()));
        } catch (JSONException e) {
            CLLog.i(TAG, "getClipFileList error", e);
        }
        return request(mDns.getCloudServer(),URL_CLOUD_GET_FILE_LIST_NEW, data.toString(), GetClipFileListResult.class, callback);
    }

    /**
     * Fetches an fr summary for one device channel. channelId is a JSON number, and the body signs
     * under "sig".
     */
    @Override
    public GetFrSummaryResult getFrSummary(String url,String deviceId, int channelId,
                                                 CLCallback<GetFrSummaryResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            // This replaces the token that getCommonParams chose, so this request carries the
            // account token even when a device token is set.
            data.put("token", mConfig.getValue("token"));
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("device_id", deviceId);
            data.put("channel_id", channelId);
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(url,URL_CLOUD_FR_SUMMARY, data.toString(), GetFrSummaryResult.class, callback);
    }

    /**
     * Lists images for a device from the host the caller gives. The page size and both time bounds
     * are each sent only when greater than 0, and then as decimal strings.
     */
    @Override
    public GetImageListResult getImageList(String deviceId, long pageSize,
                                           long startTime, long endTime,
                                           String url, CLCallback<GetImageListResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            // Zero or a negative value means "not given" for each of these three numbers.
            if (pageSize > 0) {
                data.put("page_size", String.valueOf(pageSize));
            }
            data.put("device_id", deviceId);
            if (startTime > 0) {
                data.put("start_time", String.valueOf(startTime));
            }
            if (endTime > 0) {
                data.put("end_time", String.valueOf(endTime));
            }
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getImageList error", e);
        }
        return request(url, URL_CLOUD_GET_IMAGE_LIST, data.toString(), GetImageListResult.class, callback);
    }

    /**
     * Formats a full-image download URL and sends no request. The sig is an MD5 hash of
     * product_secret, an ampersand, and the client, device and token parameters in alphabetical
     * order.
     */
    @Override
    public String getPhotoUrl(String url, String deviceId, String fileId) {
        // The token is chosen by the same rule as in getCommonParams: the device token wins when
        // it is non-empty.
        String token = (String) mConfig.getValue("token");
        if (mDeviceDataConfig != null) {
            String tk = (String) mDeviceDataConfig.getValue("token");
            if (!TextUtils.isEmpty(tk)) {
                token = tk;
            }
        }
        // The parameters are joined in alphabetical order, and file_id is left out of the signed
        // text. For example, client k, device d and token t give
        // "client_id=k&device_id=d&token=t".
        String params = String.format("client_id=%s&device_id=%s&token=%s",
                mConfig.getValue("product_key"), deviceId, token);
        // With secret S, the hashed text is "S&client_id=k&device_id=d&token=t", so the URL's sig
        // changes whenever the chosen token changes.
        String sig = MD5Utils.md5(mConfig.getValue("product_secret") + "&" + params);

        // The query repeats the signed values and appends sig and file_id. Nothing here
        // URL-encodes them, so they are placed in the query exactly as given.
        return String.format("%s/core/v1/image/download?client_id=%s&device_id=%s&token=%s&sig=%s&file_id=%s",
                url, mConfig.getValue("product_key"), deviceId, token, sig, fileId);
    }

    @Override
    public String getPlayUrlV2(String url, String deviceId, String channelId, String sessionId) {
        String token = (String) mConfig.getValue("token");
        if (mDeviceDataConfig != null) {
            String tk = (String) mDeviceDataConfig.getValue("token");
            if (!TextUtils.isEmpty(tk)) {
                token = tk;
            }
        }
        // The resolved token goes into the signed text. For example, channel c, client k, device d
        // and token t give "channel_id=c&client_id=k&device_id=d&token=t".
        String params = String.format("channel_id=%s&client_id=%s&device_id=%s&token=%s",
                channelId, mConfig.getValue("product_key"), deviceId, token);
        String sig = MD5Utils.md5(mConfig.getValue("product_secret") + "&" + params);

        return String.format("ipcamera://%s/lecam/v2/section/download?client_id=%s&token=%s&device_id=%s&channel_id=%s&sig=%s",
                url, mConfig.getValue("product_key"), sessionId, deviceId, channelId, sig);
    }

    /**
     * The same as getPlayUrlV2, except that the URL points at the v6 section download path.
     */
    @Override
    public String getPlayUrlV6(String url, String deviceId, String channelId, String sessionId) {
        String token = (String) mConfig.getValue("token");
        if (mDeviceDataConfig != null) {
            String tk = (String) mDeviceDataConfig.getValue("token");
            if (!TextUtils.isEmpty(tk)) {
                token = tk;
            }
        }
        String params = String.format("channel_id=%s&client_id=%s&device_id=%s&token=%s",
                channelId, mConfig.getValue("product_key"), deviceId, token);
        String sig = MD5Utils.md5(mConfig.getValue("product_secret") + "&" + params);

        // As in V2, sessionId fills the token parameter and the sig is computed from the resolved
        // token.
        return String.format("ipcamera://%s/lecam/v6/section/download?client_id=%s&token=%s&device_id=%s&channel_id=%s&sig=%s",
                url, mConfig.getValue("product_key"), sessionId, deviceId, channelId, sig);
    }

    /**
     * Fetches a channel's recent events. The limit and the event-type filter are optional, and the
     * body signs under "sig".
     */
    @Override
    public GetRecentEventListResult getRecentEventList(String deviceId, String channelId, int limitNum,
                                String eventType, String url, CLCallback<GetRecentEventListResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            // A limit of 0 or less leaves limit_num out, so the count is left to the server.
            if (limitNum > 0) {
                data.put("limit_num", limitNum);
            }
            if (!TextUtils.isEmpty(eventType)) {
                data.put("event_type", eventType);
            }
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getRecentEventList error", e);
        }
        return request(url, URL_CLOUD_RECENTLY_EVENTS, data.toString(), GetRecentEventListResult.class, callback);
    }

    /**
     * Lists a device's timeline regions from mDns's cloud server. The token argument, when
     * non-empty, overrides the one getCommonParams chose, and the body signs under "sign" with a
     * timestamp.
     */
    @Override
    public TimelineRegionResult getRegionList(String deviceId, String token,
                                              CLCallback<TimelineRegionResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            // This put replaces the existing "token" key, so only one token is ever sent.
            if (!TextUtils.isEmpty(token)) {
                data.put("token", token);
            }
            data.put("device_id", deviceId);
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("sign", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getTimelineEventSectionList error", e);
        }
        return request(mDns.getCloudServer(),URL_CLOUD_GET_REGION_LIST, data.toString(), TimelineRegionResult.class, callback);
    }

    /**
     * The same body as getRegionList, sent to the gateway region path.
     */
    @Override
    public TimelineRegionResult getRegionListV3(String deviceId, String token,
                                              CLCallback<TimelineRegionResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            if (!TextUtils.isEmpty(token)) {
                data.put("token", token);
            }
            data.put("device_id", deviceId);
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("sign", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getTimelineEventSectionList error", e);
        }
        // The host comes from mDns's gateway server rather than the cloud server.
        return request(mDns.getGatewayServer(),URL_GATEWAY_REGION_LIST, data.toString(), TimelineRegionResult.class, callback);
    }

    /**
     * Fetches a section summary for a device channel. channelId is given as a string here, while
     * getEventSummary takes it as an int, and the body signs under "sig".
     */
    @Override
    public GetSectionSummaryResult getSectionSummary(String url, String deviceId, String channelId,
                                              CLCallback<GetSectionSummaryResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("device_id", deviceId);
            data.put("channel_id", channelId);
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(url, URL_CLOUD_SECTION_SUMMARY, data.toString(), GetSectionSummaryResult.class, callback);
    }

    /**
     * Exchanges a share id for a camera token on mDns's cloud server. The body is built fresh, so
     * the account token goes under access_token and the body has no "token" key.
     */
    @Override
    public ShareIdToTokenResult getSharedCameraToken(String shareId, CLCallback<ShareIdToTokenResult> callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("share_id", shareId);
            // The account token is read directly from mConfig, so a device token set through
            // setDeviceDataParams is not used.
            data.put("access_token", mConfig.getValue("token"));
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getSharedCameraToken error", e);
        }
        return request(mDns.getCloudServer(), URL_CLOUD_SHAREID_TO_TOKEN, data.toString(), ShareIdToTokenResult.class, callback);
    }

    /**
     * Builds a thumbnail URL with the same signing as getPhotoUrl; only the download path differs.
     */
    @Override
    public String getThumbnailUrl(String url, String deviceId, String fileId) {
        String token = (String) mConfig.getValue("token");
        if (mDeviceDataConfig != null) {
            String tk = (String) mDeviceDataConfig.getValue("token");
            if (!TextUtils.isEmpty(tk)) {
                token = tk;
            }
        }
        String params = String.format("client_id=%s&device_id=%s&token=%s",
                mConfig.getValue("product_key"), deviceId, token);
        String sig = MD5Utils.md5(mConfig.getValue("product_secret") + "&" + params);

        // file_id is left out of the signed text, so one sig works for any file of the same device
        // and token.
        return String.format("%s/core/v1/image/tn/download?client_id=%s&device_id=%s&token=%s&sig=%s&file_id=%s",
                url, mConfig.getValue("product_key"), deviceId, token, sig, fileId);
    }

    /**
     * Lists timeline events through the v1 lecam path. Both time bounds are always sent, while
     * page_size, share_id and last_time are added only when set.
     */
    @Override
    public GetTimelineDataListResult getTimelineEventListV1(String url, String shareId, int channelId,
                                           boolean filterResult, String deviceId, long startTime, long endTime,
                                           int pageSize, long lastTime,
                                           CLCallback<GetTimelineDataListResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            // Even 0 is sent for both bounds here; the V4 method leaves out an end time of 0.
            data.put("end_time", String.valueOf(endTime));
            data.put("start_time", String.valueOf(startTime));
            if (pageSize > 0) {
                data.put("page_size", String.valueOf(pageSize));
            }
            // filter_result is the string "true" or "false".
            data.put("filter_result", String.valueOf(filterResult));
            if (!TextUtils.isEmpty(shareId)) {
                data.put("share_id", shareId);
            }
            if (lastTime > 0) {
                data.put("last_time", String.valueOf(lastTime));
            }
            // use_https is always true in this body.
            data.put("use_https", true);
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getTimelineEventListV1V2V4 error", e);
        }
        return request(url, URL_CLOUD_EVENT_V1, data.toString(),
                GetTimelineDataListResult.class, callback);
    }

    /**
     * The v4 event list. It has the same body as V1, except that end_time is sent only when
     * greater than 0.
     */
    @Override
    public GetTimelineDataListResult getTimelineEventListV4(String url, String shareId, int channelId,
                                                            boolean filterResult, String deviceId,
                                                            long startTime, long endTime,
                                                            int pageSize, long lastTime,
                                                            CLCallback<GetTimelineDataListResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            // An end time of 0 or less omits the field, leaving the range open at the end.
            if (endTime > 0) {
                data.put("end_time", String.valueOf(endTime));
            }
            data.put("start_time", String.valueOf(startTime));
            if (pageSize > 0) {
                data.put("page_size", String.valueOf(pageSize));
            }
            data.put("filter_result", String.valueOf(filterResult));
            if (!TextUtils.isEmpty(shareId)) {
                data.put("share_id", shareId);
            }
            if (lastTime > 0) {
                data.put("last_time", String.valueOf(lastTime));
            }
            data.put("use_https", true);
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getTimelineEventListV1V2V4 error", e);
        }
        return request(url, URL_CLOUD_EVENT_V4, data.toString(),
                GetTimelineDataListResult.class, callback);
    }

    /**
     * Lists timeline events through the v5 lecam path, with optional type, gb_flag, person,
     * payment-check and share filters. Each optional value is added only when it is non-empty or
     * positive, and the body signs under "sign" with a timestamp.
     */
    @Override
    public GetTimelineEventListV5Result getTimelineEventListV5(String url, String shareId, int channelId,
                                                               boolean filterResult, String eventType,
                                                               String deviceId,
                                                               long startTime, long endTime,
                                                               int pageSize, String gbFlag, String personId,
                                                               String personRelation, String checkPayment,
                                                               CLCallback<GetTimelineEventListV5Result> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            // In this version channelId is sent as a string; the other event lists send it as a
            // number.
            data.put("channel_id", String.valueOf(channelId));
            data.put("device_id", deviceId);
            if (endTime > 0) {
                data.put("end_time", String.valueOf(endTime));
            }
            if (!TextUtils.isEmpty(eventType)) {
                data.put("event_type", eventType);
            }
            if (!TextUtils.isEmpty(gbFlag)) {
                data.put("gb_flag", gbFlag);
            }
            if (pageSize > 0) {
                data.put("page_size", pageSize);
            }
            if (!TextUtils.isEmpty(shareId)) {
                data.put("share_id", shareId);
            }
            if (!TextUtils.isEmpty(personId)) {
                data.put("person_id", personId);
            }
            if (!TextUtils.isEmpty(personRelation)) {
                data.put("person_relation", personRelation);
            }
            data.put("start_time", String.valueOf(startTime));
            // The flag is sent inverted: true becomes 0 and false becomes 1, unlike V1 and V4,
            // which send "true" or "false".
            data.put("filter_result", filterResult ? 0 : 1);
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            if (!TextUtils.isEmpty(checkPayment)) {
                data.put("check_payment", checkPayment);
            }
            // The sign covers whichever of the optional filters above were actually added.
            data.put("sign", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getTimelineEventListV5 error", e);
        }
        return request(url, URL_CLOUD_EVENT_V5, data.toString(),
                GetTimelineEventListV5Result.class, callback);
    }

    /**
     * Lists events through the gateway event path and parses the reply as a
     * GetTimelineEventListV5Result. The body carries only the channel, the device, the time range,
     * the page size and a timestamp.
     */
    @Override
    public GetTimelineEventListV5Result getTimelineEventListV6(String url, String shareId, int channelId,
                                                               boolean filterResult, String deviceId,
                                                               long startTime, long endTime,
                                                               int pageSize, long lastTime,
                                                               CLCallback<GetTimelineEventListV5Result> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            if (endTime > 0) {
                data.put("end_time", String.valueOf(endTime));
            }
            data.put("start_time", String.valueOf(startTime));
            if (pageSize > 0) {
                data.put("page_size", String.valueOf(pageSize));
            }
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("sign", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getTimelineEventListV6 error", e);
        }
        // The host is whatever the caller passes; this method does not look up mDns's gateway
        // server.
        return request(url, URL_GATEWAY_EVENT_LIST, data.toString(),
                GetTimelineEventListV5Result.class, callback);
    }

    /**
     * Lists timeline sections through the v1 lecam path. Both time bounds are always sent,
     * page_size is a JSON number, and last_time and share_id are added only when given.
     */
    @Override
    public GetTimelineDataListResult getTimelineSectionListV1(String url, int channelId, String deviceId,
                                                              long startTime, long endTime, long lastTime,
                                                              int pageSize, String shareId,
                                                              CLCallback<GetTimelineDataListResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            data.put("start_time", String.valueOf(startTime));
            data.put("end_time", String.valueOf(endTime));
            if (pageSize > 0) {
                data.put("page_size", pageSize);
            }
            if (lastTime > 0) {
                data.put("last_time", String.valueOf(lastTime));
            }
            if (!TextUtils.isEmpty(shareId)) {
                data.put("share_id", shareId);
            }
            data.put("use_https", true);
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getTimelineSectionListV1 error", e);
        }
        return request(url, URL_CLOUD_SECTION_V1, data.toString(),
                GetTimelineDataListResult.class, callback);
    }

    /**
     * Builds the same body as getTimelineSectionListV1 and sends it to the v2 section path.
     */
    @Override
    public GetTimelineDataListResult getTimelineSectionListV2(String url, int channelId, String deviceId,
                                                              long startTime, long endTime, long lastTime,
                                                              int pageSize, String shareId,
                                                              CLCallback<GetTimelineDataListResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            data.put("start_time", String.valueOf(startTime));
            data.put("end_time", String.valueOf(endTime));
            if (pageSize > 0) {
                data.put("page_size", pageSize);
            }
            if (lastTime > 0) {
                data.put("last_time", String.valueOf(lastTime));
            }
            if (!TextUtils.isEmpty(shareId)) {
                data.put("share_id", shareId);
            }
            data.put("use_https", true);
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getTimelineSectionListV1 error", e);
        }
        return request(url, URL_CLOUD_SECTION_V2, data.toString(),
                GetTimelineDataListResult.class, callback);
    }

    /**
     * Lists sections through the v3 lecam path. share_id, gb_flag and check_payment are added only
     * when non-empty, and end_time only when greater than 0. The body signs under "sign" with a
     * timestamp.
     */
    @Override
    public GetTimelineSectionListV3Result getTimelineSectionListV3(String url, String shareId, String token, int channelId,
                                                                   String deviceId, long startTime, long endTime,
                                                                   String checkPayment, String gb_flag,
                                                                   CLCallback<GetTimelineSectionListV3Result> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            if (!TextUtils.isEmpty(shareId)) {
                data.put("share_id", shareId);
            }
            if (!TextUtils.isEmpty(gb_flag)) {
                data.put("gb_flag", gb_flag);
            }
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            if (endTime > 0) {
                data.put("end_time", String.valueOf(endTime));
            }
            data.put("start_time", String.valueOf(startTime));
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            if (!TextUtils.isEmpty(checkPayment)) {
                data.put("check_payment", checkPayment);
            }
            data.put("sign", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getTimelineSectionListV3 error", e);
        }
        return request(url, URL_CLOUD_SECTION_V3, data.toString(),
                GetTimelineSectionListV3Result.class, callback);
    }

    /**
     * Lists sections through the gateway section path and parses the reply as a
     * GetTimelineSectionListV3Result.
     */
    @Override
    public GetTimelineSectionListV3Result getTimelineSectionListV4(String url, String shareId, String token,
                                                                   int channelId, String deviceId,
                                                                   long startTime, long endTime,
                                                                   int pageSize,
                                                                   CLCallback<GetTimelineSectionListV3Result> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            // The token argument replaces the common token only when shareId is non-empty; shareId
            // itself is not sent.
            if (!TextUtils.isEmpty(shareId)) {
                data.put("token", token);
            }
            if (pageSize > 0) {
                data.put("page_size", String.valueOf(pageSize));
            }
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            if (endTime > 0) {
                data.put("end_time", String.valueOf(endTime));
            }
            data.put("start_time", String.valueOf(startTime));
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("sign", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getTimelineSectionListV4 error", e);
        }
        return request(url, URL_GATEWAY_SECTION_LIST, data.toString(),
                GetTimelineSectionListV3Result.class, callback);
    }

    /**
     * Asks the lecam v1 path to make a clip from a channel's time range. The clip is titled with
     * text, and is_sync is sent as 1 or 0.
     */
    @Override
    public TimelineClipResult makeClip(int channelId, String deviceId, long startTime, long endTime,
                                       boolean isSync, String text, boolean isHighlights,
                                       String cloudURL, CLCallback<TimelineClipResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            data.put("end_time", String.valueOf(endTime));
            data.put("start_time", String.valueOf(startTime));
            // Booleans here are numbers, except is_highlights below, which is the string "1".
            data.put("is_sync", isSync ? 1 : 0);
            // When highlights are off, the field is left out rather than sent as 0.
            if (isHighlights) {
                data.put("is_highlights", "1");
            }
            data.put("title", text);
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "makeClip error", e);
        }
        return request(cloudURL, URL_CLOUD_MAKE_CLIP, data.toString(), TimelineClipResult.class, callback);
    }

    /**
     * The same body as makeClip, sent to the v2 clip-make path. It likewise adds a timestamp but
     * signs under "sig".
     */
    @Override
    public TimelineClipResult makeClipNew(int channelId, String deviceId, long startTime, long endTime,
                                          boolean isSync, String text, boolean isHighlights,
                                          String cloudURL, CLCallback<TimelineClipResult> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("channel_id", channelId);
            data.put("device_id", deviceId);
            data.put("end_time", String.valueOf(endTime));
            data.put("start_time", String.valueOf(startTime));
            data.put("is_sync", isSync ? 1 : 0);
            if (isHighlights) {
                data.put("is_highlights", "1");
            }
            data.put("title", text);
            data.put("timestamp", String.valueOf(System.currentTimeMillis()));
            data.put("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "makeClip error", e);
        }
        return request(cloudURL, URL_CLOUD_MAKE_CLIP_NEW, data.toString(), TimelineClipResult.class, callback);
    }

    /**
     * Renames one album picture on the CDS host the caller gives. The body uses the account token
     * and "sign", like the other album calls.
     */
    @Override
    public <T extends CloudRequestResult> void renameAlbumPic(String cdsUrl,
                                 String deviceId, String picId, String picName,
                                 CLCallback<T> callback) {
        // A fresh object is used here, so a device token does not apply.
        JSONObject param = new JSONObject();
        try {
            param.put("client_id", mConfig.getValue("product_key"));
            param.put("timestamp", String.valueOf(System.currentTimeMillis()));
            param.put("token", mConfig.getValue("token"));
            param.put("device_id", deviceId);
            param.put("pic_id", picId);
            param.put("name", picName);
            param.put("sign", signature(param.toString()));
        } catch(JSONException e) {
            CLLog.i(TAG, "renameAlbumPic error", e);
        }

        requestAsync(cdsUrl, URL_CDS_PICTURE_RENAME, param.toString(), callback);
    }

    /**
     * Renames a cloud file through the v1 core path. It uses the common token and signs under
     * "sig", and an empty url falls back to REQUEST_DOMAIN.
     */
    @Override
    public <T extends CloudRequestResult> void renameFile(String fileId, String name,
                                                          String url, CLCallback<T> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("fileId", fileId);
            data.put("name", name);
            data.put("sig", signature(data.toString()));
            // As in deleteFile, the host fallback is applied after signing, because only the body
            // is signed.
            if (TextUtils.isEmpty(url)) {
                url = REQUEST_DOMAIN;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "renameFile error", e);
        }
        requestAsync(url, URL_CLOUD_RENAME_FILE, data.toString(), callback);
    }

    /**
     * The same body and fallback as renameFile, sent to the v2 rename path.
     */
    @Override
    public <T extends CloudRequestResult> void renameFileNew(String fileId, String name,
                                                             String url, CLCallback<T> callback) {
        JSONObject data = getCommonParams(mConfig);
        try {
            data.put("client_id", mConfig.getValue("product_key"));
            data.put("fileId", fileId);
            data.put("name", name);
            data.put("sig", signature(data.toString()));
            if (TextUtils.isEmpty(url)) {
                url = REQUEST_DOMAIN;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "renameFile error", e);
        }
        requestAsync(url, URL_CLOUD_RENAME_FILE_NEW, data.toString(), callback);
    }

    /**
     * Passes the pair to the inherited setConfigParams and returns its result.
     */
    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    /**
     * Stores a key and value in the per-device configuration. A non-empty "token" stored here
     * replaces the account token in getCommonParams and in the signed URL builders.
     */
    @Override
    public boolean setDeviceDataParams(String key, String value) {
        // The lock makes sure that two first calls racing each other create only one
        // configuration, so neither value is lost.
        synchronized (this) {
            if (mDeviceDataConfig == null) {
                mDeviceDataConfig = new BaseConfiguration();
            }
            mDeviceDataConfig.setString(key, value);
        }
        // This always returns true; there is no failure path.
        return true;
    }
}
