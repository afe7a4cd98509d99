/*
 * Wraps Log.i so that info messages are written only while ISDEBUG is true.
 */
package com.telvefen.quicklawyer.utils;

import android.util.Log;

public class L {

	public static final boolean ISDEBUG = true;

	public static void i(String tag, String result) {
		if (ISDEBUG) {
			Log.i(tag, result);
		}
	}

}
