/*
 * Wraps a native camera player for live and timeline playback, handing out instances through a
 * shared slot counter that starts at one. A GetVideoPlayerTask waits on that counter, takes a slot
 * and passes a new instance to its callback. The caller then sets a surface and calls setUrl or
 * setTimeline, which builds and configures a CameraPlayer and prepares it asynchronously. Native
 * events come back through playerMessageListener, which updates playerStatus and notifies every
 * registered callback. start() only succeeds after preparation, and close() passes the native
 * player to a background CloseVideoPlayerTask that tears it down and returns the slot.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.CameraPlayer;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.fullrelay.FullRelayProxy;
import com.v2.clsdk.fullrelay.Mp4MuxProxy;
import com.v2.clsdk.utils.DeviceUtils;
import com.v2.clsdk.utils.PathUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings such as surface, volume, hardware decode, OpenGL and the YUV buffer are stored in
 * fields and copied into each CameraPlayer when a data source is set, so most must be set before
 * setUrl or setTimeline to take effect.
 */
public class LivePreviewVideoPlayer implements IVideoPlayer {
	private static final String TAG = "LIVEPREVIEWVIDEOPLAYER";
	/**
	 * Raw width and height from the last size event, before any aspect correction.
	 */
	private int[] mOriginalSize = new int[2];
	private String mMuxSavePath;
	private boolean mUseOpenGlRender = true;
	private boolean mIsInitialized = false;
	/**
	 * True only for URLs starting with tcpliveview or rtpliveview; pause() refuses to run while it
	 * is set.
	 */
	private boolean mLiveMode = true;
	private int mVideoWidth;
	private int mVideoHeight;
	private CameraPlayer mMediaPlayer;
	private SurfaceHolder holder;
	/**
	 * Integer status reported to callbacks: 2 while preparing, 3 once prepared, 4 playing, 5
	 * rendering, 7 paused. Error and close paths briefly report 0 or 1 and then settle back to 8.
	 */
	private int playerStatus = 8;
	/**
	 * Kept so a player created later gets the same volume through setDataSourceAsync.
	 */
	private float leftVolume = 1.0f;
	private float rightVolume = 1.0f;
	
	private List<IPlaybackCallback> callbackList = new ArrayList<IVideoPlayer.IPlaybackCallback>();
	private FullRelayProxy mFullRelayProxy;
	private Mp4MuxProxy mMp4MuxProxy;
	private int mAudioType;
	private boolean mSupportHwDecode = false;
	
	/**
	 * The YUV buffer and its length are used only when both are set (buffer non-null, length
	 * non-zero); then the player gets both a dewarp mount type and the buffer.
	 */
	private ByteBuffer mYUVBuffer;
	private int mYUVBufferLen = 0;
	
	/*
	 * check how many players can be open at one moment
	 * 0 - no player can be open
	 * 1 - 1 player can be open
	 * 2 - 2 player can be open
	 * ...
	 * 
	 * the value will be modified through close/get player task
	 * synchronize it if need to be multi threaded modify ops
	 * */
	private static class ResourceCounter {
		public ResourceCounter(int num) {
			value = num;
		}
		
		/**
		 * The initial 1 is always replaced by the constructor argument; the object itself also
		 * serves as the monitor for all wait and notify calls.
		 */
		private Integer value = 1;
	}
	
	/**
	 * Starts with one slot, so at most one instance is handed out until a close task gives the
	 * slot back.
	 */
	private static ResourceCounter rsPlayerCounter = new ResourceCounter(1);
	
	static {
		// Libraries are loaded one after another, so a library loads only after every library
		// listed above it has loaded.
		try {
			System.loadLibrary("mv3_platform");
			System.loadLibrary("mv3_common");
			System.loadLibrary("crypto.so");
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("protobuf");
			System.loadLibrary("ssl.so");
			System.loadLibrary("audiobuffer");
			System.loadLibrary("tcpbuffer");
			System.loadLibrary("mv3_sourceparser");
			System.loadLibrary("mv3_mpplat");
			System.loadLibrary("mv3_playerbase");
			System.loadLibrary("mv3_rtplayer");
			System.loadLibrary("mv3_playerutils");
			// the JNI bridge differs from Android 4.0 (API 14) on
			if (DeviceUtils.getSdkVersion() >= 14) {
				System.loadLibrary("mv3_jni_4.0");
			} else {
				System.loadLibrary("mv3_jni");
			}
			CLLog.d(TAG, "Player version: " + ArcMediaPlayer.getVersion());
		} catch (Exception e) {
			CLLog.info(TAG, e, "load libs for live preview player error");
		}
	}
	
	/**
	 * Tears down a native player off the caller's thread, so close() can return without waiting
	 * for stop, reset and release.
	 */
	private static class CloseVideoPlayerTask {
		private static final String TAG = "CloseVideoPlayerTask";
		private final CameraPlayer mPlayer;
		private final Mp4MuxProxy mMuxProxy;
		private FullRelayProxy mFullRelayProxy;
		/**
		 * When true, the task returns a slot to rsPlayerCounter after teardown; close() always
		 * passes true.
		 */
		private final boolean mStickRC;
		
		public CloseVideoPlayerTask(CameraPlayer player, FullRelayProxy fullRelayProxy, Mp4MuxProxy muxProxy, boolean needStickRC) {
			mPlayer = player;
			mFullRelayProxy = fullRelayProxy;
			mMuxProxy = muxProxy;
			mStickRC = needStickRC;
		}
		
		private void dojob() {
			CameraPlayer player = mPlayer;
			CLLog.d(TAG, String.format("CloseVideoPlayerTask start, CameraPlayer=[%s]", player));
			// Stop, reset and release run in this order before the proxies are uninitialised, so
			// the player is fully released before the relay and mux proxies it was fed from go
			// away.
			player.stop();
			CLLog.d(TAG, "player stop");
			player.reset();
			CLLog.d(TAG, "player reset");
			player.release();
			CLLog.d(TAG, "player release");
			
			if (mFullRelayProxy != null) {
				CLLog.d(TAG, "uinit full relay");
				mFullRelayProxy.uninit();
				mFullRelayProxy = null;
			}

			if (mMuxProxy != null) {
				mMuxProxy.uninit();
			}
			
			// Returning the slot last means a waiting GetVideoPlayerTask cannot get a new player
			// until this one has been released.
			if (mStickRC) {
				synchronized (rsPlayerCounter) {
					rsPlayerCounter.value++;
					// notifyAll wakes every waiting GetVideoPlayerTask, so a cancelled task cannot
					// take the only wake-up; each one re-checks the count before taking the slot.
					rsPlayerCounter.notifyAll();
				}
			}
			
			CLLog.d(TAG, "CloseVideoPlayerTask end");
			return;
		}
		
		/**
		 * Each call starts a new thread, so calling it twice would run the teardown twice on the
		 * same player.
		 */
		protected void start() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					dojob();
				}
			}, "StopVideoPlayThread").start();
		}
	}
	
	/**
	 * Asynchronously obtains a player instance once rsPlayerCounter has a free slot; the result
	 * arrives through IVideoPlayerCallback.onGetPlayerInstance on the GetVideoPlayerThread.
	 */
	public static class GetVideoPlayerTask {
		private IPlaybackCallback playbackCallback;
		private IVideoPlayerCallback videoPlayerCallback;
		private boolean cancel = false;
		private static final String TAG = "GetVideoPlayerTask";
		private String muxPath;
		/**
		 * Defaults to -1 and muxPath to null with the two-argument constructor; a null path makes
		 * setDataSourceAsync skip MP4 recording.
		 */
		private int audioType = -1;
		
		public GetVideoPlayerTask(IPlaybackCallback callback, IVideoPlayerCallback videoPlayerCallback) {
			this.playbackCallback = callback;
			this.videoPlayerCallback = videoPlayerCallback;
		}

		public GetVideoPlayerTask(int audioType, String muxSavePath, IPlaybackCallback callback, IVideoPlayerCallback playerCallback) {
			this.audioType = audioType;
			this.muxPath = muxSavePath;
			this.playbackCallback = callback;
			this.videoPlayerCallback = playerCallback;
		}

		/**
		 * Loops under the counter's lock: it waits while no slot is free and wakes on a close
		 * task's notifyAll or on cancel(). An interrupt is only printed, and the loop then
		 * re-checks the count. Once it takes a slot, it breaks out after the second synchronized
		 * block.
		 */
		private void dojob() {
			boolean dispatchSuccess = false;
			while (true) {
				synchronized (rsPlayerCounter) {
					if (cancel) {
						CLLog.d(TAG, String.format("GetVideoPlayerTask end, cancel=[%s], dispatch=[%s]", cancel, dispatchSuccess));
						return;
					}
					else {
						CLLog.d(TAG, "current player counter: " + rsPlayerCounter.value);
						// Example: with one slot held by an open player, value is 0, so the task
						// waits until CloseVideoPlayerTask raises it back to 1.
						if (rsPlayerCounter.value <= 0) {
							try {
								CLLog.d(TAG, "wait start");
								rsPlayerCounter.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							CLLog.d(TAG, "wait end");
							continue;
						}
						else {
							// The slot is taken before the player is built; every later exit must
							// either hand out a player or give the slot back.
							rsPlayerCounter.value--;
							CLLog.d(TAG, "dispatch success, left" + rsPlayerCounter.value);
							dispatchSuccess = true;
						}
					}
				}
				
				// Cancel is checked a second time because cancel() may run between the two
				// synchronized blocks; returning here gives back the decremented slot.
				synchronized (rsPlayerCounter) {
					if (cancel) {
						rsPlayerCounter.value++;
						rsPlayerCounter.notifyAll();
						CLLog.d(TAG, String.format("GetVideoPlayerTask end, cancel=[%s], dispatch=[%s]", cancel, dispatchSuccess));
						return;
					}
					
					if (dispatchSuccess) {
						CLLog.d(TAG, "GetVideoPlayerTask start");
						// The new player and the callback both run while the counter's lock is
						// held, so a callback that blocks also delays close tasks trying to return
						// a slot.
						LivePreviewVideoPlayer newPlayer = new LivePreviewVideoPlayer(playbackCallback);
						newPlayer.mAudioType = audioType;
						newPlayer.mMuxSavePath = muxPath;
						CLLog.d(TAG, "GetVideoPlayerTask end, invoke callback, player = " + newPlayer);
						videoPlayerCallback.onGetPlayerInstance(newPlayer);
					}
					else {
						CLLog.d(TAG, String.format("GetVideoPlayerTask end, cancel=[%s], dispatch=[%s]", cancel, dispatchSuccess));
					}
				}
				break;
			}
			
			return;
		}
		
		/**
		 * Setting the flag and notifying under the lock wakes a task blocked in wait(), which then
		 * sees the flag and returns without taking a slot.
		 */
		public void cancel() {
			synchronized (rsPlayerCounter) {
				cancel = true;
				rsPlayerCounter.notifyAll();
			}
			CLLog.d(TAG, "GetVideoPlayerTask user canceled the process");
		}
		
		public void start() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					dojob();
				}
			}, "GetVideoPlayerThread").start();
		}
	}
	
	/**
	 * Builds an index=value list only for logging, for example {100, 200} gives "0=100;1=200;". It
	 * returns null when SDK logging is off or the array is null or empty.
	 */
	private String formatTimeline(long[] timelineArray) {
		if (!CLLog.isSDKLogEnabled()) {
			return null;
		}
		
		if (timelineArray == null || timelineArray.length == 0) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		for (int index = 0; index < timelineArray.length; index++) {
			sb.append(String.format("%s=%s;", index, timelineArray[index]));
		}
		return sb.toString();
	}

	/**
	 * Builds a fresh CameraPlayer for a URL and starts asynchronous preparation. It returns false
	 * and reports status 0 with code 1 to each callback if any step throws. Success is only
	 * reported as status 2; readiness arrives later through onPrepared.
	 */
	private boolean setDataSourceAsync(Context context, String url){
		if (url.startsWith("tcpliveview") || url.startsWith("rtpliveview")) {
			mLiveMode = true;
		} else {
			mLiveMode = false;
		}
		
		// When a mux path is set, the mux handle is appended to the URL, for example handle 5
		// turns "x" into "x;muxhandle=5", so the native player can feed the recorder.
		if (!TextUtils.isEmpty(mMuxSavePath)) {
			initMp4Mux();
			int muxHandle = mMp4MuxProxy.prepareForRecord(mAudioType, mMuxSavePath);
			url = url + ";muxhandle=" + muxHandle;
		}
		CLLog.d(TAG, "setDataSourceAsync start: " + url);
		CLLog.d(TAG, "setDataSourceAsync save path: " + mMuxSavePath);
		// Resetting the prepared flag and sizes makes onCompletion ignore events and forces the
		// next size event to recompute, until the new player reports prepared.
		playerStatus = 2;
		mIsInitialized = false;
		mVideoHeight = mVideoWidth = 0;
		mOriginalSize[1] = mOriginalSize[0] = 0;
		try{
			mMediaPlayer = new CameraPlayer();
			enableLog();
			mMediaPlayer.setConfigFile(context, PathUtils.getBasePath()+"MV3Plugin.ini");
			mMediaPlayer.setBenchmark(2);
			// The config file, benchmark and log level are applied before reset(), and the
			// listener and data source after it.
			mMediaPlayer.reset();
			mMediaPlayer.setConfig(16777246, 0x0F);
			
			mMediaPlayer.setOnPlayerMessageListener(playerMessageListener);
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.setDisplay(holder);
			mMediaPlayer.setAudioStreamType(3);
			mMediaPlayer.setVolume(leftVolume, rightVolume);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setHardwareMode(mSupportHwDecode);
			if (mYUVBuffer != null && mYUVBufferLen != 0) {
				CLLog.d(TAG, "setFEDewarpMountType");
				mMediaPlayer.setFEDewarpMountType(7L, 101L);
			}
			if (mUseOpenGlRender) {
				mMediaPlayer.setConfig(150994978, 1);
			}
			
			// Callbacks are told of status 2 only after prepareAsync has been issued; the YUV
			// buffer is attached after that call.
			mMediaPlayer.prepareAsync();
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerStatusChanged(this, playerStatus);
			}
			
			if (mYUVBuffer != null && mYUVBufferLen != 0) {
				CLLog.d(TAG, String.format("Set yuv buffer, mMediaPlayer=[%s]", mMediaPlayer));
				mMediaPlayer.setFEYUVBuffer(mYUVBuffer, mYUVBufferLen, 0);
			}
			
			CLLog.d(TAG, "setDataSourceAsync end");
		} catch (Exception e) {
			CLLog.info(TAG, e, "setDataSourceAsync occur unexpected exception");
			// The status goes to 0 only for the notification and then back to 8, so getStatus()
			// afterwards reads 8, not 0.
			playerStatus = 0;
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerStatusChanged(this, playerStatus, 1);
			}
			playerStatus = 8;
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same setup as the URL variant, but it always clears live mode and installs the timeline list
	 * before the data source, so pause() is allowed.
	 */
	private boolean setDataSourceAsync(Context context, long[] timeline, String url){
		mLiveMode = false;
		
		if (!TextUtils.isEmpty(mMuxSavePath)) {
			initMp4Mux();
			int muxHandle = mMp4MuxProxy.prepareForRecord(mAudioType, mMuxSavePath);
			url = url + ";muxhandle=" + muxHandle;
		}
		CLLog.d(TAG, String.format("setDataSourceAsync with timeline start: path=[%s], timeline=[%s]", url, formatTimeline(timeline)));

		playerStatus = 2;
		mIsInitialized = false;
		mVideoHeight = mVideoWidth = 0;
		mOriginalSize[1] = mOriginalSize[0] = 0;
		try{
			mMediaPlayer = new CameraPlayer();
			enableLog();
			mMediaPlayer.setConfigFile(context, PathUtils.getBasePath() + "MV3Plugin.ini");
			mMediaPlayer.setBenchmark(2);
			mMediaPlayer.reset();
			mMediaPlayer.setConfig(16777246, 0x0F);
			
			mMediaPlayer.setOnPlayerMessageListener(playerMessageListener);
			mMediaPlayer.setTimelineList(timeline);
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.setDisplay(holder);
			mMediaPlayer.setAudioStreamType(3);
			mMediaPlayer.setVolume(leftVolume, rightVolume);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setHardwareMode(mSupportHwDecode);
			if (mYUVBuffer != null && mYUVBufferLen != 0) {
				CLLog.d(TAG, "setFEDewarpMountType on timeline");
				mMediaPlayer.setFEDewarpMountType(7L, 101L);
			}
			if (mUseOpenGlRender) {
				mMediaPlayer.setConfig(150994978, 1);
			}
			
			mMediaPlayer.prepareAsync();
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerStatusChanged(this, playerStatus);
			}
			
			if (mYUVBuffer != null && mYUVBufferLen != 0) {
				CLLog.d(TAG, String.format("Set yuv buffer on timeline, mMediaPlayer=[%s]", mMediaPlayer));
				mMediaPlayer.setFEYUVBuffer(mYUVBuffer, mYUVBufferLen, 0);
			}
			
			CLLog.d(TAG, "setDataSourceAsync end");
		} catch (Exception e) {
			CLLog.info(TAG, e, "setDataSourceAsync occur unexpected exception");
			playerStatus = 0;
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerStatusChanged(this, playerStatus, 1);
			}
			playerStatus = 8;
			return false;
		}
		
		return true;
	}
	
	public LivePreviewVideoPlayer(IPlaybackCallback callback) {
		this.callbackList.add(callback);
	}
	
	/**
	 * Returns -1 without a relay proxy. Over P2P it adds the current playback position to the
	 * proxy's camera time, for example 1000 + 5000 = 6000; otherwise it returns the proxy's time
	 * alone.
	 */
	public long getCameraRealTime() {
		if (mFullRelayProxy == null) {
			return -1;
		}
		
		if (mFullRelayProxy.isViaP2p()) {
			return getCurrentPosition() + mFullRelayProxy.getCameraRealTime();
		}
		else {
			return mFullRelayProxy.getCameraRealTime(); 
		}
	}
	
	/**
	 * The mux proxy is created once and reused for each later data source until close() hands it
	 * to the close task.
	 */
	private void initMp4Mux() {
		if (mMp4MuxProxy == null) {
			mMp4MuxProxy = new Mp4MuxProxy();
			mMp4MuxProxy.init();
		}
	}
	
	/**
	 * Status 3 set here is one of the two states start() accepts; buffering is also reported as
	 * ended so callers clear any spinner.
	 */
	private void onPrepared(ArcMediaPlayer mp) {
		if (mp == mMediaPlayer) {
			CLLog.d(TAG, "OnPreparedListener");
			mIsInitialized = true;
			playerStatus = 3;
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerPrepared(this);
				callback.onPlayerBuffering(this, false);
			}
		}
	}
	
	/**
	 * Track end is reported only once the current player has been prepared.
	 */
	private void onCompletion(ArcMediaPlayer mp) {
		if (mp == mMediaPlayer) {
			CLLog.d(TAG, "OnCompletionListener");
			if (mMediaPlayer != null && mIsInitialized) {
				for (IPlaybackCallback callback : callbackList) {
					callback.onPlayerTrackEnd(this);
				}
			}
		}
	}
	
	private boolean onInfo(ArcMediaPlayer mp, int what, int extra) {
		return handleInfo(mp, what, extra);
	}
	
	/**
	 * Errors from a player other than the current one are not handled and return false.
	 */
	private boolean onError(ArcMediaPlayer mp, int error, int extra) {
		if (mp == mMediaPlayer) {
			CLLog.d(TAG, String.format("OnErrorListener, Error: %s, extra: %s", error, extra));
			playerStatus = 0;
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerStatusChanged(this, playerStatus, error);
			}
			playerStatus = 8;
			return true;
		}
		return false;
	}
	
	private boolean onMessage(ArcMediaPlayer mp, int what, int extra) {
		return handleMessage(mp, what, extra);
	}
	
	private void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height) {
		handleVideoSizeChanged(mp, width, height);
	}
	
	private void onBufferingUpdate(ArcMediaPlayer mp, int percent) {
		return;
	}
	
	/**
	 * Dispatches native messages by code to the handlers above; message codes not listed are
	 * dropped.
	 */
	ArcMediaPlayer.OnPlayerMessageListener playerMessageListener = new ArcMediaPlayer.OnPlayerMessageListener() {
		
		@Override
		public void onPlayerMessage(ArcMediaPlayer arcMediaPlayer, int msg, int param1, int param2) {
			// Drops messages from a player that has already been replaced or closed, since
			// mMediaPlayer then points elsewhere or is null.
			if (arcMediaPlayer != mMediaPlayer) {
				return;
			}
				
			switch (msg) {
			    case 1:
			    	onPrepared(arcMediaPlayer);
			        break;
			    case 2:
			    	onCompletion(arcMediaPlayer);
			    	break;
			    case 3:
			    	onBufferingUpdate(arcMediaPlayer, param1);
			        break;
			    case 200:
			    	onInfo(arcMediaPlayer, param1, param2);
			        break;
			    case 100:
			    	onError(arcMediaPlayer, param1, param2);
			        break;
			    case 5:
			    	onVideoSizeChanged(arcMediaPlayer, param1, param2);
			        break;
			    case 1000:
			    	onMessage(arcMediaPlayer, param1, param2);
			    	break;
			}
		}
	};
	
	/**
	 * Maps info codes 701 and 702 to buffering start and end, and 900 to rendering; other codes
	 * are ignored, and the return is always false.
	 */
	private boolean handleInfo(ArcMediaPlayer mp, int what, int extra) {
		if (what == 701) {
			CLLog.d(TAG, "info listener buffering start");
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerBuffering(this, true);
			}
		} else if (what == 702) {
			CLLog.d(TAG, "info listener buffering end");
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerBuffering(this, false);
			}
		} else if (what == 900) {
			CLLog.d(TAG, "OnInfoListener: MEDIA_INFO_RENDERING_START");
			// Status 5 is what isRendering() checks for.
			playerStatus = 5;
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerRendering(this, true);
			}
		}
		return false;
	}
	
	/**
	 * The first three codes are all reported as an error status carrying the code itself, then the
	 * status returns to 8. The two following codes toggle buffering, and 32793 is only logged. The
	 * level argument is checked only when the message code matches none of these. The result is
	 * true whenever the player is current.
	 */
	private boolean handleMessage(ArcMediaPlayer mp, int messsageinfo, int level) {
		CLLog.d(TAG, String.format("onMessageListener, messsageinfo: %s, level: %s", messsageinfo, level));
		if (mp != mMediaPlayer) {
			return false;
		}
		if (messsageinfo == 12897) {
			playerStatus = 0;
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerStatusChanged(this, playerStatus, messsageinfo);
			}
			playerStatus = 8;
		} else if (messsageinfo == 12898) {
			playerStatus = 0;
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerStatusChanged(this, playerStatus, messsageinfo);
			}
			playerStatus = 8;
		} else if (messsageinfo == -29) {
			playerStatus = 0;
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerStatusChanged(this, playerStatus, messsageinfo);
			}
			playerStatus = 8;
		} else if (messsageinfo == 32780) {
			CLLog.d(TAG, "message listener p2p buffering start");
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerBuffering(this, true);
			}
		} else if (messsageinfo == 32781) {
			CLLog.d(TAG, "message listener p2p buffering end");
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerBuffering(this, false);
			}
		} else if (messsageinfo == 32793) {
			CLLog.d(TAG, "message timeline near end");
		} else if (level == 83886187) {
			if (messsageinfo == 1) {
				CLLog.d(TAG, "magic_zoom_on");
				for (IPlaybackCallback callback : callbackList) {
					callback.onPlayerMagicZoomStatusChanged(true);
				}
			} else if (messsageinfo == 0) {
				CLLog.d(TAG, "magic_zoom_off");
				for (IPlaybackCallback callback : callbackList) {
					callback.onPlayerMagicZoomStatusChanged(false);
				}
			}
		}
		
		return true;
	}

	/**
	 * Stores the raw size, then reports the aspect-corrected size for non-negative dimensions;
	 * negative dimensions are forwarded as they are.
	 */
	private void handleVideoSizeChanged(ArcMediaPlayer mp, int width, int height) {
		if (mp == mMediaPlayer) {
			CLLog.d(TAG, String.format("videoSizeListener org: width=[%s], height=[%s]", width, height));
			
			mOriginalSize[0] = width;
			mOriginalSize[1] = height;
			if (width >= 0 && height >= 0) {
				// mVideoWidth holds the corrected width, so a repeat of the same raw size still
				// triggers a recompute whenever the aspect code changed the width.
				if (mVideoWidth != width || mVideoHeight != height) {
					CLLog.d(TAG, String.format("Video size not match the old width and height, width=[%s], height=[%s]"
							, mVideoWidth, mVideoHeight));
					getVideoWidthAndHeight(mp);
				}
				for(IPlaybackCallback callback : callbackList) {
					callback.onPlayerVideoSizeChanged(this, mVideoWidth, mVideoHeight);
				}
			}else{
				for(IPlaybackCallback callback : callbackList) {
					callback.onPlayerVideoSizeChanged(this, width, height);
				}
			}
		}
	}
	
	/**
	 * Reads the native size and then overwrites the width from the height by aspect code,
	 * multiplying before dividing in integers. For a height of 720, code 1 gives 960, code 2 gives
	 * 1280 and code 3 gives 325. Any other code keeps the native width.
	 */
	private void getVideoWidthAndHeight(ArcMediaPlayer mp){
		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();
		
		int aspectRatio = mMediaPlayer.getAspectRatio();
		CLLog.d(TAG, String.format("Before resize video size, aspect=[%s], orgWidth=[%s], orgHeight=[%s]", aspectRatio, mVideoWidth, mVideoHeight));
		switch (aspectRatio) {
		case 1:
			mVideoWidth = mVideoHeight * 4 / 3;
			break;
		case 2:
			mVideoWidth = mVideoHeight * 16 / 9;
			break;
		case 3:
			mVideoWidth = mVideoHeight * 100 / 221;
			break;
		default:
			break;
		}
		CLLog.d(TAG, String.format("After resize video size, aspect=[%s], newWidth=[%s], newHeight=[%s]", aspectRatio, mVideoWidth, mVideoHeight));
	}

	/**
	 * Maps the SDK log level to the player's: 65535 gives 2, 255 gives 1, and any other value
	 * gives 0.
	 */
	private void enableLog() {
		int level = CLLog.getLogLevel();
		if (level == 65535) {
			mMediaPlayer.setLogLevel(2);
			CLLog.d(TAG, "Set player log level to 2.");
		}else if (level == 255) {
			mMediaPlayer.setLogLevel(1);
			CLLog.d(TAG, "Set player log level to 1.");
		}else{
			mMediaPlayer.setLogLevel(0);
			CLLog.d(TAG, "Set player log level to 0.");
		}
	}
	
	@Override
	public void setSurface(SurfaceHolder holder) {
		this.holder = holder;
		CLLog.d(TAG, "SetSurface"+", holder: "+holder+", player: "+mMediaPlayer);
		if(mMediaPlayer != null){
			mMediaPlayer.setDisplay(holder);
		}
	}
	
	/**
	 * Swaps the surface only when a player exists and the holder differs; otherwise it leaves the
	 * stored holder unchanged.
	 */
	public void updateSurface(SurfaceHolder holder, int width, int height) {
		CLLog.d(TAG, "SetSurface"+" updateSurface "+", holder: "+this.holder+", player: "+mMediaPlayer);
		if(mMediaPlayer != null && this.holder != holder){
			this.setSurface(holder);
		}
	}
	
	@Override
	public void setUrl(Context context, String url) {
		setDataSourceAsync(context, url);
	}
	
	@Override
	public void setTimeline(Context context, String url, long[] start) {
		setDataSourceAsync(context, start, url);
	}
	
	@Override
	public void init() {
		playerStatus = 8;
		mVideoWidth = mVideoHeight = 0;
	}

	public void useOpenGL(boolean useOpenGL) {
		mUseOpenGlRender = useOpenGL;
	}

	@Override
	public boolean isRendering() {
		return (playerStatus == 5);
	}

	/**
	 * Applies only to an existing player and needs at least two entries; a single-entry or null
	 * array is ignored.
	 */
	public void setTimeline(long[] timelineArray) {
		if (mMediaPlayer != null && timelineArray != null && timelineArray.length > 1) {
			CLLog.d(TAG, "TimelineInfo: " + formatTimeline(timelineArray));
			mMediaPlayer.setTimelineList(timelineArray);
		}
	}

	@Override
	public void addCallback(IPlaybackCallback callback) {
		if (!callbackList.contains(callback)) {
			callbackList.add(callback);
		}
	}

	/**
	 * Throws rather than ignoring the call when no player exists or the source is live. A second
	 * pause while status is 7 only logs.
	 */
	@Override
	public void pause() {
		if(mMediaPlayer == null){
			throw new IllegalStateException("Player has not been initialized");
		}
		if(mLiveMode){
			throw new IllegalStateException("Can not pause player in live video mode.");
		}
		if (playerStatus != 7) {
			CLLog.d(TAG, "player paused.");
			mMediaPlayer.pause();
			playerStatus = 7;
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerStatusChanged(this, playerStatus);
			}
		}else{
			CLLog.d(TAG, "player already paused.");
		}
	}

	/**
	 * Plays only from status 3 (prepared) or 7 (paused); in any other state it logs and returns
	 * false without touching the player.
	 */
	@Override
	public boolean start() {
		boolean returnVal = false;
		if (mMediaPlayer != null && (playerStatus == 3 || playerStatus == 7)) {
			CLLog.d(TAG, "Start playing");
			mMediaPlayer.start();
			playerStatus = 4;
			returnVal = true;
			for (IPlaybackCallback callback : callbackList) {
				callback.onPlayerStatusChanged(this, playerStatus);
			}
		}else{
			CLLog.d(TAG, "Start playing: invalid player status: " + playerStatus);
		}
		return returnVal;
	}

	@Override
	public void seekTo(int s) {
		if(mMediaPlayer == null){
			throw new IllegalStateException("Player has not been initialized");
		}
		CLLog.d(TAG, "player seek to " + s);
		mMediaPlayer.seekTo(s);
	}

	/**
	 * Reports status 6 internally, then notifies callbacks of 1 and leaves the status at 8,
	 * whether or not a player existed.
	 */
	@Override
	public void close() {
		CLLog.d(TAG, "Close player start");
		playerStatus = 6;
		mIsInitialized = false;
		if(mMediaPlayer != null){
			// The surface is detached on the caller's thread before the background task stops and
			// releases the player.
			mMediaPlayer.setSurface(null);
			new CloseVideoPlayerTask(mMediaPlayer, mFullRelayProxy, mMp4MuxProxy, true).start();
			mMediaPlayer = null;
			// Clearing the mux proxy here makes the next data source create a new one through
			// initMp4Mux, since the close task uninitialises this one.
			mMp4MuxProxy = null;
		}
		playerStatus = 1;
		for (IPlaybackCallback callback : callbackList) {
			callback.onPlayerStatusChanged(this, playerStatus);
		}
		playerStatus = 8;
		CLLog.d(TAG, "Close player end");
	}

	@Override
	public Bitmap captureFrame() {
		if (mMediaPlayer != null) {
			try{
				return mMediaPlayer.captureFrame(1);
			} catch (Exception e) {
				CLLog.info(TAG, e, "captureFrame unexpected exception");
			}
		}
		return null;
	}
	
	@Override
	public int getDuration() {
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : -1; 
	}

	@Override
	public int getCurrentPosition() {
		return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : -1; 
	}

	@Override
	public int getStatus() {
		return playerStatus;
	}

	@Override
	public void removeCallback(IPlaybackCallback callback) {
		if (callbackList.contains(callback)) {
			callbackList.remove(callback);
		}
	}
	
	public void setSupportHwDecode(boolean flag){
		mSupportHwDecode = flag;
	}

	/**
	 * Returns {0, 0} when there is no player or the code is unknown; codes 1, 2 and 3 give 4:3,
	 * 16:9 and 100:221.
	 */
	@Override
	public int[] getAspectRatio() {
		int[] result = new int[]{0, 0}; 
		if (mMediaPlayer != null) {
			int aspect = mMediaPlayer.getAspectRatio();
			CLLog.d(TAG, String.format("Video aspect: %s", aspect));
			switch (aspect) {
			case 1:
				result[0] = 4;
				result[1] = 3;
				break;
			case 2:
				result[0] = 16;
				result[1] = 9;
				break;
			case 3:
				result[0] = 100;
				result[1] = 221;
				break;
			default:
				break;
			}
		}
		return result;
	}
	
	@Override
	public int getResolutionWidth() {
		return mVideoWidth;
	}
	
	@Override
	public int getResolutionHeight() {
		return mVideoHeight;
	}

    /**
     * Reads a single int from the player's config and widens it to a long; the result is 0 when no
     * player exists.
     */
    @Override
    public long getAudioOutputPointer() {
    	long result = 0;
    	if (mMediaPlayer != null) {
    		int[] audioOutputPointer = new int[1];
			mMediaPlayer.getConfig(8388624, audioOutputPointer);
			result = audioOutputPointer[0];
		}
        return result;
    }

	/**
	 * Stores the volumes even without a player, so the next player picks them up.
	 */
	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		this.leftVolume = leftVolume;
		this.rightVolume = rightVolume;
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	@Override
	public float getLeftVolume() {
		return leftVolume;
	}

	@Override
	public float getRightVolume() {
		return rightVolume;
	}

	/**
	 * Takes effect only at the next setUrl or setTimeline, where both a non-null buffer and a
	 * non-zero length are needed.
	 */
	@Override
	public void setYUVBuffer(ByteBuffer YUVBuffer, int length) {
		mYUVBuffer = YUVBuffer;
		mYUVBufferLen = length;
	}
	
	@Override
	public void setDisplayRect(int left, int top, int width, int height) {
	}

	@Override
	public void setExternalData(byte[] data, int len) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setExternalData(data, len);
		}
	}

    public boolean hasP2pConnection() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isP2PConnected();
        }
        return false;
    }
    
    /**
     * getCameraRealTime reads this proxy, and close() passes it to the close task, which
     * uninitialises it.
     */
    public void setFullRelayProxy(FullRelayProxy proxy) {
    	mFullRelayProxy = proxy;
    }

	public Mp4MuxProxy getMuxProxy() {
		return mMp4MuxProxy;
	}

	/**
	 * capture image results
	 * */
	public static final int CAPTUREFRAME_SUCCESS=0;
	public static final int CAPTUREFRAME_ERROR=1;
	public static final int CAPTUREFRAME_NO_SPACE=2;
	public static final int CAPTUREFRAME_CREATE_FLODER_FAILED=3;
	public static final int CAPTUREFRAME_NO_VIDEO=4;

	/**
	 * Pairs a capture code with a saved path; the no-argument and single-argument forms use an
	 * empty path, and the default code is CAPTUREFRAME_ERROR.
	 */
	static class CaptureResult {
		private int code = CAPTUREFRAME_ERROR;
		private String path;
		public CaptureResult () {
			this(CAPTUREFRAME_ERROR, "");
		}
		
		public CaptureResult (int code) {
			this(code, "");
		}
		
		public CaptureResult (int code, String path) {
			this.code = code;
			this.path = path;
		}
		
		public int getCode() {
			return code;
		}
		
		public String getSavedPath() {
			return path;
		}
	}
}
