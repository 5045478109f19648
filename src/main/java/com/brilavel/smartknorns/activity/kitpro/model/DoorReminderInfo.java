/*
 * Holds one gateway's door-reminder settings in a single shared instance and fills them in from
 * the gateway service. getSettingInfo sends a "getDoorReminderStatus" request carrying the device
 * MAC, the user id stored in shared preferences and the "Android" platform tag. The asynchronous
 * reply writes the schedule, the trigger devices and the notification flag into the fields
 * inherited from GatewaySettingInfo, then tells the listener whether any trigger device came back.
 * clear() drops the shared instance, so the next getInstance() builds an empty one.
 */
package com.brilavel.smartknorns.activity.kitpro.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.RequestMessageVO;
import com.brilavel.smartknorns.activity.kitpro.utils.CommendUtil;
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

public class DoorReminderInfo extends GatewaySettingInfo{

    private static DoorReminderInfo mDoorReminderInfo;

    /**
     * Creation waits for the first call, and synchronized keeps two threads calling at once from
     * each building an instance.
     */
    public static synchronized DoorReminderInfo getInstance(){
        if (mDoorReminderInfo == null){
            mDoorReminderInfo =  new DoorReminderInfo();
        }
        return mDoorReminderInfo;
    }

    @Override
    public void clear() {
        // Only the static reference is reset. A reply still pending from an earlier getSettingInfo
        // writes into the old object, not into the one getInstance() returns next.
        mDoorReminderInfo = null;
    }

    @Override
    public void getSettingInfo(final Context context, final String deviceMac, final SettingInfoListener listener) {
        String useId = LocalInfoUtil.getValueFromSP(context,"userinfo", "userid");
        RequestMessageVO requestMessageVO = new RequestMessageVO();
        requestMessageVO.setDeviceMac(deviceMac);
        requestMessageVO.setPlatform("Android");
        requestMessageVO.setUserId(useId);
        requestMessageVO.setOperation("getDoorReminderStatus");

        KitProGatewayServiceImpl.getInstance().
                getDoorReminderSettingInfo(requestMessageVO, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response != null && response.body() != null){
                            try {
                                String body = response.body().string();
                                JSONObject object = new JSONObject(body);
                                // isNull is true both for a missing key and for a JSON null.
                                // Either case, like a null result from CommendUtil, leaves the
                                // earlier schedule in place.
                                if (!object.isNull("schedule")){
                                    ScheduleInfo scheduleInfo = CommendUtil.getScheduleInfo(object.getString("schedule"));
                                    if (scheduleInfo != null){
                                        DoorReminderInfo.this.setScheduleInfo(scheduleInfo);
                                    }
                                }

                                // Declared outside the if so that the listener call below can test
                                // it even when the reply has no "trigger" key.
                                List<TriggerDevice> triggerDeviceList = null;
                                if (!object.isNull("trigger")){
                                    triggerDeviceList = CommendUtil.getTriggerDevices(context, deviceMac, object.getJSONObject("trigger"));
                                    DoorReminderInfo.this.setTriggerDeviceList(triggerDeviceList);
                                }

                                // Only the last character decides: "1" or "01" turns notification
                                // on and "0" turns it off, while a missing or null value defaults
                                // to on.
                                if (!object.isNull("notification")){
                                    String notificationStr = object.getString("notification");
                                    DoorReminderInfo.this.setNotification(notificationStr.endsWith("1"));
                                }else {
                                    DoorReminderInfo.this.setNotification(true);
                                }

                                if (listener != null){
                                    // hasInfo is true only when at least one trigger device was
                                    // parsed, so a reply with a schedule but no "trigger" key
                                    // still reports false.
                                    listener.onGetSettingInfo(triggerDeviceList != null && triggerDeviceList.size() > 0 ? true : false);
                                }
                            } catch (JSONException e) {
                                // Parse and read errors report hasInfo false rather than
                                // onSetFail. Fields set before the error keep their new values.
                                e.printStackTrace();
                                if (listener != null){
                                    listener.onGetSettingInfo(false);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (listener != null){
                                    listener.onGetSettingInfo(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure is reported the same way as a parse error, as hasInfo
                        // false.
                        if (listener != null){
                            listener.onGetSettingInfo(false);
                        }
                    }
                });
    }
}
