package com.telvefen.quicklawyer.http;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {

	/**
	 * "a=b&c=d" to a map; a pair without "=" maps to "", and a value keeps any further "=".
	 */
	public static Map<String, String> transStringToMap(String mapString) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : mapString.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int index = pair.indexOf('=');
			if (index < 0) {
				map.put(pair, "");
			} else {
				map.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return map;
	}
}
