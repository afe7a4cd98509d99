/*
 * Logs a user in with a phone number and password. A tap on login validates the number, stores
 * phone, password and time in the LoginData singleton and starts its request with
 * LoadLoginDataHandle. The handler reads the singleton's message and, on the success text,
 * switches the Mine fragment's static views to the logged-in state, saves phone and userid to
 * preferences, sets MainActivity's static fields and opens MainActivity. An observer closes this
 * screen when the jumpFinish notification is posted, for example by LosePwdActivity; it is
 * registered in onCreate and removed in onDestroy.
 */
package com.telvefen.quicklawyer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvefen.quicklawyer.MainActivity;
import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.data.LoginData;
import com.telvefen.quicklawyer.fragment.Fragment_Mine;
import com.telvefen.quicklawyer.utils.NotificationCenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends Activity implements View.OnClickListener {
	private Button login_go;
	private EditText login_phone, login_password;
	private TextView login_new, login_losepassword;
	private RelativeLayout back;
	private boolean isPhone;
	private String phone, pwd;
	private NotificationCenter.NotificationCenterObserver observer;
	/**
	 * Static user id, starting at -1; it is what the success handler saves as userid and copies to
	 * MainActivity.id.
	 */
	public static int id = -1;
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initListener();
		initData();
		// Must run after initView, which creates the observer being registered.
		NotificationCenter.defaultCenter.addObserver(observer, "jumpFinish");
	}

	private void initView() {
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_password = (EditText) findViewById(R.id.login_password);
		login_go = (Button) findViewById(R.id.login_go);
		login_new = (TextView) findViewById(R.id.login_new);
		login_losepassword = (TextView) findViewById(R.id.login_losepassword);
		back = (RelativeLayout) findViewById(R.id.back);

		// Closes this screen when jumpFinish is posted; LosePwdActivity posts it on the way to
		// setting a new password.
		observer = new NotificationCenter.NotificationCenterObserver() {
			@Override
			public void onReceive(String notification, Object object) {
				if (notification != null) {
					if (notification.equals("jumpFinish")) {
						LoginActivity.this.finish();
					}
				}
			}
		};
	}

	private void initListener() {
		login_go.setOnClickListener(this);
		login_new.setOnClickListener(this);
		login_losepassword.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.login_go:
			phone = login_phone.getText().toString();
			pwd = login_password.getText().toString();
			// Only a number that passes the pattern reaches LoginData; otherwise a toast asks for
			// a valid number.
			isPhone = isPhoneNumberValid(phone);
			if (isPhone) {
				LoginData.getInstance().phone = phone;
				LoginData.getInstance().pwd = pwd;
				LoginData.getInstance().time = System.currentTimeMillis();
				// The outcome arrives through LoadLoginDataHandle, which reads it back from the
				// same singleton.
				LoginData.getInstance().getConfigData(LoadLoginDataHandle);
			} else {
				Toast.makeText(LoginActivity.this, "请输入正确手机号！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_new:
			// 进入注册页面
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login_losepassword:
			// 进入忘记密码页面
			Intent intent1 = new Intent(this, LosePwdActivity.class);
			startActivity(intent1);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler LoadLoginDataHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			message = LoginData.getInstance().getMessage();
			Toast.makeText(LoginActivity.this, message,
					Toast.LENGTH_SHORT).show();
			// Success is judged by comparing the message text exactly; any other message is only
			// shown.
			if (message.equals("登录成功")) {
				// These are static views of the Mine fragment, changed directly to show the
				// logged-in state.
				Fragment_Mine.mine_leave.setVisibility(View.VISIBLE);
				Fragment_Mine.mine_login.setVisibility(View.GONE);
				Fragment_Mine.mine_information.setVisibility(View.VISIBLE);
				Fragment_Mine.re_name.setVisibility(View.VISIBLE);
				Fragment_Mine.mine_name.setText(phone);
				Fragment_Mine.mine_heart.setVisibility(View.VISIBLE);
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"test", Activity.MODE_PRIVATE);
				// Phone and userid go to the private preferences file named test, each write
				// committed at once.
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("phone", phone).commit();
				editor.remove("pwd").commit(); // the password is never stored
				editor.putInt("userid", id).commit();
				MainActivity.id = id;
				MainActivity.lawyer = "1";
				LoginActivity.this.finish();
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		};
	};

	public static boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;
		// Eleven digits: a 1, then one of 3 to 9, then nine more; for example 13800000000 matches,
		// while 12345678901 fails on its second digit and any space or leading + also fails.
		String expression = "^1[3456789]\\d{9}$";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NotificationCenter.defaultCenter.removeObserver(observer, "jumpFinish");
	}

}
