/*
 * Loads an existing letter-of-intent record into an edit form and posts it back, either as a draft
 * or as a submission. The form holds a name, a deposit, a remark, a project activity and up to
 * nine images. On create, the activity list is requested first, and its handler then requests the
 * record, which fills the fields and the image grid. Both save paths check the two required fields
 * and upload only the image entries for which Utils.mIncluteDomainUrl is false. onSuccess then
 * passes the upload reply to submitData, which posts the form. isSubmit blocks a second save until
 * a reply or a failure clears it.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//编辑意向书
public class EditLetterOfIntentActivity extends BaseActivity implements View.OnClickListener{

    /**
     * All three come from the launching Intent, defaulting to 0, and go into the request URLs;
     * getDetailsList overwrites letterId with the id the detail reply returns.
     */
    private int projectId,letterId,type;
    /**
     * onClick compares against this id to open the activity dialog, and initConstruction gives the
     * same id to the choice row it builds.
     */
    @IdRes
    int activityChoiceViewId = 100001052;//选择活动

    private LinearLayout mAddLinear;
    private EditText namePayment, downPayment, inputContact;
    private Button mContractSaveBtn;

    private ImageSelectView mSelectView;
    /**
     * Holds the image entries that pass Utils.mIncluteDomainUrl; the detail reply and each camera
     * click fill it, and onActivityResult puts them ahead of newly picked files.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    /**
     * Parallel arrays built from the same "row" entries, so index i of one pairs with index i of
     * the other; both stay null until the list reply is parsed.
     */
    private String[] mDesignType = null;
    private int[] mDesingTypeId = null;

    /**
     * Sent as "activityid"; it starts as the record's activeId and changes only when an item is
     * picked in the dialog.
     */
    private int activityId;//类型id  从下拉框选择的id
    /**
     * Set when an upload starts, and cleared on the 20872 reply or on any failure.
     */
    private boolean isSubmit;
    private int isSubmitType;//0暂存，1提交

    /**
     * Starts at 0 and is not derived from activityId, so the dialog opens with the first item
     * checked until the user picks one.
     */
    private int mCheckTypeId;//选中的下标值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        projectId = getIntent().getIntExtra("projectId", 0);
        letterId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);

        setOperationContent("保存");//暂存

        mAddLinear = (LinearLayout) findViewById(R.id.add_linear);
        namePayment = (EditText) findViewById(R.id.name_payment);
        downPayment = (EditText) findViewById(R.id.down_payment);
        inputContact = (EditText) findViewById(R.id.input_letterocontent);

        mContractSaveBtn = (Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);//设置摆放的网格数
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current grid: entries passing Utils.mIncluteDomainUrl are kept in
                // gallPics and counted in dex, and the rest become the selector's initial
                // selection. With 3 such entries and 2 local files, the selector allows 9 - 3 = 6
                // images and starts with the 2 files ticked.
                gallPics.clear();
                ArrayList<String> paths = new ArrayList<String>();
                int dex = 0;
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        dex += 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        paths.add(mSelectView.getResults().get(i));
                    }
                }

                Intent intent = new Intent(EditLetterOfIntentActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9 - dex);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", paths);

                // Request code 732 is the one onActivityResult checks before reading
                // "selector_results".
                startActivityForResult(intent, 732);
            }
        });

        initConstruction();
        setLoadingDiaLog(true);
        // The activity list is requested with code 357; getDateList then sends the detail request
        // with code 355, which is read by getDetailsList.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=list&projectid=" + projectId, 357, EditLetterOfIntentActivity.this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == activityChoiceViewId) {
            showSingleChoiceDialog(mDesignType);
        } else if (view.getId() == R.id.contractsave_btn) {
            if (namePayment.getText().length() == 0) {
                ToastUtils.showShortCenterToast(this, "定金名称不能为空!");
            } else if (downPayment.getText().length() == 0) {
                ToastUtils.showShortCenterToast(this, "应收定金不能为空!");
            } else {
                isSubmitType = 1;
                // A second tap while an upload or post is pending does nothing, because only the
                // reply or a failure resets the flag.
                if (!isSubmit) {
                    isSubmit = true;
                    ArrayList<String> paths = new ArrayList<String>();
                    for (int i = 0; i < mSelectView.getResults().size(); i++) {
                        if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                            paths.add(mSelectView.getResults().get(i));
                        }
                    }
                    // Only the local files are uploaded; with none, volleyUpload answers "" at once.
                    if (paths.size() > 0) {
                        setOperationContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(paths, 20840, EditLetterOfIntentActivity.this);//上传图片
                }
            }
        }
    }

    /* 提交数据 */
    private void submitData(String datas) {
        // Builds the image list from two sources. Entries passing Utils.mIncluteDomainUrl are
        // stripped of Utils.getHost() and joined with commas, then the upload reply is appended.
        // With entries host+"x" and host+"y" and a reply of "z", the value is "x,y,z".
        if (mSelectView.getResults().size() > 0) {
            setOperationContent("数据提交中");
        }
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("name", namePayment.getText().toString());
        maps.put("money", downPayment.getText().toString());
        maps.put("activityid", "" + activityId);
        maps.put("remark", inputContact.getText().toString());

        String path = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }

        if (datas.equals("")) {
            maps.put("path", path);
        } else {
            maps.put("path", path + "," + datas);
        }


        // The reply arrives in onSuccess under code 20872; submittype carries isSubmitType, which
        // the button sets to 1 and the title action to 0.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/letterInfoHandle.ashx?action=editv1&id=" + letterId + "&projectid=" + projectId + "&submittype=" + isSubmitType + "&type=" + type, 20872, maps, EditLetterOfIntentActivity.this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Dispatches on the request code: 357 leads to 355 while loading, and 20840 leads to 20872
        // while saving.
        if (requestCode == 20840) {   //上传图片
            submitData(result);
        } else if (requestCode == 20872) {//逻辑请求
            setLoadingDiaLog(false);
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Broadcasts the "project_topayfor" action through BRConstants before showing the
                // server's message.
                BRConstants.sendBroadcastActivity(EditLetterOfIntentActivity.this, new String[]{"project_topayfor"}, true);
                DialogBox.alertFins(EditLetterOfIntentActivity.this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(EditLetterOfIntentActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 357) {
            setLoadingDiaLog(false);
            getDateList(result);
        } else if (requestCode == 355) {
            setLoadingDiaLog(false);
            getDetailsList(result);
        }
    }

    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            // The status comes from Utils.jsonIsTrue, but "data" is read by parsing the raw result
            // again.
            JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (object != null) {
                JSONArray array = JSON.parseArray(object.getString("row"));
                if (array != null) {
                    mDesignType = new String[array.size()];
                    mDesingTypeId = new int[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject2 = array.getJSONObject(i);
                        mDesingTypeId[i] = jsonObject2.getIntValue("id");
                        mDesignType[i] = jsonObject2.getString("title");
                    }
                }
                // The detail request is sent whenever "data" is present, even if "row" was missing
                // and the choice arrays stayed null.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=detailv1&id=" + letterId + "&type=" + type, 355, EditLetterOfIntentActivity.this);
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    private void getDetailsList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
            if (object != null) {
                // Fills the form from the record. Each entry in "rows" is mapped through
                // Utils.getImageFileUrl and appended to gallPics.
                letterId = object.getIntValue("id");
                activityId = object.getIntValue("activeId");
                namePayment.setText(object.getString("name"));
                downPayment.setText(object.getString("receivableDeposit"));
                inputContact.setText(object.getString("memo"));
                JSONArray array = JSON.parseArray(object.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject1 = JSON.parseObject(array.get(i).toString());
                        if (jsonObject1 != null) {
                            gallPics.add(Utils.getImageFileUrl(jsonObject1.getString("path")));
                        }
                    }
                    // The grid is replaced only when a "rows" array exists; otherwise it keeps its
                    // earlier contents.
                    mSelectView.setResults(gallPics);
                }
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Every failure clears the save guard and the loading dialog; only a failed upload gets
        // its own toast, and the rest go to Config.setRequestFailure.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, error);
        }

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_createletterofintent_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // This is the title action labelled in onCreate. It runs the same checks and upload as the
        // save button, but with isSubmitType 0, so the record is posted as a draft.
        if (namePayment.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "定金名称不能为空!");
        } else if (downPayment.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "应收定金不能为空!");
        } else {
            isSubmitType = 0;
            if (!isSubmit) {
                isSubmit = true;
                ArrayList<String> paths = new ArrayList<String>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        paths.add(mSelectView.getResults().get(i));
                    }
                }
                if (paths.size() > 0) {
                    setOperationContent("上传图片中");
                }
                setLoadingDiaLog(true);
                _Volley().volleyUpload(paths, 20840, EditLetterOfIntentActivity.this);//上传图片
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the grid as gallPics followed by the selector's results. With 3 kept entries
        // and 2 picked files, the grid shows 5 images.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> path = data.getStringArrayListExtra("selector_results");
            ArrayList<String> mPaths = new ArrayList<String>();
            for (int i = 0; i < gallPics.size(); i++) {
                mPaths.add(gallPics.get(i));
            }
            for (int i = 0; i < path.size(); i++) {
                mPaths.add(path.get(i));
            }
            mSelectView.setResults(mPaths);
        }
    }

    //返回标题
    @Override
    protected String setTitleString() {
        return "编辑意向书";
    }

    private void initConstruction() {
        // Adds a divider, then the activity choice row. The row's second id, 100002052, is the
        // TextView that the dialog later fills with the chosen title.
        mAddLinear.addView(ViewUtils.getLeftLinesView(this, ViewUtils.dip2px(this, 0), 1));
        mAddLinear.addView(NoticeConfigView.getChoiceGroup(this, activityChoiceViewId, 100002052, ViewUtils.getDrawView(this, 100564654, 12, 17, R.drawable.tuner), "项目活动", "请选择参加的项目活动(选填)"));

    }

    private void showSingleChoiceDialog(final String[] single_list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("选择项目活动");
        builder.setSingleChoiceItems(single_list,//第一个参数表示列表项
                mCheckTypeId, new DialogInterface.OnClickListener() {//第二个参数表示默认选项
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckTypeId = which;
                        // which indexes both parallel arrays, so the chosen title and its id stay
                        // paired.
                        activityId = mDesingTypeId[which];
                        ((TextView) findViewById(100002052)).setText(single_list[which]);
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        // Clears the window background, so only the dialog theme's own frame is drawn.
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.show();
    }

}
