/*
 * Shows and edits a camera's general settings: status light, image rotation, HD stream, night
 * vision and time zone, plus motion sensitivity and SD card status. onCreate resolves the camera
 * from an extra and takes the cached Profile from KPrivarexSupport, loading it through
 * SettingInfoUtils if that throws. It then posts message 1 so handleMessage fills the screen via
 * updateView. Each change shows a progress dialog and goes through PrivaRexSDKOperation; the
 * shared mPrivaRexResult callback dismisses the dialog and either updates Profile, flags and
 * switch image or shows a failure toast.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.kcloselicamera.utils.SettingInfoUtils;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.DialogUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.TimeUtil;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.esd.CameraSettingParams.CameraSettingType;
import com.v2.clsdk.model.CameraInfo;
import com.v2.settings.bean.CameraImageRotate;
import com.v2.settings.bean.HDVideo;
import com.v2.settings.bean.NightVision;
import com.v2.settings.bean.Profile;
import com.v2.settings.bean.StatusLight;
import com.v2.settings.bean.TimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements Handler.Callback so the Handler built in onCreate delivers messages to handleMessage
 * on the thread that created it.
 */
public class GeneralSetupActivity extends Activity implements Handler.Callback  {
    private static final String TAG = "GeneralSetupActivity";
    /**
     * Records the item picked in the night mode dialog; btnListener reads getWhich() from it when
     * the dialog's button is pressed.
     */
    final ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();

    /**
     * Switch states as last read from the Profile or confirmed by the camera. Click handlers
     * request the opposite value, and only the result callback changes these flags.
     */
    private boolean isLED  = false, isOverturn = false, isHDV = false;
    /**
     * Preselected dialog index, recomputed from the Profile on each night mode tap.
     */
    private int chooseWhich;

    private String deviceMac;

    @InjectView(R.id.commonheaderrightbtn)
    ImageView commonheaderrightbtn;
    @InjectView(R.id.commonheaderleftbtn)
    ImageView commonheaderleftbtn;
    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;
    @InjectView(R.id.commen_top_bar)
    RelativeLayout cameraheader;
    @InjectView(R.id.time_zone_layout)
    RelativeLayout time_zone_layout;
    @InjectView(R.id.night_model_layout)
    RelativeLayout night_model_layout;
    @InjectView(R.id.switchBnt1)
    ImageView switchBnt1;
    @InjectView(R.id.switchBnt2)
    ImageView switchBnt2;
    @InjectView(R.id.time_zone_txt)
    TextView time_zone_txt;
    @InjectView(R.id.night_txt)
    TextView night_txt;
    @InjectView(R.id.switchBnt3)
    ImageView switchBnt3;
    @InjectView(R.id.info_layout)
    RelativeLayout info_layout;
    @InjectView(R.id.motion_detection)
    RelativeLayout motion_detection;
    @InjectView(R.id.motion_detection_text)
    TextView motion_detection_text;
    @InjectView(R.id.sd_card_text)
    TextView sd_card_text;

    private CameraInfo mCameraInfo;
    private SettingInfoUtils mSettingUtils;
    /**
     * Fallback ID and name, also restored by updateView when the Profile carries no time zone.
     */
    private String timezoneID  = "Asia/Beijing";
    private String timezoneName = "Beijing";
    /**
     * ID returned by TimeZoneActivity but not yet accepted by the camera; it is copied into
     * timezoneID only when the CameraTimezone update succeeds.
     */
    private String pendingTimezoneID;
    /**
     * Table used with KPrivarexSupport.getKey to turn a zone ID into the name shown in
     * time_zone_txt.
     */
    private HashMap<String, String> map;
    /**
     * Three labels indexed by getNightMode's result, 0 to 2.
     */
    private String[] nightMode;
    private Handler handler;
    private SuperProgressDialog pDialog;
    private Profile mParams;
    /**
     * Angle sent with the last rotate request, 0 or 180; the RotateVideo branch derives isOverturn
     * from it instead of from the reply.
     */
    private int rotateAngle = 0;
    private java.util.TimeZone timeZone;
    /**
     * Last time zone string sent to the camera, in the form built in onActivityResult.
     */
    private String mFormatTimeZone = "";

    /**
     * One callback serves every setting update. type selects the branch and statuts carries the
     * new setting bean, cast to the class matching that branch. Each branch dismisses the loading
     * dialog first, so success and failure both end the wait.
     */
    private PrivaRexResult mPrivaRexResult = new PrivaRexResult() {
        @Override
        public void onSettingConfigResult(CameraSettingType type, boolean Isuccee, Object statuts) {
            super.onSettingConfigResult(type, Isuccee, statuts);
            switch (type) {
                case LED:
                    cancelDialog();
                    if (Isuccee) {
                        // The flag is toggled rather than read from statuts, so each success must
                        // answer exactly one clickLED request to stay in step.
                        isLED = !isLED ;
                        mParams.getGeneral().setStatusLight((StatusLight) statuts);
                        switchBnt1.setImageResource(isLED == true?R.drawable.switch2:R.drawable.switch1);
                    }else{
                        Toast.makeText(GeneralSetupActivity.this, getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                    }
                    break;
                case RotateVideo:
                    cancelDialog();
                    if(Isuccee) {
                        // Uses the requested angle. For example, isOverturn false makes
                        // clickRotateAngle send 180; on success isOverturn becomes true and the
                        // switch shows switch2.
                        isOverturn = rotateAngle == 180?true:false;
                        mParams.getGeneral().setCameraImageRotate((CameraImageRotate) statuts);
                        switchBnt2.setImageResource(rotateAngle == 180?R.drawable.switch2:R.drawable.switch1);
                    }else{
                        Toast.makeText(GeneralSetupActivity.this, getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                    }
                    break;
                case HdVideoStreaming:
                    cancelDialog();
                    if(Isuccee) {
                        HDVideo hdv = (HDVideo) statuts;
                        Log.INSTANCE.d(TAG,"HDVideo : " + hdv.getValue());
                        // The camera may report HD as "On" or "1"; after trimming, either counts
                        // as on and any other value as off.
                        isHDV = (hdv.getValue().trim().equals("On") ||hdv.getValue().trim().equals("1")) ?true:false;
                        mParams.getGeneral().setHdVideo((HDVideo)statuts);
                        switchBnt3.setImageResource(!isHDV ?R.drawable.switch1:R.drawable.switch2);
                    }else{
                        Toast.makeText(GeneralSetupActivity.this, getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                    }
                    break;
                case CameraTimezone:
                    cancelDialog();
                    if(Isuccee) {
                        mParams.getGeneral().setTimeZone((TimeZone) statuts);
                        // The new ID is adopted only here, after the camera accepts it.
                        // timezoneName was already set in onActivityResult and is shown only now.
                        timezoneID = pendingTimezoneID;
                        time_zone_txt.setText(timezoneName);
                        // Triggers a refetch of the camera list from the server; no callback is
                        // passed, so nothing here waits on it.
                        CameraListManager.getInstance().getCameraListFromServer(null);
                    }else{
                        Toast.makeText(GeneralSetupActivity.this, getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                    }
                    break;
                case NightMode:
                    cancelDialog();
                    if (Isuccee) {
                        NightVision nightVision = (NightVision) statuts;
                        mParams.getGeneral().setNightVision(nightVision);
                        // The label comes from the confirmed value, e.g. "1" gives index 1 and the
                        // second nightMode string.
                        night_txt.setText(nightMode[getNightMode(nightVision.getValue())]);
                    }else{
                        Toast.makeText(GeneralSetupActivity.this, getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * Confirm button of the night mode dialog: sends the index held by chooseListener (0, 1 or 2)
     * as the new NightMode value.
     */
    DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            showLoadingDialog();
            PrivaRexSDKOperation.INSTANCE.updateConfig2Service(GeneralSetupActivity.this, mCameraInfo, CameraSettingType.NightMode, chooseListener.getWhich(), mPrivaRexResult);
        }
    };

    @OnClick({R.id.commonheaderleftbtn})
    public void clickLeft() {
        finish();
    }

    @OnClick({R.id.motion_detection})
    public void motionClick() {
        // Passes the MAC under key "CameraInfo" along with the current sensitivity; onResume
        // redraws the sensitivity label from mParams when the user returns.
        Intent intent = new Intent(GeneralSetupActivity.this, KCameraMotionDetectionActivity.class);
        intent.putExtra("CameraInfo",deviceMac);
        intent.putExtra("motionSensitivity", mParams.getGeneral().getMotionSensitivity().getValue());
        startActivity(intent);
    }

    @OnClick({R.id.sd_card})
    public void showSDCardStorage() {
        // The SD card check reads the state cached in KPrivarexSupport, and it is read again on
        // each tap.
        boolean isSdCardIsExist = KPrivarexSupport.getInstance().isSdCardIsExist();
        if (isSdCardIsExist) {
            Intent intent = new Intent(GeneralSetupActivity.this, KCameraSDCardStorageActivity.class);
            intent.putExtra("CameraInfo", deviceMac);
            startActivity(intent);
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.camera_sdcard_not_insert));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.inject so the views exist to be found.
        setContentView(R.layout.dh_common_layout);
        ButterKnife.inject(this);

        // false selects the light status bar style, which puts dark icons over the white header on
        // API 23 and later.
        setStatusBarStyle(false);
        cameraheader.setBackgroundColor(getResources().getColor(R.color.white));
        // Order matters: positions 0, 1 and 2 must match the indexes getNightMode returns.
        nightMode = new  String[]{getResources().getString(R.string.dh_nightmode_status1),
                getResources().getString(R.string.dh_nightmode_status2),
                getResources().getString(R.string.dh_nightmode_status3)
        };
        map = KPrivarexSupport.getInstance().getTimeZoneNameHashMap(this);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setImageResource(R.drawable.titlebar_return_drawable);
        commonheadertitle.setText(getResources().getString(R.string.dh_commonset));
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));
        // The extra named "CameraInfo" holds the device MAC, which is the key for the
        // CameraListManager lookup.
        deviceMac = getIntent().getStringExtra("CameraInfo");
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(deviceMac);
        mSettingUtils = new SettingInfoUtils(this, mCameraInfo);

        // The handler has to exist before loadSettingParams, which posts to it.
        handler = new Handler( this);

        // Settings are requested before initView, but the screen is filled only when the posted
        // message is handled.
        loadSettingParams();

        initView();
    }

    public void setStatusBarStyle(boolean isTransparent) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, hence the check; older versions only get a
        // white status bar from StatusBarUtil.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            //android 6.0以上
            if(isTransparent){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }else{
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        }
    }

    /**
     * There are three outcomes: a cached Profile posts message 1, a null cache closes the screen,
     * and an exception from the cache lookup falls back to loading from the camera.
     */
    private void loadSettingParams() {
        try {
        mParams = KPrivarexSupport.getInstance().getCameraSettingParams();
        Message message = Message.obtain();
        message.what = 1;
        if (mParams == null) {
                finish();
            } else {
        handler.sendMessage(message);
            }
        }catch (Exception ex){
            loadCameraSetting();
        }
    }

    /**
     * Shows SD card status once, from the cached flag. showSDCardStorage checks the flag again on
     * each tap.
     */
    private void initView() {
        boolean isSdCardIsExist = KPrivarexSupport.getInstance().isSdCardIsExist();
        if (isSdCardIsExist) {
            sd_card_text.setText(R.string.common_normal);
        } else {
            sd_card_text.setText(R.string.camera_sdcard_no_cart);
        }
    }

    /**
     * The loaded profile is also written back to the KPrivarexSupport cache so later screens can
     * reuse it.
     */
    private void loadCameraSetting() {
        showLoadingDialog();
        // The load is asynchronous, and clickItem runs when it completes. Its list argument is not
        // used here, and the message it posts re-enters updateView with the loaded Profile.
        mSettingUtils.loadCameraSettings(GeneralSetupActivity.this, new SettingInfoUtils.ClickListener() {
            @Override
            public void clickItem(Profile params, ArrayList<SettingInfoUtils.SettingInfo> list) {
                cancelDialog();
                mParams = params;
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
                KPrivarexSupport.getInstance().setCameraSettingParams(mParams);
            }
        });
    }

    @OnClick(R.id.time_zone_layout)
    public void clickTimeZone(){
        // The current ID is passed so the picker can preselect it. Request code 1 is the only code
        // onActivityResult acts on.
        Intent intent = new Intent(this, TimeZoneActivity.class);
        intent.putExtra("timezoneID", timezoneID);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.night_model_layout)
    public void clickNightMode(){
        // Preselects the entry matching the camera's current value, e.g. "Close" gives 0.
        chooseWhich =  getNightMode(mParams.getGeneral().getNightVision().getValue().trim());
        DialogUtil.getBuilder(this, getResources().getString(R.string.dh_nightmode_title),nightMode,chooseWhich,btnListener,chooseListener);

    }

    @OnClick(R.id.switchBnt1)
    public void clickLED(){
        showLoadingDialog();
        // Sends the opposite of the current state; isLED flips only when the result callback
        // reports success.
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingType.LED, !isLED, mPrivaRexResult);
    }

    @OnClick(R.id.switchBnt2)
    public void clickRotateAngle(){
        // Requests the other angle: 180 when the image is not flipped, 0 when it is.
        rotateAngle = isOverturn == true?0:180;
        showLoadingDialog();
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingType.RotateVideo, rotateAngle, mPrivaRexResult);
    }

    @OnClick(R.id.switchBnt3)
    public void clickHDStream(){
        showLoadingDialog();
        // getHDVVel turns the wanted state into 1 or 0 before sending.
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingType.HdVideoStreaming, getHDVVel(!isHDV), mPrivaRexResult);
    }

    private void updateView(Profile params) {
        // A null Profile starts a fresh load, whose completion posts message 1 and calls this
        // method again with the loaded Profile.
        if (params == null) {
            loadCameraSetting();
        } else {
            Log.INSTANCE.d(TAG,"updateView - params : " + params.getGeneral().toString());
            // Keeps the text before the first space. For example, a value built as in
            // onActivityResult, "ID offset-text offset seconds", yields just the ID.
            String timeZone = params.getGeneral().getTimeZone().getValue().split(" ")[0];
            Log.INSTANCE.d(TAG,"timeZone from CameraInfo.getTimeZone : " + mCameraInfo.getTimeZone(getApplicationContext()));
            Log.INSTANCE.d(TAG,"timeZone from Profile : " + timeZone);
            if (timeZone != null && !"".equals(timeZone)) {
                timezoneID = timeZone;
                // The display name comes from the map, while the ID stays in timezoneID for the
                // picker.
                timezoneName = KPrivarexSupport.getKey(map,timeZone);
            }else{
                timezoneID = "Asia/Beijing";
                timezoneName = "Beijing";
            }

            time_zone_txt.setText(timezoneName);
            night_txt.setText(nightMode[getNightMode(params.getGeneral().getNightVision().getValue().trim())]);

            // A status light support value of "0" hides info_layout; any other value leaves it as
            // laid out.
            if ("0".equals(params.getGeneral().getStatusLight().getSupport())) {
                info_layout.setVisibility(View.GONE);
            }

            // A case-insensitive "on" means lit. Across this class switch2 is the on image and
            // switch1 the off image.
            isLED = params.getGeneral().getStatusLight().getValue().trim().equalsIgnoreCase("on")?true:false;
            switchBnt1.setImageResource(isLED == true?R.drawable.switch2:R.drawable.switch1);

            // Only a value of exactly 180 counts as flipped.
            isOverturn = params.getGeneral().getCameraImageRotate().getValue() == 180?true:false;
            switchBnt2.setImageResource(isOverturn == true?R.drawable.switch2:R.drawable.switch1);

            isHDV = (params.getGeneral().getHdVideo().getValue().trim().equalsIgnoreCase("1") || params.getGeneral().getHdVideo().getValue().trim().equalsIgnoreCase("On"))?true:false;
            switchBnt3.setImageResource(isHDV == false?R.drawable.switch1:R.drawable.switch2);

            // Sensitivity maps 90 to high, 80 to medium and any other value to low; onResume
            // repeats this mapping.
            if(params.getGeneral().getMotionSensitivity().getValue() == 90){
                motion_detection_text.setText(getResources().getString(R.string.high));
            }else if(params.getGeneral().getMotionSensitivity().getValue() == 80){
                motion_detection_text.setText(getResources().getString(R.string.medium));
            }else{
                motion_detection_text.setText(getResources().getString(R.string.low));
            }

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            // This local shadows the field, so the field is set only when the camera accepts the
            // change.
            String timezoneID = data.getStringExtra("timezoneID");
            // A null or empty ID sends nothing and leaves the screen as it was.
            if (timezoneID != null && !"".equals(timezoneID)) {
                pendingTimezoneID = timezoneID;
                showLoadingDialog();
                // The name is updated before the camera replies but is written to time_zone_txt
                // only on success.
                timezoneName = KPrivarexSupport.getKey(map,timezoneID);
                timeZone = java.util.TimeZone.getTimeZone(timezoneID);
                // The string sent is ID, formatted offset, the word "offset", then the current
                // offset in seconds. A zone eight hours ahead of UTC ends in 28800 (8 × 3600).
                // getOffset takes the current time, so any daylight saving in effect is included.
                mFormatTimeZone = timeZone.getID() + " " + TimeUtil.INSTANCE.formatOffset(timeZone) + " offset " + timeZone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
                Log.INSTANCE.d(TAG,"onActivityResult - mFormatTimeZone = " + mFormatTimeZone);
                PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingType.CameraTimezone, mFormatTimeZone, mPrivaRexResult);
            }
        }
    }

    /**
     * Each call creates a new dialog that closes itself after 5000 ms and shows a timeout toast. A
     * reply arriving later still runs mPrivaRexResult, and cancelDialog then finds the dialog
     * already closed.
     */
    private void showLoadingDialog(){
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
                getResources().getString(R.string.common_waiting), getResources().getString(R.string.common_loading), 5000,
                new SuperProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(SuperProgressDialog dialog) {
                        pDialog.dismiss();
                        ToastUtils.showShort(GeneralSetupActivity.this, getResources().getString(R.string.common_timeout));
                    }
                });
    }

    private void cancelDialog(){
        // The isShowing check lets result callbacks call this safely after a timeout has already
        // dismissed the dialog.
        if(pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 means mParams is ready to draw. Returning false lets the Handler's own
        // handleMessage run too, which a plain Handler leaves empty.
        if (msg.what == 1) {
        updateView(mParams);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before settings load mParams is null, so there is nothing to redraw.
        if (mParams == null) {
            return;
        }
        if(mParams.getGeneral().getMotionSensitivity().getValue() == 90){
            motion_detection_text.setText(getResources().getString(R.string.high));
        }else if(mParams.getGeneral().getMotionSensitivity().getValue() == 80){
            motion_detection_text.setText(getResources().getString(R.string.medium));
        }else{
            motion_detection_text.setText(getResources().getString(R.string.low));
        }
    }

    // Maps the camera's night vision value to an index into nightMode
    private int getNightMode(String nm){
        int result = 0;

        // Null or empty input gives 0. "Open" or "1" gives 1, "Close" or "0" gives 0, and any
        // other non-empty value gives 2.
        if(!TextUtils.isEmpty(nm)){
            switch (nm){
                case "Open":
                case "1":
                    result = 1;
                    break;
                case "Close":
                case "0":
                    result = 0;
                    break;
                default:
                    result = 2;
                    break;
            }
        }
        return result;
    }

    private int getHDVVel(boolean b){
        // true gives 1 and false gives 0, the numeric form sent with the HD stream update.
        return b == true?1:0;
    }

}
