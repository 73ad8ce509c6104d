/*
 * Shows one material line of a project order. onCreate reads the project, order and line ids from
 * the launching Intent, builds the views and fetches the line's detail with request code 357.
 * Pull-down refresh, a "commodity_details" broadcast carrying isRefresh=true, and a successful
 * reply tagged 732 all resend that same request. onSuccess routes each 357 reply to Bind, which
 * fills the fields, rebuilds the sign-history list and shows the sign button only while the line
 * is unconfirmed. The sign button opens SignForConfirmActivity with the ids and the two counts
 * read back from the screen.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.CommodityDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**     
 * 项目-------材料详情
 */

public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private ImageView iv_commodity_pic;
	private TextView tv_commodity_name;
	private TextView tv_commodity_size;
	private TextView tv_commodit_type;
	private TextView tv_commodity_brand;
	private TextView tv_commodity_class;
	private TextView tv_commodity_product_area;
	private TextView tv_commodity_unit;
	private TextView tv_commodity_order_count;
	private TextView tv_commodity_price;
	private TextView tv_commodity_price_count;
	private TextView tv_commodity_deliver_count;
	private TextView tv_commodity_remark;
	private TextView et_commodity_check_count;
	private Button btn_order_check;
	private ListViewScroll recyvCommodity;
	private CommodityDetailsAdapter mCommodityAdapter;
	/**
	 * The adapter is handed this instance at construction, so Bind clears and refills it in place
	 * and then notifies the adapter rather than replacing the list.
	 */
	private List<OrderConfirmRemark> mCommodityList = new ArrayList<>();
	private PullToRefreshScrollView mScrollView;
	private BroadCast mBroadReceiver;
	/**
	 * These ids come from the launching Intent and are 0 when an extra is absent; commodityId is
	 * sent as orderdetailid in every detail request and passed on as orderdetailId when signing.
	 */
	private int projectId;
	private int orderId;
	private int commodityId;

	@Override
	protected String setTitleString() {
		return "材料详情";
	}

	@Override
	protected void onIntentClick(View v) {}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_fragment_commodity_detail);
	}

	private void initViews() {
		mBroadReceiver = new BroadCast();
		// Registered once per onCreate and unregistered in onDestroy, so each registration has one
		// matching unregister.
		registerReceiver(mBroadReceiver, new IntentFilter("commodity_details"));
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.plsv_order);
		// Mode.BOTH also enables pull-up, which onPullUpToRefresh ends at once without loading
		// anything.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);
		iv_commodity_pic = (ImageView) findViewById(R.id.iv_commodity_pic);
		tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);//材料名称
		tv_commodity_size = (TextView) findViewById(R.id.tv_commodity_size);//规格型号
		tv_commodit_type = (TextView) findViewById(R.id.tv_commodit_type);//材料条码
		tv_commodity_brand = (TextView) findViewById(R.id.tv_commodity_brand);//品牌
		tv_commodity_class = (TextView) findViewById(R.id.tv_commodity_class);//物品类别
		tv_commodity_product_area = (TextView) findViewById(R.id.tv_commodity_product_area);
		tv_commodity_unit = (TextView) findViewById(R.id.tv_commodity_unit);
		tv_commodity_order_count = (TextView) findViewById(R.id.tv_commodity_order_count);
		tv_commodity_price = (TextView) findViewById(R.id.tv_commodity_price);
		tv_commodity_price_count = (TextView) findViewById(R.id.tv_commodity_price_count);
		tv_commodity_deliver_count = (TextView) findViewById(R.id.tv_commodity_deliver_count);
		tv_commodity_remark = (TextView) findViewById(R.id.tv_commodity_remark);
		// Declared as a TextView; Bind fills it from confirmCount.
		et_commodity_check_count = (TextView) findViewById(R.id.et_commodity_check_count);
		//送货单
		btn_order_check = (Button) findViewById(R.id.btn_order_check);
		btn_order_check.setOnClickListener(this);
		recyvCommodity = (ListViewScroll) findViewById(R.id.commodity_list);
		ScrollConstants.setListViewEmpty(recyvCommodity, this);
		// 适配器
		mCommodityAdapter = new CommodityDetailsAdapter(this, mCommodityList);
		recyvCommodity.setAdapter(mCommodityAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		projectId = getIntent().getIntExtra("projectId",0);
		orderId= getIntent().getIntExtra("orderId",0);
		commodityId = getIntent().getIntExtra("id",0);
		// Views must exist before the request goes out, because onSuccess and onFailure touch
		// mScrollView and Bind writes into every field.
		initViews();
		// The loading dialog shown here is hidden again in onSuccess or onFailure.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid="+commodityId, 357, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadReceiver);
	}

	class BroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context mContext, Intent intent) {
			if (intent.getAction().equals("commodity_details")) {
				// isRefresh defaults to false, so a broadcast without that extra changes nothing.
				if (intent.getBooleanExtra("isRefresh",false)){//是否刷新数据   订单送货单
					setLoadingDiaLog(true);
					_Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid="+commodityId, 357, CommodityDetailsActivity.this);
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_check://订单 送货单签收
				// Float.valueOf needs both fields to hold numbers, and Bind always fills them: the
				// delivered count comes from getIntValue, and the order count is the raw "number"
				// string plus "". Before the first successful load, or if "number" is missing
				// (giving "null"), a field that is not a number counts as 0. Signing is allowed when
				// either count is non-zero and refused only when both are 0.
				if (parseCount(tv_commodity_deliver_count) != 0 || parseCount(tv_commodity_order_count) != 0 ){//发货和订单数量不能都为0
					// Both counts are passed as floats read back from the screen: numberCount is
					// the delivered count and orderCount is the order count.
					startActivity(new Intent(CommodityDetailsActivity.this, SignForConfirmActivity.class)
							.putExtra("orderId",orderId)
							.putExtra("projectId",projectId)
							.putExtra("orderdetailId",commodityId)
							.putExtra("numberCount",parseCount(tv_commodity_deliver_count))
							.putExtra("orderCount",parseCount(tv_commodity_order_count)));
				}else {
					ToastUtils.showShortCenterToast(CommodityDetailsActivity.this,"发货或者订单数量是0，不能签收");
				}
			break;
		default:
			break;
		}
	}


	/**
	 * Parses a count field, e.g. "12" gives 12.0; text that is not a number, such as "null" or an
	 * empty field before any load, throws NumberFormatException and yields 0.
	 */
	private float parseCount(TextView tv) {
		try {
			return Float.valueOf(tv.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	//绑定详情数据
	private void Bind(String result) {
		// The reply is parsed once to pull out the "data" value as a string, and that string is
		// parsed again into the detail object.
		JSONObject objects = JSON.parseObject(JSON.parseObject(result).getString("data"));//data对应的值
		ImagerLoaderUtil.getInstance(CommodityDetailsActivity.this).displayMyImage(objects.getString("imgPath"), iv_commodity_pic, R.mipmap.icon_material_img);
		tv_commodity_name.setText(objects.getString("name"));//材料名称
		tv_commodity_size.setText(objects.getString("spec"));//规格型号
		tv_commodit_type.setText(objects.getString("barCode"));//材料条码
		tv_commodity_brand.setText(objects.getString("brandname"));//品牌
		tv_commodity_class.setText(objects.getString("categoryName"));//物品类别
		tv_commodity_product_area.setText(objects.getString("locality"));//产地
		tv_commodity_unit.setText(objects.getString("unitName"));//单位
		// Appending "" turns a missing "number" into the text "null", which parseCount later maps
		// to 0.
		tv_commodity_order_count.setText(objects.getString("number")+ "");//订单数量
		tv_commodity_price.setText( objects.getString("salePrice"));//单价
		tv_commodity_price_count.setText( objects.getString("totalamount"));//总金额
		// getIntValue yields 0 for a missing key, so this field always holds an integer string,
		// e.g. "5".
		tv_commodity_deliver_count.setText(objects.getIntValue("postQty")+ "");//送货单数量
		et_commodity_check_count.setText(objects.getIntValue("confirmCount")+ "");//确认数量
		tv_commodity_remark.setText(objects.getString("remark"));//备注

		// Cleared before refilling so that repeated loads from refresh, broadcast or a 732 reply
		// do not duplicate rows.
		mCommodityList.clear();
		// parseArray gives null when "rows" is absent; the list then stays empty after the clear
		// above.
		JSONArray rowsArrayList = JSON.parseArray(objects.getString("rows"));
		if(rowsArrayList!=null) {
			for (int i = 0; i < rowsArrayList.size(); i++) {
				// Each element is reparsed from its string form; null results are skipped.
				JSONObject obj = JSON.parseObject(rowsArrayList.get(i).toString());
				if (obj != null) {
					OrderConfirmRemark commodityConfirm = new OrderConfirmRemark();
					commodityConfirm.id = obj.getIntValue("id");
					commodityConfirm.signDate = obj.getString("signDate");
					commodityConfirm.remarkAll = obj.getString("remarkAll");
					commodityConfirm.status = obj.getIntValue("status");
					commodityConfirm.createTime = obj.getString("createTime");
					commodityConfirm.createName = obj.getString("createName");
					// Rows never carry an image URL here; it is always set to an empty string.
					commodityConfirm.imgUrl = "";
					commodityConfirm.signName = obj.getString("signName");
					commodityConfirm.Avatars = obj.getString("Avatars");
					commodityConfirm.amount = obj.getIntValue("amount");
					commodityConfirm.remark = obj.getString("remark");
					mCommodityList.add(commodityConfirm);
				}
			}
		}
		// A single notify after the loop redraws the list once with all rows.
		mCommodityAdapter.notifyDataSetChanged();
		//是否确认按钮
		int isConfirm = objects.getIntValue("isConfirm");//是否验收  0否    1是
		// A missing isConfirm reads as 0, so the sign button stays visible; any non-zero value
		// hides it.
		if (isConfirm == 0)
			btn_order_check.setVisibility(View.VISIBLE);
		else btn_order_check.setVisibility(View.GONE);
	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		//刷新数据
		setLoadingDiaLog(true);
		// Sends the same detail request as onCreate; onSuccess ends the refresh animation when the
		// reply arrives.
		_Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid="+commodityId, 357, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// There is nothing to page in, so the pull-up gesture only ends its own refresh indicator.
		mScrollView.onRefreshComplete();
	}


	/**
	 * 加载数据成功
	 */
	@Override
	public void onSuccess(String result, int requestCode) {
		// The dialog and refresh indicator are reset before the status check, so they come down
		// whatever the reply says.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();//刷新完成
		// Any status other than 200 shows the server's msg in an alert and leaves the screen as it
		// was.
		JSONObject obj = Utils.jsonIsTrue(result);//判断是否有数据
		if(obj.getIntValue("status") == 200) {
			if (requestCode == 357) Bind(result);//详情
			else if (requestCode == 732){
				// The dialog was just hidden above, so it is shown again for the follow-up detail
				// reload after a 732 reply.
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid="+commodityId, 357, this);
				ToastUtils.showShortCenterToast(this, obj.getString("msg"));
			}
		} else DialogBox.alert(this, obj.getString("msg"));

	}

	/**
	 * 加载数据失败
	 */
	@Override
	public void onFailure(Object error, int requestCode) {
		// On failure the fields keep their previous values; before the first success the counts
		// stay unparsable and parseCount treats them as 0.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

}
