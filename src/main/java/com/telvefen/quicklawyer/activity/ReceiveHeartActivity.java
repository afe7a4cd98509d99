/*
 * Shows the user's received payments and total earnings, with a button that opens the withdrawal
 * screen. ReceiveHeartData is a shared singleton. initView sets its paging and user id and starts
 * a load, and when the load signals LoadDataHandle, the handler reads the list and amount back
 * from it and rebuilds the adapter.
 */
package com.telvefen.quicklawyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.quicklawyer.MainActivity;
import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.adapter.ReceiveHeartAdapter;
import com.telvefen.quicklawyer.bean.ReceiveHeart_Bean;
import com.telvefen.quicklawyer.data.ReceiveHeartData;

import java.util.ArrayList;
import java.util.List;

public class ReceiveHeartActivity extends BaseActivity implements
		View.OnClickListener {
	private Button withdraw_cash;
	private RelativeLayout back;
	private List<ReceiveHeart_Bean> list = new ArrayList<ReceiveHeart_Bean>();
	private TextView money_heart;
	private String money;
	private ListView listview_heart;
	private ReceiveHeartAdapter  heartAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_heart);
		initView();
		initlistener();
	}

	private void initlistener() {
		back.setOnClickListener(this);
		withdraw_cash.setOnClickListener(this);
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		withdraw_cash = (Button) findViewById(R.id.withdraw_cash);
		money_heart = (TextView) findViewById(R.id.money_heart);
		listview_heart = (ListView) findViewById(R.id.listview_heart);
		// Only the first page of ten items is requested, and nothing here asks for more.
		// MainActivity.id is turned into a string by concatenating it with "".
		ReceiveHeartData.getInstance().setPageNo(1);
		ReceiveHeartData.getInstance().setPageSize(10);
		ReceiveHeartData.getInstance().id=""+MainActivity.id;
		ReceiveHeartData.getInstance().getConfigData(LoadDataHandle);
	}
	/**
	 * Each message replaces list and creates a new adapter, so every load shows only the latest
	 * data rather than appending to it.
	 */
	private Handler LoadDataHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			list =ReceiveHeartData.getInstance().getReceiveHeart_been();
			money=ReceiveHeartData.getInstance().getEarnMoney();
			money_heart.setText(money);
			heartAdapter = new ReceiveHeartAdapter(ReceiveHeartActivity.this,list);
			listview_heart.setAdapter(heartAdapter);

		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Withdraw opens WithdrawActivity without finishing this screen, so back returns here.
		case R.id.withdraw_cash:
			Intent intent = new Intent(this, WithdrawActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
