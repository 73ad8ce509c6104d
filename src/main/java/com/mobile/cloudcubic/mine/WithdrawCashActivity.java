/*
 * Withdraws the in-app balance ("yunbi") passed in by the launching intent to a bank card. On
 * start it loads the last used card and makes it the selected `id`. Tapping the card row swaps the
 * form for a card list, fetched once and cached in `With`; picking a card restores the form with
 * that card selected. Next step checks the amount against the balance and the multiple-of-100
 * rule, then opens a pay-password dialog, and confirming it posts the withdrawal. A successful
 * withdrawal replaces the form with a result panel. `Support_lean` records whether the main form
 * is showing, and `isRightClick` gates the title-bar add-card action; every view swap updates both
 * together.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.payui.DialogWidget;
import com.mobile.cloudcubic.payui.PayPasswordView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * 提现
 */
@SuppressLint("HandlerLeak")
public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout choice_rela, support_rela, money_rela, apply_rela;
	private LinearLayout presentsuccess_linear;
	private EditText amountofmoney_edit;
	private Button nextstep_btn;
	/**
	 * True while the main form is showing. It is false in the card list or the success panel, and
	 * then back restores the form instead of finishing.
	 */
	private boolean Support_lean = true;
	/**
	 * False only while the card list is showing; that is the only state in which the title-bar
	 * action opens AddBankaActivity.
	 */
	private boolean isRightClick = true;
	private ListViewScroll gencenter_list;
	private TextView banka_name, banka_number, walletdetails_text,withdrawal_amount;
	private CircleImageView banka_img;
	private View apply_view;
	/**
	 * Balance string from the intent; it is parsed as a double only when next step is validated.
	 */
	private String yunbi;
	/**
	 * Cache of cards, filled by the 357 response and reused on later openings of the list.
	 */
	private List<WithDraw> With;
	/**
	 * Becomes 1 when the card list is first requested, so later taps rebuild the adapter from
	 * `With` without refetching.
	 */
	private int isWith = 0;
	/**
	 * id is the selected card: the adapter marks the row that matches it, and it is sent as
	 * bankid. Height is the pay-password view's height.
	 */
	private int id,Height;
	private DialogWidget mDialogWidget;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra("data");
		yunbi = bundle.getString("yunbi");
		nextstep_btn = (Button) findViewById(R.id.nextstep_btn);
		banka_name = (TextView) findViewById(R.id.banka_name);
		banka_number = (TextView) findViewById(R.id.banka_number);
		banka_img = (CircleImageView) findViewById(R.id.banka_img);
		withdrawal_amount = (TextView) findViewById(R.id.withdrawal_amount);
		walletdetails_text = (TextView) findViewById(R.id.walletdetails_text);
		choice_rela = (RelativeLayout) findViewById(R.id.choice_rela);
		support_rela = (RelativeLayout) findViewById(R.id.support_rela);
		money_rela = (RelativeLayout) findViewById(R.id.money_rela);
		apply_rela = (RelativeLayout) findViewById(R.id.apply_rela);
		presentsuccess_linear = (LinearLayout) findViewById(R.id.presentsuccess_linear);
		amountofmoney_edit = (EditText) findViewById(R.id.amountofmoney_edit);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		apply_view = findViewById(R.id.apply_view);
		Display dm = getWindowManager().getDefaultDisplay();
		// 37% of the display height, truncated; a 1920 px tall display gives 1920 × 0.37 = 710.4,
		// stored as 710.
		Height = (int) (dm.getHeight() * 0.37f);
		With = new ArrayList<WithDraw>();
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		choice_rela.setOnClickListener(this);
		support_rela.setOnClickListener(this);
		nextstep_btn.setOnClickListener(this);
		walletdetails_text.setOnClickListener(this);
		
		//提现首页
		setLoadingDiaLog(true);
		// The reply arrives in onSuccess with code 355 and sets the default card.
		_Volley().volleyRequest_GET("/mobileHandle/financial/myyunbi.ashx?action=addtxbankList", 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		this.setContentView(R.layout.mine_withdrawcash_main);
	}

	@Override
	protected String setTitleString() {
		return "提现";
	}

	@Override
	protected void onBackClick(View v) {
		// This branch runs from either sub-view and restores the form. It also clears the amount
		// and hides the success panel, so a finished withdrawal is not left on screen.
		if (Support_lean) {
			this.finish();
		} else {
			Support_lean = true;
			setTitleContent("提现");
			amountofmoney_edit.setText("");
			isRightClick = true;
			setOperationImage(R.drawable.transparent);
			support_rela.setVisibility(View.GONE);
			money_rela.setVisibility(View.VISIBLE);
			apply_rela.setVisibility(View.VISIBLE);
			choice_rela.setVisibility(View.VISIBLE);
			apply_view.setVisibility(View.VISIBLE);
			nextstep_btn.setVisibility(View.VISIBLE);
			presentsuccess_linear.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onIntentClick(View v) {
		if (!isRightClick) {
			Intent intent = new Intent(WithdrawCashActivity.this,
					AddBankaActivity.class);
			this.startActivity(intent);
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		if(requestCode==355){
			JSONObject object = Utils.jsonIsTrue(result);
			if (object.getIntValue("status") == 200) {
				// lastCardData is a JSON string inside the reply and is parsed separately; its id
				// becomes the initial selection.
				JSONObject	jObjectlast = JSON.parseObject(object.getString("lastCardData"));			
				id = jObjectlast.getIntValue("id");
				String BankLogo = jObjectlast.getString("BankLogo");
				String BankName = jObjectlast.getString("BankName");
				String bankcardid = jObjectlast.getString("bankcardid");
				ImageLoader.getInstance().displayImage(Utils.getImageFileUrl("/"+BankLogo), banka_img);
				banka_name.setText(BankName);
				banka_number.setText("尾号"+bankcardid+" 快捷");
			}else{
				DialogBox.alert(WithdrawCashActivity.this,object.getString("msg"));	
			}
		}else if(requestCode==357){
			JSONObject object = Utils.jsonIsTrue(result);
			if (object.getIntValue("status") == 200) {
				JSONArray Array=JSON.parseArray(object.getString("data"));
				// Each non-null entry is appended to `With`. The adapter and listener are set even
				// when the array is empty or absent.
				if (Array != null && Array.size() > 0) {
					JSONObject jObject = null;
					for (int i = 0; i < Array.size(); i++) {
						jObject = JSON.parseObject(Array.get(i).toString());
						if (jObject != null) {
							With.add(new  WithDraw(jObject.getIntValue("id"),jObject.getString("BankLogo"),jObject.getString("bankname"),jObject.getString("bankcardid")));
						}
					}
				}
				gencenter_list.setAdapter(new WithDrawAdapter(WithdrawCashActivity.this,With,R.layout.mine_withdrawbankcard_item));
				gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,int position,long rowId) {
						// Picking a row makes that card the selection and returns to the form, the
						// same view state that onBackClick restores.
						WithDraw pAgent = With.get(position);
						id = pAgent.getId();
						ImageLoader.getInstance().displayImage(Utils.getImageFileUrl("/"+pAgent.getBankLogo()), banka_img);
						banka_name.setText(pAgent.getBankname());
						banka_number.setText("尾号"+pAgent.getBankcardid()+" 快捷");
						Support_lean = true;
						isRightClick = true;
						setTitleContent("提现");
						setOperationImage(R.drawable.transparent);
						support_rela.setVisibility(View.GONE);
						money_rela.setVisibility(View.VISIBLE);
						apply_rela.setVisibility(View.VISIBLE);
						choice_rela.setVisibility(View.VISIBLE);
						apply_view.setVisibility(View.VISIBLE);
						nextstep_btn.setVisibility(View.VISIBLE);
						presentsuccess_linear.setVisibility(View.GONE);
					}
				});
			}else{
				DialogBox.alert(WithdrawCashActivity.this,object.getString("msg"));	
			}
		}else if(requestCode==20872){
			JSONObject object=Utils.jsonIsTrue(result);
			// On success the entered amount is shown with ".00" added, so 300 becomes "￥300.00".
			// Support_lean becomes false so that back returns to a cleared form.
			if(object.getIntValue("status")==200){
				DialogBox.alert(WithdrawCashActivity.this, object.getString("msg"));
				withdrawal_amount.setText("￥"+amountofmoney_edit.getText().toString()+".00");
				presentsuccess_linear.setVisibility(View.VISIBLE);
				isRightClick = true;
				setOperationImage(R.drawable.transparent);
				support_rela.setVisibility(View.GONE);
				money_rela.setVisibility(View.GONE);
				apply_rela.setVisibility(View.GONE);
				choice_rela.setVisibility(View.GONE);
				apply_view.setVisibility(View.GONE);
				nextstep_btn.setVisibility(View.GONE);
				Support_lean = false;
			}else{
				// A rejected withdrawal shows the server message and reopens a fresh pay-password
				// dialog for another attempt.
				ToastUtils.showShortToast(WithdrawCashActivity.this, object.getString("msg"));
				mDialogWidget = new DialogWidget(WithdrawCashActivity.this,getDecorViewDialog());
				mDialogWidget.show();
			}
		}
	}

	@Override
	public void onFailure(Object result, int requestCode) {
		setLoadingDiaLog(false);
		// Every failure, whatever its request code, shows the same toast.
		ToastUtils.showShortToast(WithdrawCashActivity.this,Config.RequestFailure);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_rela:
			setTitleContent("选择银行卡");
			isRightClick = false;
			setOperationImage(R.mipmap.icon_all_add);
			support_rela.setVisibility(View.VISIBLE);
			money_rela.setVisibility(View.GONE);
			apply_rela.setVisibility(View.GONE);
			choice_rela.setVisibility(View.GONE);
			apply_view.setVisibility(View.GONE);
			nextstep_btn.setVisibility(View.GONE);
			Support_lean = false;
			// The first opening fetches the list with code 357; later openings show the cached
			// `With` with a new adapter, so the highlight follows the current `id`.
			if(isWith==0){
				isWith = 1;
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=banklist", 357, this);
			}else{
				gencenter_list.setAdapter(new WithDrawAdapter(WithdrawCashActivity.this,With,R.layout.mine_withdrawbankcard_item));
				gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,int position,long rowId) {
						WithDraw pAgent = With.get(position);
						id = pAgent.getId();
						ImageLoader.getInstance().displayImage(Utils.getImageFileUrl("/"+pAgent.getBankLogo()), banka_img);
						banka_name.setText(pAgent.getBankname());
						banka_number.setText("尾号"+pAgent.getBankcardid()+" 快捷");
						Support_lean = true;
						setTitleContent("提现");
						isRightClick = true;
						support_rela.setVisibility(View.GONE);
						money_rela.setVisibility(View.VISIBLE);
						apply_rela.setVisibility(View.VISIBLE);
						choice_rela.setVisibility(View.VISIBLE);
						apply_view.setVisibility(View.VISIBLE);
						nextstep_btn.setVisibility(View.VISIBLE);
						presentsuccess_linear.setVisibility(View.GONE);
					}
				});
			}
			break;
		case R.id.nextstep_btn:
			// Utils.BTnooean is a shared flag that is cleared while the amount is checked and
			// restored in every branch.
			if (Utils.BTnooean) {
				Utils.BTnooean = false;
				// The checks run in order: empty, literal "0", more than the balance, then a
				// multiple of 100. With a balance of "250", 300 is rejected as too much, 200 opens
				// the dialog (200 % 100 == 0), and 150 gets the multiple-of-100 message.
				if (amountofmoney_edit.getText().toString().equals("")) {
					DialogBox.alert(WithdrawCashActivity.this, "请输入金额");
					Utils.BTnooean = true;
				} else if(amountofmoney_edit.getText().toString().equals("0")){
					DialogBox.alert(WithdrawCashActivity.this, "金额不能为0");
					Utils.BTnooean = true;
				}else if (Double.valueOf(yunbi) < Double.valueOf(amountofmoney_edit.getText().toString())) {
					DialogBox.alert(WithdrawCashActivity.this, "云币不足");
					Utils.BTnooean = true;
				} else if (Integer.valueOf(amountofmoney_edit.getText().toString()) % 100 == 0) {
					mDialogWidget = new DialogWidget(WithdrawCashActivity.this, getDecorViewDialog());
					mDialogWidget.show();
					Utils.BTnooean = true;
				} else {
					DialogBox.alert(WithdrawCashActivity.this, "金额需要大于100或者是100的倍数");
					Utils.BTnooean = true;
				}
			}
			break;
		case R.id.walletdetails_text://钱包明细
			// GeneralDetailedActivity takes its title from a "data" bundle, the same extra key
			// this screen reads.
			Intent intent = new Intent(WithdrawCashActivity.this,GeneralDetailedActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "钱包明细");
			intent.putExtra("data", bundle);
			startActivity(intent);
			break;
		}
	}
	
	/** 创建支付密码输入视图 */
	protected View getDecorViewDialog() {
		// Builds the password-entry view at the computed Height and wires its three callbacks to
		// this activity.
		return PayPasswordView.getInstance(Height, this,
				new PayPasswordView.OnPayListener() {
					@Override
					public void onSurePay(String psdPay) {
						// The dialog is dismissed and nulled before the request, so a rejected
						// reply creates a new one rather than reusing it.
						mDialogWidget.dismiss();
						mDialogWidget = null;
						//调用提现接口
				    	setLoadingDiaLog(true);
				    	//支付密码放在POST表单里，不放进URL
				    	Map<String, String> params = new HashMap<String, String>();
				    	// bankid is whichever card was last selected, the default from the 355
				    	// reply or a tapped row.
				    	params.put("bankid", id + "");
				    	params.put("money", amountofmoney_edit.getText().toString());
				    	params.put("txpassword", psdPay);
				    	_Volley().volleyStringRequest_POST("/mobileHandle/financial/myyunbi.ashx?action=addtx", 20872, params, WithdrawCashActivity.this);
					}

					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
					}
					@Override
					public void onForget() {
						//忘记密码
						Intent intent = new Intent(WithdrawCashActivity.this,ForgetPasswordActivity.class);
						startActivity(intent);
					}
				}).getView();
	}
	
	/**
	 * List adapter for the card chooser; it reads `With` and the outer `id` directly, so setting a
	 * new adapter redraws the highlight.
	 */
	private class WithDrawAdapter extends BaseAdapter {
		
		private List<WithDraw> proa;
		private Context mContext;
		private int resourceId;
		private LayoutInflater inflater;

		public WithDrawAdapter(Context context, List<WithDraw> proa,
				int resourceId) {
			mContext = context;
			this.proa = proa;
			this.resourceId = resourceId;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return proa.size();
		}

		@Override
		public Object getItem(int position) {
			return proa.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WithDraw pAgent = (WithDraw) getItem(position);
			// Rows are reused: a recycled view keeps its ViewHolder in the tag, so findViewById
			// runs only when a row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.prohead_img = (CircleImageView) convertView.findViewById(R.id.banka_img);
				holder.proname_tx = (TextView) convertView.findViewById(R.id.banka_name);
				holder.prosum_tx = (TextView) convertView.findViewById(R.id.banka_number);
				holder.tuner_im = (TextView) convertView.findViewById(R.id.tunerr_im);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the card whose id matches the current selection shows the marker; visibility is
			// set both ways because rows are reused.
			if(pAgent.getId()==id){
				holder.tuner_im.setVisibility(View.VISIBLE);
			}else{
				holder.tuner_im.setVisibility(View.GONE);
			}
			holder.proname_tx.setText(pAgent.getBankname());
			holder.prosum_tx.setText("尾号"+pAgent.getBankcardid()+" 快捷");
			//图片处理
			ImagerLoaderUtil im = ImagerLoaderUtil.getInstance(mContext);
			im.displayMyImage(Utils.getImageFileUrl("/"+pAgent.getBankLogo()), holder.prohead_img);
			return convertView;
		}

		class ViewHolder {
			CircleImageView prohead_img;
			TextView proname_tx, prosum_tx,tuner_im;
		}

	}
	
	/**
	 * Immutable record for one bank card row, built from the 357 list.
	 */
	private class WithDraw {
		  private int id;
		  private String BankLogo;
		  private String bankname;
		  private String bankcardid;
		  public int getId() {
		    return id;
		  }
		  public String getBankLogo() {
		    return BankLogo;
		  }
		  public String getBankname() {
		    return bankname;
		  }
		  public String getBankcardid() {
		    return bankcardid;
		  }
		  public WithDraw(int id, String BankLogo, String bankname, String bankcardid) {
		    this.id = id;
		    this.BankLogo = BankLogo;
		    this.bankname = bankname;
		    this.bankcardid = bankcardid;
		  }
    }
}
