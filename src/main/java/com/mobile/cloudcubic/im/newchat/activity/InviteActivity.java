/*
 * Lets the user pick contacts to invite into the group whose id arrives as the "groupId" intent
 * extra. initData posts the search keyword and requests up to 9999 contacts in one call. onSuccess
 * turns the rows into LinkManInfo entries with pinyin and an index letter, and MyAsync sorts them
 * by pinyin before swapping them into the list the adapter shows. The side letter bar jumps the
 * list to a letter, a row tap opens that contact's private conversation settings, and the
 * adapter's add callback sends the invite. Responses are told apart by tag: 732 for the contact
 * list and 20872 for an invite.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.im.newchat.adapter.InviteAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 邀请群成员
 */

public class InviteActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener,
        AdapterView.OnItemClickListener{

    /**
     * keyWork is the current search text sent as "keywords"; the first load sends an empty string.
     */
    private String titleStr,keyWork="",groupId;
    private SearchView searchView;
    private TextView classNameTv;
    private ListView linkLv;
    private CopyLetterBar mLetterBar;

    private InviteAdapter adapter;
    private ArrayList<LinkManInfo> list = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_group_member);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        groupId=getIntent().getStringExtra("groupId");
        titleStr="邀请群成员";
        setTitleContent(titleStr);
        // initData runs before initView, so onSuccess and MyAsync, which use adapter, depend on
        // the response being handled after initView has created it.
        initData();
        initView();
    }

    private void initView(){
        searchView = (SearchView)findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String search) {
                // The "&keyword=" prefix is stripped from the search text, e.g. "&keyword=Li"
                // becomes "Li", and the whole list is reloaded for it.
                keyWork=search.replace("&keyword=","");
                initData();
            }
        });
        linkLv= (ListView)findViewById(R.id.lv_link_man);
        linkLv.setOnItemClickListener(this);

        ScrollConstants.setListViewEmpty(linkLv,this);
        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(this);
        adapter = new InviteAdapter(this, list);
        adapter.setInviteOperation(new InviteAdapter.InviteOperation() {
            @Override
            public void add(int position) {
                setLoadingDiaLog(true);
                // The invitee is identified by the row's mobile field, which is filled from the
                // "username" key; the reply comes back with tag 20872.
                _Volley().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=invitejoingroup&ischeckgroup=1&groupid="
                        + groupId + "&username=" + list.get(position).mobile
                        ,20872,InviteActivity.this);
            }
        });
        linkLv.setAdapter(adapter);
    }

    private void initData(){
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("keywords",keyWork);
        // pageSize=9999 fetches all matching contacts in one request, so this screen has no
        // paging.
        _Volley().volleyStringRequest_POST("/mobileHandle/friends/newfriend.ashx?action=contact&pageSize=9999&ischeckgroup=1&groupid="
                + groupId ,732,map,InviteActivity.this);
    }

    private String getPingYin(String inputString) {
        return CharacterParser.getInstance().getSelling(inputString);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a VIEW intent for the Rong URL plus /conversationSetting/PRIVATE, with boolea=2
        // and targetId set to the tapped contact's mobile.
        Uri uri =  Uri.parse(ProjectDisUtils.getRongUrl()).buildUpon()
                .appendPath("conversationSetting")
                .appendPath("PRIVATE")
                .appendQueryParameter("boolea","2")
                .appendQueryParameter("targetId",list.get(position).mobile).build();
        Intent intent = new Intent("android.intent.action.VIEW",uri);
        startActivity(intent);
    }
    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        JSONObject object = Utils.jsonIsTrue(result);
        // Any reply other than the contact list is an invite result, and its msg is shown whatever
        // its status.
        if(id!=732){
            DialogBox.alert(InviteActivity.this, object.getString("msg"));
        }else if(object.getIntValue("status")!=200){
            DialogBox.alertFins(this,object.getString("msg"));
        }else{
            ArrayList<LinkManInfo> rows = new ArrayList<>();
            JSONArray array = JSON.parseObject(object.getString("data")).getJSONArray("rows");
            if(array!=null&&array.size()>0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    LinkManInfo personInfo = new LinkManInfo();
                    personInfo.name = obj.getString("realname"); //个人真是姓名
                    personInfo.nickname = obj.getString("nickname"); //昵称
                    personInfo.mobile = obj.getString("username");
                    personInfo.headUrl = obj.getString("avatars"); //头像
                    personInfo.id = obj.getIntValue("id"); //id
                    // The pinyin drives both the sort order and eCode, the index letter that
                    // PinyinUtils.getCopyLetter derives from it.
                    personInfo.pinyin = getPingYin(personInfo.name); //汉字转换拼音
                    personInfo.eCode = PinyinUtils.getCopyLetter(personInfo.pinyin);
                    rows.add(personInfo);
                }
            }
            // Sorting runs in the background and the adapter is notified only afterwards, so the
            // previous list stays on screen until onPostExecute.
            new MyAsync(rows).execute();
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return titleStr;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onLetterChanged(String letter) {
        // "↑" scrolls to the top. Any other letter scrolls only if the adapter reports it present,
        // to the position the adapter then returns; otherwise the list stays where it is.
        if(letter.equals("↑")){
            linkLv.smoothScrollToPosition(0);
        }else{
            if(adapter.contain(letter)){
                linkLv.smoothScrollToPositionFromTop(adapter.getScrollPosition(), 0);
            }
        }
    }

    private class PinyinComparator implements Comparator<LinkManInfo> {

        /**
         * This is a plain String comparison of the pinyin strings, so the order follows the
         * character codes of the pinyin.
         */
        public int compare(LinkManInfo o1, LinkManInfo o2) {
            // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
            return o1.pinyin.compareTo(o2.pinyin);
        }
    }

    class MyAsync extends AsyncTask<Integer, Void,Object> {

        private final ArrayList<LinkManInfo> rows;

        /**
         * rows is a fresh list built in onSuccess, separate from the adapter's list.
         */
        MyAsync(ArrayList<LinkManInfo> rows) {
            this.rows = rows;
        }

        @Override
        protected Object doInBackground(Integer... params) {
            // This sorts a separate copy off the UI thread; the adapter's list is replaced
            // on the UI thread afterwards.
            Collections.sort(rows, new PinyinComparator());
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the UI thread: the adapter's list is emptied and refilled with the sorted
            // rows before notifying, so a search result fully replaces the previous one.
            list.clear();
            list.addAll(rows);
            setLoadingDiaLog(false);
            adapter.notifyDataSetChanged();
        }
    }
}
