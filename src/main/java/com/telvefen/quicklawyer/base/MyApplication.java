/*
 * Runs first in the process and sets up shared objects: the application context, one Volley
 * request queue and the global image loader. They are reached through static fields and
 * getInstance.
 */
package com.telvefen.quicklawyer.base;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the context, the Volley queue and sets up the image loader.
 */
public class MyApplication extends Application {
	public static Context applicationContext;
	private static MyApplication instance;
	public RequestQueue requestQueue;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		applicationContext = getApplicationContext();
		requestQueue = Volley.newRequestQueue(applicationContext);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(applicationContext));
	}
}
