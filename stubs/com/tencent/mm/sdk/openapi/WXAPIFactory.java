// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had from the registries here.
// No WeChat client can be reached, so a payment request answers unpaid: sendReq keeps the request in
// lastReq and returns paid, which is false unless a test calls setPaidForTest(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	/** The last request given to sendReq, for tests to read. */
	public static volatile BaseReq lastReq;

	private static volatile boolean paid;

	/** Only tests call this. */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return paid;
			}
		};
	}
}
