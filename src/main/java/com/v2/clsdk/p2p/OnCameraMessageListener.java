/*
 * Callback contract through which P2pManager reports cameras going online or offline and typed
 * camera events. P2pManager delivers every one of these calls on the main thread.
 */
package com.v2.clsdk.p2p;

public interface OnCameraMessageListener {
    
    public enum MessageType {
        AddNewCamera,
        AddNewCameraError,
        ChangePassword,
        DeleteCamera,
        ServiceExpired,
        ServiceUpgraded,
        Setting,
        CameraNotification,
        CameraMessage,
        Customized,
        BatteryMode,
        DownloadProgress,
        UpdatingCamera,
        MechanicalShutter,
        RemoveAccount,
        RingCall,
        IotDeviceOperation,
    }

    public void onCameraOnline(String cameraId);

    public void onCameraOffline(String cameraId);

    /**
     * The signature does not fix the class of data, so each listener has to check or cast it
     * according to type.
     */
    public void onCameraMessage(MessageType type, Object data);
}
