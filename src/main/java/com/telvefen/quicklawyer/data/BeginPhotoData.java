/*
 * Fetches the home banners from listBanner.do and keeps them in one shared instance. getConfigData
 * signs the request and sends it through VolleyRequest. The reply reaches dataHandler as a string
 * under the return key. coverParseData then refills the banner list and the message and calls the
 * caller's handler, which reads them through the getters.
 */
package com.telvefen.quicklawyer.data;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request.Method;
import com.telvefen.quicklawyer.bean.BeginPhoto_Bean;
import com.telvefen.quicklawyer.http.VolleyRequest;
import com.telvefen.quicklawyer.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeginPhotoData {
	private static BeginPhotoData instance;
	/**
	 * The same list object is cleared and refilled on each reply, so a reference taken earlier
	 * from getBeginPhoto_been sees the new banners.
	 */
	private List<BeginPhoto_Bean> beginPhoto_been = new ArrayList<BeginPhoto_Bean>();
	public long time;
	public List<BeginPhoto_Bean> getBeginPhoto_been() {
		return beginPhoto_been;
	}
	public String getMessage() {
		return message;
	}
    private String sign;
    private String message;
    public static BeginPhotoData getInstance() {
        if (instance == null) {
        	instance = new BeginPhotoData();
        }
        return instance;
    }

    public void getConfigData(Handler mHandler) {
    this.mHandler = mHandler;
    time = System.currentTimeMillis();
    // The digest covers the fields plus a randomStr part. The request body sends the same fields
    // with sign in place of randomStr, and the user id is fixed at -1.
    sign = JsonUtil.getMD5Str("userId=-1&timestrap="+time+"&deviceType=android&version=1"
    		+"&method=listBanner.do&randomStr=com.quicklawyer");
    String params ="userId=-1&timestrap="+time+"&deviceType=android&version=1"
    		+"&method=listBanner.do&sign=" + sign;
    String path = "http://www.lawapp.example/app/listBanner.do";
	VolleyRequest volleyRequest = new VolleyRequest();
	volleyRequest.addRequset(dataHandler,path,params,Method.POST,"轮播图接口错误",true);
	}
    Handler mHandler = null;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates this
     * instance, so the first getInstance call must come from a thread that has a Looper.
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
			JSONArray jsonArray = jsonObj.getJSONArray("data");
			// Cleared only after the message and the data array have been read, so a reply without
			// a data array leaves the old banners in place.
			beginPhoto_been.clear();
			for(int i = 0 ;i<jsonArray.length();i++)
			{
			   JSONObject jsobj = jsonArray.getJSONObject(i);
			   BeginPhoto_Bean mBeginPhoto_Bean = new BeginPhoto_Bean();
			   mBeginPhoto_Bean.setImage(JsonUtil.getJsonString(jsobj , "image"));
			   mBeginPhoto_Bean.setTitle(JsonUtil.getJsonString(jsobj , "title"));
			   mBeginPhoto_Bean.setUrl(JsonUtil.getJsonString(jsobj , "url"));
			   beginPhoto_been.add(mBeginPhoto_Bean);
			}
			// Calls the caller's handler directly on this thread with an empty Message. A JSON
			// error skips this call, so the caller is never notified.
			mHandler.handleMessage(new Message());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
