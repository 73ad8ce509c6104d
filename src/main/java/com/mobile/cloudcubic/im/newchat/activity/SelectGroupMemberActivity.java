/*
 * Picks group members from the contact list. The caller's current selection arrives as a sticky
 * ArrayList<LinkManInfo> event and is used to pre-tick matching contacts. The whole contact list,
 * filtered by the search keyword, is fetched in one request and sorted by pinyin on a background
 * task before it is shown with a letter index. The adapter reports ticked positions through
 * select(); confirming maps those positions back to contacts and posts them as a new ArrayList
 * event before finishing.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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
import com.mobile.cloudcubic.im.newchat.adapter.SelectMemberAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 选择群成员：从通讯录好友中勾选。已选的成员由调用方以 sticky 的 ArrayList&lt;LinkManInfo&gt; 传入，
 * 点“确定”后把选中的好友以同样的事件发回（EditGroupActivity 接收）。
 */
public class SelectGroupMemberActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener,
        SelectMemberAdapter.IselectPosition, View.OnClickListener {
    private ListView linkLv;
    private SelectMemberAdapter adapter;
    private TextView classNameTv, resultTv, checkTv;
    private ArrayList<LinkManInfo> list = new ArrayList<>();
    /**
     * These are the members the caller already chose, matched against contacts by mobile rather
     * than by id.
     */
    private ArrayList<LinkManInfo> selectList = new ArrayList<>();
    /**
     * Positions in list of the ticked rows, as last reported by the adapter.
     */
    private ArrayList<Integer> selects = new ArrayList<>();
    /**
     * The search keyword sent as a POST field with each contact request; it is empty on the first
     * load.
     */
    private String keyWork = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_select_group_member);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Sticky registration delivers an already-posted ArrayList<LinkManInfo> to
        // onEventMainThread, so the caller's selection reaches this screen without an intent
        // extra.
        EventBus.getDefault().registerSticky(this);
        SearchView searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String content) {
                // Any "&keyword=" text in the search content is removed, because initData sends
                // the keyword as a separate POST field.
                keyWork = content.replace("&keyword=", "");
                initData();
            }
        });
        linkLv = (ListView) findViewById(R.id.lv_link_man);
        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        resultTv = (TextView) findViewById(R.id.tv_result);
        checkTv = (TextView) findViewById(R.id.tv_check);
        CopyLetterBar mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(this);
        adapter = new SelectMemberAdapter(this, list);
        adapter.setIselectPosition(this);
        linkLv.setAdapter(adapter);
        checkTv.setOnClickListener(this);
        resultTv.setText("已选择" + selectList.size() + "人");
        initData();
    }

    /** 已选的成员（调用方发来的 sticky 事件） */
    public void onEventMainThread(ArrayList<LinkManInfo> user) {
        selectList = user;
        resultTv.setText("已选择" + selectList.size() + "人");
    }

    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("keywords", keyWork);
        // pageSize=9999 fetches the contacts as a single page, so no paging state is kept.
        _Volley().volleyStringRequest_POST("/mobileHandle/friends/newfriend.ashx?action=contact&pageSize=9999", 732, map, this);
    }

    @Override
    public void select(ArrayList<Integer> position) {
        // From here on, the counts shown come from this list and replace the initial count taken
        // from selectList.
        selects = position;
        resultTv.setText("已选择" + selects.size() + "人");
        checkTv.setText("确定(" + selects.size() + ")");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check) {
            ArrayList<LinkManInfo> user = new ArrayList<>();
            for (int i = 0; i < selects.size(); i++) {
                // Each position is looked up in the sorted list that the adapter is showing.
                user.add(list.get(selects.get(i)));
            }
            // Unregistering first matters because this activity subscribes to ArrayList events;
            // posting while still registered would deliver the result back into its own
            // onEventMainThread.
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().post(user);
            finish();
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            setLoadingDiaLog(false);
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Each reply replaces the whole list, and the loading dialog stays up until MyAsync
        // finishes sorting.
        list.clear();
        JSONArray jobArr = JSON.parseObject(json.getString("data")).getJSONArray("rows");
        if (jobArr != null) {
            for (int i = 0; i < jobArr.size(); i++) {
                JSONObject jobjs = jobArr.getJSONObject(i);
                LinkManInfo linkManInfo = new LinkManInfo();
                linkManInfo.name = jobjs.getString("realname");
                linkManInfo.nickname = jobjs.getString("nickname");
                linkManInfo.mobile = jobjs.getString("username");
                linkManInfo.headUrl = jobjs.getString("avatars");
                linkManInfo.id = jobjs.getIntValue("id");
                // pinyin holds the first letters from CharacterParser, so a two-character name
                // becomes a two-letter key, and eCode for the index bar is derived from it.
                linkManInfo.pinyin = CharacterParser.getInstance().getSelling(linkManInfo.name);
                linkManInfo.eCode = PinyinUtils.getCopyLetter(linkManInfo.pinyin);
                // A contact is pre-ticked when its mobile equals that of any member the caller
                // passed in.
                for (int j = 0; j < selectList.size(); j++) {
                    if (linkManInfo.mobile.equals(selectList.get(j).mobile)) {
                        linkManInfo.isSelect = true;
                        break;
                    }
                }
                list.add(linkManInfo);
            }
        }
        new MyAsync().execute();
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    class MyAsync extends AsyncTask<Integer, Void, Object> {
        /**
         * The sort works on a copy, so the list the adapter reads on the main thread is not
         * reordered during the background sort.
         */
        private ArrayList<LinkManInfo> sorted;

        @Override
        protected void onPreExecute() {
            sorted = new ArrayList<>(list);
        }

        @Override
        protected Object doInBackground(Integer... params) {
            // Collections.sort is stable, so contacts with equal pinyin keys keep the server's
            // order.
            Collections.sort(sorted, new Comparator<LinkManInfo>() {
                @Override
                public int compare(LinkManInfo o1, LinkManInfo o2) {
                    return o1.pinyin.compareTo(o2.pinyin);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Back on the main thread, the sorted copy replaces list's contents and the adapter
            // redraws.
            list.clear();
            list.addAll(sorted);
            setLoadingDiaLog(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLetterChanged(String letter) {
        // "↑" jumps to the top. For any other letter, getScrollPosition is read only after contain
        // accepts the letter, and letters not in the list do nothing.
        if (letter.equals("↑")) {
            linkLv.smoothScrollToPosition(0);
        } else if (adapter.contain(letter)) {
            linkLv.smoothScrollToPositionFromTop(adapter.getScrollPosition(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The confirm path has already unregistered, so this unregisters only if the activity is
        // still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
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
        return "选择群成员";
    }
}
