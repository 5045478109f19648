/*
 * Configuration profile for a camera set up in smart mode only, whose images and some texts depend
 * on a configType chosen at construction. It assigns a DhCamera as iDeviceStatic and reports
 * device type 500 and a null product id to prepareConfig, whatever configType is. configType 501
 * selects a different camera image. 502 selects another image plus its own indicator and guide
 * strings. Any other value, including the default 500, falls back to the s13 image and the shared
 * strings. AP mode is off, so the AP getters return 0, null or false, and success passes seq to
 * DeviceSupport.editDeviceNameAndRoom.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.SlowlyIndicator;
import com.brilavel.smartknorns.base.model.device.DhCamera;
import com.valvato.smartplugcronus.R;

import java.io.Serializable;

public class PrivarexCameraDevice extends DeviceConfig implements Serializable {
    /**
     * Chooses per-model resources, and defaults to 500 with the no-argument constructor. Only the
     * image getters, getIndicatorColorText and getConfigGuide_2 read it, and getDeviceType does
     * not.
     */
    private int configType = 500 ;
    public PrivarexCameraDevice() {
        this.iDeviceStatic = new DhCamera();
    }

    /**
     * This constructor sets iDeviceStatic to a DhCamera, as the no-argument constructor does.
     */
    public PrivarexCameraDevice(int configType) {
        this.iDeviceStatic = new DhCamera();
        // Any int is accepted. Values other than 501 and 502 behave exactly like the default.
        this.configType = configType ;
    }

    /**
     * Not a host device, so the user id in the prepared params is null.
     */
    @Override
    protected boolean isHostDevice() {
        return false;
    }

    @Override
    public boolean isSupportSmartMode() {
        return true;
    }

    @Override
    public boolean isSupportAPMode() {
        return false;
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
        return false;
    }

    /**
     * A slow blink in smart mode, whatever configType is.
     */
    @Override
    public void showSmartIndicatorAnimation(Handler mainHandler, ImageView indicator, int xmlOnId, int xmlOffId) {
        showIndicatorAnimation(new SlowlyIndicator(mainHandler, indicator, xmlOnId, xmlOffId));
    }

    /**
     * Left empty because AP mode is not supported.
     */
    @Override
    public void showAPIndicatorAnimation(Handler mainHandler, ImageView indicator, int xmlOnId, int xmlOffId) {

    }

    @Override
    public String getIndicatorDescriptionWIFI(Context context) {
        String result = null;

        return result;
    }

    @Override
    public String getIndicatorDescriptionAP(Context context) {
        String result = null;

        return result;
    }

    /**
     * For example, configType 502 gives camera_config_y5h_next_tips, while 500, 501 or any other
     * value gives config_red_light_flashes_slowly.
     */
    @Override
    public int getIndicatorColorText() {
        if (configType == 502)
            return R.string.camera_config_y5h_next_tips;
        else
            return R.string.config_red_light_flashes_slowly;
    }

    @Override
    public boolean needSwitchWiFiManually() {
        boolean result = false;

        return result;
    }

    @Override
    public boolean needShowUnlocatedDeviceBtnAfterFail() {
        return true;
    }

    @Override
    public boolean canTryAgain() {
        return true;
    }

    /**
     * Trace: 501 returns the s15 image, 502 the y5h image, and anything else the preset s13 image.
     * getIndicatorOnImage uses the same mapping, so the on and off states show the same picture.
     */
    @Override
    public int getIndicatorOffImage() {
        int result = R.mipmap.img_adddevice_s13camera;
        if (configType == 501)
            return R.mipmap.img_adddevice_s15camera;
        else if (configType == 502) {
            return R.mipmap.img_adddevice_y5hcamera;
        }else
            return result;
    }

    @Override
    public int getIndicatorOnImage() {
        int result = R.mipmap.img_adddevice_s13camera;
        if (configType == 501)
            return R.mipmap.img_adddevice_s15camera;
        else if (configType == 502) {
            return R.mipmap.img_adddevice_y5hcamera;
        }else
            return result;
    }

    /**
     * The AP getters below return 0 or null, consistent with isSupportAPMode being false.
     */
    @Override
    public int getAPConfigSSIDImage() {
        int result = 0;

        return result;
    }

    @Override
    public boolean isAPModeIndicatorRapidly() {
        boolean result = false;

        return result;
    }

    @Override
    public int getAPConfigPrepareReadyText() {
        int result = 0;
        return result;
    }

    @Override
    public int getResetText() {
        int result = 0;
        return result;
    }

    @Override
    public String getAPConfigSSIDDescription() {
        String result = null;
        return result;

    }

    @Override
    public String getAPConfigSSID() {
        String result = null;
        return result;
    }

    /**
     * A null product id is copied into ConfigCoreParams unchanged.
     */
    @Override
    public String getConfigProductId() {
        String result = null;
        return result;
    }

    /**
     * Fixed at 500 regardless of configType, so prepareConfig sends 500 and looks up the
     * connection type with 500 for every model.
     */
    @Override
    public int getDeviceType() {
        int result = 500;
        return result;
    }

    @Override
    public int getConfigGuide_1() {
        int result = R.string.camera_conf_tip_title;
        return result;
    }

    /**
     * Only 502 changes the guide text. 501 keeps the default subtitle, the same as 500.
     */
    @Override
    public int getConfigGuide_2() {
        int result ;
        if (configType == 502)
            result = R.string.camera_config_y5h_tips;
        else
            result = R.string.camera_conf_tip_sub_title;
        return result;
    }

    @Override
    public int getConfigFailGuide_1() {
        int result = R.string.minius_config_fail_tips_1;
        return result;
    }

    @Override
    public int getConfigHelpOnImage() {
        int result = 0;
        return result;
    }

    @Override
    public int getConfigHelpOffImage() {
        int result = 0;
        return result;
    }

    @Override
    public String getConfigHelpLink(Context context) {
        String result = context.getResources().getString(R.string.url_norvoro_help);
        return result;
    }

    /**
     * Passes the context and seq to DeviceSupport.editDeviceNameAndRoom, the same way the hub
     * profiles do.
     */
    @Override
    public void handlerConfigSuccess(final Context context, final Handler handler, final String seq) {
        DeviceSupport.editDeviceNameAndRoom(context, seq);
    }
}
