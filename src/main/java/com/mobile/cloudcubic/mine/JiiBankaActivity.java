/*
 * Shows either a points store or a traffic balance, chosen by the int "num" in the "data" bundle
 * extra (1 for points, 2 for traffic), and lists exchangeable prizes in a grid. onResume and
 * pull-down send the same GET with request id 355. onSuccess clears the shared cCash list, and
 * cCash(String) refills it from the reply's "rows", shows the chosen total and builds a new
 * CashAdapter holding both totals. The adapter enables each prize's button by comparing the
 * prize's "money" with the points or traffic total, and keeps the button's label on the prize.
 * Taps open ExchangeDetailsActivity or PrizesActivity, with num 1 for points prizes and num 3 for
 * all other types.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.entity.CashPrizes;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分银行
 *
 */
@SuppressLint("HandlerLeak")
public class JiiBankaActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate only when num is 1 or 2; any other value leaves it null.
	 */
	private String url;
	private GridViewScroll exchange_grid;// 控件
	private TextView sum_num_tx,jiinum_text;
	private Button fndxii_tex,duij_text;
	private CashAdapter mAdapter;
	/**
	 * The adapter is given this same list object, so clearing it here also empties the grid's
	 * data. onDestroy sets it to null, and onSuccess's null check then skips parsing any reply
	 * that arrives late.
	 */
	private List<CashPrizes> cCash=new ArrayList<CashPrizes>();
	// 1积分商城 2我的流量
	private int num;
	private PullToRefreshScrollView mScrollView;
	private ImageView yuni;
	private LinearLayout line_lin;

	/**
	 * 初始化数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bunde = this.getIntent().getBundleExtra("data");
		// The caller must supply a "data" bundle; this method reads no other extra.
		num = bunde.getInt("num");

		sum_num_tx = (TextView)this.findViewById(R.id.sum_num_tx);//总数标题
		fndxii_tex = (Button)this.findViewById(R.id.fndxii_text);//积分明细
		duij_text=(Button)this.findViewById(R.id.duij_text);//兑换记录
		yuni=(ImageView)this.findViewById(R.id.yuni);
		jiinum_text=(TextView)this.findViewById(R.id.jiinum_text);
		exchange_grid=(GridViewScroll)this.findViewById(R.id.exchange_grid);
		line_lin=(LinearLayout)this.findViewById(R.id.line_lin);

		if(num==1){
			url ="/mobileHandle/users/exchange.ashx?action=getexchangeinfo";
			setTitleContent("积分商城");
			sum_num_tx.setText("总积分");
		}else if(num==2){
			url ="/mobileHandle/users/exchange.ashx?action=getexchangeinfo&classify=1";
			setTitleContent("我的流量");
			sum_num_tx.setText("总流量");
			// Traffic mode also hides line_lin, which points mode leaves visible.
			line_lin.setVisibility(View.GONE);
		}

		DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.7), ViewGroup.LayoutParams.WRAP_CONTENT, yuni);

		fndxii_tex.setOnClickListener(this);
		duij_text.setOnClickListener(this);
		// 下拉更新
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setGridViewEmpty(exchange_grid, this);
		// 设置pullRefreshGridView
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						setLoadingDiaLog(true);
						// This is the same request as in onResume. onSuccess does not check the id
						// 355.
						_Volley().volleyRequest_GET(url, 355, JiiBankaActivity.this);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// There is no paging, so a pull-up only closes the indicator.
						mScrollView.onRefreshComplete();
					}
				});
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_jii);
	}

	/**
	 * 返回
	 */
	@Override
	protected void onBackClick(View v) {
		this.finish();
	}

	/**
	 * 正确数据
	 */
	@Override
	public void onSuccess(String jsonString, int id) {
		setLoadingDiaLog(false);
		// This runs for the onResume load too, where no pull is in progress.
		mScrollView.onRefreshComplete();
		JSONObject json=Utils.jsonIsTrue(jsonString);
		// A non-200 reply shows the server's "msg" and leaves the old list and adapter in place.
		if (json.getIntValue("status") != 200) {
			DialogBox.alert(this, json.getString("msg"));
		}else if(cCash!=null){
			cCash.clear();
			// The list is cleared first, so repeated refreshes do not stack duplicate rows.
			cCash(jsonString);
		}
	}

	/**
	 * 错误数据
	 */
	@Override
	public void onFailure(Object error, int id) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.fndxii_text://积分明细
			intent = new Intent(this, GeneralDetailedActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title","积分明细");
			intent.putExtra("data", bundle);
			startActivity(intent);
			break;
		case R.id.duij_text://兑换记录
			Intent inte=new Intent(this, ExchangeRecordActivity.class);
			startActivity(inte);
			break;
		}
	}

	@Override
	protected void onIntentClick(View v) {

	}

	/**
	 * 刷新
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setLoadingDiaLog(true);
		// The load runs on every resume rather than once in onCreate, so totals and exchange
		// states are fetched again after returning from ExchangeDetailsActivity or PrizesActivity.
		_Volley().volleyRequest_GET(url, 355, JiiBankaActivity.this);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	/**
	 * 正确数据
	 */
	private void cCash(String jsonString){
		// The reply is parsed again here. Its "data" is an object holding "garade" (points total),
		// "flow" (traffic total) and the "rows" array.
		JSONObject json_01 = JSON.parseObject(jsonString);
		JSONObject json_02 = JSON.parseObject(json_01.getString("data"));
		json_02.getString("userName");
		String garade = json_02.getString("garade");//总积分
		String flow = json_02.getString("flow");//总流量
		JSONArray items=json_02.getJSONArray("rows");
		// A missing or empty "rows" leaves the list empty, and the grid still gets a new adapter
		// with zero items.
		if(items!=null&&items.size()>0){
			for(int i=0;i<items.size();i++){
				// Each row is re-parsed from its string form, and null rows are skipped.
				JSONObject itemJson=JSON.parseObject(items.get(i).toString());
				if(itemJson!=null){
					cCash.add(new CashPrizes(itemJson.getIntValue("prizesid"),
							itemJson.getString("prizesname"),
							itemJson.getString("money"),
							itemJson.getString("type"),
							itemJson.getString("classify"),
							itemJson.getIntValue("articletype"),
							itemJson.getString("prizesimg"),
							itemJson.getString("exchangestate")));
				}
			}
		}

		// num picks which total is shown: flow for 2, garade for 1.
		if (num==2) {
			jiinum_text.setText(flow+"");
		}else if (num==1) {
			jiinum_text.setText(garade+"");
		}


		// A new adapter is built on each reply, so the totals it compares against are always the
		// latest ones received.
		mAdapter = new CashAdapter(this, cCash, R.layout.mine_jii_item,garade,flow);
		exchange_grid.setAdapter(mAdapter);
	}

	/**
	 * 适配器
	 */
	private class CashAdapter extends BaseAdapter implements View.OnClickListener{
		private Context mContext;
		private LayoutInflater inflater;// 转化
		/**
		 * This is the same list object as cCash, not a copy.
		 */
		private List<CashPrizes> general;
		private int resourceId;// 子项的id
		/**
		 * Both totals are kept as the received strings. getView and onClick parse them with
		 * Integer.valueOf, so they must hold decimal integers.
		 */
		private String jifen_sum,flow;
		private Resources resources;

		public CashAdapter(Context context, List<CashPrizes> general,
				int resourceId,String jifen_sum,String flow) {
			mContext = context;
			this.general = general;
			this.resourceId = resourceId;  
			resources = mContext.getResources();
			this.jifen_sum=jifen_sum;
			this.flow=flow;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return general.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds the row's child views. It is stored in the view's tag so that a recycled row skips
		 * findViewById.
		 */
		class ViewHolder {
			public RecyclableImageView img_sudo_item;// 图片
			public TextView text_name;// 名字
			public TextView text_num;// 数字
			public TextView text_type;//类型
			public Button cash_btn;// 按钮
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			CashPrizes cPrizes = (CashPrizes) getItem(position);
			View view = null;
			if (convertView == null) {
				// Inflated with no parent; the grid attaches it.
				view = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.img_sudo_item = (RecyclableImageView) view
						.findViewById(R.id.img_sudo_item);
				holder.text_name = (TextView) view.findViewById(R.id.text_name);
				holder.text_num = (TextView) view.findViewById(R.id.text_num);
				holder.text_type = (TextView) view.findViewById(R.id.text_type);
				holder.cash_btn = (Button) view.findViewById(R.id.cash_btn);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			String imgsusoer = cPrizes.getPrizesimg();
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(imgsusoer,
					holder.img_sudo_item, R.drawable.ic_launcher);
			holder.text_name.setText(cPrizes.getPrizesname());
			holder.text_num.setText(cPrizes.getMoney());
			holder.text_type.setText(" "+cPrizes.getType());

			// All three values are parsed for every row, whatever its type, so the points total,
			// the traffic total and the price must all be integer strings.
			int jif_zong=Integer.valueOf(jifen_sum);
			int jifen=Integer.valueOf(cPrizes.getMoney());
			int flowzz=Integer.valueOf(flow);

			// A "积分" type is compared with the points total; any other type is compared with the
			// traffic total.
			if(cPrizes.getType().equals("积分")){
				// The button starts grey with the not-enough-points label. Only the affordable
				// branch below replaces it and makes it clickable.
				holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
				holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
				holder.cash_btn.setText("积分不足");
				// A prize already in the "兑换中" state stays grey and shows that state instead of
				// the shortage label.
				if (cPrizes.getExchangestate().equals("兑换中")) {
					holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
					holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
					holder.cash_btn.setText(cPrizes.getExchangestate()); 
				}else{
					// Example: a total of 120 and a price of 100 give an orange button labelled
					// with the exchange state and tagged with its position. A total of 80 leaves
					// it grey with "积分不足".
					if(jif_zong>=jifen){
						holder.cash_btn.setBackgroundResource(R.drawable.jiiorangebk);
						holder.cash_btn.setTextColor(resources.getColor(R.color.wuse11));
						holder.cash_btn.setText(cPrizes.getExchangestate());
						holder.cash_btn.setTag(position);
						holder.cash_btn.setOnClickListener(this);
					}
				}
				// This must run after the label is final. The text is stored on the prize, and
				// onClick passes it to PrizesActivity as "ischeck", so the detail screen sees the
				// same state the list shows.
				cPrizes.toString=holder.cash_btn.getText().toString();
				// The image is clickable for every row, whether or not the prize is affordable.
				// Its position tag lets onClick find the prize.
				holder.img_sudo_item.setTag(position);
				holder.img_sudo_item.setOnClickListener(this);

			}else{
				// Mirrors the points branch, using the traffic total and the "流量不足" label.
				holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
				holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
				holder.cash_btn.setText("流量不足");
				if (cPrizes.getExchangestate().equals("兑换中")) {
					holder.cash_btn.setBackgroundResource(R.drawable.jiigraybk);
					holder.cash_btn.setTextColor(resources.getColor(R.color.wuse1));
					holder.cash_btn.setText(cPrizes.getExchangestate());
				}else{
					// Example: traffic of 500 and a price of 300 make the button orange and
					// clickable.
					if(flowzz>=jifen){
						holder.cash_btn.setBackgroundResource(R.drawable.jiiorangebk);
						holder.cash_btn.setTextColor(resources.getColor(R.color.wuse11));
						holder.cash_btn.setText(cPrizes.getExchangestate());
						holder.cash_btn.setTag(position);
						holder.cash_btn.setOnClickListener(this);
					}
				}

				cPrizes.toString=holder.cash_btn.getText().toString();
				holder.img_sudo_item.setTag(position);
				holder.img_sudo_item.setOnClickListener(this);

			}



			return view;
		}

		@Override
		public void onClick(View v) {

			Intent intent;
			// Both clickable views carry their row position as an Integer tag, which indexes
			// general.
			CashPrizes cPrizes=general.get((Integer) v.getTag());
			switch (v.getId()) {
			case R.id.cash_btn:
				if(cPrizes.getType().equals("积分")){
					// A points exchange sends num 1, the points total under "jifen", the price and
					// the prize id.
					intent = new Intent(mContext, ExchangeDetailsActivity.class);
					Bundle bundlewx = new Bundle();
					bundlewx.putInt("num",1);
					bundlewx.putInt("jifen",Integer.valueOf(jifen_sum));
					bundlewx.putInt("money",Integer.valueOf(cPrizes.getMoney()));
					bundlewx.putInt("prizesid",cPrizes.getPrizesid());
					intent.putExtra("data", bundlewx);
					startActivity(intent);
				}else{
					intent=new Intent(mContext,ExchangeDetailsActivity.class);
					Bundle bundle=new Bundle();
					// A traffic exchange sends num 3, puts the traffic total under the same
					// "jifen" key, and adds the prize name.
					bundle.putInt("num",3);
					bundle.putInt("jifen",Integer.valueOf(flow));
					bundle.putInt("money",Integer.valueOf(cPrizes.getMoney()));
					bundle.putString("prizesname",cPrizes.getPrizesname());
					bundle.putInt("prizesid",cPrizes.getPrizesid());
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
				break;
			// A tap on the image opens the prize page with articletype 1 and the stored button
			// label, whether or not the prize can be afforded.
			case R.id.img_sudo_item:				
				if(cPrizes.getType().equals("积分")){
					intent = new Intent(JiiBankaActivity.this, PrizesActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("num",1);
					// In points mode the "jifen" extra carries the points total.
					bundle.putInt("jifen",Integer.valueOf(jifen_sum));
					bundle.putInt("money",Integer.valueOf(cPrizes.getMoney()));
					bundle.putInt("articletype",1);
					bundle.putString("ischeck",cPrizes.toString);
					bundle.putInt("prizesid",cPrizes.getPrizesid());
					intent.putExtra("data", bundle);
					startActivity(intent);
				}else{
					intent = new Intent(JiiBankaActivity.this, PrizesActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("num",3);
					// Unlike the points case, the traffic total goes under "flow" here rather than
					// "jifen".
					bundle.putInt("flow",Integer.valueOf(flow));
					bundle.putInt("money",Integer.valueOf(cPrizes.getMoney()));
					bundle.putInt("articletype",1);
					bundle.putString("ischeck",cPrizes.toString);
					bundle.putInt("prizesid",cPrizes.getPrizesid());
					intent.putExtra("data", bundle);
					startActivity(intent);
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases yuni's image. The list is emptied and nulled so that onSuccess skips a reply
		// arriving after this point.
		Utils.ImageViewRecycle(new ImageView[]{yuni});
		cCash.clear();
		cCash=null;
		mAdapter=null;
		exchange_grid.destroyDrawingCache();
		exchange_grid=null;
	}
}
