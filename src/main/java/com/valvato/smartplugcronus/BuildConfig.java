package com.valvato.smartplugcronus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.valvato.smartplugcronus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ixnera";
  public static final int VERSION_CODE = 742;
  public static final String VERSION_NAME = "4.6.1";
  public static final int ENV_TYPE = 1;
  public static final int CHANNEL_ID = 0;
}
