package com.v2.clhttpclient.api.protocol.common;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.SupportMobileCountryResult;

/**
 * 描述: 网关类接口.
 */
public interface IGateWay extends IBaseConfig {

    /**
     * 获取验证码.
     *
     * @param strAccount 用户账号
     * @param phoneType  手机型号 1/2/3—— Android/Ios/Wp
     * @param type       获取类型,1-发送到手机，2-用于注册账号，3-用于找回密码
     */
    <T extends GetCaptchaResult> void getAuthCode(String strAccount, int phoneType, int type, CLCallback<T> callback);

    /**
     * 校验验证码.
     *
     * @param strAccount 用户账号
     * @param strCode    校验的验证码
     * @param type       获取类型,1-发送到手机，2-用于注册账号，3-用于找回密码
     */
    <T extends CloudRequestResult> void verifyAuthCode(String strAccount, String strCode, int phoneType, int type, CLCallback<T> callback);

    /**
     * 发送激活邮件.
     *
     * @param email 邮箱
     */
    <T extends CloudRequestResult> void sendActivateEmail(String email, CLCallback<T> callback);

    /**
     * 设置通用服务参数(getstringparam)
     *
     * @param name  {@link String} paramName
     * @param value {@link String} defValue
     * @return callback响应是否成功
     */
    boolean setCommonServiceParams(String name, String value);

    /**
     * 获取支持的国家列表.
     */
    <T extends SupportMobileCountryResult> void getSupportCountryList(CLCallback<T> callback);

}
