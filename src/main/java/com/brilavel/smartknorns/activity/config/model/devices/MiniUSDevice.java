/*
 * Defines constant pairing settings for a plug model that supports both AP pairing, over the
 * manually joined AP_SSID network, and smart pairing. Its values mirror MiniKDevice except for the
 * device type code, the help link and the help and indicator images. The indicator methods pair
 * rapid blinking with AP mode and slow blinking with smart mode. They create RapidlyIndicator or
 * SlowlyIndicator objects for text, or pass them to the inherited showIndicatorAnimation. After
 * success, daylight time is synced before the name and room edit.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.RapidlyIndicator;
import com.brilavel.smartknorns.activity.config.model.SlowlyIndicator;
import com.brilavel.smartknorns.base.model.device.MiniUS;
import com.valvato.smartplugcronus.R;

public class MiniUSDevice extends DeviceConfig {
    public static final String AP_SSID = "0K_SP3";

    {
        // Each construction stores a new MiniUS in the inherited iDeviceStatic field.
        iDeviceStatic = new MiniUS();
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
        // This config has its own help URL string; every other config in this package returns
        // url_norvoro_help.
        return context.getResources().getString(R.string.url_config_help_minius);
    }

    @Override
    public String getIndicatorDescriptionWIFI(Context context) {
        // The Wi-Fi description reads the slow indicator's text, while the AP description below
        // reads the rapid one's.
        return new SlowlyIndicator().getIndicatorDescription(context);
    }

    @Override
    public String getIndicatorDescriptionAP(Context context) {
        return new RapidlyIndicator().getIndicatorDescription(context);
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
        return 3;
    }

    @Override
    public boolean showIndicatorErrorText() {
        // Indicator error text is hidden for this model.
        return false;
    }

    @Override
    public boolean showOtherConfigSuggestion() {
        // Reads the inherited method field. Another configuration method is suggested only when
        // the current one is not AP mode, so in AP mode this returns false.
        return !this.method.isAPMode();
    }

    @Override
    public String getConfigProductId() {
        return "1";
    }

    @Override
    public void handlerConfigSuccess(Context context, Handler mHandler, String deviceId) {
        DeviceSupport.syncDayLightTime(context, mHandler, deviceId);
        // Daylight-time sync runs first with the caller's Handler, then name and room editing for
        // the same device id.
        DeviceSupport.editDeviceNameAndRoom(context, deviceId);
    }

    @Override
    public int getConfigFailGuide_1() {
        return R.string.minius_config_fail_tips_1;
    }

    @Override
    public int getConfigGuide_1() {
        return R.string.config_intro_confirm_mini_us;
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
        // This true value must stay in step with the RapidlyIndicator used by the AP animation,
        // the AP description and the prepare-ready text, or the text and the blink rate disagree.
        return true;
    }

    @Override
    public void showAPIndicatorAnimation(Handler mHandler, ImageView indicator, int imageOn, int imageOff) {
        showIndicatorAnimation(new RapidlyIndicator(mHandler, indicator, imageOn, imageOff));
    }

    @Override
    public void showSmartIndicatorAnimation(Handler mHandler, ImageView indicator, int imageOn, int imageOff) {
        // Smart mode animates with the slow indicator, the reverse of the AP rate.
        showIndicatorAnimation(new SlowlyIndicator(mHandler, indicator, imageOn, imageOff));
    }

    @Override
    public int getConfigHelpOffImage() {
        return R.drawable.config_help_ap_minius;
    }

    @Override
    public int getConfigHelpOnImage() {
        return R.drawable.config_help_ap_minius_on;
    }

    @Override
    public int getIndicatorOffImage() {
        return R.drawable.config_indicator_minius_off;
    }

    @Override
    public int getIndicatorOnImage() {
        return R.drawable.config_indicator_minius_on;
    }

    @Override
    public int getIndicatorColorText() {
        // The slow-flash text is fixed, regardless of mode or of isAPModeIndicatorRapidly.
        return R.string.apconfig_help_light_already_flashes_slowly;
    }

    @Override
    public int getAPConfigPrepareReadyText() {
        RapidlyIndicator indicator = new RapidlyIndicator();
        // This RapidlyIndicator is built with no arguments only to read its prepare-ready text id.
        return indicator.getPrepareReadyText();
    }
}
