/*
 * Shows a report filter screen where the user picks one time grouping (month, quarter or year) and
 * one item from server-supplied groups, then hands both back to the caller as the activity result.
 * The groups arrive as a JSON string in the "arrays" extra and are turned into
 * SignInfo/SignChildInfo lists for SignAdapter, which reports each pick through checked(). The
 * three period checkboxes behave as a single-choice group through onCheckedChanged, which also
 * keeps dateType in step with the checked box. Shared preferences, keyed by the class name plus
 * suffixes, keep the picked id, the date type and the remember flag between visits. Confirm and
 * reset write the id, confirm also writes the date type, and the save row writes the flag at once.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.adapter.SignAdapter;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.SignChildInfo;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.SignInfo;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表筛选界面
 */
public class FilterStatementActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, SignAdapter.ICheckSign {
    /** 月份类型*/
    public static final int monthType = 2;
    /** 季度类型*/
    public static final int quartType = 3;
    /** 年度类型*/
    public static final int yearType = 5;
    /** 月份 */
    private CheckBox monthCb;
    /** 季度 */
    private CheckBox quarterCb;
    /** 年度 */
    private CheckBox yearCb;
    /** 创建列表展示 */
    private RecyclerView signRecyv;
    /** 默认保存条件*/
    private LinearLayout saveLine;
    /** 是否默认保存或者保存是否修改成功*/
    private CheckBox cbSave;
    /** 重置 */
    private TextView resetTv;
    /** 确定 */
    private TextView confirmTv;
    /**
     * Holds the three period checkboxes so onCheckedChanged can uncheck all but the one just
     * checked; it is filled in onCreate only after the saved choice has been restored.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /** 选择的时间类型*/
    private int dateType = 2;
    /**
     * Replaced by a fresh instance on reset.
     */
    private SignAdapter signAdapter;
    /**
     * Selected item id, read from preferences under the bare class-name key when the activity
     * object is built, so it holds what was stored before onCreateView runs; checked() and reset
     * change it, and confirm and reset write it back.
     */
    private int idType = SharePreferencesUtils.getBasePreferencesInteger(this, FilterStatementActivity.class.getName());
    /**
     * Parsed "arrays" extra; when it is null no groups are built and the adapter gets no pick
     * callback.
     */
    private JSONArray filtArray;
    private ArrayList<SignInfo> signList = new ArrayList<>();
    /**
     * Type passed by the caller in the "lastType" extra, -1 when the extra is absent.
     */
    private int lastType;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_statement_filter);
        filtArray = JSON.parseArray(getIntent().getStringExtra("arrays"));
        // With no "lastType" extra (-1) and the remember flag not "true", -1 is written to the
        // stored id below; idType was already read, so only later visits see that value.
        lastType = getIntent().getIntExtra("lastType",-1);
        //--获得上次缓存保存类型
        if(!SharePreferencesUtils.getBasePreferencesStr(this, FilterStatementActivity.class.getName() + "isSave").equals("true") && lastType == -1)
            SharePreferencesUtils.setBasePreferencesInteger(this, FilterStatementActivity.class.getName(), lastType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        monthCb = (CheckBox) findViewById(R.id.cb_month);
        quarterCb = (CheckBox) findViewById(R.id.cb_quarter);
        yearCb = (CheckBox) findViewById(R.id.cb_year);
        signRecyv = (RecyclerView) findViewById(R.id.recyv_sign);
        saveLine = (LinearLayout) findViewById(R.id.line_save);
        cbSave = (CheckBox) findViewById(R.id.cb_save);
        resetTv = (TextView) findViewById(R.id.tv_reset);
        confirmTv = (TextView) findViewById(R.id.tv_confirm);
        //--添加监听
        saveLine.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        // Listeners go on before the saved type is restored, so the setChecked calls below run
        // onCheckedChanged, which styles the box and sets dateType.
        monthCb.setOnCheckedChangeListener(this);
        quarterCb.setOnCheckedChangeListener(this);
        yearCb.setOnCheckedChangeListener(this);
        //--默认选中类型
        int savedateType = SharePreferencesUtils.getBasePreferencesInteger(this, FilterStatementActivity.class.getName() + "dateType");
        // A saved type of 2, 3 or 5 checks its own box; any other value, such as nothing stored
        // yet, falls back to month. Only one box is checked here, so nothing needs unchecking
        // while checkBoxes is still empty.
        switch (savedateType) {
            case monthType:
                monthCb.setChecked(true);
                break;
            case quartType:
                quarterCb.setChecked(true);
                break;
            case yearType:
                yearCb.setChecked(true);
                break;
            default:
                monthCb.setChecked(true);
                break;
        }

        checkBoxes.add(monthCb);
        checkBoxes.add(quarterCb);
        checkBoxes.add(yearCb);
        //--列表展示
        signRecyv.setLayoutManager(new LinearLayoutManager(this));
        signAdapter = new SignAdapter(this,signList);
        signRecyv.setAdapter(signAdapter);

        // Each element becomes a SignInfo with its "title" and one child per entry in "rows",
        // taking "name" and the int "id"; for example, one element with two rows gives one group
        // holding two children.
        if(filtArray != null){
            for(int i=0;i<filtArray.size();i++){
                JSONObject obj = filtArray.getJSONObject(i);
                SignInfo signInfo = new SignInfo();
                signInfo.title = obj.getString("title");
                JSONArray objArray = obj.getJSONArray("rows");
                ArrayList<SignChildInfo> childInfos = new ArrayList<>();
                // A group without "rows" keeps an empty child list, so contents is never null,
                // which the emptiness check in reset relies on.
                if (objArray != null) {
                    for (int j = 0; j < objArray.size(); j++) {
                       JSONObject obj1 = objArray.getJSONObject(j);
                        SignChildInfo signChildInfo = new SignChildInfo();
                        signChildInfo.name = obj1.getString("name");
                        signChildInfo.id = obj1.getIntValue("id");
                        childInfos.add(signChildInfo);
                    }
                }
                signInfo.contents = childInfos;
                signList.add(signInfo);
            }
            signAdapter.notifyDataSetChanged();
            // The pick callback is registered only when groups were supplied.
            signAdapter.setCheckSign(this);
        }
        // Restores the remember box; only the exact stored string "true" checks it.
        if(SharePreferencesUtils.getBasePreferencesStr(this, FilterStatementActivity.class.getName() + "isSave").equals("true"))
            cbSave.setChecked(true);
    }


    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "筛选";
    }

    @Override
    public void onFailure(Object data, int action) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String data, int action) {

    }

    /**
     * Keeps the period boxes single-choice and styled: checking one unchecks the others, and each
     * of those unchecks calls back here with false, which greys that box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // mutate() gives this box its own drawable, so changing the stroke does not spill onto
        // other views sharing the same background.
        GradientDrawable gradientDrawable = (GradientDrawable) buttonView.getBackground().mutate();
        if (isChecked) {
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i).getId() != buttonView.getId()) {
                    checkBoxes.get(i).setChecked(false);
                }
            }

            gradientDrawable.setStroke(Utils.dp2px(this, 1), getResources().getColor(R.color.buleSky));
            buttonView.setTextColor(getResources().getColor(R.color.buleSky));
            //--获取选择时间列表id
            int id = buttonView.getId();
            // Maps the box to its type: month 2, quarter 3, year 5.
            switch (id){
                case R.id.cb_month:
                    dateType = monthType;
                    break;
                case R.id.cb_quarter:
                    dateType = quartType;
                    break;
                case R.id.cb_year:
                    dateType = yearType;
                    break;
            }
        } else {
            // Tapping the checked box again unchecks it and leaves none checked; dateType then
            // keeps the last checked value.
            gradientDrawable.setStroke(Utils.dp2px(this, 1), getResources().getColor(R.color.wuse34));
            buttonView.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.line_save:
                // The whole save row toggles the box, and the new state is stored at once as
                // "true" or "false" rather than waiting for confirm.
                boolean cbIsCheck = !cbSave.isChecked();
                cbSave.setChecked(cbIsCheck);
                SharePreferencesUtils.setBasePreferencesStr(this, FilterStatementActivity.class.getName() + "isSave", cbIsCheck ? "true" : "false");
                break;
            // Returns dateType and the picked id as "dateType" and "ids", storing both so the next
            // visit starts from them.
            case R.id.tv_confirm:
                Intent intent = new Intent();
                intent.putExtra("dateType", dateType); //--返回分组类型
                int ids = idType;
                SharePreferencesUtils.setBasePreferencesInteger(this, FilterStatementActivity.class.getName(), idType);
                SharePreferencesUtils.setBasePreferencesInteger(this, FilterStatementActivity.class.getName() + "dateType",dateType);
                intent.putExtra("ids",ids);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_reset:
                // Reset takes the first child of the first group, when there is one.
                if (!signList.isEmpty() && !signList.get(0).contents.isEmpty())
                    idType = signList.get(0).contents.get(0).id;
                // With no groups, or an empty first group, the current idType is stored unchanged.
                SharePreferencesUtils.setBasePreferencesInteger(this, FilterStatementActivity.class.getName(), idType);
                // Checking month unchecks the other boxes through onCheckedChanged and sets
                // dateType to 2; unlike the id, the type is not stored until confirm.
                monthCb.setChecked(true); //--仅选中月份
                // A new adapter over the same list replaces the old one, and this activity is
                // registered on it again so later picks still reach checked().
                signAdapter = new SignAdapter(this,signList);
                signAdapter.setCheckSign(this);
                signRecyv.setAdapter(signAdapter);
                break;
        }
    }

    /**
     * Called by SignAdapter with the id of the picked child; the value stays in memory until
     * confirm or reset stores it.
     */
    @Override
    public void checked(int id) {
        idType = id;
    }


}
