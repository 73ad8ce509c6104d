/*
 * Loads an existing announcement, lets the user edit its title, content, expiry, images, visible
 * range and attendees, and then saves, submits or deletes it. onCreate reads the intent extras,
 * and initView fires the detail GET (request 357), which onSuccess unpacks into the form and into
 * the shared range state: copyList and the comma-joined company, department and user id strings.
 * Save and submit both go through postPic, which uploads local images (20840); the upload response
 * then feeds submit, which posts the edit (20872). The visible range is changed by sending
 * copyList as a sticky EventBus event to FindNewsSelectPeopleActivity, and the result comes back
 * through onEventMainThread.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class EditAnnounceActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private EditText contentEt;
    private TextView employeeTv;
    /**
     * Id of the item being edited, taken from the intent and used in the detail, edit and delete
     * URLs.
     */
    private String id;
    /**
     * Sent as islogtime in the edit URL: 1 when the long-term switch is on, else 0; set only
     * inside submit.
     */
    private int isLongTrem;
    private Switch longTremSwitch;
    private RelativeLayout mClickVisibleRangeRela;
    private ImageSelectView mSelectView;
    private RelativeLayout mVisiblerangeRela;
    private LinearLayout mettingLine;
    /**
     * Taken from the detail response's newsType; it is not sent back in the edit request.
     */
    private int newType;
    private TextView rangeTv;
    private TextView saveTv;
    private RelativeLayout selectDateRela;
    /**
     * Intent status: 0 shows both save and "save and submit" buttons, any other value shows only
     * submit.
     */
    private int status;
    private String strTitle;
    /**
     * 1 when the save button started the request, 0 for submit; read by submit when building the
     * form.
     */
    private int submitId;
    private TextView submitTv;
    private EditText titleEt;
    private String typeId;
    private TextView untilTv;
    /**
     * Comma-joined company ids of the visible range, rebuilt from scratch by the detail response
     * and by onEventMainThread.
     */
    private String companyidstr = "";
    /**
     * Avatar, id and name lists returned by AddCopyActivity as comma-joined strings; an empty
     * copyName means nothing has been picked yet.
     */
    private String copyAvtars = "";
    private String copyId = "";
    /**
     * Current visible-range entries; choisetype is 1 for a company, 2 for a department and 3 for a
     * user. It is posted sticky to the range picker.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    private String copyName = "";
    private String departmentidstr = "";
    /**
     * Images that already have a server URL, as opposed to local file paths; it is rebuilt each
     * time the camera tile is tapped.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private boolean isAll = false;
    private String useridstr = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_information_edit_announce_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before initView because initView uses strTitle and id right
        // away.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        this.status = getIntent().getIntExtra("status", 0);
        this.id = getIntent().getStringExtra("id");
        this.typeId = getIntent().getStringExtra("typeId");
        this.strTitle = getIntent().getStringExtra("title");
        EventBus.getDefault().register(this);
        setTitleContent("编辑" + this.strTitle);
        setOperationContent("删除");
        initView();
        // The buttons are set up after initView has looked them up; status 0 keeps the separate
        // save button.
        if (this.status == 0) {
            this.submitTv.setText("保存并提交");
            this.saveTv.setVisibility(View.VISIBLE);
            return;
        }
        this.submitTv.setText("提交");
        this.saveTv.setVisibility(View.GONE);
    }

    private void initView() {
        this.employeeTv = (TextView) findViewById(R.id.tv_employee);
        this.mClickVisibleRangeRela = (RelativeLayout) findViewById(R.id.clickvisiblerange_rela);
        this.mVisiblerangeRela = (RelativeLayout) findViewById(R.id.visiblerange_rela);
        this.rangeTv = (TextView) findViewById(R.id.tv_range);
        this.untilTv = (TextView) findViewById(R.id.tv_until);
        this.mettingLine = (LinearLayout) findViewById(R.id.line_metting);
        this.longTremSwitch = (Switch) findViewById(R.id.switch_long_term);
        this.selectDateRela = (RelativeLayout) findViewById(R.id.rela_select_date);
        this.titleEt = (EditText) findViewById(R.id.et_title);
        this.contentEt = (EditText) findViewById(R.id.et_content);
        this.longTremSwitch.setOnCheckedChangeListener(this);
        this.mSelectView = (ImageSelectView) findViewById(R.id.image_select_view);
        this.mSelectView.clearMargin();
        this.mSelectView.clearStyle(R.color.white);
        // The grid shows up to 9 images, and the same 9 caps the picker below.
        this.mSelectView.setGridNum(9);
        this.mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The current results are split in two: server URLs go into gallPics and count
                // against the 9 slots, while local paths are handed back to the picker as already
                // selected. For example, 3 server images and 2 local ones give a max of 6 with
                // those 2 preselected.
                EditAnnounceActivity.this.gallPics.clear();
                ArrayList<String> mBigPhotoList = new ArrayList<>();
                int count = 0;
                for (int i = 0; i < EditAnnounceActivity.this.mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(EditAnnounceActivity.this.mSelectView.getResults().get(i))) {
                        count++;
                        EditAnnounceActivity.this.gallPics.add(EditAnnounceActivity.this.mSelectView.getResults().get(i));
                    } else {
                        mBigPhotoList.add(EditAnnounceActivity.this.mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditAnnounceActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - count);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mBigPhotoList);
                // Request code 732 here is an activity result and is handled in onActivityResult;
                // the volley id 732 used for delete arrives in onSuccess instead.
                EditAnnounceActivity.this.startActivityForResult(intent, 732);
            }
        });
        this.saveTv = (TextView) findViewById(R.id.tv_save);
        this.submitTv = (TextView) findViewById(R.id.tv_submit);
        this.submitTv.setOnClickListener(this);
        this.saveTv.setOnClickListener(this);
        this.employeeTv.setOnClickListener(this);
        this.mClickVisibleRangeRela.setOnClickListener(this);
        this.untilTv.setOnClickListener(this);
        // Only titles containing the meeting-minutes label show the attendee row, whose picks
        // become joinmeetingusers.
        if (this.strTitle.contains("会议纪要")) {
            this.mettingLine.setVisibility(View.VISIBLE);
        }
        setLoadingDiaLog(true);
        // The detail response lands in onSuccess under id 357, and the loading dialog stays up
        // until then.
        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=detailv1&id=" + this.id, 357, this);
    }

    /**
     * Dispatches on the request id: 357 is the detail load, 20840 the image upload, 20872 the edit
     * post and 732 the delete.
     */
    @Override
    public void onSuccess(String response, int Id) {
        // Head count shown in the range summary: companies and departments add their chonseCount,
        // and each user adds 1.
        int cutNum = 0;
        if (Id == 357) {
            setLoadingDiaLog(false);
            JSONObject JsonTrue = Utils.jsonIsTrue(response);
            if (JsonTrue.getIntValue("status") == 200) {
                JSONObject data = JsonTrue.getJSONObject("data");
                this.companyidstr = "";
                this.departmentidstr = "";
                this.useridstr = "";
                // Old range icons are removed before initCopy adds new ones, because initCopy only
                // appends.
                this.mVisiblerangeRela.removeAllViews();
                ArrayList<String> cutPicList = new ArrayList<>();
                JSONArray companyRows = data.getJSONArray("companyRows");
                if (companyRows != null) {
                    for (int i = 0; i < companyRows.size(); i++) {
                        JSONObject object = companyRows.getJSONObject(i);
                        CopyPeople copyPeople = new CopyPeople();
                        copyPeople.isCompany = true;
                        copyPeople.name = object.getString("name");
                        copyPeople.id = object.getIntValue("id");
                        copyPeople.choisetype = 1;
                        // Only the first company adds a "company" icon, so any number of companies
                        // shows a single badge; later ids are appended with commas.
                        if (TextUtils.isEmpty(this.companyidstr)) {
                            this.companyidstr = copyPeople.id + "";
                            cutPicList.add("company");
                        } else {
                            this.companyidstr += "," + copyPeople.id;
                        }
                        cutNum += object.getIntValue("chonseCount");
                        this.copyList.add(copyPeople);
                    }
                }
                JSONArray departmentRows = data.getJSONArray("departmentRows");
                if (departmentRows != null) {
                    for (int i = 0; i < departmentRows.size(); i++) {
                        JSONObject object = departmentRows.getJSONObject(i);
                        CopyPeople copyPeople = new CopyPeople();
                        copyPeople.isCompany = true;
                        copyPeople.name = object.getString("name");
                        copyPeople.id = object.getIntValue("id");
                        copyPeople.choisetype = 2;
                        // As with companies, one "depart" badge stands for all departments.
                        if (TextUtils.isEmpty(this.departmentidstr)) {
                            this.departmentidstr = copyPeople.id + "";
                            cutPicList.add("depart");
                        } else {
                            this.departmentidstr += "," + copyPeople.id;
                        }
                        cutNum += object.getIntValue("chonseCount");
                        this.copyList.add(copyPeople);
                    }
                }
                JSONArray userListRows = data.getJSONArray("userListRows");
                if (userListRows != null) {
                    for (int i = 0; i < userListRows.size(); i++) {
                        JSONObject object = userListRows.getJSONObject(i);
                        CopyPeople copyPeople = new CopyPeople();
                        copyPeople.isCompany = true;
                        copyPeople.name = object.getString("userName");
                        copyPeople.id = object.getIntValue("id");
                        copyPeople.headUrl = object.getString("avatars");
                        copyPeople.companyId = object.getIntValue("companyId");
                        copyPeople.departmentId = object.getIntValue("departmentId");
                        copyPeople.isChoise = 1;
                        copyPeople.choisetype = 3;
                        // The first four users show their avatars, and a fifth or later user turns
                        // the fifth slot into the ellipsis icon. For example, 7 users give 4
                        // avatars plus an ellipsis, while cutNum still grows by 7.
                        if (i < 5) {
                            if (i == 4) {
                                cutPicList.add("ellipsis");
                            } else {
                                cutPicList.add(copyPeople.headUrl);
                            }
                        }
                        if (TextUtils.isEmpty(this.useridstr)) {
                            this.useridstr = copyPeople.id + "";
                        } else {
                            this.useridstr += "," + copyPeople.id;
                        }
                        cutNum++;
                        this.copyList.add(copyPeople);
                    }
                }
                initCopy(cutPicList, cutNum);
                this.newType = data.getIntValue("newsType");
                // Setting the switch fires onCheckedChanged, which shows or hides the date row to
                // match.
                this.longTremSwitch.setChecked(data.getIntValue("isLong") == 1);
                this.untilTv.setText(data.getString("exceedDate"));
                this.titleEt.setText(data.getString("title"));
                // Puts the cursor after the loaded title.
                this.titleEt.setSelection(this.titleEt.getText().toString().length());
                this.contentEt.setText(Utils.isContentHtml(data.getString("content")));
                // rows arrives as a JSON string rather than an array, so it is parsed separately.
                // Each element's path is turned into a full image URL, which mIncluteDomainUrl
                // later treats as already uploaded.
                JSONArray filerows = JSON.parseArray(data.getString("rows"));
                if (filerows != null) {
                    for (int i = 0; i < filerows.size(); i++) {
                        JSONObject oupbj = JSON.parseObject(filerows.get(i).toString());
                        if (oupbj != null) {
                            this.gallPics.add(Utils.getImageFileUrl(oupbj.getString("path")));
                        }
                    }
                    this.mSelectView.setResults(this.gallPics);
                    return;
                }
                return;
            }
            // Reached only when the detail status is not 200.
            DialogBox.alert(this, JsonTrue.getString("msg"));
        } else if (Id == 20840) {
            // The upload response string is passed on as the new image paths to append in submit.
            submit(response);
        } else if (Id == 20872) {
            setLoadingDiaLog(false);
            DialogBox.alertFins(this, Utils.jsonIsTrue(response).getString("msg"));
            // Tells other screens on the EventBus that this type's list changed; the delete branch
            // below posts "358" with the same type id instead.
            EventBus.getDefault().post("357" + this.typeId);
        } else if (Id == 732) {
            setLoadingDiaLog(false);
            ToastUtils.showShortToast(this, Utils.jsonIsTrue(response).getString("msg"));
            EventBus.getDefault().post("358" + this.typeId);
            // After a delete the screen closes, since the item no longer exists.
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int Id) {
        // Any failed request hides the loading dialog, whichever id it had.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The button wired as negative carries the confirm label and sends the delete request with
        // id 732. The one wired as positive carries the cancel label and does nothing.
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("确定要删除吗").setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAnnounceActivity.this._Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=delete&id=" + EditAnnounceActivity.this.id, 732, EditAnnounceActivity.this);
            }
        }).setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clickvisiblerange_rela:
                // The sticky post lets the picker read the current selection even though it starts
                // after this post. type 20 is the value onEventMainThread checks for.
                EventBus.getDefault().postSticky(this.copyList);
                // Integer.valueOf throws NumberFormatException if id is not a decimal integer.
                startActivity(new Intent(this, FindNewsSelectPeopleActivity.class).putExtra("newsid", Integer.valueOf(this.id)).putExtra("type", 20).putExtra("typeId", this.typeId));
                return;
            case R.id.tv_employee:
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                // num 1 opens the picker empty; num 3 passes back the previous avatars, ids and
                // names so they start selected.
                if (this.copyName.equals("")) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                    bundle.putString("addAvtar", this.copyAvtars);
                    bundle.putString("addId", this.copyId);
                    bundle.putString("addName", this.copyName);
                }
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 1000);
                return;
            case R.id.tv_save:
                // Save and submit share one path and differ only in submitId.
                this.submitId = 1;
                postPic();
                return;
            case R.id.tv_submit:
                this.submitId = 0;
                postPic();
                return;
            case R.id.tv_until:
                new InformationUtils().showDayDialog(this, new InformationUtils.SelectDayI() {
                    @Override
                    public void selectDay(String day, String start) {
                        EditAnnounceActivity.this.untilTv.setText(day);
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Rebuilds the visible range from the picker's result when the event's type is 20. copyList
     * and the id strings are cleared first, so the new selection replaces the old one. Here
     * companies and departments add personCount to the total, and icons follow the same rules as
     * the detail load.
     */
    public void onEventMainThread(SelectListInfo selectBean) {
        if (selectBean.type == 20) {
            this.copyList.clear();
            this.companyidstr = "";
            this.departmentidstr = "";
            this.useridstr = "";
            this.mVisiblerangeRela.removeAllViews();
            ArrayList<String> cutPicList = new ArrayList<>();
            int cutNum = 0;
            for (int i = 0; i < selectBean.selectCompanyList.size(); i++) {
                DepartmentInfo departmentInfo = selectBean.selectCompanyList.get(i);
                CopyPeople copyPeople = new CopyPeople();
                copyPeople.isCompany = true;
                copyPeople.id = departmentInfo.id;
                copyPeople.name = departmentInfo.name;
                copyPeople.choiseCount = departmentInfo.chonseCount;
                copyPeople.choisetype = 1;
                if (TextUtils.isEmpty(this.companyidstr)) {
                    this.companyidstr = copyPeople.id + "";
                    cutPicList.add("company");
                } else {
                    this.companyidstr += "," + copyPeople.id;
                }
                cutNum += departmentInfo.personCount;
                this.copyList.add(copyPeople);
            }
            for (int i = 0; i < selectBean.selectDepartmentList.size(); i++) {
                DepartmentInfo departmentInfo = selectBean.selectDepartmentList.get(i);
                CopyPeople copyPeople = new CopyPeople();
                copyPeople.isCompany = true;
                copyPeople.id = departmentInfo.id;
                copyPeople.name = departmentInfo.name;
                copyPeople.choiseCount = departmentInfo.chonseCount;
                copyPeople.choisetype = 2;
                if (TextUtils.isEmpty(this.departmentidstr)) {
                    this.departmentidstr = copyPeople.id + "";
                    cutPicList.add("depart");
                } else {
                    this.departmentidstr += "," + copyPeople.id;
                }
                cutNum += departmentInfo.personCount;
                this.copyList.add(copyPeople);
            }
            for (int i = 0; i < selectBean.selectPersonnelList.size(); i++) {
                PersonnelInfo personnelInfo = selectBean.selectPersonnelList.get(i);
                CopyPeople copyPeople = new CopyPeople();
                // Users picked here are marked isCompany false, while companies and departments
                // are marked true.
                copyPeople.isCompany = false;
                copyPeople.id = personnelInfo.id;
                copyPeople.name = personnelInfo.userName;
                copyPeople.headUrl = personnelInfo.headUrl;
                copyPeople.companyName = personnelInfo.companyName;
                copyPeople.companyId = personnelInfo.companyId;
                copyPeople.departmentId = personnelInfo.departmentId;
                copyPeople.choisetype = 3;
                copyPeople.isChoise = 1;
                if (i < 5) {
                    if (i == 4) {
                        cutPicList.add("ellipsis");
                    } else {
                        cutPicList.add(copyPeople.headUrl);
                    }
                }
                if (TextUtils.isEmpty(this.useridstr)) {
                    this.useridstr = copyPeople.id + "";
                } else {
                    this.useridstr += "," + copyPeople.id;
                }
                cutNum++;
                this.copyList.add(copyPeople);
            }
            initCopy(cutPicList, cutNum);
        }
    }

    /**
     * Lays out one 35dp circle per entry, each shifted 23dp further right so neighbours overlap by
     * 12dp. Names containing company, depart or ellipsis get fixed icons, and anything else is
     * loaded as an avatar URL. A total of 0 shows the "please select" hint.
     */
    private void initCopy(ArrayList<String> cutPicList, int copyNum) {
        for (int i = 0; i < cutPicList.size(); i++) {
            ImageView mCutImageView = new CircleImageView(this);
            this.mVisiblerangeRela.addView(mCutImageView);
            DynamicView.dynamicMarginRela(i * Utils.dp2px(this, 23), 0, 0, 0, mCutImageView);
            DynamicView.dynamicSizeRela(Utils.dp2px(this, 35), Utils.dp2px(this, 35), mCutImageView);
            if (cutPicList.get(i).contains("company")) {
                mCutImageView.setImageResource(R.mipmap.icon_news_branch_n);
            } else if (cutPicList.get(i).contains("depart")) {
                mCutImageView.setImageResource(R.mipmap.icon_news_depart_n);
            } else if (cutPicList.get(i).contains("ellipsis")) {
                mCutImageView.setImageResource(R.mipmap.icon_news_more_n);
            } else {
                ImagerLoaderUtil.getInstance(this).displayMyImage(cutPicList.get(i), mCutImageView, R.drawable.userhead_portrait);
            }
        }
        if (copyNum == 0) {
            this.rangeTv.setText("请选择人员");
            return;
        }
        this.rangeTv.setText(copyNum + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the sticky copyList post so a later picker does not get stale data; unregister
        // pairs with the register in onCreate.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks that title and content are non-empty, then uploads only the local paths, since server
     * URLs need no upload. The upload is sent even when the list is empty, because its 20840
     * response is what triggers submit.
     */
    private void postPic() {
        if (TextUtils.isEmpty(this.titleEt.getText().toString())) {
            ToastUtils.showShortToast(this, "标题不能为空！");
        } else if (TextUtils.isEmpty(this.contentEt.getText().toString())) {
            ToastUtils.showShortToast(this, "内容不能为空！");
        } else {
            ArrayList<String> mStrList = new ArrayList<>();
            for (int i = 0; i < this.mSelectView.getResults().size(); i++) {
                if (!Utils.mIncluteDomainUrl(this.mSelectView.getResults().get(i))) {
                    mStrList.add(this.mSelectView.getResults().get(i));
                }
            }
            if (mStrList.size() > 0) {
                // The upload message is set only when there are files, and the generic loading
                // dialog is used otherwise.
                setLoadingContent("上传图片中");
            }
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mStrList, 20840, this);
        }
    }

    /**
     * Builds the edit form and posts it under id 20872. imagepath joins the server images, with
     * the host prefixes removed, to the paths from the upload response. For example, kept paths p1
     * and p2 with an upload response of x give "p1,p2,x"; with an empty response it is just
     * "p1,p2".
     */
    private void submit(String files) {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("title", this.titleEt.getText().toString());
        mParams.put("content", this.contentEt.getText().toString());
        // issignle and isall are always opposite booleans sent as strings.
        mParams.put("issignle", (!this.isAll) + "");
        mParams.put("isall", this.isAll + "");
        mParams.put("datetime", this.untilTv.getText().toString());
        // Attendee ids as the comma-joined string from AddCopyActivity, or empty if none were
        // picked.
        mParams.put("joinmeetingusers", this.copyId);
        String mFilePath = "";
        mParams.put("companyidstr", this.companyidstr);
        mParams.put("departmentidstr", this.departmentidstr);
        mParams.put("useridstr", this.useridstr);
        for (int i = 0; i < this.mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(this.mSelectView.getResults().get(i))) {
                if (mFilePath.equals("")) {
                    mFilePath = mFilePath + this.mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    mFilePath = mFilePath + "," + this.mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (files.equals("")) {
            mParams.put("imagepath", mFilePath.replace(Utils.FileHost, ""));
        } else {
            mParams.put("imagepath", mFilePath.replace(Utils.FileHost, "") + "," + files);
        }
        // The switch is read at submit time rather than tracked, so the last visible state is what
        // gets sent.
        this.isLongTrem = !this.longTremSwitch.isChecked() ? 0 : 1;
        mParams.put("submitId", this.submitId + "");
        setLoadingContent("提交内容中");
        _Volley().volleyStringRequest_POST("/newmobilehandle/NewsInfos.ashx?action=editv1&id=" + this.id + "&islogtime=" + this.isLongTrem, 20872, mParams, this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A long-term item has no end date, so the date row is hidden while the switch is on.
        if (isChecked) {
            this.selectDateRela.setVisibility(View.GONE);
        } else {
            this.selectDateRela.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // The list sent to the view starts with the server images kept in gallPics,
                // followed by the picker's returned list. Local paths therefore come only from
                // what the picker returns.
                ArrayList<String> mList = data.getStringArrayListExtra("selector_results");
                ArrayList<String> mPaths = new ArrayList<>();
                for (int i = 0; i < this.gallPics.size(); i++) {
                    mPaths.add(this.gallPics.get(i));
                }
                for (int i = 0; i < mList.size(); i++) {
                    mPaths.add(mList.get(i));
                }
                this.mSelectView.setResults(mPaths);
            }
        } else if (requestCode == 1000 && resultCode == 10001) {
            this.copyName = data.getStringExtra("addName").replace("，", ",");
            this.copyId = data.getStringExtra("addId");
            this.copyAvtars = data.getStringExtra("addAvtar");
            String[] cutName = this.copyName.split(",");
            String[] cutAvtar = this.copyAvtars.split(",");
            String[] cutId = this.copyId.split(",");
            // The button shows the number of selected ids.
            if (cutId.length > 0) {
                this.employeeTv.setText("已选择" + cutId.length + "人");
                this.employeeTv.setTextColor(getResources().getColor(R.color.wuse44));
                return;
            }
            this.employeeTv.setText("请选择人员");
            this.employeeTv.setTextColor(getResources().getColor(R.color.hintColor));
        }
    }

    @Override
    protected String setTitleString() {
        return "信息发布";
    }
}
