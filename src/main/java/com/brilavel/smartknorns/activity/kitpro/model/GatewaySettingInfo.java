/*
 * Base class for a gateway feature's settings. It stores the schedule, trigger device list, volume
 * and notification flag that subclasses fill in from getSettingInfo, and it sends the write
 * requests the features share. The static setScheduleTask and setTriggerDevice delegate to
 * ScheduleInfo and TriggerDevice and pass their outcome on to a SettingInfoListener.
 * setAlarmVolume and setNotification build a RequestMessageVO themselves and route the reply
 * through handleResponse. Each request here carries the device MAC, the user id read from shared
 * preferences under "userinfo"/"userid" and the "Android" platform tag, and a null listener is
 * allowed everywhere.
 */
package com.brilavel.smartknorns.activity.kitpro.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.RequestMessageVO;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KitProGatewayServiceImpl;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 网关设置信息的基类（抽象类）
 */

public abstract class GatewaySettingInfo {

    public static final String TYPE_ALARM_ID = "alarmId";
    public static final String TYPE_DOORBELL_ID = "doorbellId";
    public static final String TYPE_DOOR_REMINDER_ID = "doorReminderId";
    /**
     * DoorbellInfo stores this volume when a reply has no volume value.
     */
    public static final int DEFAULT_VOL_VALUE = 70;
    /**
     * These fields hold the last values parsed from a gateway reply or set through the setters.
     * They stay null, 0 or false until then.
     */
    private ScheduleInfo scheduleInfo;
    private List<TriggerDevice> triggerDeviceList;
    private int volume;//音量
    private boolean isNotification;//app推送

    public ScheduleInfo getScheduleInfo() {
        return scheduleInfo;
    }

    public void setScheduleInfo(ScheduleInfo scheduleInfo) {
        this.scheduleInfo = scheduleInfo;
    }

    public List<TriggerDevice> getTriggerDeviceList() {
        return triggerDeviceList;
    }

    public void setTriggerDeviceList(List<TriggerDevice> triggerDeviceList) {
        this.triggerDeviceList = triggerDeviceList;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isNotification() {
        return isNotification;
    }

    public void setNotification(boolean notification) {
        isNotification = notification;
    }

    /**
     * Subclasses read the feature's current settings asynchronously and report the result through
     * the listener.
     */
    public abstract void getSettingInfo(Context context, String deviceMac, SettingInfoListener listener);
    /**
     * Subclasses drop their shared instance here, so that the next getInstance() starts from an
     * empty object.
     */
    public abstract void clear();

    /**
     * A null scheduleInfo fails at once without sending anything. Otherwise scheduleType is passed
     * on as the schedule's cmd, and that request's success or failure is relayed to the listener.
     */
    public static void setScheduleTask(Context context, String scheduleType,
                                       String deviceMac, ScheduleInfo scheduleInfo,
                                       final SettingInfoListener listener){
        if (scheduleInfo == null){
            if (listener != null){
                listener.onSetFail();
            }
        }else {
            scheduleInfo.setScheduleTask(context, scheduleType, deviceMac, new ScheduleInfo.OnSetScheduleTaskListener() {
                @Override
                public void onSetSuccess() {
                    if (listener != null){
                        listener.onSetSuccess();
                    }
                }

                @Override
                public void onSetFail() {
                    if (listener != null){
                        listener.onSetFail();
                    }
                }
            });
        }
    }

    /**
     * A null triggerDevice fails at once without sending anything. Otherwise triggerType is passed
     * on as the trigger's cmd, and that request's outcome is relayed.
     */
    public static void setTriggerDevice(final Context context, String triggerType,
                                       String deviceMac, TriggerDevice triggerDevice,
                                       final SettingInfoListener listener){
        if (triggerDevice == null){
            if (listener != null){
                listener.onSetFail();
            }
        }else {
            triggerDevice.setTrigger(context, triggerType, deviceMac, new TriggerDevice.OnSetTriggerListener() {
                @Override
                public void onSetSuccess() {
                    if (listener != null){
                        listener.onSetSuccess();
                    }
                }

                @Override
                public void onSetFail() {
                    if (listener != null){
                        listener.onSetFail();
                    }
                }
            });

        }
    }

    /**
     * Sends cmd under operation "volume". The stored volume field is not changed by this call or
     * by its reply.
     */
    public void setAlarmVolume(final Context context, String cmd, final String deviceMac, final SettingInfoListener listener){
        String useId = LocalInfoUtil.getValueFromSP(context,"userinfo", "userid");
        RequestMessageVO requestMessageVO = new RequestMessageVO();
        requestMessageVO.setDeviceMac(deviceMac);
        requestMessageVO.setPlatform("Android");
        requestMessageVO.setUserId(useId);
        requestMessageVO.setOperation("volume");
        requestMessageVO.setCmd(cmd);
        KitProGatewayServiceImpl.getInstance().setAlarmVolume(requestMessageVO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, listener);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null){
                    listener.onSetFail();
                }
            }
        });
    }

    /**
     * The caller supplies both the operation name and the status string. The stored isNotification
     * field is not changed by this call.
     */
    public void setNotification(final Context context, String deviceMac,
                                String status, String operator, final SettingInfoListener listener){
        String useId = LocalInfoUtil.getValueFromSP(context,"userinfo", "userid");
        RequestMessageVO requestMessageVO = new RequestMessageVO();
        requestMessageVO.setDeviceMac(deviceMac);
        requestMessageVO.setPlatform("Android");
        requestMessageVO.setUserId(useId);
        requestMessageVO.setOperation(operator);
        requestMessageVO.setStatus(status);
        KitProGatewayServiceImpl.getInstance().setNotification(requestMessageVO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(response, listener);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null){
                    listener.onSetFail();
                }
            }
        });
    }

    /**
     * Reports success only when the JSON status is exactly "successful"; parse or read errors
     * become onSetFail. A null response or body also calls onSetFail.
     */
    private void handleResponse(Response<ResponseBody> response, SettingInfoListener listener){
        if (response != null && response.body() != null){
            try {
                String body = response.body().string();
                JSONObject object = new JSONObject(body);
                String status = object.getString("status");
                // The match is exact and case-sensitive: {"status":"successful"} succeeds, while
                // "Successful" or "failed" calls onSetFail.
                if ("successful".equals(status)){
                    if (listener != null){
                        listener.onSetSuccess();
                    }
                }else {
                    if (listener != null){
                        listener.onSetFail();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (listener != null){
                    listener.onSetFail();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null){
                    listener.onSetFail();
                }
            }
        }else if (listener != null){
            listener.onSetFail();
        }
    }

    /**
     * Reads report through onGetSettingInfo, and writes report through onSetSuccess or onSetFail.
     * DoorbellInfo also uses onSetFail for a failed read.
     */
    public interface SettingInfoListener{
        void onGetSettingInfo(boolean hasInfo);
        void onSetSuccess();
        void onSetFail();
    }
}
