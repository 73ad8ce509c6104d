/*
 * Profile page screen. onCreate finds the views, sets the pull-to-refresh scroll view to both
 * directions and sends a GET to the handler URL with request code 355, and each pull-down sends
 * the same request again. onSuccess and onFailure both close the waiting dialog and end the
 * refresh; a 355 reply whose status is not 200 shows its msg in an alert. The top tabs are built
 * one per toplist entry and all share the id resId, so onClick tells them apart by their index
 * tag, resets every tab colour and then highlights the tapped one. The call button, chat button
 * and the phone action sheet from initPhone act on the phone text, targetId and mobileStr.
 */
package com.mobile.cloudcubic.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.CardPackageActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.ipmobile.MobileConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.MobilePhoneContactUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人资料页
 */
@SuppressWarnings("all")
public class PersonalDataPageActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private TextView mPersinalNameTx, mPersinalNumberTx, mPersinalTypeTx, mPersinalIsFriendTx, mPersinalPhoneTx, mPersinalDepartmentTx, mPersinalPositionTx;
    private View mPersinalIsFriendView, mCallView, mImView;
    private ListViewScroll gencenter_list;

    /**
     * 定义上分栏
     */
    private LinearLayout mPersinalIsFriendLinear, horizonLinear;
    private HorizontalScrollView horizonScroll;
    private String title;
    private String url;
    /**
     * Number used as the action sheet title and passed to the IP call, local call and
     * save-to-contacts items in initPhone.
     */
    private String mobileStr = "13000000000";
    /**
     * Rong IM user id passed to startConversation when the chat view is tapped.
     */
    private String targetId = "13000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Relative handler path; onPullDownToRefresh reuses this string and request code 355, so
        // both loads end up in the same onSuccess branch.
        url = "/mobileHandle/client/myclientadd.ashx?action=propertyname";

        /**
         * 下拉刷新
         */
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        /**
         * 数据展示
         */
        mPersinalNameTx = (TextView) findViewById(R.id.persinal_name_tx);
        mPersinalNumberTx = (TextView) findViewById(R.id.persinal_number_tx);

        mPersinalIsFriendLinear = (LinearLayout) findViewById(R.id.persinal_isfriend_linear);
        mPersinalIsFriendView = findViewById(R.id.persinal_isfriend_view);
        mPersinalIsFriendTx = (TextView) findViewById(R.id.persinal_isfriend_tx);

        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);

        mPersinalPhoneTx = (TextView) findViewById(R.id.persinal_phone_tx);
        mPersinalDepartmentTx = (TextView) findViewById(R.id.persinal_department_tx);
        mPersinalTypeTx = (TextView) findViewById(R.id.persinal_type_tx);
        mPersinalPositionTx = (TextView) findViewById(R.id.persinal_position_tx);

        mCallView = findViewById(R.id.call_view);
        mImView = findViewById(R.id.im_view);

        /**
         * 按钮监听事件
         */
        mCallView.setOnClickListener(this);
        mImView.setOnClickListener(this);
        // Tapping the phone text opens the initPhone action sheet, while the call view dials
        // directly.
        mPersinalPhoneTx.setOnClickListener(this);

        /**
         * listView无数据显示一个空的界面
         */
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // Mode BOTH also enables pull-up, but onPullUpToRefresh only ends the refresh, so a
        // pull-up loads nothing.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        // Only recolours children already in horizonLinear; the tabs added next get their colours
        // in initTabLineWidth. The toplist it reads is already a list here, because field
        // initializers run before onCreate even though the field is declared lower in the class.
        resetTextView();

        /**
         * 调用动态生成顶部分栏
         */
        initTabLineWidth(toplist.size());

        setLoadingDiaLog(true);// 有等待框
        // The reply comes back in onSuccess or onFailure with requestCode 355, where the waiting
        // dialog is turned off again.
        _Volley().volleyRequest_GET(url, 355, PersonalDataPageActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Sets the layout whose views onCreate looks up by id; those lookups need this layout in
        // place first.
        setContentView(R.layout.home_personaldatapage_activity);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Every generated tab has the id resId, so the index tag set in initTabLineWidth picks
            // the child to highlight. For example, tapping the tab tagged 2 resets all tabs to
            // wuse40 and colours child 2 with wuse37. resId can be a case label because it is a
            // final int with a constant initializer.
            case resId:// 点击改变顶部文字颜色
                resetTextView();
                TextView view = (TextView) horizonLinear.getChildAt((int) v.getTag());
                view.setTextColor(getResources().getColor(R.color.wuse37));
                break;
            case R.id.call_view:
                // Phone text containing an asterisk goes through MobileConstants.callDial with the
                // logged-in username; any other text is handed to DialPhoneConstants.setDial.
                if (mPersinalPhoneTx.getText().toString().contains("*")) {
                    MobileConstants.getInstance().callDial(PersonalDataPageActivity.this, Utils.getUsername(PersonalDataPageActivity.this), mPersinalPhoneTx.getText().toString());
                } else {
                    DialPhoneConstants.getInstance().setDial(PersonalDataPageActivity.this, mPersinalPhoneTx.getText().toString());
                }
                break;
            case R.id.im_view:
                // Opens a private Rong IM conversation with targetId, using title as the
                // conversation title.
                RongIM.getInstance().startConversation(PersonalDataPageActivity.this, Conversation.ConversationType.PRIVATE, targetId, title);
                break;
            case R.id.persinal_phone_tx:
                initPhone();
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);// 有等待框
        _Volley().volleyRequest_GET(url, 355, PersonalDataPageActivity.this);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No paging exists here, so a pull-up only stops the loading indicator that Mode.BOTH
        // shows.
        mScrollView.onRefreshComplete();
    }

    /**
     * 左上角的点击事件
     */
    @Override
    protected void onBackClick(View backView) {
        finish();
    }

    /**
     * 定义标题
     */
    @Override
    protected String setTitleString() {
        return "个人资料页";
    }

    @Override
    protected void onIntentClick(View intentV) {
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Dialog and refresh indicator are cleared before the switch, so they close for every
        // request code.
        setLoadingDiaLog(false);// 关闭等待框
        mScrollView.onRefreshComplete();
        switch (requestCode) {
            case 355:
                JSONObject json = Utils.jsonIsTrue(result);
                // Only a non-200 status produces visible output (an alert with msg); a 200 reply
                // leaves the displayed fields unchanged.
                if (json.getIntValue("status") != 200) {
                    DialogBox.alert(PersonalDataPageActivity.this, json.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failure display is delegated to Config.setRequestFailure with the raw result object.
        Config.setRequestFailure(this, result);
    }

    /**
     * listview点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 顶部点击进行切换
     */
    @IdRes
    final int resId = 100000003;

    /**
     * Tab labels; initTabLineWidth creates one TextView per entry in list order, and an empty list
     * yields no tabs.
     */
    private List<String> toplist = new ArrayList<>();

    /**
     * 动态生成顶部分栏
     *
     * @param indexNumber
     */
    private void initTabLineWidth(int indexNumber) {
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        for (int i = 0; i < indexNumber; i++) {
            TextView tabText = new TextView(this);
            // All tabs get the same id so onClick can match them with one case; each tab's
            // position is carried by setTag(i) below.
            tabText.setId(resId);
            tabText.setPadding(0, Utils.dip2px(PersonalDataPageActivity.this, 10), 0, Utils.dip2px(PersonalDataPageActivity.this, 10));
            // Index 0 starts highlighted in wuse37 and the rest in wuse40, the same state onClick
            // leaves after a tap on the first tab.
            if (i == 0) {
                tabText.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                tabText.setTextColor(getResources().getColor(R.color.wuse40));
            }
            tabText.setText(toplist.get(i));
            tabText.setTextSize(16);
            tabText.setSingleLine();
            tabText.setEllipsize(TextUtils.TruncateAt.END);
            tabText.setBackgroundColor(getResources().getColor(R.color.white));
            tabText.setGravity(Gravity.CENTER);
            // Each tab is a third of the width from DynamicView.dynamicWidth and 40 dp high. With
            // a width of 1080, each tab is 360 px wide; integer division drops any remainder, so
            // 1081 also gives 360.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DynamicView.dynamicWidth(PersonalDataPageActivity.this) / 3,
                    Utils.dip2px(PersonalDataPageActivity.this, 40));
            tabText.setLayoutParams(layoutParams);
            // The index is read back in onClick through (int) v.getTag(), which unboxes the stored
            // Integer.
            tabText.setTag(i);
            tabText.setOnClickListener(this);
            this.horizonLinear.addView(tabText);
        }
    }

    /**
     * 重置顶部颜色
     */
    private void resetTextView() {
        // Every child is cast to TextView, so horizonLinear must hold only TextView children.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView view = (TextView) horizonLinear.getChildAt(i);
            view.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    /**
     * 弹出拨打界面
     */
    private void initPhone() {
        // The sheet cannot be dismissed by back or by an outside touch, and it is titled with
        // mobileStr, the number every item acts on.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setTitle(mobileStr)
                .addSheetItem("复制", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                    }
                });
        actionSheetDialog.addSheetItem("IP电话呼叫", ActionSheetDialog.SheetItemColor.Grad,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        /**
                         * 验证是否购买装企通，如果购买了那么直接拨打
                         */
                        if (Utils.getIPMobile(PersonalDataPageActivity.this, "boolean_params_card") == 1) {
                            MobileConstants.getInstance().callDial(PersonalDataPageActivity.this, Utils.getUsername(PersonalDataPageActivity.this), mobileStr);
                        } else {
                            new AlertDialog(PersonalDataPageActivity.this).builder().
                                    setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(PersonalDataPageActivity.this, CardPackageActivity.class));
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    }
                });

        actionSheetDialog.addSheetItem("本机呼叫", ActionSheetDialog.SheetItemColor.Grad,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // ACTION_CALL places the call without a dialer screen and needs the
                        // CALL_PHONE permission to be granted.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileStr)));
                    }
                });
        actionSheetDialog.addSheetItem("保存到通讯录", ActionSheetDialog.SheetItemColor.Grad,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        String name = "";
                        boolean is = false;// 标记位
                        // The contact list is fetched again for each loop check and each get. The
                        // first map holding mobileStr as any of its values, compared by exact
                        // string equality, supplies the name.
                        for (int i = 0; i < MobilePhoneContactUtils.getAllContactInfo(PersonalDataPageActivity.this).size(); i++) {
                            HashMap<String, String> m1 = MobilePhoneContactUtils.getAllContactInfo(PersonalDataPageActivity.this).get(i);
                            if (m1.containsValue(mobileStr)) {// 判断号码是否存在通讯录中,如果存在取出通讯录中的姓名
                                name = m1.get("name");
                                is = true;
                                break;
                            }
                        }
                        // 验证是否存在通讯录中
                        if (is) {
                            // An existing number only shows a toast with the stored name;
                            // otherwise a contact is written using the name currently shown in
                            // mPersinalNameTx and mobileStr.
                            ToastUtils.showShortCenterToast(PersonalDataPageActivity.this, "该号码已存在通讯录，姓名：" + name);
                        } else {
                            MobilePhoneContactUtils.writeContacts(PersonalDataPageActivity.this, mPersinalNameTx.getText().toString(), mobileStr);
                        }
                    }
                });
        actionSheetDialog.show();
    }
}
