/*
 * Loads one measurement record from the server, shows it for editing, and posts the edits back as
 * either a save or a save-and-submit. The detail response (request code 0x165) fills the header
 * fields, the copy-recipient list, a read-only photo grid, the editable plan-image picker and one
 * inflated block per measurement area via addArea. On save, postViewsPic uploads each area's local
 * images one after another through postPosition, then postPic uploads the local plan images. That
 * upload's reply arrives as 0x5168 and submit posts the whole form as 0x5188. Pickers and area
 * blocks share state through views, listBeanArrayList and the number tags set from viewTag.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.PeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.ImageListBean;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 编辑/提交测量
 */
public class EditMeasureDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Record keys read from the launching Intent, 0 when absent; deletteId holds the server id of
     * the area waiting for delete confirmation.
     */
    private int projectId, topayforId, type, deletteId;
    private EditText opinionEt, remarkEt;
    private TextView timeTv, titleTv, saveTv, saveAndSubmitTv, createDateTv, planDateTv;
    private ImageSelectView mSelectView;
    private TextView designClassTv, copyCountTv, managerNametv, responNameTv;
    private ImageView managerIv, responIv;
    private RecyclerView remarkPicRecyv;
    private ConstraintLayout addViewCon;
    /**
     * Plan images already on the server, gathered just before the plan picker opens so
     * onActivityResult can place them ahead of the new picks.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    /**
     * Copy recipients parsed from the detail response and handed to PeopleActivity through a
     * sticky EventBus post.
     */
    private ArrayList<CopyPeople> infos = new ArrayList<>();
    /**
     * One bean per area block ever added, looked up by area tag minus one; holds that area's
     * server images while its picker is open. Entries are only appended, never removed.
     */
    private ArrayList<ImageListBean> listBeanArrayList = new ArrayList<>();
    /**
     * Area blocks in display order, kept in step with the children of contentViewLine so one index
     * removes from both.
     */
    private ArrayList<View> views = new ArrayList<>();
    /**
     * postIndex walks views during the chained uploads; viewTag is the running area number,
     * restarted at 1 when views is empty; selectTag is the tag of the area whose picker is open;
     * submitStatus is 0 for save and 1 for save-and-submit.
     */
    private int postIndex, deletePosition, viewTag, submitStatus, selectTag;
    private BroadCast mBroadReceiver;
    private LinearLayout contentViewLine;
    /**
     * True when the open picker belongs to an area block, false for the plan picker; tells
     * onActivityResult which grid receives the picked images.
     */
    private boolean isViewTag;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_edit_measure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras read as 0 and go into every request URL unchanged.
        projectId = getIntent().getIntExtra("projectId", 0);
        topayforId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        SysApplication.getInstance().addActivity(this);
        // initView also registers the receiver and starts the detail request, so it has to run
        // after the extras are read.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        addViewCon = (ConstraintLayout) findViewById(R.id.const_add_view);
        contentViewLine = (LinearLayout) findViewById(R.id.line_content_view);

        mSelectView = findViewById(R.id.imgage_select_view);
        // Nine cells match the limit of 9 images enforced through the picker maximum below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                isViewTag = false;
                // Splits the current grid: URLs containing the domain are already uploaded, so
                // they are kept in gallPics and counted, while local paths are preselected in the
                // picker to be kept or dropped. Example: 3 server images and 2 local ones give a
                // picker maximum of 9 - 3 = 6 with the 2 local ones preselected.
                int integer = 0;
                gallPics.clear();
                ArrayList<String> picLiss = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        integer += 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        picLiss.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditMeasureDetailActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - integer);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", picLiss);
                // Area pickers use the same request code 0x2DC; isViewTag decides which grid gets
                // the result.
                startActivityForResult(intent, 0x2DC);
            }
        });
        remarkPicRecyv = (RecyclerView) findViewById(R.id.recyv_remark_pic);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        managerIv = (ImageView) findViewById(R.id.iv_head_manager);
        responIv = (ImageView) findViewById(R.id.iv_head_respon);
        copyCountTv = (TextView) findViewById(R.id.tv_copy_count);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        opinionEt = (EditText) findViewById(R.id.et_opinion);
        timeTv = (TextView) findViewById(R.id.tv_time);
        titleTv = (TextView) findViewById(R.id.tv_title);
        saveTv = (TextView) findViewById(R.id.tv_save);
        createDateTv = (TextView) findViewById(R.id.tv_create_date);
        planDateTv = (TextView) findViewById(R.id.tv_plan_date);
        designClassTv = (TextView) findViewById(R.id.tv_design_classify);
        managerNametv = (TextView) findViewById(R.id.tv_manager_name);
        responNameTv = (TextView) findViewById(R.id.tv_respon_names);
        saveTv = (TextView) findViewById(R.id.tv_save);
        saveAndSubmitTv = (TextView) findViewById(R.id.tv_save_and_submit);

        copyCountTv.setOnClickListener(this);
        addViewCon.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        saveAndSubmitTv.setOnClickListener(this);
        mBroadReceiver = new BroadCast();
        // Listens for the same action this screen broadcasts after a successful save, so any
        // sender of it with isRefresh true closes this editor.
        registerReceiver(mBroadReceiver, new IntentFilter("design_measure"));
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the receiver does not outlive the activity.
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * 请求数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Request code 357 equals 0x165, the onSuccess branch that renders the detail.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=detailv1&id=" + topayforId + "&projectId=" + projectId + "&type=" + type, 357, this);
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess(String data, int requestCode) {
        // Routes by request code: 0x5168 is the plan-image upload finishing, 0x165 the detail
        // load, 0x5188 the save post. Area uploads and region deletes use their own callbacks and
        // never arrive here.
        if (requestCode == 0x5168) {
            submit(data);
        } else if (requestCode == 0x165) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(data);
            int status = json.getIntValue("status");
            // A non-200 status shows the server message in DialogBox.alertFins and leaves the
            // screen unfilled.
            if (status != 200) {
                DialogBox.alertFins(this, json.getString("msg"));
                return;
            }
            JSONObject jsonData = json.getJSONObject("data");
            titleTv.setText(jsonData.getString("name"));
            createDateTv.setText(jsonData.getString("createTime"));
            planDateTv.setText(jsonData.getString("projectDate"));
            designClassTv.setText(jsonData.getString("designTypeName"));
            managerNametv.setText(jsonData.getString("jlUserName"));
            responNameTv.setText(jsonData.getString("dutyUserName"));
            String memo = jsonData.getString("memo");
            // The memo box is hidden when the memo is empty rather than shown blank.
            if (TextUtils.isEmpty(memo)) {
                remarkEt.setVisibility(View.GONE);
            } else {
                remarkEt.setVisibility(View.VISIBLE);
                remarkEt.setText(memo);
            }
            opinionEt.setText(jsonData.getString("remark"));
            timeTv.setText(jsonData.getString("readlDate"));
            ImagerLoaderUtil.getInstance(this).displayMyImage(jsonData.getString("jlAvatars"), managerIv, R.drawable.userhead_portrait);
            ImagerLoaderUtil.getInstance(this).displayMyImage(jsonData.getString("avatars"), responIv, R.drawable.userhead_portrait);
            JSONArray copyUserRows = jsonData.getJSONArray("copyUserRows");
            // A null copyUserRows leaves the count text and the list as they were; otherwise the
            // count reads like "3人" for three rows.
            if (copyUserRows != null) {
                infos.clear();
                copyCountTv.setText(copyUserRows.size() + "人");
                for (int i = 0; i < copyUserRows.size(); i++) {
                    JSONObject jsonObject = copyUserRows.getJSONObject(i);
                    CopyPeople people = new CopyPeople();
                    people.headUrl = jsonObject.getString("avatars");
                    people.name = jsonObject.getString("userName");
                    infos.add(people);
                }
            }
            JSONArray celiangAttachRows = jsonData.getJSONArray("celiangAttachRows");
            if (celiangAttachRows != null) {
                ArrayList<String> picList = new ArrayList();
                for (int i = 0; i < celiangAttachRows.size(); i++) {
                    JSONObject jsonObject = celiangAttachRows.getJSONObject(i);
                    picList.add(jsonObject.getString("path"));
                }
                // These images are only displayed, three per row, through PictureAdapter; submit
                // does not send them.
                remarkPicRecyv.setNestedScrollingEnabled(false);
                remarkPicRecyv.setLayoutManager(new GridLayoutManager(this, 3));
                remarkPicRecyv.setAdapter(new PictureAdapter(this, picList));
            }
            JSONArray pingMianAttachRows = jsonData.getJSONArray("pingMianAttachRows");
            if (pingMianAttachRows != null) {
                ArrayList<String> picList = new ArrayList();
                for (int i = 0; i < pingMianAttachRows.size(); i++) {
                    JSONObject jsonObject = pingMianAttachRows.getJSONObject(i);
                    // Plan paths become full URLs so the domain check later treats them as already
                    // uploaded and does not upload them again.
                    picList.add(Utils.getImageFileUrl(jsonObject.getString("path")));
                }
                mSelectView.setResults(picList);
            }
            JSONArray regionDataRows = jsonData.getJSONArray("regionDataRows");
            if (regionDataRows != null) {
                // Old area blocks are cleared from the layout before the rows are rebuilt.
                contentViewLine.removeAllViews();
                for (int i = 0; i < regionDataRows.size(); i++) {
                    // Numbering restarts at 1 when no areas exist, and each row takes the next
                    // number before addArea reads it; two rows get tags 1 and 2 and titles 测量区域(1)
                    // and 测量区域(2).
                    if (views.size() == 0) {
                        viewTag = 0;
                    }
                    viewTag += 1;
                    JSONObject jsonObject = regionDataRows.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String memo1 = jsonObject.getString("memo");
                    int id = jsonObject.getIntValue("id");
                    ArrayList<String> picList = new ArrayList<>();
                    JSONArray regionAttachRows = jsonObject.getJSONArray("regionAttachRows");
                    if (regionAttachRows != null) {
                        for (int j = 0; j < regionAttachRows.size(); j++) {
                            JSONObject jsonObject1 = regionAttachRows.getJSONObject(j);
                            picList.add(Utils.getImageFileUrl(jsonObject1.getString("path")));
                        }
                    }
                    // The row id travels into addArea, where it is kept on the name field for
                    // submit and for the delete check.
                    addArea(name, memo1, picList, id);
                }
            }
        } else if (requestCode == 0x5188) {
            // postIndex is reset so a later save starts its uploads from the first area.
            postIndex = 0;
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(data);
            int status = json.getIntValue("status");
            // On a non-200 status only the message is shown and the screen stays open for another
            // try.
            if (status != 200) {
                ToastUtils.showShortToast(this, json.getString("msg"));
                return;
            }
            // The design_measure broadcast reaches every registered receiver of that action,
            // including this screen's own.
            BRConstants.sendBroadcastActivity(this, new String[]{"design_measure"}, true);
            ToastUtils.showShortToast(this, json.getString("msg"));
            finish();
        }
    }

    /**
     * 添加区域
     */
    private void addArea(String title, String content, ArrayList<String> picList, int id) {
        // Reads viewTag as already set by the caller, so callers must increment it first; that
        // number tags the block, its title and its delete button, and selects listBeanArrayList
        // entry viewTag - 1 when the block's picker opens.
        View viewLin = LayoutInflater.from(this).inflate(R.layout.home_design_details_add_measure_view, null);
        View deleteView = viewLin.findViewById(R.id.delete_view);
        TextView titleTv = viewLin.findViewById(R.id.tv_title);
        EditText nameEt = viewLin.findViewById(R.id.et_name);
        EditText remarkEt = viewLin.findViewById(R.id.et_remark);
        nameEt.setText(title);
        remarkEt.setText(content);
        // Id 0 marks an area not yet saved on the server; onClick removes such blocks without
        // asking the server.
        nameEt.setTag(id);
        ImageSelectView childSelectView = viewLin.findViewById(R.id.imgage_select_view);
        if (picList != null)
            childSelectView.setResults(picList);
        titleTv.setTag(viewTag);
        childSelectView.setGridNum(9);
        childSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The tag is read at click time from this block's own title, so the right area is
                // found even after other blocks were removed.
                selectTag = (int) titleTv.getTag();
                isViewTag = true;
                int integer = 0;
                ArrayList<String> picLiss = new ArrayList<>();
                // Same split as the plan picker, but server images go into this area's bean; any
                // exception in the loop is swallowed and the picker still opens with what was
                // gathered so far.
                try {
                    listBeanArrayList.get(selectTag - 1).picList.clear();
                    for (int i = 0; i < childSelectView.getResults().size(); i++) {
                        if (Utils.mIncluteDomainUrl(childSelectView.getResults().get(i))) {
                            integer += 1;
                            listBeanArrayList.get(selectTag - 1).picList.add(childSelectView.getResults().get(i));
                        } else {
                            picLiss.add(childSelectView.getResults().get(i));
                        }
                    }
                } catch (Exception e) {
                }
                Intent intent = new Intent(EditMeasureDetailActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - integer);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", picLiss);
                startActivityForResult(intent, 0x2DC);

            }
        });
        childSelectView.clearMargin();
        childSelectView.clearStyle(R.color.trans);
        // The visible title shows the same number as the tags.
        titleTv.setText("测量区域(" + viewTag + ")");
        // The delete button routes to onClick, which finds its block by comparing tags.
        deleteView.setOnClickListener(this);
        viewLin.setTag(viewTag);
        deleteView.setTag(viewTag);
        // views, listBeanArrayList and the layout each grow by one here.
        views.add(viewLin);
        listBeanArrayList.add(new ImageListBean());
        contentViewLine.addView(viewLin);
    }


    /**
     * 失败回调
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        // Serves the requests that use this activity as callback: the detail load, the plan-image
        // upload and the save post.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }


    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 设置标题
     */
    @Override
    protected String setTitleString() {
        return "编辑测量";
    }

    @Override
    protected void onIntentClick(View view) {

    }


    /**
     * Closes this editor when a design_measure broadcast carries isRefresh true; other intents are
     * ignored.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction(); //广播名称
            if (action.equals("design_measure")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    finish();
                }
            }
        }
    }

    /**
     * Confirms deletion of a server-saved area; on confirm it sends deleteregionv1 with deletteId
     * and, when that request succeeds, shows the server message and removes the block at
     * deletePosition from both the layout and views.
     */
    private void showHintDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
        View view = LayoutInflater.from(this).inflate(R.layout.home_edittext_save_dialog, null);
        TextView cancle = view.findViewById(R.id.tv_cancel);
        TextView check = view.findViewById(R.id.tv_check);
        TextView text = view.findViewById(R.id.tv_text1);
        text.setText("是否删除测量区域？");
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=deleteregionv1&id=" + deletteId + "&projectId=" +
                        projectId + "&type=" + type, 0x2DC, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String data, int requestCode) {
                        setLoadingDiaLog(false);
                        JSONObject json = Utils.jsonIsTrue(data);
                        ToastUtils.showShortToast(EditMeasureDetailActivity.this, json.getString("msg"));
                        contentViewLine.removeViewAt(deletePosition);
                        views.remove(deletePosition);
                    }

                    @Override
                    public void onFailure(Object error, int requestCode) {
                        setLoadingDiaLog(false);
                        ToastUtils.showShortToast(EditMeasureDetailActivity.this, Config.RequestFailure);
                    }
                });
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Content is set after show(), because AlertDialog builds its window content on show and
        // this call replaces it.
        dialog.setContentView(view);
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.const_add_view:
                // Adding a block: numbering restarts at 1 once every block is gone, otherwise it
                // continues, so numbers can skip. Blocks 1, 2 and 3, with 2 deleted, give the next
                // block number 4.
                if (views.size() == 0) {
                    viewTag = 0;
                }
                viewTag += 1;
                addArea("", "", null, 0);
                break;
            case R.id.delete_view:
                // This local shadows the field; it is the tag of the pressed delete button.
                int viewTag = (int) view.getTag();
                for (int i = 0; i < views.size(); i++) {
                    View childview = views.get(i);
                    View deleteView = childview.findViewById(R.id.delete_view);
                    EditText nameEt = childview.findViewById(R.id.et_name);
                    int id = (int) nameEt.getTag();
                    if (viewTag == (int) deleteView.getTag()) {
                        // Server areas (id > 0) wait for confirmation in showHintDialog; new ones
                        // are removed at once from both the layout and views.
                        if (id > 0) {
                            deletePosition = i;
                            deletteId = id;
                            showHintDialog();
                        } else {
                            contentViewLine.removeViewAt(i);
                            views.remove(i);
                        }
                    }
                }
                break;
            case R.id.tv_copy_count:
                // Opens the list only when there are recipients; the sticky post lets
                // PeopleActivity read the list after it starts.
                if (infos.size() > 0) {
                    Intent intent = new Intent(EditMeasureDetailActivity.this, PeopleActivity.class);
                    intent.putExtra("className", "抄送人");
                    EventBus.getDefault().postSticky(infos);
                    startActivity(intent);
                }
                break;
            case R.id.tv_save:
                submitStatus = 0;
                postViewsPic();
                break;
            case R.id.tv_save_and_submit:
                // Only submitting requires an actual measurement date; a plain save does not.
                if (TextUtils.isEmpty(timeTv.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "请先填写实际测量时间");
                    return;
                }
                submitStatus = 1;
                postViewsPic();
                break;
            case R.id.tv_time:
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog pickerDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // DatePicker months start at 0, hence the +1; parts are not zero-padded,
                        // so month index 2 and day 5 give year-3-5.
                        timeTv.setText(i + "-" + (i1 + 1) + "-" + i2);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Blocking descendant focus keeps the picker's number fields from taking keyboard
                // input.
                pickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                pickerDialog.show();
                break;
        }
    }

    /**
     * 选择图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves every grid unchanged.
        if (requestCode == 0x2DC && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            // For an area, the grid matching selectTag is rebuilt as that area's server images
            // from its bean followed by the new picks, and the search stops at the first match.
            if (isViewTag) {
                for (int i = 0; i < views.size(); i++) {
                    View view = views.get(i);
                    ImageSelectView childSelectView = view.findViewById(R.id.imgage_select_view);
                    TextView viewById = view.findViewById(R.id.tv_title);
                    if (selectTag == (int) viewById.getTag()) {
                        ArrayList<String> picList = new ArrayList<>();
                        for (int j = 0; j < listBeanArrayList.get(selectTag - 1).picList.size(); j++) {
                            picList.add(listBeanArrayList.get(selectTag - 1).picList.get(j));
                        }
                        for (int k = 0; k < mResults.size(); k++) {
                            picList.add(mResults.get(k));
                        }
                        childSelectView.setResults(picList);
                        break;
                    }
                }
                return;
            }
            // For the plan grid, server images come first and new picks follow; 3 server images
            // plus 2 picks give 5 results in that order.
            ArrayList<String> results = new ArrayList<>();
            for (int i = 0; i < gallPics.size(); i++) {
                results.add(gallPics.get(i));
            }
            for (int i = 0; i < mResults.size(); i++) {
                results.add(mResults.get(i));
            }
            mSelectView.setResults(results);
        }
    }

    /**
     * 提交
     */
    private void submit(String pic) {
        // Receives the plan-image upload reply as pic; each area's upload reply was stored earlier
        // as the tag of that area's picker.
        HashMap<String, String> map = new HashMap<>();
        map.put("remark", opinionEt.getText().toString());
        map.put("realdate", timeTv.getText().toString());
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            EditText remark = view.findViewById(R.id.et_remark);
            EditText nameEt = view.findViewById(R.id.et_name);
            ImageSelectView childSelectView = view.findViewById(R.id.imgage_select_view);
            JSONObject object = new JSONObject();
            // The id goes back as a string; 0 tells the server the area is new.
            object.put("id", ((int) nameEt.getTag()) + "");
            object.put("name", nameEt.getText().toString());
            object.put("remark", remark.getText().toString());
            // Joins the area's server images with the host removed, comma-separated, then appends
            // the upload tag. Example: <host>/a.jpg and <host>/b.jpg give /a.jpg,/b.jpg, and a tag
            // T makes it /a.jpg,/b.jpg,T.
            String path = "";
            String tag = (String) childSelectView.getTag();
            for (int j = 0; j < childSelectView.getResults().size(); j++) {
                if (Utils.mIncluteDomainUrl(childSelectView.getResults().get(j))) {
                    if (path.equals("")) {
                        path += childSelectView.getResults().get(j).replace(Utils.getHost(), "");
                    } else {
                        path += "," + childSelectView.getResults().get(j).replace(Utils.getHost(), "");
                    }
                }
            }
            // An empty or absent tag adds nothing to the path.
            if (!TextUtils.isEmpty(tag)) {
                path += "," + tag;
            }
            object.put("path", path);
            jsonArray.add(object);
        }
        map.put("json", jsonArray.toJSONString());
        String photos = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (photos.equals("")) {
                    photos += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    photos += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // An empty upload reply leaves only the server plan images; otherwise the new paths follow
        // them after a comma.
        if (pic.equals("")) {
            map.put("path", photos);
        } else {
            map.put("path", photos + "," + pic);
        }
        // submittype carries submitStatus, 0 for save and 1 for save-and-submit; the reply comes
        // back as 0x5188.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=editv1&id=" + topayforId +
                "&submittype=" + submitStatus + "&type=" + type + "&projectId=" + projectId, 0x5188, map, this);
    }

    /**
     * 上传图片
     */
    private void postViewsPic() {
        // With no areas it goes straight to the plan upload; otherwise it starts the chain at area
        // 0.
        setLoadingDiaLog(true);
        if (views.size() == 0) {
            postPic();
            return;
        }
        setOperationContent("上传图片中");
        postIndex = 0;
        postPosition();
    }

    private void postPosition() {
        // Uploads only this area's local files, those without the domain, and keeps the returned
        // string as the picker's tag for submit. Each success starts the next area, or postPic
        // after the last, so uploads run one at a time.
        View view = views.get(postIndex);
        ImageSelectView childSelectView = view.findViewById(R.id.imgage_select_view);
        ArrayList<String> picList = new ArrayList<>();
        for (int j = 0; j < childSelectView.getResults().size(); j++) {
            if (!Utils.mIncluteDomainUrl(childSelectView.getResults().get(j))) {
                picList.add(childSelectView.getResults().get(j));
            }
        }
        _Volley().volleyUpload(picList, 0x5168, new HttpManagerIn() {
            @Override
            public void onSuccess(String data, int requestCode) {
                childSelectView.setTag(data);
                postIndex += 1;
                if (postIndex < views.size()) {
                    postPosition();
                } else {
                    postPic();
                }
            }

            @Override
            public void onFailure(Object error, int requestCode) {
                // A failed area upload ends the chain, so postPic and submit are not reached for
                // this save.
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(EditMeasureDetailActivity.this, Config.RequestFailure);
            }
        });
    }

    /**
     * 上传平面图
     */
    private void postPic() {
        // Its reply reaches onSuccess as 0x5168 and triggers submit, making this the last upload
        // before the save post.
        ArrayList<String> picList = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                picList.add(mSelectView.getResults().get(i));
            }
        }
        // The upload text appears only when there are local files, but the request is sent even
        // with an empty list.
        if (picList.size() > 0) {
            setOperationContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(picList, 0x5168, this);
    }
}
