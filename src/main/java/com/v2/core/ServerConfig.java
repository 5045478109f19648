/*
 * Java handle for a native configuration parser: the constructor creates and owns the native
 * object, parseServerConfig forwards the two strings with the stored address, and delete or
 * finalize frees an owned object once and zeroes the address.
 */
package com.v2.core;

public class ServerConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ServerConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ServerConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Clearing the owner flag before the native free, and zeroing the address afterwards, makes
   * repeated delete calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ServerConfigModuleJNI.delete_ServerConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ServerConfig() {
    this(ServerConfigModuleJNI.new_ServerConfig(), true);
  }

  public String parseServerConfig(String urlconfig, String parameter) {
    return ServerConfigModuleJNI.ServerConfig_parseServerConfig(swigCPtr, this, urlconfig, parameter);
  }

}
