/*
 * Collects a new password twice and, when both entries match, submits it with the phone and code
 * handed over by the starting intent. The request goes through the shared SetPwsData singleton:
 * onClick writes the id, phone, timestamp, code and password into its public fields, then calls
 * getConfigData with LoadSetDataHandle. That handler's handleMessage reads the outcome back from
 * the same singleton.
 */
package com.telvefen.quicklawyer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telvefen.quicklawyer.MainActivity;
import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.data.SetPwsData;

public class SetPwdActivity extends Activity implements View.OnClickListener{
    private Button yEs;
    private EditText pwd,pwd2;
    private String pwsd;
    private String phone,code,message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        // Both extras are read once here and kept for the submit. If the starter left them out,
        // they stay null and are sent that way.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        initView();
        initData();
    }

    private void initView() {
        yEs = (Button) findViewById(R.id.yEs);
        pwd = (EditText) findViewById(R.id.pwd);
        pwd2 = (EditText) findViewById(R.id.pwd2);
        initlistener();
    }
    private void initlistener() {
        yEs.setOnClickListener(this);
    }
    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yEs:
                // This is plain string equality, so two empty fields count as a match and go on to
                // submission.
                if (!pwd.getText().toString().equals(pwd2.getText().toString())){
                    Toast.makeText(SetPwdActivity.this,"两次密码不相符，请重新输入",Toast.LENGTH_SHORT).show();
                }else {
                    pwsd = pwd.getText().toString();
                    // MainActivity.id is joined with "" to make it a string. Every field must be
                    // set before getConfigData, which reads them from the singleton.
                    SetPwsData.getInstance().id = MainActivity.id + "";
                    SetPwsData.getInstance().phone = phone;
                    SetPwsData.getInstance().time = System.currentTimeMillis();
                    SetPwsData.getInstance().code = code;
                    SetPwsData.getInstance().pwd = pwsd;
                    SetPwsData.getInstance().getConfigData(LoadSetDataHandle);
                }
                break;
        }
    }
    private Handler LoadSetDataHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            message = SetPwsData.getInstance().getMessage();
            // Only this exact server message closes the screen; any other message is shown and the
            // user stays to retry.
            if (message.equals("修改新密码成功")) {
                Toast.makeText(SetPwdActivity.this,message,Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(SetPwdActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
