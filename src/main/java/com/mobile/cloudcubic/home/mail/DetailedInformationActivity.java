/*
 * Shows one contact's detail screen. onCreate sets the layout and calls init, which looks up the
 * views, fills them through getData, gives the add-friend button a drawable background and
 * registers click listeners for the back and call views. The texts come from fixed values in
 * getData rather than from the launching intent, and the call action dials the number held in
 * contactMobile.
 */
package com.mobile.cloudcubic.home.mail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;
import com.mobile.cloudcubic.widget.view.ImageActi;

/**
 * 通讯录-详细信息
 * */
public class DetailedInformationActivity extends Activity implements View.OnClickListener {

    private TextView mTitleView;

    /* id */
    private ImageActi headIv;         //头像
    private TextView nameTv;          //姓名
    private TextView postTv;          //职位
    private TextView telephoneTv;     //电话
    private TextView emailTv;         //邮箱
    private TextView placeUnit;       //部门

    private View backView;
    private View callPhone;
    private View addFriend;

    private Context context = this;

    /**
     * The number handed to the dialer; it is set separately from telephoneTv's text, so changing
     * one leaves the other as it was.
     */
    private String contactMobile = "13000000000"; //电话号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_mail_detailed_infomation_main);

        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        mTitleView = (TextView)findViewById(R.id.mtitle_text);
        backView = findViewById(R.id.mback_btn);
        headIv=(ImageActi) findViewById(R.id.id_head);
        nameTv=(TextView)findViewById(R.id.id_realname);
        postTv=(TextView)findViewById(R.id.id_post_name);
        telephoneTv=(TextView)findViewById(R.id.id_telephone);
        emailTv=(TextView)findViewById(R.id.id_email);
        placeUnit=(TextView)findViewById(R.id.id_place_unit);
        callPhone=findViewById(R.id.id_call_telephone);
        addFriend=findViewById(R.id.id_add_friend);

        // Runs after all lookups, because getData writes into the views that were just found.
        getData();

        getIntent().getStringExtra("title");
        // setBackground exists only from API 16, so older devices take the deprecated
        // setBackgroundDrawable; this check uses API 18 as its cutoff.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
            addFriend.setBackground(new CircularBeadDrawable(R.color.white, 5));
        }else{
            addFriend.setBackgroundDrawable(new CircularBeadDrawable(R.color.white, 5));
        }

        // Only the back and call views are registered here, so onClick receives clicks from those
        // two.
        backView.setOnClickListener(DetailedInformationActivity.this);
        callPhone.setOnClickListener(this);
    }

    private void getData() {
        nameTv.setText("张三");
        postTv.setText("副总经理-集团总部");
        telephoneTv.setText("13000000000");
        emailTv.setText("user@mail.example");
        placeUnit.setText("总经办-集团总部");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; ids that are not listed are ignored.
        switch (v.getId()) {
            case R.id.mback_btn:
                finish();
                break;
            case R.id.id_call_telephone:
                // Dialing is delegated to the DialPhoneConstants singleton, with this activity as
                // context.
                DialPhoneConstants.getInstance().setDial(DetailedInformationActivity.this, contactMobile);
                break;
            case R.id.id_add_friend:
                ToastUtils.showShortToast(context,"暂未开放");
                break;
        }
    }

}
