/*
 * Native entry points behind ServerConfig; each takes the object's address as a long.
 */
package com.v2.core;

public class ServerConfigModuleJNI {
  public final static native long new_ServerConfig();
  public final static native void delete_ServerConfig(long jarg1);
  public final static native String ServerConfig_parseServerConfig(long jarg1, ServerConfig jarg1_, String jarg2, String jarg3);
}
