/*
 * Sends one collect request for a lawyer and hands back the server's message. Callers set the
 * public id and lawyerId, then call getConfigData. The reply reaches dataHandler, and
 * coverParseData stores its message and calls the caller's handler, which reads getMessage.
 */
package com.telvefen.quicklawyer.data;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request.Method;
import com.telvefen.quicklawyer.http.VolleyRequest;
import com.telvefen.quicklawyer.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects a lawyer for the user; DatailsNoData, the same request to another endpoint, uncollects.
 */
public class DatailsData {
	private static DatailsData instance;
	/**
	 * Fixed for each instance; it becomes both the last path segment and the method value in the
	 * signed string.
	 */
	private final String method;
	public String id;
	public String lawyerId;
	public long time;
	public String getMessage() {
		return message;
	}
    private String sign;
    private String message;
    DatailsData(String method) {
        this.method = method;
    }
    public static DatailsData getInstance() {
        if (instance == null) {
        	instance = new DatailsData("collectLawyer.do");
        }
        return instance;
    }

    public void getConfigData(Handler mHandler) {
    this.mHandler = mHandler;
    time = System.currentTimeMillis();
    sign = JsonUtil.getMD5Str("userId="+id+"&timestrap="+time+"&deviceType=android&version=1"
    		+"&method="+method+"&randomStr=com.quicklawyer");
    // id and lawyerId are joined in as they are, so an unset one is sent as the text null.
    // lawyerId comes after sign and is not part of the digested string.
    String params ="userId="+id+"&timestrap="+time+"&deviceType=android&version=1"
    		+"&method="+method+"&sign="
		         + sign+"&lawyerId="+lawyerId;
    String path = "http://www.lawapp.example/app/"+method;
	VolleyRequest volleyRequest = new VolleyRequest();
	volleyRequest.addRequset(dataHandler,path,params,Method.POST,method+"接口错误",true);
	}
    Handler mHandler = null;
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("return");
            coverParseData(result);
        }
    };

    public void coverParseData(String result) {
    	JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result);
			message = JsonUtil.getJsonString(jsonObj, "message");
			// Called directly on this thread with an empty Message; a reply that is not valid JSON
			// skips the call.
			mHandler.handleMessage(new Message());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
