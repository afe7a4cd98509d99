/*
 * Builds the home screen: it inflates the layout once, wires the topic tiles and tabs to one click
 * handler, and asks the BeginPhotoData singleton to load the carousel. When LoadDataHandle gets a
 * message, it reads the banner beans from that singleton. setHeader turns them into an
 * ImageCycleView header on the staggered-grid adapter. Tab clicks broadcast the "GO_LAWYER" action
 * with an id from 1 to 8, and tile clicks open listInformationActivity with a "type" from 1 to 6.
 * initView must run before initlistener, because it assigns the views that initlistener uses.
 */
package com.telvefen.quicklawyer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.activity.InforWebActivity;
import com.telvefen.quicklawyer.activity.listInformationActivity;
import com.telvefen.quicklawyer.adapter.BaseRecyclerAdapter;
import com.telvefen.quicklawyer.adapter.MyAdapter;
import com.telvefen.quicklawyer.base.MyApplication;
import com.telvefen.quicklawyer.bean.BeginPhoto_Bean;
import com.telvefen.quicklawyer.bean.Listinformation_Bean;
import com.telvefen.quicklawyer.data.BeginPhotoData;
import com.telvefen.quicklawyer.data.ItemData;
import com.telvefen.quicklawyer.view.ImageCycleView;
import com.telvefen.quicklawyer.view.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Begin extends Fragment implements View.OnClickListener {
    private View root;
    private List<Listinformation_Bean> lists = new ArrayList<>();
    /**
     * Banner beans copied from BeginPhotoData in the handler; setHeader and the image click both
     * index into this list, so it must be set before the header is built.
     */
    private List<BeginPhoto_Bean> list;
    private String message;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    private ImageCycleView imageCycleView;
    private RelativeLayout begin_home, begin_work, begin_house, begin_ht, begin_zw, begin_jt;
    private RelativeLayout tab_home, tab_traffic, tab_work, tab_criminal, tab_contract, tab_house, tab_debt, tab_other;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is inflated only on the first call and reused when the view is recreated,
        // but initView still runs every time, so views are looked up again and the carousel data
        // is requested again.
        if (null == root) {
            root = inflater.inflate(R.layout.fragment_begin, container, false);
        }
        // initView assigns the RelativeLayout fields that initlistener dereferences; running
        // initlistener first would throw a NullPointerException.
        initView();
        initlistener();
        initData();
        return root;
    }


    private void initView() {
        recyclerView = (RecyclerView) root.findViewById(R.id.list);
        // Two columns that scroll vertically, with each item keeping its own height.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        begin_home = (RelativeLayout) root.findViewById(R.id.begin_home);
        begin_work = (RelativeLayout) root.findViewById(R.id.begin_work);
        begin_house = (RelativeLayout) root.findViewById(R.id.begin_house);
        begin_ht = (RelativeLayout) root.findViewById(R.id.begin_ht);
        begin_zw = (RelativeLayout) root.findViewById(R.id.begin_zw);
        begin_jt = (RelativeLayout) root.findViewById(R.id.begin_jt);

        tab_home = (RelativeLayout) root.findViewById(R.id.tab_home);
        tab_traffic = (RelativeLayout) root.findViewById(R.id.tab_traffic);
        tab_work = (RelativeLayout) root.findViewById(R.id.tab_work);

        tab_criminal = (RelativeLayout) root.findViewById(R.id.tab_criminal);
        tab_contract = (RelativeLayout) root.findViewById(R.id.tab_contract);

        tab_house = (RelativeLayout) root.findViewById(R.id.tab_house);
        tab_debt = (RelativeLayout) root.findViewById(R.id.tab_debt);

        tab_other = (RelativeLayout) root.findViewById(R.id.tab_other);

        // The header is added only when the handler gets a message, so the list is first shown
        // without a carousel.
        BeginPhotoData.getInstance().getConfigData(LoadDataHandle);
        /*设置Adapter*/
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        /*设置点击事件*/
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ItemData>() {
            @Override
            public void onItemClick(int position, ItemData data) {
                // Item clicks only show a toast joined as "position,text----url", e.g.
                // "0,Title----" followed by the item URL.
                Toast.makeText(getActivity(), position + "," + data.getTextData() + "----" + data.getUrl(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /*加载轮播图数据*/
    private Handler LoadDataHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // setHeader calls getActivity().getWindowManager(), so a message that arrives after
            // the fragment has detached would throw without this check.
            if (getActivity() == null) {
                return; // the user left before the carousel arrived
            }
            // The message itself is not read; the banner data comes from the singleton that was
            // filled before the message was sent.
            list = BeginPhotoData.getInstance().getBeginPhoto_been();
            setHeader(recyclerView);
        }
    };

    /*初始化轮播图*/
    private void setHeader(RecyclerView view) {
        // attachToRoot is false, so the recycler supplies layout params but the header is attached
        // only through the adapter.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header, view, false);
        imageCycleView = (ImageCycleView) header.findViewById(R.id.head_cv);
        ArrayList<String> imageDescList = new ArrayList<>();
        ArrayList<String> urlList = new ArrayList<>();
        // Both lists are filled in step, so index i in urlList, imageDescList and list refers to
        // the same bean; onImageClick relies on this to map a position back to its bean.
        for (int i = 0;
             i < list.size(); i++) {
            urlList.add(list.get(i).getImage());
            imageDescList.add(list.get(i).getTitle());
        }
        //获取屏幕密度
        DisplayMetrics metric = new DisplayMetrics();
        // The height below is 160 dp in pixels, e.g. density 3.0 gives 480 pixels and density 1.5
        // gives 240.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        //动态设置控件的大小
        LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, (int) (160 * density));
        imageCycleView.setLayoutParams(cParams);
        //设置图片循环轮播
        ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

            @Override
            public void onImageClick(int position, View imageView) {
                Intent intent = new Intent(getActivity(), InforWebActivity.class);
                // The banner's URL is passed under the "html" key for the web activity to load.
                intent.putExtra("html", list.get(position).getUrl());
                startActivity(intent);
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                // Image loading is handed to the shared ImageLoaderHelper instead of this view.
                ImageLoaderHelper.getInstance().loadImage(imageURL, imageView);
            }

        };

        // Descriptions, URLs and the listener are set before cycling starts, so the first page
        // already has its image and click handling.
        imageCycleView.setImageResources(imageDescList, urlList, mAdCycleViewListener);
        imageCycleView.startImageCycle();
        // The header is handed to the adapter only after it is fully set up and cycling.
        mAdapter.setHeaderView(header);
    }


    private void initData() {

    }

    /*初始化监听*/
    private void initlistener() {
        // All fourteen views share this fragment as their listener, so onClick tells them apart
        // only by view id.
        begin_home.setOnClickListener(this);
        begin_work.setOnClickListener(this);
        begin_house.setOnClickListener(this);
        begin_ht.setOnClickListener(this);
        begin_zw.setOnClickListener(this);
        begin_jt.setOnClickListener(this);
        tab_home.setOnClickListener(this);
        tab_traffic.setOnClickListener(this);
        tab_work.setOnClickListener(this);
        tab_criminal.setOnClickListener(this);
        tab_house.setOnClickListener(this);
        tab_debt.setOnClickListener(this);
        tab_other.setOnClickListener(this);
        tab_contract.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_home:
                // Tabs don't start an activity here; they send the "GO_LAWYER" broadcast through
                // the application context, and the "id" extra names the tab: home 1, traffic 2,
                // work 3, criminal 4, contract 5, house 6, debt 7, other 8.
                Intent intent = new Intent("GO_LAWYER");
                intent.putExtra("id", 1);
                MyApplication.applicationContext.sendBroadcast(intent);
                break;
            case R.id.tab_traffic:
                Intent intent1 = new Intent("GO_LAWYER");
                intent1.putExtra("id", 2);
                MyApplication.applicationContext.sendBroadcast(intent1);
                break;
            case R.id.tab_work:
                Intent intent2 = new Intent("GO_LAWYER");
                intent2.putExtra("id", 3);
                MyApplication.applicationContext.sendBroadcast(intent2);
                break;
            case R.id.tab_criminal:
                Intent intent3 = new Intent("GO_LAWYER");
                intent3.putExtra("id", 4);
                MyApplication.applicationContext.sendBroadcast(intent3);
                break;
            case R.id.tab_contract:
                Intent intent4 = new Intent("GO_LAWYER");
                intent4.putExtra("id", 5);
                MyApplication.applicationContext.sendBroadcast(intent4);
                break;
            case R.id.tab_house:
                Intent intent5 = new Intent("GO_LAWYER");
                intent5.putExtra("id", 6);
                MyApplication.applicationContext.sendBroadcast(intent5);
                break;
            case R.id.tab_debt:
                Intent intent6 = new Intent("GO_LAWYER");
                intent6.putExtra("id", 7);
                MyApplication.applicationContext.sendBroadcast(intent6);
                break;
            case R.id.tab_other:
                Intent intent7 = new Intent("GO_LAWYER");
                intent7.putExtra("id", 8);
                MyApplication.applicationContext.sendBroadcast(intent7);
                break;

            case R.id.begin_home:
                // Tiles open the list screen with a "type" extra that doesn't follow the order of
                // initView: home 1, work 2, ht 3, jt 4, house 5, zw 6.
                Intent intent8 = new Intent(getActivity(), listInformationActivity.class);
                intent8.putExtra("type", 1);
                startActivity(intent8);
                break;
            case R.id.begin_work:
                Intent intent9 = new Intent(getActivity(), listInformationActivity.class);
                intent9.putExtra("type", 2);
                startActivity(intent9);
                break;
            case R.id.begin_ht:
                Intent intent10 = new Intent(getActivity(), listInformationActivity.class);
                intent10.putExtra("type", 3);
                startActivity(intent10);
                break;
            case R.id.begin_jt:
                Intent intent11 = new Intent(getActivity(), listInformationActivity.class);
                intent11.putExtra("type", 4);
                startActivity(intent11);
                break;
            case R.id.begin_house:
                Intent intent12 = new Intent(getActivity(), listInformationActivity.class);
                intent12.putExtra("type", 5);
                startActivity(intent12);
                break;
            case R.id.begin_zw:
                Intent intent13 = new Intent(getActivity(), listInformationActivity.class);
                intent13.putExtra("type", 6);
                startActivity(intent13);
                break;

            // Any other clicked view id is ignored.
            default:
                break;
        }
    }
}
