package com.brilavel.smartknorns.activity.config.presenter;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.interfaces.view.IConfigSelectView;
import com.brilavel.smartknorns.activity.config.model.APConfig;
import com.brilavel.smartknorns.activity.config.model.WiFiConfig;
import com.brilavel.smartknorns.commonutil.NetUtil;

/**
 * Presenter for the choice between AP mode and smart (WiFi) config. The chosen method is set on
 * the shared IDeviceConfig before the next screen opens.
 */
public class ConfigSelectPresenter {
    private Context context;
    private IDeviceConfig iDeviceConfig;

    public ConfigSelectPresenter(Context context, IDeviceConfig iDeviceConfig) {
        this.context = context;
        this.iDeviceConfig = iDeviceConfig;
    }

    public String getConfigHelpUrl(Context context) {
        return iDeviceConfig.getConfigHelpLink(context);
    }

    public String getDeviceConfigTitle() {
        return iDeviceConfig.getDeviceTypeName(context);
    }

    public void startAPIndicatorAnim(Handler handler, ImageView img) {
        iDeviceConfig.showAPIndicatorAnimation(handler, img, iDeviceConfig.getIndicatorOnImage(),
                iDeviceConfig.getIndicatorOffImage());
    }

    public void startSmartIndicatorAnim(Handler handler, ImageView img) {
        iDeviceConfig.showSmartIndicatorAnimation(handler, img, iDeviceConfig.getIndicatorOnImage(),
                iDeviceConfig.getIndicatorOffImage());
    }

    public void setAPConfigMethod(IConfigSelectView view) {
        iDeviceConfig.setConfigMethod(new APConfig());
        skipNext(view);
    }

    public void setSmartConfigMethod(IConfigSelectView view) {
        iDeviceConfig.setConfigMethod(new WiFiConfig());
        skipNext(view);
    }

    /**
     * Goes on to the WiFi choice, or to the no-WiFi screen while the phone has no WiFi.
     */
    private void skipNext(IConfigSelectView view) {
        if (NetUtil.isWifiConnected(context)) {
            view.skipToConfigChooseWiFiActivity(iDeviceConfig);
        } else {
            view.skipToConfigNoWiFiActivity(iDeviceConfig);
        }
    }
}
