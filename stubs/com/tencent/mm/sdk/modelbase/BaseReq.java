// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had from the registries here:
// the base of the requests sent through IWXAPI.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
