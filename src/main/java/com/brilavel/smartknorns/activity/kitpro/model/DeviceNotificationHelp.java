/*
 * Adapts a DeviceCore to IScheduleHelper so a schedule page can save or switch off a zigbee
 * device's notification timer. Both save paths show a loading dialog and wrap the schedule in a
 * ZigBeeNotificationVO with the device's notify flag and room device id. They pass it to
 * saveDeviceNotificationTimer, and either callback closes the dialog and reports the outcome to
 * the listener.
 */
package com.brilavel.smartknorns.activity.kitpro.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeNotificationVO;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IScheduleHelper;
import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.valvato.smartplugcronus.R;

public class DeviceNotificationHelp implements IScheduleHelper {
    private DeviceCore deviceCore;

    public DeviceNotificationHelp(DeviceCore deviceCore) {
        this.deviceCore = deviceCore;
    }

    @Override
    public void setSchedule(Context context, ScheduleCore scheduleCore, ScheduleCore.ScheduleListener scheduleListener) {
        SuperProgressDialog loadingDialog = ShowDialogUtil.showLoadingDialog(context, CommonMap.TIMEOUT_COMMON);
        // A null schedule or device ends the call without a request and without notifying the
        // listener.
        if (scheduleCore == null) return;
        if (deviceCore == null) return;
        ZigBeeNotificationVO vo = new ZigBeeNotificationVO();
        vo.setScheduleCore(scheduleCore);
        vo.setEnable(deviceCore.isHasNotify());
        vo.setId(deviceCore.getRoomDeviceId());
        // The listener may be null; each callback checks it before reporting.
        deviceCore.saveDeviceNotificationTimer(context, vo, new DeviceCore.IDeviceManagerCallback<ZigBeeNotificationVO>() {
            @Override
            public void onResponse(ZigBeeNotificationVO o) {
                ShowDialogUtil.closeSuperProgressDialog(loadingDialog);
                if (scheduleListener != null) scheduleListener.onSettingSuccess();
            }

            @Override
            public void onResponseFailed(ResponseErrorInfo errorInfo) {
                ShowDialogUtil.closeSuperProgressDialog(loadingDialog);
                if (scheduleListener != null) scheduleListener.onSettingFailed();
            }
        });
    }

    @Override
    public void disable(Context context, ScheduleCore.ScheduleListener scheduleListener) {
        SuperProgressDialog loadingDialog = ShowDialogUtil.showLoadingDialog(context, CommonMap.TIMEOUT_COMMON);
        if (deviceCore == null) return;
        ZigBeeNotificationVO vo = new ZigBeeNotificationVO();
        // A new ScheduleCore with enable false replaces the device's schedule, which turns the
        // timer off.
        ScheduleCore scheduleCore = new ScheduleCore();
        scheduleCore.setEnable(false);
        vo.setScheduleCore(scheduleCore);
        // The notify flag is sent unchanged, so only the schedule is switched off and the device's
        // notification setting is kept.
        vo.setEnable(deviceCore.isHasNotify());
        vo.setId(deviceCore.getRoomDeviceId());
        deviceCore.saveDeviceNotificationTimer(context, vo, new DeviceCore.IDeviceManagerCallback<ZigBeeNotificationVO>() {
            @Override
            public void onResponse(ZigBeeNotificationVO o) {
                ShowDialogUtil.closeSuperProgressDialog(loadingDialog);
                if (scheduleListener != null) scheduleListener.onSettingSuccess();
            }

            @Override
            public void onResponseFailed(ResponseErrorInfo errorInfo) {
                ShowDialogUtil.closeSuperProgressDialog(loadingDialog);
                if (scheduleListener != null) scheduleListener.onSettingFailed();
            }
        });
    }

    @Override
    public boolean supportSingleOnOff() {
        // Returns false to tell the schedule page that no single on/off control is supported for
        // this helper.
        return false;
    }

    @Override
    public int getSettingPageTitle() {
        // Returns a string resource id, not text; the caller resolves it.
        return R.string.push_time_1390;
    }
}
