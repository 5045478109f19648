/*
 * Shares one camera with another account. onCreate binds the header views, styles the title bar
 * and resolves the camera from the id in the intent extra "CameraInfo". Tapping the right header
 * text runs shareCameraToUsers, which validates the typed email or phone number, shows a loading
 * dialog, reads a stored token and calls PrivaRexSDKOperation.shareDevice. The mPrivaRexResult
 * callback then closes the dialog and either finishes with RESULT_OK or shows a failure toast,
 * while the left header button just finishes.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.account.utils.InputCheckUtil;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.model.CameraInfo;

public class KCameraAddShapeActivity extends Activity {

    ImageView commonheaderrightbtn;
    TextView rightTextView;
    ImageView commonheaderleftbtn;
    TextView commonheadertitle;
    RelativeLayout       cameraheader;
    EditText             telephone_tv;
    /**
     * Wired to the right header TextView by the view injector; onCreate hides the right ImageView,
     * so this text is the save control.
     */
    public void clickRight(){
        shareCameraToUsers();
    }
    /**
     * Wired to the left header button; the screen closes without setting a result.
     */
    public void clickLeft(){
        finish();
    }

    private static final String TAG = KCameraAddShapeActivity.class.getSimpleName();
    /**
     * Kept so cancelDialog and the dialog's own listener can dismiss it; it stays null until a
     * share attempt passes the first validation.
     */
    private SuperProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_add_share_layout);
        // Must follow setContentView, because the injector looks the views up in the layout just
        // set, and the header setup below needs those fields.
        ButterKnife.inject(this);
        setStatusBarStyle(false);
        cameraheader.setBackgroundColor(getResources().getColor(R.color.white));
        commonheaderrightbtn.setVisibility(View.GONE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getResources().getString(R.string.common_save));
        rightTextView.setTextColor(getResources().getColor(R.color.black));
        commonheaderleftbtn.setImageResource(R.drawable.titlebar_return_drawable);
        commonheadertitle.setText(getResources().getString(R.string.device_share_account_auth));
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));
        // The extra carries a camera id string, which CameraListManager turns into the CameraInfo
        // whose source id is later passed to shareDevice.
        String cameraId = getIntent().getStringExtra("CameraInfo");
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(cameraId);
        // Domestic builds accept only phone numbers here, so the hint is changed to ask for one.
        if (AppUtil.isDomesticVersion(this)) {
            telephone_tv.setHint(R.string.camera_share_phone_number);
        }
    }

    /**
     * onCreate passes false. On API 23 and up this sets a light status bar with dark icons, laid
     * out behind the content; older versions get a plain white status bar instead.
     */
    public void setStatusBarStyle(boolean isLightColor) {
        //状态栏不影响内容
        if (android.os.Build.VERSION.SDK_INT >= 23) {
//Android 6.0 实现白色背景黑色字样  否者就是白色背景白色字体
            if (isLightColor)
                this.getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            else {
                this.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
//低版本直接将状态栏设为白色
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        }
    }

    /**
     * Callback handed to shareDevice; both branches dismiss the loading dialog before anything
     * else.
     */
    private PrivaRexResult mPrivaRexResult = new PrivaRexResult() {

        @Override
        public void onShareDeviceResult(boolean isSuccess) {
            super.onShareDeviceResult(isSuccess);
            if (isSuccess) {
                cancelDialog();
                // RESULT_OK tells an activity that started this screen for a result that the share
                // was added.
                setResult(RESULT_OK);
                finish();
            } else {
                cancelDialog();
                Toast.makeText(KCameraAddShapeActivity.this, getString(R.string.add_share_share_failed), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Set in onCreate from the intent's camera id and read when sharing.
     */
    private CameraInfo mCameraInfo;
    /**
     * Checks run in order: empty input, then email or China mobile format, then a stricter
     * phone-only rule on the domestic build. The token comes from the "accessTokenPrivarex" key
     * suffixed with the user id. On the domestic build it is read only when a local user record
     * exists, otherwise an empty token is sent.
     */
    private void shareCameraToUsers() {
        String phone = telephone_tv.getText().toString().trim();
        // phone and email hold the same trimmed text, which is checked as either an email or a
        // phone number.
        String email = "" + phone;
        String accessToken = "";
        if ("".equals(email)) {
            Toast.makeText(this, getResources().getString(R.string.device_share_account_not_empty), Toast.LENGTH_LONG).show();
        } else if(!DataUtil.isEmail(email) && !InputCheckUtil.isChinaMobile(email)) {
            Toast.makeText(this, getString(R.string.add_share_invalid_e_mail), Toast.LENGTH_LONG).show();
        } else {
            showLoadingDialog();
            String userId = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");
            if (!AppUtil.isDomesticVersion(this)) {
                accessToken = LocalInfoUtil.getValueFromSP(this, "userinfo", "accessTokenPrivarex" + userId);
            } else {
                // The earlier test also let emails through, so an email is caught here; the
                // just-opened dialog is closed and nothing is sent.
                if (!InputCheckUtil.isChinaMobile(email)) {
                    cancelDialog();
                    Toast.makeText(this, getString(R.string.add_share_invalid_e_mail), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Without a local user record, the token stays the empty string it started as.
                    if (UserDao.getUserByUserId(this, userId) != null) {
                        accessToken = LocalInfoUtil.getValueFromSP(this, "userinfo", "accessTokenPrivarex" + userId);
                    }
                }
            }

            String vendorId = this.getResources().getString(R.string.vendor_id);
            Log.INSTANCE.d(TAG, "shareCameraToUsers");
            String user;
            if (AppUtil.isDomesticVersion(this)) {
                user = email;
            } else if (email.endsWith(vendorId)) {
                user = email;
            } else {
                user = email + vendorId;
            }
            // The outcome arrives later through mPrivaRexResult, which closes the dialog.
            PrivaRexSDKOperation.INSTANCE.shareDevice(this,
                    mCameraInfo.getSrcId(),
                    accessToken,
                    user,
                    mPrivaRexResult);
        }
    }

    private void showLoadingDialog() {
        // The lambda reads the pDialog field when it fires, so it dismisses whatever dialog is
        // stored there at that moment.
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(
                this,
                getResources().getString(R.string.common_waiting),
                getResources().getString(R.string.common_loading),
                5000,
                dialog -> {
                    pDialog.dismiss();
                });
    }

    private void cancelDialog() {
        // Does nothing when no dialog exists yet or it is already closed, so both callback
        // branches can call it without checking first.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
