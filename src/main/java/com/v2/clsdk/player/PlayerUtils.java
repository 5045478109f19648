/*
 * Builds the URL a player opens from the transport of the current stream session. Old P2P URLs use
 * the source id, while new P2P and relay URLs use the session handle. Playback without a session
 * falls back to an HTTP timeline URL built from the token, share details and channel. Live
 * playback without a session yields an empty string. The param variant differs only in letting a
 * relay-retry flag force the handle-based relay URL.
 */
package com.v2.clsdk.player;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.TimelineSectionInfo;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.protocol.CLStreamSession;

public class PlayerUtils {

    public static String formatPlayUrl(String srcId, CLStreamSession streamSession) {
        String streamUrl = "";
        // Returns the empty string rather than null when no session is open, so callers always get
        // a string.
        if (streamSession == null) {
            CLLog.d(PlayerUtils.class.getSimpleName(), "formatPlayUrl streamSession is null");
            return streamUrl;
        }

        if (streamSession.isViaOldP2P()) {
            streamUrl = SessionDef.formatOldP2PUrl(srcId);
        } else if (streamSession.isViaNewP2P()) {
            streamUrl = SessionDef.formatNewP2PUrl(streamSession.getHandle());
        } else {
            streamUrl = SessionDef.formatPlayLiveUrl(streamSession.getHandle());
        }

        CLLog.d(PlayerUtils.class.getSimpleName(), String.format("formatPlayUrl, url:%s.", streamUrl));
        return streamUrl;
    }

    public static String formatPlaybackUrl(String srcId, String shareToken, String shareId,
                                           CLStreamSession streamSession, String token, String channelNo,
                                           CLXPlayerControllerInterface.PLAYBACK_TYPE playback_type) {
        String streamUrl = "";
        if (streamSession == null) {
            //http
            CLLog.e(PlayerUtils.class.getSimpleName(), "formatPlaybackUrl streamSession is null");
            // With no session, playback uses the HTTP timeline URL built from the token, share id,
            // share token and channel number.
            streamUrl = TimelineSectionInfo.formatPlayUrl(token, srcId, shareId, shareToken, channelNo, playback_type);
        } else if (streamSession.isViaOldP2P()) {
            CLLog.e(PlayerUtils.class.getSimpleName(), "formatPlaybackUrl streamSession isViaOldP2P");
            streamUrl = SessionDef.formatOldP2PUrl(srcId);
        } else if (streamSession.isViaNewP2P()) {
            CLLog.e(PlayerUtils.class.getSimpleName(), "formatPlaybackUrl streamSession isViaNewP2P");
            streamUrl = SessionDef.formatNewP2PUrl(streamSession.getHandle());
        } else {
            CLLog.e(PlayerUtils.class.getSimpleName(), "formatPlaybackUrl streamSession is play sdCard");
            streamUrl = SessionDef.formatPlayLiveUrl(streamSession.getHandle());
        }

        CLLog.d(PlayerUtils.class.getSimpleName(), String.format("formatPlaybackUrl, url:%s.", streamUrl));
        return streamUrl;
    }

    public static String formatPlaybackUrlWithParam(String srcId, String shareToken, String shareId,
                                                    CLStreamSession streamSession, String token, String channelNo,
                                                    CLXPlayerControllerInterface.PLAYBACK_TYPE playback_type, CLXPlayerParam clxPlayerParam) {
        String streamUrl = "";
        if (streamSession == null) {
            //http
            CLLog.e(PlayerUtils.class.getSimpleName(), "formatPlaybackUrl streamSession is null");
            streamUrl = TimelineSectionInfo.formatPlayUrl(token, srcId, shareId, shareToken, channelNo, playback_type);
        } else if (clxPlayerParam.isRetryRelayBck()){
            CLLog.e(PlayerUtils.class.getSimpleName(), "formatPlaybackUrl streamSession is play sdCard and clxPlayerParam.isRetryRelayBck is true");
            streamUrl = SessionDef.formatPlayLiveUrl(streamSession.getHandle());
        } else if(streamSession.isViaOldP2P()){
            CLLog.e(PlayerUtils.class.getSimpleName(), "formatPlaybackUrl streamSession isViaOldP2P");
            streamUrl = SessionDef.formatOldP2PUrl(srcId);
        } else if (streamSession.isViaNewP2P()) {
            CLLog.e(PlayerUtils.class.getSimpleName(), "formatPlaybackUrl streamSession isViaNewP2P");
            streamUrl = SessionDef.formatNewP2PUrl(streamSession.getHandle());
        } else {
            CLLog.e(PlayerUtils.class.getSimpleName(), "formatPlaybackUrl streamSession is play sdCard");
            streamUrl = SessionDef.formatPlayLiveUrl(streamSession.getHandle());
        }

        CLLog.d(PlayerUtils.class.getSimpleName(), String.format("formatPlaybackUrl, url:%s.", streamUrl));
        return streamUrl;
    }
}
