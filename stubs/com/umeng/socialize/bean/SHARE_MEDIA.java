// Stand-in for the Umeng share SDK (com.umeng.socialize), which can't be had from the registries here:
// the platforms the app names, each with its display name.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
	QQ("QQ"), QZONE("QQ空间"), SINA("新浪微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"),
	WEIXIN_FAVORITE("微信收藏"), GENERIC("通用");

	private final String showName;

	SHARE_MEDIA(String showName) {
		this.showName = showName;
	}

	public SnsPlatform toSnsPlatform() {
		return new SnsPlatform(this, showName);
	}
}
