/*
 * Manages the item list of one order and the order's submission. It loads the order with a GET
 * under request code 732, and a keyword search posts to the same URL under the same code, so both
 * go through one rendering branch in onSuccess. That branch replaces machineInfos and sets the
 * shared fields state, isCheckFlow and processId, which then gate adding, swipe-deleting and
 * submitting. A confirmed delete uses code 20840 and on success reloads with 732. A submit uses
 * code 20872 and on success sets state to 1 locally. The process picker is started with request
 * code 296, and its result, when it comes back as 293, sets processId, which submission sends as
 * flowId.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.MaterialMachineAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 劳务管理 申购单列表
 */
public class SubcribeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    public final String TAG="SubcribeListActivity";
    /**
     * Used as the owner of the error dialog shown when a reply has a non-200 status.
     */
    private Context context=this;

    private PullToRefreshScrollView scrollView;//下拉刷新
    private SearchView searchView;
    private SideslipListView listMachine;
    private MaterialMachineAdapter machineAdapter;
    private List<MachineInfo> machineInfos;
    private LinearLayout noContentLine,lineInfo;//无内容；详情
    private Button submitBtn;
    private RelativeLayout checkProcessRela;
    private TextView titleTv,priceAmountTv,countTv,addLabourTv,checkProcess;//标题，合计，数量，添加，流程
    /**
     * Sent with every load, delete-reload and submit request, and passed to the add, edit and
     * detail screens.
     */
    private int orderId;//申购单id
    /**
     * Set from the response's status on each load, and set to 1 after a successful submit. A value
     * of 1 blocks add, delete and submit.
     */
    private int state;//状态0代表新建单据，1代表提交
    /**
     * Read from isChonse. A process choice is only demanded when this is 1 and state is 0.
     */
    private int isCheckFlow;//是否走流程
    /**
     * Comes from the response's flowId or from the process picker result. When a process is
     * required, 0 blocks submission.
     */
    private int processId;//流程节点id
    private int projectId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_subcribelist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The add icon starts visible; onSuccess hides it once the order turns out to be
        // submitted.
        setOperationImage(R.drawable.navigator_btn_add);
        // Defaults to 1 when the extra is missing, unlike projectId, which defaults to -1.
        orderId = getIntent().getIntExtra("orderId", 1);
        projectId=getIntent().getIntExtra("projectId",-1);
        initViews();
        // The dialog is closed again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId="+orderId, 732,this);
    }

    private void initViews(){
        titleTv=(TextView)findViewById(R.id.tv_title);
        priceAmountTv=(TextView)findViewById(R.id.tv_price_amount);
        countTv=(TextView)findViewById(R.id.tv_count);
        noContentLine=(LinearLayout)findViewById(R.id.line_nocontent);

        addLabourTv=(TextView)findViewById(R.id.tv_add_labour);
        addLabourTv.setOnClickListener(onClickListener);
        submitBtn=(Button)findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(onClickListener);
        checkProcessRela=(RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess=(TextView)findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(onClickListener);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
        // Mode.BOTH allows both pull-down and pull-up, though pull-up only ends the refresh.
        ScrollConstants.setScrollInit(scrollView, PullToRefreshBase.Mode.BOTH, false);
        scrollView.setOnRefreshListener(this);
        scrollView.scrollTo(0, 0);

        searchView =(SearchView)findViewById(R.id.search_view);
        listMachine =(SideslipListView)findViewById(R.id.lv_machine);
        lineInfo=(LinearLayout)findViewById(R.id.line_info);

        //搜索
        searchView.setHint("搜索工料机名称或编号");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String keyword) {
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                // Any "&keyword=" text is stripped from the keyword before it is posted as
                // keyWord. The reply comes back under code 732, so the results replace the current
                // list.
                params.put("keyWord", keyword.replace("&keyword=", ""));
                _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId="+orderId, 732, params, SubcribeListActivity.this);
            }
        });

        machineInfos=new ArrayList<>();
        // The adapter is given machineInfos, which onSuccess clears and refills before notifying
        // it.
        machineAdapter=new MaterialMachineAdapter(this,machineInfos);
        listMachine.setAdapter(machineAdapter);

        //点击进入编辑
        listMachine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转编辑页面
                Intent intent = new Intent(SubcribeListActivity.this, AddOrEditMachineActivity.class);
                // Type 1 marks an edit. The current state is passed along with the row's
                // labourDetailId.
                intent.putExtra("type", 1);//编辑
                intent.putExtra("orderId", orderId);
                intent.putExtra("projectId", projectId);
                intent.putExtra("state", state);
                intent.putExtra("labourDetailId", machineInfos.get(position).labourDetailId);
                startActivity(intent);
            }
        });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));
                // Converts 100 dp to pixels for the screen density. At a density of 2.0, for
                // example, the button is 200 px wide.
                item1.setWidth(dp2px(100));
                item1.setTitle("删除");
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);


            }
        };
        // set creator
        listMachine.setMenuCreator(creator);

        // step 2. listener item click event
        listMachine.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    // Index 0 is the single delete item added by createMenu.
                    case 0:
                        // 删除
                        if (state == 1) {//已提交不能删除
                            DialogBox.alert(SubcribeListActivity.this, "已提交不能删除!");
                        } else {
                            new AlertDialog(SubcribeListActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("确定删除该劳务？")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setLoadingDiaLog(true);
                                            // The row is identified by its labourDetailId. A
                                            // success under code 20840 triggers a full reload.
                                            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=orderlabourdelete&id=" + machineInfos.get(position).labourDetailId, 20840, SubcribeListActivity.this);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        }
                        break;
                }
                return false;
            }
        });

        //点击查看详情
        lineInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看详情
                Intent intent = new Intent(SubcribeListActivity.this, SubcribeDetailActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("projectId",projectId);
                startActivity(intent);
            }
        });
    }

    /**
     * Shared by the add text, the process row and the submit button, and told apart by view id.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_add_labour:
                    //跳转添加劳务页面
                    Intent intent = new Intent(SubcribeListActivity.this, AddSubcribeActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("projectId",projectId);
                    startActivity(intent);
                    break;

                case R.id.check_process_rela:
                    Intent checkProcessIntent = new Intent(SubcribeListActivity.this,CheckProcessActivity.class);
                    checkProcessIntent.putExtra("projectId", projectId);
                    checkProcessIntent.putExtra("type", 12);
                    // The result is only used when it returns with result code 293; see
                    // onActivityResult.
                    startActivityForResult(checkProcessIntent, 296);
                    break;

                case R.id.btn_submit:
                    if (state == 1) {//单据已提交
                        DialogBox.alert(SubcribeListActivity.this, "已提交内容不能再次提交!");
                    } else {
                        // A process choice is required only for a new order whose flow is
                        // required. For example, state 0, isCheckFlow 1 and processId 0 show a
                        // toast and send nothing. With isCheckFlow 0, the request goes out with
                        // flowId=0.
                        if (state == 0) {//新建单据状态
                            if (isCheckFlow == 1) {//是否走流程
                                if (processId == 0) {
                                    ToastUtils.showShortToast(SubcribeListActivity.this, "请选择流程");
                                    return;
                                }
                            }
                        }
                        setLoadingDiaLog(true);
                        // Submits under code 20872, sending processId as flowId.
                        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=orderlaboursubmit&orderId="+orderId+"&flowId="+processId+"&v=1.1", 20872,SubcribeListActivity.this);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onIntentClick(View v) {
        //新增按钮
        if (state != 1) {//未提交时可以添加
            Intent intent = new Intent(SubcribeListActivity.this, AddSubcribeActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "申购单";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择弹框点击返回
        if (requestCode == 296 && resultCode == 293) {//流程
            // A missing processId extra gives 0, which blocks submission again when a process is
            // required.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }

    private int dp2px(int dp) {
        // applyDimension returns a float, and the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh indicator for every reply, whatever the request code.
        scrollView.onRefreshComplete();
        JSONObject jsonObjectInfo = Utils.jsonIsTrue(result);
        // On a non-200 status the server's msg is shown, and state, processId and the list stay as
        // they were.
        if (jsonObjectInfo.getIntValue("status") != 200) {
            DialogBox.alert(context, jsonObjectInfo.getString("msg"));
        } else {
            if (requestCode ==732) {
                JSONObject jsonObject = jsonObjectInfo.getJSONObject("data");
                state=jsonObject.getIntValue("status");
                isCheckFlow=jsonObject.getIntValue("isChonse");
                // Each load overwrites processId with the server's flowId, replacing any earlier
                // picker choice.
                processId=jsonObject.getIntValue("flowId");
                checkProcess.setText(jsonObject.getString("flowStr"));
                // The process row appears only for a new order (state 0) whose flow is required
                // (isCheckFlow 1).
                if (state==0&&isCheckFlow==1){//新添加请购单，走流程
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else{
                    checkProcessRela.setVisibility(View.GONE);
                }

                // State 1 hides the add icon and the submit bar; any other value shows both.
                if (state == 1) {//已提交
                    setOperationImage(0);//隐藏新增
                    findViewById(R.id.line_submit).setVisibility(View.GONE);
                } else {
                    setOperationImage(R.drawable.navigator_btn_add);//显示新增
                    findViewById(R.id.line_submit).setVisibility(View.VISIBLE);
                }
                titleTv.setText("单据(" + jsonObject.getString("name") + ")");
                priceAmountTv.setText(jsonObject.getString("amount"));
                countTv.setText(jsonObject.getString("num"));

                JSONArray jsonArray = jsonObject.getJSONArray("stockerRow");
                // Clearing first makes both reloads and search results replace the list instead of
                // appending to it.
                machineInfos.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    MachineInfo machineInfo = new MachineInfo();
                    machineInfo.id = jsonObject1.getIntValue("id");
                    machineInfo.labourDetailId=jsonObject1.getIntValue("labourDetailId");
                    machineInfo.machineName = jsonObject1.getString("name");//名称
                    machineInfo.machineClassify = jsonObject1.getString("quotaTypeName");
                    machineInfo.machineModel = jsonObject1.getString("quotaType");
                    machineInfo.machinePrice = jsonObject1.getString("basePrice");
                    machineInfo.machineReferencePrice = jsonObject1.getString("marketPrice");
                    machineInfo.workName = jsonObject1.getString("exname");
                    machineInfo.machineNumber = jsonObject1.getString("number");
                    machineInfo.machineCount = jsonObject1.getString("qty");
                    machineInfo.unit = jsonObject1.getString("unitName");

                    machineInfos.add(machineInfo);

                }
                machineAdapter.notifyDataSetChanged();//刷新列表
                // With no rows, the submit button is hidden and the empty-content view is shown.
                if (machineInfos.size()==0){
                    submitBtn.setVisibility(View.GONE);
                    noContentLine.setVisibility(View.VISIBLE);
                }else{
                    submitBtn.setVisibility(View.VISIBLE);
                    noContentLine.setVisibility(View.GONE);
                }

            }else if(requestCode ==20840){//删除提交
                // After a delete the whole order is fetched again, so the list, amount and count
                // come from the server.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId, 732, this);
            }else if (requestCode==20872){
                // A successful submit only updates local state. Add and the submit bar are hidden
                // without reloading, and the server's msg is shown.
                state=1;
                setOperationImage(0);//隐藏新增
                findViewById(R.id.line_submit).setVisibility(View.GONE);
                ToastUtils.showShortToast(SubcribeListActivity.this, jsonObjectInfo.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failure clears the dialog and the refresh indicator and shows a generic toast.
        setLoadingDiaLog(false);
        scrollView.onRefreshComplete();
        ToastUtils.showShortToast(SubcribeListActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The order is reloaded only when the new Intent carries reset=true; any other Intent is
        // ignored.
        boolean reset = intent.getBooleanExtra("reset", false);//需要时重新加载
        if (reset) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId, 732, this);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Pull-down reloads the whole order under code 732.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up loads nothing and only stops the indicator.
        scrollView.onRefreshComplete();
    }
}
