/*
 * Shows the details of one material record in one of five modes, chosen by the integer num passed
 * in the "data" bundle. onCreateView reads num and the ids, sets the layout for that mode and
 * reads the ids that mode needs. onCreate then finds the text views, builds the mode's GET url and
 * sends it with request code 355. onSuccess routes the 355 reply to one of four bind methods, and
 * each of them fills the same text views from the JSON. In mode 4 a confirm row can appear;
 * confirming it sends request 20872, and a 200 reply shows an alert and reloads the details from
 * the stored url.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.math.BigDecimal;

@SuppressLint("HandlerLeak")
public class MaterialDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept after onCreate so that a successful confirmation (request 20872) can send the same
	 * detail request again.
	 */
	private String url;
	private TextView	caddress_tx,guige_tx,mabeiz_tx,madanw_tx,madprice_tx,mapin_tx,matype_tx,yueprice_tx,manuml_tx,pinname_tx;
	/**
	 * Only looked up in mode 4. In the other modes it stays null, and only mode 4 code paths touch
	 * it.
	 */
	private RelativeLayout queren_lineai;
	private LinearLayout price_rela;
	/**
	 * num selects the mode (1 to 5) for the layout, the url and the binder. id means something
	 * different in each mode: the djId parameter in modes 1 and 3, goodsId in mode 2, repertoryId
	 * in mode 4 and clId in mode 5. repertoryId is read only in modes 1 and 3.
	 */
	private int num,repertoryId,id;
	/**
	 * String ids from the bundle: reperId for mode 2, djId for modes 4 and 5, and idd (sent as
	 * djdId) for mode 5.
	 */
	private String djId,reperId,idd;
	/**
	 * The findViewById calls and num tests below depend on the layout and num already being set by
	 * onCreateView, so they must stay after super.onCreate.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// 基本资料
		pinname_tx = (TextView) findViewById(R.id.pinname_tx);
		guige_tx = (TextView) findViewById(R.id.guige_tx);
		mapin_tx = (TextView) findViewById(R.id.mapin_tx);
		matype_tx = (TextView) findViewById(R.id.matype_tx);
		caddress_tx = (TextView) findViewById(R.id.caddress_tx);
		madanw_tx = (TextView) findViewById(R.id.madanw_tx);
		manuml_tx = (TextView) findViewById(R.id.manuml_tx);
		madprice_tx = (TextView) findViewById(R.id.madprice_tx);
		yueprice_tx = (TextView) findViewById(R.id.yueprice_tx);
		mabeiz_tx = (TextView) findViewById(R.id.mabeiz_tx);
		price_rela=(LinearLayout) findViewById(R.id.price_rela);
		// Each mode calls a different handler, and the ids are appended as they are. For example,
		// mode 1 with id 12 and repertoryId 7 gives ...repertorydetail&djId=12&repertoryId=7. Mode
		// 4 puts djId in the djId slot and id in the repertoryId slot, which differs from modes 1
		// and 3.
		if (num==1) {
			url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=repertorydetail&djId=" + id + "&repertoryId="+repertoryId;
		}else if (num==2) {
			url = "/mobileHandle/financial/materialmoney.ashx?action=cDetail&goodsId=" + id+"&repertoryId="+reperId;
		}else if (num==3) {
			url = "/mobileHandle/materialapply/projectMaterial.ashx?action=repertorydetail&djId=" + id+"&repertoryId="+repertoryId;
		}else if (num==4) {//仓管确认公出领用申请
			url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=repertorydetail&djId=" + djId+"&repertoryId="+id;
		}else if (num==5) {//物料申请列表
			url = "/mobileHandle/materialapply/requestOrderList.ashx?action=cldetail&clId=" + id+"&djId="+djId+"&djdId="+idd;
		}
		// The loading dialog shown here is hidden again in both onSuccess and onFailure.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);//获取详情
	}

	@Override
	public void onSuccess(String returnStr, int requestCode) {
		setLoadingDiaLog(false);
		switch (requestCode) {
		case 355:
			JSONObject isSuccess = Utils.jsonIsTrue(returnStr);
			if (isSuccess.getIntValue("status") != 200) {
				ToastUtils.showShortToast(MaterialDetailsActivity.this, isSuccess.getString("msg"));
			} else {
				// Modes 1 and 4 share detaBind because both read the goodsdistribution
				// repertorydetail reply. Mode 2 uses Bind, mode 3 uses materialScienceBind and
				// mode 5 uses mateBind.
				if (num==1) {
					detaBind(returnStr);
				}else if (num==2) {
					Bind(returnStr);
				}else if (num==3) {
					materialScienceBind(returnStr);
				}else if (num==4) {//仓管确认公出领用申请
					detaBind(returnStr);
				}else if (num==5) {//物料申请列表
					mateBind(returnStr);
				}
			}
			break;
			// Reply to the confirm request sent from onClick. On 200 the details are reloaded, so
			// detaBind can decide the confirm row's state again. A reply whose status is not 200
			// is dropped without any message.
			case 20872 :
				JSONObject isSuccess4 = Utils.jsonIsTrue(returnStr);
				if (isSuccess4.getIntValue("status") == 200) {
					DialogBox.alert(this, "提交成功");
					setLoadingDiaLog(true);
					_Volley().volleyRequest_GET(url, 355, this);//获取详情
				}
				break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);// 统一请求问题类
	}

	@Override
	protected String setTitleString() {
		return "材料详情";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// 获取上级产传过来的值
		Bundle bundle = this.getIntent().getBundleExtra("data");
		id = bundle.getInt("id");
		num=bundle.getInt("num");
		if (num==1) {
			setContentView(R.layout.home_material_amaterialdetails_main);
			repertoryId = bundle.getInt("repertoryId");
		}else if (num==2) {
			setContentView(R.layout.home_material_aselectmaterialdetails_main);
			reperId = bundle.getString("reperId");
		}else if (num==3) {
			setContentView(R.layout.home_material_aselectmaterialdetails_main);
			repertoryId = bundle.getInt("repertoryId");
		}else if (num==4) {//仓管确认公出领用申请
			setContentView(R.layout.home_material_amaterialdetails_main);
			queren_lineai = (RelativeLayout) findViewById(R.id.queren_lineai);
			// Stays hidden until detaBind reads the item's status, so the confirm action cannot be
			// tapped before the details load.
			queren_lineai.setVisibility(View.GONE);
			djId = bundle.getString("djId");
		}else if (num==5) {//物料申请列表
			setContentView(R.layout.home_material_amaterialdetails_main);
			djId = bundle.getString("djId");
			idd = bundle.getString("idd");
		}
	}

	@Override
	protected void onBackClick(View v) {
		this.finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}
	/**
	 * Only the confirm row is handled here, and it gets this listener only in mode 4 when the
	 * status is not "1". The sheet cannot be dismissed by touching outside it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.queren_lineai:
			new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
					.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									setLoadingDiaLog(true);
									// Uses the same djId and repertoryId pairing as the mode 4
									// detail url, with action=singleok. The reply comes back as
									// request 20872.
									_Volley().volleyRequest_GET("/mobileHandle/materialapply/goodsdistribution.ashx?action=singleok&djId=" + djId + "&repertoryId=" + id, 20872, MaterialDetailsActivity.this);
								}
							}).show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Mode 3 binder. Unlike the other binders, it reads the material directly from the "data"
	 * object instead of an "items" array. Joining each value with "" turns a missing key into the
	 * text "null".
	 */
	public void materialScienceBind(String returnStr){
		JSONObject json = JSON.parseObject(returnStr);
		if (json.getIntValue("status")==200) {
			JSONObject dataJson=JSON.parseObject(json.getString("data"));
			int repertoryId=dataJson.getIntValue("repertoryId");
			String expend=dataJson.getString("expend");
			String ststus=dataJson.getString("ststus");
			String unitPrice=dataJson.getString("unitPrice");
			String guige=dataJson.getString("J_Spec");
			String cname=dataJson.getString("cName");
			String bname=dataJson.getString("bName");
			String beizhu=dataJson.getString("j_remark");
			String goodsId=dataJson.getString("goodsId");
			String adanwei=dataJson.getString("unitName");
			String caddress=dataJson.getString("locality");
			String totalPrice=dataJson.getString("totalPrice");
			String goodsName=dataJson.getString("j_name");
			JSONArray czhaunlistArray=JSON.parseArray(dataJson.getString("imagelist"));
			pinname_tx.setText(""+goodsName);
			guige_tx.setText(""+guige);
			mapin_tx.setText(""+bname);
			matype_tx.setText(""+cname);
			caddress_tx.setText(""+caddress);
			madanw_tx.setText(""+adanwei);
			manuml_tx.setText(""+expend.replace(".00000", ""));
			// Mode 3 shows no prices: the whole price block is hidden, and unitPrice and
			// totalPrice are read but not displayed.
			price_rela.setVisibility(View.GONE);
			mabeiz_tx.setText(""+beizhu);
		}else{
			DialogBox.alert(this, json.getString("msg"));
		}
	}
	
	/**
	 * Mode 2 binder. It walks data.items and writes each item into the same views, so when several
	 * items come back the last one stays on screen. An empty or missing array leaves the views
	 * untouched.
	 */
	public void Bind(String returnStr){
		JSONObject json = JSON.parseObject(returnStr);
		if (json.getIntValue("status")==200) {
			JSONObject dataJson=JSON.parseObject(json.getString("data"));
			JSONArray parseArray=JSON.parseArray(dataJson.getString("items"));
			if (parseArray!=null&&parseArray.size()>0) {
				for (int i = 0; i < parseArray.size(); i++) {
					JSONObject json22 = JSON.parseObject(parseArray.get(i).toString());
					if (json22!=null) {
						int goodsId=json22.getIntValue("goodsId");
						int repertoryId=json22.getIntValue("repertoryId");
						String goodsName=json22.getString("j_name");
						String guige=json22.getString("j_spec");
						String beizhu=json22.getString("j_remark");
						String caddress=json22.getString("locality");
						String adanwei=json22.getString("unitName");
						String pin= json22.getString("brandname");
						String cname=json22.getString("ccName");
						String expend=json22.getString("expend");
						String dprice=json22.getString("unitPrice");
						String yprice=json22.getString("totalPrice");
						pinname_tx.setText(""+goodsName);
						guige_tx.setText(""+guige);
						mapin_tx.setText(""+pin);
						matype_tx.setText(""+cname);
						caddress_tx.setText(""+caddress);
						madanw_tx.setText(""+adanwei);
						// Quantities drop a trailing ".00000", so "3.00000" shows as "3". Any
						// other fraction, such as "2.50000", is left as it is.
						manuml_tx.setText(""+expend.replace(".00000", ""));
						// Prices become two decimals only in the exact ".00000" case: "12.00000"
						// becomes "12.00", while "12.50000" is shown unchanged.
						madprice_tx.setText(""+dprice.replace(".00000", ".00"));
						yueprice_tx.setText(""+yprice.replace(".00000", ".00"));
						mabeiz_tx.setText(""+beizhu);
					}
				}
			}
		}else{
			DialogBox.alert(this, json.getString("msg"));
		}
	}
	
	/**
	 * Binder for modes 1 and 4. It reads quantity, j_salePrice and amount for the quantity, unit
	 * price and total. As in Bind, each item overwrites the views, so the last item wins.
	 */
	public void detaBind(String returnStr){
		JSONObject json = JSON.parseObject(returnStr);
		if (json.getIntValue("status")==200) {
			JSONObject dataJson=JSON.parseObject(json.getString("data"));
			JSONArray parseArray=JSON.parseArray(dataJson.getString("items"));
			if (parseArray!=null&&parseArray.size()>0) {
				for (int i = 0; i < parseArray.size(); i++) {
					JSONObject json22 = JSON.parseObject(parseArray.get(i).toString());
					if (json22!=null) {
						int repertoryId=json22.getIntValue("repertoryId");
						String expend=json22.getString("quantity");
						final String ststus=json22.getString("ststus");
						String unitPrice=json22.getString("j_salePrice");
						String guige=json22.getString("J_Spec");
						String cname=json22.getString("cName");
						String bname=json22.getString("bName");
						String beizhu=json22.getString("j_remark");
						String adanwei=json22.getString("unitName");
						String caddress=json22.getString("locality");
						String totalPrice=json22.getString("amount");
						String goodsName=json22.getString("j_name");
						// In mode 4, a status of "1" hides the confirm row, and any other status
						// shows it and wires it to onClick. Because this runs for each item, the
						// last item's status decides.
						if (num==4) {
							if (ststus.equals("1")) {
								queren_lineai.setVisibility(View.GONE);
							}else{
								queren_lineai.setVisibility(View.VISIBLE);
								queren_lineai.setOnClickListener(this);
							}
						}
						pinname_tx.setText(""+goodsName);
						guige_tx.setText(""+guige);
						mapin_tx.setText(""+bname);
						matype_tx.setText(""+cname);
						caddress_tx.setText(""+caddress);
						madanw_tx.setText(""+adanwei);
						manuml_tx.setText(""+expend.replace(".00000", ""));
						madprice_tx.setText(""+unitPrice.replace(".00000", ".00"));
						yueprice_tx.setText(""+totalPrice.replace(".00000", ".00"));
						mabeiz_tx.setText(""+beizhu);
					}
				}
			}
			int totalsize=dataJson.getIntValue("totalsize");
		}else{
			DialogBox.alert(this, json.getString("msg"));
		}
	}
	
	/**
	 * Mode 5 binder. It walks the items the same way as detaBind, but it takes prices from
	 * j_salePrice and amount and rounds them to one decimal instead of trimming the string.
	 */
	public void mateBind(String returnStr){
		JSONObject json = JSON.parseObject(returnStr);
		if (json.getIntValue("status")==200) {
			JSONObject dataJson=JSON.parseObject(json.getString("data"));
			JSONArray parseArray=JSON.parseArray(dataJson.getString("items"));
			if (parseArray!=null&&parseArray.size()>0) {
				for (int i = 0; i < parseArray.size(); i++) {
					JSONObject json22 = JSON.parseObject(parseArray.get(i).toString());
					if (json22!=null) {
						String goodsId=json22.getString("goodsId");
						String goodsName=json22.getString("j_name");
						String expend=json22.getString("quantity");
						String totalPrice=json22.getString("amount");
						String adanwei=json22.getString("unitName");
						String caddress=json22.getString("locality");
						String cname=json22.getString("cName");
						String bname=json22.getString("bName");
						String beizhu=json22.getString("j_remark");
						String dprice=json22.getString("J_UnitCost");
						String price=json22.getString("j_salePrice");
						String guige=json22.getString("J_Spec");
						JSONArray czhaunlistArray=JSON.parseArray(json22.getString("imagelist"));
						pinname_tx.setText(""+goodsName);
						guige_tx.setText(""+guige);
						mapin_tx.setText(""+bname);
						matype_tx.setText(""+cname);
						caddress_tx.setText(""+caddress);
						madanw_tx.setText(""+adanwei);
						manuml_tx.setText(""+expend.replace(".00000", ""));
						// setScale(1, HALF_UP) followed by floatValue turns "12.35" into 12.4,
						// shown as "12.4", and "12" into 12.0, shown as "12.0". A string that is
						// not a number makes the BigDecimal constructor throw
						// NumberFormatException.
						BigDecimal bigDecimal =new BigDecimal(price); 
						madprice_tx.setText(""+bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
						BigDecimal bigDecimal2 =new BigDecimal(totalPrice); 
						yueprice_tx.setText(""+bigDecimal2.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
						mabeiz_tx.setText(""+beizhu);
					}
				}
			}
		}else{
			DialogBox.alert(this, json.getString("msg"));
		}
	}
}
