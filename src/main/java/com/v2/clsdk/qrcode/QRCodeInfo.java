/*
 * Builds Wi-Fi setup data for a QR code on top of QRCodeInfoBase. The constructor takes the
 * network details from its arguments and the account credentials from the CloudManager singleton,
 * and it copies the security type into the base class as an integer.
 */
package com.v2.clsdk.qrcode;

import android.text.TextUtils;

import com.v3.smartlinkopt.model.QRCodeInfoBase;
import com.v2.clsdk.cloud.CloudManager;
import com.v2.clsdk.common.utils.LocaleUtils;

/**
 * QR code information used for camera Wi-Fi setup.
 */
public class QRCodeInfo extends QRCodeInfoBase {

    /**
     * Each constant holds the integer that setSecurityType passes to setSecurity; Visible maps to
     * -1.
     */
    public enum SecurityType {
        Visible(-1), OpenNetwork(0), WPA(1), WPA2(2), WEP(3);

        private final int value;

        private SecurityType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    ;

    private SecurityType securityType;

    /**
     * get current security type
     *
     * @return :security type
     */
    public SecurityType getSecurityType() {
        return securityType;
    }

    /**
     * set current security type
     *
     * @param securityType :security Type
     */
    public void setSecurityType(SecurityType securityType) {
        this.securityType = securityType;
        // Keeps the base class's integer security in step with the enum; a null type throws here.
        this.setSecurity(securityType.getValue());
    }

    public QRCodeInfo(String id, String ssid, String password, SecurityType sType) {
        super("", "", ssid, password, id, -1, "");

        // Set User account and password
        CloudManager cloudManager = CloudManager.getInstance();
        this.setUserName(cloudManager.getAccount());
        // Uses the password if it is non-empty, else the short token, else the full token.
        this.setUserPassword(!TextUtils.isEmpty(cloudManager.getPassword()) ? cloudManager.getPassword() : !TextUtils.isEmpty(cloudManager.getShortToken()) ? cloudManager.getShortToken() : cloudManager.getToken());
        super.setLocale(LocaleUtils.getLocale(true));
        this.setSecurityType(sType);
    }

    @Override
    public QRCodeInfo clone() {
        // Builds a new instance, so the credentials and locale are read again from CloudManager
        // rather than copied.
        return new QRCodeInfo(this.getQrcodeKey(), this.getWifiSSID(), this.getWifiPassword(), this.getSecurityType());
    }
}
