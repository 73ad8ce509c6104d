/*
 * Shows one sub-item acceptance record and, while that record is still unsubmitted, lets the user
 * delete it. onCreate reads the ids and the status label from the Intent and requests the detail
 * under code 355. Bind then fills the text views, the signature image and two image lists:
 * template images and actual images. Tapping the thumbnail opens the photo viewer over both lists,
 * with template images first, and tapping the signature opens the viewer on that one image. A
 * delete is sent under code 20872, and onSuccess picks its handler by that code.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ImageBean;
import com.mobile.cloudcubic.home.project.dynamic.utils.AcceptanceUtils;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.SpanableTextView;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleAcceptanceDetails extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private int cspId;
    private TextView acceptanceContentTv,evaluateContentTv,dateTv,idImgCount;
    private SpanableTextView standardTv;
    private TextView acceptanceStatusTv,acceptanceTimeNumTv;
    private TextView nameTv;
    private CircleImageView mHeadTv;
    private LinearLayout imgContentLl;
    private ImageView childCaseDiagram;

    /**
     * typeId and remarkId, together with cspId, form the detail query, and remarkId alone names
     * the record to delete. Each one is 0 when its extra is absent.
     */
    private int typeId;
    private int remarkId;
    private int id;
    /**
     * Status label from the caller. It is shown unchanged in the status view and compared with
     * "未提交" to decide whether delete is offered.
     */
    private String acceptacnStr;
    /**
     * Actual images and template images filled by Bind, each in response order. Both the photo
     * viewer and AcceptanceUtils.initImg read these lists.
     */
    private List<ImageBean> mImgs = new ArrayList<ImageBean>();
    private List<ImageBean> templemImgs = new ArrayList<ImageBean>();
    private ImageView mSignImg;
    /**
     * Signature URL taken from writestr. It is also the single image opened when the signature is
     * tapped.
     */
    private String mImgUrl;

    @Override
    protected String setTitleString() {
        return "单项验收详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeId = getIntent().getIntExtra("typeId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        id = getIntent().getIntExtra("id", 0);
        remarkId = getIntent().getIntExtra("remarkId", 0);
        acceptacnStr = getIntent().getStringExtra("acceptacnStr");
        init();
        // Only an unsubmitted record gets the operation label, and onIntentClick repeats the same
        // check before it sends the delete.
        if (acceptacnStr.equals("未提交")) {
            setOperationContent("删除");
        }
        setLoadingDiaLog(true);
        // Code 355 sends the reply to Bind through onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=newchildetail&typeId=" +
                typeId + "&remarkId=" + remarkId + "&cspId=" + cspId, 355, this);
    }

    private void init() {
        acceptanceContentTv = (TextView) findViewById(R.id.id_acceptance_content);
        standardTv = (SpanableTextView) findViewById(R.id.id_standard_content);
        imgContentLl = (LinearLayout) findViewById(R.id.id_tab_img);
        mHeadTv = (CircleImageView) findViewById(R.id.id_head);
        nameTv = (TextView) findViewById(R.id.id_name);
        acceptanceTimeNumTv = (TextView) findViewById(R.id.id_acceptance_time_num);
        acceptanceStatusTv = (TextView) findViewById(R.id.id_acceptance_state);
        dateTv = (TextView) findViewById(R.id.id_date);
        evaluateContentTv = (TextView) findViewById(R.id.id_evaluate_content);
        childCaseDiagram = (ImageView) findViewById(R.id.acceptance_child_case_diagram);
        idImgCount = (TextView) findViewById(R.id.id_img_count);
        childCaseDiagram.setOnClickListener(this);
        mSignImg = (ImageView) findViewById(R.id.sign_img);
        mSignImg.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_single_acceptance_details_fragment);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        if (acceptacnStr.equals("未提交")) {
            // The label changes to show that the delete request is pending.
            setOperationContent("验收删除中");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=delete&remarkId=" +
                    remarkId, 20872, this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acceptance_child_case_diagram://子项跳转和查看例图和实图

                // Template images come first, titled 例图1 to 例图n, and then actual images, titled
                // 实图1 to 实图n. Example: 2 templates and 3 actual images give 5 entries, 例图1, 例图2,
                // 实图1, 实图2, 实图3, and position 0 opens on 例图1. With no templates, position 0 is the
                // first actual image.
                List<PicsItems> lists = new ArrayList<PicsItems>();
                for (int i = 0; i < templemImgs.size(); i++) {
                    PicsItems temp = new PicsItems();
                    temp.setTitle("例图"+(i+1));
                    // Stored paths go through Utils.getImageFileUrl here, while Bind loads the
                    // thumbnail from the raw path.
                    temp.setImg_url(Utils.getImageFileUrl(templemImgs.get(i).path));
                    lists.add(temp);
                }
                for (int i = 0; i < mImgs.size(); i++) {
                    PicsItems temp = new PicsItems();
                    temp.setTitle("实图"+(i+1));
                    temp.setImg_url(Utils.getImageFileUrl(mImgs.get(i).path));
                    lists.add(temp);
                }

                Intent intent = new Intent(context, PhotoViewActivity.class);
                Bundle b = new Bundle();
                b.putInt("position", 0);
                b.putString("title", "验收详情");
                intent.putExtra("data", b);
                intent.putExtra("img_data", (Serializable) lists);
                context.startActivity(intent);
                break;
            case R.id.sign_img:
                List<PicsItems> listImgs = new ArrayList<PicsItems>();
                PicsItems temps = new PicsItems();
                // Passed unchanged from writestr, the same value Bind loads into mSignImg.
                temps.setImg_url(mImgUrl);
                listImgs.add(temps);
                Intent intents = new Intent();
                Bundle bs = new Bundle();
                bs.putInt("position", 0);
                bs.putString("title", "查看签名");
                intents.putExtra("data", bs);
                intents.putExtra("img_data", (Serializable) listImgs);
                intents.setClass(context, PhotoViewActivity.class);
                context.startActivity(intents);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The request code tells the detail reply (355) from the delete reply (20872); any other
        // code is ignored.
        if (code == 355) {
            Bind(result);
        } else if (code == 20872) {
            JSONObject jo = JSON.parseObject(result);
            if (jo.getIntValue("status") == 200) {
                // After a successful delete, the string "singleSubmit" is posted on the default
                // EventBus for any subscriber, and then the message dialog is shown.
                EventBus.getDefault().post("singleSubmit");
                DialogBox.alertFins(this, jo.getString("msg"));
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    public void Bind(String json) {
        JSONObject jo = JSON.parseObject(json);
        if (jo.getIntValue("status") == 200) {
            JSONObject jsonObject = JSON.parseObject(jo.getString("data"));
            acceptanceContentTv.setText(jsonObject.getString("name"));
            standardTv.setText(jsonObject.getString("tRemark"));
            //这里应该是验收的状态
            acceptanceStatusTv.setText(acceptacnStr);
            String stateStr = jsonObject.getString("stateStr");
            mImgUrl = jsonObject.getString("writestr");

            // A missing or empty writestr hides the signature view, so it cannot be tapped without
            // a URL.
            if (TextUtils.isEmpty(mImgUrl)) {
                mSignImg.setVisibility(View.GONE);
            } else {
                ImagerLoaderUtil.getInstance(context).displayMyImage(mImgUrl,mSignImg,R.drawable.transparent);
                mSignImg.setVisibility(View.VISIBLE);
            }

            // Only the exact text "通过" gets the green badge; any other state text gets the red
            // one.
            if (stateStr.equals("通过")) {
                acceptanceTimeNumTv.setBackgroundResource(R.drawable.munifamegreen);
                acceptanceTimeNumTv.setText(stateStr);
            } else {
                acceptanceTimeNumTv.setBackgroundResource(R.drawable.munifamered);
                acceptanceTimeNumTv.setText(stateStr);
            }
            ImagerLoaderUtil.getInstance(context).displayMyImage(jsonObject.getString("avatar"), mHeadTv, R.drawable.userhead_portrait);
            nameTv.setText(jsonObject.getString("realName"));
//验收时间
            dateTv.setText(jsonObject.getString("createTime"));
//验收评价内容
            evaluateContentTv.setText(jsonObject.getString("remark"));

            String templemImg = jsonObject.getString("templateImage");
            JSONArray arrayTemp = JSON.parseArray(templemImg);
            // A missing templateImage field parses to null and adds nothing. Null entries are
            // skipped, and only index 0 is labelled "例图", so if entry 0 is null, no template gets
            // the label.
            if (arrayTemp != null) {
                for (int i = 0; i < arrayTemp.size(); i++) {
                    JSONObject jot = JSON.parseObject(arrayTemp.get(i).toString());
                    if (jot != null) {
                        ImageBean imgBean = new ImageBean();
                        imgBean.path = jot.getString("path");
                        if (i == 0) {
                            imgBean.type = "例图";
                        } else {
                            imgBean.type = "";
                        }
                        templemImgs.add(imgBean);
                    }
                }
            }

            // Same parsing as the templates, using imageRows and the label "实图" on index 0 only.
            String img = jsonObject.getString("imageRows");
            JSONArray array = JSON.parseArray(img);
            if(array!=null){
                for (int i = 0; i < array.size(); i++) {
                    JSONObject pic = JSON.parseObject(array.get(i).toString());
                    if (pic != null) {
                        ImageBean imgBean = new ImageBean();
                        imgBean.path = pic.getString("path");
                        if (i == 0) {
                            imgBean.type = "实图";
                        } else {
                            imgBean.type = "";
                        }
                        mImgs.add(imgBean);
                    }
                }
            }
            // The thumbnail shows the first template image, or the empty-photo placeholder when
            // there is none. Actual images never appear here.
            if (templemImgs.size() > 0) {
                ImagerLoaderUtil.getInstance(context).displayMyImage(templemImgs.get(0).path, childCaseDiagram,
                        R.drawable.empty_photo);
            } else {
                childCaseDiagram.setImageResource(R.drawable.empty_photo);
            }
            // The count uses the server's tImageCount, not the size of the parsed lists. For
            // example, tImageCount 4 shows 共4张 even if fewer paths were parsed.
            idImgCount.setText("共" + jsonObject.getIntValue("tImageCount") + "张");
            int imgTotal = jsonObject.getIntValue("imageCount");
            // The server's imageCount is passed, with both lists and the image container, to
            // AcceptanceUtils.initImg.
            AcceptanceUtils.initImg(imgContentLl, templemImgs, mImgs, imgTotal, this);
        } else {
            DialogBox.alert(SingleAcceptanceDetails.this, jo.getString("msg"));
        }
    }
}
