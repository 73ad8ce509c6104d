/*
 * Shows information types as swipeable pages under a scrollable strip of titles. onCreate binds
 * the views and requests the type list, and onSuccess passes the response to setMobileContent.
 * That method fills entityList and, if it is not empty, builds one title TextView and one
 * InformationFragment per type in the same order. The pager and the title strip stay in step
 * through shared fields: screenWidth and index set the tab width, currentIndex records the
 * selected page, and offset records how far the strip has been scrolled. The publish button opens
 * a sheet listing the same types and starts AddAnnounceActivity for the chosen one.
 */
package com.mobile.cloudcubic.free.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.free.information.news.activity.AddAnnounceActivity;
import com.mobile.cloudcubic.free.information.news.fragment.InformationFragment;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息首页 ----信息发布
 */
@SuppressLint("HandlerLeak")
public class InformationDeliveryActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Every title TextView gets this same id so onClick can route all tab clicks to one case; the
     * tab's position is read from its tag instead.
     */
    @IdRes
    final int textId = 100000003;
    private ViewPager mPager;// 页卡内容
    private ImageView mTabLineIv;// 动画图片
    private Button mNewsAddBtn;//发布按钮

    private AppFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    private int screenWidth;
    /**
     * Starts as the maximum number of visible tabs and is lowered to the type count when there are
     * fewer, so screenWidth / index is always the tab width; for example, 1080 px and 5 give 216
     * px per tab.
     */
    private int index = 5;// 每个界面显示的最大标题数
    private int currentIndex;// 当前页卡编号
    /**
     * The horizontal scroll the code has applied to the title strip. onPageSelected compares it
     * with title edges instead of reading the scroll position back.
     */
    private int offset = 0;// 移动条图片的偏移量
    private int scrollViewWidth = 0;
    private List<EntityType> entityList = new ArrayList<EntityType>();
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    /**
     * Copied from the type response's data and forwarded unchanged to AddAnnounceActivity.
     */
    private int isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setLoadingDiaLog(getIntent().getStringExtra("title"));
        }
        initView();
        // The type list response reaches onSuccess with flag 355, which builds the tabs and pages.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=type", 355, this);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        mNewsAddBtn = (Button) findViewById(R.id.news_add_btn);
        mNewsAddBtn.setOnClickListener(this);
    }

    /**
     * Builds one InformationFragment per type, passing the type's id and title as arguments, in
     * the same order as the title views so tab i matches page i. The offscreen limit equals the
     * page count, so each page is kept once created. number must not exceed entityList.size().
     */
    private void initFragement(int number) {
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < number; i++) {
            InformationFragment fragment = new InformationFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", entityList.get(i).id);
            bundle.putString("title", entityList.get(i).title);
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        mPager.setOffscreenPageLimit(number);
        // Attached last, so page callbacks run only after initTabLineWidth has set screenWidth and
        // added the title views.
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onSuccess(String result, int flag) {
        // Hides the loading dialog for any flag before routing the body.
        setLoadingDiaLog(false);
        switch (flag) {
            case 355:
                setMobileContent(result);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);//错误提示
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_decoration_activity);
    }

    @Override
    protected String setTitleString() {
        return "信息发布";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case textId://顶部切换
                // The tag holds the tab's position, set in initTabLineWidth.
                mPager.setCurrentItem((Integer) v.getTag());
                break;
            case R.id.news_add_btn:
                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder();
                dialog.setTitle("请选择信息发布的分类");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // Adds one sheet item per type; the final local gives each listener its own
                // entity.
                for (int j = 0; j < entityList.size(); j++) {
                    final EntityType entity = entityList.get(j);
                    dialog.addSheetItem("发布" + entity.title, ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(InformationDeliveryActivity.this, AddAnnounceActivity.class);
                                    intent.putExtra("title", entity.title);
                                    intent.putExtra("typeId", entity.id);
                                    intent.putExtra("isShow",isShow);
                                    intent.putExtra("addtype", 1);//1--添加页面，2--编辑页面
                                    startActivity(intent);
                                }
                            });
                }
                dialog.show();
                break;
        }
    }

    /**
     * Moves the underline with the finger. The loop matches only the child at currentIndex:
     * swiping right gives position == currentIndex, and swiping left gives position ==
     * currentIndex - 1. With 216 px tabs, going right from page 1 at offset 0.5 gives 0.5*216 +
     * 1*216 = 324; going left from page 2 at 0.5 gives -0.5*216 + 2*216 = 324. If neither case
     * matches, the margin keeps its old value.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 图片移动
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                //向右滑动时currentIndex=position
                params.leftMargin = (int) (positionOffset
                        * (screenWidth * 1.0 / index) + currentIndex
                        * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                //向左滑动时currentIndex = position+1
                params.leftMargin = (int) (-(1 - positionOffset)
                        * (screenWidth * 1.0 / index) + currentIndex
                        * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(params);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Scrolls the strip so the selected title lies inside the visible window. If the title's right
     * edge passes the window's right edge (width + offset), the strip scrolls by the overshoot; if
     * offset is past the title's left edge, it scrolls back to that edge. With a 1080 px strip and
     * 216 px tabs, selecting page 5 (right edge 1296) scrolls 216 and sets offset to 216.
     * Returning to page 0 (left edge 0) then scrolls -216 and sets offset back to 0.
     */
    @Override
    public void onPageSelected(int position) {
        //滚动顶部标题栏，使选中的标题可见
        scrollViewWidth = horizonScroll.getWidth();
        View child = horizonLinear.getChildAt(position);
        TextView titleTx = (TextView) child;
        if (scrollViewWidth + offset < titleTx.getRight()) {
            horizonScroll.smoothScrollBy(titleTx.getRight()
                    - (scrollViewWidth + offset), 0);
            offset += titleTx.getRight() - (scrollViewWidth + offset);
        }
        if (offset > titleTx.getLeft()) {
            horizonScroll.smoothScrollBy(titleTx.getLeft() - offset, 0);
            offset += titleTx.getLeft() - offset;
        }
        // Resets every title to the unselected colour first, so only the new one keeps the
        // highlight.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
        // 更改当前页卡的编号
        currentIndex = position;
    }

    /**
     * 初始化切换动画的宽度并添加顶部标题
     *
     * @param pageSize
     */
    private void initTabLineWidth(int pageSize) {
        // Reads the display width, sizes the underline to one tab, and adds pageSize title views.
        // The first view is coloured as selected because the pager starts on page 0. Must run
        // after setMobileContent has capped index, so the widths match the tab count.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        l.width = screenWidth / index;

        mTabLineIv.setLayoutParams(l);
        for (int i = 0; i < pageSize; i++) {
            TextView textView = new TextView(this);
            textView.setId(textId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(entityList.get(i).title);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    screenWidth / index, ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(layoutParams);
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView linText = (TextView) horizonLinear.getChildAt(i);
            linText.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    /**
     * 类型数据
     *
     * @param result
     */
    private void setMobileContent(String result) {
        // Parses data.rows into entityList, with each row's id and name becoming a type. When
        // there are fewer types than index, index is lowered so the tabs fill the screen width;
        // for example, 3 types on 1080 px give 360 px tabs. With no types only the alert is shown
        // and no tabs or pages are built. Otherwise the title strip is built before the pages.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject styleObject = JSON.parseObject(jsonObject.getString("data"));
            isShow = styleObject.getIntValue("isShow");
            JSONArray array = JSON.parseArray(styleObject.getString("rows"));
            // A missing rows array leaves entityList empty, which leads to the no-information
            // alert.
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = JSON.parseObject(array.get(i).toString());
                    EntityType type = new EntityType();
                    type.id = object.getIntValue("id");
                    type.title = object.getString("name");
                    entityList.add(type);
                }
            }
            int number = entityList.size();
            if (number < index) {
                index = number;
            }
            if (index == 0) {
                DialogBox.alertFins(this, "暂无信息发布");
            } else {
                initTabLineWidth(number);
                initFragement(number);
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));//错误提示
        }
    }

    /**
     * 内部类对象
     * EntityType
     */
    public class EntityType {
        /**
         * 类型名称
         */
        public String title;
        /**
         * 类型id
         */
        public int id;
        public int sortId;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment references and removes the pager listener, so the destroyed activity
        // gets no further page callbacks.
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        mPager.removeOnPageChangeListener(this);
    }
}
