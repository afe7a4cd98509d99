/*
 * Sends phone and password to login.do and, on success, writes the returned userId into the static
 * LoginActivity.id. The caller fills the public fields and time, then calls getConfigData with a
 * Handler. The response flows through dataHandler into coverParseData, which records the message
 * before calling the caller's handler with an empty Message.
 */
package com.telvefen.quicklawyer.data;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request.Method;
import com.telvefen.quicklawyer.activity.LoginActivity;
import com.telvefen.quicklawyer.http.VolleyRequest;
import com.telvefen.quicklawyer.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginData {
	private static LoginData instance;
	public String phone;
	public String pwd;
	public String id;
	public long time;
	
    private String sign;
    private String message;

    public String getMessage() {
		return message;
	}
	public static LoginData getInstance() {
        if (instance == null) {
        	instance = new LoginData();
        }
        return instance;
    }
    
    public void getConfigData(Handler mHandler) {
    this.mHandler = mHandler;
    sign = JsonUtil.getMD5Str("userId=-1&timestrap="+time+"&deviceType=android&version=1"
    		+"&method=login.do&randomStr=com.quicklawyer");
    // The password goes out as the result of getMD5StrSmall(pwd), never as plain text. phone and
    // password are appended after sign and are not included in the hashed string.
    String params ="userId=-1&timestrap="+time+"&deviceType=android&version=1" 
    		+"&method=login.do&sign="
		         + sign+"&phone=" + phone+"&password=" + JsonUtil.getMD5StrSmall(pwd); 
    String path = "https://www.lawapp.example/app/login.do";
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

    public void coverParseData(String result) {
    	JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result);
			message = JsonUtil.getJsonString(jsonObj, "message");
			// LoginActivity.id changes only when the message equals this exact text. Any other
			// message leaves the earlier id untouched.
			if(message.equals("登录成功"))
			{
				JSONObject jsonObject = JsonUtil.getJsonObject(jsonObj, "data");
				LoginActivity.id = JsonUtil.getJsonInt(jsonObject, "userId");
			}
			// Runs for every response that parses, successful or not, so the caller decides the
			// outcome from getMessage().
			mHandler.handleMessage(new Message());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
