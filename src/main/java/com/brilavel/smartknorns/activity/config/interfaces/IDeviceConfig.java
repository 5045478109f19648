/*
 * The contract every device type fills in for the config screens. It supplies string and image
 * resource ids for each step's texts, flags for the modes and extras it supports, and a swappable
 * IConfigMethod for the actual set-up. ConfigPreparePresenter, for example, sets an APConfig as
 * the method and runs the AP indicator animation with this device's own on and off images. It is
 * Serializable so it can travel as an extra.
 */
package com.brilavel.smartknorns.activity.config.interfaces;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * What the config screens ask of a device being added: its texts and images for each step, the
 * modes it supports, and the config method that does the work. Passed between screens as the
 * "device" extra.
 */
public interface IDeviceConfig extends Serializable {

    boolean canTryAgain();

    /**
     * The int getters return resource ids, which callers pass to Context.getString or to image
     * views.
     */
    int getAPConfigPrepareReadyText();

    String getAPConfigSSID();

    String getAPConfigSSIDDescription();

    int getAPConfigSSIDImage();

    int getConfigFailGuide_1();

    int getConfigGuide_1();

    int getConfigGuide_2();

    String getConfigHelpLink(Context context);

    int getConfigHelpOffImage();

    int getConfigHelpOnImage();

    /**
     * Returns whatever method setConfigMethod last installed; the prepare step replaces it with an
     * APConfig before AP config.
     */
    IConfigMethod getConfigMethod();

    String getConfigProductId();

    String getConfigSSID();

    String getConfigSSIDKey();

    String getDeviceMac();

    int getDeviceType();

    String getDeviceTypeName(Context context);

    int getIndicatorColorText();

    String getIndicatorDescriptionAP(Context context);

    String getIndicatorDescriptionWIFI(Context context);

    int getIndicatorOffImage();

    int getIndicatorOnImage();

    int getResetText();

    void handlerConfigSuccess(Context context, Handler handler, String seq);

    boolean isAPModeIndicatorRapidly();

    boolean isCurrentAPMode();

    boolean isSupportAPMode();

    boolean isSupportSmartMode();

    boolean needShowUnlocatedDeviceBtnAfterFail();

    boolean needSwitchWiFiManually();

    void prepareConfig(Context context, String ssid);

    void releaseConfig();

    void setConfigMethod(IConfigMethod method);

    void setConfigSsid(String ssid);

    void setWiFiKey(String key);

    /**
     * onImage and offImage are passed in separately, so the caller decides which images to show;
     * the prepare presenter passes this device's getIndicatorOnImage and getIndicatorOffImage.
     */
    void showAPIndicatorAnimation(Handler prepareConfigHandler, ImageView indicatorImage, int onImage, int offImage);

    void showIndicatorAnimation(IConfigIndicatorStrategy indicatorStrategy);

    boolean showIndicatorErrorText();

    boolean showIndicatorImg();

    boolean showIndicatorText();

    boolean showOtherConfigSuggestion();

    void showSmartIndicatorAnimation(Handler prepareConfigHandler, ImageView indicatorImage, int onImage, int offImage);

    void startConfigProcess(Context context, Handler handler);

    void stopConfigProcess(Context context);
}
