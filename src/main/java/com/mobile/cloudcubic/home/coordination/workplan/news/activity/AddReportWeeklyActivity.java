/*
 * Lets a user write a weekly or monthly report, chosen by the "class" intent extra, attach up to
 * nine images and pick people to share it with, then send it to the server. Both the title-bar
 * save action and the submit button run nessaryReq and then postPic, which uploads the local
 * images with request code 20840. onSuccess for 20840 passes the returned string to submit, which
 * posts the form with code 20872, and success on that closes the screen. The type field carries
 * the save or submit status from postPic to submit and onFailure. The copyId, copyName and
 * copyAvtars strings mirror copyPeoples without its trailing add entry.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.app.Activity;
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

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.PeopleInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**新增周月报
 */
public class AddReportWeeklyActivity extends BaseActivity implements View.OnClickListener{

    /**
     * COPY_PEOPLE is both the request code for AddCopyActivity and the adapter's type; GROUP is
     * the result code that onActivityResult expects back with the chosen people.
     */
    private final int COPY_PEOPLE = 1000;
    private final int GROUP = 10001;
    private RecyclerView recyv_add_people;
    /**
     * Always ends with a placeholder "添加人员" entry that has no headUrl and acts as the add button;
     * the adapter constructor and onActivityResult append it.
     */
    private List<PeopleInfo> copyPeoples;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    private TextView tv_title1, tv_title2, tv_title3;
    private EditText et_remark, et_complete_work, et_need_help_work, et_summaryWork, et_nextWork;
    private Button btn_submit;
    /**
     * Reused for every submit, so each submit overwrites the same keys.
     */
    private Map<String, String> map;
    private ImageSelectView mSelectView;

    /**
     * Sent as the "status" value: "0" when saving from the title action, "1" from the submit
     * button.
     */
    private String SUBMIT_SAVE = "0", SUBMIT_SUB = "1";   //保存
    String TAG = AddReportWeeklyActivity.class.getSimpleName();
    /**
     * Comma-joined values kept parallel by index, e.g. ids "1,2" go with names "A,B".
     */
    private String copyAvtars = "", copyId = "", copyName = "";
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    private String postUrl;
    private String type;
    private String reportClass = "123";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_report_weekly);
        // onCreate's URL switch and setTitleString both read this value.
        reportClass = getIntent().getStringExtra("class");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddReportWeeklyActivity.this, ImagesSelectorActivity.class);
                // Passing the current results keeps earlier picks selected in the picker; the
                // result returns under request code 732.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        String url = "";
        // Any other class leaves url empty, so postUrl ends in "action=".
        switch (reportClass){
            case "周报":
                url = "addweekly";
                break;
            case "月报":
                url = "addmonthly";
                break;
        }
        // For "周报" this gives postUrlHead followed by "addweekly".
        postUrl = postUrlHead + url;
        setOperationContent("保存");
        initViews();
        // The map is created only after the views are set up; submit fills it later.
        map = new HashMap<>();
    }

    @Override
    protected String setTitleString() {
        return reportClass;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    private void initViews(){
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title3 = (TextView) findViewById(R.id.tv_title3);
        et_complete_work = (EditText) findViewById(R.id.et_complete_work);
        et_summaryWork = (EditText) findViewById(R.id.et_summaryWork);
        et_need_help_work = (EditText) findViewById(R.id.et_need_help_work);
        et_nextWork = (EditText) findViewById(R.id.et_nextWork);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Four people per row.
        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        recyv_add_people.setItemAnimator(new DefaultItemAnimator());
        copyPeoples = new ArrayList<>();
        // The constructor adds the placeholder entry into copyPeoples itself, so the list is never
        // empty from here on.
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);
        recyv_add_people.setAdapter(copyPeopleAdapter);

        btn_submit.setOnClickListener(this);

        switch (reportClass){
            case "周报":
                tv_title1.setText("本周完成工作");
                tv_title2.setText("本周工作总结");
                tv_title3.setText("下周工作计划");
                break;
            case "月报":
                tv_title1.setText("本月完成工作");
                tv_title2.setText("本月工作总结");
                tv_title3.setText("下月工作计划");
                break;
        }
    }

    /**
     * Records the status for the later submit and onFailure, then keeps only the paths that
     * Utils.mIncluteDomainUrl rejects.
     */
    private void postPic(String type){
        this.type = type;
        ArrayList<String> postResults = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                postResults.add(mSelectView.getResults().get(i));
            }
        }
        // The label changes only when there is something to upload, but the upload call below runs
        // even with an empty list, because submit is reached only through its success callback.
        if (postResults.size() > 0){
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(postResults, 20840, this);
    }

    /**
     * With people already chosen, num 3 and the current comma strings go to the picker; otherwise
     * only num 1 is sent. Any type other than COPY_PEOPLE sends an empty bundle, and type doubles
     * as the request code.
     */
    private void addPeople(int type){
        Intent intent = new Intent(this, AddCopyActivity.class);
        Bundle bundle = new Bundle();
        if(type == COPY_PEOPLE) {
            if(!copyName.equals("")){
                bundle.putInt("num", 3);
                bundle.putString("addAvtar", copyAvtars);
                bundle.putString("addId", copyId);
                bundle.putString("addName", copyName);
            }else{
                bundle.putInt("num", 1);
            }
        }
        intent.putExtra("data", bundle);
        startActivityForResult(intent, type);
    }

    @Override
    public void onSuccess(String url, int requestCode) {
        // 20840 is the image upload and 20872 is the report post sent by submit.
        if (requestCode == 20840) {
            // images uploaded, now send the report itself
            submit(url);
        } else if (requestCode == 20872) {
            setLoadingDiaLog(false);
            finish();
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // The message follows the status stored by postPic, whether the upload or the report post
        // failed.
        if (type.equals(SUBMIT_SAVE)){
            ToastUtils.showShortToast(this, "保存失败");
        }else{
            ToastUtils.showShortToast(this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + requestCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                // The submit button sends status "1" after validation.
                if (nessaryReq()){
                    postPic(SUBMIT_SUB);
                }
                break;
        }
    }

    @Override
    protected void onIntentClick(View intent) {
        // The title-bar action saves with status "0" after validation.
        if (nessaryReq()){
            postPic(SUBMIT_SAVE);
        }
    }

    /**
     * path is the string returned by the image upload; status is the type stored by postPic.
     */
    private void submit(String path){
        map.put("completedWork", getEtitText(et_complete_work));
        map.put("helpWork", getEtitText(et_need_help_work));
        map.put("remark", getEtitText(et_remark));
        map.put("summaryWork", getEtitText(et_summaryWork));
        map.put("nextWork", getEtitText(et_nextWork));
        map.put("status", type);
        map.put("shareId", copyId);
        map.put("shareName", copyName);
        map.put("path", path);

        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(postUrl, 20872, map, this);
    }

    private String getEtitText(EditText et){
        // A null Editable yields an empty string so the map never holds null for these fields.
        if (et.getText() == null){
            return "";
        }else{
            Log.e(TAG, "getEtitText: " + et.getText().toString());
            return et.getText().toString();
        }
    }

    /**
     * Shows the chosen people in a grid whose last cell is the add button that opens the picker.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder>{

        private List<PeopleInfo> peoples;
        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> peoples, int type) {
            this.peoples = peoples;
            this.type = type;
            // Mutates the caller's list: the placeholder is appended here, not by the activity.
            final PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            peoples.add(info);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            return new ViewHolder(LayoutInflater.from(AddReportWeeklyActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv_nickName.setText(peoples.get(position).name);
            // The last position is always the placeholder, so it gets the add icon and no delete
            // marker.
            if(position == (peoples.size() - 1)){//添加按钮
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
                // Only entries with an avatar URL get the remove-on-click handler and an avatar
                // load.
                if (peoples.get(position).headUrl != null){
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by the bound position, then rebuilds the comma strings from
                            // the remaining people, stopping before the placeholder. Example: [A,
                            // B, C, add], tap B, list becomes [A, C, add], loop runs i = 0..1,
                            // copyId becomes "idA,idC".
                            copyPeoples.remove(position);
                            copyId = "";
                            copyName = "";
                            copyAvtars = "";
                            for (int i = 0; i < copyPeoples.size() - 1; i++){
                                if (copyId.equals("")){
                                    copyId = copyPeoples.get(i).id;
                                    copyName = copyPeoples.get(i).name;
                                    copyAvtars = copyPeoples.get(i).headUrl;
                                }else{
                                    copyId += "," + copyPeoples.get(i).id;
                                    copyName += "," +copyPeoples.get(i).name;
                                    copyAvtars += "," + copyPeoples.get(i).headUrl;
                                }
                            }
                            // A full refresh is used because every later position shifts after the
                            // removal.
                            notifyDataSetChanged();
                        }
                    });
                    // Falls back to the default portrait drawable while loading.
                    ImagerLoaderUtil.getInstance(AddReportWeeklyActivity.this).displayMyImage(peoples.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
                }
            }
        }

        @Override
        public int getItemCount() {
            return peoples.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            CircleImageView iv_head;
            View delete_view;
            TextView tv_nickName;

            public ViewHolder(View itemView) {
                super(itemView);
                delete_view = itemView.findViewById(R.id.delete_view);
                iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
                tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the whole selection with the picker's result rather than adding to it.
        if (requestCode == COPY_PEOPLE && resultCode == GROUP){
            copyPeoples.clear();
            // Only the name string has full-width commas normalized before splitting.
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            // The three arrays are paired by index, so each string must hold the same number of
            // items; "A,B" with ids "1,2" makes two people.
            String[] names = copyName.split(",");
            String[] avatars = copyAvtars.split(",");
            String[] ids = copyId.split(",");
            for (int i = 0; i < names.length; i++){
                PeopleInfo info = new PeopleInfo();
                info.name = names[i];
                info.headUrl = avatars[i];
                info.id = ids[i];
                copyPeoples.add(info);
            }
            // clear() removed the placeholder, so it is appended again to keep the add button
            // last.
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            copyPeoples.add(info);
            copyPeopleAdapter.notifyDataSetChanged();
        }else if (requestCode == 732 && resultCode == Activity.RESULT_OK){
            // Replaces the image view's list with the picker's full selection.
            ArrayList<String> path = data.getStringArrayListExtra("selector_results");
            mSelectView.setResults(path);
        }
    }

    /** 提交非空判断
     */
    private boolean nessaryReq(){
        // Checks run in this order and stop at the first empty field with its own toast; the
        // remark field is never required.
        if (et_complete_work.getText() == null || et_complete_work.getText().toString().equals("")){
            ToastUtils.showShortToast(this, "完成工作不能为空!");
            return false;
        }
        if (et_summaryWork.getText() == null || et_summaryWork.getText().toString().equals("")){
            ToastUtils.showShortToast(this, "工作总结不能为空!");
            return false;
        }
        if (et_nextWork.getText() == null || et_nextWork.getText().toString().equals("")){
            ToastUtils.showShortToast(this, "工作计划不能为空!");
            return false;
        }
        if (et_need_help_work.getText() == null || et_need_help_work.getText().toString().equals("")){
            ToastUtils.showShortToast(this, "协调与帮助不能为空!");
            return false;
        }
        return true;
    }

}
