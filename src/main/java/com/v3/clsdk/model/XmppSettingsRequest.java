/*
 * Builds and parses camera settings requests. The int-coded constructors set a request code, an
 * optional subrequest and one kind of parameter for sending, while the (srcId, body) constructor
 * parses an incoming JSON body. Both paths fill the inner message content, whose params object
 * holds every possible parameter. toJsonString adds request, subRequest and the params serialized
 * by toJson to the base request JSON. The request and subrequest codes must be set before params
 * are set or parsed, because setValue, parse and toJson choose fields by those codes.
 */
package com.v3.clsdk.model;

import com.v2.clsdk.xmpp.XmppDef;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.BatteryModeInfo;
import com.v2.clsdk.model.MagicZoomInfo;
import com.v2.clsdk.model.MotionRegionInfo;
import com.v2.clsdk.model.ScheduleInfo;
import com.v2.clsdk.model.WifiAccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看和设置摄像机参数的请求
 */
public class XmppSettingsRequest extends XmppRequest {
    private static final String TAG = "XmppSettingsRequest";
    
    /**
     * Sixty seconds, applied by every int-coded constructor; the parsing constructor does not set
     * a timeout here.
     */
    private static final int DEFAULT_TIMEOUT = 60 * 1000;
    
    private String srcId;
    private RequestMessageContent msgContent = new RequestMessageContent();

    public XmppSettingsRequest(int request) {
        super();
        super.setTimeout(DEFAULT_TIMEOUT);
        msgContent.request = request;
    }

    public XmppSettingsRequest(int request, int subrequest) {
        super();
        super.setTimeout(DEFAULT_TIMEOUT);
        msgContent.request = request;
        // Set before any chained constructor assigns parameters, which matters because setValue
        // and toJson choose fields by this code.
        msgContent.subRequest = subrequest;
    }

    public XmppSettingsRequest(int request, int subrequest, WifiAccountInfo wifiAccountInfo) {
    	this(request, subrequest);
    	msgContent.params.wifiAccountInfo = wifiAccountInfo;
    }
    
    public XmppSettingsRequest(int request, int subrequest, ArrayList<ScheduleInfo> scheduleList) {
    	this(request, subrequest);
    	msgContent.params.scheduleList = scheduleList;
    }
    
    public XmppSettingsRequest(int request, int subrequest, List<MotionRegionInfo> motionRegionList) {
    	this(request, subrequest);
    	msgContent.params.motionRegionList = motionRegionList;
    }
    
    public XmppSettingsRequest(int request, int subrequest, Object value) {
        this(request, subrequest);
        // Time zone values, and device names under Request_DoEnforce, go to the timezone field;
        // anything else goes to value.
        msgContent.params.setValue(value);
    }
    
    public XmppSettingsRequest(int request, int subrequest, Object value, String channelNo) {
        this(request, subrequest, value);
    }

    /**
     * Pan or tilt above Integer.MIN_VALUE makes toJson send a pan/tilt body when no earlier branch
     * matches. For example, pan 10 and tilt 0 send {"pan":10,"tilt":0}.
     */
    public XmppSettingsRequest(int request, int subrequest, int pan, int tilt) {
    	this(request, subrequest);
    	msgContent.params.pan = pan;
    	msgContent.params.tilt = tilt;
    }

    public XmppSettingsRequest(int request, int subrequest, String filePath, String fileName) {
    	this(request, subrequest);
    	msgContent.params.filePath = filePath;
    	msgContent.params.fileName = fileName;
    }
   
    /**
     * srcId is stored before parsing because the battery-mode branch of the params parser reads
     * it. Invalid JSON is logged and leaves the codes at their unknown defaults.
     */
    public XmppSettingsRequest(String srcId, String bodyJsonStr) {
        super();
        this.srcId = srcId;
        try {
            JSONObject bodyObj = new JSONObject(bodyJsonStr);
            // request and subRequest are read before requestParams, since RequestParams.parse
            // branches on them.
            msgContent.parse(bodyObj.optJSONObject("msgContent"));
        } catch (Exception e) {
            CLLog.info(TAG, e, "XmppSettingsRequest");
        }
    }

    public XmppSettingsRequest(int request, int subrequest, MagicZoomInfo magicZoomInfo) {
        this(request, subrequest);
        msgContent.params.magicZoomInfo = magicZoomInfo;
    }

    @Override
    public int getRequest() {
        return msgContent.getRequest();
    }

    @Override
    public int getSubrequest() {
        return msgContent.getSubrequest();
    }

    /**
     * Set by the magic zoom constructor, or when an incoming body has Subrequest_MagicZoom and its
     * request is not Request_DoFaceRecognitionFinish.
     */
    public MagicZoomInfo getMagicZoomInfo(){
        return msgContent.params.magicZoomInfo;
    }

    /** 获取电池模式信息 */
    public BatteryModeInfo getBatteryModeInfo(){
    	// Non-null only after parsing an incoming Request_BatteryMode body.
    	return msgContent.params.batteryModeInfo;
    }

    /** 获取索引和选项值 */
    public Object getParamValue(){
    	// For an incoming Request_AccountInfoToStb, this is a String array of account and
    	// password. In the generic branch it is whatever "value" held, or null.
    	return msgContent.params.value;
    }
    
    public String getSrcId() {
		return srcId;
	}
    
    public String getPersonId(){
    	// Set only when parsing a Request_DoFaceRecognitionFinish body; optString gives an empty
    	// string when personID is absent.
    	return msgContent.params.personId;
    }
    
    
    /** 请求内容实体 */
    private class RequestMessageContent {

        private int request;
        private int subRequest;
        private RequestParams params;

        public RequestMessageContent() {
            this.request = XmppDef.Request_Unknown;
            this.subRequest = XmppDef.Subrequest_Unknown;
            this.params = new RequestParams();
        }

        public int getRequest() {
            return request;
        }

        public int getSubrequest() {
            return subRequest;
        }

        public void parse(JSONObject obj){
            if (obj != null) {
                request = obj.optInt("request", XmppDef.Request_Unknown);
                subRequest = obj.optInt("subRequest", XmppDef.Subrequest_Unknown);
                // A missing requestParams object leaves every parameter at its constructor
                // default.
                params.parse(obj.optJSONObject("requestParams"));
            }
        }
    }

    /** 请求参数实体 */
    private class RequestParams {

    	private BatteryModeInfo batteryModeInfo;
    	private WifiAccountInfo wifiAccountInfo;
        private Object value;
        private String timezone;
        private List<ScheduleInfo> scheduleList;
        private List<MotionRegionInfo> motionRegionList;
        private MagicZoomInfo magicZoomInfo;
        
        private int pan;
        private int tilt;
        private String filePath; //存放相机文件路径（如bell.wav）
        private String fileName; //存放相机文件名(如131145.pcm)
        private String personId; 
        
        public RequestParams(){
        	this.wifiAccountInfo = null;
        	this.scheduleList = null;
        	this.motionRegionList = null;
        	// Integer.MIN_VALUE marks pan and tilt as unset; toJson sends them only when either
        	// one is above it.
        	this.pan = Integer.MIN_VALUE;
        	this.tilt = Integer.MIN_VALUE;
        }
        
        /**
         * Picks exactly one parameter shape, in this priority: Wi-Fi account, schedule list,
         * motion regions, magic zoom, audio file, pan/tilt, person ID, and finally value with
         * timezone. Any JSON error is logged and null is returned.
         */
        public Object toJson() {
            try {
                JSONObject retObj = null;
                if(wifiAccountInfo != null){
                    retObj = new JSONObject();
                    retObj.putOpt("bssid", wifiAccountInfo.getBssid());
                    retObj.putOpt("ssid", wifiAccountInfo.getSsid());
                    retObj.putOpt("encryption", wifiAccountInfo.getEncryption());
                    // The Wi-Fi password goes out under "key"; putOpt skips any field whose value
                    // is null.
                    retObj.putOpt("key", wifiAccountInfo.getPassword());
                }
                else{
                    if(scheduleList != null){
                        JSONArray schedulelist = new JSONArray();
                        for(ScheduleInfo schedule : scheduleList){
                            JSONObject scheduleObj = new JSONObject();
                            scheduleObj.putOpt("status", schedule.getStatus());
                            scheduleObj.putOpt("valueId", schedule.getValueId());
                            scheduleObj.putOpt("activeStartTime", schedule.getActiveStartTime());
                            scheduleObj.putOpt("activeEndTime", schedule.getActiveEndTime());
                            scheduleObj.putOpt("startTime", schedule.getStartTime());
                            scheduleObj.putOpt("endTime", schedule.getEndTime());
                            scheduleObj.putOpt("repeatType", schedule.getRepeatType());
                            scheduleObj.putOpt("repeat", schedule.getUtcRepeat());
                            schedulelist.put(scheduleObj);
                        }
                        
                        // The wrapper always reports Status_On and the entry count, so an empty
                        // list gives valueListNum 0 and an empty valueList.
                        retObj = new JSONObject();
    	                retObj.putOpt("status", XmppDef.Status_On);
    	                retObj.putOpt("valueListNum", scheduleList.size());
    	                retObj.putOpt("valueList", schedulelist);
                    } else {
                        // Motion regions are sent only for Subrequest_MotionRegion; a region list
                        // set under another subrequest falls through to the later branches.
                        if ((msgContent.subRequest == XmppDef.Subrequest_MotionRegion) && (motionRegionList != null) 
                                ) {
                            JSONArray motionRegionlist = new JSONArray();
                            for (MotionRegionInfo mriInfo : motionRegionList) {
                                JSONObject mriObj = new JSONObject();
                                mriObj.putOpt("id", mriInfo.getId());
                                mriObj.putOpt("left", mriInfo.getLeft());
                                mriObj.putOpt("top", mriInfo.getTop());
                                mriObj.putOpt("right", mriInfo.getRight());
                                mriObj.putOpt("bottom", mriInfo.getBottom());
                                mriObj.putOpt("sensitivity", mriInfo.getSensitivity());
                                mriObj.putOpt("enable", mriInfo.getEnable());
                                motionRegionlist.put(mriObj);
                            }
                                
                            retObj = new JSONObject();
    	                    retObj.putOpt("valueListNum", motionRegionList.size());
    	                    retObj.putOpt("valueList", motionRegionlist);
                        } else {
                            if ((msgContent.subRequest == XmppDef.Subrequest_MagicZoom) && (magicZoomInfo != null)) {

                                retObj = new JSONObject();
                                retObj.put("xOffset", magicZoomInfo.getXOffset());
                                retObj.put("yOffset", magicZoomInfo.getYOffset());
                                retObj.put("ratio", magicZoomInfo.getRatio());
                            }
                            else if(msgContent.request == XmppDef.Request_PlayCameraAudio){//播放声音的消息
                                retObj = new JSONObject();
                                retObj.put("path", filePath);
                                retObj.put("name", fileName);
                            }
                            else{
                                // An incoming request parsed through the else branch leaves a
                                // missing pan or tilt unset, so re-serializing it takes this branch
                                // only when pan or tilt was present.
                                if((pan > Integer.MIN_VALUE) ||  (tilt > Integer.MIN_VALUE)){
                                    retObj = new JSONObject();
    	                            retObj.put("pan", pan);
    	                            retObj.put("tilt", tilt);
    	                        }
                                else{
                                    if(!TextUtils.isEmpty(personId)){
                                        retObj = new JSONObject();
                                        retObj.put("personID", personId);
                                    }
                                    else{
                                        // Final fallback. With neither value nor timezone set,
                                        // putOpt skips both, so a request built from codes alone,
                                        // such as (Request_Get, Subrequest_Led), sends an empty
                                        // requestParams object.
                                        retObj = new JSONObject();
                                        retObj.putOpt("value", value);
                                        retObj.putOpt("timezone", timezone);
                                    }
                                }
                            }
                        }
                    }
                }

                return retObj;
            } catch (Exception e) {
                CLLog.info(TAG, e, "parseParams");
            }

            return null;
        }

        public void setValue(Object value) {
        	
        	// Compares against codes already set by the constructor. For Subrequest_TimeZone an
        	// Integer 8 is stored as "8", and a null value becomes the string "null".
        	if ((msgContent.getSubrequest() == XmppDef.Subrequest_TimeZone) 
    	            || (msgContent.getRequest() == XmppDef.Request_DoEnforce && msgContent.getSubrequest() == XmppDef.Subrequest_DeviceName)) {
    	            // 时区需要特殊处理
    	            timezone = String.valueOf(value);
    	        } else {
    	            this.value = value;
    	        }
        }

        public void parse(JSONObject obj){
            if (obj != null) {
                
                // Branch order matters: the face-recognition-finish request check runs before the
                // magic zoom subrequest check, and the last branch catches every other code.
                if (msgContent.request == XmppDef.Request_DoFaceRecognitionFinish) {
                	personId = obj.optString("personID");
                }
                else if(msgContent.subRequest == XmppDef.Subrequest_MagicZoom){
                	int ratio = obj.optInt("ratio");
                    int xOffset = obj.optInt("xOffset");
                    int yOffset = obj.optInt("yOffset");
                    magicZoomInfo = new MagicZoomInfo(ratio, xOffset, yOffset);
                }else if (msgContent.request == XmppDef.Request_BatteryMode) {
                        // 电池模式需要特殊处理
                        boolean bOn = false;
                        // A missing batteryMode defaults to -1, so only a positive value means on:
                        // 1 gives on, while 0 or an absent field gives off. srcId must already be
                        // set, as the parsing constructor ensures.
                        if(obj.optInt("batteryMode",-1) > 0){
                        	bOn = true;
                        }
                        int batteryValue = obj.optInt("batteryValue");
                        this.batteryModeInfo = new BatteryModeInfo(srcId, bOn, batteryValue);
                } else if(msgContent.request == XmppDef.Request_AccountInfoToStb){
                    // optString gives an empty string for a missing account or password.
                    value = new String[]{obj.optString("account"), obj.optString("password")};
                } else {
                	
                    // opt keeps the raw JSON type, so value may be a number, string, JSONObject or
                    // JSONArray. A missing pan or tilt stays at Integer.MIN_VALUE, so
                    // re-serializing skips the pan/tilt shape.
                    value = obj.opt("value");
                    pan = obj.optInt("pan", Integer.MIN_VALUE);
                    tilt = obj.optInt("tilt", Integer.MIN_VALUE);
                }
            }
        }
    }

    @Override
    public String toJsonString() {
        // Starts from the base request's JSON and adds msgContent. A JSON error is logged, and the
        // base object is still returned as text, without msgContent.
        JSONObject retObj = super.toJsonObject();
        try {
            JSONObject msgObj = new JSONObject();
            msgObj.put("request", msgContent.request);
            msgObj.put("subRequest", msgContent.subRequest);
            // When toJson returns null, no requestParams value is stored in the message.
            msgObj.put("requestParams", msgContent.params.toJson());
            retObj.put("msgContent", msgObj);
        } catch (Exception e) {
            CLLog.info(TAG, e, "toJsonString");
        }
        return retObj.toString();
    }

}
