/*
 * Keeps a process-wide list of RequestInfo entries, searched by errorCode so that a failed request
 * can be looked up and sent again through a new VolleyRequest.
 */
package com.telvefen.quicklawyer.http;

import android.os.Handler;

import java.util.ArrayList;

public class RequestManager {
	ArrayList<RequestInfo> arrayList = new ArrayList<RequestInfo>();

	private static RequestManager instance = null;

	/**
	 * Created on first call; every add, lookup and removal goes through this one instance's list.
	 */
	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void add(Handler handler, String url, String params, int method,
			String errorCode, int reqCount, boolean isRetry) {
		RequestInfo info = new RequestInfo(handler, url, params, method,
				errorCode, reqCount, isRetry);
		arrayList.add(info);
	}

	public void add(RequestInfo info) {
		arrayList.add(info);
	}

	public void remove(String errorCode) {
		RequestInfo info;
		int size = arrayList.size();
		// 倒序遍历，删除元素后不影响剩余下标
		for (int i = size - 1; i >= 0; i--) {
			info = arrayList.get(i);
			if (info.errorCode.equals(errorCode)) {
				arrayList.remove(i);
			}
		}
	}

	/**
	 * Returns the newest entry with a matching code, or null if none matches.
	 */
	public RequestInfo getRequest(String errorCode) {
		RequestInfo info;
		int size = arrayList.size();
		for (int i = size - 1; i >= 0; i--) {
			info = arrayList.get(i);
			if (info.errorCode.equals(errorCode)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Looks up the newest entry for the code and hands it to a fresh VolleyRequest, which
	 * increments reqCount and sends it again.
	 */
	public void Retry(String errorCode) {
		RequestInfo info = getRequest(errorCode);
		VolleyRequest request = new VolleyRequest();
		request.retryRequset(info);
	}
	
}
