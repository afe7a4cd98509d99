/*
 * Pays an amount to a lawyer through either Alipay or WeChat Pay. The amount, lawyer id and
 * message arrive as intent extras. The pay button asks the server to create an order of the
 * selected kind, then hands the returned order data to the matching payment SDK. The two
 * checkboxes behave as a radio pair, and when neither is checked the button does nothing. Alipay's
 * result string comes back through mHandler and is shown as a toast; WeChat's outcome is not
 * received in this activity.
 */
package com.telvefen.quicklawyer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.utils.HttpUtil;
import com.telvefen.quicklawyer.utils.LogUtil;
import com.telvefen.quicklawyer.utils.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back;
	private TextView monery_pay;
	private CheckBox checbox1, checbox2;
	private Button btnPay;
	/**
	 * Values from the launching intent: monery is both displayed and posted as the money
	 * parameter, and text_lawyer is posted as content.
	 */
	private String monery, lawyerId, text_lawyer;
	/**
	 * Created and registered in onCreate, before any click can reach the WeChat branch that uses
	 * it.
	 */
	IWXAPI msgApi = null;
	/**
	 * Message code the Alipay worker thread uses when handing the pay result to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Runs on the main thread so it can show toasts. It wraps the raw string from PayTask.pay and
	 * acts on resultStatus: 9000 shows nothing, 8000 shows "confirming", 6001 shows "cancelled",
	 * and any other value shows "failed".
	 */
	@SuppressLint("HandlerLeak") // 支付宝支付
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				LogUtil.error("resultStatus=" + resultStatus);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(PayActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
						// 该笔订单取消，则不会支付成功，状态一般为6001
					} else {
						// 其他支付错误可以根据返回的错误原因判断
						Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		monery = getIntent().getStringExtra("monery");
		lawyerId = getIntent().getStringExtra("lawyerId");
		text_lawyer = getIntent().getStringExtra("text_lawyer");
		msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
		// 将该app注册到微信
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		initView();
		initlistener();
	}

	private void initlistener() {
		checbox1.setOnClickListener(this);
		checbox2.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void initView() {
		monery_pay = (TextView) findViewById(R.id.monery_pay);
		back = (RelativeLayout) findViewById(R.id.back);
		checbox1 = (CheckBox) findViewById(R.id.checbox1);
		checbox2 = (CheckBox) findViewById(R.id.checbox2);
		btnPay = (Button) findViewById(R.id.btnPay);
		monery_pay.setText(monery);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Each checkbox click forces that box on and the other off. Tapping the checked box again
		// keeps it checked instead of toggling it.
		case R.id.checbox1:
			checbox1.setChecked(true);
			checbox2.setChecked(false);
			break;
		case R.id.checbox2:
			checbox2.setChecked(true);
			checbox1.setChecked(false);
			break;
		case R.id.btnPay:
			// checbox2 is the WeChat option and is tested first; checbox1 is Alipay.
			if (checbox2.isChecked()) {
				send(new BaseThreadCallBack() {

					@Override
					public void handleEmpty() {
					}

					@Override
					public String sendData() throws Exception {
						String url = "https://www.app-server.example/app/generateWeiXinSendHeartOrder.do";
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("lawyerId", lawyerId);
						params.put("money", monery);
						params.put("content", text_lawyer);
						return HttpUtil.post(url, params);
					}

					@Override
					public void handleSuccess(String result) throws Exception {
						JSONObject jsonObject = new JSONObject(result);
						final int results = jsonObject.getInt("result");
						if (results == 1) {
							final JSONObject dataObject = jsonObject.getJSONObject("data");
							// The request is built and sent inside a runnable posted to
							// baseHandler. Any exception there, including a missing key in data,
							// is caught and shown as a payment failure.
							baseHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										String appId = dataObject.getString("appid");
										String timeStamps = dataObject.getString("timestamp");
										PayReq req = new PayReq();
										// 微信支付ID
										req.appId = appId;
										// 商户号
										req.partnerId = dataObject.getString("mch_id");
										// 预支付交易会话ID
										req.prepayId = dataObject.getString("prepay_id");
										// 扩展字段
										req.packageValue = "Sign=WXPay";
										// 随机字符串
										req.nonceStr = dataObject.getString("nonce_str");
										req.timeStamp = timeStamps;
										// 签名，由服务器用商户密钥签好
										req.sign = dataObject.getString("sign");
										// 发起微信支付请求
										boolean b = msgApi.sendReq(req);
										LogUtil.error("微信返回=" + b);
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
									}

								}
							});
						} else {
							// A result other than 1 shows the server's message and starts no
							// payment.
							showLongToast(jsonObject.getString("message"));

						}
					}

					@Override
					public void handleError(String errorMessage) {
					}

				});

			} else if (checbox1.isChecked()) {
				send(new BaseThreadCallBack() {

					@Override
					public void handleEmpty() {
					}

					@Override
					public String sendData() throws Exception {
						String url = "https://www.app-server.example/app/generateAliPaySendHeartOrder.do";
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("lawyerId", lawyerId);
						params.put("money", monery);
						params.put("content", text_lawyer);
						return HttpUtil.post(url, params);
					}

					@Override
					public void handleSuccess(String result) throws Exception {
						JSONObject jsonObject = new JSONObject(result);
						final int results = jsonObject.getInt("result");
						if (results == 1) {
							final JSONObject dataObject = jsonObject.getJSONObject("data");
							// Signed order string from the server, passed to PayTask unchanged.
							final String orderInfo = dataObject.getString("orderInfo");
							Runnable payRunnable = new Runnable() {
								@Override
								public void run() {
									// 构造PayTask 对象
									PayTask alipay = new PayTask(PayActivity.this);
									// 调用支付接口，获取支付结果
									String result = alipay.pay(orderInfo, true);
									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};
							// PayTask.pay blocks until the user leaves the Alipay flow, so it runs
							// on its own thread and posts the result string to mHandler for the
							// UI. The second argument, true, asks the SDK to show its loading
							// indicator.
							Thread payThread = new Thread(payRunnable);
							payThread.start();

						} else {
							showLongToast(jsonObject.getString("message"));
						}
					}

					@Override
					public void handleError(String errorMessage) {
					}
				});

			}
			break;

		default:
			break;
		}

	}
}
