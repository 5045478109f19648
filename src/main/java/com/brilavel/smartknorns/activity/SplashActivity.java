/*
 * Shows the splash layout, then hands off to the login screen through skipMain. Before handing
 * off, init may close the splash without navigating in two cases: a Huawei, Honor or Xiaomi push
 * extra arrives while MainActivity.mainActivity is set, or the activity was brought to the front
 * from the background. skipMain is also reached from onRestart, from onDestroy when not finishing,
 * and from a fully granted permission response with request code 10.
 */
package com.brilavel.smartknorns.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.UpdateDatabase;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.brilavel.smartknorns.widget.PrivacyPolicyDialog;
import com.brilavel.smartknorns.widget.base.BaseActivity;
import com.valvato.smartplugcronus.R;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

    /**
     * Set true when request 10 grants everything, and false when some permissions are denied but
     * none permanently.
     */
    private boolean mPermissionIsPass = true;
    /**
     * Created at most once, so repeated denials reuse this dialog instead of stacking new ones.
     */
    private AlertDialog mPerDialog;
    private PrivacyPolicyDialog mPrivacyPolicyDialog;

    public SplashActivity() {
        setLayoutId(R.layout.splash);
    }

    @Override
    public void init() {
        Log.INSTANCE.e("Push","SplashActivity","手机厂商：" + Build.BRAND);
        if (Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")) {
            // A Huawei or Honor push click carries this extra; if the main activity already
            // exists, the splash just closes and leaves that instance in place.
            String msgId = getIntent().getStringExtra("_push_msgid");
            if (msgId!=null&&MainActivity.mainActivity!=null){
                finish();
                return;
            }
        } else if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
            // Xiaomi push clicks carry the message under "key_message" and follow the same
            // close-without-navigating rule.
            MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            if (miPushMessage!=null&&MainActivity.mainActivity!=null){
                finish();
                return;
            }
        }
        // 从后台被带到前台时直接关闭
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        // From API 21, the splash runs in sticky immersive fullscreen, hiding both the status and
        // navigation bars.
        if(Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // finish() inside skipMain does not stop this method, so initDatabase still runs with this
        // activity as its context.
        skipMain();
        UpdateDatabase.initDatabase(this);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that finished has already gone on to the login, or closed on purpose (the push
        // and brought-to-front checks); only one destroyed without finishing goes on from here.
        if (!isFinishing()) {
            skipMain();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPerDialog!=null){
            mPerDialog.isShowing();
        }
        // Coming back from the stopped state sends the user straight on to the login screen again.
        skipMain();
    }

    private void hideSystemNavigationBar() {
        if (Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else {
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode lets a swipe reveal the bars briefly before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Without calling super, the back key does nothing, so the splash cannot be dismissed this
     * way.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResponse(ArrayList<String> permanentlyDeniedList, ArrayList<String> deniedPermissionList, int requestCode) {
        super.onRequestPermissionsResponse(permanentlyDeniedList, deniedPermissionList, requestCode);
        // For example, if only the storage permission is denied and it is not permanent, the
        // settings dialog appears. Any permanent denial closes the splash, even if other
        // permissions were denied normally.
        if (requestCode == 10){
            if (permanentlyDeniedList.size() == 0 && deniedPermissionList.size() == 0){
                mPermissionIsPass = true;
                skipMain();
            }else if(permanentlyDeniedList.size() > 0){
                finish();
            }else {
                mPermissionIsPass = false;
                if (mPerDialog == null) {
                    // The message fills in the app name from the SDK's resources, followed by the
                    // phone and storage permission names joined by "、". Cancel closes the splash.
                    mPerDialog = AlertUtil.showDialog(this, getString(R.string.dialog_request_permission_title), getString(R.string.dialog_request_permission_message, getResources().getString(com.v2.clsdk.R.string.app_name), getString(R.string.permission_phone_info) + "、" + getString(R.string.permission_storage)), getString(R.string.go_to_setting), getString(R.string.common_cancel), (dialog, which) -> {
                        ActivitySkipUtil.INSTANCE.skipSystemSetting(this);
                    }, (dialog, which) -> finish());
                }
            }
        }
    }

    private void skipMain() {
        // Resets the saved navigation selection to the home fragment before every hand-off to
        // login.
        SharedPreferencesUtil.INSTANCE.saveString(this, "module_main_navigation", "current_select_navigation",
                "HomeHouseFragment");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
