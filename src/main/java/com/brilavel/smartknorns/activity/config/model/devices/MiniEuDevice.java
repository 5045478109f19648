/*
 * Supplies the fixed settings the Wi-Fi setup flow reads for one plug model, through DeviceConfig
 * overrides. The model pairs only in access-point (AP) mode: the user switches by hand to the
 * plug's own network named by AP_SSID. Most getters return a constant resource id, string or flag.
 * The indicator methods instead build a SlowlyIndicator or RapidlyIndicator, either to fetch text
 * or to pass to the inherited showIndicatorAnimation. After a successful pairing,
 * handlerConfigSuccess runs two DeviceSupport steps on the new device id.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.RapidlyIndicator;
import com.brilavel.smartknorns.activity.config.model.SlowlyIndicator;
import com.brilavel.smartknorns.base.model.device.MiniEu;
import com.valvato.smartplugcronus.R;

public class MiniEuDevice extends DeviceConfig {
    /**
     * The MiniK, MiniKo and MiniUS configs use the same literal for AP_SSID. Both the SSID getter
     * and its description return exactly this value.
     */
    public static final String AP_SSID = "0K_SP3";

    {
        // Instance initializer: it runs on every construction, after the superclass constructor,
        // and stores a fresh MiniEu in the inherited iDeviceStatic field.
        iDeviceStatic = new MiniEu();
    }

    @Override
    public boolean isSupportAPMode() {
        return true;
    }

    @Override
    public boolean isSupportSmartMode() {
        // Smart pairing is reported as unsupported, so AP is the only route these flags offer,
        // though a smart-mode animation is still defined below.
        return false;
    }

    @Override
    public String getAPConfigSSID() {
        return AP_SSID;
    }

    @Override
    public String getAPConfigSSIDDescription() {
        return AP_SSID;
    }

    @Override
    public int getAPConfigSSIDImage() {
        return R.drawable.k2_ap;
    }

    @Override
    public String getConfigHelpLink(Context context) {
        return context.getResources().getString(R.string.url_norvoro_help);
    }

    @Override
    protected boolean isHostDevice() {
        return false;
    }

    @Override
    public boolean needSwitchWiFiManually() {
        return true;
    }

    @Override
    public boolean needShowUnlocatedDeviceBtnAfterFail() {
        return false;
    }

    @Override
    public int getDeviceType() {
        return 12;
    }

    @Override
    public int getConfigHelpOffImage() {
        return R.drawable.config_help_ap_minieu_off;
    }

    @Override
    public int getConfigHelpOnImage() {
        return R.drawable.config_help_ap_minieu_on;
    }

    @Override
    public int getIndicatorOffImage() {
        return R.drawable.minieu_config_unlight;
    }

    @Override
    public int getIndicatorOnImage() {
        return R.drawable.minieu_config_light;
    }

    @Override
    public int getIndicatorColorText() {
        return R.string.apconfig_help_light_already_flashes_slowly;
    }

    @Override
    public String getIndicatorDescriptionWIFI(Context context) {
        // There is no Wi-Fi indicator description for this model, so callers get null here, unlike
        // the AP description below.
        return null;
    }

    @Override
    public String getIndicatorDescriptionAP(Context context) {
        // The AP description, the AP animation, the prepare-ready text and
        // isAPModeIndicatorRapidly all describe slow blinking. Changing one without the others
        // makes the text disagree with the animation.
        return new SlowlyIndicator().getIndicatorDescription(context);
    }

    @Override
    public boolean showIndicatorErrorText() {
        return true;
    }

    @Override
    public boolean showOtherConfigSuggestion() {
        return false;
    }

    @Override
    public String getConfigProductId() {
        // The product id is the string "1", the same value every config in this package returns.
        return "1";
    }

    @Override
    public void handlerConfigSuccess(Context context, Handler mHandler, String deviceId) {
        // Daylight-time sync runs first, using the caller's Handler. Name and room editing
        // follows, and both steps take the id of the device just paired.
        DeviceSupport.syncDayLightTime(context, mHandler, deviceId);
        DeviceSupport.editDeviceNameAndRoom(context, deviceId);
    }

    @Override
    public int getConfigFailGuide_1() {
        return R.string.minius_config_fail_tips_1;
    }

    @Override
    public int getConfigGuide_1() {
        return R.string.config_intro_confirm_mini_eu;
    }

    @Override
    public int getConfigGuide_2() {
        return R.string.config_intro_blue_shining;
    }

    @Override
    public boolean showIndicatorImg() {
        return true;
    }

    @Override
    public boolean showIndicatorText() {
        return true;
    }

    @Override
    public int getResetText() {
        return R.string.config_reset_tip;
    }

    @Override
    public boolean canTryAgain() {
        return true;
    }

    @Override
    public boolean isAPModeIndicatorRapidly() {
        return false;
    }

    @Override
    public void showAPIndicatorAnimation(Handler mHandler, ImageView indicator, int imageOn, int imageOff) {
        showIndicatorAnimation(new SlowlyIndicator(mHandler, indicator, imageOn, imageOff));
    }

    @Override
    public void showSmartIndicatorAnimation(Handler mHandler, ImageView indicator, int imageOn, int imageOff) {
        // Smart mode animates with the rapid indicator, the opposite rate from AP mode.
        showIndicatorAnimation(new RapidlyIndicator(mHandler, indicator, imageOn, imageOff));
    }

    @Override
    public int getAPConfigPrepareReadyText() {
        SlowlyIndicator indicator = new SlowlyIndicator();
        // This SlowlyIndicator is built with no arguments and is used only to look up its
        // prepare-ready text id.
        return indicator.getPrepareReadyText();
    }
}
