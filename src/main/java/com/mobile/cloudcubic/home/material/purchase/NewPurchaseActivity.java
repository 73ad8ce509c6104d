/*
 * Runs a new purchase-request form for one project. It loads an order number and company code,
 * checks whether an approval workflow applies, and lets the user collect materials from a picker
 * (posted back over EventBus) or from a template. The user can edit quantities, attach up to nine
 * images and submit. Materials live in allScreens, the full list; mateScreens is the filtered copy
 * the adapter shows, and goodids holds ids already added. Submission is two ordered requests:
 * onClick uploads local images under tag 20840, and only that response calls setloadpath, which
 * posts the form under tag 20872.
 */
package com.mobile.cloudcubic.home.material.purchase;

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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material.AuxiliaryPurchaseMaterialList;
import com.mobile.cloudcubic.home.material.purchase.adapter.EditPurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.MaterialTemplateActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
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

/**
 * Acts as the callback for each network request it starts (onSuccess and onFailure branch on the
 * integer tag), as the adapter's PurchaseCount listener for row edits, and as the approval switch
 * listener.
 */
public class NewPurchaseActivity extends BaseObjectActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, EditPurchaseMaterialListAdapter.PurchaseCount, AdapterView.OnItemClickListener {

    private ImageSelectView mSelectView;


    private Switch mOpenMeasureSw;

    private TextView nocontent_tx;
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;
    private SideslipListView gencenter_list;

    /**
     * Full set of chosen materials; this is what submission serializes and what is handed to the
     * picker, whatever the current filter.
     */
    private List<AuxiliaryPurchaseMaterialList> allScreens = new ArrayList<AuxiliaryPurchaseMaterialList>();//所有材料
    /**
     * String ids of materials already added; Bind uses it to skip template rows whose goodsId is
     * present, then rebuilds it from allScreens.
     */
    private ArrayList<String> goodids = new ArrayList<>();
    /**
     * Subset of allScreens picked by index, shared by reference with the adapter; positions
     * reported by the adapter and the detail screen index this list.
     */
    private List<AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<AuxiliaryPurchaseMaterialList>();
    private EditPurchaseMaterialListAdapter materialAdapter;
    private RelativeLayout checkProcessRela;//审批流程框
    private TextView startBtn, stopDate_bt;
    private TextView matebeizhu_ed, djnumber_tx;
    private Button update_tijiao;
    /**
     * 0 for a material request, 1 for a labour request, read from the intent with 0 when the extra
     * is absent; it selects the load and submit endpoints.
     */
    private int type;
    private int pid;//项目id
    private String djNum;
    private String mCompanyCode;
    /**
     * Double-submit guard: cleared when submit starts, and set again by onFailure and by the 20872
     * response.
     */
    private Boolean sumbittype = true;//提交状态
    private int isChonseFlow;
    private int workFlowCount;
    private TextView checkProcess;
    private String msgStr;
    /**
     * Sent as flowId on submit; set from the 355 response, replaced by a process picker result,
     * and zeroed when the approval switch is turned off.
     */
    private int processId;
    private TextView selectMaterialCount, selectMaterialMoney;
    private LinearLayout purchaseMaterialLinear, purchaseBottomLinear;

    private Button principalAllBtn, principalBtn, auxiliaryBtn;
    /**
     * Filter for mateScreens: 0 shows everything, 1 only rows with j_property 0, 2 only rows with
     * j_property 1; any other value leaves the visible list empty.
     */
    private int index;//筛选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);// 添加到Activity
        // Registration lets onEventMainThread receive material lists from the picker; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setOperationImage(R.mipmap.icon_all_add);//右边的图标
        pid = this.getIntent().getIntExtra("projectId", 0);
        type = this.getIntent().getIntExtra("type", 0);

        matebeizhu_ed = (TextView) findViewById(R.id.matebeizhu_ed);
        startBtn = (TextView) findViewById(R.id.startDate_bt);
        stopDate_bt = (TextView) findViewById(R.id.stopDate_bt);
        djnumber_tx = (TextView) findViewById(R.id.djnumber_tx);
        selectMaterialCount = (TextView) findViewById(R.id.select_material_count);
        selectMaterialMoney = (TextView) findViewById(R.id.select_material_money);

        purchaseMaterialLinear = (LinearLayout) findViewById(R.id.purchase_material_linear);
        purchaseBottomLinear = (LinearLayout) findViewById(R.id.purchase_bottom_linear);

        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Nine grid slots match the selector's maximum image count passed below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {

            @Override
            public void click() {
                // The selector opens with the current selection so it can be changed, and returns
                // its result to onActivityResult under request 732. The same number is also a
                // network tag for template goods, but the two arrive through different callbacks.
                Intent intent = new Intent(NewPurchaseActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }

        });
        mSelectView.clearStyle(R.color.white);
        /**
         * 审批流程开关
         */
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);

        /**
         * 审批流程功能
         */
        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);
        /**
         * 筛选
         */
        principalAllBtn = (Button) findViewById(R.id.purchase_all);
        principalBtn = (Button) findViewById(R.id.purchase_principal);
        auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
        principalAllBtn.setOnClickListener(this);
        principalBtn.setOnClickListener(this);
        auxiliaryBtn.setOnClickListener(this);

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
        initSwipeMenu();
        // Sizes the empty-state panel to the full screen width and 58% of the screen height.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The adapter holds the mateScreens instance itself, so every later clear, add or remove
        // shows after notifyDataSetChanged.
        materialAdapter = new EditPurchaseMaterialListAdapter(this, mateScreens);
        materialAdapter.setPurchaseCountListener(this);
        gencenter_list.setAdapter(materialAdapter);
        gencenter_list.setOnItemClickListener(this);

        nocontent_btn.setText("添加材料");
        nocontent_tx.setText("暂无材料" + "\n" + "请添加");
        Calendar c = Calendar.getInstance();
        String month = "" + (c.get(Calendar.MONTH) + 1);
        // The month is zero-padded but the day is not; for example, month 3 and day 5 give
        // year-03-5.
        startBtn.setText(c.get(Calendar.YEAR) + "-" + (month.length() == 1 ? "0" + month : month) + "-" + c.get(Calendar.DAY_OF_MONTH));
        startBtn.setOnClickListener(this);
        stopDate_bt.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        // Both load requests use tag 357, so onSuccess treats material and labour loads alike; a
        // type other than 0 or 1 sends no load request and sets no template label.
        if (type == 0) {
            setOperationOneContent("模版");
            purchaseMaterialLinear.setVisibility(View.VISIBLE);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newload&projectId=" + pid, 357, this);
        } else if (type == 1) {
            setOperationOneContent("新增劳务");
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlabourload&projectId=" + pid, 357, this);
        }
        //流程审批
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=11&projectid=" + pid, 355, this);
        // The screen starts on the empty-state panel until materials arrive.
        nocontent_img.setVisibility(View.VISIBLE);
        gencenter_list.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String result, int type) {
        if (type == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Any exception, such as a null parse result, is swallowed, leaving djNum and
            // mCompanyCode as they were; djNum is later sent as orderNo.
            try {
                djNum = jsonObject.getString("num");
                djnumber_tx.setText("" + djNum);
                mCompanyCode = jsonObject.getString("companycode");
            } catch (Exception e) {
            }

        } else if (type == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = json.getIntValue("workFlowCount");
                msgStr = json.getString("msgStr");
                isChonseFlow = json.getIntValue("isEnable");
                // An isEnable of 1 shows the workflow row; the switch itself is not changed here.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                // The server's default workflow id becomes the submitted flowId unless the picker
                // replaces it or the switch zeroes it.
                processId = json.getIntValue("workFlowId");
                checkProcess.setText(json.getString("workFlowName"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (type == 20872) {//申购 物料订阅
            setLoadingDiaLog(false);
            // Re-enables submission whether the server accepted or rejected the order.
            sumbittype = true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Tells other listeners about the new order through a Boolean EventBus post and a
                // broadcast aimed at MaterialSubscribeFragment.
                EventBus.getDefault().post(true);
                BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"}, true);
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                // After the message dialog, the new order id opens the purchase material list for
                // type 0, or the subscribe list otherwise.
                if (this.type == 0) {
                    Intent intent0 = new Intent(this, PurchaseMaterialListActivity.class);
                    intent0.putExtra("projectId", pid);
                    intent0.putExtra("orderId", data.getIntValue("id"));
                    intent0.putExtra("state", 0);
                    DialogBox.alertIntent(this, jsonObject.getString("msg"), intent0);
                } else {
                    Intent intent1 = new Intent(this, SubcribeListActivity.class);
                    intent1.putExtra("projectId", pid);
                    intent1.putExtra("orderId", data.getIntValue("id"));
                    intent1.putExtra("state", 0);
                    DialogBox.alertIntent(this, jsonObject.getString("msg"), intent1);
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (type == 20840) {
            // The upload response text is passed on as-is and becomes the imagePath form field.
            setloadpath(result);
        } else if (type == 732) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Template goods are merged through Bind, using the full response text.
                Bind(result);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }

        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        sumbittype = true;
        if (type == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }

    /**
     * Merges data.rows into allScreens, skipping goods whose id is already in goodids. It then
     * rebuilds mateScreens for the current filter and goodids from allScreens. Example: with ids 5
     * and 7 present and a template holding 7 and 9, only 9 is added, and goodids becomes 5, 7, 9.
     */
    public void Bind(String result) {
        JSONArray dataObjects = JSON.parseArray(JSON.parseObject(JSON.parseObject(result).getString("data")).getString("rows"));
        if (dataObjects != null) {
            for (int i = 0; i < dataObjects.size(); i++) {
                JSONObject json = JSON.parseObject(dataObjects.get(i).toString());
                if (json != null) {
                    AuxiliaryPurchaseMaterialList material = new AuxiliaryPurchaseMaterialList();
                    // Server fields map onto the material: amount becomes the unit price string,
                    // num the starting quantity, and brandCode the bar code.
                    material.id = json.getIntValue("goodsId");
                    material.j_property = json.getIntValue("j_property");
                    material.name = json.getString("goodsName");
                    material.spec = json.getString("spec");
                    material.imgPath = json.getString("imagePath");
                    material.barCode = json.getString("brandCode");
                    material.j_salePrice = json.getString("amount");
                    material.count = json.getDoubleValue("num");
                    material.proposedId = json.getIntValue("proposedId");
                    if (!goodids.contains("" + material.id)) {
                        allScreens.add(material);
                    }
                }
            }
        }

        // Clearing and refilling keeps the list instance the adapter already holds.
        mateScreens.clear();
        goodids.clear();
        if (index == 0){
            mateScreens.addAll(allScreens);
        } else if(index == 1){
            for (int i = 0; i< allScreens.size();i++){
                if(allScreens.get(i).j_property == 0){
                    mateScreens.add(allScreens.get(i));
                }
            }
        }else if(index == 2){
            for (int i = 0; i< allScreens.size();i++){
                if(allScreens.get(i).j_property == 1){
                    mateScreens.add(allScreens.get(i));
                }
            }
        }
        // goodids is rebuilt from allScreens, not mateScreens, so materials hidden by the filter
        // still count as present.
        for (int i = 0; i< allScreens.size();i++){
            goodids.add(""+allScreens.get(i).id);
        }
        materialAdapter.notifyDataSetChanged();
        // Totals are recomputed from the visible rows only.
        calculationMaterial();
        if (mateScreens.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            gencenter_list.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            gencenter_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views onCreate looks up after super.onCreate.
        setContentView(R.layout.home_material_purchase_newpurchase_main);
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick1(View v) {
        //选择模板
        if (type == 0) {
            // Templates apply only to material requests; a chosen template comes back with result
            // 4691 and a templateId, handled in onActivityResult.
            startActivityForResult(new Intent(this, MaterialTemplateActivity.class).putExtra("projectId", pid).putExtra("orderId", 0), 291);
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // Opens the material picker with the ids and objects of everything in allScreens. Picked
        // materials return through the EventBus handler, not an activity result.
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < allScreens.size(); i++) {
            ids.add("" + allScreens.get(i).id);
        }
        Intent intent = new Intent(this, AuxiliaryMaterialsActivity.class);
        // CLEAR_TOP reuses a picker instance already in the task by finishing the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("projectId", pid);
        intent.putExtra("companycode", mCompanyCode);
        intent.putStringArrayListExtra("goodids", ids);
        // The cast satisfies putExtra's Serializable overload; the list object itself is handed to
        // the intent.
        intent.putExtra("mates", (Serializable) allScreens);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nocontent_btn) {//添加材料
            onIntentClick(v);
        } else if (v.getId() == R.id.update_tijiao && sumbittype) {//提交：先传图片，20840 回来后提交申购单
            // Clearing the guard first makes further taps do nothing until a response or failure
            // resets it.
            sumbittype = false;
            ArrayList<String> paths = new ArrayList<>();
            for (String path : mSelectView.getResults()) {
                if (!Utils.mIncluteDomainUrl(path)) paths.add(path);
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(paths, 20840, this);
        }
    }

    /**
     * Builds the form from the screen fields plus the upload result and posts it under tag 20872.
     * Type 0 adds a goodsjson array covering all of allScreens; type 1 sends only the header
     * fields.
     */
    public void setloadpath(String result) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }

        String remark = matebeizhu_ed.getText().toString();
        String orderDate = startBtn.getText().toString();
        String sendDate = stopDate_bt.getText().toString();

        Map<String, String> map = new HashMap<>();
        map.put("orderNo", djNum);
        map.put("orderDate", orderDate);
        map.put("sendDate", sendDate);
        map.put("remark", remark);
        map.put("imagePath", result);
        if (type == 0) {
            // goodsjson is built by hand. Id, count and proposedId are written as quoted strings,
            // while the remark goes through JSON.toJSONString so quotes inside it are escaped.
            // Example: id 12, count 3.0, proposedId 0 and a null remark yield
            // {"goodsId":"12","goodsNum":"3.0","proposedId":"0","goodsRemark":""}.
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (int i = 0; i < allScreens.size(); i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append("{");
                builder.append("\"goodsId\":\"" + allScreens.get(i).id + "\",");
                builder.append("\"goodsNum\":\"" + allScreens.get(i).count + "\",");
                builder.append("\"proposedId\":\"" + allScreens.get(i).proposedId + "\",");
                builder.append("\"goodsRemark\":" + JSON.toJSONString(allScreens.get(i).remark == null ? "" : allScreens.get(i).remark));
                builder.append("}");

            }
            builder.append("]");
            map.put("goodsjson", "" + builder.toString());
            // flowId carries processId, which is 0 once the approval switch has been turned off.
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newadd&projectId=" + pid + "&flowId=" + processId + "&v=1.2", 20872, map, this);
        } else if (type == 1) {
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=newaddlabour&projectId=" + pid + "&flowId=" + processId + "&v=1.1", 20872, map, this);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Replaces the whole image selection with the selector's returned list.
                ArrayList<String> array = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(array);
            }
        } else if (requestCode == 296 && resultCode == 293) {//审批流程
            // A process picker result replaces both the submitted workflow id and the name shown.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        } else if (requestCode == 291 && resultCode == 4691) {//模版
            setLoadingDiaLog(true);
            // Template goods are fetched under tag 732 and merged in onSuccess through Bind.
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=gettempgoodsbyanzhuo&templateId=" + data.getStringExtra("templateId"), 732, this);
        } else if (requestCode == 4149 && resultCode == 25426) {
            // The position extra indexes mateScreens. Because mateScreens and allScreens hold the
            // same objects, the edited count and remark also reach what is submitted.
            AuxiliaryPurchaseMaterialList material = mateScreens.get(data.getIntExtra("position", 0));
            material.count = data.getDoubleExtra("count", 0);
            material.remark = data.getStringExtra("remark");
            mateScreens.set(data.getIntExtra("position", 0), material);
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
        // Pairs with the register call in onCreate so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers posted material lists here on the main thread. Unlike Bind, it appends the
     * list without checking ids, then rebuilds mateScreens for the current filter and appends the
     * new ids to goodids.
     */
    public void onEventMainThread(List<AuxiliaryPurchaseMaterialList> eventList) {
        if (eventList != null) {
            mateScreens.clear();
            allScreens.addAll(eventList);
            if (index == 0) {
                mateScreens.addAll(allScreens);
            } else if (index == 1) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 0) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            } else if (index == 2) {
                for (int i = 0; i < allScreens.size(); i++) {
                    if (allScreens.get(i).j_property == 1) {
                        mateScreens.add(allScreens.get(i));
                    }
                }
            }
            for (int i = 0; i < eventList.size(); i++) {
                goodids.add("" + eventList.get(i).id);
            }
            materialAdapter.notifyDataSetChanged();
            calculationMaterial();

            if (mateScreens.size() == 0) {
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
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            View decorView = getWindow().peekDecorView();
            if (decorView != null) {
                inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void itemIntent(int position) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            View decorView = getWindow().peekDecorView();
            if (decorView != null) {
                inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                calculationMaterial();
            }
        }
        // The row may already be gone when the adapter calls back, so a stale position shows a
        // message instead of indexing past the list.
        if (mateScreens.size()<=position){
            ToastUtils.showShortCenterToast(this,"数据已移除，请重新尝试进入详情");
            return;
        }
        Intent intent = new Intent(this, PurchaseMaterialDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("status", 0);
        intent.putExtra("goodsId", mateScreens.get(position).id);
        intent.putExtra("property", mateScreens.get(position).j_property);
        intent.putExtra("count", mateScreens.get(position).count);
        intent.putExtra("remark", mateScreens.get(position).remark);
        // The row position travels in the extra named oderId.
        intent.putExtra("oderId", position);
        intent.putExtra("projectId", pid);
        intent.putExtra("createPurchase", 1);
        intent.putExtra("isAdd", false);
        startActivityForResult(intent, 4149);
    }

    @Override
    public void delete(final int position) {
        new AlertDialog(this).builder().setTitle("[" + this.getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodids.remove(position);
                for (int j = 0; j < allScreens.size(); j++) {
                    if (allScreens.get(j).id == mateScreens.get(position).id) {
                        allScreens.remove(j);
                        break;
                    }
                }
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
    }

    @Override
    public void edit(int position) {
        if (position == 1) {
            purchaseBottomLinear.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            calculationMaterial();
            purchaseBottomLinear.setVisibility(View.VISIBLE);
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                View decorView = getWindow().peekDecorView();
                if (decorView != null) {
                    inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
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
    public void input(int position, String count) {
        if (!TextUtils.isEmpty(count)) {
            AuxiliaryPurchaseMaterialList material = mateScreens.get(position);
            try {
                material.count = Double.valueOf(count);
                mateScreens.set(position, material);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void end(int position, String count) {
        if (!TextUtils.isEmpty(count)) {
            AuxiliaryPurchaseMaterialList material = mateScreens.get(position);
            try {
                material.count = Double.valueOf(count);
                mateScreens.set(position, material);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 计算材料
     */
    private void calculationMaterial() {
        double meteriaMoney = 0; //材料总钱数
        double materialCount = 0;
        for (int i = 0; i < mateScreens.size(); i++) {
            try {
                meteriaMoney = DoubleArithUtil.add(meteriaMoney, DoubleArithUtil.mul(Double.valueOf(mateScreens.get(i).j_salePrice), mateScreens.get(i).count));
                materialCount = DoubleArithUtil.add(materialCount, mateScreens.get(i).count);
            } catch (Exception e) {
                return;
            }
        }
        // Plain double-to-string, so whole amounts show a trailing .0, for example ¥20.0.
        String numberString = meteriaMoney + "";
        selectMaterialCount.setText(materialCount + "");
        selectMaterialMoney.setText("¥" + numberString);
    }

    /**
     * Gives each row a swipe menu with a single delete item; tapping it removes the row without
     * the confirmation dialog used by delete.
     */
    void initSwipeMenu() {

        gencenter_list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item4 = new SwipeMenuItem(
                        getApplicationContext());
                item4.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item4.setWidth(Utils.dp2px(NewPurchaseActivity.this, 100));
                item4.setTitle("删除");
                item4.setTitleSize(18);
                item4.setTitleColor(Color.WHITE);
                menu.addMenuItem(item4);

            }
        });
        /******
         * 下面Item的监听事件，根据端口的position进行区分点击了哪一个item.
         ***********/


        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Removes by the same position from goodids and mateScreens, and the first
                // allScreens item with the matching id. It then switches to the empty-state panel
                // once the visible list is empty.
                goodids.remove(position);
                for (int j = 0; j < allScreens.size(); j++) {
                    if (allScreens.get(j).id == mateScreens.get(position).id) {
                        allScreens.remove(j);
                        break;
                    }
                }
                mateScreens.remove(position);
                materialAdapter.notifyDataSetChanged();
                calculationMaterial();
                if (mateScreens.size() == 0) {
                    nocontent_img.setVisibility(View.VISIBLE);
                    gencenter_list.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    gencenter_list.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }
    /**
     * Supplies the header title text shown by the base activity.
     */
    @Override
    protected String setTitleString() {
        return "新增申购";
    }

}
