/*
 * Builds an acceptance for a construction stage from the intent's projectId, typeId and cspId.
 * init sends two GETs at once: tag 355 fetches the acceptance items and tag 357 fetches an
 * acceptId. Bind turns the 355 response into groups for an ExpandableListView, each with a single
 * child that holds template and actual images. The acceptId from 357 is passed to the adapter
 * through setAcceptId and is needed before the submit request (tag 20872) can be sent. An
 * "acceptanceSubmit1" event reloads the items, and a successful submit posts "createSubmit".
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CreateAcceptanceAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceChild;
import com.mobile.cloudcubic.home.project.dynamic.bean.ImageBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CreateAcceptanceProject extends BaseActivity implements View.OnClickListener {
    private Context context=this;
    private CreateAcceptanceAdapter mAdapter;
    private List<CreateAcceptanceBean> mList;
    /**
     * The first three come from the intent and default to 0; acceptId starts at 0 and is set only
     * by a successful 357 response.
     */
    private int  cspId,projectId,typeId,acceptId;
    private ExpandableListView mListView;
    private TextView acceptanceCodeTx,immediatelySubmitTx;
    /**
     * Set to true in onClick when a group's status equals the not-submitted text.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        projectId=getIntent().getIntExtra("projectId",0);
        typeId=getIntent().getIntExtra("typeId",0);
        cspId=getIntent().getIntExtra("cspId",0);
        init();
    }

    private void init() {
        acceptanceCodeTx=findViewById(R.id.acceptance_code);
        immediatelySubmitTx=findViewById(R.id.immediately_submit);
        mListView=findViewById(R.id.id_expandlistview);
        mList=new ArrayList<>();
        // acceptId is still 0 when the adapter is built; the real value is passed in later through
        // setAcceptId.
        mAdapter=new CreateAcceptanceAdapter(context,mList,projectId,cspId,acceptId);
        mListView.setAdapter(mAdapter);
        setListViewEmpty(mListView,this);
        immediatelySubmitTx.setOnClickListener(this);
        setLoadingDiaLog(true);
        // The two requests run independently and each response is handled by its own tag, so
        // neither depends on which arrives first.
        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=newchillist&typeId="+typeId+"&cspId="+cspId,355,this);
        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=addaccept&cspId="+cspId, 357, this);
    }
    /**
     * An "acceptanceSubmit1" post reloads the item list (tag 355) without asking for a new
     * acceptId.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("acceptanceSubmit1")){
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=newchillist&typeId="+typeId+"&cspId="+cspId,355,this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Inflates the shared no-content layout, adds it to the list's parent, and uses its image as
     * the list's empty view.
     */
    private void setListViewEmpty(ExpandableListView mList, Activity mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View nullView = inflater.inflate(R.layout.all_nocontent, null);
        ImageView nullTxt = (ImageView) nullView.findViewById(R.id.nocontent_img);
        nullTxt.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,Utils.getUISize(mContext, 1)));
        ((ViewGroup) mList.getParent()).addView(nullView);
        mList.setEmptyView(nullTxt);
    }

    @Override
    public void onClick(View view) {
        // status holds submitStateStr from the server; one matching group is enough to allow a
        // submit.
        for (int i=0;i<mList.size();i++){
            if (mList.get(i).status.equals("未提交")){
                isSubmit=true;
                break;
            }
        }
        // The order of checks is: nothing to submit gives an alert, a missing acceptId (357 not
        // answered or failed) gives a finishing alert, and only then is the submit request sent.
        if (!isSubmit){
            DialogBox.alert(this,"请先添加验收后在提交！");
        }else if (acceptId==0){
            DialogBox.alertFins(this,"参数错误，请重新打开页面重试！");
        }
        else {
            setOperationContent("验收提交中");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=submit&acceptId="+acceptId, 20872, this);
        }

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_create_acceptance_activity);
    }

    @Override
    protected String setTitleString() {
        return "创建验收";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        if (flag==355){
            Bind(result);
        }else if (flag==357){
            JSONObject json= JSON.parseObject(result);
            // acceptId is taken only on status 200; any other status shows the message through
            // alertFins.
            if (json.getIntValue("status")==200){
                acceptId=json.getIntValue("acceptId");
                mAdapter.setAcceptId(acceptId);
            }else {
                DialogBox.alertFins(this,json.getString("msg"));
            }
        }else if (flag==20872){
            JSONObject json= JSON.parseObject(result);
            if (json.getIntValue("status")==200){
                // "createSubmit" is posted before the finishing alert, so listeners on the bus are
                // told before the dialog appears.
                EventBus.getDefault().post("createSubmit");
                DialogBox.alertFins(this,json.getString("msg"));
            }else {
                DialogBox.alert(this,json.getString("msg"));
            }
        }
    }

    public void Bind(String result) {
        JSONObject objectCode= JSON.parseObject(result);
        // A successful response replaces the whole list; there is no paging on this screen.
        if (objectCode.getIntValue("status")==200){
            mList.clear();

            JSONObject object= JSON.parseObject(objectCode.getString("data"));
            // Items are read from the "row" key of the data object.
            JSONArray jsonArray= JSON.parseArray(object.getString("row"));
            if (jsonArray!=null){
                for (int i=0;i<jsonArray.size();i++){
                    JSONObject chlidObject= JSON.parseObject(jsonArray.get(i).toString());
                    if (chlidObject==null){
                        continue;
                    }
                    // Each server row becomes one group with exactly one child, which carries the
                    // detail and image fields.
                    CreateAcceptanceBean bean=new CreateAcceptanceBean();
                    bean.title=chlidObject.getString("name");
                    bean.status=chlidObject.getString("submitStateStr");
                    bean.submitState=chlidObject.getIntValue("submitState");

                    CreateAcceptanceChild childBean=new CreateAcceptanceChild();
                    childBean.id=chlidObject.getIntValue("id");
                    childBean.tRemark=chlidObject.getString("tRemark");
                    childBean.tImageCount=chlidObject.getIntValue("tImageCount");
                    childBean.imageCount=chlidObject.getIntValue("imageCount");
                    childBean.state=chlidObject.getIntValue("state");
                    childBean.stateStr=chlidObject.getString("stateStr");
                    childBean.avatar=chlidObject.getString("avatar");
                    childBean.realName=chlidObject.getString("realName");
                    // imgUrl is filled from the "writestr" field.
                    childBean.imgUrl=chlidObject.getString("writestr");
                    childBean.remark=chlidObject.getString("remark");
                    childBean.createTime=chlidObject.getString("createTime");

                    childBean.templemImgs=new ArrayList<>();
                    bean.mChild=new ArrayList<>();
                    bean.mChild.add(childBean);

                    JSONArray templemJsonArray= JSON.parseArray(chlidObject.getString("templateImage"));
                    if (templemJsonArray!=null){
                        for (int j=0;j<templemJsonArray.size();j++){
                            JSONObject templemImageObject= JSON.parseObject(templemJsonArray.get(j).toString());
                            if (templemImageObject==null){
                                continue;
                            }
                            ImageBean imageBean=new ImageBean();
                            imageBean.path=templemImageObject.getString("path");
                            // Only the element at array index 0 gets the label. With three
                            // template images the first is labelled and the other two get ""; if
                            // index 0 parses to null, no image is labelled.
                            if (j==0){
                                imageBean.type="例图";
                            }else {
                                imageBean.type="";
                            }
                            childBean.templemImgs.add(imageBean);
                        }
                    }

                    childBean.mImgs=new ArrayList<>();
                    JSONArray imgJsonArray=JSON.parseArray(chlidObject.getString("imageRows"));
                    if (imgJsonArray!=null){
                        for (int j=0;j<imgJsonArray.size();j++){
                            JSONObject imgObject= JSON.parseObject(imgJsonArray.get(j).toString());
                            if (imgObject==null){
                                continue;
                            }
                            ImageBean imageBean=new ImageBean();
                            imageBean.path=imgObject.getString("path");
                            // Actual images follow the same rule as the template images, with
                            // their own label on index 0.
                            if (j==0){
                                imageBean.type="实图";
                            }else {
                                imageBean.type="";
                            }
                            childBean.mImgs.add(imageBean);
                        }
                    }
                    mList.add(bean);
                }
            }
            mAdapter.notifyDataSetChanged();
            //默认展开第一节点
            if (mList.size()>0){
                mListView.expandGroup(0);
            }

        }else {
            // A non-200 status shows the server message and leaves the current list as it is.
            DialogBox.alert(this,objectCode.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Failures are not split by tag. If 357 fails, acceptId stays 0, so onClick stops at the
        // acceptId check.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,error);
    }
}
