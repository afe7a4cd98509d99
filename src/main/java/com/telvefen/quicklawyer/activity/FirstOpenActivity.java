/*
 * Shows the activity_first_open layout and nothing more; it binds no views and sets no listeners.
 */
package com.telvefen.quicklawyer.activity;

import android.app.Activity;
import android.os.Bundle;

import com.telvefen.quicklawyer.R;

public class FirstOpenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_open);
    }
}
