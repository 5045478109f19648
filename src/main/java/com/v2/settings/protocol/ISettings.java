package com.v2.settings.protocol;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.settings.bean.BaseProfile;

/**
 * Device setting calls; results always arrive through the CLCallback, with the profile or result
 * type taken from its type argument.
 */
public interface ISettings extends IBaseConfig {

    /**
     * 获取设备的数据属性资料 根据设备的openId
     * 
     * @param uid
     *            设备的openId
     * @param path
     *            需要设置的选项
     * @param callId
     *            认证的callId
     * @param callback
     *            结果回调
     */
    public <T extends BaseProfile> void getCurrentSetting(String uid, String path, int callId, CLCallback<T> callback);

	/**
	 * 重启设备
	 * 
	 * @param uid
	 *            设备的openId
	 * @param callback
	 *            结果回调
	 */
	public <T extends EsdRequestResult> void rebootDevice(String uid, CLCallback<T> callback);

	/**
	 * 保存设置到设备中
	 * 
	 * @param uid
	 *            设备的openId
	 * @param callId
	 *            认证的callId
	 * @param path
	 *            设置类型的路径
	 * @param profile
	 *            设置的参数封装的对象
	 * @param callback
	 *            结果回调
	 */
	public <T extends EsdRequestResult> void saveSettingByPath(String uid, String callId, int delayTime, String path, Object profile, CLCallback<T> callback);
    
    /**
     * 设置一个配置项
     * @param key
     * @param value
     */
    public boolean setSettingConfig(String key, String value);
    
}
