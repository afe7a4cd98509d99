/*
 * Registers an account from a phone number, SMS code and password. Send checks the number, asks
 * SendMessageData to text a code, and starts a sixty-second countdown thread while the button
 * stays disabled. Register copies the three fields into RegisterData and starts its request. Both
 * data singletons report back through handlers that toast the server's message.
 */
package com.telvefen.quicklawyer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.data.RegisterData;
import com.telvefen.quicklawyer.data.SendMessageData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements View.OnClickListener{
	private RelativeLayout back;
	private Button send,register;
	private EditText num_phone,num_verify,num_pwd;
	private String phone,smsCode,pwd,message,message_Register;
	private boolean isPhone;
	private Handler mHandler = new Handler();
	/**
	 * Seconds left before another code can be requested. The CountDown thread writes it, the
	 * posted UI runnables read it, and it is reset to 60 when the thread ends.
	 */
	int countdown=60;
	private int userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initListener();
		initData();
	}
	private void initView(){
		send=(Button) findViewById(R.id.send);
		num_phone= (EditText) findViewById(R.id.num_phone);
		num_verify= (EditText) findViewById(R.id.num_verify);
		num_pwd= (EditText) findViewById(R.id.num_pwd);
		register= (Button) findViewById(R.id.register);
		back= (RelativeLayout) findViewById(R.id.back);
		
	}
	private void initListener(){
		send.setOnClickListener(this);
		register.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	private void initData(){
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.send:
			phone=num_phone.getText().toString();
			isPhone=isPhoneNumberValid(phone);
			if (isPhone) {
				SendMessageData.getInstance().phone=phone;
				SendMessageData.getInstance().time=System.currentTimeMillis();
				SendMessageData.getInstance().getConfigData(LoadDataHandle);
				// The countdown starts at once; it does not wait for the SMS reply.
				new Thread(new CountDown()).start();
				send.setEnabled(false); // one countdown at a time
			}else{
				Toast.makeText(this, "请输入正确手机号！", Toast.LENGTH_SHORT).show();
			}
		
			break;
		case R.id.register:
			  // The fields are copied as typed into the shared RegisterData instance, then its
			  // request starts and reports to LoadRegisterDataHandle.
			  phone=num_phone.getText().toString();
			 smsCode=num_verify.getText().toString();
			 pwd=num_pwd.getText().toString();
			RegisterData.getInstance().phone=phone;
			RegisterData.getInstance().smsCode=smsCode;
			RegisterData.getInstance().pwd=pwd;
			RegisterData.getInstance().time=System.currentTimeMillis();
			RegisterData.getInstance().getConfigData(LoadRegisterDataHandle);
			break;
		default:
			break;
		}
		
	}
	private Handler LoadDataHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			message = SendMessageData.getInstance().getMessage();
			Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
		}
	};
	//验证用户注册
	private Handler LoadRegisterDataHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			message_Register = RegisterData.getInstance().getMessage();
			Toast.makeText(RegisterActivity.this, message_Register, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * 验证手机号码
	 * 
	 * @param phoneNumber
	 * @return 是否为有效手机号
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// Example: 13812345678 matches (1, then 3, then nine digits). 12812345678 fails on the
		// second digit, and a ten-digit number or one with a +86 prefix fails because the pattern
		// is anchored at both ends.
		boolean isValid = false;
		CharSequence inputStr = phoneNumber;
		/*
		 * 手机号码验证规则:第一位为1，第二位为3至9之一，第三到十一位总共九位为数字
		 */
		String phone = "^1[3456789]\\d{9}$";
		Pattern pattern = Pattern.compile(phone);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
		/**
		 * Each new value is posted to the button through mHandler, since views may only change on
		 * the main thread. After the loop it restores the label, re-enables the button and resets
		 * countdown to 60 for the next request.
		 */
		class CountDown implements Runnable{
			@Override
			public void run() {
				// Starting from 60, the label goes 59s, 58s and so on down to 0s, one step per
				// second, about sixty seconds in total.
				while(countdown>0){
					countdown--;
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							send.setText(countdown+"s"+"后再发送");
						}
					});
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
					mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						send.setText("获取验证码");
						send.setEnabled(true);
					}
				});
				countdown=60;
			}
		}
	
}
