/*
 * Drives a running setup attempt through the shared IDeviceConfig. Callers use prepare, then
 * startConfig with the handler that receives progress, then a success, failure or cancel path.
 * Every end path first stops the config process, and only cancel also calls releaseConfig. On
 * success the device is named from its serial number, the config handles the result on the
 * handler, and the SSID and key that were used are stored.
 */
package com.brilavel.smartknorns.activity.config.presenter;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigProcessingView;
import com.brilavel.smartknorns.activity.config.model.PrivarexCameraConfig;
import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.utils.LocalUtil;

import org.json.JSONException;

public class ConfigProcessingPresenter {

    private Context context;
    private IDeviceConfig iDeviceConfig;
    private IConfigProcessingView view;

    public ConfigProcessingPresenter(Context context, IConfigProcessingView view,IDeviceConfig iDeviceConfig){
        this.context = context;
        this.view = view;
        this.iDeviceConfig = iDeviceConfig;
    }

    public void prepare(String deviceType){
        iDeviceConfig.prepareConfig(context,deviceType);
    }

    public void startConfig(Handler configHandler) {
        iDeviceConfig.startConfigProcess(context, configHandler);
    }

    public void onConfigFail(String tipMessage) {
        // Stopping comes before the view switches to the failure screen, and the tip message is
        // forwarded unchanged.
        iDeviceConfig.stopConfigProcess(context);
        view.skipToConfigFailActivity(iDeviceConfig,tipMessage);
    }

    public void onConfigSuccess(String sn,Handler configHandler) {
        // The process is stopped before the device name is set and success handled; the Wi-Fi info
        // is saved last.
        iDeviceConfig.stopConfigProcess(context);
        DeviceSupport.initDeviceName(context,sn);
        iDeviceConfig.handlerConfigSuccess(context,configHandler,sn);
        saveWiFiInfo();
    }

    private void saveWiFiInfo() {
        // A JSONException while storing is printed and caught, so a save failure does not
        // interrupt the success handling that already ran.
        try {
            LocalUtil.saveWiFiInfo(context,iDeviceConfig.getConfigSSID(),iDeviceConfig.getConfigSSIDKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cancel(){
        // Unlike the fail and success paths, cancel also calls releaseConfig after stopping.
        iDeviceConfig.stopConfigProcess(context);
        iDeviceConfig.releaseConfig();
    }

    public void onConfigMacNotRegister(String mac){
        // Only forwards the MAC to the view's dialog; the running process is not stopped here.
        view.showMacNotRegisterDialog(mac);
    }
    //IP camera
    public void setDeviceMac(String mac){
        // Applies only to a PrivarexCameraConfig method; for other methods the MAC is silently ignored.
        if(iDeviceConfig.getConfigMethod() instanceof PrivarexCameraConfig)
            ((PrivarexCameraConfig) iDeviceConfig.getConfigMethod()).setDeviceMac(mac);
    }

    public String getDeviceMac(){
        return iDeviceConfig.getDeviceMac();
    }
}
