package com.v2.clsdk.common.utils;

import com.v2.clhttpclient.api.CoreServiceManager;

/**
 * DES-encrypts request text through the core service, with the same key placeholder the request
 * wrapper uses.
 */
public class DESEncryptUtil {
    private static final String PRIVATE_KEY = "DES_KEY_PLACEHOLDER";

    public static String encrypt(String text) {
        return CoreServiceManager.getInstance().encryptWithDES(PRIVATE_KEY, text);
    }
}
