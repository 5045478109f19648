package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetCurrentSettingResult;

/**
 * 决策/参数配置接口定义.
 */
public interface ISettingsApi extends IBaseConfig {

    /**
     * @param deviceid 设备序列号
     * @param parameter 单个参数名称
     * @param value   单个参数值
     */
    <T extends EsdRequestResult> void saveSettingByPath(final String deviceid, final String parameter, int channelno, String value, String setAll, CLCallback<T> callback);

    /**
     * @param deviceid 设备序列号
     * @param cmdStr   "getandroidpush,getyoumailvoice"
     */
    <T extends GetCurrentSettingResult> void getCurrentSetting(String deviceid, String cmdStr, int channelno, CLCallback<T> callback);

    /**
     * 参数设置方式.
     *
     * @return boolean.
     */
    boolean setSettingConfig(BaseConfiguration config);

    /**
     * 设备重启.
     *
     * @param devicename 设备ID
     */
    <T extends EsdRequestResult> void rebootDevice(String devicename, CLCallback<T> callback);
}
