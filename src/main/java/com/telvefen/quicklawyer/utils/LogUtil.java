/*
 * Writes messages to Android's log under the single tag QuickLawyer at error, debug or info level,
 * but only while DEBUG is true.
 */
package com.telvefen.quicklawyer.utils;

import android.util.Log;

public class LogUtil {
	public static final String TAG = "QuickLawyer";
	/**
	 * Not final, so setting it to false at runtime silences all three methods.
	 */
	public static boolean DEBUG = true;
	
	public static void error(String msg){
		if (DEBUG) {
			Log.e(TAG, msg);
		}
	}
	
	public static void debug(String msg){
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}
	
	public static void info(String msg){
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}
}
