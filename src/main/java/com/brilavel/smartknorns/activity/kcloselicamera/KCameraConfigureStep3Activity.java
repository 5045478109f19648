/*
 * Step three of camera setup: before moving on, it makes sure the camera SDK reports a login. If
 * there is no login, doNext shows a 20-second progress dialog and polls on the handler, calling
 * doLoginNew on each round. Once a login is seen, it snapshots the current camera list on a
 * background thread and opens step four with deviceConfig. onBack, onDestroy and the dialog
 * timeout all remove the pending poll so it cannot open step four later. init binds the views,
 * reads the "device" extra and requests a check id tagged with the device's time zone.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.util.TimeUtil;
import com.brilavel.smartknorns.widget.base.BaseActivity;
import com.valvato.smartplugcronus.R;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v2.clsdk.model.CameraInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

//摄像头配置页

public class KCameraConfigureStep3Activity extends BaseActivity {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * every poll round runs on that thread.
     */
    private Handler handler = new Handler();

    @InjectView(R.id.commonheaderrightbtn)
    ImageView commonheaderrightbtn;
    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;
    @InjectView(R.id.iv_scan_tip)
    ImageView iv_scan_tip;

    private IDeviceConfig deviceConfig;

    private static final String TAG = "KCameraConfigure";
    /**
     * Created in the constructor and reused by every doNext, including after a timeout.
     */
    private Runnable mLoadingCameraTask;
    /**
     * Set by the dialog timeout and cleared by doNext. The poll treats it as the signal to stop retrying once
     * loginCount passes 6.
     */
    private boolean isLoginTimeout;
    private SuperProgressDialog pDialog;
    /**
     * Counts poll rounds since the last doNext. It is reset to 0 by doNext and again when polling
     * gives up.
     */
    private int loginCount;

    public KCameraConfigureStep3Activity() {
        super();
        setLayoutId(R.layout.activity_kcamera_configure_step3);
        // Each run either finishes the step, when login is already reported, or issues another
        // login attempt and usually reschedules itself. A single instance is reused so that
        // removeCallbacks can find it.
        mLoadingCameraTask = new Runnable() {
            @Override
            public void run() {
                if (!KPrivarexSupport.getInstance().ismIsLogin()) {
                    String userId = LocalInfoUtil.getValueFromSP(KCameraConfigureStep3Activity.this, "userinfo", "userid");
                    KPrivarexSupport.getInstance().doLoginNew(KCameraConfigureStep3Activity.this, userId);
                    // Polling stops on its own only when the timeout flag is set and more than six
                    // rounds have run. Otherwise the count grows and the task reposts itself 3000
                    // ms later. Without a timeout, it keeps polling until login succeeds or the
                    // callbacks are removed.
                    if (isLoginTimeout && loginCount > 6) {
                        loginCount = 0;
                    } else {
                        loginCount++;
                        handler.postDelayed(mLoadingCameraTask, 3000L);
                    }
                } else {
                    // pDialog is only assigned in doNext's not-logged-in branch, which is the
                    // branch that starts this poll. The null check covers a run where no dialog
                    // was ever shown.
                    if (pDialog != null)
                        pDialog.dismiss();
                    // The snapshot runs on its own thread, so step four can start before the old
                    // camera list has been stored.
                    saveOldCameraList();
                    KCameraConfigureStep4Activity.start(KCameraConfigureStep3Activity.this, deviceConfig);
                }
            }
        };
    }

    @OnClick(R.id.commonheaderleftbtn)
    public void onBack() {
        // Without this, a queued poll could still open step four after the screen has closed.
        handler.removeCallbacks(mLoadingCameraTask);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(mLoadingCameraTask);
        super.onDestroy();
    }

    @OnClick(R.id.btn_next)
    public void doNext() {
        if (!KPrivarexSupport.getInstance().ismIsLogin()) {
            // The dialog times out after 20000 ms. Its listener dismisses the dialog, shows a
            // toast, cancels the poll and sets isLoginTimeout.
            pDialog = ShowDialogUtil.showSuperProgressDiaglog(KCameraConfigureStep3Activity.this,
                    "",getResources().getString(R.string.common_loading),  20000, new SuperProgressDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(SuperProgressDialog progressDialog) {
                            progressDialog.dismiss();
                            Toast.makeText(KCameraConfigureStep3Activity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_SHORT).show();
                            // Removes the pending poll so it does not fire after the timeout.
                            handler.removeCallbacks(mLoadingCameraTask);
                            isLoginTimeout = true;
                        }
                    });
            // Clearing the flag and the count before posting stops a previous timeout from cutting
            // a new polling run short.
            isLoginTimeout = false;
            loginCount = 0;
            // post makes the first check on the next turn of the handler's looper, not after a
            // delay.
            handler.post(mLoadingCameraTask);
        } else {
            // Already logged in, so the screen moves straight on with no dialog and no polling.
            saveOldCameraList();
            KCameraConfigureStep4Activity.start(KCameraConfigureStep3Activity.this, deviceConfig);
        }
    }

    /**
     * 获取配置前的摄像头列表
     */
    private void saveOldCameraList() {
        // getCameraListFromServer is called with a null argument, and its result is then read back
        // from the manager's cached list.
        new Thread(){
            @Override
            public void run() {
                super.run();
                CameraListManager.getInstance().getCameraListFromServer(null);
                ArrayList<CameraInfo> cameraList = CameraListManager.getInstance().getCameraList();
                // A null list leaves the application's stored old list unchanged.
                if(cameraList != null){
                    Log.d(TAG, "saveOldCameraList, size = " + cameraList.size());
                    List<CameraInfo> oldCameraInfos = new ArrayList<CameraInfo>();
                    // The stored list is a new ArrayList holding the same CameraInfo objects as
                    // the manager's list at this moment.
                    oldCameraInfos.addAll(CameraListManager.getInstance().getCameraList());
                    BaseApplication.getInstance().setOldCameraList(oldCameraInfos);
                }
            }
        }.start();
    }

    /**
     * Puts ssid, passwd and devicetype into the extras. FLAG_ACTIVITY_CLEAR_TOP brings back an
     * existing instance on the back stack and clears the activities above it.
     */
    public static void start(Context context, String ssid, String pswd, String devicetype) {
        Intent starter = new Intent(context, KCameraConfigureStep3Activity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        bundle.putString("passwd", pswd);
        bundle.putString("devicetype", devicetype);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    public void init() {
        ButterKnife.inject(this);
        BaseApplication.getInstance().addActivity(this);
        // INVISIBLE hides the right button but keeps its space in the header layout.
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheadertitle.setText(getResources().getString(R.string.camera_conf_title_3));
        commonheadertitle.setTextColor(Color.BLACK);
        // deviceConfig can be null here. It is passed on unchanged, and step four finishes at once
        // when it receives null.
        deviceConfig = (IDeviceConfig) getIntent().getSerializableExtra("device");

        TimeZone tz=TimeZone.getDefault();
        // The offset is taken at the current instant, so daylight saving time is included. For a
        // zone eight hours ahead of UTC, getOffset returns 28800000 ms, which ends the string with
        // "offset 28800".
        String timeZoneStr = tz.getID() + " " +
                TimeUtil.INSTANCE.formatOffset(tz) + " offset " +
                tz.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;

        com.brilavel.smartknorns.util.Log.INSTANCE.d("CameraConfig", "timeZone = " + timeZoneStr);

        // The catch handles only exceptions thrown while making the call. The callback's result is
        // just logged and changes nothing on this screen.
        try {
            SDKInstance.getInstance().getCheckId("", "com.valvato.smartplugcronus", timeZoneStr, new CLCallback<GetCheckIdResultInfo>() {
                @Override
                public void onResponse(GetCheckIdResultInfo resultInfo) {
                    com.brilavel.smartknorns.util.Log.INSTANCE.d("CameraConfig", "checkId = " + resultInfo);
                }
            });
        } catch (Exception e) {
            com.brilavel.smartknorns.util.Log.INSTANCE.d("CameraConfig", "e = " + e);
        }
    }

}
