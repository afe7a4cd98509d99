/*
 * Lets a user fill in an application form (name, province and city, intro, firm, number,
 * specialty, an avatar and a second photo) and uploads it as one multipart POST. All clicks go
 * through onClick. The photo views open a camera-or-gallery dialog whose request code (2 for the
 * avatar, 3 for the second image) comes back in onActivityResult. The intro and specialty fields
 * start other screens with codes 1 and 4, and the province field and city icon open a city popup
 * built once in onCreate. Values filled by those results (filesTitle, files, ids and the text
 * views) are read only when the update button calls loadData. filePath links the camera launch to
 * its result: non-null means a photo was shot to that file, null means a gallery pick.
 */
package com.telvefen.quicklawyer.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.utils.CityPicker;
import com.telvefen.quicklawyer.utils.HttpUtil;
import com.telvefen.quicklawyer.utils.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class InformationActivity extends BaseActivity implements View.OnClickListener {
	private ImageView city_change, mine_head;
	private Button update;
	private EditText city_edit, name, text1_lawyer, text1_num;
	private TextView Sheng_edit, special_edit, text1_oneself;
	/**
	 * Request code for the intro screen; loadData also uses it as the result code it returns with
	 * the avatar.
	 */
	public final static int REQUSET = 1;
	private String cameraFile;// 拍照图片的文件名
	private ImageView image_pto;
	private RelativeLayout back;
	private Bitmap bitmap;
	/**
	 * Absolute path of the file the camera was told to write; set to null before a gallery pick
	 * and after each handled image result, so onActivityResult can tell the two sources apart.
	 */
	private String filePath;
	/**
	 * Local path of the chosen avatar, sent as the single avatarFile part; empty until a picture
	 * is chosen.
	 */
	private String filesTitle = "";
	/**
	 * Path of the second image, sent as the file part; empty until a picture is chosen.
	 */
	private String files = "";
	/**
	 * Cleared by the popup's cancel button; being static, it is shared by every instance.
	 */
	public static String city_all = "";
	private String message;
	private CityPicker cityPicker;
	private PopupWindow mCityPop, mDatePop;
	private View cityPopView, mDatePopView;
	private TextView Select_Ok, Select_Cancel;
	/**
	 * Static so the static handler can reach them; they point to the views of the popup most
	 * recently built by selectionCityPOP.
	 */
	private static TextView sheng_Text, shi_Text;
	private static String mSheng, mShi, mquxian;
	private String avatar;
	private int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		initView();
		selectionCityPOP(R.layout.select_city_pop_main_layout);
		initData();
	}

	/**
	 * Message 1, sent from the city picker callback, copies the picker's latest mSheng and mShi
	 * into the popup's two labels.
	 */
	@SuppressLint("HandlerLeak")
	public static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				sheng_Text.setText("" + mSheng);
				shi_Text.setText("" + mShi);
				break;
			default:
				break;
			}
		};
	};

	private void initView() {
		// Replaced in selectionCityPOP by the picker inside the popup, which is the one whose
		// callback is registered.
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
		city_change = (ImageView) findViewById(R.id.city_change);
		city_edit = (EditText) findViewById(R.id.city_edit);
		Sheng_edit = (TextView) findViewById(R.id.Sheng_edit);
		name = (EditText) findViewById(R.id.name);
		text1_oneself = (TextView) findViewById(R.id.text1_oneself);
		text1_lawyer = (EditText) findViewById(R.id.text1_lawyer);
		text1_num = (EditText) findViewById(R.id.text1_num);
		special_edit = (TextView) findViewById(R.id.special_edit);
		image_pto = (ImageView) findViewById(R.id.image_pto);
		back = (RelativeLayout) findViewById(R.id.back);
		mine_head = (ImageView) findViewById(R.id.mine_head);
		update = (Button) findViewById(R.id.update);
	}

	/**
	 * Every tappable view shares one listener, onClick, which dispatches on the view id.
	 */
	private void initData() {
		text1_oneself.setOnClickListener(this);
		image_pto.setOnClickListener(this);
		back.setOnClickListener(this);
		special_edit.setOnClickListener(this);
		update.setOnClickListener(this);
		mine_head.setOnClickListener(this);
		city_change.setOnClickListener(this);
		Sheng_edit.setOnClickListener(this);
	}

	/**
	 * 拍照或者相册
	 */
	private void dialog(final int requestCode) {
		// The chosen item's text decides the branch: the first item starts the camera, any other
		// opens the gallery with the same request code.
		final String items[] = { "拍照", "相册" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (items[which].equals("拍照")) {
					takePhoto(requestCode);
				} else {
					filePath = null; // not a cancelled photo's path
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, requestCode);
				}
			}
		});
		// The positive button only closes the dialog without choosing a source.
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 拍照
	 * 
	 * @param requestCode
	 */
	private void takePhoto(int requestCode) {
		selectPicFromCamera(requestCode);
	}

	public void selectPicFromCamera(int requestCode) {
		// Without mounted external storage there is nowhere to write the photo, so the camera is
		// not started.
		if (!isExitsSdcard()) {
			Toast.makeText(getApplicationContext(), "没有内存卡", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The file name comes from the current time down to the second, so photos taken in
		// different seconds get different files.
		cameraFile = DateFormat.format("yyyyMMdd_kkmmss",
				Calendar.getInstance(Locale.CANADA))
				+ ".jpg";
		// Recording the path before the camera runs is what lets onActivityResult find the file;
		// onSaveInstanceState keeps it if the activity is recreated meanwhile.
		filePath = getPhotoPath() + cameraFile;
		Uri imageUri = Uri.fromFile(new File(filePath));
		// EXTRA_OUTPUT tells the camera to write the full-size image to that file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, requestCode);

	}

	// 获取保存图片的目录
	private String getPhotoPath() {
		return Environment.getExternalStorageDirectory() + "/DCIM/";
	}

	// 判断是否有SD卡
	public static boolean isExitsSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only fills filePath when it is empty, so a path already set in this instance is not
		// overwritten by the saved one.
		if (TextUtils.isEmpty(filePath)) {// 如果照片路径为空
			filePath = savedInstanceState.getString("filePath");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the intro screen; its KEY_USER_ID extra becomes the intro text.
		if (requestCode == REQUSET && resultCode == RESULT_OK) {
			final String userId = data.getStringExtra("KEY_USER_ID");
			text1_oneself.setText(userId);
		}

		bitmap = null;
		// For code 0 the image is taken from the inline data extra, or, failing that, decoded from
		// the returned content Uri; a missing stream is only logged.
		if (requestCode == 0) {
			bitmap = (Bitmap) data.getParcelableExtra("data");
			if (bitmap == null) {
				try {
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					bitmap = BitmapFactory.decodeStream(inputStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {// 头像
			if (filePath == null) {
				filePath = data.getDataString();
				filesTitle = pickedPath(data.getData());
				ImageLoader.getInstance().displayImage(filePath, mine_head);
			} else {
				filesTitle = filePath;
				ImageLoader.getInstance().displayImage("file://" + filePath,
						mine_head);
			}
			// Cleared so the next result is not mistaken for this photo.
			filePath = null;
		} else if (requestCode == 3 && resultCode == RESULT_OK) {// 名片
			// Same two cases as the avatar, filling files and image_pto instead.
			if (filePath == null) {
				filePath = data.getDataString();
				files = pickedPath(data.getData());
				ImageLoader.getInstance().displayImage(filePath, image_pto);
			} else {
				files = filePath;
				ImageLoader.getInstance().displayImage("file://" + filePath,
						image_pto);
			}
			filePath = null;
		}else if(requestCode == 4 && resultCode == RESULT_CANCELED && data != null){
			special = data.getStringExtra("special");
			ids = data.getStringExtra("id");
			special_edit.setText(special);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			requestCode = 3;
			finish();
			break;
		case R.id.mine_head:
			dialog(2);// 点击图片 弹出对话框 拍照或者相册
			break;
		case R.id.Sheng_edit:
			// Dims the window while the popup is open; the popup's dismiss listener sets it back
			// to 1.
			backgroundAlpha(0.3f);
			showSelectionCityPOP(Sheng_edit);
			break;
		case R.id.city_change:
			backgroundAlpha(0.3f);
			showSelectionCityPOP(city_change);
			break;
		case R.id.text1_oneself:
			Intent intent = new Intent(this, OneselfActivity.class);
			startActivityForResult(intent, REQUSET);
			break;
		case R.id.special_edit:
			Intent intent2 = new Intent(this, SpeciaActivity.class);
			startActivityForResult(intent2, 4);
			break;
		case R.id.image_pto:
			dialog(3);
			break;
		case R.id.update:
			loadData();
			break;
		}
	}

	/**
	 * Set from the specialty screen's result; empty until then.
	 */
	String special = "";
	String ids = "";

	@Override
	protected void loadData() {
		// sendData builds the request and returns the server's reply text; handleSuccess parses a
		// reply as JSON.
		send(new BaseThreadCallBack() {
			@Override
			public String sendData() throws Exception {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("name", name.getText().toString());
				params.put("province", Sheng_edit.getText().toString());
				params.put("city", city_edit.getText().toString());
				params.put("intro", text1_oneself.getText().toString());
				params.put("company", text1_lawyer.getText().toString());
				// Sends the id string from the specialty screen, not the name shown in the field.
				params.put("specialty", ids);
				params.put("pNumber", text1_num.getText().toString());
				Map<String, List<String>> fileMap = new HashMap<String, List<String>>();
				List<String> avatarList = new ArrayList<String>();
				// Each loop runs once, so each part carries exactly one path, which is the empty
				// string when no picture was chosen.
				for (int i = 0; i < 1; i++) {
					avatarList.add(filesTitle);
				}
				fileMap.put("avatarFile", avatarList);
				List<String> fileList = new ArrayList<String>();
				for (int i = 0; i < 1; i++) {
					fileList.add(files);
				}
				fileMap.put("file", fileList);
				return HttpUtil.postMultFile("http://www.lawapp.example/app/applyLawyer.do",
						params, fileMap);
			}

			@Override
			public void handleSuccess(String result) throws Exception {
				JSONObject json = new JSONObject(result);
				int resultCode = json.getInt("result");
				// Any result other than 1 shows the server's message and stops here.
				if (resultCode != 1) {
					showLongToast(JsonUtil.getJsonString(json, "message"));
					return;
				}
				JSONObject jsonData = json.getJSONObject("data");
				avatar = JsonUtil.getJsonString(jsonData, "avatar");
				message = JsonUtil.getJsonString(json, "message");
				// Only this exact message closes the screen; it returns result code REQUSET (1)
				// with the avatar taken from data.
				if (message.equals("提交申请成功")) {
					Toast.makeText(InformationActivity.this, message,
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("avatar", avatar);
					setResult(REQUSET, intent);
					finish();
				}
			}

			@Override
			public void handleError(String msg) {
			}

			@Override
			public void handleEmpty() {
			}
		});
	}

	// 初始化城市选择弹出框
	private void selectionCityPOP(int tag) {
		// 取得布局文件对象
		cityPopView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(tag, null);
		// Built once in onCreate and reused; showSelectionCityPOP only shows it.
		mCityPop = new PopupWindow(cityPopView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mCityPop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.fullscreen_share_bg));
		// Outside touches close it, which also runs the dismiss listener that restores the window
		// alpha.
		mCityPop.setOutsideTouchable(true);
		mCityPop.setAnimationStyle(R.style.mypopwindow_anim_style);
		cityPicker = (CityPicker) cityPopView.findViewById(R.id.citypicker);
		sheng_Text = (TextView) cityPopView.findViewById(R.id.get_sheng);
		shi_Text = (TextView) cityPopView.findViewById(R.id.get_shi);
		Select_Ok = (TextView) cityPopView.findViewById(R.id.Select_City_Ok);
		Select_Cancel = (TextView) cityPopView
				.findViewById(R.id.Select_City_Cancel);
		// The first label shows the picker's city string until the picker reports a choice.
		sheng_Text.setText("" + cityPicker.getCity_string());
		shi_Text.setText("");
		// Each change in the picker stores province and city in the static fields and posts
		// message 1, so the handler redraws the labels.
		cityPicker.setCity(new CityPicker.testCity() {
			@Override
			public void cityAll(String sheng, String shi) {
				mSheng = sheng;
				mShi = shi;
				handler.sendEmptyMessage(1);
			}
		});
		Select_Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// OK copies the last province and city the picker reported into the form fields
				// that loadData sends.
				Sheng_edit.setText("" + mSheng);
				city_edit.setText("" + mShi);
				mCityPop.dismiss();
			}
		});
		Select_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				city_all = "";
				mCityPop.dismiss();
			}
		});
		// pop消失的监听事件
		mCityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		mCityPop.update();
		mCityPop.setTouchable(true);
		mCityPop.setFocusable(true);
	}

	/**
	 * 弹出框显示方法
	 */
	private void showSelectionCityPOP(View view) {
		// The isShowing check keeps a second tap from showing the popup again.
		if (!mCityPop.isShowing()) {
			mCityPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Alpha on the window attributes dims the whole activity: 0.3 while the popup is open, 1
		// restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
}
