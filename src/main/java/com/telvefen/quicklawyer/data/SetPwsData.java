package com.telvefen.quicklawyer.data;

import android.os.Handler;
import android.os.Message;

import com.telvefen.quicklawyer.http.VolleyRequest;
import com.telvefen.quicklawyer.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPwsData {
	
     
	private static SetPwsData mContext;
    public String phone;
    public String code;
    public String pwd;
	public long time;
    public String id;
    private String sign;
    private String message;

    public String getMessage() {
		return message;
	}
	public static SetPwsData getInstance() {
        if (mContext == null) {
        	mContext = new SetPwsData();
        }
        return mContext;
    }
    
    public void getConfigData(Handler mHandler) {
    this.mHandler = mHandler;
    sign = JsonUtil.getMD5Str("userId="+id+"&timestrap="+time+"&deviceType=android&version=1"
    		+"&method=forgetPwdNewPwd.do&randomStr=com.quicklawyer");
    String MachineCode ="userId="+id+"&timestrap="+time+"&deviceType=android&version=1" 
    		+"&method=forgetPwdNewPwd.do&sign="
		         + sign+"&phone=" + phone+"&code=" + code+"&password=" + JsonUtil.getMD5StrSmall(pwd); 
    String path = "https://www.lawapp.example/app/forgetPwdNewPwd.do";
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
