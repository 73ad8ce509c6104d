/*
 * Shows a list of people fetched from the server and returns the one the user picks to the calling
 * screen. onCreate reads num and id from the "data" bundle, picks an endpoint by num and sends one
 * request with code 355. onSuccess then parses the reply with one of three binders, again chosen
 * by num. Each binder fills the list it shares with XzPersonAdapter and rebuilds the letter index
 * used by the side letter bar. A tap on a name comes back through the adapter's callback and ends
 * the screen with result code 256, while a keyboard search empties the list and requests the same
 * endpoint again with a keyword.
 */
package com.mobile.cloudcubic.home.project;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
public class XZPersonnelActivity extends BaseActivity implements OnClickListener {
	private ViewGroup emptyView;
	private EditText searchBox;
	private ImageView clearBtn;
	private ListView mListView, mResultListView;
	private CopyLetterBar mLetterBar;
	private XzPersonAdapter mCopyAdapter;
	private List<Plan> isPlans;
	// Kept after onCreate because a keyboard search appends &keyword= to this same endpoint.
	private String url;
	// Chooses the endpoint in onCreate, the parser in onSuccess and the way a pick is returned;
	// any value not matched falls through to the gcList endpoint and Bind.
	private int num;// 决定请求的人员列表类型
	// Read from the bundle only when num is 24, and sent back unchanged as the position extra of
	// the result.
	private int position;
	private int id;
	
	// The adapter holds this same map instance, so the entries put here are what getLetterPosition
	// returns; it is cleared on search but never replaced.
	private HashMap<String, Integer> letterIndexes;// 保存首字母相同的人员列表的第一个item所在位置
	// Assigned a new array on each bind and search; slots where the letter does not change stay
	// null.
	private String[] sections;// 存放存在的汉语拼音首字母和与之对应的列表位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle bundle = getIntent().getBundleExtra("data");
		num = bundle.getInt("num");
		id = bundle.getInt("id");

		// initView must run first because initData attaches the adapter to the mListView that
		// initView looks up; both finish before the request, so the reply always has a list to
		// fill.
		initView();
		initData();
		if (num == 1) {
			url = "/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000";
		} else if (num == 3) {
			url = "/newmobilehandle/projectdynamic.ashx?action=personliable&projectId=" + id;
		} else if (num == 4) {
			url = "/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000";
		} else if (num == 5) {
			url = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=exList&projectId=" + id;
		} else if (num == 12) {
			url = "/newmobilehandle/department.ashx?action=departmentperson&pageIndex=1&pageSize=10000";
		} else if (num == 20) {
			url = "/newmobilehandle/ProjectRemould.ashx?action=projectusers&projectId=" + id;
		} else if (num == 21) {
			url = "/newmobilehandle/ProjectRemould.ashx?action=projectusers&projectId=" + id + "&cspId=" + bundle.getInt("cspId");
		} else if (num == 22) {
			// 审核转移
			url = "/mobileHandle/workflow/workflowhandle.ashx?action=transferuser&myworkflowid=" + bundle.getInt("formid");
		} else if (num == 23) {
			url = "/mobileHandle/myproject/myProjectCall.ashx?action=getexusers";
		} else if (num == 24) {
			 position = bundle.getInt("position");
			url="/mobileHandle/myproject/workPersonHourHandler.ashx?action=checkworkperson";
		} else {
			url = "/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=gcList&projectId=" + id;
		}
		setLoadingDiaLog(true);
		// Only num 22 posts, sending isshowmyself=1 as form data; every other type is a plain GET.
		// Both use request code 355, which onSuccess does not check.
		if (num == 22) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("isshowmyself", "1");
			_Volley().volleyStringRequest_POST(url, 355, map, this);
		} else {
			_Volley().volleyRequest_GET(url, 355, this);
		}
	}

	@Override
	public void onSuccess(String result, int method) {
		setLoadingDiaLog(false);
		JSONObject objJson = Utils.jsonIsTrue(result);
		// A status other than 200 shows the server's msg and leaves the list as it was.
		if (objJson.getIntValue("status") != 200) {// 请求失败
			DialogBox.alert(this, objJson.getString("msg"));
		} else {
			// The three binders differ only in the JSON fields they read: 12 and 23 read data.rows
			// with personnelName and mobile, 24 reads data.workPersonRows keyed by userId, and the
			// rest read data.rows with name and type.
			if (num == 12 || num == 23) {
				MemberBind(result);
			} else if (num == 24) {
				WorkPersonBind(result);
			}else{
				Bind(result);
			}
		}
	}

	@Override
	public void onFailure(Object error, int method) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_xzpersonnel_addcopy_list);
	}

	@Override
	protected String setTitleString() {
		return "选择人员";
	}

	@Override
	protected void onIntentClick(View view) {
	}

	@Override
	protected void onBackClick(View vie) {
		finish();
	}

	// Appends each row of data.workPersonRows as a Plan with an empty last argument and skips null
	// rows. It then rebuilds the letter index over the whole list, including the adapter's
	// placeholder at index 0, so the stored positions match the list rows.
	public void WorkPersonBind(String result) {
		JSONObject jsobj = JSON.parseObject(result);
		JSONObject isarr = JSON.parseObject((jsobj.getString("data")));
		JSONArray array = JSON.parseArray(isarr.getString("workPersonRows"));
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject json = JSON.parseObject(array.get(i).toString());
				if (json != null) {
					Plan plan=new Plan(json.getIntValue("userId"),json.getString("userName"),
							json.getString("pinyin"), json.getString("userAvatar"), "");
					isPlans.add(plan);
				}
			}
		}
		sections = new String[isPlans.size()];
		// A letter is recorded at the first index where it differs from the row before: letters X,
		// A, A, B give A→1 and B→3 and leave sections[2] null. If a letter appears again after a
		// different one, put overwrites its earlier index.
		for (int i = 0; i < isPlans.size(); i++) {
			String str = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
			String preStr = (i - 1) >= 0 ? PinyinUtils.getCopyLetter(isPlans.get(i - 1).getPinyin()) : "";
			if (!TextUtils.equals(str, preStr)) {// 当与之前的字母不同时，进行保存
				letterIndexes.put(str, i);
				sections[i] = str;
			}
		}
		mCopyAdapter.notifyDataSetChanged();
	}

	// Same steps as WorkPersonBind, but reads data.rows with id, personnelName, pinyin, avatars
	// and mobile.
	public void MemberBind(String result) {
		JSONObject jsobj = JSON.parseObject(result);
		JSONObject isarr = JSON.parseObject((jsobj.getString("data")));
		JSONArray array = JSON.parseArray(isarr.getString("rows"));
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject json = JSON.parseObject(array.get(i).toString());
				if (json != null) {
					Plan plan = new Plan(json.getIntValue("id"),json.getString("personnelName"), 
							json.getString("pinyin"), json.getString("avatars"), json.getString("mobile"));
					isPlans.add(plan);
				}
			}
		}
		sections = new String[isPlans.size()];
		for (int i = 0; i < isPlans.size(); i++) {
			String str = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
			String preStr = (i - 1) >= 0 ? PinyinUtils.getCopyLetter(isPlans.get(i - 1).getPinyin()) : "";
			if (!TextUtils.equals(str, preStr)) {// 当与之前的字母不同时，进行保存
				letterIndexes.put(str, i);
				sections[i] = str;
			}
		}
		mCopyAdapter.notifyDataSetChanged();
	}

	// Default parser for data.rows with id, name, pinyin and avatars, passing type as the fifth
	// Plan argument; the index rebuild is the same as in the other binders.
	public void Bind(String result) {
		JSONObject jsobj = JSON.parseObject(result);
		JSONObject isarr = JSON.parseObject((jsobj.getString("data")));
		JSONArray array = JSON.parseArray(isarr.getString("rows"));
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject json = JSON.parseObject(array.get(i).toString());
				if (json != null) {
					Plan plan = new Plan(json.getIntValue("id"),json.getString("name"), json.getString("pinyin"), 
							json.getString("avatars"), json.getString("type"));
					isPlans.add(plan);
				}
			}
		}
		sections = new String[isPlans.size()];
		for (int i = 0; i < isPlans.size(); i++) {
			String str = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
			String preStr = (i - 1) >= 0 ? PinyinUtils.getCopyLetter(isPlans.get(i - 1).getPinyin()) : "";
			if (!TextUtils.equals(str, preStr)) {// 当与之前的字母不同时，进行保存
				letterIndexes.put(str, i);
				sections[i] = str;
			}
		}
		// The adapter reads isPlans directly, so this refresh is what makes the appended rows
		// appear.
		mCopyAdapter.notifyDataSetChanged();
	}

	private void initData() {
		isPlans = new ArrayList<Plan>();
		letterIndexes = new HashMap<String, Integer>();
		sections = new String[isPlans.size()];
		// The adapter constructor inserts a placeholder Plan at index 0 of this same list, so each
		// server row sits one index later in isPlans.
		mCopyAdapter = new XzPersonAdapter(this, isPlans, letterIndexes, sections);
		mListView.setAdapter(mCopyAdapter);
		mCopyAdapter.setOnCityClickListener(new XzPersonAdapter.OnCopyClickListener() {
			@Override
			public void onCopyClick(final String Id, final String plan, final String type) {
				// num 22 asks for confirmation first; tapping 取消 does nothing and keeps the screen
				// open.
				if (num == 22) {
					// 审核转交
					new AlertDialog(XZPersonnelActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("确定选择该人员为转交人吗？").setCancelable(false).setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("addId", Id);
							intent.putExtra("addName", plan);
							intent.putExtra("type", type);
							// All branches return result code 256 with addId and addName; num 24
							// sends position and img instead of type.
							setResult(256, intent);
							finish();
						}
					}).show();
				} else if(num==24){
					Intent intent = new Intent();
					intent.putExtra("position",position);
					intent.putExtra("addId", Id);
					intent.putExtra("addName", plan);
					String img="";
					// Id came from String.valueOf of a Plan id, so Integer.valueOf parses it back;
					// the first Plan with that id supplies the avatar, otherwise img stays empty.
					for(int index=0;index<isPlans.size();index++){	
						if(isPlans.get(index).getId()==Integer.valueOf(Id)){
							img=isPlans.get(index).getAvtars();
							break;
						}
					}
					intent.putExtra("img", img);
					setResult(256, intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("addId", Id);
					intent.putExtra("addName", plan);
					intent.putExtra("type", type);
					setResult(256, intent);
					finish();
				}
			}
		});
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview_all_city);
		TextView mDialogText = (TextView) findViewById(R.id.tv_letter_overlay);
		mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
		mLetterBar.setOverlay(mDialogText);
		mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				// getLetterPosition gives -1 when no row starts with that letter.
				mListView.setSelection(mCopyAdapter.getLetterPosition(letter));
			}
		});

		searchBox = (EditText) findViewById(R.id.et_search);
		SpannableString hint = new SpannableString("请输入姓名和手机号码");
		// With dip set to true, the span sizes only the hint at 14dp; typed text keeps the
		// EditText's own size.
		hint.setSpan(new AbsoluteSizeSpan(14, true), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchBox.setHint(new SpannedString(hint));

		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any other editor action skips the search and only re-enables focus before
				// returning false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (searchBox.getText().toString() != null) {
						String keyword = "&keyword=" + searchBox.getText().toString();
						// Focus is turned off while the list is reset and turned back on before
						// returning, on every path.
						searchBox.setFocusable(false);
						searchBox.setFocusableInTouchMode(false);
						// Clearing the shared list also removes the adapter's placeholder row, so
						// after a search the rows start at index 0.
						isPlans.clear();
						letterIndexes.clear();
						sections = new String[isPlans.size()];
						mCopyAdapter.notifyDataSetChanged();
						setLoadingDiaLog(true);
						Map<String, String> map = new HashMap<String, String>();
						map.put("keyWord", searchBox.getText().toString());
						try {
							// Search always posts, even for types first fetched by GET. The
							// keyword goes URL-encoded as UTF-8 in the query and raw as keyWord in
							// the form, and replace only strips the prefix off again. The reply
							// passes through onSuccess like the first load and is appended to the
							// emptied list.
							_Volley().volleyStringRequest_POST(url + "&keyword=" + URLEncoder.encode(keyword.replace("&keyword=", ""), "utf-8"), 355, map, XZPersonnelActivity.this);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				searchBox.setFocusable(true);
				searchBox.setFocusableInTouchMode(true);
				return false;
			}
		});

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides any soft keyboard once the views are set up.
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

		emptyView = (ViewGroup) findViewById(R.id.empty_view);
		mResultListView = (ListView) findViewById(R.id.listview_search_result);

		clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
		clearBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_clear:
			// Clearing only resets the search box and hides views; no request is sent, so the last
			// search results stay listed.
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
