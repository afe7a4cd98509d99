// Stand-in for the Alipay SDK (com.alipay.sdk), which can't be had from the registries here.
// No Alipay client can be reached, so pay() answers unpaid in the SDK's answer format:
// resultStatus={6001};memo={用户取消};result={} unless a test calls setResultStatusForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String resultStatus = "6001";

	/** Only tests call this. */
	public static void setResultStatusForTest(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		String status = resultStatus;
		String memo = "6001".equals(status) ? "用户取消" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
