/*
 * Searches chat groups by name and lists the results alphabetically by pinyin initial, with a
 * letter side bar for jumping. The search view's callback sends the query. onSuccess rebuilds the
 * shared groups list as SortModel items with a sort letter and sorts it. Tapping a row opens
 * AddGroupActivity with that group's SortModel under the static key.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * 查找群组：按名称搜索群组，按拼音首字母排列；点一个群组打开 AddGroupActivity 申请加入
 * （以 key 传入该群的 SortModel）。
 */
public class GroupSearchActivity extends BaseActivity {
    private SideBar sideBar;
    private ListView openy_list;
    private SortAdapter adapter;
    /**
     * Request code for every search; onSuccess does not check it because this screen makes only
     * one kind of request.
     */
    private final int LIST_CODE = 0x123;
    /**
     * Shared with SortAdapter by reference and indexed directly by the item click, so its order is
     * the order on screen.
     */
    private ArrayList<SortModel> groups = new ArrayList<SortModel>();
    /**
     * Extra name under which the chosen group is passed; being public and static, other classes
     * can refer to it.
     */
    public static String key = "cloudgroup";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_search_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        SearchView searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("请输入群组名称");
        searchView.setHintImage(R.drawable.serach1);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // The side bar shows the letter being touched in this TextView.
        sideBar.setTextView((TextView) findViewById(R.id.dialog));
        openy_list = (ListView) findViewById(R.id.openy_list);
        adapter = new SortAdapter(this, groups);
        openy_list.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter returns the first row with that sort letter; -1 means no group
                // starts with it, and the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    openy_list.setSelection(position);
                }
            }
        });
        openy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupSearchActivity.this, AddGroupActivity.class);
                // Indexing groups by the clicked position is valid because the adapter displays
                // this same sorted list.
                intent.putExtra(key, groups.get(position));
                startActivity(intent);
            }
        });
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String str) {
                setLoadingDiaLog(true);
                // Any "&keyword=" in the search string is removed before it is appended, so
                // "&keyword=abc" is sent as param=abc.
                _Volley().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=searchgroup&&param="
                        + str.replace("&keyword=", ""), LIST_CODE, GroupSearchActivity.this);
            }
        });
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // A non-200 reply shows the message and keeps the previous results.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        groups.clear();
        // The rows are read from the top level of the reply, not from under "data" as on the SMS
        // screens.
        JSONArray rows = obj.getJSONArray("rows");
        if (rows != null) {
            for (int k = 0; k < rows.size(); k++) {
                JSONObject ob = JSON.parseObject(rows.get(k).toString());
                SortModel group = new SortModel();
                group.setgroupid(ob.getString("id"));
                group.setname(ob.getString("name"));
                // The name is stored both as name and as group name; getname is what gets
                // converted for sorting below.
                group.setgroupname(ob.getString("name"));
                group.setportrait(ob.getString("portrait"));
                group.setcreat_datetime(ob.getString("creat_datetime"));
                String pinyin = CharacterParser.getInstance().getSelling(group.getname());
                // Example: the pinyin "zhangsan" gives the sort letter "Z", and an empty pinyin
                // gives "#".
                String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
                // Anything that is not a capital A to Z after upper-casing, such as a leading
                // digit "1", also falls back to "#".
                group.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
                groups.add(group);
            }
        }
        // The list is sorted before the notify, so the rows the adapter shows and the side-bar
        // lookups use the sorted order.
        Collections.sort(groups, new PinyinComparator());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "查找群组";
    }
}
