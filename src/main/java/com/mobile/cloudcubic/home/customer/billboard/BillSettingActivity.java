/*
 * Lets the user choose a date period and a set of statistics options for a billboard ranking, then
 * returns them to the calling screen as an activity result. onCreate restores earlier choices from
 * the intent extras fliterdate and special, then builds four single-choice date checkboxes in a
 * flow layout and three toggleable statistic rows in a list. A preset period is kept in
 * fliterdate, while a custom range lives in the two time text views, whose placeholder text marks
 * them as unset. The checkbox listeners and onClick keep these two ways of choosing a period
 * apart. Submitting checks the choice and returns it with result code 338; the back action
 * finishes without setting a result.
 */
package com.mobile.cloudcubic.home.customer.billboard;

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
import android.widget.LinearLayout;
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

/**
 * 签单升单榜单的 确定 (带回筛选时间和日期)
 */
public class BillSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListViewScroll department_list;

    /**
     * Holds the id of the chosen preset period as a string ("1" to "3"), or "" when no preset is
     * chosen or the custom option (id 4) is selected.
     */
    private String fliterdate = "";//筛选日期类型
    private BillSettingAdapter mDepartAdapter;
    private List<ClientFollow> mDepartList = new ArrayList<ClientFollow>();
    private LayoutInflater layoutInflater;
    private LableFlowLayout mFlowLayoutBillBoard;
    private ArrayList<ClientFollow> mDigreeList = new ArrayList<ClientFollow>();
    private TextView mStartTimeTx, mEndTimeTx, mCancleSearchContentBtn;
    private Button mSubmitSearchContentBtn;
    private LinearLayout mCustomLinear;
    /**
     * 0 when the date dialog is filling the start time, 1 when it is filling the end time; set by
     * onClick just before the dialog opens.
     */
    private int mSelectType;
    /**
     * A value of 0 in mStartTimeLong means no start date has been picked yet, and the end-date
     * callback relies on that.
     */
    private long mStartTimeLong = 0, mEndTimeLong;
    /**
     * Comma-separated ids of the checked statistic rows, for example "1,3".
     */
    private String special = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        fliterdate = getIntent().getStringExtra("fliterdate");
        special = getIntent().getStringExtra("special");
        // special is expected as a comma-separated id list; each stat row below is pre-checked if
        // its id appears in the list.
        String[] specialarr = special.split(",");
        mStartTimeTx = (TextView) this.findViewById(R.id.start_time_tx);
        mEndTimeTx = (TextView) this.findViewById(R.id.end_time_tx);
        mCancleSearchContentBtn = (TextView) this.findViewById(R.id.cancle_searchcontent_btn);
        mSubmitSearchContentBtn = (Button) this.findViewById(R.id.submit_searchcontent_btn);
        department_list = (ListViewScroll) findViewById(R.id.template_list);

        mCustomLinear = (LinearLayout) findViewById(R.id.custom_linear);
        // The custom date row starts hidden and only appears once the custom checkbox (id 4) is
        // checked.
        mCustomLinear.setVisibility(View.GONE);
        mDepartAdapter = new BillSettingAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mStartTimeTx.setOnClickListener(this);
        mEndTimeTx.setOnClickListener(this);
        mCancleSearchContentBtn.setOnClickListener(this);
        mSubmitSearchContentBtn.setOnClickListener(this);


        //日期筛选
        mFlowLayoutBillBoard = (LableFlowLayout) findViewById(R.id.flowLayout_log);
        layoutInflater = LayoutInflater.from(this);
        String[] itemnames = {
                "本月", "本季", "本年",
                "自定义"
        };
        for (int i = 0; i < itemnames.length; i++) {
            ClientFollow item = new ClientFollow();
            item.id = i + 1;
            item.name = itemnames[i];
            mDigreeList.add(item);
            View view = layoutInflater.inflate(R.layout.home_customer_billboard_billboardrule_item, null);
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_content);

            // The box matching the incoming fliterdate is checked here, before checkChange
            // attaches the listeners, so restoring it does not run the exclusivity logic.
            if (fliterdate.equals((i + 1) + "")) {
                cb.setChecked(true);
            }
            cb.setText(itemnames[i]);
            mFlowLayoutBillBoard.addView(view);
        }
        checkChange(mFlowLayoutBillBoard);

        //统计选项
        ClientFollow item1 = new ClientFollow();
        // Each row's checkId becomes 1 only when its id appears in specialarr; for example,
        // special "2" pre-checks only item2.
        item1.checkId = 0;
        for (String sp : specialarr) {
            if (sp.equals("1")) {
                item1.checkId = 1;
                break;
            }
        }
        item1.id = 1;
        item1.name = "统计辅助业务员";
        mDepartList.add(item1);
        ClientFollow item2 = new ClientFollow();
        item2.checkId = 0;
        for (String sp : specialarr) {
            if (sp.equals("2")) {
                item2.checkId = 1;
                break;
            }
        }
        item2.id = 2;
        item2.name = "统计辅助设计师";
        mDepartList.add(item2);
        ClientFollow item3 = new ClientFollow();
        item3.checkId = 0;
        for (String sp : specialarr) {
            if (sp.equals("3")) {
                item3.checkId = 1;
                break;
            }
        }
        item3.id = 3;
        item3.name = "设计合同也纳入统计";
        mDepartList.add(item3);

        mDepartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the row's checkId between 0 and 1, then refreshes the adapter so the row's check
        // state is redrawn.
        ClientFollow clientFollow = mDepartList.get(position);
        if (clientFollow.checkId == 1) {
            clientFollow.checkId = 0;
        } else {
            clientFollow.checkId = 1;
        }
        mDepartList.set(position, clientFollow);
        mDepartAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches one listener per date checkbox; finalI ties each listener to the matching entry in
     * mDigreeList, which was filled in the same order as the boxes.
     */
    private void checkChange(final LableFlowLayout flowLayout) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            final int finalI = i;
            CheckBox cb = (CheckBox) flowLayout.getChildAt(i).findViewById(R.id.cb_content);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // If either time text no longer shows its placeholder, a custom range is in
                    // effect, so any box change is undone. Touching the custom box (id 4) in that
                    // state also wipes the custom dates and hides the row.
                    if (!mStartTimeTx.getText().toString().equals("开始时间") || !mEndTimeTx.getText().toString().equals("结束时间")) {
                        buttonView.setChecked(false);
                        if (mDigreeList.get(finalI).id == 4) {
                            mStartTimeTx.setText("开始时间");
                            mEndTimeTx.setText("结束时间");
                            mCustomLinear.setVisibility(View.GONE);
                        }
                        fliterdate = "";
                        return;
                    }
                    if (isChecked) {
                        // For id 4, fliterdate is cleared again because the custom range is
                        // carried by the time texts, not by fliterdate. Any preset instead resets
                        // both texts to their placeholders.
                        fliterdate = mDigreeList.get(finalI).id + "";
                        if (mDigreeList.get(finalI).id == 4) {
                            fliterdate = "";
                            mCustomLinear.setVisibility(View.VISIBLE);
                        } else {
                            mStartTimeTx.setText("开始时间");
                            mEndTimeTx.setText("结束时间");
                            mCustomLinear.setVisibility(View.GONE);
                        }
                    } else {

                        if (mDigreeList.get(finalI).id == 4) {
                            mStartTimeTx.setText("开始时间");
                            mEndTimeTx.setText("结束时间");
                            mCustomLinear.setVisibility(View.GONE);
                        }
                        // fliterdate is cleared only if it still names this box. Because a newly
                        // checked box sets fliterdate before unchecking the others below, their
                        // uncheck callbacks leave the new value alone.
                        if ((mStartTimeTx.getText().toString().equals("开始时间") || mEndTimeTx.getText().toString().equals("结束时间"))&&fliterdate.equals(mDigreeList.get(finalI).id + "")) {
                            fliterdate = "";
                        }
                    }
                    // Checking one box unchecks every other box, which makes the group
                    // single-choice. Unchecking a box leaves the others as they are.
                    for (int j = 0; j < flowLayout.getChildCount(); j++) {
                        CheckBox cb = (CheckBox) flowLayout.getChildAt(j).findViewById(R.id.cb_content);
                        if (j != finalI) {
                            if (isChecked) {
                                cb.setChecked(false);
                            }
                        }
                    }
                }

            });
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_billboard_billsetting_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "设置及说明";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_tx://开始时间
                // Date pickers stay locked while a preset period is chosen.
                if (fliterdate.length() > 0) {
                    return;
                }
                mSelectType = 0;
                showDataTimeDialog();
                break;
            case R.id.end_time_tx: // 结束时间
                if (fliterdate.length() > 0) {
                    return;
                }
                mSelectType = 1;
                showDataTimeDialog();
                break;
            // Unchecking each box fires its listener, which also hides the custom row if id 4 was
            // checked. The stat rows are rebuilt without setting checkId, so they keep
            // ClientFollow's default.
            case R.id.cancle_searchcontent_btn: //重置
                fliterdate = "";
                special = "";
                for (int i = 0; i < mFlowLayoutBillBoard.getChildCount(); i++) {
                    CheckBox cb = (CheckBox) mFlowLayoutBillBoard.getChildAt(i).findViewById(R.id.cb_content);
                    cb.setChecked(false);
                }
                mStartTimeTx.setText("开始时间");
                mEndTimeTx.setText("结束时间");
                mDepartList.clear();
                ClientFollow item1 = new ClientFollow();
                item1.id = 1;
                item1.name = "统计辅助业务员";
                mDepartList.add(item1);
                ClientFollow item2 = new ClientFollow();
                item2.id = 2;
                item2.name = "统计辅助设计师";
                mDepartList.add(item2);
                ClientFollow item3 = new ClientFollow();
                item3.id = 3;
                item3.name = "设计合同也纳入统计";
                mDepartList.add(item3);
                mDepartAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_searchcontent_btn://确定
                // Needs either a preset period or at least a start date.
                if (fliterdate.length() == 0 && mStartTimeTx.getText().toString().equals("开始时间")) {
                    ToastUtils.showShortCenterToast(this, "请选择一项时间");
                    return;
                }
                // mEndTimeLong stays 0 until an end date is picked, so a start date with no end
                // date also fails this check.
                if (!mStartTimeTx.getText().toString().equals("开始时间") && mStartTimeLong > mEndTimeLong) {
                    ToastUtils.showShortCenterToast(this, "结束时间不能小于开始时间");
                    return;
                }
                Intent i = new Intent();
                i.putExtra("fliterdate", fliterdate);
                // Placeholders are replaced with "", so an unset date is sent as an empty string.
                i.putExtra("starttime", mStartTimeTx.getText().toString().replace("开始时间", ""));
                i.putExtra("endtime", mEndTimeTx.getText().toString().replace("结束时间", ""));
                // 按当前勾选重新生成
                special = "";
                for (int k = 0; k < mDepartList.size(); k++) {
                    if (mDepartList.get(k).checkId == 1) {
                        if (special.equals("")) {
                            special = mDepartList.get(k).id + "";
                        } else {
                            special += "," + mDepartList.get(k).id;
                        }
                    }
                }
                i.putExtra("special", special);
                // The caller tells this result apart by the code 338.
                setResult(338, i);
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onSuccess(String resultString, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }

    /**
     * 选择开始或结束日期
     */
    private void showDataTimeDialog() {
        //日历跟随系统语言
        Locale.setDefault(getResources().getConfiguration().locale);
        // c starts at today, which is also the date the picker first shows. c.set(year, month,
        // day) later changes only the date fields, so the stored millis also carry the clock time
        // when the dialog was opened.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                c.set(year, month, dayOfMonth);
                if (mSelectType == 0) {
                    mStartTimeLong = c.getTimeInMillis();
                    mStartTimeTx.setText(DateFormat.format("yyy-MM-dd", c));
                } else {
                    // mEndTimeLong is stored before validation, so a rejected end date still
                    // updates it even though the text keeps its previous value.
                    mEndTimeLong = c.getTimeInMillis();
                    if (mStartTimeLong == 0) {
                        ToastUtils.showShortCenterToast(BillSettingActivity.this, "请先选择开始时间");
                    } else if (mStartTimeLong > c.getTimeInMillis()) {
                        ToastUtils.showShortCenterToast(BillSettingActivity.this, "结束时间不能小于开始时间");
                    } else {
                        mEndTimeTx.setText(DateFormat.format("yyy-MM-dd", c));
                    }
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The transparent window background leaves only the Holo dialog's own frame visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }
}
