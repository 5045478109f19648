/*
 * Gives constant pairing settings for a model that pairs only in AP mode: the user switches by
 * hand to a network whose name starts with AP_SSID. It differs from the plug configs in this
 * package in four ways: it shows no indicator image, it uses light-specific guide, fail and reset
 * texts, it describes the AP indicator through SlowlyLight, and on success it saves the configured
 * SSID instead of syncing daylight time. Animations still go through SlowlyIndicator or
 * RapidlyIndicator and the inherited showIndicatorAnimation, slow for AP mode.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.RapidlyIndicator;
import com.brilavel.smartknorns.activity.config.model.SlowlyIndicator;
import com.brilavel.smartknorns.activity.config.model.SlowlyLight;
import com.brilavel.smartknorns.base.model.device.Zapper;
import com.valvato.smartplugcronus.R;

public class ZapperDevice extends DeviceConfig {
    private static final String AP_SSID = "i_zapper_bulb_";

    {
        // Runs on every construction and puts a fresh Zapper into the inherited iDeviceStatic
        // field.
        iDeviceStatic = new Zapper();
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
    public String getAPConfigSSID() {
        // Returns only the prefix. getAPConfigSSIDDescription appends four literal X characters,
        // so the two strings differ: the description reads i_zapper_bulb_XXXX.
        return AP_SSID;
    }

    @Override
    public String getAPConfigSSIDDescription() {
        return AP_SSID + "XXXX";
    }

    @Override
    public int getAPConfigSSIDImage() {
        return R.mipmap.img_ap_config_switch_wifi_tips_zapper;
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
        return 63;
    }

    @Override
    public int getConfigHelpOffImage() {
        // The on and off help images are one resource, and so are the on and off indicator images,
        // so switching within either pair shows no visible change.
        return R.drawable.img_zapper_config_help;
    }

    @Override
    public int getConfigHelpOnImage() {
        return R.drawable.img_zapper_config_help;
    }

    @Override
    public int getIndicatorOffImage() {
        return R.mipmap.img_config_help_zapper;
    }

    @Override
    public int getIndicatorOnImage() {
        return R.mipmap.img_config_help_zapper;
    }

    @Override
    public int getIndicatorColorText() {
        return R.string.apconfig_help_light_already_flashes_slowly;
    }

    @Override
    public String getIndicatorDescriptionWIFI(Context context) {
        return null;
    }

    @Override
    public String getIndicatorDescriptionAP(Context context) {
        // The description comes from SlowlyLight, while the AP animation and the prepare-ready
        // text use SlowlyIndicator.
        return new SlowlyLight().getIndicatorDescription(context);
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
        return "1";
    }

    @Override
    public void handlerConfigSuccess(Context context, Handler mHandler, String deviceId) {
        // Saves the configured SSID for the device first, then opens name and room editing. Unlike
        // the plug configs, no daylight-time sync runs here.
        DeviceSupport.saveConfigSSID(context, deviceId);
        DeviceSupport.editDeviceNameAndRoom(context, deviceId);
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
    public boolean showIndicatorImg() {
        // The image flag is off, while the text flag below stays on.
        return false;
    }

    @Override
    public boolean showIndicatorText() {
        return true;
    }

    @Override
    public int getResetText() {
        return R.string.config_light_reset;
    }

    @Override
    public boolean canTryAgain() {
        return true;
    }

    @Override
    public boolean isAPModeIndicatorRapidly() {
        // False keeps AP mode on slow blinking, consistent with the SlowlyIndicator animation and
        // the prepare-ready text.
        return false;
    }

    @Override
    public void showAPIndicatorAnimation(Handler mHandler, ImageView indicator, int imageOn, int imageOff) {
        showIndicatorAnimation(new SlowlyIndicator(mHandler, indicator, imageOn, imageOff));
    }

    @Override
    public void showSmartIndicatorAnimation(Handler mHandler, ImageView indicator, int imageOn, int imageOff) {
        // A rapid animation is defined for smart mode, which isSupportSmartMode reports as
        // unsupported.
        showIndicatorAnimation(new RapidlyIndicator(mHandler, indicator, imageOn, imageOff));
    }

    @Override
    public int getAPConfigPrepareReadyText() {
        SlowlyIndicator indicator = new SlowlyIndicator();
        // This no-argument SlowlyIndicator is used only to fetch its prepare-ready text id.
        return indicator.getPrepareReadyText();
    }
}
