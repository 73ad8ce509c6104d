/*
 * Builds the screen for creating a new labour purchase order for one project. It loads a document
 * number and approval-flow settings from the server, takes labour rows delivered over EventBus
 * from a selection page, and lets the user edit counts, assignees and remarks, attach up to nine
 * images and submit. The rows live in allScreens, which the list adapter, the running totals in
 * calculationMaterial and the submission payload all share. Submitting is a two-step chain: the
 * submit button uploads the images under tag 20840, and that response feeds setloadpath, which
 * posts the order under tag 20872. All server replies are routed through onSuccess and onFailure
 * by their integer tag.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.EditSubcribeListAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**劳务-新建页面**/
public class NewServicePurchaseActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        EditSubcribeListAdapter.SubcribeCount, AdapterView.OnItemClickListener {

    private Button update_tijiao;
    private TextView matebeizhu_ed;
    private TextView startBtn, stopDate_bt, djnumber_tx;
    private ImageSelectView mSelectView;
    private Switch mOpenMeasureSw;
    private RelativeLayout checkProcessRela;
    private Button principalAllBtn, principalBtn;
    private Button auxiliaryBtn, nocontent_btn;
    private TextView checkProcess;
    private TextView selectMaterialCount, selectMaterialMoney;
    private SideslipListView gencenter_list;
    private LinearLayout purchaseMaterialLinear, purchaseBottomLinear;
    private RelativeLayout nocontent_img;
    private TextView nocontent_tx;
    /**
     * Read from the "projectId" extra and defaulting to 0; every request URL and every child
     * screen started from here carries it.
     */
    private int pid;//项目的ID
    /**
     * The selected labour rows, in list order; positions passed back by the adapter and by child
     * screens index into this list.
     */
    private List<MachineInfo> allScreens = new ArrayList<MachineInfo>();
    private EditSubcribeListAdapter materialAdapter;
    /**
     * Filled in step with allScreens in onEventMainThread, so removing the same position from both
     * keeps each id next to its row.
     */
    private ArrayList<String> goodids = new ArrayList<String>();
    private int isChonseFlow;//是否审批
    /**
     * Sent as flowId on submission; set by the server's workFlowId, replaced by the flow picker's
     * result, and reset to 0 when the approval switch is turned off.
     */
    private int processId;//审批流id
    /**
     * djNum is the document number from the 357 reply; it is shown at the top and sent back as
     * orderNo when submitting.
     */
    private String mCompanyCode, djNum;
    private int workFlowCount;//审批流数量
    private String msgStr;
    private int index;
    /**
     * True while no submission is in flight; onClick clears it before uploading, and onSuccess for
     * 20872 or onFailure sets it back, so a second tap cannot start a parallel submission.
     */
    private Boolean sumbittype = true;//用来判断是否提交过了
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with EventBus here is what lets onEventMainThread receive the rows picked on
        // the selection page; onDestroy unregisters it.
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);//设置了右上角的operation的图标
        Intent intent = getIntent();
        pid = intent.getIntExtra("projectId", 0);
        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);//备注
        startBtn = (TextView) findViewById(R.id.startDate_bt);//开始时间
        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);//送货时间
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);//单据编号
        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);//已选中的劳务计数量
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);//已选中的劳务的金额
        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);
        update_tijiao = (Button) findViewById(R.id.update_tijiao);//提交按钮
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Caps the image grid at nine, matching the maximum passed to the selector below.
        mSelectView.setGridNum(9);//选择图片的数量
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {//打开相册选择图片
            @Override
            public void click() {
                Intent it = new Intent(NewServicePurchaseActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                it.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                it.putExtra("selector_min_image_size", 100000);
                // show camera or not
                it.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                it.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(it, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);//审批流所在的布局
        checkProcess = (TextView) findViewById(R.id.check_process);//审批流的类型
        checkProcessRela.setOnClickListener(this);
        principalAllBtn = (Button) findViewById(R.id.purchase_all);//全部
        principalBtn = (Button) findViewById(R.id.purchase_principal);//我负责的
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);//我协助的
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);//设置点击事件
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);//设置了列表控件里面当无数据时要展示的布局
        initSwipeMenu();
        // Sizes the empty-state panel to the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);//设置了字体的大小
        nocontent_tx.setMinLines(6);
        materialAdapter = new EditSubcribeListAdapter(NewServicePurchaseActivity.this, allScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);//绑定适配器
        gencenter_list.setOnItemClickListener(this);
        nocontent_btn.setText("添加劳务");
        nocontent_tx.setText("暂无劳务\n请添加");//设置了当列表控件里面无数据时要展示的文本
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so index 2 becomes "3", and the line below pads it to
        // "03"; the day of the month is written as it comes.
        String day = "" + (calendar.get(Calendar.MONTH) + 1);
        startBtn.setText("" + calendar.get(Calendar.YEAR) + "-" + (day.length() == 1 ? "0" + day : day) + "-" + calendar.get(Calendar.DATE));//设置了下单时间 为当天时间
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        // The two requests run independently, so their replies (tags 357 and 355) can reach
        // onSuccess in either order.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlabourload&projectId=" + pid, 357, this);//获取数据
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=" + 12 + "&projectid=" + pid, 355, this);//获取老板审批
        // The list starts empty, so the placeholder with the add button is shown until
        // onEventMainThread receives rows.
        nocontent_img.setVisibility(View.VISIBLE);//暂无数据布局的展示
        gencenter_list.setVisibility(View.GONE);//设置了列表控件的视图
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Parses the document number and company code; a missing or bad field is swallowed by the
        // empty catch, leaving the earlier values in place.
        if (tag == 357) {//成功获取到了服务器端返回过来的数据后，要对数据进行分析  在数据紧缺也就是result在服务器端返回过来的数据
            setLoadingDiaLog(false);
            JSONObject obj = Utils.jsonIsTrue(result);
            try {
                djNum = obj.getString("num");
                djnumber_tx.setText("" + djNum);
                mCompanyCode = obj.getString("companycode");
            } catch (Exception e) {
            }
        } else if (tag == 355) {//设置了老板领导审批流事件
            JSONObject object = Utils.jsonIsTrue(result);
            // Status 200 carries the approval settings; the flow row is shown only when isEnable
            // is 1, and processId is filled either way.
            if (object.getIntValue("status") == 200) {//请求数据成功了
                JSONObject obj = JSON.parseObject(object.getString("data"));
                workFlowCount = obj.getIntValue("workFlowCount");
                msgStr = obj.getString("msgStr");
                isChonseFlow = obj.getIntValue("isEnable");
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = obj.getIntValue("workFlowId");
                checkProcess.setText(obj.getString("workFlowName"));
            } else if (object.getIntValue("status") == 500) {//请求失败了
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (tag == 20872) {
            setLoadingDiaLog(false);
            sumbittype = true;
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // On success, posts true on EventBus and broadcasts to MaterialSubscribeFragment
                // so other screens can refresh, then offers a jump to the new order through the
                // returned id.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);//发送广播通知
                JSONObject obj = JSON.parseObject(object.getString("data"));
                Intent intent = new Intent(this, SubcribeListActivity.class);
                intent.putExtra("projectId", pid);
                intent.putExtra("orderId", obj.getIntValue("id"));
                intent.putExtra("state", 0);
                DialogBox.alertIntent(this, object.getString("msg"), intent);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (tag == 20840) {
            //上传从相机上传图片后获取到的集合是 该集合中就有具体的图片路径
            setloadpath(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {//这个方法主要用于在提交数据失败时 而进行的事件
        setLoadingDiaLog(false);
        sumbittype = true;
        if (tag == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_newpurchase_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {//点击右上角添加号图标时的具体事件  跳到添加选择劳务的页面
        ArrayList<String> goodids = new ArrayList<>();//用来存放劳务的id的一个集合
        for (int i = 0; i < allScreens.size(); i++) {
            goodids.add(allScreens.get(i).id + "");
        }
        Intent intent = new Intent(this, AddSubcribeActivity.class);
        intent.putExtra("createPurchase", 1);
        intent.putStringArrayListExtra("goodids", goodids);
        intent.putExtra("mates",(Serializable) allScreens);
        intent.putExtra("projectId", pid);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nocontent_btn) {//添加劳务
            onIntentClick(view);
        } else if (view.getId() == R.id.update_tijiao && sumbittype) {//提交：先传图片，20840 回来后提交申购单
            sumbittype = false;
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }
    }

    public void setloadpath(String result) {//设置了上传的图片资源所路径的集合
        // The "submitting" label is set only when images were attached.
        if (mSelectView.getResults().size() > 0) {
            setOperationContent("数据提交中");
        }
        String mateRemark = matebeizhu_ed.getText().toString();
        String startDate = startBtn.getText().toString();
        String stopDate = stopDate_bt.getText().toString();
        // The remark and both dates are sent as the raw text of their views.
        Map<String, String> map = new HashMap<String, String>();//来对提交的数据进行封装
        map.put("orderNo", djNum);
        map.put("orderDate", startDate);//下单日期
        map.put("sendDate", stopDate);//送货日期
        map.put("remark", mateRemark);//备注
        map.put("imagePath", result);
        StringBuilder purchaseBuilder = new StringBuilder();
        purchaseBuilder.append("[");
        // Builds the labjson array by hand, one object per row with all values quoted; for
        // example, two rows give [{"labId":"7","labNum":"2.0","labexId":"","labRemark":""},{...}],
        // where a null workId or remark becomes an empty string.
        for (int i = 0; i < allScreens.size(); i++) {//按照固定的格式来处理数据集合的数据  并将其装载到一个字符串构造器
            if (i > 0) {
                purchaseBuilder.append(",");
            }
            purchaseBuilder.append(("{"));
            purchaseBuilder.append("\"labId\":\"" + allScreens.get(i).id + "\",");//分包商/劳务的ID
            purchaseBuilder.append("\"labNum\":\"" + allScreens.get(i).count + "\",");//数量
            purchaseBuilder.append("\"labexId\":\"" + (allScreens.get(i).workId == null ? "" : allScreens.get(i).workId) + "\",");
            purchaseBuilder.append("\"labRemark\":\"" + (allScreens.get(i).remark == null ? "" : allScreens.get(i).remark) + "\"");
            purchaseBuilder.append("}");
        }
        purchaseBuilder.append("]");
        map.put("labjson", purchaseBuilder.toString());
        // The approval flow id goes in the query string, so with the switch off (processId 0) the
        // order is posted with flowId=0.
        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newaddlabour&projectId=" + pid + "&flowId=" + processId + "&v=1.1",
                20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//当界面结束时所要处理的事件
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                //返回时对图片集合的处理
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(mSelectPath);
            }
        } else if (requestCode == 296 && resultCode == 293) {
            // Result of the approval-flow picker: stores the chosen flow id and shows its name.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 291 && resultCode == 4691) {/**选择模板返回过来的事件**/
            setLoadingDiaLog(true);
            // Requests template goods under tag 732 with the returned template id.
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" +
                    data.getStringExtra("templateId"), 732, this);// 拿到返回过来的数据
        } else if (requestCode == 4149 && resultCode == 25426) {/**编辑劳务信息返回后进行的处理**/
            // Returned by AddOrEditMachineActivity started from itemIntent; the "position" extra
            // selects the row to update, and it falls back to row 0 if absent.
            MachineInfo machineInfo = allScreens.get(data.getIntExtra("position", 0));//返回过来时数据处理
            machineInfo.count = data.getDoubleExtra("count", 0);
            machineInfo.remark = data.getStringExtra("remark");
            machineInfo.workId = data.getStringExtra("workId");
            machineInfo.workName = data.getStringExtra("workName");
            machineInfo.workImg = data.getStringExtra("workImg");
            // The row object is changed in place, so the set call keeps the same object at that
            // position; the totals are recomputed because the count may have changed.
            allScreens.set(data.getIntExtra("position", 0), machineInfo);
            materialAdapter.notifyDataSetChanged();//刷新列表
            calculationMaterial();
        } else if (requestCode == 257 && resultCode == 256) {//获取到选择的人员后 直接将其值设置到对应的列表项里面
            // Result from the personnel picker opened in checkWork, which passes the row position
            // through its Bundle; only the assignee fields change, so the totals are not
            // recomputed.
            MachineInfo info = allScreens.get(data.getIntExtra("position", 0));
            info.workId = data.getStringExtra("addId");
            info.workName = data.getStringExtra("addName");
            info.workImg = data.getStringExtra("img");
            allScreens.set(data.getIntExtra("position", 0), info);
            materialAdapter.notifyDataSetChanged();//刷新列表
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on only shows the flow row; it keeps whatever processId was already
        // set.
        if (isChecked) {
            checkProcessRela.setVisibility(View.VISIBLE);
        } else {
            processId = 0;
            checkProcessRela.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventbus接收数据
     */
    public void onEventMainThread(List<MachineInfo> data) {//接收到集合后所要处理的事件 这里主要用于接收从选择确定劳务页面返回过来的数据集合   对数据集合进行处理
        // New rows are appended after the existing ones with no check for ids already present, and
        // each id is added to goodids at the matching position.
        if (data != null) {
            allScreens.addAll(data);
            //将返回过来的数据集合添加到原来的数据集合中
            for (int i = 0; i < data.size(); i++) {
                goodids.add(data.get(i).id + "");
            }
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
            // Swaps between the placeholder and the list depending on whether any rows remain.
            if (allScreens.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击监听器方法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = this.getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int index) {//当点击列表控件里面的事件
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        //如果软键盘打开了
        if (imm.isActive()) {
            View v = this.getWindow().peekDecorView();
            //如果获得焦点了
            if (null != v) {
                //关闭软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        // Guards against a position that no longer exists, for example after the row was swiped
        // away while the event was pending.
        if (allScreens.size() <= index) {
            ToastUtils.showShortCenterToast(this, "数据已移除，请重新尝试进入详情");
        } else {
            Intent intent = new Intent(this, AddOrEditMachineActivity.class);//跳转到新增选择机械的页面
            intent.putExtra("type", 2);
            // The row index travels in the "orderId" extra; the edit screen is expected to return
            // it as "position" with result code 25426.
            intent.putExtra("orderId", index);
            intent.putExtra("projectId", pid);
            intent.putExtra("isAdd", 1);
            intent.putExtra("createPurchase", 1);
            intent.putExtra("workId", allScreens.get(index).workId);
            intent.putExtra("workName", allScreens.get(index).workName);
            intent.putExtra("workImg", allScreens.get(index).workImg);
            intent.putExtra("machieid", allScreens.get(index).id);
            intent.putExtra("count", allScreens.get(index).count);
            intent.putExtra("remark", allScreens.get(index).remark);
            startActivityForResult(intent, 4149);
        }
    }

    @Override
    public void checkWork(int index) {//选择人员的事件
        Intent intent = new Intent(this, XZPersonnelActivity.class);//跳转到人员选择的界面
        Bundle bundle1 = new Bundle();
        bundle1.putInt("num", 24);
        bundle1.putInt("id", pid);
        bundle1.putInt("position", index);
        intent.putExtra("data", bundle1);
        startActivityForResult(intent, 257);
    }

    @Override
    public void delete(final int position) {//点击删除时的监听事件
        new AlertDialog(this).builder()
                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("您确定要删除该材料？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {//设置了监听事件
                    @Override
                    public void onClick(View v) {
                        // Both lists are indexed by the same position, so removing from both keeps
                        // goodids aligned with allScreens.
                        goodids.remove(position);
                        allScreens.remove(position);
                        materialAdapter.notifyDataSetChanged();
                        calculationMaterial();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();

    }

    @Override
    public void edit(int distance) {
        if (distance == 1) {//离底部的距离
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (distance == 2) {
            calculationMaterial();//计算总金额
            purchaseBottomLinear.setVisibility(View.VISIBLE);//给底部控件重新设置了布局
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);//收起键盘
            //如果软键盘打开了
            if (imm.isActive()) {
                View v = this.getWindow().peekDecorView();
                //如果获得焦点了
                if (null != v) {
                    //关闭软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // This recalculation runs only when the keyboard was open; the one below runs
                    // every time.
                    calculationMaterial();
                }
            }
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void subtract(int position) {
        calculationMaterial();
    }

    @Override
    public void operation(int position) {
        calculationMaterial();
    }

    @Override
    public void input(int position, String datas) {
        if (!TextUtils.isEmpty(datas)) {
            MachineInfo info = allScreens.get(position);
            try {
                info.count = Double.valueOf(datas);
                allScreens.set(position, info);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void end(int position, String datas) {
        if (!TextUtils.isEmpty(datas)) {
            MachineInfo info = allScreens.get(position);
            try {
                info.count = Double.valueOf(datas);
                allScreens.set(position, info);
            } catch (Exception e) {

            }
        }
    }

    private void calculationMaterial() {//当点击实现劳的服务时  所要进行价格总计的计算
        double allMoney = 0, dependentNum = 0;
        for (int i = 0; i < allScreens.size(); i++) {
            try {
                allMoney = DoubleArithUtil.add(allMoney, DoubleArithUtil.mul(Double.valueOf(allScreens.get(i).machinePrice.replace("\uffe5", "")), allScreens.get(i).count));//获取到所选中的劳务的总价格
                dependentNum = DoubleArithUtil.add(dependentNum, allScreens.get(i).count);
            } catch (Exception e) {
                return;
            }
        }
        selectMaterialCount.setText("" + dependentNum);
        selectMaterialMoney.setText("\u00a5" + allMoney);//给格式化成RMB
    }

    void initSwipeMenu() {//初始化侧滑菜单的图标
        gencenter_list.setMenuCreator(new SwipeMenuCreator() {//单纯的数据视图的操作

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            // create menu items;
            private void createMenu(SwipeMenu menu) {
                // One red delete item per row, 100dp wide.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));//侧滑菜单图标的背景颜色
                deleteItem.setWidth(Utils.dp2px(NewServicePurchaseActivity.this, 100));//设置侧滑菜单图标的宽度
                deleteItem.setTitle("删除");//设置侧滑菜单图标的文字
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }

        });
        gencenter_list.setOnMenuItemClickListener(new  SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                goodids.remove(position);
                allScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (allScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                // Returning false lets the list close the swipe menu after the click.
                return false;
            }
        });
    }

    @Override
    protected String setTitleString() {
        return "新增劳务";
    }

}
