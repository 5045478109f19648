/*
 * Screen that waits for the phone to join a device's own Wi-Fi access point and moves on once it
 * has. onCreate reads the device type, ssid and password extras from the launching intent, works
 * out the access-point name to show, and fills the header and tip text. Each onResume reads the
 * current SSID and shows it. If the SSID matches the pattern for the device type, onResume
 * forwards all four values to APConfigStartActivity and closes. The next button opens the system
 * Wi-Fi picker, so returning from it runs that check again.
 */
package com.brilavel.smartknorns.activity.apconfig;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.smartconfig.SmartConfigActivity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.WifiAdmin;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartplugcronus.R;

public class APConfig3Activity extends RootActivity {

    @InjectView(R.id.commonheaderrightbtn)
    Button commonheaderrightbtn;
    @InjectView(R.id.commonheaderleftbtn)
    Button commonheaderleftbtn;
    @InjectView(R.id.commonheadertitle)
    TextView commonheadertitle;
    @InjectView(R.id.commen_top_bar)
    RelativeLayout cameraheader;
    @InjectView(R.id.config_btn)
    TextView config_btn;
    @InjectView(R.id.configstep_sub)
    TextView configstep_sub;
    @InjectView(R.id.next_button)
    Button next_button;
    @InjectView(R.id.config_img)
    ImageView config_img;
    @InjectView(R.id.wifi_config)
    Button wifi_config;

    /**
     * Created in onCreate and queried on every onResume for the connected network.
     */
    private WifiAdmin wifiAdmin;
    /**
     * devicetype, ssid and password start empty and are overwritten in initData from the intent
     * extras. devicetype selects both the access-point name and the SSID test.
     */
    private String devicetype = "";
    private String ssid = "";
    private String password = "";
    /**
     * Access-point name set by getAPWifi. It is shown in the tip text and passed on to
     * APConfigStartActivity.
     */
    private String apwifi;

    /**
     * Refreshed by getCurrentSSID at the start of each onResume, before any use.
     */
    private String currentSSID;


    @OnClick(R.id.commonheaderleftbtn)
    public void clickLeft() {
        finish();
    }

    /**
     * Switches to SmartConfigActivity, passing only devicetype, and finishes this screen so back
     * does not return to it. initView hides this button for kbulb_ap.
     */
    @OnClick(R.id.wifi_config)
    public void wificonfigClick() {
        Bundle bundle = new Bundle();
        bundle.putString("devicetype",devicetype);
        Intent i = new Intent(APConfig3Activity.this, SmartConfigActivity.class);
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }

    @OnClick(R.id.commonheaderrightbtn)
    public void clickRight() {
        // Passes the config_help string resource to DataUtil.openWeb together with this activity.
        DataUtil.openWeb(this, getResources().getString(R.string.config_help));
    }
    @OnClick(R.id.next_button)
    public void nextClick(){

        // Implicit intent with the system Wi-Fi picker action. This activity stays open, so its
        // onResume runs again when the user comes back.
        Intent intent = new Intent();

        // 构造Action
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");

        // 开始跳转
        startActivity(intent);

    }
    /**
     * Empty overrides of RootActivity's hooks, so this screen does nothing for header setup,
     * broadcasts or XMPP connection events.
     */
    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks the views up in it. inject
        // must precede initTopBar and initView, which use the injected fields.
        setContentView(R.layout.activity_apconfig);
        BaseApplication.getInstance().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),77);
        ButterKnife.inject(this);

        /**初始化wifi管理器*/
        wifiAdmin = new WifiAdmin(this);

        initTopBar();
        // initData runs before initView because initView reads devicetype and apwifi.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCurrentSSID();
        Resources resources = getResources();
        // The format placeholder in this string resource receives currentSSID.
        String message = resources.getString(R.string.config_ap_step_3_current_wifi);
        message = String.format(message, currentSSID);
        config_btn.setText(message);
        // Each branch checks the SSID for its device type. hubrc needs the KK-Hub-RC_ prefix, and
        // kbulb_ap needs either of two prefixes. Any other value, including a null devicetype,
        // needs an exact match of OK-SP3, ignoring case. For example, devicetype hubrc with SSID
        // KK-Hub-RC_1234 forwards; with any other SSID the screen stays and waits.
        if("hubrc".equals(devicetype)){
            if (currentSSID.startsWith("KK-Hub-RC_")) {
                Intent intent = new Intent(APConfig3Activity.this, APConfigStartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("devicetype", devicetype);
                bundle.putString("ssid", ssid);
                bundle.putString("password", password);
                bundle.putString("apwifi", apwifi);
                intent.putExtras(bundle);
                // This activity is finished after the jump, so pressing back does not return here
                // and relaunch the next screen.
                startActivity(intent);
                finish();
            }
        }else if("kbulb_ap".equals(devicetype)){
            if (currentSSID.startsWith("KK-BULB_") || currentSSID.startsWith("JYAP0339002481F0F7")) {
                Intent intent = new Intent(APConfig3Activity.this, APConfigStartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("devicetype", devicetype);
                bundle.putString("ssid", ssid);
                bundle.putString("password", password);
                bundle.putString("apwifi", apwifi);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
        else{
            if (currentSSID.equalsIgnoreCase("OK-SP3")) {
                Intent intent = new Intent(APConfig3Activity.this, APConfigStartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("devicetype", devicetype);
                bundle.putString("ssid", ssid);
                bundle.putString("password", password);
                bundle.putString("apwifi", apwifi);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }

    }

    private void initTopBar(){
        cameraheader.setBackgroundColor(Color.WHITE);
        commonheadertitle.setTextColor(getResources().getColor(R.color.black));
        commonheadertitle.setText(getResources().getString(R.string.ap_configuration_257));
        commonheaderrightbtn.setVisibility(View.VISIBLE);
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_returnblack_drawable);
        commonheaderrightbtn.setBackgroundResource(R.drawable.mini_config_help_black);
    }

    private void initData(){
        // getExtras returns null when the intent carries no extras, so the launcher must supply
        // the ssid, password and devicetype keys.
        Bundle bundle = getIntent().getExtras();
        ssid = bundle.getString("ssid");
        password = bundle.getString("password");
        devicetype = bundle.getString("devicetype");

        apwifi = getAPWifi(devicetype);
    }

    private String getAPWifi(String deviceType){
        // Default label for any device type other than the two named below, including null.
        String wifi = "0K_SP3";
        if("hubrc".equals(deviceType)){
            wifi = "KK-Hub-RC_XXXX";
        }else if("kbulb_ap".equals(deviceType)){
            // The escaped quotes become literal quote characters in the returned text, joining two
            // names with "or".
            wifi = "KK-BULB_XXXX\" or \"JYAP0339002481F0F7XXXX";
        }
        return wifi;
    }

    private void initView(){
        // For kbulb_ap the illustration is swapped and the wifi_config button is hidden, so that
        // device cannot switch to SmartConfigActivity from here.
        if("kbulb_ap".equals(devicetype)){
            config_img.setImageResource(R.drawable.k2_light_ap2);
            wifi_config.setVisibility(View.GONE);
        }
        Resources resources = getResources();
        String message = resources.getString(R.string.config_ap_step_3_tips);
        // Fills the tip's placeholders in order with apwifi and with the app name from the
        // com.v2.clsdk resources.
        configstep_sub.setText(String.format(message, apwifi,resources.getString(com.v2.clsdk.R.string.app_name)));
    }

    private void getCurrentSSID(){
        // Calls updateWifi on wifiAdmin before reading getSSID, and stores the result for onResume
        // to display and test.
        wifiAdmin.updateWifi();
        currentSSID = wifiAdmin.getSSID();
    }

}
