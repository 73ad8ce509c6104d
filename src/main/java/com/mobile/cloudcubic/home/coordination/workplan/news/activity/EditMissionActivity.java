/*
 * Lets the user edit an existing task: a screen that loads the task by id, lets the user change
 * it, and posts it back. onCreate requests the detail (code 355), and bindInfo fills the title,
 * times, content, images, copy list and executor list. Saving or submitting calls postPic, which
 * first uploads local images (code 20840); the upload result goes to submit, which posts the form
 * (code 20872). Each people list has comma-joined id, name and avatar strings that mirror it, and
 * these strings are what gets sent. The static selectTime, timeTpye and time fields are shared
 * with the static nested date and time dialogs.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.PeopleInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditMissionActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "EditMissionActivity";
    private RecyclerView recyv_add_people;
    //抄送人和执行人
    private List<PeopleInfo> copyPeoples;
    /**
     * Each list always ends with one placeholder entry named 添加人员, first added by the adapter
     * constructor and re-added after every rebuild; real people sit before it.
     */
    private List<PeopleInfo> excuterPeoples;
    //添加人(列表适配器)
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    private AddInfoRecyclerAdapter excuteAdapter;
    //抄送、执行人请求码
    private final int COPY_PEOPLE = 1000;
    /**
     * These values are both the request codes for AddCopyActivity and the adapter type, so one
     * value picks which list a result or a click updates.
     */
    private final int EXCUTER_PEOPLE = 999;
    /**
     * This is the result code AddCopyActivity must return for onActivityResult to accept a people
     * selection; any other result code is ignored.
     */
    private final int GROUP = 10001;
    //显示时间
    private ImageView iv_start_time;
    private ImageView iv_end_time;
    /**
     * The static nested dialog classes can reach these fields only because they are static;
     * selectTime holds the picked yyyy-MM-dd date and timeTpye holds 1 for start or 2 for end.
     */
    private static String selectTime;
    private static int timeTpye;
    private static EditText et_start_time;
    private static EditText et_end_time;
    private EditText et_title, et_missionContent;
    private RecyclerView recyv_executor_people;
    private Button btn_submit;
    /**
     * The chosen value is stored in type and sent as the status form field; "0" comes from the
     * title-bar save and "1" from the submit button.
     */
    private String SUBMIT_SAVE = "0";
    private String SUBMIT_SUB="1";
    private String type;
    private ImageSelectView mSelectView;
    /**
     * Reused by every submit; put overwrites the same keys each time.
     */
    private Map<String, String> map;
    private String postUrl;
    /**
     * Comma-joined strings that parallel copyPeoples and excuterPeoples, placeholder excluded;
     * they are sent to the server and passed back into AddCopyActivity.
     */
    private String copyAvtars = "";
    private String copyId = "";
    private String copyName = "";
    private String excutorAvtars = "";
    private String excutorId = "";
    private String excutorName = "";
    /**
     * Task id from the launching intent, used in both the detail request and the edit post URL.
     */
    private String id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_mission);
        // Reads the task id before onCreate uses it for the requests.
        id = getIntent().getStringExtra("id");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("保存");
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);

        mSelectView.setGridNum(9);
        // Before opening the picker, splits the current images into server URLs, which are kept in
        // gallPics, and local paths, which are re-offered as preselected.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> mSelectPath = new ArrayList<String>();
                int hasServicePics = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    String path = mSelectView.getResults().get(i);
                    if (Utils.mIncluteDomainUrl(path)) {
                        hasServicePics += 1;
                        gallPics.add(mSelectView.getResults().get(i));

                    } else {
                        mSelectPath.add(mSelectView.getResults().get(i));
                    }
                }
                // The picker's limit is 9 minus the server images, so with 3 server images the
                // user can pick up to 6 local ones.
                Intent intent = new Intent(EditMissionActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - hasServicePics);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectPath);
                // The result comes back in onActivityResult, where the server URLs are placed
                // before the new picks.
                startActivityForResult(intent, 0x2DC);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        // postUrlHead is set by its field initializer, which runs before onCreate even though it
        // is declared at the end of the class.
        postUrl = postUrlHead + "edittask";
        if (getIntent().getIntExtra("status", 0) == 0) {
            setOperationContent("保存");
        }
        initViews();
        map = new HashMap<>();
        // The detail response arrives in onSuccess under code 355 and fills the form through
        // bindInfo.
        _Volley().volleyRequest_GET(postUrlHead + "newdetail&id=" + id, 355, this);
    }

    private void initViews() {
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        recyv_executor_people = (RecyclerView) findViewById(R.id.recyv_executor_people);
        iv_start_time = (ImageView) findViewById(R.id.iv_start_time);
        iv_end_time = (ImageView) findViewById(R.id.iv_end_time);
        et_start_time = (EditText) findViewById(R.id.et_start_time);
        et_end_time = (EditText) findViewById(R.id.et_end_time);
        et_title = (EditText) findViewById(R.id.et_title);
        et_missionContent = (EditText) findViewById(R.id.et_missionContent);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        recyv_add_people.setLayoutManager(new GridLayoutManager(EditMissionActivity.this, 4));
        recyv_executor_people.setLayoutManager(new GridLayoutManager(EditMissionActivity.this, 4));

        excuterPeoples = new ArrayList<>();
        copyPeoples = new ArrayList<>();

        // Each constructor appends the placeholder to the list it is given, so both lists hold one
        // entry before any data loads.
        excuteAdapter = new AddInfoRecyclerAdapter(excuterPeoples, EXCUTER_PEOPLE);
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);

        recyv_executor_people.setAdapter(excuteAdapter);
        recyv_add_people.setAdapter(copyPeopleAdapter);

        btn_submit.setOnClickListener(this);
        iv_start_time.setOnClickListener(this);
        iv_end_time.setOnClickListener(this);
    }

    /**
     * Only local paths, meaning those without the domain, are uploaded; server images are added
     * later in submit.
     */
    private void postPic(String type) {
        this.type = type;
        ArrayList<String> gallPics = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            String path = mSelectView.getResults().get(i);
            if (!Utils.mIncluteDomainUrl(path)) {
                gallPics.add(mSelectView.getResults().get(i));
            }

        }
        if (gallPics.size() > 0) {
            setLoadingContent("上传图片中");
        }
        // The upload runs even when the list is empty; only the loading text depends on there
        // being local images.
        setLoadingDiaLog(true);
        _Volley().volleyUpload(gallPics, 20840, this);
    }

    /**
     * When the list already has people, the current comma strings are passed with num 3; when it
     * is empty, only num 1 is passed.
     */
    private void addPeople(int requestCode) {
        Intent intent = new Intent(EditMissionActivity.this, AddCopyActivity.class);
        Bundle bundle = new Bundle();
        switch (requestCode) {
            case EXCUTER_PEOPLE:
                if (excutorName.equals("")) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                    bundle.putString("addAvtar", excutorAvtars);
                    bundle.putString("addId", excutorId);
                    bundle.putString("addName", excutorName);
                }
                // MemberType is set only for executor selection; the copy branch sends no
                // MemberType.
                intent.putExtra("MemberType", 1);
                break;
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
        }
        intent.putExtra("data", bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The save action runs only when the intent's status extra is 0 or absent, and only after
        // the required fields pass.
        if (getIntent().getIntExtra("status", 0) == 0) {
            if (nessaryReq())
                postPic(SUBMIT_SAVE);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);

        // The upload response string is passed unchanged to submit, which appends it to the image
        // paths.
        if (requestCode == 20840) {
            setLoadingDiaLog(false);
            submit(result);
        } else if (requestCode == 20872) {
            // A status other than 200 shows the server message and keeps the screen open.
            JSONObject res = Utils.jsonIsTrue(result);
            if (res.getIntValue("status") != 200) {
                DialogBox.alert(this, res.getString("msg"));
                return;
            }
            if (res.getIntValue("status") == 200) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 4);
                bundle.putString("keyword", "");
                // Both events go out before the screen closes, for both save and submit.
                EventBus.getDefault().post(bundle);
                EventBus.getDefault().post("DailayDetails");
                if (type.equals(SUBMIT_SAVE)) {
                    ToastUtils.showShortToast(this, res.getString("msg"));
                    finish();
                }else{
                    // This local map shadows the field, so the push request sends only these five
                    // keys.
                    Map<String, String> map = new HashMap<>();
                    map.put("id", res.getIntValue("id")+"");
                    map.put("shareids",copyId);
                    map.put("executorId",excutorId );
                    map.put("type","1" );
                    map.put("datatype","0" );
                    // The push uses the new id from the edit response and the current copy and
                    // executor id strings; no branch in onSuccess handles its code.
                    _Volley().volleyStringRequest_POST(postUrlHead + "pushmessage", 0x2DC, map, this);
                    ToastUtils.showShortToast(this, res.getString("msg"));
                    finish();
                }

            }
        } else if (requestCode == 355) {
            // A failed detail load shows the server message, and the form stays empty.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") != 200) {
                DialogBox.alert(this, object.getString("msg"));
            } else {
                bindInfo(result);
            }
        }
    }

    @Override
    public void onFailure(Object failureMsg, int requestCode) {
        setLoadingDiaLog(false);
        // SUBMIT_SAVE.equals(type) is false while type is still null, so failures before any save,
        // such as the 355 load, show the submit-failure text.
        if (SUBMIT_SAVE.equals(type)) {
            ToastUtils.showShortToast(this, "保存失败");
        }else{
            ToastUtils.showShortToast(this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + requestCode);
    }

    /**
     * Expects the response data to hold imageRows, title, beginTime, endTime, content, allShireId
     * and allExecutor.
     */
    private void bindInfo(String result) {
        JSONObject res = Utils.jsonIsTrue(result);
        JSONObject object = res.getJSONObject("data");
        // Each image row's path is turned into a full URL and appended to gallPics, so these count
        // as server images for the picker and for submit.
        JSONArray model = JSON.parseArray(object.getString("imageRows"));
        if (model != null) {
            for (int i = 0; i < model.size(); i++) {
                JSONObject byteArray = JSON.parseObject(model.get(i).toString());
                if (byteArray != null) {
                    gallPics.add(Utils.getImageFileUrl(byteArray.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);

        }
        et_title.setText(object.getString("title"));
        et_start_time.setText(object.getString("beginTime"));
        et_end_time.setText(object.getString("endTime"));
        et_missionContent.setText(object.getString("content"));
        JSONArray allShireId = object.getJSONArray("allShireId");
        // Removes the placeholder the adapter constructor added, so people are inserted before a
        // fresh placeholder appended at the end.
        if(copyPeoples.size()>0)
            copyPeoples.remove(copyPeoples.size()-1);
        if(excuterPeoples.size()>0)
            excuterPeoples.remove(excuterPeoples.size()-1);
        for (int i = 0; i < allShireId.size(); i++) {
            JSONObject obj = allShireId.getJSONObject(i);
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = obj.getString("name");
            peopleInfo.headUrl = obj.getString("avatars");
            peopleInfo.id = obj.getString("id");
            // Ids and names are joined only when the string is already non-empty; avatars are
            // joined by index, so the first avatar starts the string even if it is empty.
            if (copyId.equals("")) {
                copyId = obj.getString("id");
            } else {
                copyId = copyId + "," + obj.getString("id").trim();
            }
            if (copyName.equals("")) {
                copyName = obj.getString("name");
            } else {
                copyName = copyName + "," + obj.getString("name").trim();
            }

            if (i == 0) {
                copyAvtars = obj.getString("avatars");
            } else {
                copyAvtars = copyAvtars + "," + obj.getString("avatars").trim();
            }

            copyPeoples.add(peopleInfo);
        }
        JSONArray allExecutor = object.getJSONArray("allExecutor");
        for (int i = 0; i < allExecutor.size(); i++) {
            JSONObject obj = allExecutor.getJSONObject(i);
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = obj.getString("name");
            peopleInfo.headUrl = obj.getString("avatars");
            peopleInfo.id = obj.getString("id");
            if (excutorId.equals("")) {
                excutorId = obj.getString("id");
            } else {
                excutorId = excutorId + "," + obj.getString("id").trim();
            }

            if (excutorName.equals("")) {
                excutorName = obj.getString("name");
            } else {
                excutorName = excutorName + "," + obj.getString("name").trim();
            }


            if (i == 0) {
                excutorAvtars = obj.getString("avatars");
            } else {
                excutorAvtars = excutorAvtars + "," + obj.getString("avatars").trim();
            }
            excuterPeoples.add(peopleInfo);
        }
        // The same placeholder object is appended to both lists.
        PeopleInfo peopleInfo = new PeopleInfo();
        peopleInfo.name = "添加人员";

        copyPeoples.add(peopleInfo);
        copyPeopleAdapter.notifyDataSetChanged();

        excuterPeoples.add(peopleInfo);
        excuteAdapter.notifyDataSetChanged();
    }

    /**
     * Opens on today's date; after a date is chosen, a time dialog opens, and both steps write
     * into the static fields.
     */
    public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, so it gets +1, and each part is padded; for example year
            // 2024, monthOfYear 2 and day 5 give "2024-03-05".
            selectTime = isDate(year) + "-" + isDate(monthOfYear + 1) + "-" + isDate(dayOfMonth);
            DialogFragment newFragment = new SetTimeDialog();
            newFragment.show(getFragmentManager(), "datePicker");
        }
    }

    /**
     * Pads single digits to two characters, so 5 gives "05" and 12 stays "12"; this keeps the text
     * parseable with the "yyyy-MM-dd HH:mm" pattern.
     */
    static String isDate(int date) {
        if (date < 10) {
            return "0" + date;
        } else {
            return date + "";
        }
    }


    /**
     * Opens on the current time in 24-hour mode, then checks the combined date and time against
     * the rules for timeTpye before writing it to a field.
     */
    @SuppressLint("NewApi")
    public static class SetTimeDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        @SuppressLint("NewApi")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, true);
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            switch (timeTpye) {
                case 1:
                    try {
                        // The current time is formatted and then reparsed, which drops seconds, so
                        // a start time in the current minute is accepted.
                        if (sdf.parse(selectTime + " " + isDate(hourOfDay) + ":" + isDate(minute)).getTime() < sdf.parse(sdf.format(new Date())).getTime()) {
                            ToastUtils.showShortToast(getActivity(), "开始时间不能小于当前时间！");
                            return;
                        }
                        // A start time is rejected only if an end time already exists and the new
                        // start is after it.
                        if (et_end_time.getText() != null && !et_end_time.getText().toString().equals("")
                                && sdf.parse(selectTime + " " + isDate(hourOfDay) + ":" + isDate(minute)).getTime() > sdf.parse(et_end_time.getText().toString()).getTime()) {
                            ToastUtils.showShortToast(getActivity(), "截止时间不能小于开始时间！");
                            return;
                        }
                        et_start_time.setText(selectTime + " " + isDate(hourOfDay) + ":" + isDate(minute));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // If the start text does not parse with the pattern, the ParseException is
                        // caught and the end field stays unchanged.
                        if (sdf.parse(selectTime + " " + isDate(hourOfDay) + ":" + isDate(minute)).getTime() < sdf.parse(et_start_time.getText().toString()).getTime()) {
                            ToastUtils.showShortToast(getActivity(), "截止时间不能小于开始时间！");
                            return;
                        }
                        et_end_time.setText(selectTime + " " + isDate(hourOfDay) + ":" + isDate(minute));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // timeTpye is set before the dialog opens because the dialog reads it only when a time is
        // chosen.
        switch (v.getId()) {
            case R.id.iv_start_time:
                timeTpye = 1;
                DialogFragment newFragment = new SetDateDialog();
                newFragment.show(getFragmentManager(), "datePicker");
                break;
            case R.id.iv_end_time:
                timeTpye = 2;
                // The end time can be picked only once a start time exists, because its check
                // parses the start field.
                if (et_start_time.getText() == null || et_start_time.getText().toString().equals("")) {
                    ToastUtils.showShortToast(EditMissionActivity.this, "请先选择开始时间");
                    return;
                }
                DialogFragment newFragment1 = new SetDateDialog();
                newFragment1.show(getFragmentManager(), "datePicker");
                break;
            case R.id.btn_submit:
                if(nessaryReq())
                    postPic(SUBMIT_SUB);
                break;
        }


    }

    /**
     * Sends the form fields, the type as status, and the comma strings as shareId, shareName and
     * executor.
     */
    private void submit(String result) {
        map.put("title", getEtitText(et_title));
        map.put("beginDate", getEtitText(et_start_time));
        map.put("endDate", getEtitText(et_end_time));
        map.put("remark", getEtitText(et_missionContent));
        map.put("status",type);
        map.put("shareId",copyId);
        map.put("shareName",copyName);
        map.put("executor",excutorId);
        String mSubImg = "";
        // Server images have the host removed and are joined with commas; for example,
        // host+"/a.jpg" and host+"/b.jpg" become "/a.jpg,/b.jpg".
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (mSubImg.equals(""))
                    mSubImg += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                else
                    mSubImg += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
            }
        }
        // A non-empty upload result is appended after a comma; an empty one leaves only the server
        // paths.
        if (result.equals("")) {
            map.put("path", mSubImg);
        } else {
            map.put("path", mSubImg + "," + result);
        }
        setLoadingDiaLog(true);
        // The response comes back in onSuccess under code 20872.
        _Volley().volleyStringRequest_POST(postUrl+"&id="+id, 20872, map, this);
    }

    /**
     * Shows one list of people in a four-column grid; type is COPY_PEOPLE or EXCUTER_PEOPLE and
     * picks which list and strings a click changes.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {

        private List<PeopleInfo> peoples;
        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> peoples, int type) {
            this.peoples = peoples;
            this.type = type;
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = "添加人员";
            this.peoples.add(peopleInfo);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CircleImageView iv_head;
            TextView tv_nickName;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
                tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(EditMissionActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_nickName.setText(peoples.get(position).name);
            // The last position is always the placeholder and opens AddCopyActivity; other entries
            // whose headUrl is null get neither an image nor a remove listener.
            if (position == peoples.size() - 1) {
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeople(type);
                    }
                });
            } else if (peoples.get(position).headUrl != null) {
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type) {
                            // COPY_PEOPLE and EXCUTER_PEOPLE are the
                            // type values the two adapters were built with.
                            case COPY_PEOPLE:
                                copyPeoples.remove(position);
                                copyId = "";
                                copyName = "";
                                copyAvtars = "";
                                // Rebuilds the comma strings from the remaining people, skipping
                                // the last index because it is the placeholder; removing B from
                                // [A, B, placeholder] leaves copyId as A's id.
                                for (int i = 0; i < copyPeoples.size() - 1; i++) {
                                    if (copyId.equals("")) {
                                        copyId = copyPeoples.get(i).id;
                                        copyName = copyPeoples.get(i).name;
                                        copyAvtars = copyPeoples.get(i).headUrl;
                                    } else {
                                        copyId = copyId + "," + copyPeoples.get(i).id;
                                        copyName = copyName + "," + copyPeoples.get(i).name;
                                        copyAvtars = copyAvtars + "," + copyPeoples.get(i).headUrl;

                                    }
                                }

                                notifyDataSetChanged();

                                break;
                            case EXCUTER_PEOPLE:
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
                                        excutorId = excutorId + "," + excuterPeoples.get(i).id;
                                        excutorName = excutorName + "," + excuterPeoples.get(i).name;
                                        excutorAvtars = excutorAvtars + "," + excuterPeoples.get(i).headUrl;
                                    }
                                }

                                notifyDataSetChanged();

                                break;
                        }
                    }
                });
                ImagerLoaderUtil.getInstance(EditMissionActivity.this).displayMyImage(peoples.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
            }
        }

        @Override
        public int getItemCount() {
            return peoples.size();
        }
    }

    /**
     * People results replace the whole list from the returned comma strings; image results merge
     * the kept server URLs with the new picks.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COPY_PEOPLE && resultCode == GROUP) {
            copyPeoples.clear();
            copyName = data.getStringExtra("addName");
            // Full-width commas in names become ASCII commas so that names split the same way as
            // ids; for example, "A，B" becomes "A,B", which gives two entries.
            copyName = copyName.replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] names = copyName.split(",");
            // The limit of -1 keeps trailing empty avatars, so "a,," gives three entries instead
            // of one and heads lines up with names.
            String[] heads = copyAvtars.split(",", -1);
            String[] ids = copyId.split(",");
            // The loop runs once per name and reads heads and ids at the same index.
            for (int i = 0; i < names.length; i++) {
                PeopleInfo peopleInfo = new PeopleInfo();
                peopleInfo.name = names[i];
                peopleInfo.headUrl = heads[i];
                peopleInfo.id = ids[i];
                copyPeoples.add(peopleInfo);
            }
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = "添加人员";
            copyPeoples.add(peopleInfo);
            copyPeopleAdapter.notifyDataSetChanged();
        } else if (requestCode == EXCUTER_PEOPLE && resultCode == GROUP) {
            excuterPeoples.clear();
            excutorName = data.getStringExtra("addName");
            excutorName = excutorName.replace("，", ",");
            excutorId = data.getStringExtra("addId");
            excutorAvtars = data.getStringExtra("addAvtar");
            String[] names = excutorName.split(",");
            String[] heads = excutorAvtars.split(",", -1);
            String[] ids = excutorId.split(",");
            for (int i = 0; i < names.length; i++) {
                PeopleInfo peopleInfo = new PeopleInfo();
                peopleInfo.name = names[i];
                peopleInfo.headUrl = heads[i];
                peopleInfo.id = ids[i];
                excuterPeoples.add(peopleInfo);
            }
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = "添加人员";
            excuterPeoples.add(peopleInfo);
            excuteAdapter.notifyDataSetChanged();
        } else if (requestCode == 0x2DC && resultCode == Activity.RESULT_OK) {
            ArrayList<String> mSelcetPath = data.getStringArrayListExtra("selector_results");
            ArrayList<String> listPics = new ArrayList<>();
            // gallPics holds the server URLs saved when the picker opened, so they are placed
            // before the newly picked local paths.
            for (int i = 0; i < gallPics.size(); i++) {
                listPics.add(gallPics.get(i));
            }
            for (int i = 0; i < mSelcetPath.size(); i++) {
                listPics.add(mSelcetPath.get(i));
            }
            mSelectView.setResults(listPics);
        }
    }

    /**
     * Checks title, start time, end time and content in that order; the first empty field shows
     * its message and returns false.
     */
    private boolean nessaryReq() {
        if (et_title.getText() == null || et_title.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "标题不能为空!");
            return false;
        } else if (et_start_time.getText() == null || et_start_time.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "开始时间不能为空!");
            return false;
        } else if (et_end_time.getText() == null || et_end_time.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "截止时间不能为空!");
            return false;
        } else if (et_missionContent.getText() == null || et_missionContent.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "内容不能为空!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns "" instead of null when the field has no text.
     */
    private String getEtitText(EditText editText) {
        if (editText.getText() != null) {
            return editText.getText().toString();
        }
        return "";

    }

    protected String setTitleString() {
        return "编辑任务";
    }

    /**
     * Server image URLs for the picker and bindInfo; its initializer runs at construction, so it
     * exists before onCreate.
     */
    private ArrayList<String> gallPics = new ArrayList<String>();//服务器图片
    /**
     * Each request appends an action name to this path, for example "newdetail" for the detail
     * request and "edittask" for the edit post.
     */
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
}
