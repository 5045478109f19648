package com.brilavel.smartknorns.commonutil;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.base.model.BaseConfig;
import com.brilavel.smartknorns.biz.bean.DeviceVersionBean;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the app's config and the devices' answers about versions and nodes.
 */
public class MsgParseUtil {

	/** The "config" object of assets/config.json; its keys are BaseConfig's field names. */
	public static BaseConfig parseConfigInstance(String json) throws JSONException {
		new JSONObject(json);
		return new Gson().fromJson(json, BaseConfig.class);
	}

	/**
	 * The device list of a version answer: the JSON array in the text (or the "devices" array of
	 * a JSON object), one object per device, keyed by DeviceVersionBean's field names.
	 */
	public static List<DeviceVersionBean> parseDeviceVersion(Context context, String msg) throws JSONException {
		if (msg == null) {
			throw new JSONException("no answer");
		}
		int arrayStart = msg.indexOf('[');
		int objectStart = msg.indexOf('{');
		JSONArray array;
		if (arrayStart >= 0 && (objectStart < 0 || arrayStart < objectStart)) {
			array = new JSONArray(msg.substring(arrayStart, msg.lastIndexOf(']') + 1));
		} else if (objectStart >= 0) {
			array = new JSONObject(msg.substring(objectStart, msg.lastIndexOf('}') + 1)).getJSONArray("devices");
		} else {
			throw new JSONException("no JSON in answer: " + msg);
		}
		DeviceVersionBean[] beans = new Gson().fromJson(array.toString(), DeviceVersionBean[].class);
		return beans == null ? new ArrayList<DeviceVersionBean>() : new ArrayList<DeviceVersionBean>(Arrays.asList(beans));
	}

	/**
	 * A plug's version description answer, "wan_phone%mac%password%version#content%updateDescription_ack":
	 * "mac", "version" and "content" (missing parts are left out).
	 */
	public static Map<String, Object> getDeviceVersionInfo(Context context, String msg) {
		Map<String, Object> map = new HashMap<String, Object>();
		String[] parts = msg.split("%");
		if (parts.length > 1) {
			map.put("mac", parts[1]);
		}
		if (parts.length > 3) {
			String[] versionAndContent = parts[parts.length - 2].split("#", 2);
			map.put("version", versionAndContent[0]);
			if (versionAndContent.length > 1) {
				map.put("content", versionAndContent[1]);
			}
		}
		return map;
	}

	/**
	 * A ZigBee node as its gateway reports it: the stored node's name and type, online, authorised
	 * unless the gateway answered "0", "n" or "no", and the answer itself as its status.
	 */
	public static DeviceNodeBean parseDeviceNodeInfo(Context context, String mac, String longAddress, String data, int shareId) {
		DeviceNodeBean bean = new DeviceNodeBean();
		bean.setDeviceMac(mac);
		bean.setLongAddress(longAddress);
		bean.setOnline(true);
		bean.setStatus(data);
		bean.setAuth(!("0".equals(data) || "n".equalsIgnoreCase(data) || "no".equalsIgnoreCase(data)));
		DeviceNodeModel node = DeviceNodeDao.findDeviceNodeByLongAddress(context, mac, longAddress);
		if (node != null) {
			bean.setName(node.getNodeName());
			bean.setType(DataUtil.switchZigbeeNodeTypeToInt(node.getNodeType()));
		}
		return bean;
	}
}
