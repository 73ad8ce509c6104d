/*
 * Lists the project nodes for the csId passed in the intent as a single-choice list and returns
 * the chosen node to the caller. init binds the views, sets up pull-to-refresh, creates the
 * adapter over the materials list and loads the data. onSuccess clears and refills that same list,
 * which the adapter holds by reference, then asks the adapter to redraw. Tapping a row marks it
 * and stores it in selectBean. The confirm button or the title action then returns it under
 * "selete" with result code 1001, or shows a toast when nothing is chosen.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AreaMaterial;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: SelectProjectNodeActivity
 * @功能描述: 选择工程节点
 */
public class SelectProjectNodeActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshScrollView mScrollView;
	private ListViewScroll mListScroll;
	private Button queryBt;
	private Context context = this;
	private ArrayList<AreaMaterial> materials;
	private AreaMaterialAdapter mAdapter;
	
	private AreaMaterial selectBean;

	private int csId;
    private void init(){
    	mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
    	mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
		mListScroll.setEmptyText(context);
		queryBt = (Button) findViewById(R.id.query_area_material_view_bt);
    	// Both pull directions are enabled, but only pull-down reloads.
    	ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only ends the refresh animation, because nothing is paged.
                mScrollView.onRefreshComplete();
            }
        });

		queryBt.setOnClickListener(this);
		
		materials = new ArrayList<AreaMaterial>();
		// The adapter gets the same list object, so changes made in onSuccess show after
		// notifyDataSetChanged.
		mAdapter = new AreaMaterialAdapter(this, materials);
		mListScroll.setAdapter(mAdapter);
		
		// Defaults to 0 when the extra is absent. It is read before getData because the URL is
		// built from it.
		csId = getIntent().getIntExtra("csId", 0);
		
		getData();
    }

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//在Activity管理类中注册Activity
        init();
    }
	
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_area_material_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    	// Refuses to return until a row has been tapped.
    	if (selectBean == null) {
    		ToastUtils.showShortToast(context, "请选择其中一项");
    		return;
		}
    	
		// The intent only carries data back through setResult. The named class is not started.
		Intent intent = new Intent(context, SelectProjectNodeActivity.class);
		intent.putExtra("selete", selectBean);
		setResult(1001, intent);
		finish();
    }
    
    private void getData(){
		// 初始化请求路径
		StringBuffer url = new StringBuffer("/newmobilehandle/projectdynamic.ashx?");
		url.append("action=csplist");
		url.append("&csId=" + csId);
		_Volley().volleyRequest_GET(url.toString(),357,this);
    }
	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		// Ends the pull-down spinner whichever way the load was triggered.
		mScrollView.onRefreshComplete();
		JSONObject json = Utils.jsonIsTrue(result);
		if (json.getIntValue("status")==200) {
			switch (flag) {
			case 357:
				// Clears the list before refilling it, so a reload doesn't repeat rows.
				if (materials!=null && materials.size()>0) {
					materials.clear();
				}
				// The raw result is parsed again: "data" holds an object whose "rows" array gives
				// each node's name and id.
				JSONObject j = JSON.parseObject(result);
				j = JSON.parseObject(j.getString("data"));
				JSONArray jarr = JSON.parseArray(j.getString("rows"));
				if(jarr != null && jarr.size()>0){
					AreaMaterial bean;
					for (int index = 0; index < jarr.size(); index++) {
						JSONObject mTemp = JSON.parseObject(jarr.get(index).toString());
						bean = new AreaMaterial();
						bean.areaName = mTemp.getString("name");
						bean.ID = mTemp.getString("id");
						materials.add(bean);
					}
				}
				// With no nodes, both the list and the confirm button are hidden. Otherwise both
				// are shown.
				if(materials.size() == 0){
					mListScroll.setVisibility(View.GONE);
					queryBt.setVisibility(View.GONE);
				}else{
					mListScroll.setVisibility(View.VISIBLE);
					queryBt.setVisibility(View.VISIBLE);
				}
				mAdapter.notifyDataSetChanged();
				break;
			}
		}else {
			DialogBox.alert(SelectProjectNodeActivity.this, json.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int flag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(SelectProjectNodeActivity.this, result);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_area_material_view_bt:
			if (selectBean == null) {
	    		ToastUtils.showShortToast(context, "请选择其中一项");
	    		return;
			}
			
			Intent intent = new Intent(context, AddedProjectNodeActivity.class);
			intent.putExtra("selete", selectBean);
			setResult(1001, intent);
			finish();
			break;

		}
	}
	
	class AreaMaterialAdapter extends BaseAdapter implements View.OnClickListener{
		private Context mContext;
		private LayoutInflater mInflater;
		private List<AreaMaterial> materials;
		
		public AreaMaterialAdapter(Context mContext,List<AreaMaterial> materials) {
			this.mContext = mContext;
			this.materials = materials;
			mInflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return (materials == null) ? 0 : materials.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the child views only for new rows. Recycled rows reuse their
			// ViewHolder from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_project_dynamic_project_select_project_node_item, null);
				
				holder = new ViewHolder();
				
				holder.isCheckedIv = (ImageView) convertView.findViewById(R.id.checked_project_node_item);
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_project_node_item);
				holder.itemView = convertView.findViewById(R.id.content_project_node_item);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.nameTv.setText(materials.get(position).areaName);
			// Only isChonse 1 draws the selected image. Any other value, including the default,
			// draws the unchecked one.
			if (materials.get(position).isChonse==1) {
				holder.isCheckedIv.setImageResource(R.drawable.selected_work);
			}else {
				holder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
			}
			
			// The position is stored on the row so the adapter's onClick can find the node.
			holder.itemView.setTag(position);
			holder.itemView.setOnClickListener(this);
			return convertView;
		}
		
		class ViewHolder {
			private TextView nameTv;
			private ImageView isCheckedIv;
			private View itemView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.content_project_node_item:
				// Keeps the choice single: every node is set to 2, then the tapped one to 1 and
				// stored in selectBean. Example: tapping row 2 of 4 leaves only row 2 checked
				// after the redraw.
				int ids = (Integer) v.getTag();
				selectBean = materials.get(ids);
				for (AreaMaterial material : materials) {
					material.isChonse = 2;
				}
				materials.get(ids).isChonse = 1;
				notifyDataSetChanged();
				break;
			}
		}
	}
	// dip转为PX
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

    @Override
    protected String setTitleString() {
        return "选择工程节点";
    }
}
