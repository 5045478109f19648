/*
 * Backs the Wi-Fi selection step of device setup. It reads the phone's current SSID and writes the
 * chosen SSID and password into the shared IDeviceConfig. It then decides which screen the view
 * opens next. The same IDeviceConfig instance is later handed to the view's navigation calls, so
 * values set here travel with it. The check methods return booleans for the caller to act on,
 * except that a missing Wi-Fi connection also starts navigation itself.
 */
package com.brilavel.smartknorns.activity.config.presenter;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigChooseWiFiView;
import com.brilavel.smartknorns.activity.config.model.PrivarexCameraConfig;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.valvato.smartplugcronus.R;

public class ConfigChooseWiFiPresenter {
    private IDeviceConfig iDeviceConfig;
    private WiFiUtil wiFiUtil;
    private Context context;

    private IConfigChooseWiFiView view;

    public ConfigChooseWiFiPresenter(Context context,IConfigChooseWiFiView view, IDeviceConfig iDeviceConfig){
        this.view = view;
        this.iDeviceConfig = iDeviceConfig;
        this.context = context;
        wiFiUtil = new WiFiUtil(context);
    }

    public String getTitle(){
        // The title is the current config method's name, resolved with the context stored at
        // construction.
        return iDeviceConfig.getConfigMethod().getMethodName(context);
    }

    public String getCurrentWiFiSSID(){
        return wiFiUtil.getCurrentSsid();
    }

    /**
     * Changes the shared config in place and returns that same instance, ready to hand to the next
     * screen.
     */
    public IDeviceConfig setConfigDevice(String ssid,String pwd){
        iDeviceConfig.setConfigSsid(ssid);
        iDeviceConfig.setWiFiKey(pwd);
        return iDeviceConfig;
    }

    /**
     * Uses the context argument, not the stored one; by the time false is returned, the view has
     * already been told to open the no-Wi-Fi screen, so callers should just stop.
     */
    public boolean checkWiFiConnected(Context context) {
        boolean isWiFiConnected = NetUtil.isWifiConnected(context);
        if (!isWiFiConnected) {
            view.skip2ConfigNoWiFiActivity(iDeviceConfig);
            return false;
        }
        return true;
    }

    /**
     * True whenever the config's current method is not AP mode.
     */
    public boolean isWiFiConfig(){
        return !iDeviceConfig.isCurrentAPMode();
    }

    public boolean checkGPSEnable(Activity activity){
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    public void doNext() {
        // Stops here while the phone is still on the device's own AP network: if the AP SSID
        // appears anywhere inside the current SSID, contains matches, a short toast is shown, and
        // no screen is opened.
        if (iDeviceConfig.getAPConfigSSID() != null && getCurrentWiFiSSID().contains(iDeviceConfig.getAPConfigSSID())) {
            Toast.makeText(context, context.getString(R.string.connect_no_device_wifi), Toast.LENGTH_SHORT).show();
            return;
        }
        // Privarex cameras always go to QR scanning, whatever the AP mode.
        if(iDeviceConfig.getConfigMethod() instanceof PrivarexCameraConfig){
            view.skip2ScanQRActivity();
        } else {
            // AP mode goes to the switch-to-AP screen only when the config says the user must
            // change Wi-Fi by hand; in every other case processing starts directly.
            if(iDeviceConfig.isCurrentAPMode() && iDeviceConfig.needSwitchWiFiManually()){
                view.skip2ConfigSwitch2APActivity();
            } else {
                view.skip2ConfigProcessingActivity();
            }
        }
    }
}
