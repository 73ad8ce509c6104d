/*
 * Shows one package material in a region beside its replacement, works out the compensation price
 * for the entered quantity, and submits dates, quantity or the replacement to the server. onCreate
 * reads the intent extras, fills the replacement side from an optional serialized entity, and
 * sends request 357. onSuccess routes replies by request code: 357 goes to Bind, and for
 * typeNumber 5 it then sends 355, which goes to materialsBind; 20872 is the reply to any submit
 * from onClick. Bind, materialsBind and onCreate set the shared fields count, price, overPrice and
 * upGradePrice. The text watcher and the focus handler read those fields to recompute the price
 * shown.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.MealMaterialReplacementActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One activity is the click, focus and switch listener for its own views, so each handler below
 * branches on the view id or on typeNumber.
 */
public class MealReplaceDetailActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener,
		CompoundButton.OnCheckedChangeListener {


	/** 是否应用到全部区域*/
	private int useallregion;
	/**原材料imageView*/
	private ImageActi originalIv;
	/**变更后imageView*/
	private ImageActi nowIv;
	/**减imageView*/
	private ImageView subtractIv;
	/**加imageView*/
	private ImageView addIv;
	/**原商名称TextView*/
	private TextView originalNameTv;
	/**原规格TextView*/
	private TextView originalSizeTv;
	/**原型号TextView*/
	private TextView originalModelTv;
	/**原品牌TextView*/
	private TextView originalBrandTv;
	/**原标准数TextView*/
	private TextView standardCountTv;
	/**原备注TextView*/
	private TextView originalRemarkTv;
	/** 变更名称 textView*/
	private TextView nowNameTv;
	/** 变更规格 textView*/
	private TextView nowSizeTv;
	/** 变更型号 textView*/
	private TextView nowModelTv;
	/** 变更品牌 textView*/
	private TextView nowBrandTv;
	/** 变更备注 textView*/
	private TextView nowRemarkTv;
	/** 变更后实际数 textView*/
	private TextView mActualCountTx;
	/** 全区域 switch*/
	private Switch applyAllSwitch;
	/** 超量价 textView*/
	private TextView overPriceTv;
	/** 升级价 textView*/
	private TextView upGradePriceTv;
	/** 赔偿价 textView*/
	private TextView compensationPriceTv;
	/** 超量数 textView*/
	private TextView overCountTv;
	/** 超量金额 textView*/
	private TextView overMoneyTv;
	/** 标配数 textView*/
	private TextView mCountTx;
	/** 赔偿价计算说明 textView*/
	private TextView mCompensationPriceTx;
	/** 实际数量 EditText*/
	private EditText mInputCountEdit;
	/**备注EditText*/
	private EditText mInputReplaceRemarkEdit;
	/**发货时间TextView*/
	private TextView sendDateTv;
	/**安装时间TextView*/
	private TextView installDateTv;
	/**验收时间TextView*/
	private TextView checkDateTv;
	/**验收Textview*/
	private TextView checkTv;
	/** 数量输入 layout*/
	private LinearLayout mInputCountLinear;
	/** 超量 Linear*/
	private LinearLayout mExcessAmountLinear;
	/** 变更 Linear*/
	private LinearLayout mChangeLinear;
	/** 全区域 Linear*/
	private LinearLayout mAllAreaLinear;
	/** 应用全区域 Linear*/
	private LinearLayout mApplyAllLinear;
	/** 标配数*/
	private double count;
	/** 升级价*/
	private double upGradePrice;
	/** 超量价*/
	private double overPrice;
	/** 基础价*/
	private double price;
	/**
	 * Replacement material passed in under "materialsEntity"; it may be null. When set, Bind
	 * leaves the replacement side alone, and a single-region submit sends entity.goodsId rather
	 * than the goodsId field.
	 */
	private Material.MaterialSearch entity;
	/** 项目id*/
	private int projectId;
	/** regionmaterilid*/
	private int regionmaterilid;
	/** goodsId*/
	private String goodsId;
	/** 页面类型*/
	private int typeNumber;
	/** 位置索引*/
	private int selectIndex;

	/**
	 * Supplies the layout whose view ids initView looks up.
	 */
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_owner_meal_replace_details);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// A missing extra reads as 0 here. A typeNumber of 0 then takes the plain request branch
		// below and keeps the layout's default visibility.
		projectId = getIntent().getIntExtra("projectId", 0);
		selectIndex = getIntent().getIntExtra("selectIndex",0);
		regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
		typeNumber = getIntent().getIntExtra("typeNumber", 0);
		goodsId = getIntent().getStringExtra("goodsId");
		entity = (Material.MaterialSearch) getIntent().getSerializableExtra("materialsEntity");
		// Must run before the entity prefill below, because it is what assigns the TextViews that
		// the prefill writes to.
		initView();
		if (entity != null){
			ImagerLoaderUtil.getInstance(this).displayMyImage(entity.HeadImage,nowIv, R.mipmap.icon_material_img);
			nowNameTv.setText(entity.name);
			nowSizeTv.setText("规格："+entity.spec+"（单位："+entity.unitname+"）");
			nowModelTv.setText("型号："+entity.j_Number);
			nowBrandTv.setText("品牌："+entity.brand);
			try {
				// If excessprice is not numeric, the exception is caught and upGradePrice keeps
				// its earlier value, while the text below still shows the raw string.
				upGradePrice = Double.parseDouble(entity.excessprice);
			} catch (Exception e) {
				e.printStackTrace();
			}
			upGradePriceTv.setText("￥"+entity.excessprice);
			// For type 4 the model line uses Specifications, and the upgrade price is the sale
			// price instead of the parsed excessprice.
			if (typeNumber==4){
				nowModelTv.setText("型号："+entity.Specifications);
				upGradePrice = entity.j_salePrice;
				upGradePriceTv.setText("￥"+entity.j_salePrice);
			}
		}
		// The loading dialog is cleared in onSuccess and in onFailure.
		setLoadingDiaLog(true);
		// All three branches send the same request code 357. Type 5 adds goodsId, types 1 and 2
		// add ispackagein=1, and any other type sends only the region and project ids.
		if (typeNumber == 5) {
			_Volley().volleyRequest_GET(
					"/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail"
							+ "&regionmaterilid=" + regionmaterilid+"&projectId="+projectId+"&goodsId="+goodsId,
					357, this);
		}else if(typeNumber == 1|| typeNumber == 2){
			_Volley().volleyRequest_GET(
					"/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail"
							+ "&regionmaterilid=" + regionmaterilid+"&projectId="+projectId+"&ispackagein=1",
					357, this);
		}else{
			_Volley().volleyRequest_GET(
					"/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail"
							+ "&regionmaterilid=" + regionmaterilid+"&projectId="+projectId,
					357, this);
		}
	}

	private void initView() {
		originalIv = (ImageActi) findViewById(R.id.iv_original);
		nowIv = (ImageActi) findViewById(R.id.iv_now);
		subtractIv = (ImageView) findViewById(R.id.iv_subtract);
		addIv = (ImageView) findViewById(R.id.iv_add);
		subtractIv.setOnClickListener(this);
		addIv.setOnClickListener(this);
		originalNameTv = (TextView) findViewById(R.id.tv_original_name);
		originalSizeTv = (TextView) findViewById(R.id.tv_original_size);
		originalModelTv = (TextView) findViewById(R.id.tv_original_model);
		originalBrandTv = (TextView) findViewById(R.id.tv_original_brand);
		standardCountTv = (TextView) findViewById(R.id.tv_standard_count);
		originalRemarkTv = (TextView) findViewById(R.id.tv_original_remark);
		mActualCountTx = (TextView) findViewById(R.id.tv_actual_count);
		mCompensationPriceTx = (TextView) findViewById(R.id.compensation_price_tv);
		mCountTx = (TextView) findViewById(R.id.count_tx);
		mInputCountLinear = (LinearLayout) findViewById(R.id.input_count_linear);
		mExcessAmountLinear = (LinearLayout) findViewById(R.id.excess_amount_linear);
		mChangeLinear = (LinearLayout) findViewById(R.id.change_linear);
		mAllAreaLinear = (LinearLayout) findViewById(R.id.all_area_linear);
		mApplyAllLinear = (LinearLayout) findViewById(R.id.apply_all_linear);
		mInputReplaceRemarkEdit = (EditText) findViewById(R.id.input_replace_remark_edit);
		mInputCountEdit = (EditText) findViewById(R.id.input_count_edit);
		// Each edit to the quantity recomputes the compensation price through AttTextWatcher.
		mInputCountEdit.addTextChangedListener(new AttTextWatcher());
		mInputCountEdit.setOnFocusChangeListener(this);
		nowNameTv = (TextView) findViewById(R.id.tv_now_name);
		nowSizeTv = (TextView) findViewById(R.id.tv_now_size);
		nowModelTv = (TextView) findViewById(R.id.tv_now_model);
		nowBrandTv = (TextView) findViewById(R.id.tv_now_brand);
		nowRemarkTv = (TextView) findViewById(R.id.tv_now_remark);
		applyAllSwitch = (Switch) findViewById(R.id.switch_apply_all);
		applyAllSwitch.setOnCheckedChangeListener(this);
		overPriceTv = (TextView) findViewById(R.id.tv_over_price);
		upGradePriceTv = (TextView) findViewById(R.id.tv_upgrade_price);
		compensationPriceTv = (TextView) findViewById(R.id.tv_compensation_price);
		overCountTv = (TextView) findViewById(R.id.tv_over_count);
		overMoneyTv = (TextView) findViewById(R.id.tv_over_money);
		sendDateTv = (TextView) findViewById(R.id.tv_send_date);
		installDateTv = (TextView) findViewById(R.id.tv_install_date);
		checkDateTv = (TextView) findViewById(R.id.tv_check_date);
		checkTv = (TextView) findViewById(R.id.tv_check);
		checkTv.setOnClickListener(this);
		sendDateTv.setOnClickListener(this);
		installDateTv.setOnClickListener(this);
		checkDateTv.setOnClickListener(this);
		// Only types 1, 2 and 3 change visibility, and only type 1 sets a title. Any other type
		// keeps the layout's defaults.
		if (typeNumber == 1) {
			mActualCountTx.setVisibility(View.GONE);
			nowRemarkTv.setVisibility(View.GONE);
			mInputCountLinear.setVisibility(View.VISIBLE);
			mInputReplaceRemarkEdit.setVisibility(View.VISIBLE);
			mApplyAllLinear.setVisibility(View.VISIBLE);
			setTitleContent("更换材料确认");
		}else if (typeNumber == 2){
			mActualCountTx.setVisibility(View.VISIBLE);
			nowRemarkTv.setVisibility(View.GONE);
			mInputCountLinear.setVisibility(View.GONE);
			mInputReplaceRemarkEdit.setVisibility(View.VISIBLE);
			mApplyAllLinear.setVisibility(View.GONE);
		}else if (typeNumber == 3){
			mActualCountTx.setVisibility(View.VISIBLE);
			nowRemarkTv.setVisibility(View.VISIBLE);
			mCountTx.setVisibility(View.VISIBLE);
			mInputCountLinear.setVisibility(View.GONE);
			mInputReplaceRemarkEdit.setVisibility(View.GONE);
			mApplyAllLinear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When checked, the submit sends useallregion=1 as a GET and skips the quantity checks.
		// The region-specific section is hidden while the switch is on.
		if (isChecked){
			useallregion = 1;
			mAllAreaLinear.setVisibility(View.GONE);
		}else{
			useallregion = 0;
			mAllAreaLinear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onSuccess(String result, int requestCode) {
		// Cleared for every request code, including the chained 355 request, which shows no dialog
		// of its own.
		setLoadingDiaLog(false);
		if (requestCode == 357) {
			JSONObject job = Utils.jsonIsTrue(result);
			if (job.getIntValue("status") == 200) {
				// Bind parses the whole reply again instead of reusing job.
				Bind(result);
				// Request 355 goes out only after 357 succeeds. This order lets Bind set price
				// before materialsBind subtracts it from the sale price.
				if (typeNumber == 5){
					_Volley().volleyRequest_GET(
							"/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail"
									+ "&projectId=" + projectId+"&goodsId="+goodsId+"&type=ercode"+"&setmealtype=0&regionmaterilid="+regionmaterilid,
							355,
							this);
				}
			} else {
				DialogBox.alert(this, job.getString("msg"));
			}
		} else if (requestCode == 355) {
			JSONObject job = Utils.jsonIsTrue(result);
			if (job.getIntValue("status") == 200) {
				materialsBind(result);
			} else {
				DialogBox.alert(this, job.getString("msg"));
			}
		}else if (requestCode == 20872){
			JSONObject job = Utils.jsonIsTrue(result);
			if (job.getIntValue("status") == 200) {
				// Broadcast action "area_marking" carries selectIndex so a listener can update
				// that row. For type 1 the picker screen is also removed from SysApplication's
				// activity list before this screen finishes.
				Intent intent = new Intent();
				intent.putExtra("selectIndex",selectIndex);
				intent.setAction("area_marking");
				sendBroadcast(intent);
				if (typeNumber == 1){
					SysApplication.getInstance().removeActivity(MealMaterialReplacementActivity.class);
				}
				ToastUtils.showShortCenterToast(this, job.getString("msg"));
				finish();
			} else {
				DialogBox.alert(this, job.getString("msg"));
			}
		}
	}



	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected String setTitleString() {
		return "材料详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// This local shadows the count field, so inside this method count is the typed quantity,
		// not the standard count.
		double count;
		switch (v.getId()) {
		case R.id.iv_add:
			try {
				// Empty or non-numeric text throws NumberFormatException. It is caught and the
				// field is left as it was.
				count = Double.parseDouble(mInputCountEdit.getText().toString());
				// -1 jumps straight to 1, skipping 0
				if (count == -1){
					mInputCountEdit.setText("" + DoubleArithUtil.add(count, 2));
				}else mInputCountEdit.setText(""+DoubleArithUtil.add(count, 1));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_subtract:
			try {
				count = Double.parseDouble(mInputCountEdit.getText().toString());
				// The field stays unchanged when the value is exactly 1 or when subtracting 1
				// would give less than 0.1. For example, 3 becomes 2, but 1.05 (giving 0.05) and
				// 0.5 (giving -0.5) are not changed.
				if (count == 1||DoubleArithUtil.sub(count, 1)<0.1){
				}else mInputCountEdit.setText(""+DoubleArithUtil.sub(count, 1));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_check:
			// Type 3 submits only the three date texts.
			if (typeNumber == 3) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("sendtime",sendDateTv.getText().toString());
				param.put("setuptime",installDateTv.getText().toString());
				param.put("accepttime",checkDateTv.getText().toString());
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST(
								"/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime" +
								"&regionmaterilid="+regionmaterilid+ "&projectId=" + projectId,
						20872, param, this);
			}else if (typeNumber == 2){
				// Type 2 also sends the remark, under both "remark" and "remarks".
				Map<String, String> param = new HashMap<String, String>();
				param.put("sendtime",sendDateTv.getText().toString());
				param.put("setuptime",installDateTv.getText().toString());
				param.put("accepttime",checkDateTv.getText().toString());
				param.put("remark",mInputReplaceRemarkEdit.getText().toString());
				param.put("remarks",mInputReplaceRemarkEdit.getText().toString());
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST(
								"/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime" +
								"&regionmaterilid="+regionmaterilid+ "&projectId=" + projectId,
						20872, param, this);
			}else{
				// All-region replacement is a GET that uses the goodsId field and sends no dates,
				// remark or quantity. It shows no loading dialog.
				if (useallregion == 1){
					_Volley().volleyRequest_GET(
							"/mobileHandle/materialcategory/clientchosematerial.ashx?action=changeregionmaterial&regionmaterilid="
									+ regionmaterilid+"&projectId="+projectId+"&changegoodsid="+goodsId+"&useallregion=1",
							20872, this);
				}else{
					if (mInputCountEdit.getText().length() == 0){
						ToastUtils.showShortCenterToast(this, "实际数量不能为空！");
						return;
					}
					try {
						// Non-numeric text makes Double.valueOf throw, which ends in the
						// format-error toast. Zero is rejected here, but a negative number passes.
						if (Double.valueOf(mInputCountEdit.getText().toString())==0){
							ToastUtils.showShortCenterToast(this, "实际数量不能为0！");
							return;
						}
						Map<String, String> param = new HashMap<String, String>();
						param.put("sendtime",sendDateTv.getText().toString());
						param.put("setuptime",installDateTv.getText().toString());
						param.put("accepttime",checkDateTv.getText().toString());
						param.put("remark",mInputReplaceRemarkEdit.getText().toString());
						setLoadingDiaLog(true);
						// The typed text goes into the query string as typed. changegoodsid comes
						// from entity rather than from the goodsId field.
						_Volley().volleyStringRequest_POST(
										"/mobileHandle/materialcategory/clientchosematerial.ashx?action=changeregionmaterial&regionmaterilid="
										+ regionmaterilid+"&projectId="+projectId+"&number="+mInputCountEdit.getText().toString()+"&changegoodsid="+
										entity.goodsId,
								20872, param, this);
					} catch (Exception e) {
						ToastUtils.showShortCenterToast(this, "实际数量格式出错！");
						return;
					}

				}
			}

			break;
		case R.id.tv_send_date:
			final Calendar calendar = Calendar.getInstance();
			DatePickerDialog sdt = new  DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
					// DatePicker months are zero-based, so month index 2 becomes 3. The text has
					// no zero padding, so day 5 of that month ends as "-3-5".
					i1 +=1;
					sendDateTv.setText(i + "-"
							+ i1 + "-" + i2);
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			// Blocks keyboard editing inside the picker, so a date can only be chosen through the
			// picker's own controls.
			sdt.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			// The minimum is the current moment, so days before today cannot be chosen.
			sdt.getDatePicker().setMinDate(calendar.getTimeInMillis());
			sdt.show();
			break;
		case R.id.tv_install_date:
			final Calendar calendar1 = Calendar.getInstance();
			DatePickerDialog sdt1 = new  DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
					i1 +=1;
					installDateTv.setText(i + "-"
							+ i1 + "-" + i2);
				}
			}, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));
			sdt1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			sdt1.getDatePicker().setMinDate(calendar1.getTimeInMillis());
			sdt1.show();
			break;
		case R.id.tv_check_date:
			final Calendar calendar2 = Calendar.getInstance();
			DatePickerDialog sdt2 = new  DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
					i1 +=1;
					checkDateTv.setText(i + "-"
							+ i1 + "-" + i2);
				}
			}, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH));
			sdt2.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			sdt2.getDatePicker().setMinDate(calendar2.getTimeInMillis());
			sdt2.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads data.omdata as the original material, and changedata as the recorded replacement when
	 * entity is absent. It also fills the dates and any excess figures, and sets the count, price
	 * and overPrice fields.
	 */
	public void Bind(String result) {
		JSONObject jobInfo = JSON.parseObject(result);
		JSONObject jobDate = JSON.parseObject(jobInfo.getString("data"));
		JSONObject jobOmdata = JSON.parseObject(jobDate.getString("omdata"));
		ImagerLoaderUtil.getInstance(this).displayMyImage(jobOmdata.getString("goodsimg"),originalIv, R.mipmap.icon_material_img);
		originalNameTv.setText(jobOmdata.getString("goodsname"));
		originalSizeTv.setText("规格："+jobOmdata.getString("spec")+"（单位："+jobOmdata.getString("unitname")+"）");
		originalModelTv.setText("型号："+jobOmdata.getString("barcode"));
		originalBrandTv.setText("品牌："+jobOmdata.getString("brandname"));
		originalRemarkTv.setText(jobOmdata.getString("remark"));
		// The remark box starts with the original remark; changedata's remark may overwrite it
		// below.
		mInputReplaceRemarkEdit.setText(jobOmdata.getString("remark"));
		overPrice = jobOmdata.getDoubleValue("excessprice");
		price = jobOmdata.getDoubleValue("price");
		// total is the standard count. At 0 the label shows ∞ and the input stays empty. Otherwise
		// setting the input fires the watcher with whatever upGradePrice holds at that moment.
		count = jobOmdata.getDoubleValue("total");
		standardCountTv.setText(""+count);
		if (count == 0){
			standardCountTv.setText("∞");
		}else{
			mInputCountEdit.setText(""+count);
		}
		// The formula label follows the same cases as the watcher. Type 3 always ends with the
		// standard-plus-excess label, whatever count is.
		if (count <= 0){
			mCompensationPriceTx.setText("(升级价x实际数)");
		}else if (typeNumber == 2){
			mCompensationPriceTx.setText("(升级价x数量)");
		}else {
			mCompensationPriceTx.setText("(升级价x标配数+\n超量数x超量价)");
		}
		if (typeNumber == 3){
			mCompensationPriceTx.setText("(升级价x标配数+\n超量数x超量价)");
		}
		overPriceTv.setText("￥"+jobOmdata.getString("excessprice"));
		mActualCountTx.setText(jobDate.getString("totalQuantity"));
		sendDateTv.setText(jobDate.getString("sendtime"));
		installDateTv.setText(jobDate.getString("setuptime"));
		checkDateTv.setText(jobDate.getString("accepttime"));
		// The excess amount is the excess total times overPrice as read from omdata. For example,
		// 3 × 50 gives ¥150. It is computed before changedata can replace overPrice.
		if (jobDate.getIntValue("isexcessdata") > 0){
			JSONObject jobExcessdata = JSON.parseObject(jobDate.getString("excessdata"));
			overCountTv.setText(jobExcessdata.getString("total"));
			try {
				overMoneyTv.setText("￥"+DoubleArithUtil.mul(jobExcessdata.getDouble("total"),overPrice));
			} catch (Exception e) {
				e.printStackTrace();
			}
			mExcessAmountLinear.setVisibility(View.VISIBLE);
		}
		// A replacement passed in through the intent takes priority over the one stored on the
		// server.
		if (jobDate.getIntValue("ischangdata") > 0 && entity == null){
			JSONObject jobChangedata = JSON.parseObject(jobDate.getString("changedata"));
			ImagerLoaderUtil.getInstance(this).displayMyImage(jobChangedata.getString("goodsimg"),nowIv, R.mipmap.icon_material_img);
			nowNameTv.setText(jobChangedata.getString("goodsname"));
			nowSizeTv.setText("规格："+jobChangedata.getString("spec")+"（单位："+jobChangedata.getString("unitname")+"）");
			nowModelTv.setText("型号："+jobChangedata.getString("barcode"));
			nowBrandTv.setText("品牌："+jobChangedata.getString("brandname"));
			nowRemarkTv.setText(jobChangedata.getString("remark"));
			mInputReplaceRemarkEdit.setText(jobChangedata.getString("remark"));
			overPrice = jobChangedata.getDoubleValue("excessprice");
			mActualCountTx.setText(jobDate.getString("totalQuantity"));
			overPriceTv.setText("￥"+jobChangedata.getString("excessprice"));
			upGradePrice = jobChangedata.getDoubleValue("updateprice");
			// Unlike the other price labels, this text has no ¥ prefix.
			upGradePriceTv.setText(jobChangedata.getString("updateprice"));
			// Here the quantity is capped at count, with no excess term. With count 10 and upgrade
			// 20, a total of 12 gives ¥200 and a total of 8 gives ¥160. A non-numeric
			// totalQuantity is swallowed and leaves the price text unchanged.
			try {
				if (count <= 0){
					compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice,Double.valueOf(jobDate.getString("totalQuantity"))));
				}else{
					if (Double.valueOf(jobDate.getString("totalQuantity"))>count){
						compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice,count));
					}else{
						compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice,Double.valueOf(jobDate.getString("totalQuantity"))));
					}
				}
			} catch (Exception e) {
			}
		} else if (typeNumber == 3){
			// With no recorded replacement, type 3 hides the whole replacement section.
			mChangeLinear.setVisibility(View.GONE);
		}
	}

	/**
	 * Every callback applies the same pricing. If count <= 0 the price is upgrade × n. If n >
	 * count it is upgrade × count + (n − count) × overPrice. Otherwise it is upgrade × n. With
	 * count 10, upgrade 20, overPrice 5 and n 12, that gives 200 + 2 × 5 = ¥210.
	 */
	private class AttTextWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			try {
				if (count <= 0){
					compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice,Double.valueOf(s.toString())));
				}else{
					if (Double.valueOf(s.toString())>count){
						compensationPriceTv.setText("￥"+DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice,count)
								,DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()), count), overPrice)));
					}else{
						compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice,Double.valueOf(s.toString())));
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			// This runs on the text before the edit, but afterTextChanged runs later and leaves
			// the price for the new text.
			try {
				if (count <= 0){
					compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice,Double.valueOf(s.toString())));
				}else{
					if (Double.valueOf(s.toString())>count){
						compensationPriceTv.setText("￥"+DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice,count)
								,DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()), count), overPrice)));
					}else{
						compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice,Double.valueOf(s.toString())));
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty or non-numeric text throws inside Double.valueOf. The exception is swallowed,
			// so the previous price stays on screen.
			try {
				if (count <= 0){
					compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice,Double.valueOf(s.toString())));
				}else{
					if (Double.valueOf(s.toString())>count){
						compensationPriceTv.setText("￥"+DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice,count)
								,DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()), count), overPrice)));
					}else{
						compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice,Double.valueOf(s.toString())));
					}
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Fills the replacement side from the material detail reply and replaces goodsId with the
	 * server's id.
	 */
	private void materialsBind(String result) {
		JSONObject jobInfo = JSON.parseObject(result);
		JSONObject jobData = JSON.parseObject(jobInfo.getString("data"));
		goodsId = ""+jobData.getIntValue("id");
		ImagerLoaderUtil.getInstance(this).displayMyImage(jobData.getString("imgPath"),nowIv, R.mipmap.icon_material_img);
		nowNameTv.setText(jobData.getString("name"));
		nowSizeTv.setText("规格："+jobData.getString("spec")+"（单位："+jobData.getString("unitName")+"）");
		nowModelTv.setText("型号："+jobData.getString("barCode"));
		nowBrandTv.setText("品牌："+jobData.getString("brandname"));
		// The upgrade price is the sale price minus the base price from Bind, for example 300 −
		// 250 = 50. It relies on Bind having run first.
		upGradePrice = DoubleArithUtil.sub(jobData.getDoubleValue("salePrice"),price);
		upGradePriceTv.setText("￥"+upGradePrice);
		// Setting the quantity fires the watcher again, so the price is recomputed with the new
		// upGradePrice.
		mInputCountEdit.setText(jobData.getDoubleValue("number")+"");
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String text = mInputCountEdit.getText().toString();
		if (hasFocus){
			double value;
			try {
				value = Double.valueOf(text);
			} catch (NumberFormatException e) {
				// A non-numeric value, or one at or below zero, is cleared so the user types a
				// fresh number. The resulting empty text makes the watcher's parse fail quietly.
				mInputCountEdit.setText("");
				return;
			}
			if (value <= 0){
				mInputCountEdit.setText("");
				return;
			}
			// A valid value is fully selected, so typing replaces it. The price is then recomputed
			// with the watcher's formula.
			mInputCountEdit.setSelectAllOnFocus(true);
			mInputCountEdit.selectAll();
			try {
				if (count <= 0){
					compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice,Double.valueOf(mInputCountEdit.getText().toString())));
				}else{
					if (Double.valueOf(mInputCountEdit.getText().toString())>count){
						compensationPriceTv.setText("￥"+DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice,count)
								,DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(mInputCountEdit.getText().toString()), count), overPrice)));
					}else{
						compensationPriceTv.setText("￥"+DoubleArithUtil.mul(upGradePrice,Double.valueOf(mInputCountEdit.getText().toString())));
					}
				}
			} catch (Exception e) {
			}
		}
	}

}
