/*
 * Shows one material line of a sales order: picture, name, spec, barcode, brand, category,
 * locality, unit, quantity, sale price and total. init reads two ids from the intent and sends one
 * GET with event id 357, whose reply onSuccess hands to Bind. A reply with event id 732 instead
 * shows the server message, posts true on the EventBus and closes the screen. A non-200 status
 * goes to DialogBox.alertFins, and a failed request only reports the error and leaves the screen
 * open.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

@SuppressLint("HandlerLeak")
public class SalesMaterialDetailsActivity extends  BaseActivity {
    /**
     * Filled only by Bind from keys of the "data" object; countTx shows "totalQty".
     */
    private TextView NameTv, SpecTv, barcodeTv, brandTv, categoryTv, localityTv, unitTv,countTx,salePriceTv,totalAmountTv;
    private ImageActi mImgView;//图片
    /**
     * Both come from intent extras, 0 when missing, and are sent as the id and salebillid query
     * parameters of the goodsdetail request.
     */
    private int id, salebillid;
    private TextView deliveryStatus;
    private Context context = this;
    @Override
    protected String setTitleString() {
        return "材料详情";
    }
    @Override
    protected void onIntentClick(View mResView) {

    }
    @Override
    protected void onBackClick(View mBaseVIew) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }
    @SuppressLint("NewApi")
    private void init() {
        mImgView = (ImageActi) findViewById(R.id.img_material_details);
        NameTv = (TextView) findViewById(R.id.name_material_details);
        SpecTv = (TextView) findViewById(R.id.spec_material_details);
        barcodeTv = (TextView) findViewById(R.id.barcode_material_details);
        brandTv = (TextView) findViewById(R.id.brand_name_material_details);
        categoryTv = (TextView) findViewById(R.id.category_material_details);
        localityTv = (TextView) findViewById(R.id.locality_material_details);
        unitTv = (TextView) findViewById(R.id.unit_material_details);
        salePriceTv = (TextView) findViewById(R.id.sale_price_material_details);
        totalAmountTv = (TextView) findViewById(R.id.total_amount_material_details);
        countTx = (TextView) findViewById(R.id.number_material_details_et);
        deliveryStatus = (TextView) findViewById(R.id.delivery_status);
        // The delivery status view is hidden here and nothing in this class shows it again.
        deliveryStatus.setVisibility(View.GONE);
        salebillid = getIntent().getIntExtra("salebillid", 0);
        id = getIntent().getIntExtra("id", 0);
        // The loading dialog stays up until one of the callbacks below hides it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/Finance.ashx"
                + "?action=goodsdetail&id=" + id + "&salebillid=" + salebillid, 357, this);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_mainmaterialsales_salesmaterialdetails_activity);
    }

    @Override
    public void onSuccess(String result, int eventID) {
        setLoadingDiaLog(false);
        JSONObject mJsonObject = Utils.jsonIsTrue(result);
        // A non-200 status stops here for either event id, so nothing is bound and no event is
        // posted.
        if (mJsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(context, mJsonObject.getString("msg"));
        } else {
            switch (eventID) {
                case 357:
                    /**单条材料数据*/
                    Bind(result);
                    break;
                case 732:
                    ToastUtils.showShortToast(context, JSON.parseObject(result).getString("msg"));

                    // Posts before finish so subscribers to the default bus get true while this
                    // screen is still closing.
                    EventBus.getDefault().post(true);
                    finish();
                    break;

            }
        }

    }

    @Override
    public void onFailure(Object error, int eventID) {
        // 对服务器传回错误信息进行操作
        setLoadingDiaLog(false);
        // Unlike a non-200 reply, a failed request leaves the screen open with its fields empty.
        Config.setRequestFailure(SalesMaterialDetailsActivity.this, error);
    }


    private void Bind(String result) {
        String mData = JSON.parseObject(result).getString("data");
        JSONObject mJsonData = JSON.parseObject(mData);
        // Shows the "goodsPicture" image in mImgView, with R.mipmap.icon_material_img passed as
        // the default image.
        ImagerLoaderUtil.getInstance(this).displayMyImage(mJsonData.getString("goodsPicture"), mImgView,
                R.mipmap.icon_material_img);  //获取图片
        NameTv.setText(mJsonData.getString("j_name"));
        SpecTv.setText(mJsonData.getString("j_spec"));
        barcodeTv.setText(mJsonData.getString("j_barCode"));
        brandTv.setText(mJsonData.getString("bName"));
        categoryTv.setText(mJsonData.getString("cName"));
        localityTv.setText(mJsonData.getString("locality"));
        unitTv.setText(mJsonData.getString("unitName"));
        // Quantity and money values are shown as the server sends them, with no formatting.
        countTx.setText(mJsonData.getString("totalQty"));
        salePriceTv.setText(mJsonData.getString("j_salePrice"));
        totalAmountTv.setText(mJsonData.getString("totalAmount"));
    }
}
