/*
 * Shows one material's details for a project region. When the incoming status is 0, it also lets
 * the user set a quantity, remarks and three dates, then adds or updates that selection on the
 * server. init reads the intent extras, switches the screen between editable and read-only, and
 * sends a GET with request code 357. onSuccess passes that reply to Bind, which fills the shared
 * details object and the views. Typing a quantity recomputes the total from details.SalePrice, and
 * the button posts the form with code 732. Touches outside a focused text field hide the soft
 * keyboard.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click, text-change and focus listener, so each callback below either
 * switches on the view id or reads numberTv directly.
 */
@SuppressLint("HandlerLeak")
public class MaterialDetailsActivity extends BaseActivity implements android.view.View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private Context context = this;
    /**
     * goodsId comes from the intent extras and goes into the detail query. id stays empty in add
     * mode and otherwise holds the intent's integer id as text.
     */
    private String goodsId, id = "";
    private Button mAddedBt;

    private TextView NameTv, serialNumberTv, SpecTv, barcodeTv, brandTv, categoryTv, localityTv, unitTv, salePriceTv, totalAmountTv,
            mDeliveryDate_Tv, mInstallationDate_Tv, mAcceptanceDate_Tv, features, deliveryStatus;
    private EditText numberTv, remarkTv;
    private ImageView mDeliveryDate, mInstallationDate, mAcceptanceDate;
    private RelativeLayout mDeliveryDateRl, mInstallationDateRl, mAcceptanceDateRl;
    private ImageActi mImgView;
    private View contentCLick;

    private LinearLayout deliveryLinear;
    /**
     * details is filled by Bind from the detail reply. Its SalePrice drives the live total and its
     * Id is sent as goodsId on save, so both read zero until the reply arrives.
     */
    private Material.MaterialDetails details;
    private boolean isAdd;
    /**
     * status 0 means editable, and any other value shows the read-only layout. isCode picks which
     * detail query is sent, and typeNumber is echoed back as selectIndex in the broadcast after a
     * save.
     */
    private int projectId, status, chonseRegionId, setmealtype, ChoiceType, isCode, typeNumber;
    /**
     * num holds the last parsed quantity, which is 0 when the field is empty or not a number.
     * totalAmount is the last computed or server-supplied total.
     */
    private double num, totalAmount;
    /**
     * Quantity text saved when the field gains focus and restored if the user leaves it empty.
     */
    private String numberBeforeFocus = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the app-wide activity list before init looks up views from the layout
        // that onCreateView sets.
        SysApplication.getInstance().addActivity(this);
        init();

    }

    @SuppressLint("NewApi")
    private void init() {
        mAddedBt = (Button) findViewById(R.id.added_material_details_bt);
        mDeliveryDate = (ImageView) findViewById(R.id.delivery_date_material_details_iv);
        mInstallationDate = (ImageView) findViewById(R.id.installation_date_material_details_iv);
        mAcceptanceDate = (ImageView) findViewById(R.id.acceptance_date_material_details_iv);
        mDeliveryDate_Tv = (TextView) findViewById(R.id.delivery_date_material_details_tv);
        mInstallationDate_Tv = (TextView) findViewById(R.id.installation_date_material_details_tv);
        mAcceptanceDate_Tv = (TextView) findViewById(R.id.acceptance_date_material_details_tv);
        mDeliveryDateRl = (RelativeLayout) findViewById(R.id.rl_delivery_date_material_details);
        mInstallationDateRl = (RelativeLayout) findViewById(R.id.rl_installation_date_material_details);
        mAcceptanceDateRl = (RelativeLayout) findViewById(R.id.rl_acceptance_date_material_details);
        contentCLick = findViewById(R.id.content_rl);
        mImgView = (ImageActi) findViewById(R.id.img_material_details);
        NameTv = (TextView) findViewById(R.id.name_material_details);
        serialNumberTv = (TextView) findViewById(R.id.serial_number_material_details);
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

        // isAdd and status are read through getExtras(), so the intent must carry an extras
        // bundle. Missing keys default to false and 0.
        isAdd = getIntent().getExtras().getBoolean("isAdd", false);
        chonseRegionId = getIntent().getIntExtra("chonseRegionId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        setmealtype = getIntent().getIntExtra("setmealtype", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        ChoiceType = getIntent().getIntExtra("ChoiceType", 0);
        status = getIntent().getExtras().getInt("status", 0);

        isCode = getIntent().getIntExtra("isCode", 0);


        // In editable mode both fields are enabled with rounded backgrounds, the date rows become
        // clickable and the button is shown. The button reads "add" when isAdd is set and "save"
        // otherwise, and only the save case fills id from the intent.
        if (status == 0) {
            numberTv.setEnabled(true);
            remarkTv.setEnabled(true);

            remarkTv.setMinLines(4);
            numberTv.setTextColor(getResources().getColor(R.color.wuse41));
            numberTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            remarkTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));

            // Places the cursor after any existing text.
            numberTv.setSelection(numberTv.getText().length());
            remarkTv.setSelection(remarkTv.getText().length());

            mAddedBt.setVisibility(View.VISIBLE);
            if (isAdd) {
                mAddedBt.setText("添加");
            } else {
                id = getIntent().getIntExtra("id", 0) + "";
                mAddedBt.setText("保存");
            }
            mDeliveryDateRl.setOnClickListener(this);
            mInstallationDateRl.setOnClickListener(this);
            mAcceptanceDateRl.setOnClickListener(this);

        } else {
            // Any nonzero status hides the button and the date icons and shows the delivery status
            // row. The date rows get no click listeners here, so no date picker can open.
            mAddedBt.setVisibility(View.GONE);
            remarkTv.setMinLines(1);

            mDeliveryDate.setVisibility(View.GONE);
            mInstallationDate.setVisibility(View.GONE);
            mAcceptanceDate.setVisibility(View.GONE);
            deliveryLinear.setVisibility(View.VISIBLE);
            // The remark starts as a single space. Bind later replaces it, appending a space when
            // status is 1.
            remarkTv.setText(" ");
            id = getIntent().getIntExtra("id", 0) + "";
        }

        // Allows digits and one decimal point, so a fractional quantity such as 2.5 can be entered
        // and parsed as a double later.
        numberTv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A fresh details object lets the text listener read SalePrice (0) before the reply fills
        // it in.
        details = new Material.MaterialDetails();

        goodsId = getIntent().getExtras().getString("goodsId");
        Log.i("TAG", "传入的goodsId=" + goodsId);

        // The loading dialog is hidden again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // isCode 0 queries by goodsId plus the record id. Any other value sends type=ercode
        // without an id. Both use code 357, which onSuccess routes to Bind.
        if (isCode == 0) {
            _Volley().volleyRequest_GET(
                    "/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail" + "&projectId="
                            + projectId + "&goodsId=" + goodsId + "&id=" + id + "&setmealtype=" + setmealtype, 357, this);
        } else {
            _Volley().volleyRequest_GET(
                    "/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail" + "&projectId="
                            + projectId + "&goodsId=" + goodsId + "&type=ercode&setmealtype=" + setmealtype, 357, this);
        }
        mImgView.setOnClickListener(this);
        mAddedBt.setOnClickListener(this);

        // These listeners are attached before the reply arrives, so Bind's setText on numberTv
        // fires onTextChanged.
        numberTv.addTextChangedListener(this);
        numberTv.setOnFocusChangeListener(this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_material_details);

    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        // Back simply closes the screen, sending no result or broadcast.
        finish();
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);

        // This local status is the reply's status field and shadows the screen's status field.
        int status = jsonObject.getIntValue("status");

        // Any reply status other than 200 shows the reply's msg in a dialog and skips both request
        // branches.
        if (status != 200) {
            DialogBox.alertFins(context, jsonObject.getString("msg"));
        } else {
            if (requestCode == 357) {
                Bind(result);
            } else if (requestCode == 732) {
                ToastUtils.showShortToast(context, JSON.parseObject(result).getString("msg"));
                // After a save succeeds, posts true on the EventBus and broadcasts area_marking
                // carrying typeNumber, then closes this screen.
                EventBus.getDefault().post(true);

                Intent intent = new Intent();
                intent.putExtra("selectIndex", typeNumber);
                intent.setAction("area_marking");
                sendBroadcast(intent);
                finish();
            }

        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Hides the loading dialog started by either request before the error is reported.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_delivery_date_material_details:
                // The picker opens on today, and setMinDate rejects earlier days.
                // FOCUS_BLOCK_DESCENDANTS keeps the keyboard from opening on the picker's fields.
                Calendar c = Calendar.getInstance();
                DatePickerDialog d = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so month index 0 is written as 1.
                        // Parts are not zero-padded, so a single-digit day stays one digit.
                        mDeliveryDate_Tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                d.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                d.getDatePicker().setMinDate(c.getTimeInMillis());
                d.show();
                break;
            // Same picker rules as the delivery date, writing into the installation date text.
            case R.id.rl_installation_date_material_details:
                Calendar instan = Calendar.getInstance();
                DatePickerDialog installa = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        mInstallationDate_Tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, instan.get(Calendar.YEAR), instan.get(Calendar.MONTH), instan.get(Calendar.DAY_OF_MONTH));
                installa.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                installa.getDatePicker().setMinDate(instan.getTimeInMillis());
                installa.show();

                break;
            // Same picker rules again, writing into the acceptance date text.
            case R.id.rl_acceptance_date_material_details:
                Calendar instan2 = Calendar.getInstance();
                DatePickerDialog installa2 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        mAcceptanceDate_Tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, instan2.get(Calendar.YEAR), instan2.get(Calendar.MONTH), instan2.get(Calendar.DAY_OF_MONTH));
                installa2.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                installa2.getDatePicker().setMinDate(instan2.getTimeInMillis());
                installa2.show();
                break;
            case R.id.added_material_details_bt:

                // Saving only runs in editable mode; the button is hidden otherwise.
                if (status == 0) {
                    String deliveryDate = mDeliveryDate_Tv.getText().toString().trim();
                    String installationDate = mInstallationDate_Tv.getText().toString().trim();
                    String acceptanceDate = mAcceptanceDate_Tv.getText().toString().trim();
                    String remark = remarkTv.getText().toString();
                    try {
                        // The field is parsed again here, so blank or unparsable text becomes 0
                        // and is rejected with a toast before anything is sent.
                        num = Double.parseDouble(numberTv.getText().toString());
                    } catch (Exception e) {
                        num = 0;
                    }
                    if (num == 0) {
                        ToastUtils.showShortToast(this, "材料数量不能为0");
                        return;
                    }
                    // The total sent is computed here, not taken from the displayed text. For
                    // example, price 12.5 and quantity 4 send number "4.0" and totalAmount "50.0".
                    double total = details.SalePrice * num;
                    Map<String, String> map = new HashMap<String, String>();
                    // goodsId in the body is the Id from the detail reply, not the goodsId extra
                    // from the intent.
                    map.put("goodsId", details.Id + "");
                    map.put("chonseRegionId", chonseRegionId + "");
                    map.put("number", num + "");
                    map.put("totalAmount", total + "");
                    map.put("remarks", remark + "");
                    // Dates are sent as the displayed text, which is empty when none was picked or
                    // returned.
                    map.put("sendTime", deliveryDate);
                    map.put("setupTime", installationDate);
                    map.put("acceptTime", acceptanceDate);
                    setLoadingDiaLog(true);
                    // isAdd chooses the addregionmaterial or updateregionmaterial action, and both
                    // replies use code 732.
                    if (isAdd) {
                        _Volley().volleyStringRequest_POST(
                                "/mobileHandle/materialcategory/clientchosematerial.ashx?action=addregionmaterial&projectId=" + projectId
                                        + "&setmealtype=" + setmealtype, 732, map, this);
                    } else {
                        _Volley().volleyStringRequest_POST(
                                "/mobileHandle/materialcategory/clientchosematerial.ashx?action=updateregionmaterial&projectId=" + projectId
                                        + "&setmealtype=" + setmealtype, 732, map, this);
                    }
                }

                break;

            case R.id.img_material_details:
                // With no image path there is nothing to open, so a dialog is shown instead.
                if (details.ImgUrl == null || details.ImgUrl.length() == 0) {
                    DialogBox.alert(this, "图片查看失败！");
                    return;
                }
                // PhotoViewActivity receives a one-item list, with position 0 and a title in the
                // data bundle. The stored path goes through Utils.getImageFileUrl first.
                ArrayList<PicsItems> imgDatas = new ArrayList<>();
                PicsItems items = new PicsItems();
                items.setImg_url(Utils.getImageFileUrl(details.ImgUrl));
                imgDatas.add(items);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title", "材料详情");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", imgDatas);
                intent.setClass(this, PhotoViewActivity.class);
                startActivity(intent);

                break;
            default:
                break;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads numberTv rather than s; an empty or unparsable value sets num to 0.
        String num12 = numberTv.getText().toString().trim();
        if (num12 == null || num12.length() == 0) {
            num = 0;
        } else {
            try {
                num = Double.parseDouble(num12);
            } catch (NumberFormatException e) {
                num = 0;
            }
        }

        // When SalePrice is 0 the shown total is left as it was. Otherwise price 12.5 and quantity
        // 3 give 37.5, shown as 37.50.
        if (details.SalePrice != 0) {
            totalAmount = details.SalePrice * num;
            Log.i("TAG", details.SalePrice + "" + "总价:" + totalAmount);
            String pattern = "0.00";
            DecimalFormat df = new DecimalFormat(pattern);
            totalAmountTv.setText(df.format(totalAmount) + "");

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void Bind(String result) {
        Log.i("TAG", "获取到的材料详情:" + result);
        // The data field is read as a string and parsed into its own object. Missing keys give
        // null from getString and 0 from getIntValue or getDoubleValue.
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (details == null) {
            details = new Material.MaterialDetails();
        }
        details.Id = object.getIntValue("id");
        details.Name = object.getString("name");
        details.serialNumber = object.getString("j_number");
        // BarCode takes "barCode" and Spec takes "spec".
        details.BarCode = object.getString("barCode");
        details.Spec = object.getString("spec");


        details.BrandName = object.getString("brandname");
        details.CategoryName = object.getString("categoryName");
        details.Locality = object.getString("locality");
        details.Unit = object.getString("unitName");
        details.ImgUrl = object.getString("imgPath");
        details.SalePrice = object.getDoubleValue("salePrice");
        details.Number = object.getDoubleValue("number");
        details.TotalAmount = object.getDoubleValue("totalamount");
        details.Remarks = object.getString("remarks");
        details.DeliveryDate = object.getString("sendtime");
        details.InstallationDate = object.getString("setuptime");
        details.AcceptanceDate = object.getString("accepttime");

        // The image loader is called only when a path is present.
        if (details.ImgUrl != null && details.ImgUrl.length() != 0) {
            ImagerLoaderUtil.getInstance(this).displayMyImage(details.ImgUrl, mImgView, R.mipmap.icon_material_img);
        }
        NameTv.setText(details.Name + "");
        serialNumberTv.setText(details.serialNumber + "");
        SpecTv.setText(details.Spec + "");
        barcodeTv.setText(details.BarCode + "");
        brandTv.setText(details.BrandName + "");
        categoryTv.setText(details.CategoryName + "");
        localityTv.setText(details.Locality + "");
        unitTv.setText(details.Unit + "");
        DecimalFormat df = new DecimalFormat("0.00");
        salePriceTv.setText(df.format(details.SalePrice));
        // Setting the quantity fires onTextChanged, which writes SalePrice × Number into the
        // total. The next line then replaces it with the server's totalamount, so this order keeps
        // the server total on screen.
        numberTv.setText(details.Number + "");
        totalAmountTv.setText(df.format(details.TotalAmount));
        totalAmount = details.TotalAmount;
        // These two texts come straight from the reply and are not stored in details.
        deliveryStatus.setText(object.getString("issendStr"));
        features.setText(object.getString("remark"));

        if (status == 1) {
            remarkTv.setText(details.Remarks + " ");
        } else {
            remarkTv.setText(details.Remarks);
        }

        // Dates from the reply fill the same texts the pickers write to, so a save resends them
        // unless they are changed.
        mDeliveryDate_Tv.setText(details.DeliveryDate);
        mInstallationDate_Tv.setText(details.InstallationDate);
        mAcceptanceDate_Tv.setText(details.AcceptanceDate);
        // Moves the cursor after the quantity Bind just wrote.
        numberTv.setSelection(numberTv.getText().length());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears the quantity so a new value can be typed; on losing focus with
        // nothing typed, the field is set back to the text it held before it gained focus.
        switch (v.getId()) {
            case R.id.number_material_details_et:
                TextView tv = (TextView) v;
                String str = tv.getText().toString();
                if (hasFocus) {
                    numberBeforeFocus = str;
                    // Clearing the field fires onTextChanged, so num drops to 0 and, with a
                    // nonzero price, the total shows 0.00 until a value is typed.
                    numberTv.setText("");
                }else {
                    // Writing the text back fires onTextChanged again, so the total is recomputed
                    // from the restored quantity.
                    numberTv.setText(str.length() == 0 ? numberBeforeFocus : str);
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText the soft keyboard is hidden, and the normal
        // dispatch still runs, so the touch reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when no view consumes
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // True when the focused view is an EditText and the touch falls outside its bounds
    private boolean shouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Bounds are the view's window position plus its size. The comparisons are strict, so
            // a touch exactly on an edge counts as outside.
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
