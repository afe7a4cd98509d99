/*
 * Loads one page of information items from listInformation.do into a shared singleton list. The
 * caller sets type, pageNo, pageSize and time, then calls getConfigData with a Handler.
 * dataHandler passes the response body to coverParseData, which replaces the list with the page's
 * items. It then calls the caller's handler directly with an empty Message, and the caller reads
 * the results through getInformation_been() and getMessage().
 */
package com.telvefen.quicklawyer.data;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request.Method;
import com.telvefen.quicklawyer.bean.Listinformation_Bean;
import com.telvefen.quicklawyer.http.VolleyRequest;
import com.telvefen.quicklawyer.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListInformationData {
	private static ListInformationData instance;
	/**
	 * Each parse replaces the contents, so the list holds only the latest page, not an
	 * accumulation of pages.
	 */
	private List<Listinformation_Bean>  information_been = new ArrayList<Listinformation_Bean>();
	public int type;
	public int pageNo;
	public int pageSize;
	public long time;
	public List<Listinformation_Bean> getInformation_been() {
		return information_been;
	}
	public String getMessage() {
		return message;
	}
    private String sign;
    private String message;
    public static ListInformationData getInstance() {
        if (instance == null) {
        	instance = new ListInformationData();
        }
        return instance;
    }
    
    public void getConfigData(Handler mHandler) {
    this.mHandler = mHandler;
    // userId is fixed at -1 here. The paging fields and type are sent in params but are not part
    // of the hashed string.
    sign = JsonUtil.getMD5Str("userId=-1&timestrap="+time+"&deviceType=android&version=1"
    		+"&method=listInformation.do&randomStr=com.quicklawyer");
    // With time 1000, pageNo 1, pageSize 10 and type 2, the body ends
    // "...&sign=<hash>&pageNo=1&pageSize=10&type=2".
    String params ="userId=-1&timestrap="+time+"&deviceType=android&version=1" 
    		+"&method=listInformation.do&sign="
		         + sign+"&pageNo=" + pageNo+"&pageSize=" + pageSize+"&type=" + type; 
    String path = "http://www.lawapp.example/app/listInformation.do";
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
			JSONObject jsonObject = JsonUtil.getJsonObject(jsonObj, "data");
			// The value is discarded, but getInt throws if "total" is missing. That exception
			// skips the clear and the callback.
			jsonObject.getInt("total");
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			
			// The clear runs only after "data", "total" and "list" have all been read. A malformed
			// response therefore keeps the previous page.
			information_been.clear();
			for(int i = 0 ;i<jsonArray.length();i++)
			{
			   JSONObject jsobj = jsonArray.getJSONObject(i);
			   Listinformation_Bean mListinformation_Bean = new Listinformation_Bean();
			   mListinformation_Bean.setInformationId(JsonUtil.getJsonString(jsobj , "informationId"));
			   mListinformation_Bean.setTitle(JsonUtil.getJsonString(jsobj , "title"));
			   mListinformation_Bean.setContent(JsonUtil.getJsonString(jsobj , "content"));
			   mListinformation_Bean.setHtml(JsonUtil.getJsonString(jsobj , "html"));
			   information_been.add(mListinformation_Bean);
			}
			// The caller is notified even when the list is empty, for example for a page past the
			// end.
			mHandler.handleMessage(new Message());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
