/*
 * Opens the address passed in the "html" Intent extra inside a WebView, and the back control
 * finishes the activity.
 */
package com.telvefen.quicklawyer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.telvefen.quicklawyer.R;

/**
 * Web页面
 */
public class InforWebActivity extends Activity {
    private WebView web_view;
    private RelativeLayout back;// 返回
    private  String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor_web);
        initView();
    }

    private void initView() {
        // The extra is passed straight to loadUrl with no check, so the caller must supply a full,
        // loadable address.
        url = getIntent().getStringExtra("html");
        web_view = (WebView) findViewById(R.id.web_view);
        back = (RelativeLayout) findViewById(R.id.back);
        web_view.loadUrl(url);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
