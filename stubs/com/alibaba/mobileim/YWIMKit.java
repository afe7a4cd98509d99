// Stand-in for the Alibaba chat kit (com.alibaba.mobileim), which can't be had from the registries
// here: there is no chat service, so the chatting intent only names the chat action and its target.
package com.alibaba.mobileim;

import android.content.Intent;

public class YWIMKit {
	public YWIMKit(String userId, String appKey) {
	}

	public Intent getChattingActivityIntent(String targetUserId, String appKey) {
		Intent intent = new Intent("com.alibaba.mobileim.CHAT");
		intent.putExtra("targetUserId", targetUserId);
		intent.putExtra("appKey", appKey);
		return intent;
	}
}
