/*
 * Shows a titled list of organization entries with a search box that slides open and closed. init
 * wires the views and creates one list that it shares with OrganizationAdapter; the handler later
 * refills that same list from a JSON reply and tells the adapter to redraw. Tapping the search row
 * reveals the input, shifts the row left and opens the keyboard. Touches outside the search box,
 * or inside the list, close the keyboard and, when the input is empty, hide it and undo the shift.
 * The hint text stays visible only while the input is empty.
 */
package com.mobile.cloudcubic.home.mail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.mail.adapter.OrganizationAdapter;
import com.mobile.cloudcubic.home.mail.adapter.OrganizationBean;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 按组织架构查看
 */
public class SeeOrganizationActivity extends Activity implements View.OnClickListener, TextWatcher {

    /**
     * The activity itself, passed to the adapter and to the alert dialogs.
     */
    private Context context = SeeOrganizationActivity.this;
    private View backView, searchLl, searchView;
    private TextView mTitleView, searchTv;
    private ListView mListView;
    private OrganizationAdapter adapter;
    private String title;
    private EditText mSearchET;
    private List<OrganizationBean> list;
    private InputMethodManager inputManager;
    /**
     * tranX holds the current horizontal shift of the search row; 0 means it sits in its resting
     * place and there is nothing to undo.
     */
    private int spec, tranX, screenWidth;
    private String url = "http://api.example/newmobilehandle/projectdynamic.ashx?action=personliable&projectId=34787";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_mail_see_organization_main);
        init();
    }

    private void init() {
        mTitleView = (TextView) findViewById(R.id.mtitle_text);
        backView = findViewById(R.id.mback_btn);
        mListView = (ListView) findViewById(R.id.id_list_view);
        searchTv = (TextView) findViewById(R.id.id_search_hite);
        searchLl = findViewById(R.id.id_search_ll);
        mSearchET = ((EditText) findViewById(R.id.id_search_et));
        searchView = findViewById(R.id.id_search_rl);
        searchView.setBackgroundDrawable(new CircularBeadDrawable(getResources().getColor(R.color.white), 5));
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        spec = (int) getResources().getDimension(R.dimen.address_book_spec);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        title = getIntent().getStringExtra("title");
        // Falls back to the default title when the extra is missing or empty.
        mTitleView.setText(TextUtils.isEmpty(title) ? "按组织架构查看" : title);
        // The adapter keeps this exact list object, so the handler must clear and refill it rather
        // than assign a new list, or the screen would not update.
        list = new ArrayList<OrganizationBean>();
        adapter = new OrganizationAdapter(context, list);
        mListView.setAdapter(adapter);
        getData();
        searchLl.setOnClickListener(this);
        mSearchET.addTextChangedListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_search_ll://搜索
                mSearchET.setVisibility(View.VISIBLE);
                // Moves the row left by half its free space, minus two spacing units; e.g. screen
                // 1080, row 480, spec 20 gives -(600*0.5)+40 = -260.
                tranX = (int) (-((screenWidth - searchLl.getWidth()) * 0.5f) + spec * 2);
                searchLl.setTranslationX(tranX);
                mSearchET.requestFocus();
                inputManager.showSoftInput(mSearchET, 0);
                break;
            case R.id.mback_btn://返回
                finish();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // isOtherView returns true when the touch is outside the view, so this runs for touches
        // outside the search box or inside the list.
        if (isOtherView(searchView, event) || !isOtherView(mListView, event)) {
            inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);//关闭软键盘
            if (mSearchET.getText().length() == 0) {
                mSearchET.setVisibility(View.GONE);
                if (tranX != 0) {
                    // Undoes the shift from onClick: with the numbers above, 300 + (-260) - 40 =
                    // 0, so the row returns to where it started as long as its width has not
                    // changed.
                    searchLl.setTranslationX((screenWidth - searchLl.getWidth()) * 0.5f + tranX - spec * 2);
                    tranX = 0;
                }
            }
        }
        // Offers the event again to the window's views; only if none of them consumes it does the
        // default activity handling run.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 触摸点是否在该控件之外
     */
    private boolean isOtherView(View view, MotionEvent event) {
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0], top = location[1];
        float x = event.getX(), y = event.getY();
        // The bounds are exclusive, so a touch exactly on an edge counts as outside; e.g. left 40
        // and width 200 treat x=40 and x=240 as outside and x=41 as inside.
        if (x <= left || x >= (left + view.getWidth()) || y <= top || y >= (top + view.getHeight())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not jump while the
        // user types.
        if (mSearchET.getText().length() > 0)
            searchTv.setVisibility(View.INVISIBLE);
        else {
            searchTv.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            try {
                // The reply is parsed before the message type is checked, so a null or non-JSON
                // obj goes straight to the catch block.
                JSONObject responseObj = JSON.parseObject(msg.obj.toString());
                switch (msg.what) {
                    case 512://列表数据
                        if (responseObj.getIntValue("status") == 200) {
                            // Clearing first means each successful reply replaces the rows instead
                            // of adding to them.
                            list.clear();
                            // The rows sit as a string inside data and are parsed one level at a
                            // time; if data or rows is missing, this throws and ends in the
                            // generic alert.
                            JSONArray array = JSON.parseArray(JSON.parseObject(JSON.parseObject(msg.obj.toString()).getString("data")).getString("rows"));
                            for (int j = 0; j < array.size(); j++) {
                                JSONObject item = array.getJSONObject(j);
                                OrganizationBean bean = new OrganizationBean();
                                bean.name = item.getString("name");
                                bean.id = item.getString("id");
                                list.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                        } else
                            DialogBox.alert(context, responseObj.getString("msg"));
                        break;
                }
            } catch (Exception e) {
                // Any parse or cast error ends here with a generic alert.
                DialogBox.alert(context, "程序异常，请联系客服!");
            }
        }
    };

}
