/*
 * Builds and sends a daily, weekly or monthly work report from four text fields, up to nine images
 * and a list of people to copy. Both the submit button and the save action run the same chain.
 * nessaryReq validates the fields, postPic uploads local images (request 20840), and onSuccess
 * passes the upload response to submit, which posts the form (request 20872). A 200 reply
 * broadcasts an EventBus bundle. A submit also sends a push message to the copied people, then the
 * screen closes. Copied people are held twice: as the copyPeoples list feeding the grid, and as
 * the comma-joined strings copyId, copyName and copyAvtars, which onActivityResult and the delete
 * handler keep in step.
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
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddReportDailyActivity extends BaseActivity implements View.OnClickListener {

    static final boolean $assertionsDisabled = false;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    private List<PeopleInfo> copyPeoples;
    /**
     * Request code for AddCopyActivity, also passed to the adapter so its add tile knows which
     * picker to open.
     */
    private final int COPY_PEOPLE = 1000;
    /**
     * Result code AddCopyActivity must return for its extras to be read in onActivityResult.
     */
    private final int GROUP = 10001;
    /**
     * Values sent as the "status" field; postPic stores one of them in type, and later response
     * handling branches on it.
     */
    private String SUBMIT_SAVE = "0";
    private String SUBMIT_SUB = "1";
    private RecyclerView recyv_add_people;
    private ImageSelectView mSelectView;
    private EditText et_complete_work;
    private EditText et_complete_work_not;
    private EditText et_need_help_work;
    private EditText et_remark;
    private Map<String, String> map;
    private Button btn_submit;
    private String type;
    String TAG = "AddReportDailyActivity";

    /**
     * Parallel comma-joined strings: the i-th part of each describes the same person, which
     * onActivityResult relies on when splitting them.
     */
    private String copyAvtars = "" ;
    private String copyId = "" ;
    private String copyName = "" ;

    private String postUrl;
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    /**
     * Replaced by the "class" intent extra in onCreateView; it is shown as the title and selects
     * the endpoint in onCreate.
     */
    private String reportClass = "123";

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_workplan_coordination_news_add_report_daily);
        reportClass = getIntent().getStringExtra("class");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // Matches selector_max_image_number below, so the grid and the picker agree on nine
        // images.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddReportDailyActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        String postUrlEnd = "";
        // Daily and monthly both map to adddaily and weekly to addweekly; any other value leaves
        // postUrl ending at "action=".
        switch (reportClass) {
            case "日报":
                postUrlEnd = "adddaily";
                break;
            case "周报":
                postUrlEnd = "addweekly";
                break;
            case "月报":
                postUrlEnd = "adddaily";
                break;
            default:
                break;
        }
        postUrl = postUrlHead + postUrlEnd;
        // Shows the save action; its click arrives in onIntentClick, which saves with status "0"
        // instead of submitting.
        setOperationContent("保存");
        initViews();
        // Created once and reused by submit, so each send overwrites the same keys.
        map = new HashMap<>();
    }

    @Override
    protected String setTitleString() {
        return reportClass;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    private void initViews() {
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        et_complete_work = (EditText) findViewById(R.id.et_complete_work);
        et_complete_work_not = (EditText) findViewById(R.id.et_complete_work_not);
        et_need_help_work = (EditText) findViewById(R.id.et_need_help_work);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        recyv_add_people.setItemAnimator(new DefaultItemAnimator());
        copyPeoples = new ArrayList<>();
        // The adapter constructor appends the "添加人员" placeholder to copyPeoples, so the list
        // always ends with the add tile.
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);
        recyv_add_people.setAdapter(copyPeopleAdapter);

        btn_submit.setOnClickListener(this);
    }

    /**
     * Stores the status for submit and the response handlers, then collects only paths for which
     * Utils.mIncluteDomainUrl is false, i.e. images not already on the server.
     */
    private void postPic(String type) {
        this.type = type;
        ArrayList<String> filse = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i)))
                filse.add(mSelectView.getResults().get(i));
        }
        // The upload text is set only when there are files, but the dialog and the upload call run
        // even for an empty list, because the upload reply is what triggers submit.
        if (filse.size() > 0)
            setLoadingContent("上传图片中");
        setLoadingDiaLog(true);
        _Volley().volleyUpload(filse, 20840, this);
    }

    /**
     * With an existing selection, num 3 and the three joined strings are passed so the picker can
     * start from them; otherwise num 1. The picker's result returns with requestCode equal to
     * type.
     */
    private void addPeople(int type) {
        Intent intent = new Intent(this, AddCopyActivity.class);
        Bundle bundle = new Bundle();
        switch (type) {
            case COPY_PEOPLE:
                if (!copyName.equals("")) {
                    bundle.putInt("num", 3);
                    bundle.putString("addAvtar", copyAvtars);
                    bundle.putString("addId", copyId);
                    bundle.putString("addName", copyName);
                } else {
                    bundle.putInt("num", 1);
                }
                break;
        }
        intent.putExtra("data", bundle);
        startActivityForResult(intent, type);
    }

    /**
     * Routes replies by request code: 20840 is the image upload, 20872 the report post; other
     * codes such as the push message's 732 are ignored here.
     */
    @Override
    public void onSuccess(String data, int what) {
        setLoadingDiaLog(false);
        if (what == 20840) {
            // The raw upload response string becomes the report's "path" field.
            submit(data);
        } else if (what == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            // A non-200 reply shows the server message and keeps the screen open so the user can
            // retry.
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
            if (jsonObject.getIntValue("status") == 200) {
                // Broadcast for both save and submit, carrying index 4 and an empty keyword to
                // whoever subscribes on the EventBus.
                Bundle bundle = new Bundle();
                bundle.putInt("index", 4);
                bundle.putString("keyword", "");
                EventBus.getDefault().post(bundle);
                if (type.equals(SUBMIT_SAVE))
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                else {
                    // A local map shadowing the field, so the report fields are not resent with
                    // the push request.
                    Map<String, String> map = new HashMap<>();
                    map.put("id", jsonObject.getIntValue("id") + "");
                    map.put("shareids", copyId);
                    map.put("type", "1");
                    map.put("datatype", "1");
                    // Notifies the copied ids; finish follows at once, so this request's outcome
                    // is not awaited.
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage", 732, map, this);
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                }
                finish();
            }
            Log.e(TAG, "onSuccess: " + data + "  ");
        }
    }

    @Override
    public void onFailure(Object data, int what) {
        setLoadingDiaLog(false);
        // type is set in postPic before any request starts, so it is never read here before
        // assignment; a failed push message also reports "提交失败".
        if (type.equals(SUBMIT_SAVE)) {
            ToastUtils.showShortToast(this, "保存失败");
        } else {
            ToastUtils.showShortToast(this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + what);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (nessaryReq())
                    postPic(SUBMIT_SUB);
                break;
        }
    }

    /**
     * Grid adapter for copied people where the last item is always the add tile and every earlier
     * item is a person.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {

        private List<PeopleInfo> p;
        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> mDatas, int type2) {
            this.p = mDatas;
            type = type2;
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            p.add(info);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(AddReportDailyActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);
            // The last position is the add tile: no delete mark, the add icon, and a tap opens the
            // picker.
            if (position == p.size() - 1) {
                holder.delete_view.setVisibility(View.GONE);
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        addPeople(type);
                    }
                });
            } else {
                holder.delete_view.setVisibility(View.VISIBLE);
                // Only people with a headUrl get the avatar and the remove-on-tap listener.
                if (p.get(position).headUrl != null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Removes the tapped person, then rebuilds the joined strings from
                            // everyone except the trailing placeholder (size - 1). For example,
                            // [A, B, C, add] with B tapped becomes [A, C, add], and the loop over
                            // i = 0..1 gives copyId "idA,idC".
                            copyPeoples.remove(position);
                            copyId = "";
                            copyName = "";
                            copyAvtars = "";
                            for (int i = 0 ; i < copyPeoples.size() - 1 ; i++){
                                if(copyId.equals("")){
                                    copyId = copyPeoples.get(i).id ;
                                    copyName = copyPeoples.get(i).name ;
                                    copyAvtars = copyPeoples.get(i).headUrl ;
                                }else{
                                    copyId = copyId + "," + copyPeoples.get(i).id ;
                                    copyName = copyName + "," + copyPeoples.get(i).name ;
                                    copyAvtars = copyAvtars + "," + copyPeoples.get(i).headUrl ;
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                    ImagerLoaderUtil.getInstance(AddReportDailyActivity.this).displayMyImage(p.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
                }
            }
        }

        @Override
        public int getItemCount() {
            return p.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView iv_head;
            private TextView tv_nickName;
            private View delete_view;

            public ViewHolder(View view) {
                super(view);
                delete_view = itemView.findViewById(R.id.delete_view);
                iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
                tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            }
        }
    }

    /**
     * Puts all form values into the shared map, including the status saved by postPic and the
     * uploaded paths, then posts to the endpoint chosen in onCreate.
     */
    private void submit(String picPath) {
        map.put("completedWork", getEtitText(et_complete_work));
        map.put("unfinishedWork", getEtitText(et_complete_work_not));
        map.put("helpWork", getEtitText(et_need_help_work));
        map.put("remark", getEtitText(et_remark));
        map.put("status", type);
        map.put("shareId", copyId);
        map.put("shareName", copyName);
        map.put("path", picPath);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(postUrl, 20872, map, this);
    }

    private String getEtitText(EditText editText) {
        // Returns "" for null text so no map value is null.
        if (editText.getText() == null)
            return "";
        else {
            Log.e(TAG, "getEtitText: "+editText.getText().toString());
            return editText.getText().toString();
        }
    }

    @Override
    protected void onIntentClick(View v) {
        if (nessaryReq())
            postPic(SUBMIT_SAVE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COPY_PEOPLE && resultCode == GROUP) {
            // Clearing also drops the add tile, which is appended again after the loop.
            copyPeoples.clear();
            // Full-width commas are turned into ASCII commas so the names split on the same
            // separator as ids and avatars.
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            Log.e(TAG, "onActivityResult: " + copyAvtars);
            Log.e(TAG , "onActivityResult: "+copyName);
            Log.e(TAG , "onActivityResult: "+copyId);
            // The loop runs over the name count and indexes avatars and ids by the same i, so each
            // string needs at least as many parts. For example, names "A,B", ids "1,2" and two
            // avatars give two people plus the add tile.
            String[] name = copyName.split(",");
            String[] avtar = copyAvtars.split(",");
            String[] id = copyId.split(",");
            for (int i = 0; i < name.length; i++) {
                PeopleInfo info = new PeopleInfo();
                info.name = name[i];
                info.headUrl = avtar[i];
                info.id = id[i];
                copyPeoples.add(info);
            }
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            copyPeoples.add(info);
            copyPeopleAdapter.notifyDataSetChanged();
        }
        else if(requestCode == 732 && resultCode == RESULT_OK){
            ArrayList<String> paths = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(paths);
        }
    }

    /**
     * Only the first field is trimmed, so whitespace alone fails it but passes the other two
     * checks; remark is never required.
     */
    private boolean nessaryReq() {
        if (et_complete_work.getText() == null) {
            ToastUtils.showShortToast(this, "今日完成工作不能为空!");
            return false;
        } else if (et_complete_work.getText().toString().trim().equals("")) {
            ToastUtils.showShortToast(this, "今日完成工作不能为空!");
            return false;
        } else if (et_complete_work_not.getText() == null) {
            ToastUtils.showShortToast(this, "未完成工作不能为空!");
            return false;
        } else if (et_complete_work_not.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "未完成工作不能为空!");
            return false;
        } else if (et_need_help_work.getText() == null) {
            ToastUtils.showShortToast(this, "协调与帮助不能为空!");
            return false;
        } else if (et_need_help_work.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "协调与帮助不能为空!");
            return false;
        }
        return true;
    }


}
