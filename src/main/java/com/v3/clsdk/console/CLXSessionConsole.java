/*
 * Abstract per-device console that chooses a live-view channel and opens stream, TCP and command
 * sessions through one shared session router, with subclasses supplying every device attribute
 * through the abstract getters. connect() must run first, since it is the only place the static
 * router is assigned. The static data source is likewise shared by every console. getLiveChannel
 * prefers a channel order stored in the router's map under the key "deviceId" or
 * "deviceId_channelNo", and otherwise reads CHANNEL_TABLE by mode. retry() moves the per-instance
 * index that both lookups use. SD-card and thumbnail calls fetch a fresh TCP session from the
 * router on each call.
 */
package com.v3.clsdk.console;

import android.text.TextUtils;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clhttpclient.CloudManager;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.dns.CLDNS;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.FullRelayProxy;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.CLSessionRouter;
import com.v3.clsdk.session.HolePunchManager;

/** Base class for a device's session console */
public abstract class CLXSessionConsole {
    protected static final String TAG = "CLXSessionConsole";

    /**
     * Row indices into CHANNEL_TABLE. Each row holds the channel to try at channelIndex 0 and at
     * channelIndex 1.
     */
    private static final int MODE_P2P = 0;
    private static final int MODE_RELAY = 1;
    private static final int MODE_LAN = 2;
    private static final int MODE_AP = 3;

    /**
     * Null until connect() runs, so any instance method that reaches the router before then throws
     * a NullPointerException.
     */
    protected static CLSessionRouter sessionRouter;

    // Data source shared by all consoles
    protected static CLXSessionConsoleDataSource dataSource;

    // Channel order per mode, indexed by the retry counter
    private static int CHANNEL_TABLE[][] = { { 0, 1 }, { 1, 0 }, { 0, 0 }, { 1, 1 } };

    // Stream session currently in use
    private CLStreamSession streamSession;

    /**
     * Always 0 or 1 because retry() wraps it. It also indexes arrays stored by
     * updatePriorityAccess, so those arrays need at least two entries once retry() has run.
     */
    private int channelIndex = 0;

    /** Whether the device has a service or full relay is allowed */
    private boolean hasService() {
        // True for any positive server status, or whenever the global full-relay flag is set.
        return getSvrStatus() > 0 || GlobalConfig.ALLOW_FULLRELAY;
    }

    /** Connects the session router */
    public static boolean connect(CLXSessionConsoleDataSourceGb dataSource) {

        CLLog.d(TAG, String.format("connect, data source = %s", dataSource));

        // The router singleton is stored before connecting so that disconnect() and the instance
        // methods can reach it later.
        sessionRouter = CLSessionRouter.getInstance();

        if (dataSource != null) {
            // A null or empty product key is sent as "", so the router never receives null for it.
            if (TextUtils.isEmpty(dataSource.getProductKey())) {
                sessionRouter.connect(dataSource.getAccount(), dataSource.getPassword(), dataSource.getUnifiledId(), dataSource.getToken(), "");
            } else {
                sessionRouter.connect(dataSource.getAccount(), dataSource.getPassword(), dataSource.getUnifiledId(), dataSource.getToken(),
                        dataSource.getProductKey());
            }
        } else {
            // With no data source, credentials come from the CloudManager singleton and the
            // product key is "".
            sessionRouter.connect(CloudManager.getInstance().getAccount(), CloudManager.getInstance().getPassword(),
                    CloudManager.getInstance().getUnifiedId(), CloudManager.getInstance().getToken(), "");
        }

        // Returns true whatever the router's connect does.
        return true;
    }

    /** Disconnects the session router */
    public static boolean disconnect() {
        sessionRouter.disconnect();
        return true;
    }

    /** Clears the shared data source */
    public static void uninit() {
        // Only the data source is cleared; the router and its stored channel orders stay in place.
        dataSource = null;
    }

    /** Gets a TCP stream session for the device */
    public CLStreamSession getBusyStream() {

        // Share mode is signalled by a non-empty share id. A new TCP session is requested on every
        // call.
        return sessionRouter.getTCPSession(getDeviceId(), getCameraModel(), CLDNS.getLookupServer(), getRelayHost(), getRelayPort(),
                !TextUtils.isEmpty(getShareId()), getShareId(), false, getIv2(), getKey2(), getKey3(), dataSource, getRelaySrcId(), getChannelNo());
    }

    /** Gets the command session */
    public CLCmdSession getCmdSession() {
        return sessionRouter.getCommandSession(isSupportWebsocket());
    }

    public abstract String getDeviceId();

    public abstract long getDeviceAddTime();

    public abstract boolean isSupportLiveCtrl();

    public abstract boolean isSupportNewP2P();

    /** Whether this is a third-party device */
    public abstract boolean isThird();

    /** Whether websocket is supported */
    public abstract boolean isSupportWebsocket();

    public abstract String getShareId();

    public abstract String getRelayHost();

    public abstract int getRelayPort();

    public abstract String getIv2();

    public abstract String getKey2();

    public abstract String getKey3();

    /** Whether ap mode is used */
    public abstract boolean isApMode();

    public abstract String getRelaySrcId();

    public abstract int getChannelNo();

    public abstract boolean isSDCardRelay();

    public abstract int getCameraModel();

    /** Gets a stream session on the live channel */
    public CLStreamSession getStreamSession(boolean isMainStream, boolean isReconnect, boolean isMulti) {

        int channel = getLiveChannel(isMainStream);

        // Overwrites the cached streamSession on each call, so only the most recent session is
        // kept.
        streamSession = sessionRouter.getStreamSession(isMainStream, channel, isReconnect, isMulti, isSupportNewP2P(),
                getDeviceId(), getCameraModel(), CLDNS.getLookupServer(), getRelayHost(), getRelayPort(), !TextUtils.isEmpty(getShareId()),
                getShareId(), getRelaySrcId(), getChannelNo(), isSDCardRelay(), getIv2(), getKey2(), getKey3(), dataSource);

        return streamSession;
    }

    /** Gets a stream session on the given channel */
    public CLStreamSession getStreamSession(boolean isMainStream, boolean isReconnect, boolean isMulti, int channel) {

        // Same as the overload above, but the caller's channel skips the getLiveChannel selection.
        streamSession = sessionRouter.getStreamSession(isMainStream, channel, isReconnect, isMulti, isSupportNewP2P(),
                getDeviceId(), getCameraModel(), CLDNS.getLookupServer(), getRelayHost(), getRelayPort(), !TextUtils.isEmpty(getShareId()),
                getShareId(), getRelaySrcId(), getChannelNo(), isSDCardRelay(), getIv2(), getKey2(), getKey3(), dataSource);

        return streamSession;
    }

    /** Picks the channel to use for live view */
    public int getLiveChannel(boolean isHD) {

        boolean hasService = hasService();
        boolean isSupportNewP2P = isSupportNewP2P();
        // A device with new P2P support counts as online without asking the message manager.
        boolean isCameraOnline = isSupportNewP2P || CLMessageManager.getInstance().isCameraOnline(getDeviceId());
        boolean isApMode = isApMode();

        CLLog.d(TAG, "getLiveChannel hasService : " + hasService + " isSupportNewP2P : " + isSupportNewP2P() + " isApMode : " + isApMode());

        if (!isApMode && isCameraOnline) {

            // Builds the map key: device id "dev" with channel number 2 gives "dev_2", and a
            // negative channel number leaves just "dev". The priority-access methods build the
            // same key.
            StringBuilder builder = new StringBuilder();
            builder.append(getDeviceId());

            if (getChannelNo() >= 0) {
                builder.append("_");
                builder.append(getChannelNo());
            }

            int[] channelSession = getChannelSession();

            CLLog.d(TAG, "getLiveChannel channelSession is null ? " + (channelSession == null) + " containHole ? "
                    + HolePunchManager.getInstance().containHoleSession(builder.toString()) + " channelIndex : " + channelIndex);

            if (channelSession != null) {

                // When a hole-punch session exists for the key, the relay row replaces the stored
                // order: index 0 gives 1 and index 1 gives 0.
                boolean containHole = HolePunchManager.getInstance().containHoleSession(builder.toString());

                if (containHole) {
                    return CHANNEL_TABLE[MODE_RELAY][channelIndex];
                }
                // With no hole-punch session, the stored array is read at the current retry index.
                return channelSession[channelIndex];
            }
        }

        int channel = -1;
        // Fallback when nothing is stored or the device is in AP mode or offline. For example,
        // online with no service and not HD selects the relay row {1,0}, so channel 1 is tried
        // first and channel 0 after retry().
        if (isApMode) {
            // The AP row is {1,1}, so retrying does not change the channel.
            channel = CHANNEL_TABLE[MODE_AP][channelIndex];
        } else if (isCameraOnline) {
            // Reachable: relay first only without service and not HD
            channel = CHANNEL_TABLE[hasService ? MODE_P2P : (isHD ? MODE_P2P : MODE_RELAY)][channelIndex];
        } else {
            // The offline (LAN) row is {0,0}.
            channel = CHANNEL_TABLE[MODE_LAN][channelIndex];
        }

        return channel;
    }

    /** Picks the P2P channel mode, falling back to relay in some cases */
    public int getP2PChannel(boolean isForceHdMode, boolean isHdMode, boolean tryForceP2P, int channelNo) {

        // The router's value is used unless the rules below override it.
        int channel = sessionRouter.getP2PChannel();

        // A zero or negative value becomes P2P_DYNAMIC, whose ordinal is 1.
        channel = channel <= 0 ? SessionDef.EuChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal() : channel;

        // Channel number 0 without forced HD gives RELAY (ordinal 0). For example, router 0 and
        // channelNo 1 gives 1, while channelNo 0 gives 0.
        if (channelNo == 0 && !isForceHdMode) {
            channel = SessionDef.EuChannelMode.CHANNELMODE_RELAY.ordinal();
        }

        // Forced HD together with HD also gives relay. isHdMode has no effect unless isForceHdMode
        // is set.
        if (isForceHdMode && isHdMode) {
            channel = SessionDef.EuChannelMode.CHANNELMODE_RELAY.ordinal();
        }

        return channel;
    }

    /** Stores the channel order for this device */
    public void updatePriorityAccess(int[] channel) {
        StringBuilder builder = new StringBuilder();

        builder.append(getDeviceId());

        if (getChannelNo() >= 0) {
            builder.append("_");
            builder.append(getChannelNo());
        }

        // The map lives in the router singleton, so the order is shared by every console with the
        // same key and replaces any earlier array.
        CLSessionRouter.getInstance().getChannelSession().put(builder.toString(), channel);
    }

    /** Removes the stored channel order for this device */
    public void removePriorityAccess() {
        StringBuilder builder = new StringBuilder();
        builder.append(getDeviceId());
        if (getChannelNo() >= 0) {
            builder.append("_");
            builder.append(getChannelNo());
        }

        CLSessionRouter.getInstance().getChannelSession().remove(builder.toString());
    }

    public int[] getChannelSession() {
        StringBuilder builder = new StringBuilder();
        builder.append(getDeviceId());
        if (getChannelNo() >= 0) {
            builder.append("_");
            builder.append(getChannelNo());
        }

        // Returns null when no order is stored, which makes getLiveChannel fall back to
        // CHANNEL_TABLE.
        if (CLSessionRouter.getInstance().getChannelSession().containsKey(builder.toString())) {
            return CLSessionRouter.getInstance().getChannelSession().get(builder.toString());
        }

        return null;
    }

    public abstract int getSvrStatus();

    /** Advances to the next channel in the table, wrapping around */
    public int retry() {
        // Every row has two entries, so the index alternates 0, 1, 0.
        channelIndex++;

        if (channelIndex > CHANNEL_TABLE[0].length - 1) {
            channelIndex = 0;
        }

        return channelIndex;
    }

    /** Sets the shared data source */
    public void setDataSource(CLXSessionConsoleDataSource dataSource) {

        CLLog.d(TAG, "setDataSource");
        // Only logs; a null data source is still assigned below.
        if (dataSource != null) {
            CLLog.d("CLSessionRouter", "setDataSource DataSource value not null , UnifiledId: "
                    + dataSource.getUnifiledId() + ",Account: " + dataSource.getAccount());
        }

        // Static field, so the change applies to every console. Passing null has the same effect
        // as uninit().
        CLXSessionConsole.dataSource = dataSource;
    }

    /** Gets the SD card info */
    public int getSDCardInfo(final SDCardInfo.SDCardUsage SDCardUsage) {
        // Third-party devices are asked through the command session; all others use a TCP stream
        // session.
        if (isThird()) {
            return getCmdSession().getSDCardInfo(getDeviceId(), SDCardUsage);
        }
        return getBusyStream().getSDCardInfo(SDCardUsage, null);
    }

    /** Gets the SD card timeline sections */
    public int getSDCardTimeLineSectionList(final TimelineDef.InTimeLineParam pInParam, final TimelineDef.OutTimeLineParam pOutParam) {
        // Each SD-card call gets its session through getBusyStream.
        return getBusyStream().getSDCardTimeLineSectionList(pInParam, pOutParam, null);
    }

    /** Stops the SD card section query */
    public int stopSDCardSectionQuery() {
        return getBusyStream().stopSDCardSectionQuery();
    }

    /** Gets a thumbnail */
    public byte[] getThumbnail(int silkType, int ilkId) {
        return getBusyStream().getThumbnail(silkType, ilkId, null);
    }

    /** Releases a thumbnail */
    public void releaseThumbnail(byte[] data) {
        getBusyStream().releaseThumbnail(data);
    }

    public void addFullRelayCallback(FullRelayProxy.FullRelayProxyCallback callback) {
        // Callbacks are registered on the FullRelayProxy singleton, not on this console.
        FullRelayProxy.getInstance().addFullRelayCallback(callback);
    }

    public void removeFullRelayCallback(FullRelayProxy.FullRelayProxyCallback callback) {
        FullRelayProxy.getInstance().removeFullRelayCallback(callback);
    }
}
