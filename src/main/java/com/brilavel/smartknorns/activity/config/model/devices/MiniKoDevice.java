/*
 * Provides fixed pairing settings for a plug model limited to AP pairing over the shared AP_SSID
 * network, which the user joins by hand. Its values match MiniEuDevice except for the device type
 * code, the first guide string and the images. The indicator methods build SlowlyIndicator or
 * RapidlyIndicator instances, either for text or for the inherited showIndicatorAnimation, and AP
 * mode blinks slowly. A successful pairing triggers the daylight-time sync, then name and room
 * editing.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.RapidlyIndicator;
import com.brilavel.smartknorns.activity.config.model.SlowlyIndicator;
import com.brilavel.smartknorns.base.model.device.MiniKo;
import com.valvato.smartplugcronus.R;

public class MiniKoDevice extends DeviceConfig {
    public static final String AP_SSID = "0K_SP3";

    {
        // Runs for every new instance and places a fresh MiniKo in the inherited iDeviceStatic
        // field.
        iDeviceStatic = new MiniKo();
    }

    @Override
    public boolean isSupportAPMode() {
        return true;
    }

    @Override
    public boolean isSupportSmartMode() {
        // Smart mode is unsupported, so AP is the only pairing route these flags offer.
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
        return 17;
    }

    @Override
    public int getConfigHelpOffImage() {
        // All four help and indicator images are the same resource, so toggling between an on and
        // an off image from these getters yields the same picture.
        return R.mipmap.img_adddevice_home_img_plug_korea;
    }

    @Override
    public int getConfigHelpOnImage() {
        return R.mipmap.img_adddevice_home_img_plug_korea;
    }

    @Override
    public int getIndicatorOffImage() {
        return R.mipmap.img_adddevice_home_img_plug_korea;
    }

    @Override
    public int getIndicatorOnImage() {
        return R.mipmap.img_adddevice_home_img_plug_korea;
    }

    @Override
    public int getIndicatorColorText() {
        return R.string.apconfig_help_light_already_flashes_slowly;
    }

    @Override
    public String getIndicatorDescriptionWIFI(Context context) {
        // Returns null, so this AP-only model has no Wi-Fi indicator description.
        return null;
    }

    @Override
    public String getIndicatorDescriptionAP(Context context) {
        // The text describes slow blinking, matching isAPModeIndicatorRapidly returning false and
        // the SlowlyIndicator used by the AP animation and the prepare-ready text.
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
        return "1";
    }

    @Override
    public void handlerConfigSuccess(Context context, Handler mHandler, String deviceId) {
        // Daylight-time sync through the Handler runs first, then name and room editing; both use
        // the new device id.
        DeviceSupport.syncDayLightTime(context, mHandler, deviceId);
        DeviceSupport.editDeviceNameAndRoom(context, deviceId);
    }

    @Override
    public int getConfigFailGuide_1() {
        return R.string.minius_config_fail_tips_1;
    }

    @Override
    public int getConfigGuide_1() {
        // This guide string is specific to this model. The second guide and the fail and reset
        // texts are the same ones the other plug configs here return.
        return R.string.config_intro_confirm_mini_kr;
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
        // A rapid animation is defined for smart mode, even though isSupportSmartMode returns
        // false.
        showIndicatorAnimation(new RapidlyIndicator(mHandler, indicator, imageOn, imageOff));
    }


    @Override
    public int getAPConfigPrepareReadyText() {
        SlowlyIndicator indicator = new SlowlyIndicator();
        // This SlowlyIndicator is made with no arguments just to read its prepare-ready text id.
        return indicator.getPrepareReadyText();
    }
}
