/*
 * Adapts a cloud client section record to the SDK's SectionInfo type and builds the URLs that
 * fetch its thumbnail or play it back. Records from the older interface are reduced by toSection
 * to an id and times, and that constructor also sets channelid and downloadServer, which the
 * thumbnail methods read. getThumbnailPath signs with an MD5 over the product secret and the query
 * text, getThumbnailNewPath with the client's MD5-V1 signature over a JSON copy of the parameters.
 * The static formatPlayUrl needs no instance: it picks an ipcamera download or fastipcamera
 * highlight template by playback type and signs alphabetically ordered parameters.
 */
package com.v2.clsdk.model;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.CoreServiceManager;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v2.clsdk.player.CLXPlayerControllerInterface.PLAYBACK_TYPE;

import org.json.JSONObject;

public class TimelineSectionInfo extends SectionInfo {

    /**
     * Used only by getThumbnailPath; getThumbnailNewPath asks for 640x360 instead.
     */
    private static final String THUMBNAIL_SIZE = "320x180";

    private com.v2.clhttpclient.api.model.SectionInfo sectionInfo;

    /** A section read through the older cloud interface, with its channel and download server. */
    public TimelineSectionInfo(com.arcsoft.coreapi.sdk.LecamCloudDef.SectionInfo info, long channelId, String server) {
        // Chains to the other constructor, then sets channelid and downloadServer, which that
        // constructor leaves as they were.
        this(toSection(info), info.szCKey);
        this.channelid = channelId;
        this.downloadServer = server;
    }

    /**
     * Only the id and the two times are copied; the key goes to the base constructor instead.
     */
    private static com.v2.clhttpclient.api.model.SectionInfo toSection(com.arcsoft.coreapi.sdk.LecamCloudDef.SectionInfo info) {
        com.v2.clhttpclient.api.model.SectionInfo section = new com.v2.clhttpclient.api.model.SectionInfo();
        section.setSectionId(info.szSectionId);
        section.setStartTime(info.llStartTime);
        section.setEndTime(info.llEndTime);
        return section;
    }

    public TimelineSectionInfo(com.v2.clhttpclient.api.model.SectionInfo sectionInfo,String ckey) {
        super(ckey, 2L);
        this.sectionInfo = sectionInfo;
    }

    @Override
    public String getC_Key() {
        // Always empty, whatever key was passed to the constructor.
        return "";
    }

    @Override
    public long getEndTime() {
        return sectionInfo.getEndTime();
    }

    @Override
    public String getSectionId() {
        return String.valueOf(sectionInfo.getSectionId());
    }

    @Override
    public long getStartTime() {
        return sectionInfo.getStartTime();
    }

    /**
     * The sig is an MD5 of the product secret, "&" and the alphabetically ordered params. Those
     * params use the given token, or the shared cloud token when it is empty.
     */
    public String getThumbnailPath(long timestamp, String deviceId, String token) {
        // The signed text keeps alphabetical key order, while the returned URL lists the keys in
        // another order; both carry the same values.
        String params = String.format(PARAMS_FORMATTER_SECTION_URL
                , channelid
                , CLSDK.getProductKey()
                , deviceId
                , THUMBNAIL_SIZE
                , timestamp
                , TextUtils.isEmpty(token) ? CloudManager.getInstance().getToken() : token);

        String sig = MD5Utils.md5(CLSDK.getProductSecret() + "&" + params);

        // Both branches give the same URL shape and differ only in the token, which matches the
        // one inside the signed params.
        if(!TextUtils.isEmpty(token)){
            return String.format("%s/lecam/v1/section/thumbnail"
                            + "?client_id=%s"
                            + "&token=%s"
                            + "&device_id=%s"
                            + "&channel_id=%s"
                            + "&timestamp=%s"
                            + "&size=%s"
                            + "&sig=%s"
                    , downloadServer
                    , CLSDK.getProductKey()
                    , token
                    , deviceId
                    , channelid
                    , timestamp
                    , THUMBNAIL_SIZE
                    , sig
            );
        }else{
            return String.format("%s/lecam/v1/section/thumbnail"
                            + "?client_id=%s"
                            + "&token=%s"
                            + "&device_id=%s"
                            + "&channel_id=%s"
                            + "&timestamp=%s"
                            + "&size=%s"
                            + "&sig=%s"
                    , downloadServer
                    , CLSDK.getProductKey()
                    , CloudManager.getInstance().getToken()
                    , deviceId
                    , channelid
                    , timestamp
                    , THUMBNAIL_SIZE
                    , sig
            );
        }
    }

    /**
     * Unlike getThumbnailPath, channel_id is fixed at 2 rather than read from channelid, the size
     * is 640x360 and the caller's timestamp is used.
     */
    public String getThumbnailNewPath(long timestamp, String deviceId, String token) {
        int width = 640;
        int height = 360;
        JSONObject jsonObject = new JSONObject();
        {

            // A JSONException from put is swallowed, leaving the later keys out of the signed
            // JSON.
            try {
                jsonObject.put("token",TextUtils.isEmpty(token)?CloudManager.getInstance().getToken():token);
                jsonObject.put("client_id",CLSDK.getProductKey());
                jsonObject.put("channel_id",2L);
                jsonObject.put("device_id",deviceId);
                jsonObject.put("timestamp",String.valueOf(timestamp));
                jsonObject.put("size",width+"x"+height);
            } catch (Exception e) {

            }
            // Values follow PARAMS_FORMATTER_SECTION_URL order: channel, client, device, size,
            // timestamp, token.
            String params = String.format(PARAMS_FORMATTER_SECTION_URL,
                    2L,
                    CLSDK.getProductKey(),
                    deviceId,
                    width+"x"+height,
                    String.valueOf(timestamp),
                    TextUtils.isEmpty(token)?CloudManager.getInstance().getToken():token
            );
            // Unlike the sig in getThumbnailPath, this sign covers the JSON text through
            // signature(), not the query string.
            return downloadServer + "/v1/section/thumbnail?"+params+"&sign="+signature(jsonObject.toString());
        }

    }

    private static final String PARAMS_FORMATTER_SECTION_URL = "channel_id=%s&" +
            "client_id=%s&device_id=%s&size=%s&timestamp=%s&token=%s";

    /**
     * Returns a playback URL whose sig is the MD5 of the product secret, an ampersand and the
     * signed params; which params are signed and which template is filled both depend on type and
     * shareId.
     */
    public static String formatPlayUrl(String host,String deviceId, String shareId,String token,String channel, PLAYBACK_TYPE type) {

        if (TextUtils.isEmpty(token)) {
            token = CloudManager.getInstance().getToken();
        }
        // Stays 2 unless channel parses to a positive int; then the text 2 is appended, so "3"
        // gives 32, while "0", "-4" or "abc" (its NumberFormatException is caught) all keep 2.
        long channelId = 2L;
        try {
            if (!TextUtils.isEmpty(channel) && Integer.valueOf(channel) > 0) {
                channelId = Long.valueOf(channel + "2");
            }
        } catch (Exception e) {

        }

        /**
         * 注意顺序 按字母大小排序 进行md5
         */
        String querySign = String.format(PARAMS_FORMATTER_EVENT_PLAYING_URL,
                channelId,
                CLSDK.getProductKey(),
                deviceId,
                token);
        // With a share id, the signed params include share_id before token, keeping alphabetical
        // order.
        if(!TextUtils.isEmpty(shareId)){
            querySign  = String.format(PARAMS_FORMATTER_EVENT_PLAYING_URL_WITH_SHAREID,
                    channelId,
                    CLSDK.getProductKey(),
                    deviceId,
                    shareId,
                    token);
        }
        // Null or TYPE_NORMAL playback replaces the event params with the section params, which
        // hold neither event_type nor share_id, so a share id is then neither signed nor sent.
        String params = querySign;
        if(type == null || type == PLAYBACK_TYPE.TYPE_NORMAL){
            params = String.format(PARAMS_FORMATTER_SECTION_PLAYING_URL,
                    channelId,
                    CLSDK.getProductKey(),
                    deviceId,
                    token);
        }
        String forMd5 = CLSDK.getProductSecret() + "&" + params;
        String sigMd5 = MD5Utils.md5(forMd5);

        // The share id URL formats take seven values, while normal or null playback uses the
        // six-value format without a share id.
        if(!TextUtils.isEmpty(shareId) && type != null && type != PLAYBACK_TYPE.TYPE_NORMAL){
            // Arguments fill the seven placeholders in order: host, product key, token, device,
            // channel, share id, sig.
            return String.format(getSectionDownloadUrlWithShareId(type)
                    , host,CLSDK.getProductKey(),token,deviceId,channelId,shareId,sigMd5
            );
        }
        // Reached for null or normal playback, or when there is no share id; for example, TYPE_KEY
        // with no share id fills the mode=1 highlight template with six values.
        return String.format(getSectionDownloadUrl(type)
                , host,CLSDK.getProductKey(),token,deviceId,channelId,sigMd5
        );

    }

    /**
     * Each template takes six values in the same order; AI, FAST and KEY pick highlight playback
     * with mode 2, 0 and 1, and any other type, null included, gets the v6 section download.
     */
    private static String getSectionDownloadUrl(PLAYBACK_TYPE type) {
        //ipcamera://%s/lecam/v6/section/download
        //fastipcamera://{device_domain_url}/lecam/v1/highlights/play

        if(type == PLAYBACK_TYPE.TYPE_AI){
            return "fastipcamera://%s/lecam/v1/highlights/play?client_id=%s&event_type=0&token=%s&device_id=%s&channel_id=%s&mode=2&sig=%s";
        }else if(type == PLAYBACK_TYPE.TYPE_FAST){
            return "fastipcamera://%s/lecam/v1/highlights/play?client_id=%s&event_type=0&token=%s&device_id=%s&channel_id=%s&mode=0&sig=%s";
        }else if(type == PLAYBACK_TYPE.TYPE_KEY){
            return "fastipcamera://%s/lecam/v1/highlights/play?client_id=%s&event_type=0&token=%s&device_id=%s&channel_id=%s&mode=1&sig=%s";
        }

        return "ipcamera://%s/lecam/v6/section/download?client_id=%s&token=%s&device_id=%s&channel_id=%s&sig=%s";
    }

    /**
     * Same templates as getSectionDownloadUrl with share_id before sig; the fallback download
     * template has no share_id.
     */
    private static String getSectionDownloadUrlWithShareId(PLAYBACK_TYPE type) {
        //ipcamera://%s/lecam/v6/section/download
        //fastipcamera://{device_domain_url}/lecam/v1/highlights/play

        if(type == PLAYBACK_TYPE.TYPE_AI){
            return "fastipcamera://%s/lecam/v1/highlights/play?client_id=%s&event_type=0&token=%s&device_id=%s&channel_id=%s&mode=2&share_id=%s&sig=%s";
        }else if(type == PLAYBACK_TYPE.TYPE_FAST){
            return "fastipcamera://%s/lecam/v1/highlights/play?client_id=%s&event_type=0&token=%s&device_id=%s&channel_id=%s&mode=0&share_id=%s&sig=%s";
        }else if(type == PLAYBACK_TYPE.TYPE_KEY){
            return "fastipcamera://%s/lecam/v1/highlights/play?client_id=%s&event_type=0&token=%s&device_id=%s&channel_id=%s&mode=1&share_id=%s&sig=%s";
        }

        return "ipcamera://%s/lecam/v6/section/download?client_id=%s&token=%s&device_id=%s&channel_id=%s&sig=%s";
    }

    /**
     * Signed for null or normal playback, with its keys kept in alphabetical order like the other
     * signed formats.
     */
    private static final String PARAMS_FORMATTER_SECTION_PLAYING_URL = "channel_id=%s&" +
            "client_id=%s&device_id=%s&token=%s";

    /**
     * Signed for highlight playback without a share id; event_type=0 matches the same value in the
     * highlight templates.
     */
    private static final String PARAMS_FORMATTER_EVENT_PLAYING_URL = "channel_id=%s&" +
            "client_id=%s&device_id=%s&event_type=0&token=%s";

    /**
     * Takes five values: channel, client, device, share id, token.
     */
    private static final String PARAMS_FORMATTER_EVENT_PLAYING_URL_WITH_SHAREID = "channel_id=%s&" +
            "client_id=%s&device_id=%s&event_type=0&share_id=%s&token=%s";


    /**
     * Signs data with the product secret through the client's MD5-V1 method; used only by
     * getThumbnailNewPath.
     */
    private String signature(String data) {
        return CoreServiceManager.getInstance().signatureWithMD5V1(CLSDK.getProductSecret(), data);
    }

}
