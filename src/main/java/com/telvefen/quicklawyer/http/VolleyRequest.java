/*
 * Sends HTTP calls through the application's Volley queue and reports the outcome. Each addRequset
 * overload fills a new RequestInfo, registers it with RequestManager, then sends POST through
 * startPostRequest and any other method through startGetRequest. A successful body reaches the
 * caller as a Handler Message whose Bundle holds it under "return", plus any attachment. A failure
 * becomes an IM_SHOW_TIMEOUT_DIALOG broadcast, after which RequestManager.Retry can re-enter
 * through retryRequset. The listeners read the requestInfo field when they fire, so one instance
 * should carry one request at a time.
 */
package com.telvefen.quicklawyer.http;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvefen.quicklawyer.base.MyApplication;

import java.io.Serializable;
import java.util.Map;

public class VolleyRequest {
	/*************************
	 * 请求的信息
	 ******************************/
	RequestInfo requestInfo;

	/**
	 * reqCount starts at 0. After three retryRequset calls it is 3, and a further failure is broadcast
	 * as final (isCancel=true, no retry offered).
	 */
	static final int MAX_COUNT = 3;

	/**
	 * Optional value passed through untouched and handed back to the Handler under "attachment"
	 * with each successful response.
	 */
	Serializable mAttachment = null;

	public VolleyRequest() {
		super();
	}

	public VolleyRequest(Serializable attach) {
		super();
		this.mAttachment = attach;
	}

	/**
	 * The overloads differ only in whether a handler and a parameter string are given; a missing
	 * param becomes an empty string, which startPostRequest sends with no form fields.
	 */
	public void addRequset(Handler handler, String url, String param,
			int method, String errorCode, boolean isRetry) {
		requestInfo = new RequestInfo();
		requestInfo.handler = handler;
		requestInfo.url = url;
		requestInfo.method = method;
		requestInfo.errorCode = errorCode;
		requestInfo.params = param;
		requestInfo.isRetry = isRetry;
		RequestManager.getInstance().add(requestInfo);
		if (requestInfo.method == Method.POST) {
			startPostRequest();
		} else {
			startGetRequest();
		}
	}

	public void addRequset(Handler handler, String url, int method,
			String errorCode, boolean isRetry) {
		requestInfo = new RequestInfo();
		requestInfo.handler = handler;
		requestInfo.url = url;
		requestInfo.method = method;
		requestInfo.errorCode = errorCode;
		requestInfo.params = "";
		requestInfo.isRetry = isRetry;
		RequestManager.getInstance().add(requestInfo);
		if (requestInfo.method == Method.POST) {
			startPostRequest();
		} else {
			startGetRequest();
		}
	}

	/**
	 * No handler is set here, so a success is delivered nowhere; a failure still produces the
	 * broadcast.
	 */
	public void addRequset(String url, int method, String errorCode,
			boolean isRetry) {
		requestInfo = new RequestInfo();
		requestInfo.url = url;
		requestInfo.method = method;
		requestInfo.errorCode = errorCode;
		requestInfo.params = "";
		requestInfo.isRetry = isRetry;
		RequestManager.getInstance().add(requestInfo);
		if (requestInfo.method == Method.POST) {
			startPostRequest();
		} else {
			startGetRequest();
		}
	}

	public void addRequset(String url, String param, int method,
			String errorCode, boolean isRetry) {
		requestInfo = new RequestInfo();
		requestInfo.url = url;
		requestInfo.method = method;
		requestInfo.errorCode = errorCode;
		requestInfo.params = param;
		requestInfo.isRetry = isRetry;
		RequestManager.getInstance().add(requestInfo);
		if (requestInfo.method == Method.POST) {
			startPostRequest();
		} else {
			startGetRequest();
		}
	}

	/**
	 * Sends the stored request again with reqCount one higher and appends the same object to
	 * RequestManager again, so the list can hold it more than once.
	 */
	public void retryRequset(RequestInfo rInfo) {
		requestInfo = rInfo;
		requestInfo.reqCount++;
		RequestManager.getInstance().add(requestInfo);
		if (requestInfo.method == Method.POST) {
			startPostRequest();
		} else {
			startGetRequest();
		}
	}

	/**
	 * Used for every non-POST method; Volley still receives requestInfo.method, and the params
	 * string is not sent.
	 */
	void startGetRequest() {
		CustomStringRequest postRequest = new CustomStringRequest(
				requestInfo.method, requestInfo.url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// show the result
						Message msg = new Message();
						Bundle data = new Bundle();

						// 去掉返回字符串开头的BOM
						if (response != null && response.startsWith("\ufeff")) {
							response = response.substring(1);
						}

						data.putString("return", response);
						if (mAttachment != null) {
							data.putSerializable("attachment", mAttachment);
						}
						msg.setData(data);
						if (requestInfo.handler != null) {
							requestInfo.handler.sendMessage(msg);
						}
					}
				}, new ErrorListener());
		// 10 s socket timeout with Volley's default retry count and backoff; these internal
		// retries happen before ErrorListener fires and do not change reqCount.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Tagging with errorCode lets cancel(errorCode) drop every queued request that shares that
		// code.
		postRequest.setTag(requestInfo.errorCode);
		MyApplication.getInstance().requestQueue.add(postRequest);
	}

	void startPostRequest() {
		CustomStringRequest postRequest;
		Map<String, String> map = null;
		// A null or empty params string leaves the map null, so getParams returns null and Volley
		// builds no form body.
		if (requestInfo.params != null && !requestInfo.params.equals("")) {
			map = StringUtils.transStringToMap(requestInfo.params);
		}
		final Map<String, String> finalMap = map;
		postRequest = new CustomStringRequest(requestInfo.method,
				requestInfo.url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						Message msg = new Message();
						Bundle data = new Bundle();

						if (response != null && response.startsWith("\ufeff")) {
							response = response.substring(1);
						}

						data.putString("return", response);
						if (mAttachment != null) {
							data.putSerializable("attachment", mAttachment);
						}
						msg.setData(data);
						if (requestInfo.handler != null) {
							requestInfo.handler.sendMessage(msg);
						}
					}
				}, new ErrorListener()) {
			@Override
			protected Map<String, String> getParams() {
				return finalMap;
			}
		};
		postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		postRequest.setTag(requestInfo.errorCode);
		MyApplication.getInstance().requestQueue.add(postRequest);
	}

	public void cancel(String errorCode) {
		MyApplication.getInstance().requestQueue.cancelAll(errorCode);
	}

	/**
	 * Inner class, so it reads the enclosing instance's requestInfo at failure time, including the
	 * reqCount that retryRequset set.
	 */
	class ErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			retry(requestInfo);
		}

	}

	/**
	 * Broadcasts isCancel=false while isRetry is true and reqCount < MAX_COUNT; otherwise, when
	 * isRetry is false or the retries are used up, isCancel=true.
	 */
	void retry(RequestInfo rInfo) {
		if (rInfo.isRetry == true && rInfo.reqCount < MAX_COUNT) {
			// Both branches send the same action and errorCode; only isCancel differs, so a
			// receiver must read that extra to decide whether to offer another attempt.
			Intent intent = new Intent("IM_SHOW_TIMEOUT_DIALOG");
			intent.putExtra("errorCode", rInfo.errorCode);
			intent.putExtra("isCancel", false);
			MyApplication.applicationContext.sendBroadcast(intent);
		} else {
			Intent intent = new Intent("IM_SHOW_TIMEOUT_DIALOG");
			intent.putExtra("errorCode", rInfo.errorCode);
			intent.putExtra("isCancel", true);
			MyApplication.applicationContext.sendBroadcast(intent);
		}
	}
}
