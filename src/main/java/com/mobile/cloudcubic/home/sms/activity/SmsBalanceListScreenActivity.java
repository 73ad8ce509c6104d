/*
 * Lets the user filter SMS balance records by either a preset period (本月 or 本年) or a custom
 * start/end date range, plus any subset of record types, and hands the result back to the calling
 * screen with result code 338. onCreate restores earlier choices from the "fliterdate" and
 * "special" intent extras. The listeners from checkChange keep a preset and a custom range from
 * coexisting, using the placeholder text of the two date labels as the sign that no date is set.
 * showDataTimeDialog writes both a millisecond value and the label text, and submit reads them
 * back, while reset returns every control to its empty state.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.billboard.adapter.BillSettingAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientFollow;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SmsBalanceListScreenActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Selected preset id as a string, "1" for 本月 or "2" for 本年, and empty when none is chosen;
     * while non-empty the date labels will not open a picker.
     */
    private String fliterdate = "";
    private LableFlowLayout mFlowLayoutBillBoard;
    private LayoutInflater layoutInflater;
    /**
     * One row per record type, with checkId 1 marking a selected row and id equal to the row's
     * position, which submit joins into the "special" string.
     */
    private List<ClientFollow> mDepartList = new ArrayList<>();
    private BillSettingAdapter mDepartAdapter;
    private ListViewScroll department_list;
    /**
     * Parallel to the flow layout's children, so checkbox i maps to the preset id
     * mDigreeList.get(i).id.
     */
    private ArrayList<ClientFollow> mDigreeList = new ArrayList<>();
    private int mSelectType; // 选择的是开始时间还是结束时间
    /**
     * Zero means no start date has been picked yet, which onDateSet uses to reject an end date
     * chosen first.
     */
    private long mStartTimeLong = 0;
    /**
     * Zero until an end date is picked, and submit skips its order check while it stays zero.
     */
    private long mEndTimeLong;
    private TextView mStartTimeTx;
    private TextView mEndTimeTx;
    private TextView mCancleSearchContentBtn;
    private Button mSubmitSearchContentBtn;
    /**
     * Comma-separated type ids, for example "1,3" selects 发送短信 and 转送短信数量.
     */
    private String special = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SysApplication.getInstance().addActivity(this);
        fliterdate = getIntent().getStringExtra("fliterdate");
        special = getIntent().getStringExtra("special");
        // Both extras are read without a null check, and the split list drives which type rows
        // start selected.
        String[] specials_arr = special.split(",");
        mStartTimeTx = (TextView) findViewById(R.id.start_time_tx);
        mEndTimeTx = (TextView) findViewById(R.id.end_time_tx);
        mCancleSearchContentBtn = (TextView) findViewById(R.id.cancle_searchcontent_btn);
        mSubmitSearchContentBtn = (Button) findViewById(R.id.submit_searchcontent_btn);
        department_list = (ListViewScroll) findViewById(R.id.template_list);
        mDepartAdapter = new BillSettingAdapter(SmsBalanceListScreenActivity.this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mStartTimeTx.setOnClickListener(this);
        mEndTimeTx.setOnClickListener(this);
        mCancleSearchContentBtn.setOnClickListener(this);
        mSubmitSearchContentBtn.setOnClickListener(this);
        mFlowLayoutBillBoard = (LableFlowLayout) findViewById(R.id.flowLayout_log);
        layoutInflater = LayoutInflater.from(this);
        String[] nums = new String[]{"本月", "本年"};
        for (int t = 0; t < nums.length; t++) {
            ClientFollow f = new ClientFollow();
            // Preset ids start at 1 (本月 = 1, 本年 = 2) so they match the values stored in
            // fliterdate.
            f.id = t + 1;
            f.name = nums[t];
            mDigreeList.add(f);
            View dview = layoutInflater.inflate(R.layout.home_customer_billboard_billboardrule_item, null);
            CheckBox cb_content = (CheckBox) dview.findViewById(R.id.cb_content);
            // The restored check state is set before checkChange attaches listeners, so this
            // setChecked fires no listener.
            if (fliterdate.equals("" + (t + 1))) {
                cb_content.setChecked(true);
            }
            cb_content.setText(nums[t]);
            mFlowLayoutBillBoard.addView(dview);
        }
        // Listeners are attached only after every box exists, because each listener walks all
        // children of the layout.
        checkChange(mFlowLayoutBillBoard);

        List<String> types = new ArrayList<>();
        types.add("全部");
        types.add("发送短信");
        types.add("短信充值");
        types.add("转送短信数量");
        types.add("赠送短信数量");
        types.add("活动赠送");
        for (int i = 0; i < types.size(); i++) {
            ClientFollow f = new ClientFollow();
            f.name = types.get(i);
            // The id is the row index, so "special" entries are positions in this fixed list.
            f.id = i;
            for(String spec : specials_arr){
                // Ids are compared as strings against the split entries, and the first match marks
                // the row.
                if (spec.equals("" + i)) {
                    f.checkId = 1;
                    break;
                }
            }
            mDepartList.add(f);
        }
        mDepartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles just the tapped row; selecting 全部 leaves the other rows unchanged.
        ClientFollow f = mDepartList.get(position);
        if (f.checkId == 1) {
            f.checkId = 0;
        } else {
            f.checkId = 1;
        }
        mDepartList.set(position, f);
        mDepartAdapter.notifyDataSetChanged();
    }

    private void checkChange(LableFlowLayout mFlowLayoutBillBoard) {
        for (int i = 0; i < mFlowLayoutBillBoard.getChildCount(); i++) {
            // Final copy of the index so the anonymous listener can capture it.
            final int i2 = i;
            View dview = mFlowLayoutBillBoard.getChildAt(i);
            final CheckBox cb_content = (CheckBox) dview.findViewById(R.id.cb_content);
            cb_content.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A preset only takes effect while both labels still show their placeholders,
                    // meaning no custom date is set; otherwise the box is unchecked at once and
                    // fliterdate cleared.
                    if (mStartTimeTx.getText().toString().equals("开始时间") && mEndTimeTx.getText().toString().equals("结束时间")) {
                        if (isChecked) {
                            fliterdate = "" + mDigreeList.get(i2).id;
                        } else if (fliterdate.equals("" + mDigreeList.get(i2).id)) {
                            fliterdate = "";
                        }
                        // Checking one preset unchecks the others, so at most one stays checked.
                        // Each setChecked(false) fires this listener again with isChecked false,
                        // which clears fliterdate only when it still holds that box's own id.
                        for (int k = 0; k < mFlowLayoutBillBoard.getChildCount(); k++) {
                            View dview = mFlowLayoutBillBoard.getChildAt(k);
                            CheckBox cb_content1 = (CheckBox) dview.findViewById(R.id.cb_content);
                            if (k != i2 && isChecked) {
                                cb_content1.setChecked(false);
                            }
                        }
                    } else {
                        // This re-enters the listener with isChecked false and takes the same
                        // branch again, which only repeats the clearing.
                        buttonView.setChecked(false);
                        fliterdate = "";
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle_searchcontent_btn: //重置筛选条件
                fliterdate = "";
                special = "";
                // Unchecking each box fires its listener, which again leaves fliterdate empty.
                for (int k = 0; k < mFlowLayoutBillBoard.getChildCount(); k++) {
                    View dview = mFlowLayoutBillBoard.getChildAt(k);
                    CheckBox cb_content1 = (CheckBox) dview.findViewById(R.id.cb_content);
                    cb_content1.setChecked(false);
                }
                mStartTimeTx.setText("开始时间");
                mEndTimeTx.setText("结束时间");

                // The rows are rebuilt without setting checkId, rather than kept and edited in
                // place.
                mDepartList.clear();
                List<String> types = new ArrayList<>();
                types.add("全部");
                types.add("发送短信");
                types.add("短信充值");
                types.add("转送短信数量");
                types.add("赠送短信数量");
                types.add("活动赠送");
                for (int i = 0; i < types.size(); i++) {
                    ClientFollow f = new ClientFollow();
                    f.name = types.get(i);
                    f.id = i;
                    mDepartList.add(f);
                }
                mDepartAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_searchcontent_btn:
                // Submit needs either a preset or a start date; an end date cannot appear on its
                // own, because its label is set only after a start date exists.
                if (fliterdate.length() == 0 && mStartTimeTx.getText().toString().equals("开始时间")) {
                    ToastUtils.showShortCenterToast(this, "请选择一项时间");
                    return;
                }
                // Example: a start date of the 10th and an end date of the 5th gives
                // mStartTimeLong > mEndTimeLong, so the result is refused.
                if (!mStartTimeTx.getText().toString().equals("开始时间") && mEndTimeLong != 0 && mStartTimeLong > mEndTimeLong) {
                    ToastUtils.showShortCenterToast(this, "结束时间不能小于开始时间");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("fliterdate", fliterdate);
                // Placeholders are replaced with empty strings, so an unset date is sent as "".
                intent.putExtra("starttime", mStartTimeTx.getText().toString().replace("开始时间",""));
                intent.putExtra("endtime", mEndTimeTx.getText().toString().replace("结束时间",""));
                special = "";
                // Rebuilt from the current rows, so if rows 0 and 2 are checked the result is
                // "0,2".
                for (int i = 0; i < mDepartList.size(); i++) {
                    ClientFollow f = mDepartList.get(i);
                    if (f.checkId == 1) {
                        if (special.equals("")) {
                            special = f.id + "";
                        } else {
                            special += "," + f.id;
                        }
                    }
                }
                intent.putExtra("special", special);
                // The calling screen must match code 338 to read these extras.
                this.setResult(338, intent);
                this.finish();
                this.overridePendingTransition(0, 0);
                break;
            case R.id.start_time_tx:
                // Date pickers open only when no preset is active, which keeps the two kinds of
                // filter apart.
                if (fliterdate.length() <= 0) {
                    mSelectType = 0;
                    showDataTimeDialog();
                }
                break;
            case R.id.end_time_tx:
                if (fliterdate.length() <= 0) {
                    mSelectType = 1;
                    showDataTimeDialog();
                }
                break;
        }
    }

    /***
     * 打开日期选择器对话框*
     */
    private void showDataTimeDialog() {
        // Sets the JVM default locale to the resource configuration's locale before the Calendar
        // and dialog are built.
        Locale.setDefault(getResources().getConfiguration().locale);
        // Starts at the current date, gives the dialog its initial day, and is reused by the
        // listener, keeping the current time of day.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // 重新设置日期
                        calendar.set(year, month, dayOfMonth);
                        if (mSelectType == 0) {
                            // Start dates are stored without comparison to an existing end date;
                            // submit performs that check.
                            mStartTimeLong = calendar.getTimeInMillis();
                            mStartTimeTx.setText(DateFormat.format("yyy-MM-dd", calendar));
                        } else {
                            // mEndTimeLong is stored before the checks below, while the label
                            // changes only when the date passes them.
                            mEndTimeLong = calendar.getTimeInMillis();
                            if (mStartTimeLong == 0) {
                                ToastUtils.showShortCenterToast(SmsBalanceListScreenActivity.this, "请先选择开始时间");
                            } else if (mStartTimeLong > calendar.getTimeInMillis()) {
                                ToastUtils.showShortCenterToast(SmsBalanceListScreenActivity.this, "结束时间不能小于开始时间");
                            } else {
                                mEndTimeTx.setText(DateFormat.format("yyy-MM-dd", calendar));
                            }
                        }
                    }
                }
                , calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Clears the window background behind the Holo light dialog theme.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views onCreate looks up by id.
        setContentView(R.layout.home_customer_billboard_billsetting_activity);
    }

    @Override
    protected void onBackClick(View view) {
        // Finishes without setResult, so the caller receives no filter extras.
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected String setTitleString() {
        return "筛选";
    }

    /**
     * No response callbacks are handled by this screen.
     */
    @Override
    public void onSuccess(String result, int tag) {
    }

    @Override
    public void onFailure(Object result, int tag) {
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
