package com.qualator.global.briretix.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 32 lower-case hex characters, the same hash GlobalPass uses.
	 */
	public static String toMd5(String plainText) {
		return com.garviria.pass.tools.MD5.toMd5(plainText);
	}

	/**
	 * 32 lower-case hex characters of the file content, or "" if it cannot be read.
	 */
	public static String getMd5ByFile(File file) {
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					m.update(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			return String.format("%032x", new BigInteger(1, m.digest()));
		} catch (IOException e) {
			return "";
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
