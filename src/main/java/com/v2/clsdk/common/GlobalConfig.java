package com.v2.clsdk.common;

/**
 * Build-wide switches of the camera SDK.
 */
public class GlobalConfig {
    /** When true, sessions go through the full relay only, without STUN or TURN servers. */
    public static boolean ALLOW_FULLRELAY = false;
    /** When true, smart link runs in the HM configuration mode (mode 2). */
    public static boolean CONFIGHM = false;
}
