/*
 * Screen for editing one camera device: renaming it, binding it to a project, deleting it, or
 * unbinding it from its project. onCreate fills the fields from intent extras and requests the
 * device detail. onClick opens the project picker, confirms and sends delete or unbind requests,
 * or validates and posts the new name through submitPost. Every response returns to onSuccess and
 * is routed by its integer tag. The shared projectId field decides whether the delete button
 * deletes or unbinds, and it is sent with each edit.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改设备名称
 */
@SuppressLint("HandlerLeak")
public class EditDeviceActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected String setTitleString() {
        return "编辑监控";
    }

    private Button delete, submit;
    private EditText contactname, contactId, contactpwd;//name, Id, password
    private TextView inputNumberTx;
    private LinearLayout mChoiseProjectLinear;
    private TextView mChoiseProjectnameTx;
    private View mDeviceSweenView;
    /**
     * Device id taken from the intent (0 when absent) and placed in every request URL.
     */
    private int id;
    private int projectId;//绑定项目id
    /**
     * Set when a submit begins so repeated taps send nothing. It is cleared by a validation
     * failure, a non-200 edit response or any request failure, but not by a successful edit.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(EditDeviceActivity.this);
        // Missing extras default to 0, and a projectId of 0 is treated throughout as not bound to
        // any project.
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        delete = findViewById(R.id.delete_btn);
        submit = findViewById(R.id.submit_btn);
        inputNumberTx = findViewById(R.id.input_number_tx);
        // The watcher is attached before setText on the name field, so the counter is rewritten at
        // once with the passed name's length and "0/30" only remains for an empty name.
        inputNumberTx.setText("0/30");
        contactname = findViewById(R.id.input_contactname);
        contactname.addTextChangedListener(new EditChangedListener());
        contactname.setText(getIntent().getStringExtra("deviceName"));
        Utils.setEditCursorLast(contactname);
        mChoiseProjectnameTx = findViewById(R.id.choise_projectname_tx);
        mChoiseProjectnameTx.setText(getIntent().getStringExtra("projectName"));
        mChoiseProjectLinear = findViewById(R.id.choise_project_linear);
        mChoiseProjectLinear.setOnClickListener(this);
        delete.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Detail request under tag 355. The button label below uses the intent's projectId until
        // the response replaces it.
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=detail&id=" + id, 355, this);
        if (projectId == 0) {
            delete.setTextColor(getResources().getColor(R.color.Orange_Red_Label_Prompt));
            delete.setText("删除设备");
        } else {
            delete.setTextColor(getResources().getColor(R.color.Black_Important_text_title));
            delete.setText("解除绑定");
        }
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (tag == 355) {
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                // fastjson's getIntValue returns 0 for a missing key, so a detail without
                // projectid shows the device as unbound.
                projectId = data.getIntValue("projectid");
                if (projectId == 0) {
                    delete.setTextColor(getResources().getColor(R.color.Orange_Red_Label_Prompt));
                    delete.setText("删除设备");
                } else {
                    delete.setTextColor(getResources().getColor(R.color.Black_Important_text_title));
                    delete.setText("解除绑定");
                }
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (tag == 357) {
            if (jsonObject.getIntValue("status") == 200) {
                // Delete success (tag 357) and edit success (tag 20872) are handled the same way,
                // by passing the server message and "Refresh" to DialogBox.alertFins.
                DialogBox.alertFins(EditDeviceActivity.this, jsonObject.getString("msg"), "Refresh");
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (tag == 20872) {
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alertFins(EditDeviceActivity.this, jsonObject.getString("msg"), "Refresh");
            } else {
                // Cleared only here and not on success, so the user can correct the name and
                // submit again after a rejection.
                isSubmit = false;
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 732) {
            if (jsonObject.getIntValue("status") == 200) {
                // After an unbind succeeds, a "Refresh" event is posted to EventBus subscribers
                // and the screen switches to the unbound state locally: projectId 0, the delete
                // label, and an empty project name, without another detail request.
                EventBus.getDefault().post("Refresh");
                projectId = 0;
                delete.setTextColor(getResources().getColor(R.color.Orange_Red_Label_Prompt));
                delete.setText("删除设备");
                mChoiseProjectnameTx.setText("");
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object failure, int tag) {
        // Runs for a failure under any tag, so a failed detail or delete request also clears the
        // submit guard.
        isSubmit = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, failure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_edit_device_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choise_project_linear:
                Intent intent = new Intent(this, CheckProjectNameActivity.class);
                // Request code 306 is the only one checked in onActivityResult.
                startActivityForResult(intent, 306);
                break;
            case R.id.delete_btn:
                // projectId here holds the latest value from the intent, the detail response, the
                // project picker or a completed unbind. A project chosen in the picker therefore
                // turns this tap into an unbind.
                if (projectId == 0) {
                    // setCancelable(false) means only the two buttons close the dialog. Cancel
                    // does nothing else.
                    new AlertDialog(this).builder()
                            .setMsg("确定删除该设备？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=delete&id=" + id, 357, EditDeviceActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    new AlertDialog(this).builder()
                            .setMsg("确定解绑该设备？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=removebind&id=" + id, 732, EditDeviceActivity.this);

                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }

                break;
            case R.id.submit_btn:
                // Guard against double submission. It is released in submitPost, onSuccess or
                // onFailure.
                if (!isSubmit) {
                    isSubmit = true;
                    submitPost();
                }
                break;
            default:
                break;
        }

    }

    void submitPost() {
        // The length is counted in chars and must be 1 to 30. For example, a 31-char name is
        // rejected here and no request is sent.
        if (contactname.length() < 1) {
            isSubmit = false;
            DialogBox.alert(this, "设备昵称不能为空");
        } else if (contactname.length() > 30) {
            isSubmit = false;
            DialogBox.alert(this, "设备昵称不能超过30个字符");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("deviceName", contactname.getText().toString());
            setLoadingDiaLog(true);
            // The new name travels in the POST body and projectId in the query string, as 0 when
            // unbound.
            _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=edit&id=" + id + "&projectid=" + projectId, 20872, map, EditDeviceActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 306 with result code 293 is applied, so backing out of the picker changes
        // nothing. If the "id" extra is missing, the current projectId is kept.
        if (requestCode == 306 && resultCode == 293) {
            projectId = data.getIntExtra("id", projectId);
            mChoiseProjectnameTx.setText(data.getStringExtra("name"));
        }
    }

    class EditChangedListener implements TextWatcher {
        /**
         * Holds the text as it was before each change, for the check in afterTextChanged.
         */
        private CharSequence temp = ""; // 监听前的文本

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Shows the current length over 30, e.g. 12 chars gives "12/30". Input is not
            // truncated here, so it can read above 30.
            inputNumberTx.setText(s.length() + "/30");
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The toast depends on the previous text passing 999 chars. The 30-char limit
                // itself is enforced only in submitPost. Any exception thrown here is silently
                // ignored.
                if (temp.length() > 999) {
                    ToastUtils.showShortToast(
                            EditDeviceActivity.this,
                            "您输入的字数已经超过了30限制！");
                }
            } catch (Exception e) {
            }

        }
    }
}
