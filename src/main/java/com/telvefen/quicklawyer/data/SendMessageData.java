package com.telvefen.quicklawyer.data;

import android.os.Handler;
import android.os.Message;

import com.telvefen.quicklawyer.http.VolleyRequest;
import com.telvefen.quicklawyer.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageData {
	private static SendMessageData mContext;
    public String phone;
	public long time;
    private String sign;
    private String message;

    public String getMessage() {
		return message;
	}
	public static SendMessageData getInstance() {
        if (mContext == null) {
        	mContext = new SendMessageData();
        }
        return mContext;
    }
    
    public void getConfigData(Handler mHandler) {
    // sign holds the unhashed string here; the request carries its MD5
    sign = "userId=-1&timestrap="+time+"&deviceType=android&version=1"
    		+"&method=sendSmsCode.do&randomStr=com.quicklawyer";
    this.mHandler = mHandler;
    String MachineCode ="userId=-1&timestrap="+time+"&deviceType=android&version=1" 
    		+"&method=sendSmsCode.do&sign="
		         + JsonUtil.getMD5Str(sign)+"&phone=" + phone; 
    String path = "http://www.lawapp.example/app/sendSmsCode.do";
	VolleyRequest volleyRequest = new VolleyRequest();
	volleyRequest.addRequset(dataHandler,path,MachineCode,1,"发送验证码接口错误",true);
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
			mHandler.handleMessage(new Message());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
