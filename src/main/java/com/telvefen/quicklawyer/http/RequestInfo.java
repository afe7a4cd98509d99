/*
 * Mutable holder for one HTTP request's settings, shared by RequestManager's list and
 * VolleyRequest so a failed call can be found by errorCode and sent again.
 */
package com.telvefen.quicklawyer.http;

import android.os.Handler;

import com.android.volley.Request;

public class RequestInfo {

    public String url;

    public String params;

    /**
     * Retry counter: retryRequset increments it, and VolleyRequest.retry compares it with
     * MAX_COUNT.
     */
    public int reqCount = 0;
    public Handler handler = null;
    public int method = Request.Method.POST;

    public String errorCode;

    public boolean isRetry;

    public RequestInfo(Handler handler, String url, String params, int method, String errorCode, int reqCount, boolean isRetry) {
        super();
        this.handler = handler;
        this.url = url;
        this.params = params;
        this.method = method;
        this.errorCode = errorCode;
        this.reqCount = reqCount;
        this.isRetry = isRetry;
    }

    public RequestInfo() {
        super();
    }

}
