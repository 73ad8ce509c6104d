/*
 * Lets the user pick staff members from a server list grouped by initial letter, and returns the
 * chosen ids, names and avatars to the caller. onCreate reads the mode (num) and any preselection,
 * builds the views and data holders, then requests the list under code 355. onSuccess hands a
 * status-200 reply to Bind, which fills the adapter and checks preselected rows. Clicks in the
 * adapter add to or remove from planMaps, and pullBase mirrors planMaps into the copyId, copyName
 * and copyAvtars arrays. A search rebuilds the adapter through initData and posts the keyword
 * under the same code, and onIntentClick joins the arrays into the result Intent with code 10001.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class AddCopyActivity extends BaseActivity implements View.OnClickListener {

	private ListView mListView;
	private CopyLetterBar mLetterBar;
	// Current selection in click order; it is created once and kept across searches, and pullBase
	// reads it to rebuild the copy arrays.
	private List<Plan> planMaps;
	// Rows of the latest server reply, replaced with a fresh list by each initData call.
	private List<Plan> isPlans;
	// When above zero, the titles and alerts speak of staff instead of copy recipients.
	private int mCheckMember;
	private ListView mResultListView;
	private EditText searchBox;
	private ImageView clearBtn;
	private ViewGroup emptyView;
	/** 人员列表适配器 **/
	private PlanListAdapter mCopyAdapter;
	// Maps an initial letter to the index of the first row in its group, for the side letter bar.
	private HashMap<String, Integer> letterIndexes;
	// Holds the letter at the first row of each group and null at every other row.
	private String[] sections;
	// Checked state per row index, rebuilt by Bind from copyId.
	private HashMap<Integer, Boolean> isSelected;
	private String addAvtar = "";
	private String addId = "";
	private String addName = "";
	private String[] copyAvtars = null;
	private int[] copyId = null;
	private String[] copyName = null;
	// Mode from the caller's bundle: 1 or 3 enable confirming, and 3 also brings a preselection in
	// addName, addId and addAvtar.
	private int num;
	private int istitle;
	// A value of 1 switches both the load and the search request to the executor list (getexUser).
	private int MemberType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		istitle = getIntent().getIntExtra("istitle", 0);
		mCheckMember = getIntent().getIntExtra("mCheckMember", 0);
		Bundle bundle = getIntent().getBundleExtra("data");
		num = bundle.getInt("num");
		if (num == 3) {
			addName = bundle.getString("addName");
			addId = bundle.getString("addId");
			addAvtar = bundle.getString("addAvtar");
			// Names arrive joined with the full-width comma, the separator onIntentClick writes,
			// so they are normalised before splitting.
			copyName = convertStrToArray(addName.replace("，", ","));  //解析人员姓名
			copyId = convertIntToArray(addId);  //解析人员id
			copyAvtars = convertStrToArray(addAvtar);  //解析人员头像
			// The joined strings are cleared so that onIntentClick can rebuild them from the
			// arrays. Bind gives preselected rows their avatar from copyAvtars.
			addName = "";
			addId = "";
			addAvtar = "";
		}
		initView();
		initData();
		if (mCheckMember > 0) {
			setOperationContent("添加员工");
		}
		setLoadingDiaLog(true);
		MemberType = getIntent().getIntExtra("MemberType", 0);
		if(MemberType == 1){
			setOperationContent("添加执行人员");
			// The list is loaded under request code 355, which onSuccess routes to Bind; the
			// search posts under the same code.
			_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getexUser&pageSize=1000", 355, this);
		}else{
			_Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000",355, this);
		}
	}

	private String[] convertStrToArray(String str) {
		String[] strArray = null;
		strArray = str.split(","); // 拆分字符为"," ,然后把结果交给数组strArray
		return strArray;
	}
	// Parses comma-separated ids; an entry that fails to parse is left as 0, so an empty string
	// gives the one-element array {0}.
	private int[] convertIntToArray(String str) {
		int[] strArray = null;
		String[] strArr = str.split(","); // 拆分字符为"," ,然后把结果交给数组strArray
		strArray = new int[strArr.length];
		for (int i = 0; i < strArr.length; i++) {
			try {
				strArray[i] = Integer.valueOf(strArr[i]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return strArray;
	}

	@Override
	public void onSuccess(String result,int requestCode) {
		setLoadingDiaLog(false);
		// Only code 355 is handled; a reply without status 200 shows the server's msg instead of
		// binding.
		if (requestCode == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				Bind(result);
			}else {
				DialogBox.alert(this, jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error,int requestCode) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_workplan_addcopy_list);
	}

	/** 返回按钮 **/
	@Override
	protected void onBackClick(View v) {
			finish();
	}

	/** 提交按钮 **/
	@Override
	protected void onIntentClick(View v) {
		// With num 1 and nothing ever clicked, confirming returns empty strings rather than
		// showing an alert.
		if(num == 1 && copyId == null){
			Intent intent = new Intent();
			intent.putExtra("addId", "");
			intent.putExtra("addName", "");
			intent.putExtra("addAvtar", "");
			setResult(10001, intent);
			finish();
		}else if (num == 1 || num == 3) {
			// The arrays are joined into the three fields; ids and avatars use a comma, names the
			// full-width comma. For copyId {5, 9} and names {A, B} this gives "5,9" and "A，B".
			if (copyId != null) {
				for (int i = 0; i < copyId.length; i++) {
					if (addId.equals("")) {
						addId = String.valueOf(copyId[i]);
					} else {
						addId = addId + "," + String.valueOf(copyId[i]);

					}
				}
				for (int i = 0; i < copyName.length; i++) {
					if (addName.equals("")) {
						addName = copyName[i];
					} else {
						addName = addName + "，" + copyName[i];

					}
				}
				for (int i = 0; i < copyAvtars.length; i++) {
					if (addAvtar.equals("")) {
						addAvtar = copyAvtars[i];
					} else {
						addAvtar = addAvtar + "," + copyAvtars[i];
					}
				}
				// An empty selection, such as after removing every pick, leaves addId empty and
				// shows an alert instead of returning.
				if (addId != null && !addId.equals("")) {
					Intent intent = new Intent();
					intent.putExtra("addId", addId);
					intent.putExtra("addName", addName);
					intent.putExtra("addAvtar", addAvtar);
					setResult(10001, intent);
					finish();
				} else {
					if (mCheckMember > 0) {
						DialogBox.alert(this, "员工不能为空！");
					} else {
						DialogBox.alert(this, "抄送人员不能为空！");
					}
				}
			} else {
				if (mCheckMember > 0) {
					DialogBox.alert(this, "请选择员工");
				} else {
					DialogBox.alert(this, "请选择抄送人员");
				}
			}
		}

	}

	@Override
	protected String setTitleString() {
		return null;
	}

	// Expects the reply shape data.rows as a JSON array; each row becomes a Plan appended to
	// isPlans, the list the adapter already holds.
	public void Bind(String result) {
		JSONObject json = JSON.parseObject(result);
		String data = json.getString("data");
		JSONObject jsons = JSON.parseObject(data);
		String rows = jsons.getString("rows");
		JSONArray jsonlist = JSON.parseArray(rows);
		if(jsonlist!=null){
			for (int i = 0; i < jsonlist.size(); i++) {
				JSONObject jsonobject = JSON.parseObject(jsonlist.get(i).toString());
				if(jsonobject!=null){
					
					isPlans.add(new Plan(jsonobject.getIntValue("id"), jsonobject.getString("name"), jsonobject.getIntValue("isCheked"), jsonobject.getString("pinyin"),jsonobject.getString("avatars")));
				}
			}
		}
		sections = new String[isPlans.size()];
		for (int i = 0; i < isPlans.size(); i++) {
			// A group starts wherever the initial letter differs from the row before, so rows are
			// expected sorted by pinyin; for letters A, A, B the entries are A at 0 and B at 2.
			String currentStr = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
			String previewStr = i >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(i - 1).getPinyin()) : "";
			if (!TextUtils.equals(currentStr, previewStr)) {
				letterIndexes.put(currentStr, i);
				sections[i] = currentStr;
			}
		}
		for (int i = 0; i < isPlans.size(); i++) {
			isSelected.put(i, false);
		}
		if(num == 3){
			// Rows whose id is in copyId are checked; after a search copyId holds the clicks made
			// so far via pullBase, so those rows stay checked.
			for (int copyIds : copyId) {
				for (int i = 0; i < isPlans.size(); i++) {
					if (isPlans.get(i).getId() == copyIds) {
						isSelected.put(i, true);
					}
				}
			}
		}
		mCopyAdapter.notifyDataSetChanged();
		if (num == 3) {
			// planMaps is seeded with the preselection, once, so that later clicks add to it or
			// remove from it; a search's reload keeps it. copyAvtars[i] is read at the same index
			// as copyId, and a missing avatar counts as empty.
			int seed = planMaps.isEmpty() ? copyId.length : 0;
			for (int i = 0; i < seed; i++) {
				if(TextUtils.isEmpty(getArray(copyAvtars, i))){
					planMaps.add(new Plan(copyId[i], copyName[i], 0, "",""));
				}else{
					planMaps.add(new Plan(copyId[i], copyName[i], 0, "",copyAvtars[i]));
				}
				
			}
			mCopyAdapter.updateLocateState(copyName);
		}
	}

	/** 将数组的获取封装成方法，防止数据越界 **/
	private String getArray(String[] array, int i) {
		// Returns an empty string when i is past the end, which covers an avatar list shorter than
		// the id list.
		if (i >= array.length)
			return "";
		return array[i];
	}


	private void initData() {
		// initData runs again on every search and creates fresh collections and a fresh adapter.
		// Any selection made before the search is kept in planMaps.
		isPlans = new ArrayList<Plan>();
		letterIndexes = new HashMap<String, Integer>();
		isSelected = new HashMap<Integer, Boolean>();
		if (planMaps == null) planMaps = new ArrayList<Plan>();
		sections = new String[isPlans.size()];
		mCopyAdapter = new PlanListAdapter(this, isPlans, letterIndexes, sections, isSelected);
		mListView.setAdapter(mCopyAdapter);
		// Each click changes planMaps first, then pullBase refreshes the arrays before the adapter
		// state is updated with the avatars.
		mCopyAdapter.setOnCityClickListener(new PlanListAdapter.OnCopyClickListener() {
			@Override
			public void onCopyClick(String name, Plan plan) {
				planMaps.add(plan);
				pullBase();
				mCopyAdapter.updateLocateState(copyAvtars);
			}

			@Override
			public void onRemoveClick(String name) {
				for(int i =0;i<planMaps.size();i++){
					// The removal callback passes the id as text; only the first matching entry is
					// removed.
					if(name.equals(""+ planMaps.get(i).getId())){
						planMaps.remove(i);
						break;
					}
				}
				pullBase();
				mCopyAdapter.updateLocateState(copyAvtars);
			}
		
		});
	}

	/**
	 * 将已选择的赋值到基本定义的变量故
	 */
	void pullBase() {
		// Rebuilds all three arrays at the size of planMaps, so they stay index-aligned; avatars
		// are passed through Utils.getImageFileUrl.
		copyId = new int[planMaps.size()];
		copyName = new String[planMaps.size()];
		this.copyAvtars = new String[planMaps.size()];
		for (int i = 0; i < planMaps.size(); i++) {
			Plan plan = planMaps.get(i);
			this.copyId[i] = plan.getId();
			this.copyName[i] = plan.getName();
			this.copyAvtars[i] = Utils.getImageFileUrl(plan.getAvtars());
		}
	}

	
	private void initView() {
		if (num == 1 || num == 3) {
			setOperationContent("添加抄送人员");
			if(istitle==1) setOperationContent("添加人员");
			setOperationContent("确定");
		} else {
			setOperationContent("");
		}
		mListView = (ListView) findViewById(R.id.listview_all_city);
		TextView mMyDialogText = (TextView) findViewById(R.id.tv_letter_overlay);
		mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
		mLetterBar.setOverlay(mMyDialogText);
		mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {

			@Override
			public void onLetterChanged(String letter) {
				// Scrolls the list to the first row of the touched letter, as the adapter reports
				// it.
				mListView.setSelection(mCopyAdapter.getLetterPosition(letter));
			}
		});

		searchBox = (EditText) findViewById(R.id.et_search);
		SpannableString ss = new SpannableString("请输入名称查询");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannedString ss2 = new SpannedString(ss);
		searchBox.setHint(ss2);
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// 3 is the IME search action.
						if (actionId == 3) {
							if (searchBox.getText().toString() != null) {
								String name = searchBox.getText().toString();
								searchBox.setFocusable(false);
								searchBox.setFocusableInTouchMode(false);
								// initData resets rows, letters and checks and sets a new adapter
								// before the keyword request; planMaps is kept.
								initData();
								setLoadingDiaLog(true);
								Map<String, String> map = new HashMap<String, String>();
								map.put("keyWord",name);
								if(MemberType == 1){
									setOperationContent("添加执行人员");
									_Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getexUser&pageSize=1000", 355, map, AddCopyActivity.this);
								}else{
									_Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000", 355, map, AddCopyActivity.this);
								}
								
								// Focus is turned off for the duration of the call setup and
								// turned back on afterwards.
								searchBox.setFocusable(true);
								searchBox.setFocusableInTouchMode(true);
							}
						}
						// Returning false leaves the editor's default handling of the action in
						// place.
						return false;
					}
				});
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
		emptyView = (ViewGroup) findViewById(R.id.empty_view);
		mResultListView = (ListView) findViewById(R.id.listview_search_result);
		clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
		clearBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_clear: // 清除键
			// Clearing the box hides the clear button, the empty view and the result list but does
			// not request the list again.
			searchBox.setText("");
			clearBtn.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			mResultListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
