/*
 * Launches the remote-control screens by building explicit Intents and starting them from the
 * caller's Context or Activity. Each Intent carries extras such as the device, its id and related
 * settings. The match and detail paths ask the device object for its own detail activity class, so
 * the destination depends on the device. The button screens have fixed target classes. Every extra
 * key is a string literal that the receiving activity must read back under exactly the same name.
 */
package com.brilavel.smartknorns.remotecontrol.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.ui.ButtonCustomActivity;
import com.brilavel.smartknorns.remotecontrol.ui.ButtonEditActivity;
import com.brilavel.smartknorns.remotecontrol.ui.ButtonMoreActivity;

import java.util.ArrayList;

public class RemoteControlActivityManager {

    /**
     * Opens the device's detail activity in match mode, with isMatch always set to true. The
     * values isReplace, oldDeviceName and removeDeviceCodeId are passed through unchanged for the
     * receiver to act on.
     */
    public static void skip2MatchActivity(Context context, String deviceId, IDeviceStatic device, int brandId, boolean isReplace, String oldDeviceName, int removeDeviceCodeId) {
        Class<?> clazz = device.getDeviceDetailActivity();
        Intent intent = new Intent(context,clazz);
        intent.putExtra("isMatch",true);
        intent.putExtra("deviceId",deviceId);
        intent.putExtra("device",device);
        intent.putExtra("brandId",brandId);
        intent.putExtra("isReplace", isReplace);
        intent.putExtra("oldDeviceName",oldDeviceName);
        intent.putExtra("removeDeviceCodeId", removeDeviceCodeId);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, plus two room extras for callers that also know the room.
     */
    public static void skip2MatchActivity(Context context, String deviceId, IDeviceStatic device, int brandId, boolean isReplace, String oldDeviceName, int removeDeviceCodeId,String roomName,int roomPos) {
        Class<?> clazz = device.getDeviceDetailActivity();
        Intent intent = new Intent(context,clazz);
        intent.putExtra("isMatch",true);
        intent.putExtra("deviceId",deviceId);
        intent.putExtra("device",device);
        intent.putExtra("brandId",brandId);
        intent.putExtra("isReplace", isReplace);
        intent.putExtra("oldDeviceName",oldDeviceName);
        // The room name is stored under the key roomId, so the receiver must read it by that key.
        intent.putExtra("roomId", roomName);
        intent.putExtra("roomPos", roomPos);
        intent.putExtra("removeDeviceCodeId", removeDeviceCodeId);
        context.startActivity(intent);
    }

    public static void skip2ButtonsMoreActivity(Context context, String deviceId,int shareId, ArrayList<DeviceKeyVO> more_buttons){
        Intent intent = new Intent(context, ButtonMoreActivity.class);
        intent.putExtra("deviceId",deviceId);
        intent.putExtra("more_buttons", more_buttons);
        intent.putExtra("shareId", shareId);
        context.startActivity(intent);
    }

    public static void skip2ButtonsCustomActivity(Activity activity, DeviceShortCutVO device){
        Intent intent = new Intent(activity, ButtonCustomActivity.class);
        intent.putExtra("device",device);
        activity.startActivity(intent);
    }

    /**
     * Started for a result, so the edit screen's answer comes back to this activity's
     * onActivityResult tagged with requestcode.
     */
    public static void skip2ButtonEditActivity(Activity activity,DeviceShortCutVO device,DeviceKeyVO custom_button,int requestcode){
        Intent intent = new Intent(activity, ButtonEditActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("custom_button", custom_button);
        activity.startActivityForResult(intent, requestcode);
    }

    /**
     * The share flag and share id are read from the device core at launch time and sent as
     * separate extras next to the device.
     */
    public static void skip2DetailActivity(Activity activity, DeviceShortCutVO device){
        Class<?> clazz = device.getDeviceDetailActivity();
        Intent intent = new Intent(activity,clazz);
        intent.putExtra("device",device);
        intent.putExtra("isShare", device.getDeviceCore().isShareDevice());
        intent.putExtra("shareId",device.getDeviceCore().getShareId());
        activity.startActivity(intent);
    }

}
