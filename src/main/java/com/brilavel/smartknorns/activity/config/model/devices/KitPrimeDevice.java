/*
 * Configures setup for a host-type kit model. The constructor binds a KitPrime device and
 * isHostDevice returns true. A successful setup leads only to the host-name edit, not to the
 * name-and-room step. Only AP mode is supported: its description, animation and ready text all
 * come from new SlowlyIndicator instances, and the WIFI description is null. Apart from the bound
 * model and the type code, every override returns the same value as in KitProDevice, including the
 * shared "KK-KITPRO_" prefix.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.RapidlyIndicator;
import com.brilavel.smartknorns.activity.config.model.SlowlyIndicator;
import com.brilavel.smartknorns.base.model.device.KitPrime;
import com.valvato.smartplugcronus.R;

public class KitPrimeDevice extends DeviceConfig {
    /**
     * The same prefix as KitProDevice, so both models show "KK-KITPRO_XXXX" as the AP name.
     */
    public static final String AP_SSID="KK-KITPRO_";
    /**
     * Assigns a KitPrime to the inherited iDeviceStatic once super() has returned.
     */
    public KitPrimeDevice() {
        super();
        iDeviceStatic=new KitPrime();
    }

    /**
     * A new SlowlyIndicator per call supplies the AP text, matching the slow AP animation.
     */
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
     * Host devices go to editHostName instead of editDeviceNameAndRoom, and no SSID is saved;
     * resultHandler goes unused.
     */
    @Override
    public void handlerConfigSuccess(Context context, Handler resultHandler, String deviceId) {
        DeviceSupport.editHostName(context, deviceId);
    }

    @Override
    protected boolean isHostDevice() {
        return true;
    }

    /**
     * Type code 20; KitProDevice returns 19, and this code is the only returned value that differs
     * between the two configs.
     */
    @Override
    public int getDeviceType() {
        return 20;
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
     * false agrees with the SlowlyIndicator built in showAPIndicatorAnimation.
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
        return R.drawable.config_kitpro_light;    }

    @Override
    public int getIndicatorOffImage() {
        return R.drawable.config_kitpro_unlight;
    }

    @Override
    public int getConfigHelpOffImage() {
        return R.drawable.config_help_ap_kitpro_off;
    }

    @Override
    public int getConfigHelpOnImage() {
        return R.drawable.config_help_ap_kitpro_off;
    }

    @Override
    public String getAPConfigSSID() {
        return AP_SSID;
    }

    @Override
    public int getAPConfigSSIDImage() {
        return R.drawable.kit_pro_ap_config_light;
    }

    /**
     * "KK-KITPRO_" plus the literal "XXXX" gives "KK-KITPRO_XXXX".
     */
    @Override
    public String getAPConfigSSIDDescription() {
        return AP_SSID+"XXXX";
    }

    @Override
    public String getConfigProductId() {
        return "1";
    }

    /**
     * The ready text comes from a throwaway SlowlyIndicator, the same strategy as the AP text and
     * animation.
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
        return R.string.config_intro_confirm_kit_pro;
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

    @Override
    public boolean showIndicatorText() {
        return false;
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
