/*
 * Shared constants and small helpers for device sessions. They cover peer-id prefixes, stream
 * names, bit flags that are combined into feature and engine masks, and channel modes whose
 * ordinals CLXSessionConsole returns as channel numbers. The file also holds face-registration
 * step codes, callback interfaces for stream retries and logon-server lookups, and builders for
 * live-view URLs.
 */
package com.v3.clsdk.constants;

import android.content.Context;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.ClSDKUtils;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.clsdk.model.LogonPrivsInfo;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.LogonSessionProxy;

public class SessionDef {

    private static final String TAG = "SessionDef";

    public static final String PrefixLANAndroid = "ANDLC_";
    public static final String PrefixLANCamera = "CAMLS_";
    public static final String PrefixP2PCamera = "xxxxS_";
    /**
     * Matches exactly four word characters followed by "S_" and anything after it, across the
     * whole string. For example, "abcdS_1" matches and "abcS_1" does not.
     */
    public static final String PATTERN_CAMERA_P2P = "\\w{4}+S_.*";
    public static final String CHANNELNAME_P2P = "720p";
    public static final String CHANNELNAME_QVGA = "qvga";
    /**
     * Full relay uses the same stream name as P2P.
     */
    public static final String CHANNELNAME_FULLRELAY = "720p";
    public static final int RESOUCE_ID_LEN = 18;

    /**
     * Single-bit masks, meant to be tested with bitwise AND against a capability value.
     */
    public static final int SUPPORT_LIVE_CONTROL = 0x00000200;
    public static final int SUPPORT_LOOKUP_SERVER = 0x00000002;
    public static final int SUPPORT_INSTANCE_VALIDATE = 0x00000004;
    public static final int SUPPORT_PRE_CONNECT = 0x00000800;

    /**
     * Bits 1, 2, 4 and 8, which can be OR-ed into one feature mask.
     */
    public static final int Session_Feature_Relay = 1 << 0;
    public static final int Session_Feature_OldP2P = 1 << 1;
    public static final int Session_Feature_NewP2P = 1 << 2;
    public static final int Session_Feature_Ap = 1 << 3;

    /**
     * Ordinals are RELAY 0, P2P_DYNAMIC 1, P2P_DIRECT 2 and P2P_RETURN 3. getP2PChannel returns
     * these ordinals, so reordering the constants changes the returned values.
     */
    public enum EuChannelMode {
        CHANNELMODE_RELAY, CHANNELMODE_P2P_DYNAMIC, CHANNELMODE_P2P_DIRECT, CHANNELMODE_P2P_RETURN
    }

    /**
     * The engine flags are distinct bits: 4096, 8192, 16384, 128, 32 and 64.
     */
    public static final int USE_NEW_P2P_ENGINE = 0x01 << 12;
    public static final int USE_IN_AP_MODE = 0x01 << 13;
    public static final int USE_IN_VIDEO_CALL = 0x01 << 14;
    public static final int USE_AS_MESSAGE_WRAPPER = 0x01 << 7;
    public static final int USE_PORT_FROM_ESD = 0x01 << 5;
    public static final int ESD_INIT_WITH_CAFILE = 0x01 << 6;

    // Face registration steps
    public static final int FaceRegistrationStep_Start = 9;
    /**
     * The steps run from 9 to 13, each one more than the previous step.
     */
    public static final int FaceRegistrationStep_Stop = FaceRegistrationStep_Start + 1;
    public static final int FaceRegistrationStep_Cancel = FaceRegistrationStep_Stop + 1;
    public static final int FaceRegistrationStep_Prepare = FaceRegistrationStep_Cancel + 1;
    public static final int FaceRegistration_SaveVideo = FaceRegistrationStep_Prepare + 1;

    /** Stream retry callback */
    public interface IStreamRetryCallback {
        /** Called on retry */
        void onRetry(CLStreamSession session, long time);

        /** Whether multiple channels are used */
        boolean isMultiChannel();

        /** Whether to switch channel */
        boolean switchChannel();

        /** Start time of the stream */
        long getStartTime();

        /** Whether SD card playback is used */
        boolean isPlaySDCard();
    }

    /** Provides logon server information */
    public interface IGetLogonServerInfo {

        LogonIPAndPort getLogonServerInfo();

        LogonPrivsInfo getLogonPrivsInfo();

        int getP2PChannel();

        String getRelayIpPort(String deviceId, String hashedPwd, int devicModelId,
                String lookupServerDomain, String relaySvrDomain);
    }

    /** Whether the source id matches the camera P2P pattern */
    public static boolean isCameraSrcId(String srcID) {
        // Null or empty ids give false without reaching the regex.
        if (!TextUtils.isEmpty(srcID)) {
            return srcID.matches(SessionDef.PATTERN_CAMERA_P2P);
        } else {
            return false;
        }
    }

    public static String formatOldP2PUrl(String deviceId) {
        // The current logon session handle is embedded in the URL; the online check on the next
        // line is only logged.
        long Temporay = LogonSessionProxy.getInstance().getHandle();
        CLLog.d(TAG, String.format("[%s] is logon online: [%s]", deviceId, CLMessageManager.getInstance().isCameraOnline(deviceId)));

        return String.format(
                "rtpliveview://%s&%s&param=streamname=%s",
                CLMessageManager.getInstance().getFullPeerId(deviceId),
                Temporay,
                CHANNELNAME_P2P);
    }

    /** Url for the new P2P engine */
    public static String formatNewP2PUrl(long tcpHandle) {
        return "rtpliveview://tcphandle=" + tcpHandle;
    }

    /** Url for live playback */
    public static String formatPlayLiveUrl(long tcpHandle) {
        // Differs from formatNewP2PUrl only in the tcpliveview scheme.
        return "tcpliveview://tcphandle=" + tcpHandle;
    }

    /** Source id of this client */
    public static String getSelfSrcId(Context muContext) {
        return ClSDKUtils.getTid(muContext);
    }
}
