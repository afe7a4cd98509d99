/*
 * Shows one category of legal information as a list. onCreate reads an int "type" extra. initData
 * then writes paging, type and the current time into the ListInformationData singleton, asks it to
 * fetch with the Handler for that category, and sets the title. When a Handler gets a message, it
 * reads the status text and the list back from the same singleton; only on the success text does
 * it install a new InformationAdapter. Tapping a row opens InforWebActivity with that row's id and
 * html, and the back view finishes the activity.
 */
package com.telvefen.quicklawyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.adapter.InformationAdapter;
import com.telvefen.quicklawyer.bean.Listinformation_Bean;
import com.telvefen.quicklawyer.data.ListInformationData;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能:信息列表界面
 */
public class listInformationActivity extends Activity implements View.OnClickListener {

    private ListView infor_listview;
    private InformationAdapter mAdapter;
    /**
     * Starts empty and is replaced by the singleton's list on each successful load. Item clicks
     * index into it, so it must stay the same list the current adapter was built from.
     */
    private List<Listinformation_Bean> list = new ArrayList<>();
    /**
     * Category code from the launching Intent. Only 1 to 6 start a request; any other value leaves
     * the list empty and the title unchanged.
     */
    private int type;
    private TextView title;
    /**
     * Last status text read from the singleton, which each handler compares with the success
     * string.
     */
    private String message;
    private RelativeLayout back;

    /**
     * Built with no Looper argument, so it binds to the thread constructing the activity, the main
     * thread. handleMessage therefore runs where setting the ListView adapter is allowed.
     */
    private Handler LoadHomeDataHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Message itself is ignored: status and data come from the shared singleton, as it
            // stands when the message is handled. message must not be null here, because equals is
            // called on it.
            message = ListInformationData.getInstance().getMessage();
            // Exact match on the success text; any other status keeps the previous list and
            // adapter on screen.
            if (message.equals("获取数据成功")) {
                // list is reassigned before the adapter is built, so the click listener and the
                // adapter read the same entries.
                list = ListInformationData.getInstance().getInformation_been();
                mAdapter = new InformationAdapter(listInformationActivity.this, list);
                infor_listview.setAdapter(mAdapter);
            }
        }
    };

    /**
     * Same steps as the handler above. The six handlers differ only in which category initData
     * hands them to; this one is used for type 2.
     */
    private Handler LoadWorkDataHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            message = ListInformationData.getInstance().getMessage();
            if (message.equals("获取数据成功")) {
                list = ListInformationData.getInstance().getInformation_been();
                mAdapter = new InformationAdapter(listInformationActivity.this, list);
                infor_listview.setAdapter(mAdapter);
            }
        }
    };

    /**
     * Used for type 5.
     */
    private Handler LoadHouseDataHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            message = ListInformationData.getInstance().getMessage();
            if (message.equals("获取数据成功")) {
                list = ListInformationData.getInstance().getInformation_been();
                mAdapter = new InformationAdapter(listInformationActivity.this, list);
                infor_listview.setAdapter(mAdapter);
            }
        }
    };

    /**
     * Used for type 3.
     */
    private Handler LoadHTDataHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            message = ListInformationData.getInstance().getMessage();
            if (message.equals("获取数据成功")) {
                list = ListInformationData.getInstance().getInformation_been();
                mAdapter = new InformationAdapter(listInformationActivity.this, list);
                infor_listview.setAdapter(mAdapter);
            }
        }
    };

    /**
     * Used for type 6.
     */
    private Handler LoadZWDataHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            message = ListInformationData.getInstance().getMessage();
            if (message.equals("获取数据成功")) {
                list = ListInformationData.getInstance().getInformation_been();
                mAdapter = new InformationAdapter(listInformationActivity.this, list);
                infor_listview.setAdapter(mAdapter);
            }
        }
    };

    /**
     * Used for type 4.
     */
    private Handler LoadJTDataHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            message = ListInformationData.getInstance().getMessage();
            if (message.equals("获取数据成功")) {
                list = ListInformationData.getInstance().getInformation_been();
                mAdapter = new InformationAdapter(listInformationActivity.this, list);
                infor_listview.setAdapter(mAdapter);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_list_information);
        // Defaults to 0 when the extra is absent, and 0 matches no branch in initData.
        type = this.getIntent().getIntExtra("type", 0);
        // The order matters: views must be found before listeners are attached to them, and before
        // initData sets the title.
        initView();
        initlistener();
        initData();
    }

    /**
     * 功能:找控件
     */
    private void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        infor_listview = (ListView) findViewById(R.id.infor_listview);
    }

    /**
     * 功能:找事件
     */
    private void initlistener() {
        back.setOnClickListener(this);
        infor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps straight into list, because the adapter on screen was built
                // from this same list.
                Listinformation_Bean listinformation_bean = list.get(i);
                Intent intent = new Intent(listInformationActivity.this, InforWebActivity.class);
                // InforWebActivity receives the information id and its html under these two keys.
                intent.putExtra("InforId", listinformation_bean.getInformationId());
                intent.putExtra("html", listinformation_bean.getHtml());
                startActivity(intent);
            }
        });
    }

    //请求数据
    private void initData() {
        //婚姻家庭
        if (type == 1) {
            // Each branch resets paging to the first page of 10 items and writes type and the
            // current time into the singleton. These fields are shared state read by
            // getConfigData, so they are set before the call that receives the handler to notify.
            ListInformationData.getInstance().pageNo = 1;
            ListInformationData.getInstance().pageSize = 10;
            ListInformationData.getInstance().type = type;
            ListInformationData.getInstance().time = System.currentTimeMillis();
            ListInformationData.getInstance().getConfigData(LoadHomeDataHandle);
            title.setText("婚姻家庭");
        }
        //劳动用工
        else if (type == 2) {
            ListInformationData.getInstance().pageNo = 1;
            ListInformationData.getInstance().pageSize = 10;
            ListInformationData.getInstance().type = type;
            ListInformationData.getInstance().time = System.currentTimeMillis();
            ListInformationData.getInstance().getConfigData(LoadWorkDataHandle);
            title.setText("劳动用工");
        }
        //合同纠纷
        else if (type == 3) {
            ListInformationData.getInstance().pageNo = 1;
            ListInformationData.getInstance().pageSize = 10;
            ListInformationData.getInstance().type = type;
            ListInformationData.getInstance().time = System.currentTimeMillis();
            ListInformationData.getInstance().getConfigData(LoadHTDataHandle);
            title.setText("合同纠纷");
        }
        //交通事故
        else if (type == 4) {
            ListInformationData.getInstance().pageNo = 1;
            ListInformationData.getInstance().pageSize = 10;
            ListInformationData.getInstance().type = type;
            ListInformationData.getInstance().time = System.currentTimeMillis();
            ListInformationData.getInstance().getConfigData(LoadJTDataHandle);
            title.setText("交通事故");
        }
        //房产纠纷
        else if (type == 5) {
            ListInformationData.getInstance().pageNo = 1;
            ListInformationData.getInstance().pageSize = 10;
            ListInformationData.getInstance().type = type;
            ListInformationData.getInstance().time = System.currentTimeMillis();
            ListInformationData.getInstance().getConfigData(LoadHouseDataHandle);
            title.setText("房产纠纷");
        }
        //债权债务
        else if (type == 6) {
            ListInformationData.getInstance().pageNo = 1;
            ListInformationData.getInstance().pageSize = 10;
            ListInformationData.getInstance().type = type;
            ListInformationData.getInstance().time = System.currentTimeMillis();
            ListInformationData.getInstance().getConfigData(LoadZWDataHandle);
            title.setText("债权债务");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled; clicks from any other id do nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
