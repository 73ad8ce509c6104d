/*
 * A ScrollView holding a two-column staggered list that it builds in code: a hidden header, two
 * equally weighted columns and a footer, wrapped in one vertical layout. fillColumns rebuilds
 * every item view from the adapter when the data changes, when the adapter is replaced and when
 * the width changes. A pull-to-refresh is detected from the raw touch Y while the list is at the
 * top, and a load-more fires on reaching the bottom or on a footer tap. mPullRefreshing and
 * mPullLoading block repeat triggers until the host calls stopRefresh or stopLoadMore.
 */
package com.mobile.cloudcubic.information.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.information.view.lib.internal.PLA_AdapterView;

/**
 * 瀑布流列表（两列，每项放进当前较矮的一列），带下拉刷新和上拉加载更多：
 * 在顶部下拉超过一定距离后松手调用 onRefresh，滚到底部或点击底部“查看更多”调用 onLoadMore；
 * 数据回来后调用 stopRefresh / stopLoadMore 结束。列表头算第 0 项，点击的第 i 项报 position i+1。
 */
public class XListView extends PLA_AdapterView<ListAdapter> {
	/**
	 * The columns get equal weight, so each takes 1/COLUMN_COUNT of the row width, and fillColumns
	 * balances items across this many columns.
	 */
	private static final int COLUMN_COUNT = 2;
	/** 下拉多少 dp 松手后刷新 */
	private static final int PULL_LOAD_DP = 60;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private ListAdapter mAdapter;
	private TextView mHeaderView;
	private LinearLayout[] mColumns = new LinearLayout[COLUMN_COUNT];
	private XListViewFooter mFooterView;
	/**
	 * A load-more can happen only while this is true; setPullLoadEnable sets it and also shows or
	 * hides the footer.
	 */
	private boolean mEnablePullLoad;
	/**
	 * These two flags are set when a load or refresh starts and cleared only by stopLoadMore and
	 * stopRefresh (and, for loading, setPullLoadEnable), so repeat triggers are ignored in the
	 * meantime.
	 */
	private boolean mPullLoading;
	private boolean mPullRefreshing;
	/**
	 * -1 means no gesture start is recorded; onTouchEvent resets it when a gesture ends.
	 */
	private float mDownY = -1;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any change or invalidation rebuilds all columns from scratch, not just the new
			// items.
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Stretches the content to at least the view's height, so a short list still fills the
		// screen.
		setFillViewport(true);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setVisibility(View.GONE);
		// The header is as tall as the release threshold, PULL_LOAD_DP in dp, and stays hidden
		// until a pull starts.
		content.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(PULL_LOAD_DP)));
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			mColumns[i] = new LinearLayout(context);
			mColumns[i].setOrientation(LinearLayout.VERTICAL);
			// A width of 0 with weight 1 splits the row evenly between the columns, whatever their
			// contents.
			row.addView(mColumns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterView = new XListViewFooter(context);
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A footer tap goes through startLoadMore, so it obeys the same enable and
				// in-progress checks as scrolling to the bottom.
				startLoadMore();
			}
		});
		content.addView(mFooterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// A ScrollView accepts only one direct child, which is why the header, the columns and the
		// footer share one wrapper; onScrollChanged measures that wrapper as getChildAt(0).
		addView(content);
	}

	private int dp(int value) {
		// Truncates toward zero: dp(60) is 180 px at density 3.0 and 90 px at 1.5.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering from the old adapter first stops its later changes from rebuilding this
		// list.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Rebuilds at once; with a null adapter this just empties both columns.
		fillColumns();
	}

	/** 按适配器重新排出所有项：每项放进当前较矮的一列 */
	private void fillColumns() {
		int[] heights = new int[COLUMN_COUNT];
		// Before the first layout getWidth() is 0, so children are measured with an UNSPECIFIED
		// width, and onSizeChanged rebuilds once the real width is known. Example: width 1080 with
		// 20 px padding on each side gives (1080 - 40) / 2 = 520 px per column.
		int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		for (LinearLayout column : mColumns) {
			column.removeAllViews();
		}
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Uses the column with the smallest running height; only a strictly smaller height
			// replaces the current choice, so the lower index wins a tie. Heights {300, 300}
			// choose column 0, and {400, 250} choose column 1.
			int shortest = 0;
			for (int c = 1; c < COLUMN_COUNT; c++) {
				if (heights[c] < heights[shortest]) {
					shortest = c;
				}
			}
			// convertView is passed as null, so every item view is created anew on each rebuild.
			View child = mAdapter.getView(i, null, mColumns[shortest]);
			final int position = i;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports position + 1 because the header counts as item 0, while the id still
					// comes from the adapter's zero-based index; adapter item 0 reports position
					// 1.
					performItemClick(v, position + 1, mAdapter.getItemId(position));
				}
			});
			mColumns[shortest].addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The view is measured right after it is added so its height can balance the items
			// that follow; layout has not run yet, so its actual height would still read 0.
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(columnWidth, 0), columnWidth > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[shortest] += child.getMeasuredHeight();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a width change triggers a rebuild, since column width drives item heights; post
		// defers the rebuild out of the current size-change callback.
		if (w != oldw && mAdapter != null) {
			post(new Runnable() {
				@Override
				public void run() {
					fillColumns();
				}
			});
		}
	}

	/**
	 * Also clears any load in progress and resets the footer, so calling this during a load ends
	 * that load's loading state.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * The host must call this after onRefresh; until then the header keeps showing "正在刷新..." and
	 * further pulls are ignored.
	 */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	/**
	 * Without this call after onLoadMore, mPullLoading stays true and startLoadMore returns early
	 * until setPullLoadEnable resets it.
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setState(XListViewFooter.STATE_NORMAL);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		// The footer switches to loading before the listener runs, so a listener that finishes
		// synchronously and calls stopLoadMore leaves the footer back in its normal state.
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires only while scrolling down, once the bottom of the viewport reaches the bottom of
		// the content. With an 800 px viewport and 2000 px of content, it triggers when t reaches
		// 1200; later scroll events at the bottom are absorbed by startLoadMore's guard.
		if (t > oldt && t + getHeight() >= getChildAt(0).getHeight()) {
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Screen coordinates are used for the start and for every later point, so the
				// difference is the finger's own travel.
				mDownY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// If no down was recorded for this gesture, the first move becomes the starting
				// point and the pull distance counts from there.
				if (mDownY < 0) {
					mDownY = ev.getRawY();
				}
				float pulled = ev.getRawY() - mDownY;
				// The header appears only when no refresh is running, the list is at the very top
				// and the finger moves down; its text changes at the threshold, which is 120 px at
				// density 2.
				if (!mPullRefreshing && getScrollY() == 0 && pulled > 0) {
					mHeaderView.setVisibility(View.VISIBLE);
					mHeaderView.setText(pulled > dp(PULL_LOAD_DP) ? "松开刷新数据" : "下拉刷新");
				}
				break;
			default:
				// The default branch covers up, cancel and any other action. A release past the
				// threshold with a listener set starts a refresh; otherwise a visible header is
				// hidden again. In both cases mDownY is reset for the next gesture.
				if (!mPullRefreshing && mHeaderView.getVisibility() == View.VISIBLE) {
					if (ev.getRawY() - mDownY > dp(PULL_LOAD_DP) && mListViewListener != null) {
						mPullRefreshing = true;
						mHeaderView.setText("正在刷新...");
						mListViewListener.onRefresh();
					} else {
						mHeaderView.setVisibility(View.GONE);
					}
				}
				mDownY = -1;
				break;
		}
		// Every event is still passed on to ScrollView, so normal scrolling keeps working
		// alongside the pull detection.
		return super.onTouchEvent(ev);
	}
}
