/*
 * Keeps up to three remembered Wi-Fi networks as one JSON array string in a single
 * shared-preferences entry, read and written through LocalInfoUtil. Each entry holds an SSID, its
 * key and the time it was last saved. getWiFiInfoList parses that string with Gson into WiFiInfo
 * objects sorted newest first. saveWiFiInfo reads that sorted list, updates or inserts one entry,
 * and writes the whole array back.
 */
package com.brilavel.smartknorns.activity.config.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.brilavel.smartknorns.activity.config.model.WiFiInfo;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalUtil {

    // 保存WIFI到本地
    public static void saveWiFiInfo(Context context, String ssid, String key) throws JSONException {

        String SHARE_CONFIG_WIFI = "config_wifi";
        String SHARE_CONFIG_WIFI_LIST = "wifi_list";

        // The list comes back sorted newest first, and the eviction below relies on that order.
        List<WiFiInfo> dataList = getWiFiInfoList(context);
        if (dataList.size() > 0) {
            boolean exist = false;
            for (WiFiInfo data : dataList) {
                // A known SSID keeps its slot and only its key and timestamp change, so saving it
                // again does not grow the list.
                if (data.getSsid().equals(ssid)) {
                    data.setTime(System.currentTimeMillis());
                    data.setKey(key);
                    exist = true;
                }
            }
            if (!exist) {
                // With exactly three entries, index 2 is the oldest. Example: with A(300), B(200)
                // and C(100) stored, saving D drops C and appends D, and the next read sorts D
                // first.
                if (dataList.size() == 3)
                    dataList.remove(2);
                WiFiInfo data = new WiFiInfo();
                data.setSsid(ssid);
                data.setKey(key);
                data.setTime(System.currentTimeMillis());
                dataList.add(data);
            }
        } else {
            WiFiInfo data = new WiFiInfo();
            data.setSsid(ssid);
            data.setKey(key);
            data.setTime(System.currentTimeMillis());
            dataList.add(data);
        }
        JSONArray array = new JSONArray();
        for (WiFiInfo data : dataList) {
            JSONObject object = new JSONObject();
            object.put("ssid", data.getSsid());
            object.put("key", data.getKey());
            object.put("time", data.getTime());
            array.put(object);
        }

        // The new array replaces the stored string, so every entry is rewritten on each save.
        LocalInfoUtil.saveValue(context, SHARE_CONFIG_WIFI, SHARE_CONFIG_WIFI_LIST, array.toString());

    }

    // 获取wifi列表
    public static List<WiFiInfo> getWiFiInfoList(Context context) throws JSONException {
        String SHARE_CONFIG_WIFI = "config_wifi";
        String SHARE_CONFIG_WIFI_LIST = "wifi_list";
        List<WiFiInfo> wifi_list = new ArrayList<WiFiInfo>();
        String json = LocalInfoUtil.getValueFromSP(context, SHARE_CONFIG_WIFI, SHARE_CONFIG_WIFI_LIST);
        // A missing or empty stored value gives an empty list, while malformed JSON makes
        // JSONArray throw a JSONException to the caller.
        if (json != null && !json.isEmpty()) {
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {

                    Gson gson = new Gson();
                    WiFiInfo wifiInfo = gson.fromJson(array.getJSONObject(i).toString(), WiFiInfo.class);
                    wifi_list.add(wifiInfo);
                }
            }
        }

        // 排序
        Collections.sort(wifi_list, (p1, p2) -> Long.compare(p2.getTime(), p1.getTime()));

        return wifi_list;
    }

}
