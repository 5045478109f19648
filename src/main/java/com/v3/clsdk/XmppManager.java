/*
 * Static factories that each build a new XmppSettingsRequest pairing a request code with a
 * subrequest code and, for writes, a value. Reads go through get, which uses the get request code,
 * and writes go through set, which uses the set code. Storage, battery and customized commands
 * pass their own request code with Subrequest_Unknown or a storage subrequest. Nothing is sent
 * here: the caller hands the returned object to a session to deliver.
 */
package com.v3.clsdk;

import com.v2.clsdk.model.WifiAccountInfo;
import com.v2.clsdk.xmpp.XmppDef;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.List;

/**
 * Builds the XMPP setting requests the sessions send to a camera, each with its request and
 * subrequest code.
 */
public class XmppManager {
    /**
     * Builds a read with no value, so the camera is asked for the current setting of that
     * subrequest.
     */
    private static IXmppRequest get(int subrequest) {
        return new XmppSettingsRequest(XmppDef.Request_Get, subrequest);
    }

    /**
     * Builds a write; int arguments from the factories below are boxed to Integer on the way in,
     * and lists or objects pass as they are.
     */
    private static IXmppRequest set(int subrequest, Object value) {
        return new XmppSettingsRequest(XmppDef.Request_Set, subrequest, value);
    }

    public static IXmppRequest setSDCardRecordMode(int mode) { return set(XmppDef.Subrequest_CameraRecordMode, mode); }
    public static IXmppRequest setSDCardRecordDuration(int duration) { return set(XmppDef.Subrequest_CameraRecordMode, duration); }
    public static IXmppRequest setAntiflickerFrequency(int hz) { return set(XmppDef.Subrequest_AntiFlickerFrequency, hz); }
    public static IXmppRequest setPirStatus(int status) { return set(XmppDef.Subrequest_MotionDetection, status); }
    public static IXmppRequest setPirSensitivity(int sensitivity) { return set(XmppDef.Subrequest_MotionSensitivity, sensitivity); }
    public static IXmppRequest setMotionSensitivity(int sensitivity) { return set(XmppDef.Subrequest_MotionSensitivity, sensitivity); }
    public static IXmppRequest setImageRotate(int angle) { return set(XmppDef.Subrequest_ImageRotate, angle); }
    public static IXmppRequest getSDCardInfo() { return new XmppSettingsRequest(XmppDef.Request_CMD_Storage, XmppDef.Subrequest_Unknown); }
    public static IXmppRequest get4GFlowBytesCurMonth(String deviceId) { return get(XmppDef.Subrequest_BaseInfo); }
    public static IXmppRequest get4GSignalStrength(String deviceId) { return get(XmppDef.Subrequest_BaseInfo); }
    public static IXmppRequest formatSDCard(String deviceId, String channelNo) {
        return new XmppSettingsRequest(XmppDef.Request_CMD_Storage, XmppDef.Subrequest_storage_formate);
    }
    public static IXmppRequest getDeviceLiveCount(String channelNo) { return get(XmppDef.Subrequest_BaseInfo); }
    public static IXmppRequest setPtzPosition(String deviceId, CLXPTZType type, int speed, int[] position, String channelNo) {
        // Missing entries default to 0: a null array gives pan 0 and tilt 0, and {30} gives pan 30
        // and tilt 0; entries past the second are not passed on.
        int pan = position != null && position.length > 0 ? position[0] : 0;
        int tilt = position != null && position.length > 1 ? position[1] : 0;
        return new XmppSettingsRequest(XmppDef.Request_Set, XmppDef.Subrequest_CameraPtz, pan, tilt);
    }
    public static IXmppRequest getPtzPosition(String deviceId, String channelNo) { return get(XmppDef.Subrequest_CameraPtz); }
    /**
     * Builds a set request, not a read, carrying 1 when enable is true and 0 otherwise.
     */
    public static IXmppRequest getDevicePTZAutoCruise(boolean enable, String channelNo) { return set(XmppDef.Subrequest_LensPatrol, enable ? 1 : 0); }
    public static IXmppRequest getDevicePTZAutoCruisePos(List<PtzPositionInfo> positions, String channelNo) { return set(XmppDef.Subrequest_LensPatrol, positions); }
    public static IXmppRequest bindGateway(String deviceId, String gatewayId, String channelNo) {
        return new XmppSettingsRequest(XmppDef.Request_Customized, XmppDef.Subrequest_Unknown, gatewayId);
    }
    public static IXmppRequest getCameraWiFiList(String deviceId, String channelNo) { return get(XmppDef.Subrequest_WifiList); }
    public static IXmppRequest getDoorbellPowerStatus(String deviceId, String channelNo) {
        return new XmppSettingsRequest(XmppDef.Request_BatteryMode, XmppDef.Subrequest_Unknown);
    }
    public static IXmppRequest setCameraWiFiInfo(String deviceId, CLXDeviceWifiInfo info, String channelNo) {
        // The cast is an upcast, since CLXDeviceWifiInfo extends WifiAccountInfo, so it cannot
        // fail; a null info is passed on as null.
        return new XmppSettingsRequest(XmppDef.Request_Set, XmppDef.Subrequest_WifiAccountInfo, (WifiAccountInfo) info);
    }
    public static IXmppRequest setDeviceAcoustoOptic(int status, String channelNo) { return set(XmppDef.Subrequest_CameraBuzzer, status); }
    public static IXmppRequest setDeviceSelfDef(Object value, String channelNo) {
        return new XmppSettingsRequest(XmppDef.Request_Customized, XmppDef.Subrequest_Unknown, value);
    }
}
