/*
 * Holds the setup settings for the Kit model. The constructor binds a Kit device and each override
 * returns a constant, a resource id or a value from a new indicator strategy. Unlike the other
 * configs shown, its AP mode uses rapid flashing: isAPModeIndicatorRapidly is true, and
 * RapidlyIndicator supplies the AP description, animation and ready text. Smart mode uses slow
 * flashing. Its AP name is shown exactly as is, with no placeholder suffix. After setup only the
 * name-and-room step runs and no SSID is saved.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.RapidlyIndicator;
import com.brilavel.smartknorns.activity.config.model.SlowlyIndicator;
import com.brilavel.smartknorns.base.model.device.Kit;
import com.valvato.smartplugcronus.R;

public class KitDevice extends DeviceConfig {

    /**
     * Sets the inherited iDeviceStatic to a Kit after the base constructor returns.
     */
    public KitDevice() {
        super();
        iDeviceStatic=new Kit();
    }

    /**
     * A full network name rather than a prefix; MiniBrDevice holds the same value, so both configs
     * look for the same AP name.
     */
    public static final String AP_SSID="0K_SP3";


    /**
     * AP mode gets RapidlyIndicator and WIFI gets SlowlyIndicator, the reverse of the bulb's
     * pairing.
     */
    @Override
    public String getIndicatorDescriptionAP(Context context) {
        RapidlyIndicator strategy=new RapidlyIndicator();
        return  strategy.getIndicatorDescription(context);
    }

    @Override
    public String getIndicatorDescriptionWIFI(Context context) {
        SlowlyIndicator strategy=new SlowlyIndicator();
        return  strategy.getIndicatorDescription(context);
    }

    /**
     * Unlike the bulb and light, this skips saveConfigSSID; resultHandler goes unused.
     */
    @Override
    public void handlerConfigSuccess(Context context, Handler resultHandler, String deviceId) {
        DeviceSupport.editDeviceNameAndRoom(context, deviceId);
    }

    @Override
    protected boolean isHostDevice() {
        return false;
    }

    /**
     * Type code 9, unique among the configs shown.
     */
    @Override
    public int getDeviceType() {
        return 9;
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
        return true;
    }
    @Override
    public boolean isAPModeIndicatorRapidly() {
        return true;
    }

    /**
     * A rapid animation in AP mode, in line with isAPModeIndicatorRapidly returning true.
     */
    @Override
    public void showAPIndicatorAnimation(final Handler prepareConfigHandler, final ImageView indicatorImage, final int onImage, final int offImage) {
        showIndicatorAnimation(new
                RapidlyIndicator(prepareConfigHandler,indicatorImage,onImage, offImage));
    }


    /**
     * Smart mode gets the slow animation, the reverse of the bulb.
     */
    @Override
    public void showSmartIndicatorAnimation(final Handler prepareConfigHandler, final ImageView indicatorImage, final int onImage, final int offImage) {
        showIndicatorAnimation(new SlowlyIndicator(prepareConfigHandler,indicatorImage,onImage, offImage));
    }

    @Override
    public int getIndicatorOnImage() {
        return R.drawable.config_fox_light;
    }

    @Override
    public int getIndicatorOffImage() {
        return R.drawable.config_fox_unlight;
    }

    @Override
    public int getConfigHelpOffImage() {
        return R.drawable.config_help_ap_kit_off;
    }

    @Override
    public int getConfigHelpOnImage() {
        return R.drawable.config_help_ap_kit_on;
    }

    @Override
    public String getAPConfigSSID() {
        return AP_SSID;
    }

    @Override
    public int getAPConfigSSIDImage() {
        return R.drawable.k2_ap;
    }

    /**
     * Returns AP_SSID unchanged, so the user sees "0K_SP3" rather than a prefix followed by
     * "XXXX".
     */
    @Override
    public String getAPConfigSSIDDescription() {
        return AP_SSID;
    }

    @Override
    public String getConfigProductId() {
        return "2";
    }

    /**
     * The ready text comes from the same rapid strategy used for AP mode.
     */
    @Override
    public int getAPConfigPrepareReadyText() {
        return new RapidlyIndicator().getPrepareReadyText();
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
        return R.string.config_intro_confirm_kit;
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
        return false;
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
