package com.brilavel.smartknorns.commonutil;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.config.model.DeviceSupport;

import com.valvato.smartplugcronus.R;

public class ConfigUtil {

    public static String getServerConnType(Context context, int localType){
        String type = "2";
        // 本地连接类型直接返回默认值
        if(localType==9){
            return type;
        }
        if(context.getResources().getString(R.string.url_test).equals(CommonMap.XMPPSERVERADDRESS)){
            type = "5";
        }else if(context.getResources().getString(R.string.url_sever_oversea).equals(CommonMap.XMPPSERVERADDRESS)){
            type = "4";
        }else if(!context.getResources().getString(R.string.url_sever_cn).equals(CommonMap.XMPPSERVERADDRESS)
                && localType!=3){
            type = "3";
        }
        return type;
    }

    /**
     * After a device joined the Wi-Fi (its record is saved): gives it its default name, tells the
     * server it is this phone's friend, binds it to the account, remembers the network it is on,
     * then opens the naming screen in place of the setup screen.
     */
    public static void handleConfigSuccess(Activity activity, String deviceMac, String phoneMac, String deviceType) {
        DeviceSupport.initDeviceName(activity, deviceMac);
        DeviceSupport.saveDeviceFriendsToServe(activity, deviceMac);
        DeviceSupport.mainBindDevice(activity, deviceMac, null);
        DeviceSupport.saveConfigSSID(activity, deviceMac);
        DeviceSupport.editDeviceNameAndRoom(activity, deviceMac);
        activity.finish();
    }
}
