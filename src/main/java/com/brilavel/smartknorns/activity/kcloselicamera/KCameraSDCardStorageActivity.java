/*
 * Shows a camera's SD card usage as a bar and a used/total text, and lets the user format the
 * card. Usage comes from the KPrivarexSupport cache or, when that is null, from a getSDCardInfo
 * request whose reply feeds initView again. Formatting runs through a confirm dialog, a progress
 * dialog and PrivaRexSDKOperation.formatSDCard, followed by a fresh SD info request.
 * mIsFormatSDCard tells onSDCardInfoResult whether a reply ends a format or only refreshes the
 * display.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.model.CameraInfo;

public class KCameraSDCardStorageActivity extends Activity {

    private static final String TAG = "KCameraSDCardStorage";
    ImageView commonheaderrightbtn;
    ImageView commonheaderleftbtn;
    TextView commonheadertitle;
    RelativeLayout cameraheader;
    Button btn_format;
    TextView camera_sdcard_local_storage_data;
    ProgressBar local_storage_progress;


    /**
     * Usage shown by initView; null means it still has to be fetched from the device.
     */
    private SDCardInfo.SDCardUsage mSDCardInfo;
    private CameraInfo mCameraInfo; // current camera

    private boolean mIsFormatSDCard = false;  // true while a format request is pending

    /**
     * Progress dialog of the running format, dismissed on failure, on timeout or on the info reply
     * that follows a successful format.
     */
    private SuperProgressDialog pDialog;


    public void clickLeft(){
        finish();
    }

    public void formatSDCard(){

        // Cleared here; it is set once the format succeeds, a timeout or a failed format reset it,
        // and the next SD info result after a successful format is treated as the format reply.
        mIsFormatSDCard = false;
        AlertUtil.showDialog(this, getResources().getString(R.string.common_tips), getResources().getString(R.string.camera_sdcard_format_tips),
                getResources().getString(R.string.common_sure), getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Confirming hands over to format. Cancelling only clears the flag, so nothing is
                // sent to the camera.
                format();

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                mIsFormatSDCard = false;
            }
        });

    }

    private void format(){
        // The dialog is given a timeout argument of 100000. When it fires, it shows a timeout
        // toast and clears mIsFormatSDCard, so a late info reply is handled as a plain refresh.
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_waiting), getResources().getString(R.string.common_loading), 100000, new SuperProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(SuperProgressDialog superProgressDialog) {
                superProgressDialog.dismiss();
                ToastUtils.showToast(KCameraSDCardStorageActivity.this, getResources().getString(R.string.common_timeout));
                mIsFormatSDCard = false;
            }
        });
        pDialog.setMessage(getString(R.string.camera_format_sdcard));

        CLXDeviceSession cuDevise = new CLXDeviceSession(mCameraInfo);

        PrivaRexSDKOperation.INSTANCE.formatSDCard(this,cuDevise,mPrivaRexResult);
    }

    private void updateSDCardInfo(){
        CLXDeviceSession cuDevise = new CLXDeviceSession(mCameraInfo);
        PrivaRexSDKOperation.INSTANCE.getSDCardInfo(this,cuDevise,mPrivaRexResult);
    }

    private PrivaRexResult mPrivaRexResult = new PrivaRexResult(){


        @Override
        public void onSDCardInfoResult(SDCardInfo.SDCardUsage usage) {
            super.onSDCardInfoResult(usage);
            if(usage != null){
                if(mIsFormatSDCard){
                    mIsFormatSDCard = false;

                    // After a format, the new usage goes to the shared cache, so the next opening
                    // of this screen starts from the formatted card's figures.
                    KPrivarexSupport.getInstance().setSdCardInfo(usage);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            ToastUtils.showToast(KCameraSDCardStorageActivity.this, getResources().getString(R.string.camera_sdcard_format_success));
                            finish();
                        }
                    });


                }else{
                    // Outside a format, the usage is kept only in this activity, not in the
                    // KPrivarexSupport cache, and initView redraws from it.
                    mSDCardInfo = usage;
                    initView();
                }
            }
        }

        @Override
        public void onFormatSDCardResult(boolean success) {
            super.onFormatSDCardResult(success);
            // Success does not close the screen yet. It sets the flag and asks for fresh usage,
            // and the reply to that request performs the close.
            if(success){
                mIsFormatSDCard = true;
                updateSDCardInfo();
            }else{
                mIsFormatSDCard = false;
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                ToastUtils.showToast(KCameraSDCardStorageActivity.this, getResources().getString(R.string.camera_sdcard_format_fail));
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcamera_sdcard_storage);
        setStatusBarStyle(false);
        // Injection must precede initTopBar and initView, which use the bound views. initData must
        // precede initView so the cached usage is known when deciding whether to fetch.
        ButterKnife.inject(this);

        initTopBar();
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



    private void initView(){

        // Either draws from mSDCardInfo or, when it is null, requests it. A non-null reply sets
        // the field and calls back in here to draw, and a null reply ends the cycle, so each empty
        // call leads to at most one request.
        if(mSDCardInfo != null && camera_sdcard_local_storage_data != null){
            long totalSize = mSDCardInfo.totalsize;
            // Bytes become GiB by dividing by 1024 three times, and each result is passed to
            // DataUtil.getDoubleData with 1. For example, total 34359738368 and free 25769803776
            // give used 8589934592, so 32.0 and 8.0. That puts the bar at 100*8.0/32.0 = 25 and
            // the text at "8.0G/32.0G" when getDoubleData returns those values unchanged.
            long usedSize = mSDCardInfo.totalsize - mSDCardInfo.freesize;
            double sumSize = DataUtil.getDoubleData(""+(totalSize/1024f/1024f/1024f),1,"");
            double usedCapacity = DataUtil.getDoubleData(""+(usedSize/1024f/1024f/1024f),1,"");
            // A zero total skips setting the bar, leaving its previous progress, while the text
            // below is still written.
            if(totalSize != 0){
                local_storage_progress.setProgress((int)(100*usedCapacity/sumSize));
            }

            camera_sdcard_local_storage_data.setText(usedCapacity+"G/"+sumSize+"G");
        }else{
            updateSDCardInfo();
        }

    }

    private void initData(){
        String uuid = getIntent().getStringExtra("CameraInfo");
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(uuid);

        // start from the cached sdcard info; initView requests it from the device when missing
        mSDCardInfo = KPrivarexSupport.getInstance().getSdCardInfo();

    }

    private void initTopBar(){
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setImageResource(R.drawable.titlebar_return_drawable);
        commonheadertitle.setText(getResources().getString(R.string.camera_sdcard_storage));
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));
        // commen_top_bar is the same id the injector binds to cameraheader, so this recolours that
        // header view.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.commen_top_bar);
        layout.setBackgroundColor(getResources().getColor(R.color.white));
    }




}
