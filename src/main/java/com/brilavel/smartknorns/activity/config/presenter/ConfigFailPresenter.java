/*
 * Serves the setup-failure screen by passing its questions on to the IDeviceConfig that failed:
 * which mode failed, indicator animations and texts, the help link, the retry and other-method
 * flags, and the device type name. Only switchToAPConfig changes state. It replaces the config
 * method so a retry can run in AP mode, and getConfigDevice hands back that same object.
 */
package com.brilavel.smartknorns.activity.config.presenter;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigFailView;
import com.brilavel.smartknorns.activity.config.model.APConfig;
import com.valvato.smartplugcronus.R;

public class ConfigFailPresenter {

    private Context context;
    private IConfigFailView view;
    private IDeviceConfig iDeviceConfig;

    public ConfigFailPresenter(Context context,IConfigFailView view,IDeviceConfig iDeviceConfig){
        this.context = context;
        this.view = view;
        this.iDeviceConfig = iDeviceConfig;
    }

    /**
     * Reflects the config's method at call time, so after switchToAPConfig this reports AP mode.
     */
    public boolean isAPConfigFail() {
        return iDeviceConfig.isCurrentAPMode();
    }

    public void startAPIndicatorAnim(Handler handler,ImageView img){
        // Both indicator animations receive the same failure-screen on and off drawables together
        // with the caller's handler and image.
        iDeviceConfig.showAPIndicatorAnimation(handler,img,R.drawable.config_fail_indicatof_on,
                R.drawable.config_fail_indicatof_off);
    }

    public void startSmartIndicatorAnim(Handler handler,ImageView img){
        iDeviceConfig.showSmartIndicatorAnimation(handler,img,R.drawable.config_fail_indicatof_on,
                R.drawable.config_fail_indicatof_off);
    }

    public IDeviceConfig getConfigDevice(){
        return iDeviceConfig;
    }

    public void switchToAPConfig(){
        // Replaces the method on the shared config object, so later calls here, and any screen
        // given getConfigDevice, see the AP method.
        iDeviceConfig.setConfigMethod(new APConfig());
    }
    
    public String getIndicatorTextAPMode(){
        return iDeviceConfig.getIndicatorDescriptionAP(context);
    }
    
    public String getIndicatorTextSmartMode(){
        return iDeviceConfig.getIndicatorDescriptionWIFI(context);
    }

    public String getConfigHelpUrl(Context context) {
        // Uses the context passed in rather than the one stored at construction.
        return iDeviceConfig.getConfigHelpLink(context);
    }

    public boolean isNeedShowOtherConfigMethod(){
        return iDeviceConfig.showOtherConfigSuggestion();
    }

    public boolean isNeedShowIndicatorImg() {
        return iDeviceConfig.showIndicatorImg();
    }

    public boolean isNeedShowIndicatorText() {
        return iDeviceConfig.showIndicatorText();
    }

    public boolean canTryAgain(){
        return iDeviceConfig.canTryAgain();
    }

    public int getConfigFailOption1(){
        return iDeviceConfig.getConfigFailGuide_1();
    }

    public String getDeviceType(Context context){
        return iDeviceConfig.getDeviceTypeName(context);
    }
}
