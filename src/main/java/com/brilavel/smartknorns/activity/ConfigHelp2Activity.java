/*
 * Setup-flow help screen that waits for the user to confirm the phone is on Wi-Fi. onCreate tints
 * the status bar white, inflates the layout and wires the back button, then init enables the
 * confirm button only when a serializable "device" extra is present. On confirm with Wi-Fi
 * connected, it either just finishes, when the isFromChooseWiFi flag is set, or starts
 * ConfigChooseWiFiActivity with the same device and finishes. Without Wi-Fi it shows a toast and
 * stays open.
 */
package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigChooseWiFiActivity;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.valvato.smartplugcronus.R;

public class ConfigHelp2Activity extends Activity implements View.OnClickListener {
    private ImageButton back;

    private String deviceType = "";

    private Button alreadyConnection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceType = getIntent().getStringExtra("devicetype");

        // 77 is the status bar alpha passed to StatusBarUtil along with the white color.
        StatusBarUtil.setColor(ConfigHelp2Activity.this,
                getResources().getColor(R.color.white),
                77);

        setContentView(R.layout.config_secondpage);

        back = (ImageButton) findViewById(R.id.back);
        alreadyConnection = (Button) findViewById(R.id.alreadyConenction);

        back.setOnClickListener(this);

        init();
    }

    private void init() {

        // Without this extra the confirm button gets no listener, so tapping it does nothing.
        IDeviceConfig device = (IDeviceConfig) getIntent().getSerializableExtra("device");

        if (device != null){
            alreadyConnection.setOnClickListener((v) ->{
                if (NetUtil.isWifiConnected(this)){
                    boolean isFromChooseWiFi = getIntent().getBooleanExtra("isFromChooseWiFi",false);
                    // When the flag is set, finish alone returns to the previous screen instead of
                    // starting another chooser.
                    if (isFromChooseWiFi){
                        finish();
                    }else{
                        Intent intent = new Intent(this, ConfigChooseWiFiActivity.class);
                        // The device extra is forwarded as-is, and this screen finishes so it is
                        // not left in the back stack.
                        intent.putExtra("device", getIntent().getSerializableExtra("device"));
                        startActivity(intent);
                        finish();
                    }
                }else{
                    Toast.makeText(this, getResources().getString(R.string.not_connected_to_wlan_1186), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here; the confirm button uses the lambda set in init.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

}
