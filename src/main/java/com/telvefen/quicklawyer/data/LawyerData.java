/*
 * Fetches one page of the lawyer list and parses it into Lawyer_Bean rows. A caller sets the
 * filter and paging fields on the shared instance, then calls getConfigData with its Handler. The
 * reply goes to dataHandler. coverParseData then replaces the rows and message and calls that
 * Handler with an empty Message, after which the caller reads getLawyerBean and getMessage. Fields
 * persist on the single instance, so a field not set again keeps its last value.
 */
package com.telvefen.quicklawyer.data;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request.Method;
import com.telvefen.quicklawyer.bean.Lawyer_Bean;
import com.telvefen.quicklawyer.http.VolleyRequest;
import com.telvefen.quicklawyer.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LawyerData {
	private static LawyerData instance;
	private List<Lawyer_Bean> lawyer_been = new ArrayList<Lawyer_Bean>();
	private String province;
	private String city;
	private int specialty;
	private int sort;
	private int pageNo;
	private int pageSize;
	private long time;
	public List<Lawyer_Bean> getLawyerBean() {
		return lawyer_been;
	}
	public String getMessage() {
		return message;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setSpecialty(int specialty) {
		this.specialty = specialty;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setTime(long time) {
		this.time = time;
	}
    private String sign;
    private String message;
    public static LawyerData getInstance() {
        if (instance == null) {
        	instance = new LawyerData();
        }
        return instance;
    }

    public void getConfigData(Handler mHandler) {
    this.mHandler = mHandler;
    // The sign is the upper-case MD5 of the fixed fields plus randomStr. randomStr itself is not
    // sent, and the filter and paging fields are not part of what is signed.
    sign = JsonUtil.getMD5Str("userId=-1&timestrap="+time+"&deviceType=android&version=1"
    		+"&method=listLawyer.do&randomStr=com.quicklawyer");
    // Fields are read at call time: an unset String is sent as the text null and an unset int as
    // 0.
    String params ="userId=-1&timestrap="+time+"&deviceType=android&version=1"
    		+"&method=listLawyer.do&sign="
		         + sign+"&province=" + province+"&city=" + city+"&specialty=" + specialty
		         +"&sort=" + sort+"&pageNo=" + pageNo+"&pageSize=" + pageSize;
    String path = "http://www.lawapp.example/app/listLawyer.do";
	VolleyRequest volleyRequest = new VolleyRequest();
	volleyRequest.addRequset(dataHandler,path,params,Method.POST,"律师列表接口错误",true);
	}
    Handler mHandler = null;
    /**
     * A Handler() built here uses the Looper of the thread that creates the instance, so replies
     * are handled on that thread.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("return");
            coverParseData(result);
        }
    };

    /**
     * The lawyer rows of a list reply (listLawyer.do, listCollectLawyer.do).
     */
    public static List<Lawyer_Bean> parseList(JSONArray jsonArray) throws JSONException {
		// Each element must be an object or JSONException is thrown; missing or null keys become
		// empty strings through getJsonString.
		List<Lawyer_Bean> lawyers = new ArrayList<Lawyer_Bean>();
		for(int i = 0 ;i<jsonArray.length();i++)
		{
		   JSONObject jsobj = jsonArray.getJSONObject(i);
		   Lawyer_Bean mLawyer_Bean = new Lawyer_Bean();
		   mLawyer_Bean.setLawyerId(JsonUtil.getJsonString(jsobj , "lawyerId"));
		   mLawyer_Bean.setName(JsonUtil.getJsonString(jsobj , "name"));
		   mLawyer_Bean.setAvatar(JsonUtil.getJsonString(jsobj , "avatar"));
		   mLawyer_Bean.setCompany(JsonUtil.getJsonString(jsobj , "company"));
		   mLawyer_Bean.setWorkYear(JsonUtil.getJsonString(jsobj , "workYear"));
		   mLawyer_Bean.setHelpCount(JsonUtil.getJsonString(jsobj , "helpCount"));
		   lawyers.add(mLawyer_Bean);
		}
		return lawyers;
    }

    public void coverParseData(String result) {
    	JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result);
			message = JsonUtil.getJsonString(jsonObj, "message");
			JSONObject jsonObject = JsonUtil.getJsonObject(jsonObj, "data");
			// Without a list array, the JSONException skips the rest: message is already updated,
			// but the rows stay and the caller is not told.
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			// a new list each load, so the adapter of the last load keeps its own rows
			lawyer_been = parseList(jsonArray);
			// Called directly, not posted, and the Message is empty, so the caller must read the
			// results from this instance.
			mHandler.handleMessage(new Message());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
