/*
 * Edits an existing daily work report: it loads the report by the id from the launching intent,
 * then fills the three text fields, the image grid and the copy-recipient list before letting the
 * user save or submit. Submission takes two network steps. postPic uploads only the locally chosen
 * images under tag 0x5168, and onSuccess passes that response to submit, which posts the form with
 * the server image paths under tag 0x5188. Recipients are held twice, as PeopleInfo items in
 * copyPeoples (ending with a "添加人员" placeholder) and as the comma-joined strings copyId, copyName
 * and copyAvtars, so any change to one must be mirrored in the other. The type field, set before
 * the upload, decides whether a successful edit only shows a toast or also sends a push message.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

/**
 * Description:编辑日报页
 **/
public class EditDailyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Image grid mixing server URLs already saved with the report and local files picked in this
     * session; Utils.mIncluteDomainUrl is used everywhere to tell the two apart.
     */
    private ImageSelectView mSelectView;
    private EditText et_complete_work, et_complete_work_not, et_need_help_work, et_remark;
    private Button btn_submit;
    private RecyclerView recyv_add_people;

    /**
     * Request code for the recipient picker and also the adapter's type; addPeople passes it to
     * startActivityForResult, and onActivityResult matches on it.
     */
    private final int COPY_PEOPLE = 1000;
    private List<PeopleInfo> copyPeoples;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    /**
     * Values sent as the "status" form field: "0" from the save action in onIntentClick, "1" from
     * the submit button.
     */
    private String SUBMIT_SAVE = "0";
    private String SUBMIT_SUB = "1";
    String TAG = "EditDailyActivity";
    /**
     * Comma-joined recipient data in the same order as copyPeoples without its placeholder; an
     * empty string means no recipients.
     */
    private String copyAvtars = "", copyId = "", copyName = "";
    /**
     * Reused for every submit; each key is overwritten, so a repeated submit sends fresh values.
     */
    private Map<String, String> map;
    /**
     * Set by postPic before the upload and read after it by submit and onSuccess; null until the
     * first save or submit.
     */
    private String type;
    private String id;
    private String postUrl;
    /**
     * Holds only server-hosted image URLs; it is rebuilt on each camera click and placed ahead of
     * new picks in onActivityResult.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_report_daily);
        // The report id read here is used both by the detail request and by the edit post.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Server images count against the nine-slot limit: with 9 results of which 3 are
                // server URLs, the selector opens with a maximum of 6 and receives only the 6
                // local paths as its initial selection, since its result replaces the local picks.
                gallPics.clear();
                ArrayList<String> gallPicsSelect = new ArrayList<>();
                int isGalleryNum = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        isGalleryNum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        gallPicsSelect.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditDailyActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - isGalleryNum);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", gallPicsSelect);
                // start the selector
                EditDailyActivity.this.startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        postUrl = postUrlHead + "editdaily";
        // The save action appears only when the intent's status is 0 or absent; onIntentClick
        // checks the same condition before saving.
        if (getIntent().getIntExtra("status", 0) == 0) {
            setOperationContent("保存");
        }
        initViews();
        map = new HashMap<String, String>();
        // Detail request, answered in onSuccess with tag 355 and bound by bindInfo.
        _Volley().volleyRequest_GET(postUrlHead+"newdetail&id=" + id, 355, this);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    private void initViews() {
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        et_complete_work = (EditText) findViewById(R.id.et_complete_work);//今日完成
        et_complete_work_not = (EditText) findViewById(R.id.et_complete_work_not);//未完成
        et_need_help_work = (EditText) findViewById(R.id.et_need_help_work);//需要帮助
        et_remark = (EditText) findViewById(R.id.et_remark);//其他问题
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Four recipients per row; the adapter constructor appends the placeholder to copyPeoples,
        // so the list is never empty.
        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        copyPeoples = new ArrayList<>();
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);
        recyv_add_people.setAdapter(copyPeopleAdapter);

        btn_submit.setOnClickListener(this);
    }

    /**
     * Uploads only local paths; the request is sent even when none are local, so submit always
     * runs through the 0x5168 callback. The loading text changes only when there is something to
     * upload.
     */
    private void postPic(String type) {
        this.type = type;
        ArrayList<String> gallPicsSelect = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                gallPicsSelect.add(mSelectView.getResults().get(i));
            }
        }
        if (gallPicsSelect.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(gallPicsSelect, 0x5168, this);
    }

    /**
     * 添加人事件
     *
     * @param type
     */
    private void addPeople(int type) {
        // With recipients already chosen, the picker receives num 3 and the current comma-joined
        // strings; otherwise it gets num 1 and nothing else. The result arrives in
        // onActivityResult under the same request code.
        Intent intent = new Intent(EditDailyActivity.this, AddCopyActivity.class);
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

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Routes by tag: 0x5168 is the finished upload, 0x5188 the posted edit, 355 the loaded
        // detail; the 0x2dc push reply only hides the loading dialog.
        if (tag == 0x5168) {
            setLoadingDiaLog(false);
            submit(result);
        } else if (tag == 0x5188) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else if (jsonObject.getIntValue("status") == 200) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 4);
                bundle.putString("keyword", "");
                // After a successful edit, EventBus subscribers are sent a Bundle and a string
                // before this screen finishes.
                EventBus.getDefault().post(bundle);
                EventBus.getDefault().post("DailayDetails");
                if (type.equals(SUBMIT_SAVE)) {
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                } else {
                    // Only a submit, not a save, sends a push message to the recipients, using the
                    // id returned by the edit and the current copyId.
                    Map<String, String> pares = new HashMap<String, String>();
                    pares.put("id", jsonObject.getIntValue("id") + "");//返回的id
                    pares.put("shareids", copyId);
                    pares.put("type", "1");
                    pares.put("datatype", "1");
                    _Volley().volleyStringRequest_POST(
                            "/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage",
                            0x2dc, pares, EditDailyActivity.this);
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                }
                finish();
            }
        } else if (tag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));//日报详情的
            } else {
                bindInfo(result);
            }
        }

    }

    @Override
    public void onFailure(Object error, int tag) {
        // Any failed request, whatever its tag, only hides the loading dialog and shows a generic
        // toast.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this,"失败");
    }

    private void bindInfo(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        jsonObject = jsonObject.getJSONObject("data");
        // Image rows become full URLs through Utils.getImageFileUrl and are added to gallPics, so
        // they count as server images in later splits.
        JSONArray tempArray = JSON.parseArray(jsonObject.getString("imageRows"));
        if (tempArray != null) {
            for (int i = 0; i < tempArray.size(); i++) {
                JSONObject gallObject = JSON.parseObject(tempArray.get(i).toString());
                if (gallObject != null) {
                    gallPics.add(Utils.getImageFileUrl(gallObject.getString("path")));//放入图片中
                }
            }
            mSelectView.setResults(gallPics);
        }
        // The remark field is posted by submit but not filled from the detail.
        et_complete_work.setText(jsonObject.getString("completedWork"));//今日完成
        et_complete_work_not.setText(jsonObject.getString("unfinishedWork"));//未完成
        et_need_help_work.setText(jsonObject.getString("helpWork"));//需要帮助

        JSONArray tempArr = jsonObject.getJSONArray("allShireId");
        // Drops the trailing placeholder so the loaded recipients go before it; a new placeholder
        // is added after the loop.
        if (copyPeoples.size() > 0) {
            copyPeoples.remove(copyPeoples.size() - 1);
        }
        for (int i = 0; i < tempArr.size(); i++) {
            JSONObject job = tempArr.getJSONObject(i);
            PeopleInfo info = new PeopleInfo();
            info.name = job.getString("name");
            info.headUrl = job.getString("avatars");
            info.id = job.getString("id");
            // For two rows with ids 5 and 8 and names A and B this gives copyId "5,8" and copyName
            // "A,B"; copyAvtars restarts at the first row, while the other two append to whatever
            // they already held.
            if (copyId.equals("")) {
                copyId = job.getString("id");
            } else {
                copyId += "," + job.getString("id").trim();
            }
            if (i == 0) {
                copyAvtars = job.getString("avatars");
            } else {
                copyAvtars += "," + job.getString("avatars").trim();
            }
            if (copyName.equals("")) {
                copyName = job.getString("name");
            } else {
                copyName += "," + job.getString("name");
            }
            copyPeoples.add(info);
        }
        PeopleInfo info = new PeopleInfo();
        info.name = "添加人员";
        copyPeoples.add(info);
        copyPeopleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://提交
                if (nessaryReq()) {
                    // The submit button sends status "1" after the required fields pass
                    // validation.
                    postPic(SUBMIT_SUB);
                }
                break;
        }
    }

    @Override
    protected void onIntentClick(View view) {
        if (getIntent().getIntExtra("status", 0) == 0) {
            if (nessaryReq()) {
                postPic(SUBMIT_SAVE);
            }
        }
    }

    /**
     * The upload response is appended after the server paths. With results host+"/a.jpg",
     * host+"/b.jpg" and "/sdcard/c.jpg", imgUrl becomes "/a.jpg,/b.jpg" with the host removed;
     * with an empty response the path is just that.
     */
    private void submit(String result) {
        map.put("completedWork", getEtitText(et_complete_work));
        map.put("unfinishedWork", getEtitText(et_complete_work_not));
        map.put("helpWork", getEtitText(et_need_help_work));
        map.put("remark",getEtitText(et_remark));
        map.put("status", type);
        map.put("shareName", copyName);
        map.put("shareId", copyId);
        String imgUrl = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {//服务器的地址
                if (imgUrl.equals("")) {
                    imgUrl = imgUrl + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    imgUrl = imgUrl + "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        if (result.equals("")) {
            map.put("path", imgUrl);
        } else {
            map.put("path", imgUrl + "," + result);
        }
        setLoadingDiaLog(true);
        // Answered in onSuccess with tag 0x5188.
        _Volley().volleyStringRequest_POST(postUrl+"&id=" + id, 0x5188, map, this);
    }

    /**
     * Returns "" when the Editable is null and logs every value it reads.
     */
    private String getEtitText(EditText editText){
        if(editText.getText() == null){
            return "";
        }
        Log.e(TAG, "getEtitText: "+editText.getText().toString() );
        return editText.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0x2711 carries a new recipient set; the lists are rebuilt from the three
        // strings, with full-width commas in names turned into ASCII commas before splitting. The
        // avatar and id strings must have at least as many entries as names, or the indexing
        // fails.
        if (requestCode == COPY_PEOPLE && resultCode == 0x2711) {
            copyPeoples.clear();
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] name = copyName.split(",");
            String[] avatar = copyAvtars.split(",");
            String[] id = copyId.split(",");
            for (int i = 0; i < name.length; i++) {
                PeopleInfo info = new PeopleInfo();
                info.name = name[i];
                info.headUrl = avatar[i];
                info.id = id[i];
                copyPeoples.add(info);
            }
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            copyPeoples.add(info);
            copyPeopleAdapter.notifyDataSetChanged();
        }else if (requestCode == 732
                && resultCode == RESULT_OK) {
            // Server images come first, then the selector's picks, which replace the earlier local
            // picks.
            ArrayList<String> gall = data
                    .getStringArrayListExtra("selector_results");
            ArrayList<String> gallPicsSelect = new ArrayList<>();
            for (int i = 0; i < gallPics.size(); i++) {
                gallPicsSelect.add(gallPics.get(i));
            }
            for (int i = 0; i < gall.size(); i++) {
                gallPicsSelect.add(gall.get(i));
            }
            mSelectView.setResults(gallPicsSelect);
        }
    }

    /**
     * The completed, unfinished and help texts must be non-empty; the remark is optional, and text
     * of only spaces passes.
     */
    private boolean nessaryReq() {
        if (et_complete_work.getText() == null) {
            ToastUtils.showShortToast(this, "今日完成工作不能为空!");
            return false;
        } else if (et_complete_work.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "今日完成工作不能为空!");
            return false;
        } else if (et_complete_work_not.getText() == null) {
            ToastUtils.showShortToast(this, "未完成不能为空!");
            return false;
        } else if (et_complete_work_not.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "未完成不能为空!");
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

    @Override
    protected String setTitleString() {
        return "编辑日报";
    }

    /**
     * Shares its list with copyPeoples, whose last item is always the add button.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
        private List<PeopleInfo> peoples;
        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> list, int type) {
            this.peoples = list;
            this.type = type;
            // Adds the placeholder to the caller's list, which here is copyPeoples itself.
            PeopleInfo info = new PeopleInfo();
            info.name = "添加人员";
            list.add(info);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(EditDailyActivity.this)
                    .inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent,
                            false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_nickName.setText(peoples.get(position).name);
            // The last position is treated as the add button whatever its content.
            if (position == peoples.size() - 1) {
                holder.iv_head
                        .setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeople(type);
                    }
                });
            } else {
                // Items with a null headUrl get neither a click listener nor an image.
                if (peoples.get(position).headUrl != null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a recipient removes it, then the three strings are rebuilt
                            // from every item except the final placeholder, so removing B from A,
                            // B, C gives copyId "idA,idC". The position is captured at bind time,
                            // so notifyDataSetChanged rebinds all rows to refresh it.
                            copyPeoples.remove(position);
                            copyId = "";
                            copyName = "";
                            copyAvtars = "";
                            for (int i = 0; i < copyPeoples.size() - 1; i++) {
                                if (TextUtils.isEmpty(copyId)) {
                                    copyId = copyPeoples.get(i).id;
                                    copyName = copyPeoples.get(i).name;
                                    copyAvtars = copyPeoples.get(i).headUrl;
                                } else {
                                    copyId += "," + copyPeoples.get(i).id;
                                    copyName += "," + copyPeoples.get(i).name;
                                    copyAvtars += "," + copyPeoples.get(i).headUrl;
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                    ImagerLoaderUtil.getInstance(EditDailyActivity.this).displayMyImage(peoples.get(position).headUrl,
                            holder.iv_head, R.drawable.userhead_portrait);
                }
            }
        }

        @Override
        public int getItemCount() {
            return peoples.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CircleImageView iv_head;
            TextView tv_nickName;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_head = (CircleImageView)
                        itemView.findViewById(R.id.iv_daily_detail_people_pic);
                tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            }
        }
    }
}
