/*
 * Shows the acceptance items of one construction type as a flat list. Each header row (type 0) is
 * followed by its detail rows (type 1). onCreate reads projectId, typeId and cspId from the
 * intent, and init wires the views and sends a GET with request code 355. onSuccess passes that
 * response to Bind, which appends rows and switches between the list and the empty view. Posted
 * submit events clear the list and repeat the same request. Tapping a detail row opens its details
 * screen, and onIntentClick opens the create screen only when no header is "未提交" and remouldIsEnd
 * is not 0.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.AcceptanceProjectChildAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.AcceptanceProjectChild;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.PinnedListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceProjectChildActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	private AcceptanceProjectChildAdapter adapter;
	private Context context=AcceptanceProjectChildActivity.this;
	private PinnedListView mListView;
	private List<AcceptanceProjectChild> acceptanceChild;
	private View createBt;
	private View noContentView;
	private int typeId;//验收项目类型
	private int cspId;
	private int projectId;
	/**
	 * Taken from each successful response; it stays 0 until the first load, so creating is refused
	 * before data arrives.
	 */
	private int remouldIsEnd;
	/**
	 * Only the loop in onIntentClick assigns it, so it keeps its last value when the list holds no
	 * header rows.
	 */
	private boolean isSubmit = false;

	private LinearLayout acceptanceFindLinear;
	private TextView generateReportTx;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Registration lets onEventMainThread receive the String events; onDestroy unregisters to
		// stop events reaching a finished screen.
		EventBus.getDefault().register(this);
		projectId=getIntent().getIntExtra("projectId",0);
		typeId = getIntent().getIntExtra("typeId", 0);
		cspId = getIntent().getIntExtra("cspId", 0);
		acceptanceChild = new ArrayList<>();
		init();
	}

	public void onEventMainThread(String str){
		// Bind appends rather than replaces, so the list is cleared first; otherwise the reload
		// would duplicate every row.
		if (str.equals("allSubmit") || str.equals("singleSubmit") || str.equals("createSubmit") || str.equals("acceptanceSubmit2")){
			acceptanceChild.clear();
			adapter.notifyDataSetChanged();
			setLoadingDiaLog(true);
			// Reuses request code 355 so onSuccess routes the reply to Bind just as on first load.
			_Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=chillist&typeId=" + typeId + "&cspId=" + cspId,355, AcceptanceProjectChildActivity.this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void init(){
		mListView = (PinnedListView)findViewById(R.id.id_list_acceptance_project_child);
		// The adapter keeps this same list instance, so Bind and the event handler mutate it in
		// place and only call notifyDataSetChanged.
		adapter = new AcceptanceProjectChildAdapter(context,acceptanceChild,cspId,projectId);
		noContentView = findViewById(R.id.id_nocontent);
		createBt = findViewById(R.id.id_create_acceptance_bt);

		acceptanceFindLinear=(LinearLayout)findViewById(R.id.acceptance_find);
		generateReportTx=(TextView)findViewById(R.id.generate_report);



		setOperationImage(R.mipmap.icon_all_add);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);

		createBt.setOnClickListener(this);
		acceptanceFindLinear.setOnClickListener(this);

		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=chillist&typeId=" + typeId + "&cspId=" + cspId,355, AcceptanceProjectChildActivity.this);
	}

	@Override
	protected String setTitleString() {
		return "验收子项";
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_dynamic_acceptance_project_child_activity);
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Only rows whose view type is 0 are checked. The first "未提交" sets true and stops;
		// otherwise the last header checked leaves false. For example, headers "已提交" then "未提交"
		// end with true.
		for (int i = 0; i < acceptanceChild.size(); i++) {
			if (adapter.getItemViewType(i) == 0){
				if (acceptanceChild.get(i).submitStateStr.equals("未提交")){
					isSubmit = true;
					break;
				}else {
					isSubmit = false;
				}
			}
		}

		if (isSubmit){
			DialogBox.alert(AcceptanceProjectChildActivity.this,"暂不能创建验收，请先提交上一次验收后再创建验收");
		}else if(remouldIsEnd==0){//remouldIsEnd=0 表示整改未完成
			ToastUtils.showShortToast(AcceptanceProjectChildActivity.this,"验收整改未完成，不得再次进行验收，整改完成后方可验收。");
		}else {
			Intent intent=new Intent(context,CreateAcceptanceProject.class);
			intent.putExtra("typeId",typeId);
			intent.putExtra("cspId",cspId);
			intent.putExtra("projectId",projectId);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Replies with any other request code are ignored here.
		if (requestCode == 355){
			Bind(result);
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(AcceptanceProjectChildActivity.this,error);
	}
	public void Bind(String str){
		JSONObject object = JSON.parseObject(str);
		// A non-200 status shows the server's msg in a dialog and leaves the list untouched.
		if (object.getIntValue("status") == 200){
			object = JSON.parseObject(object.getString("data"));
			// Read before the rows so onIntentClick sees the current rectification state even when
			// the row array is missing.
			remouldIsEnd = object.getIntValue("remouldIsEnd");
			JSONArray array = JSON.parseArray(object.getString("row"));
			if (array != null){
				for (int i = 0; i < array.size(); i++) {
					// The object variable is reused for each row. The error branch still reads the
					// top-level reply because it runs only when status is not 200.
					object = JSON.parseObject(array.get(i).toString());
					if (object != null){
						AcceptanceProjectChild child = new AcceptanceProjectChild();
						child.name = object.getString("name");
						child.num = object.getString("acceptId");
						child.submitState = object.getIntValue("submitState");
						child.submitStateStr = object.getString("submitStateStr");
						// Details are added right after their header, so order is header, its
						// details, next header. Two headers with three details each give eight
						// rows, with headers at 0 and 4.
						child.type = 0;
						acceptanceChild.add(child);
						JSONArray jsonArray = JSON.parseArray(object.getString("chilrows"));
						if (jsonArray != null){
							for (int j = 0; j < jsonArray.size(); j++) {
								object = JSON.parseObject(jsonArray.get(j).toString());
								if (object != null){
									AcceptanceProjectChild projectChild = new AcceptanceProjectChild();
									projectChild.id = object.getIntValue("id");
									projectChild.childname = object.getString("name");
									projectChild.remarkId = object.getIntValue("remarkId");
									projectChild.time = object.getString("time");
									projectChild.state = object.getIntValue("state");
									projectChild.remouldRemark = object.getString("remouldRemark");
									projectChild.stateStr = object.getString("stateStr");
									// Each detail row carries its header's submit state, which the
									// details screen shows and checks for "未提交" before offering delete.
									projectChild.acceptacnStr = child.submitStateStr;
									projectChild.type = 1;
									acceptanceChild.add(projectChild);
								}
							}
						}
					}
				}
			}
			// An empty result, including a missing row array, hides the list and shows the
			// no-content view.
			if (acceptanceChild.size() == 0){
				mListView.setVisibility(View.GONE);
				noContentView.setVisibility(View.VISIBLE);
			}else {
				mListView.setVisibility(View.VISIBLE);
				noContentView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}else {
			DialogBox.alert(AcceptanceProjectChildActivity.this, object.getString("msg"));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows do nothing when tapped; only other view types open a details screen.
		if (adapter.getItemViewType(position) != 0){
			Intent intent = new Intent(context,SingleAcceptanceDetails.class);
			intent.putExtra("typeId", typeId);
			intent.putExtra("cspId", cspId);
			// Passes the row's id and remarkId with the header state copied in Bind, so the
			// details screen needs no lookup back into this list.
			intent.putExtra("id", acceptanceChild.get(position).id);
			intent.putExtra("remarkId", acceptanceChild.get(position).remarkId);
			intent.putExtra("acceptacnStr",acceptanceChild.get(position).acceptacnStr);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the create button is handled; it runs the same checks as onIntentClick.
		if (v.getId() == R.id.id_create_acceptance_bt){
			onIntentClick(v);
		}
	}
}
