/*
 * Collects a free-text message and a phone number, checks the number against a mobile-number
 * pattern, and posts both to a feedback endpoint through the base class's send mechanism. onCreate
 * binds the views and then routes the submit and back clicks to onClick. A valid number leads to
 * loadData, which builds the request in sendData and shows the server's "message" field as a long
 * toast in handleSuccess. The empty and error callbacks have no body, so on those outcomes this
 * screen shows nothing.
 */
package com.telvefen.quicklawyer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 咨询页面
 */
public class ConsultActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText_idea;
    private EditText phone_contract;
    private Button information_submit;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        initView();
        initListener();
        initData();
    }

    private void initView() {

        editText_idea = (EditText) findViewById(R.id.editText_idea);
        phone_contract = (EditText) findViewById(R.id.phone_contract);
        information_submit = (Button) findViewById(R.id.information_submit);
        back = (RelativeLayout) findViewById(R.id.back);

    }

    private void initListener() {
        information_submit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.information_submit:
                // The number is checked before any request is made; an invalid one only shows a
                // toast and nothing is sent.
                if (isPhoneNumberValid(phone_contract.getText().toString())) {

                    loadData();
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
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
                Map<String, Object> params = new HashMap<String, Object>();
                // The phone text goes under the key contract and the message under content; the
                // message itself is not checked, so an empty one is posted as an empty string.
                params.put("contract", phone_contract.getText().toString());
                params.put("content", editText_idea.getText().toString());

                String response = HttpUtil.post("http://www.lawapp.example/app/addFeedBack.do", params);
                return response;
            }

            @Override
            public void handleSuccess(String result) throws Exception {
                // The reply must be a JSON object with a string "message"; otherwise JSONObject or
                // getString throws, and the throws clause passes that exception back to whoever
                // invokes handleSuccess.
                JSONObject resultObject = new JSONObject(result);
                showLongToast(resultObject.getString("message"));
            }

            @Override
            public void handleError(String errorMessage) {

            }
        });
    }

    /**
     * 验证手机
     *
     * @param inputStr 手机号码
     * @return
     */
    public static boolean isPhoneNumberValid(String inputStr) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        String s = inputStr;
        // The whole string must match: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits, 11
        // digits in all. For example 13812345678 passes, 12812345678 fails on the second digit and
        // 1381234567 fails on length.
        String regex = "^1[34578]\\d{9}$";
        p = Pattern.compile(regex);
        m = p.matcher(s);
        if (m.matches())
            b = true;
        return b;
    }

}
