/*
 * Renders the whole home page as one list row: a marquee notice bar, a two-image banner carousel
 * with dot indicators, and a three-column module grid. getCount is fixed at 1, so getView only
 * ever binds position 0. The carousel is built once: the inzo flag, seeded from the allow
 * argument, stays 0 only until the first getView builds the pager and sets it to 1. The pager,
 * dots and Handler are fields shared by getView, the Handler's auto-advance loop and
 * setCurrentDot. Both the Handler and the page listener therefore rely on getView having filled
 * those fields first.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.home.AllApplicationActivity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 描述：首页适配器
 *
 */
@SuppressLint("HandlerLeak")
public class HomeAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater inflater;
	private int resourceId;
	private ArrayList<Home> home;
	/**
	 * Starts as the constructor's allow value; 0 means the carousel has not been built yet, and
	 * getView sets it to 1 after building it.
	 */
	private int inzo;
	private LinearLayout layoutDots;
	private ImageView[] mDots;
	private ViewPager mViewpager;
	private ImageView[][] mImageViews;
	private HomeViewPagerAdapter mViewPagerAdp;
	/**
	 * Message code and interval for the carousel's auto-advance: one page every 3000 ms.
	 */
	private final int AUTO = 0;
	private final long delay = 3000l;
	private int mScreenWidth;
	/**
	 * Screen pixel width, and the dot size scaled from a 27-pixel dot at a width of 1080 pixels.
	 */
	private int width, newWidth;
	private int clientStatus;
	private String notifyContent;
	private String noticeUrl;
	/**
	 * Kept as a field and assigned only when a row is inflated, so later binds keep using that
	 * row's text view.
	 */
	private TextView mHomeNotifyTx;

	// 首页模块信息
	private ArrayList<HomeModular> modulars;
	public HomeAdapter(Context context, ArrayList<Home> home, int resourceId,ArrayList<HomeModular> modulars, int allow,int screenWidth,int clientStatus) {
		mContext = context;
		this.home = home;
		this.resourceId = resourceId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inzo = allow;
		this.mScreenWidth = screenWidth;
		this.clientStatus = clientStatus;
		this.modulars = modulars;
		width = mContext.getResources().getDisplayMetrics().widthPixels;
		// Example: a 720-pixel screen gives 720/1080 = 0.666667 after six-place rounding, times 27
		// = 18.000009, cast to 18.
		newWidth = (int) (27 * divideWidth(width, 1080, 6));
	}

	/**
	 * Same as the first constructor, plus the notice text and the link opened on tap; with the
	 * first constructor both stay null and the notice block is skipped.
	 */
	public HomeAdapter(Context context, ArrayList<Home> home, int resourceId,ArrayList<HomeModular> modulars, int allow,int screenWidth,int clientStatus, String notifyContent, String noticeUrl) {
		mContext = context;
		this.home = home;
		this.resourceId = resourceId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inzo = allow;
		this.mScreenWidth = screenWidth;
		this.clientStatus = clientStatus;
		this.modulars = modulars;
		this.notifyContent = notifyContent;
		this.noticeUrl = noticeUrl;
		width = mContext.getResources().getDisplayMetrics().widthPixels;
		newWidth = (int) (27 * divideWidth(width, 1080, 6));
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View top_view;
		GridViewScroll homeGrid;
		FrameLayout img_relaa;
		LinearLayout mHomeNotifyLinear;
		ViewHolder holder = null;
		// The four row views are found once and kept in the ViewHolder, while the pager, dot
		// layout and notice text go straight into fields.
		if (convertview == null) {
			convertview = inflater.inflate(resourceId, null);
			top_view = convertview.findViewById(R.id.top_view);
			homeGrid = (GridViewScroll) convertview.findViewById(R.id.home_grid);
			img_relaa = (FrameLayout) convertview.findViewById(R.id.img_relaa);
			mHomeNotifyLinear = (LinearLayout) convertview.findViewById(R.id.home_notify_linear);
			mHomeNotifyTx = (TextView) convertview.findViewById(R.id.home_notify_tx);
			mViewpager = (ViewPager) convertview.findViewById(R.id.viewpagerv);
			layoutDots = (LinearLayout) convertview.findViewById(R.id.dotLayout);
			holder = new ViewHolder(top_view, mHomeNotifyLinear, img_relaa, homeGrid);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
			top_view = holder.topView;
			homeGrid = holder.homeGrid;
			img_relaa = holder.img_relaa;
			mHomeNotifyLinear = holder.mHomeNotifyLinear;
		}
		if (position == 0) {
			if (!TextUtils.isEmpty(notifyContent)) {
				if (mHomeNotifyTx != null) {
					mHomeNotifyTx.setText(notifyContent);
					mHomeNotifyTx.setEllipsize(TextUtils.TruncateAt.MARQUEE); // 设置走马灯样式
					mHomeNotifyTx.setSingleLine(true); // 设置单行
					// 设置跑马灯效果
					mHomeNotifyTx.setSelected(true);
					mHomeNotifyTx.setFocusable(true);
					mHomeNotifyTx.setFocusableInTouchMode(true);
				}
				mHomeNotifyLinear.setVisibility(View.VISIBLE);
				mHomeNotifyLinear.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Without a link, the full notice text is shown in an alert; with one, an
						// ACTION_VIEW intent hands the parsed URL to whichever app handles it.
						if (TextUtils.isEmpty(noticeUrl)) {
							DialogBox.alert(mContext, notifyContent);
						} else {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(noticeUrl)));
						}
					}
				});
			}
			// This check runs before the carousel block below. On the first bind a 0 flag takes
			// the else branch, while every later bind, after the flag has become 1, hides the
			// divider directly.
			if (inzo == 1) {
				top_view.setVisibility(View.GONE);
			} else {
				top_view.setVisibility(View.VISIBLE);
				top_view.setVisibility(View.GONE);
				int width = ((android.app.Activity) mContext).getWindowManager()
						.getDefaultDisplay().getWidth();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				// The top margin is 2.9% of the display width, for example (int)(1080 × 0.029) =
				// 31 pixels, above a 1-pixel-high line.
				params.setMargins(0, (int) (width * 0.029f), 0, 0);
				top_view.setLayoutParams(params);
				top_view.setBackgroundColor(mContext.getResources().getColor(
						R.color.wuse34));
			}
		} else {
			top_view.setVisibility(View.GONE);
			mHomeNotifyLinear.setVisibility(View.GONE);
		}
		// 轮播图片FrameLayout控件显示
		if (inzo == 0) {
			// Setting the flag first keeps every later bind from adding a second set of dots and
			// image views to the same layout.
			inzo = 1;
			// 打包类型为6时不显示广告条
			if (ProjectDisUtils.getAppPackType() != 6) {
				img_relaa.setVisibility(View.VISIBLE);
			}
			// The banner height is 23% of the width passed in, for example 1080 × 0.23 = 248
			// pixels after the cast.
			DynamicView.dynamicSizeLinear(FrameLayout.LayoutParams.MATCH_PARENT, (int) (mScreenWidth * 0.23f), img_relaa);
			// One square dot of newWidth per banner image. All dots start with the selected
			// drawable, then the first is switched to normal, the drawable setCurrentDot uses to
			// mark the current page.
			mDots = new ImageView[mImageRes.length];
			for (int i = 0; i < mImageRes.length; i++) {
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(newWidth, newWidth));
				imageView.setImageResource(R.drawable.selected);
				layoutDots.addView(imageView);
				mDots[i] = imageView;
			}
			// 第一次显示
			mDots[0].setImageResource(R.drawable.normal);
			// Two rows of ImageViews, each holding one view per image in mImageRes order, go to
			// HomeViewPagerAdapter together with the resource ids.
			mImageViews = new ImageView[2][];
			mImageViews[0] = new ImageView[mImageRes.length];
			mImageViews[1] = new ImageView[mImageRes.length];
			for (int i = 0; i < mImageViews.length; i++) {
				for (int j = 0; j < mImageViews[i].length; j++) {
					ImageView imageView = new ImageView(mContext);
					imageView.setImageResource(mImageRes[j]);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Tapping any banner image opens OperatingInstructionsActivity with
					// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET.
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							 Intent intent  = new Intent(mContext,OperatingInstructionsActivity.class);
							 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
							 mContext.startActivity(intent);
						}
					});
					mImageViews[i][j] = imageView;
				}
			}
			mViewPagerAdp = new HomeViewPagerAdapter(mImageViews,mImageRes);
			mViewpager.setAdapter(mViewPagerAdp);
			// Starts at page 2 × 50 = 100; 100 % 2 = 0 maps to the first dot, which matches the
			// dot marked above.
			mViewpager.setCurrentItem(mImageRes.length * 50);
			// Starts the auto-advance loop. The attach listener clears any pending message before
			// posting again, so reattaching never runs two loops, and detaching stops the loop.
			handler.sendEmptyMessageDelayed(AUTO, delay);
			mViewpager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

				@Override
				public void onViewAttachedToWindow(View v) {
					handler.removeMessages(AUTO);
					handler.sendEmptyMessageDelayed(AUTO, delay);
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					handler.removeMessages(AUTO);
				}
			});
			mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// The page index modulo the image count picks the dot, for example page 101
					// gives dot 1.
					setCurrentDot(position % mImageRes.length);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
		// 每一行三个图标
		int gridItemNum = 3;
		// 九宫格显示总个数；
		int num;
		// The grid is padded to whole rows of three, for example 7 modules give 7 + (3 - 1) = 9
		// cells; SudoAdapter receives both the modules and this padded count.
		if (modulars.size() % gridItemNum == 0)
			num = modulars.size();
		else {
			num = modulars.size() + (gridItemNum - (modulars.size() % gridItemNum));
		}
		// 导入适配器
		homeGrid.setAdapter(new SudoAdapter(mContext,R.layout.home_view_sudoku_item, modulars, num));
		// 响应点击事件
		homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> item, View view, int position,long id) {
				// Taps on padding cells past the last module do nothing.
				if (position >=modulars.size()) return;
				// Users who fail Utils.isUser get loginError 5 and the login screen instead.
				if(Utils.isUser((android.app.Activity) mContext)){
					HomeModular hm = modulars.get(position);
					// Every module except the one with this exact name goes through
					// AllHomeIntentEntityUtils with its menu code, name and client status.
					if (!hm.name.equals("全部")) {
						AllHomeIntentEntityUtils.goToIntent(mContext,hm.menucode, hm.name, clientStatus,true);
					} else {
						// When Utils.getPermission returns true for this key, a dialog offers to
						// place a call; otherwise the full application list opens with the client
						// status, home list and modules as extras.
						if (Utils.getPermission((Activity) mContext,"permission_params_main_role")) {
							new AlertDialog(mContext)
									.builder()
									.setTitle(
											mContext.getResources().getString(
													R.string.activity_name))
									.setMsg("您还没有任何身份，添加更多模版，请致电官方客服电话：400-826-6778")
									.setPositiveButton("立即拨打",new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															DialPhoneConstants.getInstance().setDial(mContext,"4008266778");
														}
													})
									.setNegativeButton("暂不需要",new View.OnClickListener() {
														@Override
														public void onClick(View v) {
														}
													}).show();
						} else {
							AllApplicationActivity.IsLongClick = "C";
							Intent intent = new Intent();
							intent.putExtra("client", clientStatus);
							intent.putExtra("modular_home", home);
							intent.putExtra("modular", modulars);
							intent.setClass(mContext, AllApplicationActivity.class);
							mContext.startActivity(intent);
						}
					}
				}else{
					Utils.loginError=5;
					mContext.startActivity(new Intent(mContext,DecorateLoginActivity.class));
				}
			}
		});
		return convertview;
	}

	public double divideWidth(int width, int of, int number) {
		// Builds each operand from its Double.toString text so BigDecimal holds the decimal value,
		// then divides to number places rounding half up; for example 1080 over 1080 gives
		// 1.000000.
		BigDecimal w1 = new BigDecimal(Double.toString(width));
		BigDecimal w2 = new BigDecimal(Double.toString(of));

		return w1.divide(w2, number, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	class ViewHolder {
		View topView;
		FrameLayout img_relaa;
		LinearLayout mHomeNotifyLinear;
		GridViewScroll homeGrid;

		public ViewHolder(View topView, LinearLayout linear,FrameLayout relaa, GridViewScroll homeGrid) {
			this.topView = topView;
			this.img_relaa = relaa;
			this.mHomeNotifyLinear = linear;
			this.homeGrid = homeGrid;
		}
	}

	/**
	 * The banner images; their count fixes the number of dots, the length of each view row and the
	 * page-to-dot mapping.
	 */
	private int[] mImageRes = new int[] { R.drawable.home_adverione,R.drawable.home_adveritwo };
	/**
	 * Bound to the thread that creates the adapter. Each AUTO message moves the pager one page
	 * forward and posts the next AUTO after delay, so the loop runs until removeMessages clears
	 * it.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AUTO:
				mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1);
				handler.sendEmptyMessageDelayed(AUTO, delay);
				break;
			}
		}
	};

	/**
	 * Marks dot i with the normal drawable and every other dot with selected; an i at or past
	 * mDots.length leaves no dot marked.
	 */
	private void setCurrentDot(int i) {
		for (int j = 0; j < mDots.length; j++) {
			if (j == i) {
				mDots[j].setImageResource(R.drawable.normal);
			} else {
				mDots[j].setImageResource(R.drawable.selected);
			}
		}
	}
}
