/*
 * Runs the "add task" screen, where the user enters a title, a start and end time, task content,
 * executors, copy recipients and up to nine images. Submitting goes through nessaryReq, an
 * optional confirmation when no executor is chosen, then postPic, which uploads local images
 * (request 20840). Its response is passed to submit, which posts the form (request 20872). When
 * the status is "1", a push-message request (732) follows. The selected people are kept twice: as
 * PeopleInfo lists that always end with an "add" placeholder item, shared with the two grid
 * adapters, and as comma-joined id, name and avatar strings. The adapters rebuild those strings
 * when a person is removed, and onActivityResult rebuilds the lists from the picker results.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.PeopleInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMissionActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyv_add_people;
    private RecyclerView recyv_executor_people;
    private ImageButton iv_start_time;
    private ImageButton iv_end_time;
    /**
     * Static, so the date-picker callbacks read and write the same fields that nessaryReq and
     * submit later read.
     */
    private static EditText et_start_time;
    private static EditText et_end_time;
    private EditText et_title;
    private EditText et_missionContent;
    private Button btn_submit;
    private AddInfoRecyclerAdapter excuteAdapter;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    private List<PeopleInfo> excuterPeoples;
    private List<PeopleInfo> copyPeoples;
    private ImageSelectView mSelectView;
    /**
     * Each of these two constants is both the adapter's list type and the request code used by
     * addPeople and matched in onActivityResult.
     */
    private final int COPY_PEOPLE = 1000;
    private final int EXCUTER_PEOPLE = 999;
    private String postUrl;
    private Map<String, String> map;
    /**
     * Sent as the form's "status". "0" comes from the title-bar save action and "1" from the
     * submit button; a "1" also triggers the push-message request after success.
     */
    private String SUBMIT_SAVE = "0";
    private String SUBMIT_SUB = "1";
    private static String selectTime;
    /**
     * Set by postPic before any request, so onSuccess and onFailure can tell a save from a submit.
     */
    private String type;

    String TAG = "AddMissionActivity";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_mission);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title-bar operation set here is handled by onIntentClick.
        setOperationContent("保存");
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Request code 732 is matched in onActivityResult, which replaces the view's image
                // list with "selector_results" when the result is RESULT_OK.
                Intent intent = new Intent(AddMissionActivity.this, ImagesSelectorActivity.class);
                // 最大图片选择数量
                intent.putExtra("selector_max_image_number", 9);
                // 设置最小“单张”图片尺寸
                intent.putExtra("selector_min_image_size", 100 * 1000);
                // 是否展示相机
                intent.putExtra("selector_show_camera", true);
                // 设置初始选中的列表
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // 在活动中打开相册选择器
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        // postUrlHead is a field initializer, so it already holds its relative path here even
        // though it is declared later in the class.
        postUrl = postUrlHead + "addtask";
        setOperationContent("保存");
        initViews();
        // A single map is reused by every submit call; each key is overwritten, so a resubmit
        // sends the current values.
        map = new HashMap<>();
    }

    @Override
    protected String setTitleString() {
        return "添加任务";
    }

    /**
     * Both people grids use four columns. Each adapter gets an empty list and appends its own
     * "add" placeholder, so both lists start with one item.
     */
    private void initViews() {
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        recyv_executor_people = (RecyclerView) findViewById(R.id.recyv_executor_people);
        iv_start_time = (ImageButton) findViewById(R.id.iv_start_time);
        iv_end_time = (ImageButton) findViewById(R.id.iv_end_time);
        et_start_time = (EditText) findViewById(R.id.et_start_time);
        et_end_time = (EditText) findViewById(R.id.et_end_time);
        et_title = (EditText) findViewById(R.id.et_title);
        et_missionContent = (EditText) findViewById(R.id.et_missionContent);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        recyv_add_people.setLayoutManager(new GridLayoutManager(AddMissionActivity.this, 4));
        recyv_executor_people.setLayoutManager(new GridLayoutManager(AddMissionActivity.this, 4));
        recyv_add_people.setItemAnimator(new DefaultItemAnimator());
        recyv_executor_people.setItemAnimator(new DefaultItemAnimator());

        excuterPeoples = new ArrayList<>();
        copyPeoples = new ArrayList<>();
        excuteAdapter = new AddInfoRecyclerAdapter(excuterPeoples, EXCUTER_PEOPLE);
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);
        recyv_executor_people.setAdapter(excuteAdapter);
        recyv_add_people.setAdapter(copyPeopleAdapter);

        btn_submit.setOnClickListener(this);
        iv_start_time.setOnClickListener(this);
        iv_end_time.setOnClickListener(this);
    }

    /**
     * Keeps only the selected paths for which Utils.mIncluteDomainUrl returns false, and uploads
     * them with request code 20840. The upload is issued even when that list is empty; only the
     * "uploading" text is skipped. The upload response becomes the "path" that submit sends.
     */
    private void postPic(String TYPE) {
        this.type = TYPE;
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                photos.add(mSelectView.getResults().get(i));
            }
        }
        if (photos.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(photos, 20840, this);
    }


    /**
     * Opens the person picker with peopleType as the request code. With no current selection it
     * sends num 1; otherwise it sends num 3 plus the current comma-joined avatars, ids and names
     * so the picker starts preselected. Only the executor case adds MemberType 1. The picker's
     * answer is read in onActivityResult when resultCode is 10001.
     */
    private void addPeople(int peopleType) {
        Intent intent = new Intent(AddMissionActivity.this, AddCopyActivity.class);
        Bundle bundle = new Bundle();
        switch (peopleType) {
            case COPY_PEOPLE:
                if (copyName.equals("")) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                    bundle.putString("addAvtar", copyAvtars);
                    bundle.putString("addId", copyId);
                    bundle.putString("addName", copyName);
                }
                break;
            case EXCUTER_PEOPLE:
                if (excutorName.equals("")) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                    bundle.putString("addAvtar", excutorAvtars);
                    bundle.putString("addId", excutorId);
                    bundle.putString("addName", excutorName);
                }
                intent.putExtra("MemberType", 1);
                break;
            default:
                break;
        }
        intent.putExtra("data", bundle);
        startActivityForResult(intent, peopleType);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Shows one grid of people backed by a list owned by the activity. The last item is always the
     * "add" placeholder, which opens the picker; the other items show an avatar and a delete
     * marker.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
        private List<PeopleInfo> peoples;
        /**
         * This type field hides the activity's submit type field inside the adapter; here it holds
         * COPY_PEOPLE or EXCUTER_PEOPLE.
         */
        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> peoples, int type) {
            this.peoples = peoples;
            this.type = type;
            // The placeholder has no headUrl and no id. The onActivityResult handlers clear the
            // list and re-append a new placeholder, so the placeholder stays last.
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = "添加人员";
            this.peoples.add(peopleInfo);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(AddMissionActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_nickName.setText(peoples.get(position).name);
            // The last position is always the placeholder. Its head image opens addPeople for this
            // adapter's type instead of removing anyone.
            if (position == peoples.size() - 1) {
                holder.delete_view.setVisibility(View.GONE);
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeople(type);
                    }
                });
            } else {
                holder.delete_view.setVisibility(View.VISIBLE);
                // Only people with a headUrl get the remove listener and an avatar load; a person
                // whose avatar is null is shown by name only.
                if (peoples.get(position).headUrl != null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (type) {
                                case COPY_PEOPLE:
                                    // Tapping a person's head removes them, then rebuilds the
                                    // three comma-joined strings from the remaining real entries.
                                    // The loop stops before size()-1 so the placeholder is
                                    // skipped. Example: with [A, B, C, placeholder], removing B
                                    // leaves [A, C, placeholder], so copyId becomes "idA,idC".
                                    copyPeoples.remove(position);
                                    copyId = "";
                                    copyName = "";
                                    copyAvtars = "";
                                    for (int i = 0; i < copyPeoples.size() - 1; i++) {
                                        if (copyId.equals("")) {
                                            copyId = copyPeoples.get(i).id;
                                            copyName = copyPeoples.get(i).name;
                                            copyAvtars = copyPeoples.get(i).headUrl;
                                        } else {
                                            copyId += "," + copyPeoples.get(i).id;
                                            copyName += "," + copyPeoples.get(i).name;
                                            copyAvtars += "," + copyPeoples.get(i).headUrl;
                                        }
                                    }
                                    // Rebinding every row refreshes the captured final position in
                                    // each listener after the removal shifts the indices.
                                    notifyDataSetChanged();
                                    break;
                                case EXCUTER_PEOPLE:
                                    // Same rebuild as the copy case, applied to the executor list
                                    // and strings.
                                    excuterPeoples.remove(position);
                                    excutorId = "";
                                    excutorName = "";
                                    excutorAvtars = "";
                                    for (int i = 0; i < excuterPeoples.size() - 1; i++) {
                                        if (excutorId.equals("")) {
                                            excutorId = excuterPeoples.get(i).id;
                                            excutorName = excuterPeoples.get(i).name;
                                            excutorAvtars = excuterPeoples.get(i).headUrl;
                                        } else {
                                            excutorId += "," + excuterPeoples.get(i).id;
                                            excutorName += "," + excuterPeoples.get(i).name;
                                            excutorAvtars += "," + excuterPeoples.get(i).headUrl;
                                        }
                                    }
                                    notifyDataSetChanged();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // Loads the avatar into the head view, with R.drawable.userhead_portrait
                    // passed as the fallback image.
                    ImagerLoaderUtil.getInstance(AddMissionActivity.this).displayMyImage(peoples.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
                }
            }
        }

        @Override
        public int getItemCount() {
            return peoples.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View delete_view;
            CircleImageView iv_head;
            TextView tv_nickName;

            public ViewHolder(View itemView) {
                super(itemView);
                delete_view = itemView.findViewById(R.id.delete_view);
                iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
                tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            }
        }
    }

    /**
     * Title-bar save path; it submits with status "0". A size of 1 or less means only the
     * placeholder is present, so no executor was picked. The dialog then asks to proceed with the
     * user as the default executor. Cancel does nothing and leaves the form as it is.
     */
    @Override
    protected void onIntentClick(View view) {
        if (!nessaryReq()) return;
        if (excuterPeoples.size() <= 1) {
            new AlertDialog(AddMissionActivity.this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg
                    ("您还未选择执行人，确认将默认自己为执行人。您确认要进行此操作吗？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            postPic(SUBMIT_SAVE);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else {
            postPic(SUBMIT_SAVE);
        }
    }

    @Override
    public void onSuccess(String t, int requestCode) {
        // The loading dialog is hidden for every response, including the 732 push-message
        // response, which is otherwise ignored here.
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            // The upload response is passed unchanged to submit as the image path value.
            submit(t);
        } else if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(t);
            // Any status other than 200 shows the server's msg and keeps the screen open so the
            // user can retry.
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(AddMissionActivity.this, jsonObject.getString("msg"));
                return;
            }
            if (jsonObject.getIntValue("status") == 200) {
                // Posts a Bundle with index 4 and an empty keyword to the event bus for any
                // subscribers, then closes the screen.
                Bundle bundle = new Bundle();
                bundle.putInt("index", 4);
                bundle.putString("keyword", "");
                EventBus.getDefault().post(bundle);
                if (type.equals(SUBMIT_SAVE)) {
                    ToastUtils.showShortToast(AddMissionActivity.this, jsonObject.getString("msg"));
                } else {
                    // For a submit ("1"), asks the server to push a message for the new task id to
                    // the copy recipients and executors. Those are the comma-joined copyId and
                    // excutorId strings. finish is called without waiting for this request.
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("id", jsonObject.getIntValue("id")+"");
                    map1.put("shareids", copyId);
                    map1.put("executorId", excutorId);
                    map1.put("type", "1");
                    map1.put("datatype", "0");
                    _Volley().volleyStringRequest_POST(postUrlHead + "pushmessage", 732, map1, AddMissionActivity.this);
                    ToastUtils.showShortToast(AddMissionActivity.this, jsonObject.getString("msg"));
                }
                finish();
            }
            Log.e(TAG, "onSuccess: " + t + "  ");
        }
    }

    @Override
    public void onFailure(Object t, int requestCode) {
        setLoadingDiaLog(false);
        // The failure text depends only on the last save or submit type, whichever request code
        // failed.
        if (type.equals(SUBMIT_SAVE)) {
            ToastUtils.showShortToast(AddMissionActivity.this, "保存失败");
        } else {
            ToastUtils.showShortToast(AddMissionActivity.this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same flow as onIntentClick, but with status "1".
            case R.id.btn_submit:
                if (!nessaryReq()) return;
                if (excuterPeoples.size() <= 1) {
                    new AlertDialog(AddMissionActivity.this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg
                            ("您还未选择执行人，确认将默认自己为执行人。您确认要进行此操作吗？")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    postPic(SUBMIT_SUB);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                } else {
                    postPic(SUBMIT_SUB);
                }
                break;
            case R.id.iv_start_time:
                new DateTimeDialog(AddMissionActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String time) {
                        // Both the picked time and "now" go through the same minute-precision
                        // format. For example, at 10:30:45 "now" becomes 10:30, so picking 10:30
                        // is still allowed.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            long dealTime = df.parse(time).getTime();
                            long nowTime = df.parse(df.format(new Date())).getTime();
                            if (dealTime < nowTime) {
                                ToastUtils.showShortToast(AddMissionActivity.this, "开始时间不能小于当前时间！");
                                return;
                            }
                            // If an end time is already set, a start later than it is rejected; an
                            // equal start is allowed.
                            if (et_end_time.getText() != null && !et_end_time.getText().toString().equals("")
                                    && dealTime > df.parse(et_end_time.getText().toString()).getTime()) {
                                ToastUtils.showShortToast(AddMissionActivity.this, "截止时间不能小于开始时间！");
                                return;
                            }
                            et_start_time.setText(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
            case R.id.iv_end_time:
                // The end time can only be picked after a start time exists, because each pick is
                // checked against the start.
                if (et_start_time.getText() != null && !et_start_time.getText().toString().equals("")) {
                    new DateTimeDialog(AddMissionActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                        @Override
                        public void getDateTime(String time) {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                long dealTime = df.parse(time).getTime();
                                long nowTime = df.parse(et_start_time.getText().toString()).getTime();
                                // An end equal to the start passes; only an earlier end is
                                // rejected.
                                if (dealTime < nowTime) {
                                    ToastUtils.showShortToast(AddMissionActivity.this, "截止时间不能小于开始时间！");
                                    return;
                                }
                                et_end_time.setText(time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                } else {
                    ToastUtils.showShortToast(AddMissionActivity.this, "请先选择开始时间");
                }
                break;
        }
    }

    /**
     * Comma-joined forms of the selected people. The ids are what the server receives; the names
     * and avatars are fed back to the picker to preselect it. Each string starts empty, which
     * addPeople reads as "no selection".
     */
    private String excutorId = "", excutorName = "", excutorAvtars = "";
    private String copyId = "", copyName = "", copyAvtars = "";
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";


    /**
     * Posts the task form with request code 20872, using status = type and the executor and copy
     * id strings as they stand. An empty excutorId is what the confirmation dialog describes as
     * defaulting to the user.
     */
    private void submit(String path) {
        map.put("title", getEtitText(et_title));
        map.put("beginDate", getEtitText(et_start_time));
        map.put("endDate", getEtitText(et_end_time));
        map.put("remark", getEtitText(et_missionContent));
        map.put("status", type);
        map.put("shareId", copyId);
        map.put("shareName", copyName);
        map.put("executor", excutorId);
        map.put("path", path);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(postUrl, 20872, map, AddMissionActivity.this);
    }

    /**
     * Returns an empty string when the field has no text, so the form map never gets null values.
     */
    private String getEtitText(EditText target) {
        if (target.getText() == null) {
            return "";
        }
        Log.e(TAG, "getEtitText: " + target.getText().toString());
        return target.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results use resultCode 10001. Full-width commas in the names are turned into
        // ASCII commas before splitting. The three strings are indexed together, so they must hold
        // the same number of entries in the same order; the names array sets the count.
        if (requestCode == COPY_PEOPLE && resultCode == 10001) {
            copyPeoples.clear();
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] names = copyName.split(",");
            String[] avatars = copyAvtars.split(",");
            String[] ids = copyId.split(",");
            for (int i = 0; i < names.length; i++) {
                PeopleInfo info = new PeopleInfo();
                info.name = names[i];
                info.headUrl = avatars[i];
                info.id = ids[i];
                copyPeoples.add(info);
            }
            // The placeholder is re-added last because clear removed the one the adapter
            // constructor added.
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            copyPeoples.add(info);
            copyPeopleAdapter.notifyDataSetChanged();

        } else if (requestCode == EXCUTER_PEOPLE && resultCode == 10001) {
            excuterPeoples.clear();
            excutorName = data.getStringExtra("addName").replace("，", ",");
            excutorId = data.getStringExtra("addId");
            excutorAvtars = data.getStringExtra("addAvtar");
            String[] names = excutorName.split(",");
            String[] avatars = excutorAvtars.split(",");
            String[] ids = excutorId.split(",");
            for (int i = 0; i < names.length; i++) {
                PeopleInfo info = new PeopleInfo();
                info.name = names[i];
                info.headUrl = avatars[i];
                info.id = ids[i];
                excuterPeoples.add(info);
            }
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            excuterPeoples.add(info);
            excuteAdapter.notifyDataSetChanged();
        } else if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> pahts = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(pahts);
        }
    }

    /**
     * Checks title, start time, end time and task content in that order, and shows a toast for the
     * first one that is empty. Images and people are not required.
     */
    private boolean nessaryReq() {
        if (et_title.getText() == null || et_title.getText().toString().equals("")) {
            ToastUtils.showShortToast(AddMissionActivity.this, "标题不能为空!");
            return false;
        }
        if (et_start_time.getText() == null || et_start_time.getText().toString().equals("")) {
            ToastUtils.showShortToast(AddMissionActivity.this, "开始时间不能为空!");
            return false;
        }
        if (et_end_time.getText() == null || et_end_time.getText().toString().equals("")) {
            ToastUtils.showShortToast(AddMissionActivity.this, "截止时间不能为空!");
            return false;
        }
        if (et_missionContent.getText() == null || et_missionContent.getText().toString().equals("")) {
            ToastUtils.showShortToast(AddMissionActivity.this, "任务内容不能为空!");
            return false;
        }
        return true;
    }
}
