/*
 * Shows one material's details for a purchase request and lets the user set its quantity and
 * remark, then add or save it. onCreate reads the launch extras and init binds the views and sends
 * one detail request with code 357. onSuccess hands that response to Bind, which fills details and
 * the views. The submit button then posts a save or edit (code 732), or, when createPurchase is 1,
 * returns the data locally through EventBus or setResult with no request. The quantity field's
 * listeners recompute the shown total from details.SalePrice as the user types.
 */
package com.mobile.cloudcubic.home.material.purchase;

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
 * 采购申请 -- 材料详情
 *
 */
@SuppressLint("HandlerLeak")
public class PurchaseMaterialDetailsActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Kept as the Activity itself; used for dialogs, toasts and getting the input method service.
     */
    private Context context = this;
    private ImageActi mImgView; // 材料图片
    private TextView NameTv; // 材料名称
    private TextView SpecTv; // 材料Spec
    private TextView barcodeTv; // 材料条码
    private TextView brandTv; // 材料品牌
    private TextView categoryTv; // 材料分类
    private TextView localityTv; // 材料产地
    private TextView unitTv; // 材料单位
    private EditText numberTv; // 材料数量
    private TextView salePriceTv; // 材料单价
    private TextView totalAmountTv; // 材料合计
    private EditText remarkTv; // 材料备注
    private TextView features; // 特点
    private TextView deliveryStatus; // 发货状态
    private LinearLayout deliveryLinear; // 发货状态条目
    private int id; // 材料申请id
    /**
     * Only 0 enables editing and shows the button in init; any other value makes the screen
     * read-only and shows the delivery row.
     */
    private int status; // 0时可编辑
    private Button mAddedBt; // 添加按钮
    /**
     * Created empty in init before the request and filled by Bind, so clicks or typing before the
     * response see null text fields and a SalePrice of 0.
     */
    private Material.MaterialDetails details; // 材料详情
    private int goodsId;
    private int orderId;
    private int proposedId;
    private int projectId;
    /**
     * count and remark come from the launch extras and, when createPurchase is 1, replace the
     * server's number and remarks in Bind.
     */
    private double count;
    private String remark;
    private int property;// 辅材扫码时的辅材属性
    private int createPurchase = 0;// 0-普通 1为辅材生成采购单
    private boolean isAdd; // true-添加 false-详情
    /**
     * Parsed from the quantity field by onTextChanged and onClick; empty or unparsable text gives
     * 0.
     */
    private double num; // 材料数量
    private double totalAmount; // 材料合计

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Requires the launching intent to carry extras, since getExtras() returns null when there
        // are none.
        isAdd = getIntent().getExtras().getBoolean("isAdd", false);
        status = getIntent().getExtras().getInt("status", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        // The extra key read is oderId, the same spelling used as a query parameter in the detail
        // and save URLs.
        orderId = getIntent().getIntExtra("oderId", 0);
        createPurchase = getIntent().getIntExtra("createPurchase", 0);
        property = getIntent().getIntExtra("property", 0);
        proposedId = getIntent().getIntExtra("proposedId", 0);
        count = getIntent().getDoubleExtra("count", 0);
        remark = getIntent().getStringExtra("remark");
        // In add mode the project id is needed for the save request; otherwise id names the
        // existing request line used by the detail and edit URLs.
        if (isAdd)
            projectId = getIntent().getIntExtra("projectId", 0);
        else
            id = getIntent().getIntExtra("id", 0);
        // Runs after all extras are read because init branches on status and isAdd and builds URLs
        // from the ids.
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        mAddedBt = (Button) findViewById(R.id.added_material_details_bt);
        mImgView = (ImageActi) findViewById(R.id.img_material_details);
        NameTv = (TextView) findViewById(R.id.name_material_details);
        SpecTv = (TextView) findViewById(R.id.spec_material_details);
        barcodeTv = (TextView) findViewById(R.id.barcode_material_details);
        brandTv = (TextView) findViewById(R.id.brand_name_material_details);
        categoryTv = (TextView) findViewById(R.id.category_material_details);
        localityTv = (TextView) findViewById(R.id.locality_material_details);
        unitTv = (TextView) findViewById(R.id.unit_material_details);
        numberTv = (EditText) findViewById(R.id.number_material_details_et);
        salePriceTv = (TextView) findViewById(R.id.sale_price_material_details);
        totalAmountTv = (TextView) findViewById(R.id.total_amount_material_details);
        remarkTv = (EditText) findViewById(R.id.remark_material_details);
        features = (TextView) findViewById(R.id.features);
        deliveryStatus = (TextView) findViewById(R.id.delivery_status);
        deliveryLinear = (LinearLayout) findViewById(R.id.delivery_status_linear);
        if (status == 0) {
            numberTv.setEnabled(true);
            remarkTv.setEnabled(true);
            remarkTv.setMinLines(4);
            numberTv.setTextColor(getResources().getColor(R.color.wuse41));  // 字体颜色
            numberTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            remarkTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            // The fields still hold only layout text here; Bind moves the cursor to the end again
            // after it fills the quantity.
            numberTv.setSelection(numberTv.getText().length()); //选中文本内容
            remarkTv.setSelection(remarkTv.getText().length()); //选中文本内容
            mAddedBt.setVisibility(View.VISIBLE);
            if (isAdd) {
                mAddedBt.setText("添加");
            } else {
                mAddedBt.setText("保存");
            }
        } else {
            // Read-only mode: the button keeps its layout visibility, and the remark gets a single
            // space until Bind fills it.
            remarkTv.setMinLines(1);
            deliveryLinear.setVisibility(View.VISIBLE);
            remarkTv.setText(" ");
        }
        mImgView.setOnClickListener(this);
        mAddedBt.setOnClickListener(this);
        // Registered before the response arrives, so Bind's setText on the quantity field also
        // runs onTextChanged.
        numberTv.addTextChangedListener(this);
        numberTv.setOnFocusChangeListener(this);
        details = new Material.MaterialDetails();
        setLoadingDiaLog(true);
        // Both modes use request code 357, so onSuccess binds either response the same way.
        if (isAdd) {//接口地址/newmobilehandle/newRequestOrder.ashx?action=materialdetail&goodsId={材料id}
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetail&goodsId=" + goodsId, 357, this);
        } else {// 接口地址/newmobilehandle/newRequestOrder.ashx?action=materialdetail&id={材料id}&goodsId={商品id}&oderId={单据id}
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetail&id=" + id + "&goodsId=" + goodsId + "&oderId=" + orderId, 357, this);
        }
    }

    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_material_details);
    }

    protected void onIntentClick(View view) {
    }

    protected void onBackClick(View view) {
        finish();
    }

    //获取网络数据成功返回
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject objects = Utils.jsonIsTrue(result);
        // Any non-200 status shows the server message and stops, whatever the request code.
        if (objects.getIntValue("status") != 200) {
            DialogBox.alertFins(context, objects.getString("msg"));
        } else if (code == 357) {
            Bind(result);
        } else if (code == 732) {
            ToastUtils.showShortToast(context, JSON.parseObject(result).getString("msg"));
            EventBus.getDefault().post(true);
            finish();
        }
    }

    //获取网络数据失败返回
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj); // 网络访问失败提示
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.added_material_details_bt:// 新增申请 重新申请
                // The button does nothing outside edit mode.
                if (status == 0) {
                    String remarks = remarkTv.getText().toString();
                    try {
                        // Text like "abc" or an empty field parses to 0, which the check below
                        // rejects with a toast.
                        num = Double.parseDouble(numberTv.getText().toString());
                    } catch (Exception e) {
                        num = 0;
                    }

                    if (num == 0) {
                        ToastUtils.showShortToast(this, "材料数量不能为0");
                        return;
                    }
                    Map<String, String> maps = new HashMap<>();
                    // Sent as Java's double text, so a quantity of 2 goes out as "2.0".
                    maps.put("num", num + "");
                    maps.put("remark", remarks + "");
                    setLoadingDiaLog(true);
                    if (isAdd) {
                        //接口地址材料采购申请/newmobilehandle/newRequestOrder.ashx?action=save&orderId={申请单id}&goodsId={商品id}&projectId={项目id}&proposedId=
                        if (createPurchase == 1) {
                            // Here no request is sent: the loading dialog just shown is hidden, a
                            // one-item list built from details is posted on the EventBus,
                            // AuxiliaryMaterialsActivity is removed through SysApplication, and
                            // this screen closes.
                            setLoadingDiaLog(false);
                            List<Material.AuxiliaryPurchaseMaterialList> ll = new ArrayList<>(); // 返回采购单辅材数据
                            Material.AuxiliaryPurchaseMaterialList material = new Material.AuxiliaryPurchaseMaterialList(); // 返回采购单辅材数据
                            material.id = goodsId;
                            material.name = details.Name;
                            // j_number carries the server's number from details, while the user's
                            // quantity goes into count.
                            material.j_number = details.Number + "";
                            material.j_property = property;
                            material.spec = details.Spec;
                            material.barCode = details.BarCode;
                            material.brandName = details.BrandName;
                            material.categoryName = details.CategoryName;
                            material.j_salePrice = details.SalePrice + "";
                            material.imgPath = details.ImgUrl;
                            material.remark = remarks;
                            material.count = num;
                            ll.add(material);
                            EventBus.getDefault().post(ll);
                            SysApplication.getInstance().removeActivity(AuxiliaryMaterialsActivity.class);
                            finish();
                        } else {
                            // Ids go in the query string; the quantity and remark travel in the
                            // POST body from maps.
                            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=save&orderId=" + orderId + "&goodsId=" + goodsId + "&projectId=" + projectId + "&proposedId=" + proposedId, 732, maps, this);
                        }
                    } else {
                        //接口地址/newmobilehandle/newRequestOrder.ashx?action=edit&id={材料id}
                        if (createPurchase == 1) {
                            // Returns the edited quantity and remark with result code 25426; the
                            // orderId extra is passed back under the key position.
                            setLoadingDiaLog(false);
                            Intent intent = new Intent();
                            intent.putExtra("count", num);
                            intent.putExtra("position", orderId);
                            intent.putExtra("remark", remarks);
                            setResult(25426, intent);
                            finish();
                        } else {
                            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=edit&id=" + id, 732, maps, this);
                        }
                    }
                }
                break;
            case R.id.img_material_details:// 图片
                // No image path means there is nothing to open, so an alert is shown instead.
                if (details.ImgUrl == null || details.ImgUrl.length() == 0) {
                    DialogBox.alert(this, "图片查看失败！");
                    return;
                }
                List<PicsItems> items = new ArrayList<>();
                PicsItems p_items = new PicsItems();
                // A one-item list whose entry is opened at position 0 by PhotoViewActivity.
                p_items.setImg_url(Utils.getImageFileUrl(details.ImgUrl));
                items.add(p_items);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title", "材料详情");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", (Serializable) items);
                intent.setClass(this, PhotoViewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field directly rather than s; trimmed so " 3 " parses as 3.
        String number = numberTv.getText().toString().trim();


        if (number != null && number.length() != 0) {
            try {
                num = Double.parseDouble(number);
            } catch (Exception e) {
                num = 0;
            }
        } else {
            num = 0;
        }
        // Skipped while SalePrice is 0, so the shown total stays at its last value. Example: price
        // 12.5 and quantity "3" give 37.5, shown as "37.50".
        if (details.SalePrice != 0) {
            totalAmount = details.SalePrice * num;
            Log.i("TAG", details.SalePrice + "总价:" + totalAmount);
            final DecimalFormat df = new DecimalFormat("0.00");
            totalAmountTv.setText(df.format(totalAmount) + "");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears the field so the user types a fresh value, and the watcher then
        // sets num to 0; if the user leaves without typing, the field stays empty and submit
        // rejects it as 0. Losing focus writes the same text back, which only re-runs
        // onTextChanged.
        if (v.getId() == R.id.number_material_details_et) {
            String number = ((TextView) v).getText().toString();
            if (hasFocus) {//获取焦点
                numberTv.setText("");
            } else {//失去焦点
                numberTv.setText(number);
            }
        }
    }

    /**
     * 收取键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the focused EditText the keyboard is hidden first, and the event
        // then goes through the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (shouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when it does not
        // consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    private boolean shouldHideInput(View v, MotionEvent event) {
        // Bounds are exclusive: with left 20 and width 100, only x strictly between 20 and 120
        // counts as inside, so a touch on an edge hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    //物料详情
    private void Bind(String result) {
        Log.i("TAG", "获取到的材料详情:" + result);
        JSONObject obj = JSON.parseObject(result);
        // The data field is read as a string and parsed again into its own object.
        JSONObject data = JSON.parseObject(obj.getString("data"));
        if (details == null) {
            details = new Material.MaterialDetails();
        }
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
        // The image is requested only when a path is present.
        if (details.ImgUrl != null && details.ImgUrl.length() != 0) {
            ImagerLoaderUtil.getInstance(this).displayMyImage(details.ImgUrl, mImgView, R.mipmap.icon_material_img);
        }
        // String concatenation turns a null field into the text "null".
        NameTv.setText(details.Name + "");
        SpecTv.setText(details.Spec + "");
        barcodeTv.setText(details.BarCode + "");
        brandTv.setText(details.BrandName + "");
        categoryTv.setText(details.CategoryName + "");
        localityTv.setText(details.Locality + "");
        unitTv.setText(details.Unit + "");
        final DecimalFormat df = new DecimalFormat("0.00");
        salePriceTv.setText(df.format(details.SalePrice));
        // Writes the number as double text, for example "5.0"; this fires onTextChanged, which
        // recomputes the total from SalePrice before the next line replaces it with the server's
        // total.
        numberTv.setText(details.Number + "");
        totalAmountTv.setText(df.format(details.TotalAmount));
        // Keeps the field in step with the server total shown, until the next quantity change
        // recomputes it.
        totalAmount = details.TotalAmount;
        deliveryStatus.setText(data.getString("issendStr"));
        // Shows the same remarks value that is also stored in details.Remarks.
        features.setText(data.getString("remarks"));
        if (status == 1) {
            remarkTv.setText(details.Remarks);
        } else {
            remarkTv.setText(details.Remarks);
        }
        // In the createPurchase flow the caller's count and remark replace the server values,
        // which again runs onTextChanged.
        if (createPurchase == 1) {
            numberTv.setText(count + "");
            remarkTv.setText(remark);
        }
        // Done last so the cursor lands at the end of the final quantity text.
        numberTv.setSelection(numberTv.getText().length()); //选中文本内容
    }
}
