/*
 * Describes setup for a light that is configured only through AP mode. The constructor binds a
 * KLight device model, isSupportSmartMode returns false, and the smart-mode members return null or
 * do nothing. SlowlyLight drives every indicator job here: the AP description, the AP animation
 * and the ready text each come from a new instance. On success the setup SSID is saved before the
 * name-and-room step. Unlike the bulb, retry, indicator text and indicator error text are turned
 * on.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.SlowlyLight;
import com.brilavel.smartknorns.base.model.device.KLight;
import com.valvato.smartplugcronus.R;

public class KLightDevice extends DeviceConfig {

    /**
     * Prefix that getAPConfigSSIDDescription turns into "KK-LIGHT_XXXX" for display.
     */
    private static final String AP_SSID="KK-LIGHT_";

    /**
     * Binds the KLight model to the inherited iDeviceStatic after the DeviceConfig constructor has
     * finished.
     */
    public KLightDevice() {
        super();
        iDeviceStatic=new KLight();
    }

    /**
     * Uses the no-argument SlowlyLight only for its text; showAPIndicatorAnimation uses the
     * four-argument form, which also takes a handler and image view.
     */
    @Override
    public String getIndicatorDescriptionAP(Context context) {
        SlowlyLight slowlyLight=new SlowlyLight();
        return  slowlyLight.getIndicatorDescription(context);
    }

    /**
     * Saves the setup SSID and then opens the name-and-room step; resultHandler goes unused.
     */
    @Override
    public void handlerConfigSuccess(Context context, Handler resultHandler, String deviceId) {
        DeviceSupport.saveConfigSSID(context, deviceId);
        DeviceSupport.editDeviceNameAndRoom(context, deviceId);
    }

    @Override
    protected boolean isHostDevice() {
        return false;
    }

    /**
     * Type code 60, different from every other config shown.
     */
    @Override
    public int getDeviceType() {
        return 60;
    }

    @Override
    public String getConfigHelpLink(Context context) {
        return context.getResources().getString(R.string.url_norvoro_help);
    }

    /**
     * Returns null because there is no smart-mode step, so callers that read the WIFI description
     * must allow for null.
     */
    @Override
    public String getIndicatorDescriptionWIFI(Context context) {
        return null;
    }

    @Override
    public boolean isSupportAPMode() {
        return true;
    }

    @Override
    public boolean isSupportSmartMode() {
        return false;
    }

    @Override
    public boolean isAPModeIndicatorRapidly() {
        return false;
    }


    /**
     * Left empty because smart mode is unsupported, so there is no smart animation to start.
     */
    @Override
    public void showSmartIndicatorAnimation(final Handler prepareConfigHandler, final ImageView indicatorImage, final int onImage, final int offImage) {

    }

    @Override
    public void showAPIndicatorAnimation(final Handler prepareConfigHandler, final ImageView indicatorImage, final int onImage, final int offImage) {
        showIndicatorAnimation(new SlowlyLight(prepareConfigHandler,indicatorImage,onImage, offImage));

    }

    @Override
    public int getIndicatorOnImage() {
        return R.drawable.klight;
    }

    @Override
    public int getIndicatorOffImage() {
        return R.drawable.klight;
    }

    @Override
    public int getConfigHelpOffImage() {
        return R.drawable.img_light_config_help;
    }

    @Override
    public int getConfigHelpOnImage() {
        return R.drawable.img_light_config_help;
    }

    @Override
    public String getAPConfigSSID() {
        return AP_SSID;
    }

    @Override
    public int getAPConfigSSIDImage() {
        return R.drawable.klight_ap;
    }

    @Override
    public String getAPConfigSSIDDescription() {
        return AP_SSID+"XXXX";
    }

    @Override
    public String getConfigProductId() {
        return "1";
    }

    /**
     * The ready text comes from a throwaway SlowlyLight, the same strategy that drives the AP
     * indicator.
     */
    @Override
    public int getAPConfigPrepareReadyText() {
        return new SlowlyLight().getPrepareReadyText();
    }

    @Override
    public int getIndicatorColorText() {
        return R.string.apconfig_help_light_already_flashes_slowly;
    }

    @Override
    public int getConfigFailGuide_1() {
        return R.string.config_light_fail_option;
    }

    @Override
    public int getConfigGuide_1() {
        return R.string.config_confirm_device_power_on;
    }

    @Override
    public int getConfigGuide_2() {
        return R.string.config_confirm_next;
    }

    @Override
    public int getResetText() {
        return R.string.config_light_reset;
    }

    @Override
    public boolean needShowUnlocatedDeviceBtnAfterFail() {
        return false;
    }

    @Override
    public boolean canTryAgain() {
        return true;
    }

    @Override
    public boolean showIndicatorText() {
        return true;
    }
    @Override
    public boolean showIndicatorImg() {
        return false;
    }

    @Override
    public boolean showIndicatorErrorText() {
        return true;
    }

    @Override
    public boolean needSwitchWiFiManually() {
        return true;
    }

    @Override
    public boolean showOtherConfigSuggestion(){
        return false;
    }
}
