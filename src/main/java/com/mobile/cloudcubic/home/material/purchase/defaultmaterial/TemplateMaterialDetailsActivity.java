/*
 * Shows one material of a purchase template and lets the user add it to the template, edit its
 * quantity and remark, or only view it. onCreate reads the mode from the intent, and init binds
 * the views, makes the quantity and remark boxes editable when status is 0, then fires a GET
 * tagged 357. onSuccess sends 357 responses to Bind, which fills the shared details entity and
 * every view. It treats 732, the POST sent by the button, as a save: toast, EventBus post, finish.
 * Typing a quantity recomputes the total from the loaded sale price, and touching outside a
 * focused EditText hides the keyboard.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类的功能描述：模板新加材料 、详情、修改的都在这个界面
 */
@SuppressLint("HandlerLeak")
public class TemplateMaterialDetailsActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    private Context context = this;
    private Button mAddedBt;//添加Button
    private ImageActi mImgView;//材料图片
    private TextView NameTv;//材料名称tv
    private TextView SpecTv;//材料规格
    private TextView barcodeTv;//材料说明tv
    private TextView brandTv;//品牌
    private TextView categoryTv;//材料大类
    private TextView localityTv;//材料产地
    private TextView unitTv;//材料单位
    private EditText numberTv;//材料数量
    private TextView features; // 材料特征
    private TextView salePriceTv;//材料单价
    private TextView totalAmountTv;//材料总价
    private EditText remarkTv;//材料备注
    private TextView deliveryStatus;//发货状态
    private LinearLayout deliveryLinear;
    /**
     * isAdd picks between adding a new template line (by projectId) and opening an existing one
     * (by id).
     */
    private boolean isAdd;
    /**
     * 0 means the record can be changed and the button is shown; any other value means view-only.
     */
    private int status;
    /**
     * Created in init before the request is sent, so it is non-null even if the image is tapped
     * before Bind runs.
     */
    private Material.MaterialDetails details;//材料详情实体类
    private int id;
    private int templateId;
    private int goodsId;
    private int projectId;
    /**
     * Quantity parsed from numberTv, kept current by onTextChanged and reparsed again in onClick
     * before saving.
     */
    private double num;//材料数量
    private double totalAmount;//总价格
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // isAdd and status are read from the extras bundle, while goodsId and templateId are read
        // in both modes and go into every request URL.
        isAdd = getIntent().getExtras().getBoolean("isAdd", false);
        status = getIntent().getExtras().getInt("status", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        templateId = getIntent().getIntExtra("templateId", 0);
        // Only one of projectId or id is read; the other stays 0 and is never sent for this mode.
        if(isAdd)
            projectId = getIntent().getIntExtra("projectId",0);
        else
            id = getIntent().getIntExtra("id", 0);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        mAddedBt = (Button)findViewById(R.id.added_material_details_bt);
        mImgView = (ImageActi)findViewById(R.id.img_material_details);
        NameTv = (TextView)findViewById(R.id.name_material_details);
        SpecTv = (TextView)findViewById(R.id.spec_material_details);
        barcodeTv = (TextView)findViewById(R.id.barcode_material_details);
        brandTv = (TextView)findViewById(R.id.brand_name_material_details);
        categoryTv = (TextView)findViewById(R.id.category_material_details);
        localityTv = (TextView)findViewById(R.id.locality_material_details);
        unitTv = (TextView)findViewById(R.id.unit_material_details);
        numberTv = (EditText) findViewById(R.id.number_material_details_et);
        salePriceTv = (TextView)findViewById(R.id.sale_price_material_details);
        totalAmountTv = (TextView)findViewById(R.id.total_amount_material_details);
        remarkTv = (EditText)findViewById(R.id.remark_material_details);
        features = (TextView) findViewById(R.id.features);
        deliveryStatus = (TextView) findViewById(R.id.delivery_status);
        deliveryLinear = (LinearLayout) findViewById(R.id.delivery_status_linear);

        // Cursor placement here runs on still-empty text; Bind moves the cursor to the end again
        // once the data arrives.
        if(status == 0){//代表是编辑的
            numberTv.setEnabled(true);
            remarkTv.setEnabled(true);
            remarkTv.setMinLines(4);
            numberTv.setTextColor(getResources().getColor(R.color.wuse41));
            numberTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            remarkTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            numberTv.setSelection(numberTv.getText().length());
            remarkTv.setSelection(remarkTv.getText().length());
            mAddedBt.setVisibility(View.VISIBLE);
            if(isAdd){
                mAddedBt.setText("添加");
            }else{
                mAddedBt.setText("保存");
            }
        }else{//代表是查看详情的
            // View mode gives the remark box a single space, which Bind keeps by appending a space
            // to the loaded remark when status is 1.
            remarkTv.setMinLines(1);
            deliveryLinear.setVisibility(View.VISIBLE);
            remarkTv.setText(" ");
        }
        mImgView.setOnClickListener(this);
        mAddedBt.setOnClickListener(this);
        // The watcher is attached before the data loads, so the numberTv.setText call in Bind also
        // fires onTextChanged.
        numberTv.addTextChangedListener(this);
        numberTv.setOnFocusChangeListener(this);
        details = new Material.MaterialDetails();
        setLoadingDiaLog(true);
        // Both URLs use request code 357, so onSuccess parses the add-mode and existing-record
        // responses through the same Bind.
        if(isAdd)//是添加的
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetail&goodsId=" + goodsId,357,this);//查看详情
        else//是编辑或者查看详情的
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=defaultmaterialdetail&id=" + id + "&goodsId=" + goodsId + "&templateId=" + templateId,357,this);//查看详情
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_material_details);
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
        return "材料详情";
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // The status check runs before the flag is looked at, so a non-200 reply only shows its
        // msg and neither binds data nor closes the screen.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alertFins(context, object.getString("msg"));
            return;
        }
        if(flag == 357){//查看材料详情
            Bind(result);
        }else if(flag == 732){//保存
            ToastUtils.showShortToast(context,JSON.parseObject(result).getString("msg"));
            // Posts a Boolean true on the EventBus so subscribers to that event type learn a save
            // succeeded before this screen finishes.
            EventBus.getDefault().post(true);
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int flag) {//请求一次都没有成功
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.added_material_details_bt://添加按钮
                // Saving only happens in editable mode; a quantity that is empty or not a number
                // parses to 0 and is rejected, e.g. "abc" becomes 0 and shows the toast.
                if (status == 0) {
                    String remark = remarkTv.getText().toString();
                    try {
                        num = Double.parseDouble(numberTv.getText().toString());
                    } catch (Exception e) {
                        num = 0.0;
                    }
                    if (num == 0) {
                        ToastUtils.showShortToast(this, "材料数量不能为0");
                        return;
                    }
                    Map<String, String> param = new HashMap<String, String>();
                    // The double is sent in its Java string form, so a quantity of 3 goes out as
                    // "3.0".
                    param.put("num", num + "");
                    param.put("remark", remark + "");
                    setLoadingDiaLog(true);
                    // Adding posts savetemplategoods with templateId, goodsId and projectId, while
                    // editing posts edittemplategoods with only id; both come back as code 732.
                    if (isAdd)
                        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=savetemplategoods&templateId=" +
                                templateId + "&goodsId=" + goodsId + "&projectId=" + projectId, 732,param,this);//添加
                            else
                        _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=edittemplategoods&id=" + id,732,
                                param,this);//编辑材料
                }
                break;
            case R.id.img_material_details:
                // Nothing is opened when the image path is missing, including before the detail
                // request has returned.
                if (details.ImgUrl == null || details.ImgUrl.length() == 0) {
                    DialogBox.alert(this, "图片查看失败！");
                    return;
                }
                // The viewer receives a one-item list and starts at position 0.
                List<PicsItems> img_data = new ArrayList<PicsItems>();
                PicsItems item = new PicsItems();
                item.setImg_url(Utils.getImageFileUrl(details.ImgUrl));
                img_data.add(item);

                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("position", 0);
                data.putString("title", "材料详情");
                intent.putExtra("data", data);
                intent.putExtra("img_data", (Serializable) img_data);
                intent.setClass(this, PhotoViewActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blank or unparseable input sets num to 0, so the total shown becomes 0.00.
        String sdata =numberTv.getText().toString().trim();
        if(sdata==null||sdata.length()==0){
            num = 0;
        }else{
            try{
                num = Double.parseDouble(sdata);
            }catch(Exception e){
                num = 0;
            }
        }
        // A sale price of 0, as before loading, leaves the total view untouched; otherwise e.g.
        // price 12.5 × quantity 3 shows 37.50.
        if(details.SalePrice != 0){
            totalAmount = details.SalePrice * num;
            Log.i("TAG", details.SalePrice + "总价:" + totalAmount);
            totalAmountTv.setText(""+new DecimalFormat("0.00").format(totalAmount));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View view, boolean bool) {
        // Gaining focus empties the box, which makes the watcher set num to 0; losing focus writes
        // the box's current text back unchanged, which fires the watcher again with that text.
        if (view.getId() == R.id.number_material_details_et) {
            TextView t = (TextView) view;
            String thisinputtxt = t.getText().toString();
            if (bool == true) {
                numberTv.setText("");
            } else {
                numberTv.setText(thisinputtxt);
            }
        }
    }
    // 输入法隐藏
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press (ACTION_DOWN) can hide the keyboard, and it still goes through normal
        // dispatch; every other action goes to the window first and falls back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused EditText's window rectangle using strict bounds,
     * so a touch on its exact edge counts as outside; any other focused view never hides the
     * keyboard.
     */
    private boolean shouldHideInput(View v, MotionEvent event) {
        if ((v != null) && ((v instanceof EditText))) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            if ((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 解析
     * @param result
     */
    private void Bind(String result){
        Log.i("TAG","获取到的材料详情:"+result);
        JSONObject jsonObject = JSON.parseObject(result);
        // The data member is turned back into a string and parsed again into its own object before
        // its fields are read.
        JSONObject  data= JSON.parseObject(jsonObject.getString("data"));
        // Recreates the entity only if it is absent; normally the one from init is filled in
        // place.
        if(details == null)
            details = new Material.MaterialDetails();
        details.Id = data.getIntValue("id");
        details.Name = data.getString("name");
        details.BarCode = data.getString("barCode");
        details.Spec = data.getString("spec");
        details.BrandName = data.getString("brandname");
        details.CategoryName = data.getString("categoryName");
        details.Locality = data.getString("locality");
        details.Unit = data.getString("unitName");
        details.ImgUrl = data.getString("imgPath");
        details.SalePrice = data.getDoubleValue("salePrice");
        details.Number = data.getDoubleValue("number");
        details.TotalAmount = data.getDoubleValue("totalamount");
        details.Remarks = data.getString("remarks");
        if(details.ImgUrl!=null&&details.ImgUrl.length()!=0){
            ImagerLoaderUtil.getInstance(this).displayMyImage(details.ImgUrl, mImgView, R.mipmap.icon_material_img);
        }

        NameTv.setText(details.Name+"");
        SpecTv.setText(details.Spec+"");
        barcodeTv.setText(details.BarCode+"");
        brandTv.setText(details.BrandName+"");
        categoryTv.setText(details.CategoryName+"");
        localityTv.setText(details.Locality+"");
        unitTv.setText(details.Unit+"");
        DecimalFormat df = new DecimalFormat("0.00");
        salePriceTv.setText(df.format(details.SalePrice));
        // Setting the quantity fires onTextChanged with SalePrice already set, so a computed total
        // is shown briefly; the display shows the double form, e.g. "2.0".
        numberTv.setText(details.Number+"");
        // The server's total replaces the value the watcher has just computed, and totalAmount is
        // synced to it.
        totalAmountTv.setText(df.format(details.TotalAmount));
        totalAmount = details.TotalAmount;
        deliveryStatus.setText(data.getString("issendStr"));
        // The features line shows the same remarks field that also goes into the remark box.
        features.setText(data.getString("remarks"));
        if (status == 1)
            remarkTv.setText(details.Remarks + " ");
        else
            remarkTv.setText(details.Remarks);
         // Moves the cursor to the end of the loaded quantity so typing continues after the
         // existing digits.
         numberTv.setSelection(numberTv.getText().length());
    }
}
