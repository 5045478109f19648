/*
 * Collects the Wi-Fi name and password for camera setup and hands them, with the device type, to
 * step 3. onCreate binds the views and wires the eye, switch-network and confirm clicks. It also
 * asks for Wi-Fi, network and fine-location permissions when any is missing. onResume shows the
 * phone's current SSID and fills in the password saved for it under "configpwd", which confirm
 * writes through LocalInfoUtil.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.component.RoundProgressBar;
import com.valvato.smartplugcronus.R;

public class KCameraConfigureStep2Activity extends Activity implements View.OnClickListener {
    @InjectView(R.id.commonheaderrightbtn) Button commonheaderrightbtn;
    @InjectView(R.id.commonheaderleftbtn) Button commonheaderleftbtn;
    @InjectView(R.id.cameraheader) RelativeLayout cameraheader;
    @InjectView(R.id.commonheadertitle) TextView commonheadertitle;

    @OnClick(R.id.commonheaderleftbtn) public void doBack()
    {
        finish();
    }
    @OnClick(R.id.commonheaderrightbtn) public void doRight(){}
    private  String devicetype;
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcamera_config_step2_panel);
        ButterKnife.inject(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        // The right header button is hidden; its doRight handler does nothing.
        commonheaderrightbtn.setVisibility(View.GONE);

        devicetype = getIntent().getStringExtra("devicetype");
        mEditWifiSSID = (TextView) findViewById(R.id.ssidtv);
        mEditWifiPasswd = (EditText) findViewById(R.id.pwdet);
        cut_wifi = (TextView) findViewById(R.id.cut_wifi);
        // Wraps the string in u tags so Html.fromHtml renders the switch-network link underlined.
        cut_wifi.setText(Html.fromHtml("<u>" + getResources().getString(R.string.cut_wifi_txt) + "</u>"));
        eye = (ImageView) findViewById(R.id.eye);
        eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showOrHidePassword();

            }
        });
        // confirmBtn and cut_wifi share this activity's onClick, which dispatches on the view id.
        confirmBtn = (Button) findViewById(R.id.confirmbtn);
        confirmBtn.setOnClickListener(this);
        cut_wifi.setOnClickListener(this);
        getConnectWifiSSID();
        progressRound = (RoundProgressBar) findViewById(R.id.progressRound);
        commonheadertitle.setText(getResources().getString(R.string.config_wifi));
        // The code goes further only when at least one of the four permissions is not granted; the
        // request below then asks for all four together under request code 5.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_WIFI_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.CHANGE_WIFI_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // The request is made if the rationale check returns false for any one of the four;
            // only when all four would show a rationale is nothing requested here.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_WIFI_STATE)
                    || !ActivityCompat.
                    shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CHANGE_WIFI_STATE)
                    || !ActivityCompat.
                    shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_NETWORK_STATE)
                    || !ActivityCompat.
                    shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    ) {
                ActivityCompat.
                        requestPermissions(this,
                                new String[]{
                                        Manifest.permission.ACCESS_WIFI_STATE
                                        ,
                                        Manifest.permission.ACCESS_NETWORK_STATE
                                        ,
                                        Manifest.permission.CHANGE_WIFI_STATE
                                        ,
                                        Manifest.permission.ACCESS_FINE_LOCATION

                                }, 5);
            }
        }
        BaseApplication.getInstance().addActivity(this);

    }

    private ImageView eye;

    /**
     * Toggles between input types 129 and 145: from 129 it switches to 145 and shows the blue eye,
     * and from any other value it switches to 129 with the gray eye.
     */
    private void showOrHidePassword() {
        int inputType = mEditWifiPasswd.getInputType();
        if(inputType==129){
            eye.setBackgroundResource(R.drawable.netconfigure_eye_blue);
            mEditWifiPasswd.setInputType(145);
        }else{
            mEditWifiPasswd.setInputType(129);
            eye.setBackgroundResource(R.drawable.netconfigure_eye_gray);
        }
        // Puts the cursor after the last character so typing continues at the end.
        mEditWifiPasswd.setSelection(mEditWifiPasswd.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        String currSSID=getConnectWifiSSID();
        if(!currSSID.equals(mEditWifiSSID.getText().toString())){
            mEditWifiSSID.setText(currSSID);
            // A null result means nothing was saved for this SSID, so the password field is set to
            // an empty string.
            String savedPassword = LocalInfoUtil.getValueFromSP(this,"configpwd",currSSID) == null ? "": LocalInfoUtil.getValueFromSP(this,"configpwd",currSSID);
            mEditWifiPasswd.setText(savedPassword);
            mEditWifiPasswd.setSelection(mEditWifiPasswd.getText().length());
        }

    }

    private RoundProgressBar progressRound;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private TextView mEditWifiSSID = null;
    private EditText mEditWifiPasswd = null;
    private Button confirmBtn = null;
    private TextView cut_wifi = null;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cut_wifi:
                Intent intent = new Intent();
                // Opens the system Wi-Fi picker by its action string; the newly chosen network is
                // picked up in onResume when this screen returns.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
                break;
            case R.id.confirmbtn:
                 // Any exception from saving or starting step 3 is printed and swallowed, leaving
                 // the user on this screen.
                 try {
                     // Concatenating with "" turns the Editable and CharSequence into plain
                     // Strings.
                     final String incomePassword = "" + mEditWifiPasswd.getText();
                     final String currentSSID = "" + mEditWifiSSID.getText();
                     // Stored before leaving, so coming back to this SSID later pre-fills the
                     // password through onResume.
                     LocalInfoUtil.saveValue(this, "configpwd", currentSSID, incomePassword);
                     Log.d("======","onClick: "+currentSSID);
                     KCameraConfigureStep3Activity.start(this, currentSSID, incomePassword,devicetype);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void stopProgress() {
        isTimerStart = false;
    }
    private Toast mToast = null;

    /**
     * Ignores ids of zero or below, and cancels the previous toast first so this method never
     * stacks its own toasts.
     */
    public void showToast(int resid) {
        if (resid > 0) {
            if (null != mToast) {
                mToast.cancel();
            }
            mToast = Toast.makeText(this, resid, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }
    boolean isTimerStart = false;

    /**
     * Returns the current connection's SSID with its double quotes removed, or an empty string if
     * any step throws, such as on a null connection info or SSID.
     */
    private String getConnectWifiSSID() {
        String wifiSSID= "";
        try {
            WifiManager wifimanage = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);//获取WifiManager
            WifiInfo connectionInfo = wifimanage.getConnectionInfo();
            wifiSSID=connectionInfo.getSSID().replace("\"","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiSSID;
    }
}
