/*
 * Pairs a device node with a trigger event code and a checked flag, and sends trigger commands to
 * the gateway. The two setTrigger overloads differ: the int one only stores the code, while the
 * Context one sends the caller's cmd under operation "trigger" and leaves the stored code as it
 * is. The request carries the device MAC, the stored user id and the "Android" platform tag. The
 * raw reply is logged under TAG, and its JSON "status" is reported through OnSetTriggerListener.
 */
package com.brilavel.smartknorns.activity.kitpro.model;

import android.content.Context;
import android.util.Log;

import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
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

public class TriggerDevice {

    public static final String TAG = "TriggerDevice";

    /**
     * These are the trigger codes kept in the trigger field, numbered 0 to 11.
     */
    public static final int TRIGGER_MC_OPEN = 0;
    public static final int TRIGGER_MC_CLOSE = 1;
    public static final int TRIGGER_RT_ACTIVE = 2;
    public static final int TRIGGER_SW_LONG = 3;
    public static final int TRIGGER_SW_SINGLE = 4;
    public static final int TRIGGER_SW_DOUBLE = 5;
    public static final int TRIGGER_MINI_OFF = 6;
    public static final int TRIGGER_MINI_ON = 7;
    public static final int TRIGGER_MC_FORGOT = 8;
    public static final int TRIGGER_WATER_ALARM = 9;
    public static final int TRIGGER_GAS_ALARM = 10;
    public static final int TRIGGER_SMOKE_ALARM = 11;

    private DeviceNodeBean deviceNodeBean;
    private int trigger;
    /**
     * A selection flag kept with the device. setTrigger does not send it.
     */
    private boolean isChecked;

    public DeviceNodeBean getDeviceNodeBean() {
        return deviceNodeBean;
    }

    public void setDeviceNodeBean(DeviceNodeBean deviceNodeBean) {
        this.deviceNodeBean = deviceNodeBean;
    }

    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * The listener must not be null, because every path calls it without a check. cmd is sent
     * unchanged, and this object's fields are not read.
     */
    public void setTrigger(Context context, String cmd, String deviceMac, final OnSetTriggerListener onSetTriggerListener){
        String useId = LocalInfoUtil.getValueFromSP(context,"userinfo", "userid");
        RequestMessageVO requestMessageVO = new RequestMessageVO();
        requestMessageVO.setDeviceMac(deviceMac);
        requestMessageVO.setPlatform("Android");
        requestMessageVO.setUserId(useId);
        requestMessageVO.setOperation("trigger");
        requestMessageVO.setCmd(cmd);
        KitProGatewayServiceImpl.getInstance().setAlarmTrigger(requestMessageVO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.body() != null){
                    try {
                        String body = response.body().string();
                        JSONObject object = new JSONObject(body);
                        // The whole body is logged before the status is read, so replies that
                        // report failure also show up in the log.
                        Log.d(TAG, "setAlarmTrigger response: " + body);

                        String status = object.getString("status");
                        // Only an exact "successful" counts; a JSON or IO error below reports
                        // failure to the listener.
                        if ("successful".equals(status)){
                            onSetTriggerListener.onSetSuccess();
                        }else {
                            onSetTriggerListener.onSetFail();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        onSetTriggerListener.onSetFail();
                    } catch (IOException e) {
                        e.printStackTrace();
                        onSetTriggerListener.onSetFail();
                    }
                }else {
                    onSetTriggerListener.onSetFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is reported the same way as a non-successful status.
                onSetTriggerListener.onSetFail();
            }
        });
    }

    /**
     * The interface is package-private, so only classes in this package can implement it.
     * GatewaySettingInfo.setTriggerDevice does so with an anonymous class.
     */
    interface OnSetTriggerListener{
        void onSetSuccess();
        void onSetFail();
    }
}
