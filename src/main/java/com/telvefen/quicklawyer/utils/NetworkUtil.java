/*
 * Reports whether the active network is connected, using MyApplication.applicationContext. It
 * returns false when there is no ConnectivityManager or no active network.
 */
package com.telvefen.quicklawyer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvefen.quicklawyer.base.MyApplication;

public class NetworkUtil {

	public static boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) MyApplication.applicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
