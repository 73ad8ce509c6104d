/*
 * Builds and submits a form for creating a work-assignment contract for one project. onCreate
 * reads the project id and preset amounts from the launching Intent, and initConstruction fills a
 * LinearLayout with rows that use hard-coded view ids. Person pickers and the image selector
 * return through onActivityResult, which stores the chosen ids in fields and writes the names into
 * label views. Both the header action and the save button check the required fields and then start
 * one chain: upload the images (request 20840), then onSuccess passes the upload result to
 * submitData, which POSTs the form (request 20872). The isSubmit flag blocks a second submission
 * while the chain runs.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CreatedWorkersActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Container that initConstruction fills with rows; the other ids used in this class only
	 * resolve once those rows exist.
	 */
	private LinearLayout mAddLinear;
	private Switch mOpenMeasureSw;
    private Button mContractSaveBtn;
    private EditText inputContact;
	private String amaldarId="";
	private ImageSelectView mSelectView;

	/**
	 * Ids of the clickable rows built in initConstruction; onClick compares against them to choose
	 * the picker or date dialog to open.
	 */
	@IdRes
	int materialStaffGroupId =100001051;
	@IdRes
	int exGroupId =100001052;
    @IdRes
    int supervisorGroupId =100001053;
	@IdRes
	int constructionGroupId =100001054;
	@IdRes
	int startDateGroupId =100001055;
	@IdRes
	int endDateGroupId =100001056;
	/**
	 * isSubmitType records which button started the submission (1 for the save button, 0 for the
	 * header action), and onSuccess uses it to choose the dialog shown after saving.
	 */
	private int projectId,isSubmitType;
	private String exId="",gcId="";
	private TextView momeText;
	/**
	 * Maps a row id to its EditText; getSingleInputGroup fills it, and submission reads 100001041
	 * (subcontract amount) and 100001042 (planned days) from it.
	 */
	private HashMap<Integer, EditText> hashEditView = new HashMap<>();
	/**
	 * Ids of the EditTexts that must not be empty; validation walks this list.
	 */
	private ArrayList<Integer> intId=new ArrayList<>();
	private String materiId="";
	/**
	 * True from the start of the upload until the POST finishes or any request fails, so repeated
	 * taps do nothing meanwhile.
	 */
	private boolean isSubmit;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		SysApplication.getInstance().addActivity(this);
		mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        momeText = (TextView)findViewById(R.id.mome_text);
		// Defaults to 0 when the Intent has no projectId; that value is still sent with picker
		// requests and in the POST.
		projectId=getIntent().getIntExtra("projectId",0);
		setOperationContent("保存");
        if (hashEditView == null) {
            hashEditView = new HashMap<>();
        }
        mOpenMeasureSw = (Switch) findViewById(R.id.createcontract_sw);
		mOpenMeasureSw.setOnCheckedChangeListener(this);
		initConstruction();
		momeText.setText("合同补充条款");
		inputContact=(EditText)findViewById(R.id.input_contact);
		mContractSaveBtn=(Button)findViewById(R.id.contractsave_btn);
		mContractSaveBtn.setOnClickListener(this);
		mSelectView=(ImageSelectView)findViewById(R.id.imgage_select_view);
		mSelectView.clearMargin();
		mSelectView.clearStyle(R.color.white);
		mSelectView.setGridNum(9);
		// The camera tile opens the multi-image selector with up to 9 images and the current
		// selection preselected; the result comes back under request code 732.
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				Intent intent = new Intent(CreatedWorkersActivity.this, ImagesSelectorActivity.class);
				intent.putExtra("selector_max_image_number", 9);
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
				startActivityForResult(intent, 732);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==startDateGroupId) {
			// Passes the planned days and the end-date view id with the start-date dialog. A
			// leading "0" is added before parsing so an empty field gives 0, e.g. "" becomes "0"
			// (0) and "15" becomes "015" (15).
			ContractView.showDataTimeDialog(this,100001049, Integer.parseInt(hashEditView.get(100001042)!=null?"0"+hashEditView.get(100001042).getText().toString():"0"),100001050);
		}else if(v.getId()==endDateGroupId){
			ContractView.showDataTimeDialog(this,100001050, 0, 0);
		}else if(v.getId()==materialStaffGroupId){
			Intent intent = new Intent(this, XZPersonnelActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("num",2);
			bundle.putInt("id", projectId);
			intent.putExtra("data", bundle);
			startActivityForResult(intent, 256);
		}else if(v.getId()==exGroupId){
			Intent intent = new Intent(this, XZPersonnelActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("num",5);
			bundle.putInt("id", projectId);
			intent.putExtra("data", bundle);
			startActivityForResult(intent, 16);
		}else if(v.getId()==supervisorGroupId){
			Intent intent = new Intent(this, XZPersonnelActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("num",2);
			bundle.putInt("id", projectId);
			intent.putExtra("data", bundle);
			startActivityForResult(intent, 258);
		}else if(v.getId()==constructionGroupId){
			Intent intent = new Intent(this, XZPersonnelActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("num",2);
			bundle.putInt("id", projectId);
			intent.putExtra("data", bundle);
			startActivityForResult(intent, 257);
		}else if(v.getId()==R.id.contractsave_btn){
			// Unlike onIntentClick, this path checks only the text fields and dates, not the exId,
			// amaldarId or gcId selections.
			isSubmitType=1;
			boolean isEmpty=false;
			// Every id in intId is checked; a missing EditText counts as empty.
			for(int i=0;i<intId.size();i++){
				String text=hashEditView.get(intId.get(i))!=null?hashEditView.get(intId.get(i)).getText().toString():"";
				if(text.equals("")){
					isEmpty=true;
				}
			}
			TextView startView=(TextView)findViewById(100001049);
			String start=startView!=null?startView.getText().toString():"";
			if(start.equals("")){
				isEmpty=true;
			}
			TextView endView=(TextView)findViewById(100001050);
			String end=endView!=null?endView.getText().toString():"";
			if(end.equals("")){
				isEmpty=true;
			}
			if(isEmpty){
				ToastUtils.showShortToast(this,"必填项不能为空！");
			}else{
				// The upload runs even with no images; only the loading text changes when images
				// are present.
				if(!isSubmit) {
					isSubmit = true;
					if (mSelectView.getResults().size() > 0) {
						setLoadingContent("上传图片中");
					}
					setLoadingDiaLog(true);
					_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
				}
			}
		}
	}

	/**
	 * Called only from onSuccess after the upload finishes; url is the string the upload returned,
	 * and an empty string leaves out the path parameter.
	 */
	private void submitData(String url) {
		if(mSelectView.getResults().size()>0){
			setLoadingContent("数据提交中");
		}
		Map<String, String> params = new HashMap<String, String>();
		if(!url.equals("")) {
			params.put("path",url);
		}
		TextView startView=(TextView)findViewById(100001049);
		String start=startView!=null?startView.getText().toString():"";
		params.put("beginDatTime",start);
		TextView endView=(TextView)findViewById(100001050);
		String end=endView!=null?endView.getText().toString():"";
		params.put("endDateTime",end);
		params.put("contract",inputContact.getText().toString());
		// The ids of the chosen people, the planned days and the subcontract amount go in the
		// query string, while dates, clause text and image path go in the POST body. The
		// subcontract value is sent even when that row is read-only, in which case it is an empty
		// string.
		_Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=add&v="+1.0+
                "&projectId="+projectId+"&exId="+exId+"&gcId="+gcId+"&jlid="+amaldarId+"&clid="+materiId+
				"&planday="+(hashEditView.get(100001042)!=null?hashEditView.get(100001042).getText().toString():"")+
				"&fenbao="+(hashEditView.get(100001041)!=null?hashEditView.get(100001041).getText().toString():""), 20872, params, this);
	}

	@Override
	public void onSuccess(String inses, int index) {
		// Request 20840 is the image upload; its success hands the result straight on to the data
		// POST, so the loading dialog and isSubmit stay set.
		if (index == 20840) {
			submitData(inses);
		} else if (index == 20872) {
            setLoadingDiaLog(false);
            isSubmit=false;
            // On status 200, other screens are refreshed through two broadcasts and an EventBus
            // message before the result dialog is shown.
            JSONObject jsonObject= Utils.jsonIsTrue(inses);
            if(jsonObject.getIntValue("status")==200){
                BRConstants.sendBroadcastActivity(this,new String[]{"design_contract"},true);
                BRConstants.sendBroadcastActivity(this,new String[]{"project_contract_details"},true);
				EventBus.getDefault().post("ContractManagement");
                // The save button leads on to the receivables plan screen, passing the new
                // contract id from the response and the contract amount from the launching Intent;
                // the header action only shows the message.
                if(isSubmitType==1){
                    Intent intent=new Intent(this,CreatedWorkersReceivablesPlanActivity.class);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("id",jsonObject.getIntValue("id"));
                    intent.putExtra("totalAmount",getIntent().getStringExtra("contractAmount"));
                    DialogBox.alertIntent(this,jsonObject.getString("msg"),intent);
                }else {
                    DialogBox.alertFins(this,jsonObject.getString("msg"));
                }
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object erroinfo, int index) {
        // Any failure of either request clears the guard and the dialog so the user can try again.
        isSubmit=false;
        setLoadingDiaLog(false);
        if (index == 20840) {
            ToastUtils.showShortToast(this,"图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this,erroinfo);
        }
    }

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_workers_createdworkers_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
        // Applies the same empty-field checks as the save button, then also requires exId or
        // amaldarId and requires gcId before submitting.
        isSubmitType=0;
		boolean isEmpty=false;
		for(int i=0;i<intId.size();i++){
			String text=hashEditView.get(intId.get(i))!=null?hashEditView.get(intId.get(i)).getText().toString():"";
			if(text.equals("")){
				isEmpty=true;
			}
		}
		TextView startView=(TextView)findViewById(100001049);
		String start=startView!=null?startView.getText().toString():"";
		if(start.equals("")){
			isEmpty=true;
		}
		TextView endView=(TextView)findViewById(100001050);
		String end=endView!=null?endView.getText().toString():"";
		if(end.equals("")){
			isEmpty=true;
		}
        if(isEmpty){
			ToastUtils.showShortToast(this,"必填项不能为空！");
		}else if(exId.equals("")&&amaldarId.equals("")){
			DialogBox.alert(this,Utils.getCustomName(this,"custom_params_exStr")+"或"+Utils.getCustomName(this,"custom_params_jlStr")+"必须选择一个！");
		}else if(gcId.equals("")){
            DialogBox.alert(this,Utils.getCustomName(this,"custom_params_gcStr")+"不能为空！");
        }else{
			if(!isSubmit) {
				isSubmit = true;
				if (mSelectView.getResults().size() > 0) {
					setLoadingContent("上传图片中");
				}
				setLoadingDiaLog(true);
				_Volley().volleyUpload(mSelectView.getResults(), 20840, this);
			}
        }
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	protected String setTitleString() {
		return "创建派工合同";
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image results are applied only on RESULT_OK; the personnel screen reports a selection
		// with result code 256, and any other code leaves the field unchanged.
		if (requestCode == 732) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> images = data.getStringArrayListExtra("selector_results");
				mSelectView.setResults(images);
			}
		}else if(requestCode==256&&resultCode==256){
			// Each selection replaces the stored id and writes the name into the matching label
			// view created in initConstruction (100002051 to 100002054).
			materiId=data.getStringExtra("addId");
			((TextView)findViewById(100002051)).setText(data.getStringExtra("addName"));
		}else if(requestCode==16&&resultCode==256){
			exId=data.getStringExtra("addId");
			((TextView)findViewById(100002052)).setText(data.getStringExtra("addName"));
		}else if(requestCode==257&&resultCode==256){
			gcId=data.getStringExtra("addId");
			((TextView)findViewById(100002054)).setText(data.getStringExtra("addName"));
		}else if(requestCode==258&&resultCode==256){
			amaldarId=data.getStringExtra("addId");
			((TextView)findViewById(100002053)).setText(data.getStringExtra("addName"));
		}
	}

	private void initConstruction() {
		// Planned days is always required; the subcontract amount is added to the required list
		// only when it is built as an editable input.
		intId.add(100001042);
		// The first four rows go in at fixed indexes 0 to 3, and later rows are appended in order.
		mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001040, null, " 施工总造价",getIntent().getStringExtra("contractAmount")!=null?getIntent().getStringExtra("contractAmount"):"0",1), 0);
		mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)),1);
		// hasPiePay absent or 0 gives an editable subcontract-amount input prefilled from the
		// Intent; any other value shows the amount as a read-only row.
		if(getIntent().getIntExtra("hasPiePay",0)==0) {
			intId.add(100001041);
			mAddLinear.addView(ContractView.getSingleInputGroup(this, 100001041, " 分包金额", "请输入金额", 1, 1, hashEditView),2);
			// Prefills the EditText that getSingleInputGroup registered in hashEditView; an
			// exception is printed and the field left empty.
			try {
				hashEditView.get(100001041).setText(getIntent().getStringExtra("fenbao") != null ? getIntent().getStringExtra("fenbao") : "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001041, null, " 分包金额",getIntent().getStringExtra("fenbao")!=null?getIntent().getStringExtra("fenbao"):"0",1), 2);
		}
		mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)),3);
		// Built with the local getSingleInputGroup so that leaving this field can fill in the end
		// date.
		mAddLinear.addView(getSingleInputGroup(this, 100001042, " 计划天数", "请输入天数", 1, 1, hashEditView));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
		mAddLinear.addView(ContractView.getChoiceGroup(this,startDateGroupId, 100001049, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 开始日期", "请选择日期", 1));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
		mAddLinear.addView(ContractView.getChoiceGroup(this, endDateGroupId, 100001050, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), " 结束日期","请选择日期" , 1));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
		// Shows the area with a ㎡ suffix, or a dash placeholder when the Intent has no area.
		mAddLinear.addView(ContractView.getPositionGroup(this, 100500021, 100001047, null, " 房屋面积",getIntent().getStringExtra("area")!=null?getIntent().getStringExtra("area")+"㎡":"---- -- --",1));
		mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, materialStaffGroupId,100002051, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " 材料员",  "请选择",0));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, exGroupId,100002052, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " "+Utils.getCustomName(this,"custom_params_exStr"),  "请选择",0));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, supervisorGroupId,100002053, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " "+Utils.getCustomName(this,"custom_params_jlStr"),  "请选择",0));

        mAddLinear.addView(ViewUtils.getLeftLinesView(this, Utils.getUISize(this, 0.3)));
        mAddLinear.addView(ContractView.getChoiceGroup(this, constructionGroupId,100002054, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.arrow), " "+Utils.getCustomName(this,"custom_params_gcStr"),  "请选择",0));
    }
	/**
	 * Builds a row with a star marker, a label taking a quarter of the screen width and an input
	 * taking three quarters, positioned with RIGHT_OF rules against the fixed ids 100000048 and
	 * 100000049. When focus leaves the input, the end date is recalculated as the start date plus
	 * the planned days, but only when the days parse above 0 and a start date is set.
	 */
	private RelativeLayout getSingleInputGroup(Activity context, int id, String name, String hint, int number, int istrue, final HashMap<Integer,EditText> hashMap) {
		RelativeLayout relayout = ViewUtils.getRelaLayout(context, -1, -2, context.getResources().getColor(R.color.white));
		RelativeLayout.LayoutParams starlayou_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		starlayou_param.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout_param.addRule(RelativeLayout.RIGHT_OF, 100000048);
		layout_param.addRule(RelativeLayout.CENTER_VERTICAL);
		// A non-required row still gets the star in a transparent colour, which keeps its label
		// lined up with required rows.
		if(istrue==1){
			relayout.addView(ViewUtils.getHintTextView(context, 100000048, context.getResources().getColor(R.color.wuse39), 13, -1, -2, "*"), starlayou_param);
		}else{
			relayout.addView(ViewUtils.getHintTextView(context, 100000048, context.getResources().getColor(R.color.transparent), 13, -1, -2, "*"), starlayou_param);
		}
		relayout.addView(ViewUtils.getHintTextView(context, 100000049, context.getResources().getColor(R.color.wuse41), 13, -1, -2, name), layout_param);
		RelativeLayout.LayoutParams input_param = new RelativeLayout.LayoutParams(Utils.getUISize(context, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
		input_param.addRule(RelativeLayout.RIGHT_OF, 100000049);
		input_param.addRule(RelativeLayout.CENTER_VERTICAL);
		// Registering in hashMap is what lets the validation and submitData find this input by id.
		final EditText editText = ViewUtils.getEditText(context, id, context.getResources().getColor(R.color.wuse41), 13, -1, -2, hint, number);
		if (hashMap != null) {
			hashMap.put(id, editText);
		}
		// The input type is set to numeric after creation, whatever the number argument was.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					try {
						TextView textEdit=(TextView)findViewById(100001049);
						// Reads the planned days from the map, not from v, so blurring any input
						// built here uses the 100001042 field; a non-numeric value is caught and
						// leaves the end date as it is.
						if(Integer.parseInt(hashMap.get(100001042)!=null?"0"+hashMap.get(100001042).getText().toString():"0")>0&&
								textEdit.getText().length()>0) {
							TextView endEdit=(TextView)findViewById(100001050);
							endEdit.setText(getDateStr(textEdit.getText().toString(),
									Integer.parseInt(hashMap.get(100001042)!=null?"0"+hashMap.get(100001042).getText().toString():"0")));
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		});
		relayout.addView(editText, input_param);
		relayout.setPadding(ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15), ViewUtils.dip2px(context, 15));
		return relayout;
	}
	/**
	 * Parses time as yyyy-MM-dd, adds dateLong whole days in milliseconds, and formats the result
	 * in the same pattern. For example, 30 days add 2,592,000,000 ms, which is above the int
	 * range; the sum stays exact because dateLong is a long.
	 */
	public static String getDateStr(String time,long dateLong){
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		// 天数换算成毫秒后累加到起始日期
		Date date0 = new Date(date.getTime() + dateLong * 24 * 60 * 60 * 1000);
		String string = sim.format(date0);
		return string;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Map.Entry<Integer, EditText> entry : hashEditView.entrySet()) {
			EditText views = entry.getValue();
		}
		// Clears the map of EditTexts and drops the reference when the activity is destroyed.
		if(hashEditView!=null){
			hashEditView.clear();
			hashEditView=null;
		}
	}
}
