/*
 * Shows a four-page image walkthrough in a ViewPager, with a row of dots that tracks the current
 * page and can be tapped to select one. initView creates the empty view list and the adapter,
 * initData fills the list with one full-size image per entry of pics before attaching the adapter,
 * and initPoint binds the dots. Page changes show the skip button only on the first page and the
 * enter button only on the last. Either button stores the "guide" flag in "cloudguide", starts the
 * main screen and finishes with no transition.
 */
package com.mobile.cloudcubic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.config.ViewPagerAdapter;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

import java.util.ArrayList;

/**
 * 类描述：引导界面
 */
@SuppressLint("HandlerLeak")
public class GuideActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private Button skip_btn, inhome_btn; // 跳过，进入首页按钮

    private ViewPager viewPager;

    private ViewPagerAdapter vpAdapter;

    private ArrayList<View> views;

    /**
     * Dot views taken from R.id.ll, indexed like pics; the disabled dot marks the current page.
     */
    private ImageView[] points;

    /**
     * Index of the dot that is currently disabled; setCurDot keeps it in step with the pager.
     */
    private int currentIndex;

    private static final int[] pics = {R.mipmap.guidemapone, R.mipmap.guidemaptwo, R.mipmap.guidemapthree, R.mipmap.guidemapfour};

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Same steps as the skip button: store the guide flag, start the main screen with
                // no animation, and finish so that back does not return here.
                case 0x0100:
                    SharedPreferences.Editor editor = getSharedPreferences("cloudguide", Context.MODE_PRIVATE).edit();
                    editor.putString("guide", "Not_for_the_first_time");
                    editor.commit();
                    ProjectDisUtils.startIntentMainInit(GuideActivity.this);
                    GuideActivity.this.overridePendingTransition(0, 0);
                    GuideActivity.this.finish();
                    break;
                default:
                    break;
            }

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.main_guide_main);
        //初始化组件
        initView();
        //初始化数据
        initData();
        inhome_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0x0100);
            }
        });
        skip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("cloudguide", Context.MODE_PRIVATE).edit();
                editor.putString("guide", "Not_for_the_first_time");
                editor.commit();
                ProjectDisUtils.startIntentMainInit(GuideActivity.this);
                GuideActivity.this.overridePendingTransition(0, 0);
                GuideActivity.this.finish();
            }
        });
    }

    /**
     * @descript 初始化组件
     */
    private void initView() {
        views = new ArrayList<View>();

        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        // The adapter holds the same list that initData fills later, so initView must run first,
        // and the images are added before setAdapter is called.
        vpAdapter = new ViewPagerAdapter(views);

        skip_btn = (Button) findViewById(R.id.skip_btn);
        inhome_btn = (Button) this.findViewById(R.id.inhome_btn);

    }

    /**
     * @descript 初始化数据
     */
    @SuppressLint("InflateParams")
    private void initData() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        ImageView iv;

        for (int pic : pics) {
            iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(pic);
            views.add(iv);
        }

        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this);

        //初始化底部小点
        initPoint();
    }

    /**
     * @descript 初始化底部小点
     */
    private void initPoint() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);

        points = new ImageView[pics.length];

        // Needs at least pics.length ImageView children in R.id.ll; the tag stores the page index
        // that onClick reads back.
        for (int i = 0; i < pics.length; i++) {
            points[i] = (ImageView) linearLayout.getChildAt(i);
            points[i].setEnabled(true);
            points[i].setOnClickListener(this);
            points[i].setTag(i);
        }

        currentIndex = 0;
        points[currentIndex].setEnabled(false);
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    /**
     * arg0 is the leftmost visible page, so the buttons switch during a drag: dragging from page 3
     * back toward page 2 reports 2 and hides the enter button at once, while dragging from page 0
     * toward page 1 keeps reporting 0 and leaves the skip button visible.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (arg0 == 0) {
            skip_btn.setVisibility(View.VISIBLE);
        } else {
            skip_btn.setVisibility(View.GONE);
        }
        if (arg0 == 3) {
            inhome_btn.setVisibility(View.VISIBLE);
        } else {
            inhome_btn.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPageSelected(int arg0) {
        //设置底部小点选中状态
        setCurDot(arg0);
        // Repeats the visibility rules for page changes that come without a drag, such as a dot
        // tap; 3 is the last index of the four-entry pics array.
        if (arg0 == 0) {
            skip_btn.setVisibility(View.VISIBLE);
        } else {
            skip_btn.setVisibility(View.GONE);
        }
        if (arg0 == 3) {
            inhome_btn.setVisibility(View.VISIBLE);
        } else {
            inhome_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the page-change callback and this direct call can reach setCurDot with the same
        // position; its currentIndex check makes a repeated call do nothing.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }

    /**
     * @descript 设置当前页面的位置
     */
    private void setCurView(int position) {
        if (position < 0 || position >= pics.length) {
            return;
        }

        viewPager.setCurrentItem(position);
    }

    /**
     * @descript 设置当前的小点的位置
     */
    private void setCurDot(int positon) {
        // Ignores positions outside 0..pics.length-1 and the current one; otherwise it swaps which
        // dot is disabled. For example, moving from 0 to 2 enables dot 0 and disables dot 2.
        if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
            return;
        }

        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);

        currentIndex = positon;
    }

}
