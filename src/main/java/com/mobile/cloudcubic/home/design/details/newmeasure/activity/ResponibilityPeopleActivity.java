/*
 * Lets the user pick one person as the responsible party and returns that choice to the calling
 * screen. On start it reads a mode number from the "data" bundle and requests the user list.
 * onSuccess picks one of three parsers by that mode; each fills the Plan list, a map from initial
 * letter to first row, and a section array, which the adapter and side letter bar use for jumping.
 * Pressing the keyboard's search action clears the list and sends the same request with the
 * keyword, so the matches come back through the same onSuccess path. Tapping a row sets result
 * code 256 with the person's id, name, type and avatar, then closes the screen.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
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
import com.mobile.cloudcubic.home.project.XzPersonAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 责任人选择
 */

public class ResponibilityPeopleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView clearBtn;
    private EditText searchBox;
    private CopyLetterBar mLetterBar;
    private String url;
    private List<Plan> isPlans;
    /**
     * Maps each initial letter to the index of the first row carrying it; the Bind methods fill it
     * and the search clears it.
     */
    private HashMap<String, Integer> letterIndexes;
    /**
     * Holds a letter at each index where a new letter starts and null elsewhere; it is sized to
     * the row count when rows are bound.
     */
    private String[] sections;
    /**
     * Last row index the list jumped to from the side letter bar.
     */
    private int position;
    private ListView mListView;
    private ListView mResultListView;
    private ViewGroup emptyView;
    /**
     * num picks how onSuccess parses the reply (12 or 23, 24, or anything else); both values come
     * from the "data" bundle.
     */
    private int num,id;
    private XzPersonAdapter mCopyAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        // The caller must put a Bundle under "data"; without it getBundleExtra returns null and
        // the next line throws.
        Bundle bundle = intent.getBundleExtra("data");
        num = bundle.getInt("num");
        id = bundle.getInt("id");

        // initView must run first because initData binds the adapter to mListView. Both must run
        // before the request, whose reply writes into isPlans and notifies the adapter.
        initView();
        initData();

        // pageSize=10000 asks for all users in one page; the search also uses this field as its
        // base URL.
        url = "/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000";
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * The first load and every search reply both use request code 355 and arrive here. A non-200
     * status only shows the server message and adds no rows.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(ResponibilityPeopleActivity.this, jsonObject.getString("msg"));
        } else  {// 返回正确的值
            // Modes 12 and 23 read member rows with personnelName and mobile. Mode 24 reads
            // workPersonRows keyed by userId. Any other mode reads rows with name and type.
            if(num==12 ||num==23){
                MemberBind(result);
            }else if(num==24){
                WorkPersonBind(result);
            }else{
                Bind(result);
            }

        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(ResponibilityPeopleActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_xzpersonnel_addcopy_list);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }
    /**
     * Appends one Plan per non-null entry of data.workPersonRows, with an empty fifth field, then
     * rebuilds the letter index. A missing array adds no rows, but sections is still reset to the
     * current size.
     */
    public void WorkPersonBind(String result){
        JSONObject resultObj=JSON.parseObject(result);
        JSONObject dataObj=JSON.parseObject(resultObj.getString("data"));
        JSONArray rowArray = JSON.parseArray(dataObj.getString("workPersonRows"));
        if (rowArray != null) {
            for (int i = 0, len = rowArray.size(); i < len; i++) {
                JSONObject data = JSON.parseObject(rowArray.get(i).toString());
                if (data != null) {
                    isPlans.add(new Plan(data.getIntValue("userId"), data.getString("userName"),
                            data.getString("pinyin"), data.getString("userAvatar"),""));
                }
            }
        }
        // Records only where each run of equal letters starts, so the server order must already
        // group names by initial. Example: letters A, A, B give letterIndexes {A=0, B=2} and
        // sections [A, null, B]. A letter that comes back after a different one overwrites its
        // earlier index.
        sections = new String[isPlans.size()];
        String lastLetter;
        String currentLetter = "";
        for (int i = 0, len = isPlans.size(); i < len; i++) {
            lastLetter = currentLetter;
            currentLetter = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
            if (!TextUtils.equals(currentLetter, lastLetter)) {
                letterIndexes.put(currentLetter, i);
                sections[i] = currentLetter;
            }
        }
        mCopyAdapter.notifyDataSetChanged();
    }
    /**
     * Same steps as WorkPersonBind, but reads data.rows, takes id, personnelName and avatars, and
     * stores mobile as the Plan's fifth field.
     */
    public void MemberBind(String result) {
        JSONObject resultObj=JSON.parseObject(result);
        JSONObject dataObj=JSON.parseObject(resultObj.getString("data"));
        JSONArray rowArray = JSON.parseArray(dataObj.getString("rows"));
        if (rowArray != null) {
            for (int i = 0, len = rowArray.size(); i < len; i++) {
                JSONObject data = JSON.parseObject(rowArray.get(i).toString());
                if (data != null) {
                    isPlans.add(new Plan(data.getIntValue("id"), data.getString("personnelName"),
                            data.getString("pinyin"), data.getString("avatars"),data.getString("mobile")));
                }
            }
        }
        sections = new String[isPlans.size()];
        String lastLetter;
        String currentLetter = "";
        for (int i = 0, len = isPlans.size(); i < len; i++) {
            lastLetter = currentLetter;
            currentLetter = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
            if (!TextUtils.equals(currentLetter, lastLetter)) {
                letterIndexes.put(currentLetter, i);
                sections[i] = currentLetter;
            }
        }
        mCopyAdapter.notifyDataSetChanged();
    }

    /**
     * Parser for every other mode: reads data.rows with id, name, avatars and pinyin, and stores
     * type as the Plan's fifth field.
     */
    public void Bind(String result) {
        JSONObject resultObj=JSON.parseObject(result);
        JSONObject dataObj=JSON.parseObject(resultObj.getString("data"));
        JSONArray rowArray = JSON.parseArray(dataObj.getString("rows"));
        if (rowArray != null) {
            for (int i = 0, len = rowArray.size(); i < len; i++) {
                JSONObject data = JSON.parseObject(rowArray.get(i).toString());
                if (data != null) {
                    isPlans.add(new Plan(data.getIntValue("id"), data.getString("name"),
                            data.getString("pinyin"), data.getString("avatars"),data.getString("type")));
                }
            }
        }
        sections = new String[isPlans.size()];
        String lastLetter;
        String currentLetter = "";
        for (int i = 0, len = isPlans.size(); i < len; i++) {
            lastLetter = currentLetter;
            currentLetter = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
            if (!TextUtils.equals(currentLetter, lastLetter)) {
                letterIndexes.put(currentLetter, i);
                sections[i] = currentLetter;
            }
        }
        mCopyAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the empty list and map and gives them to the adapter once. The Bind methods and the
     * search then change these same objects and never replace them.
     */
    private void initData() {
        isPlans = new ArrayList<Plan>();
        letterIndexes = new HashMap<String, Integer>();
        sections=new String[isPlans.size()];
        mCopyAdapter = new XzPersonAdapter(ResponibilityPeopleActivity.this,isPlans,letterIndexes,sections);
        mListView.setAdapter(mCopyAdapter);
        mCopyAdapter.setOnCityClickListener(new XzPersonAdapter.OnCopyClickListener() {
            @Override
            public void onCopyClick(String id, String usernames,String type) {
                Intent intent = new Intent();
                String img="";
                // Finds the avatar of the first Plan with a matching id; img stays empty when
                // nothing matches. The id must parse as an integer, or Integer.valueOf throws.
                for(int i=0;i<isPlans.size();i++){

                    if(isPlans.get(i).getId()==Integer.valueOf(id)){
                        img=isPlans.get(i).getAvtars();
                        break;
                    }
                }
                intent.putExtra("img",img);
                intent.putExtra("addId", id);
                intent.putExtra("addName", usernames);
                intent.putExtra("type", type);
                // The caller receives result code 256 with extras img, addId, addName and type,
                // and finish makes the choice final.
                setResult(256,intent);
                finish();
            }
        });
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview_all_city);//人名列表
        TextView tvLetterOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);//右边首字母列表
        mLetterBar.setOverlay(tvLetterOverlay);//浮在中间的首字母
        // Jumps the main list to the row the adapter reports for the touched letter.
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {

                position=mCopyAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        searchBox = (EditText) findViewById(R.id.et_search); //搜索人
        SpannableString ss = new SpannableString("请输入姓名和手机号码");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchBox.setHint(new SpannedString(ss));
        //搜索框
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action sends a request; other editor actions skip to the focus
                // reset below.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchBox.getText().toString() != null) {
                        String url = "&keyword=" + searchBox.getText().toString();
                        // Focus is dropped while the request is set up and is given back at the
                        // end of this listener for any action.
                        searchBox.setFocusable(false);                    //清除焦点
                        searchBox.setFocusableInTouchMode(false);        //挑出焦点
                        // Rows and letter data are cleared before the request because onSuccess
                        // appends, so the reply shows only the matches.
                        isPlans.clear();
                        letterIndexes.clear();
                        sections = new String[isPlans.size()];
                        mCopyAdapter.notifyDataSetChanged();
                        setLoadingDiaLog(true);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("keyWord", searchBox.getText().toString());
                        try {
                            // The keyword goes both as the POST field keyWord and, URL-encoded,
                            // into the query of the base URL. For input "a b" the URL ends with
                            // "&pageSize=10000&keyword=a+b". The replace also strips any
                            // "&keyword=" the user typed.
                            _Volley().volleyStringRequest_POST(url = ResponibilityPeopleActivity.this.url + "&keyword=" + URLEncoder.encode(url.replace("&keyword=", ""), "utf-8"), 355, params, ResponibilityPeopleActivity.this);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }
                searchBox.setFocusable(true);//参数是否可以获得焦点
                searchBox.setFocusableInTouchMode(true);//参数是否允许触屏时焦点
                // Returning false lets the system also run its default handling of the action.
                return false;
            }
        });
        //第一次进入隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Empties the search text and hides itself, the empty view and the search result list.
            // It sends no request, so the list keeps the last search's rows until the next search.
            case R.id.iv_search_clear:
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
        }
    }
}
