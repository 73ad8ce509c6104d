/*
 * Shows one work order fetched from the server by id, and lets the user close it or leave a
 * message on it. getData posts the id under tag 732, and onSuccess fills the header, the status
 * colour, a three-column picture grid and the reply list. A confirmed close posts under tag 20872,
 * sets isSubmit and reloads. The reply list and its adapter share one list that each load clears
 * and refills. finish reports RESULT_OK to the caller only after a close has succeeded, and
 * onNewIntent or a pull-down refresh repeats the load.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.mine.workorder.adapter.ReplyAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.OrderHead;
import com.mobile.cloudcubic.mine.workorder.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.RatingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    private RecyclerView pictureRecyv;
    private TextView orderIdTv, contentTv, timeTv, statusTv;
    private LinearLayout isOverLine;
    private ListViewScroll replyLv;
    private ReplyAdapter replyAdapter;
    private List<OrderReplyInfo> list;
    private RelativeLayout orderDetailRel, orderQuestionRel;
    private RatingView ratingView;
    /**
     * id is the order sent with every request and passed to the leave-message screen, or -1 when
     * the intent lacks it; overType keeps the last isover value from the server.
     */
    private int id,overType;
    private TextView textTv1,textTv2;
    private TextView tv_text1,tv_text2;
    private AlertDialog hintDialog,juadgeDialog;
    private View v,juadgeV,line;
    private TextView tv_text3, tv_check, tv_cancel, submitTv, cancelJuadgeTv;
    private int dialogType ;
    /**
     * Set once the server accepts a close; finish turns it into RESULT_OK so the caller can tell
     * that the order changed.
     */
    private boolean isSubmit;
    /**
     * Comes from the intent; 1 swaps the detail panel for the question panel, and any other value
     * keeps the layout default.
     */
    private int type;

    private PullToRefreshScrollView mScrollView;                       // 滚动



    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Must be read before initView, which picks the visible panel from it.
        type = getIntent().getIntExtra("type",0);
        initView();
        // Read after initView but before getData, which sends it; a missing extra gives -1.
        id = getIntent().getIntExtra("id",-1);
        getData();

    }

    private void getData(){
        // The loading dialog opened here is closed by whichever of onSuccess or onFailure answers.
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("id", id + "");
        // Besides the order id, the current user's name from Utils.getUsername is sent as
        // txmobile.
        params.put("txmobile", Utils.getUsername(this));
        // Tag 732 routes the reply to the detail branch of onSuccess; the first load, new intents
        // and pull-down refreshes all use it.
        _Volley().volleyRequest_POST(OrderHead.head + "/workorder.ashx?action=getworkorderinfo", 732, params, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notice of another order brings its id; the leave-message screen brings none, so the
        // order shown reloads.
        id = intent.getIntExtra("id", id);
        getData();
    }

    private void initView(){
        pictureRecyv = (RecyclerView)findViewById(R.id.recyv_picture);
        orderIdTv = (TextView)findViewById(R.id.tv_workorderid);
        contentTv = (TextView)findViewById(R.id.tv_content);
        timeTv = (TextView)findViewById(R.id.tv_time);
        statusTv = (TextView)findViewById(R.id.tv_status);
        isOverLine = (LinearLayout)findViewById(R.id.line_isOver);
        orderDetailRel = (RelativeLayout)findViewById(R.id.rel_order_detail);
        orderQuestionRel =(RelativeLayout)findViewById(R.id.rel_order_question);
        replyLv = (ListViewScroll)findViewById(R.id.lv_reply);
        textTv1 = (TextView)findViewById(R.id.tv_text1);
        textTv2 = (TextView)findViewById(R.id.tv_text2);
        line = findViewById(R.id.line);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);

        // Both pull directions are enabled, but only pulling down reloads; pulling up just ends
        // the gesture.
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);

        textTv1.setOnClickListener(this);
        textTv2.setOnClickListener(this);
        // The adapter keeps this same list, so onSuccess fills it in place and calls
        // notifyDataSetChanged instead of building a new adapter.
        list = new ArrayList<>();
        replyAdapter = new ReplyAdapter(this,list);
        replyLv.setAdapter(replyAdapter);
        // Only type 1 changes the panels; other values leave both as the layout declares them.
        switch (type){
            case 1:
                orderDetailRel.setVisibility(View.GONE);
                orderQuestionRel.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSuccess(String json, int tag) {
        setLoadingDiaLog(false);
        // The loading dialog and any running pull are both ended before the status check, so an
        // error reply still stops the spinner.
        mScrollView.onRefreshComplete();
        JSONObject result = Utils.jsonIsTrue(json);
        // Any status other than 200 shows the server message and skips the handling for both tags.
        if (result.getIntValue("status") != 200) {
            DialogBox.alert(this, result.getString("msg"));
            return;
        }
        switch (tag){
            case 732://加载数据
                // Cleared first so that a reload replaces the replies rather than appending to
                // them.
                list.clear();
                orderIdTv.setText(result.getString("workorderid"));
                // A non-empty category name is prefixed with a slash: category "Network" and
                // content "No signal" show "Network/No signal", while an empty category shows only
                // "No signal".
                contentTv.setText((result.getString("category_name").equals("")?"":(result.getString("category_name")+"/"))+result.getString("content"));
                timeTv.setText(result.getString("add_time"));
                overType = result.getIntValue("isover");
                // isover 0 shows isOverLine and 1 hides it; any other value leaves its visibility
                // as it was.
                switch (overType){
                    case 0:
                        isOverLine.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        isOverLine.setVisibility(View.GONE);
                        break;
                }
                // statusid 0 to 4 each picks a text colour, and other values keep the colour from
                // the previous load; the label itself always comes from statusstr.
                switch (result.getIntValue("statusid")){
                    case 0:
                        statusTv.setTextColor(getResources().getColor(R.color.DynamicColor1));
                        break;
                    case 1:
                        statusTv.setTextColor(getResources().getColor(R.color.rankcolor));
                        break;
                    case 2:
                        statusTv.setTextColor(getResources().getColor(R.color.DynamicColor3));
                        break;
                    case 3:
                        statusTv.setTextColor(getResources().getColor(R.color.buleSky));
                        break;
                    case 4:
                        statusTv.setTextColor(getResources().getColor(R.color.wuse40));
                        break;

                }
                statusTv.setText(result.getString("statusstr"));
                List<String> pictureList = new ArrayList<>();
                JSONArray pictureArray = result.getJSONArray("picrows");
                for (int h = 0; h < pictureArray.size(); h++) {
                    JSONObject pictureObj = pictureArray.getJSONObject(h);
                    pictureList.add(pictureObj.getString("url"));
                }
                // A new three-column grid and adapter are set on every load, so this order's
                // pictures replace the previous ones.
                pictureRecyv.setLayoutManager(new GridLayoutManager(this, 3));
                pictureRecyv.setAdapter(new PictureAdapter(this, pictureList));
                JSONArray array = result.getJSONArray("rows");
                // Each row becomes one OrderReplyInfo carrying its author avatar, name, text,
                // time, id, issys flag and its own list of picture URLs.
                for (int i = 0; i < array.size(); i++) {
                    JSONObject itemObj = array.getJSONObject(i);
                    OrderReplyInfo replyInfo = new OrderReplyInfo();
                    replyInfo.headUrl = itemObj.getString("Avatars");
                    replyInfo.name = itemObj.getString("RealName");
                    replyInfo.content = itemObj.getString("content");
                    replyInfo.time = itemObj.getString("add_time");
                    replyInfo.id = itemObj.getIntValue("id");
                    replyInfo.issys = itemObj.getString("issys");
                    List<String> pisList = new ArrayList<>();
                    JSONArray pisArray = itemObj.getJSONArray("picrows");
                    for (int d = 0; d < pisArray.size(); d++) {
                        JSONObject obj = pisArray.getJSONObject(d);
                        pisList.add(obj.getString("url"));
                    }
                    replyInfo.pisList = pisList;
                    list.add(replyInfo);
                }
                replyAdapter.notifyDataSetChanged();
                break;
            case 20872://完结工单
                if (result.getIntValue("status") != 200) {
                    DialogBox.alert(this, result.getString("msg"));
                    return;
                }
                // The close succeeded, so it is remembered for finish, and the order is reloaded
                // so that the status and isover reflect the closed order.
                isSubmit = true;
                getData();
                break;
        }

    }
    @Override
    public void finish() {
        // Without a close the result is left unset, which Android delivers as RESULT_CANCELED.
        if(isSubmit){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Config.setRequestFailure reports the error for either tag; no fields are changed.
        Config.setRequestFailure(OrderDetailActivity.this, error);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "工单详情";
    }

    @Override
    public void onClick(View v) {
        // One handler serves the page buttons and the buttons inside both dialogs, told apart by
        // view id.
        switch (v.getId()){
            case R.id.tv_text1:
                showHintDialog();
                break;
            case R.id.tv_text2:
                // Only the order id is passed to the leave-message screen.
                Intent intent = new Intent(this,LeaveMessageActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            case R.id.tv_juadge_cancel:
                juadgeDialog.dismiss();
                break;
            case R.id.tv_submit:
                juadgeDialog.dismiss();

                break;
            case R.id.tv_cancel: //取消
                hintDialog.dismiss();
                break;
            case R.id.tv_check://确定
                // overOrder only sends the request; the dialog closes at once, and the answer
                // arrives later in onSuccess under tag 20872.
                overOrder();
                hintDialog.dismiss();
                break;
        }
    }

    private void overOrder(){
        // Only the order id is sent, and no loading dialog is shown for this request.
        Map<String, String> parmas = new HashMap<>();
        parmas.put("id",id+"");
        _Volley().volleyRequest_POST(OrderHead.head + "/workorder.ashx?action=overworkorder",20872,parmas,this);
    }

    /**
     * Builds the bottom rating dialog once and reuses it; later calls only show it again.
     */
    private void showJuadgeDialog() {
        if(juadgeDialog == null) {
            juadgeV = LayoutInflater.from(this).inflate(R.layout.mine_workorder_detail_juadge_dialog, null);
            submitTv = (TextView) juadgeV.findViewById(R.id.tv_submit);
            submitTv.setOnClickListener(this);
            ratingView = (RatingView) juadgeV.findViewById(R.id.ratingView);
            cancelJuadgeTv = (TextView) juadgeV.findViewById(R.id.tv_juadge_cancel);
            juadgeDialog = new android.app.AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
            juadgeDialog.setCanceledOnTouchOutside(true);
            cancelJuadgeTv.setOnClickListener(this);
            juadgeDialog.show();
            // The custom view is set after show so it replaces the content the dialog installs
            // when first shown; the window is then pinned to the bottom at full width.
            juadgeDialog.setContentView(juadgeV);
            Window juadgeWindow = juadgeDialog.getWindow();
            juadgeWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
            WindowManager.LayoutParams params = juadgeWindow.getAttributes();  //获取对话框当前的参值
            params.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度填满全屏
            juadgeWindow.setAttributes(params);
        }else{
            juadgeDialog.show();
        }
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own layout has no text field; clearing
        // the flag lets the soft keyboard serve inputs in the custom view.
        juadgeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A new listener replaces the previous one on every show, and it ignores the chosen
        // rating.
        ratingView.setRatingListener(new RatingView.RatingChangeListener(){
            @Override
            public void select(float rating) {

            }
        });
    }

    /**
     * Builds the close-confirmation dialog on first use and sets the prompt and both button labels
     * on every show; its confirm and cancel buttons route through onClick.
     */
    private void showHintDialog() {
        if(hintDialog == null) {
            hintDialog = new AlertDialog.Builder(OrderDetailActivity.this, R.style.DialogStyle).create();
            hintDialog.setCanceledOnTouchOutside(true);
            v = LayoutInflater.from(this).inflate(R.layout.mine_workorder_detail_dialog,null);
            tv_check = (TextView) v.findViewById(R.id.tv_check);//确定
            tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);//取消
            tv_text1 = (TextView) v.findViewById(R.id.tv_text1);
            tv_text2 = (TextView) v.findViewById(R.id.tv_text2);
            tv_text3 = (TextView) v.findViewById(R.id.tv_text3);
            tv_check.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
        }
        tv_text3.setText("确定结单吗？");
        tv_cancel.setText("取消");
        tv_check.setText("确定");
        hintDialog.show();
        // Set after show so the inflated view replaces the dialog's default content each time.
        hintDialog.setContentView(v);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    /**
     * There is no paging here; pulling up only releases the gesture.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }
}
