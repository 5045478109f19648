/*
 * Wraps a native TCP buffer session behind the command and stream session interfaces. The
 * constructor builds a TCPBufferConfig from TcpBufferParam and creates a native handle, and later
 * calls check isValid before passing that handle to the proxy. Playback start and stop and uninit
 * are posted to the StreamSessionBuffer when one is set, and run on the caller's thread otherwise.
 * Device settings go through sendRequest, whose SendCmdMessageTask sends back through sendMessage.
 * A read-write lock guards the handle: sends and SD card queries hold the read lock, and
 * uninitSession takes the write lock to clear and destroy it.
 */
package com.v3.clsdk.session;

import android.text.TextUtils;

import com.arcsoft.fullrelayjni.APModeParam;
import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferInit;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.SendCmdMessageTask;
import com.v3.clsdk.StreamSessionBuffer;
import com.v3.clsdk.XmppManager;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.model.TcpBufferParam;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TcpBufferSession implements CLCmdSession, CLStreamSession {

	private static final String TAG = "TcpBufferSession";
	private static final String defaultKey = "YOUR_DEFAULT_RELAY_KEY";

	static{
		// Loads the native libraries in this order when the class is first initialised, then logs
		// the native version. An Exception thrown here is logged, not rethrown.
		try {
			CLXSoLoader.loadLibrary("mv3_platform");
			CLXSoLoader.loadLibrary("mv3_common");
			CLXSoLoader.loadLibrary("crypto.so");
			CLXSoLoader.loadLibrary("c++_shared");
			CLXSoLoader.loadLibrary("protobuf");
			CLXSoLoader.loadLibrary("ssl.so");
			CLXSoLoader.loadLibrary("audiobuffer");
			CLXSoLoader.loadLibrary("tcpbuffer");			
			CLLog.d(TAG, "TCPBUFFER version: "+TCPBufferProxy.AM_Tcp_Buffer_Get_Version());
		} catch (Exception e) {
			CLLog.info(TAG, e, "load libs for tcpbuffer error");
		}
	}

	
	@Override
	public void setLogLevel(int level) {
		// The native side takes only 0 or 1: any positive level maps to 1, and zero or a negative
		// level maps to 0. For example, 3 becomes 1 and 0 stays 0.
		TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(level>0?1:0);
	}
	
	private String srcId;

	private TCPBufferProxy proxy;

	/**
	 * Comes from AM_Tcp_Buffer_Create and is set back to 0 by uninitSession. isValid treats 0 as
	 * no session.
	 */
	private long handle;
	/**
	 * The read lock is held by calls that must not see the handle destroyed mid-call. The write
	 * lock is taken only in uninitSession, where the handle is cleared and destroyed.
	 */
	private final ReentrantReadWriteLock sessionLock = new ReentrantReadWriteLock();
	/**
	 * Stays -1 until startLiveStream stores the caller's mode. isViaNewP2P and getSessionFeature
	 * compare it against EuChannelMode ordinals, so -1 matches none of them.
	 */
	private int channelMode = -1;
	private String streamChannel;
	private String relayHost;
	
	private int relayPort;
	
	/**
	 * A non-empty value marks the session as AP mode. It adds bit 8 in getSessionFeature.
	 */
	private String iv2;
	
	/**
	 * When set, playback start and stop and uninit are posted to this buffer instead of running
	 * inline.
	 */
	private StreamSessionBuffer streamBuffer = null;
	
	public TcpBufferSession(TcpBufferParam param, boolean isDownload){
		this.srcId = param.srcId;
		int peerType = param.getShareMode();
		// Download sessions get a suffix on the client name, e.g. "abc" becomes "abc_Download".
		String clientName = param.androidSrcId+(isDownload?"_Download":"");
		relayHost = param.relayHost;
		relayPort = param.relayPort;
		this.streamChannel = TcpBufferParam.getStreamChannel(param.isMulti,param.cameraModel);
		
		TCPBufferConfig config = null;
		// Without key3, the default key is used, the lookup server is appended to the relay host,
		// and account and password fill the client info. With key3, the relay host is used alone
		// and the client name fills all four client info fields.
		if (TextUtils.isEmpty(param.key3)){
			// add default key3
			config = new TCPBufferConfig(peerType,true,param.relayHost+param.lookupServer,streamChannel,param.relayPort,true,defaultKey);
			config.setClientInfo(param.account, param.password,clientName,clientName);
		} else {
			config = new TCPBufferConfig(peerType,true,param.relayHost,streamChannel,param.relayPort,true,param.key3);
			config.setClientInfo(clientName,clientName,clientName,clientName);
		}
		config.setPrivateIdConf(this.srcId, param.unifiedId, param.token);
		config.setPurchaseInfo(param.iniFilePath, param.certFilePath);
		config.setProductInfo(param.productKey);
		config.setShareid(param.shareId);
		config.setFlowinfo(param.flowInfo);
		// A non-negative channelNo turns on multichannel with that number. Any negative value is
		// passed on as -1.
		if(param.channelNo >= 0){
			config.setMultichannel(true);
			config.setChannelno(param.channelNo);
		}else{
			config.setChannelno(-1);
		}
		this.iv2 = param.iv2;
		// AP mode key and iv are set only when iv2 is non-empty, which matches the AP bit in
		// getSessionFeature.
		if(!TextUtils.isEmpty(param.iv2)){
			config.setAPModeParam(param.key2, param.iv2);
		}
		proxy = new TCPBufferProxy();
		// Sets the native log level before creation, so the create call runs at the current level.
		TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(CLLog.getLogLevel()>0?1:0);
		handle = proxy.AM_Tcp_Buffer_Create(config,param.getFlags());
		CLLog.d(TAG, "init tcpbuffer "+srcId+" handle = "+handle);
		// If create returned 0, isValid is false and this call does nothing.
		setStreamCallbackEnabled(true);
	}
	
	private int uninitSession(){
		int ret = -1;
		// Playback is stopped first, outside the write lock, while the handle is still valid. Once
		// the handle is cleared, stopPlayback would skip the native call.
		stopPlayback();
		CLLog.d(TAG, String.format("Uninit start srcId=[%s], channel=[%s], handle=[%s], session:[%s]", srcId, streamChannel, handle, this));
		sessionLock.writeLock().lock();
		try {
			// The handle is copied and zeroed under the write lock. Read-locked callers then see
			// an invalid session, and a second uninit returns -1 without destroying twice.
			if(handle != 0){
				long hdl = handle;
				handle = 0L;
				if(proxy != null){
					// Callbacks are turned off before the handle is destroyed.
					proxy.AM_Tcp_Buffer_Set_Callback(hdl,false);
					ret = proxy.AM_Tcp_Buffer_Destroy(hdl);
				}			
				proxy = null;
			}
		} finally {
			sessionLock.writeLock().unlock();
		}
		CLLog.d(TAG, String.format("Uninit end  ret=[%s], srcId=[%s], channel=[%s], session=[%s]", ret, srcId, streamChannel, this));
		return ret;
	}

	private void startPlayback(long lStartTime, String strInStartTime, String strInStopTime){
		CLLog.d(TAG, String.format("startLiveStream start [%s] channel [%d], start=[%s], handle=[%s],pbParam=[%s],streamSession:[%s]", getSrcId(), channelMode, lStartTime, handle, strInStopTime, this));
		if(isValid()){
			// Passes true as the start flag and uses the channelMode last stored by
			// startLiveStream.
			proxy.AM_Tcp_Buffer_Start_Playback(handle, true, lStartTime, channelMode, strInStartTime,strInStopTime);
		}
		CLLog.d(TAG, String.format("startLiveStream end [%s] channel [%d],handle=[%s], streamSession:[%s]", getSrcId(), channelMode, handle, this));
	}
	private void startPlaybackSpeed(long lStartTime, String strInStartTime, String strInStopTime,int downLoadSpeed){
		CLLog.d(TAG, String.format("startLiveStream start [%s] channel [%d], start=[%s], handle=[%s],pbParam=[%s],streamSession:[%s],downLoadSpeed=[%d]", getSrcId(), channelMode, lStartTime, handle, strInStopTime, this,downLoadSpeed));
		if(isValid()){
			// Same as startPlayback, but also passes the download speed to the native playback
			// call.
			proxy.AM_Tcp_Buffer_Start_Playback_Speed(handle, true, lStartTime, channelMode, strInStartTime,strInStopTime,downLoadSpeed);
		}
		CLLog.d(TAG, String.format("startLiveStream end [%s] channel [%d],handle=[%s], streamSession:[%s]", getSrcId(), channelMode, handle, this));
	}
	
	private void stopPlayback(){
		CLLog.d(TAG, String.format("stopLiveStream start.[%s], streamSession:[%s], handle=[%s], tcpBufferProxy [%s]", getSrcId(),this, handle,proxy));
		if(isValid()){
			// Stopping reuses the start call with the flag false and zero or null times.
			proxy.AM_Tcp_Buffer_Start_Playback(handle, false,0,channelMode,null,null);
		}
		CLLog.d(TAG, String.format("stopLiveStream end.[%s], streamSession:[%s],channel [%d]", getSrcId(), this, channelMode));

	}	
	
	public static void initTcpbuffer(String stunsrv,int stunport,String relayServer,int relayport, TCPBufferCallback cb){
		TCPBufferInit init = new TCPBufferInit();
		// When GlobalConfig.ALLOW_FULLRELAY is set, the STUN and TURN server names are replaced
		// with empty strings. The ports are still passed.
		init.setStunServer(GlobalConfig.ALLOW_FULLRELAY ? "":stunsrv);
		init.setStunServerPort(stunport);
		init.setTurnServer(GlobalConfig.ALLOW_FULLRELAY ? "":relayServer);
		init.setTurnServerPort(relayport);
		TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(CLLog.getLogLevel()>0?1:0);
		// The callback is registered before the native init call. The init result is only logged,
		// not returned.
		TCPBufferProxy.SetTCPBufferCB(cb);
		CLLog.d(TAG, "initTcpbuffer start");
		int ret = TCPBufferProxy.AM_Tcp_Buffer_Init(init);
		CLLog.d(TAG, "initTcpbuffer end, ret="+ret);
	}
	
	public static void uninitTcpbuffer(){
		// Library-wide teardown; the result is only logged.
		int ret = TCPBufferProxy.AM_Tcp_Buffer_Uninit();
		CLLog.d(TAG, "uninitTcpbuffer ret="+ret);
	}
	
	@Override
	public String getSDKVersion(){
		return TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
	}
	
	@Override
	public String getSrcId(){
		return srcId;
	}
	
	@Override
	public long getHandle() {
		return handle;
	}

	@Override
	public String getServerHost() {
		return relayHost;
	}

	@Override
	public int getServerPort() {
		return relayPort;
	}
	
	@Override
	public boolean isViaNewP2P() {
		// True only for the three P2P channel modes. It is false before any startLiveStream,
		// because channelMode is still -1.
		return (channelMode == SessionDef.EuChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal() ||
				channelMode == SessionDef.EuChannelMode.CHANNELMODE_P2P_DIRECT.ordinal() ||
				channelMode == SessionDef.EuChannelMode.CHANNELMODE_P2P_RETURN.ordinal());
		
	}

	@Override
	public boolean isViaOldP2P() {
		return false;
	}
	
	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public int getSessionFeature() {
		// feature flags: 4 = new P2P, 1 = relay, 8 = AP mode
		int ret =0;
		if((channelMode == SessionDef.EuChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal() ||
				channelMode == SessionDef.EuChannelMode.CHANNELMODE_P2P_DIRECT.ordinal() ||
				channelMode == SessionDef.EuChannelMode.CHANNELMODE_P2P_RETURN.ordinal())){
			ret |= 4;
		}else if(channelMode == SessionDef.EuChannelMode.CHANNELMODE_RELAY.ordinal()){
			ret |= 1;
		}
		// The AP bit is added on top of the mode bits. For example, relay mode with a non-empty
		// iv2 gives 1|8 = 9, and new P2P without iv2 gives 4.
		if(!TextUtils.isEmpty(iv2)){
			ret |= 8;
		}
		return ret;
	}
	
	@Override
	public boolean isValid() {
		// Both fields are cleared only by uninitSession. This check takes no lock itself; callers
		// that need the handle to stay valid hold the read lock around it.
		return proxy != null && handle !=0 ;
	}

	/**
	 * add audiobuffer
	 */
	@Override
	public void addAudioBuf(long buff) {
		if(isValid()){
			proxy.AM_Tcp_Buffer_Add_Audiobuffer(handle, buff);
		}
	}
	
	/**
	 * remove audiobuffer
	 */
	@Override
	public void removeAudioBuf() {
		if(isValid()){
			proxy.AM_Tcp_Buffer_Remove_Audiobuffer(handle);
		}
	}
	
	@Override
	public void connect(String hostID,String tunnelId,String nickName,String connectCode,String addr) {
	}

	@Override
	public void disconnect() {
	}
	
	@Override
	public void reconnect() {
	}

	@Override
	public void setNetworkStatus(boolean available) {
	}

	@Override
	public void uninit() {
		// Posting queues uninit after any start or stop already posted to the same buffer, so the
		// session is not destroyed ahead of them.
		if(streamBuffer != null){
			streamBuffer.post(new Runnable() {
				@Override
				public void run() {
					uninitSession();
				}
			});
		} else {
			CLLog.d(TAG, "Uninit streamBuffer is null");
			uninitSession();
		}		
	}

	@Override
	public int sendData(byte[] extData) {
		return 0;
	}

	@Override
	public boolean sendData(long buffAddr, byte[] extData, int buffType, boolean urgent) {
		return false;
	}

	@Override
	public IXmppResponse sendMessageTo(String cmdName, int cmd, int subCmd, Object data) {
		CLXMsgParam msgParam = new CLXMsgParam(cmdName);
		// The request's channel number comes from the CLXMsgParam built from cmdName.
		XmppSettingsRequest request = new XmppSettingsRequest(cmd,subCmd,data,msgParam.getChannelNo());
		// Uses a timeout of 30000 for these requests.
		request.setTimeout(30000);
		return sendRequest(msgParam, request);
	}
	
	IXmppResponse sendRequest(final CLXMsgParam msgParam, IXmppRequest request){
		// The task calls back into sendMessage(CLXMsgParam, IXmppRequest) to transmit. The peerId
		// it passes is ignored, and the device id comes from msgParam. start() returns the
		// response handed back to every settings method below.
		return new SendCmdMessageTask(msgParam, 3, this, new SendCmdMessageTask.ISendCmdCallback() {
			
			@Override
			public int sendMsg(String peerId, IXmppRequest reqeust) {
				return TcpBufferSession.this.sendMessage(msgParam, reqeust);
			}
		}, request).start();
	}
	
	@Override
	public IXmppResponse setDeviceSelfDef(String cmdName, Object selfDefObj){
		return null;
	}

	@Override
	public IXmppResponse captureDeviceLog(String devId, int type) {
		return null;
	}

	@Override
	public int sendMessage(CLXMsgParam msgParam, IXmppRequest request) {
		// The request's long timeout is cast to int before being passed on.
		return sendMessage(msgParam.getDeviceId(), request.toJsonString(), (int)request.getTimeout(),request.needResponse(),
				request.getSession(),request.getReqId(),request.getChannelType());
	}
	
	public int sendMessage(String devId, String msg, int timeout,boolean b,int session,String reqId,int type){
		// Holding the read lock keeps uninitSession from destroying the handle during the native
		// send. An invalid session returns -1 without sending.
		sessionLock.readLock().lock();
		try {
			if(isValid()){
				return proxy.AM_Tcp_Buffer_Send_Xmpprelaymsg(handle, devId, msg, true, timeout, b,session, -1, false, 0, "", reqId,type);
			} else {
				CLLog.d(TAG, "TcpBufferSession is not initialized");
				return -1;
			}
		} finally {
			sessionLock.readLock().unlock();
		}
	}
	
	@Override
	public void updateRelayIPAndPort(String relayAddress, int relayPort) {
		// Only applied while valid, but logged either way.
		if(isValid()){
			proxy.AM_Tcp_Buffer_Update_Relay_Address(handle,relayAddress,relayPort);
		}
		CLLog.d(TAG, String.format("updateRelayIPAndPort srcId:[%s], streamSession:[%s], handle=[%s], tcpBufferProxy [%s]",getSrcId(),this,handle,proxy));
	}
 
	@Override
	public void updateApModeParam(String server, int port, String iv, String key, String deskey) {
		// Stays -1 when the session is invalid, so the log shows the update was not attempted.
		int ret=-1;
		if(isValid()) {
			APModeParam apParam = new APModeParam();
			apParam.servername = server;
			apParam.port = port;
			apParam.iv = iv;
			apParam.key = key;
			apParam.deskey = deskey;
			 ret = proxy.AM_Tcp_Buffer_Update_APMode_Param(handle, apParam);
		}
		CLLog.d(TAG, String.format("updateApModeParam ret=[%s],srcId=[%s], streamSession=[%s], handle=[%s], tcpBufferProxy [%s]",ret,getSrcId(),this,handle,proxy));
	}

	@Override
	public void preSetupP2PChannel(String reqId) {
		// Only issues the native pre-setup while valid; otherwise it just logs.
		if (isValid()) {
			CLLog.d(TAG, String.format("HolePunch start newP2P,srcId=[%s],handle=[%s]", getSrcId(),handle));
			proxy.AM_Tcp_Buffer_Pre_Setup_P2P_Channel(handle,reqId);
		} else {
			CLLog.d(TAG, "TcpBufferSession is invalid");
		}
	}

	@Override
	public String getFullPeerId() {
		return null;
	}

	@Override
	public void setSessionBuffer(StreamSessionBuffer buffer) {
		streamBuffer = buffer;
	}

	@Override
	public byte[] getThumbnail(int width, int height, final String strPath) {
		if(!isValid()){
			// An invalid session returns an empty array, not null.
			return new byte[]{};
		}
		CLLog.d(TAG, "getThumbnail tcpbuffer "+getSrcId()+" handle = "+handle);
		return proxy.AM_Tcp_Buffer_Get_Thumbnail(handle,width,height, null,strPath);
	}
	
	@Override
	public void releaseThumbnail(byte[] byteArray) {
		// Null arrays and invalid sessions are skipped.
		if (isValid()&&byteArray!= null) {
			proxy.AM_Tcp_Buffer_Relase_Thumbnail(handle,byteArray);
		}
	}

	@Override
	public void startLiveStream(final int channelMode, final long lStartTime, final String strInStartTime, final String strInStopTime) {
		// channelMode is stored at once on the caller's thread, while playback may start later on
		// the buffer. isViaNewP2P and getSessionFeature therefore report the new mode before
		// playback begins.
		this.channelMode = channelMode;
		if(streamBuffer != null){
			streamBuffer.post(new Runnable() {
				@Override
				public void run() {
					startPlayback(lStartTime, strInStartTime,strInStopTime);
				}
			});
		} else {
			CLLog.d(TAG, "startLiveStream streamBuffer is null");
			startPlayback(lStartTime, strInStartTime,strInStopTime);
		}
	}
	@Override
	public void startLiveStream(final int channelMode, final long lStartTime, final String strInStartTime, final String strInStopTime,final int downLoadSpeed) {
		// Same as the other startLiveStream overload, but passes downLoadSpeed through to the
		// speed-limited playback call.
		this.channelMode = channelMode;
		if(streamBuffer != null){
			streamBuffer.post(new Runnable() {
				@Override
				public void run() {
					startPlaybackSpeed(lStartTime, strInStartTime,strInStopTime,downLoadSpeed);
				}
			});
		} else {
			CLLog.d(TAG, "startLiveStream streamBuffer is null");
			startPlaybackSpeed(lStartTime, strInStartTime,strInStopTime,downLoadSpeed);
		}	
	}

	@Override
	public void stopLiveStream() {
		// Posted like start, so a stop queued after a start on the buffer runs after it.
		if(streamBuffer != null){
			streamBuffer.post(new Runnable() {
				@Override
				public void run() {
					stopPlayback();
				}
			});
		} else {
			CLLog.d(TAG, "stopLiveStream streamBuffer is null");
			stopPlayback();
		}
	}
	
	@Override
	public void setStreamCallbackEnabled(boolean b) {
		// Only reaches the native side while valid. The constructor calls this with true.
		if(isValid()){
			proxy.AM_Tcp_Buffer_Set_Callback(handle,b);
		}		
	}
	
	@Override
	public int formatSDCard(String devId) {
		CLXMsgParam msgParam = new CLXMsgParam(devId);
		// Blocks until the task returns and yields its response code.
		return sendRequest(msgParam, XmppManager.formatSDCard(msgParam.getDeviceId(),msgParam.getChannelNo())).getResponse();
	}

	@Override
	public void setDeviceCall(String fdevId, boolean call) {
	}
	
	@Override
	public int setSDCardRecordMode(String devId, int mode) {
		return sendRequest(new CLXMsgParam(devId), XmppManager.setSDCardRecordMode(mode)).getResponse();
	}
	
	@Override
	public int setSDCardRecordDuration(String devId,int duration) {
		return sendRequest(new CLXMsgParam(devId), XmppManager.setSDCardRecordDuration(duration)).getResponse();
	}
	
	@Override
	public int setAntiflickerFrequency(String devId,int hz) {
		return sendRequest(new CLXMsgParam(devId), XmppManager.setAntiflickerFrequency(hz)).getResponse();
	}

	@Override
	public int setPirStatus(String devId, int status) {
		return sendRequest(new CLXMsgParam(devId), XmppManager.setPirStatus(status)).getResponse();
	}
	
	@Override
	public int setPirSensitivity(String devId, int sensitivity) {
		return sendRequest(new CLXMsgParam(devId), XmppManager.setPirSensitivity(sensitivity)).getResponse();
	}
	
	@Override
	public int setMotionSensitivity(String devId, int sensitivity) {
		return sendRequest(new CLXMsgParam(devId), XmppManager.setMotionSensitivity(sensitivity)).getResponse();
	}

	@Override
	public int getSDCardInfo(final String devId, final SDCardInfo.SDCardUsage usage) {
		// Returns -1 when no response arrives or it is not a settings response.
		IXmppResponse response = sendRequest(new CLXMsgParam(devId), XmppManager.getSDCardInfo());
		if(response ==null || !(response instanceof XmppSettingsResponse)){
			return -1;
		}
		String msg = ((XmppSettingsResponse)response).getMessage();
		try
		{
			// Reads only the first element. For example, [{"total":"1024","remain":"512"}] sets
			// totalsize 1024 and freesize 512 and returns 0. An empty array makes get(0) throw
			// JSONException, giving -1. A missing key gives an empty string, so Long.valueOf
			// throws NumberFormatException, also giving -1.
			JSONArray sdcardArray = new JSONArray(msg);
			JSONObject imageObj = (JSONObject)sdcardArray.get(0);
			usage.totalsize = Long.valueOf(imageObj.optString("total"));
			usage.freesize = Long.valueOf(imageObj.optString("remain"));
		}
		catch (JSONException e){
			e.printStackTrace();
			return -1;
		}
		catch (NumberFormatException e){
			e.printStackTrace();
			return -1;
		}	
		return 0;
	} 
	
	@Override
	public int bindGateway(String fdevId, String unifiedId) {
		return 0;
	}

	@Override
	public int switchLed(String fdevId, int ledStatus) {
		return 0;
	}
	
	@Override
	public void startFaceRegister(int userid) {
		CLLog.e(TAG, "not support");
	}
	
	@Override
	public int getSDCardInfo(SDCardInfo.SDCardUsage usage, String type) {
		int ret =-1;
		// Holds the read lock for the whole native query. Returns -1 when invalid; otherwise it
		// returns the native result.
		sessionLock.readLock().lock();
		try {
			if(isValid()){
				ret =proxy.AM_Tcp_Buffer_Query_SDCardInfo(handle, usage, null, type);
			}
		} finally {
			sessionLock.readLock().unlock();
		}
		CLLog.d(TAG,String.format("getSDCardInfo tcpbuffer=[%s],handle=[%s],ret=[%s]",getSrcId(),handle,ret));
		return ret;
	}
	
	@Override
	public long getCameraTime() {
		// Returns -1 when invalid; otherwise it returns the native camera time.
		long seconds = -1;
		if (isValid()) {
			seconds = proxy.AM_Tcp_Buffer_Get_IPCameTime(handle);
		}
		return seconds;
	}

	@Override
	public int setImageRotate(String fdevId, int angle) {
		return sendRequest(new CLXMsgParam(fdevId), XmppManager.setImageRotate(angle)).getResponse();
	}
	
	@Override
	public int getSDCardTimelineEventList(TimelineDef.InTimeLineParam pInParam, TimelineDef.OutTimeLineParam pOutParam, String devId) {
		int ret =-1;
		// Holds the read lock across the native timeline query, which is why
		// stopSDCardSectionQuery uses tryLock.
		sessionLock.readLock().lock();
		try {
			if(isValid()){
				ret =proxy.AM_Tcp_Buffer_Get_Timeline_Event_List(handle, null, false, pInParam, pOutParam, devId);
			}
		} finally {
			sessionLock.readLock().unlock();
		}
		CLLog.d(TAG,String.format("getSDCardTimelineEventList tcpbuffer=[%s],handle=[%s],ret=[%s]",getSrcId(),handle,ret));

		return ret;
	}
	
	@Override
	public String getDeviceLiveCount(String fdevId){
		CLXMsgParam msgParam = new CLXMsgParam(fdevId);
		IXmppResponse response = sendRequest(msgParam, XmppManager.getDeviceLiveCount(msgParam.getChannelNo()));
		// Returns null for a null response, for the response code -1879048194, or for a
		// non-settings response. Otherwise it returns the raw message string.
		if(response == null || response.getResponse() == -1879048194 || !(response instanceof XmppSettingsResponse)){
				return null;
		}else{
			XmppSettingsResponse settingsRsp = (XmppSettingsResponse) response;
			CLLog.d(TAG, "getDeviceLiveCount response is " + settingsRsp.getMessage());
			return settingsRsp.getMessage();
		}	
	}
	
	@Override
	public int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam pInParam, TimelineDef.OutTimeLineParam pOutParam, String devId) {
		// Returns -1 when invalid; otherwise it returns the native section list result.
		int ret =-1;
		sessionLock.readLock().lock();
		try {
			if(isValid()){
				ret =proxy.AM_Tcp_Buffer_Get_Timeline_Section_List(handle, null, false, pInParam, pOutParam, devId);
			}
		} finally {
			sessionLock.readLock().unlock();
		}
		CLLog.d(TAG,String.format("getSDCardTimeLineSectionList tcpbuffer=[%s],handle=[%s],ret=[%s]",getSrcId(),handle,ret));
		return ret;		
	}

	@Override
	public int stopSDCardSectionQuery() {
		int ret =-1;
		// tryLock, not lock: the query this stops holds the read lock, and a lock() queued behind
		// an uninit waiting for the write lock would wait for that query to end.
		if(sessionLock.readLock().tryLock()){
			try {
				if(isValid()){
					ret =proxy.AM_Tcp_Buffer_Stop_SDCard_Query(handle);
				}
			} finally {
				sessionLock.readLock().unlock();
			}
		}
		// Stays -1 if the read lock was not free or the session is invalid.
		CLLog.d(TAG,String.format("stopSDCardSectionQuery tcpbuffer=[%s],handle=[%s],ret=[%s]",getSrcId(),handle,ret));
		return ret;
	}
	
	@Override
	public String getDoorbellPowerStatus(String devId) {
		return null;
	}

	@Override
	public int setPtzPosition(String devId, CLXPTZType devType, int ptzSpeed, int[] ptzPos) {
		CLXMsgParam  msgParam = new CLXMsgParam(devId);
		// Returns the response code of the move request.
		return sendRequest(msgParam, XmppManager.setPtzPosition(msgParam.getDeviceId(),devType, ptzSpeed, ptzPos,msgParam.getChannelNo())).getResponse();
	}

	@Override
	public int[] getPtzPosition(String devId) {
		CLXMsgParam  msgParam = new CLXMsgParam(devId);
		// On success the result is {pan, tilt}.
		int[] ptzPos = new int[2]; 
		IXmppResponse response = sendRequest(msgParam, XmppManager.getPtzPosition(msgParam.getDeviceId(),msgParam.getChannelNo()));
		// Any non-zero code, or a response that is not a PTZ response, returns null. Missing PTZ
		// info also returns null.
		if(response.getResponse() !=0 || !(response instanceof XmppPtzResponse)){
			return null;
		}
		XmppPtzResponse ptzResponse = (XmppPtzResponse)response;
		if(ptzResponse == null || ptzResponse.getPtzInfo() ==null){
			return null;
		}
		ptzPos[0] = ptzResponse.getPtzInfo().getPan();
		ptzPos[1] = ptzResponse.getPtzInfo().getTilt();
		return ptzPos;
	}

	@Override
	public int setDeviceAlarm(String devId, int onoff) {
		return 0;
	}

	@Override
	public String getWifiStrength(String devId) {
		return null;
	}

	@Override
	public int wakeupDevice(String devId,int sleepLastsInterval) {
		return 0;
	}

	@Override
	public long get4GSignalStrength(String devId) {
		return 0;
	}

	@Override
	public long get4GSIMFlowBytesCurMonth(String devId) {
		return 0;
	}
	
	@Override
	public int setDeviceAcoustoOptic(String devId, int subcmdType) {
		return 0;
	}
	
	@Override
	public int setDeviceSnapshot(String devId, String extras, int subcmdType, int count, boolean isPanelSnapshot) {
		return 0;
	}
	
	@Override
	public int setDevicePTZAutoCruise(String devId, boolean enable) {
		CLXMsgParam  msgParam = new CLXMsgParam(devId);
		IXmppResponse response = sendRequest(msgParam, XmppManager.getDevicePTZAutoCruise(enable,msgParam.getChannelNo()));
		// Returns the response code, or -1 when no response object came back.
		if(response!=null){
			return response.getResponse();
		}
		return -1;
	}
	
	@Override
	public int setDevicePTZAutoCruisePos(String devId, List<PtzPositionInfo> ptzPos) {
		CLXMsgParam  msgParam = new CLXMsgParam(devId);
		// Like setDevicePTZAutoCruise, this returns the response code, or -1 when no response
		// object came back.
		IXmppResponse response = sendRequest(msgParam, XmppManager.getDevicePTZAutoCruisePos(ptzPos,msgParam.getChannelNo()));
		if(response!=null){
			return response.getResponse();
		}
		return -1;
	}
	
	@Override
	public int gbPTZCtrl(String cmdId, int msgID, int move, String content) {
		return 0;
	}
	
	@Override
	public int gbMediaCtrl(String cmdId, double scale, String content) {
		return 0;
	}
	
	@Override
	public int gbSendStartPlay(String xmlCmd, String content) {
		return 0;
	}

	@Override
	public GetCameraWiFiListResult getCameraWiFiList(String fdevId) {
		return null;
	}

	@Override
	public int setCameraWiFiInfo(String sn, CLXDeviceWifiInfo deviceWifiInfo) {
		return 0;
	}
	
	@Override
	public int startCameraUpdate(String fdevId, String url, int urlSize, String upgradeContent, String m5sValue, int quantity) {
		return 0;
	}
	
}
