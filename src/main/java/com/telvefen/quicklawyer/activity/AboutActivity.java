/*
 * Shows the app's name and version code, with a back control that closes the screen.
 */
package com.telvefen.quicklawyer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.utils.AppUtil;

/**
 * 关于我们: the app's name and version.
 */
public class AboutActivity extends Activity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView about_name, about_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        back = (RelativeLayout) findViewById(R.id.back);
        about_name = (TextView) findViewById(R.id.about_name);
        about_version = (TextView) findViewById(R.id.about_version);
        about_name.setText(R.string.app_name);
        // The label is followed by whatever AppUtil.getVersionCode returns for this context.
        about_version.setText("版本号：" + AppUtil.getVersionCode(this));
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back control is the only view wired to this listener, so closing the screen is the
        // only action.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
