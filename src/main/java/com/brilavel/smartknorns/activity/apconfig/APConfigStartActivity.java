/*
 * Runs the last AP set-up step while the phone is on the device's hotspot. onCreate fills an
 * APConfig with the home Wi-Fi from the extras and a ConfigCoreParams whose AP SSID is the phone's
 * current network. It then registers for ConfigEvent before starting the config on a main-thread
 * Handler. "success" hands the reported MAC to ConfigUtil.handleConfigSuccess. "failed" or
 * "mac_not_register" shows a toast and closes. onDestroy clears pending handler work and stops and
 * clears the APConfig.
 */
package com.brilavel.smartknorns.activity.apconfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.config.model.APConfig;
import com.brilavel.smartknorns.activity.config.model.ConfigCoreParams;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.ConfigUtil;
import com.brilavel.smartknorns.commonutil.WifiAdmin;
import com.brilavel.smartknorns.event.ConfigEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartplugcronus.R;

import de.greenrobot.event.EventBus;

/**
 * AP set-up, last step: the phone is on the device's own hotspot. APConfig hands the device the
 * home Wi-Fi (ssid, password) and waits for it to report in; on success the device is finished
 * as the smart config screen finishes it, on failure the screen says so and closes.
 */
public class APConfigStartActivity extends RootActivity {

    private final APConfig apConfig = new APConfig();
    private Handler handler;
    private String devicetype;

    /**
     * Reached through the name-based EventBus registration in onCreate, so renaming this method
     * stops delivery. Messages other than the three checked are ignored.
     */
    public void ConfigEvent(ConfigEvent event) {
        if ("success".equals(event.msg)) {
            ConfigUtil.handleConfigSuccess(this, event.mac, phoneMac, devicetype);
        } else if ("failed".equals(event.msg) || "mac_not_register".equals(event.msg)) {
            Toast.makeText(this, getResources().getString(R.string.configuration_failed_268), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apconfig_start);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 77);
        BaseApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.commonheadertitle)).setText(R.string.ap_configuration_257);
        findViewById(R.id.commonheaderleftbtn).setBackgroundResource(R.drawable.titlebar_returnblack_drawable);
        findViewById(R.id.commonheaderleftbtn).setOnClickListener(v -> finish());

        Bundle bundle = getIntent().getExtras();
        devicetype = bundle.getString("devicetype");
        apConfig.setSsid(bundle.getString("ssid"));
        apConfig.setKey(bundle.getString("password"));
        ConfigCoreParams params = new ConfigCoreParams();
        // Product id is fixed at "1" for every device type on this path.
        params.setProductId("1");
        params.setConnServerType(ConfigUtil.getServerConnType(this, 0));
        // Read at start-up, so this is the device's hotspot the phone has already joined, not the
        // home network.
        params.setApSSID(new WifiAdmin(this).getSSID());
        apConfig.setConfigParams(params);

        handler = new Handler();
        // Registered before startConfig so an event posted right after the start is not missed.
        EventBus.getDefault().register(this, "ConfigEvent", ConfigEvent.class);
        apConfig.startConfig(this, handler);
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are dropped first so none runs against an APConfig that is being
        // stopped and cleared.
        handler.removeCallbacksAndMessages(null);
        apConfig.stopConfig(this);
        apConfig.clear();
        super.onDestroy();
    }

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
