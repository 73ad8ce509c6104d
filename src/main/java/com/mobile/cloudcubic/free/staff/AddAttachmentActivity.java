/*
 * Edits a staff member's attachment groups (ID card, health certificate and similar), each shown
 * as one row of images. typeState 0 is add mode: submitting uploads new images and returns the
 * list to the caller with result code 4691. typeState 1 is detail mode: it can switch into
 * editing, and submitting uploads the images, then posts the paths to the server. Submitting works
 * one row at a time. onClick calls postPic(0), and each upload callback in onSuccess merges the
 * returned file id into that row's stringsPath, then calls postPic for the next row until submit()
 * runs. The current title text doubles as the edit-mode flag shared by onIntentClick and
 * editAttach.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.AttachmentAdapter;
import com.mobile.cloudcubic.free.entity.AttachmentEntity;
import com.mobile.cloudcubic.free.staff.utils.StaffContentProvider;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

//员工模块员工信息中添加附件功能(添加身份证,健康证。。等)
public class AddAttachmentActivity extends BaseActivity implements View.OnClickListener {
    private int typeState;//0编辑模式 1详情模式
    private int isEdit;//只有详情才传过来是否编辑模式
    /**
     * Each entry is one attachment group; its imageRows holds image paths, stringsPath collects
     * the upload result, and uploadPath holds the saved comma-separated paths.
     */
    private List<AttachmentEntity> imageRows = new ArrayList<>();
    private AttachmentAdapter mAdapter;
    private RecyclerView mAttachmentRecy;
    private Button submit;
    private int staffId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
         typeState=getIntent().getIntExtra("typeState",0);
         isEdit=getIntent().getIntExtra("isEdit",0);
         // Sent as the id query parameter of the save request in submit.
         staffId=getIntent().getIntExtra("staffId",0);
        regFilter();
        submit = (Button) findViewById(R.id.submit_btn);
        submit.setOnClickListener(this);
        //根据typeState来设置附件状态
        if(typeState==0) {
            setTitleContent("添加附件");
            if(getIntent().getIntExtra("isEdit",0)==1){
                setTitleContent("编辑附件");
            }
            // In add mode, previously chosen attachments passed by the caller are reused; if none
            // came, StaffContentProvider fills the list with its default groups.
            imageRows= (List<AttachmentEntity>) getIntent().getSerializableExtra("imagePath");
            if(imageRows==null||imageRows.size()==0) {
                imageRows = new ArrayList<>();
                StaffContentProvider.getListData(imageRows);
            }
        }else if(typeState==1){
            setTitleContent("查看附件");
            if(isEdit==1) {
                setOperationContent("编辑");
            }
            // Detail mode never falls back to the default groups, so without passed data it shows
            // an empty list.
            imageRows= (List<AttachmentEntity>) getIntent().getSerializableExtra("imagePath");
            if(imageRows==null||imageRows.size()==0) {
                imageRows = new ArrayList<>();
            }
            submit.setVisibility(View.GONE);
        }
        initView();
    }

    private void initView() {
        mAttachmentRecy = (RecyclerView) findViewById(R.id.attachment_recy);
        //type 0为上传状态  1为预览状态
      mAdapter = new AttachmentAdapter(this,imageRows,typeState);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mAttachmentRecy.setLayoutManager(manager);
        mAttachmentRecy.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // isSubmit blocks a second tap while uploads are running. onSuccess and onFailure set it
        // back to true.
        if (v.getId() == R.id.submit_btn && isSubmit) {   // the button starts the upload chain that ends in submit()
            isSubmit = false;
            setLoadingDiaLog(true);
            postPicItem = 0;
            postPic(postPicItem);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_addattachment_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加附件";
    }


    @Override
    protected void onBackClick(View v) {
        editAttach();
    }

    @Override
    protected void onIntentClick(View v) {
        //只有详情页面才会有编辑按钮
        if(typeState==1){
            // The title string is the only edit-mode marker, so this check and the one in
            // editAttach depend on the exact text "编辑附件"; the check also keeps a second tap from
            // rebuilding an adapter that is already in edit mode.
            if(isEdit==1&&!getTitleContent().equals("编辑附件")){
                setTitleContent("编辑附件");
                setOperationContent("");
                for(int i=0;i<imageRows.size();i++){
                    AttachmentEntity entity=imageRows.get(i);
                    entity.showType=0;
                    imageRows.set(i,entity);
                }
                // A new adapter with type 0 is built rather than notifying the old one, because
                // the adapter takes its mode in the constructor.
                mAdapter = new AttachmentAdapter(this,imageRows,0);
                LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
                mAttachmentRecy.setLayoutManager(manager);
                mAttachmentRecy.setAdapter(mAdapter);
                submit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // super is not called for the back key, so the framework's default back handling
                // does not start here, and editAttach alone decides between leaving edit mode and
                // finishing.
                editAttach();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 编辑当前附件状态
     */
    private void editAttach() {
        //若当前状态为编辑状态，则不是从此页面跳转到别页面
        if(getTitleContent().equals("编辑附件")&&typeState==1){
            // Leaving edit mode in detail view discards local changes: each row's images are
            // rebuilt from its saved uploadPath. For example, "a.jpg,b.jpg" becomes two URLs from
            // Utils.getImageFileUrl. Rows with an empty uploadPath keep their current images.
            setTitleContent("查看附件");
            setOperationContent("编辑");
            for(int i=0;i<imageRows.size();i++){
                AttachmentEntity entity=imageRows.get(i);
                entity.showType=1;
                try{
                    if(!TextUtils.isEmpty(entity.uploadPath)) {
                        String[] imgPaths = entity.uploadPath.split(",");
                        entity.imageRows.clear();
                        for (String path : imgPaths) {
                            entity.imageRows.add(Utils.getImageFileUrl(path));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                imageRows.set(i,entity);
            }
            mAdapter = new AttachmentAdapter(this,imageRows,typeState);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
            mAttachmentRecy.setLayoutManager(manager);
            mAttachmentRecy.setAdapter(mAdapter);
            submit.setVisibility(View.GONE);
            return;
        }else {
            // Any other state, including add mode and plain detail view, returns the current list
            // to the caller under result code 4691 and closes.
            Intent intent = new Intent();
            //将选择的图片路劲在这边统一返回去
            intent.putExtra("imagePath", (Serializable) imageRows);
            setResult(4691, intent);
            finish();
        }
    }

    /**
     * Index of the row whose images are being uploaded; it advances in onSuccess and is reset to 0
     * when the chain finishes.
     */
    private int postPicItem = -1;

    private void postPic(int item) {
        ArrayList<String> pathList = new ArrayList<>();
        if (imageRows.size() > 0) {
            List<String> imgPath = imageRows.get(item).imageRows;
            for (int j = 0; j < imgPath.size(); j++) {
                // Paths that already carry a domain URL were uploaded earlier, so only local files
                // are sent. If every path is remote, an empty list is still uploaded, and the
                // callback still moves the chain forward.
                if (!Utils.mIncluteDomainUrl(imgPath.get(j))) {
                    pathList.add(imgPath.get(j));
                }
            }
        }
        // Tag 20840 routes the response to the upload branch of onSuccess, which continues the
        // per-row chain.
        _Volley().volleyUpload(pathList, 20840, this);
    }
    private boolean isSubmit = true;

    @Override
    public void onSuccess(String t, int tag) {
        isSubmit = true;
        if (tag == 20840) {
            // The response body is taken as the new file id string or ids for this row's upload.
            String fileId = t;
            AttachmentEntity entity = imageRows.get(postPicItem);
            entity.stringsPath = "";
            for (int i = 0; i < entity.imageRows.size(); i++) {
                if (TextUtils.isEmpty(entity.stringsPath)) {
                    if(entity.imageRows.get(i).contains("upload")||entity.imageRows.get(i).contains("http")) {
                        entity.stringsPath = entity.imageRows.get(i);
                    }
                } else {
                    if(entity.imageRows.get(i).contains("upload")||entity.imageRows.get(i).contains("http")) {
                        entity.stringsPath += "," + entity.imageRows.get(i);
                    }
                }
            }
            // With an empty response nothing is added; otherwise the id is appended after a comma,
            // or used alone if no remote paths were kept.
            if (TextUtils.isEmpty(fileId)) {
                if (TextUtils.isEmpty(entity.stringsPath)) {
                    entity.stringsPath = fileId;
                }else{
                    entity.stringsPath += fileId;
                }
            } else {
                if (TextUtils.isEmpty(entity.stringsPath)) {
                    entity.stringsPath = fileId;
                }else{
                    entity.stringsPath+=","+fileId;
                }
            }
            // The row's images are rebuilt from stringsPath as full URLs, so on the next submit
            // postPic sees them as remote and skips them. Rows that had no images are left empty
            // even if stringsPath is set.
            if(entity.imageRows.size()>0&&!TextUtils.isEmpty(entity.stringsPath)) {
                String[] paths = entity.stringsPath.split(",");
                entity.imageRows.clear();
                for(int j=0;j<paths.length;j++){
                    boolean isExist=false;
                    for(int i=0;i<entity.imageRows.size();i++){
                        if(entity.imageRows.get(i).equals(paths[j])){
                            isExist=true;
                        }
                    }
                    if(!isExist) {
                        entity.imageRows.add(Utils.getImageFileUrl(paths[j]));
                    }
                }
            }
            imageRows.set(postPicItem, entity);
            // Moves the chain to the next row; after the last row the dialog is closed and
            // submit() decides what to do with the collected paths.
            postPicItem++;
            if (postPicItem < imageRows.size()) {
                postPic(postPicItem);
            } else {
                setLoadingDiaLog(false);
                postPicItem = 0;
                submit();
            }
        } else if (tag == 355) {
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(t);
            if (object.getIntValue("status") == 200) {
                JSON.parseObject(object.getString("data"));
                for(int i=0;i<imageRows.size();i++){
                    AttachmentEntity entity=imageRows.get(i);
                    entity.showType=1;
                    imageRows.set(i,entity);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        }else if (tag==20872){
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(t);
            // After a successful save, each stringsPath becomes the row's uploadPath, so
            // editAttach then rebuilds the view-mode images from the saved paths.
            if (object.getIntValue("status") == 200) {
                for(int i=0;i<imageRows.size();i++){
                    AttachmentEntity entity=imageRows.get(i);
                    entity.uploadPath=entity.stringsPath;
                    imageRows.set(i,entity);
                }
                // Notifies other screens through EventBus and a broadcast that the employee data
                // changed, then editAttach returns to view mode.
                EventBus.getDefault().post("Employee");
                BRConstants.sendBroadcastActivity(this, new String[]{"MemberDetails"});
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                editAttach();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object t, int tag) {
        // Re-enables the submit button and closes the dialog so the user can retry; a failure
        // stops the upload chain at the current row.
        isSubmit = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, t);
    }

    /**
     * 提交按钮提交数据
     */
    private void submit() {
        //若为添加附件
        if(typeState==0){
            // Add mode sends nothing to the server here; the caller receives the list with each
            // row's stringsPath set.
            ToastUtils.showShortCenterToast(AddAttachmentActivity.this,"附件添加成功");
            Intent intent = new Intent();
            //将选择的图片路劲在这边统一返回去
            intent.putExtra("imagePath", (Serializable) imageRows);
            setResult(4691, intent);
            finish();
        }else if(typeState==1){
            setLoadingDiaLog(true);
            setLoadingContent("数据加载中");
            Map<String, String> pamsMap = new HashMap<>();
            // Each key is paired with the row at the same index, so the list must hold at least
            // seven rows, in this fixed order, whenever it is not empty.
            String[] addKey = new String[]{"idcardpath", "vitapth", "otherpath",
                    "diploma", "zigezheng", "laowuhetong", "tijianreport"};
            for (int i = 0; i < addKey.length; i++) {
                if(imageRows.size()==0){
                    continue;
                }
                // The file host and the app host are stripped so that only relative paths are
                // sent; a null stringsPath is sent as an empty string.
                pamsMap.put(addKey[i], imageRows.get(i).stringsPath==null?"":imageRows.get(i).stringsPath.replace(Utils.FileHost,"").replace(Utils.getHost(),""));
            }
            _Volley().volleyStringRequest_POST(
                    "/newmobilehandle/InsideEmployee.ashx?action=editfile&id=" + staffId,
                    20872, pamsMap, this);
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A single-row pick returns plain paths for the row the adapter reports as current;
            // the list is re-read from the adapter, which may have been changed there.
            ArrayList<String> paths = data.getStringArrayListExtra("selector_results");
            int currentPositon = mAdapter.getCurrentPosition();
            imageRows = mAdapter.getList();
            AttachmentEntity entity = imageRows.get(currentPositon);
            entity.imageRows = paths;
            // Builds a new state string from two random numbers, for example 42 and 7 give "427";
            // the row is then refreshed with payload 100.
            entity.state = new Random().nextInt(100) + "" + new Random().nextInt(100);
            imageRows.set(currentPositon, entity);
            mAdapter.notifyItemChanged(currentPositon, 100);
        } else if (resultCode == 5411) {
            // Result 5411 brings one path list per row, matched by index, so it must hold at least
            // as many lists as there are rows.
            ArrayList<ArrayList<String>> paths = (ArrayList<ArrayList<String>>) data.getSerializableExtra("selector_results");
            imageRows = mAdapter.getList();
            for (int i = 0; i < imageRows.size(); i++) {
                AttachmentEntity entity = imageRows.get(i);
                entity.imageRows = paths.get(i);
                entity.state = i + "" + new Random().nextInt(100) + "" + new Random().nextInt(100);
                imageRows.set(i, entity);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made by regFilter in onCreate.
        unregisterReceiver(mReceiver);
    }

    /**
     * Listens for the "AddAttachment" action for as long as the activity exists.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddAttachment");
        registerReceiver(mReceiver, filter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("AddAttachment")) {

            }
        }
    };
}
