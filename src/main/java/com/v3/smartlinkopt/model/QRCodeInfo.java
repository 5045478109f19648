package com.v3.smartlinkopt.model;

/**
 * The network set-up data a camera reads from a QR code: the QR key, the Wi-Fi name and password,
 * how the Wi-Fi is secured and the app id.
 */
public class QRCodeInfo extends QRCodeInfoBase {
    /** Each type carries the int the base class keeps as security; Visible is -1. */
    public enum SecurityType {
        Visible(-1), OpenNetwork(0), WPA(1), WPA2(2), WEP(3);

        private final int value;

        SecurityType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private SecurityType securityType;

    public QRCodeInfo(String qrcodeKey, String ssid, String password, SecurityType securityType, String appId) {
        super("", "", ssid, password, qrcodeKey, -1, "");
        setAppId(appId);
        setSecurityType(securityType);
    }

    public SecurityType getSecurityType() {
        return securityType;
    }

    public void setSecurityType(SecurityType securityType) {
        this.securityType = securityType;
        setSecurity(securityType.getValue());
    }
}
