/*
 * Hosts a camera player's render surface and acts as the player controller's data source. init
 * builds a device session from the camera info. startStream opens a stream session through it and
 * registers relayCallback. getPlayUrl and getPlayerType then turn that session and the view
 * callback's flags into the URL and transport the controller plays. relayCallback fills baseTime
 * and p2pConnType, which getPlayerLiveTime and getStreamChannel read later. getPlayerController
 * creates the controller lazily, and the controller hands its SurfaceView back through
 * onSurfaceViewInit. Touches become fish-eye tap, drag, fling, double-tap and pinch events, and
 * init must run before the streaming and URL methods.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.clplayer.videoview.CommonVideoView;
import com.cmmf.MediaPlayer.CMMFMediaPlayer;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.model.RegionInfo;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.DirectoryUtils;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.FullRelayProxy;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.LogonSessionProxy;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CLXPlayerView extends FrameLayout implements CLXPlayerControllerInterface.SurfaceViewInitCallback, CLXPlayerDataSource {

    private static final String TAG = "CLXPlayerView";

    private Context context;
    private CLXPlayerController playerController;

    private SurfaceView surfaceView;

    private CLXPlayerViewCallback viewCallback;
    private boolean fishEye;
    /**
     * Defaults to true until init overwrites it.
     */
    private boolean hardwareMode = true;

    private CLXDeviceSession deviceSession;
    private boolean isSubStream;
    private CLStreamSession streamSession;

    /**
     * Base timestamp from the latest type-15 relay message. computeLiveTime adds it to the
     * camera-relative time for new-P2P streams, and it stays 0 until such a message arrives.
     */
    private long baseTime;

    private String shareToken;
    private CameraInfo cameraInfo;

    /**
     * Last type passed to startStream; getStreamChannel reports "Relay" whenever it is 0.
     */
    private int streamType;

    /**
     * 新P2P连接类型：
     * -1 - 未知
     * 1 - NewP2P
     * 2 - NewReturn
     */
    private int p2pConnType = -1;

    /**
     * 鱼眼模式，默认为 1
     */
    private int fishEyeMode = 1;

    private RequestIdSupplier requestIdSupplier;

    private GestureDetector gestureDetector;

    /**
     * Delays single-tap dispatch: ACTION_DOWN posts message 0 for 250 ms later, and if nothing
     * removes it the saved down event is sent as a tap. Scroll, fling and a second finger remove
     * the pending message and dispatch the tap at once, so the tap still reaches the controller
     * before that gesture. Created without a Looper argument, it binds to the looper of the thread
     * that builds the view.
     */
    private Handler tapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && lastTouchEvent != null) {
                dispatchSingleTap(lastTouchEvent);
            }
        }
    };
    /**
     * Copy of the latest ACTION_DOWN made with MotionEvent.obtain, because the framework recycles
     * the original event object after dispatch.
     */
    private MotionEvent lastTouchEvent;

    /**
     * When false, onTouchEvent falls back to the FrameLayout default and sends no fish-eye events.
     */
    boolean touchEnabled = true;

    /**
     * Start point for drag events. It is set on single-finger down and move, and when one of two
     * fingers lifts it moves to the finger that stays.
     */
    float lastTouchX = 0f;
    float lastTouchY = 0f;
    /**
     * Finger distance at the last applied pinch step; each move sends the ratio of the new
     * distance to this value. Starting at 1 keeps the divisor nonzero before a second finger
     * lands.
     */
    private float pinchDistance = 1.0f;


    public CLXPlayerView(Context context) {
        this(context, null);
    }

    public CLXPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // gestureListener is a field initializer, so it has already run and is non-null by the
        // time this constructor body executes.
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void setPlayerViewCallback(CLXPlayerViewCallback callback){
        this.viewCallback = callback;
    }

    public void setShareToken(String shareToken){
        this.shareToken = shareToken;
    }

    public void setInnerDataSource(RequestIdSupplier requestDataSource) {
        this.requestIdSupplier = requestDataSource;
    }

    /**
     * Stores the flags returned by the data-source getters and creates a fresh device session for
     * the camera. startStream, getPlayUrl, getPlayerType and getLiveChannel all read what this
     * sets.
     */
    public void init(boolean isFishEye, boolean hardwareMode, CameraInfo device, boolean isSubStream) {
        this.fishEye = isFishEye;
        this.hardwareMode = hardwareMode;
        this.isSubStream = isSubStream;
        this.cameraInfo = device;
        this.deviceSession = new CLXDeviceSession(cameraInfo);
    }


    public static String getPlayerVersion() {
        return "3.0.0.51-090643d86" + CMMFMediaPlayer.getVersion();
    }

    /**
     * Checks in order. With no device session the result is "Unknown". With no stream session and
     * no SD-card playback it is "Https", and streamType 0 gives "Relay". Old P2P asks the logon
     * proxy for the peer's connect type, where 0 gives "OldReturn" and anything else "OldP2P". New
     * P2P maps p2pConnType 2 to "NewReturn" and 1 to "NewP2P". New P2P before any type-15 message
     * (p2pConnType -1) falls through to "Unknown".
     */
    public String getStreamChannel() {
        if (deviceSession == null) return "Unknown";

        if (streamSession == null && viewCallback != null && !viewCallback.isPlaySdCard()) {
            return "Https";
        }

        if (streamType == 0) {
            return "Relay";
        }
        if (streamSession != null) {
            if (streamSession.isViaOldP2P() && cameraInfo != null) {
                int connType = LogonSessionProxy.getInstance()
                        .getP2pConnectType(CLMessageManager.getInstance().getFullPeerId(cameraInfo.getSrcId()));

                return connType == 0 ? "OldReturn" : "OldP2P";
            } else if (streamSession.isViaNewP2P()) {
                if (p2pConnType == 2) {
                    return "NewReturn";
                } else if (p2pConnType == 1) {
                    return "NewP2P";
                }
            }
        }

        return "Unknown";
    }

    /**
     * Registered on the device session while a stream is open: startStream adds it and closeStream
     * removes it. Only type 15 with a nonempty payload in the uuid argument is used; that payload
     * is parsed as JSON. If parsing fails, both fields keep their values. If it succeeds, both are
     * set, with basetime defaulting to 0 and p2ptype to -1 when absent.
     */
    FullRelayProxy.FullRelayProxyCallback relayCallback = new FullRelayProxy.FullRelayProxyCallback() {
        @Override
        public void onMessage(int type, int optionValue, String uuid, byte[] data) {
            CLLog.d(TAG, String.format("type = [%s], value = [%s], data = [%s]", type, optionValue, uuid));
            if (type == 15 && !TextUtils.isEmpty(uuid)) {
                try {
                    JSONObject object = new JSONObject(uuid);

                    baseTime = object.optLong("basetime");
                    p2pConnType = object.optInt("p2ptype", -1);

                    CLLog.d(TAG, String.format("newP2PConnType = [%s]", p2pConnType));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAudioTalkStatusChanged(String uuid, int status) {
            CLLog.d(TAG, String.format("onAudioTalkStatusChanged， status = [%s]", status));
        }

        @Override
        public void onCommon(String redundantInfo) {
            CLLog.d(TAG, String.format("onCommon， data = [%s]", redundantInfo));
        }
    };


    /**
     * Stops the live stream, unregisters relayCallback so later relay messages no longer change
     * baseTime or p2pConnType, and clears streamSession. Afterwards getPlayUrl takes its
     * session-less branches (HTTP for playback, empty string for live).
     */
    @Override
    public void closeStream() {
        if (streamSession != null) {
            streamSession.stopLiveStream();
        }
        if (deviceSession != null) {
            deviceSession.removeFullRelayCallback(relayCallback);
        }
        streamSession = null;
    }

    public CLStreamSession getStreamSession() {
        return streamSession;
    }

    /**
     * Returns -1 when init has not yet created a device session.
     */
    @Override
    public int retry() {
        return deviceSession != null ? deviceSession.retry() : -1;
    }

    /**
     * Creates the controller on first use under double-checked locking. The lock is the class
     * object, so all views share it. The controller is then wired to this view as data source and
     * builds its render view, which comes back through onSurfaceViewInit.
     */
    public CLXPlayerController getPlayerController() {
        if (playerController == null) {
            synchronized (CLXPlayerView.class) {
                if (playerController == null) {

                    playerController = CLXPlayerProxyHandler.getController(context, this);
                    playerController.setPlayerDataSource(this);
                    playerController.initRenderView(context);
                }
            }
        }

        return playerController;
    }

    /**
     * A positive startTime requests playback; the callback's SD-card flag is passed separately.
     * streamType is updated even when the session lookup returns null, and in that case no
     * callback is registered and nothing starts. The P2P channel's SD-card argument is true only
     * for NVR or GB cameras playing from the SD card. The request id comes from the supplier, or
     * is null without one.
     */
    @Override
    public void startStream(long startTime, String token, int type) {

        if (deviceSession == null) {
            return;
        }
        this.streamType = type;

        boolean isPlaySdCard = false;
        if (startTime > 0) {
            isPlaySdCard = true;
        }
        this.streamSession = deviceSession
                .getStreamSession(isSubStream, isPlaySdCard, viewCallback != null && viewCallback.isPlaySdCard(), type);
        CLLog.e(TAG, "mStreamSession is null ? " + (streamSession == null));

        if (streamSession != null) {
            deviceSession.addFullRelayCallback(relayCallback);
            streamSession.startLiveStream(deviceSession.getP2PChannel(isPlaySdCard,
                    viewCallback != null && viewCallback.isPlaySdCard() && (cameraInfo.isNVRDevice() || cameraInfo.isGBDevice()),
                    isSubStream, type),
                    startTime, requestIdSupplier != null ? requestIdSupplier.getRequestId() : null, token);

            CLLog.e(TAG, "mStreamSession is null ? " + (streamSession == null));

        }
    }

    /**
     * A positive startTime builds a playback URL whose source id prefers the relay source id when
     * it is nonempty; otherwise a live URL is built from the current stream session. The live URL
     * is an empty string when no session is open.
     */
    @Override
    public String getPlayUrl(String playbackToken, long startTime, CLXPlayerControllerInterface.PLAYBACK_TYPE playback_type) {
        CLLog.d(TAG, "prepare, play url before startTime :" + startTime);
        if (startTime > 0l) {
            return PlayerUtils.formatPlaybackUrl(!TextUtils.isEmpty(cameraInfo.getRelaySrcId()) ? cameraInfo.getRelaySrcId() : cameraInfo.getSrcId(),
                    shareToken,
                    cameraInfo.getShareId(),
                    streamSession, playbackToken, cameraInfo.getChannelNo(), playback_type);
        } else {
            return PlayerUtils.formatPlayUrl(cameraInfo.getSrcId(), streamSession);
        }
    }

    /**
     * Same as the four-argument variant, except the playback branch passes clxPlayerParam so a
     * relay-retry flag can replace the P2P URL.
     */
    @Override
    public String getPlayUrl(String playbackToken, long startTime, CLXPlayerControllerInterface.PLAYBACK_TYPE playback_type, CLXPlayerParam clxPlayerParam) {
        CLLog.d(TAG, "prepare, play url before startTime :" + startTime);
        if (startTime > 0l) {
            return PlayerUtils.formatPlaybackUrlWithParam(!TextUtils.isEmpty(cameraInfo.getRelaySrcId()) ? cameraInfo.getRelaySrcId() : cameraInfo.getSrcId(),
                    shareToken,
                    cameraInfo.getShareId(),
                    streamSession, playbackToken, cameraInfo.getChannelNo(), playback_type, clxPlayerParam);
        } else {
            return PlayerUtils.formatPlayUrl(cameraInfo.getSrcId(), streamSession);
        }
    }

    /**
     * Picks the first cloud region whose start is at or before nextTime and whose end is after it,
     * where an end of 0 means open-ended. For example, nextTime 150 matches regions 100–200 and
     * 100–0 but not 100–150. Returns null for nextTime ≤ 0, an empty or null region list, or no
     * match. Calling getPlayerController may create the controller.
     */
    @Override
    public String getNextPlayUrl(long nextTime) {
        if (nextTime > 0l) {
            List<RegionInfo> regionInfoList = CloudManager.getInstance().getRegionList(cameraInfo.getSrcId());
            if (regionInfoList != null && regionInfoList.size() > 0) {
                for (RegionInfo region : regionInfoList) {
                    if (nextTime >= region.getStart_time() &&
                            (nextTime < region.getEnd_time() || region.getEnd_time() == 0)) {
                        return PlayerUtils.formatPlaybackUrl(!TextUtils.isEmpty(cameraInfo.getRelaySrcId()) ? cameraInfo.getRelaySrcId() : cameraInfo.getSrcId(),
                                shareToken,
                                cameraInfo.getShareId(),
                                streamSession, region.getCds_url(), cameraInfo.getChannelNo(), getPlayerController().getPlaybackType());
                    }
                }
            }
        }
        return null;
    }

    public boolean getTouchEnabled() {
        return touchEnabled;
    }

    @Override
    public long[] getNextTimeList() {
        if (viewCallback != null) {
            return viewCallback.getNextTimeList();
        }
        return null;
    }

    /**
     * Prefers the external supplier's id. It falls back to a generated id when there is no
     * supplier or the supplier returns null or an empty string.
     */
    @Override
    public String getReqId() {
        String reqId = "";
        if (requestIdSupplier != null) {
            reqId = requestIdSupplier.getRequestId();
            CLLog.d(TAG, String.format("Use external request id, id = %s", reqId));
        }

        if (TextUtils.isEmpty(reqId)) {
            reqId = ProtoLogManager.generateRequestId();
            CLLog.d(TAG, String.format("Use inner request id, id = %s", reqId));
        }
        return reqId;
    }

    @Override
    public float getCruiseVelocity() {
        return 1.0f;
    }

    /**
     * Dereferences deviceSession directly, so init must have run.
     */
    @Override
    public int getLiveChannel() {
        return deviceSession.getLiveChannel(isSubStream);
    }

    @Override
    public int getFishEyeMode() {
        return fishEyeMode;
    }

    @Override
    public int getPlayerLogLevel() {
        return CLLog.getPlayerLogLevel();
    }

    @Override
    public String getInitFilePath() {
        // The file name is appended without a separator, so the result of getAppFilesDir has to
        // end with one.
        return DirectoryUtils.getAppFilesDir() + "MV3Plugin.ini";
    }

    @Override
    public boolean disUseReturn() {
        return false;
    }

    @Override
    public float getVolumeVal() {
        return 1.0f;
    }

    @Override
    public Map<String, String> getHeaders() {
        return FlowUtils.getFlowInfoHeaders(context);
    }

    @Override
    public boolean enableDataCollect() {
        return true;
    }

    @Override
    public boolean enableRetry() {
        return viewCallback != null && viewCallback.enableRetry();
    }

    @Override
    public boolean enableLoadingAnimation() {
        return true;
    }

    @Override
    public boolean enableFishEyeBackgroundStar() {
        return false;
    }

    @Override
    public boolean enableFishEyeBackgroundCloud() {
        return false;
    }

    @Override
    public boolean isFishEye() {
        return fishEye;
    }

    @Override
    public boolean isHardwareMode() {
        return hardwareMode;
    }

    @Override
    public boolean isLimitedEvaluation() {
        return false;
    }

    /**
     * Playback (startTime > 0) from the SD card uses relay for NVR or GB cameras and P2P
     * otherwise. Playback not from the SD card uses HTTP. Live uses P2P only when a device session
     * exists and targetChannel is 1. For example, startTime 0 with targetChannel 2 gives
     * PLAYER_RELAY.
     */
    @Override
    public CLXPlayerControllerInterface.PLAYER_TYPE getPlayerType(long startTime, int targetChannel) {
        CLXPlayerControllerInterface.PLAYER_TYPE ret = null;
        if(startTime > 0) {//回放

            if (viewCallback != null && viewCallback.isPlaySdCard()) {
                if (cameraInfo.isNVRDevice() || cameraInfo.isGBDevice()) {
                    //nvr 和 gb 都走转发
                    ret = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
                } else {
                    ret = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
                }
            } else {
                ret = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
            }
        }else {//直播
            if (deviceSession != null && targetChannel == 1){
                ret = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
            }else {
                ret = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
            }
        }

        CLLog.e(TAG, String.format("Player type is [%s], startTime is [%s], liveChannel is [%S]", ret, startTime, targetChannel));
        return ret;
    }

    /**
     * Same decision as the two-argument variant, except that a relay-retry flag in clxPlayerParam
     * also forces relay for SD-card playback. clxPlayerParam is dereferenced only on that path.
     */
    @Override
    public CLXPlayerControllerInterface.PLAYER_TYPE getPlayerType(long startTime, int targetChannel, CLXPlayerParam clxPlayerParam){
        CLXPlayerControllerInterface.PLAYER_TYPE ret = null;
        if(startTime > 0) {//回放

            if (viewCallback != null && viewCallback.isPlaySdCard()) {
                if (cameraInfo.isNVRDevice() || cameraInfo.isGBDevice() || clxPlayerParam.isRetryRelayBck()) {
                    //nvr 和 gb 都走转发
                    ret = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
                } else {
                    ret = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
                }
            } else {
                ret = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
            }
        }else {//直播
            if (deviceSession != null && targetChannel == 1){
                ret = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
            }else {
                ret = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
            }
        }

        CLLog.e(TAG, String.format("Player type is [%s], startTime is [%s], liveChannel is [%S]", ret, startTime, targetChannel));
        return ret;
    }

    @Override
    public boolean isCruiseMode() {
        return false;
    }

    public String getShareToken() {
        return shareToken;
    }

    public SurfaceView getmSurfaceView() {
        return surfaceView;
    }

    /**
     * Detaches the previous surface first so only one render view is a child. The new one goes in
     * at index 0, which draws behind any other children.
     */
    @Override
    public void onSurfaceViewInit(SurfaceView view) {
        removeRenderView(surfaceView);
        addRenderView(view);

        surfaceView = view;
    }

    @Override
    public void onSurfaceViewRemove(SurfaceView view) {
        removeRenderView(view);
    }

    /**
     * Recording handle supplied by the view callback, or 0 when none is set.
     */
    @Override
    public long muxProxyHandler() {
        if (viewCallback != null) {
            return viewCallback.getRecordingHandler();
        }
        return 0;
    }

    @Override
    public long getPlayerLiveTime(long cameraTime) {
        return computeLiveTime(streamSession, cameraTime);
    }

    /**
     * Synchronized on this view. Old P2P returns the session's camera time plus cameraTime. New
     * P2P returns baseTime plus cameraTime, so baseTime 1000 and cameraTime 250 give 1250. Relay
     * returns the session's camera time and ignores the argument. Without a session the result is
     * 0.
     */
    private synchronized long computeLiveTime(CLStreamSession streamSession, long cameraTime) {
        long ret = 0;
        int type = 0;
        if (streamSession != null) {
            if (streamSession.isViaOldP2P()) {    //oldP2P  cameraTime
                type = 1;
                ret = streamSession.getCameraTime() + cameraTime;
            } else if (streamSession.isViaNewP2P()) { //newP2P   basetime
                type = 2;
                ret = baseTime + cameraTime;
            } else {    //relay cameraTime
                type = 3;
                ret = streamSession.getCameraTime();
            }
        }
        CLLog.d(TAG, "getPlayerLiveTime cameraTime :" + ret + " type : " + type);
        return ret;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldH) {
        super.onSizeChanged(w, h, oldw, oldH);
        // Only CommonVideoView surfaces are told the new size; other surfaces rely on the
        // MATCH_PARENT layout set in addRenderView.
        boolean isCVV = surfaceView instanceof CommonVideoView;
        CLLog.d(TAG, String.format("onSizeChanged,w:%s,h:%s,oldw:%s,oldH:%s,useCVV:%s,surface:%s", w, h, oldw, oldH, isCVV, surfaceView));
        if (surfaceView != null && isCVV) {
            ((CommonVideoView) surfaceView).setDisplay(w, h);
        }
    }

    private void addRenderView(final SurfaceView surfaceView) {
        CLLog.i(TAG, String.format("addRenderView %s to %s", surfaceView, this));
        addView(surfaceView, 0, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    private void removeRenderView(SurfaceView view) {
        if (view != null) {
            removeView(view);
        }
    }

    /**
     * Sends a one-point fish-eye event with the same point passed twice. This class uses operation
     * 0 for finger up, 1 for a single tap, 2 for drag and 3 for double tap. Events before the
     * controller exists are dropped.
     */
    private void dispatchTouch(int oper, float x, float y) {
        if (playerController != null) {
            playerController.updateFETouchEvent(oper, new PointF(x, y), new PointF(x, y));

        }
    }

    private void dispatchTouchMove(int oper, float x, float y, float x1, float y1) {
        if (playerController != null) {
            playerController.updateFETouchEvent(oper, new PointF(x, y), new PointF(x1, y1));
        }
    }

    private void dispatchSingleTap(MotionEvent event) {
        dispatchTouch(1, event.getX(), event.getY());
    }

    /**
     * When touch is enabled, every event is consumed (returns true), so the rest of the gesture
     * keeps arriving at this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled)
            return super.onTouchEvent(event);
        int count = event.getPointerCount();
        int action = event.getActionMasked();
        boolean ret = true;

        // The gesture detector sees only single-finger events, so it produces no scrolls or flings
        // during a pinch.
        if (count == 1) {
            //处理点击和滑动
            gestureDetector.onTouchEvent(event);
        }
        float x = 0, y = 0;
        switch (count) {
            case 1://单点触摸，一种手势
                switch (action) {
                    // Finger up sends operation 0 at the release point.
                    case MotionEvent.ACTION_UP:
                        dispatchTouch(0, event.getX(), event.getY());
                        break;
                    // Schedules the delayed tap and then falls through into ACTION_MOVE, so the
                    // down position also becomes the drag start point.
                    case MotionEvent.ACTION_DOWN:
                        tapHandler.sendEmptyMessageDelayed(0, 250);
                        lastTouchEvent = MotionEvent.obtain(event);
                    case MotionEvent.ACTION_MOVE:
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        break;
                }
                break;
            case 2://多点触摸，处理多点缩放
                // A second finger flushes any pending tap immediately, so the tap is not lost to
                // the pinch.
                if (tapHandler.hasMessages(0) && lastTouchEvent != null) {
                    tapHandler.removeMessages(0);
                    dispatchSingleTap(lastTouchEvent);
                }
                int idx = 0;
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        x = (event.getX(0) + event.getX(1)) / 2;
                        y = (event.getY(0) + event.getY(1)) / 2;
                        float distance = calcPinchDistance( event );
                        //如果距离变化小于一个阈值则不处理，防止手误操作
                        float newScale = distance / pinchDistance;
                        if (playerController != null) {
                            if( Math.abs(newScale - 1.0) > 0.01 ) {
                                CLLog.d(TAG,  "ACTION_MOVE:"+newScale );
                                playerController.updateFETouchPinch(newScale, new PointF(x, y));
                                pinchDistance = distance;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Resets the base when the second finger lands, so the first move compares
                        // against the starting spread.
                        pinchDistance = calcPinchDistance( event );
                        break;
                    // The pointer count still includes the leaving finger here. The finger that
                    // stays is at the other index (0 ↔ 1), and its position becomes the drag
                    // start.
                    case MotionEvent.ACTION_POINTER_UP:
                        idx = event.getActionIndex();
                        idx = (idx == 0) ? 1 : 0;
                        lastTouchX = event.getX(idx);
                        lastTouchY = event.getY(idx);
                        break;
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * @return 返回两点的对角线长度
     */
    private float calcPinchDistance( MotionEvent event ) {
        // Reads pointers 0 and 1, so it needs at least two pointers. For example, (0,0) and
        // (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Scroll and fling first flush any pending delayed tap. onSingleTapConfirmed adds nothing,
     * because tapHandler delivers single taps.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (tapHandler.hasMessages(0) && lastTouchEvent != null) {
                tapHandler.removeMessages(0);
                dispatchSingleTap(lastTouchEvent);
            }
            // onTouchEvent calls the detector before it updates lastTouchX and lastTouchY, so each
            // drag runs from the previous touch point to the current one.
            dispatchTouchMove(2, lastTouchX, lastTouchY, e2.getX(), e2.getY());
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (tapHandler.hasMessages(0) && lastTouchEvent != null) {
                tapHandler.removeMessages(0);
                dispatchSingleTap(lastTouchEvent);
            }
            if (playerController != null){
                playerController.updateFETouchMoveVelocity(velocityX, velocityY);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap sends operation 3 at the second tap's position.
            dispatchTouch(3, e.getX(), e.getY());
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    };

    /**
     * Also forwards the flag to the surface when it is a CommonVideoView.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
        if(surfaceView != null && surfaceView instanceof CommonVideoView)
            ((CommonVideoView)surfaceView).setTouchEnabled(enabled);
    }

    public void setVideoMode(int mode){
        if(surfaceView != null && surfaceView instanceof CommonVideoView) {
            ((CommonVideoView) surfaceView).setScaleMode(mode);
        }
    }

    public void setVideoDegree(int degree){
        if(surfaceView != null && surfaceView instanceof CommonVideoView) {
            ((CommonVideoView) surfaceView).setVideoDegree(degree);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Applied to the surface as well as to this layout.
        if(surfaceView != null){
            surfaceView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }


    /**
     * 设置鱼眼模式
     */
    @Override
    public void setFishEyeMode(int mode){
        // Stored so that getFishEyeMode returns it to a controller created later, and forwarded at
        // once to an existing controller.
        this.fishEyeMode = mode;
        CLLog.i(TAG,"setFishEyeMode:"+mode);
        if(this.playerController != null)
            this.playerController.setFishEyeMode(mode);
    }
}
