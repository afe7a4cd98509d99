/*
 * Fetches one lawyer's profile from the lawyerDetail.do endpoint and keeps it in a single shared
 * instance. The caller sets id, time and lawyerId, then calls getConfigData with its own Handler.
 * The response goes through dataHandler to coverParseData, which stores the message and, on
 * success, one Datails_Bean. It then calls the caller's handler synchronously with an empty
 * Message, so the caller reads getMessage() and getDatails_bean() instead of the Message.
 */
package com.telvefen.quicklawyer.data;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request.Method;
import com.telvefen.quicklawyer.bean.Datails_Bean;
import com.telvefen.quicklawyer.http.VolleyRequest;
import com.telvefen.quicklawyer.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerDatailsData {
     
	private static LawyerDatailsData instance;
	/**
	 * Holds at most one bean, because a successful parse clears the list before adding. A failed
	 * parse leaves the earlier bean in place.
	 */
	public List<Datails_Bean> datails_bean = new ArrayList<Datails_Bean>();
	public String id;
	public String lawyerId;
	public List<Datails_Bean> getDatails_bean() {
		return datails_bean;
	}
	public void setLawyerId(String lawyerId) {
		this.lawyerId = lawyerId;
	}
	/**
	 * The same time value goes into both the signed string and the params, so it must be set
	 * before getConfigData runs.
	 */
	public void setTime(long time) {
		this.time = time;
	}
	public String getMessage() {
		return message;
	}
	public long time;
    private String sign;
    private String message;
    public static LawyerDatailsData getInstance() {
        if (instance == null) {
        	instance = new LawyerDatailsData();
        }
        return instance;
    }
    
    public void getConfigData(Handler mHandler) {
    this.mHandler = mHandler;
    // The hash covers userId, time, the fixed fields and a randomStr pair that params never send;
    // lawyerId is not part of it. If id is unset, string concatenation gives "userId=null" in both
    // strings.
    sign = JsonUtil.getMD5Str("userId="+id+"&timestrap="+time+"&deviceType=android&version=1"
    		+"&method=lawyerDetail.do&randomStr=com.quicklawyer");
    // With id "7", time 1000 and lawyerId "3", the body is
    // "userId=7&timestrap=1000&deviceType=android&version=1&method=lawyerDetail.do&sign=<hash>&lawyerId=3".
    String params ="userId="+id+"&timestrap="+time+"&deviceType=android&version=1" 
    		+"&method=lawyerDetail.do&sign="
		         + sign+"&lawyerId="+lawyerId; 
    String path = "http://www.lawapp.example/app/lawyerDetail.do";
	VolleyRequest volleyRequest = new VolleyRequest();
	volleyRequest.addRequset(dataHandler,path,params,Method.POST,"发送验证码接口错误",true);
	}
    Handler mHandler = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this instance, which
     * is the first caller of getInstance. It reads the response body from the "return" key of the
     * message's Bundle.
     */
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
			// Only an exact match with this success text replaces the stored bean. Any other
			// message keeps the previous data but still notifies the caller.
			if(message.equals("获取信息成功"))
			{
				datails_bean.clear();
				JSONObject jsonObject = JsonUtil.getJsonObject(jsonObj, "data");
				Datails_Bean mDatails_Bean = new Datails_Bean();
				mDatails_Bean.setLawyerId(JsonUtil.getJsonString(jsonObject, "lawyerId"));
				mDatails_Bean.setName(JsonUtil.getJsonString(jsonObject, "name"));
				mDatails_Bean.setAvatar(JsonUtil.getJsonString(jsonObject, "avatar"));
				mDatails_Bean.setWorkYear(JsonUtil.getJsonString(jsonObject, "workYear"));
				mDatails_Bean.setCompany(JsonUtil.getJsonString(jsonObject, "company"));
				mDatails_Bean.setHelpCount(JsonUtil.getJsonString(jsonObject, "helpCount"));
				mDatails_Bean.setCollectCount(JsonUtil.getJsonString(jsonObject, "collectCount"));
				mDatails_Bean.setHeartCount(JsonUtil.getJsonString(jsonObject, "heartCount"));
				mDatails_Bean.setSpecialty1(JsonUtil.getJsonString(jsonObject, "specialty1"));
				mDatails_Bean.setSpecialty2(JsonUtil.getJsonString(jsonObject, "specialty2"));
				mDatails_Bean.setSpecialty3(JsonUtil.getJsonString(jsonObject, "specialty3"));
				mDatails_Bean.setIntro(JsonUtil.getJsonString(jsonObject, "intro"));
				mDatails_Bean.setIsCollect(JsonUtil.getJsonInt(jsonObject, "isCollect"));
				datails_bean.add(mDatails_Bean);
			}
			// This runs whether or not the call succeeded. If the JSON is malformed, the exception
			// is printed and the caller is never notified.
			mHandler.handleMessage(new Message());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
