/*
 * Handles settings requests for one device on top of a SettingsApi built from the same DNS and
 * configuration. getCurrentSetting patches the device's XML and deserializes it into the type that
 * the caller's callback declares. saveSettingByPath answers an empty motion-region list locally
 * and otherwise serializes the profile to XML and sends it. Reboot and config calls pass straight
 * through, while setSettingConfig keeps one configuration that grows with each call.
 */
package com.v2.settings.impl;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.impl.device.SettingsApi;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetCurrentSettingResult;
import com.v2.clhttpclient.api.protocol.device.ISettingsApi;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.XmlUtils;
import com.v2.settings.bean.BaseProfile;
import com.v2.settings.bean.MotionRegionValue;
import com.v2.settings.bean.MotionRegions;
import com.v2.settings.protocol.ISettings;

import java.io.StringWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class Settings extends BaseRequestWrapper implements ISettings {

	private static final String TAG = "Settings";
	private ISettingsApi settingsApi;

	private Settings(IDns dns, BaseConfiguration configuration) {

		settingsApi = SettingsApi.createRequest(dns, configuration);

		this.mDns = dns;
		this.mConfig = configuration;
	}

	public static ISettings createRequest(IDns dns, BaseConfiguration configuration) {

		return new Settings(dns, configuration);
	}

	@Override
	public JSONObject getCommonParams(BaseConfiguration configuration) {
		return null;
	}

	@Override
	public <T extends BaseProfile> void getCurrentSetting(final String uid, String path, int callId,
														  final CLCallback<T> callback) {

		settingsApi.getCurrentSetting(uid, path, callId, new CLCallback<GetCurrentSettingResult>() {
			@SuppressWarnings("unchecked")
			public void handleCurrentSettingResult(GetCurrentSettingResult result) {

				BaseProfile target = null;

				// A missing result, any nonzero failflag or empty content all end the same way:
				// the callback receives null.
				if (result == null || result.getFailflag() != 0 || TextUtils.isEmpty(result.getContent())) {
					if (null != callback) {
						callback.onResponse((T) target);
					}
					return;
				}

				// Normalizes the device XML before parsing: scheduleValue becomes value,
				// class="java.util.ArrayList" attributes are dropped and the literal
				// <motionRegions/></motionRegions> sequence is removed. For example <scheduleValue
				// startTime="1"/> is parsed as <value startTime="1"/>.
				String content = result.getContent().replaceAll("scheduleValue", "value").replaceAll("class=\"java.util.ArrayList\"", "").replaceAll("<motionRegions/></motionRegions>", "");

				if (null == callback) {
					return;
				}
				// The target class comes from the callback's runtime class, so that class must
				// list a parameterized interface first, with a concrete type argument, as an
				// anonymous new CLCallback<MotionRegions>() { ... } does.
				Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
				ParameterizedType type = (ParameterizedType) genericInterfaces[0];
				Type[] types = type.getActualTypeArguments();
				Class clazz = (Class<T>) types[0];

				try {
					target = (BaseProfile) XmlUtils.getInstance().deserialize(clazz, content);

				} catch (Exception e) {
					CLLog.d(TAG, String.format("getCurrentSetting error: %s", e.getMessage()));
					target = null;
				}

				if (null != callback) {
					callback.onResponse((T) target);
				}

			}

			@Override
			public void onResponse(GetCurrentSettingResult response) {
				handleCurrentSettingResult(response);
			}
		});

	}

	@Override
	public <T extends EsdRequestResult> void rebootDevice(String uid, CLCallback<T> callback) {
		settingsApi.rebootDevice(uid, callback);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends EsdRequestResult> void saveSettingByPath(final String uid, String sessionId, int delayTime, String path, Object profile, CLCallback<T> callback) {

		// 如果运动侦测区域参数为空，则直接给个错误码再返回吧
		if ("profile/general/motionRegions".equals(path) && profile instanceof MotionRegions) {
			MotionRegions regions = (MotionRegions) profile;
			List<MotionRegionValue> value = regions.getValue();
			if (null == value || value.size() == 0) {

				JSONObject jsonObject = null;
				Object result = null;

				// Builds the failure locally. The callback's declared result class is read as in
				// getCurrentSetting, and Gson converts a JSON object with failflag -1 into it. The
				// callback then gets this result without any request reaching the device, and if
				// any step throws, it gets null.
				try {
					Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
					ParameterizedType type = (ParameterizedType) genericInterfaces[0];
					Type[] types = type.getActualTypeArguments();
					Class<? extends EsdRequestResult> clazz = (Class<T>) types[0];

					jsonObject = new JSONObject();
					jsonObject.put("failflag", "-1");
					jsonObject.put("failmsg", "Motion region param ");

					result = GsonUtils.gsonToModel(jsonObject.toString(), clazz);
				} catch (Exception e) {
				}

				callback.onResponse((T) result);
				return;

			}

			
		}

		String paramInfo = null;
		StringWriter writer = new StringWriter();

		try {
			// A serialization exception is only printed; the request is still sent with whatever
			// text the writer holds.
			XmlUtils.getInstance().serialize(profile, writer);

		} catch (Exception e) {
			e.printStackTrace();
		}

		StringBuffer sb = writer.getBuffer();

		paramInfo = sb.toString();

		CLLog.d(TAG, "saveSettingByPath : " + paramInfo);

		settingsApi.saveSettingByPath(uid, sessionId, delayTime, path, paramInfo.toString(), callback);
	}

	@Override
	public boolean setConfig(String key, String value) {

		return settingsApi.setConfig(key, value);
	}

	@Override
	public boolean setSettingConfig(String key, String value) {

		// The configuration is created once and then accumulates keys, so each call sends every
		// key set so far, not just the new one; the method always returns true.
		if (null == mSettingConfig) {
			mSettingConfig = new BaseConfiguration();
		}

		mSettingConfig.setString(key, value);

		settingsApi.setSettingConfig(mSettingConfig);
		return true;
	}
}
