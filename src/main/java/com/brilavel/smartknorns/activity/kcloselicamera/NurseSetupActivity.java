/*
 * Shows and changes a camera's face, motion and sound detection, its notification interval and its
 * push notification state. init binds the views, looks up the camera by the id passed in the
 * intent, and draws the switches and interval marks from the profile held by KPrivarexSupport.
 * Switch and interval taps send a change through PrivaRexSDKOperation, whose callbacks update the
 * shared profile mParams and the images. onResume and setPush send text commands through
 * Smart2Thread. Replies arrive in receiveMsg, which parses them and passes the results through
 * handler to handleMessage, which updates the notification switch and the time text. The push row
 * opens SceneLinkageSetActivity with the parsed schedule.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.activity.SceneLinkageSetActivity;
import com.brilavel.smartknorns.activity.kcloselicamera.utils.SettingInfoUtils;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.ixnera.base.activity.BaseActivity;
import com.v2.clsdk.esd.CameraSettingParams;
import com.v2.clsdk.model.CameraInfo;
import com.v2.settings.bean.FaceDetection;
import com.v2.settings.bean.MotionDetection;
import com.v2.settings.bean.NotificationInterval;
import com.v2.settings.bean.Profile;
import com.v2.settings.bean.SoundDetection;

import org.apache.mina.core.session.IoSession;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This instance is the listener for socket replies and reply timeouts and the callback for its own
 * Handler, so receiveMsg, doWhenTimeOut and handleMessage are all called on it.
 */
public class NurseSetupActivity extends BaseActivity implements MinaListener, MinaResponseTimeOutListener, Handler.Callback {

    @InjectView(R.id.commonheaderrightbtn)
    ImageView commonheaderrightbtn;
    @InjectView(R.id.commonheaderleftbtn)
    ImageView commonheaderleftbtn;
    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;
    @InjectView(R.id.commen_top_bar)
    RelativeLayout cameraheader;
    @InjectView(R.id.faceSwitch)
    ImageView faceSwitch;
    @InjectView(R.id.motionSwitch)
    ImageView motionSwitch;
    @InjectView(R.id.soundSwitch)
    ImageView soundSwitch;
    @InjectView(R.id.notificationSwitch)
    ImageView notificationSwitch;
    @InjectView(R.id.image_overturn)
    TextView image_overturn;
    @InjectView(R.id.push_layout)
    RelativeLayout push_layout;
    @InjectView(R.id.soundDetectionRoot)
    RelativeLayout soundDetectionRoot;
    @InjectView(R.id.high_image)
    ImageView high_image;
    @InjectView(R.id.medium_image)
    ImageView medium_image;
    @InjectView(R.id.low_image)
    ImageView low_image;

    /**
     * The layout and theme are chosen at construction, before init runs and binds the views of
     * that layout.
     */
    public NurseSetupActivity() {
        super();
        setLayoutId(R.layout.dh_nurse_setting_layout);
        setLightTheme(false);
    }

    /**
     * These hold the last on/off values confirmed for each setting. The click handlers send the
     * negation of these values, so the flags decide what a tap requests.
     */
    private boolean isFace = false;
    private boolean isMotion = false;
    private boolean isSound = false;
    private boolean isNotification = false;

    private CameraInfo mCameraInfo;
    private SettingInfoUtils mSettingUtils;
    private MinaHandler minaHandler;
    private Handler handler;
    private String deviceMac;
    private String repeat;
    private String openTime, closeTime;
    private SuperProgressDialog pDialog;
    private Profile mParams;
    /**
     * Raw push state text from the last push_ack reply, such as "open". It is empty until a reply
     * arrives, so a setPush before then requests "open".
     */
    private String pushState = "";
    private boolean isGetPushTimeOK;

    @OnClick(R.id.commonheaderleftbtn)
    public void clickLeft() {
        finish();
    }

    @OnClick(R.id.faceSwitch)
    public void clickFace() {
        showLoadingDialog();
        // isFace is not flipped here. It changes only when mPrivaRexResult reports success with a
        // non-null value, so a failed call leaves the switch as it was.
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingParams.CameraSettingType.FaceDetection, !isFace, mPrivaRexResult);
    }

    @OnClick(R.id.soundSwitch)
    public void clickSound() {
        showLoadingDialog();
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingParams.CameraSettingType.SoundDetection, !isSound, mPrivaRexResult);
    }

    @OnClick(R.id.motionSwitch)
    public void clickMotion() {
        showLoadingDialog();
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingParams.CameraSettingType.MotionDetection, !isMotion, mPrivaRexResult);
    }


    @OnClick(R.id.notificationSwitch)
    public void clickNotificationSwitch() {
        setPush();
    }

    @OnClick(R.id.push_layout)
    public void clickPushLayout() {
        // The bundle carries the formatted device id, a fixed password marker and the type string
        // for the linkage screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("mac", deviceMac);
        bundle.putString("pwd", "nopassword");
        bundle.putString("type", "privarex");
        bundle.putString("bodyTimer", image_overturn.getText() + "");
        bundle.putString("repeat", repeat);

        // This put replaces the bodyTimer value set above. If openTime is null or "all", the
        // all-day string is sent; otherwise both times pass through TimerUtil.getTime and
        // SystemUtils.convert and are joined with "-". openTime, closeTime and repeat come from
        // the timer reply parsed in receiveMsg, so a tap before that reply sends the all-day
        // string with a null repeat.
        bundle.putString("bodyTimer", (openTime != null && !openTime.equals("all")) ? SystemUtils.convert(TimerUtil.getTime(openTime)) + "-"
                + SystemUtils.convert(TimerUtil.getTime(closeTime)) : getResources().getString(R.string.all_day));
        bundle.putString("repeat", repeat);
        intent.setClass(this, SceneLinkageSetActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.high_lay)
    public void highClick() {
        // Interval codes 1, 5 and 10 are the values initNotification maps to the high, medium and
        // low marks. These taps show no loading dialog, and their callbacks ignore
        // cameraSettingType.
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingParams.CameraSettingType.NotificationInterval, 1, new PrivaRexResult() {
            @Override
            public void onSettingConfigResult(@NotNull CameraSettingParams.CameraSettingType cameraSettingType, boolean b, @Nullable Object value) {
                super.onSettingConfigResult(cameraSettingType, b, value);
                // Success becomes 0 and failure -1 for settingResult, with the requested code
                // passed alongside.
                settingResult(b ? 0 : -1, 1, value);
            }
        });
    }

    @OnClick(R.id.medium_lay)
    public void mediumClick() {
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingParams.CameraSettingType.NotificationInterval, 5, new PrivaRexResult() {
            @Override
            public void onSettingConfigResult(@NotNull CameraSettingParams.CameraSettingType cameraSettingType, boolean b, @Nullable Object value) {
                super.onSettingConfigResult(cameraSettingType, b, value);
                settingResult(b ? 0 : -1, 5, value);
            }
        });
    }

    @OnClick(R.id.low_lay)
    public void lowClick() {
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingParams.CameraSettingType.NotificationInterval, 10, new PrivaRexResult() {
            @Override
            public void onSettingConfigResult(@NotNull CameraSettingParams.CameraSettingType cameraSettingType, boolean b, @Nullable Object value) {
                super.onSettingConfigResult(cameraSettingType, b, value);
                settingResult(b ? 0 : -1, 10, value);
            }
        });
    }

    /**
     * On state 0, stores the returned NotificationInterval in mParams and redraws the marks from
     * the requested code params rather than from value. Any other state only shows the failure
     * toast.
     */
    private void settingResult(int state, int params, Object value) {
        if (state == 0) {
            NotificationInterval msg = (NotificationInterval) value;
            mParams.getGeneral().setNotificationInterval(msg);
            initNotification(params);
            Toast.makeText(this, R.string.setting_successful, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.setting_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides all three marks, then shows exactly one. 1 shows high and 5 shows medium; every other
     * value, including 10 or a code such as 3, shows low.
     */
    private void initNotification(int value) {
        high_image.setVisibility(View.INVISIBLE);
        medium_image.setVisibility(View.INVISIBLE);
        low_image.setVisibility(View.INVISIBLE);

        if (value == 1) {
            high_image.setVisibility(View.VISIBLE);
        } else if (value == 5) {
            medium_image.setVisibility(View.VISIBLE);
        } else {
            low_image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
        // Injection must come first, because every view field used below is null until it runs.
        ButterKnife.inject(this);
        cameraheader.setBackgroundColor(getResources().getColor(R.color.white));
        // minaHandler gets this activity as both message and timeout listener and is passed to
        // each Smart2Thread, which routes replies to receiveMsg.
        minaHandler = new MinaHandler(this, this);
        // Handler(this) binds to the looper of the thread running init and calls back
        // handleMessage, which is where receiveMsg's parsed results reach the views.
        handler = new Handler(this);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setImageResource(R.drawable.titlebar_return_drawable);
        commonheadertitle.setText(getResources().getString(R.string.dh_nurse_set));
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));
        // The extra holds the camera id as passed in. The unformatted id looks up mCameraInfo and
        // builds mSettingUtils. It is then replaced by its SystemUtils.formatCameraSrcId form,
        // which every command string uses, so this order must be kept.
        deviceMac = getIntent().getStringExtra("CameraInfo");
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(deviceMac);
        mSettingUtils = new SettingInfoUtils(this, mCameraInfo);
        deviceMac = SystemUtils.formatCameraSrcId(deviceMac);
        mParams = KPrivarexSupport.getInstance().getCameraSettingParams();
        // Any exception from updateView, such as a null profile or a missing sub-setting, closes
        // the screen and skips the dialog. On success, the dialog waits for a reply to the
        // onResume queries or for its 5-second timeout.
        try {
            updateView(mParams);
            showLoadingDialog();
        } catch (Exception e) {
            Log.INSTANCE.d("", "");
            finish();
        }

    }

    /**
     * Each detection flag is true only when the stored value is "on" in any letter case. The sound
     * row is hidden only when its support field is exactly "0".
     */
    private void updateView(Profile mParams) {
        isFace = mParams.getGeneral().getFaceDetection().getValue().equalsIgnoreCase("on");
        isMotion = mParams.getGeneral().getMotionDetection().getValue().equalsIgnoreCase("on");
        isSound = mParams.getGeneral().getSoundDetection().getValue().equalsIgnoreCase("on");

        faceSwitch.setImageResource(getStates(isFace));
        motionSwitch.setImageResource(getStates(isMotion));
        soundSwitch.setImageResource(getStates(isSound));
        initNotification(mParams.getGeneral().getNotificationInterval().getValue());
        if ("0".equals(mParams.getGeneral().getSoundDetection().getSupport())) {
            soundDetectionRoot.setVisibility(View.GONE);
        }
    }


    private void showLoadingDialog() {
        // Each call replaces pDialog. The timeout listener reads the field when it fires 5000 ms
        // later, so it dismisses the most recently shown dialog.
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
                getResources().getString(R.string.common_waiting),
                getResources().getString(R.string.common_loading),
                5000,
                new SuperProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(SuperProgressDialog superProgressDialog) {
                        pDialog.dismiss();
                    }
                });
    }

    /**
     * Does nothing when no dialog was shown or the dialog has already closed, so every reply can
     * call it.
     */
    private void cancelDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        // Query format is wan_phone%<mac>%nopassword%check%closeli%push_request. receiveMsg
        // recognises the reply by "privarex%push_ack" and reads the state from field 3.
        String body_push_state = "wan_phone%" + deviceMac + "%nopassword%check%" + "privarex" + "%push_request";
        // The target is the formatted id, "@", the action name and the server address. The same
        // action name is passed again later in Smart2Thread's argument list.
        String tmuserno_state = deviceMac + "@getBaiduPushStatus." + CommonMap.XMPPSERVERADDRESS;
        LogUtil.logMsg(this, "mc== onResume stateCmd = " + body_push_state);
        new Smart2Thread((body_push_state), tmuserno_state, this, "", null, null, "getBaiduPushStatus", minaHandler).start();

        // The timer query joins "privarex" and "check" with "#", not "%". Its reply is recognised
        // by "%check_push_timer_resp".
        String body_push_timer = "wan_phone%" + deviceMac + "%nopassword%" + "privarex" + "#check%check_push_timer_req";
        String tmuserno_timer = deviceMac + "@getPushTimer." + CommonMap.XMPPSERVERADDRESS;
        LogUtil.logMsg(null, "mc== onResume pushTimerCMD = " + body_push_timer);
        new Smart2Thread((body_push_timer), tmuserno_timer, this, "", null, null, "getPushTimer", minaHandler).start();

        // Both queries start on every return to the foreground, and each reply reaches receiveMsg
        // separately.
        super.onResume();
    }


    /**
     * Toggles the push notification state on the device.
     */
    private void setPush() {
        showLoadingDialog();
        // A pushState of exactly "open" requests "close"; any other value, including the empty
        // initial string, requests "open". For example, with id abc and state "open", the body is
        // wan_phone%abc%nopassword%close%privarex%push_request.
        String tempState = pushState;
        String noTempState;
        if ("open".equals(tempState)) {
            noTempState = "close";
        } else {
            noTempState = "open";
        }
        String body_push_en = "wan_phone%" + deviceMac + "%nopassword%" + noTempState + "%" + "privarex" + "%push_request";
        String tmuserno_en = deviceMac + "@updateBaiduPushStatus." + CommonMap.XMPPSERVERADDRESS;
        LogUtil.logMsg(this, "mc== body_push_en updateState = " + body_push_en);

        // pushState is not changed here. It is updated only when a push_ack reply is parsed in
        // receiveMsg.
        new Smart2Thread((body_push_en), tmuserno_en, this, "", null, null, "updateBaiduPushStatus", minaHandler).start();
    }


    @Override
    public void receiveMsg(Object msg) {
        // Any incoming message closes the loading dialog, even one that neither branch below
        // recognises.
        cancelDialog();
        LogUtil.logMsg(null, "mc== onResume message = " + msg.toString());
        String baiduState;
        String message = "" + msg.toString();
        if (message.contains("privarex%push_ack")) {
            // Splitting on "%" puts the state at index 3. For example,
            // a%b%c%open%privarex%push_ack gives key[3] = "open". A reply with fewer than four
            // fields throws here.
            String[] key = message.split("%");
            baiduState = key[3];
            pushState = baiduState;
            // This local int shadows the field. The field keeps the raw string for setPush, while
            // the local holds the drawable id sent with what 1.
            int pushState;
            if ("open".equals(baiduState)) {
                pushState = getStates(true); //开启
                isNotification = true;
            } else {
                pushState = getStates(false);
                isNotification = false;
            }
            // The views are updated in handleMessage on handler's thread rather than here.
            Message handlerMessage = Message.obtain();
            handlerMessage.what = 1;
            handlerMessage.obj = pushState;
            handler.sendMessage(handlerMessage);
        } else if (message.contains("%check_push_timer_resp")) {
            // The fourth "%" field holds the schedule joined by "#": index 1 is the open time,
            // index 2 the close time and index 3 the repeat value. For a field such as
            // x#0800#2000, index 3 is missing and repeat falls back to "0".
            String[] result = message.split("%");
            String Dvalue = result[3];
            String[] fString = Dvalue.split("#");
            openTime = fString[1];
            closeTime = fString[2];
            try {
                repeat = fString[3];
            } catch (Exception e) {
                repeat = "0";
            }
            // Unlike clickPushLayout, this text skips SystemUtils.convert. An openTime of "all" or
            // null gives the all-day string.
            String time = (openTime != null && !openTime.equals("all")) ? TimerUtil.getTime(openTime) + "-"
                    + TimerUtil.getTime(closeTime) : getResources().getString(R.string.all_day);

            Message handlerMessage = Message.obtain();
            handlerMessage.what = 2;
            handlerMessage.obj = time;
            handler.sendMessage(handlerMessage);
        }
    }


    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            // what 1 carries a drawable id for the notification switch, and what 2 carries the
            // time text for image_overturn. Other codes are ignored.
            notificationSwitch.setImageResource((int) message.obj);
        } else if (message.what == 2) {
            image_overturn.setText((String) message.obj);

        }

        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    @Override
    public void doWhenTimeOut(IoSession ioSession) {

    }


    /**
     * switch2 marks on and switch1 marks off for all four switches.
     */
    private int getStates(boolean states) {
        if (states) {
            return R.drawable.switch2;
        }
        return R.drawable.switch1;
    }


    /**
     * Shared callback for the face, motion and sound switches. Any other setting type matches no
     * case and is ignored, which leaves the dialog to its timeout. Each handled case closes the
     * dialog. It updates the flag, the stored profile and the switch image only when the call
     * succeeded and returned a non-null value; otherwise it shows a failure toast.
     */
    private PrivaRexResult mPrivaRexResult = new PrivaRexResult() {
        @Override
        public void onSettingConfigResult(@NotNull CameraSettingParams.CameraSettingType cameraSettingType, boolean b, @Nullable Object value) {
            super.onSettingConfigResult(cameraSettingType, b, value);
            switch (cameraSettingType) {
                case FaceDetection:
                    cancelDialog();
                    if (b) {
                        FaceDetection result = (FaceDetection) value;
                        if (result != null) {
                            // The flag is read back from the device's returned value, not from
                            // what was requested.
                            isFace = result.getValue().equalsIgnoreCase("on");
                            mParams.getGeneral().setFaceDetection(result);
                            faceSwitch.setImageResource(getStates(isFace));
                        } else {
                            Toast.makeText(NurseSetupActivity.this, getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(NurseSetupActivity.this, getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                    }
                    break;
                case MotionDetection:
                    cancelDialog();
                    if (b) {
                        MotionDetection result = (MotionDetection) value;
                        if (result != null) {
                            isMotion = result.getValue().equalsIgnoreCase("on");
                            mParams.getGeneral().setMotionDetection(result);
                            motionSwitch.setImageResource(getStates(isMotion));
                        } else {
                            Toast.makeText(NurseSetupActivity.this, getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(NurseSetupActivity.this, getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                    }
                    break;
                case SoundDetection:
                    cancelDialog();
                    if (b) {
                        SoundDetection result = (SoundDetection) value;
                        if (result != null) {
                            isSound = result.getValue().equalsIgnoreCase("on");
                            mParams.getGeneral().setSoundDetection(result);
                            soundSwitch.setImageResource(getStates(isSound));
                        } else {
                            Toast.makeText(NurseSetupActivity.this, getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(NurseSetupActivity.this, getResources().getString(R.string.dh_operation_failure), Toast.LENGTH_LONG).show();
                    }
                    break;


            }

        }


    };


}
