/*
 * Turns two kinds of device-status responses into DTO lists. One method takes a JSON object whose
 * "deviceInfoDataArray" elements Gson maps onto DeviceStatusDTO; the other takes '%'-delimited
 * text whose fourth field lists ZigBee nodes. Both are static and keep no state, and each call
 * returns a new list.
 */
package com.brilavel.smartknorns.home.utils;

import com.google.gson.Gson;
import com.brilavel.smartknorns.home.model.dto.DeviceStatusDTO;
import com.brilavel.smartknorns.home.model.dto.ZigBeeNodeInfoDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {

    /**
     * Throws JSONException when the response is not a JSON object or has no "deviceInfoDataArray"
     * array; an empty array yields an empty list.
     */
    public static List<DeviceStatusDTO> parseDeviceStatus(String response) throws JSONException {
        List<DeviceStatusDTO> parsedList = new ArrayList<DeviceStatusDTO>();
        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("deviceInfoDataArray");
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is turned back into text and given to a new Gson, so DTO fields are
                // filled by matching JSON key names.
                DeviceStatusDTO busBean = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), DeviceStatusDTO.class);
                parsedList.add(busBean);
            }
        }
        return parsedList;
    }

    public static List<ZigBeeNodeInfoDTO> parseZigBeeDeviceStatus(String content){
        List<ZigBeeNodeInfoDTO> parsedZigBeeInfoList = new ArrayList<>();
        // The fourth '%' field holds '#'-separated nodes of the form longAddr&result&netId
        String nodesInfo = content.split("%", -1)[3];
        String[] devicesInfos = nodesInfo.split("#");
        if (devicesInfos.length > 0) {
            for(int i = 0; i < devicesInfos.length; i++) {
                // Empty segments, such as the one after a trailing '#', are skipped, and segments
                // with fewer than three '&' parts are dropped; parts after the third are ignored.
                if (!devicesInfos[i].isEmpty()) {
                    String[] deviceInfo = devicesInfos[i].split("&");
                    if (deviceInfo.length >= 3) {
                        String longAddr = devicesInfos[i].split("&")[0];
                        String result = devicesInfos[i].split("&")[1];
                        String netId = devicesInfos[i].split("&")[2];

                        ZigBeeNodeInfoDTO zigBeeNodeInfo = new ZigBeeNodeInfoDTO();
                        zigBeeNodeInfo.setLongAddr(longAddr);
                        // The result and netId are joined again with '&', so "X&1&N" gives
                        // longAddr "X" and status "1&N".
                        zigBeeNodeInfo.setZigbeeStatus(result + "&" + netId);
                        parsedZigBeeInfoList.add(zigBeeNodeInfo);
                    }
                }
            }
        }
        return parsedZigBeeInfoList;
    }
}
