/*
 * Shows the user's WeChat nickname and earnings, binds a WeChat account and submits cash-out
 * requests. Three requests go through BaseActivity's send. loadDataWX runs at creation and fills
 * the name, money and openId. loadDataMoney posts the typed amount when tixian_yes is tapped. The
 * overridden loadData posts authData to the bind endpoint. Binding starts from bangding_weixin,
 * which asks UMShareAPI for WeChat user info. The result returns through onActivityResult, which
 * forwards it to mShareAPI and then calls loadData. The auth listener stores the map it receives
 * in authData, which the bind request copies.
 */
package com.telvefen.quicklawyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.utils.HttpUtil;
import com.telvefen.quicklawyer.utils.JsonUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener{
    private EditText tixian_money;
    private TextView text_name;
    private TextView text_money;
    private RelativeLayout back;
    private Button bangding_weixin,tixian_yes;
    private UMShareAPI mShareAPI = null;
    private String message;
    private String extras;
    /**
     * Empty until loadDataWX finds a bound account; while it is empty, the bind button starts the
     * WeChat flow.
     */
    private String openId;
    /** What the WeChat sign-in returned; the bind request sends it. */
    private Map<String, String> authData = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        mShareAPI = UMShareAPI.get(this);
        initView();
        initlistener();
        loadDataWX();
    }
    protected void loadDataWX() {
        // Calls BaseActivity's loadData directly rather than this class's override, so loading the
        // profile never fires the bind request.
        super.loadData();
        send(new BaseThreadCallBack() {
            @Override
            public void handleEmpty() {

            }
            @Override
            public String sendData() throws Exception {
                Map<String, Object> params = new HashMap<>();
                String backValue = HttpUtil.post("http://www.legal-app.example/app/getUserWeiXinInfo.do", params);
                return backValue;
            }
            @Override
            public void handleSuccess(String result) throws Exception {
                JSONObject resultObject = new JSONObject(result);
                // The views are filled only when result is 1 and the message is the fixed success
                // text. Otherwise they keep their layout text and openId stays null.
                if (resultObject.getInt("result") == 1) {
                    JSONObject dataObject = resultObject.getJSONObject("data");
                    message = JsonUtil.getJsonString(resultObject, "message");
                    if (message.equals("获取数据成功")) {
                        text_name.setText(JsonUtil.getJsonString(dataObject,"nickname"));
                        text_money.setText(JsonUtil.getJsonString(dataObject,"earnMoney"));
                        openId = JsonUtil.getJsonString(dataObject,"openId");
                    }
                }

            }

            @Override
            public void handleError(String errorMessage) {

            }
        });
    }
    private void initView() {
        back= (RelativeLayout) findViewById(R.id.back);
        bangding_weixin= (Button) findViewById(R.id.bangding_weixin);
        tixian_yes= (Button) findViewById(R.id.tixian_yes);
        text_name= (TextView) findViewById(R.id.text_name);
        text_money= (TextView) findViewById(R.id.text_money);
        tixian_money= (EditText) findViewById(R.id.tixian_money);
    }
    private void initlistener() {
        back.setOnClickListener(this);
        bangding_weixin.setOnClickListener(this);
        tixian_yes.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.bangding_weixin:
                // When openId is already set the tap does nothing, so an account bound earlier is
                // not bound again.
                if (TextUtils.isEmpty(openId)){
                    UMShareAPI mShareAPI = UMShareAPI.get(this);
                    mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }
                break;
            case R.id.tixian_yes:
                loadDataMoney();
                break;

        }
    }
    protected void loadDataMoney() {
        // As in loadDataWX, calling super.loadData keeps the bind post from firing.
        super.loadData();
        send(new BaseThreadCallBack() {
            @Override
            public void handleEmpty() {

            }
            @Override
            public String sendData() throws Exception {
                Map<String, Object> params = new HashMap<>();
                // The amount is sent as the raw field text, unchecked and possibly empty.
                params.put("money", tixian_money.getText().toString());
                String backValue = HttpUtil.post("http://www.legal-app.example/app/applyWithCash.do", params);
                return backValue;
            }
            @Override
            public void handleSuccess(String result) throws Exception {
                JSONObject resultObject = new JSONObject(result);
                // The server's message is always shown; the longer notice follows only for the
                // exact success message.
                showLongToast(resultObject.getString("message"));
                message = JsonUtil.getJsonString(resultObject, "message");
                if (TextUtils.equals(message,"申请提现成功")){
                    Toast.makeText(WithdrawActivity.this,"提现申请已经提交，工作人员将在1个工作日进行审核，审核通过将自动转入您的微信钱包。",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void handleError(String errorMessage) {

            }
        });
    }
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                Toast.makeText(getApplicationContext(), data.toString(), Toast.LENGTH_SHORT).show();
                // The SDK's map replaces authData as a whole; on a null map the earlier contents
                // stay.
                authData = data;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "get fail" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "get cancel", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to mShareAPI lets the SDK deliver its outcome to umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.i(String.valueOf(data), "*************");
        // loadData runs after every activity result, whatever the request code, and posts authData
        // as it stands at this point.
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();

        send(new BaseThreadCallBack() {
            @Override
            public void handleEmpty() {

            }
            @Override
            public String sendData() throws Exception {
                // The string map is copied into a Map<String, Object>, the type the other posts
                // pass to HttpUtil.post, and its keys are sent unchanged.
                Map<String, Object> params = new HashMap<String, Object>(authData);
                String backValue = HttpUtil.post("https://www.legal-app.example/app/bindWeixin.do", params);
                return backValue;
            }
            @Override
            public void handleSuccess(String result) throws Exception {
                JSONObject resultObject = new JSONObject(result);
                showLongToast(resultObject.getString("message"));
            }

            @Override
            public void handleError(String errorMessage) {

            }
        });
    }
}
