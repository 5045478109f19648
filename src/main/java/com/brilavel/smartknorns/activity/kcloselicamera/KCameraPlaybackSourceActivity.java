/*
 * Lets the user choose whether a camera's playback comes from the cloud or from the SD card, and
 * stores that choice per camera. initData resolves the camera from the "CameraInfo" intent extra
 * and reads the saved mode, and switchSelected shows a check mark matching mRecordMode. Each
 * choice saves the mode through SharedPreferenceUtil under the camera's source id and then closes
 * the screen. Picking SD first asks the camera for its parameters via PrivaRexSDKOperation. Only a
 * reply to mPrivaRexResult that reports a usable card saves mode 2; otherwise a toast is shown and
 * the screen stays open.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.SharedPreferenceUtil;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.model.CameraInfo;
import com.v2.settings.bean.General;
import com.v2.settings.bean.Profile;
import com.v2.settings.bean.SdCard;

public class KCameraPlaybackSourceActivity extends Activity {

    private final static String TAG = "KCameraPlaybackSourceActivity";

    ImageView commonheaderrightbtn;
    ImageView commonheaderleftbtn;
    TextView commonheadertitle;
    RelativeLayout cameraheader;
    ImageView img_cloud;
    ImageView img_sd;

    private boolean isFinishLoad = true;
    private CameraInfo mCameraInfo;
    /**
     * Playback mode for this camera: 1 is cloud, and any other value, including the 2 written for
     * SD card, shows the SD mark.
     */
    private int mRecordMode ;

    public void clickLeft(){
        finish();
    }

    /**
     * Cloud needs no check against the device, so mode 1 is saved and the screen closed at once;
     * switchSelected runs just before finish to update the marks while the activity closes.
     */
    public void selectCloud(){
        mRecordMode = 1;
        SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(this,mCameraInfo.getSrcId(),mRecordMode);
        switchSelected();
        finish();
    }

    /**
     * isFinishLoad blocks repeat taps while a parameter request is pending; either result
     * callback sets it back to true.
     */
    public void selectSdCard(){
        if(isFinishLoad){
            isFinishLoad = false;
            PrivaRexSDKOperation.INSTANCE.getCameraParams(this,mCameraInfo,mPrivaRexResult);
        }
    }



    /**
     * Receives the getCameraParams reply in one of two forms, a full Profile or a plain yes/no.
     * Both end the same way: a card present saves mode 2 and finishes, otherwise a no-card toast
     * is shown.
     */
    private PrivaRexResult mPrivaRexResult = new PrivaRexResult(){
        @Override
        public void onSettingParamsResult(Profile profile) {
            super.onSettingParamsResult(profile);
            isFinishLoad = true;
            General general = profile.getGeneral();
            if(general != null){
                SdCard sdCard = general.getSdCard();
                if(sdCard != null){
                    // Only status 3 together with support "1" counts as a card present. A missing
                    // General or SdCard section is handled like no card, with the same toast.
                    boolean isSdCard = sdCard.getStatus() == 3 && "1".equals(sdCard.getSupport());
                    if(isSdCard){
                        Log.INSTANCE.d(TAG,"SDCard existed");
                        mRecordMode = 2;
                        SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(KCameraPlaybackSourceActivity.this,mCameraInfo.getSrcId(),mRecordMode);
                        switchSelected();
                        finish();
                    }else{
                        Log.INSTANCE.d(TAG,"No SDCard");
                        Toast.makeText(KCameraPlaybackSourceActivity.this,getResources().getString(R.string.camera_sdcard_no_insert),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Log.INSTANCE.d(TAG,"No SDCard");
                    Toast.makeText(KCameraPlaybackSourceActivity.this,getResources().getString(R.string.camera_sdcard_no_insert),Toast.LENGTH_SHORT).show();
                }
            }else{
                Log.INSTANCE.d(TAG,"No SDCard");
                Toast.makeText(KCameraPlaybackSourceActivity.this,getResources().getString(R.string.camera_sdcard_no_insert),Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onIsSDCard(boolean isSdCard) {
            super.onIsSDCard(isSdCard);
            isFinishLoad = true;
            if(isSdCard){
                Log.INSTANCE.d(TAG,"SDCard existed");
                mRecordMode = 2;
                SharedPreferenceUtil.INSTANCE.saveCameraPlayMode(KCameraPlaybackSourceActivity.this,mCameraInfo.getSrcId(),mRecordMode);
                switchSelected();
                finish();
            }else{
                Log.INSTANCE.d(TAG,"No SDCard");
                Toast.makeText(KCameraPlaybackSourceActivity.this,getResources().getString(R.string.camera_sdcard_no_insert),Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcamera_playback_source);
        setStatusBarStyle(false);
        // Must come after setContentView, because the injector looks the views up in this
        // activity's content, and before any use of cameraheader or the other bound fields.
        ButterKnife.inject(this);
        cameraheader.setBackgroundColor(getResources().getColor(R.color.white));

        initData();
        initView();
    }

    /**
     * Sets the status bar flags on Android M and above, otherwise tints the status bar white.
     *
     * @param darkmode false requests dark status bar icons (for a white header)
     */
    public void setStatusBarStyle(boolean darkmode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkmode) {
                getWindow().getDecorView().
                        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().
                        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        }
    }

    private void initData(){
        // The extra holds the camera's uuid, which CameraListManager maps to the CameraInfo whose
        // source id keys the saved play mode.
        String uuid = getIntent().getStringExtra("CameraInfo");
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(uuid);
        mRecordMode = SharedPreferenceUtil.INSTANCE.getCameraPlayMode(this,mCameraInfo.getSrcId());
    }

    private void initView(){
        commonheadertitle.setText(R.string.dh_device_playback);
        commonheadertitle.setTextColor(Color.BLACK);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);

        switchSelected();
    }

    /**
     * Example: a saved mode of 2 hides img_cloud and shows img_sd, and mode 1 does the reverse.
     * INVISIBLE keeps the space of both marks in the layout.
     */
    private void switchSelected(){
        if(mRecordMode == 1){
            img_cloud.setVisibility(View.VISIBLE);
            img_sd.setVisibility(View.INVISIBLE);
        }else{
            img_cloud.setVisibility(View.INVISIBLE);
            img_sd.setVisibility(View.VISIBLE);
        }
    }

}
