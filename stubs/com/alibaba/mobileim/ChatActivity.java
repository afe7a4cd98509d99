// Stand-in for the chat kit's own chatting screen: the intent of YWIMKit.getChattingActivityIntent
// resolves here (see the manifest), and it shows which lawyer the chat is with and that no chat
// service can be reached here.
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		text.setText("与律师 " + getIntent().getStringExtra("targetUserId") + " 的咨询\n无法连接聊天服务");
		setContentView(text);
	}
}
