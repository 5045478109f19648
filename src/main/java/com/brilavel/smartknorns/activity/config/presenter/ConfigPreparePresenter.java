package com.brilavel.smartknorns.activity.config.presenter;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigPrepareView;
import com.brilavel.smartknorns.activity.config.model.APConfig;
import com.brilavel.smartknorns.commonutil.NetUtil;

/**
 * Presenter for the step that gets the device's indicator ready before AP config. Its texts and
 * animation come from the shared IDeviceConfig.
 */
public class ConfigPreparePresenter {
    private Context context;
    private IConfigPrepareView view;
    private IDeviceConfig iDeviceConfig;

    public ConfigPreparePresenter(Context context, IConfigPrepareView view, IDeviceConfig iDeviceConfig) {
        this.context = context;
        this.view = view;
        this.iDeviceConfig = iDeviceConfig;
    }

    /**
     * Switches the device to AP config, then goes on to the WiFi choice, or to the no-WiFi screen
     * while the phone has no WiFi.
     */
    public void setAPConfigMethod() {
        iDeviceConfig.setConfigMethod(new APConfig());
        if (NetUtil.isWifiConnected(context)) {
            view.skipToConfigChooseWiFiActivity(iDeviceConfig);
        } else {
            view.skipToConfigNoWiFiActivity(iDeviceConfig);
        }
    }

    public String getConfigHelpUrl() {
        return iDeviceConfig.getConfigHelpLink(context);
    }

    public String getConfigInstruction() {
        return context.getString(iDeviceConfig.getConfigGuide_1());
    }

    public String getConfigInstruction2() {
        return context.getString(iDeviceConfig.getConfigGuide_2());
    }

    public String getIndicatorCheckText() {
        return context.getString(iDeviceConfig.getIndicatorColorText());
    }

    public void startIndicatorAnim(Handler handler, ImageView img) {
        iDeviceConfig.showAPIndicatorAnimation(handler, img, iDeviceConfig.getIndicatorOnImage(),
                iDeviceConfig.getIndicatorOffImage());
    }

    public boolean isShowIndicatorError() {
        return iDeviceConfig.showIndicatorErrorText();
    }
}
