package com.v2.clsdk.smartlink;

/**
 * Smart link: broadcasts the camera's set-up data (the QR code content) through SmartLink until
 * stopped.
 */
public class CLSmartLink {
    private static final CLSmartLink INSTANCE = new CLSmartLink();

    public static CLSmartLink getInstance() {
        return INSTANCE;
    }

    /** transportMode and port pick SmartLink's transport; ssid, password and mode are in content. */
    public void startSmartLink(String content, String ssid, String wifiPassword, int mode, int transportMode, int port) {
        SmartLink link = SmartLink.getInstance();
        link.open();
        link.setContent(content == null ? new byte[0] : content.getBytes());
        link.setTransportMode(transportMode, port);
        link.start();
    }

    public void stopSmartLink() {
        SmartLink link = SmartLink.getInstance();
        link.stop();
        link.close();
    }
}
