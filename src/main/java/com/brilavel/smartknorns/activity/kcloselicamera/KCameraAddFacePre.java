/*
 * Shows a muted live preview of one camera and runs a voice-guided face pre-registration on it.
 * onCreate binds views, subscribes to P2P camera events and resolves mCameraInfo from the
 * "deviceId" extra, and onResume starts the preview when the camera is online. Rendered frames
 * enable the face button, whose tap calls prepareRegisterFaceInfo. The SDK's JSON messages then
 * pick a voice prompt, raise a retry dialog, or on regc 0 open KCameraAddFaceActivity. The flags
 * mIsRegister, mIsPreRegFail, currentRegc and mRegcFailedCount carry attempt state between
 * messages.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexAudioPlayer;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.valvato.smartplugcronus.R;
import com.skyfishjy.library.RippleBackground;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.closeliapi.esd.FaceInfoListResult;
import com.v2.clsdk.closeliapi.esd.RegisterFaceInfoCallback;
import com.v2.clsdk.fullrelay.FullRelayProxy;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.CameraMessageInfo;
import com.v2.clsdk.p2p.OnCameraMessageListener;
import com.v2.clsdk.p2p.P2pManager;
import com.v2.clsdk.player.IVideoPlayer;
import com.v2.clsdk.player.LivePreviewVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KCameraAddFacePre extends Activity implements SurfaceHolder.Callback, IVideoPlayer.IPlaybackCallback {

    private static final String TAG = "==========KCameraAddFacePre";

    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;
    @InjectView(R.id.btn_face_input)
    Button btn_face_input;
    @InjectView(R.id.commonheaderrightbtn)
    Button commonheaderrightbtn;
    @InjectView(R.id.loading)
    ProgressBar mLoading;
    @InjectView(R.id.video)
    SurfaceView mSurfaceView;
    @InjectView(R.id.rl_pre)
    RelativeLayout rl_pre;
    @InjectView(R.id.rl_register)
    RelativeLayout rl_register;
    @InjectView(R.id.ripple)
    RippleBackground rippleBackground;


    private CameraInfo mCameraInfo;
    private FullRelayProxy mFullRelayProxy;
    private LivePreviewVideoPlayer.GetVideoPlayerTask mGetVideoPlayerTask;
    private IVideoPlayer mVideoPlayer;
    /**
     * True only between onResume and onPause; the reconnect thread started in
     * onPlayerStatusChanged reads it to decide whether to restart the preview.
     */
    private boolean mIsShown = false;
    /**
     * Holds the last regc a prompt was started for, with -1 meaning none yet; it stops the same
     * prompt from restarting while it still plays and makes regc 0 act only once per attempt.
     */
    private int currentRegc = -1;        //当前提示的语音状态

    private boolean mIsRegister = false;//标志是否开始调用prepareRegisterFaceInfo 接口，避免多次提交
    private boolean mIsPreRegFail = false;//标志是否再调、prepareRegisterFaceInfo失败
    /**
     * Counts regc -1 reports since the attempt began; the failure dialog appears when it reaches
     * exactly 10.
     */
    private int mRegcFailedCount = 0;//regc 为 -1 的次数
    private DisplayMetrics mDisplayMetrics;
    /**
     * One player is shared by every prompt, so a single stop() in onDestroy or on success silences
     * whichever clip is playing.
     */
    private final KPrivarexAudioPlayer kPrivarexAudioPlayer = new KPrivarexAudioPlayer();

    @OnClick(R.id.commonheaderleftbtn)
    public void clickLeft() {
        finish();
    }

    /**
     * The "deviceId" extra is what onCreate uses to look up the CameraInfo, and the success path
     * forwards the same value to KCameraAddFaceActivity.
     */
    public static void start(Context context, String deviceId) {
        Intent liveIntent = new Intent(context, KCameraAddFacePre.class);
        liveIntent.putExtra("deviceId", deviceId);
        context.startActivity(liveIntent);
    }

    /**
     * Handles no message codes; it is used only to post Runnables onto the thread whose looper it
     * bound when the activity was built.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.btn_face_input)
    public void next() {
        // Repeated taps do nothing until initDataForPreRegister clears mIsRegister; the first tap
        // swaps the intro panel for the registering panel, starts the ripple and resets the -1
        // counter.
        if (!mIsRegister) {
            mIsRegister = true;
            rl_pre.setVisibility(View.GONE);
            rl_register.setVisibility(View.VISIBLE);
            rippleBackground.startRippleAnimation();
            mRegcFailedCount = 0;
            prepareRegisterFaceInfo();
        }
    }

    /**
     * Each callback acts only when the source id matches mCameraInfo, ignoring case, and online or
     * offline handling is posted to mHandler before it touches the preview.
     */
    private OnCameraMessageListener mCameraMessageListener = new OnCameraMessageListener() {

        public void onCameraOnline(String srcId) {
            if (mCameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        whenCameraOnline();
                    }
                });
            }
        }

        public void onCameraOffline(String srcId) {
            if (mCameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        whenCameraOffline();
                    }
                });
            }
        }

        public void onCameraMessage(OnCameraMessageListener.MessageType type, Object data) {
            // The type and instance checks run before the cast, so other payloads are ignored.
            if (type == OnCameraMessageListener.MessageType.CameraMessage && CameraMessageInfo.class.isInstance(data)) {
                CameraMessageInfo messageInfo = (CameraMessageInfo) data;
                if (mCameraInfo.getSrcId().equalsIgnoreCase(messageInfo.getSrcId())) {

                    // The switch has only a default branch, so a matching camera message currently
                    // triggers nothing.
                    switch (messageInfo.getType()) {

                        default:
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kcamera_add_face_pre);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        // Injection must follow setContentView because the views are looked up in the content just
        // set, and the next two lines already use injected fields.
        ButterKnife.inject(KCameraAddFacePre.this);
        commonheaderrightbtn.setVisibility(View.GONE);
        commonheadertitle.setText(getResources().getString(R.string.camera_face_add_face));
        P2pManager.getInstance().addMessageListener(mCameraMessageListener);

        // Later code dereferences mCameraInfo without null checks, so the extra must name a camera
        // known to CameraListManager.
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(getIntent().getStringExtra("deviceId"));
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        initView();
        // Registering here lets the Cancel button of registerFailTip close this activity together
        // with the others BaseApplication tracks.
        BaseApplication.getInstance().addActivity(this);
    }

    /**
     * Registering this as the holder callback lets surfaceCreated and surfaceDestroyed attach and
     * detach the player's surface.
     */
    private void initView() {
        SurfaceHolder sh_player = mSurfaceView.getHolder();
        sh_player.addCallback(this);
        sh_player.setSizeFromLayout();
        sh_player.setFormat(PixelFormat.RGBA_8888);
        sh_player.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }

    @Override
    public void onResume() {
        mIsShown = true;
        // The preview is rebuilt on every return to the foreground, because onPause closes the
        // player.
        if (mCameraInfo.isOnline()) {
            whenCameraOnline();
        } else {
            whenCameraOffline();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Clearing the flag first means a reconnect thread still sleeping will not restart the
        // preview after the screen is left.
        mIsShown = false;
        stopLivePreview();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Teardown stops any prompt, tells the SDK to stop registration with a callback that
        // ignores its reply, and unsubscribes so no camera event arrives after destruction.
        kPrivarexAudioPlayer.stop();

        SDKInstance.getInstance().stopRegisterFaceInfo(getApplicationContext(), mCameraInfo, new RegisterFaceInfoCallback() {
            @Override
            public void onMessage(String message) {
            }
        });

        P2pManager.getInstance().removeMessageListener(mCameraMessageListener);
        super.onDestroy();
    }


    private void whenCameraOnline() {
        startLivePreview(null);
    }

    private void showBufferLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    private void hideBufferLoading() {
        mLoading.setVisibility(View.GONE);
    }

    private void whenCameraOffline() {
        stopLivePreview();
    }

    /**
     * Closes and drops only the current player; a player fetch still pending is cancelled by the
     * next startLivePreview instead.
     */
    private void stopLivePreview() {
        if (mVideoPlayer != null) {
            mVideoPlayer.close();
            mVideoPlayer = null;
        }
    }

    /**
     * Any earlier fetch task is cancelled first, so only one player request is in flight at a
     * time; timelineArr selects the source, and null means live.
     */
    private void startLivePreview(long[] timelineArr) {
        showBufferLoading();
        if (mGetVideoPlayerTask != null) {
            mGetVideoPlayerTask.cancel();
            mGetVideoPlayerTask = null;
        }
        mGetVideoPlayerTask = new LivePreviewVideoPlayer.GetVideoPlayerTask(mCameraInfo.getAudioFormat(), SystemUtils.getRecordDirectory(getApplicationContext()), this, new IVideoPlayer.IVideoPlayerCallback() {
            @Override
            public void onGetPlayerInstance(final IVideoPlayer player) {
                // Posting at the front of the handler's queue runs the player swap ahead of other
                // queued work, such as the delayed surface attach.
                mHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            // A different player arriving closes the old one, so at most one stays
                            // open.
                            if (mVideoPlayer != null && mVideoPlayer != player) {
                                mVideoPlayer.close();
                            }
                            mVideoPlayer = player;

                            try {
                                mVideoPlayer.init();
                                // The surface is attached only if it is already valid; otherwise
                                // surfaceCreated attaches it once it exists.
                                if (mSurfaceView.getHolder().getSurface().isValid()) {
                                    mVideoPlayer.setSurface(mSurfaceView.getHolder());
                                }
                                // Both callers in this class pass null, so the live relay branch
                                // is the one taken.
                                if (timelineArr == null) {
                                    // 创建中继代理
                                    mFullRelayProxy = new FullRelayProxy(KCameraAddFacePre.this, mCameraInfo,
                                            false);
                                    // The relay proxy's callbacks are all ignored here; it serves
                                    // only to produce the play URL.
                                    mFullRelayProxy.setCallback(new FullRelayProxy.FullRelayProxyCallback() {
                                        public void onMessage(int vidx, int gop) {
                                            // do nothing
                                        }

                                        public void onCommon(String JSONDATA) {
                                            // do nothing
                                        }

                                        @Override
                                        public void onAudioTalkStatusChanged(int status) {
                                            // do nothing
                                        }
                                    });
                                    ((LivePreviewVideoPlayer) mVideoPlayer).setFullRelayProxy(mFullRelayProxy);
                                    // The cast assumes the fetch task returns a
                                    // LivePreviewVideoPlayer; the player streams from the URL the
                                    // relay proxy formats for this camera.
                                    mVideoPlayer.setUrl(getApplicationContext(), mFullRelayProxy.formatPlayUrl());
                                }
                            } catch (Exception e) {
                                // A failure in init or setUrl only hides the spinner and logs;
                                // nothing retries until the next resume or online event.
                                hideBufferLoading();
                                e.printStackTrace();
                            }
                        } else {
                            // A null player means no stream could be created, so only the spinner
                            // is cleared.
                            hideBufferLoading();
                        }
                    }
                });
            }
        });
        Log.d(TAG, "startLivePreview: ");
        mGetVideoPlayerTask.start();
    }

    @Override
    public void onPlayerPrepared(IVideoPlayer player) {
        player.start();
        // Volume 0 on both channels keeps the preview silent.
        player.setVolume(0f, 0f);
    }

    @Override
    public void onPlayerStatusChanged(IVideoPlayer player, int newStatus) {
        // do nothing
    }

    /**
     * Status 0 is handled as a lost stream: the player is closed, and a fresh thread waits 5000
     * ms, then restarts the preview on the UI thread if the screen is still shown. Each status 0
     * report starts its own thread.
     */
    @Override
    public void onPlayerStatusChanged(IVideoPlayer player, int newStatus, int value) {
        //每5s尝试再次连接
        if (newStatus == 0) {
            // 停止拉流
            stopLivePreview();
            // 开始计时重连
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(5 * 1000);
                    if (mIsShown) { // 是否在最前端，进行重连
                        KCameraAddFacePre.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startLivePreview(null);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    @Override
    public void onPlayerMagicZoomStatusChanged(boolean status) {
    }

    @Override
    public void onPlayerVideoSizeChanged(final IVideoPlayer player, int videoWidth, int videoHeight) {

    }

    @Override
    public void onPlayerBuffering(IVideoPlayer player, boolean bBuffering) {
        if (bBuffering) {
            showBufferLoading();
        } else {
            // When buffering ends before frames render, the spinner stays up until
            // onPlayerRendering hides it.
            if (player.isRendering()) {
                hideBufferLoading();
            }
        }
    }

    @Override
    public void onPlayerRendering(IVideoPlayer player, boolean start) {
        if (start) {
            // The isFinishing check keeps a late render event from touching views of a closing
            // activity; the first rendered frame is what enables and selects the face button.
            if (!isFinishing()) {
                hideBufferLoading();
                btn_face_input.setEnabled(true);
                btn_face_input.setSelected(true);
            }
        }
    }

    @Override
    public void onPlayerTrackEnd(IVideoPlayer player) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The attach waits 500 ms and checks the player and surface again, since either may change
        // in between.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoPlayer != null) {
                    if (mSurfaceView.getHolder().getSurface().isValid()) {
                        mVideoPlayer.setSurface(mSurfaceView.getHolder());
                    }
                }
            }
        }, 500);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching keeps the player from drawing into a surface that is being released.
        if (mVideoPlayer != null) {
            mVideoPlayer.setSurface(null);
        }
    }

    /**
     * 录像或者语音提示错误时，进行数据恢复
     */
    private void initDataForPreRegister() {
        // Only the attempt counters and flags are reset; the visible panels and the ripple are
        // left as they are.
        currentRegc = -1;
        mIsRegister = false;//标志是否开始调用prepareRegisterFaceInfo 接口，避免多次提交
        mIsPreRegFail = false;     //标志是否再调prepareRegisterFaceInfo失败
        mRegcFailedCount = 0;
    }

    /**
     * 录像或者语音错误时弹出提示，点击 重新录像 重新录像
     * 点取消，取消整个操作，关闭所有界面
     */
    private void registerFailTip() {
        // Cancel closes every activity BaseApplication tracks, this one included, while the re-add
        // button resets attempt state and starts a new registration straight away.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(KCameraAddFacePre.this, R.style.MaterialDesign));
        builder.setTitle(getResources().getString(R.string.camera_face_record_fail_title));  //设置提示对话框的标题
        builder.setMessage(getResources().getString(R.string.camera_face_pre_record_fail_context));  //设置提示对话框的内容
        builder.setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BaseApplication.getInstance().removeAllActivity();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.camera_face_readd), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initDataForPreRegister();
                prepareRegisterFaceInfo();
            }
        });
        Dialog dialog = builder.create();//获取dialog
        dialog.show();//显示对话框
    }


    // 发送录像步骤
    private void prepareRegisterFaceInfo() {
        // Setting the flag here as well keeps the face button blocked when a retry starts from the
        // dialog rather than from next().
        mIsRegister = true;//标志是否开始调用prepareRegisterFaceInfo 接口，避免多次提交
        SDKInstance.getInstance().prepareRegisterFaceInfo(getApplicationContext(), mCameraInfo, new RegisterFaceInfoCallback() {
            @Override
            public void onMessage(String message) {

                Log.d(TAG, "prepare register face:" + message);
                try {
                    // optString and optInt return an empty string or 0 when a key is missing, so a
                    // message without "type" falls through every branch below.
                    JSONObject jsonObject = new JSONObject(message);
                    final String deviceId = jsonObject.optString("deviceid");
                    final int type = jsonObject.optInt("type");
                    final String data = jsonObject.optString("data");

                    //data 为 0 或 1 时按预注册失败处理
                    if (!mIsPreRegFail&&(data.equals("1")||data.equals("0"))) {
                        mIsPreRegFail = true;
                        SDKInstance.getInstance().stopRegisterFaceInfo(getApplicationContext(), mCameraInfo, new RegisterFaceInfoCallback() {
                            @Override
                            public void onMessage(String message) {
                            }
                        });
                        KCameraAddFacePre.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                registerFailTip();
                            }
                        });
                    } else {

                        // For types 2 and 3 the data string is itself a JSON object carrying regc;
                        // data that is not an object throws JSONException, which is caught and
                        // logged below.
                        if (type == 2 || type == 3) {
                            JSONObject jsonObject1 = new JSONObject(data);
                            final int regc = jsonObject1.optInt("regc");

                            // A regc of -1 is counted, and the tenth one stops registration and
                            // raises the dialog; it still goes on to the prompt check, where
                            // playMedia only records it.
                            if (regc == -1) {
                                mRegcFailedCount++;
                                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                String time = formatter.format(curDate);
                                Log.d(TAG, "regc=-1 onMessage: time===" + time);
                                if (mRegcFailedCount == 10) {
                                    SDKInstance.getInstance().stopRegisterFaceInfo(getApplicationContext(), mCameraInfo, new RegisterFaceInfoCallback() {
                                        @Override
                                        public void onMessage(String message) {

                                        }
                                    });
                                    KCameraAddFacePre.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            registerFailTip();
                                        }
                                    });
                                }
                            }

                            // regc 0 always enters, and a new regc enters too; a repeated regc
                            // enters only when no clip is playing. For example, a regc 2 that
                            // arrives while "stand farther" plays is skipped, but the next regc 2
                            // after the clip ends plays it again.
                            if (regc == 0 || regc != currentRegc || (kPrivarexAudioPlayer.getmMediaPlayer() == null || !kPrivarexAudioPlayer.getmMediaPlayer().isPlaying())) {
                                if (regc == 0) {
                                    // Once success has been handled, later regc 0 reports of the
                                    // same attempt end here.
                                    if (currentRegc == 0) {
                                        return;
                                    }
                                    currentRegc = 0;
                                    // On success the prompt and the SDK registration are stopped
                                    // before the next screen opens on the UI thread.
                                    kPrivarexAudioPlayer.stop();
                                    SDKInstance.getInstance().stopRegisterFaceInfo(getApplicationContext(), mCameraInfo, new RegisterFaceInfoCallback() {
                                        @Override
                                        public void onMessage(String message) {
                                        }
                                    });
                                    KCameraAddFacePre.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // regc 0 counts as success. Only the first regc 0
                                            // report of an attempt opens KCameraAddFaceActivity.
                                            KCameraAddFaceActivity.actionStart(KCameraAddFacePre.this, getIntent().getStringExtra("deviceId"));
                                        }
                                    });
                                } else {
                                    playMedia(kPrivarexAudioPlayer, regc);
                                }
                            }
                        } else if (type == 1) {
                            if (data.equals("0")) {
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed message is only logged; the attempt state stays as it was.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Maps regc to a voice clip: 1, 2, 3 and 6 each play their own clip and become currentRegc. A
     * -1 is recorded without sound, and any other value plays nothing and leaves currentRegc
     * unchanged, so a regc of 4 neither plays nor counts as new state.
     */
    private void playMedia(KPrivarexAudioPlayer kPrivarexAudioPlayer, int regc) {
        if (regc == 1) {
            currentRegc = regc;
            kPrivarexAudioPlayer.play(this, R.raw.face_registration_look_straight);

        } else if (regc == 2) {
            currentRegc = regc;
            kPrivarexAudioPlayer.play(this, R.raw.face_registration_stand_farther);
        } else if (regc == 3) {
            currentRegc = regc;
            kPrivarexAudioPlayer.play(this, R.raw.face_registration_stand_closer);
        } else if (regc == 6) {
            currentRegc = regc;
            kPrivarexAudioPlayer.play(this, R.raw.face_registration_many_face);
        } else if (regc == -1) {
            currentRegc = regc;
        }
    }

    private void getFaceInfo(final String srcid, final String personId) {
        // The face list is fetched on a background thread by doInBackground, and onPostExecute
        // acts on the result on the UI thread.
        new AsyncTask<Void, Void, FaceInfoListResult>() {
            @Override
            protected FaceInfoListResult doInBackground(Void... params) {
                FaceInfoListResult result = SDKInstance.getInstance().getFaceInfoList(srcid, personId);
                return result;
            }

            @Override
            protected void onPostExecute(FaceInfoListResult result) {
                // Only the first face's picture URL is used to open KCameraFaceInfoAddActivity. An
                // empty list or no result opens nothing.
                if (result == null) {
                    return;
                }
                Iterator<FaceInfoListResult.FaceInfo> iterator = result.getFaceList().iterator();
                while (iterator.hasNext()) {
                    final FaceInfoListResult.FaceInfo temp = iterator.next();
                    KCameraFaceInfoAddActivity.start(KCameraAddFacePre.this, srcid, personId, temp.getPicurl());
                    break;
                }

            }
        }.execute();
    }

}
