// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had from the registries here:
// the API PayActivity registers and sends its payment request through.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
