/*
 * Builds the account screen: a pull-to-zoom list whose header shows a fixed image, plus rows that
 * open the login, profile, about, consult, collect, lawyer information and received-hearts
 * screens. Logout clears the saved login in the "test" preferences, resets MainActivity's static
 * id, lawyer and me fields, and switches the widgets to the logged-out look. Results from the
 * profile and lawyer information screens update the name and avatar. Several widgets are public
 * static fields, so they point at the views of the most recently created instance and can be
 * reached without a reference to the fragment.
 */
package com.telvefen.quicklawyer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvefen.quicklawyer.MainActivity;
import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.activity.AboutActivity;
import com.telvefen.quicklawyer.activity.CollectActivity;
import com.telvefen.quicklawyer.activity.ConsultActivity;
import com.telvefen.quicklawyer.activity.InformationActivity;
import com.telvefen.quicklawyer.activity.LoginActivity;
import com.telvefen.quicklawyer.activity.MineInformationActivity;
import com.telvefen.quicklawyer.activity.ReceiveHeartActivity;
import com.telvefen.quicklawyer.view.PullToZoomListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Fragment_Mine extends Fragment {
    PullToZoomListView listView;
    private String[] adapterData;
    private View root;
    public static TextView mine_login;
    public static TextView mine_name;
    public static Button mine_leave;
    public static ImageView mine_head;
    private RelativeLayout mine_about,mine_idea, mine_in, mine_lawyer;
    public static RelativeLayout re_name,mine_heart,mine_information;
    private String avatar;
    private String name;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused when the view is recreated, while the widget lookups and
        // listeners are set again on each call.
        if (root==null){
            root = inflater.inflate(R.layout.fragment_mine,container,false);
        }
        initView();
        initData();

        return root;
    }

    private void initView() {
        listView  = (PullToZoomListView) root.findViewById(R.id.listview);
        mine_login = (TextView) root.findViewById(R.id.mine_login);
        mine_name = (TextView) root.findViewById(R.id.mine_name);
        mine_leave = (Button) root.findViewById(R.id.mine_leave);
        mine_head = (ImageView) root.findViewById(R.id.mine_head);

        mine_information = (RelativeLayout) root.findViewById(R.id.mine_information);
        mine_about = (RelativeLayout) root.findViewById(R.id.mine_about);
        mine_idea = (RelativeLayout) root.findViewById(R.id.mine_idea);
        mine_in = (RelativeLayout) root.findViewById(R.id.mine_in);
        mine_lawyer = (RelativeLayout) root.findViewById(R.id.mine_lawyer);
        re_name = (RelativeLayout) root.findViewById(R.id.re_name);
        mine_heart = (RelativeLayout) root.findViewById(R.id.mine_heart);
        // The hearts row shows only when MainActivity.lawyer is not "0"; TextUtils.equals treats
        // null as unequal, so a null value also shows the row.
        if (TextUtils.equals(MainActivity.lawyer,"0")){
            mine_heart.setVisibility(View.GONE);
        }else{
            mine_heart.setVisibility(View.VISIBLE);
        }
        // An empty array, so the list has no rows and serves only to display the zoomable header
        // image.
        adapterData = new String[]{};
    }

    private void initData() {
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, adapterData));
        listView.getHeaderView().setImageResource(R.drawable.mytitle);
        listView.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);

        mine_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),LoginActivity.class);
                startActivity(intent);
            }
        });
        mine_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),MineInformationActivity.class);
                // Request code 0; onActivityResult reads "avatar1" and "name" for it.
                startActivityForResult(intent,0);
            }
        });
        mine_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),AboutActivity.class);
                startActivity(intent);
            }
        });
        mine_idea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),ConsultActivity.class);
                startActivity(intent);
            }
        });
        mine_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),CollectActivity.class);
                startActivity(intent);
            }
        });
        mine_lawyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),InformationActivity.class);
                // Request code 1; onActivityResult reads only "avatar" for it.
                startActivityForResult(intent,1);
            }
        });
        mine_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清除保存的登录信息并恢复未登录界面
                SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                // Each put is committed on its own, so phone, password and user id are written in
                // three separate commits; userid -1 matches the MainActivity.id value set below.
                editor.putString("phone", "").commit();
                editor.putString("pwd", "").commit();
                editor.putInt("userid",-1).commit();
                MainActivity.id = -1;
                // Setting lawyer to "0" matches the hidden hearts row, the same rule that initView
                // applies.
                MainActivity.lawyer = "0";
                mine_heart.setVisibility(View.GONE);
                MainActivity.me = "退出登录";
                mine_head.setImageResource(R.drawable.touxiang);
                Toast.makeText(getActivity(),"退出成功！",Toast.LENGTH_SHORT).show();
                // Switches to the logged-out layout: the logout button and name row are hidden,
                // and the login entry is shown with its text reset.
                mine_leave.setVisibility(View.GONE);
                re_name.setVisibility(View.GONE);
                mine_login.setVisibility(View.VISIBLE);
                mine_login.setText(" 快速登录");
            }
        });
        mine_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),ReceiveHeartActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent is applied, and a missing extra comes
        // back from getStringExtra as null.
        if (data!=null){
            if (requestCode == 0){
                avatar  = data.getStringExtra("avatar1");
                name = data.getStringExtra("name");
                mine_name.setText(name);
                ImageLoader.getInstance().displayImage(avatar,mine_head);
            }else if (requestCode == 1){
                avatar  = data.getStringExtra("avatar");
                ImageLoader.getInstance().displayImage(avatar,mine_head);
            }

        }
    }
}
