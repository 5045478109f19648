package com.brilavel.smartknorns.commonutil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5Util {

	/** The 32-character MD5 of the text's UTF-8 bytes. */
	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/** The first 10 characters of MD5(text), the short form a device checks its password with. */
	public static String MD5_10(String text) {
		return MD5(text).substring(0, 10);
	}

	/** The middle 16 characters of MD5(text), the short form some devices check passwords with. */
	public static String MD5_16(String text) {
		return MD5(text).substring(8, 24);
	}
}
