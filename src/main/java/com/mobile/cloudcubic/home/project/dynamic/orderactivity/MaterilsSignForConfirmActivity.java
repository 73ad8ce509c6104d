/*
 * Lets a user confirm receipt of an order's materials, either for a subset of items passed in the
 * launching intent (signType 1) or for the whole order, whose items are then fetched from the
 * server with request code 355. The user fills in a title, a signing date, a signer and optional
 * photos and per-item counts and remarks. Pressing confirm copies each row's count and remark into
 * commodityInfos and uploads the images (20840). onSuccess then passes the upload result to
 * submitData, which checks the form and posts it (20872). The sumbittype flag blocks a second
 * submission until a response or failure clears it.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterilsSignForConfirmActivity extends BaseActivity implements View.OnClickListener {
    private ImageSelectView mSelectView;
    private ListViewScroll gencenter_list;
    private LinearLayout mSignforDateLinear, mSignforPersonnelLinear;
    private TextView mShipmentQuantityTx, mSignforDate, mSignforPersonnel;
    private EditText inputTitle, inputRemark;
    private Button mContractSaveBtn;
    private EditMaterilsSignForConfirmAdapter mAdapter;
    /**
     * postQty holds the intent's "numberCount" and is shown as the shipment quantity only in the
     * whole-order mode.
     */
    private int orderId, projectId, signType, postQty;
    private List<CommodityInfo> commodityInfos = null;
    /**
     * Holds "type|addId" from the personnel picker; it stays empty until a signer is chosen, and
     * submitData refuses to post while it is empty.
     */
    private String mPersonId = "";
    /**
     * True when no upload or post is in flight; the confirm handler sets it false, and onSuccess
     * and onFailure set it back to true.
     */
    private Boolean sumbittype = true;


    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_project_dynamic_orderactivity_materilssignforconfirm_activity);
    }

    @Override
    protected String setTitleString() {
        return "材料确认";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        signType = getIntent().getIntExtra("signType", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        postQty = getIntent().getIntExtra("numberCount", 0);
        // Unchecked cast of the serialized extra; it is null when the launcher sent no
        // "materilslist".
        commodityInfos = (List<CommodityInfo>) getIntent().getSerializableExtra("materilslist");
        if (commodityInfos == null) {
            // Selected-item mode cannot work without the passed list, so the screen closes; the
            // other mode starts with an empty list that the 355 response fills.
            if (signType == 1) {
                ToastUtils.showShortCenterToast(this, "材料选择有误，请重试或联系客服");
                finish();
                return;
            } else {
                commodityInfos = new ArrayList<>();
            }
        }
        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        // The camera tile opens the multi-image selector with the current selection preloaded, so
        // the result replaces rather than adds to the existing photos.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                //打开图片选择
                Intent intent = new Intent(MaterilsSignForConfirmActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
        gencenter_list = findViewById(R.id.gencenter_list);
        mSignforDateLinear = findViewById(R.id.signfor_date_linear);
        mSignforPersonnelLinear = findViewById(R.id.signfor_personnel_linear);
        mShipmentQuantityTx = findViewById(R.id.shipment_quantity_tx);
        mSignforDate = findViewById(R.id.signfor_date);
        mSignforPersonnel = findViewById(R.id.signfor_personnel);
        inputTitle = findViewById(R.id.signfor_title);
        inputRemark = findViewById(R.id.signfor_remark);
        mContractSaveBtn = findViewById(R.id.comfirm_btn);
        mSignforDateLinear.setOnClickListener(this);
        mSignforPersonnelLinear.setOnClickListener(this);
        mContractSaveBtn.setOnClickListener(this);
        // The adapter shares this same list object, so items added in onSuccess show up after
        // notifyDataSetChanged.
        mAdapter = new EditMaterilsSignForConfirmAdapter(this, commodityInfos, signType);
        gencenter_list.setAdapter(mAdapter);
        if (signType == 1) {
            int mPostQty = 0;
            // In selected-item mode, the shipment quantity shown is the sum of the passed items'
            // postQty, not the intent's numberCount.
            for (int i = 0; i < commodityInfos.size(); i++) {
                mPostQty += commodityInfos.get(i).postQty;
            }
            mShipmentQuantityTx.setText("（发货数量：" + mPostQty + "）");
        } else {
            mShipmentQuantityTx.setText("（发货数量：" + postQty + "）");
            setLoadingDiaLog(true);
            // The response arrives in onSuccess under request code 355 and fills commodityInfos.
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/projectdynamic.ashx?action=goodorderdetail&orderid=" + orderId, 1, 1000000, 355, this);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signfor_date_linear:
                chioceDate();
                break;
            case R.id.signfor_personnel_linear:
                //选择签收人员
                Intent intent = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                // The picker's reply comes back in onActivityResult under request code 10002.
                bundle.putInt("num", 3);
                bundle.putInt("id", projectId);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 10002);
                break;
            case R.id.comfirm_btn:
                /**
                 * 数据提交按钮
                 */
                for (int j = 0; j < gencenter_list.getChildCount(); j++) {
                    // Row views are read only when every item has a child view; otherwise the loop
                    // stops and the items keep the counts and remarks they already had.
                    if (commodityInfos.size() == gencenter_list.getChildCount()) {
                        RelativeLayout rl = (RelativeLayout) gencenter_list.getChildAt(j);
                        EditText et = rl.findViewById(R.id.signfor_remark);
                        CommodityInfo ci = commodityInfos.get(j);
                        try {
                            // An empty or non-numeric count throws here, so the handler shows a
                            // toast and returns before any upload, leaving sumbittype unchanged.
                            ci.thisConfirmCount = Double.valueOf(((EditText) rl.findViewById(R.id.input_count)).getText().toString());
                        } catch (NumberFormatException e) {
                            ToastUtils.showShortCenterToast(this, "请输入正确的数量");
                            return;
                        }
                        ci.remark = et.getText().toString();
                        // Setting the same object back at index j changes nothing; ci was already
                        // updated in place.
                        commodityInfos.set(j, ci);
                    } else {
                        break;
                    }
                }
                // Guards against double taps; a second press while a request is pending still
                // re-reads the rows but sends nothing.
                if (sumbittype) {
                    sumbittype = false;
                    setLoadingDiaLog(true);
                    ArrayList<String> images = mSelectView.getResults();
                    if (images.size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    // The upload runs even with no images, because its success is what triggers
                    // submitData with the returned path string.
                    _Volley().volleyUpload(images, 20840, this);
                }

                break;
        }
    }

    private void submitData(String path) {
        // Validation runs only after the upload has finished. onSuccess has already cleared the
        // flag and the dialog, so a failed check lets the user press confirm again, which uploads
        // the images again.
        if (inputTitle.getText().toString().equals("")) {
            ToastUtils.showShortCenterToast(MaterilsSignForConfirmActivity.this, "请输入标题");
        } else if (mSignforDate.getText().toString().equals("")) {
            ToastUtils.showShortCenterToast(MaterilsSignForConfirmActivity.this, "请选择时间");
        } else if (mPersonId.length() == 0) {
            ToastUtils.showShortCenterToast(MaterilsSignForConfirmActivity.this, "请选择人员");
        } else {
            setLoadingContent("数据提交中");
            Map<String, String> maps = new HashMap<>();
            maps.put("path", path);
            maps.put("title", inputTitle.getText().toString());
            maps.put("signForDate", mSignforDate.getText().toString());
            maps.put("userIdSign", mPersonId);
            maps.put("remark", inputRemark.getText().toString());
            setLoadingDiaLog(true);
            // Selected-item mode sends per-item data. For ids 5 and 7 with counts 2.0 and 1.5 and
            // remarks "a" and "", the loop builds idStr "5,7", confirmnum "5|2.0,7|1.5" and
            // remarkStr "5|a^7|".
            if (signType == 1) {
                String confirmStr = "", idStr = "", remarkStr = "";
                for (int i = 0; i < commodityInfos.size(); i++) {
                    if (TextUtils.isEmpty(idStr)) {
                        idStr = commodityInfos.get(i).id + "";
                    } else {
                        idStr += "," + commodityInfos.get(i).id;
                    }
                    if (TextUtils.isEmpty(confirmStr)) {
                        confirmStr = commodityInfos.get(i).id + "|" + commodityInfos.get(i).thisConfirmCount;
                    } else {
                        confirmStr += "," + commodityInfos.get(i).id + "|" + commodityInfos.get(i).thisConfirmCount;
                    }
                    if (TextUtils.isEmpty(remarkStr)) {
                        remarkStr = commodityInfos.get(i).id + "|" + commodityInfos.get(i).remark;
                    } else {
                        // Remark entries are separated by ^ while ids and counts use commas.
                        remarkStr += "^" + commodityInfos.get(i).id + "|" + commodityInfos.get(i).remark;
                    }
                }
                maps.put("confirmnum", confirmStr);
                maps.put("remarkStr", remarkStr);
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=chioceok&orderid=" + orderId + "&orderDetailIdStr=" + idStr, 20872, maps, this);
            } else {
                // Whole-order mode posts only the shared form fields; no per-item counts or
                // remarks are sent.
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=allok&orderid=" + orderId, 20872, maps, MaterilsSignForConfirmActivity.this);
            }
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Every response clears the in-flight flag and the loading dialog first. For 20840 this
        // comes before submitData, which reopens the dialog when it posts.
        sumbittype = true;
        setLoadingDiaLog(false);
        if (requestCode == 20872) {//签收材料添加
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // After a successful confirmation, listeners for "commodity_details" and
                // "order_details" and EventBus subscribers for "OrderDetails" are notified before
                // this screen closes.
                BRConstants.sendBroadcastActivity(this, new String[]{"commodity_details"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"order_details"}, true);
                EventBus.getDefault().post("OrderDetails");
                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "材料确认完成，请前往“项目-签收”查看");
                finish();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requestCode == 355) {//重新获取订单材料明细
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject jsonObject = object.getJSONObject("data");
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject client = jsonArray.getJSONObject(i);
                    CommodityInfo ci = new CommodityInfo();
                    ci.id = client.getIntValue("id");
                    ci.j_name = client.getString("j_name");
                    ci.j_spec = client.getString("j_spec");
                    ci.j_barCode = client.getString("j_barCode");
                    ci.name = client.getString("name");
                    ci.qty = client.getFloat("qty");
                    ci.postQty = client.getFloat("postQty");
                    ci.confirmCount = client.getFloat("confirmCount");
                    ci.isConfirm = client.getIntValue("isConfirm");
                    // isShowAllOk is a property of the whole order and is copied onto each item:
                    // "0" gives isAllConfirm 0, and any other value gives 1.
                    if (jsonObject.getString("isShowAllOk").equals("0")) {
                        ci.isAllConfirm = 0;
                    } else {
                        ci.isAllConfirm = 1;
                    }
                    commodityInfos.add(ci);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (requestCode == 20840) {
            // The upload response body is passed on unchanged as the "path" field of the post.
            submitData(result);
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        sumbittype = true;
        setLoadingDiaLog(false);
        // A failed image upload gets its own message; a failed detail fetch or post goes to the
        // shared failure handler.
        if (requestCode == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, result);
        }
    }

    private void chioceDate() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // DatePicker months are zero-based, so 1 is added before padding; month 2 and day
                // 5 become "-03-05".
                DecimalFormat mFormat = new DecimalFormat("00");
                String monthStr = mFormat.format((month + 1));
                mSignforDate.setText(year + "-" + monthStr + "-" + mFormat.format(dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Blocking descendant focus keeps the soft keyboard from editing the picker's fields
        // directly; only scrolling changes the date.
        dateDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        // The earliest selectable date is the current moment, so past days cannot be chosen.
        dateDialog.getDatePicker().setMinDate(c.getTimeInMillis());//设置起始的时间
        dateDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && RESULT_OK == resultCode) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
            // The grid size follows the number of returned images, so a selection of 3 shows a
            // 3-cell grid.
            mSelectView.setGridNum(mSelectPath.size());
            mSelectView.setResults(mSelectPath);
        } else if (requestCode == 10002) {//签收人
            // Only result code 256 from the personnel picker carries a signer; any other result
            // leaves the current choice unchanged.
            if (resultCode == 256) {
                // Stored as type and id joined by "|", which is sent as userIdSign; the name is
                // shown for display only.
                mPersonId = data.getStringExtra("type") + "|" + data.getStringExtra("addId");
                mSignforPersonnel.setText(data.getStringExtra("addName"));
            }
        }
    }
}
