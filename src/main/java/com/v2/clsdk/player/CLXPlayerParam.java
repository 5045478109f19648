package com.v2.clsdk.player;

/**
 * Options for preparing the player: whether to buffer before playing, and whether a failed
 * relay playback is being retried.
 */
public class CLXPlayerParam {
    private boolean needBuffer;
    private boolean retryRelayBck;

    public boolean isNeedBuffer() { return needBuffer; }
    public void setNeedBuffer(boolean needBuffer) { this.needBuffer = needBuffer; }
    public boolean isRetryRelayBck() { return retryRelayBck; }
    public void setRetryRelayBck(boolean retryRelayBck) { this.retryRelayBck = retryRelayBck; }
}
