/*
 * Hashing helpers built on MD5. MD5 returns the 32-character uppercase hex digest, and
 * get16ByteOfMd5 returns the middle 16 lowercase hex characters. The mac key method maps each
 * character of the MD5 digest through the substitution table from getSecretMap. generateRandomKey
 * yields a six-digit decimal string.
 */
package com.brilavel.smartknorns.commonutil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class KankunEncryptUtil {

	public final static String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset.
            byte[] btInput = s.getBytes();
            //获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            mdInst.update(btInput);
            //获得密文
            byte[] md = mdInst.digest();
            //把密文转换成十六进制的字符串形式
            int j = md.length;
            // A 16-byte digest gives 32 hex characters, two per byte, high nibble first.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
				// The unsigned shift binds before the mask, and masking with 0xf keeps the index
				// in 0..15; e.g. byte 0xA3 yields 'A' then '3'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from a null s, is printed and null is returned.
            return null;
        }
    }
	public static String get16ByteOfMd5(String sSecret) {
		String strResult = "";
		try {
			MessageDigest bmd5 = MessageDigest.getInstance("MD5");
			bmd5.update(sSecret.getBytes());
			StringBuffer buf = new StringBuffer();
			byte b[] = bmd5.digest(); // 加密
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so adding 256 maps -1 to 255. Values under 16 get a
				// leading zero, so each byte adds exactly two characters.
				int i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			strResult = buf.toString();
			// Characters 8 through 23 of the 32-character hex string are kept, 16 in all. On
			// NoSuchAlgorithmException the empty string is returned.
			strResult = strResult.substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
        return strResult;
    }
	public static String generateRandomKey(){
		double d = Math.random();
		// Math.random is below 1, so the product lies in 0..999999. A result with fewer than six
		// digits, such as 4821 from 0.004821, is discarded and drawn again by recursion.
		String dStr = (int)(d*1000000)+"";
		if(dStr.length()!=6){
			dStr = generateRandomKey();
		}
		
		return dStr;
	}
	public static Map<String,String> getSecretMap(){
		Map<String,String> secretMap = new HashMap<String,String>();
		secretMap.put("0", "6");
		secretMap.put("1", "Y");
		secretMap.put("2", "3");
		secretMap.put("3", "B");
		secretMap.put("4", "P");
		secretMap.put("5", "S");
		secretMap.put("6", "Z");
		secretMap.put("7", "X");
		secretMap.put("8", "E");
		secretMap.put("9", "M");
		secretMap.put("A", "L");
		secretMap.put("B", "R");
		secretMap.put("C", "5");
		secretMap.put("D", "A");
		secretMap.put("E", "F");
		secretMap.put("F", "1");
		secretMap.put("G", "W");
		secretMap.put("H", "N");
		secretMap.put("I", "K");
		secretMap.put("J", "O");
		secretMap.put("K", "4");
		secretMap.put("L", "G");
		secretMap.put("M", "J");
		secretMap.put("N", "C");
		secretMap.put("O", "T");
		secretMap.put("P", "7");
		secretMap.put("Q", "I");
		secretMap.put("R", "Q");
		secretMap.put("S", "2");
		secretMap.put("T", "U");
		secretMap.put("U", "8");
		secretMap.put("V", "0");
		secretMap.put("W", "V");
		secretMap.put("X", "D");
		secretMap.put("Y", "H");
		secretMap.put("Z", "9");
		return secretMap;
	}   
	public static String generateKankunMacKey(String mac){
		String md5Str = MD5(mac);
		Map<String,String> map = getSecretMap();
		String macKey = "";
		String randomKey = generateRandomKey();
		int l = md5Str.length(); 
		for(int i=0;i<l;i++){
			// Each digest character is 0-9 or A-F, all of which have entries in the map, so the
			// key keeps the digest's 32-character length.
			macKey += map.get(md5Str.charAt(i)+"");      
		}
		return macKey;
	}
}
