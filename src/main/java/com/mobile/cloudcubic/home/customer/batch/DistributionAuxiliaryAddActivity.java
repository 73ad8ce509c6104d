/*
 * Lets the user add, edit or delete one person's share in a distribution list and hands the values
 * back to the calling screen. The "position" extra picks the mode: 0 opens an empty form, and a
 * value above 0 prefills the form from extras and shows the delete button. A person is chosen
 * through XZPersonnelActivity under request code 16, and the reply sets userid and the name label.
 * Submit checks the fields and then finishes with code 293 for a new entry or 295 for an edited
 * one; delete finishes with 294.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

@SuppressLint("HandlerLeak")
public class DistributionAuxiliaryAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText proportionEdit, remarkEdit;
    private LinearLayout mFindCustomerLinear;
    private TextView selectTx, selectCustomerTx, submitTx, deleteTx;
    /**
     * position is 0 for a new entry, or the caller's index of the entry being edited, which is
     * sent back unchanged. userid stays 0 until a person is chosen or prefilled, and submit
     * refuses 0.
     */
    private int position, userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The caller must pass a "title" extra; every 分配 in it becomes 添加 in the shown title.
        setOperationContent(getIntent().getStringExtra("title").replace("分配", "添加"));
        //position  0:添加 >0:修改同事信息
        position = getIntent().getIntExtra("position", 0);
        proportionEdit = (EditText) findViewById(R.id.proportion_edit);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);

        mFindCustomerLinear = (LinearLayout) findViewById(R.id.find_customer_linear);
        mFindCustomerLinear.setOnClickListener(this);
        selectTx = (TextView) findViewById(R.id.select_tx);
        selectCustomerTx = (TextView) findViewById(R.id.select_customer_tx);
        // The title decides the label and hint, salesperson (业务员) or designer, for the person
        // picker row.
        if (getTitleContent().contains("业务员")) {
            selectTx.setText("业务员");
            selectCustomerTx.setHint("请选择业务员");
        } else {
            selectTx.setText("设计师");
            selectCustomerTx.setHint("请选择设计师");
        }
        submitTx = (TextView) findViewById(R.id.submit_tx);
        submitTx.setOnClickListener(this);
        deleteTx = (TextView) findViewById(R.id.delete_tx);
        deleteTx.setOnClickListener(this);
        // In edit mode userid is copied from the extras, so the user can submit again without
        // picking the person a second time.
        if (position > 0) {
            //修改
            deleteTx.setVisibility(View.VISIBLE);
            userid = getIntent().getIntExtra("userid", 0);
            selectCustomerTx.setText(getIntent().getStringExtra("name"));
            proportionEdit.setText(getIntent().getStringExtra("proportion"));
            remarkEdit.setText(getIntent().getStringExtra("remark"));
        }

    }

    @Override
    public void onSuccess(String info, int type) {
        setLoadingDiaLog(false);
        // Only replies tagged 20872 are handled here; status 200 shows the message with alertFins
        // and 500 with a plain alert, and any other status shows nothing.
        if (type == 20872) {
            JSONObject json = com.mobile.cloudcubic.utils.Utils.jsonIsTrue(info);
            if (json.getIntValue("status") == 200) {
                DialogBox.alertFins(DistributionAuxiliaryAddActivity.this, json.getString("msg"));
            } else if (json.getIntValue("status") == 500) {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object arg0, int arg1) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, arg0);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_distributionauxiliaryadd_activity);
    }

    @Override
    protected String setTitleString() {
        return "分配";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_customer_linear://添加人员
                Intent intent = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                bundle.putInt("id", 0);
                intent.putExtra("data", bundle);
                // Request code 16 matches the branch in onActivityResult that reads the picked
                // person.
                startActivityForResult(intent, 16);
                break;
            case R.id.submit_tx:
                // The checks run in order (person, then share, then the upper bound), and the
                // first one that fails shows a toast and stops the submit.
                if (userid == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择人员");
                    break;
                }

                if (TextUtils.isEmpty(proportionEdit.getText().toString())) {
                    ToastUtils.showShortCenterToast(this, "请输入占比");
                    break;
                }
                try {
                    // Only numeric text above 100 is rejected here; for example "100.5" stops the
                    // submit and "100" passes.
                    if (Double.valueOf(proportionEdit.getText().toString()) > 100) {
                        ToastUtils.showShortCenterToast(this, "占比不能大于100");
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Edit mode adds position to the reply so the caller knows which entry to replace;
                // an add reply carries no position.
                if (position > 0) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("userid", userid);
                    intent1.putExtra("position", position);
                    intent1.putExtra("name", selectCustomerTx.getText().toString());
                    intent1.putExtra("proportion", proportionEdit.getText().toString());
                    intent1.putExtra("remark", remarkEdit.getText().toString());
                    setResult(295, intent1);
                    finish();
                } else {
                    Intent intent1 = new Intent();
                    intent1.putExtra("userid", userid);
                    intent1.putExtra("name", selectCustomerTx.getText().toString());
                    intent1.putExtra("proportion", proportionEdit.getText().toString());
                    intent1.putExtra("remark", remarkEdit.getText().toString());
                    setResult(293, intent1);
                    finish();
                }
                break;
            case R.id.delete_tx:
                // A delete reply carries only position; the caller uses it to find the entry to
                // remove.
                Intent intent1 = new Intent();
                intent1.putExtra("position", position);
                setResult(294, intent1);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16:
                // The picker answers with result code 256 and gives the id as a string. If the id
                // is not numeric, parsing throws before the label is set, so the previous userid
                // and name stay.
                if (resultCode == 256) {
                    try {
                        userid = Integer.valueOf(data.getStringExtra("addId"));
                        selectCustomerTx.setText(data.getStringExtra("addName"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

}
