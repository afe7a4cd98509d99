/*
 * Loads one page of heart records, along with an earnMoney total, from listSendHeart.do into a
 * shared singleton. The caller sets id, pageNo, pageSize and time, then calls getConfigData with a
 * Handler. dataHandler hands the response to coverParseData, which reads a numeric "result" field.
 * Only when that field is non-zero does it replace the list, store earnMoney and call the caller's
 * handler with an empty Message.
 */
package com.telvefen.quicklawyer.data;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request.Method;
import com.telvefen.quicklawyer.bean.ReceiveHeart_Bean;
import com.telvefen.quicklawyer.http.VolleyRequest;
import com.telvefen.quicklawyer.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveHeartData {
	private static ReceiveHeartData instance;
	private List<ReceiveHeart_Bean>  receiveHeart_been = new ArrayList<ReceiveHeart_Bean>();
	public String id;
	public int pageNo;
	public int pageSize;
	public long time;

	public List<ReceiveHeart_Bean> getReceiveHeart_been() {
		return receiveHeart_been;
	}
	/**
	 * coverParseData never assigns this field, so getMessage() returns only what other code has
	 * put here.
	 */
	public String message;
	public String getMessage() {
		return message;
	}
	public String getEarnMoney() {
		return earnMoney;
	}
	public void setEarnMoney(String earnMoney) {
		this.earnMoney = earnMoney;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	/**
	 * Holds "earnMoney" from the last response with a non-zero result. It is kept as a string,
	 * exactly as returned by getString.
	 */
	public String earnMoney;

    private String sign;
    public static ReceiveHeartData getInstance() {
        if (instance == null) {
        	instance = new ReceiveHeartData();
        }
        return instance;
    }
    
    public void getConfigData(Handler mHandler) {
    this.mHandler = mHandler;
    sign = JsonUtil.getMD5Str("userId="+id+"&timestrap="+time+"&deviceType=android&version=1"
    		+"&method=listSendHeart.do&randomStr=com.quicklawyer");
    String params ="userId="+id+"&timestrap="+time+"&deviceType=android&version=1" 
    		+"&method=listSendHeart.do&sign="
		         + sign+"&pageNo=" + pageNo+"&pageSize=" + pageSize; 
    String path = "http://www.lawapp.example/app/listSendHeart.do";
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
			int results  = JsonUtil.getJsonInt(jsonObj, "result");
			// A result of 0 means the caller's handler is never called, so any caller waiting for
			// that callback gets nothing.
			if(results!=0)
			{
			JSONObject jsonObject = JsonUtil.getJsonObject(jsonObj, "data");
			// The value is unused, but a missing "total" throws before earnMoney and the list are
			// touched.
			jsonObject.getInt("total");
			earnMoney = jsonObject.getString("earnMoney");
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			
			// Clearing happens after earnMoney is already updated. A later failure, such as a
			// missing "list", can leave a new earnMoney next to the old list.
			receiveHeart_been.clear();
			for(int i = 0 ;i<jsonArray.length();i++)
			{
			   JSONObject jsobj = jsonArray.getJSONObject(i);
			   ReceiveHeart_Bean mReceiveHeart_Bean = new ReceiveHeart_Bean();
			   mReceiveHeart_Bean.setName(JsonUtil.getJsonString(jsobj ,"name"));
			   mReceiveHeart_Bean.setSendHeartId(JsonUtil.getJsonString(jsobj ,"sendHeartId"));
			   mReceiveHeart_Bean.setAvatar(JsonUtil.getJsonString(jsobj ,"avatar"));
			   mReceiveHeart_Bean.setMoney(JsonUtil.getJsonString(jsobj ,"money"));
			   mReceiveHeart_Bean.setContent(JsonUtil.getJsonString(jsobj ,"content"));
			   mReceiveHeart_Bean.setSubmitTime(JsonUtil.getJsonString(jsobj ,"submitTime"));
			   receiveHeart_been.add(mReceiveHeart_Bean);
			}
			// This sits inside the non-zero branch. An empty list still triggers the callback as
			// long as result is non-zero.
			mHandler.handleMessage(new Message());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
