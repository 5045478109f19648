/*
 * Java wrapper around a native core-service object reached through BaseAPIModuleJNI, with its
 * handle kept in swigCPtr. The public constructor creates and owns a new native object, and every
 * method passes the handle and this to the matching JNI call. delete frees the native object once,
 * only when owned, then zeroes the handle so later delete or finalize calls do nothing.
 */
package com.v2.core;

public class CoreServiceBaseAPI {
    /**
     * Tells delete whether to free the native object; cleared before freeing so a second delete
     * cannot free it again.
     */
    protected transient boolean swigCMemOwn;

    private transient long swigCPtr;

    public CoreServiceBaseAPI() {
        this(BaseAPIModuleJNI.new_CoreServiceBaseAPI(), true);
    }

    protected CoreServiceBaseAPI(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Gives 0 for a null wrapper, the same value delete leaves behind.
     */
    protected static long getCPtr(CoreServiceBaseAPI obj) {
        long l;
        if (obj == null) {
            l = 0;
        } else {
            l = obj.swigCPtr;
        }
        return l;
    }

    public String EncryptWithDES(String key, String text) {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_EncryptWithDES(this.swigCPtr, this, key, text);
    }

    public int GetLogLevel() {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_GetLogLevel(this.swigCPtr, this);
    }

    public String GetSdkVersion() {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_GetSdkVersion(this.swigCPtr, this);
    }

    public void SetLogLevel(int level) {
        BaseAPIModuleJNI.CoreServiceBaseAPI_SetLogLevel(this.swigCPtr, this, level);
    }

    public String SignatureWithMD5(String secret, String text) {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_SignatureWithMD5(this.swigCPtr, this, secret, text);
    }

    public String SignatureWithMD5V1(String secret, String text) {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_SignatureWithMD5V1(this.swigCPtr, this, secret, text);
    }

    public String SignatureWithRSA(String secret, String text) {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_SignatureWithRSA(this.swigCPtr, this, secret, text);
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                BaseAPIModuleJNI.delete_CoreServiceBaseAPI(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    /**
     * Goes through delete, so an object already deleted by hand is not freed again.
     */
    protected void finalize() {
        delete();
    }
}
