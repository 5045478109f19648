/*
 * Holds the fields of a provisioning QR payload and serializes them into newline-separated text,
 * either as one string or, from 76 characters up, as two strings prefixed "1" and "2". Passwords
 * are scrambled with strEncrytp, a random shift within printable ASCII whose key is appended as
 * the last character, and encryptAll scrambles the whole serialized text again. The third-party
 * layout instead sends an MD5 hex of the user password and the Wi-Fi password as plain text.
 * equals treats null and empty strings as the same value.
 */
package com.v3.smartlinkopt.model;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class QRCodeInfoBase implements Cloneable {
	/**
	 * Serialized length at or above which toStringArray splits the payload into two parts.
	 */
	private final static int QRCODE_MAX_LENGTH = 76;
    /**
     * Bounds of the printable ASCII range that byteEncrytp shifts within; bytes outside it are
     * left as they are.
     */
    private final static int MAX_CHAR = 126;
    private final static int MIN_CHAR = 33;

	private String username = null;
	private String userpassword = null;
	private String wifissid = null;
	private String wifipassword = null;
	private String qrcodekey = null;
	private String locale = null;
	/**
	 * A negative value means no security line is written.
	 */
	private int security = -1;
	private boolean encryptAll = false;
	private boolean thirdParty = false;
	private String appId = null;
	
	public QRCodeInfoBase(){}
	
	public QRCodeInfoBase(String userName,String userPassord , String wifiSSID,
			String wifiPassword, String qrcodeKey, int security, String locale) {
		super();
		this.username = userName;
		this.userpassword = userPassord;
		this.wifissid = wifiSSID;
		this.wifipassword = wifiPassword;
		this.qrcodekey = qrcodeKey;
		this.security = security;
		this.locale = locale;
	}

	public QRCodeInfoBase(String userName,String userPassord , String wifiSSID,
								  String wifiPassword, String qrcodeKey, int security, String locale, String appId) {
		super();
		this.username = userName;
		this.userpassword = userPassord;
		this.wifissid = wifiSSID;
		this.wifipassword = wifiPassword;
		this.qrcodekey = qrcodeKey;
		this.security = security;
		this.locale = locale;
		this.appId = appId;
	}
	
	public String getUserName() {
		return username;
	}
	
	public void setUserName(String userName) {
		this.username = userName;
	}
	
	public String getUserPassword() {
		return userpassword;
	}
	
	public void setUserPassword(String userPassord) {
		this.userpassword = userPassord;
	}
	
	public String getWifiSSID() {
		return wifissid;
	}
	
	public void setWifiSSID(String wifiSSID) {
		this.wifissid = wifiSSID;
	}
	
	public String getWifiPassword() {
		return wifipassword;
	}
	
	public void setWifiPassword(String wifiPassword) {
		this.wifipassword = wifiPassword;
	}

	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
        this.security = security;
    }

    public String getQrcodeKey() {
		return qrcodekey;
	}
	
	public void setQrcodeKey(String qrcodeKey) {
		this.qrcodekey = qrcodeKey;
	}
	
	public String getLocale() {
		return locale;
	}
	
	public void setLocale(String locale) {
		this.locale = locale;
	}
	
	public boolean isEncryptAll() {
		return encryptAll;
	}
	
	public void setEncryptAll(boolean encryptAll) {
		this.encryptAll = encryptAll;
	}

	public boolean isThirdParty() {
		return thirdParty;
	}

	public void setThirdParty(boolean thirdParty) {
		this.thirdParty = thirdParty;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Third-party layout: user name, MD5 hex of the user password, SSID and the plain Wi-Fi
		// password, with no key, locale or security.
		if (thirdParty) {
			sb.append(username).append("\n")
					.append(getHexString(userpassword)).append("\n")
					.append(wifissid).append("\n")
					.append(wifipassword);
		} else {
			if(security >= 0){
				sb.append(qrcodekey).append("\n")
						.append(this.username).append("\n")
						.append(strEncrytp(this.userpassword)).append("\n")
						.append(this.wifissid).append("\n")
						.append(strEncrytp(this.wifipassword)).append("\n")
						.append(this.locale).append("\n").append(String.valueOf(security));

				if (!TextUtils.isEmpty(appId)) {
					sb.append("\n").append(appId);
				}
			} else {
				sb.append(qrcodekey).append("\n")
						.append(this.username).append("\n")
						.append(strEncrytp(this.userpassword)).append("\n")
						.append(this.wifissid).append("\n")
						.append(strEncrytp(this.wifipassword)).append("\n")
						.append(this.locale);
				// With no security line, an empty line takes its place, so appId stays on the
				// eighth line as in the branch above.
				if (!TextUtils.isEmpty(appId)) {
					sb.append("\n\n").append(appId);
				}
			}
		}

		// The passwords inside were already scrambled, so with encryptAll they are scrambled
		// twice, each time with its own random key.
		if (encryptAll)
			return strEncrytp(sb.toString());
		else
			return sb.toString();
	}

	public String[] toStringArray() {
		// Length comes from one toString call; the random keys change characters but not the
		// count, so the split decision does not vary between calls.
		int length = toString().length();

		if (length >= QRCODE_MAX_LENGTH) {
			return new String[] { toStringPart1(), toStringPart2() };
		} else {
			return new String[] { toString() };
		}
	}

	/**
	 * Part 1 carries the key, user name and user password; part 2 repeats the key and carries the
	 * network fields, locale, security and appId.
	 */
	public String toStringPart1() {
		StringBuffer sb = new StringBuffer();
		if (thirdParty) {
			sb.append("1").append(username)
					.append("\n")
					.append(getHexString(userpassword)).append("\n");
		} else {
			sb.append("1")
					.append(this.qrcodekey)
					.append("\n")
					.append(this.username)
					.append("\n")
					.append(strEncrytp(this.userpassword))
					.append("\n");
		}

		if (encryptAll)
			return strEncrytp(sb.toString());
		return sb.toString();
	}

	public String toStringPart2() {
		StringBuffer sb = new StringBuffer();
		if (thirdParty) {
			sb.append("2".toString())
					.append(wifissid)
					.append("\n")
					.append(wifipassword);
		} else {
			if (security >= 0) {
				sb.append("2".toString())
						.append(this.qrcodekey)
						.append("\n")
						.append(this.wifissid)
						.append("\n")
						.append(strEncrytp(this.wifipassword))
						.append("\n")
						.append(this.locale).append("\n").append(String.valueOf(security)).append("\n");
				if (!TextUtils.isEmpty(appId)) {
					sb.append(appId);
				}
			} else {
				// With no security line, the extra newline before appId keeps it on the sixth
				// line, as in the branch above.
				sb.append("2".toString())
						.append(this.qrcodekey)
						.append("\n")
						.append(this.wifissid)
						.append("\n")
						.append(strEncrytp(this.wifipassword))
						.append("\n")
						.append(this.locale).append("\n");

				if (!TextUtils.isEmpty(appId)) {
					sb.append("\n").append(appId);
				}
			}
		}
		if (encryptAll)
			return strEncrytp(sb.toString());
		else
			return sb.toString();
	}
	
	@Override
	public boolean equals(Object o) {
		if (!getClass().isInstance(o))
			return false;

		QRCodeInfoBase info = (QRCodeInfoBase) o;

		return isSameString(username, info.username)
				&& isSameString(userpassword, info.userpassword)
				&& isSameString(wifissid, info.wifissid)
				&& isSameString(wifipassword, info.wifipassword)
				&& isSameString(qrcodekey, info.qrcodekey)
				&& isSameString(locale, info.locale)
				&& isSameString(String.valueOf(encryptAll),
						String.valueOf(info.encryptAll))
				&& isSameString(String.valueOf(thirdParty),
						String.valueOf(info.thirdParty))
				&& security == info.security;
	}
	
	private String getHexString(String plainText) {
		if (plainText == null) {
			// A null password yields null, which StringBuffer.append writes as the text "null".
			return null;
		}

		StringBuffer sb = new StringBuffer();
		try {
			// MD5 gives 16 bytes, so the result is 32 lowercase hex characters; the loop pads each
			// byte, so 0x0a becomes "0a" rather than "a".
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(plainText.getBytes());
			byte[] bytes = messageDigest.digest();
			for (int i = 0; i < bytes.length; i++) {
				String sTemp = Integer.toHexString(0xFF & bytes[i]);
				while (sTemp.length() < 2) {
					sTemp = "0" + sTemp;
				}
				sb.append(sTemp);
			}
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the result is an empty string.
			System.out.print("NoSuchAlgorithmException " + e.toString());
		}
		return sb.toString();
	}
	
	private boolean isSameString(String x, String y) {
		// Null and empty strings count as the same value.
		if (TextUtils.isEmpty(x) && TextUtils.isEmpty(y)) {
			return true;
		}

		return TextUtils.isEmpty(x) || TextUtils.isEmpty(y) ? false : x
				.equals(y);
	}

	@Override
	public QRCodeInfoBase clone() {
		try {
			super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// The copy is built field by field into a new QRCodeInfoBase, so its class is always
		// QRCodeInfoBase, whatever the receiver's class.
		QRCodeInfoBase qrCodeInfo = new QRCodeInfoBase();
		qrCodeInfo.username = username;
		qrCodeInfo.userpassword = userpassword;
		qrCodeInfo.wifissid = wifissid;
		qrCodeInfo.wifipassword = wifipassword;
		qrCodeInfo.qrcodekey = qrcodekey;
		qrCodeInfo.locale = locale;
		qrCodeInfo.encryptAll = encryptAll;
		qrCodeInfo.thirdParty = thirdParty;
		qrCodeInfo.security = security;
		qrCodeInfo.appId = appId;
		return qrCodeInfo;
	}

    private static byte byteEncrytp(byte b, int key, int i, int length, boolean encrypt)
    {
        // The shift grows with the square of the text length and with the position times the key,
        // so equal characters at different positions encode differently. Example: length 2, key 10
        // and index 1 give pos 14. 'z' (122) plus 14 is 136, which is past 126, so it wraps to (14
        // - 4) % 94 + 33 = 43. Decoding 43 gives 10, which is less than 14, so the result is 126 -
        // (14 - 10) = 122 again.
        int pos = (length * length) + i*key;

        // Bytes outside 33..126, such as newline, space and every byte of a multi-byte UTF-8
        // character, pass through unchanged, which keeps the payload's line structure.
        if (b >= MIN_CHAR && b <= MAX_CHAR) {
            if (encrypt) {
                int c = b + pos;

                if (c > MAX_CHAR) {
                    c = (pos - (MAX_CHAR - b)) % (MAX_CHAR - MIN_CHAR + 1);
                    c += MIN_CHAR;
                    b = (byte)c;
                }
                else {
                    b = (byte)c;
                }
            } else {
                int c = b - MIN_CHAR;

                if (c < pos) {
                    c = pos - c;
                    c %= (MAX_CHAR - MIN_CHAR + 1);
                    c = MAX_CHAR - c;
                    b = (byte)c;
                }
                else {
                    b -= pos;
                }
            }
        }

        return b;
    }

    public static String strEncrytp(String str)
    {
        try {
            byte[] b;
            // The key is 0 to 79, chosen fresh on each call, and is appended after the scrambled
            // text as a final character with code 33 to 112.
            int pos = (int)(80 * Math.random());

            b = str.getBytes("UTF-8");

            for (int i=0; i<b.length; i++) {
                b[i] = byteEncrytp(b[i], pos, i, b.length, true);
            }

            str = new String(b, "UTF-8");
            str = str + (char)(MIN_CHAR + pos);

            return str;
        } catch (Exception e) {
            // Any exception, including a null input, turns into an empty string.
            return "";
        }
    }
}
