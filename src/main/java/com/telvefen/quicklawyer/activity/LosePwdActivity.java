/*
 * First step of password recovery: the user asks for a verification code for a phone number, then
 * enters it to go on. Send validates the number, fills the LosePwsSendMessageData singleton
 * (including MainActivity's static id) and starts its request, while a CountDown thread counts 60
 * seconds on the button before it can be tapped again. Next passes the phone and code to
 * SetPwdActivity, posts jumpFinish so a login screen observing it closes, and finishes.
 */
package com.telvefen.quicklawyer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvefen.quicklawyer.MainActivity;
import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.data.LosePwsSendMessageData;
import com.telvefen.quicklawyer.utils.NotificationCenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LosePwdActivity extends Activity implements View.OnClickListener {
	private RelativeLayout back;
	private Button next, send;
	private EditText num_phone, yzm;
	private boolean isPhone;
	/**
	 * Created on the main thread, so the runnables the countdown thread posts to it run there and
	 * can change the button.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Seconds left; shared with the CountDown thread, which lowers it and sets it back to 60 when
	 * done.
	 */
	int countdown = 60;
	private String phone;
	private String code;
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lose_pwd);
		initView();
		initlistener();
		initData();
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		num_phone = (EditText) findViewById(R.id.num_phone);
		send = (Button) findViewById(R.id.send);
		next = (Button) findViewById(R.id.next);
		yzm = (EditText) findViewById(R.id.yzm);
	}

	private void initlistener() {
		back.setOnClickListener(this);
		send.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.send:
			phone = num_phone.getText().toString();
			isPhone = isPhoneNumberValid(phone);
			if (isPhone) {
				LosePwsSendMessageData.getInstance().id=""+MainActivity.id;
				LosePwsSendMessageData.getInstance().phone = phone;
				LosePwsSendMessageData.getInstance().time = System
						.currentTimeMillis();
				LosePwsSendMessageData.getInstance().getConfigData(
						LoadDataHandle);
				// The countdown starts as soon as the request is sent, whatever the request later
				// returns.
				new Thread(new CountDown()).start();
				send.setEnabled(false); // one countdown at a time
			} else {
				Toast.makeText(LosePwdActivity.this, "请输入正确手机号！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.next:
			phone = num_phone.getText().toString();
			code = yzm.getText().toString();
			// Only an empty code is refused here; whatever was typed is passed on with the phone
			// as it stands in the field.
			if (code.equals("")) {
				Toast.makeText(LosePwdActivity.this, "请输入验证码", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 跳转至设置密码的页面
				Intent intent = new Intent(this, SetPwdActivity.class);
				intent.putExtra("code", code);
				intent.putExtra("phone", phone);
				startActivity(intent);
				// Posted after starting SetPwdActivity so LoginActivity, if it is observing,
				// closes too.
				NotificationCenter.defaultCenter.postNotification("jumpFinish",
						null);
				this.finish();
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler LoadDataHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The request's outcome is read from the singleton and shown as it is.
			message = LosePwsSendMessageData.getInstance().getMessage();
		    Toast.makeText(LosePwdActivity.this, message,
					Toast.LENGTH_SHORT).show();
		};
	};

	// 验证电话号码
	public static boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;
		// Same pattern as in LoginActivity: a 1, a digit from 3 to 9, then nine digits, eleven in
		// all.
		String expression = "^1[3456789]\\d{9}$";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	// 倒计时
	class CountDown implements Runnable {
		public void run() {
			// Each pass lowers the count, posts the new label and sleeps a second, so starting
			// from 60 the label runs from 59 down to 0 over about a minute.
			while (countdown > 0) {
				countdown--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						send.setText(countdown + "s后再发送");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Afterwards the label and the enabled state come back on the main thread, and the
			// count is reset for the next request.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					send.setText("获取验证码");
					send.setEnabled(true);
				}
			});
			countdown = 60;
		}
	}
}
