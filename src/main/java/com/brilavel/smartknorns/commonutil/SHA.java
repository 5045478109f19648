/*
 * Hashes a string's UTF-8 bytes with SHA-256 and spells the 32-byte result as 64 hex digits.
 */
package com.brilavel.smartknorns.commonutil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA digests as lower-case hex text.
 */
public class SHA {

	/** SHA-256 of the text's UTF-8 bytes. */
	public static String getSHA256StrJava(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder(64);
			for (byte b : digest) {
				// The 0xff mask makes a byte such as -1 print as "ff", and %02x keeps the leading
				// zero of 0x0a as "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
