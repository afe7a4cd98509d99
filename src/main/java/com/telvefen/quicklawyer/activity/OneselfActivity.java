/*
 * Lets the user type a text and return it to the calling activity. Save puts the field's content
 * in the result under KEY_USER_ID with RESULT_OK and closes. Back closes without setting a result,
 * so the caller gets RESULT_CANCELED.
 */
package com.telvefen.quicklawyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telvefen.quicklawyer.R;

public class OneselfActivity extends Activity implements View.OnClickListener {
	private RelativeLayout back;
	private Button save;
	private EditText edit_oneSelf;
	/**
	 * Extra key under which save returns the entered text; callers read the result with this same
	 * constant.
	 */
	public static final String KEY_USER_ID = "KEY_USER_ID";
	private String oneself;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oneself);
		initView();
		initlistener();
		initData();
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		save = (Button) findViewById(R.id.save);
		edit_oneSelf = (EditText) findViewById(R.id.edit_oneSelf);

	}

	private void initlistener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.save:
			Intent intent = new Intent();
			intent.putExtra(KEY_USER_ID, edit_oneSelf.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
