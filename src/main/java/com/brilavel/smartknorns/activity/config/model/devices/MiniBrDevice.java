/*
 * Setup settings for the MiniBr model, which is configured only through AP mode with slow
 * flashing. The constructor binds a MiniBr device. The AP description, animation and ready text
 * each come from a new SlowlyIndicator, and the WIFI description is null. It is the only config
 * shown whose success step uses resultHandler: it starts a daylight-time sync with that handler
 * and then opens the name-and-room step. It is also the only one shown that turns on indicator
 * text, indicator image and error text together.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.RapidlyIndicator;
import com.brilavel.smartknorns.activity.config.model.SlowlyIndicator;
import com.brilavel.smartknorns.base.model.device.MiniBr;
import com.valvato.smartplugcronus.R;

public class MiniBrDevice extends DeviceConfig {

    /**
     * Assigns a MiniBr to the inherited iDeviceStatic after super() returns.
     */
    public MiniBrDevice() {
        super();
        iDeviceStatic=new MiniBr();
    }

    /**
     * The same AP name as KitDevice, and it is shown to the user unchanged.
     */
    public final static String AP_SSID ="0K_SP3";

    @Override
    public String getIndicatorDescriptionAP(Context context) {
        SlowlyIndicator strategy=new SlowlyIndicator();
        return  strategy.getIndicatorDescription(context);
    }

    /**
     * null because smart mode is unsupported, so callers must allow for a missing WIFI
     * description.
     */
    @Override
    public String getIndicatorDescriptionWIFI(Context context) {
        return null;
    }

    /**
     * syncDayLightTime is called first and is given resultHandler; editDeviceNameAndRoom is called
     * after it in the same method, and no SSID is saved.
     */
    @Override
    public void handlerConfigSuccess(Context context, Handler resultHandler, String deviceId) {

        DeviceSupport.syncDayLightTime(context, resultHandler, deviceId);
        DeviceSupport.editDeviceNameAndRoom(context, deviceId);
    }

    @Override
    protected boolean isHostDevice() {
        return false;
    }

    /**
     * Type code 14, unique among the configs shown.
     */
    @Override
    public int getDeviceType() {
        return 14;
    }

    @Override
    public String getConfigHelpLink(Context context) {
        return context.getResources().getString(R.string.url_norvoro_help);
    }

    @Override
    public boolean isSupportAPMode() {
        return true;
    }

    @Override
    public boolean isSupportSmartMode() {
        return false;
    }
    /**
     * false agrees with the SlowlyIndicator built for the AP animation.
     */
    @Override
    public boolean isAPModeIndicatorRapidly() {
        return false;
    }

    @Override
    public void showAPIndicatorAnimation(final Handler prepareConfigHandler, final ImageView indicatorImage, final int onImage, final int offImage) {
        showIndicatorAnimation(new
                SlowlyIndicator(prepareConfigHandler,indicatorImage,onImage, offImage));

    }

    @Override
    public void showSmartIndicatorAnimation(final Handler prepareConfigHandler, final ImageView indicatorImage, final int onImage, final int offImage) {
        showIndicatorAnimation(new RapidlyIndicator(prepareConfigHandler,indicatorImage,onImage, offImage));
    }

    @Override
    public int getIndicatorOnImage() {
        return R.drawable.minibr_config_light;
    }

    @Override
    public int getIndicatorOffImage() {
        return R.drawable.minibr_config_unlight;
    }

    @Override
    public int getConfigHelpOffImage() {
        return R.drawable.config_help_ap_minibr_off;
    }

    @Override
    public int getConfigHelpOnImage() {
        return R.drawable.config_help_ap_minibr_on;
    }

    @Override
    public String getAPConfigSSID() {
        return AP_SSID;
    }

    /**
     * Reuses the k2_ap drawable that KitDevice also returns, which fits the AP name both configs
     * share.
     */
    @Override
    public int getAPConfigSSIDImage() {
        return R.drawable.k2_ap;
    }

    /**
     * Returns AP_SSID as is, so the user sees "0K_SP3" with no "XXXX" placeholder.
     */
    @Override
    public String getAPConfigSSIDDescription() {
        return AP_SSID;
    }

    @Override
    public String getConfigProductId() {
        return "1";
    }

    /**
     * The ready text comes from a throwaway SlowlyIndicator, the same strategy that gives the AP
     * text.
     */
    @Override
    public int getAPConfigPrepareReadyText() {
        return new SlowlyIndicator().getPrepareReadyText();
    }

    @Override
    public int getIndicatorColorText() {
        return R.string.apconfig_help_light_already_flashes_slowly;
    }

    @Override
    public int getConfigFailGuide_1() {
        return R.string.minius_config_fail_tips_1;
    }

    @Override
    public int getConfigGuide_1() {
        return R.string.config_intro_confirm_mini_br;
    }

    @Override
    public int getConfigGuide_2() {
        return R.string.config_intro_blue_shining;
    }

    @Override
    public int getResetText() {
        return R.string.config_reset_tip;
    }

    @Override
    public boolean needShowUnlocatedDeviceBtnAfterFail() {
        return false;
    }

    @Override
    public boolean canTryAgain() {
        return true;
    }

    /**
     * This flag and the next two all return true, so indicator text, indicator image and error
     * text are all turned on for this model.
     */
    @Override
    public boolean showIndicatorText() {
        return true;
    }

    @Override
    public boolean showIndicatorImg() {
        return true;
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
