package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.UserLoginLogResult;

/**
 * 历史记录类接口.
 */
public interface IHistory extends IBaseConfig {
    /**
     * 获取账号登录日志.登录类型为登录表, 登录级别为账号级别
     * @param begintime 起始时间-毫秒
     * @param endtime 结束时间-毫秒
     * @param callback HttpCallback
     */
    <T extends UserLoginLogResult> void getLoginDetails(long begintime, long endtime, CLCallback<T> callback);
    /**
     * 获取设备(channel)登录日志.登录类型为登录表, 登录级别为设备级别
     * @param begintime 起始时间-毫秒
     * @param endtime 结束时间-毫秒
     * @param callback HttpCallback
     */
    <T extends UserLoginLogResult> void getDeviceLoginDetails(long begintime, long endtime, CLCallback<T> callback);
}
