package com.telvefen.quicklawyer.utils;

public class MD5Util {

	/**
	 * 32-character lower-case MD5 hex of the text.
	 */
	public static String getMD5_32(String str) {
		return JsonUtil.getMD5StrSmall(str);
	}
}
