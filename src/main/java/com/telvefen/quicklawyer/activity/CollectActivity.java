/*
 * Fetches the user's collected lawyers on a worker thread through BaseActivity.send, parses them
 * from the reply's data.list array with LawyerData.parseList and shows them with LawyerAdapter.
 * Tapping a row opens that lawyer's details.
 */
package com.telvefen.quicklawyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.adapter.LawyerAdapter;
import com.telvefen.quicklawyer.bean.Lawyer_Bean;
import com.telvefen.quicklawyer.data.LawyerData;
import com.telvefen.quicklawyer.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的收藏: the lawyers the user collected. A row opens the details with from=1, whose back opens this list
 * again, so this screen closes behind it.
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private ListView collect_listview;
    /**
     * Starts empty and is replaced, not refilled, on each successful load; row taps index into it.
     */
    private List<Lawyer_Bean> list = new ArrayList<Lawyer_Bean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        back = (RelativeLayout) findViewById(R.id.back);
        collect_listview = (ListView) findViewById(R.id.collect_listview);
        back.setOnClickListener(this);
        collect_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CollectActivity.this, DetailsActivity.class);
                // Position i indexes list directly. This works because the adapter is built from
                // the same list object that list points to after a load.
                intent.putExtra("lawyerId", list.get(i).getLawyerId());
                intent.putExtra("from", 1);
                startActivity(intent);
                finish();
            }
        });
        loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        send(new BaseThreadCallBack() {
            @Override
            public String sendData() throws Exception {
                // The body carries no parameters. send runs this on a worker thread, so the call
                // may block.
                return HttpUtil.post("http://www.lawapp.example/app/listCollectLawyer.do", new HashMap<String, Object>());
            }

            @Override
            public void handleSuccess(String result) throws Exception {
                JSONObject resultObject = new JSONObject(result);
                // Any result other than 1 shows the server's message and leaves the previous list
                // and adapter in place.
                if (resultObject.getInt("result") != 1) {
                    showLongToast(resultObject.getString("message"));
                    return;
                }
                // list is reassigned before the new adapter is set, so taps read the rows now on
                // screen.
                list = LawyerData.parseList(resultObject.getJSONObject("data").getJSONArray("list"));
                collect_listview.setAdapter(new LawyerAdapter(CollectActivity.this, list));
            }

            @Override
            public void handleEmpty() {
            }

            @Override
            public void handleError(String errorMessage) {
            }
        });
    }
}
