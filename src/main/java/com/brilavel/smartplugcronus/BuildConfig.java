package com.brilavel.smartplugcronus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valvato.smartplugcronus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ixnera";
  public static final int VERSION_CODE = 190;
  public static final String VERSION_NAME = "2.1.0";
  public static final int ENV_TYPE = 1;
}
