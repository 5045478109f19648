/*
 * Holds one gateway's doorbell settings in a single shared instance, adding a ringtone number to
 * the inherited volume, trigger list and notification flag. getSettingInfo sends a
 * "getDoorbellStatus" request with the device MAC, the stored user id and the "Android" platform
 * tag. The reply callback parses volume, trigger devices, ringtone and notification into this
 * object before calling the listener. setDoorbellRingtone sends a "ringtone" command through the
 * same gateway service. Unlike DoorReminderInfo, a failed read here is reported through onSetFail
 * rather than onGetSettingInfo(false).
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

public class DoorbellInfo extends GatewaySettingInfo {

    private static DoorbellInfo mDoorbellInfo;
    /**
     * The ringtone number as parsed from a reply. It stays 0 until a reply with a "ringtone" value
     * arrives or setRingtone is called.
     */
    private int ringtone;

    /**
     * Creation waits for the first call, and synchronized stops concurrent first calls from each
     * building an instance.
     */
    public static synchronized DoorbellInfo getInstance(){
        if (mDoorbellInfo == null){
            mDoorbellInfo =  new DoorbellInfo();
        }
        return mDoorbellInfo;
    }

    public int getRingtone() {
        return ringtone;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    @Override
    public void getSettingInfo(final Context context, final String deviceMac, final SettingInfoListener listener) {
        String useId = LocalInfoUtil.getValueFromSP(context,"userinfo", "userid");
        RequestMessageVO requestMessageVO = new RequestMessageVO();
        requestMessageVO.setDeviceMac(deviceMac);
        requestMessageVO.setPlatform("Android");
        requestMessageVO.setUserId(useId);
        requestMessageVO.setOperation("getDoorbellStatus");

        KitProGatewayServiceImpl.getInstance().
                getDoorbellSettingInfo(requestMessageVO, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response != null && response.body() != null){
                            try {
                                String body = response.body().string();
                                JSONObject object = new JSONObject(body);
                                // A missing or null "volume" falls back to DEFAULT_VOL_VALUE (70),
                                // so every successful read resets the volume. The ringtone below
                                // keeps its old value when it is absent.
                                if (!object.isNull("volume")){
                                    String volumeStr = object.getString("volume");
                                    // A non-numeric volume throws NumberFormatException, which is
                                    // reported to the listener as a failure.
                                    DoorbellInfo.this.setVolume(Integer.parseInt(volumeStr));
                                }else {
                                    DoorbellInfo.this.setVolume(DEFAULT_VOL_VALUE);
                                }

                                // Kept outside the if so that the listener call can check whether
                                // any trigger device was parsed.
                                List<TriggerDevice> triggerDeviceList = null;
                                if (!object.isNull("trigger")){
                                    triggerDeviceList = CommendUtil.getTriggerDevices(context, deviceMac, object.getJSONObject("trigger"));
                                    DoorbellInfo.this.setTriggerDeviceList(triggerDeviceList);
                                }

                                // A missing ringtone keeps the previous value and "3" sets 3.
                                // "abc" throws NumberFormatException after volume and triggers
                                // have already been stored.
                                if (!object.isNull("ringtone")){
                                    String ringtoneStr = object.getString("ringtone");
                                    DoorbellInfo.this.setRingtone(Integer.parseInt(ringtoneStr));
                                }

                                // Only the last character decides: "1" turns notification on and
                                // "0" turns it off, while a missing or null value defaults to on.
                                if (!object.isNull("notification")){
                                    String notificationStr = object.getString("notification");
                                    DoorbellInfo.this.setNotification(notificationStr.endsWith("1"));
                                }else {
                                    DoorbellInfo.this.setNotification(true);
                                }

                                if (listener != null){
                                    // hasInfo is true only for a non-empty trigger list. A reply
                                    // with volume and ringtone but no triggers reports false.
                                    listener.onGetSettingInfo(triggerDeviceList != null && triggerDeviceList.size() > 0 ? true : false);
                                }
                            } catch (JSONException | IOException | NumberFormatException e) {
                                // Any field stored before the exception keeps its new value even
                                // though the listener is told the read failed.
                                e.printStackTrace();
                                if (listener != null){
                                    listener.onSetFail();
                                }
                            }
                        } else if (listener != null){
                            // A null response or null body is reported the same way as a parse
                            // error.
                            listener.onSetFail();
                        }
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
     * cmd is sent unchanged under operation "ringtone", and the stored ringtone field is not
     * changed here. A network failure calls onSetFail on the listener.
     */
    public void setDoorbellRingtone(final Context context, final String deviceMac,
                                    String cmd, final SettingInfoListener listener){
        String useId = LocalInfoUtil.getValueFromSP(context,"userinfo", "userid");
        RequestMessageVO requestMessageVO = new RequestMessageVO();
        requestMessageVO.setDeviceMac(deviceMac);
        requestMessageVO.setPlatform("Android");
        requestMessageVO.setUserId(useId);
        requestMessageVO.setOperation("ringtone");
        requestMessageVO.setCmd(cmd);
        KitProGatewayServiceImpl.getInstance().setRingtone(requestMessageVO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null){
                    listener.onSetFail();
                }
            }
        });
    }

    @Override
    public void clear() {
        // Only the static reference is reset. A pending reply writes into the old object, not into
        // the next getInstance() result.
        mDoorbellInfo = null;
    }
}
