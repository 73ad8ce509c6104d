/*
 * Shows one material line of a signing order and lets the user edit its signed quantity. The
 * detail is loaded by a GET with request code 357, and Bind turns the response into the header
 * fields and a list of signing records. The same GET is sent again on pull-down, on a
 * "commodity_details" broadcast carrying isRefresh true, and after a successful 732 response. The
 * edit dialog from builder is submitted by onClick as a POST with code 20872. When that POST
 * succeeds, the activity broadcasts refreshes to the commodity and order screens, posts
 * "OrderDetails" on EventBus and finishes. onSuccess routes every response by its flag.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.CommodityDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物料订单详情
 */

public class SignMaterilsOrderDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * These views are filled by Bind. onClick reads tv_commodity_deliver_count (postQty) and
     * et_commodity_check_count (confirmCount) back as numbers to cap the quantity the user enters.
     */
    private TextView tv_commodity_class, tv_commodity_deliver_count, tv_commodity_remark,
            tv_commodity_brand, tv_commodity_product_area, tv_commodity_price, tv_commodity_price_count, tv_commodity_size,//规格型号
            tv_commodity_unit, tv_commodity_order_count, tv_commodity_name, tv_commodit_type,//商品条码
            et_commodity_check_count;
    private Button btn_order_check;
    private List<OrderConfirmRemark> mCommodityList = new ArrayList<>();
    private CommodityDetailsAdapter mCommodityAdapter;
    private ListViewScroll recyvCommodity;
    private ImageView iv_commodity_pic;
    /**
     * commodityId is sent as orderdetailid and orderId as signId in the detail GET. orderId is
     * also sent as signbillid in the sign POST. All three default to 0 when the extra is missing.
     */
    private int orderId, commodityId, projectId;
    private EditText nameEt;
    private Dialog mDialog;
    private BroadCast mBroadReceiver;
    private PullToRefreshScrollView mScrollView;
    /**
     * strId is the part before the "|" in the idstr value that onClick posts.
     */
    private int strId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_fragment_commodity_detail);

    }

    /**
     * Reloads the detail with the same GET as onCreate, but only when the broadcast has the
     * isRefresh flag set. Without the flag nothing happens.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("commodity_details")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid=" + commodityId + "&signId=" + orderId, 357, SignMaterilsOrderDetailsActivity.this);
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        commodityId = getIntent().getIntExtra("id", 0);
        strId = getIntent().getIntExtra("strId", 0);
        // The views must exist before the request is sent, because onSuccess and onFailure use
        // mScrollView and the text views.
        initViews();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid=" + commodityId + "&signId=" + orderId, 357, SignMaterilsOrderDetailsActivity.this);
    }

    private void initViews() {
        mBroadReceiver = new BroadCast();
        // This registration is matched by unregisterReceiver in onDestroy, so the receiver lives
        // exactly as long as the activity.
        registerReceiver(mBroadReceiver, new IntentFilter("commodity_details"));
        mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.plsv_order);
        // Mode.BOTH turns on pull-up as well. onPullUpToRefresh only ends the refresh animation,
        // because there is nothing more to page in.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        iv_commodity_pic = (ImageView) findViewById(R.id.iv_commodity_pic);
        tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);
        tv_commodity_size = (TextView) findViewById(R.id.tv_commodity_size);
        tv_commodit_type = (TextView) findViewById(R.id.tv_commodit_type);//商品条码
        tv_commodity_brand = (TextView) findViewById(R.id.tv_commodity_brand);
        tv_commodity_class = (TextView) findViewById(R.id.tv_commodity_class);
        tv_commodity_product_area = (TextView) findViewById(R.id.tv_commodity_product_area);
        tv_commodity_unit = (TextView) findViewById(R.id.tv_commodity_unit);
        tv_commodity_order_count = (TextView) findViewById(R.id.tv_commodity_order_count);
        tv_commodity_price = (TextView) findViewById(R.id.tv_commodity_price);
        tv_commodity_price_count = (TextView) findViewById(R.id.tv_commodity_price_count);
        tv_commodity_deliver_count = (TextView) findViewById(R.id.tv_commodity_deliver_count);
        tv_commodity_remark = (TextView) findViewById(R.id.tv_commodity_remark);
        et_commodity_check_count = (TextView) findViewById(R.id.et_commodity_check_count);
        btn_order_check = (Button) findViewById(R.id.btn_order_check);
        // The label is set in code, and a tap opens the quantity dialog through builder.
        btn_order_check.setText("编辑签收");
        btn_order_check.setOnClickListener(this);
        recyvCommodity = (ListViewScroll) findViewById(R.id.commodity_list);
        ScrollConstants.setListViewEmpty(recyvCommodity, this);
        mCommodityAdapter = new CommodityDetailsAdapter(SignMaterilsOrderDetailsActivity.this, mCommodityList);
        recyvCommodity.setAdapter(mCommodityAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadReceiver);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid=" + commodityId + "&signId=" + orderId, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Every response, whatever its flag, first clears the loading dialog and ends the
        // pull-to-refresh animation.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject obj = Utils.jsonIsTrue(result);
        // A status other than 200 only shows the server message, so Bind and the success branches
        // below run only for status 200.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
        } else if (flag == 357) {
            Bind(result);
        } else if (flag == 732) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid=" + commodityId + "&signId=" + orderId, 357, this);
            ToastUtils.showShortCenterToast(this, obj.getString("msg"));
        } else if (flag == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // 通知材料详情和订单详情刷新
                BRConstants.sendBroadcastActivity(this, new String[]{"commodity_details"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"order_details"}, true);
                EventBus.getDefault().post("OrderDetails");
                ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, json.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // On failure no retry is made. The user sees a generic message and can pull down to try
        // again.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    //编辑签收
    private void builder() {
        // The dialog view is inflated fresh on every tap. nameEt and mDialog are kept in fields so
        // onClick can read the entered quantity and close the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_fragment_commodity_detail_dialog, null);
        TextView nameTx = (TextView) view.findViewById(R.id.name_tx);
        TextView titleTx = (TextView) view.findViewById(R.id.title_area_name_dialog);
        titleTx.setText("编辑签收数量");
        nameTx.setText("签收数量");
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_added_area_name_dialog);
        nameEt = (EditText) view.findViewById(R.id.name_added_area_name_dialog);
        nameEt.setHint("请输入数量");
        // Only the signed and decimal flags are set on the input type.
        nameEt.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Button queryBut = (Button) view.findViewById(R.id.query_added_area_name_dialog);
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        // The dialog cannot be cancelled by back or by touching outside. Only the close icon or
        // the confirm button dismisses it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        closeIv.setOnClickListener(this);
        queryBut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.query_added_area_name_dialog:
                String materilsNameStr = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(materilsNameStr)) {
                    ToastUtils.showShortToast(SignMaterilsOrderDetailsActivity.this, "签收数量不能为空");
                    return;
                } else {
                    try {
                        // The entered quantity may not exceed the delivered count minus the
                        // confirmed count. For example, delivered 10 and confirmed 4.0 leave 6, so
                        // 7 is rejected and 6 is accepted. The check is skipped when the delivered
                        // count is 0 or less.
                        if ((Float.valueOf(tv_commodity_deliver_count.getText().toString()) > 0) && (Float.valueOf(materilsNameStr) > (Float.valueOf(tv_commodity_deliver_count.getText().toString()) - Float.valueOf(et_commodity_check_count.getText().toString())))) {
                            ToastUtils.showShortToast(SignMaterilsOrderDetailsActivity.this, "签收数量不能大于发货数量");
                            return;
                        }
                    } catch (java.lang.NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                setLoadingDiaLog(true);
                Map<String, String> loginMap = new HashMap<>();
                // idstr joins strId and the entered text with "|". For example, strId 15 and input
                // "6" give "15|6".
                loginMap.put("idstr", strId + "|" + nameEt.getText().toString());
                _Volley().volleyStringRequest_POST("/mobilehandle/materialapply/goodsdistribution.ashx?action=updateordersign&signbillid=" + orderId, 20872, loginMap, this);
                // The dialog closes as soon as the request is queued. The result is handled in
                // onSuccess under code 20872.
                mDialog.cancel();
                break;
            case R.id.close_added_area_name_dialog:
                mDialog.cancel();
                break;
            case R.id.btn_order_check:
                builder();
                break;
        }
    }

    private void Bind(String json) {
        // The "data" field is read as a string and parsed again as a JSON object.
        JSONObject obj = JSON.parseObject(JSON.parseObject(json).getString("data"));
        ImagerLoaderUtil.getInstance(this).displayMyImage(obj.getString("imgPath"), iv_commodity_pic, R.mipmap.icon_material_img);
        tv_commodity_name.setText(obj.getString("name"));
        tv_commodity_size.setText(obj.getString("spec"));
        tv_commodit_type.setText(obj.getString("barCode"));
        tv_commodity_brand.setText(obj.getString("brandname"));
        tv_commodity_class.setText(obj.getString("categoryName"));
        tv_commodity_product_area.setText(obj.getString("locality"));
        tv_commodity_unit.setText(obj.getString("unitName"));
        tv_commodity_order_count.setText(obj.getString("number") + "");
        tv_commodity_price.setText(obj.getString("salePrice"));
        tv_commodity_price_count.setText(obj.getString("totalamount"));
        // postQty is shown as an int, while confirmCount is shown through getFloat, so 4 appears
        // as "4.0". Float.valueOf in onClick accepts both forms.
        tv_commodity_deliver_count.setText(obj.getIntValue("postQty") + "");
        et_commodity_check_count.setText(obj.getFloat("confirmCount") + "");
        tv_commodity_remark.setText(obj.getString("remark"));

        // The button is hidden once the confirmed count reaches postQty. For example, postQty 10
        // with confirmCount 10 hides it. When postQty is 0 or less, the ordered number is the
        // limit instead. Both sides are read with getIntValue.
        if ((obj.getIntValue("postQty") > 0) && (obj.getIntValue("confirmCount") >= obj.getIntValue("postQty"))) {
            btn_order_check.setVisibility(View.GONE);
        } else if ((obj.getIntValue("postQty") <= 0) && (obj.getIntValue("confirmCount") >= obj.getIntValue("number"))) {
            btn_order_check.setVisibility(View.GONE);
        } else {
            btn_order_check.setVisibility(View.VISIBLE);
        }
        // The list is cleared before it is rebuilt, so repeated refreshes do not duplicate rows in
        // the adapter's list.
        mCommodityList.clear();
        JSONArray jsonArr = JSON.parseArray(obj.getString("rows"));
        // This guard skips the loop when "rows" parses to null.
        if (jsonArr != null) {
            for (int k = 0; k < jsonArr.size(); k++) {
                JSONObject orderJson = JSON.parseObject(jsonArr.get(k).toString());
                if (orderJson != null) {
                    OrderConfirmRemark mCommodity = new OrderConfirmRemark();
                    mCommodity.id = orderJson.getIntValue("id");
                    mCommodity.signDate = orderJson.getString("signDate");
                    mCommodity.remarkAll = orderJson.getString("remarkAll");
                    mCommodity.status = orderJson.getIntValue("status");
                    mCommodity.createTime = orderJson.getString("createTime");
                    mCommodity.createName = orderJson.getString("createName");
                    mCommodity.imgUrl = "";
                    mCommodity.signName = orderJson.getString("signName");
                    mCommodity.Avatars = orderJson.getString("Avatars");
                    // amount is stored twice, as an int in amount and as text in count.
                    mCommodity.amount = orderJson.getIntValue("amount");
                    mCommodity.count = orderJson.getString("amount");
                    mCommodity.remark = orderJson.getString("remark");
                    mCommodityList.add(mCommodity);
                }
            }
        }
        mCommodityAdapter.notifyDataSetChanged();
        // The final visibility comes from isConfirm and replaces the choice made above: 0 shows
        // the button and any other value hides it.
        if (obj.getIntValue("isConfirm") == 0) {
            btn_order_check.setVisibility(View.VISIBLE);
        } else {
            btn_order_check.setVisibility(View.GONE);
        }
    }

}
