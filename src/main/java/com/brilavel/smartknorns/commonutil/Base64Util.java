package com.brilavel.smartknorns.commonutil;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 as the devices and the Mina server use it: one line, no line breaks; text as UTF-8.
 */
public class Base64Util {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		return encode(text.getBytes(UTF_8));
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
