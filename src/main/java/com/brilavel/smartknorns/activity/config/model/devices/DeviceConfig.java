/*
 * Abstract base for per-device network configuration, which passes the setup flow to a pluggable
 * IConfigMethod held in the method field. A caller sets the method first. It then calls
 * prepareConfig, which builds a ConfigCoreParams from the subclass's device type, product id and
 * host flag, then startConfigProcess, and later stopConfigProcess or releaseConfig. Every method
 * that calls into method returns early, or returns false or "", while it is null, so these calls
 * do nothing before setConfigMethod. Subclasses supply the device-specific answers and assign
 * iDeviceStatic in their constructors, and getDeviceTypeName reads iDeviceStatic to build a
 * display name.
 */
package com.brilavel.smartknorns.activity.config.model.devices;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.config.interfaces.IConfigIndicatorStrategy;
import com.brilavel.smartknorns.activity.config.interfaces.IConfigMethod;
import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.activity.config.model.ConfigCoreParams;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.commonutil.ConfigUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;

import java.io.Serializable;

public abstract class DeviceConfig implements IDeviceConfig, Serializable {
    /**
     * The strategy that does the actual configuration. It is null until setConfigMethod runs, and
     * every delegating method below checks it first.
     */
    protected IConfigMethod method;
    /**
     * Static device description that each subclass constructor assigns. getDeviceTypeName reads
     * its category and its title and subtitle resource ids.
     */
    protected IDeviceStatic iDeviceStatic;

    /**
     * When true, prepareConfig sends the value LocalInfoUtil returns for key "username" under
     * "userinfo" as the user id. When false, the user id is set to null.
     */
    protected abstract boolean isHostDevice();

    @Override
    public void showIndicatorAnimation(IConfigIndicatorStrategy indicatorStrategy) {
        indicatorStrategy.startAnimation();
    }

    @Override
    public void setConfigMethod(IConfigMethod method) {
        this.method = method;
    }

    @Override
    public IConfigMethod getConfigMethod() {
        return this.method;
    }

    /**
     * Builds a new ConfigCoreParams and stores it in the method, so it must run after
     * setConfigMethod or nothing is kept. The SSID and key are not set here; setConfigSsid and
     * setWiFiKey set them.
     */
    @Override
    public void prepareConfig(Context context, final String ssid) {
        if (method == null) return;
        ConfigCoreParams params = new ConfigCoreParams();

        params.setDeviceType(this.getDeviceType());
        params.setProductId(this.getConfigProductId());
        if (isHostDevice()) {
            String userId = LocalInfoUtil.getValueFromSP(context
                    , "userinfo", "username");
            params.setUserId(userId);
        } else params.setUserId(null);
        // The connection type is looked up by device type, so this line depends on the subclass's
        // getDeviceType value.
        params.setConnServerType(ConfigUtil.getServerConnType(context, getDeviceType()));
        // The ssid argument is stored only when the method reports AP mode. In other modes it is
        // ignored.
        if (isCurrentAPMode()) {
            params.setApSSID(ssid);
        }

        method.setConfigParams(params);
    }

    /**
     * Passes the handler to the method unchanged, and does nothing when no method is set.
     */
    @Override
    public void startConfigProcess(Context context, Handler handler) {
        if (method == null) return;
        method.startConfig(context, handler);
    }

    @Override
    public void stopConfigProcess(Context context) {
        if (method == null) {
            return;
        }
        method.stopConfig(context);
    }

    @Override
    public void setConfigSsid(String ssid) {
        if (method == null) {
            return;
        }
        method.setSsid(ssid);
    }

    @Override
    public void setWiFiKey(String key) {
        if (method == null) {
            return;
        }
        method.setKey(key);
    }

    @Override
    public boolean isCurrentAPMode() {
        if (method == null) {
            return false;
        }
        return method.isAPMode();
    }

    @Override
    public void releaseConfig() {
        if (method == null) return;
        method.clear();
    }

    @Override
    public String getConfigSSID() {
        // With no method set, this returns "" rather than null. getConfigSSIDKey and getDeviceMac
        // follow the same rule.
        if (method == null) return "";
        return method.getSsid();
    }

    @Override
    public String getConfigSSIDKey() {
        if (method == null) return "";
        return method.getKey();
    }

    @Override
    public String getDeviceMac() {
        if (method == null) return "";
        return method.getDeviceMac();
    }

    /**
     * For category 6 the name has the form Title(Subtitle), with no space. Any exception thrown
     * while building the name is printed, and the value built so far, "" by default, is returned.
     */
    @Override
    public String getDeviceTypeName(Context context) {
        String result = "";
        try {
            // category 6 shows title and subtitle together
            if ((iDeviceStatic.getCategory() == 6L)) {
                result = context.getResources().getString(iDeviceStatic.getAddNewDeviceDefaultTitle()) + "("
                        + context.getResources().getString(iDeviceStatic.getAddNewDeviceDefaultSubTitle()) + ")";
            } else if (iDeviceStatic != null) {
                // A subtitle id of 0 falls back to the title id. For example, subtitle 0 and title
                // T give getString(T), and subtitle S gives getString(S).
                int resId = iDeviceStatic.getAddNewDeviceDefaultSubTitle() != 0 ? iDeviceStatic.getAddNewDeviceDefaultSubTitle() : iDeviceStatic.getAddNewDeviceDefaultTitle();
                result = context.getResources().getString(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
