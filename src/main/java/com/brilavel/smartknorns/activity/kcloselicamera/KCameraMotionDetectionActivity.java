/*
 * Lets the user pick one of three motion detection sensitivity levels for a camera and pushes the
 * choice to the camera service. A click on a row calls PrivaRexSDKOperation with the level, and
 * its result callback posts either that level or FAIL to a Handler built on this activity.
 * handleMessage then moves the check image, writes the new level into the shared camera settings
 * Profile and shows a toast. The screen starts from the level passed in the intent, and nothing
 * changes on screen until the service reports back.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.kcloselicamera.utils.SettingInfoUtils;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.esd.CameraSettingParams;
import com.v2.clsdk.model.CameraInfo;
import com.v2.settings.bean.MotionSensitivity;
import com.v2.settings.bean.Profile;

public class KCameraMotionDetectionActivity extends Activity implements Handler.Callback {

    ImageView commonheaderrightbtn;
    ImageView commonheaderleftbtn;
    TextView commonheadertitle;
    ImageView high_image;
    ImageView mediu_image;
    ImageView low_image;
    /**
     * These values serve twice: as the sensitivity sent to the service and as the Message.what
     * codes, so FAIL must differ from all three.
     */
    private static final int HIGH = 90;
    private static final int MEDIUM = 80;
    private static final int LOW = 50;
    private static final int FAIL = 100;
    /**
     * Created in onCreate with this activity as callback, so results are handled on the thread
     * that ran onCreate, whatever thread the SDK callback uses.
     */
    private Handler handler;

    private CameraInfo mCameraInfo;
    private SettingInfoUtils mSettingUtils;

    public void clickLeft() {
        finish();
    }

    /**
     * Sends HIGH for the camera in mCameraInfo; the check image is not moved here, only after a
     * success message reaches handleMessage.
     */
    public void highClick() {
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingParams.CameraSettingType.MotionSensitivity, HIGH, new PrivaRexResult() {
            @Override
            public void onSettingConfigResult(CameraSettingParams.CameraSettingType cameraSettingType, boolean success, Object obj) {
                super.onSettingConfigResult(cameraSettingType, success, obj);
                if (success) {
                    handler.sendEmptyMessage(HIGH);
                } else {
                    handler.sendEmptyMessage(FAIL);
                }
            }
        });
    }

    /**
     * Same flow as highClick, with MEDIUM.
     */
    public void mediuClick() {
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingParams.CameraSettingType.MotionSensitivity, MEDIUM, new PrivaRexResult() {
            @Override
            public void onSettingConfigResult(CameraSettingParams.CameraSettingType cameraSettingType, boolean success, Object obj) {
                super.onSettingConfigResult(cameraSettingType, success, obj);
                if (success) {
                    handler.sendEmptyMessage(MEDIUM);
                } else {
                    handler.sendEmptyMessage(FAIL);
                }
            }
        });
    }

    public void lowClick() {
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this, mCameraInfo, CameraSettingParams.CameraSettingType.MotionSensitivity, LOW, new PrivaRexResult() {
            @Override
            public void onSettingConfigResult(CameraSettingParams.CameraSettingType cameraSettingType, boolean success, Object obj) {
                super.onSettingConfigResult(cameraSettingType, success, obj);
                if (success) {
                    handler.sendEmptyMessage(LOW);
                } else {
                    handler.sendEmptyMessage(FAIL);
                }
            }
        });
    }

    /**
     * Settings Profile from KPrivarexSupport, fetched at the end of onCreate; handleMessage writes
     * each confirmed level into its general section.
     */
    private Profile mParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcamera_motion_detection);
        setStatusBarStyle(false);
        // Must follow setContentView so the injector finds the views, and must precede initHeader
        // and initView, which use the injected fields.
        ButterKnife.inject(this);
        initHeader();
        RelativeLayout commentopbar = (RelativeLayout) this.findViewById(R.id.commen_top_bar);
        commentopbar.setBackgroundColor(getResources().getColor(R.color.white));

        // The string extra "CameraInfo" is passed to CameraListManager to pick the camera used by
        // every update call.
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(getIntent().getStringExtra("CameraInfo"));
        mSettingUtils = new SettingInfoUtils(this, mCameraInfo);
        handler = new Handler(this);
        // Without the extra, MEDIUM (80) is assumed and its check image is shown.
        initView(getIntent().getIntExtra("motionSensitivity", MEDIUM));
        mParams = KPrivarexSupport.getInstance().getCameraSettingParams();
    }

    /**
     * From Android M the window draws behind the status bar; the false path used here also asks
     * for dark status bar icons to suit the white top bar, while older versions only tint the bar
     * white.
     */
    public void setStatusBarStyle(boolean hasFocus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            StatusBarUtil.setColor(this,getResources().getColor(R.color.white));
        }
    }


    /**
     * Hides all three check images, then shows one; any level other than 90 or 80 shows the low
     * image, so 70 would display as low.
     */
    private void initView(int level) {
        high_image.setVisibility(View.INVISIBLE);
        mediu_image.setVisibility(View.INVISIBLE);
        low_image.setVisibility(View.INVISIBLE);
        if (level == HIGH) {
            high_image.setVisibility(View.VISIBLE);
        } else if (level == MEDIUM) {
            mediu_image.setVisibility(View.VISIBLE);
        } else {
            low_image.setVisibility(View.VISIBLE);
        }
    }

    private void initHeader() {
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setImageResource(R.drawable.titlebar_return_drawable);
        commonheadertitle.setText(R.string.motion_detection_sensitivity);
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HIGH:
                initView(HIGH);
                MotionSensitivity motionSensitivityHigh = new MotionSensitivity();
                motionSensitivityHigh.setValue(HIGH);
                // Stores a new MotionSensitivity object, so the profile holds the level the
                // service accepted.
                mParams.getGeneral().setMotionSensitivity(motionSensitivityHigh);
                Toast.makeText(this, R.string.setting_successful, Toast.LENGTH_SHORT).show();
                break;
            case MEDIUM:
                initView(MEDIUM);
                MotionSensitivity motionSensitivityMedium = new MotionSensitivity();
                motionSensitivityMedium.setValue(MEDIUM);
                mParams.getGeneral().setMotionSensitivity(motionSensitivityMedium);
                Toast.makeText(this, R.string.setting_successful, Toast.LENGTH_SHORT).show();
                break;
            case LOW:
                initView(LOW);
                MotionSensitivity motionSensitivityLow = new MotionSensitivity();
                motionSensitivityLow.setValue(LOW);
                mParams.getGeneral().setMotionSensitivity(motionSensitivityLow);
                Toast.makeText(this, R.string.setting_successful, Toast.LENGTH_SHORT).show();
                break;
            // On failure the check images and mParams stay at the previous level.
            case FAIL:
                Toast.makeText(this, R.string.setting_failure, Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }
}
