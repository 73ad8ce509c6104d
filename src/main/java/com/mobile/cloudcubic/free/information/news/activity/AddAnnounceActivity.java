/*
 * Form screen for publishing an item of the type given by the intent: a title, content, up to nine
 * images, a visible range, copied employees and an end date unless long-term is on. Save and
 * submit both go through postPic, which uploads local images (flag 20840); onSuccess then hands
 * the upload reply to submit, which posts the form (flag 20872) and broadcasts typeId + 357 on
 * EventBus. The visible range comes back as a SelectListInfo EventBus event, while copied people
 * (request 1000) and images (request 732) come back through onActivityResult. EventBus
 * registration lives from onCreate to onDestroy.
 */
package com.mobile.cloudcubic.free.information.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.information.news.bean.InformationUtils;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
* @explain 信息发布新
*/
public class AddAnnounceActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText titleEt, contentEt;
    private RelativeLayout mClickVisibleRangeRela, mVisiblerangeRela, selectDateRela;
    private Switch longTremSwitch;
    private TextView employeeTv, rangeTv, untilTv, saveTv, submitTv;
    private LinearLayout mettingLine;
    private ImageSelectView mSelectView;
    //复制人员
    private String copyName, copyId, copyAvtars;
    /**
     * Comma-separated ids of the chosen companies, departments and users; they are rebuilt on each
     * range event and sent as-is by submit, empty when nothing is chosen.
     */
    private String companyidstr, departmentidstr, useridstr;
    private boolean isAll;
    /**
     * Current visible-range entries; they are handed to the range screen as a sticky event so it
     * can show earlier picks.
     */
    private ArrayList<CopyPeople> copyList;

    /**
     * Read from the intent with a default of 0; it goes into the post URL and into the EventBus
     * value sent after a successful post.
     */
    private int typeId;
    private String strTitle;
    private int isShow;
    private int submitId;//1保存，0提交
    private int isLongTrem;//1长期

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_information_news_announce_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(AddAnnounceActivity.this);

        // The fields start as empty strings so that submit and the copyName.equals("") check in
        // onClick work before any selection is made.
        companyidstr = "";
        copyAvtars = "";
        copyId = "";
        copyList = new ArrayList<>();
        copyName = "";
        departmentidstr = "";
        isAll = false;
        useridstr = "";

        typeId = getIntent().getIntExtra("typeId", 0);
        isShow = getIntent().getIntExtra("isShow", 0);
        strTitle = getIntent().getStringExtra("title");
        setTitleContent("发布" + strTitle);
        // Needed for onEventMainThread to receive range results; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        employeeTv = (TextView) findViewById(R.id.tv_employee);
        mClickVisibleRangeRela = (RelativeLayout) findViewById(R.id.clickvisiblerange_rela);
        mVisiblerangeRela = (RelativeLayout) findViewById(R.id.visiblerange_rela);
        rangeTv = (TextView) findViewById(R.id.tv_range);
        untilTv = (TextView) findViewById(R.id.tv_until);
        mettingLine = (LinearLayout) findViewById(R.id.line_metting);
        longTremSwitch = (Switch) findViewById(R.id.switch_long_term);
        selectDateRela = (RelativeLayout) findViewById(R.id.rela_select_date);
        titleEt = (EditText) findViewById(R.id.et_title);
        contentEt = (EditText) findViewById(R.id.et_content);
        longTremSwitch.setOnCheckedChangeListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.image_select_view);
        // Nine grid cells, matching the selector's limit of nine images.
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddAnnounceActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current results lets the selector open with already-chosen images
                // marked; its reply is handled under request code 732.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });

        saveTv = (TextView) findViewById(R.id.tv_save);
        submitTv = (TextView) findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        employeeTv.setOnClickListener(this);
        mClickVisibleRangeRela.setOnClickListener(this);
        untilTv.setOnClickListener(this);

        strTitle.contains("会议纪要");
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The upload reply is passed unchanged to submit as the image path; the loading dialog
        // stays open until the post finishes or fails.
        if (flag == 20840) {
            submit(result);
        } else if (flag == 20872) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Posts an Integer event, for example typeId 3 posts 360, so subscribers keyed on that
            // number can react to the new item.
            EventBus.getDefault().post(typeId + 357);
            DialogBox.alertFins(AddAnnounceActivity.this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(AddAnnounceActivity.this, result);
    }

    @Override
    protected void onIntentClick(View intentView) {

    }

    @Override
    protected String setTitleString() {
        return "信息发布";
    }

    @Override
    protected void onBackClick(View backView) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Save and submit differ only in submitId, which submit later sends to the server.
                submitId = 1;
                postPic();
                break;
            case R.id.tv_submit:
                submitId = 0;
                postPic();
                break;
            case R.id.clickvisiblerange_rela:
                // The list is posted sticky before the range screen starts so that screen can
                // still read it once it is running; onDestroy clears every sticky event.
                EventBus.getDefault().postSticky(copyList);
                startActivity(new Intent(AddAnnounceActivity.this, FindNewsSelectPeopleActivity.class).putExtra("typeId", typeId));
                break;
            case R.id.tv_employee:
                Intent mIntent = new Intent(AddAnnounceActivity.this, AddCopyActivity.class);
                Bundle mBundle = new Bundle();
                // With no earlier choice only num 1 is sent; otherwise num 3 is sent together with
                // the earlier comma-separated avatars, ids and names.
                if (copyName.equals("")) {
                    mBundle.putInt("num", 1);
                } else {
                    mBundle.putInt("num", 3);
                    mBundle.putString("addAvtar", copyAvtars);
                    mBundle.putString("addId", copyId);
                    mBundle.putString("addName", copyName);
                }
                mIntent.putExtra("data", mBundle);
                startActivityForResult(mIntent, 1000);
                break;
            case R.id.tv_until:
                // The chosen date only fills untilTv, whose text submit sends as datetime.
                new InformationUtils().showDayDialog(AddAnnounceActivity.this, new InformationUtils.SelectDayI() {
                    @Override
                    public void selectDay(String date, String weekday) {
                        untilTv.setText(date);
                    }
                });
                break;
        }
    }

    /*查找部门返回的结果*/
    public void onEventMainThread(SelectListInfo selectListInfo) {
        // Only type 10 is handled, and other types are ignored.
        switch (selectListInfo.type) {
            case 10:
                // The range is rebuilt from scratch, so each event replaces the previous selection
                // rather than adding to it.
                copyList.clear();
                companyidstr = "";
                departmentidstr = "";
                useridstr = "";
                int allPerson = 0;
                mVisiblerangeRela.removeAllViews();
                ArrayList<String> imglist = new ArrayList<>();
                for (int i = 0; i < selectListInfo.selectCompanyList.size(); i++) {
                    DepartmentInfo mData = selectListInfo.selectCompanyList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = mData.id;
                    copyPeople.name = mData.name;
                    copyPeople.choiseCount = mData.chonseCount;
                    copyPeople.choisetype = 1;
                    // Only the first company adds an icon marker, and later ids are appended with
                    // commas, for example ids 4 then 7 give "4,7".
                    if(TextUtils.isEmpty(companyidstr)){
                        companyidstr = copyPeople.id + "";
                        imglist.add("company");
                    }else{
                        companyidstr = companyidstr + ","+ copyPeople.id;
                    }
                    // allPerson adds each company's and department's personCount plus one per
                    // person; a department of 12 and two people give 14.
                    allPerson = allPerson + mData.personCount;
                    copyList.add(copyPeople);
                }

                for (int i = 0; i < selectListInfo.selectDepartmentList.size(); i++) {
                    DepartmentInfo mData = selectListInfo.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = mData.id;
                    copyPeople.name = mData.name;
                    copyPeople.choiseCount = mData.chonseCount;
                    // choisetype records where an entry came from: 1 for a company, 2 for a
                    // department and 3 for a person.
                    copyPeople.choisetype = 2;
                    if(TextUtils.isEmpty(departmentidstr)){
                        departmentidstr = copyPeople.id + "";
                        imglist.add("depart");
                    }else{
                        departmentidstr = departmentidstr + ","+ copyPeople.id;
                    }

                    allPerson = allPerson + mData.personCount;
                    copyList.add(copyPeople);
                }
                for (int i = 0; i < selectListInfo.selectPersonnelList.size(); i++) {
                    PersonnelInfo personnelInfo = selectListInfo.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = personnelInfo.id;
                    copyPeople.name = personnelInfo.userName;
                    copyPeople.headUrl = personnelInfo.headUrl;
                    copyPeople.companyName = personnelInfo.companyName;
                    copyPeople.companyId = personnelInfo.companyId;
                    copyPeople.departmentId = personnelInfo.departmentId;
                    copyPeople.choisetype = 3;
                    copyPeople.isChoise = 1;
                    // The first four people add their avatar URLs, the fifth adds an "ellipsis"
                    // marker, and later people add no icon, so the row holds at most seven icons.
                    if(i < 5){
                        if (i == 4) {
                            imglist.add("ellipsis");
                        } else {
                            imglist.add(copyPeople.headUrl);
                        }
                    }

                    if(TextUtils.isEmpty(useridstr)){
                        useridstr = copyPeople.id + "";
                    }else{
                        useridstr = useridstr + ","+ copyPeople.id;
                    }
                    allPerson = allPerson + 1;
                    copyList.add(copyPeople);
                }

                for( int j = 0; j < imglist.size();j++){
                    ImageView mNewsImg = new CircleImageView(this);
                    mVisiblerangeRela.addView(mNewsImg);
                    // Each 35dp icon starts 23dp to the right of the previous one, so neighbouring
                    // icons overlap by 12dp.
                    DynamicView.dynamicMarginRela(Utils.dp2px(this, 23)*j,0, 0, 0,mNewsImg);
                    DynamicView.dynamicSizeRela(Utils.dp2px(this, 35), Utils.dp2px(this, 35),mNewsImg);
                    // The marker strings stand for company, department and "more" icons; any other
                    // entry is loaded as an avatar URL with a default head image.
                    if(imglist.get(j).contains("company")){
                        mNewsImg.setImageResource(R.mipmap.icon_news_branch_n);
                    }else if(imglist.get(j).contains("depart")){
                        mNewsImg.setImageResource(R.mipmap.icon_news_depart_n);
                    }else if(imglist.get(j).contains("ellipsis")){
                        mNewsImg.setImageResource(R.mipmap.icon_news_more_n);
                    }else{
                        ImagerLoaderUtil.getInstance(this).displayMyImage(imglist.get(j), mNewsImg, R.drawable.userhead_portrait);
                    }
                }

                // The row shows the summed count, or a prompt to choose people when the count is
                // zero.
                if(allPerson == 0){
                    rangeTv.setText("请选择人员");
                }else{
                    rangeTv.setText(allPerson+"");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also drops the sticky copyList posted before the range screen was opened.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    private void postPic() {
        // An empty title or empty content shows a toast and stops before anything is uploaded.
        if (TextUtils.isEmpty(titleEt.getText().toString())) {
            ToastUtils.showShortToast(this,"标题不能为空！");
        } else if (TextUtils.isEmpty(contentEt.getText().toString())) {
            ToastUtils.showShortToast(this,"内容不能为空！");
        } else {
            ArrayList<String> imglist = new ArrayList<>();
            for (int j = 0; j < mSelectView.getResults().size(); j++) {
                // Only paths for which Utils.mIncluteDomainUrl is false are uploaded; the other
                // selected paths are left out of the upload.
                if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(j))) {
                    imglist.add(mSelectView.getResults().get(j));
                }
            }
            // The upload label is set only when there are images, but the dialog and the upload
            // request still go out with an empty list, and their reply still leads to submit.
            if (imglist.size()> 0) {
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(imglist, 20840, this);
        }
    }

    private void submit(String imagePath) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", titleEt.getText().toString());
        params.put("content", contentEt.getText().toString());
        params.put("companyidstr", companyidstr);
        params.put("departmentidstr", departmentidstr);
        params.put("useridstr", useridstr);
        // isAll sets issignle and isall to opposite values: "1" and "0" while it is false, and "0"
        // and "1" when it is true.
        params.put("issignle", isAll ? "0" : "1");
        params.put("isall", isAll ? "1" : "0");
        // For a title containing meeting minutes, the copied employee ids are also sent as
        // joinmeetingusers.
        if (strTitle.contains("会议纪要")) {
            params.put("joinmeetingusers", copyId);
        }
        // The date text is sent even when the long-term switch is on and the date row is hidden.
        params.put("datetime", untilTv.getText().toString());
        params.put("imagepath", imagePath);
        params.put("submitId", submitId + "");
        // The long-term flag travels in the query string as islogtime rather than in the form
        // body.
        isLongTrem = longTremSwitch.isChecked() ? 1 : 0;
        // This relabels the loading dialog that postPic already opened.
        setLoadingContent("提交内容中");
        _Volley().volleyStringRequest_POST("/newmobilehandle/NewsInfos.ashx?action=addv1&typeid=" + typeId + "&islogtime=" + isLongTrem, 20872, params, this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning long-term on hides the end-date row, and turning it off shows the row again.
        if (isChecked) {
            selectDateRela.setVisibility(View.GONE);
        } else {
            selectDateRela.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mdata = data.getStringArrayListExtra("selector_results");
                // A confirmed pick from the selector replaces the whole image list.
                mSelectView.setResults(mdata);
            }
        } else if (requestCode == 1000) {
            // Only result code 10001 from the copy screen is handled; full-width commas in the
            // names become ASCII commas so they match the id list format.
            if (resultCode == 10001) {
                copyName = data.getStringExtra("addName").replace("，", ",");
                copyId = data.getStringExtra("addId");
                copyAvtars = data.getStringExtra("addAvtar");
                copyName.split(",");
                copyAvtars.split(",");
                // The count comes from the id list, so "3,8" shows two people.
                String[] id = copyId.split(",");
                if (id.length > 0) {
                    employeeTv.setText("已选择"+ id.length + "人");
                    employeeTv.setTextColor(getResources().getColor(R.color.wuse44));
                } else {
                    employeeTv.setText("请选择人员");
                    employeeTv.setTextColor(getResources().getColor(R.color.hintColor));
                }
            }
        }
    }
}
