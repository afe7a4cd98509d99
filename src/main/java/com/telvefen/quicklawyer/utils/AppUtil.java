/*
 * Reads the installed app's versionCode from PackageManager using the context's own package name,
 * returning 0 if that lookup fails.
 */
package com.telvefen.quicklawyer.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

	/**
	 * The manifest's versionCode, 0 when it can't be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
