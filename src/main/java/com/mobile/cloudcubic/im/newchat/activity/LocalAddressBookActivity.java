/*
 * Lists the phone's contacts sorted by pinyin, with a side letter bar for jumping and a per-row
 * action that sends a friend request. onCreate calls initView, which builds the adapter over the
 * shared list and fills that list synchronously from the contacts provider. If nothing was read,
 * it shows a permission alert; otherwise MyAsync sorts the list off the main thread and refreshes
 * the adapter. Replies to the friend request arrive in onSuccess or onFailure, which only dismiss
 * the loading dialog and show a message.
 */
package com.mobile.cloudcubic.im.newchat.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.im.newchat.adapter.LocalAddressBookAdatper;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocalAddressBookActivity extends BaseActivity implements CopyLetterBar.OnLetterChangedListener {

    private SearchView searchView;
    private ListView addressBookLv;
    private TextView classNameTv;
    private CopyLetterBar mLetterBar;

    private LocalAddressBookAdatper adapter;
    /**
     * Shared by the adapter, getContacts, MyAsync and the add callback. The adapter shows rows in
     * the order this list holds them, so row positions change once MyAsync sorts it.
     */
    private ArrayList<LinkManInfo> list = new ArrayList<LinkManInfo>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_new_chat_local_address_book);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    //初始化布局控件
    private void initView() {
        searchView = findViewById(R.id.search_view);
        searchView.setHint("搜索");
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String searchView) {
            }
        });
        addressBookLv = findViewById(R.id.lv_address_book);
        classNameTv = findViewById(R.id.tv_class_name);
        mLetterBar = findViewById(R.id.side_letter_bar);
        // The letter bar shows the letter being picked in classNameTv as an overlay.
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(this);

        adapter = new LocalAddressBookAdatper(this, list);
        adapter.setLocalBookOperation(new LocalAddressBookAdatper.LocalBookOperation() {
            @Override
            public void add(int position) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(
                        "/mobileHandle/friends/newfriend.ashx?action=applyfriend&isaddresslist=1&username=" + Uri.encode(list.get(position).mobile)
                        , 357, LocalAddressBookActivity.this);
            }
        });
        addressBookLv.setAdapter(adapter);

        // getContacts must finish before the size check. A denied permission or a failed query
        // leaves list empty, which leads to the alert instead of the sort.
        getContacts();
        if (list.size() == 0) {
            searchView.setVisibility(View.GONE);
            mLetterBar.setVisibility(View.GONE);
            DialogBox.alertFins(this, "暂无联系人或无法访问联系人，请进入设置→应用管理→" + getResources().getString(R.string.activity_name)
                    + "→权限管理→点击读取联系人→允许访问");
            return;
        }
        // Sorting is left to MyAsync, whose onPostExecute makes the list view visible.
        new MyAsync().execute();
    }

    @Override
    public void onLetterChanged(String letters) {
        // "↑" is the bar's top entry and always scrolls to the first row. Any other letter scrolls
        // only when adapter.contain accepts it, and getScrollPosition is read after that call, so
        // the two must stay in this order.
        if (letters.equals("↑")) {
            addressBookLv.smoothScrollToPosition(0);
        } else if (adapter.contain(letters)) {
            addressBookLv.smoothScrollToPosition(adapter.getScrollPosition());
        }
    }

    //返回汉字的拼音
    private String getPingYin(String inputString) {
        // The name is converted through CharacterParser.getSelling, and the result drives both the
        // sort order and the section letter.
        CharacterParser characterParser = CharacterParser.getInstance();
        inputString = characterParser.getSelling(inputString);
        return inputString;
    }

    @Override
    public void onSuccess(String t, int requestCode) {
        setLoadingDiaLog(false);
        // Only the msg field of the reply is shown, whatever the outcome.
        ToastUtils.showShortCenterToast(this, Utils.jsonIsTrue(t).getString("msg"));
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
        return "手机联系人";
    }

    /**
     * 获取手机内的联系人
     */
    private void getContacts() {
        try {
            Uri contacts_phone = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // This queries phone-number rows, not contacts, so a person with two numbers gives two
            // entries. Rows arrive in the provider's primary sort-key order, which MyAsync later
            // replaces with pinyin order.
            Cursor cursor = getContentResolver().query(contacts_phone, new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,}, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                LinkManInfo entity = new LinkManInfo();
                entity.name = name;
                entity.mobile = number;
                entity.pinyin = getPingYin(entity.name);
                // eCode is derived from the pinyin through PinyinUtils.getCopyLetter, so an
                // entry's name order and its letter come from the same conversion.
                entity.eCode = PinyinUtils.getCopyLetter(entity.pinyin);
                list.add(entity);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class MyAsync extends AsyncTask<Integer, Void, Object> {
        @Override
        protected Object doInBackground(Integer... params) {
            Collections.sort(list, new PinyinComparator());//排序
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the main thread after sorting, so this is where the view is revealed and the
            // adapter is told the order changed.
            setLoadingDiaLog(false);
            addressBookLv.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    //按拼音排序联系人
    private class PinyinComparator implements Comparator<LinkManInfo> {
        @Override
        public int compare(LinkManInfo o1, LinkManInfo o2) {
            // Plain String.compareTo on the full pinyin, comparing char values case-sensitively;
            // for example "li" sorts before "wang".
            return o1.pinyin.compareTo(o2.pinyin);
        }
    }
}
