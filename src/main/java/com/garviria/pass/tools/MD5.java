/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.garviria.pass.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0, length = b.length; i < length; i++) {
			// Java bytes are signed, so adding 256 maps -128..-1 to 128..255. Values below 16 get
			// a leading "0", so each byte gives two digits: -1 gives "ff" and 10 gives "0a".
			int value = b[i];
			if (value < 0)
				value += 256;
			if (value < 16)
				sb.append("0");
			sb.append(Integer.toHexString(value));
		}
		return sb.toString();
	}

	public static String toMd5(String plainText) {
		// Stays "" if the encoding or the algorithm is unavailable, so an empty result marks a
		// failure.
		String secretText = "";
		try {
			//包含16进制0-f
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.reset();
			m.update(plainText.getBytes("utf-8"));
			secretText = toHexString(m.digest());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return secretText;
	}
}
