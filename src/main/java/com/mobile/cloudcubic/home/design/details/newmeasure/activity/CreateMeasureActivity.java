/*
 * Collects a measurement task for a project (title, date, remark, one responsible person, copy
 * recipients and up to nine images) and submits it. The project id and the firstCreate flag come
 * from the launching intent. The responsible person comes back through onActivityResult. Copy
 * recipients travel over EventBus: a sticky SelectMeasureInfo goes out, and an ArrayList of people
 * comes back. Creating takes two requests chained by request code: postpic uploads images as
 * 20840, and that response becomes the picture ids that submitData posts as 20872.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.adapter.MeasurePeopleAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.SelectMeasureInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能:创建测量任务
 */
public class CreateMeasureActivity extends BaseActivity implements View.OnClickListener {
    private TextView createTv;
    private TextView timeTv;
    private EditText titleEt;
    private EditText remarkEt;
    private LinearLayout addResponLine;
    private LinearLayout addCopyLine;
    private RecyclerView responRecyv;
    private RecyclerView copyRecyv;
    private ImageSelectView mSelectView;

    /**
     * Both lists are handed to their adapters by reference, so they are changed in place and
     * followed by notifyDataSetChanged rather than reassigned.
     */
    private ArrayList<MeasurePeopleInfo> copyList = new ArrayList<>();
    private ArrayList<MeasurePeopleInfo> responlist = new ArrayList<>();
    private int projectId;
    /**
     * When true, the title is fixed to the main-measurement text and the field is disabled; it
     * defaults to false when the extra is absent.
     */
    private boolean firstCreate;
    private MeasurePeopleAdapter responAdapter, copyAdapter;
    /**
     * Id of the single responsible person; it stays null until a 10002 result arrives, and the
     * create check relies on that.
     */
    private String addId;
    /**
     * Comma-joined ids of copy recipients, e.g. ids 12 and 34 give "12,34"; null until the first
     * people event, or until create turns it into an empty string.
     */
    private String copyId;

    @Override
    protected String setTitleString() {
        return "创建测量任务";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_create_measure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Subscribes onEventMainThread to the people list sent back by the selection screen; the
        // matching unregister in onDestroy stops delivery to a finished activity.
        EventBus.getDefault().register(this);
        // Is -1 when the extra is missing; it is sent unchecked as the projectid query parameter
        // and as the responsible-person screen's id.
        projectId = getIntent().getIntExtra("projectId", -1);
        firstCreate = getIntent().getBooleanExtra("firstCreate", false);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Generics are erased, so EventBus delivers any posted ArrayList here. The items are copied
     * into copyList, which the adapter holds, instead of keeping the incoming reference.
     */
    public void onEventMainThread(ArrayList<MeasurePeopleInfo> mlist) {
        copyList.clear();
        for (int i = 0; i < mlist.size(); i++) {
            copyList.add(mlist.get(i));
        }
        copyAdapter.notifyDataSetChanged();

        // Rebuilt from scratch on every event, so removed people drop out; an empty list leaves
        // copyId empty.
        copyId = "";
        for (int i = 0; i < copyList.size(); i++) {
            // The first id starts the string and later ones get a leading comma, so there is no
            // trailing separator.
            if (copyId.equals("")) {
                copyId = copyList.get(i).id;
            } else {
                copyId += "," + copyList.get(i).id;
            }
        }
    }


    private void initView() {
        createTv = (TextView) findViewById(R.id.tv_create);
        timeTv = (TextView) findViewById(R.id.tv_time);
        titleEt = (EditText) findViewById(R.id.et_title);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        addResponLine = (LinearLayout) findViewById(R.id.line_add_respon);
        addCopyLine = (LinearLayout) findViewById(R.id.line_add_copy);
        responRecyv = (RecyclerView) findViewById(R.id.recyv_respon);
        copyRecyv = (RecyclerView) findViewById(R.id.recyv_copy);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // The grid and the picker intent both cap the selection at nine images.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreateMeasureActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current results lets the picker start with earlier picks already
                // selected; its returned list replaces them wholesale in onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        responRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        responAdapter = new MeasurePeopleAdapter(this, responlist);
        copyAdapter = new MeasurePeopleAdapter(this, copyList);
        responRecyv.setAdapter(responAdapter);
        copyRecyv.setAdapter(copyAdapter);
        copyRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));
        responRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));

        timeTv.setOnClickListener(this);
        addResponLine.setOnClickListener(this);
        addCopyLine.setOnClickListener(this);
        createTv.setOnClickListener(this);

        if (firstCreate) {
            titleEt.setText("主测量");
            titleEt.setEnabled(false);
            titleEt.setTextColor(getResources().getColor(R.color.wuse44));
        }
    }

    /**
     * Only local paths are uploaded: entries that Utils.mIncluteDomainUrl recognises are filtered
     * out. The upload call is made even when nothing is left to upload, and submitData runs only
     * from its 20840 response.
     */
    private void postpic() {
        setLoadingDiaLog(true);
        ArrayList<String> imgpathlist = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                imgpathlist.add(mSelectView.getResults().get(i));
            }
        }
        if (imgpathlist.size() > 0) {
            setOperationContent("上传图片中");
        }
        _Volley().volleyUpload(imgpathlist, 20840, this);
    }

    /**
     * picIds is the raw upload response string, and an empty string leaves out the path parameter.
     * dutyuser and copyuser come from addId and copyId as set by the result and event handlers.
     */
    private void submitData(String picIds) {

        // The progress text changes only when any image is selected, whether hosted or local.
        if (mSelectView.getResults().size() > 0) {
            setOperationContent("数据提交中");
        }

        Map<String, Object> params = new HashMap<>();
        params.put("date", timeTv.getText().toString());
        params.put("name", titleEt.getText().toString());
        params.put("remark", remarkEt.getText().toString());
        params.put("dutyuser", addId);
        params.put("copyuser", copyId);
        if (!picIds.equals("")) {
            params.put("path", picIds);
        }

        this._Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=addv1&projectid=" + projectId, 20872, params, this);
    }


    @Override
    public void onSuccess(String jsonStr, int requestCode) {
        // For the upload response, the loading dialog stays up and the response feeds straight
        // into the second request, with no JSON status check here.
        if (requestCode == 20840) {
            setLoadingDiaLog(true);
            submitData(jsonStr);
            return;
        }
        JSONObject object = Utils.jsonIsTrue(jsonStr);
        // Status 200 means created: the design_measure broadcast goes out before this screen
        // closes. Any other status hides the loader and shows the server message.
        switch (object.getIntValue("status")) {
            case 200:
                ToastUtils.showShortToast(this, object.getString("msg"));
                BRConstants.sendBroadcastActivity(this, new String[]{"design_measure"}, true);
                finish();
                break;
            default:
                setLoadingDiaLog(false);
                DialogBox.alert(this, object.getString("msg"));
                break;
        }

    }

    @Override
    public void onFailure(Object jsonStr, int requestCode) {
        // Covers both requests, so a failed upload never reaches submitData.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, jsonStr);
    }

    @Override
    protected void onIntentClick(View view) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                Calendar c = Calendar.getInstance();
                DatePickerDialog mTimePicker;
                mTimePicker = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // DatePicker months are zero-based, hence the +1. Values are not
                        // zero-padded, so month index 2 and day 5 show as year-3-5.
                        timeTv.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Stops the picker's child views from taking focus, so values change by scrolling
                // rather than typing.
                mTimePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mTimePicker.show();
                break;
            case R.id.line_add_respon:
                Intent respon = new Intent(this, ResponibilityPeopleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                // The extras travel inside a nested bundle under "data"; the reply is read in
                // onActivityResult under code 10002.
                bundle.putInt("id", projectId);
                respon.putExtra("data", bundle);
                startActivityForResult(respon, 10002);
                break;
            case R.id.line_add_copy:
                Intent intent = new Intent(this, SelectMeasurePeopleActivity.class);
                SelectMeasureInfo info = new SelectMeasureInfo();
                // A copy of the current recipients is posted sticky so the selection screen can
                // read it after it starts. Its answer comes back through onEventMainThread, not
                // onActivityResult.
                for (int i = 0; i < copyList.size(); i++) {
                    info.peopleList.add(copyList.get(i));
                }

                EventBus.getDefault().postSticky(info);
                startActivity(intent);
                break;
            // Title, date and responsible person are checked in that order, and each check stops
            // at the first gap with a toast; copy recipients are optional.
            case R.id.tv_create:
                //参数校验
                if (TextUtils.isEmpty(titleEt.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入测量名称");
                    return;
                }
                if (TextUtils.isEmpty(timeTv.getText().toString())) {
                    ToastUtils.showShortToast(this, "请选择时间");
                    return;
                }
                if (TextUtils.isEmpty(addId)) {
                    ToastUtils.showShortToast(this, "请选择责任人");
                    return;
                }
                // Turns null into an empty string, so copyuser is sent as "" rather than null when
                // nobody was picked.
                if (TextUtils.isEmpty(copyId)) {
                    copyId = "";
                }
                postpic();
                break;
        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // The selector's list replaces the view's results; a cancelled pick leaves them
                // untouched.
                ArrayList<String> results = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(results);
            }

        } else if (requestCode == 10002 && resultCode == 256) {
            // Only one responsible person is kept: the list is cleared before the returned person
            // is added, and addId tracks the same id. Only result code 256 is handled.
            responlist.clear();
            MeasurePeopleInfo info = new MeasurePeopleInfo();
            info.id = data.getStringExtra("addId");
            info.name = data.getStringExtra("addName");
            info.headUrl = data.getStringExtra("img");
            addId = info.id;
            responlist.add(info);
            responAdapter.notifyDataSetChanged();
        }
    }

}
