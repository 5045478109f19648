/*
 * Holds one shared alarm-settings object for a gateway: the local alarm switch, alarm logs and a
 * trigger flag, alongside the schedule, volume and trigger-device settings it sets through
 * inherited setters. getSettingInfo fetches the alarm status over Retrofit and fills those
 * inherited settings before notifying the listener. switchPremierEnable and getAlarmLogs send
 * commands through OpenfireService and MinaService, whose replies go to the caller's Handler. The
 * shared object lasts until clear() drops it; the next getInstance() then builds a new, empty one.
 */
package com.brilavel.smartknorns.activity.kitpro.model;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.kitpro.model.vo.RequestMessageVO;
import com.brilavel.smartknorns.activity.kitpro.utils.CommendUtil;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KitProGatewayServiceImpl;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.model.DeviceModel;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmInfo extends GatewaySettingInfo {
    /**
     * Null until getInstance() first runs, and null again after clear().
     */
    private static AlarmInfo instance;
    /**
     * switchPremierEnable reads this flag to decide which command to send.
     */
    private boolean isAlarmSwitchOn;
    private List<AlarmLog> alarmLogs;
    private boolean hasAlarmTriggers;

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    static synchronized public AlarmInfo getInstance() {
        if (instance == null) {
            instance = new AlarmInfo();
        }
        return instance;
    }

    @Override
    public void clear() {
        // Only drops the static reference; code still holding the old object keeps its state.
        instance = null;
    }

    public boolean isAlarmSwitchOn() {
        return isAlarmSwitchOn;
    }

    public void setAlarmSwitchOn(boolean alarmSwitchOn) {
        isAlarmSwitchOn = alarmSwitchOn;
    }

    public boolean isHasAlarmTriggers() {
        return hasAlarmTriggers;
    }

    public void setHasAlarmTriggers(boolean hasAlarmTriggers) {
        this.hasAlarmTriggers = hasAlarmTriggers;
    }

    public List<AlarmLog> getAlarmLogs() {
        return alarmLogs;
    }

    public void setAlarmLogs(List<AlarmLog> alarmLogs) {
        this.alarmLogs = alarmLogs;
    }

    @Override
    public void getSettingInfo(Context context, final String gatewayMAC, final SettingInfoListener infoListener) {
        // Reads the user ID stored under "userinfo"/"userid" through LocalInfoUtil; the request
        // carries it with the gateway MAC and platform.
        String userID = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
        RequestMessageVO requestMessageVO = new RequestMessageVO();
        requestMessageVO.setDeviceMac(gatewayMAC);
        requestMessageVO.setPlatform("Android");
        requestMessageVO.setUserId(userID);
        requestMessageVO.setOperation("getAlarmStatus");
        // The response is handled on the Retrofit callback; on a network error onFailure
        // reports a failure to the listener.
        KitProGatewayServiceImpl.getInstance().getAlarmSettingInfo(requestMessageVO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An empty body leaves the listener uncalled; a JSON, number or IO error below
                // reports a failure.
                if (null != response && null != response.body()) {
                    try {
                        // string() reads the whole body and may throw the IOException handled
                        // below.
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        // isNull is true for a missing key or a JSON null, so an absent schedule
                        // or trigger leaves the previous value in place.
                        if (!jsonObject.isNull("schedule")) {
                            String schedule = jsonObject.getString("schedule");
                            ScheduleInfo scheduleInfo = CommendUtil.getScheduleInfo(schedule);
                            // A null parse result also keeps the previous schedule.
                            if (null != scheduleInfo) {
                                setScheduleInfo(scheduleInfo);
                            }
                        }
                        if (!jsonObject.isNull("volume")) {
                            // The volume comes as a string; a non-numeric value throws
                            // NumberFormatException, which is reported as a failure.
                            setVolume(Integer.parseInt(jsonObject.getString("volume")));
                        } else {
                            // With no volume in the reply, the volume falls back to 70.
                            setVolume(70);
                        }
                        // Stays null when the reply has no trigger object, which makes the
                        // listener's flag false.
                        List<TriggerDevice> deviceList = null;
                        if (!jsonObject.isNull("trigger")) {
                            deviceList = CommendUtil.getTriggerDevices(context, gatewayMAC, jsonObject.getJSONObject("trigger"));
                            setTriggerDeviceList(deviceList);
                        }
                        if (null != infoListener) {
                            // True only when at least one trigger device was parsed: two devices
                            // gives true, while an empty list or no trigger key gives false.
                            infoListener.onGetSettingInfo(null != deviceList && deviceList.size() > 0);
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        if (null != infoListener) {
                            infoListener.onSetFail();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (null != infoListener) {
                            infoListener.onSetFail();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != infoListener) {
                    infoListener.onSetFail();
                }
            }
        });
    }

    /**
     * Sends the opposite of the current state: "close" when the switch is on, "open" when it is
     * off; isAlarmSwitchOn itself is not changed here.
     */
    public void switchPremierEnable(Context context, String gatewayMAC, DeviceModel deviceModel, Handler handler) {
        OpenfireService openfireService = new OpenfireService(context, gatewayMAC, deviceModel, handler);
        // 33: set local alarm switch
        openfireService.requestOpenfire(OpenfireService.CMD_SWITCH_PREMIER_ALARM_ENABLE, isAlarmSwitchOn ? "close" : "open");
    }

    /**
     * The index goes to MinaService as its decimal string (3 becomes "3") before the request; the
     * result arrives through the Handler, and alarmLogs is not filled here.
     */
    public void getAlarmLogs(Context context, DeviceModel deviceModel, int index, Handler handler) {
        String userID = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
        MinaService minaService = new MinaService(context, handler, deviceModel, userID);
        minaService.setValue(index + "");
        // 42: fetch alarm logs
        minaService.requestMina(MinaService.CMD_CHECK_ALARM_LOGS);
    }
}
