package com.v2.core;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the camera SDK's native core-service bindings (not the real libcoreservice): it
 * loads no library and knows no secret. Text to be encrypted passes through as the codec stand-ins
 * pass it; a signature is the MD5 of the text alone.
 */
public class BaseAPIModuleJNI {

    public static final String CoreServiceBaseAPI_EncryptWithDES(long ptr, CoreServiceBaseAPI api, String key, String text) {
        return text;
    }

    public static final int CoreServiceBaseAPI_GetLogLevel(long ptr, CoreServiceBaseAPI api) {
        return 0;
    }

    public static final String CoreServiceBaseAPI_GetSdkVersion(long ptr, CoreServiceBaseAPI api) {
        return "stand-in";
    }

    public static final void CoreServiceBaseAPI_SetLogLevel(long ptr, CoreServiceBaseAPI api, int level) {
    }

    public static final String CoreServiceBaseAPI_SignatureWithMD5(long ptr, CoreServiceBaseAPI api, String secret, String text) {
        return md5(text);
    }

    public static final String CoreServiceBaseAPI_SignatureWithMD5V1(long ptr, CoreServiceBaseAPI api, String secret, String text) {
        return md5(text);
    }

    public static final String CoreServiceBaseAPI_SignatureWithRSA(long ptr, CoreServiceBaseAPI api, String secret, String text) {
        return md5(text);
    }

    public static final void delete_CoreServiceBaseAPI(long ptr) {
    }

    public static final long new_CoreServiceBaseAPI() {
        return 1L;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
