package com.telvefen.quicklawyer.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs a request off the main thread and hands its reply to the callback on the main thread.
 */
public class BaseActivity extends Activity {
	protected Handler baseHandler = new Handler(Looper.getMainLooper());

	public interface BaseThreadCallBack {
		String sendData() throws Exception;

		void handleSuccess(String result) throws Exception;

		void handleEmpty();

		void handleError(String errorMessage);
	}

	/**
	 * sendData runs on a new thread; an empty reply goes to handleEmpty, a reply to handleSuccess, and an
	 * exception from either is shown as a toast of its message and passed to handleError.
	 */
	protected void send(final BaseThreadCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = callBack.sendData();
					baseHandler.post(new Runnable() {
						@Override
						public void run() {
							if (TextUtils.isEmpty(result)) {
								callBack.handleEmpty();
								return;
							}
							try {
								callBack.handleSuccess(result);
							} catch (Exception e) {
								fail(callBack, e);
							}
						}
					});
				} catch (final Exception e) {
					baseHandler.post(new Runnable() {
						@Override
						public void run() {
							fail(callBack, e);
						}
					});
				}
			}
		}).start();
	}

	private void fail(BaseThreadCallBack callBack, Exception e) {
		e.printStackTrace();
		showLongToast(e.getMessage());
		callBack.handleError(e.getMessage());
	}

	protected void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	protected void loadData() {
	}

	/**
	 * The file behind a picture the album returned: a file uri's own path, else a copy of the content in the
	 * cache folder (a content uri names no file that can be uploaded); "" when it can't be read.
	 */
	protected String pickedPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			File copy = File.createTempFile("picked", ".jpg", getCacheDir());
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return copy.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public void onClick(View v) {
	}
}
