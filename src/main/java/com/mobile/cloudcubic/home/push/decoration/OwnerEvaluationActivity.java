/*
 * Loads the owner reviews for one company, chosen by the companyCode passed in the "data" bundle,
 * and shows them as a list under summary scores. getData starts a GET request with tag 355, and
 * the reply arrives in onSuccess or onFailure. On status 200, Bind parses the body. Each review
 * becomes a CompanyProfile holding a precomputed array of five star icons. ProfileAdapter shows
 * these rows, and IndivGridAdapter fills each row's photo grid. Bind also sets the rounded overall
 * average, four category progress bars and the reviewer count. Pulling down reloads everything;
 * pulling up only ends the refresh, since nothing is paged.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.mobile.cloudcubic.mine.ImeCompanyActivity;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 业主评价
 *
 */
@SuppressLint("HandlerLeak")
public class OwnerEvaluationActivity extends BaseActivity {
	private ListView gencenter_list;
	private String companyCode;//公司编码
	private int id;//公司id
	private int isRathingIndex;//需要点亮星星的个数
	private float isRathingSum;//分数值为总和
	private float isRathing;//需要点亮最后一个星星的百分比值.
	/**
	 * Replaced with an empty list by each getData call and filled by Bind; the list adapter reads
	 * this same list object.
	 */
	private List<CompanyProfile> row;//只能设置为全局的,不能设置为局部
	private TextView avgnum_tx,sumrnum_tx;//评分数值,评分人数的展示.
	private int[] ratingBar = null;// 每个星星的图标
	private ProgressBar yanse_blue5,yanse_blue4,yanse_blue3,yanse_blue2;
	private PullToRefreshScrollView mScrollView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getBundleExtra("data");
		companyCode = bundle.getString("companyCode");
		id = bundle.getInt("id");
		gencenter_list = (ListView) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		initView();
		// Stored in a field so that pull-down refresh and the first load request the same URL.
		url= "/mobileHandle/company/company.ashx?action=commentList&companyCode="+companyCode;
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH turns on the pull-up gesture as well, but its handler below loads nothing.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData(url);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// No further pages are fetched, so this only stops the pull-up animation.
				mScrollView.onRefreshComplete();
			}
		});
		getData(url);
	}
	private void initView() {
		avgnum_tx = (TextView) findViewById(R.id.avgnum_tx);//评分数值
		sumrnum_tx = (TextView) findViewById(R.id.sumrnum_tx);//评分人数
		yanse_blue5 = (ProgressBar) findViewById(R.id.yanse_blue5);
		yanse_blue4 = (ProgressBar) findViewById(R.id.yanse_blue4);
		yanse_blue3 = (ProgressBar) findViewById(R.id.yanse_blue3);
		yanse_blue2 = (ProgressBar) findViewById(R.id.yanse_blue2);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onSuccess(String result, int flag) {
		// The dialog and the pull animation are cleared before parsing, so both stop even when the
		// status is not 200.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject job=Utils.jsonIsTrue(result);
		if(job.getIntValue("status")==200) {
			Bind(result);
		}else{
			DialogBox.alert(this,job.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int type) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}


	@Override 
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_owenrevaluation_main);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected String setTitleString() {
		return "业主评价";
	}

	@Override
	protected void onIntentClick(View v) {
		Intent intent=new Intent(this, ImeCompanyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putInt("num", 2);
		bundle.putString("companyCode", companyCode);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	//1,首先请求数据
	private void getData(String url) {
		// A fresh list keeps a refresh from adding the same reviews after the ones already parsed.
		row = new ArrayList<CompanyProfile>();//避免数据重复展示
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, OwnerEvaluationActivity.this);
	}

	//解析JSON
	public void Bind(String json) {
		JSONObject jsonObj = JSON.parseObject(json);
		if (jsonObj.getIntValue("status") == 200) {
			JSONObject body = JSON.parseObject(jsonObj.getString("data"));
			int construtScoreAvg = body.getIntValue("construtScoreAvg");
			int serviceScoreAvg = body.getIntValue("serviceScoreAvg");//服务
			int gradeScoreAvg = body.getIntValue("gradeScoreAvg");//质量
			int designScoreAvg = body.getIntValue("designScoreAvg");//造型
			int personCount = body.getIntValue("personCount");//人数总和
			int allAvg = body.getIntValue("allAvg");//总平均分
			JSONArray datarow=body.getJSONArray("row");
			// When "row" is missing or empty, the list adapter is not replaced, so the list keeps
			// whatever it showed before.
			if (datarow!=null&&datarow.size()>0) {
				for(int i=0;i<datarow.size();i++){
					JSONObject rowObject = JSON.parseObject(datarow.get(i).toString());
					if (rowObject!=null) {
						int id = rowObject.getIntValue("id");
						String userName = rowObject.getString("userName");
						String avatars=rowObject.getString("avatars");
						int avgScore = rowObject.getIntValue("avgScore");
						//1,获得的数据总分为10.每一个小格=2分5小格对应10分,设置颜色的展示数值.默认★☆☆☆☆;
						isRathingSum=avgScore;
						isRathingIndex = (int) isRathingSum / 2; // 点亮的星星数
						isRathing = isRathingSum / 2 - isRathingIndex;// 被颜色替换数
						// A new array for each review, because CompanyProfile keeps this
						// reference. A shared array would make every row show the last review's
						// stars.
						ratingBar = new int[5];//5个星星
						for (int ch = 0; ch < 5; ch++) {
							if (ch < isRathingIndex) {
								ratingBar[ch] = R.drawable.icon_comment_sel;
							} else {
								if (isRathing != 0) {
									// Cleared after use, so only the first star that is not fully
									// lit gets the partial icon.
									isRathing = 0;
									ratingBar[ch] = R.drawable.icon_comment_sel2;
								} else {
									ratingBar[ch] = R.drawable.icon_comment_nor;
								}
							}
						}
						String commentRemark=rowObject.getString("commentRemark");
						String createTime=rowObject.getString("createtime");
						JSONArray imageRows = JSON.parseArray(rowObject.getString("imageRows"));
						// The array is sized to the JSON array. An entry stays null when its
						// element parses to null.
						String[] indivdualPic = new String[imageRows != null ? imageRows.size() : 0];
						if (imageRows!=null&&imageRows.size()>0) {
							for(int x=0;x<imageRows.size();x++){
								JSONObject object = JSON.parseObject(imageRows.get(x).toString());
								if (object!=null) {
									indivdualPic[x] = object.getString("path");
								}
							}
						}
						CompanyProfile pro;
						row.add(pro=new CompanyProfile(id,userName,avatars,avgScore,createTime,commentRemark,indivdualPic,ratingBar));
					}
					// Runs once per parsed review, each time with a new adapter over the same
					// list. The last call leaves an adapter that covers every row.
					gencenter_list.setAdapter(new ProfileAdapter(this, row,R.layout.home_push_decoration_companydetails_scorelist_item));
				}
			}
			// allAvg is an int on a 10 scale, so half of it is always a whole or half value. For
			// example, 7 gives 3.5, and rounding half up to one decimal leaves it as 3.5.
			final float average = allAvg / 2f;//根据平均数得到一位小数
			BigDecimal num = new BigDecimal(average);
			float num2 = num.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();//四舍五入
			avgnum_tx.setText(num2 + "");
			// Category averages go in unscaled. Construction goes to bar 5, design to bar 4,
			// service to bar 3 and grade to bar 2.
			yanse_blue5.setProgress(construtScoreAvg);
			yanse_blue4.setProgress(designScoreAvg);
			yanse_blue3.setProgress(serviceScoreAvg);
			yanse_blue2.setProgress(gradeScoreAvg);
			sumrnum_tx.setText("共" + personCount + "人");
		}
	}

	/**
	 * Shows each CompanyProfile in a reused row view. The views are found once and cached in a
	 * ViewHolder stored as the view's tag.
	 */
	private class ProfileAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int resourceId;
		private List<CompanyProfile> material;
		private Context mContext;

		public ProfileAdapter(Context context, List<CompanyProfile> material, int resourceId) {
			mContext=context;
			this.material = material;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int position) {
			return material.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Rows are filled anew for every position, so recycled views never keep another
			// review's text, stars or photos.
			final CompanyProfile entity = (CompanyProfile) getItem(position);
			ViewHolder vh;
			if (view == null) {
				view = inflater.inflate(resourceId, null);
				vh = new ViewHolder();
				vh.scoretoppic = (CircleImageView) view.findViewById(R.id.score_toppic);//头像
				vh.imecot_rat = (GridView) view.findViewById(R.id.imecot_rat);//星星
				vh.cohetitle_tx = (TextView) view.findViewById(R.id.pingname_tx);//文本名字
				vh.coheconter_tx = (TextView) view.findViewById(R.id.pingcont_tx);//文本描述
				vh.cohephone_tx = (TextView) view.findViewById(R.id.pingtime_tx);//时间
				vh.indivdual_grid = (GridViewScroll) view.findViewById(R.id.indivdual_grid);//评分图片
				view.setTag(vh);//ViewHolder对象进行储存
			} else {
				vh = (ViewHolder) view.getTag();
			}
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), vh.scoretoppic, R.drawable.userhead_portrait);
			vh.cohetitle_tx.setText(entity.getUserName());
			vh.coheconter_tx.setText(entity.getCommentremark());
			vh.cohephone_tx.setText(entity.getCreatetime());
			vh.imecot_rat.setVisibility(View.VISIBLE);
			// The star grid gets a new adapter over this review's five precomputed drawable ids.
			vh.imecot_rat.setAdapter(new RathingAdapter(mContext,entity.getAvgPath(),R.layout.all_rathing_item));
			vh.indivdual_grid.setAdapter(new IndivGridAdapter(mContext, entity.getImageRows(), R.layout.home_push_decoration_companydetails_indivgridimg_item, 1));
			// The listener is set again on every bind, so it refers to the review now in this row
			// and not to the one that last used the view.
			vh.indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Builds the photo viewer's list from all of this review's image paths. The
					// tapped position tells the viewer which image to open first.
					datas = new ArrayList<PicsItems>();
					for (String s : entity.getImageRows()) {
						PicsItems pics = new PicsItems();
						pics.setImg_url(Utils.getImageFileUrl(s));
						datas.add(pics);
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putString("title", "评分详情");
					intent.putExtra("data", bundle);
					intent.putExtra("img_data", datas);
					intent.setClass(mContext, PhotoViewActivity.class);
					startActivity(intent);
				}
			});
			return view;
		}
		/**
		 * Shared by the whole adapter and replaced with a new list on every photo tap.
		 */
		private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();	
		class ViewHolder {
			CircleImageView scoretoppic;
			GridView imecot_rat;
			TextView cohetitle_tx, coheconter_tx, cohephone_tx;//标题.描述.时间
			GridViewScroll indivdual_grid;//评分照片
		}
	}


	//已传入适配器的数据
	private class CompanyProfile {
		private int id;
		private String userName;
		private String avatars;
		private int avgscore;
		private String createtime;
		private String commentremark;
		private String[] imageRows;
		private int[] avgPath;
		public int[] getAvgPath() {
			return avgPath;
		}
		public int getId() {
			return id;
		}
		public String getUserName() {
			return userName;
		}
		public String getAvatars() {
			return avatars;
		}
		public int getAvgscore() {
			return avgscore;
		}
		public String getCreatetime() {
			return createtime;
		}
		public String getCommentremark() {
			return commentremark;
		}
		public String[] getImageRows() {
			return imageRows;
		}
		public CompanyProfile(int id, String userName,String avatars, int avgscore, String createtime, String commentremark,String[] imageRows, int[] avgPath) {
			this.id = id;
			this.userName = userName;
			this.avatars = avatars;
			this.avgscore = avgscore;
			this.createtime = createtime;
			this.commentremark = commentremark;
			this.imageRows = imageRows;
			this.avgPath=avgPath;
		}
	}

	//个人评分图片适配器.
	private class IndivGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int resourceId;
		private Context mContext;
		private String[] pics;
		private int num;
		public IndivGridAdapter(Context context, String[] pics, int resource, int num) {
			this.mContext=context;
			this.pics = pics;
			this.resourceId = resource;
			this.num = num;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			// A null path array shows an empty grid instead of failing.
			if (pics != null)
				return pics.length;
			return 0;
		}
		@Override
		public Object getItem(int position) {
			return pics[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder vh;
			ImageView ind;
			if (view == null) {
				view = inflater.inflate(resourceId, null);
				ind = (ImageView) view.findViewById(R.id.indiv_img);
				vh = new ViewHolder(ind);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
				// A recycled cell already has its ImageView in the holder, so no new lookup is
				// needed.
				ind = vh.datatime_tx;
			}
			//去掉缩略图后缀,加载原图
			if (num == 1) {
				ImagerLoaderUtil.getInstance(mContext).displayMyImage(pics[position].replace("_thum",""),ind, R.drawable.userhead_portrait);
			}
			return view;
		}
		class ViewHolder {
			public ViewHolder(ImageView datatime_tx) {
				super();
				this.datatime_tx = datatime_tx;
			}
			ImageView datatime_tx;
		}
	}
}
