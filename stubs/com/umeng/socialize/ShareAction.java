// Stand-in for the Umeng share SDK (com.umeng.socialize), which can't be had from the registries here.
// No platform client (QQ, WeChat, ...) can be reached here, so share() always delivers onError to the
// callback on the main thread, saying the platform's client is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
	private SHARE_MEDIA platform;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void share() {
		final SHARE_MEDIA media = platform;
		final UMShareListener listener = callback;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String name = media == null ? "分享平台" : media.toSnsPlatform().name;
				listener.onError(media, new Throwable(name + "客户端未安装"));
			}
		});
	}
}
