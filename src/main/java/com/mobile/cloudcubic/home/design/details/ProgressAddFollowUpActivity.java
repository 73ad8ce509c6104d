/*
 * Submits either a follow-up (typeId 1) or a reply (typeId 2) on a design item, made of remark
 * text with @-mentioned people and optional photos. Mentions are picked in XZPersonnelActivity
 * under request 10001 and stored in the MessageEditText as type|id keys. Photos are uploaded under
 * code 20840 when UploadPicsUtils.getIsWifi returns 1, and the upload response becomes the path
 * field of the tracking POST sent under code 20872. On success the screen posts two EventBus
 * events, sends a broadcast, records the images with UploadPicsUtils and shows the server message.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.MessageEditText;
import com.mobile.cloudcubic.widget.view.PhotoView;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//10001->@回调
public class ProgressAddFollowUpActivity extends BaseActivity implements PhotoView.UpLoadListenner, View.OnClickListener {
    private TextView mAiteTx;
    private MessageEditText remarkTv;
    /**
     * typeId chooses the mode, and moduleid is read only in reply mode, where it is sent as
     * replyid.
     */
    private int id, typeId, moduleid;
    private PhotoView mPhotoView; //添加图片
    /**
     * Passed into PhotoView.upLoad, and set back to true after a failed request or a non-200 reply
     * so the user can submit again.
     */
    private boolean sumbittype = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("提交");
        init();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_addfollowup_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请先填写内容信息");
        } else {
            // If PhotoView.upLoad returns false, the text is posted at once with an empty path
            // instead of going through upLoading.
            boolean isupLoad = mPhotoView.upLoad(sumbittype, this);
            if (!isupLoad) {
                uploadData("");
            }
        }
    }

    private void init() {
        remarkTv = (MessageEditText) findViewById(R.id.remark_added_follow_up);
        mAiteTx = (TextView) findViewById(R.id.aite_tx);
        mAiteTx.setOnClickListener(this);
        mPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        mPhotoView.setMaxNum(9);//最大传输图片数
        mPhotoView.clearMargin();//清除额外边距
        mPhotoView.clearStyle(R.color.white);
        typeId = getIntent().getIntExtra("typeId", 0);
        id = getIntent().getIntExtra("id", 0);
        // A typeId other than 1 or 2 keeps the default button text and hint, and uploadData then
        // sends no request for it.
        if (typeId == 1) {
            setOperationContent("添加跟进");
            remarkTv.setHint("请输入跟进图文");
        } else if (typeId == 2) {
            setOperationContent("回复");
            remarkTv.setHint("请输入回复图文");
            moduleid = getIntent().getIntExtra("moduleid", 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aite_tx:
        /*@回调*/
                Intent intent = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                // The people picker receives num as 1, wrapped in a bundle under the data extra.
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 10001);
                break;
            default:
                break;
        }
    }

    private void uploadData(String paths) {
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        // Unlike the acceptance screen, the remark is sent untrimmed.
        String remark = remarkTv.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("remark", remark);
        map.put("path", paths);
        String personStr = "";
        List<Map<String, Object>> persons = remarkTv.getPersons();
        // Keys are joined with commas and no trailing comma: keys 1|5 and 2|8 give 1|5,2|8, and an
        // empty list gives an empty string.
        for (int i = 0; i < persons.size(); i++) {
            String key = (String) persons.get(i).get("key");
            if (i < persons.size() - 1) {
                personStr += key + ",";
            } else {
                personStr += key;
            }
        }
        // Any null inside a key, such as null|8 built from a missing extra, is sent as N, giving
        // N|8.
        map.put("personstr", personStr.replace("null", "N"));
        // Both modes post to the same tracking action, and reply mode also adds replyid.
        if (typeId == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=tracking&id=" + id,
                    20872, map, this);
        } else if (typeId == 2) {
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=tracking&id=" + id + "&replyid=" + moduleid,
                    20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Code 20840 is the photo upload, and its response string becomes the path field.
        if (requestCode == 20840) {
            uploadData(result);
        } else {
            // Only 20872 is handled here, so any other code does nothing beyond hiding the loading
            // dialog.
            if (requestCode == 20872) {
                JSONObject dataJson = Utils.jsonIsTrue(result);
                if (dataJson.getIntValue("status") == 200) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    EventBus.getDefault().post("ProgressDetails");
                    EventBus.getDefault().post("ProgressTranslateFollowUp");
                    BRConstants.sendBroadcastActivity(this, new String[]{"refreshDesignDynamic"}, true);
                    // The photo list, plus addUrl and projectName from the reply, are handed to
                    // UploadPicsUtils.setImageTerm with a fixed label.
                    UploadPicsUtils.setImageTerm(this, mPhotoView.getResults(), jsonObject.getString("addUrl"), jsonObject.getString("projectName"), "设计进度添加跟进");
                    // Unlike the acceptance screen, finish is not called here, and the server
                    // message is shown through DialogBox.alertFins.
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                } else {
                    sumbittype = true;
                    DialogBox.alert(this, dataJson.getString("msg"));
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001: //@回调
                // Only resultCode 256 from the people picker adds a mention, and results for 10001
                // never reach PhotoView.
                if (resultCode == 256) {
                    para(data);
                }
                break;
            default:
                // Every other request's result is forwarded to PhotoView so it can take the images
                // it asked for.
                mPhotoView.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void para(Intent data) {
        // starttime is taken just before the extras are read, so cha is only the time those reads
        // took, which is normally far below 500. Only when cha is under 500 is the mention added.
        long starttime = System.currentTimeMillis();
        String addName = data.getStringExtra("addName");
        String type = data.getStringExtra("type");
        String addId = data.getStringExtra("addId");
        long cha = System.currentTimeMillis() - starttime;
        if (cha < 500) {
            try {
                // The mention key is type|addId, where a missing extra becomes the text null that
                // uploadData later turns into N. The visible text is @ plus the name and a space.
                remarkTv.addPersion(type + "|" + addId, "@" + addName + " ");
                // Sleeps on the calling thread for the rest of the 500 ms window, so 3 ms spent
                // means a 497 ms sleep.
                Thread.sleep(500 - cha);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setOperationContent("图片上传中");
        // getIsWifi decides from the selected images: 1 uploads them under code 20840, 2 skips the
        // upload and posts the text with an empty path, and other values send nothing.
        int isWifi = UploadPicsUtils.getIsWifi(this, mPhotoView.getResults());
        if (isWifi == 1) {
            _Volley().volleyUpload(mPhotoView.getResults(), 20840, this);
        } else if (isWifi == 2) {
            uploadData("");
        }
    }

    @Override
    protected String setTitleString() {
        return "";
    }
}
