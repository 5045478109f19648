package com.v2.clhttpclient.api.interfaces;

/**
 * A request group whose settings (token, product key and the like) can be changed by key.
 */
public interface IBaseConfig {
    boolean setConfig(String key, String value);
}
