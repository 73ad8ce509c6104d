/*
 * Loads an existing weekly or monthly report by id, fills its text fields, images and share list,
 * and lets the user save or submit the edited report. Control runs from the detail GET (355) into
 * bindInfo, then from save or submit through the field check, an upload of local images (20840)
 * and submit, which posts the form (20872) and closes the screen. The share list is kept twice:
 * copyPeoples feeds the grid, while copyId, copyName and copyAvtars hold comma-joined strings for
 * the request, and each edit path rebuilds both. The grid's last entry is the add tile, which
 * every rebuild re-appends. gallPics holds image URLs already on the server, so the picker only
 * handles local files.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

public class EditWeeklyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only recyv_add_people gets a layout manager and adapter; recyv_add_group is looked up but
     * given neither.
     */
    private RecyclerView recyv_add_people, recyv_add_group;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    private List<PeopleInfo> copyPeoples;
    /**
     * COPY_PEOPLE is the request code sent to AddCopyActivity, and GROUP is the result code that
     * must come back for the returned selection to be applied.
     */
    private final int COPY_PEOPLE = 1000, GROUP = 10001;
    /**
     * copyId, copyName and copyAvtars are parallel comma-joined lists: the nth entry of each
     * describes the same person.
     */
    private String copyAvtars = "", copyId = "", copyName = "", reportClass = "123", id, type, title = "", postUrl;
    /**
     * Sent as the request's "status" value through the type field; onFailure also uses it to
     * choose between the save and submit messages.
     */
    private String SUBMIT_SAVE = "0", SUBMIT_SUB = "1";
    private EditText et_complete_work, et_summaryWork, et_need_help_work, et_nextWork, et_remark;
    private TextView tv_title1, tv_title2, tv_title3;
    private Button btn_submit;
    private ImageSelectView mSelectView;
    private Map<String, String> map;

    String TAG = "EditDailyActivity";
    /**
     * Filled from the server detail and refilled before each picker launch; it is not cleared
     * before bindInfo adds to it.
     */
    private ArrayList<String> gallPics = new ArrayList<>();//储存旧的链接
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_report_weekly);
        reportClass = getIntent().getStringExtra("class");
        id = getIntent().getStringExtra("id");
        switch (reportClass) {
            case "editweekly":
                title = "编辑周报";
                break;
            case "editmonthly":
                title = "编辑月报";
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up here come from the layout set in onCreateView, so that layout must
        // already be in place.
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Rebuilds gallPics from what the view shows now, so server images the user
                // removed do not come back when the picker result is merged.
                gallPics.clear();
                ArrayList<String> mDataList = new ArrayList<String>();//本地图片，作为已选列表传入
                int count = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {//图片重新赋值
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        count = count + 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        //本地图片
                        mDataList.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditWeeklyActivity.this, ImagesSelectorActivity.class);
                // Server images still count toward the nine-image limit: with 3 server images
                // shown, the picker allows 9 - 3 = 6.
                intent.putExtra("selector_max_image_number", 9 - count);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Local images already chosen are passed in as preselected, so the picker result
                // holds the full local set and replaces it rather than adding to it.
                intent.putStringArrayListExtra("selector_initial_selected_list", mDataList);
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        postUrl = postUrlHead + reportClass;
        // A status of 0, the default when the extra is absent, shows the save action;
        // onIntentClick repeats the same check before saving.
        if (getIntent().getIntExtra("status", 0) == 0) {
            setOperationContent("保存");
        }
        initViews();
        // A single map is reused by every submit, with each key overwritten on each call.
        map = new HashMap<>();
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=newdetail&id=" + id, 355, this);
    }

    @Override
    protected String setTitleString() {
        return title;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    private void initViews() {
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        recyv_add_group = (RecyclerView) findViewById(R.id.recyv_add_group);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title3 = (TextView) findViewById(R.id.tv_title3);
        et_complete_work = (EditText) findViewById(R.id.et_complete_work);
        et_summaryWork = (EditText) findViewById(R.id.et_summaryWork);
        et_need_help_work = (EditText) findViewById(R.id.et_need_help_work);
        et_nextWork = (EditText) findViewById(R.id.et_nextWork);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        copyPeoples = new ArrayList<>();
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);
        recyv_add_people.setAdapter(copyPeopleAdapter);
        btn_submit.setOnClickListener(this);
        switch (reportClass) {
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
     * Records whether this is a save ("0") or submit ("1"), then uploads only the local files,
     * those that Utils.mIncluteDomainUrl does not flag as server URLs. The upload request is sent
     * even when that list is empty, and its response goes on to submit through onSuccess.
     */
    private void postPic(String type) {
        this.type = type;
        ArrayList<String> mDataList = new ArrayList<String>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                //需要上传的图片
                mDataList.add(mSelectView.getResults().get(i));
            }
        }
        // The "uploading" text is only set when there is something to upload; the loading dialog
        // is shown either way.
        if (mDataList != null && mDataList.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(mDataList, 20840, this);
    }

    /**
     * With an existing selection, the current avatars, ids and names go to AddCopyActivity with
     * num 3; with none, only num 1 is sent. The type doubles as the request code checked in
     * onActivityResult.
     */
    private void addPeople(int type) {
        Intent intent = new Intent(this, AddCopyActivity.class);
        Bundle bundle = new Bundle();
        switch (type) {
            case COPY_PEOPLE:
                if (!(copyName.equals(""))) {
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

    @Override
    public void onSuccess(String json, int type) {
        // Request codes: 355 is the detail load, 20840 the image upload and 20872 the final post.
        if (type == 355) {
            bindInfo(json);
        } else if (type == 20840) {
            //上传完成，带上新图片路径提交
            submit(json);
        } else if (type == 20872) {
            setLoadingDiaLog(false);
            finish();
        }
    }

    @Override
    public void onFailure(Object failure, int type) {
        setLoadingDiaLog(false);
        // Before any save or submit this.type is null, so the submit message is shown.
        if (SUBMIT_SAVE.equals(this.type)) {
            ToastUtils.showShortToast(this, "保存失败");
        } else {
            ToastUtils.showShortToast(this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + type);
    }

    /**
     * Fills the form from the detail JSON: each imageRows path is turned into a full URL and
     * shown, the five text fields are set, and allShireId becomes both grid entries and the three
     * joined strings.
     */
    private void bindInfo(String json) {
        JSONObject data = Utils.jsonIsTrue(json).getJSONObject("data");
        JSONArray imgages = JSON.parseArray(data.getString("imageRows"));
        if (imgages != null) {
            for (int i = 0; i < imgages.size(); i++) {
                JSONObject object = JSON.parseObject(imgages.get(i).toString());
                if (object != null) {
                    gallPics.add(Utils.getImageFileUrl(object.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
        et_complete_work.setText(data.getString("completedWork"));
        et_summaryWork.setText(data.getString("summaryWork"));
        et_nextWork.setText(data.getString("nextWork"));
        et_need_help_work.setText(data.getString("helpWork"));
        et_remark.setText(data.getString("content"));
        JSONArray copyPeoplesJson = data.getJSONArray("allShireId");
        // Drops the add tile put there by the adapter constructor, so the people can be appended
        // before the tile is re-added at the end.
        if (copyPeoples.size() > 0) copyPeoples.remove(copyPeoples.size() - 1);
        for (int i = 0; i < copyPeoplesJson.size(); i++) {
            JSONObject o = copyPeoplesJson.getJSONObject(i);
            PeopleInfo info = new PeopleInfo();
            info.name = o.getString("name");
            info.headUrl = o.getString("avatars");
            info.id = o.getString("id");
            // Joins with commas: ids "5" then " 7" give "5,7", since entries after the first are
            // trimmed.
            if (copyId.equals(""))
                copyId = o.getString("id");
            else copyId += "," + o.getString("id").trim();
            if (i == 0)
                copyAvtars = o.getString("avatars");
            else copyAvtars += "," + o.getString("avatars").trim();
            if (copyName.equals(""))
                copyName = o.getString("name");
            else copyName += "," + o.getString("name").trim();
            copyPeoples.add(info);
        }
        PeopleInfo info = new PeopleInfo();
        info.name = "添加人员";
        copyPeoples.add(info);
        copyPeopleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Submitting sends status "1"; the action-bar save sends "0".
                if (nessaryReq())
                    postPic(SUBMIT_SUB);
                break;
        }
    }

    @Override
    protected void onIntentClick(View view) {
        if (getIntent().getIntExtra("status", 0) == 0)
            if (nessaryReq()) {
                postPic(SUBMIT_SAVE);
            }
    }

    /**
     * Builds the form map and posts it with the report id. Image paths for server images come from
     * the URLs shown, with the Utils.getHost prefix stripped. They are comma-joined, and the
     * uploaded paths returned by the upload are added after them.
     */
    private void submit(String imgUrl) {
        map.put("completedWork", getEtitText(et_complete_work));
        map.put("helpWork", getEtitText(et_need_help_work));
        map.put("remark", getEtitText(et_remark));
        map.put("summaryWork", getEtitText(et_summaryWork));
        map.put("nextWork", getEtitText(et_nextWork));
        map.put("status", type);
        map.put("shareId", copyId);
        map.put("shareName", copyName);
        String imgs = "";//储存图片路径
        for (int i = 0; i < mSelectView.getResults().size(); i++) { //处理已上传的图片
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (imgs.equals("")) {
                    imgs += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else
                    imgs += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
            }
        }
        // With no upload result, only the existing paths are sent: shown paths "a" and "b" give
        // "a,b", and an upload result "c" makes it "a,b,c".
        if (imgUrl.equals("")) {
            map.put("path", imgs);
        } else {
            map.put("path", imgs + "," + imgUrl);
        }
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(postUrl + "&id=" + id, 20872, map, this);

    }

    /**
     * Returns "" instead of a null-based string when the field has no text.
     */
    private String getEtitText(EditText editText) {
        String text = "";
        if (editText.getText() != null) text = editText.getText().toString();
        return text;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COPY_PEOPLE && resultCode == GROUP) {
            // Clearing also removes the add tile, which is re-added after the returned people.
            copyPeoples.clear();
            // Full-width commas in the names are converted so the names split on the same
            // separator as the ids and avatars.
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] names = copyName.split(",");
            String[] heads = copyAvtars.split(",");
            String[] ids = copyId.split(",");
            // The three arrays are read by the same index, so the returned strings must have the
            // same number of entries.
            for (int i = 0; i < names.length; i++) {
                PeopleInfo info = new PeopleInfo();
                info.name = names[i];
                info.headUrl = heads[i];
                info.id = ids[i];
                Log.e(TAG, "onActivityResult: " + info.headUrl);
                copyPeoples.add(info);
            }
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            copyPeoples.add(info);
            copyPeopleAdapter.notifyDataSetChanged();
        } else if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("selector_results");
            ArrayList<String> all = new ArrayList<>();

            // Server images come first, then the picker's local results, so three server images
            // and two picked files show in that order, five in all.
            for (int i = 0; i < gallPics.size(); i++) {
                all.add(gallPics.get(i));
            }
            for (int i = 0; i < paths.size(); i++) {
                all.add(paths.get(i));
            }
            mSelectView.setResults(all);
        }
    }

    /**
     * The constructor appends the add tile to the shared list, so the list is never empty and the
     * last position always opens AddCopyActivity.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
        private List<PeopleInfo> people;
        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> people, int type) {
            this.people = people;
            this.type = type;
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            people.add(info);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(EditWeeklyActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_nickName.setText(people.get(position).name);
            // The last position is the add tile: it gets the add icon and opens the people picker
            // instead of showing a person.
            if (position == people.size() - 1) {
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeople(type);
                    }
                });
            } else {
                // Only entries with an avatar URL are made removable and loaded; an entry whose
                // headUrl is null keeps only its name.
                if (people.get(position).headUrl != null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the tapped person, then rebuilds the three joined strings
                            // from every entry except the final add tile, so the request matches
                            // the grid.
                            copyPeoples.remove(position);
                            copyId = "";
                            copyName = "";
                            copyAvtars = "";
                            // The loop stops at size() - 1 so the add tile, which has no id, is
                            // not joined in.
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
                        }
                    });
                    ImagerLoaderUtil.getInstance(EditWeeklyActivity.this).displayMyImage(people.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
                }

            }
        }

        @Override
        public int getItemCount() {
            return people.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * These field initializers run after super(itemView), so itemView is already set when
             * the lookups happen.
             */
            CircleImageView iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
            TextView tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Checks completed work, summary, next plan and help request in that order; the first empty
     * one shows its message and stops the save or submit. The remark field is optional.
     */
    private boolean nessaryReq() {
        if (et_complete_work.getText() == null || et_complete_work.getText().toString().equals("")) {
            ToastUtils.showShortToast(EditWeeklyActivity.this, "完成工作不能为空!");
            return false;

        } else if (et_summaryWork.getText() == null || et_summaryWork.getText().toString().equals("")) {
            ToastUtils.showShortToast(EditWeeklyActivity.this, "工作总结不能为空!");
            return false;

        } else if (et_nextWork.getText() == null || et_nextWork.getText().toString().equals("")) {
            ToastUtils.showShortToast(EditWeeklyActivity.this, "工作计划不能为空!");
            return false;

        } else if (et_need_help_work.getText() == null || et_need_help_work.getText().toString().equals("")) {
            ToastUtils.showShortToast(EditWeeklyActivity.this, "协调与帮助不能为空!");
            return false;
        }
        return true;
    }
}
