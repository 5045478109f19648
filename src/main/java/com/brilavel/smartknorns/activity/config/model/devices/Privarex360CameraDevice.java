/*
 * Configuration profile for a camera that is set up in smart mode only. AP mode is off, Wi-Fi need
 * not be switched by hand, and each AP-related getter returns 0, null or false. It assigns a
 * DhCamera as iDeviceStatic and reports device type 501 with a null product id, which
 * prepareConfig copies into the config parameters. Smart mode shows a slow blink, and the AP
 * animation does nothing. On success it shows a confirmation dialog, and once that dialog is
 * dismissed it asks BaseApplication to remove all activities.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.model.SlowlyIndicator;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.model.device.DhCamera;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.valvato.smartplugcronus.R;

public class Privarex360CameraDevice extends DeviceConfig {

    public Privarex360CameraDevice() {
        this.iDeviceStatic = new DhCamera();
    }

    /**
     * prepareConfig therefore sends a null user id for this camera.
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
     * Smart mode uses the slow blink, unlike the hub profiles, which blink rapidly in smart mode.
     */
    @Override
    public void showSmartIndicatorAnimation(Handler mainHandler, ImageView indicator, int xmlOnId, int xmlOffId) {
        showIndicatorAnimation(new SlowlyIndicator(mainHandler, indicator, xmlOnId, xmlOffId));
    }

    /**
     * The body is empty because isSupportAPMode returns false.
     */
    @Override
    public void showAPIndicatorAnimation(Handler mainHandler, ImageView indicator, int xmlOnId, int xmlOffId) {
    }

    /**
     * Both indicator descriptions are null, since showIndicatorText is false here.
     */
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
     * The same string id that PrivarexCameraDevice returns for any configType other than 502.
     */
    @Override
    public int getIndicatorColorText() {
        int result = R.string.config_red_light_flashes_slowly;

        return result;
    }

    /**
     * Returns false because setup runs in smart mode, with no switch to the device's access point.
     */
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

    @Override
    public int getIndicatorOffImage() {
        int result = R.drawable.kcamera_configure_camera360_pic_unlight;
        return result;
    }

    @Override
    public int getIndicatorOnImage() {
        int result = R.drawable.kcamera_configure_camera360_pic;
        return result;

    }

    /**
     * Returns 0, which is not a valid Android resource id. getAPConfigPrepareReadyText,
     * getResetText and both help-image getters return 0 as well.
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

    /**
     * The AP SSID and its description are null, not "", so string operations on them need a null
     * check.
     */
    @Override
    public String getAPConfigSSID() {
        String result = null;
        return result;
    }

    /**
     * prepareConfig copies this null product id into ConfigCoreParams as is.
     */
    @Override
    public String getConfigProductId() {
        String result = null;
        return result;
    }

    /**
     * Fixed at 501 here, while PrivarexCameraDevice always reports 500, even though both use a
     * DhCamera description.
     */
    @Override
    public int getDeviceType() {
        int result = 501;
        return result;
    }

    @Override
    public int getConfigGuide_1() {
        int result = R.string.camera_conf_tip_title;
        return result;
    }

    @Override
    public int getConfigGuide_2() {
        int result = R.string.camera_conf_tip_sub_title;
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
     * The confirm button's click only dismisses the dialog. The dismiss listener then calls
     * removeAllActivity, so any dismissal, not only the button, closes every activity. The handler
     * and seq are not read.
     */
    @Override
    public void handlerConfigSuccess(final Context context, final Handler handler, final String seq) {
        String tip = context.getResources().getString(R.string.camera_conf_success_title);
        Dialog dialog = AlertUtil.showDialog(context, tip, context.getResources().getString(R.string.camera_conf_success_content),
                context.getResources().getString(R.string.confirm), null,
                (d, which) -> {
                    d.dismiss();
                }, null);
        // The listener is attached after showDialog returns, so it relies on the dialog not being
        // dismissed during that call.
        dialog.setOnDismissListener(d -> {
            BaseApplication.getInstance().removeAllActivity();

        });
    }
}
