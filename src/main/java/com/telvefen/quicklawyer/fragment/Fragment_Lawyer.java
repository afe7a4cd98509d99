/*
 * Lists lawyers in a LoadMoreListView and lets the user narrow the list by province and city,
 * specialty and sort order. Each filter change, pull-to-refresh or "LOAD_DATA" broadcast calls
 * initData, which writes the current filters into the LawyerData singleton and calls its
 * getConfigData with LoadDataHandle. That handler then takes the lawyer list from LawyerData, sets
 * a fresh adapter and updates the specialty label. The city picker is filled from the assets file
 * province_data.json, and the specialty and sort menus are popups whose items all route back to
 * onClick. Filter state lives in citys, provinces, sort_id and the static specialty_id.
 */
package com.telvefen.quicklawyer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.activity.DetailsActivity;
import com.telvefen.quicklawyer.adapter.LawyerAdapter;
import com.telvefen.quicklawyer.base.MyApplication;
import com.telvefen.quicklawyer.bean.Lawyer_Bean;
import com.telvefen.quicklawyer.bean.ProvinceBean;
import com.telvefen.quicklawyer.data.LawyerData;
import com.telvefen.quicklawyer.view.JsonFileReader;
import com.telvefen.quicklawyer.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Lawyer extends Fragment  implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMore {
    private LawyerAdapter lawyer_Adapter;
    private List<Lawyer_Bean> list = new ArrayList<>();
    private LoadMoreListView lawyer_listview = null;
    private SwipeRefreshLayout refresh_layout;
    private View root;
    private RelativeLayout city_lawyer,lawyer_specia,lawyer_sort;
    private TextView lawyer_city,specia_lawyer,sort_lawyer;
    private PopupWindow tool,tools;
    /**
     * Static, so the chosen specialty is shared by every instance of this fragment and outlives
     * any one of them; values 0 to 10 come from the popup items tv_1 to tv_11.
     */
    public static int specialty_id;
    /**
     * citys and provinces stay null until the city picker is first confirmed, and initData passes
     * them to LawyerData as they are.
     */
    private String citys;
    private String provinces;
    /**
     * Sort order 0 to 2, set by popup items tvs_1 to tvs_3; it starts at 0.
     */
    private int sort_id;
    private ProgressBar pg_bar;

    /**
     * Scratch reference used by parseJson: a new list is created for each province and then handed
     * to cityList.
     */
    ArrayList<String> cities;
    /**
     * Index i of provinceBeanList and index i of cityList describe the same province; the picker
     * and onOptionsSelect rely on this pairing.
     */
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();//省
    ArrayList<List<String>> cityList = new ArrayList<>();//城市

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. initView, listener, initData and the
        // receiver registration still run on every call; onDestroyView unregisters the receiver.
        if (root==null){
            root = inflater.inflate(R.layout.fragment_lawyer,container,false);
        }

        initView();
        listener();
        initData();
        registerBoradcastReceiver();
        return root;
    }

    /**
     * Reloads from page 1 whenever a "LOAD_DATA" broadcast arrives while the view exists; it is
     * registered in onCreateView and unregistered in onDestroyView.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到刷新广播时重新加载数据
            if (intent.getAction().equals("LOAD_DATA")) {
                initData();
            }
        }
    };
    /*
 * 动态注册广播
 * */
    public void registerBoradcastReceiver() {

        IntentFilter myIntentFilter = new IntentFilter();
        //添加接收的广播的类型
        myIntentFilter.addAction("LOAD_DATA");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must stay paired with registerBoradcastReceiver in onCreateView: unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered, and skipping it
        // would leave the receiver attached to the activity after the view is gone.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }


    OptionsPickerView pvOptions;
    private void initView() {
        lawyer_listview = (LoadMoreListView) root.findViewById(R.id.lawyer_listview);
        refresh_layout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
        city_lawyer = (RelativeLayout) root.findViewById(R.id.city_lawyer);
        lawyer_specia = (RelativeLayout) root.findViewById(R.id.lawyer_specia);
        lawyer_sort = (RelativeLayout) root.findViewById(R.id.lawyer_sort);
        lawyer_city = (TextView) root.findViewById(R.id.lawyer_city);
        specia_lawyer = (TextView) root.findViewById(R.id.specia_lawyer);
        sort_lawyer = (TextView) root.findViewById(R.id.sort_lawyer);
        pg_bar = (ProgressBar) root.findViewById(R.id.pg_bar);


        // A new picker is built and the JSON re-read each time initView runs, so the picker always
        // matches the lists parsed just before setPicker.
        pvOptions = new OptionsPickerView(getActivity());
//加载某个assets 目录下的json 文件
        String province_data_json = JsonFileReader.getJson(getActivity(), "province_data.json");
//把json文件 解析为 类
        parseJson(province_data_json);
        pvOptions.setPicker(provinceBeanList, cityList,true);// 二级选择器
        pvOptions.setCyclic(false,false,false);
//设置默认选中的项目
        pvOptions.setSelectOptions(0, 0);


//监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String pickerViewText = provinceBeanList.get(options1).getPickerViewText();

                // For the six names listed, the label is the province name plus one space; for any
                // other province it is the chosen city with two leading spaces and one trailing.
                // For example, options1 = 5 on a province not in the list and option2 = 0 gives "
                // " + cityList.get(5).get(0) + " ".
                String tx = null;
                if ("北京市".equals(pickerViewText) || "上海市".equals(pickerViewText) || "天津市".equals(pickerViewText) || "重庆市".equals(pickerViewText)
                        || "澳门".equals(pickerViewText) || "香港".equals(pickerViewText)) {

                    tx = provinceBeanList.get(options1).getPickerViewText() + " ";
                } else {

                    tx = "  " + cityList.get(options1).
                            get(option2) + " ";
                }


                lawyer_city.setText(tx);
                // provinces always gets the bare province name, while citys is read back from the
                // label, so it carries the same padding, or is the province name plus a space for
                // the six listed names.
                provinces = provinceBeanList.get(options1).getPickerViewText();
                citys = lawyer_city.getText().toString();
                // Picking a place reloads from page 1 and keeps the other filters.
                initData();
            }
        });


        // 设置监听
        lawyer_listview.setLoadMoreListen(this);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    //解析json数据
    public void parseJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            // A recreated view parses again: start from empty lists, not the last view's.
            provinceBeanList.clear();
            cityList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject person = jsonArray.optJSONObject(i);

//省的名称
                String provinceName = person.getString("name");
                //给省级集合添加值
                provinceBeanList.add(new ProvinceBean(provinceName));

                //获取城市数组
                JSONArray cityArray = person.optJSONArray("city");
                //初始化一个城市列表
                cities = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    String cityName = cityObject.optString("name");
                    //将每一个市添加到城市列表中
                    cities.add(cityName);
                }
                //给城市级集合添加市列表
                cityList.add(cities);
            }
        } catch (JSONException e) {
            // On a parse error the lists keep the provinces read before it, and the remaining
            // provinces are left out.
            e.printStackTrace();
        }
    }


    private void listener() {

        lawyer_sort.setOnClickListener(this);
        city_lawyer.setOnClickListener(this);
        lawyer_specia.setOnClickListener(this);
        lawyer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes list directly, the same list the current adapter was
                // built from, and the lawyer's id goes to DetailsActivity as "lawyerId".
                Lawyer_Bean lawyer_bean = list.get(i);
                Intent intent = new Intent (getActivity(), DetailsActivity.class);
                intent.putExtra("lawyerId",lawyer_bean.getLawyerId());
                startActivity(intent);
            }
        });
    }
    /**
     * Always restarts at page 1 with 10 rows per page, so each call replaces what is shown rather
     * than extending it; setTime stamps the request with the current time in milliseconds.
     */
    public void initData() {

        LawyerData.getInstance().setCity(citys);
        LawyerData.getInstance().setPageNo(1);
        LawyerData.getInstance().setPageSize(10);
        LawyerData.getInstance().setTime(System.currentTimeMillis());
        LawyerData.getInstance().setSort(sort_id);
        LawyerData.getInstance().setSpecialty(specialty_id);
        LawyerData.getInstance().setProvince(provinces);
        // Results come back through LoadDataHandle, which rebuilds the list from LawyerData.
        LawyerData.getInstance().getConfigData(LoadDataHandle);


    }
    @Override
    public void onClick(View view) {
        // Handles taps on the three filter bars and on the items of both popups, which register
        // this fragment as their listener.
        switch (view.getId()) {
            case R.id.city_lawyer:
                pvOptions.show();
                break;
            case R.id.lawyer_specia:
                showTools(view);
                break;
            case R.id.lawyer_sort:
                showTool(view);
                break;
            // Sort items map tvs_1, tvs_2 and tvs_3 to sort_id 0, 1 and 2; each one reloads,
            // relabels the sort bar and closes the popup held in tool.
            case R.id.tvs_1:
                sort_id =0;
                initData();
                sort_lawyer.setText("综合排序");
                tool.dismiss();
                break;
            case R.id.tvs_2:
                sort_id =1;
                initData();
                sort_lawyer.setText("执业年限");
                tool.dismiss();
                break;
            case R.id.tvs_3:
                sort_id =2;
                initData();

                sort_lawyer.setText("帮助人数");
                tool.dismiss();
                break;
            // Specialty items map tv_1 to tv_11 onto specialty_id 0 to 10, so tv_5 gives 4; each
            // one reloads, relabels the bar and closes the popup held in tools.
            case R.id.tv_1:
                specialty_id = 0;
                initData();
                specia_lawyer.setText("不限专长");
                tools.dismiss();
                break;
            case R.id.tv_2:
                specialty_id =1;
                initData();

                specia_lawyer.setText("婚姻家庭");
                tools.dismiss();
                break;
            case R.id.tv_3:
                specialty_id =2;
                initData();
                specia_lawyer.setText("交通事故");
                tools.dismiss();
                break;
            case R.id.tv_4:
                specialty_id =3;
                initData();
                specia_lawyer.setText("劳动纠纷");
                tools.dismiss();
                break;
            case R.id.tv_5:
                specialty_id =4;
                initData();
                specia_lawyer.setText("刑事辩护");
                tools.dismiss();
                break;
            case R.id.tv_6:
                specialty_id =5;
                initData();
                specia_lawyer.setText("合同纠纷");
                tools.dismiss();
                break;
            case R.id.tv_7:
                specialty_id =6;
                initData();
                specia_lawyer.setText("房产纠纷");
                tools.dismiss();
                break;
            case R.id.tv_8:
                specialty_id =7;
                initData();
                specia_lawyer.setText("债券债务");
                tools.dismiss();
                break;
            case R.id.tv_9:
                specialty_id =8;
                initData();
                specia_lawyer.setText("其他纠纷");
                tools.dismiss();
                break;
            case R.id.tv_10:
                specialty_id =9;
                initData();
                specia_lawyer.setText("公司法");
                tools.dismiss();
                break;
            case R.id.tv_11:
                specialty_id =10;
                initData();
                specia_lawyer.setText("知识产权");
                tools.dismiss();
                break;

        }
    }
    /**
     * Builds a new specialty popup on each tap, so tools always refers to the popup shown most
     * recently, and that is the one onClick dismisses.
     */
    private void showTools(View v){
        View toolsLayout = LayoutInflater.from(getActivity()).inflate(R.layout.lawyer_specia_pop, null);
        toolsLayout.findViewById(R.id.tv_1).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tv_2).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tv_3).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tv_4).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tv_5).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tv_6).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tv_7).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tv_8).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tv_9).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tv_10).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tv_11).setOnClickListener(this);
        // Focusable, so it takes focus from the fragment while open; it spans the full width, and
        // its height wraps to its items.
        tools = new PopupWindow(toolsLayout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tools.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tools.setOutsideTouchable(false);
        // Drops the popup 7 pixels below the tapped bar.
        tools.showAsDropDown(v, 0,7);
        tools.update();
    }
    /**
     * Works like showTools for the three sort items; the popup is kept in tool so that onClick can
     * dismiss it.
     */
    private void showTool(View v){
        View toolsLayout = LayoutInflater.from(getActivity()).inflate(R.layout.lawyer_sort_pop, null);
        toolsLayout.findViewById(R.id.tvs_1).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tvs_2).setOnClickListener(this);
        toolsLayout.findViewById(R.id.tvs_3).setOnClickListener(this);
        tool = new PopupWindow(toolsLayout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tool.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tool.setOutsideTouchable(false);
        tool.showAsDropDown(v, 0,7);
        tool.update();
    }




    /**
     * Created with no Looper, so it is bound to the thread that constructs the fragment, and
     * handleMessage runs there; it uses only the arrival of a message, not its contents.
     */
    private Handler LoadDataHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // list is replaced, not appended to, so item clicks index the new result.
            list = LawyerData.getInstance().getLawyerBean();

            pg_bar.setVisibility(View.GONE);
            // A new adapter is built over the new list for every result, using the application
            // context rather than the activity.
            lawyer_Adapter = new LawyerAdapter(MyApplication.applicationContext,list);
            lawyer_listview.setAdapter(lawyer_Adapter);
            // Relabels the specialty bar for ids 1 to 8 only; for 0, 9 and 10 the label keeps
            // whatever onClick last set.
            if (specialty_id==1){
                specia_lawyer.setText("婚姻家庭");
            }else if (specialty_id==2){
                specia_lawyer.setText("交通事故");
            }else if (specialty_id==3){
                specia_lawyer.setText("劳动纠纷");
            }else if (specialty_id==4){
                specia_lawyer.setText("刑事辩护");
            }else if (specialty_id==5){
                specia_lawyer.setText("合同纠纷");
            }else if (specialty_id==6){
                specia_lawyer.setText("房产纠纷");
            }else if (specialty_id==7){
                specia_lawyer.setText("债券债务");
            }else if (specialty_id==8){
                specia_lawyer.setText("其他纠纷");
            }

        }
    };

    @Override
    public void onRefresh() {
        // initData runs 2000 ms after the pull, and the spinner is hidden at that moment whether
        // or not the reload has answered yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();

                refresh_layout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void loadMore() {
        // After 3000 ms the list footer is told loading is complete and a toast is shown; no
        // further page is requested here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // load complete
                lawyer_listview.onLoadComplete();

                Toast.makeText(getContext(), "加载完成！", Toast.LENGTH_LONG).show();
            }
        }, 3000);
    }

}
