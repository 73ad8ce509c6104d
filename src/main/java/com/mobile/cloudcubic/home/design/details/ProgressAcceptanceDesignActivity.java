/*
 * Lets the user record a pass or fail verdict on a design item, with a required remark, an
 * acceptance date and up to nine photos, and posts it to the server. Submission runs in two
 * stages: the photos are uploaded under request code 20840, and that upload's response string is
 * sent as the image path field of the acceptance POST under request code 20872. A successful POST
 * notifies other screens through EventBus and a broadcast, then closes this one. Server errors and
 * network failures set sumbittype back to true and hide the loading dialog.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.PhotoView;

import io.rong.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 验收设计
 */
public class ProgressAcceptanceDesignActivity extends BaseActivity implements View.OnClickListener, PhotoView.UpLoadListenner {
    private LinearLayout passLl, noPassLl;
    private EditText remarkTv;
    private View passView, noPassView, acceptanceRl;
    private TextView dateTv;
    private PhotoView mPhotoView; //添加图片
    /**
     * status becomes the state query parameter: 1 when pass is chosen, 0 when fail is. It starts
     * at 1, so submitting without touching either option records a pass.
     */
    private int status = 1, id, projectId; //1是通过
    /**
     * Passed to PhotoView.upLoad on each submit, and set back to true whenever a request fails or
     * the server replies with a non-200 status.
     */
    private boolean sumbittype = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering lets onEventMainThread receive string events, and onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        // The item id defaults to 0 when the intent carries none, and it is sent as the itemid
        // query parameter.
        id = getIntent().getIntExtra("id", 0);
        init();
    }

    @Override
    protected String setTitleString() {
        return "验收设计";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_accptancedesign_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // A remark that is empty or only whitespace blocks submission before any upload starts.
        if (TextUtils.isEmpty(remarkTv.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请先填写内容信息");
        } else {
            // When PhotoView.upLoad returns false, upLoading is called here directly, so the image
            // upload request is still issued and the chain toward the acceptance POST goes on.
            boolean isupLoad = mPhotoView.upLoad(sumbittype, this);
            if (!isupLoad) {
                upLoading();
            }
        }
    }

    private void init() {
        passLl = (LinearLayout) findViewById(R.id.pass_added_follow_up);
        noPassLl = (LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);
        acceptanceRl = findViewById(R.id.acceptance_rl);
        dateTv = (TextView) findViewById(R.id.date_follow_up);
        mPhotoView = (PhotoView) findViewById(R.id.id_photo_view);
        mPhotoView.setMaxNum(9);//最大传输图片数
        mPhotoView.clearMargin();//清除额外边距
        mPhotoView.clearStyle(R.color.white);
        setOperationContent("提交");
        acceptanceRl.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so 1 is added. Fields are not zero-padded, so month
        // index 2 and day 5 are written as 3 and 5 with no leading zeros.
        dateTv.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
    }

    //eventbus注册
    public void onEventMainThread(String event) {
        // Only the "Follow" event sends a request. Its code 355 reaches the generic branch of
        // onSuccess, which acts only on 20872, so a 200 reply to it is not used further.
        if (event.equals("Follow")) {
            _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&" +
                    "pageIndex=" + 1 + "&pageSize=" + 5, 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pass_added_follow_up://通过
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                status = 1;
                break;
            case R.id.no_pass_added_follow_up://不通过
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                status = 0;
                break;
            // Opens a date picker that starts on today and writes the chosen date into dateTv in
            // the same unpadded year-month-day form as init.
            case R.id.date_follow_up_rl:
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        dateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                DatePicker datePicker = dialog.getDatePicker();
                // Blocking descendant focus keeps the picker's inner fields from taking focus, so
                // they are not edited as text.
                datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                // The minimum date is the current time, so days before today cannot be picked.
                datePicker.setMinDate(calendar.getTimeInMillis());
                dialog.show();
                break;
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Code 20840 is the photo upload, and its raw response string becomes the imagepath value
        // for the acceptance POST.
        if (requestCode == 20840) {
            uploadData(result);
        } else {
            JSONObject dataJson = Utils.jsonIsTrue(result);
            // The object from Utils.jsonIsTrue supplies status and, on error, msg. On success the
            // whole response is parsed again to read msg for the toast.
            if (dataJson.getIntValue("status") == 200) {
                if (requestCode == 20872) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                    // Posting ProgressDetails and broadcasting to ProgressFragmentReceiver let
                    // other screens refresh before this one finishes.
                    EventBus.getDefault().post("ProgressDetails");
                    BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                    finish();
                }
            } else {
                sumbittype = true;
                DialogBox.alert(this, dataJson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Resetting sumbittype and hiding the loading dialog lets the user retry after a network
        // failure at either stage.
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void upLoading() {
        setLoadingDiaLog(true);
        setOperationContent("图片上传中");
        // Sends the images held by mPhotoView under code 20840, and onSuccess then carries the
        // chain on to uploadData.
        _Volley().volleyUpload(mPhotoView.getResults(), 20840, this);
    }

    private void uploadData(String paths) {
        setLoadingDiaLog(true);
        setOperationContent("数据提交中");
        String remark = remarkTv.getText().toString().trim();
        String acceptancedate = dateTv.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        // Appending an empty string means a null value is stored as the text null rather than as
        // null.
        map.put("remark", remark + "");
        map.put("acceptancedate", acceptancedate + "");
        map.put("imagepath", paths + "");
        // The verdict and item id travel in the query string, while the remark, date and image
        // paths go in the POST body.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=acceptance&itemid=" + id + "&state=" + status,
                20872, map, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to PhotoView, as this screen starts no other activity
        // for a result.
        mPhotoView.onActivityResult(requestCode, resultCode, data);
    }

}
