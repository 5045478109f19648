/*
 * Wraps a native audio buffer used for two-way talk. init creates the buffer once, picking its
 * sample rate from highSampleRate and gsmType. start can register a recorder callback, then starts
 * capture, and attaches the platform AcousticEchoCanceler to the recorder's audio session when it
 * gets a nonzero output pointer. stop frees the echo canceler before it stops the buffer, and
 * uninit frees the native handle. The expected order is an optional setAudioBufferCallback, then
 * init, start, stop and uninit. Until init has produced a nonzero handle, start, stop and
 * getDecibel do nothing but log.
 */
package com.v2.clsdk.fullrelay;

import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;

import com.arcsoft.fullrelayjni.AudioBufferCallback;
import com.arcsoft.fullrelayjni.AudioBufferProxy;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v2.clsdk.common.utils.DirectoryUtils;

public class AudioTalker {

    /**
     * When true, this overrides gsmType and init uses 48000 Hz.
     */
    private static boolean highSampleRate;

    private AudioBufferProxy bufferProxy;
    /**
     * Holds the native handle from AM_Audio_Buffer_Init, where 0 means no usable buffer; each
     * native call is guarded by a nonzero check. uninit drops the proxy but leaves this value as
     * it was, so getAudioTalkerHandle still returns the old number afterwards.
     */
    private long bufferHandle;

    private long audioSessionId = 0;
    private AcousticEchoCanceler echoCanceler = null;

    private AudioBufferCallback audioBufferCallback = null;

    /**
     * Loads the native audio library when the class loads, before any instance can reach the
     * proxy.
     */
    static
    {
        CLXSoLoader.loadLibrary("audiobuffer");
    }

    /**
     * Only the first call after construction or uninit creates the buffer; later calls keep the
     * rate chosen earlier, even with a different gsmType. gsmType 2 selects 8000 Hz and any other
     * value selects 16000 Hz, unless highSampleRate forces 48000 Hz. Each rate is passed together
     * with its own fixed numeric constant.
     */
    public void init(int gsmType,long sdkaeskey) {
        String arcSoftConfigFilePath = DirectoryUtils.getAppFilesDir() + "ArcPlugin.ini";
        CLLog.d("AUDIOTALKER", "AudioTalk init enter: " + arcSoftConfigFilePath);
        if (bufferProxy == null) {
            bufferProxy = new AudioBufferProxy();
            if(highSampleRate){
                bufferHandle = bufferProxy.AM_Audio_Buffer_Init(arcSoftConfigFilePath, 48000, 1633772320L, sdkaeskey);
            }else if(gsmType == 2){
                bufferHandle = bufferProxy.AM_Audio_Buffer_Init(arcSoftConfigFilePath, 8000, 925970785L, sdkaeskey);
            }else{
                bufferHandle = bufferProxy.AM_Audio_Buffer_Init(arcSoftConfigFilePath, 16000, 926037536L, sdkaeskey);
            }
            CLLog.d("AUDIOTALKER", "init AudioBufferHandle: " + bufferHandle);
        }

        CLLog.d("AUDIOTALKER", "AudioTalk leave");
    }

    public void start(long audioOutputPointer) {
        CLLog.d("AUDIOTALKER", "AudioBufferProxy start enter");
        if (bufferProxy != null) {
            if (bufferHandle != 0) {
                CLLog.d("AUDIOTALKER", "start AudioBufferHandle: " + bufferHandle);
                CLLog.d("AUDIOTALKER", "EchoCanceler getAudioOutputPointer():" + audioOutputPointer);
                // The callback is registered only here, so setAudioBufferCallback must be called
                // before start for the callback to take effect on this run.
                if (audioBufferCallback != null) {
                    bufferProxy.SetAudioBufferCB(audioBufferCallback);
                    bufferProxy.AM_Audio_Buffer_Add_Recorder_Callback(bufferHandle, true);
                }
                // The return code is only logged; the echo canceler is still attached even if the
                // start fails.
                int ret = bufferProxy.AM_Audio_Buffer_Start(bufferHandle, null);
                CLLog.d("AUDIOTALKER", "AM_Audio_Buffer_Start: " + ret);
                // The output pointer acts only as a switch: any nonzero value enables echo
                // cancellation.
                if (audioOutputPointer != 0) {
                    CLLog.d("AUDIOTALKER", "EchoCanceler: system AcousticEchoCanceler start");
                    startEchoCanceler();
                }
            } else {
                CLLog.d("AUDIOTALKER", "start AudioBufferHandle: " + bufferHandle);
            }
        } else
            CLLog.d("AUDIOTALKER", "AudioBufferProxy == null");

        CLLog.d("AUDIOTALKER", "AudioBufferProxy start leave");

    }

    public void stop() {
        CLLog.d("AUDIOTALKER", "AudioBufferProxy stop enter");
        if (bufferProxy != null) {
            if (bufferHandle != 0) {
                // The echo canceler is released first, while the recorder session it is bound to
                // is still running.
                releaseEchoCanceler();

                CLLog.d("AUDIOTALKER", "stop AudioBufferHandle: " + bufferHandle);
                bufferProxy.AM_Audio_Buffer_Stop(bufferHandle);
                // The callback is unregistered only if one is still set; clearing the callback
                // between start and stop skips this step.
                if (audioBufferCallback != null) {
                    bufferProxy.AM_Audio_Buffer_Add_Recorder_Callback(bufferHandle, false);
                }
            } else
                CLLog.d("AUDIOTALKER", "stop AudioBufferHandle: " + bufferHandle);
        } else
            CLLog.d("AUDIOTALKER", "AudioBufferProxy == null");

        CLLog.d("AUDIOTALKER", "AudioBufferProxy stop leave");
    }

    public long getAudioTalkerHandle(){

        CLLog.d("AUDIOTALKER", "getAudioTalkerHandle: " + bufferHandle);
        return bufferHandle;
    }

    /**
     * Returns 0 when there is no proxy or handle, so a 0 cannot be told apart from silence.
     */
    public long getDecibel() {
        long decibel = 0;
        CLLog.d("AUDIOTALKER", "getDecibel start enter");
        if (bufferProxy != null) {
            if (bufferHandle != 0) {
                CLLog.d("AUDIOTALKER", "start getDecibel: " + bufferHandle);
                decibel = bufferProxy.AM_Audio_Buffer_Get_Recorder_Audio_Decibel(bufferHandle);
            } else
                CLLog.w("AUDIOTALKER", "start getDecibel: " + bufferHandle);
        } else
            CLLog.w("AUDIOTALKER", "getDecibelAudioBufferProxy == null");


        CLLog.d("AUDIOTALKER", "getDecibel start leave");

        return decibel;
    }

    /**
     * After this, bufferProxy is null, so the next init builds a fresh native buffer.
     */
    public void uninit() {
        CLLog.d("AUDIOTALKER", "AudioTalk uninit enter");
        if (bufferProxy != null) {
            if (bufferHandle != 0) {
                CLLog.d("AUDIOTALKER", "uninit AudioBufferHandle: " + bufferHandle);
                bufferProxy.AM_Audio_Buffer_Uninit(bufferHandle);
            }
            bufferProxy = null;
        }
        CLLog.d("AUDIOTALKER", "AudioTalk uninit leave");
    }

    //即使未创建AcousticEchoCanceler对象,或在创建失败场合，此处仍可安全调用
    public void releaseEchoCanceler() {
        if (echoCanceler != null) {
            CLLog.d("AUDIOTALKER", String.format("EchoCanceler getEnabled() before release: %s", echoCanceler.getEnabled()));
            CLLog.d("AUDIOTALKER", "EchoCanceler release!");

            if (echoCanceler.getEnabled()) {
                int result = echoCanceler.setEnabled(false);
                CLLog.d("AUDIOTALKER", String.format("EchoCanceler setEnable(false): %s[0:success,-5:invalid operation,-7:dead object]", result));
            }

            CLLog.d("AUDIOTALKER", String.format("EchoCanceler getEnabled() after release: %s", echoCanceler.getEnabled()));

            echoCanceler.release();
            echoCanceler = null;
        }
    }

    /**
     * This needs init to have created the proxy, because it calls bufferProxy without a null
     * check; start calls it only after that check and the handle check pass. A session id of 0, or
     * a platform without AcousticEchoCanceler, leaves echoCanceler null.
     */
    public void startEchoCanceler(){

        audioSessionId = bufferProxy.AM_Audio_Buffer_Get_Recorder_Audio_Sessionid(bufferHandle);
        CLLog.d("AUDIOTALKER", "EchoCanceler start on audioSessionId:" + audioSessionId);

        String info = "";
        // AcousticEchoCanceler first appeared in API level 16 (JELLY_BEAN), so older devices skip
        // echo cancellation entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(audioSessionId != 0 && AcousticEchoCanceler.isAvailable()) {
                echoCanceler = AcousticEchoCanceler.create((int) audioSessionId);
                if (echoCanceler != null) {//返回值可能为空
                    if (echoCanceler.getEnabled()) {
                        info = "EchoCanceler getEnabled(): already enabled";
                    } else {
                        int result = echoCanceler.setEnabled(true);
                        CLLog.d("AUDIOTALKER", String.format("EchoCanceler setEnable(true): %s[0:success,-5:invalid operation,-7:dead object]", result));
                        info = String.format("EchoCanceler getEnabled() after setEnable(true): %s", echoCanceler.getEnabled());
                    }
                } else {
                    info = "EchoCanceler create() failed!";
                }
                CLLog.d("AUDIOTALKER", info);
            }
        }

    }

    /**
     * This overload ignores configFilePath and passes 0 as the key.
     */
    public void init(int gsmType, String configFilePath) {
        init(gsmType, 0);
    }

    public void setBufferCallback(AudioBufferCallback audioBufferCallback) {
        setAudioBufferCallback(audioBufferCallback);
    }

    /**
     * Returns the native handle, not audio data.
     */
    public long getAudioBuffer() {
        return getAudioTalkerHandle();
    }

    public void release() {
        uninit();
    }

    public void setAudioBufferCallback(AudioBufferCallback audioBufferCallback) {
        this.audioBufferCallback = audioBufferCallback;
    }
}
