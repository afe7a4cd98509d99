/*
 * Shows one lawyer's profile and lets a logged-in user add or remove a favourite, open the
 * heart-sending screen, share to QZone, or start a chat. onCreate reads lawyerId and the entry
 * source from the Intent, and initData asks the LawyerDatailsData singleton to fetch details,
 * passing a Handler whose handleMessage fills the views through setData. setData needs initView to
 * have run first. A Handler built this way handles messages on the creating thread, so a reply
 * posted as a message is handled only after onCreate returns. Favourite changes go through the
 * DatailsData or DatailsNoData singletons with their own handlers, which flip isCollect and the
 * icon. MainActivity.id equal to -1 is treated as not logged in.
 */
package com.telvefen.quicklawyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvefen.quicklawyer.MainActivity;
import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.bean.Datails_Bean;
import com.telvefen.quicklawyer.data.DatailsData;
import com.telvefen.quicklawyer.data.DatailsNoData;
import com.telvefen.quicklawyer.data.LawyerDatailsData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 律师详情界面
 */
public class DetailsActivity extends Activity implements View.OnClickListener {
    private RelativeLayout shouchang;// 收藏布局
    private RelativeLayout back; // 后退布局
    private RelativeLayout t_share; // 分享布局
    private TextView details_name;// 律师名称
    private ImageView details_touxiang;// 律师头像
    private RelativeLayout collect_heart;// 送心布局
    private TextView text_wk;// 年限
    private TextView text_details;// 专业
    private TextView help_pop;// 求助人
    private TextView details_lawyer;// 律所名称
    private TextView collect_num;// 收藏
    private TextView heart_num;// 心
    private TextView intro;// 介绍
    private TextView one;//一个标签
    private TextView two;//二个标签
    private TextView thr;//三个标签
    /**
     * 0 means not a favourite and 1 means a favourite; any other value leaves the icon unchanged
     * and makes the favourite click do nothing.
     */
    private int isCollect;// 是否收藏状态
    private ImageView collect_details;// 收藏图标
    private String lawyerId;// 律师ID
    /**
     * 1 means the screen was opened from the favourites list, so back reopens CollectActivity; it
     * is 0 when the extra is absent.
     */
    private int from;// 判断从哪界面进入
    private String message;// 收藏
    private String messageNo;// 不收藏
    private List<Datails_Bean> list;// 引入详情界面的Bean
    /**
     * Rebuilt by initPlatforms each time setData runs; nothing in this class reads it.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
    /**
     * Kept from the loaded bean so it can be forwarded to HeartActivity; it stays null until
     * details arrive.
     */
    private String head;// 头像
    private String name;//姓名
    private Button btnChat;
    /**
     * 律师详情的数据
     */
    private Handler LoadLawyerDataHandle = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message is read from the singleton, not from msg; if getMessage returns null,
            // the equals call throws.
            message = LawyerDatailsData.getInstance().getMessage();
            if(message.equals("获取信息成功")){
                list = LawyerDatailsData.getInstance().getDatails_bean();
                // Each bean is applied in turn, so with several beans the last one's values stay
                // on screen; an empty list leaves the views untouched.
                for(int i = 0;i<list.size();i++){
                    setData(list.get(i));
                }
            }
        };
    };

    /**
     * 收藏数据
     */
    private Handler LoadYesDataHandle = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            message = DatailsData.getInstance().getMessage();
            // Only the exact success text changes state; any other reply is ignored without a
            // toast.
            if(message.equals("收藏成功")){
                // With isCollect set to 1, the next favourite click takes the remove path.
                isCollect = 1;
                collect_details.setImageResource(R.drawable.details_changes);
                Toast.makeText(DetailsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        };
    };
    /**
     * 不收藏数据
     */
    private Handler LoadNoDataHandle = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            messageNo = DatailsNoData.getInstance().getMessage();
            if(messageNo.equals("取消收藏成功")){
                // With isCollect back at 0, the next favourite click takes the add path again.
                isCollect = 0;
                collect_details.setImageResource(R.drawable.details);
                Toast.makeText(DetailsActivity.this, messageNo, Toast.LENGTH_SHORT).show();
            }
        };
    };
    /**
     * onCreate方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // getStringExtra returns null when the caller sets no lawyerId, and that null is then used
        // in every request below.
        lawyerId = getIntent().getStringExtra("lawyerId");// 律师ID
        from = getIntent().getIntExtra("from",0);
        initData();
        initView();
        initListener();
    }

    /**
     * 将数据放入控件中
     * @param bean
     */
    private void setData(Datails_Bean bean) {
        head = bean.getAvatar();
        name = bean.getName();
        details_name.setText(bean.getName());
        ImageLoader.getInstance().displayImage(bean.getAvatar(),details_touxiang);
        text_wk.setText(bean.getWorkYear());
        help_pop.setText(bean.getHelpCount());
        details_lawyer.setText(bean.getCompany());
        collect_num.setText(bean.getCollectCount());
        heart_num.setText(bean.getHeartCount());
        intro.setText(bean.getIntro());
        one.setText(bean.getSpecialty1());
        two.setText(bean.getSpecialty2());
        thr.setText(bean.getSpecialty3());
        // The icon follows the server's flag, so the favourite click starts in the matching add or
        // remove branch.
        isCollect = bean.getIsCollect();
        if(isCollect == 0){
            collect_details.setImageResource(R.drawable.details);
        }else if(isCollect == 1){
            collect_details.setImageResource(R.drawable.details_changes);
        }
        initPlatforms();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        collect_details = (ImageView) findViewById(R.id.collect_details);
        shouchang = (RelativeLayout) findViewById(R.id.shouchang);
        back = (RelativeLayout) findViewById(R.id.back);
        t_share = (RelativeLayout) findViewById(R.id.t_share);
        details_name = (TextView) findViewById(R.id.details_name);
        details_touxiang = (ImageView) findViewById(R.id.details_touxiang);
        collect_heart = (RelativeLayout) findViewById(R.id.collect_heart);
        text_wk = (TextView) findViewById(R.id.text_wk);
        text_details = (TextView) findViewById(R.id.text_details);
        help_pop = (TextView) findViewById(R.id.help_pop);
        details_lawyer = (TextView) findViewById(R.id.details_lawyer);
        collect_num = (TextView) findViewById(R.id.collect_num);
        heart_num = (TextView) findViewById(R.id.heart_num);
        intro = (TextView) findViewById(R.id.intro);
        one = (TextView) findViewById(R.id.one);
        two = (TextView) findViewById(R.id.two);
        
        thr = (TextView) findViewById(R.id.thr);
         // The chat button gets its listener here rather than in initListener, so this line must
         // stay after the findViewById above.
         btnChat=(Button)findViewById(R.id.btnChat);
        btnChat.setOnClickListener(this);
    }

    private void initListener() {
        shouchang.setOnClickListener(this);
        back.setOnClickListener(this);
        collect_heart.setOnClickListener(this);
        t_share.setOnClickListener(this);
    }

    private void initData() {
        // The user id is sent as a string; when not logged in it is "-1", since the login checks
        // below treat -1 as logged out.
        LawyerDatailsData.getInstance().id = ""+ MainActivity.id;
        LawyerDatailsData.getInstance().setLawyerId(lawyerId);
        LawyerDatailsData.getInstance().time = System.currentTimeMillis();
        LawyerDatailsData.getInstance().getConfigData(LoadLawyerDataHandle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: // 点击返回
                // When the screen was opened from favourites, the list activity is started again
                // before this one finishes.
                if(from == 1){
                    Intent intent = new Intent(DetailsActivity.this,CollectActivity.class);
                    startActivity(intent);
                }
                finish();
                break;

            case R.id.shouchang:// 点击收藏
                // Each of the favourite, heart and share actions is refused with a login prompt
                // while MainActivity.id is -1.
                if (MainActivity.id == -1){
                    Toast.makeText(DetailsActivity.this,"请先登录！",Toast.LENGTH_SHORT).show();
                }else {
                    if (isCollect == 0) {
                        // The request fields are set on the shared singleton before getConfigData
                        // is called with the handler that receives the reply.
                        DatailsData.getInstance().lawyerId = lawyerId;
                        DatailsData.getInstance().id = "" + MainActivity.id;
                        DatailsData.getInstance().getConfigData(LoadYesDataHandle);

                    } else if (isCollect == 1) {
                        DatailsNoData.getInstance().id = "" + MainActivity.id;
                        DatailsNoData.getInstance().lawyerId = lawyerId;
                        DatailsNoData.getInstance().getConfigData(LoadNoDataHandle);
                    }
                }
                break;

            case R.id.collect_heart:// 送心布局
                if (MainActivity.id == -1){
                    Toast.makeText(DetailsActivity.this,"请先登录！",Toast.LENGTH_SHORT).show();
                }else {
                    // name and head come from the loaded bean, so they are null if the details
                    // have not arrived yet.
                    Intent intent = new Intent(DetailsActivity.this, HeartActivity.class);
                    intent.putExtra("lawyerId", lawyerId);
                    intent.putExtra("name",name);
                    intent.putExtra("avatar",head);
                    startActivity(intent);
                }
                break;

            case R.id.t_share:// 点击分享布局
                if (MainActivity.id == -1){
                    Toast.makeText(DetailsActivity.this,"请先登录！",Toast.LENGTH_SHORT).show();
                }else {
                    // Shares only to QZone with a fixed title and text and the app-wide share URL;
                    // the outcome arrives in umShareListener.
                    new ShareAction(DetailsActivity.this).setPlatform(SHARE_MEDIA.QZONE).
                            withTitle("及时律师").
                            withText("——来自即时律师分享面板"). withTargetUrl(MainActivity.shareUrl).
                            setCallback(umShareListener).
                            share();
                }
                break;
            case R.id.btnChat:
                // The lawyer id also serves as the chat target's member id.
                String targetMemberId = lawyerId;
                Intent intent = MainActivity.mIMKit.getChattingActivityIntent(targetMemberId,
                        "YOUR_APP_KEY");
                startActivity(intent);
                break;

        }
    }


    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

            // The WEIXIN_FAVORITE platform gets a favourite-saved message; every other platform
            // gets the share-success message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(DetailsActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DetailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so it is logged only when present.
            if (t != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DetailsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private void initPlatforms() {
        platforms.clear();
        // Collects every SHARE_MEDIA value except GENERIC, comparing by toString.
        for (SHARE_MEDIA e : SHARE_MEDIA.values()) {
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish a share done in another app and fire
        // umShareListener.
        UMShareAPI.get(DetailsActivity.this).onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.Log.d("result", "onActivityResult");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
