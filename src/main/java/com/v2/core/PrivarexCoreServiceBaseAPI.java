/*
 * Wraps one native object whose address is kept as a long, and forwards every public call to a
 * static native method in BaseAPIModuleJNI along with that address and this wrapper. The
 * no-argument constructor creates the native object and marks this wrapper as its owner. delete
 * frees an owned object at most once and then zeroes the address, and finalize calls delete when
 * the garbage collector reclaims the wrapper. Calls made after delete pass 0 as the address.
 */
package com.v2.core;

public class PrivarexCoreServiceBaseAPI {
  /**
   * Address of the native object. It is 0 after delete, and getCPtr reports 0 for a null wrapper.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper must free the native object; delete clears it before the native
   * free, so the object is freed at most once.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing address; with cMemoryOwn false, delete only forgets the address and never
   * frees the native object.
   */
  protected PrivarexCoreServiceBaseAPI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PrivarexCoreServiceBaseAPI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so concurrent calls cannot both see the owner flag set; the address is zeroed
   * even when the wrapper does not own the object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        BaseAPIModuleJNI.delete_PrivarexCoreServiceBaseAPI(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PrivarexCoreServiceBaseAPI() {
    this(BaseAPIModuleJNI.new_PrivarexCoreServiceBaseAPI(), true);
  }

  public String SignatureWithMD5(String text, String sign) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_SignatureWithMD5(swigCPtr, this, text, sign);
  }

  public String SignatureWithMD5V1(String text, String sign) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_SignatureWithMD5V1(swigCPtr, this, text, sign);
  }

  public String SignatureWithRSA(String text, String sign) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_SignatureWithRSA(swigCPtr, this, text, sign);
  }

  public String Request(String urlpath, String method, String strjson, String session, String parameter, long timeout, String userAgent, String cookie) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_Request__SWIG_1(swigCPtr, this, urlpath, method, strjson, session, parameter, timeout, userAgent, cookie);
  }

  /**
   * Same request without userAgent and cookie, routed to a separate native entry rather than
   * passing defaults from Java.
   */
  public String Request(String urlpath, String method, String strjson, String session, String parameter, long timeout) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_Request__SWIG_0(swigCPtr, this, urlpath, method, strjson, session, parameter, timeout);
  }

  public String EncryptWithDES(String text, String sign) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_EncryptWithDES(swigCPtr, this, text, sign);
  }

  public String RequestByBatch(String urlpath, int mode, String method, String strjson, String session, long timeout) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_RequestByBatch(swigCPtr, this, urlpath, mode, method, strjson, session, timeout);
  }

  public String ConvertToPostData(String params) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_ConvertToPostData(swigCPtr, this, params);
  }

  public String GetSdkVersion() {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_GetSdkVersion(swigCPtr, this);
  }

  public void SetLogLevel(int level) {
    BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_SetLogLevel(swigCPtr, this, level);
  }

  public int GetLogLevel() {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_GetLogLevel(swigCPtr, this);
  }

  public String DownloadFile(String filePath, String urlPath, String exInfo, String callback, String parameter, long timeout, String fileInfoId) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_DownloadFile(swigCPtr, this, filePath, urlPath, exInfo, callback, parameter, timeout, fileInfoId);
  }

  public String UploadFile(String filePath, String urlPath, String exInfo, String callback, String parameter, long timeout, String fileInfoId) {
    return BaseAPIModuleJNI.PrivarexCoreServiceBaseAPI_UploadFile(swigCPtr, this, filePath, urlPath, exInfo, callback, parameter, timeout, fileInfoId);
  }

}
