/*
 * Lets the user choose substitute signers, either departments or people, and submit them with a
 * remark. To choose, the current list is posted as a sticky EventBus event and
 * SelectPeopleActivity is opened with type 2. The selection comes back as a SelectListInfo event,
 * and onEventMainThread rebuilds copyList from it, which the horizontal RecyclerView shows. Save
 * sends one POST with code 20872, and isSubmit blocks repeat taps until a failure clears it.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.activity.SelectPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 代签收  我的项目-动态-物料签收
 */

public class SubstituteForSigningActivity extends BaseActivity implements View.OnClickListener {

    private TextView saveTv;
    private LinearLayout addCoypLine;
    private RecyclerView copyRecyv;
    private AddInfoRecyclerAdapter copyAdapter;
    private EditText contentEt;

    /**
     * This is the same list instance given to the adapter. It is rebuilt in place so that
     * notifyDataSetChanged shows the new selection.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    /**
     * Set on the first save tap and cleared only in onFailure, so after a successful response
     * later taps send nothing.
     */
    private boolean isSubmit;
    /**
     * id, typeId and projectId are sent as orderid, type and pId in the submit URL, and each
     * defaults to 0 when the extra is missing.
     */
    private int id, typeId, projectId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_signharvest_substituteforsignning_activity);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration is needed for onEventMainThread to receive the selection, and it is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("type", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        initView();
    }

    private void initView() {
        addCoypLine = (LinearLayout) findViewById(R.id.line_add_copy);
        addCoypLine.setOnClickListener(this);
        copyRecyv = (RecyclerView) findViewById(R.id.recyv_copy);
        contentEt = (EditText) findViewById(R.id.et_content);
        saveTv = (TextView) findViewById(R.id.tv_save);
        saveTv.setOnClickListener(this);
        copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        copyAdapter = new AddInfoRecyclerAdapter(this, copyList);
        copyRecyv.setAdapter(copyAdapter);
        copyRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));
    }

    @Override
    public void onSuccess(String result, int flag) {
        if (flag == 20872) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            // The message is shown without checking status.
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        isSubmit = false;
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "代签收";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Saving with no signers chosen only shows a toast and sends nothing.
                if (copyList.size() == 0) {
                    ToastUtils.showShortCenterToast(this, "请先选择代签人");
                } else if (!isSubmit) {
                    isSubmit = true;
                    submit();
                }
                break;
            case R.id.line_add_copy:
                // Posting sticky lets a subscriber that registers after this call still receive
                // the current list.
                EventBus.getDefault().postSticky(copyList);
                Intent copyIntent = new Intent(this, SelectPeopleActivity.class);
                copyIntent.putExtra("type", 2);
                startActivity(copyIntent);
                break;
        }
    }

    public void onEventMainThread(SelectListInfo info) {
        switch (info.type) {
            // Only type 2 is handled, which matches the type extra sent when opening the picker.
            // Events of other types are ignored.
            case 2:
                // The list is replaced, not merged, so it mirrors the latest selection, with
                // departments first and then people.
                copyList.clear();
                for (int i = 0; i < info.selectDepartmentList.size(); i++) {
                    DepartmentInfo department = info.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = department.id;
                    copyPeople.name = department.name;
                    copyList.add(copyPeople);
                }
                for (int i = 0; i < info.selectPersonnelList.size(); i++) {
                    PersonnelInfo person = info.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = person.id;
                    copyPeople.name = person.userName;
                    copyPeople.headUrl = person.headUrl;
                    copyList.add(copyPeople);
                }
                copyAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All sticky events are removed here, including the list posted when the picker was
        // opened.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * signids is built as "id|type" entries joined by commas, where type 1 is a department and
     * type 2 is a person. For example, department 5 and person 12 give "5|1,12|2". The save check
     * means the list is never empty here.
     */
    private void submit() {
        Map<String, String> mapSecond = new HashMap<>();
        String signids = "";
        for (int i = 0; i < copyList.size(); i++) {
            CopyPeople copyPeople = copyList.get(i);
            int type = 2;
            if (copyPeople.isCompany) {
                type = 1;
            }
            // The first entry gets no leading comma, and every later entry is appended after one.
            if (signids.equals("")) {
                signids = copyPeople.id + "|" + type;
            } else {
                signids = signids + "," + copyPeople.id + "|" + type;
            }
        }
        mapSecond.put("signids", signids);
        mapSecond.put("remark", contentEt.getText().toString());
        _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdistribution.ashx?action=addsignperson&orderid=" + id + "&type=" + typeId + "&pId=" + projectId, 20872, mapSecond, this);
    }
}
