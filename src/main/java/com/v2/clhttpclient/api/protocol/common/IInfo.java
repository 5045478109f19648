package com.v2.clhttpclient.api.protocol.common;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v3.httpclient.http.CLResponse;

/**
 * 描述: 资讯信息类接口获取系统Getway等资讯信息类接口.
 */
public interface IInfo extends IBaseConfig {

    /**
     * 通过ProductKey获取产品信息
     *
     * @param productkey 产品Key
     */
    <T extends GetProductKeyInfoResult> void getProductKeyInfoT(final String productkey, CLCallback<T> callback);

    /**
     * 资讯信息应用更新，检测版本.
     */

    <T extends GetBundleIdInfoResult> void getBundleIdInfo(final String bundleid, CLCallback<T> callback);

    /**
     * 同步获取 UTC 时间.
     *
     * @param appId 客户 app id
     * @return {@link CLResponse}
     */
    CLResponse getUTCTimeSync(String appId);
}
