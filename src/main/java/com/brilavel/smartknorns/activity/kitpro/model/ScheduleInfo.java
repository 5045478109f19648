/*
 * Holds one schedule, made of an enable flag, start and end time strings each with its own enable
 * flag, and a repeat string, and sends schedule commands to the gateway. setScheduleTask does not
 * serialize these fields. It sends the cmd string it is given under operation "schedule", with the
 * device MAC, the stored user id and the "Android" platform tag. The reply's JSON "status" is then
 * reported through OnSetScheduleTaskListener, which GatewaySettingInfo.setScheduleTask adapts to a
 * SettingInfoListener.
 */
package com.brilavel.smartknorns.activity.kitpro.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.RequestMessageVO;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KitProGatewayServiceImpl;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleInfo {

    private boolean enable;
    private boolean enableOfStartTime;
    private boolean enableOfEndTime;
    /**
     * The times and the repeat value are kept as plain strings, and no format is checked in this
     * class.
     */
    private String startTimeStr;
    private String endTimeStr;
    private String repeat;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableOfStartTime() {
        return enableOfStartTime;
    }

    public void setEnableOfStartTime(boolean enableOfStartTime) {
        this.enableOfStartTime = enableOfStartTime;
    }

    public boolean isEnableOfEndTime() {
        return enableOfEndTime;
    }

    public void setEnableOfEndTime(boolean enableOfEndTime) {
        this.enableOfEndTime = enableOfEndTime;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    @Override
    public String toString() {
        // Lists every field, with the string fields in quotes, so a null shows as 'null'.
        return "ScheduleInfo{" +
                "enable=" + enable +
                ", enableOfStartTime=" + enableOfStartTime +
                ", enableOfEndTime=" + enableOfEndTime +
                ", startTimeStr='" + startTimeStr + '\'' +
                ", endTimeStr='" + endTimeStr + '\'' +
                ", repeat='" + repeat + '\'' +
                '}';
    }

    /**
     * The listener must not be null, because every path calls it without a check and a null would
     * throw inside the callback. Fields of this object are neither read nor changed by this
     * request.
     */
    public void setScheduleTask(Context context, String cmd,
                                String deviceMac, final OnSetScheduleTaskListener onSetScheduleTaskListener){
        String useId = LocalInfoUtil.getValueFromSP(context,"userinfo", "userid");
        RequestMessageVO requestMessageVO = new RequestMessageVO();
        requestMessageVO.setDeviceMac(deviceMac);
        requestMessageVO.setPlatform("Android");
        requestMessageVO.setUserId(useId);
        requestMessageVO.setOperation("schedule");
        requestMessageVO.setCmd(cmd);
        KitProGatewayServiceImpl.getInstance().setAlarmScheduleTask(requestMessageVO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Null response or body reports failure, and JSON or IO errors below are
                // logged and reported as failure.
                if (response != null && response.body() != null){
                    try {
                        String body = response.body().string();
                        JSONObject object = new JSONObject(body);
                        String status = object.getString("status");
                        // The match is exact and case-sensitive, so "Successful" counts as a
                        // failure.
                        if ("successful".equals(status)){
                            onSetScheduleTaskListener.onSetSuccess();
                        }else {
                            onSetScheduleTaskListener.onSetFail();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        onSetScheduleTaskListener.onSetFail();
                    } catch (IOException e) {
                        e.printStackTrace();
                        onSetScheduleTaskListener.onSetFail();
                    }
                }else {
                    onSetScheduleTaskListener.onSetFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is reported the same way as a non-successful status.
                onSetScheduleTaskListener.onSetFail();
            }
        });
    }

    /**
     * The interface is package-private, so only classes in this package can implement it.
     * GatewaySettingInfo.setScheduleTask does so with an anonymous class.
     */
    interface OnSetScheduleTaskListener{
        void onSetSuccess();
        void onSetFail();
    }
}
