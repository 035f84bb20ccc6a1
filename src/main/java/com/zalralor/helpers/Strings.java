package com.zalralor.helpers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Strings {
	
	/**
	 * Joins the parts into one string. An Integer part is a string resource id and is resolved
	 * through the running app.
	 */
	public static String build(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for(Object part : parts) {
			// Any Integer is taken as a resource id, so a number meant as text must be passed as a
			// String.
			sb.append(part instanceof Integer ? App.get().getString((Integer) part) : part);
		}
		return sb.toString();
	}
	
	/**
	 * Lowercase hex MD5 of the value followed by the salt.
	 */
	public static String md5(String value, String salt) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(build(value, salt).getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the digest positive; %032x restores the leading zeros BigInteger
			// drops.
			return String.format("%032x", new BigInteger(1, digest));
		} catch(NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
