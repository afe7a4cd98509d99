package com.telvefen.quicklawyer.utils;

import android.content.Context;

import com.telvefen.quicklawyer.base.MyApplication;

public class SharedPreferencesUtil {

	/**
	 * Reads from the app's "test" preferences, the file the login state is kept in; "" when absent.
	 */
	public static String getString(String key) {
		return MyApplication.applicationContext.getSharedPreferences("test", Context.MODE_PRIVATE).getString(key, "");
	}
}
