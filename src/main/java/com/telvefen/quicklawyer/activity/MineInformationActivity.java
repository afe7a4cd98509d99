/*
 * Lets the user change their display name and avatar, and sends both to the server in one
 * multipart request. Tapping the avatar opens a camera/album chooser. The chosen picture comes
 * back through onActivityResult, which previews it and stores a path in files, the field the
 * upload later reads. filePath tells the two sources apart: the camera branch sets it to the
 * capture target and the album branch clears it, and it is kept across restarts through the saved
 * instance state. On a successful save, the new avatar URL and the name go back to the caller as
 * result extras before the screen closes.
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
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvefen.quicklawyer.R;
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

public class MineInformationActivity extends BaseActivity implements View.OnClickListener {
	private Button update;
	private RelativeLayout back,set_pwd;
	private EditText name;
	private String filePath;
	private Bitmap bitmap;
	private ImageView mine_head;
	/**
	 * Path sent as the upload's file part; it is set only in onActivityResult for request code 2.
	 */
	private String files;
	/**
	 * Name of the latest camera capture, built from the capture time with .jpg appended.
	 */
	private String cameraFile;
	private String message;
	/**
	 * Avatar URL from the server's successful reply, returned to the caller as the avatar1 extra.
	 */
	private String avatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_information);
		initView();
		initlistener();
		initData();
	}

	private void initView() {
		name = (EditText) findViewById(R.id.name);
		mine_head = (ImageView) findViewById(R.id.mine_head);
		update = (Button) findViewById(R.id.update);
		back = (RelativeLayout) findViewById(R.id.back);
		set_pwd= (RelativeLayout) findViewById(R.id.set_pwd);
	}

	private void initlistener() {
		mine_head.setOnClickListener(this);
		update.setOnClickListener(this);
		back.setOnClickListener(this);
		set_pwd.setOnClickListener(this);
	}

	private void initData() {

	}

	/**
	 * Back closes the screen and the avatar opens the chooser with request code 2. The update
	 * button uploads. The password row opens SetPwdsActivity and finishes this screen, so it is
	 * not left below it on the back stack.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.mine_head:
			dialog(2);
			break;
		case R.id.update:
			loadData();
			break;
		case R.id.set_pwd:
			Intent intent=new Intent(this,SetPwdsActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the typed name plus a single-entry file list holding the current value of files under
	 * the key file.
	 */
	@Override
	protected void loadData() {
		send(new BaseThreadCallBack() {
			
			@Override
			public void handleEmpty() {
				
			}
			
			@Override
			public String sendData() throws Exception {
				String url = "http://www.app-server.example/app/editUserInfo.do";
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("name", name.getText().toString());
				Map<String, List<String>> files = new HashMap<String, List<String>>();
    			List<String> str1 = new ArrayList<String>();
    			str1.add(MineInformationActivity.this.files);
    			files.put("file", str1);
				return HttpUtil.postMultFile(url, params, files);
			}
			
			// The screen toasts, returns avatar1 and name in the result intent and finishes only
			// when result is 1 and the message equals the server's success text. Any other reply
			// leaves the screen open.
			@Override
			public void handleSuccess(String result) throws Exception {
				JSONObject jsonObject=new JSONObject(result);
				int results=jsonObject.getInt("result");
				if (results==1) {
					JSONObject data=jsonObject.getJSONObject("data");
					avatar=JsonUtil.getJsonString(data, "avatar");
					message = JsonUtil.getJsonString(jsonObject, "message");
					if (message.equals("修改信息成功")) {
						Toast.makeText(MineInformationActivity.this, message, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.putExtra("avatar1", avatar);
						intent.putExtra("name",name.getText().toString());
						setResult(RESULT_CANCELED, intent);
						finish();
					}
				}
			}
			
			@Override
			public void handleError(String errorMessage) {
				
			}
		});
	}

	/**
	 * 拍照与发图
	 * 
	 * @param id
	 */
	@SuppressLint("InflateParams")
	private void dialog(final int id) {
		// Shows a two-item list. The camera item goes to takePhoto and the album item to the
		// system picker, both with the caller's request code so onActivityResult can route the
		// result.
		final String[] items = new String[] { "拍照","相册"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@SuppressLint("InlinedApi")
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (items[which].equals("拍照")) {
						takePhoto(id);
					} else {
						filePath = null; // not an earlier photo's path
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, id);
					}
				}
			});
		// The positive button only dismisses the chooser, closing it without a choice.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	/**
	 * 拍照
	 */
	private void takePhoto(final int id) {
		selectPicFromCamera(id);
	}

	/**
	 * 照相获取图片
	 */
	public void selectPicFromCamera(final int id) {
		// Stops with a toast when external storage is not mounted, since the capture is written
		// there.
		if (!isExitsSdcard()) {
			Toast.makeText(getApplicationContext(), "没有内存卡", Toast.LENGTH_SHORT).show();
			return;
		}
		String photoPath = getPhotoPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The name comes from the current time, so two captures in the same second get the same
		// name, and the later one replaces the earlier file.
		cameraFile = DateFormat.format("yyyyMMdd_kkmmss",
				Calendar.getInstance(Locale.CANADA))
				+ ".jpg";
		// The camera writes the image to this path via EXTRA_OUTPUT. onActivityResult then reads
		// the path back from filePath, not from the result intent.
		filePath = photoPath + cameraFile;
		Uri imageUri = Uri.fromFile(new File(filePath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, id);

	}

	private String getPhotoPath() {
		return Environment.getExternalStorageDirectory() + "/DCIM/";
	}

	/**
	 * 判断sd卡是否存在
	 * 
	 * @return true 存在 false不存在
	 */
	public static boolean isExitsSdcard() {
		// Any state other than MEDIA_MOUNTED, including a read-only mount, counts as no card.
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * The camera app can push this activity out of memory. Saving filePath lets the returned
	 * capture still be located after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The bundle value is used only when filePath is empty, so a value still held in memory
		// wins.
		if (TextUtils.isEmpty(filePath)) {
			filePath = savedInstanceState.getString("filePath");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 获取拍照的图片存放路径
		bitmap = null;
		// Request code 0 takes the thumbnail bitmap from the data extra, and falls back to
		// decoding the stream at the result URI when that extra is absent.
		if (requestCode == 0) {
			bitmap = (Bitmap) data.getParcelableExtra("data");
			
			if (bitmap == null) {
				InputStream is;
				try {
					 is = getContentResolver().openInputStream(data.getData());
					 bitmap = BitmapFactory.decodeStream(is);
				} catch (FileNotFoundException e) {
					
					e.printStackTrace();
				}

			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				if (filePath == null) {
					filePath = data.getDataString();
					files = pickedPath(data.getData());
					ImageLoader.getInstance().displayImage(filePath,mine_head);
				}else{
					files=filePath;
					ImageLoader.getInstance().displayImage("file://"+filePath,mine_head);
					}
				}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
