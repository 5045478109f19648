/*
 * Step four of camera setup: shows the SSID and key from the device config as QR images for the
 * camera to scan. init checks the "device" extra, sizes the image view and asks
 * PrivaRexSDKOperation for the images. The callback hands the images to mHandler, which shows a
 * single image or keeps switching between two. Brightness is set to 1.0f while the screen is
 * resumed and to -1.0f on pause. The done button passes the same device to
 * ConfigProcessingActivity and closes this screen.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigProcessingActivity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.brilavel.smartknorns.widget.base.BaseActivity;
import com.valvato.smartplugcronus.R;

public class KCameraConfigureStep4Activity extends BaseActivity {

    private final static String TAG = KCameraConfigureStep4Activity.class.getSimpleName();
    @InjectView(R.id.tv_scan_fail_help)
    TextView tv_scan_fail_help;
    @InjectView(R.id.iv_qrcode)
    ImageView mQRCodeIV;
    @InjectView(R.id.commonheaderrightbtn)
    ImageView mRightBt;
    @InjectView(R.id.commonheadertitle)
    TextView mTitleTV;

    private IDeviceConfig deviceConfig;

    public KCameraConfigureStep4Activity() {
        super();
        setLayoutId(R.layout.activity_kcamera_configure_step4);
    }

    /**
     * Index of the next image that message 20 shows. It cycles 0, 1, 0, …
     */
    private int mQRIndex = 0;
    /**
     * Null until onQrResult assigns it. Handler messages are only sent after that assignment.
     */
    private Bitmap mQRImages[];

    /**
     * Bound to the looper of the thread that constructs the activity, so images from onQrResult
     * are shown from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Used when exactly one image came back. It is shown once, with no repeat.
                case 10:
                    mQRCodeIV.setImageBitmap(mQRImages[0]);
                    break;
                // This alternates images 0 and 1 every 2000 ms and reposts itself without end. It
                // assumes exactly two images when length is not 1. onDestroy removes the
                // pending messages.
                case 20:// 显示QR码
                    mQRCodeIV.setImageBitmap(mQRImages[mQRIndex]);
                    mQRIndex++;
                    if (mQRIndex == 2) mQRIndex = 0;
                    mHandler.sendEmptyMessageDelayed(20, 2000);
                default:
                    break;
            }
        }
    };

    @Override
    public void init() {
        ButterKnife.inject(this);
        BaseApplication.getInstance().addActivity(this);
        mRightBt.setVisibility(View.GONE);
        mTitleTV.setText(getResources().getString(R.string.camera_conf_title_4));
        mTitleTV.setTextColor(Color.BLACK);

        deviceConfig = (IDeviceConfig) getIntent().getSerializableExtra("device");
        // With no device there is nothing to encode, so the screen closes before any views are set
        // up.
        if (deviceConfig == null) {
            Log.INSTANCE.d(TAG, "数据传递有误");
            finish();
            return;
        }

        String ssid = deviceConfig.getConfigSSID();
        String passwd = deviceConfig.getConfigSSIDKey();
        initView();
        // 生成二维码
        generateQrCode(ssid,passwd);
    }

    private void initView() {
        tv_scan_fail_help.setText(Html.fromHtml("<u>" + getResources().getString(R.string.camera_conf_not_hear_help) + "</u>"));

        // The cast requires the QR view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mQRCodeIV.getLayoutParams();
        // Both sides use the screen width, so the image is square. For example, a 1080 px wide
        // screen gives 972 × 972.
        lp.width = (int) (ScreenUtil.getScreenWidth(this) * 0.9f);
        lp.height = (int) (ScreenUtil.getScreenWidth(this) * 0.9f);
        mQRCodeIV.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Any exception from setting brightness is printed and ignored, so the screen still
            // works without it.
            ScreenUtil.setBrightness(this, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            ScreenUtil.setBrightness(this, -1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 生成二维码
    private void generateQrCode(String ssid ,String passwd) {
        // With a null SSID, no images are requested and the QR view stays empty. A null password
        // is passed through as is.
        if (ssid == null) {
            Log.INSTANCE.d(TAG, "generateQrCode:null");
            return;
        }
        Log.INSTANCE.d(TAG, "generateQrCode:start");
        PrivaRexSDKOperation.INSTANCE.generateQrCode(ssid, passwd, new PrivaRexResult() {
            @Override
            public void onQrResult(Bitmap[] images) {
                super.onQrResult(images);
                // Null images are ignored. Exactly one image selects message 10, and any other
                // length selects the cycling message 20.
                if (images != null) {
                    mQRImages = images;
                    if (mQRImages.length == 1) {
                        mHandler.sendEmptyMessage(10);
                    } else {
                        mHandler.sendEmptyMessage(20);
                    }
                }
            }
        });
    }

    public static void start(Context context, IDeviceConfig deviceConfig) {
        Intent starter = new Intent(context, KCameraConfigureStep4Activity.class);
        // CLEAR_TOP reuses an existing step-four instance on the back stack and removes the
        // activities above it.
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.putExtra("device", deviceConfig);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        // Removing every message stops the message-20 loop, which would otherwise keep reposting
        // itself after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick(R.id.commonheaderleftbtn)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.btn_done_bg)
    public void doNext() {
        // 进入下一个界面
        Intent intent = new Intent(this, ConfigProcessingActivity.class);
        // The same device config object goes on to the processing screen, which also reads it
        // under "device".
        intent.putExtra("device", deviceConfig);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing here removes step four from the back stack, so Back from the processing screen
        // does not return to the QR code.
        finish();
    }

    @OnClick(R.id.tv_scan_fail_help)
    public void clickHelp() {
        // Opens the address held in the config_help string resource.
        DataUtil.openWeb(this, getString(R.string.config_help));
    }
}
