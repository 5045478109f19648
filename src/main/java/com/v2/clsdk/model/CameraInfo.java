/*
 * Holds one camera's details: filled from a service device list entry, refreshed in place by parse
 * from a newer entry, and otherwise read through getters; of its own fields, only DVR status and
 * time zone have setters. getTimeZone turns the stored zone text into a TimeZone, and sendMessage
 * sends an XMPP request over a stream session built for this camera.
 */
package com.v2.clsdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clsdk.CLXDeviceSession;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.TimeZone;

/**
 * A camera of the account as the service lists it: identity, model, sharing, service plan,
 * relay and P2P abilities and time zone.
 */
public class CameraInfo extends ICameraInfo {
    private boolean privateShare;
    private String region;
    /**
     * Together with gBDevice, this makes TcpCallbackFactory treat the camera as multi-channel.
     */
    private boolean nVRDevice;
    private boolean gBDevice;
    private String relaySrcId;
    private String shareId;
    private String channelNo;
    private int cameraModel;
    private String cameraModelType;
    private String model;
    private String email;
    private boolean fishEyeCamera;
    private long createTime;
    private long createTimeValue;
    private String apIv2;
    private String apKey2;
    /**
     * Key passed to the relay buffer config by TcpCallbackFactory; null unless parse copied one
     * in.
     */
    private String apKey3;
    /**
     * Relay endpoint that TcpCallbackFactory's buffer config reads; the port is 0 until set.
     */
    private String relayServerHost;
    private int relayServerPort;
    private int dvrStatus;
    private boolean apMode;
    private boolean supportLiveCtrl;
    private boolean supportNewP2P;
    private boolean supportWebsocket;
    private String deviceAddSource;
    private boolean fullRelay;
    private String did;
    private boolean supportPtz;
    private long serviceDays;
    private int audioFormat;
    private int shareState;
    private boolean supportFullDuplexTalk;
    private int serviceStatus;
    private int remainingDaysToBeExpire;
    private String videoAdjustData;
    private String timeZone;
    private String deviceTag;
    private boolean relayOnline;
    private boolean createdJustNow;

    /**
     * Every field keeps its Java default: null, false or 0.
     */
    public CameraInfo() {
    }

    /** A camera entry from the service's device list. */
    public CameraInfo(GetDeviceListResult.EsdDeviceInfo info) {
        // Copies only the fields the list entry supplies; the NVR and GB flags, keys, email,
        // full-relay flag and other abilities keep their defaults until parse copies them from
        // another object.
        setSrcId(info.getDeviceid());
        setName(info.getDevicename());
        setOnline(info.isOnline());
        setDeviceStatus(info.getDeviceStatus());
        channelNo = info.getChannelNo();
        model = info.getModel();
        cameraModel = info.getCameraModel();
        cameraModelType = info.getCameraModelType();
        // Stored as given; getTimeZone(Context) parses it only when asked.
        timeZone = info.getTimezone();
        shareId = info.getShareid();
        relaySrcId = info.getRelaySrcId();
        region = info.getRegion();
        relayServerHost = info.getRelayServerHost();
        relayServerPort = info.getRelayServerPort();
        audioFormat = info.getAudioFormat();
        serviceDays = info.getServiceDays();
        serviceStatus = info.getServiceStatus();
        did = info.getDid();
        supportPtz = info.isSupportPtz();
        privateShare = info.isPrivateShare();
        shareState = info.getShareState();
        remainingDaysToBeExpire = info.getRemainingDaysToBeExpire();
    }

    public boolean isPrivateShare() { return privateShare; }
    public String getRegion() { return region; }
    public boolean isNVRDevice() { return nVRDevice; }
    public boolean isGBDevice() { return gBDevice; }
    public String getRelaySrcId() { return relaySrcId; }
    /**
     * Overrides the base class getter to return this class's own shareId field.
     */
    @Override
    public String getShareId() { return shareId; }
    public String getChannelNo() { return channelNo; }
    public int getCameraModel() { return cameraModel; }
    public String getCameraModelType() { return cameraModelType; }
    public String getModel() { return model; }
    /** The account the camera belongs to. */
    public String getEmail() { return email; }
    public boolean isFishEyeCamera() { return fishEyeCamera; }
    public long getCreateTime() { return createTime; }
    public long getCreateTimeValue() { return createTimeValue; }
    public String getApIv2() { return apIv2; }
    public String getApKey2() { return apKey2; }
    public String getApKey3() { return apKey3; }
    public String getRelayServerHost() { return relayServerHost; }
    public int getRelayServerPort() { return relayServerPort; }
    public int getDvrStatus() { return dvrStatus; }
    /**
     * Of this class's own fields, only dvrStatus and timeZone have setters; the rest change only
     * through parse.
     */
    public void setDvrStatus(int dvrStatus) { this.dvrStatus = dvrStatus; }
    public boolean isApMode() { return apMode; }
    public boolean isSupportLiveCtrl() { return supportLiveCtrl; }
    public boolean isSupportNewP2P() { return supportNewP2P; }
    public boolean isSupportWebsocket() { return supportWebsocket; }
    public String getDeviceAddSource() { return deviceAddSource; }
    /**
     * Reads the full-relay flag, which only parse sets after construction.
     */
    public boolean allowFullRelay() { return fullRelay; }
    public String getDid() { return did; }
    public boolean isSupportPtz() { return supportPtz; }
    public long getServiceDays() { return serviceDays; }
    public int getAudioFormat() { return audioFormat; }
    /** How the camera came to the account (3: shared by an inviting member). */
    public int getShareState() { return shareState; }
    public boolean isSupportFullDuplexTalk() { return supportFullDuplexTalk; }
    public int getServiceStatus() { return serviceStatus; }
    public int getRemainingDaysToBeExpire() { return remainingDaysToBeExpire; }
    public String getVideoAdjustData() { return videoAdjustData; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public String getDeviceTag() { return deviceTag; }
    public boolean isRelayOnline() { return relayOnline; }
    public boolean isCreatedJustNow() { return createdJustNow; }

    /** The camera's time zone; the phone's own when the camera has none or an unknown one. */
    public TimeZone getTimeZone(Context context) {
        // Null or empty text falls back to the phone's zone.
        if (TextUtils.isEmpty(timeZone)) {
            return TimeZone.getDefault();
        }
        // Only the text before the first space counts: "Asia/Shanghai +08:00" gives
        // "Asia/Shanghai".
        String id = timeZone.split(" ")[0];
        TimeZone zone = TimeZone.getTimeZone(id);
        // TimeZone.getTimeZone returns GMT for ids it does not know, so a GMT result for an id not
        // starting with "GMT", such as "Foo/Bar", means unknown and the phone's zone is used;
        // "GMT+08:00" is kept.
        if ("GMT".equals(zone.getID()) && !id.startsWith("GMT")) {
            return TimeZone.getDefault();
        }
        // A known id, or any id starting with "GMT", is returned as Java resolved it.
        return zone;
    }

    /** Sends an XMPP request through the camera's own stream session; -1 when it has none. */
    public int sendMessage(IXmppRequest request) {
        // A new CLXDeviceSession wraps this camera on each call.
        CLStreamSession session = new CLXDeviceSession(this).getStreamSession(false, false, false);
        if (session == null) {
            // A result of -1 means no stream session was available; otherwise the session's own
            // result is returned.
            return -1;
        }
        // The message is addressed by this camera's srcId.
        return session.sendMessage(new CLXMsgParam(getSrcId()), request);
    }

    /** Takes over the state of a fresher entry for the same camera. */
    public void parse(CameraInfo other) {
        // A null entry leaves this object unchanged.
        if (other == null) {
            return;
        }
        // Of the inherited state only name, online flag and device status are copied; srcId is
        // kept, and nothing checks that other is the same camera.
        setName(other.getName());
        setOnline(other.isOnline());
        setDeviceStatus(other.getDeviceStatus());
        // Fields are read directly from other, not through its getters.
        privateShare = other.privateShare;
        region = other.region;
        nVRDevice = other.nVRDevice;
        gBDevice = other.gBDevice;
        relaySrcId = other.relaySrcId;
        shareId = other.shareId;
        channelNo = other.channelNo;
        cameraModel = other.cameraModel;
        cameraModelType = other.cameraModelType;
        model = other.model;
        email = other.email;
        fishEyeCamera = other.fishEyeCamera;
        createTime = other.createTime;
        createTimeValue = other.createTimeValue;
        apIv2 = other.apIv2;
        apKey2 = other.apKey2;
        apKey3 = other.apKey3;
        relayServerHost = other.relayServerHost;
        relayServerPort = other.relayServerPort;
        dvrStatus = other.dvrStatus;
        apMode = other.apMode;
        supportLiveCtrl = other.supportLiveCtrl;
        supportNewP2P = other.supportNewP2P;
        supportWebsocket = other.supportWebsocket;
        deviceAddSource = other.deviceAddSource;
        fullRelay = other.fullRelay;
        did = other.did;
        supportPtz = other.supportPtz;
        serviceDays = other.serviceDays;
        audioFormat = other.audioFormat;
        shareState = other.shareState;
        supportFullDuplexTalk = other.supportFullDuplexTalk;
        serviceStatus = other.serviceStatus;
        remainingDaysToBeExpire = other.remainingDaysToBeExpire;
        videoAdjustData = other.videoAdjustData;
        timeZone = other.timeZone;
        deviceTag = other.deviceTag;
        relayOnline = other.relayOnline;
        // Every own field is overwritten, nulls included, so an entry missing a value clears it
        // here.
        createdJustNow = other.createdJustNow;
    }
}
