/*
 * Lets the user pick SMS recipients from the phone's contacts. On create, a background AsyncTask
 * reads the phone number rows from the contacts provider. It gives each one an initial letter
 * derived from its pinyin and sorts by that letter. Then, on the UI thread, it marks contacts
 * whose mobile is already in the static SmsSendActivity.allSelectList and binds LinkManAdapter.
 * Toggling a row through stateChange adds or removes the contact in that shared list, matching on
 * mobile, and updates the count and the confirm colour. A side letter bar, and onItemClick, scroll
 * to a letter's first contact. Confirm goes on to SmsSendActivity and finishes this screen.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.sms.adapter.LinkManAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.im.sort.CharacterParser;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择通讯录
 */
public class SmsAddressBookActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    private RecyclerView linkManRecyv;
    /**
     * One entry per phone number row. It is filled and sorted off the main thread in
     * doInBackground and handed to the adapter only in onPostExecute.
     */
    private ArrayList<SmsCustomerBean>list = new ArrayList<>();
    /**
     * Holds '#' then 'A' to 'Z', 27 entries; onItemClick indexes it by the clicked position, so
     * position 0 is '#' and position 1 is 'A'.
     */
    private ArrayList<Character> strList = new ArrayList<>();
    private CopyLetterBar mLetterBar;
    /**
     * classNameTv is the overlay that briefly shows the current letter.
     */
    private TextView classNameTv,checkTv,resultTv;
    private LinkManAdapter adapter;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_address_book);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }
    private void initView(){
        linkManRecyv = (RecyclerView)findViewById(R.id.recyv_linkman);
        classNameTv = (TextView)findViewById(R.id.tv_class_name);
        resultTv = (TextView)findViewById(R.id.tv_result);
        checkTv = (TextView)findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        mLetterBar = (CopyLetterBar)findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(classNameTv);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // "↑" scrolls to the top. Any other letter scrolls only when adapter.contain
                // reports it, and getScrollPosition is read right after that check for the same
                // letter.
                if(letter.equals("↑")){
                    linkManRecyv.smoothScrollToPosition(0);
                }else {
                    if(adapter.contain(letter)){
                        linkManRecyv.smoothScrollToPosition(adapter.getScrollPosition());
                    }
                }
            }
        });
        strList.add('#');
        for(char a='A';a<='Z';a++){
            strList.add(a);
        }
        // The loading dialog shown here is hidden in onPostExecute once the contacts are sorted
        // and bound.
        new MyAsync().execute();
        setLoadingDiaLog(true);
        // Text is set only for a non-empty selection; otherwise the layout's own text stays.
        if(SmsSendActivity.allSelectList.size()>0){
            resultTv.setText("已选择"+SmsSendActivity.allSelectList.size()+"人");
        }
        if(SmsSendActivity.allSelectList.size()>0) {
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
        }else{
            checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
        }
    }
    @Override
    protected String setTitleString() {
        return "选择通讯录";
    }

    @Override
    public void onSuccess(String result, int requestType) {

    }

    @Override
    public void onFailure(Object error, int requestType) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Drops any pending hide so quick successive taps keep the overlay visible until 500 ms
        // after the last one.
        dissmissHandler.removeMessages(1);
        classNameTv.setText("" + String.valueOf(strList.get(i)));
        classNameTv.setVisibility(View.VISIBLE);
        //短暂显示字母后隐藏
        dissmissHandler.sendEmptyMessageDelayed(1, 500);
        if(adapter.contain(String.valueOf(strList.get(i)))){
            linkManRecyv.smoothScrollToPosition(adapter.getScrollPosition());
        }
    }
    /**
     * Ignores msg.what, so any message hides the overlay. It is created on the main thread, so it
     * runs there.
     */
    Handler dissmissHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            classNameTv.setVisibility(View.GONE);
        }
    };
    /**
     * 转拼音字母
     */
    private String getPingYin(String inputstr) {
        // Returns the pinyin spelling of a name, the input from which the initial letter is taken.
        return CharacterParser.getInstance().getSelling(inputstr);
    }
    /**
     * 获取手机联系人
     */
    private void getContacts(){
        try{
            // Queries phone data rows, not contacts, so a contact with two numbers yields two
            // entries; rows come ordered by the provider's sort_key column.
            Uri phoneUrl = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            Cursor cursor = getContentResolver().query(phoneUrl,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "sort_key", ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER},null,null,"sort_key"
            );
            while (cursor.moveToNext()){
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int contractId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                SmsCustomerBean bean = new SmsCustomerBean();
                // Spaces are stripped so that mobile comparisons against allSelectList match
                // numbers stored with spacing, e.g. "138 0000 0000" becomes "13800000000".
                bean.name = name;bean.mobile = number.replace(" ", "");
                list.add(bean);
                Log.e("cursour", "getContacts: " + name + "  " + number + "  " + contractId);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private class PinyinComparator implements Comparator<SmsCustomerBean> {
        @Override
        public int compare(SmsCustomerBean o1, SmsCustomerBean o2) {
            // Compares the whole eCode strings; "#" (0x23) sorts before uppercase letters, so the
            // '#' group comes first.
            return o1.eCode.compareTo(o2.eCode);
        }
    }
    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread; the task object
     * also serves as the adapter's click callback.
     */
    class MyAsync extends AsyncTask<Integer,Void,Object> implements LinkManAdapter.IClick{

        @Override
        protected Object doInBackground(Integer... integers) {
            getContacts();
            PinyinComparator pinyinComparator = new PinyinComparator();
            for (int a = 0; a < list.size(); a++) {
                SmsCustomerBean bean = list.get(a);
                String pinying = getPingYin(bean.name);
                bean.eCode = PinyinUtils.getCopyLetter(pinying);
                // Only the first character is checked: anything outside 'A'–'Z' turns eCode into
                // "#", so names starting with digits or symbols fall in the '#' group.
                char[] chars = bean.eCode.trim().toCharArray();
                if (chars[0] >= 'A' && chars[0] <= 'Z') {
                } else {
                    bean.eCode = "#";
                }
                list.set(a, bean);
            }
            // Runs after every eCode is normalised. Collections.sort is stable, so contacts with
            // the same letter keep the query's sort_key order.
            Collections.sort(list, pinyinComparator);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            setLoadingDiaLog(false);
            // Restores earlier picks: every contact whose non-null mobile equals a mobile in the
            // shared list is marked selected before binding.
            for(int a=0;a<list.size();a++){
                SmsCustomerBean bean = list.get(a);
                for(int b=0;b<SmsSendActivity.allSelectList.size();b++){
                    SmsCustomerBean selectBean = SmsSendActivity.allSelectList.get(b);
                    if(bean.mobile != null && bean.mobile.equals(selectBean.mobile)) {
                        bean.isSelect = true;
                        list.set(a,bean);
                    }
                }
            }
            adapter = new LinkManAdapter(SmsAddressBookActivity.this, list);
            linkManRecyv.setLayoutManager(new LinearLayoutManager(SmsAddressBookActivity.this));
            linkManRecyv.setAdapter(adapter);
            adapter.setiClick(this);
        }
        @Override
        public void stateChange(SmsCustomerBean bean) {
            boolean isRepeat = false;
            for(int a=0;a<SmsSendActivity.allSelectList.size();a++){
                SmsCustomerBean selectBean = SmsSendActivity.allSelectList.get(a);
                if(bean.mobile != null && bean.mobile.equals(selectBean.mobile)){
                    isRepeat = true;
                    SmsSendActivity.allSelectList.remove(a);
                    break;
                }
            }
            if(!isRepeat)SmsSendActivity.allSelectList.add(bean);
            if(SmsSendActivity.allSelectList.size()>0){
                checkTv.setBackgroundColor(getResources().getColor(R.color.buleSky));
            }else{
                checkTv.setBackgroundColor(getResources().getColor(R.color.buleSkyLight));
            }
            // Set even when the list is empty, giving "已选择0人".
            resultTv.setText("已选择"+SmsSendActivity.allSelectList.size()+"人");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_check:
                // With a non-empty selection, opens SmsSendActivity with isReceiver true and
                // closes this screen; otherwise it shows a toast.
                if(SmsSendActivity.allSelectList.size()>0){
                    Intent intent = new Intent(this,SmsSendActivity.class);
                    intent.putExtra("isReceiver",true);
                    startActivity(intent);
                    finish();
                }else{
                    ToastUtils.showShortToast(this,"未选择收信人");
                }
                break;
        }
    }
}
