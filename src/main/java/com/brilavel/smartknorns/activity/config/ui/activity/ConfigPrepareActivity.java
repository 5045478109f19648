/*
 * Shows the pre-configuration instructions for a device passed in the "device" extra and keeps the
 * user from moving on until a confirmation checkbox is checked. A ConfigPreparePresenter built
 * from that device supplies the texts, the help URL and the indicator light animation. next hands
 * control to it through setAPConfigMethod. The presenter holds this activity as its
 * IConfigPrepareView, whose two skip methods open the next screen with the device given. On
 * Android P and later the screen asks for location permissions at start, and again on restart
 * while a permission dialog exists but is hidden.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.ConfigHelp2Activity;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigPrepareView;
import com.brilavel.smartknorns.activity.config.presenter.ConfigPreparePresenter;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;

public class ConfigPrepareActivity extends RootActivity implements IConfigPrepareView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valvato.smartplugcronus.R.layout.activity_config_prepare);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            applyPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 10);
        }
        // Registered in the application's activity list, which
        // ConfigHostSuccessActivity.finishTask acts on through removeAllActivity.
        BaseApplication.getInstance().addActivity(this);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        init();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // mPermissionDialog is set only in the last branch of onRequestPermissionsResponse. So
        // this request repeats only after that dialog was shown and then left, for example on
        // return from system settings.
        if(mPermissionDialog != null && !mPermissionDialog.isShowing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            applyPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 10);
        }
    }




    public void skipToAPHelp() {
        Intent intent = new Intent(this, APConfigHelpActivity.class);
        // Forwards the incoming device extra unchanged, so the help screen works on the same
        // device.
        intent.putExtra("device", getIntent().getSerializableExtra("device"));
        startActivity(intent);
    }

    public void onCheckChanged(boolean checked) {
        // The Next button follows the checkbox both ways, so unchecking disables it again.
        btn_next.setEnabled(checked);
    }

    public void next() {

        presenter.setAPConfigMethod();

    }

    private AlertDialog mPermissionDialog;

    @Override
    public void onRequestPermissionsResponse(ArrayList<String> acceptedPermissions, ArrayList<String> unAcceptedPermissions, int requestCode) {
        super.onRequestPermissionsResponse(acceptedPermissions, unAcceptedPermissions, requestCode);
        // Two empty lists end here without action.
        if(acceptedPermissions.size() == 0 && unAcceptedPermissions.size() == 0) {
            return;
        } else if(acceptedPermissions.size() > 0) {
            // The first list holds the permissions denied that may still be asked again (granted
            // ones are in neither list); this activity then finishes.
            finish();
        } else {
            // Reached when the first list is empty and the second is not. Going to settings keeps
            // this activity, while cancel finishes it.
            mPermissionDialog = AlertUtil.showDialog(this, getString(R.string.dialog_request_permission_title), getString(R.string.dialog_request_permission_message, getResources().getString(com.v2.clsdk.R.string.app_name), getString(R.string.permission_location)), getString(R.string.go_to_setting), getString(R.string.common_cancel), (dialog, which) -> ActivitySkipUtil.INSTANCE.skipSystemSetting(this), (dialog, which) -> finish());
        }
    }

    private ConfigPreparePresenter presenter;

    private void initTopBar() {
        commonheaderrightbtn.setImageResource(com.valvato.smartplugcronus.R.drawable.ic_question_mark_selector);
        commonheaderrightbtn.setOnClickListener(v -> {
            // The presenter is read at click time, so creating it later in init is fine.
            openWeb(presenter.getConfigHelpUrl());
        });
        commonheaderleftbtn.setOnClickListener(v -> finish());
    }

    private void init() {
        // The presenter must exist before initView, which reads all its texts from it. A missing
        // extra casts to null, and any other type throws ClassCastException.
        presenter = new ConfigPreparePresenter(this, this, (IDeviceConfig) getIntent().getSerializableExtra("device"));
        initView();
    }

    private void openWeb(String url) {
        DataUtil.openWeb(this, url);
    }

    private void initView() {
        // Common instruction
        config_title.setText(presenter.getConfigInstruction());
        config_intro.setText(presenter.getConfigInstruction2());
        // Enable underline
        light_issue.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Make underline clear
        light_issue.getPaint().setAntiAlias(true);
        // Accept checkbox
        checkbox.setText(presenter.getIndicatorCheckText());
        // Indicator light animation
        presenter.startIndicatorAnim(new Handler(), config_light);
        // Light error?
        if (presenter.isShowIndicatorError()) {
            light_issue.setVisibility(View.VISIBLE);
        } else {
            light_issue.setVisibility(View.INVISIBLE);
        }
        // Enabled once the checkbox is checked
        btn_next.setEnabled(false);
    }

    @Override
    public void skipToConfigNoWiFiActivity(IDeviceConfig device) {
        Intent intent = new Intent(this, ConfigHelp2Activity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    @Override
    public void skipToConfigChooseWiFiActivity(IDeviceConfig device) {
        Intent intent = new Intent(this, ConfigChooseWiFiActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    TextView config_title, light_issue, config_intro;
    ImageView config_light;
    Button btn_next;
    CheckBox checkbox;

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }

}
