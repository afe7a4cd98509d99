/*
 * Shows the activity_one__consult layout as a fragment; initView, initlistener, initData and
 * onClick have no body, so the view is displayed as inflated, with no listeners or data.
 */
package com.telvefen.quicklawyer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvefen.quicklawyer.R;

public class OneConsult_Fragment extends Fragment implements View.OnClickListener {
    private RelativeLayout back;
    private View root;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again if onCreateView runs a second time.
        if (root==null){
            root = inflater.inflate(R.layout.activity_one__consult,container,false);
        }
        initView();

        initlistener();

        initData();

        return root;
    }

    private void initView() {

    }

    private void initlistener() {

    }

    private void initData() {

    }


    @Override
    public void onClick(View view) {
    }
}
