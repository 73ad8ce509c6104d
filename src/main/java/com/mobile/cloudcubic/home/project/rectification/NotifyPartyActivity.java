/*
 * A person picker that loads a project's people from the server, lets the user tick some in an
 * alphabetically indexed list, and returns the choice to the caller. onCreate reads mode `num` and
 * `projectId` from the intent's "data" bundle, sets the title in initView, builds an empty adapter
 * in initData, then sends the GET for that mode with request code 355. onSuccess passes the reply
 * to Bind, which fills the rows, letter sections and tick map, then refreshes the adapter. Adapter
 * tap callbacks update `planMaps` and `getPlans`. onIntentClick joins the selection into
 * comma-separated strings and finishes with result code 256.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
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
import com.mobile.cloudcubic.home.coordination.workplan.old.PlanListAdapter;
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
 * 通知人
 */
@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class NotifyPartyActivity extends BaseActivity implements View.OnClickListener {
    // Parallel arrays rebuilt by pullBase from `planMaps`, one slot per ticked person. They stay
    // null until the first tap, which lets modes 1 and 2 tell "never chose" apart from "chose then
    // cleared". `copyAvtars` is filled from each Plan's getType().
    private int[] copyId = null;
    private String[] copyName = null;
    private String[] copyAvtars = null;
    private PlanListAdapter mCopyAdapter;
    private ListView mListView;

    // Maps each index letter to the row where that letter first appears; `sections` holds that
    // letter at the same row and null elsewhere.
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    private CopyLetterBar mLetterBar;

    private EditText searchBox;
    private ImageView clearBtn;
    private ViewGroup emptyView;
    private ListView mResultListView;

    // `isPlans` holds every row from the server and `isSelected` holds each row index's tick
    // state. `getPlans` is the selection returned for modes 4–6. `planMaps` is keyed by id string
    // and keeps insertion order, so the arrays follow tap order.
    private List<Plan> isPlans;
    private HashMap<Integer, Boolean> isSelected;
    private ArrayList<Plan> getPlans;
    private LinkedHashMap<String,Plan> planMaps;

    // These result strings start empty and are built by appending in onIntentClick.
    private String addAvtar = "";

    private String addId = "";
    private String addName = "";
    // `num` picks the mode (1–6), which sets the title, the URL and the result format. `type` is
    // fixed at 0 and is only sent in the mode 1 URL.
    private int num;
    private Bundle data = null;
    private int type = 0;
    private int projectId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Without the bundle the screen shows a toast and stops here, with no views or adapter set
        // up.
        data = this.getIntent().getBundleExtra("data");
        if (data==null){
            ToastUtils.showShortCenterToast(this, "参数错误");
            return;
        }
        // Bundle.getInt yields 0 for a missing key, so an absent "num" matches no branch and no
        // request is sent.
        num = data.getInt("num");
        projectId = data.getInt("projectId");

        // initView must run first because initData attaches the adapter to `mListView`, which
        // initView looks up.
        initView();
        initData();
        // The loading dialog is cleared in onSuccess or onFailure.
        setLoadingDiaLog(true);

        if (num == 1) {
            _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=copyusers&projectid=" + projectId + "&type=" + type, 355, this);
        } else if (num == 2) {
            _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=projectusers&projectId=" + projectId + "&cspId=" + data.getInt("cspId"), 355, this);
        } else if (num == 3) {
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=personliable&projectId=" + projectId, 355, this);
        } else if (num == 4) {
            // Mode 4 takes earlier picks from the "plans" extra so Bind can show them ticked
            // again. initData leaves `getPlans` untouched in this mode, so the list survives.
            getPlans = (ArrayList<Plan>) getIntent().getSerializableExtra("plans");
            if (getPlans == null) {
                getPlans = new ArrayList<>();
            }
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=personliable&projectId=" + projectId + "&notgr=1", 355, this);
        } else if (num == 5) {
            _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=getUser&projectId=" + projectId, 355, this);
        } else if (num == 6) {
            _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000", 355, this);
        }
    }

    @Override
    public void onSuccess(String info, int type) {
        setLoadingDiaLog(false);
        // Only request code 355 is handled. A reply whose status is not 200 shows the server's
        // "msg" instead of binding.
        if (type == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(info);
            if (jsonObject.getIntValue("status")==200){
                Bind(info);
            }else{
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object info, int type) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, info);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_workplan_addcopy_list);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Modes 1–3 read the `copy*` arrays filled from `planMaps`; modes 4–6 read `getPlans`.
        if (num == 1 || num == 2 || num==3) {
            // Mode 3 may confirm with nothing chosen. Modes 1 and 2 need at least one tap, or they
            // get the "请选择人员" alert.
            if (num == 3 || copyId != null) {

                // the responsible person (num 3) may be confirmed without any selection
                if (copyId != null) {
                    // Builds `partyId` as "type|id" pairs. For example, picks with types "a" and
                    // "b" and ids 5 and 8 give "a|5,b|8".
                    for (int i = 0; i < copyId.length; i++) {
                        if (addId.equals("")) {
                            addId = copyAvtars[i] + "|" + String.valueOf(copyId[i]);
                        } else {
                            addId = addId + "," + copyAvtars[i] + "|" + String.valueOf(copyId[i]);
                        }
                    }
                    // Names are joined with a full-width comma "，", unlike the ASCII comma used in
                    // ids.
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
                }
                // Catches modes 1 and 2 when items were tapped and then all untapped: pullBase
                // leaves zero-length arrays, so `addId` stays "".
                if (num!=3&&(addId == null || addId.equals(""))) {
                    DialogBox.alert(this, "人员不能为空！");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("partyId", addId);
                intent.putExtra("partyName", addName);
                // The caller receives "partyId" and "partyName" under result code 256.
                setResult(256, intent);
                finish();
            } else {
                DialogBox.alert(this, "请选择人员");
            }
        }else if (num==4){
            // Mode 4 formats ids as "type|id" and also returns the full `getPlans` list as
            // "plans". An empty selection returns empty strings without any alert.
            for (int i = 0; i < getPlans.size(); i++) {
                if (addId.equals("")) {
                    addId = getPlans.get(i).getType()+"|" + getPlans.get(i).getId();
                    addName = getPlans.get(i).getName();
                } else {
                    addId = addId +"," + getPlans.get(i).getType()+"|" + getPlans.get(i).getId();
                    addName = addName + "，" + getPlans.get(i).getName();
                }
            }
            Intent intent = new Intent();
            intent.putExtra("partyId", addId);
            intent.putExtra("partyName", addName);
            intent.putExtra("plans",getPlans);
            setResult(256, intent);
            finish();
        }  else if (num==5){
            // Mode 5 joins only each Plan's getType() value. Bind passes "mobile" rather than
            // "type" as the sixth Plan argument in this mode.
            for (int i = 0; i < getPlans.size(); i++) {
                if (addId.equals("")) {
                    addId = getPlans.get(i).getType();
                    addName = getPlans.get(i).getName();
                } else {
                    addId = addId +"," + getPlans.get(i).getType();
                    addName = addName + "，" + getPlans.get(i).getName();
                }
            }
            Intent intent = new Intent();
            intent.putExtra("partyId", addId);
            intent.putExtra("partyName", addName);
            intent.putExtra("plans",getPlans);
            setResult(256, intent);
            finish();
        }  else if (num==6){
            // Mode 6 joins plain numeric ids, for example "5,8".
            for (int i = 0; i < getPlans.size(); i++) {
                if (addId.equals("")) {
                    addId = getPlans.get(i).getId()+"";
                    addName = getPlans.get(i).getName();
                } else {
                    addId = addId +"," + getPlans.get(i).getId();
                    addName = addName + "，" + getPlans.get(i).getName();
                }
            }
            Intent intent = new Intent();
            intent.putExtra("partyId", addId);
            intent.putExtra("partyName", addName);
            intent.putExtra("plans",getPlans);
            setResult(256, intent);
            finish();
        }
    }

    // Parses data.rows from the reply and appends one Plan per non-null row to `isPlans`. A
    // missing "rows" array leaves the list empty, but sections and ticks are still rebuilt.
    public void Bind(String info) {
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(info);
        com.alibaba.fastjson.JSONObject datasObject = JSON.parseObject(object.getString("data"));

        JSONArray joo = JSON.parseArray(datasObject.getString("rows"));
        if (joo != null) {
            for (int i = 0; i < joo.size(); i++) {
                com.alibaba.fastjson.JSONObject object1 = JSON.parseObject(joo.get(i).toString());
                if (object1 != null) {
                    // In mode 4 a row is forced ticked when both its id and type match a plan
                    // passed in, whatever its "isCheked" field says.
                    if (num==4){
                        int isChecked = object1.getIntValue("isCheked");
                        for (int j = 0; j < getPlans.size(); j++) {
                            if (object1.getIntValue("id")==getPlans.get(j).getId()&&object1.getString("type").equals(getPlans.get(j).getType())){
                                isChecked=1;
                                break;
                            }
                        }
                        isPlans.add(new Plan(object1.getIntValue("id"), object1.getString("name"), isChecked, object1.getString("pinyin"), object1.getString("avatars"),object1.getString("type")));
                    }else if (num==5){
                        isPlans.add(new Plan(object1.getIntValue("id"), object1.getString("name"), object1.getIntValue("isCheked"), object1.getString("pinyin"), object1.getString("avatars"),object1.getString("mobile")));
                    }else{
                        isPlans.add(new Plan(object1.getIntValue("id"), object1.getString("name"), object1.getIntValue("isCheked"), object1.getString("pinyin"), object1.getString("avatars"),object1.getString("type")));
                    }
                }
            }
        }

        // Marks the first row of each run of equal index letters. Rows lettered A, A, B give
        // sections [A, null, B] and letterIndexes {A:0, B:2}.
        sections = new String[isPlans.size()];
        for (int i = 0; i < isPlans.size(); i++) {
            String currentStr = PinyinUtils.getCopyLetter(isPlans.get(i).getPinyin());
            String previewStr = i >= 1 ? PinyinUtils.getCopyLetter(isPlans.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentStr, previewStr)) {
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }
        }
        // Copies each row's "isCheked" value into `isSelected` by row index; only the value 1
        // counts as ticked.
        for (int i = 0; i < isPlans.size(); i++) {
            if (isPlans.get(i).getIsCheked() == 1) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
        mCopyAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // Creates fresh collections and a fresh adapter on every call, including each search, so
        // earlier `planMaps` picks are dropped. For mode 4, `getPlans` is kept.
        planMaps = new LinkedHashMap<>();
        isPlans = new ArrayList<>();
        letterIndexes = new HashMap<>();
        isSelected = new HashMap<>();
        if (num != 4) {
            getPlans = new ArrayList<>();
        }
        sections = new String[isPlans.size()];
        mCopyAdapter = new PlanListAdapter(this, isPlans, letterIndexes, sections, isSelected);
        mListView.setAdapter(mCopyAdapter);

        // The adapter reports taps with the person's id as a string. Both callbacks rebuild the
        // arrays before passing the current names to updateLocateState.
        mCopyAdapter.setOnCityClickListener(new PlanListAdapter.OnCopyClickListener() {
            @Override
            public void onCopyClick(String id, Plan pla) {
                planMaps.put(id,pla);
                pullBase();
                mCopyAdapter.updateLocateState(copyName);
                getPlans.add(pla);
            }

            @Override
            public void onRemoveClick(String id) {
                // Untapping removes the entry from `planMaps` and removes any `getPlans` entries
                // whose id matches. The type is not compared here, unlike the mode 4 check in
                // Bind.
                planMaps.remove(id);
                pullBase();
                mCopyAdapter.updateLocateState(copyName);
                for (int i = 0; i <getPlans.size() ; i++) {
                    if (getPlans.get(i).getId()==Integer.valueOf(id)){
                        getPlans.remove(i);
                    }
                }
            }
        });
    }
    // Rewrites the three arrays from `planMaps` in insertion order. An empty map gives zero-length
    // arrays rather than null.
    void pullBase(){
        copyId = new int[planMaps.size()];
        copyName = new String[planMaps.size()];
        copyAvtars = new String[planMaps.size()];
        int index=0;
        Plan plan;
        for (Map.Entry<String, Plan> entry  : planMaps.entrySet()) {
            plan=entry.getValue();
            copyId[index] = plan.getId();
            copyName[index] = plan.getName();
            copyAvtars[index] = plan.getType();
            index++;
        }
    }

    private void initView() {
        // Every listed mode shows the "确定" confirm action. Any other `num` gets a blank title and
        // no action.
        if (num == 1 || num == 2) {
            setTitleContent("添加抄送人员");
            setOperationContent("确定");
        } else if (num == 3) {
            setTitleContent("添加责任人");
            setOperationContent("确定");
        }else if (num == 4) {
            setTitleContent("添加参与人");
            setOperationContent("确定");
        }  else if (num == 5) {
            setTitleContent("项目相关人");
            setOperationContent("确定");
        }else if (num==6){
            setTitleContent("指定提醒人");
            setOperationContent("确定");
        }else {
            setTitleContent("");
        }
        mListView = (ListView) findViewById(R.id.listview_all_city);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        // Dragging on the letter bar scrolls the list to the row the adapter reports for that
        // letter.
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = mCopyAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        searchBox = (EditText) findViewById(R.id.et_search);
        // Shrinks only the hint text to 14 dp, because the span's second argument marks the size
        // as device-independent.
        SpannableString s = new SpannableString("请输入名字查询");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        s.setSpan(ass, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchBox.setHint(new SpannedString(s));
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a reload; other editor actions fall
                // through with false. The typed text is appended to the URL unencoded.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && searchBox.getText().toString() != null) {
                    String keyword = "&keyword=" + searchBox.getText().toString();
                    searchBox.setFocusable(false);
                    searchBox.setFocusableInTouchMode(false);
                    // Clears the current rows and picks before reloading, so the new reply fills a
                    // fresh list.
                    initData();
                    setLoadingDiaLog(true);
                    if (num == 1) {
                        _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=copyusers&projectid=" + projectId + "&type=" + type + keyword, 355, NotifyPartyActivity.this);
                    } else if (num == 2) {
                        _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=projectusers&projectId=" + projectId + "&cspId=" + data.getInt("cspId") + keyword, 355, NotifyPartyActivity.this);
                    } else if (num == 3) {
                        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=personliable&projectId=" + projectId + keyword, 355, NotifyPartyActivity.this);
                    } else if (num == 4) {
                        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=personliable&projectId=" + projectId + "&notgr=1" + keyword, 355, NotifyPartyActivity.this);
                    } else if (num == 5) {
                        // Modes 5 and 6 switch to POST and send the text as "keyWord" in the body.
                        // Mode 5 also keeps the keyword in the query string.
                        Map<String, String> map = new HashMap<>();
                        map.put("keyWord", searchBox.getText().toString());
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=getUser&projectId=" + projectId+keyword, 355,map, NotifyPartyActivity.this);
                    } else if (num == 6) {
                        Map<String, String> map = new HashMap<>();
                        map.put("keyWord", searchBox.getText().toString());
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=10000", 355,map, NotifyPartyActivity.this);
                    }
                    searchBox.setFocusable(true);
                    searchBox.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        // Keeps the soft keyboard hidden when the screen opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing empties the box and hides the empty and result views. It does not reload
            // the full list.
            case R.id.iv_search_clear:
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
        }
    }

}
