/*
 * Hands out native TCP buffer wrappers for cameras, one per source id, over either a P2P
 * connection or a full relay, and keeps them in three bounded caches: P2P, single-channel relay
 * and multi-channel relay. Each getter first looks in its cache under mLock. Only on a miss does
 * it build a wrapper, ask an ITcpbufferCallback for the native handle and let the wrapper add
 * itself to the cache when the handle is usable. Callers then drive playback, timeline, SD card
 * and messaging calls through ITcpBufferWrapper and finish with close(), which either releases the
 * handle at once or leaves it cached. stop() swaps in empty caches and releases the old ones on a
 * background thread.
 */
package com.v2.clsdk.fullrelay;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.ServerConfig;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.p2p.P2pManager;
import com.v2.clsdk.utils.XmppRelayUtils;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TcpBufferManager {
    private final static String TAG = "TCPBUFFERMANAGER";
    /**
     * Highest number of wrappers one BufferCache keeps; when a put raises the count to 13, the
     * least recently used entry is released.
     */
    private final static int MAX_CACHE_LIMIT = 12;

    /**
     * Guards cache lookup plus wrapper creation in the getters, and also close() and stop(), so
     * two callers asking for the same source id cannot both create a native buffer.
     */
    private static Object mLock = new Object();

    /**
     * The caches are reassigned by stop(), so they are not final and should be read only while
     * holding mLock.
     */
    private static BufferCache<P2pBufferWrapper> gP2pBufInfo = new BufferCache<>();
    private static BufferCache<FullRelayBufferWrapper> gFullBufInfo = new BufferCache<>();
    private static BufferCache<FullRelayBufferWrapper> gFullMultiBufInfo = new BufferCache<>();

    static {
        // Loads the native libraries the proxy depends on in this fixed order, then makes a first
        // native call to log the library version; an Exception raised here is logged instead of
        // propagating.
        try {
            System.loadLibrary("mv3_platform");
            System.loadLibrary("mv3_common");
            System.loadLibrary("crypto.so");
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("protobuf");
            System.loadLibrary("ssl.so");
            System.loadLibrary("audiobuffer");
            System.loadLibrary("tcpbuffer");

            CLLog.d(TAG, "TCPBUFFER version: " + TCPBufferProxy.AM_Tcp_Buffer_Get_Version());
        } catch (Exception e) {
            CLLog.info(TAG, e, "load libs for tcpbuffer error");
        }
    }

    /**
     * Gives, per camera, the cache key for a wrapper and the native handle that wrapper will own;
     * makeBufferHandle is called once from a wrapper's init with the freshly created proxy.
     */
    public interface ITcpbufferCallback {
        String getDeviceTcpBufFlag();
        long makeBufferHandle(TCPBufferProxy proxy);
    }

    private TcpBufferManager() {
    }

    public static void start() {
    }

    /**
     * Looks only in the single-channel relay cache; a match is closed immediately, which drops it
     * from that cache and uninits its handle, while P2P and multi-channel entries are untouched.
     */
    public static void forceStopTcpProxy(String srcID) {
        synchronized (mLock) {
            ITcpBufferWrapper wrapper = gFullBufInfo.get(srcID);
            if (wrapper != null) {
                wrapper.close(true);
            }
        }
    }

    /**
     * Returns the cached P2P wrapper for the camera's source id or makes one whose buffer is
     * initialised from the shared P2P handle. A wrapper whose init failed is still returned but
     * not cached, so isValid() is false and the next call tries again.
     */
    public static ITcpBufferWrapper getP2pProxy(Context context, final CameraInfo info) {
        ITcpbufferCallback callback = new ITcpbufferCallback() {
            @Override
            public String getDeviceTcpBufFlag() {
                return info.getSrcId();
            }

            @Override
            public long makeBufferHandle(TCPBufferProxy proxy) {
                return proxy.AM_P2P_Buffer_Init(P2pManager.getInstance().getP2pHandle(), 0);
            }
        };

        synchronized (mLock) {
            String tcpbufflag = callback.getDeviceTcpBufFlag();
            ITcpBufferWrapper wrapper = gP2pBufInfo.get(tcpbufflag);
            if (wrapper == null) {
                P2pBufferWrapper p2pWrapper = new P2pBufferWrapper(context, info, gP2pBufInfo);
                wrapper = p2pWrapper;
                p2pWrapper.init(callback);
            }

            return wrapper;
        }
    }

    public static ITcpBufferWrapper getTcpProxy(Context context, final CameraInfo info) {
        synchronized (mLock) {
            // The cache key comes from the callback the factory builds, not from info directly, so
            // whatever flag the factory picks decides which callers share a buffer.
            ITcpbufferCallback callback = TcpCallbackFactory.createCallback(context, info);
            String tcpbufflag = callback.getDeviceTcpBufFlag();
            ITcpBufferWrapper wrapper = gFullBufInfo.get(tcpbufflag);
            if (wrapper != null) {
                CLLog.d(TAG, "get tcpbuffer from exist " + tcpbufflag);
            } else {
                CLLog.d(TAG, "get tcpbuffer from new " + tcpbufflag);
                // The new wrapper puts itself into gFullBufInfo from init only when its handle is
                // non-zero; otherwise it is returned uncached with isValid() false.
                FullRelayBufferWrapper relayWrapper = new FullRelayBufferWrapper(tcpbufflag, gFullBufInfo);
                wrapper = relayWrapper;
                relayWrapper.init(callback);
            }

            return wrapper;
        }
    }

    public static ITcpBufferWrapper getTcpProxyForMultiChannels(Context context, final CameraInfo info) {
        synchronized (mLock) {
            // Cameras that are not multi-channel share the single-channel cache; the nested
            // getTcpProxy takes mLock again, which works because Java monitors are reentrant.
            if (!TcpCallbackFactory.isMultiChannelCamera(info)) {
                CLLog.d(TAG, "get tcpbuffer for 4 channels but reusing getTcpProxy");
                return getTcpProxy(context, info);
            }

            ITcpbufferCallback callback = TcpCallbackFactory.createMultiChannelCallback(context, info);
            String tcpbufflag = callback.getDeviceTcpBufFlag();
            ITcpBufferWrapper wrapper = gFullMultiBufInfo.get(tcpbufflag);
            if (wrapper != null) {
                CLLog.d(TAG, "get tcpbuffer for 4 channel from exist " + tcpbufflag);
            } else {
                CLLog.d(TAG, "get tcpbuffer for 4 channel from new " + tcpbufflag);
                // Multi-channel wrappers live in a separate cache, so one key can have an entry
                // here and another in gFullBufInfo at the same time.
                FullRelayBufferWrapper relayWrapper = new FullRelayBufferWrapper(tcpbufflag, gFullMultiBufInfo);
                wrapper = relayWrapper;
                relayWrapper.init(callback);
            }

            return wrapper;
        }
    }

    public static void stop() {
        CLLog.d(TAG, "begin tcpbuffer clear");

        synchronized (mLock) {
            // The old caches are released on a background thread, so the native uninit calls
            // neither block the caller nor run while mLock is held. Replacing the fields
            // afterwards, still under mLock, makes any later getter build new wrappers instead of
            // reusing ones being released.
            Thread t = new Thread(new CacheCleanupTask(gP2pBufInfo, gFullBufInfo, gFullMultiBufInfo),
                    "StopFullRelayThread");
            t.start();

            gP2pBufInfo = new BufferCache<>();
            gFullBufInfo = new BufferCache<>();
            gFullMultiBufInfo = new BufferCache<>();
        }
    }

    /**
     * Releases every wrapper in the three caches it was given, in the order P2P, single relay,
     * multi relay, then drops its references to them.
     */
    private static class CacheCleanupTask  implements Runnable {
        private BufferCache<P2pBufferWrapper> p2pCache;
        private BufferCache<FullRelayBufferWrapper> fullCache;
        private BufferCache<FullRelayBufferWrapper> fullMultiCache;

        public CacheCleanupTask(BufferCache<P2pBufferWrapper> p2pCache,
                                BufferCache<FullRelayBufferWrapper> fullCache,
                                BufferCache<FullRelayBufferWrapper> fullMultiCache) {
            this.p2pCache = p2pCache;
            this.fullCache = fullCache;
            this.fullMultiCache = fullMultiCache;
        }

        @Override
        public void run() {
            p2pCache.clearAll();
            p2pCache = null;

            fullCache.clearAll();
            fullCache = null;

            fullMultiCache.clearAll();
            fullMultiCache = null;
        }
    }

    // Keeps wrappers by source id, most recently used first; entries beyond MAX_CACHE_LIMIT are released.
    private static class BufferCache<T extends BaseBufferWrapper> {
        /**
         * Maps source id to wrapper and holds the same keys as srcIdOrder.
         */
        private Map<String, T> entriesBySrcId;
        /**
         * Source ids from most recently used at index 0 to least recently used at the end; it is
         * also the lock for both collections.
         */
        private List<String> srcIdOrder;

        public BufferCache() {
            this.entriesBySrcId = new HashMap<>();
            this.srcIdOrder = new ArrayList<>();
        }

        /**
         * Pops ids off the tail until at most MAX_CACHE_LIMIT remain and releases their wrappers.
         * With 14 ids, the ones at index 13 and then 12 are removed and released, leaving the 12
         * most recently used.
         */
        private void evictOverflow() {
            CLLog.d(TAG, "check no used items");
            synchronized (srcIdOrder) {
                BaseBufferWrapper wrapper;
                if (srcIdOrder.size() <= MAX_CACHE_LIMIT) {
                    return;
                }

                while (srcIdOrder.size() > MAX_CACHE_LIMIT) {
                    String lastSrcId = srcIdOrder.remove(srcIdOrder.size() - 1);
                    wrapper = entriesBySrcId.remove(lastSrcId);
                    CLLog.d(TAG, "remove unused tcpbuffer " + lastSrcId);
                    // Unlike clearAll, this release runs while srcIdOrder is still locked.
                    wrapper.release();
                }
            }
        }

        /**
         * A hit moves the id to the front so eviction spares it longest; a miss returns null and
         * leaves the order unchanged.
         */
        ITcpBufferWrapper get(String key) {
            synchronized (srcIdOrder) {
                T wrapper = entriesBySrcId.get(key);
                if (wrapper != null) {
                    // remove is given the String id, so it drops the equal element rather than an
                    // index.
                    srcIdOrder.remove(wrapper.getSrcId());
                    srcIdOrder.add(0, wrapper.getSrcId());
                }

                return wrapper;
            }
        }

        void clearAll() {
            T[] wrappers;
            synchronized (srcIdOrder) {
                // The array is sized from srcIdOrder and filled with the map's values; both
                // collections are emptied under the lock, and the releases below run after it is
                // let go.
                wrappers = (T[])new BaseBufferWrapper[srcIdOrder.size()];
                entriesBySrcId.values().toArray(wrappers);

                entriesBySrcId.clear();
                srcIdOrder.clear();
            }

            for (T value : wrappers) {
                value.release();
            }
        }

        /**
         * Adds the wrapper as most recently used, then trims the tail. The new entry sits at index
         * 0, so an overflow releases an older entry, never the one just added.
         */
        void put(T wrapper) {
            synchronized (srcIdOrder) {
                entriesBySrcId.put(wrapper.getSrcId(), wrapper);
                srcIdOrder.add(0, wrapper.getSrcId());

                CLLog.d(TAG, "add new tcpbuffer " + wrapper.getSrcId());
            }

            evictOverflow();
        }

        /**
         * closeImmediately drops the wrapper from both collections and releases it now; otherwise
         * it stays cached and usable for the next get, and only the overflow trim runs.
         */
        void remove(T wrapper, boolean closeImmediately) {
            CLLog.d(TAG, "will close tcpBuffer " + wrapper.getSrcId());
            if (closeImmediately) {
                if (wrapper != null) {
                    String srcId = wrapper.getSrcId();

                    CLLog.d(TAG, "immediatelay close item " + srcId);
                    synchronized (srcIdOrder) {
                        srcIdOrder.remove(srcId);
                        entriesBySrcId.remove(srcId);
                    }

                    wrapper.release();
                }
            } else {
                evictOverflow();
            }
        }
    }

    /**
     * Keeps the source id that serves as each wrapper's cache key; subclasses own a TCPBufferProxy
     * and a native handle, where 0 means not initialised or already released.
     */
    private static abstract class BaseBufferWrapper implements ITcpBufferWrapper {
        final String srcId;

        BaseBufferWrapper(String srcId) {
            this.srcId = srcId;
        }

        @Override
        public String getSrcId() {
            return srcId;
        }

        abstract void release();
        abstract boolean init(ITcpbufferCallback callback);
    }

    /**
     * Wrapper over a P2P buffer: audio, timeline queries and face registration reach native code,
     * while the SD card, thumbnail, time and messaging calls return fixed empty or -1 results.
     */
    private static class P2pBufferWrapper extends BaseBufferWrapper {
        private final Context appContext;
        private final BufferCache<P2pBufferWrapper> cache;

        private TCPBufferProxy proxy;
        private long handle;
        /**
         * Built on the first formatPlayUrl call and later patched in place once a peer id can be
         * resolved.
         */
        private String playUrl;

        public P2pBufferWrapper(Context context,
                                final CameraInfo info,
                                BufferCache<P2pBufferWrapper> cache) {
            super(info.getSrcId());

            // Keeps the application context rather than the caller's, since the wrapper may stay
            // cached after the caller is gone.
            this.appContext = context.getApplicationContext();
            this.cache = cache;
        }

        @Override
        public void SetTCPBufferCB(TCPBufferCallback callback) {
            if (proxy != null) {
                proxy.SetTCPBufferCB(callback);
            }
        }

        /**
         * The handle is zeroed before uninit and the proxy set to null, so a repeated release does
         * nothing and the proxy-guarded methods become no-ops.
         */
        @Override
        void release() {
            if (handle != 0) {
                long oldHandle = handle;

                handle = 0;
                proxy.AM_P2P_Buffer_Uninit(oldHandle);
                proxy = null;
            }
        }

        /**
         * Creates a fresh proxy, lets the callback make the handle and turns on native logging
         * when the log level is 2 or higher. Only a positive handle is cached, though any non-zero
         * handle is reported as success.
         */
        @Override
        boolean init(ITcpbufferCallback callback) {
            proxy = new TCPBufferProxy();
            handle = callback.makeBufferHandle(proxy);
            proxy.AM_Tcp_Buffer_Set_Printlog(CLLog.getLogLevel() >= 2);
            if (handle > 0) {
                cache.put(this);
            }
            return handle != 0;
        }

        @Override
        public void addAudioBuf(long kCMNSTokenNative) {
            if (proxy != null) {
                // The native audio call gets the full peer id that P2pManager resolves for this
                // source id.
                String fullPeerId = P2pManager.getInstance().getFullPeerId(srcId);
                proxy.AM_P2P_Buffer_Add_AudioBuffer(handle, kCMNSTokenNative, fullPeerId);
            }
        }

        /**
         * Only a wrapper with a positive handle goes through the cache; closing one that never got
         * a handle does nothing.
         */
        @Override
        public void close(boolean immmediately) {
            synchronized (mLock) {
                if (handle > 0) {
                    cache.remove(this, immmediately);
                }
            }
        }

        @Override
        public String formatPlaySDCardUrl() {
            return "";
        }

        @Override
        public String formatPlayUrl() {
            if (TextUtils.isEmpty(playUrl)) {
                playUrl = PlayUrlBuilder.buildP2pPlayUrl(appContext, srcId, ServerConfig.getP2pChannel());
            }

            try {
                // Strips the scheme; the first '&'-separated field is the peer id slot.
                String url = playUrl.substring("rtpliveview://".length());
                String[] params = url.split("&");

                if (TextUtils.isEmpty(params[0]) || "null".equalsIgnoreCase(params[0])) {
                    if (P2pManager.isCameraOnline(srcId)) {
                        params[0] = P2pManager.getInstance().getFullPeerId(srcId);
                        StringBuilder sb = new StringBuilder("rtpliveview://");
                        sb.append(TextUtils.join("&", params));
                        playUrl = sb.toString();
                    }
                }
            } catch (Exception e) {
                // A parsing failure is only logged, and the current playUrl is returned.
                CLLog.info(TAG, e, "formatPlayUrl error");
            }

            return playUrl;
        }

        @Override
        public long getCameraRealTime() {
            return 0;
        }

        @Override
        public byte[] getEventThumbnail(String fileName) {
            return new byte[0];
        }

        @Override
        public int getSDCardInfo(SDCardInfo.SDCardUsage info) {
            return -1;
        }

        @Override
        public byte[] getThumbnail() {
            return new byte[0];
        }

        /**
         * Runs only while the camera is online and resolves the device id in inParam to a full
         * peer id passed with true, whereas the relay wrapper passes null and false; returns -1
         * otherwise.
         */
        @Override
        public int getTimeLineSectionList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam) {
            CLLog.d(TAG, "getTimeLineSectionList via p2p");
            int ret = -1;

            if (proxy != null) {
                if (P2pManager.isCameraOnline(srcId)) {
                    ret = proxy.AM_Tcp_Buffer_Get_Timeline_Section_List(handle,
                            P2pManager.getInstance().getFullPeerId(inParam.szDeviveID), true, inParam, outParam);
                }
            }

            return ret;
        }

        /**
         * Same preconditions and peer id lookup as getTimeLineSectionList.
         */
        @Override
        public int getTimelineEventList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam) {
            int ret = -1;
            if (proxy != null) {
                if (P2pManager.isCameraOnline(srcId)) {
                    ret = proxy.AM_Tcp_Buffer_Get_Timeline_Event_List(handle,
                            P2pManager.getInstance().getFullPeerId(inParam.szDeviveID), true, inParam, outParam);
                }
            }

            return ret;
        }

        @Override
        public boolean isValid() {
            return handle != 0;
        }

        @Override
        public void releaseThumbnail(byte[] thumbnail) {
        }

        @Override
        public void removeAudioBuf() {
            if (proxy != null) {
                proxy.AM_P2P_Buffer_Remove_AudioBuffer(handle);
            }
        }

        @Override
        public int sendMessage(String destinationId, IXmppRequest request) {
            return -1;
        }

        @Override
        public void startFaceRegister(int whichStep) {
            CLLog.i(TAG, String.format("start face register, step=[%s]", whichStep));
            if (proxy != null) {
                // Same native call and fixed arguments as the relay wrapper uses.
                proxy.AM_Tcp_Buffer_StartFaceRegister(handle, "123456", whichStep, 0, 0);
            }
        }

        @Override
        public void startLivePreview() {

        }

        @Override
        public void startSDCardPlayback(boolean bStart) {
        }

        @Override
        public void stopLivePreview() {
        }

        @Override
        public int unInstallSDCard() {
            return -1;
        }
    }

    /**
     * Wrapper over a relay buffer: every operation goes through the native handle, and the play
     * urls embed that handle value.
     */
    private static class FullRelayBufferWrapper extends BaseBufferWrapper {
        private final BufferCache<FullRelayBufferWrapper> cache;

        private TCPBufferProxy proxy;
        private long handle;

        public FullRelayBufferWrapper(String srcId, BufferCache<FullRelayBufferWrapper> cache) {
            super(srcId);

            this.cache = cache;
        }

        /**
         * Besides registering the Java callback, this switches native callbacks on for the handle;
         * stopLivePreview switches them off again.
         */
        @Override
        public void SetTCPBufferCB(TCPBufferCallback callback) {
            if (proxy != null) {
                proxy.SetTCPBufferCB(callback);
                proxy.AM_Tcp_Buffer_Set_Callback(handle, true);
            }
        }

        /**
         * Zeroes the handle before uninit, as the P2P wrapper does, so a second release is a
         * no-op.
         */
        @Override
        void release() {
            CLLog.d(TAG, "uninit tcpbuffer " + getSrcId());
            if (handle != 0) {
                long oldHandle = handle;

                handle = 0;
                CLLog.d(TAG, "real Uninit srcID = " + getSrcId() + " handle = " + oldHandle);
                proxy.AM_Tcp_Buffer_Uninit(oldHandle);
                proxy = null;
            }
        }

        /**
         * Unlike the P2P wrapper, any non-zero handle, negative ones included, is put into the
         * cache.
         */
        @Override
        boolean init(ITcpbufferCallback callback) {
            proxy = new TCPBufferProxy();
            handle = callback.makeBufferHandle(proxy);
            proxy.AM_Tcp_Buffer_Set_Printlog(CLLog.getLogLevel() >= 2);

            CLLog.d(TAG, "init tcpbuffer " + getSrcId() + " handle = " + handle);
            if (handle != 0) {
                cache.put(this);
            }
            return handle != 0;
        }

        @Override
        public void addAudioBuf(long kCMNSTokenNative) {
            if (proxy != null) {
                proxy.AM_Tcp_Buffer_Add_Audiobuffer(handle, kCMNSTokenNative);
            }
        }

        /**
         * A non-immediate close leaves the wrapper cached and reusable; a wrapper without a handle
         * is ignored.
         */
        @Override
        public void close(boolean immmediately) {
            synchronized (mLock) {
                if (handle != 0) {
                    cache.remove(this, immmediately);
                }
            }
        }

        @Override
        public String formatPlaySDCardUrl() {
            return "ipcamera://local://tcphandle=" + handle;
        }

        @Override
        public String formatPlayUrl() {
            return "tcpliveview://tcphandle=" + handle;
        }

        @Override
        public long getCameraRealTime() {
            // Returns -1 when there is no proxy; otherwise it returns the time the native buffer
            // reports for the camera.
            long time = -1;
            if (proxy != null) {
                time = proxy.AM_Tcp_Buffer_Get_IPCameTime(handle);
            }

            return time;
        }

        @Override
        public byte[] getEventThumbnail(String fileName) {
            // Gives an empty array without a proxy; a native thumbnail can be passed to
            // releaseThumbnail, which frees it through the same handle.
            return proxy == null ? new byte[0] : proxy.AM_Tcp_Buffer_Get_EventThumbnail(handle, fileName);
        }

        @Override
        public int getSDCardInfo(SDCardInfo.SDCardUsage info) {
            int ret = -1;

            if (proxy != null) {
                CLLog.d(TAG, "getSDCardInfo tcpbuffer " + getSrcId() + " handle = " + handle);
                ret = proxy.AM_Tcp_Buffer_Query_SDCardInfo(handle, info, null);
            }

            return ret;
        }

        @Override
        public byte[] getThumbnail() {
            byte[] thumb = new byte[0];

            if (proxy != null) {
                CLLog.d(TAG, "getThumbnail tcpbuffer " + getSrcId() + " handle = " + handle);
                thumb = proxy.AM_Tcp_Buffer_Get_Thumbnail(handle, 0, 0, null);
            }

            return thumb;
        }

        @Override
        public int getTimeLineSectionList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam) {
            CLLog.d(TAG, "getTimeLineSectionList via relay");
            int ret = -1;

            if (proxy != null) {
                // Unlike the P2P wrapper, there is no online check and no peer id, and false is
                // passed.
                ret = proxy.AM_Tcp_Buffer_Get_Timeline_Section_List(handle, null,false, inParam, outParam);
            }

            return ret;
        }

        @Override
        public int getTimelineEventList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam) {
            int ret = -1;
            if (proxy != null) {
                ret = proxy.AM_Tcp_Buffer_Get_Timeline_Event_List(handle, null, false, inParam, outParam);
            }

            return ret;
        }

        @Override
        public boolean isValid() {
            return handle != 0;
        }

        @Override
        public void releaseThumbnail(byte[] thumbnail) {
            if (proxy != null && thumbnail != null) {
                proxy.AM_Tcp_Buffer_Relase_Thumbnail(handle, thumbnail);
            }
        }

        @Override
        public void removeAudioBuf() {
            if (proxy != null) {
                proxy.AM_Tcp_Buffer_Remove_Audiobuffer(handle);
            }
        }

        /**
         * Sends only while the handle is valid and returns -1 otherwise. Relay boost is requested
         * when the subrequest is 16, the request is 4097, or XmppRelayUtils marks the subrequest.
         * The timeout is narrowed to int, and the request's session is passed along.
         */
        @Override
        public int sendMessage(String destinationId, IXmppRequest request) {
            int ret = -1;
            if (isValid()) {
                boolean relayBoostEnabled = ( request.getSubrequest() == 16
                            || request.getRequest() == 4097
                            || XmppRelayUtils.isRelayBoostSubrequest(request.getSubrequest()) );

                ret = proxy.AM_Tcp_Buffer_Send_Xmpprelaymsg(handle, destinationId,
                        request.toJsonString(),  true,  (int) request.getTimeout(),
                        relayBoostEnabled, request.getSession(), -1);
            }

            return ret;
        }

        @Override
        public void startFaceRegister(int whichStep) {
            CLLog.i(TAG, String.format("start face register, step=[%s]", whichStep));
            if (proxy != null) {
                proxy.AM_Tcp_Buffer_StartFaceRegister(handle, "123456", whichStep, 0, 0);
            }
        }

        @Override
        public void startLivePreview() {
            // Starts live playback on the relay handle; the P2P wrapper's startLivePreview does
            // nothing.
            if (proxy != null) {
                proxy.AM_Tcp_Buffer_Start_Playback(handle, true, 0, null, null);
            }
        }

        @Override
        public void startSDCardPlayback(boolean bStart) {
            if (proxy != null) {
                proxy.AM_Tcp_Buffer_SDCardPlayback(handle, bStart);
            }
        }

        @Override
        public void stopLivePreview() {
            // Turns native callbacks off before stopping playback, undoing what SetTCPBufferCB
            // turned on.
            if (proxy != null) {
                proxy.AM_Tcp_Buffer_Set_Callback(handle, false);
                proxy.AM_Tcp_Buffer_Start_Playback(handle, false,  0, null, null);
            }
        }

        @Override
        public int unInstallSDCard() {
            int ret = -1;
            if (proxy != null) {
                CLLog.d(TAG, "unInstallSDCard tcpbuffer " + getSrcId() + " handle = " + handle);
                ret = proxy.AM_Tcp_Buffer_Uninstall_SDCard(handle, null);
            }

            return ret;
        }
    }

    /**
     * Operations shared by both wrapper kinds; when a wrapper lacks a proxy or a feature, the int
     * calls give -1 and the array calls an empty array.
     */
    public interface ITcpBufferWrapper {
        void addAudioBuf(long kCMNSTokenNative);
        void close(boolean immediately);
        String formatPlaySDCardUrl();
        String formatPlayUrl();
        long getCameraRealTime();
        byte[] getEventThumbnail(String fileName);
        int getSDCardInfo(SDCardInfo.SDCardUsage info);
        byte[] getThumbnail();
        int getTimeLineSectionList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam);
        int getTimelineEventList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam);
        boolean isValid();
        void releaseThumbnail(byte[] thumbnail);
        void removeAudioBuf();
        int sendMessage(String gotoClient, IXmppRequest request);
        void startFaceRegister(int whichStep);
        void startLivePreview();
        void startSDCardPlayback(boolean bStart);
        void stopLivePreview();
        int unInstallSDCard();
        void SetTCPBufferCB(TCPBufferCallback iTCPBufferCB);
        String getSrcId();
    }
}
