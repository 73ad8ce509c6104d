/*
 * Lets the user pick workers from a server list grouped by the first letter of each pinyin value,
 * then either posts the chosen ids or hands them back to the calling screen. onCreate reads num,
 * type and id from the "data" bundle, builds the views and adapter, and requests the list with
 * request code 355. onSuccess passes that reply to Bind, which fills the list, the letter index
 * and the checked flags. Taps in the adapter add entries to or remove them from planMaps, and
 * pullBase rebuilds copyId, copyName and copyAvtars from it. onIntentClick joins those arrays into
 * comma-separated strings and either posts the ids (request code 20872, result 100) or returns the
 * strings (result 10001).
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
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
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.CheckPersonListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.CheckPersonBeans;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择工人
 */
@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class CheckWorkPersonActivity extends BaseActivity implements
        View.OnClickListener {

    private ListView mListView;
    private CopyLetterBar mLetterBar;
    private CheckPersonListAdapter mCopyAdapter;
    private List<CheckPersonBeans> checkPersonBeansList;
    // Maps a first letter to the list position of the row where that letter begins; the letter bar
    // jumps through the adapter's lookup of this map.
    private HashMap<String, Integer> letterIndexes;
    // Maps a list position to whether that row starts checked; Bind sets every row to false and
    // then sets true for ids passed in when num is 3.
    private HashMap<Integer, Boolean> isSelected;
    // When type equals Add (2), picks build up and the ids are posted to the server; with any
    // other value a new pick clears planMaps first, so at most one worker is held and returned.
    private int type;// 用于判断是否清空map
    private int id;

    private EditText searchBox;
    private ViewGroup emptyView;
    private ListView mResultListView;
    private ImageView clearBtn;
    private int Add = 2;//为此值时可多选
    // A value of 3 means earlier picks arrive in the bundle as comma-separated addName, addId and
    // addAvtar strings.
    private int num;

    /**
     * 已选的工人
     */
    private LinkedHashMap<String, CheckPersonBeans> planMaps;

    //用于返回传值
    private String addAvtar = "";
    private String addId = "";
    private String addName = "";
    // The three copy arrays are parallel: index i of copyId, copyName and copyAvtars describe the
    // same worker, and pullBase always rebuilds all three together.
    private String[] copyAvtars = null;
    private int[] copyId = null;
    private String[] copyName = null;
    // Holds a letter only at positions where the first letter changes; every other slot stays
    // null.
    private String[] sections;
    private static final String TAG = "CheckWorkPersonActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        num = bundle.getInt("num");
        type = bundle.getInt("type");
        id = bundle.getInt("id");
        Log.e(TAG, "onCreate: "+id );
        //3：带已选数据进入
        if (num == 3) {
            // The strings are split at commas into the parallel arrays and then cleared, because
            // onIntentClick rebuilds them from the arrays; for example addId "5,9" gives copyId
            // {5, 9}.
            addName = bundle.getString("addName");
            addId = bundle.getString("addId");
            addAvtar = bundle.getString("addAvtar");
            copyName = convertStrToArray(addName);
            copyId = convertIntToArray(addId);
            copyAvtars = convertStrToArray(addAvtar);
            addName = "";
            addId = "";
            addAvtar = "";
        }
        initView();
        initData();
        setOperationContent("工人");
        setLoadingDiaLog(true);
        // With type Add the full list is requested, otherwise the list tied to id; both use code
        // 355, so onSuccess sends either reply to Bind.
        if (type == Add) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=checkworkperson", 355, this);
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=selectedperson&id=" + id, 355, this);
        }

    }

    // String.split drops trailing empty pieces, so "a,b," gives {"a", "b"}, while "" gives a
    // one-element array holding "".
    private String[] convertStrToArray(String str) {
        String[] strArray = null;
        strArray = str.split(",");
        return strArray;
    }

    // Each piece goes through Integer.valueOf, so a piece that is not a whole number throws
    // NumberFormatException.
    private int[] convertIntToArray(String str) {
        String[] strArr = str.split(",");
        int len = strArr.length;
        int[] intArray = new int[len];
        for (int i = 0; i < strArr.length; i++) {
            intArray[i] = Integer.valueOf(strArr[i]);
        }
        return intArray;
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObj = Utils.jsonIsTrue(result);
        // Code 355 is the list load (initial or search) and 20872 is the post of the chosen ids.
        if (requestCode == 355) {
            if (jsonObj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, jsonObj.getString("msg"));
            }
        } else if (requestCode == 20872) {
            if (jsonObj.getIntValue("status") == 200) {
                // Result code 100 with an empty intent tells the caller that the post succeeded
                // before this screen closes.
                setResult(100, new Intent());
                ToastUtils.showShortToast(this, "添加施工进度项工人完成");
                finish();
            } else {
                DialogBox.alert(this, jsonObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_workplan_addcopy_list);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // copyId stays null until preselected data arrives with num 3 or a first tap runs
        // pullBase; once set it can be an empty array when every pick is removed, which then
        // yields empty strings.
        if (copyId == null) {
            ToastUtils.showShortToast(this, "工人不能为空！");

        } else if (num == 1 && copyId == null) {
            Intent intent = new Intent();
            intent.putExtra("addId", "");
            intent.putExtra("addName", "");
            intent.putExtra("addAvtar", "");
            setResult(10001, intent);
            finish();

        } else {
            // Each array is joined with commas, the first element starting the string so no
            // leading comma appears; copyId {5, 9} gives "5,9".
            this.addId = "";
            this.addName = "";
            this.addAvtar = "";
            for (int i = 0; i < copyId.length; i++) {
                if (this.addId.equals("")) {
                    this.addId = String.valueOf(copyId[i]);
                } else {
                    this.addId = this.addId + "," + String.valueOf(copyId[i]);
                }
            }

            for (int i = 0; i < copyName.length; i++) {
                if (this.addName.equals("")) {
                    this.addName = copyName[i];
                } else {
                    this.addName = this.addName + "," + copyName[i];
                }
            }

            for (int i = 0; i < copyAvtars.length; i++) {
                if (this.addAvtar.equals("")) {
                    this.addAvtar = copyAvtars[i];
                } else {
                    this.addAvtar = this.addAvtar + "," + copyAvtars[i];
                }
            }
            // With type Add, only the joined ids are sent, as workPersonId, against the record id;
            // the reply comes back as 20872.
            if (type == Add) {
                setLoadingDiaLog(true);
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("workPersonId", addId);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=addworkperson&id=" + id, 20872, paramsMap, this);
            } else {
                // With any other type, nothing is sent; the three joined strings go back to the
                // caller with result 10001.
                Intent intent = new Intent();
                intent.putExtra("addId", addId);
                intent.putExtra("addName", addName);
                intent.putExtra("addAvtar", addAvtar);
                setResult(10001, intent);
                finish();
            }
        }

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    // Parses data.workPersonRows, appends one bean per non-null row to checkPersonBeansList and
    // shows the row count in the title; a search calls initData first, so the list it appends to
    // is empty.
    public void Bind(String json) {
        JSONObject dataObject = JSON.parseObject(json);
        JSONObject dataStr = JSON.parseObject(dataObject.getString("data"));

        JSONArray jsonArr = JSON.parseArray(dataStr.getString("workPersonRows"));

        if (jsonArr != null) {
            TextView title = (TextView) findViewById(R.id.all_titlename);
            title.setSingleLine(false);
            title.setText("工人(" + jsonArr.size() + ")");
            for (int i = 0; i < jsonArr.size(); i++) {
                JSONObject activityobj = JSON.parseObject(jsonArr.get(i).toString());
                if (activityobj != null) {
                    checkPersonBeansList.add(new CheckPersonBeans(activityobj
                            .getIntValue("userId"), activityobj.getString("userName"),
                            activityobj.getString("userAvatar"), activityobj.getString("pinyin")));
                }
            }
        }

        // Each row's first letter is compared with the previous row's, and a change records the
        // position; letters A, A, B give letterIndexes {A:0, B:2} and sections {A, null, B}, and a
        // letter that comes back later overwrites its earlier index.
        sections = new String[checkPersonBeansList.size()];
        for (int i = 0; i < checkPersonBeansList.size(); i++) {
            String currentStr = PinyinUtils.getCopyLetter(checkPersonBeansList
                    .get(i).pinyin);
            String previewStr = i >= 1 ? PinyinUtils
                    .getCopyLetter(checkPersonBeansList.get(i - 1).pinyin) : "";
            if (!TextUtils.equals(currentStr, previewStr)) {
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }

        }

        for (int i = 0; i < checkPersonBeansList.size(); i++) {
            isSelected.put(i, false);
        }
        // Each passed id is compared with every row's userId, so a row is checked whenever any
        // passed id matches it.
        if (num == 3) {
            for (int i : copyId) {
                for (int j = 0; j < checkPersonBeansList.size(); j++) {
                    Log.e(TAG, "Bind: " + checkPersonBeansList.get(j).userId);
                    if (checkPersonBeansList.get(j).userId == i) {
                        isSelected.put(j, true);
                    }
                }

            }
        }
        mCopyAdapter.notifyDataSetChanged();
        if (num == 3) {
            // The preselected workers are put into planMaps keyed by their id string, taking
            // names, ids and avatars at the same index, and the adapter is told which names are
            // chosen.
            for (int i = 0; i < copyName.length; i++) {
                planMaps.put(String.valueOf(copyId[i]), new CheckPersonBeans
                        (copyId[i], copyName[i], getArray(copyAvtars, i), ""));
            }
            mCopyAdapter.updateLocateState(copyName);
        }
    }

    // Returns "" when the index is past the end, so two names with one avatar give "" for the
    // second avatar.
    private String getArray(String[] str, int i) {
        int len = str.length;
        if (i < len) {
            return str[i];
        } else {
            return "";
        }
    }

    // This runs again before every search, making fresh lists and maps and a new adapter, so the
    // earlier results are dropped while planMaps and copyId keep the choice made so far.
    private void initData() {
        checkPersonBeansList = new ArrayList<>();
        letterIndexes = new HashMap<>();
        isSelected = new HashMap<>();
        // The null check creates planMaps only on the first call, which is what lets the choice
        // survive the repeated calls.
        if (planMaps == null) {
            planMaps = new LinkedHashMap<>();
        }
        sections = new String[checkPersonBeansList.size()];
        mCopyAdapter = new CheckPersonListAdapter(this, checkPersonBeansList
                , letterIndexes, sections, isSelected, type);

        mListView.setAdapter(mCopyAdapter);
        // Both callbacks end the same way: pullBase rebuilds the arrays from planMaps and the
        // adapter gets copyName to redraw its chosen state.
        mCopyAdapter.setOnCityClickListener(new CheckPersonListAdapter.OnCopyClickListener() {
            @Override
            public void onCopyClick(String name, CheckPersonBeans planBase) {

                if (type != Add) {
                    // Outside Add mode the map is emptied before the put, so a tap replaces the
                    // one earlier pick.
                    planMaps.clear();
                }
                planMaps.put(name, planBase);
                pullBase();
                mCopyAdapter.updateLocateState(copyName);
            }

            @Override
            public void onRemoveClick(String name) {
                // A name not in planMaps is ignored, so a remove that does not match anything
                // changes nothing.
                if (planMaps.containsKey(name)) {
                    planMaps.remove(name);
                    pullBase();
                    mCopyAdapter.updateLocateState(copyName);
                }
            }
        });
    }

    // Fills the arrays in planMaps insertion order, because it is a LinkedHashMap; an avatar
    // without "http" is passed through Utils.getImageFileUrl, and one that has it is kept as it
    // is.
    void pullBase() {
        copyId = new int[planMaps.size()];
        copyName = new String[planMaps.size()];
        copyAvtars = new String[planMaps.size()];
        int i = 0;
        for (Map.Entry<String, CheckPersonBeans> entry : planMaps.entrySet()) {
            CheckPersonBeans planBase = entry.getValue();
            copyId[i] = (planBase.userId);
            copyName[i] = (planBase.userName);
            if (planBase.userAvatar.contains("http")) {
                copyAvtars[i] = (planBase.userAvatar);
            } else {
                copyAvtars[i] = (Utils.getImageFileUrl(planBase.userAvatar));
            }
            i++;

        }

    }

    private void initView() {
        setLoadingContent("确定");
        mListView = (ListView) findViewById(R.id.listview_all_city);

        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The letter bar scrolls the main list to the adapter's position for the tapped
                // letter.
                int position = mCopyAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        //输入框
        searchBox = (EditText) findViewById(R.id.et_search);
        SpannableString ss = new SpannableString("搜索");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchBox.setHint(new SpannedString(ss));
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchBox.getText().toString() != null) {
                        // The keyword goes both in the URL and as the keyWord POST field; initData
                        // runs first so the results replace the old list while planMaps keeps the
                        // picks, and focus is switched off around the call and then back on.
                        String Url = "&keyword=" + searchBox.getText().toString();
                        searchBox.setFocusable(false);
                        searchBox.setFocusableInTouchMode(false);
                        initData();
                        setLoadingDiaLog(true);
                        Map<String, String> params = new HashMap<>();
                        params.put("keyWord", searchBox.getText().toString());

                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/workPersonHourHandler.ashx?action=checkworkperson" + Url, 355, params, CheckWorkPersonActivity.this);
                        searchBox.setFocusable(true);
                        searchBox.setFocusableInTouchMode(true);

                    }
                }
                // Returning false leaves the editor action to its default handling.
                return false;

            }

        });
        // Hides the soft keyboard when the screen opens.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

        //搜索结果
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Clearing empties the box and hides the clear button, the empty view and the
                // result list, but does not reload the full list.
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
