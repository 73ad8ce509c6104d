/*
 * Runs the address book screen: a ListView of contacts grouped by pinyin initial, a side letter
 * bar that jumps to the first contact for a letter, and a search field that slides open. initData
 * creates the empty contact list, the letter index map and the adapter before anything fills them.
 * A response posted to the handler as message 0x200 reaches Bind, which parses the rows into Plan
 * objects, records the first position of each initial and refreshes the adapter. A touch outside
 * the search box hides the keyboard and, if the box is empty, slides it back.
 */
package com.mobile.cloudcubic.home.mail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.mail.adapter.AddressBookAdapter;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录
 * */
public class MailBookActivity extends Activity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Shared with the adapter by reference: Bind appends to this same list, which is how new
     * contacts reach the ListView.
     */
    private List<Object> plans;
    /**
     * Maps each initial to the list position of its first contact; it is filled in Bind and shared
     * with the adapter.
     */
    private HashMap<String, Integer> letterIndexes; // 字母集合
    /**
     * Indexed by list position: a slot holds the initial only where a new letter starts, and the
     * other slots stay null.
     */
    private String[] sections; // 存放存在的汉语拼音首字母
    private AddressBookAdapter adapter;
    private InputMethodManager inputManager;

    private View searchLl,searchView,seeOrganization;
    private TextView searchTv;
    private EditText mSearchET;
    private ListView mListView;
    private CopyLetterBar mLetterBar; // 字母栏
    private Context context = this;

    /**
     * Horizontal shift applied to the search bar while it is open; zero means the bar is at rest.
     */
    private int tranX;
    private int screenWidth;
    private int spec;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // msg.obj must be JSON text; a parse failure, a null obj or an error inside Bind
                // all land in the catch and show one generic alert.
                JSONObject object = JSON.parseObject(msg.obj.toString());
                switch (msg.what) {
                    case 0x200:
                        // Only status 200 is bound; any other status shows the server's msg text.
                        if (object.getIntValue("status") == 200) {
                            Bind(msg.obj.toString());
                        } else {
                            DialogBox.alert(context, object.getString("msg"));
                        }
                        break;
                }
            } catch (Exception e) {
                DialogBox.alert(context, "程序异常，请联系客服!");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_mail_mailbook_main);

        initData();
    }

    private void initData() {
        TextView mTitleView = (TextView)findViewById(R.id.mtitle_text);
        mTitleView.setText("通讯录");

        Button backView = (Button)findViewById(R.id.mback_btn);
        backView.setOnClickListener(MailBookActivity.this);

        searchTv = (TextView)findViewById(R.id.id_search_hite);
        searchLl = findViewById(R.id.id_search_ll);
        mSearchET = (EditText)findViewById(R.id.id_search_et);
        searchView = findViewById(R.id.id_search_rl);
        searchView.setBackgroundDrawable(new CircularBeadDrawable(getResources().getColor(R.color.white),5));
        mListView = (ListView)findViewById(R.id.id_list_view);
        seeOrganization = findViewById(R.id.id_see_organization);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        spec = (int) getResources().getDimension(R.dimen.address_book_spec);
        inputManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));

        // 预处理数据
        plans=new ArrayList<Object>();// 这个集合放我们的数据实体类
        letterIndexes = new HashMap<String, Integer>(); // 这里我们会把 集合==》array==>hashmap
        adapter = new AddressBookAdapter(context,plans,letterIndexes,sections);
        mListView.setAdapter(adapter);

        getDada();

        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // 该字母首次出现的位置
                int position = adapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        searchLl.setOnClickListener(this);
        mSearchET.addTextChangedListener(this);
        mListView.setOnItemClickListener(this);
        seeOrganization.setOnClickListener(this);
    }

    private void getDada() {

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mback_btn:
                finish();
                break;
            case R.id.id_search_ll:
                mSearchET.setVisibility(View.VISIBLE);
                // Shifts the bar toward the left edge: with screenWidth 1080, bar width 400 and
                // spec 20, tranX = -(680 * 0.5) + 40 = -300.
                tranX = (int)(-(float)(screenWidth - searchLl.getWidth())*0.5f + 2* spec);
                searchLl.setTranslationX(tranX);
                // Focus is requested first, because the soft keyboard attaches to the focused
                // view.
                mSearchET.requestFocus();
                inputManager.showSoftInput(mSearchET,0);
                break;
            case R.id.id_see_organization:
                Intent intent = new Intent(context,SeeOrganizationActivity.class);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", "按组织架构查看");
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The keyboard is hidden when the touch falls outside the search box or inside the bounds
        // of the list.
        if(isOtherView(searchView,event) || !isOtherView(mListView,event)){
            inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            if(mSearchET.getText().length() == 0){
                mSearchET.setVisibility(View.GONE);
                // With the same numbers, 340 + (-300) - 40 = 0, so the bar returns to no
                // translation; tranX is then reset so that later touches skip this step.
                if(tranX != 0){
                    searchLl.setTranslationX((float)(screenWidth - searchLl.getWidth())*0.5f + tranX - 2* spec);
                    tranX = 0;
                }
            }
        }

        // Passes the event to the window's view tree again; if a view consumes it, the event
        // counts as handled, otherwise the default Activity handling decides.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 触摸位置是否在该控件之外
     */
    private boolean isOtherView(View view, MotionEvent event) {
        // 取得控件在窗口中的位置
        int[] coors = { 0, 0 };
        // Window coordinates of the view's top-left corner, which are compared with the event's x
        // and y.
        view.getLocationInWindow(coors);
        int x = coors[0];
        int y = coors[1];
        float touchX = event.getX();
        float touchY = event.getY();
        // Edges count as outside: a touch exactly at x or at x + width returns true.
        return (touchX <= x || touchX >= (x + view.getWidth())
                || touchY <= y || touchY >= (y + view.getHeight())) ? true
                : false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The hint text is hidden while the field has any text and reappears once it is empty.
        if(mSearchET.getText().length() > 0){
            searchTv.setVisibility(View.INVISIBLE);
        }else{
            searchTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No extras are added, so the detail screen is told nothing about the tapped contact.
        Intent intent = new Intent(context,DetailedInformationActivity.class);
        // If a detail screen is already on the back stack, CLEAR_TOP clears the activities above
        // it instead of stacking a second copy.
        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void Bind(String result) { // 填充数据
        JSONObject jsonObject = JSON.parseObject(result);
        // The data and rows fields are read as strings and parsed again, so they are accepted
        // either as nested JSON or as JSON text.
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
        JSONArray array = JSON.parseArray(object.getString("rows"));

        // When rows is missing, no contacts are added, but the letter index is still rebuilt from
        // the existing list.
        if (array != null) {
            for(int i = 0;i < array.size();i++){
                JSONObject jsonObject1 = JSON.parseObject(array.get(i).toString());
                if(jsonObject1 != null){
                    // Contacts are appended, not replaced, so each Bind call adds to the contacts
                    // from earlier calls.
                    plans.add(new Plan(jsonObject1.getIntValue("id"), jsonObject1.getString("name"),jsonObject1.getString("pinyin"),jsonObject1.getString("avatars"),jsonObject1.getString("type")));
                }
            }
        }

        sections = new String[plans.size()];
        for (int i = 0; i < plans.size(); i++) {
            String currentStr = PinyinUtils.getCopyLetter(((Plan)plans.get(i)).getPinyin());
            // An initial is recorded only where it differs from the previous row's, e.g. letters
            // A, A, B give letterIndexes {A=0, B=2} and sections [A, null, B]. If a letter comes
            // back later in the list, put overwrites its position with the later one.
            String previewStr = i >= 1 ? PinyinUtils
                    .getCopyLetter(((Plan)plans.get(i - 1)).getPinyin()) : "";
            if (!TextUtils.equals(currentStr, previewStr)) {
                // 存放存在的汉语拼音首字母和与之对应的列表位置
                letterIndexes.put(currentStr, i);
                // 存放存在的汉语拼音首字母
                sections[i] = currentStr;
            }
        }

        // The refresh comes after both the list and the letter index are updated, so the adapter
        // reads them together.
        adapter.notifyDataSetChanged();
    }

}
