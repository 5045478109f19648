package com.brilavel.smartknorns.commonutil;

import java.util.regex.Pattern;

/**
 * Checks and cuts for names the user types. A name's length counts a Chinese (or other
 * non-ASCII) character as 2 and an ASCII character as 1.
 */
public class StringUtils {

	private static final Pattern EMOJI = Pattern.compile(
			"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]");

	/** Characters that the device protocol uses as separators ("%" and "&"). */
	private static final Pattern SPECIAL = Pattern.compile("[%&]");

	public static int length(String str) {
		if (str == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			length += str.charAt(i) < 0x80 ? 1 : 2;
		}
		return length;
	}

	/** The longest beginning of str whose length() is at most maxLength. */
	public static String getSelectStr(String str, int maxLength) {
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			length += str.charAt(i) < 0x80 ? 1 : 2;
			if (length > maxLength) {
				return str.substring(0, i);
			}
		}
		return str;
	}

	public static boolean containsEmoji(String str) {
		return str != null && EMOJI.matcher(str).find();
	}

	public static boolean containsSpecial(String str) {
		return str != null && SPECIAL.matcher(str).find();
	}

	/** Only letters and digits, at least one. */
	public static boolean isNumberAndZimu(String str) {
		return str != null && str.matches("[A-Za-z0-9]+");
	}

	/** An account shown to others: its middle part (up to 4 characters) as "****". */
	public static String hideUserId(String userId) {
		if (userId == null || userId.length() < 3) {
			return userId;
		}
		int hide = Math.min(4, userId.length() - 2);
		int start = (userId.length() - hide) / 2;
		StringBuilder sb = new StringBuilder(userId.substring(0, start));
		for (int i = 0; i < hide; i++) {
			sb.append('*');
		}
		return sb.append(userId.substring(start + hide)).toString();
	}
}
