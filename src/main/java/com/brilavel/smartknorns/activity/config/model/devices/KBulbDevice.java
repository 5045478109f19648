/*
 * Supplies the fixed setup settings for one bulb model to the inherited DeviceConfig logic. The
 * constructor binds a KBulb device model. Each override returns a constant, a resource id, or text
 * from a newly built indicator strategy. Both AP and smart modes are enabled: AP mode uses slow
 * flashing and smart mode uses rapid flashing. After a successful setup, the setup SSID is stored
 * first and the name-and-room step follows.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.RapidlyIndicator;
import com.brilavel.smartknorns.activity.config.model.SlowlyIndicator;
import com.brilavel.smartknorns.activity.config.model.WhiteLightFlickerStrategy;
import com.brilavel.smartknorns.activity.config.model.YellowLightFlickerStrategy;
import com.brilavel.smartknorns.base.model.device.KBulb;
import com.valvato.smartplugcronus.R;

public class KBulbDevice extends DeviceConfig {


    /**
     * Prefix of the bulb's access-point name; getAPConfigSSID returns it bare and
     * getAPConfigSSIDDescription appends "XXXX".
     */
    private static final String AP_SSID="KK-BULB_";

    /**
     * iDeviceStatic is assigned only after super() returns, so it is not yet set from this class
     * while the DeviceConfig constructor runs.
     */
    public KBulbDevice() {
        super();
        iDeviceStatic=new KBulb();
    }

    /**
     * The AP text comes from a white-light strategy and the WIFI text below from a yellow-light
     * one; each call builds a new strategy and caches nothing.
     */
    @Override
    public String getIndicatorDescriptionAP(Context context) {
        WhiteLightFlickerStrategy strategy=new WhiteLightFlickerStrategy();
        return  strategy.getIndicatorDescription(context);
    }

    @Override
    public String getIndicatorDescriptionWIFI(Context context) {
        YellowLightFlickerStrategy strategy=new YellowLightFlickerStrategy();
        return  strategy.getIndicatorDescription(context);
    }

    /**
     * resultHandler goes unused here; saveConfigSSID runs before editDeviceNameAndRoom.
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
     * Fixed type code 65; the other configs shown return 60, 9, 20, 19 and 14.
     */
    @Override
    public int getDeviceType() {
        return 65;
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

    /**
     * false agrees with the SlowlyIndicator that showAPIndicatorAnimation builds.
     */
    @Override
    public boolean isAPModeIndicatorRapidly() {
        return false;
    }

    /**
     * Wraps the caller's handler, image view and on/off image ids in a new SlowlyIndicator and
     * hands it to the inherited showIndicatorAnimation; the smart variant does the same with a
     * RapidlyIndicator.
     */
    @Override
    public void showAPIndicatorAnimation(final Handler prepareConfigHandler, final ImageView indicatorImage, final int onImage, final int offImage) {
        showIndicatorAnimation(new
                SlowlyIndicator(prepareConfigHandler,indicatorImage,onImage, offImage));
    }

    @Override
    public void showSmartIndicatorAnimation(final Handler prepareConfigHandler, final ImageView indicatorImage, final int onImage, final int offImage) {
        showIndicatorAnimation(new RapidlyIndicator(prepareConfigHandler,indicatorImage,onImage, offImage));
    }

    /**
     * This method and the next three return 0, which is never a valid Android resource id, so the
     * bulb supplies no indicator or help images.
     */
    @Override
    public int getIndicatorOnImage() {
        return 0;
    }

    @Override
    public int getIndicatorOffImage() {
        return 0;
    }

    @Override
    public int getConfigHelpOffImage() {
        return 0;
    }

    @Override
    public int getConfigHelpOnImage() {
        return 0;
    }

    @Override
    public String getAPConfigSSID() {
        return AP_SSID;
    }

    @Override
    public int getAPConfigSSIDImage() {
        return R.drawable.k2_light_ap2;
    }

    /**
     * "KK-BULB_" becomes "KK-BULB_XXXX"; the suffix is literal text and is not filled in from any
     * device.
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
     * 0 here means no ready-text resource, while other configs ask their indicator strategy for
     * one.
     */
    @Override
    public int getAPConfigPrepareReadyText() {
        return 0;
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
        return 0;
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
        return false;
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
