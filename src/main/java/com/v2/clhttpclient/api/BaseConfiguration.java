/*
 * Holds key/value settings for a request wrapper in a per-instance map. The product key and secret
 * are instead always fetched from one data source shared by every instance.
 */
package com.v2.clhttpclient.api;

import java.util.HashMap;
import java.util.Map;

public class BaseConfiguration {
    /**
     * Also replaces the static data source, so the latest call decides the product key and secret
     * for all configurations.
     */
    public static final BaseConfiguration createConfig(BaseConfigDataSource dataSource, String flowInfo, String user_agent, String device_uuid) {
        mDataSource = dataSource;
        BaseConfiguration config = new BaseConfiguration();
        config.setString("flow_info", flowInfo);
        config.setString("user_agent", user_agent);
        config.setString("device_uuid", device_uuid);

        return config;
    }

    private Map<String, Object> mMap;
    private static BaseConfigDataSource mDataSource;

    public BaseConfiguration() {
        super();
        mMap = new HashMap<>();
    }

    public Object getValue(String key) {
        Object obj = null;
        if (mMap != null) {
            obj = mMap.get(key);
        }

        // These two keys, matched case-insensitively, ignore any stored map value and need
        // createConfig to have run first.
        if ("product_key".equalsIgnoreCase(key)) {
            obj = mDataSource.getProductKey();
        } else if ("product_secret".equalsIgnoreCase(key)) {
            obj = mDataSource.getProductSecret();
        }

        return obj;
    }

    public void setString(String key, String value) {
        if (mMap != null) {
            mMap.put(key, value);
        }
    }

    public void setString(Map map) {
        if (mMap != null) {
            mMap.putAll(map);
        }
    }

    public interface BaseConfigDataSource {
        String getProductKey();

        String getProductSecret();
    }
}
