/*
 * Shows one camera's live stream and lets the user scrub a timeline back into cloud or SD-card
 * recordings, record clips, take snapshots, talk through the camera and steer pan/tilt. initData
 * resolves the camera from the launch extras, and doInit fires asynchronous queries whose answers
 * all return through the shared mPrivaRexResult callback, which sets the record mode (1 cloud, 2
 * SD card) and fills the timeline. Each onResume runs doResume, which starts live or playback from
 * mTimelineStartTime (0 means live) according to the camera's online state. onPlayStateChanged
 * then drives the loading overlay, retries and the UpdateTimeTask polling loop. Online, offline
 * and sleep pushes arrive through mCameraMessageListener and are posted to mHandler so views
 * change on the main thread.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.clplayer.videoview.CommonVideoView;
import com.cmmf.MediaPlayer.CMMFMediaPlayer;
import com.brilavel.smartknorns.activity.WebActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.eventlist.PrivaRexEventActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.localvideoandpicture.KCameraLocalVideoAndPictureActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.widget.LiveView;
import com.brilavel.smartknorns.adapter.KCameraEventDateAdapter;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.UIFactory;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.component.BottomDialogView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.DeviceConfigSuccessEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.ParameterConfigure;
import com.brilavel.smartknorns.util.SharedPreferenceUtil;
import com.brilavel.smartknorns.util.StatusBarUtil;
import com.brilavel.smartknorns.util.TimeUtil;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.brilavel.smartknorns.widget.InputDialog;
import com.brilavel.smartknorns.widget.base.BaseActivity;
import com.valvato.smartplugcronus.R;
import com.ixnera.ui.device.control.camera.privarex.camera_setting.CameraSettingActivity;
import com.skyfishjy.library.RippleBackground;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.TimeZoneUtils;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.esd.CameraSettingParams;
import com.v2.clsdk.fullrelay.AudioTalker;
import com.v2.clsdk.fullrelay.Mp4MuxProxy;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.TimelineEventInfo;
import com.v2.clsdk.model.TimelineSectionInfo;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerControllerInterface;
import com.v2.clsdk.player.CLXPlayerDelegate;
import com.v2.clsdk.player.CLXPlayerInterface;
import com.v2.clsdk.player.CLXPlayerViewCallback;
import com.v2.clsdk.utils.DateTimeHelper;
import com.v2.clsdk.widget.TimelineView;
import com.v2.settings.bean.Profile;
import com.v2.settings.bean.SDCardRecordDuration;
import com.v2.settings.bean.TimeZone;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v2.clhttpclient.api.model.EventInfo;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.SectionInfo;
import com.v2.settings.bean.General;
import com.v2.settings.bean.SdCard;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摄像头直播界面
 */
public class KCameraLivePreviewActivity extends BaseActivity implements CLXPlayerDelegate, View.OnScrollChangeListener {

    static final String TAG = KCameraLivePreviewActivity.class.getSimpleName();

    private DeviceShortCutVO deviceShortCutVO;
    private String deviceMac;
    /**
     * Playback type passed to preparePlayer only when startLivePreview gets a section array, that
     * is, when it opens a recording rather than the live stream.
     */
    private static final CLXPlayerControllerInterface.PLAYBACK_TYPE HTTP_TYPE = CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_NORMAL;

    ImageView commonheaderleftbtn;
    ImageView commonheaderrightbtn;
    RelativeLayout mLockRootView;
    RelativeLayout mLockBg;
    RelativeLayout cameraheader;
    RelativeLayout rl_cameraheader;
    TextView commonheadertitle;

    CameraInfo mCameraInfo;
    int mRecordMode;
    /**
     * Last record mode the timeline was loaded for; reloadTimelineDataList compares it with the
     * stored mode to detect a switch, and initLive and onSettingParamsResult keep it in step with
     * mRecordMode.
     */
    int mOldRecordMode = -1;
    /**
     * True from doResume until onPause; the delayed retry in onPlayStateChanged and the online
     * push both check it so nothing restarts while the screen is hidden.
     */
    boolean mIsShown = false;
    /**
     * Set once the cloud section query reports isFinish; goToPlayEvent refuses to open events and
     * UpdateTimeTask skips its periodic refresh until it is true.
     */
    boolean mIsFinishLoad = false;
    boolean mIsHasSectionInfoBox = false;
    View mSectionInfoBox;
    View no_section_tag;
    /**
     * Playback position in epoch milliseconds; 0 or less means live. whenCameraOnline,
     * whenCameraOffline and the retry path all branch on it.
     */
    private long mTimelineStartTime = 0;
    private long mTimelineUpdate = 0;
    /**
     * Whether the player shows live video; it picks which buttons and labels are shown and whether
     * UpdateTimeTask labels the stream as live or playback.
     */
    private boolean mIsLive = true;
    boolean mIsPortrait = true;

    /**
     * Start time handed to KCameraClipsActivity when the clips permission is granted;
     * startPlayback updates it on every seek.
     */
    private long mClipsStartTime;

    /**
     * Dates as "MM/dd/yyyy" strings for the date picker; onDateListReturn replaces it for cloud
     * mode, while SD-card section results append to it, so it can hold duplicates until
     * showDateListDialog dedupes a copy.
     */
    ArrayList<String> mDateList = new ArrayList<>();
    /**
     * 获取到的服务器回放列表
     */
    List<TimelineEventInfo> mCloudEventList = new ArrayList<>();
    /**
     * 获取到的SDCard回放列表
     */
    private List<SDCardRecordDuration> mSDCardEventList = new ArrayList<>();
    /**
     * Cloud sections gathered across pages; adjustPlaybackTime reads element 0 as the latest
     * section and walks toward older ones.
     */
    List<TimelineSectionInfo> mCloudSectionInfoList;
    /**
     * SD-card sections, read by adjustPlaybackTime the same way as the cloud list; enableFunBtn
     * also makes the date button clickable only when this list is non-empty.
     */
    List<TimelineSectionInfo> mSdCardSectionInfoList;

    private DeviceModel dModel;
    private AlertDialog mDateListDialog;
    /**
     * 主辅码流地址
     */
    String mSectionServer;
    /**
     * True only when the camera profile reports an SD card with status 3 and support "1";
     * isCameraHaveSDCard returns it directly.
     */
    boolean mSdCardInfo;
    View mLiveBG;
    Button btn_wake;
    /**
     * Formats today's date for the date buttons; setCameraInitParams moves it to the camera's
     * timezone.
     */
    private DateFormat mDateFormat = SystemUtils.getDateFormat("MM/dd/yyyy");
    private DateFormat mDateTimeFormat = SystemUtils.getDateFormat("MM/dd/yyyy hh:mm:ss");
    /**
     * 购买和充值的H5页面地址
     */
    private String mUrl;

    RelativeLayout rl_seekbar;
    RelativeLayout rl_inner;
    /**
     * 日期选择
     */
    Button btn_date_switch;
    TextView tv_date_time;
    TextView tv_timezone;
    /**
     * 回放切换
     */
    Button btn_record_type_switch;
    /**
     * 部分云服务标识
     */
    ImageView iv_cloud;

    LinearLayout date_switch;
    RelativeLayout rl_date_zone;
    TextView tv_play_stat;
    TextView tv_record_time;
    /**
     * 第一排按钮Group
     */
    RelativeLayout rl_fun_1;
    TextView tv_screen_cut;
    TextView tv_clips;
    TextView tv_back_live;
    TextView tv_record;
    TextView tv_talk;
    /**
     * 第二排按钮Group
     */
    LinearLayout rl_fun_2;
    TextView tv_care;
    TextView tv_settings;

    ImageView mRedPoint;
    HorizontalScrollView mLiveScrollView;
    Button btn_screen_cut_full;
    Button btn_mute_full;
    Button btn_exit_full;
    Button btn_back_live_full;
    Button btn_record_full;
    RelativeLayout rl_fun_full;
    LiveView mPlayerView;
    Button btn_date_switch_full;
    LinearLayout ll_date_switch_full;
    Button btn_record_type_switch_full;
    ProgressBar loading_timeline_progress;
    TimelineView tv_timeline;
    private SuperProgressDialog pDialog;
    ImageView btn_sound_switch;
    ImageView btn_full_screen;
    ProgressBar mLoading;
    TextView tv_camera_status_wait;
    ImageView btn_thumb;

    LinearLayout ll_camera_status;
    TextView tv_camera_status;
    RippleBackground rippleBackground;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Time of the last ACTION_DOWN on the talk button, used to tell a short tap (at most 1000 ms)
     * from a real press.
     */
    private long mTalkDownTime;

    /**
     * Thread that sends the start-play command for devices where isGBDevice is true; replaced on
     * each resume and interrupted on destroy.
     */
    private Thread gbPlaybackTask;
    RelativeLayout rl_video;
    RelativeLayout rl_ptz;

    private BottomDialogView mBottomDialogView;
    private UpdateTimeTask mUpdateTimeTask;
    /**
     * Polling task built by showInitDeviceView; kept in a field so it can re-post itself and so
     * the back button can remove it.
     */
    private Runnable mLoadingCameraTask;
    /**
     * Created on the first granted talk request and reused afterward; stopAudioTalk only stops it
     * and never drops it.
     */
    private AudioTalker mAudioTalker;
    /**
     * True after startLivePreview and false after stopLivePreview; goLive uses it to choose
     * between seeking the existing player and preparing a new one.
     */
    private boolean playerExist = false;
    /**
     * Cleared before every seek or restart and set by the buffering-end and rendering states, so
     * UpdateTimeTask moves the timeline only once frames are arriving.
     */
    private boolean isRendering = false;
    /**
     * Portrait player height and width from measureScreenWH; the width is wider than the screen,
     * so the player sits in a horizontal scroll view.
     */
    private int mPortraitScreenHeight = 0;
    private int mPortraitScreenWidth = 0;
    private int mScreenW = 0;
    private int mScreenH = 0;

    private CLXPlayerController playerController;
    boolean mCameraIsSleep = false;
    private boolean mIsMute = true;
    private boolean mIsShowPtz;
    /**
     * Half of how far the player is wider than the screen, in pixels; onPlayerVideoSize sets it
     * and centres the scroll view on it.
     */
    private int mLiveViewCanScrollDistance = 0;
    /**
     * Ratio of the thumb track's half-range to mLiveViewCanScrollDistance, used by onScrollChange
     * to move the thumb in step with the video.
     */
    private float mScrollPercent = 0;
    private Mp4MuxProxy mMp4MuxProxy;
    /**
     * Stream session of the current player, taken in startLivePreview; the talk path adds the
     * microphone buffer to it.
     */
    private CLStreamSession mStreamSession;
    /**
     * Command session created in getSdCardInfo and reused for SD-card section queries and the
     * start-play thread.
     */
    private CLXDeviceSession mDeviceSession;//cmd
    private static final int MESSAGE_CAPTURE = 1;
    /**
     * Shared-preference file and key prefixes; deviceMac is appended to both so each camera keeps
     * its own last-reminder time.
     */
    private static final String SERVICE_SP_KEY = "NOSERVICE_SPKEY";
    private static final String SERVICE_KEY = "NOSERVICE_KEY";

    /**
     * Request code onActivityResult checks for a returned playback start time;
     * requestStorageWritePermission passes the same value to requestPermissions.
     */
    private static final int REQUEST_PERMISSION = 1;

    /**
     * Set by initData so the first reloadTimelineDataList loads data even when the stored mode
     * equals mOldRecordMode; cleared after that load.
     */
    private boolean mIsFirstOpen = false;
    /**
     * True while the lock input dialog is open; onCameraUpdate returns early so the firmware
     * dialog does not stack on top of it.
     */
    boolean isShowLock = false;

    /**
     * Positive action for the no-service dialogs: opens the purchase page in WebActivity once mUrl
     * has arrived.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (mUrl != null && !"".equals(mUrl)) {
                Intent intent = new Intent(KCameraLivePreviewActivity.this, WebActivity.class);
                intent.putExtra("url", mUrl);
                KCameraLivePreviewActivity.this.startActivity(intent);
            } else {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(KCameraLivePreviewActivity.this,getResources().getString(R.string.dh_data_loading),1).show();
            }

        }
    };

    /**
     * Sets the layout resource on the base class during construction, before any lifecycle method
     * runs.
     */
    public KCameraLivePreviewActivity() {
        super();
        this.setLayoutId(R.layout.activity_kcamera_live_preview);
    }

    /**
     * 启动方法
     *
     * @param context
     * @param startTime 返回的时间
     * @param macId     MacId
     */
    public static void actionStart(Context context, long startTime, String macId) {
        // Launches only when the MAC is found in the local device table; otherwise the call does
        // nothing and no screen opens.
        Intent intent = new Intent(context, KCameraLivePreviewActivity.class);
        Bundle bundle = new Bundle();

        DeviceModel model = DeviceDao.getDeviceByMac(context, macId);
        if (model != null) {
            bundle.putLong("startTime", startTime);
            bundle.putString("deviceId", macId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public void init() {
        // Releases PrivaRexSDKOperation's alert window before the views are bound.
        PrivaRexSDKOperation.INSTANCE.releaseAlertWindow();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.inject(this);
        mSectionInfoBox = findViewById(R.id.section_info_box);
        no_section_tag = findViewById(R.id.no_section_tag);
        // May call finish() when the intent has no extras or the shortcut is not found; the rest
        // of init still runs afterward.
        initData();
        //初始化设置透明度--状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LinearLayout titleRootView = (LinearLayout) findViewById(R.id.titleRootView);
            titleRootView.setPadding(0, StatusBarUtil.INSTANCE.getStatusBarHeight(this), 0, 0);
        }

    }

    /**
     * Settings open only for cameras with no share id; for shared cameras the tap does nothing.
     */
    public void clickRight() {
        if (TextUtils.isEmpty(mCameraInfo.getShareId())) {
            Intent intent = new Intent(this, CameraSettingActivity.class);
            intent.putExtra("CameraInfo", mCameraInfo.getSrcId());
            intent.putExtra("url", mUrl);
            startActivity(intent);
        }
    }

    public void clickLockBtn() {
        // The lambda runs when InputDialog reports success: it posts a refresh event for the tabs
        // and hides both lock layers. The dialog cannot be cancelled, so isShowLock stays true
        // until then.
        InputDialog inputDialog = new InputDialog(this, deviceMac, () -> {
            //EventBus刷新tab
            EventBus.getDefault().post(new DeviceConfigSuccessEvent(1));
            mLockBg.setVisibility(View.GONE);
            mLockRootView.setVisibility(View.GONE);
            isShowLock = false;
        });
        inputDialog.setCancelable(false);
        inputDialog.show();
        isShowLock = true;
    }

    public void clickLeft() {
        finish();
    }

    /**
     * All four PTZ buttons route through dealPtzAction, which uses the button id to pick the
     * direction.
     */
    public boolean onTouchPtzLeftAction(View view, MotionEvent event) {
        return dealPtzAction(view, event);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        finish();
    }

    public boolean onTouchPtzRightAction(View view, MotionEvent event) {
        return dealPtzAction(view, event);
    }

    public boolean onTouchPtzTopAction(View view, MotionEvent event) {
        return dealPtzAction(view, event);
    }

    public boolean onTouchPtzBottomAction(View view, MotionEvent event) {
        return dealPtzAction(view, event);
    }

    public void dateChoiceFull() {
        showDateListDialog();
    }

    /**
     * Full-screen version of goLive: it also swaps the landscape record and back-to-live buttons
     * before returning the player to live.
     */
    public void goLiveFull() {
        playCallbackViewHide();
        btn_record_full.setVisibility(View.VISIBLE);
        btn_back_live_full.setVisibility(View.GONE);
        tv_record.setVisibility(View.VISIBLE);
        tv_back_live.setVisibility(View.INVISIBLE);
        tv_talk.setVisibility(View.VISIBLE);
        tv_clips.setVisibility(View.INVISIBLE);

        playCallbackViewHide();

        // Nothing happens while no player controller exists, which is the case when the camera was
        // not found during initData.
        if (playerController != null) {
            showBufferLoading();
            isRendering = false;
            // An existing player is seeked back to live, while a released one (after onPause or an
            // error) is prepared fresh.
            if (playerExist) {
                playerController.seek(0, new long[]{1, 0, 0}); // seek 到live
            } else {
                startLivePreview(null);
            }
            tv_timeline.setPlayerCurrentTime(System.currentTimeMillis());
            tv_timeline.scrollToPlayerTime();
            mTimelineStartTime = 0;
            mIsLive = true;
            // Passing true makes whenCameraOnline only refresh the buttons and whenCameraOffline
            // only show the waiting view; neither restarts the stream here.
            if (mCameraInfo.isOnline()) {
                whenCameraOnline(true);
            } else {
                whenCameraOffline(true);
            }
        }

    }

    public void onIfttt() {
        startActivity(new Intent(this, KCameraLocalVideoAndPictureActivity.class));
    }

    public void switchRecordMode() {
    }

    public void dateChoice() {
        showDateListDialog();
    }

    public void doFullScreen() {
        switchOrientation();
    }

    public void onExitFullScreen() {
        switchOrientation();
    }

    /**
     * The button's selected state mirrors recording: selected means a recording is running, so a
     * tap stops it.
     */
    public void onRecordFull() {
        if (btn_record_full.isSelected()) {
            stopRecord();
        } else {
            startRecord();
        }
    }

    /**
     * Asks for storage permission with code 12; onRequestPermissionsResponse then calls
     * captureFrame if it is granted.
     */
    public void onScreenCutFull() {
        Log.INSTANCE.d(TAG, "onScreenCutFull: ");
        applyPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
    }

    /**
     * A selected mute button means sound is on (setPlayerMute sets selected to !mIsMute), so
     * tapping it while selected mutes.
     */
    public void onMuteFull() {
        if (btn_mute_full.isSelected()) {
            mIsMute = true;
            setPlayerMute();
        } else {
            mIsMute = false;
            setPlayerMute();
        }

    }

    public void doSoundSwitch() {
        if (btn_sound_switch.isSelected()) {
            mIsMute = true;
            setPlayerMute();
        } else {
            mIsMute = false;
            setPlayerMute();
        }


    }

    /**
     * Shared cameras cannot be woken. Otherwise a 5000 ms loading dialog is shown, and the
     * CameraStatus setting is sent with value 1; onSettingConfigResult later clears the sleep
     * state and dismisses the dialog.
     */
    public void onWake() {
        if (SystemUtils.isShareCamera(mCameraInfo)) {
            Toast.makeText(this, getString(R.string.camera_no_auth_operation_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog(getResources().getString(R.string.common_loading), 5000);
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this,
                mCameraInfo,
                CameraSettingParams.CameraSettingType.CameraStatus,
                1,
                mPrivaRexResult);

    }

    /**
     * The selection flips before the call, but startRecord only requests permission; the actual
     * start and the timer display happen in the code-11 branch of onRequestPermissionsResponse.
     */
    void onRecord() {
        Log.INSTANCE.d(TAG, "record switch : " + tv_record.isSelected());
        if (tv_record.isSelected()) {
            tv_record.setSelected(false);
            stopRecord();
        } else {
            tv_record.setSelected(true);
            startRecord();
        }

    }

    void onScreenCut() {
        Log.INSTANCE.d(TAG, "onScreenCut: ");
        applyPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);

    }

    /**
     * In landscape a tap toggles the timeline, date bar and back-to-live overlay, showing PTZ only
     * while live. In portrait it toggles only the PTZ pad. Returning true consumes the whole
     * gesture.
     */
    public boolean onTouchVideo(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!mIsPortrait) {

                if (tv_timeline.getVisibility() == View.VISIBLE) {
                    if (mCameraInfo.isSupportPtz()) {
                        rl_ptz.setVisibility(View.GONE);
                    }
                    tv_timeline.setVisibility(View.GONE);
                    ll_date_switch_full.setVisibility(View.GONE);
                    btn_back_live_full.setVisibility(View.GONE);
                } else {
                    if (mCameraInfo.isSupportPtz() && mIsLive) {
                        rl_ptz.setVisibility(View.VISIBLE);
                    } else {
                        rl_ptz.setVisibility(View.GONE);
                    }

                    tv_timeline.setVisibility(View.VISIBLE);
                    ll_date_switch_full.setVisibility(View.VISIBLE);

                    if (mIsLive) {
                        btn_back_live_full.setVisibility(View.GONE);
                    } else {
                        btn_back_live_full.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (mCameraInfo.isSupportPtz() && mIsLive) {
                    rl_ptz.setVisibility(mIsShowPtz ? View.GONE : View.VISIBLE);
                    mIsShowPtz = !mIsShowPtz;
                } else {
                    rl_ptz.setVisibility(View.GONE);
                }

            }
        }
        return true;
    }

    /**
     * Push-to-talk. DOWN records the press time and posts the start (a permission request with
     * code 10). CANCEL or OUTSIDE stops at once. UP stops after 1000 ms. Example: a press released
     * after 800 ms also shows the hold-to-talk toast and re-mutes the player one second later.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTalkDownTime = System.currentTimeMillis();
                tv_talk.setPressed(true);
                // Posted rather than run inline so the pressed state is drawn before the
                // permission request and animation start.
                new Handler().post(() -> {
                    startAudioTalk();
                    rippleBackground.setVisibility(View.VISIBLE);
                    rippleBackground.startRippleAnimation();
                    Log.INSTANCE.d(TAG, "onTouch: startRippleAnimation");
                });

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                new Handler().post(() -> {
                    stopAudioTalk();
                    rippleBackground.stopRippleAnimation();
                    rippleBackground.setVisibility(View.INVISIBLE);
                });

                break;
            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - mTalkDownTime <= 1000) {
                    showToast(getResources().getString(R.string.dh_call_toast_txt));
                    mHandler.postDelayed(() -> {
                        mIsMute = true;
                        setPlayerMute();
                    }, 1000);
                }

                tv_talk.setPressed(false);
                mHandler.postDelayed(() -> {
                    stopAudioTalk();
                    Log.INSTANCE.d(TAG, "onTouch: stopAudioTalk");
                    rippleBackground.stopRippleAnimation();
                    rippleBackground.setVisibility(View.INVISIBLE);
                    Log.INSTANCE.d(TAG, "onTouch: stopRippleAnimation");
                }, 1000);

                break;
            default:
                break;
        }
        return true;
    }

    public void callClickTip() {
        Log.INSTANCE.d(TAG, "onTouch: callClickTip");
        showToast(getResources().getString(R.string.dh_call_toast_txt));
    }

    public void goLive() {
        tv_record.setVisibility(View.VISIBLE);
        tv_back_live.setVisibility(View.INVISIBLE);
        tv_talk.setVisibility(View.VISIBLE);
        tv_clips.setVisibility(View.INVISIBLE);

        playCallbackViewHide();

        if (playerController != null) {
            showBufferLoading();
            isRendering = false;
            if (playerExist) {
                playerController.seek(0, new long[]{1, 0, 0}); // seek 到live
            } else {
                startLivePreview(null);
            }
            tv_timeline.setPlayerCurrentTime(System.currentTimeMillis());
            tv_timeline.scrollToPlayerTime();
            mTimelineStartTime = 0;
            mIsLive = true;
            if (mCameraInfo.isOnline()) {
                whenCameraOnline(true);
            } else {
                whenCameraOffline(true);
            }
        }

    }

    /**
     * Mode 2 needs an SD card and a non-empty mSDCardEventList. Any other mode needs an active
     * service, at least one cloud event, a finished section load and cached camera settings. The
     * event screen opens only when those checks pass.
     */
    public void goToPlayEvent() {
        Profile profile = KPrivarexSupport.getInstance().getCameraSettingParams();
        if (mRecordMode == 2) {
            if (!isCameraHaveSDCard()) {
                ToastUtils.showToast(this, getResources().getString(R.string.camera_sdcard_not_insert));
                return;
            } else if (mSDCardEventList.size() <= 0) {
                Toast.makeText(KCameraLivePreviewActivity.this, getResources().getString(R.string.dh_data_loading), Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            if (!isCameraHaveService()) {
                ShowDialogUtil.showNoServiceDialog(this, getString(R.string.dialog_title_camera_cloud_effect), getResources().getString(R.string.camera_face_manage_content_no_recording), listener);
                return;
            } else if (mCloudEventList.size() <= 0 || !mIsFinishLoad || profile == null) {
                Toast.makeText(KCameraLivePreviewActivity.this, getResources().getString(R.string.dh_data_loading), Toast.LENGTH_LONG).show();
                return;
            }

        }

        // The extras always name "cloudServer" and "video"; only the camera's source id varies.
        Intent intent = new Intent(this, PrivaRexEventActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "cloudServer");
        bundle.putString("mediatype", "video");
        bundle.putString("CameraInfo", mCameraInfo.getSrcId());
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.INSTANCE.d(TAG, "onActivityResult");
        if (requestCode == REQUEST_PERMISSION) {
            if (resultCode == RESULT_OK) {
                if (data.getExtras() != null) {
                    long startTime = data.getExtras().getLong("startTime");
                    Log.INSTANCE.d(TAG, "onActivityResult - startTime = " + TimeUtil.INSTANCE.long2String(startTime, "yyyy/MM/dd hh:mm:ss"));
                    startPlayback(startTime);
                }
            }
        }
    }

    /**
     * For shared cameras the tap only greys the button out, and no event screen opens.
     */
    public void clickCare() {
        if (SystemUtils.isShareCamera(mCameraInfo)) {
            tv_care.setEnabled(false);
            tv_care.setAlpha(0.8f);
            tv_care.setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            goToPlayEvent();
        }
    }

    public void clickCloud() {
        if (mUrl != null && !"".equals(mUrl)) {
            Intent intent = new Intent(KCameraLivePreviewActivity.this, WebActivity.class);
            intent.putExtra("url", mUrl);
            KCameraLivePreviewActivity.this.startActivity(intent);
        } else {
            Toast.makeText(KCameraLivePreviewActivity.this, getResources().getString(R.string.dh_data_loading), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mCameraInfo != null) {
            if (!SystemUtils.isShareCamera(mCameraInfo)) {
                if (ParameterConfigure.INSTANCE.getCurrentCameraIsHaveNewVersion()) {
                    mRedPoint.setVisibility(View.VISIBLE);
                } else {
                    mRedPoint.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mCameraInfo stays null when initData could not find the camera, so resume does no player
        // or timeline work.
        if (mCameraInfo == null) {
            return;
        }

        doResume();
    }

    /**
     * Order matters: the view is sized before playback, timeline data is reloaded for the current
     * mode, settings are re-queried, and only then does playback start according to online state.
     */
    private void doResume() {
        mIsShown = true;
        onLiveViewShow();
        reloadTimelineDataList();
        //获取摄像头参数
        PrivaRexSDKOperation.INSTANCE.getCameraParams(this, mCameraInfo, mPrivaRexResult);
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(KCameraLivePreviewActivity.this, deviceMac);
        if (deviceModel != null) {
            commonheadertitle.setText(deviceModel.getName());
        }
        gbStartPlayback();
        if (mCameraInfo.isOnline()) {
            whenCameraOnline(false);
        } else {
            whenCameraOffline(false);
        }
        Log.INSTANCE.d(TAG, "onResume - mIsShown = " + mIsShown);
    }

    /**
     * Runs only for devices where isGBDevice is true; any earlier start thread is interrupted
     * before a new one is created, so one is started per resume.
     */
    private void gbStartPlayback() {
        //国标开启实时回放
        if (mCameraInfo.isGBDevice()) {
            if (gbPlaybackTask != null) {
                gbPlaybackTask.interrupt();
                gbPlaybackTask = null;
            }
            gbPlaybackTask = new GBStartPlayback();
            gbPlaybackTask.start();
        }
    }

    /**
     * Reloads timeline data when the stored play mode has changed since the last load, or on the
     * first resume. Example: mode 2 to 1 clears dates, sections and events, scrolls to now, and
     * then asks for the cloud date list and a full section load.
     */
    private void reloadTimelineDataList() {
        mRecordMode = SharedPreferenceUtil.INSTANCE.getCameraPlayMode(this, mCameraInfo.getSrcId());
        Log.INSTANCE.d(TAG, "reloadTimelineDataList - record_mode_" + mRecordMode);

        if (mRecordMode != mOldRecordMode) {
            mIsFinishLoad = false;
            mDateList.clear();
            btn_date_switch.setClickable(false);
            btn_date_switch_full.setClickable(false);
            //scroll to live
            mTimelineStartTime = 0;
            mIsLive = true;
            tv_timeline.setSectionList(null);
            tv_timeline.setEventList(null);
            tv_timeline.scrollTo(System.currentTimeMillis());
            tv_timeline.setPlayerCurrentTime(System.currentTimeMillis());
            //动态切换
            mOldRecordMode = mRecordMode;
            if (mRecordMode == 1) {
                //云录像
                int serviceDaysValue = (int) mCameraInfo.getServiceDays() + 1;
                Log.INSTANCE.d(TAG, "reloadTimelineDataList - 选择了云服务，服务天数为：" + serviceDaysValue + "天");
                PrivaRexSDKOperation.INSTANCE.getDateList(this, mCameraInfo.getSrcId(), isCameraHaveService(), mPrivaRexResult);
                requestTimelineData(true);

            } else {
                int serviceDaysValue = 30;
                Log.INSTANCE.d(TAG, "reloadTimelineDataList - 选择了SDCard，服务天数为：" + serviceDaysValue);
                //SD卡录像
                if (mSdCardInfo) {
                    requestTimelineData(true);
                }
            }

            mIsFirstOpen = false;
        }
        // Covers the first resume, where initLive has already made mOldRecordMode equal to the
        // mode, so the branch above does not run.
        if (mIsFirstOpen) {
            if (mRecordMode == 1) {
                //云录像
                Log.INSTANCE.d(TAG, "reloadTimelineDataList - 选择了云服务");
                PrivaRexSDKOperation.INSTANCE.getDateList(this, mCameraInfo.getSrcId(), isCameraHaveService(), mPrivaRexResult);
                requestTimelineData(true);
            } else {
                Log.INSTANCE.d(TAG, "reloadTimelineDataList - 选择了SDCard");
                //SD卡录像
                if (mSdCardInfo) {
                    requestTimelineData(true);
                }
            }
            mIsFirstOpen = false;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsShown = false;
        stopLivePreview();
        stopRecord();

    }

    @Override
    public void onDestroy() {
        // Unregisters the listener that initData registered even when the camera was not found, so
        // the registration is always balanced.
        super.onDestroy();
        SDKInstance.getInstance().unRegisterCameraMessageListener(mCameraMessageListener);
        if (mMp4MuxProxy != null) {
            mMp4MuxProxy.uninit();
        }
        ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(false);
        KPrivarexSupport.getInstance().setCameraUpdateInfos(null);
        // Drops pending posts (retries, delayed talk stop, polling) so none touch views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (gbPlaybackTask != null) {
            gbPlaybackTask.interrupt();
            gbPlaybackTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (!mIsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showAsLandscape();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showAsPortrait();
        }

    }

    /**
     * Portrait player height is three quarters of the screen width, and its width keeps 16:9.
     * Example: width 1080 gives height 810 and width 1440, so the video is 360 px wider than the
     * screen.
     */
    private void measureScreenWH() {
        mScreenW = ScreenUtil.getScreenWidth(this);
        mScreenH = ScreenUtil.getScreenHeight(this);
        mPortraitScreenHeight = (int) (mScreenW * 0.75f);
        mPortraitScreenWidth = mPortraitScreenHeight * 16 / 9;
        Log.INSTANCE.d(TAG, "LiveView需要显示的宽度：" + mPortraitScreenWidth + "   LiveView需要显示的高度：" + mPortraitScreenHeight);
    }

    /**
     * Reads "startTime" and "deviceId" from the intent, resolves the shortcut, MAC and camera, and
     * registers the camera listener. Missing extras or shortcut finish the screen. A missing
     * camera returns before doInit, which leaves the view uninitialised.
     */
    private void initData() {
        mIsFirstOpen = true;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        mTimelineStartTime = bundle.getLong("startTime", 0);
        String deviceId = this.getIntent().getStringExtra("deviceId");
        deviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId, false);

        if (deviceShortCutVO == null) {
            finish();
            return;
        }

        deviceMac = deviceShortCutVO.getShortcutMac();
        /**
         * 回放clips的起始时间
         */
        mClipsStartTime = mTimelineStartTime;
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(deviceMac);
        dModel = DeviceDao.getDeviceByMac(this, deviceMac);
        SDKInstance.getInstance().registerCameraMessageListener(mCameraMessageListener);

        mCloudSectionInfoList = new ArrayList<>();
        mSdCardSectionInfoList = new ArrayList<>();

        if (mCameraInfo == null) {
            return;
        }

        doInit();
    }

    /**
     * 初始化方法
     */
    private void doInit() {
        measureScreenWH();
        getIPCPurchaseUrl();
        checkUpdateInfo();
        initView();
        getSdCardInfo();
        //获取摄像头参数
        PrivaRexSDKOperation.INSTANCE.getCameraParams(this, mCameraInfo, mPrivaRexResult);
    }

    /**
     * 展示加载对话框
     */
    private void showInitDeviceView() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_progress, null);
        Button button = (Button) view.findViewById(R.id.bottom_dialog_back_btn);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.dialog_progress);
        TextView progressText = (TextView) view.findViewById(R.id.dialog_progress_text);
        progressBar.setMax(100);
        mLoadingCameraTask = new Runnable() {
            float progress = 0;

            @Override
            public void run() {
                // Re-read on each tick because the server refresh started on the previous tick may
                // have filled the camera list.
                mCameraInfo = CameraListManager.getInstance().getCameraInfo(deviceMac);
                if (mCameraInfo == null) {
                    if (progress >= 100) {
                        if (mBottomDialogView != null && mBottomDialogView.isShowing()) {
                            mBottomDialogView.dismiss();
                        }
                        showCameraOfflineDialog();
                    } else {
                        CameraListManager.getInstance().getCameraListFromServer(null);
                        updateProgress();
                        mHandler.postDelayed(mLoadingCameraTask, 1000);
                        progress += (float) 100 / 30;
                    }
                } else {
                    progress = 100;
                    updateProgress();
                    //加载界面、显示界面
                    init();
                    mHandler.postDelayed(() -> {
                        if (mBottomDialogView != null && mBottomDialogView.isShowing()) {
                            mBottomDialogView.dismiss();
                        }
                        doResume();
                    }, 1000);
                }
            }

            private void updateProgress() {
                progressBar.setProgress(Math.round(progress));
                // The percent text is set through runOnUiThread, while the bar is set directly.
                KCameraLivePreviewActivity.this.runOnUiThread(() -> progressText.setText(Math.round(progress) + "%"));
            }
        };
        // Back cancels polling before finishing so the task does not run against a closing screen.
        button.setOnClickListener(v -> {
            mHandler.removeCallbacks(mLoadingCameraTask);
            finish();
        });
        mBottomDialogView = new BottomDialogView(this, view, false, false);
        if (!isFinishing()) {
            mBottomDialogView.show();
        }
        mHandler.postDelayed(mLoadingCameraTask, 1000);
    }

    /**
     * 显示Camera离线界面
     */
    private void showCameraOfflineDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_offline, null);
        Button button = (Button) view.findViewById(R.id.bottom_dialog_back_btn);
        button.setOnClickListener(v -> finish());
        mBottomDialogView = new BottomDialogView(this, view, false, false);
        if (!isFinishing()) {
            mBottomDialogView.show();
        }
    }

    /**
     * 检查新版本固件信息
     */
    private void checkUpdateInfo() {
        ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(false);
        if (!SystemUtils.isShareCamera(mCameraInfo)) {
            //普通Camera检测升级
            PrivaRexSDKOperation.INSTANCE.checkCameraUpdate(this, deviceMac, mPrivaRexResult);
        }
    }

    /**
     * Creates the command session that SD-card section queries and the start-play thread reuse,
     * then asks for SD-card usage.
     */
    private void getSdCardInfo() {
        if (mCameraInfo == null) {
            return;
        }
        mDeviceSession = new CLXDeviceSession(mCameraInfo);
        PrivaRexSDKOperation.INSTANCE.getSDCardInfo(this, mDeviceSession, mPrivaRexResult);
    }

    /**
     * One PTZ step is sent per ACTION_DOWN, with no repeat while held. Returning true consumes the
     * rest of the gesture.
     */
    private boolean dealPtzAction(View view, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ptzAction(view);
                Log.INSTANCE.d(TAG, "dealPtzAction: ACTION_DOWN");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The command is sent on a new thread for each press. The direction code (3 top, 4 bottom, 1
     * left, 2 right) comes from the button id captured before the thread starts.
     */
    private void ptzAction(View view) {
        final int id = view.getId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    case R.id.player_ib_top:
                        PrivaRexSDKOperation.INSTANCE.setCameraPTZ(null, mCameraInfo, 3, null);
                        break;
                    case R.id.player_ib_bottom:
                        PrivaRexSDKOperation.INSTANCE.setCameraPTZ(null, mCameraInfo, 4, null);
                        break;
                    case R.id.player_ib_left:
                        PrivaRexSDKOperation.INSTANCE.setCameraPTZ(null, mCameraInfo, 1, null);
                        break;
                    case R.id.player_ib_right:
                        PrivaRexSDKOperation.INSTANCE.setCameraPTZ(null, mCameraInfo, 2, null);
                        break;
                    default:
                        break;
                }
            }
        }).start();

    }

    /**
     * The result only fills mUrl, which the purchase, cloud and settings buttons read later.
     */
    private void getIPCPurchaseUrl() {
        PrivaRexSDKOperation.INSTANCE.getIPCInternationalPurchaseUrl(this, mCameraInfo, new PrivaRexResult() {
            @Override
            public void onIPCInternationalPurchaseUrlResult(String url) {
                super.onIPCInternationalPurchaseUrlResult(url);
                mUrl = url;
                Log.INSTANCE.d(TAG, "getIPCPurchaseUrl== result = " + url + " deviceId = " + deviceMac);
            }
        });
    }

    /**
     * Portrait uses the height from measureScreenWH with wrap-content width; landscape fills the
     * parent.
     */
    private void onLiveViewShow() {
        RelativeLayout liveView = (RelativeLayout) findViewById(R.id.rl_video);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) liveView.getLayoutParams(); //取控件当前的布局参数
        if (mIsPortrait) {
            linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            linearParams.height = mPortraitScreenHeight;
            liveView.setLayoutParams(linearParams);
            Log.INSTANCE.d(TAG, "onLiveViewShow - Portrait");
        } else {
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            liveView.setLayoutParams(linearParams);
            Log.INSTANCE.d(TAG, "onLiveViewShow - Landscape");
        }
        liveView.invalidate();
    }

    /**
     * Binds the player view, sizes it explicitly on API 23 and below, hooks the scroll view to
     * onScrollChange, and sets the title from the local device record or a default name.
     */
    private void initView() {

        /**
         * liveView
         */
        mPlayerView = (LiveView) findViewById(R.id.video);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            ViewGroup.LayoutParams linearParams = mPlayerView.getLayoutParams();
            linearParams.width = mPortraitScreenWidth;
            linearParams.height = mPortraitScreenHeight;
            mPlayerView.setLayoutParams(linearParams);
        }
        mLiveScrollView.setOnScrollChangeListener(this);
        btn_date_switch.setClickable(false);

        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        if (dModel != null && dModel.getName() != null) {
            commonheadertitle.setText(dModel.getName());
        } else {
            commonheadertitle.setText(getString(R.string.camera_title_default_name));
        }
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        initLive();
    }

    /**
     * 初始化直播
     */
    private void initLive() {
        mRecordMode = SharedPreferenceUtil.INSTANCE.getCameraPlayMode(this, mCameraInfo.getSrcId());

        if (mRecordMode == -1 && mCameraInfo.getServiceDays() > 0) {
            mRecordMode = 1;
            SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(this, mCameraInfo.getSrcId(), mRecordMode);
        }

        tv_timeline.setDays(30);
        //初始化关闭时间轴,需要先加载播放器才开启
        tv_timeline.setEnabled(false);
        if (mRecordMode == 2) {
            showSDCardView();
        } else if (mRecordMode == 1) {
            showCloudView();
        }

        mOldRecordMode = mRecordMode;
        // The callback reports SD-card playback from the current mode. It hands the player a
        // recording handle only once initMp4Mux has created the muxer, and 0 otherwise.
        mPlayerView.init(false, true, mCameraInfo, false);
        mPlayerView.setPlayerViewCallback(new CLXPlayerViewCallback() {
            @Override
            public boolean enableRetry() {
                return false;
            }

            @Override
            public long[] getNextTimeList() {
                return new long[0];
            }

            @Override
            public boolean isPlaySdCard() {
                return mRecordMode == 2;
            }

            @Override
            public long getRecordingHandler() {
                long handler = 0;
                if (mMp4MuxProxy != null) {
                    handler = mMp4MuxProxy.prepareForRecord(mCameraInfo.getAudioFormat(), SystemUtils.getRecordDirectory(KCameraLivePreviewActivity.this));
                }
                Log.INSTANCE.d(TAG, "record handler:" + handler);
                return handler;
            }
        });
        playerController = mPlayerView.getPlayerController();
        playerController.setPlayerStateDelegate(this);

        long serviceDaysValue;

        if (isCameraHaveService()) {
            iv_cloud.setSelected(true);
            serviceDaysValue = (int) mCameraInfo.getServiceDays() + 1;
            Log.INSTANCE.d(TAG, "initLive - getServiceDays = " + serviceDaysValue);
        } else {
            btn_date_switch.setClickable(false);
            btn_date_switch_full.setClickable(false);
        }
        Log.INSTANCE.d(TAG, "initLive - " + mCameraInfo.getTimeZone(getApplicationContext()));
        // A positive start time from the launch intent opens in playback, so the button layout
        // switches before any stream starts.
        if (mTimelineStartTime <= 0) {
            mIsLive = true;
        } else {
            mIsLive = false;
            playbackProcess();
        }
        // Posted so the timeline is positioned after layout, at the launch time or at now for
        // live.
        mHandler.post(() -> {
            tv_timeline.setPlayerCurrentTime(mTimelineStartTime == 0 ? System.currentTimeMillis() : mTimelineStartTime);
            tv_timeline.scrollToPlayerTime();
        });
        DateTimeHelper.setTimeZone(mCameraInfo.getTimeZone(getApplicationContext()));
        tv_timeline.setTimeZone(mCameraInfo.getTimeZone(getApplicationContext()));
        tv_timeline.setIs24Hour(false);
        // On scroll state 1 any recording stops; on state 3 playback starts at the timeline's
        // final position.
        tv_timeline.setOnScrollListener(new TimelineView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(TimelineView timelineView, int newState) {
                if (newState == 1) {
                    Log.INSTANCE.d(TAG, "initLive - TimelineView start scrolling...");
                    stopRecord();
                } else if (newState == 2) {
                    Log.INSTANCE.d(TAG, "initLive - TimelineView scroll end.");
                } else if (newState == 3) {
                    Log.INSTANCE.d(TAG, "initLive - TimelineView scroll complete.");
                    playCallbackViewShow();

                    long offset = tv_timeline.getCurrentPosition();
                    startPlayback(offset);
                }
            }

            @Override
            public void onScroll(TimelineView timelineView, long time) {

            }
        });

        btn_date_switch.setText(mDateFormat.format(new Date()));
        btn_date_switch_full.setText(mDateFormat.format(new Date()));

        // Shared cameras lose settings, record-type and timeline controls. Device status 4, 0 or 3
        // is shown as the off view at once.
        if (SystemUtils.isShareCamera(mCameraInfo)) {
            iv_cloud.setVisibility(View.GONE);
            tv_settings.setEnabled(false);
            tv_settings.setTextColor(Color.parseColor("#aaaaaa"));
            tv_settings.setAlpha(0.8f);
            btn_wake.setEnabled(true);
            btn_date_switch.setEnabled(false);
            btn_record_type_switch.setEnabled(false);
            btn_record_type_switch_full.setEnabled(false);
            tv_timeline.setEnabled(false);

            mCameraIsSleep = mCameraInfo.getDeviceStatus() == 4 ||
                    mCameraInfo.getDeviceStatus() == 0 ||
                    mCameraInfo.getDeviceStatus() == 3;
            if (mCameraIsSleep) {
                hideBufferLoading();
                deviceIsOff();
            }
            tv_care.setEnabled(false);
            tv_care.setTextColor(Color.parseColor("#aaaaaa"));
            tv_care.setAlpha(0.8f);

        } else {
            iv_cloud.setVisibility(View.VISIBLE);
        }

        // Turns off touch handling in the player's own video view when it is a CommonVideoView, so
        // taps fall through to this activity's handlers.
        View childView = mPlayerView.getChildAt(0);
        if (childView == null) {
            return;
        }
        if (childView instanceof CommonVideoView) {
            ((CommonVideoView) childView).setTouchEnabled(false);
        }

    }

    /**
     * The muxer handle is set to 0 before release so no recording keeps feeding from a released
     * player. Errors are logged, and playerExist is cleared either way.
     */
    private void stopLivePreview() {
        isRendering = false;
        stopAudioTalk();
        stopUpdateTime();
        try {
            if (playerController != null) {
                playerController.setMP4MuxHandle(0L);
                playerController.releasePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerExist = false;
    }

    /**
     * Returns the status from before the request; a denied value does not mean the request has
     * already been answered.
     */
    private int requestStorageWritePermission() {
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        return checkPermission;
    }

    /**
     * 播放器切换直播与回放样式
     */
    void playbackProcess() {
        tv_record.setVisibility(View.INVISIBLE);
        tv_back_live.setVisibility(View.VISIBLE);
        if (mRecordMode == 1) {
            tv_talk.setVisibility(View.INVISIBLE);
            tv_clips.setVisibility(View.VISIBLE);
        }
        if (!mIsPortrait) {
            btn_record_full.setVisibility(View.GONE);
            btn_back_live_full.setVisibility(View.VISIBLE);
        }
    }

    private void playLiveProcess() {
        if (!mIsPortrait) {
            btn_record_full.setVisibility(View.VISIBLE);
            btn_back_live_full.setVisibility(View.GONE);
            btn_date_switch_full.setText(mDateFormat.format(new Date()));
        }
        btn_date_switch.setText(mDateFormat.format(new Date()));
    }

    /**
     * 更新设置声音按钮
     */
    private void setMuteIcon() {
        if (mIsMute) {
            btn_sound_switch.setSelected(false);

            btn_mute_full.setSelected(false);
        } else {
            btn_sound_switch.setSelected(true);

            btn_mute_full.setSelected(true);
        }
    }

    /**
     * 设置静音
     */
    public void setPlayerMute() {
        if (playerController == null) {
            return;
        }
        playerController.setVolume(mIsMute ? 0 : 1);

        btn_sound_switch.setSelected(!mIsMute);

        btn_mute_full.setSelected(!mIsMute);
    }

    /**
     * Continues the flows that needed a permission: 10 talk, 11 record, 12 snapshot, 13 clips. The
     * settings dialog appears only when every denial is permanent, that is, when deniedPermission
     * is empty.
     */
    @Override
    public void onRequestPermissionsResponse(ArrayList<String> deniedPermission, ArrayList<String> deniedPermissionForever, int requestCode) {
        super.onRequestPermissionsResponse(deniedPermission, deniedPermissionForever, requestCode);
        if (requestCode == 10) {
            if (deniedPermission.size() == 0 && deniedPermissionForever.size() == 0) {
                Log.INSTANCE.d(TAG, "startAudioTalk - 对讲开始创建");
                if (mCameraInfo == null) {
                    return;
                }
                mIsMute = false;
                setPlayerMute();
                long outputPointer = 0;
                // Cameras with full-duplex talk pass the player's audio output to the talker;
                // otherwise 0 is passed.
                if (mCameraInfo.isSupportFullDuplexTalk()) {
                    try {
                        outputPointer = playerController.getAudioOutputPointer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mAudioTalker == null) {
                    mAudioTalker = new AudioTalker();
                    mAudioTalker.init(mCameraInfo.getAudioFormat(), 0);

                }
                mAudioTalker.start(outputPointer);
                // With no stream session yet, the talker runs but its audio is not sent.
                if (mStreamSession != null) {
                    mStreamSession.addAudioBuf(mAudioTalker.getAudioTalkerHandle());
                }
                Log.INSTANCE.d(TAG, "startAudioTalk - 对讲创建完成");
            } else {
                if (deniedPermission.size() <= 0) {
                    AlertUtil.showDialog(KCameraLivePreviewActivity.this, getString(R.string.dialog_request_permission_title),
                            getString(R.string.dialog_request_permission_message,
                                    getResources().getString(com.v2.clsdk.R.string.app_name),
                                    getString(R.string.permission_mic)),
                            getString(R.string.go_to_setting),
                            getString(R.string.common_cancel),
                            (dialogInterface, i) -> {
                                ActivitySkipUtil.INSTANCE.skipSystemSetting(KCameraLivePreviewActivity.this);
                            },
                            null);
                }
            }
        } else if (requestCode == 11) {
            if (deniedPermission.size() == 0 && deniedPermissionForever.size() == 0) {

                //开始录像
                mMp4MuxProxy.startRecord(new RecordListener());
                tv_record_time.setVisibility(View.VISIBLE);
                tv_play_stat.setTextColor(Color.RED);
                tv_play_stat.setText(getResources().getString(R.string.camera_play_record));
                tv_record_time.setText("00:00");
                tv_record.setClickable(true);

                btn_record_full.setSelected(true);
            } else {
                if (deniedPermission.size() <= 0) {
                    AlertUtil.showDialog(KCameraLivePreviewActivity.this, getString(R.string.dialog_request_permission_title),
                            getString(R.string.dialog_request_permission_message,
                                    getResources().getString(com.v2.clsdk.R.string.app_name),
                                    getString(R.string.permission_storage)),
                            getString(R.string.go_to_setting),
                            getString(R.string.common_cancel),
                            (dialogInterface, i) -> {
                                ActivitySkipUtil.INSTANCE.skipSystemSetting(KCameraLivePreviewActivity.this);
                            },
                            null);
                }
            }
        } else if (requestCode == 12) {
            if (deniedPermission.size() == 0 && deniedPermissionForever.size() == 0) {
                captureFrame();
            } else {
                if (deniedPermission.size() <= 0) {
                    AlertUtil.showDialog(KCameraLivePreviewActivity.this, getString(R.string.dialog_request_permission_title),
                            getString(R.string.dialog_request_permission_message,
                                    getResources().getString(com.v2.clsdk.R.string.app_name),
                                    getString(R.string.permission_storage)),
                            getString(R.string.go_to_setting),
                            getString(R.string.common_cancel),
                            (dialogInterface, i) -> {
                                ActivitySkipUtil.INSTANCE.skipSystemSetting(KCameraLivePreviewActivity.this);
                            },
                            null);
                }
            }
        } else if (requestCode == 13) {
            if (deniedPermission.size() == 0 && deniedPermissionForever.size() == 0) {
                KCameraClipsActivity.actionStart(KCameraLivePreviewActivity.this, deviceMac, mClipsStartTime);
            } else {
                if (deniedPermission.size() <= 0) {
                    AlertUtil.showDialog(KCameraLivePreviewActivity.this, getString(R.string.dialog_request_permission_title),
                            getString(R.string.dialog_request_permission_message,
                                    getResources().getString(com.v2.clsdk.R.string.app_name),
                                    getString(R.string.permission_storage)),
                            getString(R.string.go_to_setting),
                            getString(R.string.common_cancel),
                            (dialogInterface, i) -> {
                                ActivitySkipUtil.INSTANCE.skipSystemSetting(KCameraLivePreviewActivity.this);
                            },
                            null);
                }
            }
        }

    }

    /**
     * 添加对讲音频
     */
    private void startAudioTalk() {
        applyPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10);

    }

    /**
     * 取消对讲音频
     */
    private void stopAudioTalk() {
        if (mStreamSession != null) {
            mStreamSession.removeAudioBuf();
        }
        if (mAudioTalker != null) {
            mAudioTalker.stop();
        }

    }

    /**
     * 开始录像
     */
    public void startRecord() {
        applyPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);


    }

    /**
     * 停止录像
     */
    public void stopRecord() {
        if (mMp4MuxProxy != null) {
            mMp4MuxProxy.stopRecord();
        }

        tv_record.setSelected(false);
        btn_record_full.setSelected(false);
        tv_record_time.setVisibility(View.GONE);
    }

    /**
     * Moves the thumb opposite to the video scroll. Example: distance 180 and percent 0.67;
     * scrollX 180 leaves the thumb at 0, while scrollX 360 scrolls the track by -120 px.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        rl_seekbar.scrollTo(-(int) ((scrollX - mLiveViewCanScrollDistance) * mScrollPercent), scrollY);
    }

    /**
     * 播放回放
     *
     * @param time
     */
    private void startPlayback(long time) {
        showBufferLoading();

        Log.INSTANCE.d(TAG, "startPlayback - 回放返回的日期时间：" + TimeUtil.INSTANCE.long2String(time, "yyyy/MM/dd hh:mm:ss", mCameraInfo.getTimeZone(getApplicationContext())));

        time = adjustPlaybackTime(time);
        Log.INSTANCE.d(TAG, "startPlayback - 需要跳转的日期时间：" + TimeUtil.INSTANCE.long2String(time, "yyyy/MM/dd hh:mm:ss", mCameraInfo.getTimeZone(getApplicationContext())));

        if (time == 0) {
            stopLivePreview();
            startLivePreview(null);
            return;
        }

        mClipsStartTime = time;
        mTimelineStartTime = time;
        long[] data = {1, time, time};

        isRendering = false;
        // Both branches send the same seek; only the log text differs.
        if (isCameraHaveService() && mRecordMode == 1) {
            Log.INSTANCE.d(TAG, "startPlayback - 云回放跳转");
            new Thread(() -> {
                playerController.seek(0, data); // seek 到回放时间轴指定时间
            }).start();
        } else {
            Log.INSTANCE.d(TAG, "startPlayback - SDCard回放跳转");
            new Thread(() -> {
                playerController.seek(0, data); // seek 到回放时间轴指定时间
            }).start();
        }

        playbackProcess();
        mIsLive = false;
        tv_timeline.setPlayerCurrentTime(time);
        tv_timeline.scrollToPlayerTime();
    }

    /**
     * Returns 0 when the time is after section 0's end, the time itself when a section covers it,
     * else the nearest later start. Example: sections newest first [5000-6000, 2000-3000], time
     * 4500: diff 500 picks 5000, then the negative diff stops the walk.
     */
    private long adjustPlaybackTime(long time) {
        if (mRecordMode == 2 && mSdCardSectionInfoList != null && !mSdCardSectionInfoList.isEmpty()) {
            if (time > mSdCardSectionInfoList.get(0).getEndTime()) {
                return 0;
            }
            long timeDefault = time;
            // Starting minDiff at the time means a later section is chosen only if its gap is
            // smaller than the time value itself.
            long minDiff = time;
            for (TimelineSectionInfo info : mSdCardSectionInfoList) {
                long startTime = info.getStartTime();
                long endTime = info.getEndTime();
                if (time >= startTime && time <= endTime) {
                    return time;
                }
                long diffTime = startTime - time;
                // A section starting at or before the requested time is older than it; with
                // newest-first order no closer later start can follow.
                if (diffTime <= 0) {
                    break;
                }
                if (diffTime < minDiff) {
                    minDiff = diffTime;
                    timeDefault = startTime;
                }
            }
            time = timeDefault;
        } else if (mRecordMode == 1 && mCloudSectionInfoList != null && !mCloudSectionInfoList.isEmpty()) {
            if (time > mCloudSectionInfoList.get(0).getEndTime()) {
                return 0;
            }
            try {
                long timeDefault = time;
                long minDiff = time;
                for (TimelineSectionInfo info : mCloudSectionInfoList) {
                    long startTime = info.getStartTime();
                    long endTime = info.getEndTime();
                    if (time >= startTime && time <= endTime) {
                        return time;
                    }
                    long diffTime = startTime - time;
                    if (diffTime <= 0) {
                        break;
                    }
                    if (diffTime < minDiff) {
                        minDiff = diffTime;
                        timeDefault = startTime;
                    }
                }
                time = timeDefault;
            } catch (Exception e) {
                e.printStackTrace();
                time = 0;
            }
        }
        return time;
    }


    /**
     * 播放摄像头实时视频
     *
     * @param sections 开始时间，结束时间跟后台给相同length=3的sections数组,无则设置null
     */
    private void startLivePreview(long[] sections) {
        showBufferLoading();
        if (bSwitch) {
            bSwitch = false;
            playerController.switchVCODEC();
        }
        initMp4Mux();
        if (sections == null) {
            mTimelineStartTime = 0;
            playerController.preparePlayer();
        } else {
            // Keeps the playback position in step with what is actually playing, so retries and
            // online events resume the same time.
            mTimelineStartTime = sections[1];
            playerController.preparePlayer(mSectionServer, sections, HTTP_TYPE, null);
        }
        mStreamSession = mPlayerView.getStreamSession();
        playerExist = true;
        playerController.start();
    }

    /**
     * 国标获取参数
     * @param startTime
     * @return
     */
    String getGBPBParam(long startTime) {
        if (!mCameraInfo.isGBDevice()) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hd_sd", 1);
            jsonObject.put("start_time", startTime);
            jsonObject.put("end_time", startTime + 60 * 1000);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 初始化录像
     */
    private void initMp4Mux() {
        if (mMp4MuxProxy == null) {
            mMp4MuxProxy = new Mp4MuxProxy();
            mMp4MuxProxy.init();
        }
    }

    /**
     * 开始更新时间线任务
     */
    private void startUpdateTime() {
        mHandler.post(() -> {
            stopUpdateTime();
            mUpdateTimeTask = new UpdateTimeTask();
            mUpdateTimeTask.execute();
        });
    }

    /**
     * 停止更新时间线任务
     */
    private void stopUpdateTime() {
        if (mUpdateTimeTask != null) {
            mUpdateTimeTask.cancel(true);
            mUpdateTimeTask = null;
        }
    }

    /**
     * 显示直播的加载中界面
     */
    private void showBufferLoading() {
        if (!mCameraIsSleep) {
            mLoading.setVisibility(View.VISIBLE);
            disableFunBtn();
        } else {
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏直播的加载中界面
     */
    private void hideBufferLoading() {
        if (!mCameraIsSleep) {
            onLiveViewShow();
            tv_camera_status_wait.setVisibility(View.GONE);
            ll_camera_status.setVisibility(View.GONE);
            tv_camera_status.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);

            enableFunBtn();
        } else {
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮置灰 Camera处于离线状态
     */
    private void whenCameraOffline(boolean onDateSwitch) {
        if (!mIsPortrait) {
            btn_sound_switch.setVisibility(View.GONE);
            btn_full_screen.setVisibility(View.GONE);
        }
        if (onDateSwitch) {
            tv_camera_status_wait.setVisibility(View.VISIBLE);
            showBufferLoading();
            disableFunBtn();
            return;
        }

        Log.INSTANCE.d(TAG, "whenCameraOffline - mTimelineStartTime = " + mTimelineStartTime);
        if (mTimelineStartTime <= 0) {
            tv_camera_status_wait.setVisibility(View.VISIBLE);
            showBufferLoading();
            disableFunBtn();
            stopLivePreview();
        } else {
            startPlayback(mTimelineStartTime);
        }
    }

    /**
     * 按钮高亮 Camera处于在线状态
     */
    private void whenCameraOnline(boolean onDateSwitch) {
        if (!mIsPortrait) {
            btn_sound_switch.setVisibility(View.GONE);
            btn_full_screen.setVisibility(View.GONE);
        }

        hideBufferLoading();
        enableFunBtn();

        tv_camera_status_wait.setVisibility(View.GONE);

        if (onDateSwitch) {
            return;
        }

        Log.INSTANCE.d(TAG, "whenCameraOnline - mTimelineStartTime = " + mTimelineStartTime);
        if (mTimelineStartTime > 0) {
            long[] data = {1, mTimelineStartTime, mTimelineStartTime};
            startLivePreview(data);
        } else {
            startLivePreview(null);
        }
    }

    /**
     * The bitmap arrives in onCaptureFrameResult, which saves and previews it.
     */
    public void captureFrame() {
        if (playerController != null) {
            PrivaRexSDKOperation.INSTANCE.captureFrame(this, playerController, mPrivaRexResult);
        }
    }

    /**
     * Created with the constructing thread's looper, which is the main thread for an activity.
     * handleMessage ignores messages, so the handler is used only for posts and delays.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
        }
    };

    /**
     * 在主线程显示提示
     */
    public void showToast(final String msg) {
        runOnUiThread(() -> Toast.makeText(KCameraLivePreviewActivity.this, msg, Toast.LENGTH_SHORT).show());
    }

    //判断Camera是否有Service，服务即将到期时每12小时提醒一次
    private boolean isCameraHaveService() {
        if (mCameraInfo.getServiceStatus() == 2 && mCameraInfo.getRemainingDaysToBeExpire() <= 3) {
            long currentTime = System.currentTimeMillis();
            long lastShowServiceExpiredTime = LocalInfoUtil.getLongValueFromSP(this, SERVICE_SP_KEY + deviceMac, SERVICE_KEY + deviceMac);
            if (currentTime >= (lastShowServiceExpiredTime + 1000 * 60 * 60 * 12)) {        //12 hour
                ShowDialogUtil.showNoServiceDialog(this, getResources().getString(R.string.common_tips), getResources().getString(R.string.camera_cloud_service_remand1) + "\b" + "3" + "\b" + getResources().getString(R.string.camera_cloud_service_remand2), listener);
                LocalInfoUtil.saveValue(this, SERVICE_SP_KEY + deviceMac, SERVICE_KEY + deviceMac, currentTime);
            }
        }
        return KPrivarexSupport.isCameraHaveService(mCameraInfo.getServiceStatus());
    }

    /********************************横竖屏切换**********************************/

    private void showAsLandscape() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LinearLayout titleRootView = (LinearLayout) findViewById(R.id.titleRootView);
            titleRootView.setPadding(0, 0, 0, 0);
        }
        findViewById(R.id.rl_seekbar).scrollTo(0, 0);
        mPlayerView.setPortrait(false);
        mIsPortrait = false;

        btn_sound_switch.setVisibility(View.GONE);
        btn_full_screen.setVisibility(View.GONE);

        //设置为全屏模式,隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            //替换详细界面liveView到横屏模式

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                ViewGroup.LayoutParams linearParams = mPlayerView.getLayoutParams();
                linearParams.width = mScreenH;
                linearParams.height = mScreenW;
                mPlayerView.setLayoutParams(linearParams);
            }
            View liveView = findViewById(R.id.rl_video);
            liveView.scrollTo(0, 0);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) liveView.getLayoutParams();
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            liveView.setLayoutParams(linearParams);

            //时间轴对齐到视频底部
            RelativeLayout.LayoutParams fullLinearParams = (RelativeLayout.LayoutParams) tv_timeline.getLayoutParams();
            fullLinearParams.addRule(RelativeLayout.BELOW, 0);
            fullLinearParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_video);
            tv_timeline.setLayoutParams(fullLinearParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_ptz.setPadding(ScreenUtil.dip2px(this, 80), ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 80), ScreenUtil.dip2px(this, 120));
        rl_cameraheader.setVisibility(View.GONE);
        rl_fun_2.setVisibility(View.GONE);
        rl_fun_1.setVisibility(View.GONE);
        rl_inner.setVisibility(View.GONE);
        tv_timeline.setVisibility(View.GONE);
        btn_date_switch.setVisibility(View.GONE);
        rl_seekbar.setVisibility(View.GONE);
        iv_cloud.setVisibility(View.GONE);
        rl_ptz.setVisibility(View.GONE);
        date_switch.setVisibility(View.GONE);

        btn_record_full.setVisibility(View.VISIBLE);

        btn_screen_cut_full.setVisibility(View.VISIBLE);
        btn_mute_full.setVisibility(View.VISIBLE);
        btn_exit_full.setVisibility(View.VISIBLE);

        rl_fun_full.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams) rl_date_zone.getLayoutParams();
        // The left margin becomes twice the row's current left plus 45 dp. Example: left 30 px at
        // density 3 gives 60 + 135 = 195 px.
        textLayoutParams.leftMargin = rl_date_zone.getLeft() + rl_date_zone.getLeft() + UIFactory.dip2px(this, 45);
        textLayoutParams.setMarginStart(textLayoutParams.leftMargin);
        rl_date_zone.setLayoutParams(textLayoutParams);

        if (tv_record_time.getVisibility() == View.VISIBLE) {
            btn_record_full.setSelected(true);
        }

        if (!mIsLive) {
            btn_record_full.setVisibility(View.GONE);
            btn_back_live_full.setVisibility(View.VISIBLE);
        } else {
            btn_back_live_full.setVisibility(View.GONE);
        }

    }

    /**
     * Restores status-bar padding and the 16:9 player size, puts the timeline below the video,
     * brings the portrait rows back and hides the full-screen buttons. Back-to-live follows
     * mIsLive.
     */
    private void showAsPortrait() {
        btn_sound_switch.setVisibility(View.VISIBLE);
        btn_full_screen.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LinearLayout titleRootView = (LinearLayout) findViewById(R.id.titleRootView);
            titleRootView.setPadding(0, StatusBarUtil.INSTANCE.getStatusBarHeight(this), 0, 0);
        }
        mIsPortrait = true;
        mPlayerView.setPortrait(true);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            //替换详细界面liveView到竖屏模式

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                ViewGroup.LayoutParams linearParams = mPlayerView.getLayoutParams();
                linearParams.width = mPortraitScreenWidth;
                linearParams.height = mPortraitScreenHeight;
                mPlayerView.setLayoutParams(linearParams);
            }
            View liveView = findViewById(R.id.rl_video);
            liveView.scrollTo(0, 0);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) liveView.getLayoutParams();
            linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            linearParams.height = mPortraitScreenHeight;
            liveView.setLayoutParams(linearParams);

            //时间轴放到视频下方
            RelativeLayout.LayoutParams fullLinearParams = (RelativeLayout.LayoutParams) tv_timeline.getLayoutParams();
            fullLinearParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            fullLinearParams.addRule(RelativeLayout.BELOW, R.id.rl_video);
            tv_timeline.setLayoutParams(fullLinearParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams) rl_date_zone.getLayoutParams();
        textLayoutParams.leftMargin = UIFactory.dip2px(this, 0);
        textLayoutParams.setMarginStart(textLayoutParams.leftMargin);
        rl_date_zone.setLayoutParams(textLayoutParams);
        rl_ptz.setPadding(ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 20), ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 20));

        tv_timeline.setVisibility(View.VISIBLE);
        rl_cameraheader.setVisibility(View.VISIBLE);
        rl_fun_2.setVisibility(View.VISIBLE);
        rl_fun_1.setVisibility(View.VISIBLE);
        rl_inner.setVisibility(View.VISIBLE);
        btn_date_switch.setVisibility(View.VISIBLE);
        rl_seekbar.setVisibility(View.VISIBLE);
        iv_cloud.setVisibility(View.VISIBLE);
        date_switch.setVisibility(View.VISIBLE);

        btn_record_full.setVisibility(View.GONE);
        btn_screen_cut_full.setVisibility(View.GONE);
        btn_mute_full.setVisibility(View.GONE);
        btn_exit_full.setVisibility(View.GONE);

        rl_fun_full.setVisibility(View.GONE);
        ll_date_switch_full.setVisibility(View.GONE);

        if (tv_record_time.getVisibility() == View.VISIBLE) {
            tv_record.setSelected(true);
        }

        if (mIsLive) {
            tv_back_live.setVisibility(View.INVISIBLE);
        } else {
            tv_back_live.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Landscape or sensor-landscape goes to portrait; any other request goes to sensor landscape.
     */
    private void switchOrientation() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns early when record is already visible, so the live layout is applied once per switch
     * rather than on every polling tick.
     */
    private void goLiveUpdateUI() {
        if (tv_record.getVisibility() == View.VISIBLE) {
            return;
        }

        tv_record.setVisibility(View.VISIBLE);
        tv_back_live.setVisibility(View.INVISIBLE);
        tv_talk.setVisibility(View.VISIBLE);
        tv_clips.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示加载Dialog
     *
     * @param themeMessage 提示的消息
     * @param timeOut      RunWhenDismiss事件的延迟时间ms
     */
    private void showLoadingDialog(final String themeMessage, final int timeOut) {
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_waiting), themeMessage, timeOut, dialog -> pDialog.dismiss());
    }

    /**
     * 取消加载框
     */
    final void cancelDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            tv_timeline.setPlayerCurrentTime(System.currentTimeMillis());
            tv_timeline.scrollToPlayerTime();
        }
    }

    /**
     * camera宕机时播放按钮置灰
     */
    private void disableFunBtn() {
        tv_screen_cut.setEnabled(false);

        tv_screen_cut.setTextColor(Color.parseColor("#DDDDDD"));

        tv_talk.setEnabled(false);

        tv_talk.setTextColor(Color.parseColor("#DDDDDD"));

        tv_record.setEnabled(false);

        tv_record.setTextColor(Color.parseColor("#DDDDDD"));

        rippleBackground.stopRippleAnimation();
        rippleBackground.setVisibility(View.INVISIBLE);
        //结束通话
        stopAudioTalk();

        btn_record_type_switch.setClickable(false);
        btn_record_type_switch_full.setClickable(false);

    }

    /**
     * camera上线时恢复播放按钮
     */
    private void enableFunBtn() {
        tv_screen_cut.setEnabled(true);

        tv_screen_cut.setTextColor(Color.parseColor("#656d6c"));

        tv_talk.setEnabled(true);

        tv_talk.setTextColor(Color.parseColor("#656d6c"));

        tv_record.setEnabled(true);

        tv_record.setTextColor(Color.parseColor("#656d6c"));

        boolean isClick;
        if (isCameraHaveService() && mRecordMode == 1) {
            isClick = true;
        } else if (isCameraHaveSDCard() && mRecordMode == 2) {
            isClick = !(mSdCardSectionInfoList == null || mSdCardSectionInfoList.isEmpty());
        } else {
            isClick = false;
        }
        btn_date_switch.setClickable(isClick);
        btn_record_type_switch.setClickable(true);
        btn_record_type_switch_full.setClickable(true);
    }

    /**
     * 定时更新播放时间和时间轴
     */
    private class UpdateTimeTask extends AsyncTask<Void, Long, Void> {
        private SimpleDateFormat mTimeFormat;
        final HashMap<String, String> hashMap = (HashMap<String, String>) SystemUtils.getTimezoneMapdata(KCameraLivePreviewActivity.this);
        private int count = -1;
        private boolean mLastMute;

        @Override
        protected void onPreExecute() {
            mTimeFormat = SystemUtils.getTimeFormat();
            mTimeFormat.setTimeZone(mCameraInfo.getTimeZone(getApplicationContext()));
            tv_date_time.setVisibility(View.VISIBLE);

            DateTimeHelper.setTimeZone(mCameraInfo.getTimeZone(getApplicationContext()));
            tv_timeline.setTimeZone(mCameraInfo.getTimeZone(getApplicationContext()));
            tv_timeline.postInvalidate();
            Log.INSTANCE.d(TAG, "UpdateTimeTask - timeZone：" + mCameraInfo.getTimeZone(getApplicationContext()));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            while (!isCancelled() && playerController != null) {
                long time = playerController.getCurrentTime();
                if (time > 0) {
                    publishProgress(time);
                }
                SystemClock.sleep(1000);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            if (mCameraIsSleep) {
                return;
            }
            if (values != null && values.length > 0) {
                long time = values[0];

                ++count;

                // count starts at -1, so settings are fetched on the first tick and then every
                // fifth.
                if (count % 5 == 0) {
                    SDKInstance.getInstance().getCurrentSetting(mCameraInfo.getSrcId(), mCameraInfo.getDid(), -1, new CLCallback<Profile>() {
                        @Override
                        public void onResponse(Profile message) {
                            if (message != null && message.getGeneral() != null) {
                                runOnUiThread(() -> setCameraInitParams(message));
                            }
                        }
                    });

                }

                // At 30 the timeline is refreshed incrementally (live only, after the first full
                // load) and count goes back to -1, so refreshes come every 31 ticks.
                if (count == 30) {
                    if (tv_back_live.getVisibility() != View.VISIBLE) {
                        Log.INSTANCE.d(TAG, "onProgressUpdate - 数据定时加载");
                        if (mIsFinishLoad) {
                            Log.INSTANCE.d(TAG, "onProgressUpdate - 数据继续加载");
                            requestTimelineData(false);
                        }
                    }
                    count = -1;
                }

                Date date = new Date(time);
                mTimeFormat.setTimeZone(mCameraInfo.getTimeZone(KCameraLivePreviewActivity.this));
                String timeStamp = mTimeFormat.format(date);
                String[] dateTimeArray = timeStamp.split(" ");
                // Assumes the time format yields three space-separated parts: date, time and AM/PM
                // marker.
                tv_date_time.setText(dateTimeArray[0] + " " + TimeUtil.INSTANCE.editAMOrPM(KCameraLivePreviewActivity.this, dateTimeArray[1] + " " + dateTimeArray[2]));
                String timeZoneStr = hashMap.get(mCameraInfo.getTimeZone(getApplicationContext()).getID());
                // The separator goes before the name in right-to-left layouts and after it
                // otherwise.
                timeZoneStr = ScreenUtil.isRtl(KCameraLivePreviewActivity.this) ? " | " + timeZoneStr : timeZoneStr + " | ";
                tv_timezone.setText(timeZoneStr);
                btn_date_switch.setText("" + dateTimeArray[0]);
                btn_date_switch_full.setText("" + dateTimeArray[0]);

                // Following the player starts only after rendering, so the timeline does not jump
                // back to stale times after a seek.
                if (isRendering) {
                    tv_timeline.setPlayerCurrentTime(time);
                    tv_timeline.scrollTo(time);
                }

                if (mIsLive) {
                    mTimelineUpdate = time;
                    if (tv_record_time.getVisibility() == View.GONE) {
                        //播放时间戳
                        tv_play_stat.setTextColor(Color.WHITE);
                        tv_play_stat.setText(getResources().getString(R.string.camera_live));

                        goLiveUpdateUI();

                    }
                } else {
                    tv_play_stat.setTextColor(Color.WHITE);
                    tv_play_stat.setText(getResources().getString(R.string.camera_playback));
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Disabled for 1000 ms to absorb double taps; the clips screen opens from the code-13 branch
     * once storage permission is granted.
     */
    public void onClips() {
        tv_clips.setEnabled(false);

        mHandler.postDelayed(() -> tv_clips.setEnabled(true), 1000);
        applyPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);

    }

    public void onSettings() {
        if (TextUtils.isEmpty(mCameraInfo.getShareId())) {
            Intent intent = new Intent(this, CameraSettingActivity.class);
            intent.putExtra("CameraInfo", mCameraInfo.getSrcId());
            intent.putExtra("url", mUrl);
            startActivity(intent);
        }
    }

    public void clickLockBg() {
    }

    /**
     * Takes the zone id as the first word of the timezone value, falling back to Asia/Shanghai
     * when parsing fails, and applies it to the camera, helper, formats and timeline. Status
     * "OffByManual" shows the off view; "On" shows the controls.
     */
    final void setCameraInitParams(Profile profile) {
        TimeZone timeZone = profile.getGeneral().getTimeZone();
        if (timeZone != null) {
            String zoneId;
            try {
                zoneId = timeZone.getValue().split(" ")[0];
            } catch (Exception e) {
                e.printStackTrace();
                zoneId = "Asia/Shanghai";
            }

            mCameraInfo.setTimeZone(zoneId);
            java.util.TimeZone outerTimeZone = mCameraInfo.getTimeZone(this);
            DateTimeHelper.setTimeZone(outerTimeZone);
            Log.INSTANCE.d(TAG, "setCameraInitParams - need reset timeZone " + outerTimeZone);
            mDateFormat.setTimeZone(outerTimeZone);
            mDateTimeFormat.setTimeZone(outerTimeZone);
            tv_timeline.setTimeZone(outerTimeZone);
            tv_timeline.postInvalidate();
        }

        String cameraStatus = profile.getGeneral().getStatus().getValue();
        Log.INSTANCE.d(TAG, "setCameraInitParams - 当前Camera的状态：" + cameraStatus);

        if ("OffByManual".equals(cameraStatus)) {
            mCameraIsSleep = true;
            mTimelineUpdate = System.currentTimeMillis();
            hideBufferLoading();
            deviceIsOff();

        } else if ("On".equals(cameraStatus)) {
            mCameraIsSleep = false;
            deviceIsOn();
        }
    }

    /*****************************************************
     *   SD卡&&Camera状态显示
     ***************************************************/

    /**
     * camera休眠时按钮收起
     */
    private void deviceIsOff() {

        tv_timezone.setText("");
        tv_date_time.setText("");
        tv_play_stat.setText("");

        ll_camera_status.setVisibility(View.VISIBLE);
        tv_camera_status.setVisibility(View.VISIBLE);
        btn_wake.setVisibility(View.VISIBLE);
        rl_inner.setVisibility(View.GONE);
        mLiveBG.setVisibility(View.VISIBLE);

        disableFunBtn();

    }

    /**
     * 休眠状态下显示回放信息
     */
    private void playCallbackViewShow() {
        if (mCameraIsSleep) {
            tv_timezone.setText("");
            tv_date_time.setText("");
            tv_play_stat.setText("");
            tv_timezone.setVisibility(View.VISIBLE);
            tv_date_time.setVisibility(View.VISIBLE);
            tv_play_stat.setVisibility(View.VISIBLE);
            ll_camera_status.setVisibility(View.GONE);
            tv_camera_status.setVisibility(View.GONE);
            btn_wake.setVisibility(View.GONE);
            rl_inner.setVisibility(View.VISIBLE);
            mLiveBG.setVisibility(View.GONE);
        }
    }

    /**
     * 休眠状态下恢复休眠界面
     */
    private void playCallbackViewHide() {
        if (mCameraIsSleep) {
            tv_timezone.setVisibility(View.GONE);
            tv_date_time.setVisibility(View.GONE);
            tv_play_stat.setVisibility(View.GONE);
            ll_camera_status.setVisibility(View.VISIBLE);
            tv_camera_status.setVisibility(View.VISIBLE);
            btn_wake.setVisibility(View.VISIBLE);
            rl_inner.setVisibility(View.GONE);
            mLiveBG.setVisibility(View.VISIBLE);
        }
    }

    /**
     * camera唤醒时展开按钮
     */
    final void deviceIsOn() {
        ll_camera_status.setVisibility(View.GONE);
        tv_camera_status.setVisibility(View.GONE);
        btn_wake.setVisibility(View.GONE);
        rl_inner.setVisibility(View.VISIBLE);

        if (mRecordMode == 2) {
            tv_care.setEnabled(false);
            tv_care.setTextColor(Color.parseColor("#aaaaaa"));
            tv_care.setAlpha(0.8f);
        } else {
            boolean isClick = !SystemUtils.isShareCamera(mCameraInfo);
            tv_care.setEnabled(isClick);
            if (isClick) {
                tv_care.setAlpha(1.0f);
                tv_care.setTextColor(Color.parseColor("#656D6C"));
            } else {
                tv_care.setTextColor(Color.parseColor("#aaaaaa"));
                tv_care.setAlpha(0.8f);
            }

        }

        mLiveBG.setVisibility(View.GONE);
    }

    /**
     * camera播放发生错误时显示摄像头关闭提示
     */
    private void deicePlayError() {
        ll_camera_status.setVisibility(View.VISIBLE);
        tv_camera_status.setText(getResources().getString(R.string.camera_turned_off));
    }

    //刷新页面timeline数据

    /**
     * @param isDateJump 是否重新加载全部数据
     */
    final void requestTimelineData(boolean isDateJump) {
        if (mRecordMode == 2) {
            mCameraInfo.setDvrStatus(0);
        }
        if (isCameraHaveSDCard() && mRecordMode == 2) {
            showSDCardView();
            requestSDCardRecordData(isDateJump);
            Log.INSTANCE.d(TAG, "requestTimelineData - SDCard回放");
        } else {
            if (isCameraHaveService()) {
                iv_cloud.setSelected(true);
                requestCloudRecordData(isDateJump);
            } else {
                btn_date_switch.setClickable(false);
                btn_date_switch_full.setClickable(false);
                tv_timeline.setEnabled(false);
            }
            mRecordMode = 1;
            showCloudView();
            Log.INSTANCE.d(TAG, "requestTimelineData - 云服务回放");
        }

        if (!isCameraHaveSDCard() && !isCameraHaveService()) {
            btn_date_switch.setClickable(false);
            btn_date_switch_full.setClickable(false);
            tv_timeline.setEnabled(false);
        }
    }

    private boolean isCameraHaveSDCard() {
        return mSdCardInfo;
    }

    /**
     * Labels both record-type buttons as cloud and enables events only for cameras the user owns.
     */
    final void showCloudView() {
        btn_record_type_switch.setText(R.string.camera_record_cloud);
        btn_record_type_switch_full.setText(R.string.camera_record_cloud);

        Drawable drawable1 = getResources().getDrawable(R.drawable.camera_record_cloud_s);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        btn_record_type_switch.setCompoundDrawables(drawable1, null, null, null);
        btn_record_type_switch_full.setCompoundDrawables(drawable1, null, null, null);

        Drawable drawable1_0 = getResources().getDrawable(R.drawable.camera_record_sd_gray);
        drawable1_0.setBounds(0, 0, drawable1_0.getMinimumWidth(), drawable1_0.getMinimumHeight());
        Drawable drawable1_1 = getResources().getDrawable(R.drawable.camera_record_cloud_white);
        drawable1_1.setBounds(0, 0, drawable1_1.getMinimumWidth(), drawable1_1.getMinimumHeight());

        boolean isClick;
        if (!SystemUtils.isShareCamera(mCameraInfo)) {
            isClick = true;
        } else {
            isClick = false;
        }
        tv_care.setEnabled(isClick);
        if (isClick) {
            tv_care.setAlpha(1.0f);
            tv_care.setTextColor(Color.parseColor("#656D6C"));
        } else {
            tv_care.setAlpha(0.8f);
            tv_care.setTextColor(Color.parseColor("#aaaaaa"));
        }
    }

    /**
     * Labels both record-type buttons as SD card and always disables events.
     */
    private void showSDCardView() {
        btn_record_type_switch.setText(R.string.camera_record_sdcard);
        btn_record_type_switch_full.setText(R.string.camera_record_sdcard);

        Drawable drawable1 = getResources().getDrawable(R.drawable.camera_record_sd_s);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        btn_record_type_switch.setCompoundDrawables(drawable1, null, null, null);
        btn_record_type_switch_full.setCompoundDrawables(drawable1, null, null, null);

        Drawable drawable1_0 = getResources().getDrawable(R.drawable.camera_record_sd_white);
        drawable1_0.setBounds(0, 0, drawable1_0.getMinimumWidth(), drawable1_0.getMinimumHeight());
        Drawable drawable1_1 = getResources().getDrawable(R.drawable.camera_record_cloud_gray);
        drawable1_1.setBounds(0, 0, drawable1_1.getMinimumWidth(), drawable1_1.getMinimumHeight());

        boolean isClick = false;
        tv_care.setEnabled(isClick);

        tv_care.setTextColor(Color.parseColor("#aaaaaa"));
        tv_care.setAlpha(0.8f);
    }

    /**
     * A full reload clears the list and asks for 30 days with the loading bar shown; an
     * incremental refresh asks for 1 day. Shared cameras are skipped.
     */
    private void requestSDCardRecordData(boolean isDateJump) {
        if (SystemUtils.isShareCamera(mCameraInfo)) {
            return;
        }
        if (isDateJump) {
            mSdCardSectionInfoList.clear();
            loading_timeline_progress.setVisibility(View.VISIBLE);
            PrivaRexSDKOperation.INSTANCE.getSDCardSectionList(this, mCameraInfo.getSrcId(), mDeviceSession, 30, mPrivaRexResult);
        } else {
            loading_timeline_progress.setVisibility(View.GONE);
            PrivaRexSDKOperation.INSTANCE.getSDCardSectionList(this, mCameraInfo.getSrcId(), mDeviceSession, 1, mPrivaRexResult);
        }

    }

    /**
     * A full reload clears sections and asks for the service-day range; a refresh passes 0 days.
     * Both add to the lists through onTimelineSectionsResult.
     */
    private void requestCloudRecordData(boolean isDateJump) {
        if (SystemUtils.isShareCamera(mCameraInfo)) {
            return;
        }
        if (isDateJump) {//类似于启动初始化
            mCloudSectionInfoList.clear();
            loading_timeline_progress.setVisibility(View.VISIBLE);
            PrivaRexSDKOperation.INSTANCE.getTimelineListData(this, mCameraInfo, (int) mCameraInfo.getServiceDays(), mPrivaRexResult);
        } else {
            loading_timeline_progress.setVisibility(View.GONE);
            PrivaRexSDKOperation.INSTANCE.getTimelineListData(this, mCameraInfo, 0, mPrivaRexResult);
        }
    }

    /*****************************************************
     *   日期和时间轴设置
     ***************************************************/

    /**
     * 弹出更换日期
     */
    private void showDateListDialog() {
        if (mDateList.size() <= 0) {
            return;
        }

        /**
         * 复制日期列表后去重排序
         */
        ArrayList<String> dateList = (ArrayList<String>) mDateList.clone();
        PrivaRexSDKOperation.INSTANCE.callBackDateDuplicateRemovalAndSort(dateList);

        KCameraEventDateAdapter kCameraEventDateAdapter = new KCameraEventDateAdapter(this, dateList);

        View view = LayoutInflater.from(this).inflate(R.layout.listview_kcamera_event_date, null);

        ListView listview = (ListView) view.findViewById(R.id.lv_event_date);
        listview.setAdapter(kCameraEventDateAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String dateStr = dateList.get(position);
                //将String类型日期转化为long类型在TimelineView上面定位
                btn_date_switch.setText(dateStr);
                stopRecord();
                long dateTime = TimeUtil.INSTANCE.string2Long(dateStr, "MM/dd/yyyy", mCameraInfo.getTimeZone(getApplicationContext()));
                playCallbackViewShow();//　复原
                startPlayback(dateTime);
                mDateListDialog.dismiss();
            }
        });

        mDateListDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign)).setTitle(getResources().getString(R.string.camera_switch_to)).setView(view).setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();

        if (!mDateListDialog.isShowing()) {
            mDateListDialog.show();
        }
        Window window = mDateListDialog.getWindow();

        if (window != null) {
            window.setLayout(UIFactory.dip2px(this, 350), WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * 播放器状态回调
     */
    @Override
    public void onPlayStateChanged(int state, int extraParam) {
        Log.INSTANCE.d(TAG, "onPlayStateChanged - " + state + " : " + extraParam);

        switch (state) {
            case 0:
                if (bSwitch) {
                    startLivePreview(null);
                }

                break;
            case 2:
                stopLivePreview();
                // 5s后重新开始播放
                new Thread(() -> {
                    SystemClock.sleep(5000);
                    if (!mIsShown) {
                        Log.INSTANCE.d(TAG, "onPlayStateChanged - 首次进入被驳回");
                        return;
                    }
                    runOnUiThread(() -> {
                        if (mTimelineStartTime > 0) {
                            long[] timeSectionInfo = {1, mTimelineStartTime, mTimelineStartTime};
                            startLivePreview(timeSectionInfo);
                        } else {
                            startLivePreview(null);
                        }
                    });
                }).start();

                break;
            case 11:
                stopLivePreview();
                startLivePreview(null);
                break;
            case 6:
                setPlayerMute();
                break;
            case 8:
                Log.INSTANCE.d(TAG, "onPlayerBuffering end:");
                isRendering = true;
                hideBufferLoading();
                break;
            case 7:
                Log.INSTANCE.d(TAG, "onPlayerBuffering start:");
                if (!mCameraIsSleep) {
                    showBufferLoading();
                }
                break;
            case 9:
                Log.INSTANCE.d(TAG, "onPlayerRendering:");
                isRendering = true;
                if (!isFinishing()) {
                    hideBufferLoading();
                    startUpdateTime();
                    if (!TextUtils.isEmpty(mCameraInfo.getVideoAdjustData())) {
                        playerController.setDistortionParam(mCameraInfo.getVideoAdjustData());
                    }
                }
                break;
        }
    }

    @Override
    public void onPlayerVideoSize(CLXPlayerInterface clxPlayerInterface, int width, int height) {
        int screenWidth = mDisplayMetrics.widthPixels;
        mLiveViewCanScrollDistance = (mPlayerView.getWidth() - screenWidth) / 2;
        float canScrollDistance = (float) ((rl_seekbar.getWidth() - btn_thumb.getWidth()) / 2);
        mScrollPercent = canScrollDistance / ((float) mLiveViewCanScrollDistance);
        mLiveScrollView.scrollTo(mLiveViewCanScrollDistance, 0);
    }

    @Override
    public void onPlayerDataCollection(CMMFMediaPlayer cmmfMediaPlayer, String s, String s1) {

    }

    /**
     * Set when the player reports an unsupported codec; startLivePreview applies the switch once
     * and clears it.
     */
    private boolean bSwitch = false;

    /**
     * Reason 14 (logged as an unsupported codec) marks a switch and restarts live, so
     * startLivePreview can change the codec.
     */
    @Override
    public void onPlayMessage(int reason, int extraParam) {
        if (reason == 14) {
            Log.INSTANCE.d(TAG, "MESSAGE_VCODEC_UNSUPPORTED");
            bSwitch = true;
            stopLivePreview();
            startLivePreview(null);
        }
    }

    /**
     * Receives muxer progress in seconds and renders it as a timer, so mLastRecordTime × 1000
     * gives milliseconds. At 600 s (ten minutes) recording is stopped on the UI thread.
     */
    private class RecordListener implements Mp4MuxProxy.IRecordListener, Runnable {
        private long mLastRecordTime = 0;

        @Override
        public void onRecordTime(final long recordTime) {
            Log.INSTANCE.d(TAG, "RecordListener - recordTime : " + recordTime);
            if (recordTime >= 600) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopRecord();
                    }
                });
            } else {
                // mLastRecordTime is updated before posting, so the posted run on the main thread
                // shows the new value.
                mLastRecordTime = recordTime;
                // The same object is posted as the Runnable that writes the timer label on the
                // main thread.
                mHandler.post(this);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_record.setClickable(true);
                    }
                });
            }
        }

        @Override
        public void run() {
            tv_record_time.setText(TimeZoneUtils.millisecondToTimeString(mLastRecordTime * 1000, false));
        }

        /**
         * Toasts the outcome and, unless haveSdcardInForcedShutdown is set, resets the record
         * buttons and hides the timer on the UI thread.
         */
        @Override
        public void onRecordStop(boolean isSuccess, final String localPicturePath, boolean haveSdcardInForcedShutdown) {
            if (isSuccess) {
                showToast(getResources().getString(R.string.camera_record_save_success));
            } else {
                showToast(getResources().getString(R.string.camera_record_fail));
                tv_record.setSelected(false);
                tv_record.setClickable(true);
            }
            if (!haveSdcardInForcedShutdown) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_record.setSelected(false);
                        btn_record_full.setSelected(false);
                        tv_record_time.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    /**
     * Sends the start-play command through the shared command session with a fresh request id; the
     * result is only logged.
     */
    private class GBStartPlayback extends Thread {

        @Override
        public void run() {
            CLLog.d(TAG, "gbSendStartPlay start");
            int result = mDeviceSession.getCmdSession().gbSendStartPlay(mCameraInfo.getSrcId(), ProtoLogManager.generateRequestId());
            CLLog.d(TAG, "gbSendStartPlay end:" + result);
        }
    }


    /**
     * Handles camera pushes; events for any other source id are ignored. An online push is ignored
     * while an existing player reports status 3 or above, so a stream that is already playing is
     * not restarted.
     */
    private OnCameraMessageListener mCameraMessageListener = new OnCameraMessageListener() {
        @Override
        public void onCameraOnline(final String srcId, String accountId, Object extraInfo) {
            Log.INSTANCE.d(TAG, "when Camera Status Changed -> Online ");
            if (mCameraInfo != null && mCameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                if (playerController != null && playerExist) {
                    if (playerController.getPlayStatus() >= 3) {
                        return;
                    }
                }
                mCameraInfo.setOnline(true);
                mHandler.post(() -> {
                    if (mIsShown) {
                        whenCameraOnline(false);
                    }
                });
            }
        }

        @Override
        public void onCameraOffline(final String srcId, String accountId, Object extraInfo) {
            Log.INSTANCE.d(TAG, "when Camera Status Changed -> Offline");
            if (mCameraInfo != null && mCameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                mCameraInfo.setOnline(false);
                mHandler.post(() -> whenCameraOffline(false));
            }
        }

        // Setting request 1816 carries a value: 4 shows the off view, and 1 shows the controls
        // again. Both are applied through mHandler.
        @Override
        public void onCameraMessage(final OnCameraMessageListener.MessageType messageType, Object o, Map<String, String> map) {
            if (messageType == OnCameraMessageListener.MessageType.CameraMessage) {
                if (o instanceof IXmppRequest) {
                    if (((IXmppRequest) o).getRequest() == 1816) {
                        XmppSettingsRequest requestMessage = (XmppSettingsRequest) o;
                        final int value = Integer.parseInt(String.valueOf(requestMessage.getParamValue()));
                        if (mCameraInfo == null || !mCameraInfo.getSrcId().equals(requestMessage.getSrcId())) {
                            return;
                        }
                        if (value == 4) {
                            mHandler.post(() -> {
                                mCameraIsSleep = true;
                                mTimelineUpdate = System.currentTimeMillis();
                                hideBufferLoading();
                                deviceIsOff();
                                Log.INSTANCE.d(TAG, "设备休眠了");
                            });

                        } else if (value == 1) {
                            mHandler.post(() -> {
                                mCameraIsSleep = false;
                                deviceIsOn();
                                Log.INSTANCE.d(TAG, "设备唤醒了");
                            });
                        }
                    }
                }
            }
        }
    };


    /**
     * Single callback shared by every PrivaRexSDKOperation query on this screen; each override
     * handles one kind of answer, and the rest keep the base behaviour.
     */
    private PrivaRexResult mPrivaRexResult = new PrivaRexResult() {

        // Caches the list and sets the red dot and global flag entry by entry, so the last entry
        // decides. An available update offers the firmware dialog once per camera, and declining
        // stores that choice. An open lock dialog stops the pass.
        @Override
        public void onCameraUpdate(ArrayList<DeviceUpdateInfo> updateInfos) {
            super.onCameraUpdate(updateInfos);
            if (null != updateInfos) {
                KPrivarexSupport.getInstance().setCameraUpdateInfos(updateInfos);
                if (updateInfos.size() > 0) {
                    for (DeviceUpdateInfo updateInfo : updateInfos) {
                        if (updateInfo.getUpdateType() == DeviceUpdateInfo.UpdateType.Available) {
                            if (KCameraLivePreviewActivity.this.isShowLock) {
                                return;
                            }
                            KCameraLivePreviewActivity.this.mRedPoint.setVisibility(View.VISIBLE);
                            ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(true);
                            boolean isShowDialog = SharedPreferenceUtil.INSTANCE.getCameraFirmwareUpdateState(KCameraLivePreviewActivity.this, KCameraLivePreviewActivity.this.mCameraInfo.getSrcId());
                            if (!isShowDialog) {
                                if (KCameraLivePreviewActivity.this.isFinishing()) {
                                    return;
                                }
                                AlertUtil.showCamerawareUpdateDialog(KCameraLivePreviewActivity.this, (dialog, which) -> {
                                        Intent intent = new Intent(KCameraLivePreviewActivity.this, KCameraDeviceInfoActivity.class);
                                        intent.putExtra("isAutoStart", true);
                                        intent.putExtra("CameraInfo", KCameraLivePreviewActivity.this.mCameraInfo.getSrcId());
                                        KCameraLivePreviewActivity.this.startActivity(intent);
                                    }, (dialog, which) -> {
                                        SharedPreferenceUtil.INSTANCE.setCameraFirmwareUpdateState(KCameraLivePreviewActivity.this, KCameraLivePreviewActivity.this.mCameraInfo.getSrcId());
                                    }
                                );
                            }
                        }else{
                            KCameraLivePreviewActivity.this.mRedPoint.setVisibility(View.GONE);
                            ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(false);
                        }
                    }
                }else{
                    KCameraLivePreviewActivity.this.mRedPoint.setVisibility(View.GONE);
                    ParameterConfigure.INSTANCE.setCurrentCameraIsHaveNewVersion(false);
                }
            }
        }

        // Only the CameraStatus reply is handled: on success the sleep flag clears, the camera
        // list refreshes and the controls return. The loading dialog is closed 500 ms later in
        // either case.
        @Override
        public void onSettingConfigResult(CameraSettingParams.CameraSettingType type, boolean success, Object obj) {
            super.onSettingConfigResult(type, success, obj);
            if (type == CameraSettingParams.CameraSettingType.CameraStatus) {
                if (success) {
                    KCameraLivePreviewActivity.this.mCameraIsSleep = false;
                    KPrivarexSupport.getInstance().onUpdateCameraList();
                    Log.INSTANCE.d(KCameraLivePreviewActivity.TAG, "updateValueToServer: mCameraInfo.getDeviceStatus() = " + KCameraLivePreviewActivity.this.mCameraInfo.isOnline() + " ===" + KCameraLivePreviewActivity.this.mCameraInfo.getDeviceStatus());
                    KCameraLivePreviewActivity.this.deviceIsOn();
                }
                KCameraLivePreviewActivity.this.mHandler.postDelayed(() -> KCameraLivePreviewActivity.this.cancelDialog(), 500);
            }
        }

        // Caches SD-card usage, in the operation helper only while the screen is shown and always
        // in KPrivarexSupport, and logs free, total and writing.
        @Override
        public void onSDCardInfoResult(SDCardInfo.SDCardUsage sdCardUsage) {
            super.onSDCardInfoResult(sdCardUsage);
            if (sdCardUsage != null) {
                if (KCameraLivePreviewActivity.this.mIsShown) {
                    PrivaRexSDKOperation.INSTANCE.setSdCardInfo(sdCardUsage);
                }
                StringBuilder msg = new StringBuilder();
                msg.append(String.format("free: %s, ", sdCardUsage.freesize));
                msg.append(String.format("total: %s, ", sdCardUsage.totalsize));
                msg.append(String.format("writing: %s", sdCardUsage.iswriting));

                Log.INSTANCE.d(KCameraLivePreviewActivity.TAG, String.format("onSDCardInfoResult - SD card info: %s", msg));

                KPrivarexSupport.getInstance().setSdCardInfo(sdCardUsage);
            }
        }

        // Caches the profile and applies timezone and status. A ready SD card sets mSdCardInfo,
        // and a missing stored mode becomes 2, which is saved and loaded. Without a card and
        // without service days, cloud mode is forced and saved. The mode and card flag are then
        // synced globally.
        @Override
        public void onSettingParamsResult(Profile params) {
            super.onSettingParamsResult(params);
            KPrivarexSupport.getInstance().setCameraSettingParams(params);
            if (params.getGeneral() != null) {
                KCameraLivePreviewActivity.this.setCameraInitParams(params);
            }
            General general = params.getGeneral();
            if (general != null) {
                SdCard sdCard = general.getSdCard();
                if (sdCard != null) {
                    if (sdCard.getStatus() == 3 && "1".equals(sdCard.getSupport())) {
                        KCameraLivePreviewActivity.this.mSdCardInfo = true;
                        if (KCameraLivePreviewActivity.this.mRecordMode == -1) {
                            KCameraLivePreviewActivity.this.mRecordMode = 2;
                            SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(KCameraLivePreviewActivity.this, KCameraLivePreviewActivity.this.mCameraInfo.getSrcId(), KCameraLivePreviewActivity.this.mRecordMode);
                            KCameraLivePreviewActivity.this.requestTimelineData(true);
                        } else {
                            if (KCameraLivePreviewActivity.this.mRecordMode == 2) {
                                KCameraLivePreviewActivity.this.requestTimelineData(true);
                            }
                        }
                    } else {
                        KCameraLivePreviewActivity.this.mSdCardInfo = false;
                        if (KCameraLivePreviewActivity.this.mCameraInfo.getServiceDays() <= 0) {
                            KCameraLivePreviewActivity.this.mRecordMode = 1;
                            SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(KCameraLivePreviewActivity.this, KCameraLivePreviewActivity.this.mCameraInfo.getSrcId(), KCameraLivePreviewActivity.this.mRecordMode);
                            KCameraLivePreviewActivity.this.showCloudView();
                        }
                    }
                } else {
                    KCameraLivePreviewActivity.this.mSdCardInfo = false;
                    if (KCameraLivePreviewActivity.this.mCameraInfo.getServiceDays() <= 0) {
                        KCameraLivePreviewActivity.this.mRecordMode = 1;
                        SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(KCameraLivePreviewActivity.this, KCameraLivePreviewActivity.this.mCameraInfo.getSrcId(), KCameraLivePreviewActivity.this.mRecordMode);
                        KCameraLivePreviewActivity.this.showCloudView();
                    }
                }
            } else {
                KCameraLivePreviewActivity.this.mSdCardInfo = false;
                if (KCameraLivePreviewActivity.this.mCameraInfo.getServiceDays() <= 0) {
                    KCameraLivePreviewActivity.this.mRecordMode = 1;
                    SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(KCameraLivePreviewActivity.this, KCameraLivePreviewActivity.this.mCameraInfo.getSrcId(), KCameraLivePreviewActivity.this.mRecordMode);
                    KCameraLivePreviewActivity.this.showCloudView();
                }
            }
            KCameraLivePreviewActivity.this.mOldRecordMode = KCameraLivePreviewActivity.this.mRecordMode;

            KPrivarexSupport.getInstance().setSdCardIsExsit(KCameraLivePreviewActivity.this.mSdCardInfo);
        }

        // Replaces mDateList with the cloud dates and dedupes and sorts it, which makes the date
        // button usable.
        @Override
        public void onDateListReturn(ArrayList<String> dateList) {
            super.onDateListReturn(dateList);
            KCameraLivePreviewActivity.this.mDateList = dateList;
            PrivaRexSDKOperation.INSTANCE.callBackDateDuplicateRemovalAndSort(KCameraLivePreviewActivity.this.mDateList);
            KCameraLivePreviewActivity.this.btn_date_switch.setClickable(true);
        }

        // Converts successful event pages, merges them into the cached list after dedupe and sort,
        // and adds only the new page to the timeline on the UI thread.
        @Override
        public void onTimelineEventsResult(GetTimelineDataListResult eventResult) {
            super.onTimelineEventsResult(eventResult);
            if (eventResult != null && eventResult.getCode() == 0) {
                List<TimelineEventInfo> timelineEventInfos = new ArrayList<>();
                for (EventInfo eventInfo : eventResult.getEvents()) {
                    TimelineEventInfo timelineEventInfo = new TimelineEventInfo(eventInfo, eventInfo.getDownloadServer());
                    timelineEventInfos.add(timelineEventInfo);
                }

                KCameraLivePreviewActivity.this.mCloudEventList.addAll(timelineEventInfos);
                PrivaRexSDKOperation.INSTANCE.timeLineEventListDataDuplicateRemovalAndSort(KCameraLivePreviewActivity.this.mCloudEventList);
                KPrivarexSupport.getInstance().setCloudEventList(KCameraLivePreviewActivity.this.mCloudEventList);

                KCameraLivePreviewActivity.this.runOnUiThread(() -> {
                    KCameraLivePreviewActivity.this.tv_timeline.addEventList(timelineEventInfos);
                    KCameraLivePreviewActivity.this.tv_timeline.postInvalidate();
                    KCameraLivePreviewActivity.this.loading_timeline_progress.setVisibility(View.GONE);
                });
            }
        }

        // Merges each successful page of cloud sections, records the first server seen, and adds
        // the new sections to the timeline. The timeline is enabled once a page brings any
        // sections.
        @Override
        public void onTimelineSectionsResult(GetTimelineDataListResult sectionResult, boolean isFinish) {
            super.onTimelineSectionsResult(sectionResult, isFinish);
            if (isFinish) {
                KCameraLivePreviewActivity.this.mIsFinishLoad = true;
            }
            if (sectionResult != null && sectionResult.getCode() == 0) {
                List<TimelineSectionInfo> newTimelineSectionInfos = new ArrayList<>();
                for (SectionInfo sectionInfo : sectionResult.getSections()) {
                    newTimelineSectionInfos.add(new TimelineSectionInfo(sectionInfo, sectionInfo.getRegion()));
                }
                KCameraLivePreviewActivity.this.mCloudSectionInfoList.addAll(newTimelineSectionInfos);
                PrivaRexSDKOperation.INSTANCE.timeLineSectionListDataDuplicateRemovalAndSort(KCameraLivePreviewActivity.this.mCloudSectionInfoList);

                if (TextUtils.isEmpty(KCameraLivePreviewActivity.this.mSectionServer) && newTimelineSectionInfos.size() > 0) {
                    KCameraLivePreviewActivity.this.mSectionServer = newTimelineSectionInfos.get(0).getServer();
                    Log.INSTANCE.d(KCameraLivePreviewActivity.TAG, "onTimelineSectionsResult - mSectionServer = " + KCameraLivePreviewActivity.this.mSectionServer + " mIsFinishLoad = " + KCameraLivePreviewActivity.this.mIsFinishLoad);
                    // A playback prepared before this server came (the preview opened at an event's time) had no
                    // server to play from: it starts again from this one. Checked on the main thread, where the
                    // player is prepared, so a page that lands while it is being prepared is not missed.
                    runOnUiThread(() -> {
                        if (mTimelineStartTime > 0 && playerExist) {
                            long[] sections = {1, mTimelineStartTime, mTimelineStartTime};
                            stopLivePreview();
                            startLivePreview(sections);
                        }
                    });
                }
                KCameraLivePreviewActivity.this.runOnUiThread(() -> {
                    KCameraLivePreviewActivity.this.tv_timeline.addSectionList(newTimelineSectionInfos);
                    KCameraLivePreviewActivity.this.tv_timeline.postInvalidate();
                    KCameraLivePreviewActivity.this.btn_date_switch.setClickable(true);
                    KCameraLivePreviewActivity.this.btn_date_switch_full.setClickable(true);
                    if (newTimelineSectionInfos.size() > 0) {
                        KCameraLivePreviewActivity.this.tv_timeline.setEnabled(true);
                    }
                });
            }
        }

        // The finished flag updates the cloud-mode views. Each SD section is copied with an empty
        // server, and its start date is appended to mDateList. The merged list is deduped and
        // sorted, and only the new sections go to the timeline.
        @Override
        public void onSDCardSectionListResult(TimelineDef.OutTimeLineParam timelineParam, boolean isFinish) {
            super.onSDCardSectionListResult(timelineParam, isFinish);
            KCameraLivePreviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinish) {
                        if (KCameraLivePreviewActivity.this.mRecordMode == 1) {
                            if (KCameraLivePreviewActivity.this.mIsHasSectionInfoBox) {
                                KCameraLivePreviewActivity.this.mSectionInfoBox.setVisibility(View.VISIBLE);
                            }
                            KCameraLivePreviewActivity.this.tv_timeline.setEnabled(true);
                            KCameraLivePreviewActivity.this.no_section_tag.setVisibility(View.GONE);
                        }
                    }
                }
            });

            if (timelineParam == null) {
                return;
            }
            if (timelineParam.sectionInfo != null) {
                List<String> dates = new ArrayList<>();
                List<TimelineSectionInfo> newTimelineSectionInfos = new ArrayList<>();
                for (int index = 0; index < timelineParam.sectionInfo.length; index++) {
                    SectionInfo sectionInfo = new SectionInfo();
                    sectionInfo.setStartTime(timelineParam.sectionInfo[index].llStartTime);
                    sectionInfo.setEndTime(timelineParam.sectionInfo[index].llEndTime);
                    dates.add(TimeUtil.INSTANCE.long2String(timelineParam.sectionInfo[index].llStartTime, "MM/dd/yyyy"));
                    newTimelineSectionInfos.add(new TimelineSectionInfo(sectionInfo, ""));
                }
                KCameraLivePreviewActivity.this.mSdCardSectionInfoList.addAll(newTimelineSectionInfos);
                KCameraLivePreviewActivity.this.mDateList.addAll(dates);

                PrivaRexSDKOperation.INSTANCE.sdCardSectionListDataDuplicateRemovalAndSort(KCameraLivePreviewActivity.this.mSdCardSectionInfoList);

                KCameraLivePreviewActivity.this.runOnUiThread(() -> {
                    KCameraLivePreviewActivity.this.tv_timeline.addSectionList(newTimelineSectionInfos);
                    KCameraLivePreviewActivity.this.tv_timeline.postInvalidate();
                    Log.INSTANCE.d(KCameraLivePreviewActivity.TAG, "onSDCardSectionListResult - isFinishLoad = " + isFinish);
                });
            }
        }

        // Saves the snapshot, then previews it over the player at 90% of screen width with a 16:9
        // height. After 500 ms the preview slides out in portrait or closes at once in landscape,
        // and a shutter sound plays when sound is on.
        @Override
        public void onCaptureFrameResult(Bitmap bitmap) {
            super.onCaptureFrameResult(bitmap);
            KCameraLivePreviewActivity.this.runOnUiThread(() -> {
                try {
                    SystemUtils.saveCaptrueImage(KCameraLivePreviewActivity.this, bitmap);
                    KCameraLivePreviewActivity.this.showToast(KCameraLivePreviewActivity.this.getResources().getString(R.string.camera_save_to));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ImageView appImg = new ImageView(KCameraLivePreviewActivity.this.getApplicationContext());
                appImg.setImageBitmap(bitmap);
                appImg.setScaleType(ImageView.ScaleType.FIT_XY);
                final PopupWindow popWin = new PopupWindow(KCameraLivePreviewActivity.this);
                popWin.setContentView(appImg);
                popWin.setWidth((int) (0.9 * ScreenUtil.getScreenWidth(KCameraLivePreviewActivity.this)));
                popWin.setHeight((int) (0.9 * ScreenUtil.getScreenWidth(KCameraLivePreviewActivity.this) * 9 / 16));
                popWin.setFocusable(true);
                popWin.getBackground().setAlpha(0);
                popWin.setOutsideTouchable(false);
                popWin.showAtLocation(KCameraLivePreviewActivity.this.mPlayerView, Gravity.CENTER, 0, 0);

                new Handler().postDelayed(() -> {
                    if (KCameraLivePreviewActivity.this.mIsPortrait) {
                        Animation slideout = AnimationUtils.loadAnimation(KCameraLivePreviewActivity.this, R.anim.dialog_out);
                        popWin.getContentView().startAnimation(slideout);

                        slideout.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (popWin.isShowing()) {
                                    popWin.dismiss();
                                }
                            }
                        });
                    } else {
                        if (popWin.isShowing()) {
                            popWin.dismiss();
                        }
                    }

                    if (KCameraLivePreviewActivity.this.btn_sound_switch.isSelected() || KCameraLivePreviewActivity.this.btn_mute_full.isSelected()) {
                        MediaPlayer mp = new MediaPlayer();
                        try {
                            // The asset descriptor is closed once the data source is set; the
                            // player is released on completion or on an I/O error.
                            AssetFileDescriptor assetFileDescriptor = KCameraLivePreviewActivity.this.getAssets().openFd("sound/snapshutter.mp3");
                            try {
                                mp.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                            } finally {
                                assetFileDescriptor.close();
                            }
                            mp.prepare();
                            mp.setVolume(1.0f, 1.0f);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                            mp.release();
                        }
                    }
                }, 500);
            });
        }
    };

}
