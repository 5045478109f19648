/*
 * Configuration profile for a device that can be configured only in access-point mode. It does not
 * support smart mode, and it asks the user to switch Wi-Fi manually. It reports device type 66 and
 * product id "1" to DeviceConfig.prepareConfig. Because isHostDevice is false, the user id in the
 * params is null. The smart animation blinks rapidly and the AP animation blinks slowly, and the
 * AP description and ready text come from a SlowlyIndicator. After a successful setup it calls
 * DeviceSupport.editDeviceNameAndRoom with the sequence value.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.RapidlyIndicator;
import com.brilavel.smartknorns.activity.config.model.SlowlyIndicator;
import com.brilavel.smartknorns.base.model.device.HubRCL;
import com.valvato.smartplugcronus.R;

public class HubRCLDevice extends DeviceConfig {
    /**
     * Access-point SSID prefix. getAPConfigSSID returns it alone, and getAPConfigSSIDDescription
     * returns it followed by "XXXX".
     */
    private static final String AP_SSID = "KK-Hub-RCL_";

    /**
     * The base class reads iDeviceStatic when it builds the device type name, so it is set here.
     */
    public HubRCLDevice() {
        this.iDeviceStatic = new HubRCL();
    }

    /**
     * Returning false makes prepareConfig set the user id to null instead of reading the stored
     * username.
     */
    @Override
    protected boolean isHostDevice() {
        return false;
    }

    @Override
    public boolean isSupportSmartMode() {
        return false;
    }

    @Override
    public boolean isSupportAPMode() {
        return true;
    }

    @Override
    public boolean showIndicatorImg() {
        return false;
    }

    @Override
    public boolean showOtherConfigSuggestion() {
        return false;
    }

    @Override
    public boolean showIndicatorText() {
        return false;
    }
    
    @Override
    public boolean showIndicatorErrorText() {
        return true;
    }

    /**
     * RapidlyIndicator gives the smart-mode animation a fast blink. The AP-mode animation below is
     * slow.
     */
    @Override
    public void showSmartIndicatorAnimation(Handler mainHandler, ImageView indicator, int xmlOnId, int xmlOffId) {
        showIndicatorAnimation(new RapidlyIndicator(mainHandler, indicator, xmlOnId, xmlOffId));
    }

    /**
     * Slow blink in AP mode, which agrees with isAPModeIndicatorRapidly returning false.
     */
    @Override
    public void showAPIndicatorAnimation(Handler mainHandler, ImageView indicator, int xmlOnId, int xmlOffId) {
        showIndicatorAnimation(new SlowlyIndicator(mainHandler, indicator, xmlOnId, xmlOffId));
    }

    /**
     * Null is returned for the Wi-Fi description, so a caller that shows this text receives null.
     */
    @Override
    public String getIndicatorDescriptionWIFI(Context context) {
        String result = null;

        return result;
    }

    /**
     * A SlowlyIndicator is created without a view just to supply the AP description string.
     */
    @Override
    public String getIndicatorDescriptionAP(Context context) {
        String result = new SlowlyIndicator().getIndicatorDescription(context);

        return result;
    }

    @Override
    public int getIndicatorColorText() {
        int result = R.string.apconfig_help_light_already_flashes_slowly;

        return result;
    }

    @Override
    public boolean needSwitchWiFiManually() {
        boolean result = true;

        return result;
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
    public int getIndicatorOffImage() {
        int result = R.drawable.hub_rcl_config_unlight;

        return result;
    }

    @Override
    public int getIndicatorOnImage() {
        int result = R.drawable.hub_rcl_config_light;

        return result;
    }

    @Override
    public int getAPConfigSSIDImage() {
        int result = R.drawable.hub_rcl_ap_config_light;

        return result;
    }

    @Override
    public boolean isAPModeIndicatorRapidly() {
        boolean result = false;

        return result;
    }

    /**
     * Shares the slow indicator's ready text with getIndicatorDescriptionAP.
     */
    @Override
    public int getAPConfigPrepareReadyText() {
        int result = new SlowlyIndicator().getPrepareReadyText();
        return result;
    }

    @Override
    public int getResetText() {
        int result = R.string.config_reset_tip;
        return result;
    }

    /**
     * Gives "KK-Hub-RCL_XXXX" for display. The bare prefix "KK-Hub-RCL_" comes from
     * getAPConfigSSID.
     */
    @Override
    public String getAPConfigSSIDDescription() {
        String result = AP_SSID + "XXXX";
        return result;

    }

    @Override
    public String getAPConfigSSID() {
        String result = AP_SSID;
        return result;
    }

    @Override
    public String getConfigProductId() {
        // Copied unchanged into ConfigCoreParams by prepareConfig.
        String result = "1";
        return result;
    }

    /**
     * prepareConfig passes 66 to the params and to ConfigUtil.getServerConnType.
     */
    @Override
    public int getDeviceType() {
        int result = 66;
        return result;
    }

    @Override
    public int getConfigGuide_1() {
        int result = R.string.config_intro_confirm_hubrcl;
        return result;
    }

    @Override
    public int getConfigGuide_2() {
        int result = R.string.config_intro_blue_shining;
        return result;
    }

    @Override
    public int getConfigFailGuide_1() {
        int result = R.string.minius_config_fail_tips_1;
        return result;
    }

    @Override
    public int getConfigHelpOnImage() {
        int result = R.drawable.config_help_ap_hubrcl_on;
        return result;
    }

    @Override
    public int getConfigHelpOffImage() {
        int result = R.drawable.config_help_ap_hubrcl_on;
        return result;
    }

    @Override
    public String getConfigHelpLink(Context context) {
        String result = context.getResources().getString(R.string.url_norvoro_help);
        return result;
    }

    /**
     * Hands the context and seq to DeviceSupport.editDeviceNameAndRoom after a successful
     * configuration.
     */
    @Override
    public void handlerConfigSuccess(final Context context, final Handler handler, final String seq) {
        DeviceSupport.editDeviceNameAndRoom(context, seq);
    }
}
