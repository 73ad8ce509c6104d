/*
 * Collects a keyword and an optional start and end date, then returns them to the caller with
 * result code 338. It also keeps a comma-separated search history in SharedPreferences, shown as
 * tappable labels. A search can be submitted from the SearchView callback (startSearch) or from
 * the submit button. Both save the keyword to history, remove "&keyword=", trim it, and put
 * searchStr, starttime and endtime in the result. Dates come from a DatePickerDialog, where
 * mSelectType decides which field is filled. Tapping a label copies its text into the search box.
 * Clearing the history wipes the preferences file and rebuilds the labels.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class ApprovalSearchActivity extends BaseActivity implements SearchView.onSearch, View.OnClickListener{

    private SearchView searchView;
    private LinearLayout mDeleteSearchLinear;
    //搜索内容
    private Button mSubmitSearchContentBtn;
    //开始时间
    private TextView mStartTimeTx;
    //结束时间
    private TextView mEndTimeTx;
    //历史搜索内容列表
    private LableFlowLayout flowLayoutLog;
    private LayoutInflater layoutInflater;
    //点击开始日期还是结束日期（0：开始，1：结束）
    private int mSelectType;
    /**
     * Millisecond values of the picked dates. 0 means no date has been picked; both the submit
     * check and the end-date picker test for that.
     */
    private long mStartTimeLong;
    private long mEndTimeLong;
    /**
     * Used both as the preferences file name and as the key of the history string inside it.
     */
    private final String SEARCH_HISTORY = "approvalsearch_history";
    /**
     * History entries in display order. Each label's tag is its index in this list, so the list
     * and the labels must always be rebuilt together.
     */
    private ArrayList<String> mOriginalValues = new ArrayList<>();
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_coordination_process_approvalsearch_activity);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mStartTimeLong = 0;

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索工作名称");
        searchView.setHintImage(R.drawable.serach3);
        searchView.initInput();
        searchView.setOnSearchClick(this);
        searchView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

        mStartTimeTx = (TextView) findViewById(R.id.start_time_tx);
        mEndTimeTx = (TextView) findViewById(R.id.end_time_tx);
        mDeleteSearchLinear = (LinearLayout) findViewById(R.id.delete_search_linear);
        mSubmitSearchContentBtn = (Button) findViewById(R.id.submit_searchcontent_btn);

        mStartTimeTx.setOnClickListener(this);
        mEndTimeTx.setOnClickListener(this);
        mDeleteSearchLinear.setOnClickListener(this);
        mSubmitSearchContentBtn.setOnClickListener(this);

        flowLayoutLog = (LableFlowLayout) findViewById(R.id.flowLayout_log);
        layoutInflater = LayoutInflater.from(this);

        // Reads the stored history and fills the label layout as soon as the screen opens.
        initSearchHistory();
    }

    @Override
    protected void onBackClick(View v) {
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onIntentClick(View v) {

    }
    @Override
    protected String setTitleString() {
        return "搜索";
    }
    @Override
    public void startSearch(String value) {
        // The value may carry a "&keyword=" prefix. Removing it and trimming gives the stored
        // text, for example "&keyword= leave " becomes "leave".
        saveSearchHistory(value.replace("&keyword=", "").trim());

        Intent intent = new Intent();
        intent.putExtra("searchStr", value.replace("&keyword=", "").trim());
        // Each date view shows either its placeholder label or the picked date. Removing the
        // placeholder leaves an empty string when no date was picked, otherwise the formatted
        // date.
        intent.putExtra("starttime", mStartTimeTx.getText().toString().replace("开始时间", ""));
        intent.putExtra("endtime", mEndTimeTx.getText().toString().replace("结束时间", ""));
        // The caller must check for result code 338 to read these extras.
        setResult(338,intent);
        finish();
        overridePendingTransition(0,0);
    }
    @Override
    public void onSuccess(String result, int requestCode) {

    }
    @Override
    public void onFailure(Object result, int requestCode) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_search_linear:
                final AlertDialog dialog = new AlertDialog(ApprovalSearchActivity.this).builder();
                // The title is the app name in square brackets. The negative button's listener is
                // empty, so cancelling only closes the dialog.
                dialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("确定要删除历史搜索吗？");
                dialog.setCancelable(false);
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The labels are rebuilt right after clearing, so they disappear while the
                        // screen is still open.
                        cleanHistory();
                        initSearchHistory();
                    }
                });
                dialog.show();
                break;
            case R.id.submit_searchcontent_btn:

                // With no end date picked mEndTimeLong is 0, so the check applies only once an end
                // date is picked.
                if (mEndTimeLong != 0 && mStartTimeLong > mEndTimeLong) {
                    // The search is not returned and the screen stays open, so the user can change
                    // the dates.
                    ToastUtils.showShortCenterToast(this,"结束时间不能小于开始时间");
                    return;
                }
                // This path matches startSearch, except that it reads the keyword from the edit
                // text and closes the soft keyboard before finishing.
                saveSearchHistory(searchView.getEditText().getText().toString().replace("&keyword=", "").trim());
                searchView.closeInputMethod();
                Intent intent = new Intent();
                intent.putExtra("searchStr", searchView.getEditText().getText().toString().replace("&keyword=", "").trim());
                intent.putExtra("starttime", mStartTimeTx.getText().toString().replace("开始时间", ""));
                intent.putExtra("endtime", mEndTimeTx.getText().toString().replace("结束时间", ""));
                setResult(338,intent);
                finish();
                overridePendingTransition(0,0);
                break;
            case R.id.start_time_tx:
                mSelectType = 0;
                showDataTimeDialog();
                break;
            case R.id.end_time_tx:
                mSelectType = 1;
                showDataTimeDialog();
                break;
            case R.id.cb_content:
                // The tag is the index set in initSearchHistory, so it points at the matching
                // entry in mOriginalValues.
                int index = (Integer) v.getTag();
                // initInput runs after the text is set, and the cursor is moved to the end so that
                // typing continues after the copied keyword.
                searchView.getEditText().setText(mOriginalValues.get(index));
                searchView.initInput();
                Utils.setEditCursorLast(searchView.getEditText());
                break;
        }
    }

    private void showDataTimeDialog() {
        final int inputType = android.R.style.Theme_Holo_Light_Dialog;
        // The default locale is set from the resources configuration before Calendar.getInstance,
        // so the calendar and the picker use that locale.
        Locale.setDefault(getResources().getConfiguration().locale);
        // The calendar starts at the current moment, and set below changes only the date. The
        // stored milliseconds therefore keep the current time of day.
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(this, inputType, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month_of_year, int day_of_month) {
                calendar.set(year, month_of_year, day_of_month);
                if (mSelectType == 0) {
                    mStartTimeLong = calendar.getTimeInMillis();
                    mStartTimeTx.setText((DateFormat.format("yyy-MM-dd", calendar)));
                } else {
                    // The end value is stored before it is checked. When the end is rejected, the
                    // text view keeps its old content, but mEndTimeLong still holds the rejected
                    // date. The submit button checks this value again.
                    mEndTimeLong = calendar.getTimeInMillis();
                    // The start date must be picked first. For example, with start 0 the toast is
                    // shown and the end text is not set.
                    if (mStartTimeLong == 0) {
                        ToastUtils.showShortCenterToast(ApprovalSearchActivity.this,"请先选择开始时间");
                    } else {
                        if (mStartTimeLong > calendar.getTimeInMillis()) {
                            ToastUtils.showShortCenterToast(ApprovalSearchActivity.this,"结束时间不能小于开始时间");
                        } else {
                            mEndTimeTx.setText((DateFormat.format("yyy-MM-dd", calendar)));
                        }
                    }
                }
            }
        },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // A transparent window background lets only the Holo dialog's own frame show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }
    private void saveSearchHistory(String value) {
        // An empty keyword is not saved, so blank searches never appear in the history.
        if (value.length() < 1 || value.equals("")) {
            return;
        }
        SharedPreferences spf = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        // split drops trailing empty strings, so a stored "a,b," reads back as [a, b]. An empty
        // stored string splits into one empty element, and a string made only of commas splits
        // into none.
        String longhistory = spf.getString("approvalsearch_history", "");
        // 用逗号分割
        ArrayList<String> strArray = new ArrayList<>(Arrays.asList(longhistory.split(",")));
        // 去掉与正插入值相同的旧记录，再把新值放到最前
        if (strArray.size() > 0) {
            // Only the first equal entry is removed, which is enough because every save removes
            // the old copy. For example, "b,a," saved with "a" becomes "a,b,".
            for (int i = 0; i < strArray.size(); i++) {
                if (value.equals(strArray.get(i))) {
                    strArray.remove(i);
                    break;
                }
            }
            strArray.add(0, value);

        }
        // The list is empty here only when the stored string was only commas, because such a split
        // yields no elements and the insert above is skipped. In that case, the else branch stores
        // just the new value.
        if (strArray.size() > 0) {
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < strArray.size(); i++) {
                str.append(strArray.get(i) + ",");
            }
            // Each entry is written with a trailing comma. With an empty history, [x, ""] becomes
            // "x,,", which reads back as [x].
            spf.edit().putString("approvalsearch_history", str.toString()).commit();
        } else {
            spf.edit().putString("approvalsearch_history", value + ",").commit();
        }
    }

    public void initSearchHistory() {
        // Both the list and the views are cleared so that label indexes and list positions start
        // at 0 together.
        mOriginalValues.clear();
        flowLayoutLog.removeAllViews();

        SharedPreferences spf = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        if(spf != null){
            String longhistory = spf.getString("approvalsearch_history", "");
            // 用逗号分割
            if(!TextUtils.isEmpty(longhistory)){
                // Stored entries always end with a comma, and split drops the trailing empty
                // element, so no blank label is added for it.
                String[] hisArrays = longhistory.split(",");
                if (hisArrays == null || hisArrays.length == 0) {
                    return;
                }
                for (int i = 0; i < hisArrays.length; i++) {
                    mOriginalValues.add(hisArrays[i]);
                    View rootView = layoutInflater.inflate(R.layout.home_coordination_process_approvalsearch_item, null);
                    TextView cb = (TextView) rootView.findViewById(R.id.cb_content);
                    // The tag i equals this entry's position in mOriginalValues; onClick reads it
                    // back for R.id.cb_content.
                    cb.setTag(i);
                    cb.setOnClickListener(this);
                    cb.setText(hisArrays[i]);
                    flowLayoutLog.addView(rootView);
                }

            }

        }
    }

    //清除搜索历史
    public void cleanHistory() {
        SharedPreferences spf = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        if(spf != null){
            SharedPreferences.Editor edit = spf.edit();
            if(edit != null){
                // clear removes every key in this preferences file, not only the history string.
                edit.clear();
                edit.commit();
            }

        }
    }
}
