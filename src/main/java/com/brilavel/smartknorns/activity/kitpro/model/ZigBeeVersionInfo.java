/*
 * Holds one shared DeviceVersionBean for the whole process. getZigBeeDeviceVersionInfo fetches
 * firmware data for a node address through FirmwareService, caches the first result in that field
 * and tells the listener whether an update is needed. ZigBeeDevice's version getters read the
 * cached bean, so a fetch must have succeeded before they are called.
 */
package com.brilavel.smartknorns.activity.kitpro.model;

import android.content.Context;

import com.brilavel.smartknorns.biz.FirmwareService;
import com.brilavel.smartknorns.biz.bean.DeviceVersionBean;

import java.util.List;

public class ZigBeeVersionInfo {

    /**
     * Null until the first successful non-empty fetch. Later fetches for any address overwrite it.
     */
    private DeviceVersionBean deviceVersionBean;

    private static ZigBeeVersionInfo instance;

    public DeviceVersionBean getDeviceVersionBean() {
        return deviceVersionBean;
    }

    public void setDeviceVersionBean(DeviceVersionBean deviceVersionBean) {
        this.deviceVersionBean = deviceVersionBean;
    }

    /**
     * Creation is synchronized, but the bean's getter, setter and fetch callback are not.
     */
    public static synchronized ZigBeeVersionInfo getInstance() {
        if(instance == null) {
            instance = new ZigBeeVersionInfo();
        }
        return instance;
    }

    public interface OnCheckZigbeeDeviceVersionListener {

        /**
         * 获取Kit对应Zigbee的版本信息. 会判断是否需要升级
         * @param updateFlag true:需要更新， false:不需要更新
         */
        public void onGetVersionBack(boolean updateFlag);
    }

    public void getZigBeeDeviceVersionInfo(Context context, String longAddress,
            final OnCheckZigbeeDeviceVersionListener listener) {
        FirmwareService firmwareService = new FirmwareService(context);

        firmwareService.getFirmwareVersionInfoByLongAddress(longAddress,
                new FirmwareService.GetAllFirmwareVersionListener() {

                    @Override
                    public void onGetSuccess(List<DeviceVersionBean> deviceVersionBeans) {
                        // A null or empty result reports false and leaves the previously cached
                        // bean in place.
                        if (deviceVersionBeans != null && deviceVersionBeans.size() > 0) {
                            deviceVersionBean = deviceVersionBeans.get(0);
                            if (listener != null) {

                                // A null flag or "0" reports false. Any other value, such as "1",
                                // reports true.
                                String updateFlag = deviceVersionBean.getUpdateFlag();
                                if (updateFlag == null) {
                                    listener.onGetVersionBack(false);
                                } else {
                                    if ("0".equals(updateFlag)) {
                                        listener.onGetVersionBack(false);
                                    } else {
                                        listener.onGetVersionBack(true);
                                    }
                                }
                            }
                        } else if (listener != null) {
                            listener.onGetVersionBack(false);
                        }
                    }

                    @Override
                    public void onGetFail(String errorMessage) {

                    }
                });
    }

}
