/*
 * Collects the home Wi-Fi the device should join and forwards it to APConfig3Activity. The ssid
 * and password come from the incoming extras when present. If the ssid is missing, it uses the
 * network the phone is on and the password saved for it under "configpwd". The user can edit the
 * password before Next sends devicetype, ssid and password on.
 */
package com.brilavel.smartknorns.activity.apconfig;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.WifiAdmin;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartplugcronus.R;

/**
 * AP set-up, step 2: the home Wi-Fi that the device is to join. The ssid and password come from
 * the previous screen when it has them; otherwise the network is the one the phone is on and the
 * password the one saved for it. Step 3 gets the devicetype, ssid and password.
 */
public class APConfig2Activity extends RootActivity {

    private String devicetype;
    private String ssid;
    private EditText pwdet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apconfig2);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 77);
        BaseApplication.getInstance().addActivity(this);

        Bundle bundle = getIntent().getExtras();
        devicetype = bundle.getString("devicetype");
        ssid = bundle.getString("ssid");
        String pwd = bundle.getString("password");
        // Only a missing ssid triggers the fallback; an ssid from extras keeps whatever password
        // came with it, even null.
        if (ssid == null) {
            ssid = new WifiAdmin(this).getSSID();
            // Looks up the saved password by the current SSID, so each network keeps its own
            // entry.
            pwd = LocalInfoUtil.getValueFromSP(this, "configpwd", ssid);
        }

        ((TextView) findViewById(R.id.commonheadertitle)).setText(R.string.ap_configuration_257);
        findViewById(R.id.commonheaderleftbtn).setBackgroundResource(R.drawable.titlebar_returnblack_drawable);
        findViewById(R.id.commonheaderleftbtn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.ssidtv)).setText(getResources().getString(R.string.current_network_in_use_262) + "\b" + ssid);
        pwdet = (EditText) findViewById(R.id.pwdet);
        pwdet.setText(pwd);
        findViewById(R.id.next_button).setOnClickListener(v -> nextClick());
    }

    private void nextClick() {
        Bundle bundle = new Bundle();
        bundle.putString("devicetype", devicetype);
        bundle.putString("ssid", ssid);
        // Appending "" turns the Editable into a String; an empty field sends an empty password.
        bundle.putString("password", pwdet.getText() + "");
        Intent intent = new Intent(APConfig2Activity.this, APConfig3Activity.class);
        intent.putExtras(bundle);
        // This screen is not finished, so Back from step 3 returns here with the same values.
        startActivity(intent);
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
