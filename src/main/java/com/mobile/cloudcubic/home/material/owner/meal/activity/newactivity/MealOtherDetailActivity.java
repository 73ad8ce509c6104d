/*
 * Shows one material line of a package list, lets the user change its quantity, remark and three
 * dates, and saves, adds or deletes that line on the server. onCreate reads the intent extras and
 * sends a detail GET tagged 355, whose reply materialsBind writes into the views; that reply also
 * resets goodsId and sets mSalePrice. The next button posts an update (tag 20872) when typeNumber
 * is 1 and an add (tag 732) otherwise, and the delete button sends a GET tagged 4707. onSuccess
 * routes each reply by its tag, and a finished save or delete broadcasts "area_marking" with
 * selectIndex and closes the screen.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 详细信息(临多套餐)
 */
public class MealOtherDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Image view that materialsBind or Bind loads the item picture into, with icon_material_img as
     * the placeholder.
     */
    private ImageActi nowIv;//展示图片
    private ImageView subtractIv;//数量减
    private ImageView addIv;//数量增

    private TextView nowNameTv;//物品名称
    private TextView nowSizeTv;//物品规格
    private TextView nowModelTv;//物品型号
    private TextView nowBrandTv;//物品品牌
    private TextView nowRemarkTv;//物品备注
    private TextView compensationPriceTv;//补偿价
    /**
     * Read-only quantity label; only Bind fills it, from totalQuantity.
     */
    private TextView mActualCountTx;
    /**
     * Editable quantity. The plus and minus buttons change it, and the next button parses it as a
     * double when saving.
     */
    private EditText mInputCountEdit;
    private EditText mInputRemarkEdit;
    private TextView sendDateTv;//发货时间
    private TextView installDateTv;//安装时间
    private TextView checkDateTv;//验收时间
    private TextView checkTv;
    private TextView deleteTx;

    private int projectId;//项目id
    private int regionmaterilid;//清单id
    /**
     * In edit mode this goes out as the id query parameter of the detail GET, and the delete
     * request sends it as regionmaterialid.
     */
    private int markingid;//自建步骤物品id(修改时传)
    private int typeNumber;//1修改，其他新增
    /**
     * Sent as text in every request. materialsBind replaces it with the id from the server, so
     * saves use the server's id and not the intent's.
     */
    private String goodsId;//步骤物品id  请求数据传该id
    /**
     * Sent as chonseRegionId only by the delete request; saves send regionmaterilid under that
     * key.
     */
    private int id;
    /**
     * Unit price, set only in materialsBind. Until the detail reply arrives it stays 0.0, so a
     * save sent before then posts a totalAmount of 0.0.
     */
    private double mSalePrice;
    /**
     * Chooses the detail request for a new item: 0 sends a plain lookup, and any other value adds
     * type=ercode to the query.
     */
    private int isCode;
    /**
     * Not used on this screen; it is only passed back in the "area_marking" broadcast after a save
     * or delete.
     */
    private int selectIndex;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views initView looks up by id in onCreate.
        setContentView(R.layout.home_material_owner_meal_other_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing int extras default to 0. A missing goodsId is null and appears in the URL as the
        // text "null".
        projectId=getIntent().getIntExtra("projectId", 0);
        selectIndex=getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid=getIntent().getIntExtra("regionmaterilid", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);//1修改,其他新增
        id=getIntent().getIntExtra("id", 0);
        goodsId = getIntent().getStringExtra("goodsId");//步骤物品id
        isCode=getIntent().getIntExtra("isCode", 0);//默认0:无条码,其他有条码
        markingid=getIntent().getIntExtra("markingid", 0);//自建步骤物品id
        // Views must be bound before the request below, because its reply writes into them and the
        // edit branch shows deleteTx.
        initView();

        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        // Edit mode also shows the delete button and adds markingid as id, so the server returns
        // the saved line and not a bare item.
        if(typeNumber==1){//有物品详情
            deleteTx.setVisibility(View.VISIBLE);
            _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" +
                    projectId + "&goodsId="+goodsId+"&setmealtype=" + 0 + "&regionmaterilid="+regionmaterilid+"&id="+markingid,
                    355, this);
        }else {//无物品详情
            // The three requests share tag 355 and differ only in the query, so every reply goes
            // through materialsBind.
            if(isCode==0){
                _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" +
                        projectId + "&goodsId="+goodsId+"&setmealtype=" + 0 + "&regionmaterilid="+regionmaterilid,
                        355, this);
            }else {
                _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" +
                        projectId + "&goodsId="+goodsId+"&type=ercode&setmealtype=" + 0 + "&regionmaterilid="+regionmaterilid,
                        355, this);
            }
        }
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    protected void onIntentClick(View view) {}

    /**
     * Sets one click listener, this activity, for the plus and minus buttons, the three date
     * fields, next and delete, and onClick tells them apart by view id.
     */
    private void initView(){//布局初始化
        nowIv=(ImageActi)findViewById(R.id.iv_now);//展示图片
        subtractIv=(ImageView) findViewById(R.id.iv_subtract);//数量减
        addIv=(ImageView) findViewById(R.id.iv_add);//数量增
        subtractIv.setOnClickListener(this);
        addIv.setOnClickListener(this);

        nowNameTv=(TextView) findViewById(R.id.tv_now_name);//物品名称
        nowSizeTv=(TextView) findViewById(R.id.tv_now_size);//物品规格
        nowModelTv=(TextView) findViewById(R.id.tv_now_model);//物品型号
        nowBrandTv=(TextView) findViewById(R.id.tv_now_brand);//物品品牌
        nowRemarkTv=(TextView) findViewById(R.id.tv_now_remark);//物品备注
        mActualCountTx = (TextView) findViewById(R.id.tv_actual_count);
        mInputRemarkEdit = (EditText) findViewById(R.id.input_remark_edit);
        mInputCountEdit = (EditText) findViewById(R.id.input_count_edit);
        compensationPriceTv=(TextView) findViewById(R.id.tv_compensation_price);//补偿价
        sendDateTv=(TextView) findViewById(R.id.tv_send_date);//发货时间
        installDateTv=(TextView) findViewById(R.id.tv_install_date);//安装时间
        checkDateTv=(TextView) findViewById(R.id.tv_check_date);//验收时间
        checkTv=(TextView) findViewById(R.id.tv_check);//下一步
        deleteTx=(TextView) findViewById(R.id.tv_delete);
        checkTv.setOnClickListener(this);
        deleteTx.setOnClickListener(this);
        sendDateTv.setOnClickListener(this);
        installDateTv.setOnClickListener(this);
        checkDateTv.setOnClickListener(this);
    }



    /**
     * Every reply first hides the loading dialog. Tags 357, 355 and 20872 act only when status is
     * 200 and otherwise show the server's msg in an alert.
     */
    @Override
    public void onSuccess(String result, int Tag) {
        setLoadingDiaLog(false);
        if (Tag == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                Bind(result);
            }else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if(Tag == 355){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                materialsBind(result);
            }else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if (Tag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                Intent intent=new Intent();
                intent.putExtra("selectIndex",selectIndex);
                intent.setAction("area_marking");
                sendBroadcast(intent);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                this.finish();
            }else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else if (Tag == 732) {
            ToastUtils.showShortToast(this, JSON.parseObject(result).getString("msg"));
            EventBus.getDefault().post(true);
            Intent intent=new Intent();
            intent.putExtra("selectIndex",selectIndex);
            intent.setAction("area_marking");
            sendBroadcast(intent);
            this.finish();
        }else if (Tag == 4707) {
            ToastUtils.showShortToast(this, JSON.parseObject(result).getString("msg"));
            EventBus.getDefault().post(true);
            Intent intent=new Intent();
            intent.putExtra("selectIndex",selectIndex);
            intent.setAction("area_marking");
            sendBroadcast(intent);
            this.finish();
        }
    }

    @Override
    public void onFailure(Object result, int Tag) {
        // A network failure only hides the dialog and reports the error; the screen stays open.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Steps down by 1 but skips 0. For example 3 becomes 2, 1 becomes -1 (1 minus 2), and
            // -1 becomes -2. Text that is not a number throws NumberFormatException, which is
            // caught, and the field keeps its text.
            case R.id.iv_subtract:
                try {
                    double countNum = Double.parseDouble (mInputCountEdit.getText().toString());
                    if(countNum==1){//数字1时点击减按钮，跳过0变成-1
                        mInputCountEdit.setText(""+DoubleArithUtil.sub(countNum,2));
                    }else {
                        // Both branches set the same value: the number minus 1.
                        if(DoubleArithUtil.sub(countNum,1)<0.1){
                            mInputCountEdit.setText(""+DoubleArithUtil.sub(countNum,1));
                        }else {
                            mInputCountEdit.setText(""+DoubleArithUtil.sub(countNum,1));
                        }
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                break;
            case R.id.iv_add:
                try {
                    double countNum = Double.parseDouble (mInputCountEdit.getText().toString());
                    // Mirrors the minus button, so 0 is skipped going up too: -1 becomes 1 (-1
                    // plus 2), and 2.5 becomes 3.5.
                    if(countNum==-1){//数字-1时点击加按钮，会变成+2
                        mInputCountEdit.setText(""+DoubleArithUtil.add(countNum,2));
                    }else {
                        mInputCountEdit.setText(""+DoubleArithUtil.add(countNum,1));
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_check://下一步
                // Empty text is checked before parsing, so it gets its own message instead of the
                // format-error toast below.
                if(mInputCountEdit.getText().length() == 0){
                    ToastUtils.showShortCenterToast(this, "实际数量不能为空！");
                }else {
                    try {
                        double inputCount = Double.valueOf(mInputCountEdit.getText().toString());
                        // Only exactly 0 is refused. Negative amounts pass through and are saved.
                        if(inputCount==0){
                            ToastUtils.showShortCenterToast(this, "实际数量不能为0！");
                        }else {
                            // Both branches build the same form fields. Only the action in the URL
                            // (updateregionmaterial or addregionmaterial) and the reply tag
                            // differ.
                            if(typeNumber==1){
                                // Total is unit price times the typed amount. For example
                                // mSalePrice 12.5 and quantity 3 give totalAmount "37.5".
                                double totalPrice = mSalePrice * Double.valueOf(mInputCountEdit.getText().toString());
                                Map<String,String> params=new HashMap<>();
                                params.put("goodsId",goodsId);//商品id
                                // The list id from the intent goes out as chonseRegionId.
                                params.put("chonseRegionId",regionmaterilid+"");//清单id
                                params.put("number",Double.valueOf(mInputCountEdit.getText().toString())+"");//用户输入的数量
                                params.put("totalAmount",totalPrice+"");//总价格
                                params.put("remarks",mInputRemarkEdit.getText().toString());//备注
                                // Dates are sent as the text the fields hold: either the server's
                                // value or a picked date like "2024-3-5", which has no zero
                                // padding.
                                params.put("sendTime",sendDateTv.getText().toString());//发货日
                                params.put("setupTime",installDateTv.getText().toString());//安装日
                                params.put("acceptTime",checkDateTv.getText().toString());//验收日
                                setLoadingDiaLog(true);
                                //编辑后保存
                                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updateregionmaterial&projectId="+projectId+"&setmealtype=0",
                                        20872, params, this);
                            }else {
                                double totalPrice = mSalePrice * Double.valueOf(mInputCountEdit.getText().toString());
                                Map<String,String> params=new HashMap<>();
                                params.put("goodsId",goodsId);//商品id
                                params.put("chonseRegionId",regionmaterilid+"");//清单id
                                params.put("number",Double.valueOf(mInputCountEdit.getText().toString())+"");//用户输入的数量
                                params.put("totalAmount",totalPrice+"");//总价格
                                params.put("remarks",mInputRemarkEdit.getText().toString());//备注
                                params.put("sendTime",sendDateTv.getText().toString());//发货日
                                params.put("setupTime",installDateTv.getText().toString());//安装日
                                params.put("acceptTime",checkDateTv.getText().toString());//验收日
                                setLoadingDiaLog(true);
                                //新增保存商品
                                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=addregionmaterial&projectId="+projectId+"&setmealtype=0",
                                        732, params, this);
                            }
                        }
                    }catch (Exception e){
                        ToastUtils.showShortCenterToast(this, "实际数量格式出错！");
                    }
                }
                break;
            case R.id.tv_send_date://发货时间
                // The picker opens on today's date, and the minimum date is set to now, so earlier
                // days can't be picked.
                Calendar calendar4 = Calendar.getInstance();
                DatePickerDialog dialog4= new DatePickerDialog(this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // monthOfYear counts from 0, so 1 is added. For example a picked
                                // index of 2 is written as month 3.
                                String day = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                                sendDateTv.setText(day);
                            }
                        },
                        calendar4.get(Calendar.YEAR), calendar4.get(Calendar.MONTH),
                        calendar4.get(Calendar.DAY_OF_MONTH));
                dialog4.getDatePicker().setDescendantFocusability(
                        DatePicker.FOCUS_BLOCK_DESCENDANTS);// 禁止键盘输入
                dialog4.getDatePicker().setMinDate(calendar4.getTimeInMillis());
                dialog4.show();
                break;
            case R.id.tv_install_date://安装时间
                // Same picker as the send date, but it writes to the install date field.
                Calendar calendar2 = Calendar.getInstance();
                DatePickerDialog dialog2= new DatePickerDialog(this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String day = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                                installDateTv.setText(day);
                            }
                        },
                        calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH),
                        calendar2.get(Calendar.DAY_OF_MONTH));
                dialog2.getDatePicker().setDescendantFocusability(
                        DatePicker.FOCUS_BLOCK_DESCENDANTS);// 禁止键盘输入
                dialog2.getDatePicker().setMinDate(calendar2.getTimeInMillis());
                dialog2.show();
                break;
            case R.id.tv_check_date://验收时间
                // Same picker again, writing to the check date field.
                Calendar calendar3 = Calendar.getInstance();
                DatePickerDialog dialog3= new DatePickerDialog(this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String day = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                                checkDateTv.setText(day);
                            }
                        },
                        calendar3.get(Calendar.YEAR), calendar3.get(Calendar.MONTH),
                        calendar3.get(Calendar.DAY_OF_MONTH));
                dialog3.getDatePicker().setDescendantFocusability(
                        DatePicker.FOCUS_BLOCK_DESCENDANTS);// 禁止键盘输入
                dialog3.getDatePicker().setMinDate(calendar3.getTimeInMillis());
                dialog3.show();
                break;
            case R.id.tv_delete://删除
                // Sends no confirmation prompt: one tap deletes. The request sends id as
                // chonseRegionId and markingid as regionmaterialid.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial&projectId="+projectId+"&chonseRegionId="+id+"&goodsId="+goodsId+"&regionmaterialid="+markingid,
                        4707, this);
                break;
        }
    }

    /**
     * @param result 临时套餐详情
     */
    public void Bind(String result){
        // The reply is parsed twice: data is read as a string and parsed again, then its nested
        // omdata object is parsed the same way. Item fields come from omdata, and quantity and
        // dates come from data.
        JSONObject dataJsonObject=JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONObject omdataJsonObject=JSON.parseObject(dataJsonObject.getString("omdata"));
        //详情图片
        ImagerLoaderUtil.getInstance(this).displayMyImage(omdataJsonObject.getString("goodsimg"),
                nowIv, R.mipmap.icon_material_img);
        //名称
        nowNameTv.setText(omdataJsonObject.getString("goodsname"));
        //规格
        nowSizeTv.setText("规格："+omdataJsonObject.getString("spec") + "（单位：" + omdataJsonObject.getString("unitname") + "）");
        //型号
        nowModelTv.setText("型号："+omdataJsonObject.getString("barcode"));
        //品牌
        nowBrandTv.setText("品牌："+omdataJsonObject.getString("brandname"));
        //备注
        nowRemarkTv.setText(omdataJsonObject.getString("remark"));
        //补偿价
        compensationPriceTv.setText("￥" + omdataJsonObject.getString("price"));

        //实际数量
        mActualCountTx.setText(dataJsonObject.getString("totalQuantity"));
        //用户输入数量
        mInputCountEdit.setText(dataJsonObject.getString("totalQuantity"));
        //发货时间
        sendDateTv.setText(dataJsonObject.getString("sendtime"));
        //安装时间
        installDateTv.setText(dataJsonObject.getString("setuptime"));
        //验收时间
        checkDateTv.setText(dataJsonObject.getString("accepttime"));
    }

    /**
     * @param result 获取商品详情
     */
    private void materialsBind(String result) {
        Log.i("TAG", "获取到的材料详情:" + result);
        JSONObject dataJsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // Replaces goodsId with the server's id. If the reply has no id, getIntValue returns 0 and
        // goodsId becomes "0".
        goodsId = dataJsonObject.getIntValue("id") + "";
        //图片
        ImagerLoaderUtil.getInstance(this).displayMyImage(dataJsonObject.getString("imgPath"), nowIv,
                R.mipmap.icon_material_img);
        //名称
        nowNameTv.setText(dataJsonObject.getString("name"));
        //规格
        nowSizeTv.setText("规格：" +dataJsonObject.getString("spec") + "（单位：" + dataJsonObject.getString("unitName") + "）");
        //型号
        nowModelTv.setText("型号：" + dataJsonObject.getString("barCode"));
        //品牌
        nowBrandTv.setText("品牌："+dataJsonObject.getString("brandname"));
        //补偿价格
        mSalePrice = dataJsonObject.getDoubleValue("salePrice");
        // Shown with two decimals, for example 8.5 appears as "￥8.50". The unrounded value is kept
        // for the total.
        compensationPriceTv.setText("￥" + new DecimalFormat("0.00").format(mSalePrice));
        //数量
        mInputCountEdit.setText(dataJsonObject.getDoubleValue("number") + "");
        //备注
        nowRemarkTv.setText(dataJsonObject.getString("remarks"));
        // The remark fills both the label and the editable field; only the editable one is sent on
        // save.
        mInputRemarkEdit.setText(dataJsonObject.getString("remarks"));
        //发货时间
        sendDateTv.setText(dataJsonObject.getString("sendtime"));
        //安装时间
        installDateTv.setText(dataJsonObject.getString("setuptime"));
        //验收时间
        checkDateTv.setText(dataJsonObject.getString("accepttime"));
        // Puts the cursor after the loaded quantity so the user can type straight on at the end.
        mInputCountEdit.setSelection(mInputCountEdit.getText().length());
    }

}
