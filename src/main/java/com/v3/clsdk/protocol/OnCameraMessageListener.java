package com.v3.clsdk.protocol;

import java.util.Map;

/**
 * Told when a camera comes online or goes offline, and of every message a camera or the service
 * sends about it.
 */
public interface OnCameraMessageListener {
    enum MessageType {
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
        BatteryStatusNotify,
        DownloadProgress,
        UpdatingCamera,
        MechanicalShutter,
        RemoveAccount,
        RingCall,
        IotDeviceOperation,
        Net4GStatusNotify,
        DoorbellWakeup,
        DoorbellSleepOn,
        DoorbellSleepOff,
        DoorbellPIR,
        DoorbellActive,
        ConnectionState,
        AbnormalLogin,
        P2PError,
        P2PLoginError,
    }

    void onCameraOnline(String srcId, String extra, Object data);

    void onCameraOffline(String srcId, String extra, Object data);

    void onCameraMessage(MessageType type, Object data, Map<String, String> extras);
}
