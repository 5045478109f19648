/*
 * Wraps IxneraEncrypt for command strings. encode, minaEncode and encode(str, header) all encrypt
 * with an empty mac and password and flag 1000, then Base64 the output; they differ only in the
 * prefix they add. newEncode uses the device's own mac, password and flag and returns
 * encryptCmdString's result unchanged. decode handles the "encryption:" and "plcDeviceList:" forms
 * and passes any other string through, while minaDecode decrypts input that has no prefix.
 */
package com.brilavel.smartknorns.commonutil;

import com.norvoro.util.IxneraEncrypt;
import com.brilavel.smartknorns.database.model.DeviceModel;

/**
 * The Class EncryptUtil.
 */
public class EncryptUtil {

    /**
     * 加密
     *
     * @param str 原始字符串
     * @return 加密字符串
     */
    public static String encode(String str) {
        String result = "";
        IxneraEncrypt ixneraEncrypt = new IxneraEncrypt();
        String mac = "";
        String password = "";
        String encryptFlag = "1000";
        result = Base64Util.encode(
                ixneraEncrypt.encryptData(mac, password, encryptFlag, str, str.length()));
        // decode looks for this "encryption:" prefix to choose its decryption branch.
        return "encryption:" + result;
    }
    
    
    /**
     * 加密
     *
     * @param str 原始字符串
     * @param device 设备
     * @return 加密字符串
     */
    public static String newEncode(String str,DeviceModel device) {
        IxneraEncrypt ixneraEncrypt = new IxneraEncrypt();
        String mac = device.getMac();
        String password = device.getPassword();

        String encryptFlag = "1000";
        // Any flag other than exactly "1001", including null, falls back to "1000".
        if("1001".equals(device.getEncryptFlag())){
        	encryptFlag = "1001";
        }
        return ixneraEncrypt.encryptCmdString(mac,password,encryptFlag, str, str.length());
    }

    /**
     * 加密MINA加密
     *
     * @param str 原始字符串
     * @return 加密字符串
     */
    public static String minaEncode(String str) {
        String result = "";
        IxneraEncrypt ixneraEncrypt = new IxneraEncrypt();
        String mac = "";
        String password = "";
        String encryptFlag = "1000";
        result = Base64Util.encode(ixneraEncrypt.encryptData(mac, password, encryptFlag, str, str.length()));
        // No prefix is added, which matches minaDecode, since it decrypts the whole string.
        return  result;
    }



    /**
     * 加密
     *
     * @param str 原始字符串
     * @param header 前缀
     * @return 加密字符串
     */
    public static String encode(String str, String header) {
        String result = "";
        IxneraEncrypt ixneraEncrypt = new IxneraEncrypt();
        String mac = "";
        String password = "";
        String encryptFlag = "1000";
        result = Base64Util.encode(ixneraEncrypt.encryptData(mac, password, encryptFlag, str, str.length()));
        // With the header "encryption:", this gives the same result as encode(str).
        return header + result;
    }

    /**
     * 解密
     *
     * @param str
     * @return
     */
    public static String decode(final String str) {
        String result = "";
        if (str.startsWith("encryption:")) {
            String payload = str.replace("encryption:", "");
            String mac = "";
            String password = "";
            String encryptFlag = "1000";
            result = IxneraEncrypt.decryptCmdString(mac, password, encryptFlag, payload, payload.length());
        } else if (str.startsWith("plcDeviceList:")) {
            String payload = str.replace("plcDeviceList:", "");
            String mac = "";
            String password = "";
            String encryptFlag = "1000";
            String decrypted = IxneraEncrypt.decryptCmdString(mac, password, encryptFlag, payload, payload.length());
            // The prefix is put back, so the result still starts with "plcDeviceList:".
            result = "plcDeviceList:" + decrypted;
        } else {
            // Input without a known prefix is returned unchanged. A null str throws at the first
            // startsWith.
            result = str;
        }
        return result;
    }

    public static String minaDecode(final String str) {
        String result = "";
        String mac = "";
        String password = "";
        String encryptFlag = "1000";
        result = IxneraEncrypt.decryptCmdString(mac, password, encryptFlag, str, str.length());
        return  result;
    }

    /**
     * The main method.
     *
     * @param args the arguments
     */
    public static void main(String[] args) {

    }

}
