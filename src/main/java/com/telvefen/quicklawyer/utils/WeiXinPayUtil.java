/*
 * Builds the sign for a WeChat pay request by hashing the request's fields and a key with MD5Util
 * and uppercasing the result.
 */
package com.telvefen.quicklawyer.utils;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WeiXinPayUtil {
	public static final String APPID = "YOUR_WECHAT_APP_ID";

	public static final String AppSecret = "YOUR_WECHAT_APP_SECRET";

	public static String getSign(PayReq request, String key) {

		// The fields are joined in a fixed key order: appid, noncestr, package (always
		// Sign=WXPay), partnerid, prepayid, timestamp, with key last.
		String sign = "appid=" + request.appId + "&noncestr="
				+ request.nonceStr + "&package=Sign=WXPay&partnerid="
				+ request.partnerId + "&prepayid=" + request.prepayId
				+ "&timestamp=" + request.timeStamp + "&key=" + key;
		sign = MD5Util.getMD5_32(sign).toUpperCase();

		return sign;
	}

}
