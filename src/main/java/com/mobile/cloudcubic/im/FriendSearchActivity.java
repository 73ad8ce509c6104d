/*
 * Lets the user browse and search people to add as friends, shown in alphabetical order with a
 * letter side bar. onCreate sends the stranger-list request at once, and each search submission
 * sends another GET with the typed text. Every response reaches Bind, which turns rows into
 * PeopleModel objects and passes them to initSort. initSort converts them to SortModel entries
 * with pinyin-based first letters, sorts them, and installs a new SortAdapter together with the
 * side-bar and row-tap listeners. Tapping a row sends that SortModel to AddFriendActivity under
 * the static key.
 */
package com.mobile.cloudcubic.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.im.sort.PinyinComparator;
import com.mobile.cloudcubic.im.sort.SideBar;
import com.mobile.cloudcubic.im.sort.SortAdapter;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 友加搜索
 *
 */
public class FriendSearchActivity extends BaseActivity {
    private SearchView searchView;
    private SideBar sideBar;
    private TextView dialog;
    private ListView openy_list;
    private SortAdapter adapter;
    private final int LIST_CODE = 0x123;
    private CharacterParser characterParser;
    /**
     * Rebuilt as a new list from each response in Bind.
     */
    private List<PeopleModel> PeopleModellist;
    /**
     * The sorted list that the adapter shows and that the tap listener indexes; initSort replaces
     * it on every call.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    /**
     * Bundle key under which the tapped SortModel is passed to AddFriendActivity; being public
     * static, other classes can use the same name.
     */
    public static String key = "cloud";

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "查找好友";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_search_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入好友名称");
        searchView.setHintImage(R.drawable.serach1);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        openy_list = (ListView) findViewById(R.id.openy_list);
        // The isdio flag chooses the host for this initial list request, as in FriendActivity; the
        // search requests below are built from Utils.getHost().
        SharedPreferences preferences = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
        boolean isdio = preferences.getBoolean("isdio", false);
        String url = "";
        // The loading dialog is shown only for this first request, but onSuccess and onFailure
        // hide it after every response.
        setLoadingDiaLog(true);
        if (isdio)
            url = "http://m.app-host.example/mobileHandle/friends/friendaddconpeop.ashx" + "?action=showstrangerlistnew";
        else
            url = Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx" + "?action=showstrangerlistnew";
        initData(url);

        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String str) {
                // Any "&keyword=" text in the submitted string is removed before the string is
                // appended as param, so submitting "&keyword=Li" sends param=Li.
                initData(Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx"
                        + "?action=searchstranger&&param=" + str.replace("&keyword=", ""));
            }
        });
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * 初始化排序列表及侧边字母栏
     *
     * @param list
     */
    private void initSort(List<PeopleModel> list) {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // The side bar shows the letter being touched in the dialog TextView.
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no entry starts with that letter, for
                // example touching Q when there are no Q names; the list then stays where it is.
                if (position != -1) {
                    openy_list.setSelection(position);
                }
            }

        });

        // Because initSort runs on every response, this listener is set again each time, and
        // setOnItemClickListener replaces the previous one rather than adding another.
        openy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                // position indexes SourceDateList, the same list that is handed to the new adapter
                // below, so the two stay aligned.
                SortModel sortModel = SourceDateList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(key, sortModel);
                Intent intent = new Intent(FriendSearchActivity.this, AddFriendActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Each response produces a new list and a new adapter instead of updating the old adapter.
        SourceDateList = filledData(list);
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        openy_list.setAdapter(adapter);
    }

    /**
     * 为ListView填充数据
     *
     * @param list
     * @return
     */
    private List<SortModel> filledData(List<PeopleModel> list) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            // Both name and realname are filled from realname.
            sortModel.setname(list.get(i).getrealname());
            sortModel.setrealname(list.get(i).getrealname());
            sortModel.setavatars(list.get(i).getavatars());
            // peopleid comes from getid(), which Bind fills from the integer id field; Bind does
            // not set signature, so no value from the response reaches it.
            sortModel.setpeopleid(list.get(i).getid());
            sortModel.setMessage(list.get(i).getMessage());
            sortModel.setsecusername(list.get(i).getsecusername());
            sortModel.setsignature(list.get(i).getsignature());
            sortModel.settype(list.get(i).gettype());
            sortModel.setusername(list.get(i).getusername());
            // The sort letter is the first character of the spelling returned by CharacterParser,
            // upper-cased. For example, a spelling beginning with "wang" gives "W", while one
            // beginning with a digit or symbol fails the [A-Z] test and is grouped under "#".
            String pinyin = characterParser.getSelling(list.get(i).getrealname());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     *
     * @Description 获取数据加载数据
     * @param url
     */
    private void initData(String url) {
        // Only sends the request; the result arrives in onSuccess or onFailure, and onSuccess
        // calls Bind.
        _Volley().volleyStringRequest_GET(url, LIST_CODE, this);
    }

    /**
     * 绑定数据
     *
     * @param result
     */
    public void Bind(String result) {
        // Utils.jsonIsTrue turns the body into the object from which status, rows and msg are
        // read.
        JSONObject obj = Utils.jsonIsTrue(result);
        // A new list is built for each response, so search results replace the previous entries
        // instead of adding to them.
        PeopleModellist = new ArrayList<PeopleModel>();
        Log.d("bingjson", result + "bingjson");
        if (obj.getIntValue("status") == 200) {
            JSONArray rows = obj.getJSONArray("rows");
            Log.d("rows", rows + "rows");
            if (rows != null) {
                for (int k = 0; k < rows.size(); k++) {
                    JSONObject ob = JSON.parseObject(rows.get(k).toString());
                    Log.d("obj.getIntValue()", ob.getIntValue("id") + "rows");
                    PeopleModel s = new PeopleModel();
                    // id is read as an int through setid here, whereas FriendActivity stores the
                    // same field as a string through setUserId.
                    s.setid(ob.getIntValue("id"));
                    s.settype(ob.getString("type"));
                    s.setMessage(ob.getString("Message"));
                    s.setrealname(ob.getString("realname"));
                    s.setavatars(ob.getString("avatars"));
                    s.setusername(ob.getString("username"));
                    s.setsecusername(ob.getString("secusername"));
                    PeopleModellist.add(s);
                }
                // Building is skipped only when nothing came back and no adapter exists yet, that
                // is, an empty first load. Once an adapter exists, an empty search result still
                // calls initSort and shows an empty list.
                if (PeopleModellist.size() > 0 || adapter != null)
                    initSort(PeopleModellist);
            }
            // Short results hide the letter bar: 19 rows hide it, while 20 or more leave its
            // visibility unchanged.
            if (PeopleModellist.size() < 20)
                sideBar.setVisibility(View.GONE);
        } else {
            // Any status other than 200 shows the server's msg and leaves the current list and
            // adapter as they were.
            String msg = obj.getString("msg");
            DialogBox.alert(this, msg);
        }
    }

}
