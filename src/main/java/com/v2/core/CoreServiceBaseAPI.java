package com.v2.core;

/**
 * Java wrapper around a native object addressed by swigCPtr; swigCMemOwn marks whether this
 * wrapper must free it.
 */
public class CoreServiceBaseAPI {
    protected transient boolean swigCMemOwn;

    private transient long swigCPtr;

    public CoreServiceBaseAPI() {
        this(BaseAPIModuleJNI.new_CoreServiceBaseAPI(), true);
    }

    /**
     * Wrappers created with false never free the native object in delete.
     */
    protected CoreServiceBaseAPI(long paramLong, boolean paramBoolean) {
        this.swigCMemOwn = paramBoolean;
        this.swigCPtr = paramLong;
    }

    /**
     * Maps a null wrapper to pointer 0.
     */
    protected static long getCPtr(CoreServiceBaseAPI paramCoreServiceBaseAPI) {
        long l;
        if (paramCoreServiceBaseAPI == null) {
            l = 0;
        } else {
            l = paramCoreServiceBaseAPI.swigCPtr;
        }
        return l;
    }

    public String EncryptWithDES(String paramString1, String paramString2) {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_EncryptWithDES(this.swigCPtr, this, paramString1, paramString2);
    }

    public int GetLogLevel() {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_GetLogLevel(this.swigCPtr, this);
    }

    public String GetSdkVersion() {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_GetSdkVersion(this.swigCPtr, this);
    }

    public void SetLogLevel(int paramInt) {
        BaseAPIModuleJNI.CoreServiceBaseAPI_SetLogLevel(this.swigCPtr, this, paramInt);
    }

    public String SignatureWithMD5(String paramString1, String paramString2) {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_SignatureWithMD5(this.swigCPtr, this, paramString1, paramString2);
    }

    public String SignatureWithMD5V1(String paramString1, String paramString2) {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_SignatureWithMD5V1(this.swigCPtr, this, paramString1, paramString2);
    }

    public String SignatureWithRSA(String paramString1, String paramString2) {
        return BaseAPIModuleJNI.CoreServiceBaseAPI_SignatureWithRSA(this.swigCPtr, this, paramString1, paramString2);
    }

    /**
     * Synchronized and idempotent: the ownership flag is cleared before the native free, and the
     * pointer is zeroed, so a second call does nothing.
     */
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
     * Frees owned native memory on garbage collection if delete was not called first.
     */
    protected void finalize() {
        delete();
    }
}
