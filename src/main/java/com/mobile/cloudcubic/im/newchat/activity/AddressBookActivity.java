/*
 * Shows the user's contacts, fetched from the server, below a header with "new friend" and "group
 * chat" rows. A search box and a letter side bar sit above and beside the list. initData posts the
 * current keyword, and onSuccess sets the two request-count badges and builds one LinkManInfo per
 * row with its pinyin and letter code. It then hands the entries to MyAsync, which sorts them off
 * the main thread and copies them into the list the adapter was built with. String events from
 * EventBus either reload the contacts or update the group badge. Tapping a contact opens a
 * private-conversation settings URI for that contact's username.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.im.newchat.adapter.ImLinkManAdapter;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: im-通讯录
 */
public class AddressBookActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private SearchView searchView;
    private ListView linkLv;
    private ImageView nocontentImg;
    private ImLinkManAdapter adapter;
    private TextView classNameTv, friendCountTv, groupCountTv;
    private CopyLetterBar mLetterBar;
    /**
     * The list instance given to ImLinkManAdapter. It is changed only in MyAsync.onPostExecute, on
     * the main thread, and onItemClick reads entries from it.
     */
    private ArrayList<LinkManInfo> list = new ArrayList<LinkManInfo>();
    private RelativeLayout newFriendRela, groupChatRela;
    /**
     * Keyword sent as "keywords". It is empty when no search is active and is reset to empty by
     * the "AddressBook" event.
     */
    private String keyWork = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_address_book);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Paired with the unregister in onDestroy; without that call, the destroyed activity would
        // keep receiving events.
        EventBus.getDefault().register(this);
        setOperationContent("添加");
        initView();
        // initView must run first, because onSuccess writes to the badge views and to the adapter
        // that initView creates.
        initData();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String content) {
                // Removes every "&keyword=" marker from the search text, so "&keyword=张" becomes
                // "张". The search then reloads the whole list.
                keyWork = content.replace("&keyword=", "");
                initData();
            }
        });

        linkLv = (ListView) findViewById(R.id.lv_link_man);
        nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
        RelativeLayout.LayoutParams linearPar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.54));
        nocontentImg.setLayoutParams(linearPar);

        classNameTv = (TextView) findViewById(R.id.tv_class_name);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(this);

        View headView = LayoutInflater.from(this).inflate(R.layout.im_new_chat_address_book_head_view, null);
        friendCountTv = (TextView) headView.findViewById(R.id.tv_friend_count);
        groupCountTv = (TextView) headView.findViewById(R.id.tv_group_count);
        newFriendRela = (RelativeLayout) headView.findViewById(R.id.rela_new_friend);
        groupChatRela = (RelativeLayout) headView.findViewById(R.id.rela_group_chat);

        newFriendRela.setOnClickListener(this);
        groupChatRela.setOnClickListener(this);

        adapter = new ImLinkManAdapter(this, list);
        // The header is added before setAdapter, as older ListView versions require. It takes
        // position 0, so the data rows are shifted by one.
        linkLv.addHeaderView(headView);
        linkLv.setOnItemClickListener(this);
        linkLv.setAdapter(adapter);
    }

    /**
     * Runs on the main thread, following EventBus naming. An exact "AddressBook" clears the search
     * and refetches. Any string containing "AddressBookCountNotify" carries the group count after
     * that marker.
     */
    public void onEventMainThread(String info) {
        if (info.equals("AddressBook")) {
            keyWork = "";
            initData();
        } else if (info.contains("AddressBookCountNotify")) {
            try {
                // For example, "AddressBookCountNotify12" yields 12. Text that is not a number
                // throws NumberFormatException; it is printed, and the badge keeps its old state.
                int groupCount = Integer.valueOf(info.replace("AddressBookCountNotify", ""));
                if (groupCount > 0) {
                    groupCountTv.setVisibility(View.VISIBLE);
                    groupCountTv.setText(groupCount + "");
                    // The badge background is chosen by size: 1–9 uses raoit_1, 10–99 uses
                    // raoit_2, and 100 or more uses raoit_3. Zero or a negative count hides the
                    // badge.
                    if (groupCount > 9 && groupCount < 100)
                        groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
                    else if (groupCount > 99)
                        groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
                    else
                        groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_1));
                } else
                    groupCountTv.setVisibility(View.GONE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    private void initData() {
        // The dialog is closed in onFailure, in the non-200 branch of onSuccess, or in
        // MyAsync.onPostExecute after sorting.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("keywords", keyWork);
        // pageSize=9999 fetches the contacts as one page. Tag 732 comes back to onSuccess and
        // onFailure, which ignore it.
        _Volley().volleyStringRequest_POST("/mobileHandle/friends/newfriend.ashx?action=contact&pageSize=9999", 732, map, this);
    }


    @Override
    protected String setTitleString() {
        return "通讯录";
    }


    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The operation action opens the add-friend screen.
        startActivity(new Intent(this, AddFriendActivity.class));
    }

    /**
     * 获取拼音
     */
    private String getPingYin(String inputString) {
        CharacterParser mCharacterParser = CharacterParser.getInstance();
        // The spelling returned here is both the sort key and the input for the letter code.
        return mCharacterParser.getSelling(inputString);
    }

    @Override
    public void onLetterChanged(String s) {
        // "↑" scrolls to position 0, which is the header row.
        if (s.equals("↑")) {
            linkLv.smoothScrollToPosition(0);//快速滑到顶部
        } else {
            // A letter with no matching contact in the adapter leaves the list where it is.
            if (adapter.contain(s))
                linkLv.smoothScrollToPositionFromTop(adapter.getScrollPosition(), 0);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The target is the contact's username, not the database id. position - 1 removes the
        // header offset, so the first contact is at position 1 and maps to list index 0.
        Uri uri = Uri.parse(ProjectDisUtils.getRongUrl())
                .buildUpon()
                .appendPath("conversationSetting")
                .appendPath("PRIVATE")
                .appendQueryParameter("boolea", "2")
                .appendQueryParameter("targetId", list.get(position - 1).mobile).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_new_friend:
                startActivity(new Intent(AddressBookActivity.this, NewFriendActivity.class));
                break;
            case R.id.rela_group_chat:
                startActivity(new Intent(this, GroupListActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        JSONObject json = Utils.jsonIsTrue(result);
        // Only status 200 is parsed. Any other status hides the dialog and shows the server's
        // "msg" text.
        if (json.getIntValue("status") == 200) {
            final ArrayList<LinkManInfo> newList = new ArrayList<LinkManInfo>();
            JSONObject jobSucc = JSON.parseObject(json.getString("data"));
            int friendApplyCount = jobSucc.getIntValue("friendapplycount");//申请好友数量
            if (friendApplyCount > 0) {
                friendCountTv.setVisibility(View.VISIBLE);
                friendCountTv.setText(friendApplyCount + "");
                // Same thresholds as the group badge: 1–9, 10–99 and 100 or more pick the three
                // backgrounds, and 0 hides it.
                if (friendApplyCount > 9 && friendApplyCount < 100)
                    friendCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
                else if (friendApplyCount > 99)
                    friendCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
                else
                    friendCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_1));
            } else
                friendCountTv.setVisibility(View.GONE);
            int groupApplyCount = jobSucc.getIntValue("groupapplycount");//申请群数量
            if (groupApplyCount > 0) {
                groupCountTv.setVisibility(View.VISIBLE);
                groupCountTv.setText(groupApplyCount + "");
                if (groupApplyCount > 9 && groupApplyCount < 100)
                    groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_2));
                else if (groupApplyCount > 99)
                    groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_3));
                else
                    groupCountTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.raoit_1));
            } else
                groupCountTv.setVisibility(View.GONE);
            // A missing or empty "rows" leaves newList empty. That shows the empty-state image and
            // clears the list after the sort step.
            JSONArray jobArr = jobSucc.getJSONArray("rows");
            if (jobArr != null && jobArr.size() > 0) {
                String pinyin;
                for (int i = 0; i < jobArr.size(); i++) {
                    JSONObject jobjs = jobArr.getJSONObject(i);
                    LinkManInfo linkManInfo = new LinkManInfo();
                    linkManInfo.name = jobjs.getString("realname");
                    linkManInfo.nickname = jobjs.getString("nickname");
                    linkManInfo.mobile = jobjs.getString("username");
                    linkManInfo.headUrl = jobjs.getString("avatars");
                    // fastjson's getIntValue gives 0 when "id" is absent.
                    linkManInfo.id = jobjs.getIntValue("id");
                    // The pinyin comes from the real name, not the nickname, so sorting and letter
                    // jumps follow the real name.
                    pinyin = getPingYin(linkManInfo.name);
                    linkManInfo.pinyin = pinyin;
                    linkManInfo.eCode = PinyinUtils.getCopyLetter(pinyin);
                    newList.add(linkManInfo);
                }
            }
            // The empty-state image is toggled from newList before sorting, while list still holds
            // the previous result.
            if (newList.size() == 0)
                nocontentImg.setVisibility(View.VISIBLE);
            else
                nocontentImg.setVisibility(View.GONE);
            // Sorting runs off the main thread; the loading dialog stays up until onPostExecute
            // refreshes the adapter. A separate list is sorted and then copied into the adapter's
            // list on the main thread.
            new MyAsync(newList).execute();
        } else {
            setLoadingDiaLog(false);
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Plain String.compareTo on pinyin orders by char code, so uppercase letters sort before
     * lowercase ones.
     */
    private class PinyinComparator implements Comparator<LinkManInfo> {
        @Override
        public int compare(LinkManInfo o1, LinkManInfo o2) {
            return o1.pinyin.compareTo(o2.pinyin);
        }
    }

    class MyAsync extends AsyncTask<Integer, Void, Object> {
        /**
         * A separate list from the activity's list, so sorting in the background never touches
         * what the adapter reads.
         */
        private final ArrayList<LinkManInfo> rows;

        MyAsync(ArrayList<LinkManInfo> rows) {
            this.rows = rows;
        }

        @Override
        protected Object doInBackground(Integer... params) {
            // Sorts in place; entries with equal pinyin keep their server order.
            Collections.sort(rows, new PinyinComparator());
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            setLoadingDiaLog(false);
            // The list is cleared and refilled rather than replaced, keeping the same instance
            // that was passed to ImLinkManAdapter. Only after that does notifyDataSetChanged
            // redraw.
            list.clear();
            list.addAll(rows);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends event delivery that was started in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
