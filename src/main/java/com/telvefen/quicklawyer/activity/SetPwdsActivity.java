/*
 * Changes the signed-in user's password. The user types the old password and the new one twice,
 * and tapping login_go runs loadData, which hands BaseActivity's send a callback. Its sendData
 * builds the form and posts it to the change-password endpoint. Its handleSuccess shows the
 * server's message and closes the screen.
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

import org.json.JSONObject;

public class SetPwdsActivity extends BaseActivity implements View.OnClickListener{
    private Button login_go;
    private EditText old_password,login_password,login_password_aglin;
    private RelativeLayout back;
    private String message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwds);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        old_password= (EditText) findViewById(R.id.old_password);
        login_password= (EditText) findViewById(R.id.login_password);
        login_password_aglin= (EditText) findViewById(R.id.login_password_aglin);
        login_go= (Button) findViewById(R.id.login_go);
        back= (RelativeLayout) findViewById(R.id.back);
    }
    private void initListener() {
        back.setOnClickListener(this);
        login_go.setOnClickListener(this);
    }
    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.login_go:
                loadData();
                break;
        }
    }

    @Override
    protected void loadData() {
        // BaseActivity's loadData runs before the request is queued.
        super.loadData();

        send(new BaseThreadCallBack() {
            @Override
            public void handleEmpty() {

            }
            @Override
            public String sendData() throws Exception {
                Map<String, Object> params = new HashMap<>();
                // The old password goes into the map before the match check, but the map is
                // dropped when the check fails.
                params.put("oldPwd", old_password.getText().toString());
                if (login_password.getText().toString().equals(login_password_aglin.getText().toString())){
                    params.put("newPwd", login_password.getText().toString());
                }else {
                    // The mismatch toast is posted through baseHandler so it runs on that
                    // handler's thread, not on whatever thread calls sendData. The null return
                    // that follows means no request is posted.
                    baseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SetPwdsActivity.this,"两次输入密码不相符，请重新输入",Toast.LENGTH_SHORT).show();
                        }
                    });
                    return null;
                }
                String backValue = HttpUtil.post("https://www.legal-app.example/app/changePwd.do", params);
                return backValue;
            }
            @Override
            public void handleSuccess(String result) throws Exception {
                // Only "message" is read, and the screen finishes whatever it says, whether the
                // server accepted or rejected the change.
                JSONObject resultObject = new JSONObject(result);
                showLongToast(resultObject.getString("message"));
                finish();
            }

            @Override
            public void handleError(String errorMessage) {

            }
        });
    }
}
