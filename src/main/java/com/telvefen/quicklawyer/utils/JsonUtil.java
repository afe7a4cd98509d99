/*
 * Helpers that compute MD5 hex digests and read JSON fields, giving defaults instead of throwing
 * exceptions.
 */
package com.telvefen.quicklawyer.utils;

import org.json.JSONObject;

import java.security.MessageDigest;

public class JsonUtil {

	/**
	 * MD5 of the UTF-8 bytes as upper-case hex.
	 */
	public static String getMD5Str(String str) {
		return getMD5StrSmall(str).toUpperCase();
	}

	/**
	 * MD5 of the UTF-8 bytes as lower-case hex.
	 */
	public static String getMD5StrSmall(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff reads the byte as 0 to 255, and %02x pads to two digits: -1
				// gives ff and 10 gives 0a, so 16 bytes give 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String getJsonString(JSONObject jsonObject, String key) {
		// isNull is true for a missing key as well as for a JSON null, so both give an empty
		// string.
		if (jsonObject == null || jsonObject.isNull(key)) {
			return "";
		}
		return jsonObject.optString(key, "");
	}

	public static int getJsonInt(JSONObject jsonObject, String key) {
		if (jsonObject == null) {
			return 0;
		}
		return jsonObject.optInt(key, 0);
	}

	public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
		if (jsonObject == null) {
			return null;
		}
		return jsonObject.optJSONObject(key);
	}
}
