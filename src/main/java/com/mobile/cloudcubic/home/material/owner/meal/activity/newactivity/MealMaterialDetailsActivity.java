/*
 * Read-only detail screen for one package material. onCreate reads the ids from the Intent, hides
 * the check view and sends the detail request with code 357, but without the ispackagein flag.
 * Bind then shows the image, name, spec, model, brand, remark and total. No quantity, dates or
 * submit action are offered.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 材料详情界面
 */
public class MealMaterialDetailsActivity extends BaseActivity {

    /**
     * The ids default to 0 when the Intent lacks them and are sent in the URL as they are.
     * selectIndex is only used for the area_marking broadcast in onSuccess.
     */
    private int projectId, selectIndex, regionmaterilid;
    private ImageActi nowIv;
    private TextView nowNameTv, nowSizeTv, nowModelTv, nowBrandTv, nowRemarkTv;
    private TextView upGradePriceTv, tvCheck;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        this.initView();
        this.setLoadingDiaLog(true);
        String api = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid="+regionmaterilid+"&projectId="+projectId;
        this._Volley().volleyRequest_GET(api, 357, this);
    }

    private void initView() {
        nowIv = findViewById(R.id.iv_now);
        nowNameTv = findViewById(R.id.tv_now_name);
        nowSizeTv = findViewById(R.id.tv_now_size);
        nowModelTv = findViewById(R.id.tv_now_model);
        nowBrandTv = findViewById(R.id.tv_now_brand);
        nowRemarkTv = findViewById(R.id.tv_now_remark);
        upGradePriceTv = findViewById(R.id.tv_upgrade_price);

        tvCheck = findViewById(R.id.tv_check);
        // The check view is hidden, so this screen never starts the confirm or acceptance request.
        tvCheck.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String t, int requestCode) {//请求服务器 成功回调
        this.setLoadingDiaLog(false);
        if (requestCode==357){//获取材料详情
            JSONObject object = Utils.jsonIsTrue(t);
            // Only status 200 reaches Bind; any other status shows the server's msg in a dialog.
            if (object.getIntValue("status")==200){
                Bind(t);
            }else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }else if (requestCode==20872){ //确认/验收
            JSONObject object = Utils.jsonIsTrue(t);
            if (object.getIntValue("status") == 200) {
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                intent.setAction("area_marking");//action与接收器相同
                sendBroadcast(intent);
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object t, int requestCode) {//发送请求数据失败 返回
        this.setLoadingDiaLog(false);
        Config.setRequestFailure(this, t);
    }

    @Override
    protected void onIntentClick(View v) {//跳转对应界面

    }

    @Override
    protected void onBackClick(View v) {//返回上一个界面
        finish();
    }

    @Override
    protected String setTitleString() {//设置标题内容
        return "材料详情";
    }

    /**
     * 服务器获取数据后绑定数据
     * @param str 服务器返回数据
     */
    public void Bind(String str) {
        JSONObject jsonObject = JSON.parseObject(str);
        // The body is parsed once for data and again for its omdata object, which holds all goods
        // fields shown here.
        JSONObject dataObj = JSON.parseObject(JSON.parseObject(jsonObject.getString("data")).getString("omdata"));
        ImagerLoaderUtil.getInstance(this).displayMyImage(dataObj.getString("goodsimg"), nowIv, R.mipmap.icon_material_img);
        nowNameTv.setText(dataObj.getString("goodsname"));
        nowSizeTv.setText("规格：" + dataObj.getString("spec") + "（单位：" + dataObj.getString("unitname") + "）");
        nowModelTv.setText("型号：" + dataObj.getString("barcode"));
        nowBrandTv.setText("品牌：" + dataObj.getString("brandname"));
        // An empty or missing remark is shown as 无 instead of a blank line.
        nowRemarkTv.setText(TextUtils.isEmpty(dataObj.getString("remark"))?"无":dataObj.getString("remark"));
        // The total field is written as plain text, with no currency sign or formatting.
        upGradePriceTv.setText(dataObj.getString("total"));
    }

}
