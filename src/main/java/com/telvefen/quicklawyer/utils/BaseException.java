/*
 * Turns an exception into a short user-facing message, returned by getMessage and logged. An
 * instanceof chain picks the text by exception type. The static accessErrorCount, shared by all
 * instances, counts connection failures and timeouts, and past a threshold it replaces the text
 * with a generic timeout message.
 */
package com.telvefen.quicklawyer.utils;

import android.net.ParseException;
import android.text.TextUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParserException;

/***
 * 将异常转换为对应的提示文字， 一般是针对网络链接出现的问题,提示信息人性化
 * 
 */
public class BaseException extends RuntimeException {
	/**
	 * Not reset in this class, so the thresholds of 8 and 12 are reached cumulatively across
	 * instances.
	 */
	public static int accessErrorCount = 0;

	private String msg;

	public BaseException(String detailMessage) {
		super(detailMessage);
		msg = detailMessage;
	}

	@SuppressWarnings("deprecation")
	public BaseException(final Exception e) {

		// 在0点到6点之间且访问失败达到8次时，统一提示连接超时
		try {
			boolean isnet = false;
			// ConnectException subclasses SocketException, and the following network types
			// subclass IOException, so these checks must stay ahead of the broader SocketException
			// and IOException branches.
			if (e instanceof java.net.ConnectException) {
				msg = "无法连接网络，请检查您的网络配置";
				isnet = NetworkUtil.isNetworkAvailable();
				if (isnet) {
					accessErrorCount++;
					msg = "网络连接失败，请稍后重试";
				}
			} else if (e instanceof java.net.UnknownHostException) {

				msg = "无法连接网络，请检查您的网络配置";
			} else if (e instanceof java.net.SocketException) {
				msg = "网络有错误，请重试";
			} else if (e instanceof java.net.SocketTimeoutException) {
				msg = "连接超时，请重试";
				isnet = true;
				accessErrorCount++;
			} else if (e instanceof org.apache.http.client.ClientProtocolException) {

				msg = "ClientProtocolException异常";

			} else if (e instanceof java.io.IOException) {
				msg = "连接超时，请重试!";
			} else if (e instanceof android.net.ParseException) {
				msg = "ParseException异常";

			} else if (e instanceof org.xmlpull.v1.XmlPullParserException) {
				msg = "XmlPullParserException异常";
			} else {
				if (null != e && !TextUtils.isEmpty(e.getMessage())) {
					msg = " " + e.getMessage();
				} else {
					msg = "抱歉，程序出错了，请联系我们";
				}
			}

			Date date = new Date();
			int hour = date.getHours();
			// Example: at 03:00 with accessErrorCount 8, any exception type gets the timeout text;
			// at 14:00 a SocketTimeoutException needs the count to reach 12.
			if (hour >= 0 && hour < 6 && accessErrorCount >= 8) {
				msg = "连接超时，请重试!";
			}
			if (isnet && accessErrorCount >= 12) {
				msg = "连接超时，请重试!";
			}

		} catch (Exception e1) {

		}
		e.printStackTrace();
		LogUtil.error(msg);
	}

	@Override
	public String getMessage() {
		return this.msg;
	}

}
