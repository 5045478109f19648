/*
 * Sends remote-control commands for a plug model to the hub service through the HubRCServiceImpl
 * singleton, using a RemoteControlDTO that the model builds from the command string. control
 * starts the request and ignores the result. deleteRemoteControl sends the same kind of request,
 * then reads the JSON reply and reports success or failure to an optional listener. The listener
 * gets either the server's content code or an empty string.
 */
package com.brilavel.smartknorns.activity.hubrc.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.intereface.IRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.HubRCServiceImpl;
import com.brilavel.smartknorns.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebRemoteControl implements IRemoteControl {

    private final static String TAG = "WebRemoteControl";

    @Override
    public void control(Context context, SuperRemoteControl rcPlug, String command) {
        // The model turns the command into a DTO; the DTO's toString masks the password, so the
        // debug log below does not show it.
        RemoteControlDTO dto = rcPlug.createRemoteControlDTO(command);
        Log.INSTANCE.d(TAG, "control: " + dto.toString());
        // Both callbacks are empty, so the caller learns nothing about whether the command reached
        // the hub or succeeded.
        HubRCServiceImpl.getInstance().control(dto, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    @Override
    public void deleteRemoteControl(Context context, SuperRemoteControl rcPlug, String command, final SuperRemoteControl.OnControlResponse onControlResponse) {
        RemoteControlDTO dto = rcPlug.createRemoteControlDTO(command);
        Log.INSTANCE.d(TAG, "control: " + dto.toString());
        HubRCServiceImpl.getInstance().control(dto, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.body() != null) {
                    // Starts empty, so a failure that occurs before content.code is read reports
                    // "" to the listener.
                    String errorCode = "";
                    try {
                        // OkHttp response bodies can be read only once, so the body is read here
                        // into a string and parsed from that.
                        String responseBody = response.body().string();
                        JSONObject object = new JSONObject(responseBody);
                        // Example: {"stateCode":200,"content":{"state":1,"code":"A1"}} leads to
                        // onControlSuccess("A1"), and the same reply with "state":0 leads to
                        // onControlFail("A1").
                        if (object.getInt("stateCode") == 200) {
                            JSONObject content = object.getJSONObject("content");
                            // The code key is optional; the has() check keeps getString from
                            // throwing when the key is absent.
                            if (content.has("code")) {
                                errorCode = content.getString("code");
                            }
                            // A missing or non-numeric state throws JSONException and goes to the
                            // catch below, which reports failure with whatever errorCode was read.
                            if (content.getInt("state") == 1) {
                                if (onControlResponse != null) {
                                    onControlResponse.onControlSuccess(errorCode);
                                }
                            } else {
                                if (onControlResponse != null) {
                                    onControlResponse.onControlFail(errorCode);
                                }
                            }

                        }
                    } catch (IOException e) {
                        // IO and JSON parse errors are printed and reported to the caller as a
                        // failure.
                        e.printStackTrace();
                        if (onControlResponse != null) {
                            onControlResponse.onControlFail(errorCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (onControlResponse != null) {
                            onControlResponse.onControlFail(errorCode);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures never reach the JSON handling; they are always reported with
                // an empty code.
                if (onControlResponse != null) {
                    onControlResponse.onControlFail("");
                }
            }
        });
    }
}
