/*
 * Lets the user pick a heart amount of 2, 5, 10 or 20 and write a message to a lawyer, then passes
 * both to PayActivity. The lawyer id, name and avatar come in as Intent extras from the caller.
 * initView binds the views, initlistener keeps money in step with the radio group, and initData
 * shows the avatar and name. The amount is held as a string, and only a non-empty message lets the
 * payment screen open.
 */
package com.telvefen.quicklawyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvefen.quicklawyer.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 送心页面
 */
public class HeartActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back; // 后退按钮
    private ImageView heart_touxiang; // 律师图像
    private TextView heart_name;// 律师名称
    private RadioButton two_monery;// 金额2
    private RadioButton fir_monery;// 金额5
    private RadioButton ten_monery;// 金额10
    private RadioButton ten2_monery;// 金额20
    private EditText text_lawyer;// 想说的话
    /**
     * Starts at "2", which is what is sent if the group's checked button never changes.
     */
    private String money = "2";// 送心的钱
    private RadioGroup radioGroup;// 单选布局
    private Button send_heart;// 送心布局
    private String lawyerId; // 律师ID
    private String name;
    private String touxiang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart);
        lawyerId = getIntent().getStringExtra("lawyerId");
        name =  getIntent().getStringExtra("name");
        touxiang =  getIntent().getStringExtra("avatar");
        initView();
        initlistener();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        heart_touxiang = (ImageView) findViewById(R.id.heart_touxiang);
        heart_name = (TextView) findViewById(R.id.heart_name);
        two_monery = (RadioButton) findViewById(R.id.two_monery);
        fir_monery = (RadioButton) findViewById(R.id.fir_monery);
        ten_monery = (RadioButton) findViewById(R.id.ten_monery);
        ten2_monery = (RadioButton) findViewById(R.id.ten2_monery);
        send_heart = (Button) findViewById(R.id.send_heart);
        text_lawyer = (EditText) findViewById(R.id.text_lawyer);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

    }

    private void initlistener() {
        back.setOnClickListener(this);
        send_heart.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is mapped to a fixed amount; an id not listed leaves money at its
                // previous value.
                switch (i){
                    case R.id.two_monery:
                        money = "2";// 选择金额2
                        break;
                    case R.id.fir_monery:
                        money = "5";// 选择金额5
                        break;
                    case R.id.ten_monery:
                        money = "10";// 选择金额10
                        break;
                    case R.id.ten2_monery:
                        money = "20";// 选择金额20
                        break;
                }
            }
        });
    }

    /**
     * 初始数据
     */
    private void initData() {
       ImageLoader.getInstance().displayImage(touxiang,heart_touxiang);
        heart_name.setText(name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back: // 后退
                finish();
                break;

            case R.id.send_heart:// 点击送心
                // The extras are filled before the check, but the Intent is started only in the
                // non-empty branch. The receiver must read the amount under the key "monery" as
                // spelled here.
                Intent intent = new Intent(HeartActivity.this,PayActivity.class);
                intent.putExtra("monery",money);
                intent.putExtra("lawyerId",lawyerId);
                intent.putExtra("text_lawyer",text_lawyer.getText().toString());
                // Only an exact empty string counts as empty, so a message of spaces is accepted.
                if(text_lawyer.getText().toString().equals("")){
                    Toast.makeText(HeartActivity.this, "请输入要对律师说的话", Toast.LENGTH_SHORT).show();
                }else{
                    startActivity(intent);
                }
                break;
        }
    }
}
