/*
 * Lets the user choose between AP and smart configuration for a device passed in the intent extra
 * "device". onCreate requests location permissions on Android 9 and later, binds the views, sets
 * up the header, and then builds a ConfigSelectPresenter. The presenter supplies the title, the
 * help URL and the indicator animations, and handles both choices. It calls back through the two
 * skipTo methods, which open the next screen with the same device. The permission response either
 * finishes the screen or shows a dialog pointing to system settings, and onRestart repeats the
 * request when that dialog exists but is not showing.
 */
package com.brilavel.smartknorns.activity.config.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.ConfigHelp2Activity;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigSelectView;
import com.brilavel.smartknorns.activity.config.presenter.ConfigSelectPresenter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;

public class ConfigSelectActivity extends RootActivity implements IConfigSelectView {
    TextView config_title;
    TextView config_help_ap;
    TextView config_help_smart;
    TextView rcmd;
    TextView btn_cancel;
    ImageView img_indicator_smart;
    ImageView img_indicator_ap;
    private AlertDialog mPermissionDialog;

    private ConfigSelectPresenter presenter;

    /**
     * Both help links open the same page, whose URL comes from the presenter.
     */
    public void helpAP() {
        DataUtil.openWeb(ConfigSelectActivity.this, presenter.getConfigHelpUrl(ConfigSelectActivity.this));
    }

    public void helpSmart() {
        DataUtil.openWeb(ConfigSelectActivity.this, presenter.getConfigHelpUrl(ConfigSelectActivity.this));
    }

    public void cancel(){
        finish();
    }

    /**
     * The presenter decides what follows and may call back into skipToConfigChooseWiFiActivity or
     * skipToConfigNoWiFiActivity.
     */
    public void goAPConfig(){
        presenter.setAPConfigMethod(ConfigSelectActivity.this);
    }

    public void goSmartConfig(){
        presenter.setSmartConfigMethod(ConfigSelectActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_select);
        // Request code 10 is used here and again in onRestart, so both requests end in the same
        // response handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            applyPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 10);
        }
        // Injection must come after setContentView so the ids resolve, and before init, which
        // reads rcmd and the other bound views.
        ButterKnife.inject(this);
        BaseApplication.getInstance().addActivity(this);
        initCommonHeader(-1);
        initTppBar();
        init();
    }

    @Override 
    protected void onRestart() {
        super.onRestart();
        // The request is repeated only after the permission dialog has been created once and later
        // dismissed, for example after returning from the settings screen.
        if(mPermissionDialog != null && !mPermissionDialog.isShowing()){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                applyPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 10);
            }
        }
    }


    @Override
    public void onRequestPermissionsResponse(ArrayList<String> grantedPermission, ArrayList<String> deniedPermission, int requestCode) {
        super.onRequestPermissionsResponse(grantedPermission, deniedPermission,requestCode);
        // A response with both lists empty is ignored. The first list holds the permissions denied
        // that may still be asked again (granted ones are in neither list); this screen then
        // finishes.
        if (grantedPermission.size() != 0 || deniedPermission.size() !=0){
            // Worked case: first list [FINE], second [] finishes the screen; first list [], second
            // [COARSE, FINE] shows the settings dialog.
            if (grantedPermission.size() > 0){
                finish();
            }
            else {
                // The positive button opens the system settings through ActivitySkipUtil and the
                // negative button finishes. The dialog is kept in mPermissionDialog so that
                // onRestart can check it.
                mPermissionDialog = AlertUtil.showDialog(
                        this,
                        getString( R.string.dialog_request_permission_title ),
                        getString( R.string.dialog_request_permission_message, this.getResources().getString( com.v2.clsdk.R.string.app_name ), getString( R.string.permission_location ) ),
                        getString( R.string.go_to_setting ),
                        getString( R.string.common_cancel ),
                        (dialog, which) -> ActivitySkipUtil.INSTANCE.skipSystemSetting( this ),
                        (dialog, which) -> this.finish()
                );
            }
        }
    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * 设置Tpp标题栏样式
     */
    private void initTppBar() {
            // The left button is made INVISIBLE, so it is hidden but still takes its place in the
            // layout. The right button opens the page named by the config_help string.
            commonheadertitle.setText( "" );
            commonheaderleftbtn.setVisibility( View.INVISIBLE );
            commonheaderrightbtn.setImageResource( R.drawable.ic_question_mark_selector );
            commonheaderrightbtn.setOnClickListener(
                    view -> DataUtil.openWeb( this, getResources().getString( R.string.config_help ) )
            );
    }

    private void init() {
        // In right-to-left layouts, rcmd is turned 45 degrees and shifted 10dp along x and -30dp
        // along y. dip2px converts these dp values to pixels.
        if (ScreenUtil.isRtl(this)) {
            rcmd.setRotation(45f);
            rcmd.setTranslationX(ScreenUtil.dip2px(this, 10f));
            rcmd.setTranslationY(ScreenUtil.dip2px(this, -30f));
        }

        // The device comes from the launching intent. The presenter must exist before initView,
        // which reads the title from it and starts the animations through it.
        IDeviceConfig device = (IDeviceConfig) getIntent().getSerializableExtra("device");
        presenter = new ConfigSelectPresenter(this, device);
        initView();
    }

    private void initView(){
        // Underlines the two help labels so they read as links.
        config_help_ap.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        config_help_smart.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        config_title.setText(presenter.getDeviceConfigTitle());
        // Each animation gets its own Handler, created on the thread that runs onCreate.
        presenter.startAPIndicatorAnim(new Handler(), img_indicator_ap);
        presenter.startSmartIndicatorAnim(new Handler(), img_indicator_smart);
    }



    @Override
    public void doReceive(Intent intent) {

    }


    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void skipToConfigChooseWiFiActivity(IDeviceConfig device) {
        // The device is passed on under the same "device" key this screen reads. This screen is
        // not finished, so it stays in the back stack.
        Intent intent = new Intent(ConfigSelectActivity.this, ConfigChooseWiFiActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    @Override
    public void skipToConfigNoWiFiActivity(IDeviceConfig device) {
        // The no-Wi-Fi path leads to ConfigHelp2Activity and carries the same device extra.
        Intent intent = new Intent(ConfigSelectActivity.this, ConfigHelp2Activity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

}
