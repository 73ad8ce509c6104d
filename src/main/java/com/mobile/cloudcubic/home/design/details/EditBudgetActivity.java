/*
 * Loads one budget record by the intent's id, lets the user edit its name, remark and a grid of up
 * to nine images, then saves it back. onCreate sends a detail GET tagged 355, and its reply fills
 * the form through Bind. Saving starts from either the in-page button (submit type 1) or the
 * title-bar action (type 0). If the grid holds any local images, they are uploaded first under tag
 * 20840. The upload reply is then passed to submitData, which posts the form under tag 20872.
 * isSubmit blocks a second save until that reply or a failure arrives, and gallPics carries hosted
 * images across the image-picker round trip.
 */
package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.rectification.NoticeConfigView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditBudgetActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Both come from the launching intent. mBudgetId is later replaced by the id in the loaded
     * detail, and both go into the save URL.
     */
    private int projectId,mBudgetId;
    private LinearLayout mAddLinear;
    private EditText inputBudgetEdit,inputContact;
    private ImageSelectView mSelectView;
    /**
     * Holds server-hosted image URLs. Bind fills it, and it is rebuilt before each picker launch
     * so those URLs can be put ahead of the picker's returned selection.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private Button mContractSaveBtn;
    /**
     * Set to 1 by the in-page save button and 0 by the title-bar action, then sent to the server
     * as submittype.
     */
    private int isSubmitType;
    /**
     * True while a save is in flight so repeated taps do nothing. It is cleared by the save reply
     * or by any failure, but not by the upload reply, which chains on.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");

        projectId = getIntent().getIntExtra("projectId",0);
        mBudgetId = getIntent().getIntExtra("id",0);

        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        initConstruction();

        inputBudgetEdit = (EditText) findViewById(R.id.budget_edit);
        inputContact = (EditText) findViewById(R.id.input_budgetcontent);

        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                gallPics.clear();
                ArrayList<String> oldList = new ArrayList<>();
                int n=0;
                // Example: three hosted URLs and two local paths give n = 3, a picker limit of 9 -
                // 3 = 6, and the two local paths passed as pre-selected.
                for (int i=0;i<mSelectView.getResults().size();i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        n= n+1;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else oldList.add(mSelectView.getResults().get(i));
                }

                Intent intentMapType = new Intent(EditBudgetActivity.this, ImagesSelectorActivity.class);
                // The grid's nine-image cap minus the hosted images that stay in place.
                intentMapType.putExtra("selector_max_image_number", 9-n);
                intentMapType.putExtra("selector_min_image_size", 100000);
                intentMapType.putExtra("selector_show_camera", true);
                intentMapType.putStringArrayListExtra("selector_initial_selected_list",oldList);
                // The request code 732 is matched in onActivityResult to read the picker's result.
                startActivityForResult(intentMapType, 732);
            }
        });
        setLoadingDiaLog(true);
        // Tag 355 routes this reply in onSuccess to the detail branch, which calls Bind.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=detail&id="+mBudgetId,355,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.contractsave_btn:
                if (inputBudgetEdit.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "预算名称不能为空!");
                    return;
                }
                isSubmitType=1;
                if (!isSubmit) {
                    isSubmit = true;
                    // Local paths are gathered for upload. Hosted URLs are left out here because
                    // submitData sends them as they are.
                    ArrayList<String> path = new ArrayList<>();
                    for (int i=0;i<mSelectView.getResults().size();i++) {
                        if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) path.add(mSelectView.getResults().get(i));
                    }
                    // The label changes only when an upload will happen; otherwise the form is
                    // posted directly with an empty image string.
                    if (path.size()>0) setOperationContent("上传图片中");
                    setLoadingDiaLog(true);
                    // Only the entries that are not domain URLs are passed to the upload. Its
                    // response string becomes imgStr in submitData.
                    if (path.size()>0) _Volley().volleyUpload(path, 20840, this);
                    else submitData("");
                }
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_createbudget_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (inputBudgetEdit.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预算名称不能为空!");
            return;
        }
        // Uses the same flow as the in-page save button, except that submittype is sent as 0.
        isSubmitType=0;
        if (!isSubmit) {
            isSubmit = true;
            ArrayList<String> path = new ArrayList<>();
            for (int i=0;i<mSelectView.getResults().size();i++) {
                if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) path.add(mSelectView.getResults().get(i));
            }
            if (path.size()>0) setOperationContent("上传图片中");
            setLoadingDiaLog(true);
            if (path.size()>0) _Volley().volleyUpload(path, 20840, this);
            else submitData("");
        }
    }

    @Override
    protected String setTitleString() {
        return "编辑预算";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 732://图片选择结果
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pics = data.getStringArrayListExtra("selector_results");
                    ArrayList<String> list = new ArrayList<>();
                    // The grid is rebuilt from scratch: first the hosted images saved before
                    // launch, then whatever list the picker returned.
                    for (int i = 0; i < gallPics.size(); i++) {
                        list.add(gallPics.get(i));
                    }
                    for (int i = 0; i < pics.size(); i++) {
                        list.add(pics.get(i));
                    }
                    mSelectView.setResults(list);
                }
                break;
        }
    }

    private void initConstruction(){
        //计价类型
        mAddLinear.addView(ViewUtils.getLeftLinesView(this,ViewUtils.dip2px(this,0f),1));
        // Adds a divider and a fixed, read-only pricing-type row. It is display only and is not
        // part of the posted form.
        mAddLinear.addView(NoticeConfigView.getDetailsGroup(this,"计价类型","综合计价"));
    }

    private void submitData(String imgStr){
        // This label change happens only when the grid holds images.
        if (mSelectView.getResults().size() > 0) setOperationContent("数据提交中");
        Map<String,String> keyguser = new HashMap<>();
        keyguser.put("title",inputBudgetEdit.getText().toString());
        keyguser.put("remark",inputContact.getText().toString());
        String gallPics = "";
        // Hosted URLs have the host string removed and are joined by commas. Example: hosted p1
        // and p2 with upload reply r make the path field p1,p2,r; with no upload reply it is
        // p1,p2.
        for (int i=0;i<mSelectView.getResults().size();i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if(gallPics.equals("")) gallPics = gallPics + mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                else gallPics = gallPics+","+mSelectView.getResults().get(i).replace(Utils.getHost(),"");
            }
        }
        if (imgStr.equals("")) keyguser.put("path",gallPics);
        else keyguser.put("path",gallPics+","+imgStr);
        // Tag 20872 routes the save reply in onSuccess. The id, projectid and submittype values
        // travel in the URL, while the fields travel in the body.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=edit&&id="+mBudgetId+"&projectid="+projectId+"&submittype="+isSubmitType,20872,keyguser,this);
    }

    @Override
    public void onSuccess(String result, int id) {
        // An upload reply goes straight into submitData. The loading dialog and isSubmit stay set
        // until the save reply arrives.
        if (id == 20840) submitData(result);
        else if (id == 20872){
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject json = Utils.jsonIsTrue(result);
            // On success, listeners are told through EventBus and a broadcast, and alertFins shows
            // the message. Otherwise a plain alert is shown, so the form stays open for another
            // try.
            if (json.getIntValue("status") == 200){
                EventBus.getDefault().post("BudgetDetails");
                BRConstants.sendBroadcastActivity(this,new String[]{"project_budget"},true);
                DialogBox.alertFins(this,json.getString("msg"));
            }else {
                DialogBox.alert(this,json.getString("msg"));
            }
        }
        // This check sits outside the chain above, but the tags are distinct, so at most one
        // branch runs per reply.
        if (id == 355){//预算详情
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else {
                // A failed load shows the server message through alertFins instead of leaving a
                // blank form in place.
                DialogBox.alertFins(this,json.getString("msg"));
            }
        }
    }

    //绑定数据
    private void Bind(String result) {
        JSONObject jsonobject = JSON.parseObject(result);
        // The data field is read as a string and parsed again as its own JSON object.
        JSONObject data = JSON.parseObject(jsonobject.getString("data"));

        mBudgetId = data.getIntValue("id");
        inputBudgetEdit.setText(data.getString("receivableDeposit"));
        inputContact.setText(data.getString("remark"));

        // Each imageRows entry's path is turned into an image URL by Utils.getImageFileUrl. If
        // imageRows is absent, the grid is left as it was.
        JSONArray imgRows = JSON.parseArray(data.getString("imageRows"));
        if (imgRows!=null) {
            for (int i=0;i<imgRows.size();i++) {
                JSONObject img = JSON.parseObject(imgRows.get(i).toString());
                if (img != null) gallPics.add(Utils.getImageFileUrl(img.getString("path")));
            }
            mSelectView.setResults(gallPics);
        }
    }

    @Override
    public void onFailure(Object msg, int id) {
        // Resetting isSubmit lets the user save again. Upload failures get their own toast, and
        // every other failure goes to Config.setRequestFailure.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (id == 20840)ToastUtils.showShortToast(this,"图片上传失败，请重试！");
        else Config.setRequestFailure(this,msg);
    }

}
