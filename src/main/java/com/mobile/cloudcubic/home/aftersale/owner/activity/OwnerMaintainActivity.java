/*
 * Shows one after-sale maintenance record to the owner: onCreate fills the header text views, a
 * three-column picture grid and a reply list from fixed values, with no request made. Two lazily
 * built dialogs hang off the page. Confirming in the hint dialog swaps the not-solved action row
 * for the evaluate entry, and the evaluate entry opens a bottom rating sheet. The activity is the
 * click listener for the page and both dialogs, so onClick dispatches by view id. It also handles
 * pull-to-refresh from both ends.
 */
package com.mobile.cloudcubic.home.aftersale.owner.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.aftersale.serviceman.adapter.ServiceReplyAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.RatingView;

import java.util.ArrayList;
import java.util.List;

/*
 * 作用 业主版售后维修界面
 */
public class OwnerMaintainActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    TextView statusTv;
    TextView nameTv;
    TextView numberTv;
    TextView classifyTv;
    TextView stateTv;
    TextView submitTimeTv;
    TextView projectTv;
    TextView questionTv;
    LinearLayout notSolveLine;
    TextView resolveTv;
    TextView leaveExplainTv;
    TextView evaluateTv;

    RecyclerView picRecyv;
    RecyclerView replyRecyv;

    private View juadgeV;
    private TextView submitTv;
    private TextView cancelJuadgeTv;
    private TextView tv_check, tv_cancel;
    private TextView tv_text1, tv_text2, tv_text3;
    private View dialogView;
    /**
     * Built on first use by showJuadgeDialog and kept for reuse; the rating sheet and the hint
     * dialog are separate instances with separate styles.
     */
    private AlertDialog juadgeDialog;
    private RatingView ratingView;
    private AlertDialog hintDialog;
    PullToRefreshScrollView pullScrollview;

    @Override
    public void onSuccess(String result, int count) {

    }

    @Override
    public void onFailure(Object result, int count) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_after_sale_serviceman_owner_detail_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        pullScrollview = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode.BOTH allows pulling from the top and from the bottom, so both refresh callbacks at
        // the end of the class can fire.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

        statusTv = (TextView) findViewById(R.id.tv_status);
        nameTv = (TextView) findViewById(R.id.tv_name);
        numberTv = (TextView) findViewById(R.id.tv_number);
        classifyTv = (TextView) findViewById(R.id.tv_classify);
        stateTv = (TextView) findViewById(R.id.tv_state);
        submitTimeTv = (TextView) findViewById(R.id.tv_submit_time);
        projectTv = (TextView) findViewById(R.id.tv_project);
        questionTv = (TextView) findViewById(R.id.tv_question);
        notSolveLine = (LinearLayout) findViewById(R.id.line_not_solve);
        resolveTv = (TextView) findViewById(R.id.tv_resolve);
        leaveExplainTv = (TextView) findViewById(R.id.tv_leave_explain);
        evaluateTv = (TextView) findViewById(R.id.tv_evaluate);

        resolveTv.setOnClickListener(this);
        leaveExplainTv.setOnClickListener(this);
        evaluateTv.setOnClickListener(this);

        ArrayList<String> list = new ArrayList<String>();
        list.add("123.jpg");
        list.add("123.jpg");
        list.add("123.jpg");
        picRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        // Three columns, so the three fixed file names fill exactly one row.
        picRecyv.setLayoutManager(new GridLayoutManager(this,3));
        picRecyv.setAdapter(new PictureAdapter(this,list));

        replyRecyv = (RecyclerView) findViewById(R.id.recyv_reply);
        replyRecyv.setLayoutManager(new LinearLayoutManager(this));

        List<Replys> replyList = new ArrayList<Replys>();
        // Four replies with identical fields are built for the reply list.
        for (int i=0;i<4;i++){
            Replys replys = new Replys();
            replys.name="张三";
            replys.content="这是一条回复";
            replys.time="2018-7-30 15:00";
            replys.headUrl="12345.jpg";
            replyList.add(replys);
        }
        replyRecyv.setAdapter(new ServiceReplyAdapter(this,replyList));
        nameTv.setText("名字");
        numberTv.setText("123 4567 9870");
        classifyTv.setText("材料分类");
        stateTv.setText("保期");
        submitTimeTv.setText("15：30");
        projectTv.setText("深圳项目");
        questionTv.setText("这是问题");
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "咨询详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Page views and views inside both dialogs arrive here; each dialog case runs only after
        // the matching show method has created that dialog, so the dialog fields are non-null by
        // then.
        switch (v.getId()){
            case R.id.tv_resolve:
                //已解决
                showHintDialog();
                break;
            case R.id.tv_evaluate:
                showJuadgeDialog();
                break;
            // Submitting and cancelling both just close the rating sheet.
            case R.id.tv_submit:
                juadgeDialog.dismiss();
                break;
            case R.id.tv_juadge_cancel:
                juadgeDialog.dismiss();
                break;
            // Confirming closes the hint dialog, hides the not-solved row and reveals the evaluate
            // entry; nothing in this class turns them back, so the swap lasts for the life of the
            // activity.
            case R.id.tv_check:
                hintDialog.dismiss();
                notSolveLine.setVisibility(View.GONE);
                evaluateTv.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                hintDialog.dismiss();
                break;

        }
    }

    /**
     * Builds the rating sheet on the first call: show() comes before setContentView so the
     * dialog's own layout does not replace juadgeV, and the window is then pinned to the bottom at
     * full width. Later calls only show the existing dialog.
     */
    private void showJuadgeDialog() {
        if (juadgeDialog == null) {
            juadgeV = LayoutInflater.from(this).inflate(R.layout.mine_workorder_detail_juadge_dialog, null);
            submitTv = (TextView) juadgeV.findViewById(R.id.tv_submit);
            submitTv.setOnClickListener(this);
            ratingView = (RatingView) juadgeV.findViewById(R.id.ratingView);
            cancelJuadgeTv = (TextView) juadgeV.findViewById(R.id.tv_juadge_cancel);

            juadgeDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
            juadgeDialog.setCanceledOnTouchOutside(true);
            cancelJuadgeTv.setOnClickListener(this);
            juadgeDialog.show();
            juadgeDialog.setContentView(juadgeV);

            Window dialogWindow = juadgeDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(p);
        } else {
            juadgeDialog.show();
        }
        // Clearing FLAG_ALT_FOCUSABLE_IM, which AlertDialog can set when its content has no text
        // field at creation, lets inputs in the sheet raise the soft keyboard; this is redone on
        // each show.
        juadgeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A new listener replaces the previous one on every call.
        ratingView.setRatingListener(new RatingView.RatingChangeListener() {
            @Override
            public void select(float index) {
            }
        });
    }

    /**
     * Creates the confirm dialog once and reuses it; its texts are rewritten on every call, and
     * the content view is set after show() for the same reason as the rating sheet.
     */
    private void showHintDialog() {
        if (hintDialog == null) {
            hintDialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();

            hintDialog.setCanceledOnTouchOutside(true);
            dialogView=LayoutInflater.from(this).inflate(R.layout.mine_workorder_detail_dialog,null);
            tv_check= (TextView) dialogView.findViewById(R.id.tv_check);
            tv_cancel= (TextView)dialogView.findViewById(R.id.tv_cancel);
            tv_text1= (TextView)dialogView.findViewById(R.id.tv_text1);
            tv_text2= (TextView)dialogView.findViewById(R.id.tv_text2);
            tv_text3= (TextView)dialogView.findViewById(R.id.tv_text3);
            tv_check.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
        }

        tv_text1.setText("是否确定问题已解决？");
        tv_text2.setText("点击确定后将结束本次咨询服务");
        tv_cancel.setText("取消");
        tv_check.setText("确定");

        hintDialog.show();
        hintDialog.setContentView(dialogView);
    }

    /**
     * Ends the refresh at once, so the pulled header returns without reloading anything;
     * onPullUpToRefresh does the same for the footer.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshView.onRefreshComplete();
    }
}
