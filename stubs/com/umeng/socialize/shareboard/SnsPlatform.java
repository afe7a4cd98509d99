// Stand-in for the Umeng share SDK (com.umeng.socialize), which can't be had from the registries here:
// a share-board entry holding a platform and its display name.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
	public final SHARE_MEDIA platform;
	public final String name;

	public SnsPlatform(SHARE_MEDIA platform, String name) {
		this.platform = platform;
		this.name = name;
	}
}
