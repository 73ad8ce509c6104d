/*
 * Lets the user tick several people for a measurement and hands the ticked list back through a
 * sticky event. On registration it receives any SelectMeasureInfo already posted, and that event's
 * people list becomes selectList. The user request's reply builds one MeasurePeopleInfo per row
 * and marks those whose id is in selectList. A background task sorts them by pinyin before they
 * fill the shown list and allList. Searching filters allList into the shown list by name, tapping
 * a row toggles it in selectList, and the confirm button posts selectList and closes the screen.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.design.details.newmeasure.adapter.MeasurePeopleInfoAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.SelectMeasureInfo;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择测量人员
 */
public class SelectMeasurePeopleActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener, MeasurePeopleInfoAdapter.IselectPosition,View.OnClickListener{
    private ListView linkLv;
    private CopyLetterBar mLetterBar;
    private MeasurePeopleInfoAdapter adapter;
    private SearchView searchView;
    private TextView classNameTv,resultTv,checkTv;
    /**
     * list is what the adapter shows, allList keeps every loaded person for name filtering, and
     * selectList holds the ticked people.
     */
    private ArrayList<MeasurePeopleInfo> list = new ArrayList<>();
    private ArrayList<MeasurePeopleInfo> allList = new ArrayList<>();
    private ArrayList<MeasurePeopleInfo> selectList = new ArrayList<>();
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_select_group_member);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A sticky SelectMeasureInfo already posted is delivered on registration, before the user
        // request's reply, so the reply can mark those people as selected.
        EventBus.getDefault().registerSticky(this);
        // This only starts the request; the reply uses the adapter, which initView creates right
        // after.
        initData();
        initView();
    }

    private void initView(){
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String text) {
                // An empty keyword reloads the full list from the server. Otherwise the list is
                // filtered in place from all loaded people.
                String keyWorld = text.replace("&keyword=","");
                if (TextUtils.isEmpty(keyWorld)){
                    initData();
                }else {
                    ArrayList<MeasurePeopleInfo> searchList = new ArrayList<>();
                    for (int i =0;i<allList.size();i++){
                        MeasurePeopleInfo info = allList.get(i);
                        // Matching is a case-sensitive substring test, so name must be non-null.
                        if (info.name.contains(keyWorld)){
                            searchList.add(info);
                        }
                    }
                    list.clear();
                    for (int i=0;i<searchList.size();i++){
                        list.add(searchList.get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        linkLv = (ListView) findViewById(R.id.lv_link_man);
        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        resultTv = (TextView) findViewById(R.id.tv_result);
        checkTv = (TextView) findViewById(R.id.tv_check);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);//右边首字母列表
        mLetterBar.setOverlay(classNameTv);//浮在中间的首字母
        mLetterBar.setOnLetterChangedListener(this);
        adapter = new MeasurePeopleInfoAdapter(this,list);
        adapter.setIselectPosition(this);
        checkTv.setOnClickListener(this);
        linkLv.setAdapter(adapter);
        // Shows the count of any list received by the sticky event; the confirm button's text is
        // updated only in select.
        resultTv.setText("已选择" + selectList.size()+"人");
    }

    private void initData(){
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000", 732, SelectMeasurePeopleActivity.this);
    }

    /**
     * Keeps the event's list itself, not a copy, so toggles in select change that same list.
     */
    public void onEventMainThread(SelectMeasureInfo info) {
        selectList = info.peopleList;
    }

    /**
     * Toggles by id: an already-selected person with the same id is removed, otherwise the given
     * info is added. Example: with ids [3, 7] selected, tapping 7 leaves [3] and tapping 9 then
     * gives [3, 9]. The button then reads 确定(2) on the darker background; an empty selection gets
     * the light one.
     */
    @Override
    public void select(MeasurePeopleInfo info) {
        boolean isRemove = false;
        int pos = 0;
        for (int i=0;i<selectList.size();i++){
            MeasurePeopleInfo info1 = selectList.get(i);
            if (info1.id.equals(info.id)){
                isRemove = true;
                pos = i;
                break;
            }
        }
        if (isRemove){
            selectList.remove(pos);
        }else {
            selectList.add(info);
        }
        resultTv.setText("已选择" + selectList.size()+"人");
        checkTv.setText("确定(" + selectList.size() + ")");
        checkTv.setBackgroundDrawable(getResources().getDrawable(selectList.size() == 0 ? R.color.buleSkyLight : R.color.buleSky));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_check:
                // Posts the ArrayList itself as a sticky event, so a subscriber that registers
                // later still receives it.
                EventBus.getDefault().postSticky(selectList);
                finish();
                break;
        }
    }

    /**
     * Orders by String.compareTo on pinyin, so "li" comes before "wang"; pinyin must be non-null.
     */
    private class PinyinComparator implements Comparator<MeasurePeopleInfo> {

        @Override
        public int compare(MeasurePeopleInfo o1, MeasurePeopleInfo o2) {
            return o1.pinyin.compareTo(o2.pinyin);
        }
    }

    // 根据联系人姓名取拼音
    private String getPingYin(String inputString) {
        // Builds the sorting key from the full name.
        return CharacterParser.getInstance().getSelling(inputString);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // On a non-200 status the shown list and allList keep their previous rows.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(SelectMeasurePeopleActivity.this, jsonObject.getString("msg"));
        } else {
            ArrayList<MeasurePeopleInfo> newList = new ArrayList<>();
            JSONObject dataObj = jsonObject.getJSONObject("data");
            JSONArray dataList = JSON.parseArray(dataObj.getString("rows"));
            if (dataList != null){
                for (int i=0;i<dataList.size();i++){
                    JSONObject obj = dataList.getJSONObject(i);
                    MeasurePeopleInfo measureInfo = new MeasurePeopleInfo();
                    measureInfo.id = obj.getString("id");
                    measureInfo.name = obj.getString("name");
                    measureInfo.headUrl = obj.getString("avatars");
                    // The pinyin is worked out locally from the name instead of read from the
                    // reply, and its first letter becomes eCode.
                    measureInfo.pinyin = getPingYin(measureInfo.name);
                    measureInfo.eCode = PinyinUtils.getCopyLetter(measureInfo.pinyin);
                    measureInfo.isSelect = false;
                    // A row starts ticked when its id equals one in selectList, so choices passed
                    // in earlier stay ticked.
                    for (int j=0;j<selectList.size();j++){
                        MeasurePeopleInfo info = selectList.get(j);
                        if (info.id.equals(measureInfo.id)){
                            measureInfo.isSelect = true;
                            break;
                        }
                    }
                    newList.add(measureInfo);
                }
            }
            // Sorting runs off the main thread on a separate list. The adapter's list is
            // replaced and notified on the main thread after sorting finishes.
            new MyAsync(newList).execute();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(SelectMeasurePeopleActivity.this, error);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no later event reaches the closing screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sorts the given list in the background. onPostExecute runs on the main thread and replaces
     * the contents of list and allList with the sorted rows.
     */
    class MyAsync extends AsyncTask<Integer, Void, Object> {

        private final ArrayList<MeasurePeopleInfo> sortList;

        MyAsync(ArrayList<MeasurePeopleInfo> sortList) {
            this.sortList = sortList;
        }

        @Override
        protected Object doInBackground(Integer... integers) {
            Collections.sort(sortList, new PinyinComparator());
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            setLoadingDiaLog(false);
            list.clear();
            list.addAll(sortList);
            allList.clear();
            allList.addAll(sortList);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onLetterChanged(String letter) {
        // "↑" scrolls to the top. Another letter moves the list only when contain(letter) is true,
        // to the adapter's getScrollPosition, so letters with nobody leave the list in place.
        if (letter.equals("↑")) {
            linkLv.smoothScrollToPosition(0);
        } else if (adapter.contain(letter)){
            linkLv.smoothScrollToPositionFromTop(adapter.getScrollPosition(),0);
        }
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }


}
