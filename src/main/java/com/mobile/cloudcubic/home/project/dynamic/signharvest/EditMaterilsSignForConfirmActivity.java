/*
 * Lets the user revise an existing material sign-off: it shows the items passed in through the
 * intent, takes a new confirmed count and remark for each row, and lets the user attach up to nine
 * photos. Submitting takes two requests in a fixed order. Pressing confirm copies the row inputs
 * into commodityInfos and uploads the photos (request 20840). The upload's success callback passes
 * its response to submitData, which builds the item payload and posts it (request 20872). The
 * sumbittype flag blocks a second submission until a callback resets it, and a successful save
 * notifies other screens through broadcasts and EventBus before closing.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter.EditMaterilsSignForConfirmAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditMaterilsSignForConfirmActivity extends BaseActivity implements View.OnClickListener {

    private EditMaterilsSignForConfirmAdapter mAdapter;//清单适配器

    private TextView mShipmentQuantityTx;//发货总数提示文本
    private TextView mSignforDate;//收货日期文本
    private ImageView mSignforDateTime;//收货日期图标

    private TextView mSignforPersonnel;//收货人文本
    private ImageView mSignforPersonnelArrow;//收货人箭头
    private EditText inputTitle;//收货主题输入框
    private EditText inputRemark;//收货备注输入框
    private Button mContractSaveBtn;//签收按钮

    private int projectId;//项目Id
    private int orderId;//签收单Id

    //购买清单
    private ListViewScroll gencenter_list;
    /**
     * Holds the selected image paths; getResults() supplies both the selector's initial selection
     * and the list sent to the upload.
     */
    private ImageSelectView mSelectView;

    /**
     * Never null after onCreate. Rows are matched to list entries by position, and onClick
     * overwrites each entry's thisConfirmCount and remark in place.
     */
    private List<CommodityInfo> commodityInfos = null;
    /**
     * True while no submission is running; onClick sets it false before the upload, and onSuccess
     * or onFailure sets it back for any request.
     */
    private Boolean sumbittype = true;

    @Override
    protected String setTitleString() {
        return "编辑材料确认";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_orderactivity_materilssignforconfirm_activity);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);

        // Both ids default to 0 when the extra is missing; orderId becomes the signbillid query
        // parameter of the save request.
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);

        mSelectView = (ImageSelectView)findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(EditMaterilsSignForConfirmActivity.this, ImagesSelectorActivity.class);
                int max = 9;
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", max);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // The same request code is matched in onActivityResult to pick up the chosen
                // images.
                startActivityForResult(intent, 0X2DC);
            }
        });
        mSelectView.clearStyle(R.color.white);


        // A missing list is replaced by an empty one, so the loops over commodityInfos.size()
        // below and in submitData simply do nothing.
        commodityInfos = (List<CommodityInfo>) getIntent().getSerializableExtra("materilslist");
        if (commodityInfos==null) {
            commodityInfos = new ArrayList<>();
        }

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        //发货数量文本
        mShipmentQuantityTx = (TextView) findViewById(R.id.shipment_quantity_tx);
        //日期文本
        mSignforDate = (TextView) findViewById(R.id.signfor_date);
        //时间选择图片
        mSignforDateTime = (ImageView) findViewById(R.id.signfor_date_time);
        // The date comes from the intent and can't be changed here, so its picker icon is hidden.
        mSignforDateTime.setVisibility(View.GONE);
        //收货人文本
        mSignforPersonnel = (TextView) findViewById(R.id.signfor_personnel);
        //收货人箭头，编辑时隐藏
        mSignforPersonnelArrow = (ImageView) findViewById(R.id.signfor_personnel_arrow);
        mSignforPersonnelArrow.setVisibility(View.GONE);
        //收货标题
        inputTitle = (EditText) findViewById(R.id.signfor_title);

        mSignforDate.setText(getIntent().getStringExtra("orderTime"));
        mSignforPersonnel.setText(getIntent().getStringExtra("name"));
        inputTitle.setText(getIntent().getStringExtra("title"));
        inputTitle.setHint("无");
        // The title is shown read-only; the hint "无" appears when the intent carried no title.
        inputTitle.setFocusable(false);
        //收货备注
        inputRemark = (EditText) findViewById(R.id.signfor_remark);

        //提交签收填写的信息
        mContractSaveBtn = (Button) findViewById(R.id.comfirm_btn);
        mContractSaveBtn.setOnClickListener(this);
        mAdapter = new EditMaterilsSignForConfirmAdapter(EditMaterilsSignForConfirmActivity.this, commodityInfos, 1);
        gencenter_list.setAdapter(mAdapter);
        // The compound assignment casts back to int at each step, so fractions are dropped:
        // postQty 2.5 then 3 gives (int)2.5 = 2, then 2 + 3 = 5, shown as "（发货数量：5）".
        int count=0;
        for (int i = 0; i < commodityInfos.size(); i++) {
            count += commodityInfos.get(i).postQty;
        }
        mShipmentQuantityTx.setText("（发货数量：" + count + "）");
    }

    /****************重写父类返回按钮事件****************/
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the current images untouched.
        if (requestCode == 0X2DC && resultCode == Activity.RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra("selector_results");
            // The grid is resized to exactly the number of returned paths.
            mSelectView.setGridNum(results.size());
            mSelectView.setResults(results);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.comfirm_btn://签收

                for (int i = 0; i < gencenter_list.getChildCount(); i++) {
                    // Rows are copied only when the number of row views equals the list size;
                    // otherwise the loop stops at once and every item keeps its earlier count and
                    // remark.
                    if(!(commodityInfos.size()==gencenter_list.getChildCount())){
                        break;
                    }else {
                        RelativeLayout rl = (RelativeLayout) gencenter_list.getChildAt(i);
                        EditText et_count = (EditText) rl.findViewById(R.id.input_count);
                        EditText et_remark = (EditText) rl.findViewById(R.id.signfor_remark);
                        CommodityInfo commodityInfo = commodityInfos.get(i);

                        // An empty or non-numeric count box is stored as 0, and submitData then
                        // refuses to send while any item has a count of 0.
                        if (et_count.getText().length() == 0) {
                            commodityInfo.thisConfirmCount = 0.0;
                        } else {
                            try {
                                // A parse failure such as "1.2.3" falls back to 0 like an empty
                                // box.
                                commodityInfo.thisConfirmCount = Double.valueOf(et_count.getText().toString());
                            } catch (NumberFormatException e) {
                                commodityInfo.thisConfirmCount = 0.0;
                            }
                        }
                        commodityInfo.remark = et_remark.getText().toString();

                        commodityInfos.set(i, commodityInfo);
                    }
                }

                // The upload is sent even when no image is selected, and its response string is
                // always handed to submitData as the path list. The progress text changes only
                // when there are images to send.
                if(sumbittype){
                    sumbittype=false;
                    setLoadingDiaLog(true);
                    //如果图片路径集合长度大于0
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    //执行图片上传
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
        }
    }

    /**
     * 布置需要提交的数据，并提交
     */
    private void submitData(String paths) {

        // The loading dialog was closed by onSuccess before this call, so it is reopened just
        // before the post below.
        setLoadingContent("数据提交中");

        Map<String, String> map = new HashMap<String, String>();

        // The upload response is sent unchanged as the path field.
        map.put("path",paths);
        map.put("remark",inputRemark.getText().toString());
        String idstr="";
        // Each item becomes "id|count|remark", joined by "^". For example, id 7 with count 2.0 and
        // remark "ok", then id 9 with count 1.5 and no remark, gives "7|2.0|ok^9|1.5|".
        for (int i = 0; i < commodityInfos.size(); i++) {
            // A single zero count clears idstr and stops the loop, so only the toast appears and
            // nothing is posted; the user can press confirm again because sumbittype is already
            // true.
            if (commodityInfos.get(i).thisConfirmCount == 0) {
                idstr="";
                ToastUtils.showShortCenterToast(EditMaterilsSignForConfirmActivity.this, commodityInfos.get(i).j_name + "签收数量不能为0");
                break;
            }
            if (TextUtils.isEmpty(idstr)) {
                idstr = commodityInfos.get(i).id + "|" + commodityInfos.get(i).thisConfirmCount + "|" + commodityInfos.get(i).remark;
            } else {
                idstr = idstr + "^" + commodityInfos.get(i).id + "|" + commodityInfos.get(i).thisConfirmCount + "|" + commodityInfos.get(i).remark;
            }
        }

        // An empty list also leaves idstr empty, so no request is sent.
        if(!TextUtils.isEmpty(idstr)){
            setLoadingDiaLog(true);
            map.put("idstr", idstr);
            _Volley().volleyStringRequest_POST("/mobilehandle/materialapply/goodsdistribution.ashx?action=updateordersign&signbillid=" + orderId, 20872, map, this);
        }


    }

    //请求成功返回结果
    @Override
    public void onSuccess(String str, int requestNum) {

        // These resets run for every successful request, including the upload that leads straight
        // into submitData.
        setLoadingDiaLog(false);
        sumbittype=true;

        // Results are routed by request number: 20872 is the save, 355 a list load, and 20840 the
        // photo upload, which continues into submitData.
        if (requestNum == 20872) {
            JSONObject json = Utils.jsonIsTrue(str);

            switch (json.getIntValue("status")) {
                case 200://跳转刷新数据

                    // Two broadcasts and two EventBus messages go out before finish(), so the
                    // detail, list and sign-off screens can reload.
                    BRConstants.sendBroadcastActivity(this, new String[]{"commodity_details"},true);
                    BRConstants.sendBroadcastActivity(this, new String[]{"order_details"},true);
                    //刷新列表数据
                    EventBus.getDefault().post("OrderDetails");
                    //刷新签收界面
                    EventBus.getDefault().post("SignHarvest");

                    ToastUtils.showShortCenterToast(EditMaterilsSignForConfirmActivity.this, R.mipmap.icon_prompt_one_nor, json.getString("msg"));
                    finish();
                    break;

                default://接口返回错误弹出错误信息
                    // The screen stays open on a rejected save, so the user can correct it and
                    // submit again.
                    DialogBox.alert(EditMaterilsSignForConfirmActivity.this, json.getString("msg"));
                    break;
            }
        } else if (requestNum == 355) {


            JSONObject json = Utils.jsonIsTrue(str);

            switch (json.getIntValue("status")) {
                case 200://加载清单数据

                    // Each row is appended as a new CommodityInfo, so existing entries are kept.
                    // isAllConfirm is taken from the shared data.isShowAllOk flag, so it is the
                    // same for every row: 0 when the flag is "0", otherwise 1.
                    JSONObject datajson = json.getJSONObject("data");
                    JSONArray jsonArray = datajson.getJSONArray("rows");

                    for (int i = 0; i < jsonArray.size(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        CommodityInfo info = new CommodityInfo();
                        info.id = jsonObject.getIntValue("id");
                        info.j_name = jsonObject.getString("j_name");
                        info.j_spec = jsonObject.getString("j_spec");
                        info.j_barCode = jsonObject.getString("j_barCode");
                        info.name = jsonObject.getString("name");
                        info.qty = jsonObject.getFloat("qty");
                        info.postQty = jsonObject.getFloat("postQty");
                        info.confirmCount = jsonObject.getFloat("confirmCount");

                        info.isConfirm = jsonObject.getIntValue("isConfirm");
                        if(datajson.getString("isShowAllOk").equals("0")){
                            info.isAllConfirm = 0;
                        }else {
                            info.isAllConfirm = 1;
                        }

                        commodityInfos.add(info);

                    }
                    // The adapter holds this same list, so a refresh is enough to show the
                    // appended rows.
                    mAdapter.notifyDataSetChanged();

                    break;

                default://接口返回错误弹出错误信息
                    DialogBox.alertFins(EditMaterilsSignForConfirmActivity.this, json.getString("msg"));
                    break;
            }

        } else if (requestNum == 20840) {
            //提交数据
            submitData(str);
        }

    }

    @Override
    public void onFailure(Object error, int requestNum) {
        // Any failure ends the loading state and re-enables submission; only an upload failure
        // gets its own retry message, and other failures are passed to Config.setRequestFailure.
        setLoadingDiaLog(false);
        sumbittype=true;
        if (requestNum == 20840) {
            ToastUtils.showShortToast(EditMaterilsSignForConfirmActivity.this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }
    }
}
