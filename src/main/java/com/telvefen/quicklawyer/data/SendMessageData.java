/*
 * Requests a registration SMS code for a phone number from sendSmsCode.do. The caller sets phone
 * and time, then calls getConfigData with a Handler. dataHandler forwards the response to
 * coverParseData, which keeps the message and calls the caller's handler with an empty Message.
 */
package com.telvefen.quicklawyer.data;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request.Method;
import com.telvefen.quicklawyer.http.VolleyRequest;
import com.telvefen.quicklawyer.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageData {
	private static SendMessageData instance;
    public String phone;
	public long time;
    private String sign;
    private String message;

    public String getMessage() {
		return message;
	}
	public static SendMessageData getInstance() {
        if (instance == null) {
        	instance = new SendMessageData();
        }
        return instance;
    }
    
    public void getConfigData(Handler mHandler) {
    // sign holds the unhashed string here; the request carries its MD5
    sign = "userId=-1&timestrap="+time+"&deviceType=android&version=1"
    		+"&method=sendSmsCode.do&randomStr=com.quicklawyer";
    this.mHandler = mHandler;
    // userId is fixed at -1, and phone is appended after the hashed sign. So only time changes the
    // signature between calls.
    String params ="userId=-1&timestrap="+time+"&deviceType=android&version=1" 
    		+"&method=sendSmsCode.do&sign="
		         + JsonUtil.getMD5Str(sign)+"&phone=" + phone; 
    String path = "http://www.lawapp.example/app/sendSmsCode.do";
	VolleyRequest volleyRequest = new VolleyRequest();
	volleyRequest.addRequset(dataHandler,path,params,Method.POST,"发送验证码接口错误",true);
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

    /**
     * Only the message is taken from the response. The caller learns whether a code was sent by
     * reading getMessage() after its handler is called.
     */
    public void coverParseData(String result) {
    	JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result);
			message = JsonUtil.getJsonString(jsonObj, "message");
			mHandler.handleMessage(new Message());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
