/*
 * Lets the user pick up to three legal specialties from a fixed grid of ten and hands the choice
 * back to the calling screen. initView turns the name array into SpeciaBean objects with ids 1 to
 * 10 and gives that same list to SpeciaAdapter. Item clicks flip a bean's selected flag, keep the
 * selected list in step and refresh the grid. Tapping back joins the chosen names and ids into
 * comma-separated strings, puts them on a result intent and finishes.
 */
package com.telvefen.quicklawyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.bean.SpeciaBean;

import java.util.ArrayList;
import java.util.List;

public class SpeciaActivity extends Activity implements View.OnClickListener {
    /**
     * Order matters here: a name's index plus one becomes its id, so the fourth entry gets id 4.
     */
    private String[] iconName1 = {"婚姻家庭", "刑事案件", "知识产权", "合同纠纷", "公司法", "劳动纠纷", "房产纠纷",
            "交通事故", "债权债务", "其他纠纷",};
    private RelativeLayout back;
    private Button one;
    private GridView gview;
    private SpeciaAdapter mAdapter;
    private List<SpeciaBean> list = new ArrayList<>();
    /**
     * Holds the chosen beans in click order, and that order sets the order of the joined strings.
     */
    private List<SpeciaBean> selected = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specia);
        initView();
        initlistener();
        initData();
    }

    private void initView() {
        gview = (GridView) findViewById(R.id.gview);
        back = (RelativeLayout) findViewById(R.id.back);
        for (int i = 0; i < iconName1.length; i++) {
            SpeciaBean bean = new SpeciaBean();
            bean.setName(iconName1[i]);
            bean.setSelected(false);
            bean.setId(i + 1);
            list.add(bean);
        }
        // The adapter holds this same list object, so flipping a bean's flag changes what it draws
        // on the next refresh.
        mAdapter = new SpeciaAdapter(this, list);
        gview.setAdapter(mAdapter);

    }

    private void initlistener() {
        back.setOnClickListener(this);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final SpeciaBean bean = list.get(position);
                if (bean.isSelected()) {
                    // 如果是已选中状态，则改变对象和View状态，并从已选数据集合中移除被点击项
                    bean.setSelected(false);
                    selected.remove(bean);
                } else {
                    // 否则的话：相反
                    if (selected.size() >= 3) {
                        Toast.makeText(SpeciaActivity.this, "最多选择三个", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        bean.setSelected(true);
                        selected.add(bean);
                    }
                }
                // 最后通知数据更新元
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                String special = "";
                String id = "";
                for (int i = 0; i < selected.size(); i++) {
                    special = special + selected.get(i).getName() + ",";
                    id = id + selected.get(i).getId() + ",";
                }
                // Both strings end in a trailing comma, which is stripped here; choosing ids 1 and
                // 3 gives "1,3". With nothing chosen, no result intent is set.
                if (!id.equals("") && !special.equals("")) {
                    id = id.substring(0, id.length() - 1);
                    special = special.substring(0, special.length() - 1);
                    Intent intent = new Intent();
                    intent.putExtra("special", special);
                    intent.putExtra("id", id);
                    // The result code is RESULT_CANCELED, so the caller must read the extras under
                    // that code.
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
                break;
        }
    }
}
