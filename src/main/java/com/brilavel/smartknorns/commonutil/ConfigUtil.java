package com.brilavel.smartknorns.commonutil;

import android.content.Context;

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
}
